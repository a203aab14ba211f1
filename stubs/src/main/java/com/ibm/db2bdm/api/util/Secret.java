// Stand-in for the Db2 bulk data movement SDK's secret holder (com.ibm.db2bdm.api.util.Secret).
package com.ibm.db2bdm.api.util;

/** A password that never shows in toString. */
public final class Secret {

    private final String value;

    public Secret(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "****";
    }
}
