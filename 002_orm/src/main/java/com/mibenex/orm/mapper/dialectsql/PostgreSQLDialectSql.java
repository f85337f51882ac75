/*
 * PostgreSQL top and page statements are built by appending limit and offset clauses to the
 * caller's SQL.
 */
package com.mibenex.orm.mapper.dialectsql;

import org.springframework.stereotype.Service;

/**
 * PostgreSQL 数据库分页语句组装实现
 */
@Service(value = "postgreSQLDialectSql")
public class PostgreSQLDialectSql extends DialectSql{

  @Override
  public String getTopExpression(int topSize) {
    return " limit " + topSize;
  }

  @Override
  public String getTopSql(String sql,int topSize) {
    return sql + getTopExpression(topSize);
  }

  /**
   * limit 条数 offset 偏移量
   */
  @Override
  public String getLimitString(String sql, int offset, String offsetPlaceholder, int limit, String limitPlaceholder) {
    // 末尾已有 limit 子句的语句原样返回
    if(endsWithLimit(sql)) return sql;
    // With offset 0 the offset clause is left out; offset 4 with limit 2 appends " limit 2 offset
    // 4".
    if (offset > 0) {
      return sql + " limit " + limitPlaceholder + " offset " + offsetPlaceholder;
    } else {
      return sql + " limit " + limitPlaceholder;
    }
  }

}
