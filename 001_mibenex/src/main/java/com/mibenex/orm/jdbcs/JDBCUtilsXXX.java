/*
 * Hands out the JdbcTemplateHelper that DataSourceUtil returns for its localDataSource key.
 */
package com.mibenex.orm.jdbcs;

import com.mibenex.orm.datasource.DataSourceUtil;

public final class JDBCUtilsXXX
{
    public static JdbcTemplateHelper getLocalInstance() throws Exception
    {
        JdbcTemplateHelper instance  = DataSourceUtil.getJdbcTempByDsKey(DataSourceUtil.localDataSource);
        return instance;
    }

}
