package com.ibm.norbevia.cm.ecm.cmis;

/**
 * A query result packaged in a page by page fashion.
 * 
 * 
 */
public interface CMISQueryResult extends Iterable<CMISObject>
{
   /**
    * Gets a value indicating if more pages are available
    * 
    * @return true if another page is available, false otherwise.
    */
   public boolean hasMorePages();
   
   /**
    * Gets the size of the current page.
    * 
    * @return the size of the page.
    */
   public int size();
   
}
