/*
 * DAO for DemoNote with String keys, built on MyBatisImpl. getNamespace names the mapper
 * statements that its inherited calls use.
 */
package com.example.demo;

import com.mibenex.orm.mapper.MyBatisImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DemoNoteDao extends MyBatisImpl<String, DemoNote> {

    @Override
    public String getNamespace() {
        return "com.example.demo.DemoNoteDao";
    }

    /**
     * 指定租户下的记录
     */
    public DemoNote getModel(String id, String tenantId) {
        // Sends parameters PK and TenantId; a row that belongs to another tenant gives null.
        return getModel(buildMapBuilder().addParam("PK", id).addParam("TenantId", tenantId).getParams());
    }
}
