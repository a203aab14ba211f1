// Stand-in for the planning engine SDK's text property value (com.norbevia.planning.data.properties).
package com.norbevia.planning.data.properties;

public class StringPropertyValue extends PropertyValue {
    private final String value;

    public StringPropertyValue(String value) {
        this.value = value == null ? "" : value;
    }

    public String getTextValue() {
        return value;
    }
}
