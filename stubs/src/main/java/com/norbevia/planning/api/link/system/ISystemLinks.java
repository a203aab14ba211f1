// Stand-in for the planning engine SDK's processes of a model (com.norbevia.planning.api.link.system).
package com.norbevia.planning.api.link.system;

import com.norbevia.planning.data.model.identifiers.LinkID;

public interface ISystemLinks {
    /** The process, or null when the server has none of that name. */
    ISystemLink get(LinkID id);
}
