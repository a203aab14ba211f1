// Stand-in for the planning engine SDK's sandboxes (com.norbevia.planning.application.api).
package com.norbevia.planning.application.api;

import java.util.List;

/** The sandboxes (persisted edit sessions) of a user on a node. */
public interface IDataSave {
    /** Whether the server allows sandboxes. */
    boolean isEnabled();

    List<String> listPersistedSessions();

    void startEditSession(String sessionName);

    void deleteSession(String sessionName);

    void save();

    void dispose();
}
