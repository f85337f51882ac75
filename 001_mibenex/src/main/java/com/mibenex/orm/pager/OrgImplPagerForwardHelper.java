/*
 * Routes a paging call to the helper for the given org implementation database type. The type is
 * matched case-insensitively against DalType names in a fixed order, and isEx is passed as true to
 * every target. A target helper whose own type equals the configured type builds and runs its
 * query itself.
 */
package com.mibenex.orm.pager;

import com.mibenex.base.core.entity.MyInteger;
import com.mibenex.base.core.enums.DalType;
import com.mibenex.orm.jdbcs.JdbcTemplateHelper;

import java.util.List;

public class OrgImplPagerForwardHelper {

    public static <T> List<T> getListByPage(String orgImplDbType, int page, int pageSize, String tableName, String fields
            , String sqlContent, String strWhere, String orderby, MyInteger numCount, MyInteger pageCount, JdbcTemplateHelper sqlHelper) {
        // orgImplDbType must be non-null, since equalsIgnoreCase is called on it.
        if(orgImplDbType.equalsIgnoreCase(DalType.mysql.toString())){
            return MySqlPagerHelper.getListByPage(true,page,pageSize,tableName,fields,sqlContent,strWhere,orderby,numCount,pageCount,sqlHelper);
        }
        if(orgImplDbType.equalsIgnoreCase(DalType.oracle.toString())){
            return OraclePagerHelper.getListByPage(true,page,pageSize
                    ,tableName,fields,sqlContent,strWhere
                    ,orderby,numCount,pageCount ,sqlHelper);
        }

        if(orgImplDbType.equalsIgnoreCase(DalType.dm.toString())){
            return DmPagerHelper.getListByPage(true,page,pageSize,tableName,fields,sqlContent,strWhere,orderby,numCount,pageCount ,sqlHelper);
        }

        if(orgImplDbType.equalsIgnoreCase(DalType.kingbase.toString())){
            return KingbasePagerHelper.getListByPage(true,page,pageSize,tableName,fields,sqlContent,strWhere,orderby,numCount,pageCount ,sqlHelper);
        }

        if(orgImplDbType.equalsIgnoreCase(DalType.mssql.toString())){
            return MssqlPagerHelper.getListByPage(true,page,pageSize,tableName,fields,sqlContent,strWhere,orderby,numCount,pageCount ,sqlHelper);
        }

        if(orgImplDbType.equalsIgnoreCase(DalType.postgresql.toString())){
            return PostgresqlPagerHelper.getListByPage(true,page,pageSize,tableName,fields,sqlContent,strWhere,orderby,numCount,pageCount ,sqlHelper);
        }
        // A type that matches none of the six names yields null rather than an empty list, and
        // callers receive that null as the page result.
        return null;
    }
}
