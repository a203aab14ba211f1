// Stand-in for the planning engine SDK's commentary of a model (IAllCommentary) over an OlapServer's comments.
package stubs.planning;

import com.norbevia.planning.api.interfaces.commentary.IAllCommentary;
import com.norbevia.planning.api.interfaces.commentary.IModelElementCommentary;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.pmta.api.commentary.ApplicationCommentary;
import com.norbevia.utils.progress.IProgress;

import java.util.Date;

/** The comments of a server in the context of one application (set with setCommentaryContext). */
public class Commentaries implements IAllCommentary {
    private final OlapServer server;
    private final String user;
    private String context;

    public Commentaries(OlapServer server, String user) {
        this.server = server;
        this.user = user;
    }

    public void initializeCommentary() {
    }

    public void setCommentaryContext(String applicationId) {
        context = applicationId;
    }

    private String context() {
        if (context == null) {
            throw new IllegalStateException("no commentary context set");
        }
        return context;
    }

    public IModelElementCommentary<MemberID> getMemberCommentary(DimensionID dimension) {
        return new ApplicationCommentary(server, user, context(), dimension.getGuid());
    }

    public IModelElementCommentary<MemberID> getApplicationCommentary(String applicationId) {
        return new ApplicationCommentary(server, user, applicationId, null);
    }

    public boolean isEmpty() {
        for (OlapServer.Comment c : server.getComments()) {
            if (c.context.equals(context())) {
                return false;
            }
        }
        return true;
    }

    public void deleteAllCommentary() {
        for (OlapServer.Comment c : server.getComments()) {
            if (c.context.equals(context())) {
                server.removeComment(c);
            }
        }
    }

    public void deleteCommentaryBefore(Date cutoff, IProgress progress) {
        for (OlapServer.Comment c : server.getComments()) {
            if (c.context.equals(context()) && c.time < cutoff.getTime()) {
                server.removeComment(c);
            }
        }
    }

    /** Copies the context's comments into another application's context. */
    public void copyAllCommentary(String toApplicationId, IProgress progress) {
        for (OlapServer.Comment c : server.getComments()) {
            if (c.context.equals(context())) {
                server.addComment(toApplicationId, c.dimension, c.member, c.author, c.text, c.attachmentName, c.attachment);
            }
        }
    }
}
