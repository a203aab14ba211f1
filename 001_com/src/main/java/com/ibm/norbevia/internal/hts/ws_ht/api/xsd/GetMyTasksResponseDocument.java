/*
 * Models the response document for a task query: its root element holds a list of TTask entries,
 * one per task returned. The outer interface stands for the whole document and the nested
 * GetMyTasksResponse interface for its root element. Each has a Factory that passes its static
 * SchemaType to the XmlBeans context type loader. A service side builds a reply with
 * Factory.newInstance, addNewGetMyTasksResponse and addNewTaskAbstract for each task. A client
 * side parses the reply with a parse overload and walks getTaskAbstractArray.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import com.ibm.norbevia.internal.hts.ws_ht.api.TTask;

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

public abstract interface GetMyTasksResponseDocument extends XmlObject
{
  /**
   * Resolved once, when the interface is initialized, from the type system shared with the request
   * documents. Every outer Factory method passes it so the loader builds or expects this document
   * type.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetMyTasksResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getmytasksresponsecd64doctype");

  /**
   * A document made by newInstance has no root element yet. Call addNewGetMyTasksResponse before
   * adding tasks.
   */
  public abstract GetMyTasksResponse getGetMyTasksResponse();

  public abstract void setGetMyTasksResponse(GetMyTasksResponse getMyTasksResponse);

  /**
   * Creates an empty root element inside this document and returns it for filling with task
   * entries.
   */
  public abstract GetMyTasksResponse addNewGetMyTasksResponse();

  public static abstract interface GetMyTasksResponse extends XmlObject
  {
    /**
     * The root element's own schema type, resolved by a separate handle in the same type system.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetMyTasksResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getmytasksresponse242delemtype");

    /**
     * Returns every task entry in document order. An empty array means the reply holds no tasks.
     */
    public abstract TTask[] getTaskAbstractArray();

    /**
     * Addresses one entry by position, counting from 0 up to sizeOfTaskAbstractArray() minus 1.
     */
    public abstract TTask getTaskAbstractArray(int index);

    public abstract int sizeOfTaskAbstractArray();

    /**
     * Replaces the whole list with the given entries, so the list afterwards has the array's
     * length.
     */
    public abstract void setTaskAbstractArray(TTask[] taskAbstractArray);

    /**
     * Replaces the entry at index with the given task, leaving the list length unchanged.
     */
    public abstract void setTaskAbstractArray(int index, TTask taskAbstract);

    /**
     * Creates an empty entry before the one now at index and returns it. Later entries move up one
     * place; for example, inserting at 0 in a list of 3 leaves the old first entry at index 1.
     */
    public abstract TTask insertNewTaskAbstract(int index);

    /**
     * Appends an empty entry at the end and returns it, so the caller fills in the task on the
     * returned object.
     */
    public abstract TTask addNewTaskAbstract();

    /**
     * Removes the entry at index. Later entries move down one place, so remove from the highest
     * index first when deleting several in a loop.
     */
    public abstract void removeTaskAbstract(int index);

    /**
     * Offers only newInstance. A bare root element cannot be parsed through this Factory, so parse
     * the document and call getGetMyTasksResponse.
     */
    public static final class Factory
    {
      public static GetMyTasksResponseDocument.GetMyTasksResponse newInstance()
      {
        return (GetMyTasksResponseDocument.GetMyTasksResponse)XmlBeans.getContextTypeLoader().newInstance(GetMyTasksResponseDocument.GetMyTasksResponse.type, null);
      }

      public static GetMyTasksResponseDocument.GetMyTasksResponse newInstance(XmlOptions options)
      {
        return (GetMyTasksResponseDocument.GetMyTasksResponse)XmlBeans.getContextTypeLoader().newInstance(GetMyTasksResponseDocument.GetMyTasksResponse.type, options);
      }

      private Factory()
      {
      }
    }
  }

  /**
   * Entry point for whole response documents. Every method delegates to the context type loader
   * with GetMyTasksResponseDocument.type, and the one-argument forms pass null options for the
   * defaults.
   */
  public static final class Factory
  {
    public static GetMyTasksResponseDocument newInstance()
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().newInstance(GetMyTasksResponseDocument.type, null);
    }

    public static GetMyTasksResponseDocument newInstance(XmlOptions options)
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().newInstance(GetMyTasksResponseDocument.type, options);
    }

    /**
     * Parses XML text as a response document. Malformed input surfaces as XmlException.
     */
    public static GetMyTasksResponseDocument parse(String xmlAsString)
      throws XmlException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetMyTasksResponseDocument.type, null);
    }

    public static GetMyTasksResponseDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetMyTasksResponseDocument.type, options);
    }

    /**
     * The File, URL, InputStream and Reader overloads also declare IOException, because reading
     * the source can fail on its own.
     */
    public static GetMyTasksResponseDocument parse(File file)
      throws XmlException, IOException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(file, GetMyTasksResponseDocument.type, null);
    }

    public static GetMyTasksResponseDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(file, GetMyTasksResponseDocument.type, options);
    }

    public static GetMyTasksResponseDocument parse(URL u)
      throws XmlException, IOException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(u, GetMyTasksResponseDocument.type, null);
    }

    public static GetMyTasksResponseDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(u, GetMyTasksResponseDocument.type, options);
    }

    public static GetMyTasksResponseDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(is, GetMyTasksResponseDocument.type, null);
    }

    public static GetMyTasksResponseDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(is, GetMyTasksResponseDocument.type, options);
    }

    public static GetMyTasksResponseDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(r, GetMyTasksResponseDocument.type, null);
    }

    public static GetMyTasksResponseDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(r, GetMyTasksResponseDocument.type, options);
    }

    /**
     * The StAX and DOM overloads read from an already open XML source, so they declare only
     * XmlException.
     */
    public static GetMyTasksResponseDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, GetMyTasksResponseDocument.type, null);
    }

    public static GetMyTasksResponseDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, GetMyTasksResponseDocument.type, options);
    }

    public static GetMyTasksResponseDocument parse(Node node)
      throws XmlException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(node, GetMyTasksResponseDocument.type, null);
    }

    public static GetMyTasksResponseDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(node, GetMyTasksResponseDocument.type, options);
    }

    /**
     * Accepts the XmlBeans XMLInputStream type. Failures of that stream arrive as
     * XMLStreamException.
     */
    public static GetMyTasksResponseDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, GetMyTasksResponseDocument.type, null);
    }

    public static GetMyTasksResponseDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (GetMyTasksResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, GetMyTasksResponseDocument.type, options);
    }

    /**
     * Returns a wrapper around the given stream that checks its events against the response
     * document type as they are read.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetMyTasksResponseDocument.type, null);
    }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetMyTasksResponseDocument.type, options);
    }

    /**
     * Private, so the Factory is used only through its static methods.
     */
    private Factory()
    {
    }
  }
}
