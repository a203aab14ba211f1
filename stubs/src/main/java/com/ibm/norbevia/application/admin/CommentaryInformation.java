// Stand-in for the planning application model library's annotation settings (com.ibm.norbevia.application.admin).
package com.ibm.norbevia.application.admin;

/** What annotations allow: attachment extensions, size and number, and the actions that start one. */
public class CommentaryInformation {
    private final String[] attachmentExtensions;
    private final int maximumAttachmentSize;
    private final int maximumAttachmentNumber;
    private final String[] initiateOn;

    public CommentaryInformation(String[] attachmentExtensions, int maximumAttachmentSize, int maximumAttachmentNumber,
            String[] initiateOn) {
        this.attachmentExtensions = attachmentExtensions;
        this.maximumAttachmentSize = maximumAttachmentSize;
        this.maximumAttachmentNumber = maximumAttachmentNumber;
        this.initiateOn = initiateOn;
    }

    public String[] getAttachmentExtensions() {
        return attachmentExtensions;
    }

    public int getMaximumAttachmentSize() {
        return maximumAttachmentSize;
    }

    public int getMaximumAttachmentNumber() {
        return maximumAttachmentNumber;
    }

    public String[] getInitiateOn() {
        return initiateOn;
    }
}
