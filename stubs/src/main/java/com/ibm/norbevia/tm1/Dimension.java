// Stand-in for the OLAP server API's dimension (com.ibm.norbevia.tm1).
package com.ibm.norbevia.tm1;

public class Dimension {
    private final String name;

    Dimension(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
