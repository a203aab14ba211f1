// Stand-in for the planning engine SDK's commentary identifier (com.norbevia.planning.data.commentary).
package com.norbevia.planning.data.commentary;

import com.norbevia.planning.data.model.identifiers.ElementID;

public class CommentaryID extends ElementID {
    public CommentaryID(String id) {
        super(id);
    }
}
