// Stand-in for the semantic analysis (smarts) service's schema (com.ibm.smarts.schema): a value of its JSON.
package com.ibm.smarts.schema;

public enum AggregationType {
    SUM, AVERAGE, COUNT, COUNT_DISTINCT, MAXIMUM, MINIMUM, NONE;

    public String value() {
        return name().toLowerCase();
    }
}
