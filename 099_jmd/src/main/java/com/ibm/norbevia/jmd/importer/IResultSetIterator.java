/*
 * Declares a row iterator whose hasNext and next can fail with JMDImportException while yielding
 * CachedRow objects.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;

public interface IResultSetIterator {
    public boolean hasNext () throws JMDImportException;

    public CachedRow next () throws JMDImportException;

} // IResultSetIterator
