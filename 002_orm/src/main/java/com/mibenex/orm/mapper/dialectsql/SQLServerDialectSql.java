/*
 * SQL Server statements: top is inserted after the first select, and paging uses offset … fetch
 * next.
 */
package com.mibenex.orm.mapper.dialectsql;

import org.springframework.stereotype.Service;

/**
 * SQL Server 数据库分页语句组装实现
 */
@Service(value = "sqlServerDialectSql")
public class SQLServerDialectSql extends DialectSql{

  /**
   * 写在 select 之后
   */
  @Override
  public String getTopExpression(int topSize) {
    return " top " + topSize + " ";
  }

  @Override
  public String getTopSql(String sql,int topSize) {
    // (?i) matches select in any letter case, and only the first occurrence gets top, e.g. select
    // top 5 id from t.
    return sql.replaceFirst("(?i)select", "select" + getTopExpression(topSize));
  }

  /**
   * offset … fetch next，需有 order by
   */
  @Override
  public String getLimitString(String sql, int offset, String offsetPlaceholder, int limit, String limitPlaceholder) {
    if (!sql.toLowerCase().contains("order by")) {
      // offset … fetch needs an order by. Ordering by a constant subquery satisfies that without
      // imposing any order, and offset 0 is written as 0 rows.
      sql += " order by (select 0)";
    }
    return sql + " offset " + (offset > 0 ? offsetPlaceholder : "0") + " rows fetch next " + limitPlaceholder + " rows only";
  }

}
