/*
 * Holds the details of one notification as a single string for Castor's XML binding. The setter
 * fills the field. validate() hands the instance to Castor's Validator and isValid() reports its
 * failure as false. The two marshal methods write through Castor's Marshaller to a Writer or a SAX
 * ContentHandler, and the static unmarshal reads from a Reader.
 */
package com.ibm.norbevia.internal.hts.logging.ipf.castor;

/**
 * Castor-bound notification of a log entry: the details of a notification that was sent.
 */
public class Notification implements java.io.Serializable
{
    private java.lang.String _notificationDetails;

    public Notification()
    {
        super();
    }

    public java.lang.String getNotificationDetails()
    {
        return this._notificationDetails;
    }

    public void setNotificationDetails(java.lang.String notificationDetails)
    {
        this._notificationDetails = notificationDetails;
    }

    public boolean isValid()
    {
        // Catches only ValidationException; other exceptions thrown during validation are not
        // turned into false.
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
        // The object built from the reader is returned typed as Object, so callers must cast it to
        // Notification.
        return (Notification)org.exolab.castor.xml.Unmarshaller.unmarshal(Notification.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        // Each validation gets its own Validator instance.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
