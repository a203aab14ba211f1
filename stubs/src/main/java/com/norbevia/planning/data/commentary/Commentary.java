// Stand-in for the planning engine SDK's comment (com.norbevia.planning.data.commentary).
package com.norbevia.planning.data.commentary;

public class Commentary {
    private final CommentaryID id;
    private final CommentaryValue commentary;
    private final CommentaryProperties properties;

    public Commentary(CommentaryID id, CommentaryValue commentary, CommentaryProperties properties) {
        this.id = id;
        this.commentary = commentary;
        this.properties = properties;
    }

    public CommentaryID getId() {
        return id;
    }

    public CommentaryValue getCommentary() {
        return commentary;
    }

    public CommentaryProperties getProperties() {
        return properties;
    }
}
