/*
 * Wraps one getOutputResponse element in the WS-HT api namespace and, through the nested type, its
 * taskData child, so callers can read, replace or append them in the XmlBeans store. Each accessor
 * locks the object's monitor and checks that the node is still attached before finding children by
 * qualified name. Callers usually call addNewGetOutputResponse on the document, then set or add
 * taskData on the element it returns.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetOutputResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetOutputResponseDocumentImpl extends XmlComplexContentImpl implements GetOutputResponseDocument
{
	private static final long	serialVersionUID	= 1L;

	public GetOutputResponseDocumentImpl(SchemaType sType)
	{
		super(sType);
	}

	/**
	 * Qualified name for every lookup and insert of the root element; it must match the schema
	 * name exactly, or getters return null and setters write an element the schema does not
	 * expect.
	 */
	private static final QName	GETOUTPUTRESPONSE$0	= new QName("http://www.example.org/WS-HT/api/xsd", //$NON-NLS-1$
																"getOutputResponse"); //$NON-NLS-1$

	public GetOutputResponse getGetOutputResponse()
	{
		synchronized (monitor())
		{
			check_orphaned();
			GetOutputResponse target = null;
			target = (GetOutputResponse) get_store().find_element_user(GETOUTPUTRESPONSE$0, 0);
			if (target == null)
			{
				return null;
			}
			return target;
		}
	}

	public void setGetOutputResponse(GetOutputResponse getOutputResponse)
	{
		// With the singleton setter kind, an existing first element is replaced and a missing one
		// is created, so repeated calls keep a single element.
		generatedSetterHelperImpl(getOutputResponse, GETOUTPUTRESPONSE$0, 0,
									org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	public GetOutputResponse addNewGetOutputResponse()
	{
		synchronized (monitor())
		{
			check_orphaned();
			GetOutputResponse target = null;
			// Appends a new empty element even when one exists, so two calls leave two
			// getOutputResponse children and the getter sees only the first.
			target = (GetOutputResponse) get_store().add_element_user(GETOUTPUTRESPONSE$0);
			return target;
		}
	}

	public static class GetOutputResponseImpl extends XmlComplexContentImpl implements GetOutputResponse
	{
		private static final long	serialVersionUID	= 1L;

		public GetOutputResponseImpl(SchemaType sType)
		{
			super(sType);
		}

		private static final QName	TASKDATA$0	= new QName("http://www.example.org/WS-HT/api/xsd", "taskData"); //$NON-NLS-1$//$NON-NLS-2$

		public XmlObject getTaskData()
		{
			synchronized (monitor())
			{
				check_orphaned();
				XmlObject target = null;
				// Index 0 picks the first taskData child, and the method returns null when there
				// is none rather than creating one.
				target = (XmlObject) get_store().find_element_user(TASKDATA$0, 0);
				if (target == null)
				{
					return null;
				}
				return target;
			}
		}

		public void setTaskData(XmlObject taskData)
		{
			generatedSetterHelperImpl(taskData, TASKDATA$0, 0,
										org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
		}

		public XmlObject addNewTaskData()
		{
			synchronized (monitor())
			{
				check_orphaned();
				XmlObject target = null;
				target = (XmlObject) get_store().add_element_user(TASKDATA$0);
				return target;
			}
		}
	}
}
