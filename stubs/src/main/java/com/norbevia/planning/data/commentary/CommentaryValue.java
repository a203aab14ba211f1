// Stand-in for the planning engine SDK's commentary value (com.norbevia.planning.data.commentary).
package com.norbevia.planning.data.commentary;

/** What a comment says. */
public abstract class CommentaryValue {
    private final String description;

    protected CommentaryValue(String description) {
        this.description = description;
    }

    public String getCommentaryDescription() {
        return description;
    }
}
