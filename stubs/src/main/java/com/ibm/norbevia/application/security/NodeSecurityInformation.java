// Stand-in for the planning application model library's right of a group on a node (com.ibm.norbevia.application.security).
package com.ibm.norbevia.application.security;

/**
 * A group's (user's) right on an approval node, with how many levels below it the group may view
 * and review (DEPTH_NONE: none, DEPTH_ALL: all).
 */
public class NodeSecurityInformation {
    public static final int DEPTH_NONE = 0;
    public static final int DEPTH_ALL = Integer.MAX_VALUE;

    private final String nodeId;
    private final String userId;
    private final Rights userRights;
    private final int reviewDepth;
    private final int viewDepth;

    public NodeSecurityInformation(String nodeId, String userId, Rights rights) {
        this(nodeId, userId, rights, DEPTH_NONE, DEPTH_NONE);
    }

    public NodeSecurityInformation(String nodeId, String userId, Rights rights, int reviewDepth, int viewDepth) {
        this.nodeId = nodeId;
        this.userId = userId;
        this.userRights = rights;
        this.reviewDepth = reviewDepth;
        this.viewDepth = viewDepth;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getUserId() {
        return userId;
    }

    public Rights getUserRights() {
        return userRights;
    }

    public int getReviewDepth() {
        return reviewDepth;
    }

    public int getViewDepth() {
        return viewDepth;
    }
}
