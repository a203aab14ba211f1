package com.ibm.norbevia.aurora.importer;

/**
 * Represents a mismatch between the package version and the current version of the server.
 */
@Deprecated
public class PackageVersionMismatchException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
}
