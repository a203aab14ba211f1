/*
 * Maps a getTaskInfoResponse document to Java. The outer class manages the single root element,
 * and the nested class manages that root's one task child, typed as TTask. Getters return the
 * first matching child or null. The add methods append a new empty child for the caller to fill
 * in, and setters pass the value to the base-class helper at index 0. Getters and add methods lock
 * on the shared monitor and refuse to run on a detached object.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetTaskInfoResponseDocumentImpl extends XmlComplexContentImpl
		implements GetTaskInfoResponseDocument {
	private static final long serialVersionUID = 1L;

	public GetTaskInfoResponseDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Qualified name of the root element; every store call in the outer class uses it.
	 */
	private static final QName GETTASKINFORESPONSE$0 = new QName(
			"http://www.example.org/WS-HT/api/xsd", "getTaskInfoResponse");

	/**
	 * Gets the "getTaskInfoResponse" element
	 */
	public GetTaskInfoResponseDocument.GetTaskInfoResponse getGetTaskInfoResponse() {
		synchronized (monitor()) {
			check_orphaned();
			GetTaskInfoResponseDocument.GetTaskInfoResponse target = null;
			// Index 0 selects the first response element; null when the document is still empty.
			target = (GetTaskInfoResponseDocument.GetTaskInfoResponse) get_store()
					.find_element_user(GETTASKINFORESPONSE$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "getTaskInfoResponse" element
	 */
	public void setGetTaskInfoResponse(
			GetTaskInfoResponseDocument.GetTaskInfoResponse getTaskInfoResponse) {
		// Passes the value to the base-class helper together with the element name and index 0.
		generatedSetterHelperImpl(getTaskInfoResponse, GETTASKINFORESPONSE$0,
				0, (short) 1);
	}

	/**
	 * Appends and returns a new empty "getTaskInfoResponse" element
	 */
	public GetTaskInfoResponseDocument.GetTaskInfoResponse addNewGetTaskInfoResponse() {
		synchronized (monitor()) {
			check_orphaned();
			GetTaskInfoResponseDocument.GetTaskInfoResponse target = null;
			// Always appends, so a caller that wants exactly one root should call this only on an
			// empty document.
			target = (GetTaskInfoResponseDocument.GetTaskInfoResponse) get_store()
					.add_element_user(GETTASKINFORESPONSE$0);
			return target;
		}
	}
	/**
	 * An XML getTaskInfoResponse(http://www.example.org/WS-HT/api/xsd).
	 * 
	 * This is a complex type.
	 */
	public static class GetTaskInfoResponseImpl extends XmlComplexContentImpl
			implements GetTaskInfoResponseDocument.GetTaskInfoResponse {
		private static final long serialVersionUID = 1L;

		public GetTaskInfoResponseImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * Name of the task child inside the response element.
		 */
		private static final QName TASK$0 = new QName(
				"http://www.example.org/WS-HT/api/xsd", "task");

		/**
		 * Gets the "task" element
		 */
		public TTask getTask() {
			synchronized (monitor()) {
				check_orphaned();
				TTask target = null;
				// The store returns the stored child, and it is cast to TTask; changes made
				// through the returned object show up in this response.
				target = (TTask) get_store().find_element_user(TASK$0, 0);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		/**
		 * Sets the "task" element
		 */
		public void setTask(TTask task) {
			// Same delegation as the outer setter, aimed at the first task child.
			generatedSetterHelperImpl(task, TASK$0, 0,
					(short) 1);
		}

		/**
		 * Appends and returns a new empty "task" element
		 */
		public TTask addNewTask() {
			synchronized (monitor()) {
				check_orphaned();
				TTask target = null;
				// Appends an empty task, so calling this twice leaves two task children, and
				// getTask sees only the first.
				target = (TTask) get_store().add_element_user(TASK$0);
				return target;
			}
		}
	}
}
