/*
 * Holds an IDREFS attribute value as text and lazily turns it into the list of XsdID objects it
 * names, looking each token up in a map shared with the caller. setIDREFS stores the text and
 * drops any cached list, and getIDREFS rebuilds the list on its next call. equals, hashCode and
 * toString go only by the stored text.
 */
package com.ibm.norbevia.bux.schemas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XsdIDREFS
{
  /**
   * Lookup from id string to XsdID, read only when getIDREFS builds its cache.
   */
  private final transient Map<String, XsdID> _mapIDs;
  private transient String _idrefsStr;
  private transient List<XsdID> _idrefs = null;
  
  public XsdIDREFS(Map<String, XsdID> mapIDs)
  {
    this._mapIDs = mapIDs;
  }
  
  /**
   * Resolves the space-separated id references against the id map,
   * skipping ids that are not known.
   */
  public List<XsdID> getIDREFS()
  {
    if (this._idrefs == null)
    {
      this._idrefs = new ArrayList<>();
      // Splits on single spaces: for "a b" with only "a" in the map, the list holds one entry. Ids
      // added to the map later are not picked up until setIDREFS clears the cache.
      String[] ids = this._idrefsStr.split(" ");
      for (int i = 0; i < ids.length; i++)
      {
        XsdID ref = this._mapIDs.get(ids[i]);
        if (ref != null) {
          this._idrefs.add(ref);
        }
      }
    }
    return this._idrefs;
  }
  
  public void setIDREFS(String idrefs)
  {
    this._idrefsStr = idrefs.trim();
    // Forces the next getIDREFS call to resolve the new text.
    this._idrefs = null;
  }
  
  @Override
  public String toString()
  {
    return this._idrefsStr;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if ((obj instanceof XsdIDREFS))
    {
      XsdIDREFS temp = (XsdIDREFS)obj;
      if (this._idrefsStr != null)
      {
        if (temp._idrefsStr == null) {
          return false;
        }
        if (!this._idrefsStr.equals(temp._idrefsStr)) {
          return false;
        }
      } else if (temp._idrefsStr != null)
      {
        return false;
      }
      return true;
    }
    return false;
  }
  
  @Override
  public int hashCode()
  {
    if (this._idrefsStr != null) {
      return this._idrefsStr.hashCode();
    }
    return 0;
  }
  
  public XsdIDREFS clone(XsdIDREFS dest)
  {
    XsdIDREFS temp = dest == null ? new XsdIDREFS(this._mapIDs) : dest;
    
    temp._idrefsStr = this._idrefsStr;
    // The copy shares this object's cached list instance instead of rebuilding it.
    temp._idrefs = this._idrefs;
    
    return temp;
  }
}
