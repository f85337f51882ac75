/*
 * Declares an empty class with no fields or methods.
 */
package com.mibenex.orm.datasource;

public class DynamicDataSource {
}
