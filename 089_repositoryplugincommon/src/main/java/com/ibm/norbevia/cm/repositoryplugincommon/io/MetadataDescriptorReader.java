package com.ibm.norbevia.cm.repositoryplugincommon.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryplugincommon.RepositoryPluginCommonErrors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Utility class to parse the metadata descriptor object into a hashmap
 *
 */
public class MetadataDescriptorReader {

    /**
     * Parse the metadata descriptor (wrapper) XML and create an hashmap of key/values for each
     * metadata element (xml node)
     * @param   metadataFile metadata wrapper (descriptor)
     * @return  a map with each xml node key/value pair
     * @throws RepositoryException if the parse of the metadata file fails
     */
    public HashMap<String, String> readMetadata(final File metadataFile) throws RepositoryException {
        Document doc;
        
        try {
            doc = loadDocument(metadataFile);
            // Any failure, including I/O, parse or a reader's runtime error, becomes one
            // failedToReadAndParseFile exception.
            return buildMetadata(doc.getRootElement());
        } catch (Exception e) {
            Message msg = new Message(RepositoryPluginCommonErrors.CPG_OPF.failedToReadAndParseFile);
            throw new RepositoryException(msg, e);
        }      
    }
    
    /**
     * Reads the XML document from the file, decompressing it if the name ends with ".gz".
     * @param   file file to read
     * @return  the parsed document
     */
    private Document loadDocument(File file) throws DocumentException,
            FileNotFoundException, IOException {
        
        Document doc = null;   
        InputStream is = null;
        try {
            // The ".gz" suffix alone decides whether the file is decompressed. The content is not
            // inspected.
            if (file.getName().endsWith(".gz")) {
                is = new GZIPInputStream(new FileInputStream(file));
            } else {
                is = new FileInputStream(file);
            }
            
            // The shared SAXReader is used here, so calls take turns on the one parser.
            synchronized (this.saxReader) {
                doc = this.saxReader.read(is);
            }
            
        } finally {
            if (is != null) {
                try {
                    // Close failures are ignored. The parsed document is already held in memory.
                    is.close();
                } catch (IOException e) { }
            }
        }
        return doc;
    }
   
    /**
     * builds the metadata map with key-value from the xml root element
     * @param rootElement
     * @return
     */
    HashMap<String, String> buildMetadata(Element rootElement) {
        HashMap<String, String> metadataHashMap = new HashMap<String, String>();
        // Only direct children of the root are read. Nested elements end up inside their parent's
        // text value.
        List<Element> elements = rootElement.elements();
        for (Element element : elements) {
            String nodeName = element.getName();
            if(nodeName != null) {
                // A registered reader overrides the default text value. A null result from it
                // drops the key entirely.
                if (propertyReaders.containsKey(nodeName)) {
                    PropertyReader reader = propertyReaders.get(nodeName);
                    String value = reader.getPropertyValue(element);
                    if (value != null) {
                        // If an element name repeats, the later element overwrites the earlier
                        // value.
                        metadataHashMap.put(nodeName, value);
                    }
                } else {
                    // Unregistered elements map to their concatenated text content.
                    metadataHashMap.put(nodeName, element.getStringValue());
                }
            }
        }
        return metadataHashMap;
    }
    
    /** Registered non canonical xml property readers */
    private final ConcurrentHashMap<String, PropertyReader> propertyReaders;
    /** xml parser */
    private final SAXReader saxReader;
    /** property readers map initial capacity. */
    private final static int PROPERTY_READERS_INITIAL_CAP = 4;
    /**
     * Constructor
     */    
    public MetadataDescriptorReader() {
        this(createSaxReader());
    }
    
    /**
     * Test constructor
     */
    MetadataDescriptorReader(SAXReader saxReader) {
        this.saxReader = saxReader;
        // A concurrent map lets readers be registered while other threads build metadata.
        this.propertyReaders = new ConcurrentHashMap<String, PropertyReader>(PROPERTY_READERS_INITIAL_CAP);
    }

    /**
     * Creates a parser that does not resolve external entities or load external DTDs.
     */
    private static SAXReader createSaxReader() {
        SAXReader reader = new SAXReader();
        try {
            // External entities and external DTDs are turned off, so parsing never fetches outside
            // resources.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // A parser that rejects these features fails construction instead of running without
            // them.
            throw new IllegalStateException(e);
        }
        return reader;
    }

    /**
     * register custom property readers as needed.
     */
    public void registerPropertyReader(String propertyName, PropertyReader propertyReader) {
        // A null reader is silently ignored. A null name would be rejected by ConcurrentHashMap.
        if (propertyReader != null) {
            propertyReaders.put(propertyName, propertyReader);
        }
    } 
}
