// Stand-in for the planning engine SDK's user group (com.norbevia.planning.data.client).
package com.norbevia.planning.data.client;

public class Group {
    private final String id;
    private final String displayName;

    public Group(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
