/*
 * Holds one mapper location as a JAXB-bound string taken from an XML element's text content.
 */
package com.mibenex.orm.mapper.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One mapper location; the element text is the location.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
public class MappingLocation {

    // Because access is set to FIELD, JAXB fills this field directly and skips the setter, so any
    // logic added to setValue will not run during unmarshalling.
    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
