// Stand-in for the REST connector SDK: runs a driver's configuration portal on its own:
// --driver <class> [--url <jdbc url>] [--port <n>] [--options <json>] [--odbc] [--timeout <seconds>].
package com.ibm.norbevia.autorestphoenix.sql.server;

import com.ibm.norbevia.autorestphoenix.api.PhoenixDriver;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.ibm.norbevia.autorestphoenix.portal.PortalServer;
import com.ibm.norbevia.autorestphoenix.sql.DriverUtil;

public class Server
{
    public static void main(String[] args) throws Exception
    {
        String driverClass = null, url = "", options = "{}";
        int port = 0, timeout = 600;
        boolean odbc = false;
        for (int i = 0; i < args.length; i++)
            switch (args[i]) {
            case "--driver": driverClass = args[++i]; break;
            case "--url": url = args[++i]; break;
            case "--port": port = Integer.parseInt(args[++i]); break;
            case "--options": options = args[++i]; break;
            case "--timeout": timeout = Integer.parseInt(args[++i]); break;
            case "--odbc": odbc = true; break;
            default: throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        if (driverClass == null)
            throw new IllegalArgumentException("--driver <class> is needed");
        PhoenixDriver driver = (PhoenixDriver)DriverUtil.registerDriver(null, driverClass);
        PortalServer server = new PortalServer(driver, url, odbc, JsonUtil.MAPPER.readTree(options), port, timeout);
        server.start();
        System.out.println("Portal at http://localhost:" + server.getPort() + "/");
        server.join();
    }
}
