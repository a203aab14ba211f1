package com.ibm.norbevia.cm.repositoryService;

import com.ibm.norbevia.cm.archiving.ArchivalExample;
import com.norbevia.cm.store.CMStore;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.DataSource;
import com.norbevia.developer.schemas.bibus._3.DataSourceConnection;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.Report;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.bibus.BiServer;
import stubs.bibus.ContentManagerRepositoryRoute;
import stubs.bibus.ContentManagerRestRoute;

/**
 * The content manager's part for the repository service under {@code mvn jetty:run}: the BI server
 * stand-in on a port (default 9300, the install's contentManager) with the routes the service asks,
 * the account LDAP admin/apple, the report /content/folder[@name='Sales']/report[@name='Revenue'] and
 * the data source "Archive" whose connection is the file-system repository on the alias root
 * "archive" (the install's aliasRoots: /tmp/norbevia-archive). A new output of the report is
 * archived there through the archival task; then it prints a passport and the service's URLs.
 * Args: [port [archive folder]].
 */
public class RepositoryServiceExample {

    public static void main(String[] args) throws Exception {
        // The arguments are the port and then the archive folder, and both are optional.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9300;
        Path archive = Paths.get(args.length > 1 ? args[1] : "/tmp/norbevia-archive");
        // The folder is created if it is missing, and its absolute path becomes the alias root.
        Files.createDirectories(archive);
        ArchivalExample.configureAliasRoot(archive.toAbsolutePath());

        BiServer bi = new BiServer();
        String root = bi.listen(port);
        bi.addAccount("LDAP", "admin", "apple");
        bi.addRoute(ContentManagerRestRoute.PREFIX, new ContentManagerRestRoute());
        // Adds the route the repository service uses to reach the content manager.
        ContentManagerRepositoryRoute.addTo(bi);
        add(bi, "/content", new Folder(), "Sales");
        add(bi, "/content/folder[@name='Sales']", new Report(), "Revenue");
        // The data source "Archive" has one connection whose string is the file-system connection.
        // Its store ID is the service's sid.
        add(bi, "/configuration", new DataSource(), "Archive");
        DataSourceConnection connection = new DataSourceConnection();
        connection.setConnectionString(new StringProp(ArchivalExample.FS_CONNECTION));
        add(bi, "/configuration/dataSource[@name='Archive']", connection, "Archive");
        String report = storeID(bi, "/content/folder[@name='Sales']/report[@name='Revenue']");
        String dataSource = storeID(bi, "/configuration/dataSource[@name='Archive']");

        CMStore store = new CMStore();
        // The version is created under the report's store ID from this server, so the archived
        // output is found by that ID.
        ArchivalExample.addOutput(store, ArchivalExample.sampleVersion(store, report), "iO0000000000000000000000000000001",
                "region,total\nnorth,10\nsouth,7\n");
        // This must be the same output ID as the one added above.
        ArchivalExample.archiveNewOutput(store, "iO0000000000000000000000000000001");

        Norbevia10ClientBase client = new Norbevia10ClientBase();
        client.init("LDAP", "admin", "apple", root + "p2pd/servlet/dispatch");
        System.out.println("passport: " + client.getCamPassport());
        // sid is the data source's store ID and rid is the report's store ID. The host and port
        // are where jetty:run serves the web application.
        System.out.println("versions: http://localhost:8080/servlet/dispatch/repository/sid/" + dataSource + "/rid/" + report);
    }

    /**
     * Unlike the test helpers, this sets no creation time.
     */
    private static void add(BiServer bi, String parent, BaseClass object, String name) throws Exception {
        object.setDefaultName(new TokenProp(name));
        bi.contentStore().add(parent, null, new BaseClass[] {object}, null);
    }

    /**
     * Only the first match of the search path is used.
     */
    private static String storeID(BiServer bi, String searchPath) throws Exception {
        return bi.contentStore().query(searchPath, null, new PropEnum[] {PropEnum.storeID}, null)[0].getStoreID().getValue().get_value();
    }
}
