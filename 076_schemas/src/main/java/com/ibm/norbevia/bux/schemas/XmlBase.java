package com.ibm.norbevia.bux.schemas;

import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.http.ResponsePayload;
import com.ibm.norbevia.bux.utils.io.SharedByteArrayOutputStream;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;
import com.ibm.norbevia.bux.utils.xml.stream.XMLStreamFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.osgi.framework.Bundle;

/**
 * XmlBase represents an abstract XML schema element/ un-named type.
 */
public abstract class XmlBase implements XMLStreamConstants, XmlSchemaType, ResponsePayload
{
   /** The XML namespace. */
   protected static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace"; //$NON-NLS-1$

   /** The XML prefix. */
   protected static final String XML_PREFIX = "xml"; //$NON-NLS-1$

   /** The XML attribute: lang. */
   protected static final String XML_ATTR_LANG = "lang"; //$NON-NLS-1$

   /** The XML attribute: base. */
   protected static final String XML_ATTR_BASE = "base"; //$NON-NLS-1$

   /** The empty namespace. */
   protected static final String EMPTY_NAMESPACE = ""; //$NON-NLS-1$

   /** The Logger. */
   private static final Logger logger = Logger.getLogger(XmlBase.class.getCanonicalName());

   /** This is the registry of all known element classes. */
   private static final Map<QName, Class<? extends XmlSchemaElement>> registeredElements = new HashMap<QName, Class<? extends XmlSchemaElement>>(
      16, .95f);

   /**
    * Load schema registry.
    * 
    * @param bundle the bundle
    */
   public static void load(Bundle bundle)
   {
      try
      {
         // Only directory entries directly under /data/schemas are visited, and each holds a
         // manifest named after this class.
         final Enumeration<String> resources = bundle.getEntryPaths("/data/schemas"); //$NON-NLS-1$
         while (resources.hasMoreElements())
         {
            final String path = resources.nextElement();
            if (path.endsWith("/")) //$NON-NLS-1$
            {
               readManifest(bundle, new StringBuilder(path).append(XmlBase.class.getCanonicalName()).toString());
            }
         }
      }
      catch (final IOException e)
      {
         // An I/O error stops all remaining directories from being read; classes registered before
         // it stay registered.
         logger.log(Level.SEVERE, "EXD: I/O error reading schema manifest resources", e); //$NON-NLS-1$
      }
   }

   /**
    * Reads a schema manifest and registers the element classes it lists.
    * Each line has the form: className#{namespace}localName or className#localName.
    * 
    * @param bundle the bundle
    * @param resource the manifest resource path
    */
   private static void readManifest(Bundle bundle, String resource) throws IOException
   {
      final URL resourceUrl = bundle.getResource(resource);
      // A missing manifest is skipped without warning.
      final InputStream resourceAsStream = (resourceUrl == null) ? null : resourceUrl.openStream();

      if (resourceAsStream != null)
      {
         // The reader uses the platform default charset, so non-ASCII names in manifests depend on
         // the JVM encoding.
         final BufferedReader classes = new BufferedReader(new InputStreamReader(resourceAsStream));
         try
         {
            String info;
            while (((info = classes.readLine()) != null))
            {
              final int index = info.indexOf('#');
               // A line with '#' at position 0 or without '#' is logged as malformed, including
               // blank lines.
               if (index > 0)
               {
                  try
                  {
                     final String className = info.substring(0, index).trim();
                     final Class<?> klass = bundle.loadClass(className);

                     if (XmlSchemaElement.class.isAssignableFrom(klass))
                     {
                         // The brace search starts at '#', so braces in the class name are not
                         // read as a namespace.
                         final int nsStart = info.indexOf('{', index);
                        final int nsEnd = info.indexOf('}', nsStart);
                        QName qName = null;

                        // If '{' has no matching '}', nsEnd is -1 and the whole text after '#'
                        // becomes the local name in no namespace.
                        if ((nsStart > 0) && (nsEnd > 0))
                        {
                           final String nsURI = info.substring(nsStart + 1, nsEnd).trim();
                           final String localName = info.substring(nsEnd + 1).trim();

                           qName = new QName(nsURI, localName);
                        }
                        else
                        {
                           final String localName = info.substring(index + 1).trim();

                           qName = new QName(localName);
                        }
                        // A later manifest line with the same QName replaces the earlier class.
                        registerClass(qName, (Class<? extends XmlSchemaElement>) klass);
                     }
                     else
                     {
                        logger.log(Level.WARNING, new StringBuilder("EXD: ").append(klass).append( //$NON-NLS-1$
                           " class does not extend XmlBase class").toString()); //$NON-NLS-1$
                     }
                  }
                  catch (final ClassNotFoundException e)
                  {
                     logger.log(Level.SEVERE, "EXD: class not found", e); //$NON-NLS-1$
                  }
               }
               else
               {
                  logger.log(Level.SEVERE, new StringBuilder("EXD: info line is wrong: ") //$NON-NLS-1$
                     .append(info).toString());
               }
            }
         }
         finally
         {
            classes.close();
         }
      }
   }

