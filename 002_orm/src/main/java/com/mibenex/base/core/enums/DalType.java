/*
 * The six database kinds known to the library, named in lower case.
 */
package com.mibenex.base.core.enums;

/**
 * 数据库类型
 */
public enum DalType {
    mysql,
    oracle,
    dm,
    kingbase,
    mssql,
    postgresql
}
