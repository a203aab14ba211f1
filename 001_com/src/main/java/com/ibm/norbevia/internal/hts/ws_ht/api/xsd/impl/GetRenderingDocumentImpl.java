/*
 * Wraps one getRendering request element in the WS-HT api namespace, whose nested type carries two
 * simple-valued children: an anyURI identifier and a QName renderingType. Each child has two
 * getter/setter pairs. The plain pair converts to and from a Java String or QName. The x-prefixed
 * pair works with the typed XmlBeans value objects. All of them lock the object's monitor and
 * check that the node is attached before they touch the store. The setters create the child on
 * first use and afterwards overwrite the first match.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetRenderingDocumentImpl extends XmlComplexContentImpl implements GetRenderingDocument
{
	private static final long	serialVersionUID	= 1L;

	public GetRenderingDocumentImpl(SchemaType sType)
	{
		super(sType);
	}

	/**
	 * Qualified name of the root element, used by the find, set and add calls below.
	 */
	private static final QName	GETRENDERING$0	= new QName("http://www.example.org/WS-HT/api/xsd", "getRendering"); //$NON-NLS-1$ //$NON-NLS-2$

	public GetRendering getGetRendering()
	{
		synchronized (monitor())
		{
			check_orphaned();
			GetRendering target = null;
			target = (GetRendering) get_store().find_element_user(GETRENDERING$0, 0);
			if (target == null)
			{
				return null;
			}
			return target;
		}
	}

	public void setGetRendering(GetRendering getRendering)
	{
		// The singleton setter kind replaces the first getRendering element, or creates it when
		// absent.
		generatedSetterHelperImpl(getRendering, GETRENDERING$0, 0,
									org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	public GetRendering addNewGetRendering()
	{
		synchronized (monitor())
		{
			check_orphaned();
			GetRendering target = null;
			// Always appends, so calling this when an element already exists leaves two, and the
			// getter returns only the first.
			target = (GetRendering) get_store().add_element_user(GETRENDERING$0);
			return target;
		}
	}

	public static class GetRenderingImpl extends XmlComplexContentImpl implements GetRendering
	{
		private static final long	serialVersionUID	= 1L;

		public GetRenderingImpl(SchemaType sType)
		{
			super(sType);
		}

		private static final QName	IDENTIFIER$0		= new QName("http://www.example.org/WS-HT/api/xsd", "identifier"); //$NON-NLS-1$//$NON-NLS-2$
		/**
		 * The $0 and $2 suffixes only keep the constants distinct. Each one is matched against
		 * child element names, so it must equal the schema name exactly.
		 */
		private static final QName	RENDERINGTYPE$2		= new QName("http://www.example.org/WS-HT/api/xsd", //$NON-NLS-1$
																		"renderingType"); //$NON-NLS-1$

		public String getIdentifier()
		{
			synchronized (monitor())
			{
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
				if (target == null)
				{
					return null;
				}
				// Returns the text of the first identifier child, or null when the child is
				// missing.
				return target.getStringValue();
			}
		}

		public XmlAnyURI xgetIdentifier()
		{
			synchronized (monitor())
			{
				check_orphaned();
				XmlAnyURI target = null;
				target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
				// Returns the typed anyURI node itself, or null, so callers can validate it or
				// check its schema type.
				return target;
			}
		}

		public void setIdentifier(String identifier)
		{
			synchronized (monitor())
			{
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
				if (target == null)
				{
					// Creates the child only when none exists, so repeated calls update one
					// element instead of adding more.
					target = (SimpleValue) get_store().add_element_user(IDENTIFIER$0);
				}
				target.setStringValue(identifier);
			}
		}

		public void xsetIdentifier(XmlAnyURI identifier)
		{
			synchronized (monitor())
			{
				check_orphaned();
				XmlAnyURI target = null;
				target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
				if (target == null)
				{
					target = (XmlAnyURI) get_store().add_element_user(IDENTIFIER$0);
				}
				// Copies the typed value into the existing or new node, rather than attaching the
				// argument object itself.
				target.set(identifier);
			}
		}

		public QName getRenderingType()
		{
			synchronized (monitor())
			{
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(RENDERINGTYPE$2, 0);
				if (target == null)
				{
					return null;
				}
				// Reads the element text as a QName, which is resolved against the namespace
				// prefixes in scope at that node.
				return target.getQNameValue();
			}
		}

		public XmlQName xgetRenderingType()
		{
			synchronized (monitor())
			{
				check_orphaned();
				XmlQName target = null;
				target = (XmlQName) get_store().find_element_user(RENDERINGTYPE$2, 0);
				return target;
			}
		}

		public void setRenderingType(QName renderingType)
		{
			synchronized (monitor())
			{
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(RENDERINGTYPE$2, 0);
				if (target == null)
				{
					target = (SimpleValue) get_store().add_element_user(RENDERINGTYPE$2);
				}
				// Writing a QName may declare its namespace prefix on this element, so that the
				// text can be resolved when read back.
				target.setQNameValue(renderingType);
			}
		}

		public void xsetRenderingType(XmlQName renderingType)
		{
			synchronized (monitor())
			{
				check_orphaned();
				XmlQName target = null;
				target = (XmlQName) get_store().find_element_user(RENDERINGTYPE$2, 0);
				if (target == null)
				{
					target = (XmlQName) get_store().add_element_user(RENDERINGTYPE$2);
				}
				// Same find-or-create step as the string setter, but it takes a typed XmlQName.
				target.set(renderingType);
			}
		}
	}
}
