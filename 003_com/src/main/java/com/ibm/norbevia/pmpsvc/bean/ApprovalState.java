package com.ibm.norbevia.pmpsvc.bean;

/**
 * Immutable System model of the approval state of a node in an application
 * 
 */
public final class ApprovalState {

    /**
     * The long and string dates are separate values for the same moments. Nothing here keeps them
     * in agreement.
     */
    private String _strId;
    private String _strState;
    private String _strStateChangeUser;
    private String _strStateChangeDate;
    private String _strDataChangeUser;
    private String _strDataChangeDate;
    private String _strOwner;
    private String _strOwnershipNodeId;
    /**
     * The owner and reviewer arrays are stored and returned by reference, so the object is only as
     * immutable as the arrays its callers pass in.
     */
    private String[] _strOwners;
    private String[] _strReviewers;
    private long _lStateChangeDate;
    private long _lDataChangeDate;
    private boolean _bViewed;
    private boolean _bSaved;
    private boolean _bReviewed;
    private boolean _bBeingEdited;
    private boolean _bOffline;
    private boolean _bIsOwner;
    private boolean _canCommitNow;
    private boolean _canRejectNow;
    private boolean _canSubmitNow;
    private boolean _canTakeOwnershipNow;
    private boolean _canSubmitLeafChildrenNow;
    private boolean _canAnnotateNow;
    private boolean _canReleaseNow;
    private boolean _canOfflineNow;

    /**
     * Initializes a new instance of the <code>ApprovalState</code> class.
     * 
     * @param strId
     *            The identifier of the node the <code>ApprovalState</code> is associated with.
     * @param bViewed
     *            A value that indicates whether or not the node has been viewed.
     * @param bSaved
     *            A value that indicates whether or not the node has been saved.
     * @param bReviewed
     *            A value that indicates whether or not the node has been reviewed.
     * @param bBeingEdited
     *            A value that indicates whether or not the node is being edited.
     * @param bOffline
     *            A value that indicates whether or not the user has taken the node offline.
     * @param bIsOwner
     *            A value that indicates whether or not the node is owned by the current user.
     * @param strOwner
     *            The user ID of the owner of the node.
     * @param strOwnershipNodeId
     *            The ID of the ancestor node that confers ownership of this node.
     * @param strState
     *            The current state of the node.
     * @param strStateChangeUser
     *            The ID of the user that caused the node's current state.
     * @param lStateChangeDate
     *            The time that the node's state changed.
     * @param strStateChangeDate
     *            The time that the node's state changed.
     * @param strDataChangeUser
     *            The ID of the user that last changed the node.
     * @param lDataChangeDate
     *            The time that the node was last changed.
     * @param strDataChangeDate
     *            The time that the node was last changed.
     * @param strOwners
     *            The node's owners.
     * @param strReviewers
     *            The node's reviewers
     * @param nowActions
     *            The actions a user can perform on the node.
     */
    public ApprovalState(String strId, boolean bViewed, boolean bSaved, boolean bReviewed, boolean bBeingEdited, boolean bOffline, boolean bIsOwner, String strOwner, String strOwnershipNodeId, String strState, String strStateChangeUser, long lStateChangeDate,
            String strStateChangeDate, String strDataChangeUser, long lDataChangeDate, String strDataChangeDate, String[] strOwners, String[] strReviewers, boolean[] nowActions) {

        this._strId = strId;
        this._bViewed = bViewed;
        this._bSaved = bSaved;
        this._bReviewed = bReviewed;
        this._bBeingEdited = bBeingEdited;
        this._bOffline = bOffline;
        this._bIsOwner = bIsOwner;
        this._strOwner = strOwner;
        this._strOwnershipNodeId = strOwnershipNodeId;
        this._strState = strState;
        this._strStateChangeUser = strStateChangeUser;
        this._lStateChangeDate = lStateChangeDate;
        this._strStateChangeDate = strStateChangeDate;
        this._strDataChangeUser = strDataChangeUser;
        this._lDataChangeDate = lDataChangeDate;
        this._strDataChangeDate = strDataChangeDate;
        this._strOwners = strOwners;
        this._strReviewers = strReviewers;

        // With null actions, every now-permission is false except offline. A non-null array needs
        // at least 7 entries, in the order reject, submit, take ownership, submit leaf children,
        // commit, annotate, release, or it throws.
        if (nowActions == null) {
            this._canRejectNow = false;
            this._canSubmitNow = false;
            this._canTakeOwnershipNow = false;
            this._canSubmitLeafChildrenNow = false;
            this._canCommitNow = false;
            this._canAnnotateNow = false;
            this._canReleaseNow = false;
        } else {
            this._canRejectNow = nowActions[0];
            this._canSubmitNow = nowActions[1];
            this._canTakeOwnershipNow = nowActions[2];
            this._canSubmitLeafChildrenNow = nowActions[3];
            this._canCommitNow = nowActions[4];
            this._canAnnotateNow = nowActions[5];
            this._canReleaseNow = nowActions[6];
        }

        // taking a node offline is always allowed here.
        this._canOfflineNow = true;
    }

