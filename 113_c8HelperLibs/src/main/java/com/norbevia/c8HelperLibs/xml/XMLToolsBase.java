package com.norbevia.c8HelperLibs.xml;

import com.norbevia.c8HelperLibs.misc.Resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * This class is designed to ensure that any class that has to write simple XML and setup the doc as a string can, using
 * this class, make the string XML safe.
 */
public class XMLToolsBase
{


  /**
   * Creates an "empty" XML document using the passed root element name.
   * 
   * @param rootElementName - the name of the XML document's root element.
   * 
   * @return the XML document with the requested root element name.
   */
  public static Document getNewXmlDoc( String rootElementName )
  throws Exception 
  {
    return getNewXmlDoc( rootElementName, null );
  }
  
  /**
   * Creates an "empty" XML document using the passed root element name.
   * 
   * @param rootElementName - the name of the XML document's root element.
   * 
   * @param xslFile - (optional) - a path to an XSL file for transforming the output XML. May be null in which
   * case no reference to an XSL file is added to the XML document.
   * 
   * @return the XML document with the requested root element name and (optionally) an XSL processing instruction.
   */
  public static Document getNewXmlDoc( String rootElementName, String xslFile )
  throws Exception 
  {
    Log logger = LogFactory.getLog( XMLToolsBase.class );
    boolean isDebug = logger.isDebugEnabled();
    
    if( isDebug )
    {
      logger.debug( "Method getNewXmlDoc called with rootElementName '" + rootElementName + "' and xslFile: " + xslFile );
    }
    
    // Step zero: Immediate checks and self setup.
    if( rootElementName != null && !rootElementName.equals("")){
    } else {
      logger.warn( "Missing root element name passed to getNewXmlDoc()");
      return null;
    }  
    
    // Step one: build the document from a minimal XML string
    Document xmlDoc = null;
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      DocumentBuilder builder = dbf.newDocumentBuilder();
      
      String newXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
      if( xslFile != null && xslFile.length() > 0 )
      {
        // The stylesheet path sits inside a quoted pseudo-attribute, so it is escaped first;
        // "a&b.xsl" becomes href="a&amp;b.xsl".
        newXml += "<?xml-stylesheet type=\"text/xsl\" href=\"" + cleanXml( xslFile ) + "\"?>";
      }
      // The root name is inserted as is, so it must already be a legal XML name or the parse below
      // fails and the exception is rethrown.
      newXml += "<" + rootElementName + "/>";
      
      if( isDebug )
      {
        logger.debug( "Parsing XML: " + newXml );
      }
      
      // Parsing a built string yields a Document whose root element and optional stylesheet
      // instruction are real nodes, not text.
      xmlDoc = builder.parse( new InputSource( new StringReader( newXml ) ) );
      
    } catch( Exception e ) {
      String msg = "Exception in getNewXmlDoc() creating document using root element " + rootElementName;
      if( xslFile != null && xslFile.length() > 0 )
      {
        msg += " and XSL file: " + xslFile;
      }
      logger.error( msg );
      // The original exception is rethrown unchanged after logging, so callers see the parser's
      // own error type.
      throw e;
    }
    
