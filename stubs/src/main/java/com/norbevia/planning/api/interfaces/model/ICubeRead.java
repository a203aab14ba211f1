// Stand-in for the planning engine SDK's cube (com.norbevia.planning.api.interfaces.model).
package com.norbevia.planning.api.interfaces.model;

import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.ElementID;
import com.norbevia.planning.data.properties.PropertyValue;

import java.util.List;

public interface ICubeRead {
    /** The property holding the cube's rules. */
    String RULES_ID = "RULES";

    ElementID getElementID();

    List<IDimensionRead> getDimensions();

    IDimensionRead getDimension(DimensionID id);

    PropertyValue getPropertyValue(String property);
}