    /**
     * @return The node's ID.
     */
    public String getId() {
        return this._strId;
    }

    /**
     * @return True if the node has been viewed, false otherwise.
     */
    public boolean isViewed() {
        return this._bViewed;
    }

    /**
     * @return True if the node has been saved, false otherwise.
     */
    public boolean isSaved() {
        return this._bSaved;
    }

    /**
     * @return True if the node has been reviewed, false otherwise.
     */
    public boolean isReviewed() {
        return this._bReviewed;
    }

    /**
     * @return True if the node is being edited, false otherwise.
     */
    public boolean isBeingEdited() {
        return this._bBeingEdited;
    }

    /**
     * @return True if the node is taken offline, false otherwise.
     */
    public boolean isOffline() {
        return this._bOffline;
    }

    /**
     * @return True if the node is owned by the user, false otherwise.
     */
    public boolean isOwnedByUser() {
        return this._bIsOwner;
    }

    /**
     * @return The ID of the node's owner.
     */
    public String getOwner() {
        return this._strOwner;
    }

    /**
     * @return The ID of the ancestor node that confers ownership of this node.
     */
    public String getOwnershipNodeId() {
        return this._strOwnershipNodeId;
    }

    /**
     * @return A list of owners of the node.
     */
    public String[] getOwners() {
        return this._strOwners;
    }

    /**
     * @return A list of reviewers of the node.
     */
    public String[] getReviewers() {
        return this._strReviewers;
    }

    /**
     * @return The current state
     */
    public String getState() {
        return this._strState;
    }

    /**
     * @return The ID of the user who last changed the state
     */
    public String getStateChangeUser() {
        return this._strStateChangeUser;
    }

    /**
     * @return The time when the state was last changed
     */
    public long getStateChangeDate() {
        return this._lStateChangeDate;
    }

    /**
     * @return The formatted string representation of the date when the state was last changed
     */
    public String getFmtStateChangeDate() {
        return this._strStateChangeDate;
    }

    /**
     * @return The ID of the user who last changed the node's data
     */
    public String getDataChangeUser() {
        return this._strDataChangeUser;
    }

    /**
     * @return The time when the data was last changed
     */
    public long getDataChangeDate() {
        return this._lDataChangeDate;
    }

    /**
     * @return The formatted string representation of the date when the data was last changed
     */
    public String getFmtDataChangeDate() {
        return this._strDataChangeDate;
    }

    /**
     * @return True if the node can be committed, false otherwise.
     */
    public boolean getCanCommitNow() {
        return this._canCommitNow;
    }

    /**
     * @return True if the node can be rejected, false otherwise.
     */
    public boolean getCanRejectNow() {
        return this._canRejectNow;
    }

    /**
     * @return True if the node can be submitted, false otherwise.
     */
    public boolean getCanSubmitNow() {
        return this._canSubmitNow;
    }

    /**
     * @return True if the node can have its ownership taken, false otherwise.
     */
    public boolean getCanTakeOwnershipNow() {
        return this._canTakeOwnershipNow;
    }

    /**
     * @return True if the node's leaf children can be submitted, false otherwise.
     */
    public boolean getCanSubmitLeafChildrenNow() {
        return this._canSubmitLeafChildrenNow;
    }

    /**
     * @return True if the node can be annotated, false otherwise.
     */
    public boolean getCanAnnotateNow() {
        return this._canAnnotateNow;
    }

    /**
     * @return True if the node ownership can be released
     */
    public boolean getCanReleaseNow() {
        return this._canReleaseNow;
    }

    /**
     * @return True if the node can be sent off line
     */
    public boolean getCanOfflineNow() {
        return this._canOfflineNow;
    }
}
