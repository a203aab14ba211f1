// Stand-in for the planning engine SDK's process variable (com.norbevia.pmta.api.modelmanagement.links.system).
package com.norbevia.pmta.api.modelmanagement.links.system;

/** A process variable, read from its definition line "name,type,...". */
public class ProcessVariable {
    private final String name;

    public ProcessVariable(String name) {
        this.name = name;
    }

    public static ProcessVariable parseString(String line) {
        return new ProcessVariable(line.split(",", -1)[0].trim());
    }

    public String getName() {
        return name;
    }
}
