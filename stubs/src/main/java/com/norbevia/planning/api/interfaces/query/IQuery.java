// Stand-in for the planning engine SDK's query (com.norbevia.planning.api.interfaces.query).
package com.norbevia.planning.api.interfaces.query;

import com.norbevia.planning.api.interfaces.model.ICubeRead;

public interface IQuery {
    ICubeRead getCube();
}
