/*
 * Mutable holder for one query condition: a parameter key, a column name, a PrendType, a DbType
 * and an optional string value. Five constructors fill different subsets through the final
 * setters. Fields a constructor does not set stay null, except dataType. Where dataType is omitted
 * it defaults to DbType.String, apart from the single-key form.
 */
package com.mibenex.orm.entity;

import com.mibenex.orm.enums.DbType;
import com.mibenex.orm.enums.PrendType;

public class WhereParmItem {

    private PrendType prendType;

    public final PrendType getPrendType() {
        return prendType;
    }

    public final void setPrendType(PrendType value) {
        prendType = value;
    }

    private DbType dataType;

    public final DbType getDataType() {
        return dataType;
    }

    public final void setDataType(DbType value) {
        dataType = value;
    }

    private String parmKey;

    public final String getParmKey() {
        return parmKey;
    }

    public final void setParmKey(String value) {
        parmKey = value;
    }

    private String columnName;

    public final String getColumnName() {
        return columnName;
    }

    public final void setColumnName(String value) {
        columnName = value;
    }

    private String value;

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves value null.
     */
    public WhereParmItem(String parmKey, String columnName, PrendType prendType)
    {

        setPrendType(prendType);
        setParmKey(parmKey);
        setColumnName(columnName);
        setDataType(DbType.String);
    }

    public WhereParmItem(String parmKey, String columnName, PrendType prendType, DbType dataType)
    {

        setPrendType(prendType);
        setParmKey(parmKey);
        setColumnName(columnName);
        setDataType(dataType);
    }

    /**
     * Takes value before prendType, the reverse of the five-argument form; the differing parameter
     * types keep these overloads apart.
     */
    public WhereParmItem(String parmKey, String columnName,String value, PrendType prendType)
    {
        setValue(value);
        setPrendType(prendType);
        setParmKey(parmKey);
        setColumnName(columnName);
        setDataType(DbType.String);
    }

    public WhereParmItem(String parmKey, String columnName, PrendType prendType, String value, DbType dataType)
    {

        setPrendType(prendType);
        setParmKey(parmKey);
        setColumnName(columnName);
        setValue(value);
        setDataType(dataType);
    }

    /**
     * Uses the one key as both parameter key and column name; unlike the other constructors,
     * dataType stays null here, as does value.
     */
    public WhereParmItem(String key,  PrendType prendType)
    {
        setPrendType(prendType);
        setParmKey(key);
        setColumnName(key);
    }
}
