package com.ibm.norbevia.cm.ecm.cmis;

/**
 * Used to define options for a cmis query
 * 
 * 
 */
public class CMISQueryOptions
{
   /**
    * Both values start at -1, which means the API default is left alone.
    */
   private int maxItems;
   private int skipCount;

   /**
    * Default constructor
    */
   public CMISQueryOptions()
   {
      maxItems = -1;
      skipCount = -1;
   }
   
   /**
    * Gets the maximum number of items that will be 
    *          returned from a cmis query.  
    *          
    * @return the number of items or -1 to specify
    *         "leave default in API behavior alone"
    */
   public int getMaxItems()
   {
      return maxItems;
   }

   /**
    * Sets the maximum number of items that will be
    *          returned from a cmis query
    *           
    * @param maxItems the number of items to return
    */
   public void setMaxItems(int maxItems)
   {
      // No range check is made; any negative value is kept as given.
      this.maxItems = maxItems;
   }

   /**
    * Gets the number of matches to skip before returning a  
    *          list a cmis query results
    *           
    * @return the number of items or -1 to specify
    *         "leave default in API behavior alone"
    */
   public int getSkipCount()
   {
      return skipCount;
   }

   /**
    * Sets the number of matches to skip before returning a list of
    *             cmis query results
    *             
    * @param skipCount the number of items
    *             or -1 to specify "leave default in API behavior alone"
    */
   public void setSkipCount(int skipCount)
   {
      // No range check is made; any negative value is kept as given.
      this.skipCount = skipCount;
   }
   
}
