// Stands in for the database server that the audit extension's 'derby' type connects to: Derby's network server, run in the web application's process.
package stubs.derby;

import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Starts Derby's network server on localhost when the web application starts and stops it with it.
 * Context parameters: derby.port (default 1527) and derby.home, the folder of the databases
 * (default derby under java.io.tmpdir); Derby's own system properties derby.drda.portNumber and
 * derby.system.home, where set, come first.
 */
public class DerbyNetworkServerListener implements ServletContextListener {

    private NetworkServerControl server;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        ServletContext ctx = event.getServletContext();
        String port = System.getProperty("derby.drda.portNumber", ctx.getInitParameter("derby.port"));
        String home = System.getProperty("derby.system.home", ctx.getInitParameter("derby.home"));
        if (home == null || home.isEmpty()) {
            home = new File(System.getProperty("java.io.tmpdir"), "derby").getPath();
        }
        new File(home).mkdirs();
        System.setProperty("derby.system.home", home);
        try {
            server = new NetworkServerControl(InetAddress.getByName("localhost"),
                    port == null || port.isEmpty() ? NetworkServerControl.DEFAULT_PORTNUMBER : Integer.parseInt(port));
            server.start(new PrintWriter(System.out, true));
            for (int i = 0; i < 100; i++) {
                try {
                    server.ping();
                    return;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            ctx.log("Derby network server did not answer on port " + port);
        } catch (Exception e) {
            ctx.log("Derby network server not started", e);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        if (server != null) {
            try {
                server.shutdown();
            } catch (Exception e) {
                event.getServletContext().log("Derby network server shutdown", e);
            }
        }
    }
}
