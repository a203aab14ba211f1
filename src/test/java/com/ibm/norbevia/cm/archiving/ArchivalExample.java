package com.ibm.norbevia.cm.archiving;

import com.ibm.norbevia.cm.notification.observers.ArchiveOutputObserver;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskExectutionContext;
import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskReporterHandler;
import com.norbevia.cm.notification.Notification;
import com.norbevia.cm.properties.CMObjectClass;
import com.norbevia.cm.properties.CMProperty;
import com.norbevia.cm.queues.CMQueueManager;
import com.norbevia.cm.server.CMExecutionContext;
import com.norbevia.cm.store.CMStore;
import com.norbevia.cm.util.ArchivingUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The content manager's part around the archival task: a new output is announced to the
 * ArchiveOutputObserver, which queues it for archiving; the background task then runs the
 * ArchivalTaskAction on each queued item. {@code main <alias root folder>} archives one CSV output
 * of a report whose repository rule names the file-system data source "Archive".
 */
public class ArchivalExample {

    /** The connection string of a file-system repository on the alias root "archive". */
    public static final String FS_CONNECTION = ";LOCAL;FS;URL=fs:archive;DRIVER_NAME=com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchivePlugin";

    /** Names the folder as the alias root "archive" of the file-system repositories. */
    public static void configureAliasRoot(Path folder) throws Exception {
        // The element path is queryResult/item/aliasRoots/value/item, holding the alias name and
        // its URIs.
        Element result = DocumentHelper.createElement("queryResult");
        Element item = result.addElement("item").addElement("aliasRoots").addElement("value").addElement("item");
        item.addElement("name").setText("archive");
        item.addElement("unixURI").setText(folder.toUri().toString());
        // The same file URI serves as both the Unix and the Windows root.
        item.addElement("windowsURI").setText(folder.toUri().toString());
        CCLConfigurationFactory.getInstance().init(result);
    }

    /** A store with the data source connection "Archive" and a report (repository rule "Archive") with one version. */
    public static CMStore.Item sampleVersion(CMStore store) {
        return sampleVersion(store, "iR0000000000000000000000000000001");
    }

    /** The same, the report having that store ID. */
    public static CMStore.Item sampleVersion(CMStore store, String reportStoreID) {
        // Its name "Archive" must equal the report's REPOSITORY_RULE below. That is how the
        // report's outputs are tied to this file-system data source.
        store.add("iDS000000000000000000000000000001", "Archive", CMObjectClass.DATA_SOURCE_CONNECTION, null, 0)
                .set(CMProperty.CONNECTION_STRING, FS_CONNECTION);
        CMStore.Item folder = store.add("iF0000000000000000000000000000001", "Sales", CMObjectClass.FOLDER, null, 0);
        CMStore.Item report = store.add(reportStoreID, "Revenue", CMObjectClass.REPORT, folder, 0)
                .set(CMProperty.REPOSITORY_RULE, "Archive");
        return store.add("iV0000000000000000000000000000001", "version", CMObjectClass.REPORT_VERSION, report, 0);
    }

    /** Adds a CSV output to a version. */
    public static CMStore.Item addOutput(CMStore store, CMStore.Item version, String storeID, String csv) {
        return store.add(storeID, "output", CMObjectClass.OUTPUT, version, 0).set(CMProperty.FORMAT, "CSV")
                .set(CMProperty.LOCALE, "en-us").set(CMProperty.DATA_TYPE, "text/csv")
                .setData(csv.getBytes(StandardCharsets.UTF_8));
    }

    /** Announces an added output (with an archiving trigger) and runs the archive queue's task. */
    public static void archiveNewOutput(CMStore store, String storeID) throws Exception {
        CMExecutionContext context = new CMExecutionContext(true, store);
        // The context is cleared in the finally block so it does not outlive this call, even when
        // archiving throws.
        CMExecutionContext.set(context);
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(ArchivingUtil.ACTION, "add");
            params.put(ArchivingUtil.ARCHIVING_TRIGGER, "new output");
            // The observer only queues the output; nothing is archived until runArchiveTask()
            // takes the queue.
            new ArchiveOutputObserver().addNotification(new Notification(storeID, context, params));
            runArchiveTask(context);
        } finally {
            CMExecutionContext.set(null);
        }
    }

    private static void runArchiveTask(final CMExecutionContext context) throws Exception {
        // The reporter is named after the queue "archive" that the task takes below.
        final IBackgroundTaskReporterHandler reporter = new ArchivalTaskReporterHandler("archive", null);
        IBackgroundTaskExectutionContext taskContext = new IBackgroundTaskExectutionContext() {
            public CMExecutionContext getCMExecutionContext() {
                return context;
            }

            public IBackgroundTaskReporterHandler getReporterHandler() {
                return reporter;
            }
        };
        ArchivalTaskAction action = new ArchivalTaskAction();
        // The action is initialized and set up once before any item. tearDown() runs even if an
        // item throws.
        action.initialize(taskContext, null);
        action.setupExecute(taskContext);
        try {
            for (String item : CMQueueManager.getManager().take("archive")) {
                action.execute(item, taskContext, null);
            }
        } finally {
            action.tearDown();
        }
    }

    public static void main(String[] args) throws Exception {
        // An absolute path gives an absolute file URI for the alias root.
        configureAliasRoot(Paths.get(args[0]).toAbsolutePath());
        CMStore store = new CMStore();
        CMStore.Item output = addOutput(store, sampleVersion(store), "iO0000000000000000000000000000001", "region,total\nnorth,10\n");
        archiveNewOutput(store, output.getStoreID());
        // Prints the output's search path with the archive status the task left on it.
        System.out.println(output.getSearchPath() + ": " + output.get(CMProperty.ARCHIVE_STATUS));
    }
}
