package com.mibenex.orm.mapper.dialectsql;

import com.mibenex.base.core.enums.DalType;

/**
 * 方言接口
 */
public interface IDialectSql {
  boolean supportsLimit();

  boolean supportsLimitOffset();

  /**
   * Returns only the fragment to append. getTopSql returns the whole statement with the fragment
   * added.
   */
  String getTopExpression(int size);

  String getTopLimitExpression(int size);

  /**
   * 给sql添加top条件
   * @param sql sql 语句
   * @param size top的数量，即前topSize的数据
   * @return 添加top条件后的sql
   */
  String getTopSql(String sql, int size);

  /**
   * Takes offset and limit as numbers. The five-argument overload writes the placeholder strings
   * into the SQL instead.
   */
  String getLimitString(String sql, int offset, int limit);

  /**
   * 添加分页条件
   * @param sql sql语句
   * @param offset 从第几条 （包括此值）开始查询
   * @param offsetPlaceholder 偏移量占位符
   * @param limit 查询几条数据
   * @param limitPlaceholder 查询条数占位符
   * @return 分页后的sql
   */
  String getLimitString(String sql, int offset, String offsetPlaceholder, int limit, String limitPlaceholder);

  /**
   * 获取sql的count语句
   * @param sql 查询语句
   * @return 查询总数
   */
  String getCountString(String sql);

  String getSqlPager(DalType dalType, int pageNum, int pageSize, String strSQL, String strSort, int rowCount, String primarykey, String whereClause);
}
