/*
 * Holds an ordered list of Humanrole objects and converts it to and from XML through Castor. A
 * single Vector, built in the constructor, backs every add, get, set and remove, and indices shift
 * as entries are inserted or removed. The array setter swaps out the whole contents, and isValid
 * reports the outcome of validate as a boolean.
 */
package com.ibm.norbevia.internal.hts.logging.ipf.castor;

public class HumanroleList implements java.io.Serializable
{
    /**
     * Never null after construction. Order is insertion order unless an indexed add or set changes
     * it.
     */
    private java.util.Vector _humanroleList;

    public HumanroleList()
    {
        super();
        _humanroleList = new java.util.Vector();
    }

    public void addHumanrole(Humanrole vHumanrole)
            throws java.lang.IndexOutOfBoundsException
    {
        _humanroleList.addElement(vHumanrole);
    }

    public void addHumanrole(int index, Humanrole vHumanrole)
            throws java.lang.IndexOutOfBoundsException
    {
        // Valid indices run from 0 to the current count. For anything else Vector throws
        // ArrayIndexOutOfBoundsException, a subclass of the declared exception.
        _humanroleList.insertElementAt(vHumanrole, index);
    }


    public java.util.Enumeration enumerateHumanrole()
    {
        return _humanroleList.elements();
    }


    public Humanrole getHumanrole(int index)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= _humanroleList.size())
        {
            return (Humanrole)_humanroleList.elementAt(index);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public Humanrole[] getHumanrole()
    {
        int size = _humanroleList.size();
        Humanrole mArray[] = new Humanrole[size];
        for (int index = 0; index < size; index++)
        {
            mArray[index] = (Humanrole)_humanroleList.elementAt(index);
        }
        return mArray;
    }


    public int getHumanroleCount()
    {
        return _humanroleList.size();
    }


    public boolean isValid()
    {
        try
        {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex)
        {
            // Only a ValidationException turns into false; other runtime exceptions from validate
            // still reach the caller.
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


    public void removeAllHumanrole()
    {
        _humanroleList.removeAllElements();
    }


    public Humanrole removeHumanrole(int index)
    {
        Object obj = _humanroleList.elementAt(index);
        _humanroleList.removeElementAt(index);
        return (Humanrole)obj;
    }


    public void setHumanrole(int index, Humanrole vHumanrole)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= _humanroleList.size())
        {
            // setElementAt overwrites in place without shifting, and the replaced role is dropped
            // rather than returned.
            _humanroleList.setElementAt(vHumanrole, index);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public void setHumanrole(Humanrole[] humanroleArray)
    {
        // The list is emptied before the array is read, so a null array throws
        // NullPointerException after the old roles are already gone.
        _humanroleList.removeAllElements();
        for (int i = 0; i < humanroleArray.length; i++)
        {
            _humanroleList.addElement(humanroleArray[i]);
        }
    }


    public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        // Castor builds a new HumanroleList from the XML. The return type is Object, so callers
        // cast it back.
        return (HumanroleList)org.exolab.castor.xml.Unmarshaller.unmarshal(HumanroleList.class,
                reader);
    }


    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
