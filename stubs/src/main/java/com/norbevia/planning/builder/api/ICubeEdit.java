// Stand-in for the planning engine SDK's cube editor (com.norbevia.planning.builder.api).
package com.norbevia.planning.builder.api;

import com.norbevia.planning.api.interfaces.model.ICubeRead;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.properties.PropertyValue;

import java.util.Collection;

public interface ICubeEdit extends ICubeRead {
    void setPropertyValue(String property, PropertyValue value);

    void setRules(String rules);

    void setDimensionality(Collection<DimensionID> dimensions);

    /** The cube's cell security cube, or null when it has none. */
    ICubeRead getCellSecurity();

    void refresh();
}
