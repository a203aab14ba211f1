/*
 * Represents an organizational entity as two independent repeated children, a list of user lists
 * and a list of group lists. It is bound to a schema type in the same type system as the
 * notification types. Each list offers the same operations: read all or one by index, count,
 * replace all or one, insert at a position, append and remove. Unlike the notification types, it
 * extends XmlObject directly rather than TExtensibleElements. Instances are made or parsed only
 * through the nested Factory.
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
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML Bean type.
 *
 */
public interface TOrganizationalEntity extends XmlObject {
	/**
	 * Resolved once from the shared type system through this interface's class loader; every
	 * Factory method passes it, so results carry this schema type.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			TOrganizationalEntity.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("torganizationalentity4199type");

	/**
	 * Users and groups are kept in separate lists with separate indexes, so index 0 of users and
	 * index 0 of groups refer to different children, and their sizes are counted apart.
	 */
	public TUserlist[] getUsersArray();

	public TUserlist getUsersArray(int index);

	public int sizeOfUsersArray();

	public void setUsersArray(TUserlist[] usersArray);

	public void setUsersArray(int index, TUserlist users);

	/**
	 * With user lists at 0 and 1, insertNewUsers(1) places a fresh entry at 1, moves the old
	 * second entry to 2 and brings the size to 3, while addNewUsers appends after the last entry;
	 * both return the new entry.
	 */
	public TUserlist insertNewUsers(int index);

	public TUserlist addNewUsers();

	public void removeUsers(int index);

	public TGrouplist[] getGroupsArray();

	public TGrouplist getGroupsArray(int index);

	public int sizeOfGroupsArray();

	/**
	 * setGroupsArray replaces every group list at once; the indexed setter replaces one entry and
	 * works on an index below sizeOfGroupsArray().
	 */
	public void setGroupsArray(TGrouplist[] groupsArray);

	public void setGroupsArray(int index, TGrouplist groups);

	public TGrouplist insertNewGroups(int index);

	public TGrouplist addNewGroups();

	public void removeGroups(int index);

	/**
	 * Each method delegates to the context type loader with this interface's type and casts the
	 * result; overloads without XmlOptions pass null to use the default options.
	 */
	public static final class Factory {
		/**
		 * Creates an empty entity with no user lists or group lists, so both size counts start at
		 * zero.
		 */
		public static TOrganizationalEntity newInstance() {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.newInstance(type, null);
		}

		public static TOrganizationalEntity newInstance(XmlOptions options) {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.newInstance(type, options);
		}

		public static TOrganizationalEntity parse(String xmlAsString)
				throws XmlException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, type, null);
		}

		public static TOrganizationalEntity parse(String xmlAsString, XmlOptions options)
				throws XmlException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, type, options);
		}

		/**
		 * The File, URL, InputStream and Reader overloads also declare IOException for failures
		 * reading the source, separate from XmlException for content that cannot be parsed.
		 */
		public static TOrganizationalEntity parse(File file)
				throws XmlException, IOException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(file, type, null);
		}

		public static TOrganizationalEntity parse(File file, XmlOptions options)
				throws XmlException, IOException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(file, type, options);
		}

		public static TOrganizationalEntity parse(URL u)
				throws XmlException, IOException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(u, type, null);
		}

		public static TOrganizationalEntity parse(URL u, XmlOptions options)
				throws XmlException, IOException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(u, type, options);
		}

		public static TOrganizationalEntity parse(InputStream is)
				throws XmlException, IOException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(is, type, null);
		}

		public static TOrganizationalEntity parse(InputStream is, XmlOptions options)
				throws XmlException, IOException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(is, type, options);
		}

		public static TOrganizationalEntity parse(Reader r)
				throws XmlException, IOException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(r, type, null);
		}

		public static TOrganizationalEntity parse(Reader r, XmlOptions options)
				throws XmlException, IOException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(r, type, options);
		}

		public static TOrganizationalEntity parse(XMLStreamReader sr)
				throws XmlException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(sr, type, null);
		}

		public static TOrganizationalEntity parse(XMLStreamReader sr, XmlOptions options)
				throws XmlException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(sr, type, options);
		}

		public static TOrganizationalEntity parse(Node node)
				throws XmlException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(node, type, null);
		}

		public static TOrganizationalEntity parse(Node node, XmlOptions options)
				throws XmlException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(node, type, options);
		}

		public static TOrganizationalEntity parse(XMLInputStream sr)
				throws XmlException, XMLStreamException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(sr, type, null);
		}

		public static TOrganizationalEntity parse(
				XMLInputStream sr, XmlOptions options)
						throws XmlException, XMLStreamException {
			return (TOrganizationalEntity) XmlBeans.getContextTypeLoader()
					.parse(sr, type, options);
		}

		/**
		 * Wraps an existing XMLInputStream so that the events it yields are checked against this
		 * entity's schema type as they are read.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis)
						throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis, XmlOptions options)
						throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					type, options);
		}

		/**
		 * The private constructor keeps Factory from being instantiated, so it holds only static
		 * methods.
		 */
		private Factory() {
		}
	}
}
