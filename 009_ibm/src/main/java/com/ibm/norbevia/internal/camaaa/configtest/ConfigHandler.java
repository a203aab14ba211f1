package com.ibm.norbevia.internal.camaaa.configtest;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Description: Class to retrieve the configuration information from the configuration XML and store it for the testing
 * application.
 * 
 * 
 */
public class ConfigHandler
{
   // NamespaceConfiguration list
   private List<NamespaceConfiguration> m_namespaces;

   /**
    * Constructor.
    */

   public ConfigHandler()
   {
      super();
      m_namespaces = new ArrayList<NamespaceConfiguration>();
   }

   /**
    * A function that parses the configuration XML data to extract the fields that are stored in the
    * NamespaceConfiguration class.
    *
    */
   public void parse(String config) throws Exception
   {
      SAXParser saxParser = null;
      SAXParserFactory factory = null;

      try
      {
         if(null != config)
         {
            factory = SAXParserFactory.newInstance();
            // Namespace awareness is off, so element names are compared as prefixed qNames such as
            // "crn:value".
            factory.setNamespaceAware(false);
            // Secure processing is enabled and DOCTYPE declarations are rejected, so the
            // configuration cannot carry entity declarations.
            factory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

            saxParser = factory.newSAXParser();
            
            // Namespaces found by the handler are added to m_namespaces, which grows across calls
            // to parse.
            saxParser.parse(new InputSource(new CharArrayReader(config.toCharArray())), new AAAContentHandler(this));
         }
      }
      catch(Exception exception)
      {
         throw exception;
      }
   }

   //=======================================================================================
   
   /**
    * the content handler class that implements the SAX 2 API. It's only function is to
    * detect important tags and extract their values.
    * 
    */
   private class AAAContentHandler extends DefaultHandler
   {
      private ConfigHandler m_configHandler; // owner that collects the NamespaceConfiguration instances

      private HashMap       m_userDirectories; // userDirectory values
      /**
       * Depth counted only through tracked elements: 1 in crn:value, 2 in authProvider instances,
       * 3 in an instance, deeper inside nested instances.
       */
      private int           m_nestingLevel; // nesting level
      private int           m_state; // State in the document
      private String        m_NSdisplayName; // authentication namespace display name
      private String        m_NSclass; // name of the class (representing namespace type)
      private String        m_NSid; // Namespace ID

      private String        m_instanceClass; // class from crn:instance (user directory type)
      private String        m_instanceName; // name from crn:instance (user directory ID)
      private CharArrayWriter m_chars; // for string concatenation

      public static final String XmlTagParameter = "crn:parameter";
      public static final String XmlTagName      = "name";
      public static final String XmlTagValue     = "crn:value";
      public static final String XmlTagClass     = "class";
      public static final String XmlTagInstances = "crn:instances";
      public static final String XmlTagInstance  = "crn:instance";

      public static final String authProvider_name = "authProvider";
      public static final String id_name              = "id";
      public static final String nsID_name            = "nsID";
      public static final String Norbevia_class            = "Norbevia";
      public static final String SiteMinder_class        = "SiteMinder";
      public static final String userDirectory_class        = "userDirectory";

      // state values
      public static final int unknown                  = 0; //before entering crn:value
      public static final int in_value                 = 1; //after entering crn:value
      public static final int in_instances             = 2; //after entering crn:instances
      public static final int in_instance              = 3; //after entering crn:instance
      public static final int in_instance_parameter_value      = 4; //after entering the id parameter within crn:instance
      public static final int in_userDirectory_parameter_value = 5; //after entering the nsID parameter
                                                                    //of a user directory instance

      /**
       * Constructor of an AAAContentHandler instance.
       */
      public AAAContentHandler(ConfigHandler configHandler)
      {
         super();

         m_configHandler = configHandler;
         m_chars = new CharArrayWriter();
         m_NSid = null;
         m_userDirectories = new HashMap();
      }

      /**
       * SAX method for beginning of an XML document. Called once at the very beginning.
       */
      public void startDocument() throws SAXException
      {
         if(null == m_configHandler)
         {
            endDocument();
         }

         m_state = unknown;
         m_nestingLevel = 0;
      }

      /**
       * SAX method for end of an XML document. Called once when the file ends.
       */
      public void endDocument()
      {
         m_state = unknown;
         m_nestingLevel = 0;
      }

