// Stand-in for the content manager's internals (cm.properties): an object class of the content store.
package com.norbevia.cm.properties;

public final class CMObjectClass {
    public static final CMObjectClass OUTPUT = new CMObjectClass("output", true, false);
    public static final CMObjectClass REPORT_VERSION = new CMObjectClass("reportVersion", false, true);
    public static final CMObjectClass REPORT = new CMObjectClass("report", false, false);
    public static final CMObjectClass FOLDER = new CMObjectClass("folder", false, false);
    public static final CMObjectClass DATA_SOURCE_CONNECTION = new CMObjectClass("dataSourceConnection", false, false);

    private final String name;
    private final boolean archivable;
    private final boolean archivableVersion;

    private CMObjectClass(String name, boolean archivable, boolean archivableVersion) {
        this.name = name;
        this.archivable = archivable;
        this.archivableVersion = archivableVersion;
    }

    public String getName() {
        return name;
    }

    /** Objects of this class (outputs) are copied to an external repository. */
    public boolean isArchivable() {
        return archivable;
    }

    /** Objects of this class (report versions) hold archivable objects. */
    public boolean isArchivableVersion() {
        return archivableVersion;
    }

    @Override
    public String toString() {
        return name;
    }
}
