// Stand-in for the planning engine SDK's element names (com.norbevia.planning.data.model).
package com.norbevia.planning.data.model;

/** An element's invariant name and its caption (the invariant name when none is given). */
public class DisplayStrings {
    private final String invariantName;
    private final String caption;

    public DisplayStrings(String invariantName) {
        this(invariantName, invariantName);
    }

    public DisplayStrings(String invariantName, String caption) {
        this.invariantName = invariantName;
        this.caption = caption == null || caption.isEmpty() ? invariantName : caption;
    }

    public String getInvariantName() {
        return invariantName;
    }

    public String getCaption() {
        return caption;
    }
}
