/*
 * Keeps an ordered list of SubscriptionChange objects for Castor XML binding, backed by one Vector
 * created in the constructor. Single-element calls add, insert, replace or remove by position, the
 * bulk setter replaces the whole list from an array, and the bulk getter copies it back out into a
 * fresh array. XML flows out through marshal and back in through the static unmarshal, and
 * validate or isValid check the object with Castor's Validator.
 */
package com.ibm.norbevia.internal.hts.logging.ipf.castor;

public class SubscriptionChangeList implements java.io.Serializable
{
    /**
     * Shared by all methods and never replaced, so enumerations obtained from
     * enumerateSubscriptionChange keep reading this same list.
     */
    private java.util.Vector _subscriptionChangeList;

    public SubscriptionChangeList()
    {
        super();
        _subscriptionChangeList = new java.util.Vector();
    }

    public void addSubscriptionChange(SubscriptionChange vSubscriptionChange)
            throws java.lang.IndexOutOfBoundsException
    {
        // Always appends, with the same result as inserting at index getSubscriptionChangeCount().
        _subscriptionChangeList.addElement(vSubscriptionChange);
    }

    public void addSubscriptionChange(int index, SubscriptionChange vSubscriptionChange)
            throws java.lang.IndexOutOfBoundsException
    {
        _subscriptionChangeList.insertElementAt(vSubscriptionChange, index);
    }


    public java.util.Enumeration enumerateSubscriptionChange()
    {
        return _subscriptionChangeList.elements();
    }


    public SubscriptionChange getSubscriptionChange(int index)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= _subscriptionChangeList.size())
        {
            return (SubscriptionChange)_subscriptionChangeList.elementAt(index);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public SubscriptionChange[] getSubscriptionChange()
    {
        int size = _subscriptionChangeList.size();
        // The array is sized from the count read just before, so the loop fills every slot: a list
        // of 3 gives an array of length 3 with indices 0 to 2.
        SubscriptionChange mArray[] = new SubscriptionChange[size];
        for (int index = 0; index < size; index++)
        {
            mArray[index] = (SubscriptionChange)_subscriptionChangeList.elementAt(index);
        }
        return mArray;
    }


    public int getSubscriptionChangeCount()
    {
        return _subscriptionChangeList.size();
    }


    public boolean isValid()
    {
        try
        {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex)
        {
            // Turns a validation failure into false rather than an exception, so callers that need
            // the reason should call validate instead.
            return false;
        }
        return true;
    }


    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }


    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        // Sends the XML as SAX events to the handler instead of writing text; the same Castor
        // checks apply.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }


    public void removeAllSubscriptionChange()
    {
        _subscriptionChangeList.removeAllElements();
    }


    public SubscriptionChange removeSubscriptionChange(int index)
    {
        Object obj = _subscriptionChangeList.elementAt(index);
        _subscriptionChangeList.removeElementAt(index);
        return (SubscriptionChange)obj;
    }


    public void setSubscriptionChange(int index, SubscriptionChange vSubscriptionChange)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= _subscriptionChangeList.size())
        {
            // Replaces only the element at that position; the count and the other positions stay
            // the same.
            _subscriptionChangeList.setElementAt(vSubscriptionChange, index);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public void setSubscriptionChange(SubscriptionChange[] subscriptionChangeArray)
    {
        _subscriptionChangeList.removeAllElements();
        for (int i = 0; i < subscriptionChangeArray.length; i++)
        {
            _subscriptionChangeList.addElement(subscriptionChangeArray[i]);
        }
    }


    public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        // Castor creates the object from the reader's XML and may throw ValidationException if the
        // result breaks a constraint. Callers cast the returned Object back.
        return (SubscriptionChangeList)org.exolab.castor.xml.Unmarshaller.unmarshal(
                SubscriptionChangeList.class, reader);
    }


    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
