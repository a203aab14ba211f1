/*
 * Builds the SAX delegate that the pojo importer hands each cmReference element to. The delegate
 * gathers the text of the id and searchPath children into two buffers. At the closing cmReference
 * it records the id and path as one pair in the resources' search path translations, then empties
 * the buffers so the next reference starts clean.
 */
package com.ibm.norbevia.internal.hts.deployment.imports.fixup;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.imports.ImportDelegate;

import org.xml.sax.Attributes;

/**
 * Makes the delegates that read the content store references (cmReference elements) of a pojo:
 * each id with its search path goes to the resources' search path translations.
 */
public class FixupImportDelegateFactory
{
	private static final String CMREFERENCE = "cmReference";
	private static final String ID = "id";
	private static final String SEARCHPATH = "searchPath";

	public ImportDelegate getFixupImportDelegate(ImportDelegate parent, boolean importOverwrite,
			DeploymentResources resources)
	{
		return new CMReferenceImportDelegate(parent, importOverwrite, resources);
	}

	static class CMReferenceImportDelegate extends ImportDelegate
	{
		private final StringBuilder id = new StringBuilder();
		private final StringBuilder searchPath = new StringBuilder();
		private String current;

		CMReferenceImportDelegate(ImportDelegate parent, boolean importOverwrite, DeploymentResources resources)
		{
			super(parent, importOverwrite, resources);
		}

		@Override
		public void startElement(String uri, String localName, String name, Attributes attributes)
		{
			// Remembers the element just opened; characters are kept only while this is id or
			// searchPath.
			current = name;
		}

		@Override
		public void characters(char[] ch, int start, int length)
		{
			// A parser may split one text node over several calls, so text is appended, not
			// assigned.
			if (ID.equals(current))
				id.append(ch, start, length);
			else if (SEARCHPATH.equals(current))
				searchPath.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name)
		{
			if (CMREFERENCE.equals(name))
			{
				// When the resources hold no translations the pair is dropped, but the buffers
				// below are still cleared.
				if (getResources().getSearchPathTranslations() != null)
					getResources().getSearchPathTranslations().addTranslation(id.toString(), searchPath.toString());
				id.setLength(0);
				searchPath.setLength(0);
			}
			// Cleared at every end tag, so whitespace between the child elements is never added to
			// a buffer.
			current = null;
		}
	}
}
