// Stand-in for the planning engine SDK's commentary of a model (com.norbevia.planning.api.interfaces.commentary).
package com.norbevia.planning.api.interfaces.commentary;

import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.utils.progress.IProgress;

import java.util.Date;

/** All the comments of a model, in the context of one application at a time. */
public interface IAllCommentary {
    void initializeCommentary();

    void setCommentaryContext(String applicationId);

    IModelElementCommentary<MemberID> getMemberCommentary(DimensionID dimension);

    IModelElementCommentary<MemberID> getApplicationCommentary(String applicationId);

    boolean isEmpty();

    void deleteAllCommentary();

    void deleteCommentaryBefore(Date cutoff, IProgress progress);

    void copyAllCommentary(String toApplicationId, IProgress progress);
}
