/*
 * Holds a Content Manager object as a type string plus a map of named property values, built from
 * a dom4j element, a SOAP BaseClass or an AncestorInfo. The element path walks the child elements,
 * storing text values directly and SOAP-encoded arrays as lists of nested CMObjects parsed the
 * same way. The other two constructors store only disabled, defaultName and searchPath. Every
 * typed getter reads through getProperty and converts with toString, so only getArrayProperty
 * depends on the stored value's runtime type.
 */
package com.ibm.norbevia.athena.qls.bi.cm;

import com.norbevia.developer.schemas.bibus._3.AncestorInfo;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.PropEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.Flat3Map;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * 
 * Base class for all Content Manager objects
 *
 */
public class CMObject {
    // common property names
    protected static final String DEFAULT_NAME_PROPERTY = "defaultName";
    protected static final String SEARCH_PATH_PROPERTY = "searchPath";
    protected static final String DATA_SOURCE_CONNECTION_PROPERTY = "dataSourceConnectionName";
    public static final String DISABLED_STRING_PROPERTY = "disabled";

    // DOM-related constants
    private static final Namespace XSI = new Namespace("xsi",
            "http://www.w3.org/2001/XMLSchema-instance");
    private static final Namespace SOAPENC = new Namespace("SOAP-ENC",
            "http://schemas.xmlsoap.org/soap/encoding/");
    /**
     * parseItem uses the presence of this attribute on a value element to choose between a list of
     * nested objects and a plain text value.
     */
    private static final QName ARRAY_TYPE = new QName("arrayType", SOAPENC);
    private static final QName TYPE = new QName("type", XSI);
    private static final String DOM_ELEMENT_VALUE = "value";

    // stores the xsi:type value
    private String type = null;

    // a set of properties and associated values
    private Map<String, Object> props = null;

    /**
     * The constructor for cmItemElement represented by DOM Element.
     * 
     * @param cmItemElement
     */
    public CMObject(Element cmItemElement) {
        // Stored as read, without the "cm:" prefix that setType adds; null if the element has no
        // xsi:type attribute.
        this.type = cmItemElement.attributeValue(TYPE);
        parseItem(cmItemElement);
    }

    public CMObject(BaseClass baseClass) {
        // A class value of "dataSourceConnection" gives the type "cm:dataSourceConnection".
        this.setType(baseClass.getObjectClass().getValue().toString());
        props = new HashMap<String, Object>();
        // Stored as the text "true" or "false" so getBooleanProperty can parse it; when absent, no
        // entry is made and callers get their default.
        if (baseClass.getDisabled() != null) {
            props.put(PropEnum.disabled.toString(), String.valueOf(baseClass.getDisabled()
                    .isValue()));
        }
        if (baseClass.getDefaultName().getValue() != null) {
            props.put(PropEnum.defaultName.toString(), baseClass.getDefaultName().getValue());
        }
        if (baseClass.getSearchPath().getValue() != null) {
            props.put(PropEnum.searchPath.toString(), baseClass.getSearchPath().getValue());
        }
    }

    public CMObject(AncestorInfo ancestor) {
        this.setType(ancestor.getObjectClass().toString());
        props = new HashMap<String, Object>();
        // Ancestors are always recorded as enabled. Title and search path are put even when null,
        // and getStringProperty then returns null for them.
        props.put(PropEnum.disabled.toString(), String.valueOf(false));
        props.put(PropEnum.defaultName.toString(), ancestor.getTitle());
        props.put(PropEnum.searchPath.toString(), ancestor.getSearchPath());
    }

    /**
     * @return the type property that indicates the CM object type
     */
    public String getType() {
        return type;
    }
    
    /**
     * Prefixes "cm:" to the given value; "dataSource" becomes "cm:dataSource".
     */
    public void setType(String value) {
        final StringBuilder sb = new StringBuilder();
        sb.append("cm:");
        sb.append(value);
        this.type = sb.toString();
    }

    /**
     * Process a 'cmItemElement'
     * 
     * @param itemElement Element
     */
    protected void parseItem(Element itemElement) {
        // Replaces any existing map rather than merging into it.
        props = new Flat3Map();
        for (Iterator<Element> itr = itemElement.elementIterator(); itr.hasNext();) {
            Element e = itr.next();
            String name = e.getName();
            // Child elements with no "value" child are skipped entirely and leave no property.
            Element valueElement = e.element(DOM_ELEMENT_VALUE);
            if (valueElement != null) {
                // With arrayType present, each "item" child becomes a nested CMObject; an array
                // with no items gives an empty list, not null.
                String arrayType = valueElement.attributeValue(ARRAY_TYPE);
                if (arrayType != null) {
                    List<CMObject> objects = new LinkedList<CMObject>();
                    props.put(name, objects);
                    for (Iterator<Element> itr1 = valueElement.elementIterator("item"); itr1
                            .hasNext();) {
                        CMObject obj = new CMObject(itr1.next());
                        objects.add(obj);
                    }
                } else {
                    // an assumption is that if it's not an array then it must be value
                    String value = valueElement.getText();
                    if (value != null) {
                        // A later child with the same element name overwrites the earlier entry.
                        props.put(name, value);
                    }
                }
            }
        }
    }

    public Object getProperty(String name) {
        if (props != null) {
            return props.get(name);
        }
        return null;
    }

    public void addProperty(String propName, Object propValue) {
        // Writes straight into the map, replacing any value already stored under that name.
        props.put(propName, propValue);
    }

    public List<CMObject> getArrayProperty(String name) {
        Object obj = getProperty(name);
        // Text values and missing names both give null, so callers must check before using the
        // list.
        if (obj instanceof List) {
            return (List<CMObject>) props.get(name);
        }
        return null;
    }

    public String getStringProperty(String name) {
        Object obj = getProperty(name);
        if (obj != null) {
            // A list-valued property comes back as the list's toString text.
            return obj.toString();
        }
        return null;
    }

    public boolean getBooleanProperty(String name, boolean defaultvalue) {
        Object obj = getProperty(name);
        if (obj != null) {
            // Boolean.valueOf is true only for "true" in any case, so a present value such as
            // "yes" or "1" gives false rather than the default.
            return Boolean.valueOf(obj.toString());
        }
        return defaultvalue;
    }


    /*----------------------------convenience methods-------------------------------*/
    // Get DefaultName
    public String getDefaultName() {
        return this.getStringProperty(DEFAULT_NAME_PROPERTY);
    }

    // Get Search Path
    public String getSearchPath() {
        return this.getStringProperty(SEARCH_PATH_PROPERTY);
    }

    /**
     * Utility method to get the name of the datasource
     * connection name pertaining to this signon
     * 
     * @return String
     */
    public String getDataSourceConnectionName() {
        // Null on objects that never stored this property, such as those built from BaseClass or
        // AncestorInfo.
        return this.getStringProperty(DATA_SOURCE_CONNECTION_PROPERTY);
    }

    /*------------------------------------------------------------------------------*/

    @Override
    public String toString() {
        // Produces text such as "cm:dataSource:Properties={...}"; the type part reads "null" if no
        // type was set.
        StringBuilder buffer = new StringBuilder();
        buffer.append(type);
        buffer.append(":Properties=");
        buffer.append(props);
        return buffer.toString();
    }
}
