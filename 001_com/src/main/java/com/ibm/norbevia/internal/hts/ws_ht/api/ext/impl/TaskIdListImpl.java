/*
 * Binds a complex XML type that holds a repeating taskId child in the WS-HT ext namespace,
 * exposing it as an indexed list. Each method locks monitor() and checks that the object is still
 * attached before using the store, so calls on one tree run one at a time. Reads return either
 * copied strings or live XmlString elements; indexed reads and sets throw
 * IndexOutOfBoundsException when no taskId exists at that position, while add and insert create
 * new ones.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TaskIdListImpl extends XmlComplexContentImpl implements TaskIdList {
	private static final long serialVersionUID = 1L;

	public TaskIdListImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * The only child name this class reads or writes; lookups match it exactly.
	 */
	private static final QName TASK_ID_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "taskId");

	/**
	 * Copies the text of every taskId into a new array; with none present it returns an empty
	 * array.
	 */
	public String[] getTaskIdArray() {
		synchronized (monitor()) {
			check_orphaned();
			List targetList = new ArrayList();
			get_store().find_all_element_users(TASK_ID_QNAME, targetList);
			String[] result = new String[targetList.size()];
			int len = targetList.size();
			for (int i = 0; i < len; i++)
				result[i] = ((SimpleValue) targetList.get(i)).getStringValue();
			return result;
		}
	}

	/**
	 * Index i is the position among taskId elements only.
	 */
	public String getTaskIdArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(TASK_ID_QNAME, i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target.getStringValue();
		}
	}

	/**
	 * Returns the live elements, so changes made through them land in the document.
	 */
	public XmlString[] xgetTaskIdArray() {
		synchronized (monitor()) {
			check_orphaned();
			List targetList = new ArrayList();
			get_store().find_all_element_users(TASK_ID_QNAME, targetList);
			XmlString[] result = new XmlString[targetList.size()];
			targetList.toArray(result);
			return result;
		}
	}

	public XmlString xgetTaskIdArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(TASK_ID_QNAME, i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	public int sizeOfTaskIdArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(TASK_ID_QNAME);
		}
	}

	/**
	 * Replaces all existing taskId elements with the array's entries through the base-class
	 * helper.
	 */
	public void setTaskIdArray(String[] taskIdArray) {
		synchronized (monitor()) {
			check_orphaned();
			arraySetterHelper(taskIdArray, TASK_ID_QNAME);
		}
	}

	/**
	 * Overwrites an existing taskId only; a position past the end throws rather than adding.
	 */
	public void setTaskIdArray(int i, String taskId) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(TASK_ID_QNAME, i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			target.setStringValue(taskId);
		}
	}

	public void xsetTaskIdArray(XmlString[] taskIdArray) {
		synchronized (monitor()) {
			check_orphaned();
			arraySetterHelper(taskIdArray, TASK_ID_QNAME);
		}
	}

	public void xsetTaskIdArray(int i, XmlString taskId) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(TASK_ID_QNAME, i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			target.set(taskId);
		}
	}

	/**
	 * Inserts at i and shifts later taskIds up; e.g. inserting at 1 into [a, b] gives [a, new, b].
	 */
	public void insertTaskId(int i, String taskId) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = (SimpleValue) get_store().insert_element_user(TASK_ID_QNAME, i);
			target.setStringValue(taskId);
		}
	}

	public void addTaskId(String taskId) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().add_element_user(TASK_ID_QNAME);
			target.setStringValue(taskId);
		}
	}

	public XmlString insertNewTaskId(int i) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().insert_element_user(TASK_ID_QNAME, i);
			return target;
		}
	}

	public XmlString addNewTaskId() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().add_element_user(TASK_ID_QNAME);
			return target;
		}
	}

	/**
	 * Removing index i moves each later taskId down one position.
	 */
	public void removeTaskId(int i) {
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_element(TASK_ID_QNAME, i);
		}
	}
}
