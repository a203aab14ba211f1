// Stand-in for the planning engine SDK's property value (com.norbevia.planning.data.properties).
package com.norbevia.planning.data.properties;

public abstract class PropertyValue {
    public abstract String getTextValue();
}
