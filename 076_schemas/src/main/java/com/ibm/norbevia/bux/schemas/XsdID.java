package com.ibm.norbevia.bux.schemas;

import java.util.Map;

/**
 * XsdID represents the special schema type: ID.
 */
public class XsdID
{

   /** This is the ID string representation. */
   private transient String _id;

   /** This is the map of schema elements. */
   private final transient Map<String, XsdID> _mapIDs;

   /** The target object. */
   private final transient Object _obj;

   /**
    * Instantiates a new XSD ID.
    * 
    * @param mapIDs the map i ds
    * @param obj the obj
    */
   public XsdID(Map<String, XsdID> mapIDs, Object obj)
   {
      super();
      _mapIDs = mapIDs;
      _obj = obj;
   }

   /**
    * Gets the ID.
    * 
    * @return the ID
    */
   public String getID()
   {
      return _id;
   }

   /**
    * Sets the ID.
    * 
    * @param id the new ID
    */
   public void setID(String id)
   {
      // The previous key is removed first so that renaming leaves no stale entry pointing at this
      // object.
      if (_id != null)
      {
         _mapIDs.remove(_id);
      }
      _id = id;

      // A null ID unregisters this object and registers nothing.
      if (_id != null)
      {
         _mapIDs.put(_id, this);
      }
   }

   /**
    * Gets the object.
    * 
    * @return the object
    */
   public Object getObject()
   {
      return _obj;
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      return _id;
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }

      // Equality and hash depend only on the ID string, not on the map or target object.
      if (obj instanceof XsdID)
      {
         final XsdID temp = (XsdID) obj;

         if (_id != null)
         {
            if (temp._id == null)
            {
               return false;
            }
            else
            {
               if (!_id.equals(temp._id))
               {
                  return false;
               }
            }
         }
         else
         {
            if (temp._id != null)
            {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode()
   {
      if (_id != null)
      {
         return _id.hashCode();
      }
      return 0;
   }

   /**
    * Clone the ID.
    * 
    * @param dest the dest
    * @return the XSD ID
    */
   public XsdID clone(XsdID dest)
   {
      final XsdID temp = (dest == null) ? new XsdID(_mapIDs, _obj) : dest;
      // The copy gets the ID without entering the map, so the map still points at the source
      // object for that key.
      temp._id = _id;

      return temp;
   }

}
