package com.mibenex.orm.mapper.dialectsql;

import org.springframework.stereotype.Service;

/**
 * MySQL 数据库分页语句组装实现
 */
@Service(value = "mySQLDialectSql")
public class MySQLDialectSql extends DialectSql{


  /**
   * 该方言对应的数据库支持偏移分页
   * @return true：支持，其他：不支持
   */
  @Override
  public boolean supportsLimitOffset() {
    return true;
  }

  /**
   * 该方言对应的数据库支持分页
   * @return true：支持，其他：不支持
   */
  @Override
  public boolean supportsLimit() {
    return true;
  }


  /**
   * 给sql添加top
   * @param topSize top的数量，即前topSize的数据
   * @return
   */
  @Override
  public String getTopExpression(int topSize) {
    // Uses MySQL's "limit offset, count" form with offset 0; for example, topSize 10 gives " limit
    // 0, 10".
    return " limit 0, "+topSize ;
  }
  /**
   * 给sql添加top
   * @param sql sql的条件
   * @param topSize top的数量，即前topSize的数据
   * @return
   */
  @Override
  public String getTopSql(String sql,int topSize) {
    return sql+ " limit 0, "+topSize ;
  }

  /**
   * 生成分页
   *
   * @param sql                sql语句
   * @param offset             偏移量
   * @param offsetPlaceholder  偏移量占位符
   * @param limit              查询条数
   * @param limitPlaceholder   查询条数占位符
   * @return 执行分页后的 sql 语句
   */
  @Override
  public String getLimitString(String sql, int offset, String offsetPlaceholder, int limit, String limitPlaceholder) {
    // 末尾已有 limit 子句的语句原样返回
    if(endsWithLimit(sql)) return sql;
    // Only the offset decides whether the offset placeholder is used. With placeholders "?",
    // offset 20 gives " limit ?,?" and offset 0 gives " limit ?". The limit value itself is never
    // written into the SQL.
    if (offset > 0) {
      return sql + " limit " + offsetPlaceholder + "," + limitPlaceholder;
    } else {
      return sql + " limit " + limitPlaceholder;
    }
  }

}
