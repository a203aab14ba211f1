package com.ibm.neo.persist.local;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.util.List;

/**
 * The local implementation uses containers and {@link IONObject document}s to implement accessing the database.
 * {@link com.ibm.neo.persist.IDocumentDatabase}s and {@link com.ibm.neo.persist.IDocumentCollection}s are both document containers;
 * the implementation of these interfaces delegate to methods defined in {@link IDocumentContainer}.
 * 
 * Conceptually, a document container is a set of map ({@link IONObject}) documents.
 * A container may contain child document containers.
 */
public interface IDocumentContainer
    extends Iterable<IONObject>
{
    /**
     * Get the container's name, which is guaranteed to match the name its parent uses
     * to refer to the container.
     * This is intentionally not fully qualified.
     * @return The container's name.
     */
    String getName();
    
    
    /**
     * Get the parent container, or {@code null} if none.
     * @return The parent container.
     */
    IDocumentContainer getParentContainer();

    
    /**
     * List child containers.
     * @return An unordered list of child document container implementations.
     * Modifications to the list are not reflected in the child map.
     * Modifications to child containers are reflected in the parent container.
     */
    List<IDocumentContainer> listChildContainers();

    
    /**
     * Get a child container by name.
     * @param name The name of the child container to locate.
     * It is an error to call this method with {@code name} that contains a path separator
     * or any other character that is not safe to use as a file name.
     * @param create If {@code true} and the child container does not exist, create it.
     * @return If the child container exists (or was created), return it.
     * Otherwise, return {@code null}.
     */
    IDocumentContainer getChildContainer(String name, boolean create);
    
    
    /**
     * Delete a child container, if it exists.
     * 
     * It is an error for this method to be called without prior consideration
     * of the impact of deleting the child container and all of its contents.
     * This method does not confirm with the user, nor does it perform bookkeeping
     * such as removing cached database or collection instances.
     * @param name The name of the child container to delete.
     */
    void deleteChildContainer(String name);


    /**
     * List all documents in the container.
     * @return An unordered list of all documents in the container.
     * Modifications to the list are not reflected.
     * Modifications to the objects in the list are not reflected.
     */
    List<IONObject> listDocuments();
    
    
    /**
     * Get a document.
     * @param id The document's <tt>_id</tt>.
     * @return The document, or <tt>null</tt> if not found.
     * The object can be modified as long as it is also passed to {@link #putDocument(IONObject, boolean) putDocument}.
     */
    IONObject getDocument(IONObjectId id);
    

    /**
     * Put a document into the container.
     * @param obj The document.
     * @param mustBeNew Whether the caller expects that an object having the same ID
     * does not already exist in the container.
     * @return <tt>true</tt> if put OK, <tt>false</tt> if duplicate key.
     */
    boolean putDocument(IONObject obj, boolean mustBeNew);
    

    /**
     * Delete a document from the container.
     * @param id The <tt>_id</tt> of the document to delete.
     * @return <tt>true</tt> if deleted, <tt>false</tt> if not found.
     */
    boolean deleteDocument(IONObjectId id);
}
