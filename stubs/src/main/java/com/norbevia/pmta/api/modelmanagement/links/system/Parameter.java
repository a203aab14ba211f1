// Stand-in for the planning engine SDK's process parameter (com.norbevia.pmta.api.modelmanagement.links.system).
package com.norbevia.pmta.api.modelmanagement.links.system;

/** A process parameter, read from its definition line "name,type,default". */
public class Parameter {
    private final String name;
    private final String defaultValue;

    public Parameter(String name, String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static Parameter parseString(String line) {
        String[] p = line.split(",", -1);
        return new Parameter(p[0].trim(), p.length > 2 ? p[2].trim() : "");
    }

    public String getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
