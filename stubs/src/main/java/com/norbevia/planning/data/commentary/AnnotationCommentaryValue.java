// Stand-in for the planning engine SDK's annotation text (com.norbevia.planning.data.commentary).
package com.norbevia.planning.data.commentary;

public class AnnotationCommentaryValue extends CommentaryValue {
    public AnnotationCommentaryValue(String text) {
        super(text);
    }
}
