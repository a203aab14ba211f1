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
 * "user:password" or "user:password:group,group"; # starts a comment.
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

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    }
}
