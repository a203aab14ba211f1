package com.norbevia.cm.repositoryPluginAPI;

import com.norbevia.cmutils.messages.Message;

/** A message that a repository operation reports with its result. */
public class RepositoryMessage {

    private final Message message;

    public RepositoryMessage(Message message) {
        this.message = message;
    }

    public Message message() {
        return message;
    }
}
