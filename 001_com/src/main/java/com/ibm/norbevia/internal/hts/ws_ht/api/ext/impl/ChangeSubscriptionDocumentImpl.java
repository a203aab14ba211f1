/*
 * Binds a document whose root is one changeSubscription element in the WS-HT extension namespace.
 * The element holds single taskID and userID string children and an ordered, repeatable list of
 * subscription children, all qualified by the same namespace. The outer class only reads, replaces
 * or appends the root element. The nested ChangeSubscriptionImpl gives typed access to the
 * children through the XMLBeans store. Each accessor that touches the store directly holds the
 * object's monitor and calls check_orphaned first. Plain getters convert to String; x-getters
 * return the store's XmlString objects or null.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChangeSubscriptionDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one changeSubscription(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext)
 * element.
 * 
 * This is a complex type.
 */
public class ChangeSubscriptionDocumentImpl extends XmlComplexContentImpl
		implements ChangeSubscriptionDocument {
	private static final long serialVersionUID = 1L;

	public ChangeSubscriptionDocumentImpl(SchemaType sType) {
		super(sType);
	}

	private static final QName CHANGESUBSCRIPTION$0 = new QName(
			"http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext",
			"changeSubscription");

	@Override
	public ChangeSubscriptionDocument.ChangeSubscription getChangeSubscription() {
		synchronized (monitor()) {
			check_orphaned();
			ChangeSubscriptionDocument.ChangeSubscription target = null;
			// Looks only at the first changeSubscription; returns null while the document is still
			// empty.
			target = (ChangeSubscriptionDocument.ChangeSubscription) get_store()
					.find_element_user(CHANGESUBSCRIPTION$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	@Override
	public void setChangeSubscription(
			ChangeSubscriptionDocument.ChangeSubscription changeSubscription) {
		// Singleton mode writes into position 0 and creates the root element when it is absent.
		generatedSetterHelperImpl(changeSubscription, CHANGESUBSCRIPTION$0, 0,
				KIND_SETTERHELPER_SINGLETON);
	}

	@Override
	public ChangeSubscriptionDocument.ChangeSubscription addNewChangeSubscription() {
		synchronized (monitor()) {
			check_orphaned();
			ChangeSubscriptionDocument.ChangeSubscription target = null;
			// Appends a new, empty root element after any existing one.
			target = (ChangeSubscriptionDocument.ChangeSubscription) get_store()
					.add_element_user(CHANGESUBSCRIPTION$0);
			return target;
		}
	}

	/**
	 * An XML changeSubscription(@).
	 * 
	 * This is a complex type.
	 */
	public static class ChangeSubscriptionImpl extends XmlComplexContentImpl
			implements ChangeSubscriptionDocument.ChangeSubscription {
		private static final long serialVersionUID = 1L;

		public ChangeSubscriptionImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * taskID and userID are child elements qualified by the extension namespace, so they are
		 * looked up with find_element_user at index 0 rather than as attributes.
		 */
		private static final QName TASKID$0 = new QName(
				"http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "taskID");
		private static final QName USERID$2 = new QName(
				"http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "userID");
		private static final QName SUBSCRIPTION$4 = new QName(
				"http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "subscription");

		@Override
		public String getTaskID() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(TASKID$0, 0);
				// A missing taskID element reads as null, the same result xgetTaskID gives.
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		@Override
		public XmlString xgetTaskID() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(TASKID$0, 0);
				return target;
			}
		}

		@Override
		public void setTaskID(String taskID) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(TASKID$0, 0);
				// The taskID element is created on first write, so setTaskID works on an empty
				// changeSubscription.
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(
							TASKID$0);
				}
				target.setStringValue(taskID);
			}
		}

		@Override
		public void xsetTaskID(XmlString taskID) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(TASKID$0, 0);
				if (target == null) {
					target = (XmlString) get_store().add_element_user(TASKID$0);
				}
				target.set(taskID);
			}
		}

		@Override
		public String getUserID() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				// Only the first userID element is read, and every userID accessor likewise uses
				// index 0, so any later ones are ignored.
				target = (SimpleValue) get_store().find_element_user(USERID$2,
						0);
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		@Override
		public XmlString xgetUserID() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(USERID$2, 0);
				return target;
			}
		}

		@Override
		public void setUserID(String userID) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(USERID$2,
						0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(
							USERID$2);
				}
				target.setStringValue(userID);
			}
		}

		@Override
		public void xsetUserID(XmlString userID) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_element_user(USERID$2, 0);
				if (target == null) {
					target = (XmlString) get_store().add_element_user(USERID$2);
				}
				target.set(userID);
			}
		}

		@Override
		public Subscription[] getSubscriptionArray() {
			synchronized (monitor()) {
				check_orphaned();
				List targetList = new ArrayList();
				// The store fills the list with every subscription child in document order. An
				// element without subscriptions yields an empty array.
				get_store().find_all_element_users(SUBSCRIPTION$4, targetList);
				Subscription[] result = new Subscription[targetList.size()];
				targetList.toArray(result);
				return result;
			}
		}

		@Override
		public Subscription getSubscriptionArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				Subscription target = null;
				target = (Subscription) get_store().find_element_user(
						SUBSCRIPTION$4, i);
				// A position past the last subscription throws IndexOutOfBoundsException instead
				// of returning null; with three subscriptions, valid indexes are 0 to 2.
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				return target;
			}
		}

		@Override
		public int sizeOfSubscriptionArray() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().count_elements(SUBSCRIPTION$4);
			}
		}

		@Override
		public void setSubscriptionArray(Subscription[] subscriptionArray) {
			check_orphaned();
			// Replaces the entire subscription list with the array's elements through the base
			// helper.
			arraySetterHelper(subscriptionArray, SUBSCRIPTION$4);
		}

		@Override
		public void setSubscriptionArray(int i, Subscription subscription) {
			// Array-item mode overwrites the subscription already at index i rather than inserting
			// a new one.
			generatedSetterHelperImpl(subscription, SUBSCRIPTION$4, i, KIND_SETTERHELPER_ARRAYITEM);
		}

		@Override
		public Subscription insertNewSubscription(int i) {
			synchronized (monitor()) {
				check_orphaned();
				Subscription target = null;
				// The new empty subscription goes in at index i and existing ones from i onward
				// move up by one; addNewSubscription appends at the end instead.
				target = (Subscription) get_store().insert_element_user(
						SUBSCRIPTION$4, i);
				return target;
			}
		}

		@Override
		public Subscription addNewSubscription() {
			synchronized (monitor()) {
				check_orphaned();
				Subscription target = null;
				target = (Subscription) get_store().add_element_user(
						SUBSCRIPTION$4);
				return target;
			}
		}

		@Override
		public void removeSubscription(int i) {
			synchronized (monitor()) {
				check_orphaned();
				// Later subscriptions shift down by one, so a saved index for a later subscription
				// then refers to the one after it.
				get_store().remove_element(SUBSCRIPTION$4, i);
			}
		}
	}
}
