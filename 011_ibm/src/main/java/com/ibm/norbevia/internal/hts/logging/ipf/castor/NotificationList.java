/*
 * Wraps an ordered collection of Notification objects so Castor can validate it and write or read
 * it as XML. Adds, indexed inserts, replacements and removals all act on one Vector made by the
 * constructor. Index-based calls see positions shift whenever an entry is inserted or removed
 * ahead of them. The array getter returns a copy of the references, while the enumeration reads
 * the live Vector.
 */
package com.ibm.norbevia.internal.hts.logging.ipf.castor;

public class NotificationList implements java.io.Serializable
{
    private java.util.Vector _notificationList;

    public NotificationList()
    {
        super();
        _notificationList = new java.util.Vector();
    }

    public void addNotification(Notification vNotification)
            throws java.lang.IndexOutOfBoundsException
    {
        _notificationList.addElement(vNotification);
    }

    public void addNotification(int index, Notification vNotification)
            throws java.lang.IndexOutOfBoundsException
    {
        // Inserting at index i moves the entries at i and after up by one. An index equal to the
        // count appends, as addNotification(v) does.
        _notificationList.insertElementAt(vNotification, index);
    }


    public java.util.Enumeration enumerateNotification()
    {
        // Not a snapshot: removing entries while enumerating can make the enumeration skip
        // elements.
        return _notificationList.elements();
    }


    public Notification getNotification(int index)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= _notificationList.size())
        {
            return (Notification)_notificationList.elementAt(index);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public Notification[] getNotification()
    {
        int size = _notificationList.size();
        // An empty list yields a zero-length array, never null.
        Notification mArray[] = new Notification[size];
        for (int index = 0; index < size; index++)
        {
            mArray[index] = (Notification)_notificationList.elementAt(index);
        }
        return mArray;
    }


    public int getNotificationCount()
    {
        return _notificationList.size();
    }


    public boolean isValid()
    {
        try
        {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex)
        {
            return false;
        }
        return true;
    }


    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        // Castor's Marshaller writes this list, with each Notification, as XML to the given
        // writer; marshalling can also throw ValidationException.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }


    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }


    public void removeAllNotification()
    {
        _notificationList.removeAllElements();
    }


    public Notification removeNotification(int index)
    {
        Object obj = _notificationList.elementAt(index);
        // Later notifications move down one place: with [x, y, z], removing index 0 returns x, and
        // y is now at 0.
        _notificationList.removeElementAt(index);
        return (Notification)obj;
    }


    public void setNotification(int index, Notification vNotification)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= _notificationList.size())
        {
            _notificationList.setElementAt(vNotification, index);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public void setNotification(Notification[] notificationArray)
    {
        // Afterwards the list holds exactly the array's elements in array order, nulls included.
        // The array itself is not kept.
        _notificationList.removeAllElements();
        for (int i = 0; i < notificationArray.length; i++)
        {
            _notificationList.addElement(notificationArray[i]);
        }
    }


    public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        return (NotificationList)org.exolab.castor.xml.Unmarshaller.unmarshal(NotificationList.class,
                reader);
    }


    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
