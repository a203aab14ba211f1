// Stand-in for the content manager's internals (cm.util): reads a notification's parameters about archiving.
package com.norbevia.cm.util;

import java.util.Map;

public class ArchivingUtil {
    public static final String IMPORT = "import";
    public static final String ACTION = "action";
    public static final String ARCHIVING_TRIGGER = "archivingTrigger";

    /** The change came from a deployment import. */
    public static boolean isImport(Map<String, Object> params) {
        return params != null && Boolean.TRUE.equals(params.get(IMPORT));
    }

    /** The change added the object. */
    public static boolean isAdd(Map<String, Object> params) {
        return params != null && "add".equals(params.get(ACTION));
    }

    /** The object's archiving trigger property has a value. */
    public static boolean getArchivingTriggerPropHasValue(Map<String, Object> params) {
        Object v = params == null ? null : params.get(ARCHIVING_TRIGGER);
        return v != null && v.toString().length() > 0;
    }

    /** The repository plugin framework is installed. */
    public boolean isRepositoryIntegrationInstalled() {
        try {
            Class.forName("com.norbevia.cm.repositoryPluginFramework.RepositoryPluginManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
