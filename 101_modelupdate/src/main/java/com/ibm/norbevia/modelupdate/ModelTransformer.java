/*
 * Compiles one XSLT stylesheet, supplied as a string, into a Transformer that writes indented
 * output, and passes the data-source filter to it as stylesheet parameters. The constructor does
 * all setup, and transform then applies the same transformer to one input file, writing the result
 * to one output file. Configuration errors from either step are rethrown as a plain Exception with
 * a short message and the original as its cause.
 */
package com.ibm.norbevia.modelupdate;

import java.io.File;
import java.io.StringReader;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class ModelTransformer {
    /**
     * Both fields are set once by the constructor and reused by every transform call; a JAXP
     * Transformer must not be used by two threads at once.
     */
    TransformerFactory factory = null;
    Transformer transformer = null;

    public ModelTransformer(String xsltStr, boolean shiftToUpperCase,
	    List<String> dataSourceNames) throws Exception {
	try {
	    Source xsltSource = new StreamSource(new StringReader(xsltStr));

	    factory = TransformerFactory.newInstance();
	    transformer = factory.newTransformer(xsltSource);
	    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	    // The namespaced output property sets the indent width to four spaces, on top of the
	    // standard INDENT flag set just above.
	    transformer.setOutputProperty(
		    "{http://xml.apache.org/xslt}indent-amount", "4");

	    // Each name is wrapped in brackets and the whole list in single quotes, so ["DB2",
	    // "Oracle"] becomes '[DB2][Oracle]' in LIST_DS with IGNORE_DS false; an empty list sets
	    // only IGNORE_DS to true and leaves LIST_DS unset.
	    if (!dataSourceNames.isEmpty()) {
		StringBuffer buf = new StringBuffer();
		for (String ds : dataSourceNames) {
		    buf.append("[" + ds + "]");
		}
		String list_ds = "\'" + buf.toString() + "\'";

		transformer.setParameter("LIST_DS", list_ds);
		transformer.setParameter("IGNORE_DS", false);
	    } else {
		transformer.setParameter("IGNORE_DS", true);
	    }
	} catch (TransformerConfigurationException e) {
	    throw new Exception("Error configuring xslt transformer", e);
	} catch (TransformerFactoryConfigurationError e) {
	    throw new Exception("Error configuring xslt factory", e);
	}
    }

    public void transform(File sourceFile, File outputFile) throws Exception {
	// Absolute paths make relative file names resolve against the current working directory.
	Source inputSource = new StreamSource(sourceFile.getAbsoluteFile());
	StreamResult result = new StreamResult(outputFile.getAbsoluteFile());

	try {
	    transformer.transform(inputSource, result);
	} catch (TransformerConfigurationException e) {
	    throw new Exception("Error configuring xslt transformer", e);
	} catch (TransformerFactoryConfigurationError e) {
	    throw new Exception("Error configuring xslt factory", e);
	}
    }

}
