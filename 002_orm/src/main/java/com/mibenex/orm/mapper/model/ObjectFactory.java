/*
 * JAXB registry supplying no-argument factory methods for the two bound types.
 */
package com.mibenex.orm.mapper.model;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory(){}
	
	public MappingLocation createMappingLocation() {
        return new MappingLocation();
    }
	public Mappings createMappings() {
        return new Mappings();
    }

}
