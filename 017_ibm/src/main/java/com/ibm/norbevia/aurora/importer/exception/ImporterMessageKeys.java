/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package com.ibm.norbevia.aurora.importer.exception;

public class ImporterMessageKeys {
}
