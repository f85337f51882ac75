/*
 * Data types a condition field can take; only String is defined.
 */
package com.mibenex.orm.enums;

/**
 * 条件字段的数据类型
 */
public enum DbType {
    String
}
