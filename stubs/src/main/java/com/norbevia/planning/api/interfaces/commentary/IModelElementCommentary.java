// Stand-in for the planning engine SDK's commentary of one kind of element (com.norbevia.planning.api.interfaces.commentary).
package com.norbevia.planning.api.interfaces.commentary;

import com.norbevia.planning.data.commentary.Commentary;
import com.norbevia.planning.data.commentary.CommentaryID;
import com.norbevia.planning.data.commentary.CommentarySummary;
import com.norbevia.planning.data.commentary.CommentaryValue;

import java.util.List;

/** The comments on the elements of one dimension (or on the application itself, element null). */
public interface IModelElementCommentary<T> {
    void add(T element, CommentaryValue value);

    /** The comments on the element, added to the list given, which is returned. */
    List<Commentary> filterCommentary(T element, List<Commentary> into);

    List<CommentarySummary> getCommentarySummary(List<T> elements);

    byte[] retrieveAttachmentContent(CommentaryID id);

    /** Drops the attachments on the elements (all when null) added by the users (all when null). */
    void removeAttachments(List<T> elements, List<T> users);
}
