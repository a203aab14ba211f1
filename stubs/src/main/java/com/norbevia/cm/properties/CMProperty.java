// Stand-in for the content manager's internals (cm.properties): a property of content store objects.
package com.norbevia.cm.properties;

public enum CMProperty {
    /** An object's description. */
    DESCRIPTION,
    /** An output's format (PDF, CSV, ...). */
    FORMAT,
    /** An output's locale. */
    LOCALE,
    /** An output's MIME type. */
    DATA_TYPE,
    /** The name of the repository data source that an object's outputs are archived to (its repository rule). */
    REPOSITORY_RULE,
    /** A data source connection's connection string. */
    CONNECTION_STRING,
    /** An output's archive status. */
    ARCHIVE_STATUS
}
