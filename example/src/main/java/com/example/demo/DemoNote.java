/*
 * Serializable bean for one row of demo_note. The no-argument constructor and setters let mappers
 * fill it by property, and the three-argument constructor builds rows for inserts.
 */
package com.example.demo;

import java.io.Serializable;

public class DemoNote implements Serializable {

    private String id;

    private String name;

    /**
     * Filled from column tenant_id by underscore-to-camel mapping or by a tenantId alias in the
     * select.
     */
    private String tenantId;

    public DemoNote() {
    }

    public DemoNote(String id, String name, String tenantId) {
        this.id = id;
        this.name = name;
        this.tenantId = tenantId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
