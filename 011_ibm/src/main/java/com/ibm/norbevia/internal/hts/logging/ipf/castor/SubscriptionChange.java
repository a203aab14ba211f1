/*
 * Holds one subscription change as an int event plus operation and user strings, for Castor's XML
 * binding. Because the event is a primitive, a flag tracks whether it was set. setEvent raises the
 * flag and deleteEvent lowers it. validate() and isValid() run Castor's Validator on the instance,
 * and the marshal and unmarshal methods pass it through Castor's Marshaller and Unmarshaller.
 */
package com.ibm.norbevia.internal.hts.logging.ipf.castor;

/**
 * Castor-bound subscription change of a log entry: the event (its number), what was done to the subscription, and by which user.
 */
public class SubscriptionChange implements java.io.Serializable
{
    private int _event;

    /**
     * A primitive cannot be null, so _has_event records whether event was set.
     */
    private boolean _has_event;

    private java.lang.String _operation;

    private java.lang.String _user;

    public SubscriptionChange()
    {
        super();
    }

    /**
     * Only the flag is cleared; _event keeps its value. After setEvent(5) then deleteEvent(),
     * hasEvent() is false but getEvent() still returns 5.
     */
    public void deleteEvent()
    {
        this._has_event = false;
    }

    /**
     * Returns 0 when never set; hasEvent() tells a set 0 from an absent value.
     */
    public int getEvent()
    {
        return this._event;
    }

    public boolean hasEvent()
    {
        return this._has_event;
    }

    public void setEvent(int event)
    {
        // The value is stored before the flag is raised. setEvent(0) makes hasEvent() true even
        // though getEvent() returns the same 0 as an unset event.
        this._event = event;
        this._has_event = true;
    }

    public java.lang.String getOperation()
    {
        return this._operation;
    }

    public void setOperation(java.lang.String operation)
    {
        this._operation = operation;
    }

    public java.lang.String getUser()
    {
        return this._user;
    }

    public void setUser(java.lang.String user)
    {
        this._user = user;
    }

    public boolean isValid()
    {
        // Returns false only for a ValidationException; other exceptions still reach the caller.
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
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        // The typed cast is widened to Object by the return type, so callers cast the result back
        // to SubscriptionChange.
        return (SubscriptionChange)org.exolab.castor.xml.Unmarshaller.unmarshal(SubscriptionChange.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        // No validator is kept between calls; a new one checks the whole instance each time.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
