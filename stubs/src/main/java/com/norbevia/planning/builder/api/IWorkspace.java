// Stand-in for the planning engine SDK's model editor (com.norbevia.planning.builder.api).
package com.norbevia.planning.builder.api;

import com.norbevia.planning.api.interfaces.model.ICubeRead;
import com.norbevia.planning.api.interfaces.model.IDimensionRead;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.identifiers.BlobID;
import com.norbevia.planning.data.model.identifiers.CubeID;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.ElementID;

public interface IWorkspace {
    IModelSecurity getModelSecurity();

    /** The blob, or null. */
    IBlobEdit getBlobEdit(BlobID id);

    /** Creates an empty blob of the invariant name. */
    IBlobEdit createBlob(DisplayStrings names);

    /** Removes the element (a blob, cube or dimension). */
    void remove(ElementID id);

    ICubeRead getCube(CubeID id);

    ICubeEdit getCubeEdit(CubeID id);

    IDimensionRead getDimension(DimensionID id);
}
