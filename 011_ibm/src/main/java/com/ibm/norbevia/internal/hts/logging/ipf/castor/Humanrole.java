/*
 * Holds one human role entry as two strings, a user and a role, for Castor's XML binding. The
 * setters fill the fields. validate() runs Castor's Validator on the instance and isValid() turns
 * its failure into false. The marshal methods write the object through Castor's Marshaller, and
 * unmarshal reads one back through the Unmarshaller.
 */
package com.ibm.norbevia.internal.hts.logging.ipf.castor;

/**
 * Castor-bound human role of a log entry: the user token and the role it holds.
 */
public class Humanrole implements java.io.Serializable
{
    private java.lang.String _user;

    private java.lang.String _role;

    public Humanrole()
    {
        super();
    }

    public java.lang.String getUser()
    {
        return this._user;
    }

    public void setUser(java.lang.String user)
    {
        this._user = user;
    }

    public java.lang.String getRole()
    {
        return this._role;
    }

    public void setRole(java.lang.String role)
    {
        this._role = role;
    }

    /**
     * Only a ValidationException becomes false; any runtime exception from validation still
     * propagates to the caller.
     */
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
        // The result is cast to Humanrole but returned as Object, so callers have to cast it
        // again.
        return (Humanrole)org.exolab.castor.xml.Unmarshaller.unmarshal(Humanrole.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on each call, so no state is shared between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
