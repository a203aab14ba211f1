/*
 * Wraps an XmlBeans getUnsubscriptionsResponse document. The outer type holds one
 * getUnsubscriptionsResponse element, and the nested GetUnsubscriptionsResponseImpl holds a
 * repeating list of subscription children. Every accessor first locks the store's shared monitor()
 * and calls check_orphaned() so that an object detached from its document fails fast. It then
 * reads or edits children through get_store(), keyed by a QName. Callers normally add the response
 * element with addNewGetUnsubscriptionsResponse and then fill its subscription list through the
 * nested type's add, insert and set methods.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class GetUnsubscriptionsResponseDocumentImpl extends XmlComplexContentImpl implements
      GetUnsubscriptionsResponseDocument {

    private static final long serialVersionUID = 1L;

    public GetUnsubscriptionsResponseDocumentImpl(SchemaType sType) {
        super(sType);
    }

	/**
	 * Element name used for every store lookup. The namespace and local part must match the schema
	 * exactly, or find_element_user finds nothing and the getter returns null.
	 */
	private static final QName GETUNSUBSCRIPTIONSRESPONSE = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "getUnsubscriptionsResponse");

	// getter
	@Override
	public GetUnsubscriptionsResponse getGetUnsubscriptionsResponse()
	{
		synchronized (monitor ()) {
			check_orphaned ();
			GetUnsubscriptionsResponse target = null;
			// Index 0 picks the first getUnsubscriptionsResponse child. When there is none, the
			// method returns null rather than creating one.
			target = (GetUnsubscriptionsResponse) get_store ()
					.find_element_user (GETUNSUBSCRIPTIONSRESPONSE, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}
	
	// setter(s)
	@Override
	public void setGetUnsubscriptionsResponse(
			GetUnsubscriptionsResponse getUnsubscriptionsResponse)
	{
		// Kind 1 tells the XmlBeans helper that this is a single-occurrence element. The helper
		// reuses the child at index 0 or adds one, then copies the given value into it.
		generatedSetterHelperImpl (getUnsubscriptionsResponse,
				GETUNSUBSCRIPTIONSRESPONSE, 0, (short) 1);
	}

	// adder
	@Override
	public GetUnsubscriptionsResponse addNewGetUnsubscriptionsResponse()
	{
		synchronized (monitor ()) {
			check_orphaned ();
			GetUnsubscriptionsResponse target = null;
			// Appends a fresh, empty element on each call. Calling it twice leaves two response
			// elements, and the getter still returns only the first.
			target = (GetUnsubscriptionsResponse) get_store ()
					.add_element_user (GETUNSUBSCRIPTIONSRESPONSE);
			return target;
		}
	}
	
	
    /**
     * An XML getUnsubscriptionsResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class GetUnsubscriptionsResponseImpl extends XmlComplexContentImpl implements
            GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse {

        private static final long serialVersionUID = 1L;

        public GetUnsubscriptionsResponseImpl(SchemaType sType) {
            super(sType);
        }
        private static final QName SUBSCRIPTION = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "subscription");

        @Override
        public Subscription[] getSubscriptionArray()
        {
        	synchronized (monitor ()) {
	    		check_orphaned();
	    		// Collects every subscription child in document order into a raw list, then copies
	    		// that list into a typed array. With no children the result is an empty array, not
	    		// null.
	    		final List targetList = new ArrayList();
	    		get_store ().find_all_element_users (SUBSCRIPTION,
	    				targetList);
	    		final Subscription[] result = new Subscription[targetList
	               			.size ()];
	    		targetList.toArray (result);
	    		return result;
	    	}
        	
        }
        
		@Override
		public Subscription getSubscriptionArray(int index)
		{
			synchronized (monitor ()) {
				check_orphaned ();
				Subscription target = null;
				target = (Subscription) get_store ().find_element_user (
						SUBSCRIPTION, index);
				if (target == null) {
					// An index past the last subscription finds nothing; for example, index 3 with
					// 3 subscriptions. That case is reported as IndexOutOfBoundsException instead
					// of returning null.
					throw new IndexOutOfBoundsException ();
				}
				return target;
			}
		}
        
		
		@Override
		public int sizeOfSubscriptionArray()
		{
			synchronized (monitor ()) {
				check_orphaned ();
				// Counts the subscription children live from the store, so the value changes as
				// soon as add, insert or remove runs.
				return get_store ().count_elements (SUBSCRIPTION);
			}
		}
        
		// setter(s)
				@Override
				public void setSubscriptionArray(final Subscription[] subscriptionArray)
				{
					check_orphaned ();
					// Replaces the whole subscription list with the array's elements, so the child
					// count ends up equal to the array length.
					arraySetterHelper (subscriptionArray, SUBSCRIPTION);
				}	
				
        
				@Override
				public void setSubscriptionArray(int index,

				final Subscription subscription)
		{
					// Kind 2 marks an array item: the child at index must already exist and is
					// overwritten in place. This setter does not grow the list; use
					// insertNewSubscription or addNewSubscription for that.
					generatedSetterHelperImpl (subscription, SUBSCRIPTION, index,
							(short) 2);
				}	
        
        
				// inserter
				@Override
				public Subscription insertNewSubscription(int index)
				{
					synchronized (monitor ()) {
						check_orphaned ();
						Subscription target = null;
						// Inserts a new empty subscription at index and shifts the entries from
						// that position onward up by one, then returns it for the caller to fill.
						target = (Subscription) get_store ().insert_element_user (
								SUBSCRIPTION, index);
						return target;
	
					}
				}	
        
        
				// adder
				@Override
				public Subscription addNewSubscription()
				{
					synchronized (monitor ()) {
						check_orphaned ();
						Subscription target = null;
						// Appends an empty subscription after the existing ones. Its index
						// afterwards is the previous sizeOfSubscriptionArray value.
						target = (Subscription) get_store ().add_element_user (
								SUBSCRIPTION);
						return target;
					}
				}	
        
        
				// remover
				@Override
				public void removeSubscription(int index)
				{
					synchronized (monitor ()) {
						check_orphaned ();
						// Removes the subscription at index, and later entries move down by one.
						// An index saved from an earlier read may then point at a different
						// subscription.
						get_store ().remove_element (SUBSCRIPTION, index);
					}
				}

    }
}
