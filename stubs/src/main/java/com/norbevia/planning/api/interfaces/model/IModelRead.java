// Stand-in for the planning engine SDK's model (com.norbevia.planning.api.interfaces.model).
package com.norbevia.planning.api.interfaces.model;

import com.norbevia.planning.api.interfaces.commentary.IAllCommentary;
import com.norbevia.planning.api.interfaces.query.IQuery;
import com.norbevia.planning.data.model.identifiers.CubeID;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.QueryID;

public interface IModelRead {
    /** The dimension, or null. */
    IDimensionRead getDimension(DimensionID id);

    /** The cube, or null. */
    ICubeRead getCube(CubeID id);

    /** The view (named "cube/view"), or null. */
    IQuery getQuery(QueryID id);

    IAllCommentary getModelCommentary();

    void refreshBlobs();
}
