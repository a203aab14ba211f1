/*
 * Binds an XML list of task identifiers to a Java interface using XMLBeans. The static type field
 * ties the interface to a schema type, found by handle in a named type system. The nested Factory
 * builds empty instances, or parses XML into one from strings, files, URLs, streams, readers, StAX
 * readers, DOM nodes or XMLInputStreams. Callers then read and edit the identifiers through the
 * indexed accessors, either as plain Strings or as XmlString values, and both forms address the
 * same ordered sequence of taskId entries.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public abstract interface TaskIdList
  extends XmlObject
{
  /**
   * Resolved once, when the interface is first initialized, by loading the named type system from
   * this interface's own class loader and looking up the handle; every Factory method passes this
   * value so the loader returns objects of this schema type.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(TaskIdList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("taskidlistb1e4type");
  
  /**
   * The array form returns the whole sequence in document order; the indexed forms count from
   * zero, so valid indexes run from 0 to sizeOfTaskIdArray() minus one.
   */
  public abstract String[] getTaskIdArray();
  
  public abstract String getTaskIdArray(int i);
  
  /**
   * The x-prefixed accessors work on XmlString values instead of plain Strings, giving the
   * schema-typed form of each entry.
   */
  public abstract XmlString[] xgetTaskIdArray();
  
  public abstract XmlString xgetTaskIdArray(int i);
  
  public abstract int sizeOfTaskIdArray();
  
  /**
   * Replaces the whole sequence, so afterwards the size equals the array's length; an empty array
   * leaves no taskId entries.
   */
  public abstract void setTaskIdArray(String[] taskIdArray);
  
  public abstract void setTaskIdArray(int i, String taskId);
  
  public abstract void xsetTaskIdArray(XmlString[] taskIdArray);
  
  public abstract void xsetTaskIdArray(int i, XmlString taskId);
  
  /**
   * Inserts before index i and shifts later entries up: with three ids, insertTaskId(1, "x")
   * leaves four, with "x" at index 1 and the former index 1 entry at index 2.
   */
  public abstract void insertTaskId(int i, String taskId);
  
  public abstract void addTaskId(String taskId);
  
  /**
   * Unlike insertTaskId, this returns the new, empty XmlString entry so its value can be set
   * afterwards; addNewTaskId does the same at the end of the list.
   */
  public abstract XmlString insertNewTaskId(int i);
  
  public abstract XmlString addNewTaskId();
  
  /**
   * Removes the entry at index i and shifts later entries down, so the size falls by one.
   */
  public abstract void removeTaskId(int i);
  
  /**
   * Each method casts the context type loader's result against TaskIdList.type, and null options
   * mean the loader's defaults. Parsing does not check content against the schema, so call
   * validate() on the result when conformance matters.
   */
  public static final class Factory
  {
    public static TaskIdList newInstance()
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().newInstance(TaskIdList.type, null);
    }
    
    public static TaskIdList newInstance(XmlOptions options)
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().newInstance(TaskIdList.type, options);
    }
    
    public static TaskIdList parse(String xmlAsString)
      throws XmlException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(xmlAsString, TaskIdList.type, null);
    }
    
    public static TaskIdList parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(xmlAsString, TaskIdList.type, options);
    }
    
    public static TaskIdList parse(File file)
      throws XmlException, IOException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(file, TaskIdList.type, null);
    }
    
    public static TaskIdList parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(file, TaskIdList.type, options);
    }
    
    public static TaskIdList parse(URL u)
      throws XmlException, IOException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(u, TaskIdList.type, null);
    }
    
    public static TaskIdList parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(u, TaskIdList.type, options);
    }
    
    public static TaskIdList parse(InputStream is)
      throws XmlException, IOException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(is, TaskIdList.type, null);
    }
    
    public static TaskIdList parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(is, TaskIdList.type, options);
    }
    
    public static TaskIdList parse(Reader r)
      throws XmlException, IOException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(r, TaskIdList.type, null);
    }
    
    public static TaskIdList parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(r, TaskIdList.type, options);
    }
    
    public static TaskIdList parse(XMLStreamReader sr)
      throws XmlException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(sr, TaskIdList.type, null);
    }
    
    public static TaskIdList parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(sr, TaskIdList.type, options);
    }
    
    public static TaskIdList parse(Node node)
      throws XmlException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(node, TaskIdList.type, null);
    }
    
    public static TaskIdList parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(node, TaskIdList.type, options);
    }
    
    public static TaskIdList parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(xis, TaskIdList.type, null);
    }
    
    public static TaskIdList parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (TaskIdList)XmlBeans.getContextTypeLoader().parse(xis, TaskIdList.type, options);
    }
    
    /**
     * Wraps an XMLInputStream so that its events are validated against TaskIdList.type as they are
     * read, instead of being parsed into an object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TaskIdList.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TaskIdList.type, options);
    }
    
    /**
     * The private constructor keeps Factory a holder of static methods only.
     */
    private Factory() {}
  }
}
