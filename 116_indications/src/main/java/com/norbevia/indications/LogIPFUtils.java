package com.norbevia.indications;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reading the IPF (log4j 1.x XML) configuration files.
 */
public class LogIPFUtils
{
	private LogIPFUtils()
	{
	}

	/**
	 * Parses the file without fetching its DTD; null when it cannot be parsed.
	 */
	public static Document loadIPFConfigFile(File file)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			// DTD loading and external entities are off, so parsing reads only the file itself.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(file);
		}
		catch (Exception e)
		{
			LogIPFLog.warn("LogIPFUtils::loadIPFConfigFile() - cannot read " + file, e);
			return null;
		}
	}

	/**
	 * Makes the relative paths of the document absolute: the value of each &lt;param
	 * name="File"&gt; is taken relative to the install's bin folder, like every install path.
	 */
	public static void updateDocWithResolvedPath(Document doc)
	{
		// The wildcard namespace matches param with or without a namespace; it relies on the
		// namespace-aware factory of loadIPFConfigFile.
		NodeList params = doc.getElementsByTagNameNS("*", "param");
		for (int i = 0; i < params.getLength(); i++)
		{
			Element param = (Element) params.item(i);
			String value = param.getAttribute("value");
			// Empty and absolute values are left as they are; e.g. "../logs/x.log" becomes that
			// path under the install's bin folder.
			if ("File".equalsIgnoreCase(param.getAttribute("name")) && value.length() > 0
					&& !new File(value).isAbsolute())
			{
				param.setAttribute("value",
						CCLConfigurationFactory.getInstance().resolveEffectivePath(value));
			}
		}
	}
}
