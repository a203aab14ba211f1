/*
 * Creates, parses and writes dom4j documents through static helpers built on one shared
 * DocumentFactory. Each parse overload gets its reader from createReader, which turns off external
 * general and parameter entities and external DTD loading before any input is read. File overloads
 * open a stream, hand it to the stream overload and close it in a finally block. Serialization
 * picks a pretty or compact output format, and elementsOf casts dom4j's raw element lists to typed
 * lists.
 */
package com.ibm.norbevia.aurora.core.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Miscellaneous DOM4J utilities.
 */
public final class DOM4JUtil
{
  /**
   * The singleton DocumentFactory used to create Documents.
   */
  public static final DocumentFactory DOCUMENT_FACTORY = DocumentFactory.getInstance();

  public static Document createDocument()
  {
    return DOCUMENT_FACTORY.createDocument();
  }

  public static Document createDocument(String encoding)
  {
    return DOCUMENT_FACTORY.createDocument(encoding);
  }

  public static Document parseDocument(String systemId) throws DocumentException
  {
    SAXReader reader = createReader();
    // The system id is handed to SAXReader as the location to read from, so any features set in
    // createReader also apply here.
    return reader.read(systemId);
  }

  public static Document parseDocument(InputStream is) throws DocumentException
  {
    SAXReader reader = createReader();
    return reader.read(is);
  }
  
  public static Document parseDocument(File file) throws IOException,DocumentException
  {
    InputStream is = new FileInputStream(file);
    try
    {
      return parseDocument(is);
    }
    finally
    {
      // Runs whether parsing succeeds or throws. The stream overload never closes the stream it is
      // given, so the caller closes it.
      is.close();
    }
  }

  /**
   * Creates a reader that does not resolve external entities or external DTDs.
   */
  private static SAXReader createReader() throws DocumentException
  {
    SAXReader reader = new SAXReader();
    try
    {
      reader.setFeature("http://xml.org/sax/features/external-general-entities",false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
    }
    catch (SAXException e)
    {
      // An unrecognized or unsupported feature is reported as a DocumentException, so parse
      // callers deal with only one checked parsing exception.
      throw new DocumentException(e);
    }
    return reader;
  }

  public static void serializeDocument(OutputStream os,Document doc,boolean prettyPrint)
    throws IOException
  {
    OutputFormat format;    
    if (prettyPrint)
      format = OutputFormat.createPrettyPrint();
    else
      format = OutputFormat.createCompactFormat();
    
    XMLWriter writer = new XMLWriter(os,format);
    writer.write(doc);
    // Flushing pushes buffered output to the stream but leaves the stream open for the caller.
    writer.flush();
  }
  
  public static void serializeDocument(Writer writer,Document doc,boolean prettyPrint)
    throws IOException
  {
    OutputFormat format;    
    if (prettyPrint)
      format = OutputFormat.createPrettyPrint();
    else
      format = OutputFormat.createCompactFormat();
    
    XMLWriter xmlWriter = new XMLWriter(writer,format);
    xmlWriter.write(doc);
    xmlWriter.flush();    
  }
  
  public static void serializeDocument(File file,Document doc,boolean prettyPrint)
    throws IOException
  {
    OutputStream os = new FileOutputStream(file);
    try
    {
      serializeDocument(os,doc,prettyPrint);
    }
    finally
    {
      // Closes the file even when writing fails, and the stream overload does not close it.
      os.close();
    }
  }
  
  public static List<Element> elementsOf(Element elem)
  {
    // dom4j's elements() returns a raw List, so this cast is unchecked.
    @SuppressWarnings("unchecked")
    List<Element> list = (List<Element>)elem.elements();
    return list;
  }
  
  public static List<Element> elementsOf(Element elem,String name)
  {
    @SuppressWarnings("unchecked")
    List<Element> list = (List<Element>)elem.elements(name);
    return list;
  }
  
  /**
   * The private constructor stops instances being made, so every member is reached statically.
   */
  private DOM4JUtil() {
    // Empty
  }
}
