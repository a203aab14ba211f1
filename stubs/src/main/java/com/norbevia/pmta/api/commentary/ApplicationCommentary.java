// Stand-in for the planning engine SDK's commentary of an application or of its approval dimension (com.norbevia.pmta.api.commentary).
package com.norbevia.pmta.api.commentary;

import com.norbevia.planning.api.interfaces.commentary.IModelElementCommentary;
import com.norbevia.planning.data.client.User;
import com.norbevia.planning.data.commentary.AttachmentCommentaryValue;
import com.norbevia.planning.data.commentary.Commentary;
import com.norbevia.planning.data.commentary.CommentaryID;
import com.norbevia.planning.data.commentary.CommentaryLevel;
import com.norbevia.planning.data.commentary.CommentaryProperties;
import com.norbevia.planning.data.commentary.CommentarySummary;
import com.norbevia.planning.data.commentary.CommentaryTime;
import com.norbevia.planning.data.commentary.CommentaryValue;
import com.norbevia.planning.data.commentary.AnnotationCommentaryValue;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.pmta.utilities.IDHelper;

import stubs.planning.OlapServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one application's context: on the members of a dimension, or (dimension null)
 * on the application itself.
 */
public class ApplicationCommentary implements IModelElementCommentary<MemberID> {
    private final OlapServer server;
    private final String user;
    private final String context;
    private final String dimension;

    public ApplicationCommentary(OlapServer server, String user, String context, String dimension) {
        this.server = server;
        this.user = user;
        this.context = context;
        this.dimension = dimension;
    }

    private String member(MemberID id) {
        return id == null ? null : IDHelper.getIdFromUniqueId(id.getGuid());
    }

    private boolean mine(OlapServer.Comment c) {
        return c.context.equals(context) && (dimension == null ? c.dimension == null : dimension.equalsIgnoreCase(c.dimension));
    }

    public void add(MemberID element, CommentaryValue value) {
        String name = null;
        byte[] content = null;
        if (value instanceof AttachmentCommentaryValue) {
            name = ((AttachmentCommentaryValue) value).getAttachmentName();
            content = ((AttachmentCommentaryValue) value).getContent();
        }
        server.addComment(context, dimension, member(element), user, value.getCommentaryDescription(), name, content);
    }

    public List<Commentary> filterCommentary(MemberID element, List<Commentary> into) {
        String m = member(element);
        for (OlapServer.Comment c : server.getComments()) {
            if (mine(c) && (m == null || m.equalsIgnoreCase(c.member))) {
                into.add(commentary(c));
            }
        }
        return into;
    }

    /** All the comments of this scope. */
    public List<Commentary> filterCommentary() {
        return filterCommentary(null, new ArrayList<Commentary>());
    }

    private static Commentary commentary(OlapServer.Comment c) {
        CommentaryValue v = c.attachment == null ? new AnnotationCommentaryValue(c.text)
                : new AttachmentCommentaryValue(c.text, c.attachmentName, c.attachment.length, c.attachment);
        CommentaryProperties p = new CommentaryProperties(new User(c.author, c.author), new CommentaryTime(c.time),
                CommentaryLevel.OBJECT, c.attachmentName, c.attachment == null ? 0 : c.attachment.length);
        return new Commentary(new CommentaryID(c.id), v, p);
    }

    /** One summary per member given that has comments (the member's name as its id). */
    public List<CommentarySummary> getCommentarySummary(List<MemberID> elements) {
        List<CommentarySummary> out = new ArrayList<CommentarySummary>();
        for (MemberID id : elements) {
            CommentarySummary s = summary(member(id), member(id));
            if (s != null) {
                out.add(s);
            }
        }
        return out;
    }

    /** The summary of the application's own comments (the application id as its id); empty when none. */
    public List<CommentarySummary> getCommentarySummary() {
        List<CommentarySummary> out = new ArrayList<CommentarySummary>();
        CommentarySummary s = summary(null, context);
        if (s != null) {
            out.add(s);
        }
        return out;
    }

    private CommentarySummary summary(String member, String id) {
        int n = 0;
        OlapServer.Comment last = null;
        for (OlapServer.Comment c : server.getComments()) {
            if (mine(c) && (member == null || member.equalsIgnoreCase(c.member))) {
                n++;
                if (last == null || c.time >= last.time) {
                    last = c;
                }
            }
        }
        return n == 0 ? null : new CommentarySummary(id, n, new CommentaryTime(last.time), new User(last.author, last.author));
    }

    /** The attached file of the comment, or null. */
    public byte[] retrieveAttachmentContent(CommentaryID id) {
        for (OlapServer.Comment c : server.getComments()) {
            if (mine(c) && c.id.equals(id.getGuid())) {
                return c.attachment == null ? null : c.attachment.clone();
            }
        }
        return null;
    }

    public void removeAttachments(List<MemberID> elements, List<MemberID> users) {
        for (OlapServer.Comment c : server.getComments()) {
            if (mine(c) && c.attachment != null && matches(elements, c.member) && matches(users, c.author)) {
                c.attachment = null;
                c.attachmentName = null;
            }
        }
    }

    private boolean matches(List<MemberID> ids, String name) {
        if (ids == null) {
            return true;
        }
        for (MemberID id : ids) {
            if (member(id).equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
