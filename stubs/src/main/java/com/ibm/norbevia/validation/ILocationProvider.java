// Stand-in for the planning validation library's location provider (com.ibm.norbevia.validation).
package com.ibm.norbevia.validation;

/** An object validated that can say where it is, for the problems found in it. */
public interface ILocationProvider {
    String getLocation();
}
