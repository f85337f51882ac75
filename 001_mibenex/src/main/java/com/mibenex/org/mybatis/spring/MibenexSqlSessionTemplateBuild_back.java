/*
 * Declares an empty class with no fields or methods.
 */
package com.mibenex.org.mybatis.spring;

public class MibenexSqlSessionTemplateBuild_back {
}
