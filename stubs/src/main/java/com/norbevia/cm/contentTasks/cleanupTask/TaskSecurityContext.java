// Stand-in for the content manager's internals (content tasks): the permissions a task's queries ask for.
package com.norbevia.cm.contentTasks.cleanupTask;

public class TaskSecurityContext {
    private final int permissions;

    public TaskSecurityContext(int permissions) {
        this.permissions = permissions;
    }

    public int getPermissions() {
        return permissions;
    }
}
