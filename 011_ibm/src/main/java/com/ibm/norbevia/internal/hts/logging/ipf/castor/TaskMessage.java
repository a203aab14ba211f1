/*
 * Holds one task message for Castor's XML binding: its text and a string naming its message type.
 * Both fields are set and read through plain accessors. validate() runs Castor's Validator on the
 * instance and isValid() maps a validation failure to false. marshal writes the object to a Writer
 * or a SAX ContentHandler, and the static unmarshal builds one from a Reader.
 */
package com.ibm.norbevia.internal.hts.logging.ipf.castor;

/**
 * Castor-bound task message of a log entry: the message text and its type (input, output, fault).
 */
public class TaskMessage implements java.io.Serializable
{
    private java.lang.String _message;

    private java.lang.String _messageType;

    public TaskMessage()
    {
        super();
    }

    public java.lang.String getMessage()
    {
        return this._message;
    }

    public void setMessage(java.lang.String message)
    {
        this._message = message;
    }

    public java.lang.String getMessageType()
    {
        return this._messageType;
    }

    public void setMessageType(java.lang.String messageType)
    {
        // Stored as given; nothing in this class limits which type names are accepted.
        this._messageType = messageType;
    }

    public boolean isValid()
    {
        // Only a ValidationException is caught, so any other exception from validate() propagates.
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
        // The cast result is returned as Object, so the caller must cast it back to TaskMessage.
        return (TaskMessage)org.exolab.castor.xml.Unmarshaller.unmarshal(TaskMessage.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        // A fresh Validator per call keeps no state between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
