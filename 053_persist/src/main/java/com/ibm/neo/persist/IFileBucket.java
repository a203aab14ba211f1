/*
 * Declares a named group of stored files inside an IDocumentDatabase. Files can be created from a
 * local File or from a stream. They can be counted, fetched by id, found by query, projection or
 * filename, and removed. The whole bucket can be cleared or dropped. Every operation that reaches
 * storage declares PersistenceException.
 */
package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public interface IFileBucket extends IDropable {

    public IDocumentDatabase getDatabase();

    public String getBucketName();

    // **************************************
    // Create
    // **************************************

    public IFile createFile(File file, String contentType) throws PersistenceException;

    /**
     * Unlike the File overload, a stream carries no name, so the filename must be passed in.
     */
    public IFile createFile(InputStream inputStream, String filename, String contentType) throws PersistenceException;
    
    /**
     * Differs from createFile in that an existing file with this filename is replaced rather than
     * added beside.
     */
    public IFile createOrReplaceFile(InputStream inputStream, String filename, String contentType) throws PersistenceException;

    // **************************************
    // Read
    // **************************************

    public long count() throws PersistenceException;

    /**
     * The query is an IONObject; the no-argument count takes none.
     */
    public long count(IONObject query) throws PersistenceException;

    public IFile get(IONObjectId id) throws PersistenceException;

    public List<IFile> findAll() throws PersistenceException;

    public List<IFile> findAll(IONObject projection) throws PersistenceException;

    public List<IFile> find(IONObject query) throws PersistenceException;

    public List<IFile> find(IONObject query, IONObject projection) throws PersistenceException;

    public IFile findOne(IONObject query) throws PersistenceException;

    /**
     * Filename lookups return a List, so a filename is not treated as unique; findOne and
     * findMostRecent pick a single match from such a set.
     */
    public List<IFile> find(String filename) throws PersistenceException;

    public List<IFile> find(String filename, IONObject projection) throws PersistenceException;

    public IFile findOne(String filename) throws PersistenceException;

    public IFile findMostRecent(String filename) throws PersistenceException;

    public void remove(IONObjectId id) throws PersistenceException;

    public void remove(IONObject query) throws PersistenceException;

    public void clear() throws PersistenceException;

    /**
     * Redeclared from IDropable with PersistenceException in its throws clause.
     */
    @Override
    public void drop() throws PersistenceException;
}
