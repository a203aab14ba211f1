package com.ibm.norbevia.internal.hts.apiHandlers.util;

import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteManualTaskContext;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * This class implements some common methods for all TseOutputInterpreter objects
 * 
 */
public class TseOutputInterpreterImpl {
	/**
	 * Gets an XML representation of the TSE output
	 * @param context
	 * @return an XML representation of the TSE output
	 * @throws DocumentException
	 */
    protected Document getOutputData(CompleteManualTaskContext context) throws DocumentException{
        String output = context.getCompleteData();
		// Null or empty data becomes "<empty/>" so the parser gets a well-formed document and
		// queries return no matches instead of throwing.
		output = (output == null || "".equals(output))?"<empty/>":output;

        SAXReader reader = new SAXReader();
        // These features stop the parser from resolving external entities or loading external DTDs
        // from the submitted output.
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // A parser that rejects a feature makes the read fail as DocumentException rather than
            // parse with entity resolution enabled.
            throw new DocumentException(e);
        }
        Document doc = reader.read(new StringReader(output));
        return doc;		
	}
}