   /**
    * Register a new element class.
    * 
    * @param name the name
    * @param klass the class
    */
   public static void registerClass(QName name, Class<? extends XmlSchemaElement> klass)
   {
      // The registry is a plain HashMap with no locking, so registration is expected to finish
      // before concurrent lookups begin.
      registeredElements.put(name, klass);
   }

   /**
    * Find element class.
    * 
    * @param name the name
    * @return the class
    */
   public static Class<? extends XmlSchemaElement> findElementClass(QName name)
   {
      // Returns null for unregistered names.
      return registeredElements.get(name);
   }

   /**
    * Read from the input stream reader.
    * 
    * @param xsr the xsr
    * @param mapIDs the map i ds
    * 
    * @throws XMLStreamException the xML stream exception
    */
   public abstract void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException;

   /**
    * Write the output stream writer.
    * 
    * @param xsw the xsw
    * 
    * @throws XMLStreamException the xML stream exception
    */
   public void write(XMLStreamWriter xsw) throws XMLStreamException
   {
      // The default writes only attributes and children; elements add their start and end tags in
      // their own overrides.
      writeType(xsw);
   }

   /**
    * Clone.
    */
   public abstract XmlBase clone(XmlBase dest);

   /**
    * Checks if is empty.
    */
   public abstract boolean isEmpty();

   /**
    * Write the type.
    * 
    * @param xsw the xsw
    * 
    * @throws XMLStreamException the xML stream exception
    */
   public void writeType(XMLStreamWriter xsw) throws XMLStreamException
   {
      // Attributes must be written before any child, because the writer can only add attributes
      // while the start tag is open.
      writeAttributes(xsw);

      writeElements(xsw);
   }

   /**
    * Gets the input stream.
    * 
    * @return the input stream
    */
   public InputStream getInputStream()
   {
      final SharedByteArrayOutputStream baos = new SharedByteArrayOutputStream(1024);

      try
      {
         // The whole document is serialized into memory before the stream is returned.
         write(baos);

         return baos.toStream();
      }
      finally
      {
         try
         {
            baos.close();
         }
         catch (IOException e)
         {
            // ignore
         }
      }
   }

   /**
    * Write the output stream.
    * 
    * @param os the os
    */
   public void write(OutputStream os)
   {
      XMLStreamWriter xsw = null;
      try
      {
         xsw = XMLStreamFactory.createXMLStreamWriter(os);
         xsw.writeStartDocument();

         write(xsw);

         xsw.writeEndDocument();
         xsw.flush();
      }
      catch (final XMLStreamException e)
      {
         throw new BUXException(e);
      }
      finally
      {
         // The writer is closed even on error, but the OutputStream itself is left to the caller.
         XMLStreamFactory.closeXMLStreamAndIgnoreExceptions(xsw);
      }
   }

   /**
    * Read the attributes.
    * 
    * @param xsr the xsr
    * @param mapIDs the map i ds
    */
   protected abstract void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs);

   /**
    * Read the elements.
    * 
    * @param xsr the xsr
    * @param mapIDs the map i ds
    * 
    * @throws XMLStreamException the xML stream exception
    */
   protected abstract void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException;

   /**
    * Write the attributes.
    * 
    * @param xsw the xsw
    * 
    * @throws XMLStreamException the xML stream exception
    */
   protected abstract void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException;

   /**
    * Write the elements.
    * 
    * @param xsw the xsw
    * 
    * @throws XMLStreamException the xML stream exception
    */
   protected abstract void writeElements(XMLStreamWriter xsw) throws XMLStreamException;

   /**
    * Skip white spaces and comments.
    * 
    * @param xsr the xsr
    * 
    * @throws XMLStreamException the xML stream exception
    */
   protected void skipWhitespace(XMLStreamReader xsr) throws XMLStreamException
   {
      // At least one event is always consumed, so the reader ends on the first event that is
      // neither whitespace nor a comment.
      do
      {
         xsr.next();
      }
      while (StaxUtils.isWhiteSpace(xsr) || (COMMENT == xsr.getEventType()));
   }

}
