/*
 * Immutable description of one result column: its name, its table, a numeric type code and the
 * database's type name. The constructor sets all four values, and the getters only read them.
 */
package com.mibenex.orm.jdbcUtils;

/**
 * 查询结果的列信息
 */
public class ColumnMetaData {

    private final String columnName;

    private final String tableName;

    /**
     * Numeric type code, kept alongside the textual name in columnTypeName, e.g. VARCHAR for a
     * varchar column.
     */
    private final int columnType;

    private final String columnTypeName;

    public ColumnMetaData(String columnName, String tableName, int columnType, String columnTypeName) {
        this.columnName = columnName;
        this.tableName = tableName;
        this.columnType = columnType;
        this.columnTypeName = columnTypeName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getTableName() {
        return tableName;
    }

    public int getColumnType() {
        return columnType;
    }

    public String getColumnTypeName() {
        return columnTypeName;
    }
}
