/*
 * Binds a document whose root is an UpdateTaskDetails element to XMLBeans interfaces. That element
 * carries an identifier and a deadlines list, plus optional task stakeholders, potential owners,
 * actual owner, status operation, priority and presentation. The document type and the element
 * type each resolve their schema type by handle from the same named type system. The outer Factory
 * parses XML from many sources into the document, while the inner Factory only creates empty
 * elements. A usual path parses or creates the document, reaches the element through
 * getUpdateTaskDetails or addNewUpdateTaskDetails, and then reads or sets its fields.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public abstract interface UpdateTaskDetailsDocument
  extends XmlObject
{
  /**
   * Resolved once at interface initialization from this interface's class loader; it names the
   * document type, whose root is the UpdateTaskDetails element, and every outer Factory method
   * passes it.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(UpdateTaskDetailsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("updatetaskdetails2fb0doctype");
  
  /**
   * On a document made by newInstance the root element is not there yet, so when building a
   * document call addNewUpdateTaskDetails or setUpdateTaskDetails before using this getter's
   * result.
   */
  public abstract UpdateTaskDetails getUpdateTaskDetails();
  
  public abstract void setUpdateTaskDetails(UpdateTaskDetails updateTaskDetails);
  
  /**
   * Creates a new, empty root element inside this document and returns it, so its fields can be
   * filled on the returned object.
   */
  public abstract UpdateTaskDetails addNewUpdateTaskDetails();
  
  public static abstract interface UpdateTaskDetails
    extends XmlObject
  {
    /**
     * The element type has its own handle in the same type system; it is the type that
     * getUpdateTaskDetails and the inner Factory produce.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(UpdateTaskDetails.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("updatetaskdetailsbcd0elemtype");
    
    /**
     * Unlike the optional fields below, the identifier has no isSet or unset pair; xgetIdentifier
     * gives its XmlAnyURI form for typed access.
     */
    public abstract String getIdentifier();
    
    public abstract XmlAnyURI xgetIdentifier();
    
    public abstract void setIdentifier(String identifier);
    
    public abstract void xsetIdentifier(XmlAnyURI identifier);
    
    /**
     * The optional fields share one pattern: isSet reports whether the element is present, unset
     * removes it, and for complex values addNew creates an empty child to fill. Check isSet before
     * relying on a getter's result.
     */
    public abstract TGenericHumanRole getTaskStakeholders();
    
    public abstract boolean isSetTaskStakeholders();
    
    public abstract void setTaskStakeholders(TGenericHumanRole taskStakeholders);
    
    public abstract TGenericHumanRole addNewTaskStakeholders();
    
    public abstract void unsetTaskStakeholders();
    
    public abstract TGenericHumanRole getPotentialOwners();
    
    public abstract boolean isSetPotentialOwners();
    
    public abstract void setPotentialOwners(TGenericHumanRole potentialOwners);
    
    public abstract TGenericHumanRole addNewPotentialOwners();
    
    public abstract void unsetPotentialOwners();
    
    /**
     * The actual owner is read and written as a String, or through the x-accessors as a TUser
     * value.
     */
    public abstract String getActualOwner();
    
    public abstract TUser xgetActualOwner();
    
    public abstract boolean isSetActualOwner();
    
    public abstract void setActualOwner(String actualOwner);
    
    public abstract void xsetActualOwner(TUser actualOwner);
    
    public abstract void unsetActualOwner();
    
    /**
     * The status operation is read as a StatusOperations.Enum constant, or through
     * xgetStatusOperation as the typed StatusOperations value.
     */
    public abstract StatusOperations.Enum getStatusOperation();
    
    public abstract StatusOperations xgetStatusOperation();
    
    public abstract boolean isSetStatusOperation();
    
    public abstract void setStatusOperation(StatusOperations.Enum statusOperation);
    
    public abstract void xsetStatusOperation(StatusOperations statusOperation);
    
    public abstract void unsetStatusOperation();
    
    /**
     * Priority maps to XmlNonNegativeInteger, so valid values are zero and up; it is held as a
     * BigInteger, which has no upper bound.
     */
    public abstract BigInteger getPriority();
    
    public abstract XmlNonNegativeInteger xgetPriority();
    
    public abstract boolean isSetPriority();
    
    public abstract void setPriority(BigInteger priority);
    
    public abstract void xsetPriority(XmlNonNegativeInteger priority);
    
    public abstract void unsetPriority();
    
    public abstract TPresentationElements getPresentation();
    
    public abstract boolean isSetPresentation();
    
    public abstract void setPresentation(TPresentationElements presentation);
    
    public abstract TPresentationElements addNewPresentation();
    
    public abstract void unsetPresentation();
    
    /**
     * Like the identifier, deadlines has no isSet or unset pair; addNewDeadlines creates an empty
     * DeadlineInstanceList to fill.
     */
    public abstract DeadlineInstanceList getDeadlines();
    
    public abstract void setDeadlines(DeadlineInstanceList deadlines);
    
    public abstract DeadlineInstanceList addNewDeadlines();
    
    /**
     * Only newInstance is offered here, so to read an element from XML, parse the whole
     * UpdateTaskDetailsDocument and call getUpdateTaskDetails.
     */
    public static final class Factory
    {
      public static UpdateTaskDetailsDocument.UpdateTaskDetails newInstance()
      {
        return (UpdateTaskDetailsDocument.UpdateTaskDetails)XmlBeans.getContextTypeLoader().newInstance(UpdateTaskDetailsDocument.UpdateTaskDetails.type, null);
      }
      
      public static UpdateTaskDetailsDocument.UpdateTaskDetails newInstance(XmlOptions options)
      {
        return (UpdateTaskDetailsDocument.UpdateTaskDetails)XmlBeans.getContextTypeLoader().newInstance(UpdateTaskDetailsDocument.UpdateTaskDetails.type, options);
      }
      
      private Factory() {}
    }
  }
  
  /**
   * Each method casts the context type loader's result against UpdateTaskDetailsDocument.type, and
   * null options select the loader's defaults. Parsing does not validate content, so call
   * validate() on the result when schema conformance matters.
   */
  public static final class Factory
  {
    public static UpdateTaskDetailsDocument newInstance()
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().newInstance(UpdateTaskDetailsDocument.type, null);
    }
    
    public static UpdateTaskDetailsDocument newInstance(XmlOptions options)
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().newInstance(UpdateTaskDetailsDocument.type, options);
    }
    
    public static UpdateTaskDetailsDocument parse(String xmlAsString)
      throws XmlException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, UpdateTaskDetailsDocument.type, null);
    }
    
    public static UpdateTaskDetailsDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, UpdateTaskDetailsDocument.type, options);
    }
    
    public static UpdateTaskDetailsDocument parse(File file)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(file, UpdateTaskDetailsDocument.type, null);
    }
    
    public static UpdateTaskDetailsDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(file, UpdateTaskDetailsDocument.type, options);
    }
    
    public static UpdateTaskDetailsDocument parse(URL u)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(u, UpdateTaskDetailsDocument.type, null);
    }
    
    public static UpdateTaskDetailsDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(u, UpdateTaskDetailsDocument.type, options);
    }
    
    public static UpdateTaskDetailsDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(is, UpdateTaskDetailsDocument.type, null);
    }
    
    public static UpdateTaskDetailsDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(is, UpdateTaskDetailsDocument.type, options);
    }
    
    public static UpdateTaskDetailsDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(r, UpdateTaskDetailsDocument.type, null);
    }
    
    public static UpdateTaskDetailsDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(r, UpdateTaskDetailsDocument.type, options);
    }
    
    public static UpdateTaskDetailsDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(sr, UpdateTaskDetailsDocument.type, null);
    }
    
    public static UpdateTaskDetailsDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(sr, UpdateTaskDetailsDocument.type, options);
    }
    
    public static UpdateTaskDetailsDocument parse(Node node)
      throws XmlException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(node, UpdateTaskDetailsDocument.type, null);
    }
    
    public static UpdateTaskDetailsDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(node, UpdateTaskDetailsDocument.type, options);
    }
    
    public static UpdateTaskDetailsDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(xis, UpdateTaskDetailsDocument.type, null);
    }
    
    public static UpdateTaskDetailsDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (UpdateTaskDetailsDocument)XmlBeans.getContextTypeLoader().parse(xis, UpdateTaskDetailsDocument.type, options);
    }
    
    /**
     * Wraps an XMLInputStream so that its events are validated against the document type as they
     * are read, instead of being parsed into an object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, UpdateTaskDetailsDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, UpdateTaskDetailsDocument.type, options);
    }
    
    private Factory() {}
  }
}
