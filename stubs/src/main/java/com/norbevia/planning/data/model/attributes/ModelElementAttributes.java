// Stand-in for the planning engine SDK's element attributes (com.norbevia.planning.data.model.attributes).
package com.norbevia.planning.data.model.attributes;

import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.identifiers.ElementID;

/** An element's id and names. */
public class ModelElementAttributes {
    private final ElementID elementID;
    private final DisplayStrings displayInformation;

    public ModelElementAttributes(ElementID elementID, DisplayStrings displayInformation) {
        this.elementID = elementID;
        this.displayInformation = displayInformation;
    }

    public ElementID getElementID() {
        return elementID;
    }

    public DisplayStrings getDisplayInformation() {
        return displayInformation;
    }
}
