// Stand-in for the planning engine SDK's annotation with an attached file (com.norbevia.planning.data.commentary).
package com.norbevia.planning.data.commentary;

public class AttachmentCommentaryValue extends CommentaryValue {
    private final String attachmentName;
    private final int attachmentSize;
    private final byte[] content;

    public AttachmentCommentaryValue(String text, String attachmentName, int attachmentSize, byte[] content) {
        super(text);
        this.attachmentName = attachmentName;
        this.attachmentSize = attachmentSize;
        this.content = content.clone();
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public int getAttachmentSize() {
        return attachmentSize;
    }

    public byte[] getContent() {
        return content.clone();
    }
}
