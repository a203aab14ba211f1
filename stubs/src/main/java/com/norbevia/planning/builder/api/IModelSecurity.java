// Stand-in for the planning engine SDK's security of a model (com.norbevia.planning.builder.api).
package com.norbevia.planning.builder.api;

import com.norbevia.planning.api.interfaces.model.ICubeRead;
import com.norbevia.planning.data.client.User;

import java.util.List;

public interface IModelSecurity {
    /** The cube security cube (}CubeSecurity). */
    ICubeRead getCubeSecurity();

    /** The dimension security cube (}DimensionSecurity). */
    ICubeRead getDimensionSecurity();

    /** The groups of the current user that administer users (ADMIN). */
    List<String> getUserAdminGroups();

    /** The CAM groups mapped to a server group. */
    String[] listGroupCAMGroups(String group);

    User getCurrentUser();

    /** Whether the current user administers the server. */
    boolean canAdminister();

    /** Whether the current user administers the server (refreshing the security first when asked). */
    boolean canAdminister(boolean refresh);

    List<com.norbevia.planning.data.client.Group> getGroups();

    List<User> getUsers();

    void refresh();
}
