/*
 * JAXB-bound root element "mappings" whose repeated mappingLocation children are read into a list
 * through field access.
 */
package com.mibenex.orm.mapper.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mappingLocation"
})
@XmlRootElement(name = "mappings")
public class Mappings {

	@XmlElement(required = true)
    protected List<MappingLocation> mappingLocation;

    // Creates the list lazily, so callers never get null and can add to the returned live list
    // directly.
    public List<MappingLocation> getMappingLocation() {
        if (mappingLocation == null) {
            mappingLocation = new ArrayList<MappingLocation>();
        }
        return this.mappingLocation;
    }


}
