package com.ibm.norbevia.cm.ecm.cmis;

import java.util.Collection;

/**
 * A cmis connection to an existing object
 * 
 * 
 */
public interface CMISConnection
{
   /**
    * Creates a CMISFolder
    * 
    * @param parent the parent
    * @param props the properties that describe the folder
    * 
    * @return the ID of the newly created object
    */
   public CMISID createFolder( CMISID parent, Collection<CMISProperty> props );

   
   /**
    * Creates a document without content stream
    * 
    * @param parent, parent ID
    * @param docProperties the properties that describe the document
    * 
    * @return the ID of the newly created object
    */
   public CMISID createDocument( CMISID parent, Collection<CMISProperty> docProperties);
   
   /**
    * Creates a document that contains the specified content stream.
    * 
    * @param parent, parent ID
    * @param docProperties the properties that describe the document
    * @param contentStream the document content stream
    * 
    * @return the ID of the newly created object
    */
   public CMISID createDocument( CMISID parent, Collection<CMISProperty> docProperties,  ContentStream contentStream );
   
    /**
     * update the content of a CMIS document.
     * 
     * @param document
     *            The CMISDocument for which to update the content
     * @param contentStream
     *            A content stream 
     * 
     * @return The ID of the document being updated
     */
    public CMISID updateDocumentContent( CMISDocument document, ContentStream contentStream );

   /**
    * Gets the CMIS object for a corresponding CMISID
    * 
    * @param id the CMISID to lookup
    * 
    * @return the CMIS object
    */
   public CMISObject getObject( CMISID id );
   
   /**
    * Gets the CMIS object that is a the specified path
    * 
    * @param path the path to look for the child
    * 
    * @return the CMIS objec
    */
   public CMISObject getObjectByPath( String path );
   
   /**
    * Executes a cmis query.
    * 
    * @param statement the cmis query statement
    * @param options the query options
    * 
    * @return query result that returns the results in a page by page fashion.
    */
   public CMISQueryResult query( String statement, CMISQueryOptions options );
   
   
}
