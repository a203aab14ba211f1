/*
 * Keeps an ordered list of LogEntry records and moves the whole log to and from XML with Castor.
 * Every accessor reads or rewrites the one Vector made in the constructor: the array getter copies
 * references out, the array setter replaces the contents, and the enumeration reads the Vector in
 * place. Validation and marshalling pass this object to Castor's Validator and Marshaller.
 */
package com.ibm.norbevia.internal.hts.logging.ipf.castor;

public class HumanTaskServiceActivityLog implements java.io.Serializable
{
    /**
     * Created in the constructor and never reassigned, so it is never null. Being a Vector, it
     * keeps insertion order and accepts duplicates and null entries.
     */
    private java.util.Vector _logEntryList;

    public HumanTaskServiceActivityLog()
    {
        super();
        _logEntryList = new java.util.Vector();
    }

    public void addLogEntry(LogEntry vLogEntry) throws java.lang.IndexOutOfBoundsException
    {
        _logEntryList.addElement(vLogEntry);
    }

    public void addLogEntry(int index, LogEntry vLogEntry)
            throws java.lang.IndexOutOfBoundsException
    {
        // insertElementAt shifts later entries up: with [a, b], inserting c at 1 gives [a, c, b],
        // and inserting at index 2 appends.
        _logEntryList.insertElementAt(vLogEntry, index);
    }


    public java.util.Enumeration enumerateLogEntry()
    {
        // Returns a live view over the Vector, not a snapshot, so changes made while enumerating
        // show through.
        return _logEntryList.elements();
    }


    public LogEntry getLogEntry(int index) throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= _logEntryList.size())
        {
            return (LogEntry)_logEntryList.elementAt(index);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public LogEntry[] getLogEntry()
    {
        int size = _logEntryList.size();
        // The new array holds the same LogEntry objects, so editing an entry changes the log, but
        // resizing or refilling the array does not.
        LogEntry mArray[] = new LogEntry[size];
        for (int index = 0; index < size; index++)
        {
            mArray[index] = (LogEntry)_logEntryList.elementAt(index);
        }
        return mArray;
    }


    public int getLogEntryCount()
    {
        return _logEntryList.size();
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
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }


    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }


    public void removeAllLogEntry()
    {
        _logEntryList.removeAllElements();
    }


    public LogEntry removeLogEntry(int index)
    {
        // elementAt runs first, so a bad index throws before anything is removed. Removing 1 from
        // [a, b, c] returns b and leaves [a, c].
        Object obj = _logEntryList.elementAt(index);
        _logEntryList.removeElementAt(index);
        return (LogEntry)obj;
    }


    public void setLogEntry(int index, LogEntry vLogEntry)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= _logEntryList.size())
        {
            _logEntryList.setElementAt(vLogEntry, index);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public void setLogEntry(LogEntry[] logEntryArray)
    {
        _logEntryList.removeAllElements();
        for (int i = 0; i < logEntryArray.length; i++)
        {
            _logEntryList.addElement(logEntryArray[i]);
        }
    }


    public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        return (HumanTaskServiceActivityLog)org.exolab.castor.xml.Unmarshaller.unmarshal(
                HumanTaskServiceActivityLog.class, reader);
    }


    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
