/*
 * Describes, as Apache XMLBeans types, the reply document for a task-abstracts request: one root
 * element holding a repeated list of TTaskAbstract entries. The outer interface and its nested
 * element interface each resolve their SchemaType from the same named type system as the request
 * document. Each Factory passes that type to the context type loader. A receiver can parse the
 * reply with a Factory.parse overload, take the root with getGetMyTaskAbstractsResponse, and walk
 * the entries from 0 to sizeOfTaskAbstractArray() minus one. A sender builds the reply with
 * newInstance, addNewGetMyTaskAbstractsResponse and addNewTaskAbstract.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract;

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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public abstract interface GetMyTaskAbstractsResponseDocument
  extends XmlObject
{
  /**
   * Resolved once at interface initialisation and handed to every Factory call, so that created
   * and parsed objects carry this document type.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetMyTaskAbstractsResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getmytaskabstractsresponseb026doctype");
  
  /**
   * Reads the single root element of the reply.
   */
  public abstract GetMyTaskAbstractsResponse getGetMyTaskAbstractsResponse();
  
  public abstract void setGetMyTaskAbstractsResponse(GetMyTaskAbstractsResponse getMyTaskAbstractsResponse);
  
  /**
   * Creates the root element inside this document and returns it, so entries added to it become
   * part of this reply.
   */
  public abstract GetMyTaskAbstractsResponse addNewGetMyTaskAbstractsResponse();
  
  /**
   * Static entry points only; the private constructor blocks instantiation, and each method
   * resolves types through the thread's context type loader.
   */
  public static final class Factory
  {
    /**
     * The null second argument means default options; the overload below passes the caller's
     * options instead.
     */
    public static GetMyTaskAbstractsResponseDocument newInstance()
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().newInstance(GetMyTaskAbstractsResponseDocument.type, null);
    }
    
    public static GetMyTaskAbstractsResponseDocument newInstance(XmlOptions options)
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().newInstance(GetMyTaskAbstractsResponseDocument.type, options);
    }
    
    /**
     * Parses reply text from a string; XmlException signals input that cannot be parsed as this
     * document.
     */
    public static GetMyTaskAbstractsResponseDocument parse(String xmlAsString)
      throws XmlException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetMyTaskAbstractsResponseDocument.type, null);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetMyTaskAbstractsResponseDocument.type, options);
    }
    
    /**
     * The File, URL, InputStream and Reader overloads read from an outside source and so also
     * declare IOException.
     */
    public static GetMyTaskAbstractsResponseDocument parse(File file)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(file, GetMyTaskAbstractsResponseDocument.type, null);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(file, GetMyTaskAbstractsResponseDocument.type, options);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(URL u)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(u, GetMyTaskAbstractsResponseDocument.type, null);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(u, GetMyTaskAbstractsResponseDocument.type, options);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(is, GetMyTaskAbstractsResponseDocument.type, null);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(is, GetMyTaskAbstractsResponseDocument.type, options);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(r, GetMyTaskAbstractsResponseDocument.type, null);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(r, GetMyTaskAbstractsResponseDocument.type, options);
    }
    
    /**
     * These overloads take an open StAX reader or an existing DOM node rather than raw text.
     */
    public static GetMyTaskAbstractsResponseDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, GetMyTaskAbstractsResponseDocument.type, null);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, GetMyTaskAbstractsResponseDocument.type, options);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(Node node)
      throws XmlException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(node, GetMyTaskAbstractsResponseDocument.type, null);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(node, GetMyTaskAbstractsResponseDocument.type, options);
    }
    
    /**
     * Uses the library's own XMLInputStream API, which can add XMLStreamException to the possible
     * failures.
     */
    public static GetMyTaskAbstractsResponseDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, GetMyTaskAbstractsResponseDocument.type, null);
    }
    
    public static GetMyTaskAbstractsResponseDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (GetMyTaskAbstractsResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, GetMyTaskAbstractsResponseDocument.type, options);
    }
    
    /**
     * Returns a wrapping stream that checks events against the reply schema type while they are
     * read, without building an object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetMyTaskAbstractsResponseDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetMyTaskAbstractsResponseDocument.type, options);
    }
    
    private Factory() {}
  }
  
  /**
   * The root element's content. Entries are complex TTaskAbstract objects, so unlike the request's
   * status list there are no xget/xset or plain-value add methods; new entries come only from
   * insertNewTaskAbstract or addNewTaskAbstract.
   */
  public static abstract interface GetMyTaskAbstractsResponse
    extends XmlObject
  {
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetMyTaskAbstractsResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getmytaskabstractsresponse8b6delemtype");
    
    /**
     * The array getter returns all entries at once; the indexed getter returns one entry, valid
     * for indices from 0 up to sizeOfTaskAbstractArray() minus one.
     */
    public abstract TTaskAbstract[] getTaskAbstractArray();
    
    public abstract TTaskAbstract getTaskAbstractArray(int index);
    
    public abstract int sizeOfTaskAbstractArray();
    
    /**
     * Replaces the whole list with the given entries; the indexed form replaces just one existing
     * entry.
     */
    public abstract void setTaskAbstractArray(TTaskAbstract[] taskAbstractArray);
    
    public abstract void setTaskAbstractArray(int index, TTaskAbstract taskAbstract);
    
    /**
     * Creates an empty entry before position index and returns it; with entries [A, B],
     * insertNewTaskAbstract(0) gives [new, A, B], while addNewTaskAbstract appends to give [A, B,
     * new].
     */
    public abstract TTaskAbstract insertNewTaskAbstract(int index);
    
    public abstract TTaskAbstract addNewTaskAbstract();
    
    /**
     * Removes one entry and shifts the ones after it down, so a loop that removes by rising index
     * skips the entry that moved into the removed slot.
     */
    public abstract void removeTaskAbstract(int index);
    
    /**
     * Creates a standalone element only; there are no parse overloads here, so replies are parsed
     * through the document Factory.
     */
    public static final class Factory
    {
      public static GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse newInstance()
      {
        return (GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse)XmlBeans.getContextTypeLoader().newInstance(GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse.type, null);
      }
      
      public static GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse newInstance(XmlOptions options)
      {
        return (GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse)XmlBeans.getContextTypeLoader().newInstance(GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse.type, options);
      }
      
      private Factory() {}
    }
  }
}
