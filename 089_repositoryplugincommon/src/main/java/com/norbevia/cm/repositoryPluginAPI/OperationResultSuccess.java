/*
 * A successful outcome: isSuccess is always true, hasMessage always false, and getMessage always
 * null.
 */
package com.norbevia.cm.repositoryPluginAPI;

/** A successful operation, without a message. */
public class OperationResultSuccess implements OperationResult {

    public boolean isSuccess() {
        return true;
    }

    public boolean hasMessage() {
        return false;
    }

    public RepositoryMessage getMessage() {
        return null;
    }
}
