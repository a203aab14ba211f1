/*
 * Describes one task element as an XmlBeans schema type, exposing each child element and the name
 * through typed accessors. The nested Factory hands the shared type handle to the thread's context
 * type loader, which builds an empty task or parses one from text, files, URLs, byte or character
 * streams, StAX readers or DOM nodes. Objects returned by getters and addNew calls refer into the
 * same XML tree as the task, so editing a child edits the task.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.w3c.dom.Node;

public interface TTask extends TExtensibleElements
{

	/**
	 * Resolved once, when the interface is first initialised, from the type system found through
	 * this interface's own class loader. Every Factory method passes it so the loader knows which
	 * schema type to create or expect; the handle strings must stay in step with that type system.
	 */
	public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(TTask.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("ttask9ab5type");

	/**
	 * Interface, people assignments and presentation elements have no isSet or unset methods, so
	 * through this type callers can read, replace or create them but cannot remove them.
	 */
	com.ibm.norbevia.internal.hts.ws_ht.TTaskInterface getInterface();

	void setInterface(com.ibm.norbevia.internal.hts.ws_ht.TTaskInterface tTaskInterface);

	/**
	 * The addNew methods create an empty child element inside the task and return it, so the
	 * caller fills it in place instead of building it separately and passing it to a setter.
	 */
	com.ibm.norbevia.internal.hts.ws_ht.TTaskInterface addNewInterface();

	com.ibm.norbevia.internal.hts.ws_ht.TPriority getPriority();

	/**
	 * Priority is optional: isSetPriority reports whether the element is present, and getPriority
	 * is only meaningful when it is.
	 */
	boolean isSetPriority();

	void setPriority(com.ibm.norbevia.internal.hts.ws_ht.TPriority tPriority);

	com.ibm.norbevia.internal.hts.ws_ht.TPriority addNewPriority();

	/**
	 * The unset methods remove the optional element entirely, after which the matching isSet
	 * method returns false.
	 */
	void unsetPriority();

	com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments getPeopleAssignments();

	void setPeopleAssignments(com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments tPeopleAssignments);

	com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments addNewPeopleAssignments();

	com.ibm.norbevia.internal.hts.ws_ht.TDelegation getDelegation();

	boolean isSetDelegation();

	void setDelegation(com.ibm.norbevia.internal.hts.ws_ht.TDelegation tDelegation);

	com.ibm.norbevia.internal.hts.ws_ht.TDelegation addNewDelegation();

	void unsetDelegation();

	com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements getPresentationElements();

	void setPresentationElements(com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements tPresentationElements);

	com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements addNewPresentationElements();

	/**
	 * The outcome is typed as TQuery rather than a dedicated type, so values built for other query
	 * parts can be set here.
	 */
	com.ibm.norbevia.internal.hts.ws_ht.TQuery getOutcome();

	boolean isSetOutcome();

	void setOutcome(com.ibm.norbevia.internal.hts.ws_ht.TQuery tQuery);

	com.ibm.norbevia.internal.hts.ws_ht.TQuery addNewOutcome();

	void unsetOutcome();

	com.ibm.norbevia.internal.hts.ws_ht.TExpression getSearchBy();

	boolean isSetSearchBy();

	void setSearchBy(com.ibm.norbevia.internal.hts.ws_ht.TExpression tExpression);

	com.ibm.norbevia.internal.hts.ws_ht.TExpression addNewSearchBy();

	void unsetSearchBy();

	com.ibm.norbevia.internal.hts.ws_ht.TRenderings getRenderings();

	boolean isSetRenderings();

	void setRenderings(com.ibm.norbevia.internal.hts.ws_ht.TRenderings tRenderings);

	com.ibm.norbevia.internal.hts.ws_ht.TRenderings addNewRenderings();

	void unsetRenderings();

	com.ibm.norbevia.internal.hts.ws_ht.TDeadlines getDeadlines();

	boolean isSetDeadlines();

	void setDeadlines(com.ibm.norbevia.internal.hts.ws_ht.TDeadlines tDeadlines);

	com.ibm.norbevia.internal.hts.ws_ht.TDeadlines addNewDeadlines();

	void unsetDeadlines();

	/**
	 * getName gives the name as a plain Java string, while xgetName gives the same value as an
	 * XmlNCName that keeps its schema type, for validation or for copying into another tree with
	 * xsetName.
	 */
	java.lang.String getName();

	org.apache.xmlbeans.XmlNCName xgetName();

	void setName(java.lang.String targetNamespace);

	void xsetName(org.apache.xmlbeans.XmlNCName xmlNCName);

	/**
	 * Every method here delegates to XmlBeans.getContextTypeLoader(), so the type system must be
	 * reachable from the calling thread's context class loader; the one-argument forms pass null
	 * options, which means the library defaults.
	 */
	public static final class Factory
	{

		/**
		 * Creates a new, empty task with no children set, ready for addNew and set calls.
		 */
		public static TTask newInstance()
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(TTask.type, null);
		}

		public static TTask newInstance(XmlOptions xmlOptions)
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(TTask.type, xmlOptions);
		}

		/**
		 * Parses the whole string as XML of this type; malformed or mismatching input raises
		 * XmlException instead of returning a partial object.
		 */
		public static TTask parse(java.lang.String s)
			throws org.apache.xmlbeans.XmlException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(s, TTask.type, null);
		}

		public static TTask parse(java.lang.String s, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(s, TTask.type, xmlOptions);
		}

		/**
		 * File, URL, stream and reader forms can also fail with IOException while reading.
		 */
		public static TTask parse(File file)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, TTask.type, null);
		}

		public static TTask parse(File file, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, TTask.type, xmlOptions);
		}

		public static TTask parse(URL url)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(url, TTask.type, null);
		}

		public static TTask parse(URL url, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(url, TTask.type, xmlOptions);
		}

		public static TTask parse(InputStream inputStream)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputStream, TTask.type, null);
		}

		public static TTask parse(InputStream inputStream, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputStream, TTask.type, xmlOptions);
		}

		public static TTask parse(Reader reader)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, TTask.type, null);
		}

		public static TTask parse(Reader reader, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, TTask.type, xmlOptions);
		}

		/**
		 * The StAX and DOM forms read from an already-open reader or an existing node and declare
		 * only XmlException.
		 */
		public static TTask parse(XMLStreamReader xmlStreamReader)
			throws org.apache.xmlbeans.XmlException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlStreamReader, TTask.type, null);
		}

		public static TTask parse(XMLStreamReader xmlStreamReader, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlStreamReader, TTask.type, xmlOptions);
		}

		public static TTask parse(Node node)
			throws org.apache.xmlbeans.XmlException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, TTask.type, null);
		}

		public static TTask parse(Node node, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, TTask.type, xmlOptions);
		}

		/**
		 * The XMLInputStream forms use the library's own stream API and can also raise its
		 * XMLStreamException.
		 */
		public static TTask parse(XMLInputStream xmlInputStream)
			throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlInputStream, TTask.type, null);
		}

		public static TTask parse(XMLInputStream xmlInputStream, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (TTask)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlInputStream, TTask.type, xmlOptions);
		}

		/**
		 * Wraps the given stream so events read through it are validated against the task type as
		 * they pass, instead of building a task object.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream)
			throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, TTask.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, TTask.type, xmlOptions);
		}

		private Factory()
		{
		}
	}

}
