/*
 * Holds a property name with an optional index; getIndex reports 0 when no index was given, so
 * only hasIndex tells an absent index from an explicit 0.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

public class Property {
    private final String property;
    private final Integer index;

    public Property(String theProperty, Integer theIndex) {
        property = theProperty;
        index = theIndex;
    }

    public Property(String theProperty) {
        property = theProperty;
        index = null;
    }

    public int getIndex() {
        if (index == null) {
            return 0;
        } else {
            return index.intValue();
        }
    }

    public boolean hasIndex() {
        return index != null;
    }

    public String getProperty() {
        return property;
    }
}
