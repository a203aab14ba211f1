// Stand-in for the planning engine SDK's commentary summary (com.norbevia.planning.data.commentary).
package com.norbevia.planning.data.commentary;

import com.norbevia.planning.data.client.User;

/** How many comments an element has and who changed them last, when. */
public class CommentarySummary {
    private final String id;
    private final int total;
    private final CommentaryTime lastChangeDate;
    private final User lastChangeUser;

    public CommentarySummary(String id, int total, CommentaryTime lastChangeDate, User lastChangeUser) {
        this.id = id;
        this.total = total;
        this.lastChangeDate = lastChangeDate;
        this.lastChangeUser = lastChangeUser;
    }

    public String getID() {
        return id;
    }

    public int getTotalNumberOfComments() {
        return total;
    }

    public CommentaryTime getLastChangeDate() {
        return lastChangeDate;
    }

    public User getLastChangeUser() {
        return lastChangeUser;
    }
}
