/*
 * Models a request document whose root element carries a task query: a required task type, an
 * optional generic human role and work queue, any number of status values, optional where and
 * created-on clauses, and an optional task limit. The outer interface stands for the whole
 * document and the nested GetMyTasks interface for its root element. Each has a Factory that
 * passes its static SchemaType to the XmlBeans context type loader to build or parse instances. A
 * caller builds a request with Factory.newInstance, then addNewGetMyTasks, then the setters, or
 * parses XML with a parse overload and reads through getGetMyTasks.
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

public abstract interface GetMyTasksDocument extends XmlObject
{
  /**
   * Resolved once, when the interface is initialized: the named type system is loaded through this
   * interface's class loader and the handle picks the document type out of it. Every outer Factory
   * method hands this value to the loader so it knows what to build or expect. The element type
   * and the other two documents use the same type-system name, so all of them come from one type
   * system.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetMyTasksDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getmytasksf825doctype");

  /**
   * A document made by newInstance has no root element yet, so a new request needs
   * addNewGetMyTasks before this getter returns anything to fill in.
   */
  public abstract GetMyTasks getGetMyTasks();

  public abstract void setGetMyTasks(GetMyTasks getMyTasks);

  /**
   * Creates an empty root element inside this document and returns it, so the setters below can
   * fill it in place.
   */
  public abstract GetMyTasks addNewGetMyTasks();

  public static abstract interface GetMyTasks extends XmlObject
  {
    /**
     * Resolved from the same type system as the document type but under its own handle, because
     * the root element has its own schema type.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetMyTasks.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getmytasks4dcdelemtype");

    /**
     * Unlike the other single-valued fields, taskType has no isSet or unset method here, so it
     * cannot be tested for or removed as a separate optional element through this interface.
     */
    public abstract String getTaskType();

    /**
     * Each x-prefixed accessor works on the XmlBeans schema value, such as XmlString or XmlInt,
     * rather than the plain Java value. Use it when the typed object itself is needed rather than
     * only its text or number.
     */
    public abstract XmlString xgetTaskType();

    public abstract void setTaskType(String taskType);

    public abstract void xsetTaskType(XmlString taskType);

    public abstract String getGenericHumanRole();

    public abstract XmlString xgetGenericHumanRole();

    /**
     * An isSet and unset pair marks an optional element: isSet tells whether it is present, and
     * unset removes it rather than leaving it present with an empty value.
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
     * The status list is a repeated element. The array getters return every entry in document
     * order, and the indexed forms address one entry, counting from 0 up to sizeOfStatusArray()
     * minus 1.
     */
    public abstract TStatus.Enum[] getStatusArray();

    public abstract TStatus.Enum getStatusArray(int index);

    public abstract TStatus[] xgetStatusArray();

    public abstract TStatus xgetStatusArray(int index);

    public abstract int sizeOfStatusArray();

    /**
     * Replaces the whole status list with the given values, so the list afterwards holds exactly
     * as many entries as the array passed in.
     */
    public abstract void setStatusArray(TStatus.Enum[] statusArray);

    public abstract void setStatusArray(int index, TStatus.Enum status);

    public abstract void xsetStatusArray(TStatus[] statusArray);

    public abstract void xsetStatusArray(int index, TStatus status);

    /**
     * Inserts before the entry now at index, so later entries move up one place. addStatus appends
     * at the end instead, for example after size 2 the new entry gets index 2.
     */
    public abstract void insertStatus(int index, TStatus.Enum status);

    public abstract void addStatus(TStatus.Enum status);

    /**
     * insertNewStatus and addNewStatus create an empty status element in the list and return it,
     * so the caller sets its value on the returned object.
     */
    public abstract TStatus insertNewStatus(int index);

    public abstract TStatus addNewStatus();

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
     * Returns a primitive int, which cannot express "not present", so call isSetMaxTasks first to
     * tell an absent limit from a stored one.
     */
    public abstract int getMaxTasks();

    public abstract XmlInt xgetMaxTasks();

    public abstract boolean isSetMaxTasks();

    public abstract void setMaxTasks(int maxTasks);

    public abstract void xsetMaxTasks(XmlInt maxTasks);

    public abstract void unsetMaxTasks();

    /**
     * Offers only newInstance. A bare root element cannot be parsed through this Factory, so parse
     * the whole document with the outer Factory and call getGetMyTasks.
     */
    public static final class Factory
    {
      public static GetMyTasksDocument.GetMyTasks newInstance()
      {
        // Null options means the loader uses its defaults. The one-argument overloads throughout
        // both factories pass null in this way.
        return (GetMyTasksDocument.GetMyTasks)XmlBeans.getContextTypeLoader().newInstance(GetMyTasksDocument.GetMyTasks.type, null);
      }

      public static GetMyTasksDocument.GetMyTasks newInstance(XmlOptions options)
      {
        return (GetMyTasksDocument.GetMyTasks)XmlBeans.getContextTypeLoader().newInstance(GetMyTasksDocument.GetMyTasks.type, options);
      }

      private Factory()
      {
      }
    }
  }

  /**
   * Entry point for whole documents. Every method delegates to the context type loader with
   * GetMyTasksDocument.type and casts the result back to this interface.
   */
  public static final class Factory
  {
    public static GetMyTasksDocument newInstance()
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().newInstance(GetMyTasksDocument.type, null);
    }

    public static GetMyTasksDocument newInstance(XmlOptions options)
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().newInstance(GetMyTasksDocument.type, options);
    }

    /**
     * Parses XML text into a document of this type. The loader reports malformed input by throwing
     * XmlException.
     */
    public static GetMyTasksDocument parse(String xmlAsString)
      throws XmlException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetMyTasksDocument.type, null);
    }

    public static GetMyTasksDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetMyTasksDocument.type, options);
    }

    /**
     * The File, URL, InputStream and Reader overloads read from an external source, so they also
     * declare IOException for failures while reading.
     */
    public static GetMyTasksDocument parse(File file)
      throws XmlException, IOException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(file, GetMyTasksDocument.type, null);
    }

    public static GetMyTasksDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(file, GetMyTasksDocument.type, options);
    }

    public static GetMyTasksDocument parse(URL u)
      throws XmlException, IOException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(u, GetMyTasksDocument.type, null);
    }

    public static GetMyTasksDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(u, GetMyTasksDocument.type, options);
    }

    public static GetMyTasksDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(is, GetMyTasksDocument.type, null);
    }

    public static GetMyTasksDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(is, GetMyTasksDocument.type, options);
    }

    public static GetMyTasksDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(r, GetMyTasksDocument.type, null);
    }

    public static GetMyTasksDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(r, GetMyTasksDocument.type, options);
    }

    /**
     * Reads the document from a StAX reader. This overload declares only XmlException, since no
     * separate IO step is involved.
     */
    public static GetMyTasksDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(sr, GetMyTasksDocument.type, null);
    }

    public static GetMyTasksDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(sr, GetMyTasksDocument.type, options);
    }

    public static GetMyTasksDocument parse(Node node)
      throws XmlException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(node, GetMyTasksDocument.type, null);
    }

    public static GetMyTasksDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(node, GetMyTasksDocument.type, options);
    }

    /**
     * Accepts the XmlBeans XMLInputStream type, whose stream failures arrive as
     * XMLStreamException.
     */
    public static GetMyTasksDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(xis, GetMyTasksDocument.type, null);
    }

    public static GetMyTasksDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (GetMyTasksDocument)XmlBeans.getContextTypeLoader().parse(xis, GetMyTasksDocument.type, options);
    }

    /**
     * Wraps the given stream so that the events it yields are checked against this document's
     * schema type as they are read, and returns the wrapped stream.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetMyTasksDocument.type, null);
    }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetMyTasksDocument.type, options);
    }

    /**
     * Private, so the Factory cannot be instantiated and is used only through its static methods.
     */
    private Factory()
    {
    }
  }
}
