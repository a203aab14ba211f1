package com.ibm.cognos.aurora.importer.exception;

/**
 * Holds no keys or members; it is an empty class.
 */
public class ImporterMessageKeys {
}
