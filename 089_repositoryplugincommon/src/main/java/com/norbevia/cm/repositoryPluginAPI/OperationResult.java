package com.norbevia.cm.repositoryPluginAPI;

/** The outcome of a write or another repository operation. */
public interface OperationResult {
    boolean isSuccess();

    /**
     * Whether getMessage returns a message.
     */
    boolean hasMessage();

    /** The message about the outcome, or null. */
    RepositoryMessage getMessage();
}
