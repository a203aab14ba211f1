/*
 * Describes, as Apache XMLBeans types, a request document whose single root element carries
 * filters for fetching task abstracts: a task type, an optional role, a work queue, where and
 * created-on clauses, a repeated status list and an optional task limit. Both interfaces get their
 * SchemaType from one named type system, loaded through this interface's class loader. Their
 * Factory classes hand that type to the context type loader to create or parse instances. A
 * request can be built with Factory.newInstance, then addNewGetMyTaskAbstracts, then the setters
 * on the returned element. A receiver goes the other way, with a parse overload and then
 * getGetMyTaskAbstracts.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public abstract interface GetMyTaskAbstractsDocument
  extends XmlObject
{
  /**
   * Resolved once when the interface is initialised, and passed on by every Factory method below
   * so the library knows which schema type to build or to expect as the document type.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetMyTaskAbstractsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getmytaskabstractsbce7doctype");
  
  /**
   * Reads the single root element; on a fresh document, call addNewGetMyTaskAbstracts first so
   * there is an element to fill.
   */
  public abstract GetMyTaskAbstracts getGetMyTaskAbstracts();
  
  public abstract void setGetMyTaskAbstracts(GetMyTaskAbstracts getMyTaskAbstracts);
  
  /**
   * Creates the root element inside this document and returns that live object, so setters called
   * on it change this document.
   */
  public abstract GetMyTaskAbstracts addNewGetMyTaskAbstracts();
  
  /**
   * Static entry points only; the private constructor keeps the class from being instantiated, and
   * each method resolves types through the current thread's context type loader.
   */
  public static final class Factory
  {
    /**
     * Creates an empty document with default options, the null argument meaning no options were
     * given.
     */
    public static GetMyTaskAbstractsDocument newInstance()
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().newInstance(GetMyTaskAbstractsDocument.type, null);
    }
    
    public static GetMyTaskAbstractsDocument newInstance(XmlOptions options)
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().newInstance(GetMyTaskAbstractsDocument.type, options);
    }
    
    /**
     * Parses XML text held in the string and returns it typed as this document; input that cannot
     * be parsed raises XmlException.
     */
    public static GetMyTaskAbstractsDocument parse(String xmlAsString)
      throws XmlException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetMyTaskAbstractsDocument.type, null);
    }
    
    public static GetMyTaskAbstractsDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetMyTaskAbstractsDocument.type, options);
    }
    
    /**
     * The File, URL, InputStream and Reader overloads read from an outside source, so they can
     * also fail with IOException.
     */
    public static GetMyTaskAbstractsDocument parse(File file)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(file, GetMyTaskAbstractsDocument.type, null);
    }
    
    public static GetMyTaskAbstractsDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(file, GetMyTaskAbstractsDocument.type, options);
    }
    
    public static GetMyTaskAbstractsDocument parse(URL u)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(u, GetMyTaskAbstractsDocument.type, null);
    }
    
    public static GetMyTaskAbstractsDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(u, GetMyTaskAbstractsDocument.type, options);
    }
    
    public static GetMyTaskAbstractsDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(is, GetMyTaskAbstractsDocument.type, null);
    }
    
    public static GetMyTaskAbstractsDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(is, GetMyTaskAbstractsDocument.type, options);
    }
    
    public static GetMyTaskAbstractsDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(r, GetMyTaskAbstractsDocument.type, null);
    }
    
    public static GetMyTaskAbstractsDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(r, GetMyTaskAbstractsDocument.type, options);
    }
    
    /**
     * The XMLStreamReader and DOM Node overloads parse from an already open StAX reader or an
     * existing DOM tree instead of raw text.
     */
    public static GetMyTaskAbstractsDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(sr, GetMyTaskAbstractsDocument.type, null);
    }
    
    public static GetMyTaskAbstractsDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(sr, GetMyTaskAbstractsDocument.type, options);
    }
    
    public static GetMyTaskAbstractsDocument parse(Node node)
      throws XmlException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(node, GetMyTaskAbstractsDocument.type, null);
    }
    
    public static GetMyTaskAbstractsDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(node, GetMyTaskAbstractsDocument.type, options);
    }
    
    /**
     * Parses from the library's own XMLInputStream API, which adds XMLStreamException to the
     * possible failures.
     */
    public static GetMyTaskAbstractsDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(xis, GetMyTaskAbstractsDocument.type, null);
    }
    
    public static GetMyTaskAbstractsDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (GetMyTaskAbstractsDocument)XmlBeans.getContextTypeLoader().parse(xis, GetMyTaskAbstractsDocument.type, options);
    }
    
    /**
     * Wraps the stream so that its events are checked against this document's schema type as they
     * are read, rather than parsing them into an object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetMyTaskAbstractsDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetMyTaskAbstractsDocument.type, options);
    }
    
    private Factory() {}
  }
  
  /**
   * The root element's filter values. Each single-valued field comes as a get/set pair on plain
   * Java values and an xget/xset pair on XMLBeans typed values such as XmlString or XmlInt, which
   * keep their schema typing.
   */
  public static abstract interface GetMyTaskAbstracts
    extends XmlObject
  {
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetMyTaskAbstracts.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getmytaskabstracts040delemtype");
    
    /**
     * Task type has no isSet or unset methods, unlike the other single-valued fields below.
     */
    public abstract String getTaskType();
    
    public abstract XmlString xgetTaskType();
    
    public abstract void setTaskType(String taskType);
    
    public abstract void xsetTaskType(XmlString taskType);
    
    public abstract String getGenericHumanRole();
    
    public abstract XmlString xgetGenericHumanRole();
    
    /**
     * isSet reports whether this optional element is present; unset removes it from the element.
     */
    public abstract boolean isSetGenericHumanRole();
    
    public abstract void setGenericHumanRole(String genericHumanRole);
    
    public abstract void xsetGenericHumanRole(XmlString genericHumanRole);
    
    public abstract void unsetGenericHumanRole();
    
    public abstract String getWorkQueue();
    
    public abstract XmlString xgetWorkQueue();
    
    public abstract boolean isSetWorkQueue();
    
    public abstract void setWorkQueue(String workQueue);
    
    public abstract void xsetWorkQueue(XmlString workQueue);
    
    public abstract void unsetWorkQueue();
    
    /**
     * Status is a repeated element: the array forms read or replace the whole list, while the
     * indexed forms address one entry, with indices from 0 to sizeOfStatusArray() minus one.
     */
    public abstract TStatus.Enum[] getStatusArray();
    
    public abstract TStatus.Enum getStatusArray(int index);
    
    public abstract TStatus[] xgetStatusArray();
    
    public abstract TStatus xgetStatusArray(int index);
    
    public abstract int sizeOfStatusArray();
    
    public abstract void setStatusArray(TStatus.Enum[] statusArray);
    
    public abstract void setStatusArray(int index, TStatus.Enum status);
    
    public abstract void xsetStatusArray(TStatus[] statusArray);
    
    public abstract void xsetStatusArray(int index, TStatus status);
    
    /**
     * insertStatus places a value before the entry at index and shifts later ones; with statuses
     * [A, B], insertStatus(1, C) yields [A, C, B], while addStatus(C) yields [A, B, C].
     */
    public abstract void insertStatus(int index, TStatus.Enum status);
    
    public abstract void addStatus(TStatus.Enum status);
    
    /**
     * insertNewStatus and addNewStatus create an empty TStatus entry at that place and return it
     * for the caller to fill.
     */
    public abstract TStatus insertNewStatus(int index);
    
    public abstract TStatus addNewStatus();
    
    /**
     * Removes the entry at index; the entries after it move down by one.
     */
    public abstract void removeStatus(int index);
    
    public abstract String getWhereClause();
    
    public abstract XmlString xgetWhereClause();
    
    public abstract boolean isSetWhereClause();
    
    public abstract void setWhereClause(String whereClause);
    
    public abstract void xsetWhereClause(XmlString whereClause);
    
    public abstract void unsetWhereClause();
    
    public abstract String getCreatedOnClause();
    
    public abstract XmlString xgetCreatedOnClause();
    
    public abstract boolean isSetCreatedOnClause();
    
    public abstract void setCreatedOnClause(String createdOnClause);
    
    public abstract void xsetCreatedOnClause(XmlString createdOnClause);
    
    public abstract void unsetCreatedOnClause();
    
    /**
     * Optional like the clauses above, so isSetMaxTasks tells whether getMaxTasks reflects an
     * element that is actually present.
     */
    public abstract int getMaxTasks();
    
    public abstract XmlInt xgetMaxTasks();
    
    public abstract boolean isSetMaxTasks();
    
    public abstract void setMaxTasks(int maxTasks);
    
    public abstract void xsetMaxTasks(XmlInt maxTasks);
    
    public abstract void unsetMaxTasks();
    
    /**
     * Offers only newInstance, without parse overloads, so a standalone element is created empty;
     * parsing goes through the document Factory.
     */
    public static final class Factory
    {
      public static GetMyTaskAbstractsDocument.GetMyTaskAbstracts newInstance()
      {
        return (GetMyTaskAbstractsDocument.GetMyTaskAbstracts)XmlBeans.getContextTypeLoader().newInstance(GetMyTaskAbstractsDocument.GetMyTaskAbstracts.type, null);
      }
      
      public static GetMyTaskAbstractsDocument.GetMyTaskAbstracts newInstance(XmlOptions options)
      {
        return (GetMyTaskAbstractsDocument.GetMyTaskAbstracts)XmlBeans.getContextTypeLoader().newInstance(GetMyTaskAbstractsDocument.GetMyTaskAbstracts.type, options);
      }
      
      private Factory() {}
    }
  }
}
