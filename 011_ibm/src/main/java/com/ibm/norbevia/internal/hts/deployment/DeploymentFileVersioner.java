/*
 * Finds the deployment format version by SAX-parsing the file until the HumanTaskServiceDeployment
 * element appears, then reading its version attribute. startElement stops the parse early by
 * throwing once the version is known. getDeploymentVersion treats any failure after that point as
 * success, and the stream is closed in every case.
 */
package com.ibm.norbevia.internal.hts.deployment;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.IOException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DeploymentFileVersioner extends DefaultHandler {

    private static final String HUMAN_TASK_SERVICE_DEPLOYMENT = "HumanTaskServiceDeployment";
    private static final String VERSION_ATTRIBUTE = "version";
    private DeploymentFileStream deploymentFileStream;
    private int version = -1;
    
    public DeploymentFileVersioner(DeploymentFileStream deploymentFileStream) {
        this.deploymentFileStream = deploymentFileStream;
    }

    public int getDeploymentVersion() throws HumanTaskServiceException {
        // Returns the cached value; if the element never appears, the parse ends normally with -1,
        // and that case is parsed again on each call.
        if (version != -1) {
            return version; 
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Uses the stream's reader, so the parser sees text that has already been decompressed
            // and, with a password, decrypted.
            InputSource input_source = new InputSource(deploymentFileStream.getDeploymentFileReader());
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            reader.setFeature("http://xml.org/sax/features/namespaces",true);
            // do not resolve external entities from the deployment file
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setContentHandler(this);            
            reader.parse(input_source);
        } catch (Throwable t) {
            // The deliberate throw from startElement arrives here with version set and is ignored;
            // any failure before that is reported.
            if (version == -1) {
                throw new HumanTaskServiceException(UsI18NCode.MSG_USV_DEPLOYMENT_IMPORT_FAILED, new Object[] {t.getMessage(), t});
            }
        } finally {
            try {
                deploymentFileStream.close();
            } catch (IOException e) {
                throw new HumanTaskServiceException(UsI18NCode.MSG_USV_DEPLOYMENT_IMPORT_FAILED, new Object[] {e.getMessage(), e});
            }            
        }
        
        return version;
        
    }

    /**
     * Reads the version from the root element and aborts the parse by
     * throwing, since nothing else in the file is needed.
     */
    public void startElement (String uri, String localName,String name, Attributes attributes) throws SAXException {
        // Matches the qualified name, so a prefixed element such as x:HumanTaskServiceDeployment
        // does not match.
        if (name.equals(HUMAN_TASK_SERVICE_DEPLOYMENT)) {
            String versionString = attributes.getValue(VERSION_ATTRIBUTE);
            // For example, version="3" gives 3; a missing attribute makes Integer.valueOf throw,
            // which leaves -1 and is reported as a failure.
            version = Integer.valueOf(versionString);
            throw new SAXException("deployment version " + versionString);
        }
    }
}