      /**
       * SAX method that parses the elements in the XML.
       *
       * @param uri
       *            The Namespace URI, or the empty string if the element has no Namespace URI or if
       *            Namespace processing is not being performed.
       * @param localName
       *            The local name (without prefix), or the empty string if Namespace processing is
       *            not being performed.
       * @param qName
       *            The qualified name (with prefix), or the empty string if qualified names are not
       *            available.
       * @param attributes
       *            The attributes attached to the element. If there are no attributes, it shall
       *            be an empty Attributes object.
       */
      public void startElement(String uri, String localName, String qName, Attributes attributes)
         throws SAXException
      {
         switch(m_state)
         {
            case unknown:
               // Only the first crn:value at depth 0 starts tracking; others are ignored.
               if((0 == m_nestingLevel) && qName.equals(XmlTagValue))
               {
                  m_state = in_value;
                  m_nestingLevel += 1;
               }
               break;

            case in_value:
               if((1 == m_nestingLevel) && qName.equals(XmlTagInstances))
               {
                  // Throws NullPointerException when a crn:instances element lacks a name
                  // attribute.
                  if(attributes.getValue(XmlTagName).equals(authProvider_name))
                  {
                     m_state = in_instances;
                     m_nestingLevel += 1;
                  }
               }
               break;

            case in_instances:
               if(qName.equals(XmlTagInstance))
               {
                  // Display name and class come only from top-level instances; nested instances
                  // update only m_instanceClass and m_instanceName.
                  if(2 == m_nestingLevel)
                  {
                     m_NSdisplayName = attributes.getValue("", XmlTagName);
                     m_NSclass       = attributes.getValue("", XmlTagClass);
                  }
                  m_instanceClass = attributes.getValue("", XmlTagClass);
                  m_instanceName = attributes.getValue("", XmlTagName);
                  m_state = in_instance;
                  m_nestingLevel += 1;
               }
               break;

            case in_instance:
               // The id of a non-Norbevia top-level instance; m_NSid is reset before its text
               // arrives.
               if((3 == m_nestingLevel) && qName.equals(XmlTagParameter)
                  && !m_NSclass.equals(Norbevia_class) && attributes.getValue(XmlTagName).equals(id_name) )
               {
                  m_NSid = "";
                  m_state = in_instance_parameter_value;
                  m_nestingLevel += 1;
               }
               // Depth 7 is a nested userDirectory instance of a SiteMinder namespace; its nsID is
               // recorded per instance name.
               if((7 == m_nestingLevel) && m_NSclass.equals(SiteMinder_class) && m_instanceClass.equals(userDirectory_class) &&
                  qName.equals(XmlTagParameter) && attributes.getValue(XmlTagName).equals(nsID_name) )
               {
                  m_state = in_userDirectory_parameter_value;
                  m_nestingLevel += 1;
               }
               if(qName.equals(XmlTagInstances))
               {
                  m_state = in_instances;
                  m_nestingLevel += 1;
               }
               break;

         }
      }

      /**
       * SAX method that parses the elements in the XML.
       *
       * @param ch
       *            the characters.
       * @param start
       *            the start position in the array.
       * @param length
       *            the number of characters to read.
       */
      public void characters(char[] ch, int start, int length) throws SAXException
      {
         switch(m_state)
         {
            case in_instance_parameter_value:
               // Reset on every callback, so split character chunks are rebuilt by appending to
               // m_NSid.
               m_chars.reset();
               m_chars.write(ch, start, length);
               if(4 == m_nestingLevel)
               {
                  // concatenating
                  String id = m_NSid + m_chars.toString();
                  m_NSid = id;
               }
               break;

            // Only the last character chunk is kept, so nsID text split across callbacks is
            // truncated.
            case in_userDirectory_parameter_value:
               m_chars.reset();
               m_chars.write(ch, start, length);
               break;
         }
      }

      /**
       * SAX method that parses the elements in the XML.
       *
       * @param uri
       *            The Namespace URI, or the empty string if the element has no Namespace URI or if
       *            Namespace processing is not being performed.
       * @param localName
       *            The local name (without prefix), or the empty string if Namespace processing is
       *            not being performed.
       * @param qName
       *            The qualified name (with prefix), or the empty string if qualified names are not
       *            available.
       */
      public void endElement(String uri, String localName, String qName) throws SAXException
      {
         switch(m_state)
         {
            case in_instances:
               // Leaving top-level instances returns to in_value; leaving nested instances returns
               // to the enclosing instance.
               if(2 == m_nestingLevel)
               {
                  m_state = in_value;
               }
               else
               {
                  m_state = in_instance;
               }
               m_nestingLevel -= 1;
               break;

            case in_instance:
               if(qName.equals(XmlTagInstance))
               {
                  if(3 == m_nestingLevel)
                  {
                     // Norbevia instances are skipped, and the user directory map is cleared only
                     // when a non-Norbevia namespace is added.
                     if(m_NSclass.equals(Norbevia_class))
                     {
                        // do nothing, Norbevia namespace is not added to the list of NamespaceConfiguration.
                     }
                     else
                     {
                        // Creating a NamespaceConfiguration with the configuration information and adding it
                        // to the list of namespace.
                        NamespaceConfiguration ns = new NamespaceConfiguration(
                           m_NSdisplayName, m_NSid, m_NSclass, (HashMap) m_userDirectories.clone());
                        m_configHandler.m_namespaces.add(ns);
                        m_userDirectories.clear();
                     }
                  }
                  m_state = in_instances;
                  m_nestingLevel -= 1;
               }
               break;

            case in_instance_parameter_value:
               if(4 == m_nestingLevel)
               {
                  m_state = in_instance;
                  m_nestingLevel -= 1;
               }
               break;

            case in_userDirectory_parameter_value:
               if(8 == m_nestingLevel)
               {
                  m_userDirectories.put(m_instanceName, m_chars.toString());

                  m_state = in_instance;
                  m_nestingLevel -= 1;
               }
               break;
         }
      }

   } // class AAAContentHandler

   /**
    * Returns the list of namespace configuration items.
    */
   public List<NamespaceConfiguration> getNamespaces()
   {
      // Returns the live list, so changes by callers are seen here.
      return m_namespaces;
   }

}
