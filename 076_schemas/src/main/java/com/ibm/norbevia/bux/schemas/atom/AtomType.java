/*
 * Abstract Atom type that declares accessors for Atom metadata and foreign DOM elements, and
 * supplies read, which runs readAttributes, then a whitespace skip, then readElements. Its own
 * read and write hooks do nothing and isEmpty reports true. equals compares only the runtime
 * class, and hashCode is constant.
 */
package com.ibm.norbevia.bux.schemas.atom;

import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;

public abstract class AtomType
  extends AtomBase
{
  public abstract IdType getId();
  
  public abstract void setId(IdType paramIdType);
  
  public abstract TextType getTitle();
  
  public abstract void setTitle(TextType paramTextType);
  
  public abstract DateType getUpdated();
  
  public abstract void setUpdated(DateType paramDateType);
  
  public abstract List<PersonType> getAuthorList();
  
  public abstract void setAuthorList(List<PersonType> paramList);
  
  public abstract List<LinkType> getLinkList();
  
  public abstract void setLinkList(List<LinkType> paramList);
  
  public abstract List<CategoryType> getCategoryList();
  
  public abstract void setCategoryList(List<CategoryType> paramList);
  
  public abstract List<PersonType> getContributorList();
  
  public abstract void setContributorList(List<PersonType> paramList);
  
  public abstract TextType getRights();
  
  public abstract void setRights(TextType paramTextType);
  
  public abstract List<Element> getDomOtherList();
  
  public abstract void setDomOtherList(List<Element> paramList);
  
  @Override
  public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
    throws XMLStreamException
  {
    // A null map is replaced with a fresh one, so the read hooks always receive a non-null map.
    Map<String, XsdID> _mapIDs = mapIDs == null ? new HashMap<>(2) : mapIDs;
    
    readAttributes(xsr, _mapIDs);
    skipWhitespace(xsr);
    
    readElements(xsr, _mapIDs);
    // The hasNext guard keeps the trailing skipWhitespace call from running once the stream is
    // exhausted.
    if (xsr.hasNext()) {
      skipWhitespace(xsr);
    }
  }
  
  @Override
  protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {}
  
  @Override
  protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
    throws XMLStreamException
  {}
  
  @Override
  public void writeType(XMLStreamWriter xsw)
    throws XMLStreamException
  {
    super.writeType(xsw);
  }
  
  @Override
  protected void writeAttributes(XMLStreamWriter xsw)
    throws XMLStreamException
  {}
  
  @Override
  protected void writeElements(XMLStreamWriter xsw)
    throws XMLStreamException
  {}
  
  @Override
  public boolean isEmpty()
  {
    return true;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The classes must match exactly, so instances of two different subclasses never compare
    // equal, even though no fields are compared.
    if (getClass() != obj.getClass()) {
      return false;
    }
    AtomType type = (AtomType)obj;
    
    return true;
  }
  
  @Override
  public int hashCode()
  {
    // Constant value, consistent with equals, which compares no fields.
    int result = 1;
    return result;
  }
  
  @Override
  public XmlBase clone(XmlBase dest)
  {
    // Returns dest itself cast to AtomType and copies nothing. A null dest returns null, and a
    // dest of another type throws ClassCastException.
    AtomType temp = (AtomType)dest;
    
    return temp;
  }
}
