/*
 * Oracle paging through rownum. Top and page queries wrap the caller's SQL as a subquery, so
 * rownum counts rows after that query's ordering.
 */
package com.mibenex.orm.mapper.dialectsql;

import org.springframework.stereotype.Service;

/**
 * Oracle 数据库分页语句组装实现（rownum）
 */
@Service(value = "oracleDialectSql")
public class OracleDialectSql extends DialectSql{

  @Override
  public String getTopExpression(int topSize) {
    return " where rownum <= " + topSize;
  }

  @Override
  public String getTopSql(String sql,int topSize) {
    return "select * from (" + sql + ")" + getTopExpression(topSize);
  }

  /**
   * rownum 取 (偏移量, 偏移量+条数] 之间的行
   */
  @Override
  public String getLimitString(String sql, int offset, String offsetPlaceholder, int limit, String limitPlaceholder) {
    // rownum is assigned before the outer filter applies. The inner query therefore caps at offset
    // + limit and saves rownum as rownum_, and the outer query drops the first offset rows: offset
    // 2 with limit 2 keeps rows 3 and 4.
    if (offset > 0) {
      return "select * from (select row_.*, rownum rownum_ from (" + sql + ") row_ where rownum <= "
          + offsetPlaceholder + " + " + limitPlaceholder + ") where rownum_ > " + offsetPlaceholder;
    } else {
      return "select * from (" + sql + ") where rownum <= " + limitPlaceholder;
    }
  }

}
