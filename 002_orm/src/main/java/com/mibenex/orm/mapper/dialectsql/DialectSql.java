/*
 * Shared base for SQL dialects. Subclasses supply getTopExpression, getTopSql and the
 * five-argument getLimitString, and this class builds count, page and offset statements on top of
 * them by plain string concatenation.
 */
package com.mibenex.orm.mapper.dialectsql;

import com.mibenex.base.core.enums.DalType;
import com.mibenex.base.core.utils.string.StringUtil;

/**
 * 方言公共实现，各数据库实现 top 与分页语句
 */
public abstract class DialectSql implements IDialectSql {

  /**
   * 各方言均支持分页与偏移分页
   */
  @Override
  public boolean supportsLimitOffset() {
    return true;
  }

  @Override
  public boolean supportsLimit() {
    return true;
  }

  /**
   * 偏移量与条数直接写入 sql
   */
  @Override
  public String getLimitString(String sql, int offset, int limit) {
    // Each number is passed as its own placeholder text, so the SQL holds literal values, e.g.
    // offset 4 is written as 4.
    return getLimitString(sql, offset, String.valueOf(offset), limit, String.valueOf(limit));
  }

  /**
   * 末尾已有 limit 子句（列名、表名或子查询中的 limit 不算）
   */
  protected boolean endsWithLimit(String sql) {
    // The whole string must match: the word limit, then only word characters, commas, ? and spaces
    // up to the end. "... limit 10 offset 5" matches. "select id as id_limit from t" does not,
    // because no word boundary comes before limit inside id_limit.
    return sql.toLowerCase().matches("(?s).*\\blimit\\s+[\\w?,\\s]*");
  }

  @Override
  public String getTopLimitExpression(int size) {
    return getTopExpression(size);
  }

  @Override
  public String getCountString(String sql) {
    // Wrapping the query as a derived table lets any query be counted, whatever its joins or
    // grouping.
    return "select count(0) from (" + sql + ") t_count";
  }

  /**
   * 拼接条件、排序后取第 pageNum 页
   */
  @Override
  public String getSqlPager(DalType dalType, int pageNum, int pageSize, String strSQL, String strSort, int rowCount, String primarykey, String whereClause) {
    String sql = strSQL;
    if (StringUtil.isNotEmpty(whereClause)) {
      sql += " where " + whereClause;
    }
    if (StringUtil.isNotEmpty(strSort)) {
      sql += " order by " + strSort;
    }
    // Where and order by are appended in that order before paging. Page 2 of size 2 gives offset
    // (2 - 1) * 2 = 2; with where id <> 'n5' and order by id desc, the rows n4, n3, n2, n1 yield
    // n2, n1.
    return getLimitString(sql, (pageNum - 1) * pageSize, pageSize);
  }
}
