package com.ibm.norbevia.bux.schemas;

import java.util.Map;

/**
 * XsdIDREF represents the special schema type: IDREF.
 */
public class XsdIDREF
{

   /** This is the IDREF string representation. */
   private transient String _idrefStr;

   /** This is the IDREF object. */
   private transient XsdID _idref;

   /** This is the ID map. */
   private final transient Map<String, XsdID> _mapIDs;

   /**
    * Instantiates a new IDREF.
    * 
    * @param mapIDs the map IDs
    */
   public XsdIDREF(Map<String, XsdID> mapIDs)
   {
      super();
      _mapIDs = mapIDs;
   }

   /**
    * Gets the IDREF.
    * 
    * @return the IDREF
    */
   public XsdID getIDREF()
   {
      if (_idref == null)
      {
         // Lookup is cached only once it succeeds; a null result is retried on every call, so
         // forward references resolve once the ID appears.
         _idref = _mapIDs.get(_idrefStr);
      }
      return _idref;
   }

   /**
    * Sets the IDREF.
    * 
    * @param idref the new IDREF
    */
   public void setIDREF(String idref)
   {
      _idrefStr = idref;
      // The cached target is cleared so the next get resolves the new string.
      _idref = null;
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      return _idrefStr;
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

      // Equality uses only the reference text, so two references to the same name are equal even
      // if resolved against different maps.
      if (obj instanceof XsdIDREF)
      {
         final XsdIDREF temp = (XsdIDREF) obj;

         if (_idrefStr != null)
         {
            if (temp._idrefStr == null)
            {
               return false;
            }
            else
            {
               if (!_idrefStr.equals(temp._idrefStr))
               {
                  return false;
               }
            }
         }
         else
         {
            if (temp._idrefStr != null)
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
      if (_idrefStr != null)
      {
         return _idrefStr.hashCode();
      }
      return 0;
   }

   /**
    * Clone the IDREF.
    * 
    * @param dest the dest
    * @return the XSD idref
    */
   public XsdIDREF clone(XsdIDREF dest)
   {
      final XsdIDREF temp = (dest == null) ? new XsdIDREF(_mapIDs) : dest;
      temp._idrefStr = _idrefStr;
      // The cached target is copied too, so the clone can return a target that is no longer in the
      // map.
      temp._idref = _idref;

      return temp;
   }

}
