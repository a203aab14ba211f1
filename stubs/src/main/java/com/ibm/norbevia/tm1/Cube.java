// Stand-in for the OLAP server API's cube (com.ibm.norbevia.tm1).
package com.ibm.norbevia.tm1;

import stubs.planning.OlapServer;

import java.util.List;

public class Cube {
    private final OlapServer server;
    private final String name;

    Cube(OlapServer server, String name) {
        this.server = server;
        this.name = name;
    }

    /** The cube's dimensions in order. */
    public Dimension[] listDimensions(boolean inOrder) {
        List<String> dims = server.findCube(name).getDimensions();
        Dimension[] out = new Dimension[dims.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = new Dimension(dims.get(i));
        }
        return out;
    }
}