    return xmlDoc;
  } // end getNewXmlDoc()
  
  /**
   * Method <CODE>getXmlDocFromString</CODE><BR>
   * 
   * This method will take a string and convert it to an Document Object Model.
   * 
   * <PRE>
   * <DL>
   * <DT><B>Parameters</B><DD>
   * [in] xmlString - a string representation of the XML document<BR>
   * 
   * <DT><B>Returns</B></DT>
   * <DD>represented xml document when successful, else null</DD>
   * <DT><B>Throws</B></DT>
   * <DD>Exception when an error occurs</DD>
   * </DL>
   * </PRE>
   */
  public static Document getXmlDocFromString( String xmlString )
    throws Exception
  {
    return getXmlDocFromString( xmlString, false ); // just use the default
  }
  
  /**
   * Method <CODE>getXmlDocFromString</CODE><BR>
   * 
   * This method will take a string and convert it to an Document Object Model.
   * 
   * <PRE>
   * <DL>
   * <DT><B>Parameters</B><DD>
   * [in] xmlString - a string representation of the XML document<BR>
   * [in] isSilent - if true even errors will only produce a debug message in the logs.<BR>
   * 
   * <DT><B>Returns</B></DT>
   * <DD>represented xml document when successful, else null</DD>
   * <DT><B>Throws</B></DT>
   * <DD>Exception when an error occurs</DD>
   * </DL>
   * </PRE>
   */
  public static Document getXmlDocFromString( String xmlString, boolean isSilent )
    throws Exception
  {
    Log logger = LogFactory.getLog( XMLToolsBase.class );
    boolean isDebug = logger.isDebugEnabled();
    
    if( isDebug )
    {
      logger.debug( "Method getXmlDocFromString called with isSilent: " + isSilent );
    }
    
    // Step zero: Immediate checks and self setup
    Document document = null;
    // Whitespace-only text counts as empty and returns null without attempting a parse.
    if( xmlString != null && !xmlString.trim().equals( "" ) )
    {
      if( isDebug )
      {
        logger.debug( "xmlString has length: " + xmlString.length() );
      }
    }
    else
    {
      // In silent mode every failure, including empty input, is logged only at debug level.
      if( isSilent )
      {
        logger.debug( "Empty string passed to getXmlDocFromString() - returning null" );
      }
      else
      {
        logger.warn( "Empty string passed to getXmlDocFromString() - returning null" );
      }
      return null;
    }
    
    // Step one: parse the string into a document
    try
    {
      // Create a readable source for the xml string
      StringReader reader = new StringReader( xmlString );
      
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      // Do not resolve external entities from the passed text
      dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      DocumentBuilder builder = dbf.newDocumentBuilder();
          
      document = builder.parse( new InputSource ( reader ) );
      reader.close();
    }
    catch( Exception e )
    {
      // The whole input string is written to the log on failure, so large or sensitive payloads
      // end up in the logs.
      String msg = "Exception in getXmlDocFromString() creating document using from string: " + xmlString;
      // In silent mode a parse failure is swallowed and the method returns null, so callers get
      // null for both empty and malformed input.
      if( isSilent )
      {
        logger.debug( msg );
      }
      else
      {
        logger.error( msg );
        throw e;
      }
    }
    
    return document;
  } // end getXmlDocFromString()
  
  /**
   * Method <CODE>getStringFromXmlDoc</CODE><BR>
   * 
   * This method will take a Document Object Model object and transforms it to a string.
   * 
   * <PRE>
   * <DL>
   * <DT><B>Parameters</B><DD>
   * [in] xmlDoc - an XML document object<BR>
   * 
   * <DT><B>Returns</B></DT>
   * <DD>XML document string when successful, else null</DD>
   * <DT><B>Throws</B></DT>
   * <DD>Exception when an error occurs</DD>
   * </DL>
   * </PRE>
   */
  public static String getStringFromXmlDoc( Document doc )
    throws Exception
  {
    // With no stylesheet, transformXml runs an identity transform and returns the document's own
    // text.
    return transformXml( doc, null ); // no xsl is needed, return raw XML

  } // end getStringFromXmlDoc()
  
  /**
   * Returns the contents of the String with any embedded XML special characters resolved
   * to their XML equivalent.
   * 
   * @param text - String containing reserved XML character
   * @return equivalent string with invalid XML characters replaced
   */
  public static String cleanXml( String text )
  {
    if ( text != null && text.length() != 0 )
    {
      String retStr = text;
      // The two arrays are parallel: index i of specialChars is replaced by index i of
      // xmlEquivalent. "&" comes first so the "&" inside entities added by later passes is not
      // escaped again.
      String[] xmlEquivalent = { "&amp;", "&apos;", "&quot;", "&lt;", "&gt;" };
      String[] specialChars = { "&", "'", "\"", "<", ">" };
      // Need to make sure we skip the ";" in the equivalents on our search
      int pos = -1;
      for( int i = 0; i < xmlEquivalent.length; i++ )
      {
        String newStr = "";
        String find = specialChars[ i ];  // The text we are looking for
        String replace = xmlEquivalent[ i ];  // The text we will replace it with
        boolean isFound;
        do
        {
          // Stepping one past the last match keeps the search from finding the "&" of an inserted
          // "&amp;"; for "a&b", after the replacement at 1 the next search starts at 2 and finds
          // nothing.
          pos++;
          pos = retStr.indexOf( find, pos );
          if( pos > -1 )
          {
            newStr += retStr.substring( 0, pos ) + replace +
            retStr.substring( pos + find.length(), retStr.length() );
            retStr = newStr;
            newStr = "";
            isFound = true;   
          }  
          else
          {
            isFound = false;
          }
        } while( isFound );
      }
      return retStr;
    }
    else
    {
      // Null and empty input both give an empty string, never null.
      return "";
    }
  } // end cleanXml()
  
  /**
   * This method will transform an XML doc to text format.
   * 
   * @param doc - valid XML document
   * @param xslFilename - Pathname to XSL file <b>(optional)</b>. If not passed no transformation
   * will take place and the raw XML text will be returned.
   * 
   * @return used xsl file's resulting string - ready for output
   */
  public static String transformXml( Document doc, String xslFilename ) throws Exception
  {
    Log logger = LogFactory.getLog( XMLToolsBase.class );
    boolean isDebug = logger.isDebugEnabled();
    
    if( isDebug )
    {
      logger.debug( "Method transformXml called with xslFilename: " + xslFilename );
    }
    
    // Step zero: Immediate checks and self setup
    if( doc == null)
    {
      // A null document is logged and returns null instead of throwing.
      logger.error( "Invalid (null) document passed to transformXml()" );
      return null;
    }
    
    String xslFilenameUse = null;
    // Null and empty names are both treated as no stylesheet.
    if( xslFilename == null || xslFilename.length() == 0 )
    {
      if( isDebug )
      {
        logger.debug( "No XSL filename passed to transformXml() - no transformation will be done" );
      }
    }
    else
    {
      if( isDebug )
      {
        logger.debug( "Method transformXml() using XSL file: " + xslFilename );
      }
      xslFilenameUse = xslFilename;
    }
    
    String transformedText = null;
    try
    {
      TransformerFactory tFactory = TransformerFactory.newInstance();
      
      // Create the transformer to merge the XSL
      Transformer transformer = null;
      if( xslFilenameUse != null )
      {
        // Grab the xsl file required for transformation
        InputStream xslInput;
        try
        {
          // The stylesheet is loaded through Resource rather than directly as a file path.
          Resource xslFile = new Resource( xslFilenameUse );
          xslInput = xslFile.getInputStream();
        }
        catch( IOException ioe )
        {
          if( isDebug )
          {
            logger.error( "Unable to read XSL file in transformXml(): " + xslFilenameUse, ioe );
          }
          else
          {
            logger.error( "Unable to read XSL file in transformXml(): " + xslFilenameUse );
          }
          return null;
        }
        
        // Make the newly read xsl the XSL template
        StreamSource stylesource = new StreamSource( xslInput );
        
        transformer = tFactory.newTransformer( stylesource );
      }
      else
      {
        // A transformer made with no stylesheet copies the source unchanged.
        transformer = tFactory.newTransformer();
      }
      
      // Create a source from the document
      DOMSource source = new DOMSource( doc );
      
      // Create a stream to receive the resulting string of text
      StringWriter stringout = new StringWriter();
      StreamResult result = new StreamResult( stringout );
      
      // Now transform it
      transformer.transform( source, result );
      transformedText = stringout.toString();
      
      // Make sure to clean up
      stringout.close();
      
      if( isDebug )
      {
        // Trace level may be prohibitive in running environment
        if( logger.isTraceEnabled() ) 
        {
          Transformer transformer2 = tFactory.newTransformer();
          stringout = new StringWriter();
          result = new StreamResult( stringout );
          
          // Don't do the XSL this time, we just want the raw text
          transformer2.transform( source, result );
          String originalXmlText = stringout.toString();
          stringout.close();
          
          logger.trace( "Method transformXml source: " + originalXmlText );
          logger.trace( "Method transformXml output: " + transformedText );
        }
        
        // transformedText is never null here, since a failed transform jumps to the catch block.
        logger.debug( "Document transformed to String of size: " + transformedText.length() );
      }
    }
    catch( Exception e )
    {
      String msg = "Exception in transformXml()";
      // Any failure after the stylesheet is read is logged with its stack trace and rethrown,
      // unlike the unreadable-file case.
      logger.error( "Exception in transformXml()", e );
      throw e;
    }
    
    return transformedText;
  } // end transformXml()
  
  /**
   * Used to blindly substitute certain characters values in an attribute that normally are not
   * allowed inside tags.  Presently this includes the double quote character "\"" which is 
   * problematic when setting an HTML tag's contents in an HTML reference.
   * <p>
   * This method should be used to clean strings used inside XML/HTML tags.
   * </p>
   * 
   * @param tagValue - The raw text contents that will go inside the XML/HTML attribute tag. Can't have
   * legal double quotes or it will confuse the HTML parser.
   * 
   * @return Cleaned tag contents with the following characters replaced
   * <ul>
   * <li> For double quote (") -> substitutes (&quot;)</li>
   * </ul>
   */
  public static String cleanTagValue( String tagValue )
  {
    // Only double quotes are replaced; other characters, including "&", pass through, so a value
    // with "&quot;" already in it keeps it as is. A null tagValue fails on the first search.
    String retStr = tagValue;
    String[] safeEquivalent = { "&quot;" }; // with these
    String[] specialChars = { "\"" }; // replace these
    int pos = -1; // Need to make sure we skip the ";" in the equivalents on our search
    for( int i = 0; i < safeEquivalent.length; i++ )
    {
      String newStr = "";
      String find = specialChars[ i ];  // The text we are looking for
      String replace = safeEquivalent[ i ];  // The text we will replace it with
      boolean isFound;
      do
      {
        // Same skip as in cleanXml: the search resumes one past the match so the inserted text is
        // not rescanned.
        pos++;
        pos = retStr.indexOf( find, pos );
        if( pos > -1 )
        {
          newStr += retStr.substring( 0, pos ) + replace +
          retStr.substring( pos + find.length(), retStr.length() );
          retStr = newStr;
          newStr = "";
          isFound = true;   
        }  
        else
        {
          isFound = false;
        }
      } while( isFound );
    }
    return retStr;
  } // end cleanTagValue()
  
  /**
   * Reads an XML file into memory as an XML document
   * 
   * @param filename - Pathname of XML file to be read
   * 
   * @return Document object representing XML text
   * 
   * @throws Exception - if there is a problem finding the file or parsing it
   */
  public static Document readXmlFile( String filename )
    throws Exception
  {
    Document resultDoc = null;
    Log logger = LogFactory.getLog( XMLToolsBase.class );
    boolean isDebug = logger.isDebugEnabled();
    
    if( isDebug )
    {
      logger.debug( "Method readXmlFile called with String overload" );
    }
    
    // Null or empty filenames return null; missing or unparsable files throw instead.
    if( filename != null && filename.length() != 0 )
    {
      try
      {
        // The file is located through Resource, so the name is resolved the same way as stylesheet
        // names.
        Resource file = new Resource( filename );
        
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware( true );
        try
        {
          // Get the documentBuilder for raw document retrieval
          DocumentBuilder builder = factory.newDocumentBuilder();
          
          // Now get it into a Document
          resultDoc = builder.parse( file.getInputStream() );
        }
        catch( Exception e )
        {
          // Parse errors are logged here with the stack trace and again by the outer catch, then
          // rethrown.
          logger.error( "Exception parsing file: " + filename, e );
          throw e;
        }
        
      }
      catch( Exception e )
      {
        String msg = "Exception in readXmlFile()";
        logger.error( "Exception in readXmlFile()" );
        throw e; // rethrow error
      }
    }
    else
    {
      logger.debug( "No filename passed to readXmlFile() - returning null" );
    }
    
    return resultDoc;
  }
  
  /**
   * Reads an XML file into memory as an XML document
   * 
   * @param file - File object for XML file
   * 
   * @return Document object representing XML text
   * 
   * @throws Exception - if there is a problem finding the file or parsing it
   */
  public static Document readXmlFile( File file )
    throws Exception
  {
    Document resultDoc = null;
    Log logger = LogFactory.getLog( XMLToolsBase.class );
    boolean isDebug = logger.isDebugEnabled();
    
    if( isDebug )
    {
      logger.debug( "Method readXmlFile called with File overload" );
    }
    
    // File.length() is zero for a missing file as well as an empty one, so both return null
    // instead of throwing.
    if( file != null && file.length() != 0 )
    {
      try
      {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware( true );
        try
        {
          // Get the documentBuilder for raw document retrieval
          DocumentBuilder builder = factory.newDocumentBuilder();
          
          // Now get it into a Document
          resultDoc = builder.parse( file );
        }
        catch( Exception e )
        {
          logger.error( "Exception parsing file: " + file, e );
          throw e;
        }
        
      }
      catch( Exception e )
      {
        String msg = "Exception in readXmlFile()";
        logger.error( "Exception in readXmlFile()" );
        throw e; // rethrow error
      }
    }
    else
    {
      if( isDebug )
      {
        logger.debug( "No file passed to readXmlFile() - returning null" );
      }
    }
    
    return resultDoc;
  }
  
  
  /**
   * Writes the passed XML text to a XML file, based on the given filename string
   * 
   * @param filePath - Complete pathname of the file to write
   * @param xmlDoc - Document object of XML to write
   * 
   * @return File object representing the file - null if anything went sideways
   */
  public static File writeXmlFile( String filePath, Document xmlDoc )
    throws Exception
  {
    Log logger = LogFactory.getLog( XMLToolsBase.class );
    boolean isDebug = logger.isDebugEnabled();
    
    if( isDebug )
    {
      logger.debug( "Method writeXmlFile called for file: " + filePath );
    }
    
    if( filePath != null && filePath.length() != 0 )
    {
      // A null document returns null only after a usable path has been given; a missing path also
      // returns null.
      if( xmlDoc == null )
      {
        if( isDebug )
        {
          logger.debug( "Null xmlDoc passed to writeXmlFile() - returning null" );
        }
        return null;
      }
      
      try // Wrapper for write errors
      {
        // Using the JAVA XML transformation tools
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource( xmlDoc );
        File destFile = new File( filePath );
        // A bare name such as "out.xml" has no parent and is rejected, so callers must pass a path
        // with a directory part.
        if( destFile.getParentFile() == null )
        {
          logger.error( "Invalid backup path - parent null: " + filePath );
          return null;
        }
        // The directory is checked before writing so a read-only location returns null instead of
        // throwing from the transform.
        if( ! destFile.getParentFile().canWrite() )
        {
          logger.error( "Invalid backup path - path not writeable: " 
                        + destFile.getParentFile().getPath() );
          return null;
        }
        StreamResult result = new StreamResult( destFile );
        
        // The identity transformer writes the document unchanged to the file, replacing any
        // existing content.
        transformer.transform( source, result );
        
        return destFile;
      }
      catch( Exception e )
      {
        String msg = "Exception in writeXmlFile()";
        logger.error( "Exception in writeXmlFile()" );
        throw e; // rethrow error
      }
    }
    else
    {
      if( isDebug )
      {
        logger.debug( "No filename passed to writeXmlFile() - returning null" );
      }
    }
    return null;
  } // end writeXmlFile()
  
}
