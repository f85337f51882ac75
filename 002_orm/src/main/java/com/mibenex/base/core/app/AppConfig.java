/*
 * Static access to configuration. The mibenex.db and mibenex.orgimpl values come from an
 * AppProperties bean handed in through setAppPropertiesBean, and the db getters return null until
 * that call. Every other key is read from the Spring Environment bean fetched through AppUtil, so
 * getApp and its typed variants need the Spring context to be set.
 */
package com.mibenex.base.core.app;

import com.mibenex.base.core.utils.AppUtil;
import com.mibenex.base.core.utils.string.StringUtil;

import org.springframework.core.env.Environment;

/**
 * 应用配置的静态入口
 */
public class AppConfig {

    /**
     * Shared by all callers; replaced wholesale by setAppPropertiesBean.
     */
    public static AppProperties appProperties;

    public static void setAppPropertiesBean(AppProperties properties) {
        appProperties = properties;
    }

    /**
     * mibenex.db.daltype
     */
    public static String getDbType() {
        return appProperties == null ? null : appProperties.getDb().get("daltype");
    }

    /**
     * mibenex.db.dbname
     */
    public static String getDbName() {
        return appProperties == null ? null : appProperties.getDb().get("dbname");
    }

    /**
     * mibenex.orgimpl.daltype，未配置时与主库相同
     */
    public static String getOrgImplDbType() {
        if (appProperties == null) {
            return null;
        }
        String dbType = appProperties.getOrgimpl().get("daltype");
        // A missing or empty orgimpl daltype falls back to the primary daltype, so both databases
        // share one dialect unless configured apart.
        return StringUtil.isEmpty(dbType) ? getDbType() : dbType;
    }

    /**
     * spring.datasource.url 中的数据库类型，如 jdbc:postgresql://... 得到 postgresql
     */
    public static String getJdbcType() {
        String url = getApp("spring.datasource.url");
        String[] parts = url.split(":");
        return parts.length > 1 ? parts[1] : "";
    }

    /**
     * Spring Environment 中的配置值，未配置时为 ""
     */
    public static String getApp(String key) {
        String value = AppUtil.getBean(Environment.class).getProperty(key);
        return value == null ? "" : value;
    }

    public static int getIntApp(String key) {
        String value = getApp(key);
        // Unset or empty gives 0; text that is not an integer after trimming throws
        // NumberFormatException.
        return StringUtil.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }

    public static boolean getBoolApp(String key) {
        // Only "true" in any letter case gives true; unset or any other text gives false.
        return Boolean.parseBoolean(getApp(key).trim());
    }
}
