/*
 * Runs raw SQL text through three shared MyBatis statements, execute, query and queryList, by
 * passing the text under the key sql in a parameter map. Each public method picks a session
 * template first: the org-structure template when isEx is true or the method name ends in _Ex, the
 * primary one otherwise. It then calls update, selectOne or selectList on that template and hands
 * the result straight back.
 */
package com.mibenex.orm.mapper;

import com.mibenex.org.mybatis.spring.MibenexSqlSessionTemplateBuild;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mybatis.spring.SqlSessionTemplate;

/**
 * 通过 com.mibenex.sql.common 映射执行 sql 文本
 * isEx 或 _Ex 时使用接入组织架构的 sqlSessionTemplate
 */
public class MapperDbHelper {

    /**
     * The trailing dot lets a statement name be appended directly, e.g. namespace + "query" gives
     * com.mibenex.sql.common.query.
     */
    private static final String namespace = "com.mibenex.sql.common.";

    private static SqlSessionTemplate getTemplate(boolean isEx) {
        return isEx ? MibenexSqlSessionTemplateBuild.mibenexOrgImplSqlSessionTemplate
                : MibenexSqlSessionTemplateBuild.mibenexSqlSessionTemplate;
    }

    private static Map<String, Object> sqlMap(String sql, Map<String, Object> params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            // The caller's map is copied, so adding sql below never changes it; null params gives
            // a map holding only sql.
            map.putAll(params);
        }
        // Put after the caller's entries, so an entry named sql in params is replaced by the
        // statement text.
        map.put("sql", sql);
        return map;
    }

    public static int execute(String sql) {
        return getTemplate(false).update(namespace + "execute", sqlMap(sql, null));
    }

    private static int getCount(boolean isEx, String sql, Map<String, Object> params) {
        // The query statement must return one numeric value; MyBatis selectOne throws when more
        // than one row comes back.
        Number count = getTemplate(isEx).selectOne(namespace + "query", sqlMap(sql, params));
        return count.intValue();
    }

    public static int getCountBySql(String sql, boolean isEx) {
        return getCount(isEx, sql, null);
    }

    public static <T> List<T> getListMapBySql(String sql) {
        return getTemplate(false).selectList(namespace + "queryList", sqlMap(sql, null));
    }

    public static <T> List<T> getListMapBySql_Ex(String sql) {
        return getTemplate(true).selectList(namespace + "queryList", sqlMap(sql, null));
    }

    /**
     * 计数大于 0 即存在
     */
    public static boolean executeExist(String sql, Map<String, Object> params) {
        return getCount(false, sql, params) > 0;
    }
}
