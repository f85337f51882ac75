/*
 * Maps a database type name to a dialect bean fetched through AppUtil.getBean; the no-argument
 * form reads the name from AppConfig.getDbType().
 */
package com.mibenex.orm.mapper.dialectsql;

import com.mibenex.base.core.app.AppConfig;
import com.mibenex.base.core.utils.AppUtil;

/**
 * 方言接口实现工厂类
 */
public class FactoryDialect {
  public static IDialectSql getDialect(){
	  String dbType = AppConfig.getDbType();
	  return getDialect(dbType);
  }
  /**
   * Matching is exact and case-sensitive, so "MySQL" falls to default and yields null, while a
   * null name throws NullPointerException in the string switch.
   */
  public static IDialectSql getDialect(String dalType){
    switch (dalType) {
      case "oracle":
    	  return AppUtil.getBean(OracleDialectSql.class);
      case "mysql":
    	  return AppUtil.getBean(MySQLDialectSql.class);
      case "postgresql":
    	  return AppUtil.getBean(PostgreSQLDialectSql.class);
      case "sqlserver":
    	  return AppUtil.getBean(SQLServerDialectSql.class);
      case "mssql":
    	  return AppUtil.getBean(SQLServerDialectSql.class);
      default:
        return null;
    }
  }
}
