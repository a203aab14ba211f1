// Stand-in for the planning engine SDK's commentary properties (com.norbevia.planning.data.commentary).
package com.norbevia.planning.data.commentary;

import com.norbevia.planning.data.client.User;

public class CommentaryProperties {
    private final User author;
    private final CommentaryTime date;
    private final CommentaryLevel level;
    private final String attachmentName;
    private final int attachmentSize;

    public CommentaryProperties(User author, CommentaryTime date, CommentaryLevel level, String attachmentName, int attachmentSize) {
        this.author = author;
        this.date = date;
        this.level = level;
        this.attachmentName = attachmentName;
        this.attachmentSize = attachmentSize;
    }

    public User getAuthor() {
        return author;
    }

    public CommentaryTime getDate() {
        return date;
    }

    public CommentaryLevel getCommentaryLevel() {
        return level;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public int getAttachmentSize() {
        return attachmentSize;
    }
}
