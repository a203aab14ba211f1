// Stand-in for the planning engine SDK's level of a hierarchy (com.norbevia.planning.api.interfaces.model).
package com.norbevia.planning.api.interfaces.model;

import java.util.List;

public interface ILevelRead {
    List<IMemberRead> getMembers();
}
