package com.mibenex.orm.mapper.dialectsql;

import com.mibenex.base.core.app.AppConfig;
import com.mibenex.base.core.utils.AppUtil;

/**
 * 方言接口实现工厂类
 */
public class FactoryDialect {
  /**
   * Uses the database type configured in AppConfig.
   */
  public static IDialectSql getDialect(){
	  String dbType = AppConfig.getDbType();
	  return getDialect(dbType);
  }
  /**
   * Matching is exact and case-sensitive. "sqlserver" and "mssql" both map to the SQL Server
   * dialect. Other values return null, and a null dalType throws NullPointerException.
   */
  public static IDialectSql getDialect(String dalType){
    switch (dalType) {
      case "oracle":
    	  return (IDialectSql) AppUtil.getBean(OracleDialectSql.class);
      case "mysql":
    	  return (IDialectSql) AppUtil.getBean(MySQLDialectSql.class);
      case "postgresql":
    	  return (IDialectSql) AppUtil.getBean(PostgreSQLDialectSql.class);
      case "sqlserver":
    	  return (IDialectSql) AppUtil.getBean(SQLServerDialectSql.class);
      case "mssql":
    	  return (IDialectSql) AppUtil.getBean(SQLServerDialectSql.class);
      default:
        return null;
    }
  }
}
