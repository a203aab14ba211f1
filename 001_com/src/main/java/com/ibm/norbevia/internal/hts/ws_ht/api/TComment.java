/*
 * Holds one comment: when it was added, who added it and its text. Each field can be read and
 * written either as a Java value (Calendar or String) or, through the x-prefixed methods, as its
 * XmlBeans schema type, and both forms act on the same field. The nested Factory creates or parses
 * instances by passing the resolved type to the thread's context type loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api;

import com.ibm.norbevia.internal.hts.ws_ht.TUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Calendar;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TComment extends XmlObject {
	/**
	 * Looked up through this interface's own class loader when the interface initializes,
	 * independent of the calling thread's context loader that Factory uses.
	 */
	SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			TComment.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
			"tcomment3edctype");

	/**
	 * Reads the xs:dateTime value converted into a Calendar; xgetAddedAt gives the same field as
	 * XmlDateTime.
	 */
	Calendar getAddedAt();

	XmlDateTime xgetAddedAt();

	void setAddedAt(Calendar calendar);

	void xsetAddedAt(XmlDateTime xmlDateTime);

	/**
	 * The author is read as a String, while xgetAddedBy returns the same field typed as TUser, the
	 * type TAttachmentInfo also uses for attachedBy.
	 */
	String getAddedBy();

	TUser xgetAddedBy();

	void setAddedBy(String addedBy);

	/**
	 * Taking a TUser lets an author value read with xgetAttachedBy from a TAttachmentInfo be set
	 * here without passing through String.
	 */
	void xsetAddedBy(TUser tUser);

	/**
	 * Comment body as a String; xgetText returns it as an XmlString node.
	 */
	String getText();

	XmlString xgetText();

	void setText(String text);

	void xsetText(XmlString xmlString);

	public static final class Factory {
		/**
		 * Returns a comment with no fields set; a CommentDocument's addNewComment instead gives an
		 * empty comment already placed inside a document.
		 */
		public static TComment newInstance() {
			return (TComment) XmlBeans.getContextTypeLoader().newInstance(
					TComment.type, (XmlOptions) null);
		}

		public static TComment newInstance(XmlOptions xmlOptions) {
			return (TComment) XmlBeans.getContextTypeLoader().newInstance(
					TComment.type, xmlOptions);
		}

		/**
		 * Each overload without options forwards null options, so parse(s) behaves like parse(s,
		 * null); the result is cast to TComment.
		 */
		public static TComment parse(String xmlAsString) throws XmlException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					TComment.type, (XmlOptions) null);
		}

		public static TComment parse(String xmlAsString, XmlOptions xmlOptions)
				throws XmlException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					TComment.type, xmlOptions);
		}

		public static TComment parse(File file) throws XmlException,
				IOException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(file,
					TComment.type, (XmlOptions) null);
		}

		public static TComment parse(File file, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(file,
					TComment.type, xmlOptions);
		}

		public static TComment parse(URL url) throws XmlException, IOException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(url,
					TComment.type, (XmlOptions) null);
		}

		public static TComment parse(URL url, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(url,
					TComment.type, xmlOptions);
		}

		/**
		 * Byte-stream input leaves encoding detection to the parser, whereas the Reader overloads
		 * take already decoded characters.
		 */
		public static TComment parse(InputStream inputStream)
				throws XmlException, IOException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(
					inputStream, TComment.type, (XmlOptions) null);
		}

		public static TComment parse(InputStream inputStream,
				XmlOptions xmlOptions) throws XmlException, IOException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(
					inputStream, TComment.type, xmlOptions);
		}

		public static TComment parse(Reader reader) throws XmlException,
				IOException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(reader,
					TComment.type, (XmlOptions) null);
		}

		public static TComment parse(Reader reader, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(reader,
					TComment.type, xmlOptions);
		}

		public static TComment parse(XMLStreamReader xmlStreamReader)
				throws XmlException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(
					xmlStreamReader, TComment.type, (XmlOptions) null);
		}

		public static TComment parse(XMLStreamReader xmlStreamReader,
				XmlOptions xmlOptions) throws XmlException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(
					xmlStreamReader, TComment.type, xmlOptions);
		}

		public static TComment parse(Node node) throws XmlException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(node,
					TComment.type, (XmlOptions) null);
		}

		public static TComment parse(Node node, XmlOptions xmlOptions)
				throws XmlException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(node,
					TComment.type, xmlOptions);
		}

		/**
		 * XMLStreamException is declared because these overloads pull events through the XmlBeans
		 * stream API.
		 */
		public static TComment parse(XMLInputStream xmlInputStream)
				throws XmlException, XMLStreamException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(
					xmlInputStream, TComment.type, (XmlOptions) null);
		}

		public static TComment parse(XMLInputStream xmlInputStream,
				XmlOptions xmlOptions) throws XmlException, XMLStreamException {
			return (TComment) XmlBeans.getContextTypeLoader().parse(
					xmlInputStream, TComment.type, xmlOptions);
		}

		/**
		 * Returns a wrapper whose events are checked against the comment type as they pass
		 * through.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlInputStream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlInputStream,
							TComment.type, (XmlOptions) null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlInputStream, XmlOptions xmlOptions)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlInputStream,
							TComment.type, xmlOptions);
		}

		/**
		 * Private constructor; Factory only groups static methods.
		 */
		private Factory() {
		}
	}
}
