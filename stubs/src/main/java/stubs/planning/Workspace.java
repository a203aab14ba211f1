// Stand-in for the planning engine SDK's model editor (IWorkspace) over an OlapServer.
package stubs.planning;

import com.norbevia.planning.api.interfaces.model.ICubeRead;
import com.norbevia.planning.api.interfaces.model.IDimensionRead;
import com.norbevia.planning.builder.api.IBlobEdit;
import com.norbevia.planning.builder.api.ICubeEdit;
import com.norbevia.planning.builder.api.IModelSecurity;
import com.norbevia.planning.builder.api.IWorkspace;
import com.norbevia.planning.data.client.User;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.identifiers.BlobID;
import com.norbevia.planning.data.model.identifiers.CubeID;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.ElementID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The user's editor of a server's model: blobs, cubes, dimensions and security. */
public class Workspace implements IWorkspace {
    private final OlapServer server;
    private final String user;

    public Workspace(OlapServer server, String user) {
        this.server = server;
        this.user = user;
    }

    public OlapServer server() {
        return server;
    }

    public IBlobEdit getBlobEdit(final BlobID id) {
        if (server.getBlob(id.getGuid()) == null) {
            return null;
        }
        return new IBlobEdit() {
            private ByteArrayOutputStream edit;

            public BlobID getElementID() {
                return id;
            }

            public long getSize() {
                byte[] b = server.getBlob(id.getGuid());
                return b == null ? 0 : b.length;
            }

            public InputStream getInputStream() {
                byte[] b = server.getBlob(id.getGuid());
                return new ByteArrayInputStream(b == null ? new byte[0] : b);
            }

            public InputStream getInputStream(int bufferSize) {
                return getInputStream();
            }

            public void beginEdit() {
                edit = new ByteArrayOutputStream();
            }

            /** The new content (an edit is begun when none is). */
            public OutputStream getOutputStream() {
                if (edit == null) {
                    beginEdit();
                }
                return edit;
            }

            public void save() {
                if (edit != null) {
                    server.putBlob(id.getGuid(), edit.toByteArray());
                    edit = null;
                }
            }
        };
    }

    public IBlobEdit createBlob(DisplayStrings names) {
        server.putBlob(names.getInvariantName(), new byte[0]);
        return getBlobEdit(new BlobID(names.getInvariantName()));
    }

    /** Removes the blob, cube or dimension of that id. */
    public void remove(ElementID id) {
        if (id instanceof BlobID) {
            server.removeBlob(id.getGuid());
        } else if (id instanceof CubeID) {
            server.removeCube(id.getGuid());
        } else if (id instanceof DimensionID) {
            server.removeDimension(id.getGuid());
        } else {
            throw new IllegalArgumentException("cannot remove " + id);
        }
    }

    public ICubeRead getCube(CubeID id) {
        return Reads.cube(server, id.getGuid());
    }

    public ICubeEdit getCubeEdit(CubeID id) {
        return Reads.cube(server, id.getGuid());
    }

    public IDimensionRead getDimension(DimensionID id) {
        return Reads.dimension(server, id.getGuid());
    }

    public IModelSecurity getModelSecurity() {
        return new IModelSecurity() {
            public ICubeRead getCubeSecurity() {
                return Reads.cube(server, "}CubeSecurity");
            }

            public ICubeRead getDimensionSecurity() {
                return Reads.cube(server, "}DimensionSecurity");
            }

            public List<String> getUserAdminGroups() {
                List<String> out = new ArrayList<String>();
                for (String g : server.getGroupsOf(user)) {
                    if (g.equalsIgnoreCase(OlapServer.ADMIN_GROUP)) {
                        out.add(g);
                    }
                }
                return out;
            }

            /** The CAM groups mapped to the group: its "CAMGroups" attribute in }Groups, separated by "|". */
            public String[] listGroupCAMGroups(String group) {
                OlapServer.Dim d = server.findDimension("}Groups");
                String v = d == null ? null : d.getAttribute(group, "CAMGroups");
                return v == null || v.isEmpty() ? new String[0] : v.split("\\|");
            }

            public boolean canAdminister() {
                return server.isAdmin(user);
            }

            public boolean canAdminister(boolean refresh) {
                return server.isAdmin(user);
            }

            public List<com.norbevia.planning.data.client.Group> getGroups() {
                List<com.norbevia.planning.data.client.Group> out = new ArrayList<com.norbevia.planning.data.client.Group>();
                for (String g : server.getGroups()) {
                    out.add(new com.norbevia.planning.data.client.Group(g, g));
                }
                return out;
            }

            public User getCurrentUser() {
                return new User(user, user);
            }

            public List<User> getUsers() {
                List<User> out = new ArrayList<User>();
                for (String u : server.getUsers()) {
                    out.add(new User(u, u));
                }
                return out;
            }

            public void refresh() {
            }
        };
    }
}
