/*
 * Mutable int box, starting at 0, that a method fills in for its caller.
 */
package com.mibenex.base.core.entity;

/**
 * 可回写的整数，分页时带回总数与页数
 */
public class MyInteger {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
