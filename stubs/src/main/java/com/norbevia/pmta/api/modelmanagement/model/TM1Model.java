// Stand-in for the planning engine SDK's model of a server (com.norbevia.pmta.api.modelmanagement.model).
package com.norbevia.pmta.api.modelmanagement.model;

import com.norbevia.planning.api.interfaces.commentary.IAllCommentary;
import com.norbevia.planning.api.interfaces.model.ICubeRead;
import com.norbevia.planning.api.interfaces.model.IDimensionRead;
import com.norbevia.planning.api.interfaces.model.IModelRead;
import com.norbevia.planning.api.interfaces.query.IQuery;
import com.norbevia.planning.api.link.system.ISystemLink;
import com.norbevia.planning.data.model.identifiers.CubeID;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.LinkID;
import com.norbevia.planning.data.model.identifiers.QueryID;
import com.norbevia.pmta.api.modelmanagement.links.system.TM1SystemLink;

import stubs.planning.Commentaries;
import stubs.planning.OlapServer;
import stubs.planning.Reads;

/** A server's model as a user reads it: dimensions, cubes, views, comments and processes. */
public class TM1Model implements IModelRead {
    private final OlapServer server;
    private final String user;
    private final Commentaries commentaries;

    public TM1Model(OlapServer server, String user) {
        this.server = server;
        this.user = user;
        this.commentaries = new Commentaries(server, user);
    }

    /** The server this model is of. */
    public OlapServer olapServer() {
        return server;
    }

    public IDimensionRead getDimension(DimensionID id) {
        return Reads.dimension(server, id.getGuid());
    }

    public ICubeRead getCube(CubeID id) {
        return Reads.cube(server, id.getGuid());
    }

    /** The view "cube/view" (or a cube's default view by the cube's name), or null. */
    public IQuery getQuery(QueryID id) {
        String name = id.getGuid();
        int slash = name.indexOf('/');
        final String cube = slash < 0 ? name : name.substring(0, slash);
        OlapServer.Cube c = server.findCube(cube);
        if (c == null || (slash >= 0 && c.getView(name.substring(slash + 1)) == null)) {
            return null;
        }
        return new IQuery() {
            public ICubeRead getCube() {
                return Reads.cube(server, cube);
            }
        };
    }

    public IAllCommentary getModelCommentary() {
        return commentaries;
    }

    public void refreshBlobs() {
    }

    /** A new process of that name (saved on the server by its save()). */
    public TM1SystemLink createSystemLink(LinkID id) {
        return new TM1SystemLink(server, user, id.getGuid());
    }

    public void remove(ISystemLink link) {
        server.removeProcess(((TM1SystemLink) link).getName());
    }
}
