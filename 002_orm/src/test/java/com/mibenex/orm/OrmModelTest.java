/*
 * Unit tests that run without Spring. They check JAXB unmarshalling of mapper locations, the
 * defaults of WhereParmItem, and literal placeholder formatting.
 */
package com.mibenex.orm;

import static org.junit.jupiter.api.Assertions.*;

import com.mibenex.base.core.utils.string.StringUtil;
import com.mibenex.orm.entity.WhereParmItem;
import com.mibenex.orm.enums.DbType;
import com.mibenex.orm.enums.PrendType;
import com.mibenex.orm.mapper.model.Mappings;
import com.mibenex.orm.mapper.model.ObjectFactory;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

class OrmModelTest {

    @Test
    void mappingsBindThroughObjectFactory() throws Exception {
        String xml = "<mappings><mappingLocation>classpath*:mapper/*.xml</mappingLocation>"
                + "<mappingLocation>classpath*:mibenex/mapper/*.xml</mappingLocation></mappings>";
        // The context is built from ObjectFactory so that the root mappings element resolves. The
        // two locations keep their document order, which the index-based check relies on.
        Mappings mappings = (Mappings) JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller()
                .unmarshal(new StringReader(xml));
        assertEquals(2, mappings.getMappingLocation().size());
        assertEquals("classpath*:mibenex/mapper/*.xml", mappings.getMappingLocation().get(1).getValue());
    }

    @Test
    void whereParmItemDefaultsToStringColumns() {
        // The four-argument constructor sets data type String and keeps the given value; the
        // two-argument one leaves the data type null.
        WhereParmItem item = new WhereParmItem("name", "t.name", "Ann", PrendType.like);
        assertEquals(DbType.String, item.getDataType());
        assertEquals("Ann", item.getValue());
        assertNull(new WhereParmItem("name", PrendType.equal).getDataType());
    }

    @Test
    void formatKeepsQuotesAroundPlaceholders() {
        // Single quotes around placeholders survive, whereas java.text.MessageFormat would treat
        // quoted text as literal and leave {0} unreplaced.
        assertEquals("table_schema='test' and table_name ='t_user'",
                StringUtil.format("table_schema='{0}' and table_name ='{1}'", "test", "t_user"));
    }
}
