/*
 * Binds an XML document whose root element is taskDeadline in the WS-HT ext namespace: the outer
 * class reads, replaces or appends that root, and the nested TaskDeadlineImpl exposes its three
 * repeating children (startdate, endDate, notify) as indexed lists. Every accessor except
 * setTaskDeadline locks monitor() and calls check_orphaned() before using get_store(), so calls on
 * the same XML tree run one at a time and an object detached from its tree is rejected first.
 * Values come back either as plain Java values read through SimpleValue or as live
 * XmlString/XmlBoolean objects that stay part of the tree. Indexed readers and setters throw
 * IndexOutOfBoundsException when no element exists at the given position.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskDeadlineDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TaskDeadlineDocumentImpl extends XmlComplexContentImpl
		implements TaskDeadlineDocument {
	private static final long serialVersionUID = 1L;

	public TaskDeadlineDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Shared by all three root accessors; store lookups match namespace and local name exactly, so
	 * a change here makes existing documents look empty.
	 */
	private static final QName TASK_DEADLINE_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext",
			"taskDeadline");

	/**
	 * Looks only at index 0, so with several taskDeadline elements present the later ones are
	 * never returned; returns null when the document has none.
	 */
	public TaskDeadline getTaskDeadline() {
		synchronized (monitor()) {
			check_orphaned();
			TaskDeadline target = null;
			target = (TaskDeadline) get_store().find_element_user(TASK_DEADLINE_QNAME, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Passes index 0 to the base-class helper, so this targets the same single root slot that
	 * getTaskDeadline reads.
	 */
	public void setTaskDeadline(TaskDeadline taskDeadline) {
		generatedSetterHelperImpl(taskDeadline, TASK_DEADLINE_QNAME, 0, (short) 1);
	}

	/**
	 * Appends a fresh, empty taskDeadline and returns it still attached, so the caller fills it in
	 * place; if one already exists, getTaskDeadline keeps returning the first.
	 */
	public TaskDeadline addNewTaskDeadline() {
		synchronized (monitor()) {
			check_orphaned();
			TaskDeadline target = null;
			target = (TaskDeadline) get_store().add_element_user(TASK_DEADLINE_QNAME);
			return target;
		}
	}

	public static class TaskDeadlineImpl extends XmlComplexContentImpl implements TaskDeadline {
		private static final long serialVersionUID = 1L;

		public TaskDeadlineImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * Local names are matched as written, including the lowercase "startdate" beside
		 * "endDate"; each QName selects one of the three independent repeating groups.
		 */
		private static final QName START_DATE_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext",
				"startdate");
		private static final QName END_DATE_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext",
				"endDate");
		private static final QName NOTIFY_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext",
				"notify");

		/**
		 * Copies each element's text into a new array, so later edits to the array do not touch
		 * the document; with no startdate elements the result is an empty array, not null.
		 */
		public String[] getStartdateArray() {
			synchronized (monitor()) {
				check_orphaned();
				List targetList = new ArrayList();
				get_store().find_all_element_users(START_DATE_QNAME, targetList);
				// The array is sized from the same list the loop walks, so with two startdate
				// elements it has length 2 and is filled at indexes 0 and 1.
				String[] result = new String[targetList.size()];
				int len = targetList.size();
				for (int i = 0; i < len; i++)
					result[i] = ((SimpleValue) targetList.get(i)).getStringValue();
				return result;
			}
		}

		/**
		 * The index counts startdate elements only, ignoring endDate and notify siblings; i = 1
		 * means the second startdate even if other elements sit between them.
		 */
		public String getStartdateArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(START_DATE_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				return target.getStringValue();
			}
		}

		/**
		 * Unlike getStartdateArray, these are the live element objects, so setting a value on one
		 * changes the document directly.
		 */
		public XmlString[] xgetStartdateArray() {
			synchronized (monitor()) {
				check_orphaned();
				List targetList = new ArrayList();
				get_store().find_all_element_users(START_DATE_QNAME, targetList);
				XmlString[] result = new XmlString[targetList.size()];
				targetList.toArray(result);
				return result;
			}
		}

		public XmlString xgetStartdateArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(START_DATE_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				return target;
			}
		}

		/**
		 * Gives the valid index range for the indexed startdate methods: 0 up to this count minus
		 * one.
		 */
		public int sizeOfStartdateArray() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().count_elements(START_DATE_QNAME);
			}
		}

		/**
		 * Replaces the whole startdate group with the array's contents through the base-class
		 * helper, rather than editing elements one by one.
		 */
		public void setStartdateArray(String[] startdateArray) {
			synchronized (monitor()) {
				check_orphaned();
				arraySetterHelper(startdateArray, START_DATE_QNAME);
			}
		}

		/**
		 * Only overwrites an element that already exists; it cannot grow the list, so use
		 * addStartdate or insertStartdate for a new position.
		 */
		public void setStartdateArray(int i, String startdate) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(START_DATE_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				target.setStringValue(startdate);
			}
		}

		public void xsetStartdateArray(XmlString[] startdateArray) {
			synchronized (monitor()) {
				check_orphaned();
				arraySetterHelper(startdateArray, START_DATE_QNAME);
			}
		}

		public void xsetStartdateArray(int i, XmlString startdate) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(START_DATE_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				target.set(startdate);
			}
		}

		/**
		 * Inserts before the current element at i, shifting later startdate elements up by one;
		 * e.g. inserting at 0 into two elements makes the old first one index 1.
		 */
		public void insertStartdate(int i, String startdate) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = (SimpleValue) get_store().insert_element_user(START_DATE_QNAME, i);
				target.setStringValue(startdate);
			}
		}

		/**
		 * Always appends after the last startdate element, then sets its text.
		 */
		public void addStartdate(String startdate) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().add_element_user(START_DATE_QNAME);
				target.setStringValue(startdate);
			}
		}

		/**
		 * Returns the newly inserted, still empty element so the caller can set it as an
		 * XmlString.
		 */
		public XmlString insertNewStartdate(int i) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().insert_element_user(START_DATE_QNAME, i);
				return target;
			}
		}

		public XmlString addNewStartdate() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().add_element_user(START_DATE_QNAME);
				return target;
			}
		}

		/**
		 * Removes the element at i; later startdate indexes each drop by one.
		 */
		public void removeStartdate(int i) {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_element(START_DATE_QNAME, i);
			}
		}

		/**
		 * The endDate group behaves exactly like the startdate group, but uses END_DATE_QNAME, so
		 * the two lists are counted and indexed separately.
		 */
		public String[] getEndDateArray() {
			synchronized (monitor()) {
				check_orphaned();
				List targetList = new ArrayList();
				get_store().find_all_element_users(END_DATE_QNAME, targetList);
				String[] result = new String[targetList.size()];
				int len = targetList.size();
				for (int i = 0; i < len; i++)
					result[i] = ((SimpleValue) targetList.get(i)).getStringValue();
				return result;
			}
		}

		public String getEndDateArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(END_DATE_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				return target.getStringValue();
			}
		}

		public XmlString[] xgetEndDateArray() {
			synchronized (monitor()) {
				check_orphaned();
				List targetList = new ArrayList();
				get_store().find_all_element_users(END_DATE_QNAME, targetList);
				XmlString[] result = new XmlString[targetList.size()];
				targetList.toArray(result);
				return result;
			}
		}

		public XmlString xgetEndDateArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(END_DATE_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				return target;
			}
		}

		public int sizeOfEndDateArray() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().count_elements(END_DATE_QNAME);
			}
		}

		public void setEndDateArray(String[] endDateArray) {
			synchronized (monitor()) {
				check_orphaned();
				arraySetterHelper(endDateArray, END_DATE_QNAME);
			}
		}

		/**
		 * As with startdate, an index with no existing endDate element throws instead of creating
		 * one.
		 */
		public void setEndDateArray(int i, String endDate) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(END_DATE_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				target.setStringValue(endDate);
			}
		}

		public void xsetEndDateArray(XmlString[] endDateArray) {
			synchronized (monitor()) {
				check_orphaned();
				arraySetterHelper(endDateArray, END_DATE_QNAME);
			}
		}

		public void xsetEndDateArray(int i, XmlString endDate) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(END_DATE_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				target.set(endDate);
			}
		}

		/**
		 * Inserts at position i among endDate elements only and shifts the later ones up.
		 */
		public void insertEndDate(int i, String endDate) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = (SimpleValue) get_store().insert_element_user(END_DATE_QNAME, i);
				target.setStringValue(endDate);
			}
		}

		public void addEndDate(String endDate) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().add_element_user(END_DATE_QNAME);
				target.setStringValue(endDate);
			}
		}

		public XmlString insertNewEndDate(int i) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().insert_element_user(END_DATE_QNAME, i);
				return target;
			}
		}

		public XmlString addNewEndDate() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().add_element_user(END_DATE_QNAME);
				return target;
			}
		}

		/**
		 * Later endDate indexes shift down by one after removal.
		 */
		public void removeEndDate(int i) {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_element(END_DATE_QNAME, i);
			}
		}

		/**
		 * Each notify element's text is read as a boolean through SimpleValue, so the result is a
		 * primitive array with one entry per notify element.
		 */
		public boolean[] getNotifyArray() {
			synchronized (monitor()) {
				check_orphaned();
				List targetList = new ArrayList();
				get_store().find_all_element_users(NOTIFY_QNAME, targetList);
				boolean[] result = new boolean[targetList.size()];
				int len = targetList.size();
				for (int i = 0; i < len; i++)
					result[i] = ((SimpleValue) targetList.get(i)).getBooleanValue();
				return result;
			}
		}

		/**
		 * Index i counts notify elements only; a missing element throws rather than returning
		 * false.
		 */
		public boolean getNotifyArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(NOTIFY_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				return target.getBooleanValue();
			}
		}

		/**
		 * Live XmlBoolean objects give access to the element itself rather than a copied value.
		 */
		public XmlBoolean[] xgetNotifyArray() {
			synchronized (monitor()) {
				check_orphaned();
				List targetList = new ArrayList();
				get_store().find_all_element_users(NOTIFY_QNAME, targetList);
				XmlBoolean[] result = new XmlBoolean[targetList.size()];
				targetList.toArray(result);
				return result;
			}
		}

		public XmlBoolean xgetNotifyArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				XmlBoolean target = null;
				target = (XmlBoolean) get_store().find_element_user(NOTIFY_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				return target;
			}
		}

		public int sizeOfNotifyArray() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().count_elements(NOTIFY_QNAME);
			}
		}

		/**
		 * Replaces every notify element with one per array entry, in array order.
		 */
		public void setNotifyArray(boolean[] notifyArray) {
			synchronized (monitor()) {
				check_orphaned();
				arraySetterHelper(notifyArray, NOTIFY_QNAME);
			}
		}

		/**
		 * Writes the boolean into an existing notify element; it never creates one.
		 */
		public void setNotifyArray(int i, boolean notify) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(NOTIFY_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				target.setBooleanValue(notify);
			}
		}

		public void xsetNotifyArray(XmlBoolean[] notifyArray) {
			synchronized (monitor()) {
				check_orphaned();
				arraySetterHelper(notifyArray, NOTIFY_QNAME);
			}
		}

		public void xsetNotifyArray(int i, XmlBoolean notify) {
			synchronized (monitor()) {
				check_orphaned();
				XmlBoolean target = null;
				target = (XmlBoolean) get_store().find_element_user(NOTIFY_QNAME, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				target.set(notify);
			}
		}

		/**
		 * Inserts a notify element at i and sets its boolean, shifting later notify elements up.
		 */
		public void insertNotify(int i, boolean notify) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = (SimpleValue) get_store().insert_element_user(NOTIFY_QNAME, i);
				target.setBooleanValue(notify);
			}
		}

		public void addNotify(boolean notify) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().add_element_user(NOTIFY_QNAME);
				target.setBooleanValue(notify);
			}
		}

		public XmlBoolean insertNewNotify(int i) {
			synchronized (monitor()) {
				check_orphaned();
				XmlBoolean target = null;
				target = (XmlBoolean) get_store().insert_element_user(NOTIFY_QNAME, i);
				return target;
			}
		}

		public XmlBoolean addNewNotify() {
			synchronized (monitor()) {
				check_orphaned();
				XmlBoolean target = null;
				target = (XmlBoolean) get_store().add_element_user(NOTIFY_QNAME);
				return target;
			}
		}

		/**
		 * Removal shifts later notify indexes down by one.
		 */
		public void removeNotify(int i) {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_element(NOTIFY_QNAME, i);
			}
		}
	}
}
