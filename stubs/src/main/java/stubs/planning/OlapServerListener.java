// Stand-in for the planning (OLAP) servers that the planning service connects to: starts them in this JVM.
package stubs.planning;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Creates the planning servers of the file named by the context parameter "planning.servers" (a
 * path relative to the working folder): one line per server, "adminHost:server", then its users as
 * "user:password" or "user:password:group,group"; # starts a comment. A line
 * "adminHost:server dimension NAME member parent/child..." gives the server (named on an earlier
 * line) a dimension, whose members in that order are its subset "all"; a line
 * "adminHost:server cube NAME dim,dim..." a cube.
 */
public class OlapServerListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        String file = sce.getServletContext().getInitParameter("planning.servers");
        if (file == null || !new File(file).isFile()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                int i = parts[0].lastIndexOf(':');
                if (parts.length > 2 && (parts[1].equals("dimension") || parts[1].equals("cube"))) {
                    model(OlapServer.find(parts[0].substring(0, i), parts[0].substring(i + 1)), parts);
                    continue;
                }
                OlapServer server = OlapServer.create(parts[0].substring(0, i), parts[0].substring(i + 1));
                for (int p = 1; p < parts.length; p++) {
                    String[] user = parts[p].split(":", 3);
                    server.addUser(user[0], user[1], user.length > 2 ? user[2].split(",") : new String[0]);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the planning servers of " + file, e);
        }
    }

    /** "dimension NAME member parent/child..." (its members also form the subset "all"), or "cube NAME dim,dim...". */
    private static void model(OlapServer server, String[] parts) {
        if (parts[1].equals("cube")) {
            server.cube(parts[2], parts[3].split(","));
            return;
        }
        OlapServer.Dim dim = server.dimension(parts[2]);
        for (int p = 3; p < parts.length; p++) {
            String[] pc = parts[p].split("/", 2);
            dim.addMember(pc[0], null);
            if (pc.length > 1) {
                dim.addMember(pc[1], pc[0]);
            }
        }
        dim.setSubset("all", dim.getMembers());
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    }
}
