/*
 * Spring Boot binds every mibenex.db.*, mibenex.mybatis.* and mibenex.orgimpl.* property into the
 * matching string map, e.g. mibenex.db.daltype becomes key daltype in db. AppConfig reads these
 * maps once the bean has been passed to it.
 */
package com.mibenex.base.core.app;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * mibenex.* 配置：db、mybatis、orgimpl 三组键值
 */
@Component
@ConfigurationProperties(prefix = "mibenex")
public class AppProperties {

    /**
     * Starts as an empty map, so a lookup in an unconfigured group returns null instead of
     * throwing.
     */
    private Map<String, String> db = new HashMap<>();

    private Map<String, String> mybatis = new HashMap<>();

    private Map<String, String> orgimpl = new HashMap<>();

    public Map<String, String> getDb() {
        return db;
    }

    public void setDb(Map<String, String> db) {
        this.db = db;
    }

    public Map<String, String> getMybatis() {
        return mybatis;
    }

    public void setMybatis(Map<String, String> mybatis) {
        this.mybatis = mybatis;
    }

    public Map<String, String> getOrgimpl() {
        return orgimpl;
    }

    public void setOrgimpl(Map<String, String> orgimpl) {
        this.orgimpl = orgimpl;
    }
}
