package com.ibm.neo.upgrade;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

/**
 * Values which describe the version of the various persisted structures (e.g.
 * documents, indexed properties).
 */
public class ContentVersion {

    /**
     * Set once by the static block below; the system property overrides the file, and an empty or
     * absent value falls back to the highest supported version.
     */
    public static int CURRENT_VERSION;

    public static final String PROP_CURRENT_VERSION = "com.ibm.neo.upgrade.service.current-content-version";

    private static final String CONTENT_VERSION_FILE = "content.version.properties";

    private static final SortedSet<Integer> sSupportedVersions;

    static {
        //
        // Get the content.version.properties file from the class path.
        //
        InputStream contentVersionFile = ContentVersion.class.getClassLoader()
                .getResourceAsStream(CONTENT_VERSION_FILE);
        // Failing here aborts class initialisation, so every later use of this class fails too.
        if (contentVersionFile == null) {
            throw new InvalidContentVersionException("Cannot find a file called 'content.version.properties' on the "
                    + "classpath.");
        }

        Properties contentVersionFileProps = new Properties();
        try {
            contentVersionFileProps.load(contentVersionFile);
        } catch (IOException e) {
            throw new InvalidContentVersionException(e);
        }

        //
        // Get the list of supported content versions from the property file
        // and convert it into the sSupportedVersions sorted set.
        //
        String versionSequence = contentVersionFileProps
                .getProperty(IUpgradeService.PROP_UPGRADE_SERVICE_SUPPORTED_CONTENT_VERSIONS);
        if (versionSequence == null) {
            throw new InvalidContentVersionException(
                    "Could not find the property '"
                    + IUpgradeService.PROP_UPGRADE_SERVICE_SUPPORTED_CONTENT_VERSIONS
                    + "' in the file 'content.version.properties'.");
        }

        // Parsing rejects non-numeric or negative tokens; duplicates collapse, so "3,1,3" yields
        // {1,3}.
        SortedSet<Integer> versionSet = UpgradeUtils.parseSortedPositiveIntegers(versionSequence);
        if (versionSet.isEmpty()) {
            throw new InvalidContentVersionException("There are no positive integers in the sequence '"
                    + versionSequence + "'.");
        }
        sSupportedVersions = Collections.unmodifiableSortedSet(versionSet);

        //
        // Now get the current content version.
        //
        // The version is read from a system property called "com.ibm.neo.upgrade.service.current-content-version".
        // If that property has not been provided, the version is read from the same property (see
        // PROP_CURRENT_VERSION) in the 'content.version.properties' file.
        // 
        String currentVersStr = System.getProperty(PROP_CURRENT_VERSION);
        // A system property set to an empty string does not fall back to the file; it falls
        // through to the highest supported version instead.
        if (currentVersStr == null)
            currentVersStr = contentVersionFileProps.getProperty(PROP_CURRENT_VERSION);

        if (!StringUtils.isEmpty(currentVersStr)) {
            try {
                // The parsed value is not checked against the supported set, so a current version
                // outside it is accepted.
                CURRENT_VERSION = Integer.parseInt(currentVersStr);
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("Illegal property: content.version.current");
            }
        } else
            CURRENT_VERSION = sSupportedVersions.last();
    }

    /**
     * @param version The version to test.
     * @return Returns true if the given version appears in the list of supported versions.
     */
    public static boolean isSupportedVersion(int version) {
        // Unboxed int is autoboxed, so the lookup matches by Integer value.
        return sSupportedVersions.contains(version);
    }

    /**
     * @return Returns the sorted set of supported versions.
     */
    public static SortedSet<Integer> getSupportedVersions() {
        return sSupportedVersions;
    }

    /**
     * @param maxVersion The maximum version to include in the list.
     * @return Returns an unmodifiable sorted set of versions which includes all of the supported
     *         version numbers upto and including the given maximum version.
     */
    public static SortedSet<Integer> getSupportedVersions(int maxVersion) {
        // Versions above maxVersion are dropped; for {1,2,5} and maxVersion 3 this gives {1,2},
        // and a max below every version gives an empty set.
        SortedSet<Integer> supportedVersions = new TreeSet<>();
        for (Integer version : getSupportedVersions()) {
            if (version <= maxVersion) {
                supportedVersions.add(version);
            }
        }
        return Collections.unmodifiableSortedSet(supportedVersions);
    }
}
