/*
 * Gives an ordered list of TaskMessage objects the add, get, set, remove and XML methods that
 * Castor binding uses, all backed by one Vector. Positions are zero-based and shift as messages
 * are inserted or removed, so an index read before a change may point elsewhere afterwards. Bulk
 * get copies references into a new array; bulk set clears the list and refills it from an array.
 */
package com.ibm.norbevia.internal.hts.logging.ipf.castor;

public class TaskMessageList implements java.io.Serializable
{
    /**
     * Set once in the constructor. The count reported by getTaskMessageCount is this Vector's
     * size.
     */
    private java.util.Vector _taskMessageList;

    public TaskMessageList()
    {
        super();
        _taskMessageList = new java.util.Vector();
    }

    public void addTaskMessage(TaskMessage vTaskMessage)
            throws java.lang.IndexOutOfBoundsException
    {
        _taskMessageList.addElement(vTaskMessage);
    }

    public void addTaskMessage(int index, TaskMessage vTaskMessage)
            throws java.lang.IndexOutOfBoundsException
    {
        // With [m1, m2], adding m3 at 0 gives [m3, m1, m2], so each earlier index now refers to
        // the next message.
        _taskMessageList.insertElementAt(vTaskMessage, index);
    }


    public java.util.Enumeration enumerateTaskMessage()
    {
        return _taskMessageList.elements();
    }


    public TaskMessage getTaskMessage(int index)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= _taskMessageList.size())
        {
            return (TaskMessage)_taskMessageList.elementAt(index);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public TaskMessage[] getTaskMessage()
    {
        int size = _taskMessageList.size();
        TaskMessage mArray[] = new TaskMessage[size];
        for (int index = 0; index < size; index++)
        {
            mArray[index] = (TaskMessage)_taskMessageList.elementAt(index);
        }
        return mArray;
    }


    public int getTaskMessageCount()
    {
        // Reads the current size on each call, so the result changes right after any add or
        // remove.
        return _taskMessageList.size();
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


    public void removeAllTaskMessage()
    {
        // Empties the Vector but keeps the same instance, so existing enumerations yield nothing
        // further.
        _taskMessageList.removeAllElements();
    }


    public TaskMessage removeTaskMessage(int index)
    {
        Object obj = _taskMessageList.elementAt(index);
        _taskMessageList.removeElementAt(index);
        // The removed message is returned so the caller can keep it; the list shrinks by one.
        return (TaskMessage)obj;
    }


    public void setTaskMessage(int index, TaskMessage vTaskMessage)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= _taskMessageList.size())
        {
            _taskMessageList.setElementAt(vTaskMessage, index);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public void setTaskMessage(TaskMessage[] taskMessageArray)
    {
        _taskMessageList.removeAllElements();
        // Each array element is appended in order, and duplicates stay as separate entries.
        for (int i = 0; i < taskMessageArray.length; i++)
        {
            _taskMessageList.addElement(taskMessageArray[i]);
        }
    }


    public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        return (TaskMessageList)org.exolab.castor.xml.Unmarshaller.unmarshal(TaskMessageList.class,
                reader);
    }


    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Checks this list against the constraints Castor holds for its class and throws
        // ValidationException on failure; nothing is returned on success.
        validator.validate(this);
    }

}
