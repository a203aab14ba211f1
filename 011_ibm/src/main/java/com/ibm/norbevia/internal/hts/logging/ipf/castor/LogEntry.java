/*
 * Holds one log record of a human task that Castor marshals to and from XML: string fields such as
 * task id, status and owner, three optional numbers, and four nested lists, all plain get/set
 * properties. The int priority and the two long times cannot be null, so each is paired with a
 * boolean flag that its setter raises and its delete method lowers. Readers call the has method to
 * tell a real value from the default. The nested lists start as null and are shared by reference,
 * not copied, when set or read.
 */
package com.ibm.norbevia.internal.hts.logging.ipf.castor;

public class LogEntry implements java.io.Serializable
{
    private java.lang.String _taskId;

    private java.lang.String _transactionType;

    private java.lang.String _user;

    private int _priority;

    /**
     * Stays false until setPriority runs, since a new LogEntry leaves it at its default. Only this
     * flag, not _priority, tells whether a priority exists.
     */
    private boolean _has_priority;

    private java.lang.String _status;

    /**
     * As with _priority, a bare 0 here may mean the value was never set; _has_activationTime
     * decides.
     */
    private long _activationTime;

    private boolean _has_activationTime;

    private long _expirationTime;

    private boolean _has_expirationTime;

    private java.lang.String _name;

    private java.lang.String _subject;

    private java.lang.String _description;

    private java.lang.String _timezoneId;

    private java.lang.String _actualOwner;

    private java.lang.String _initiator;

    private java.lang.String _className;

    private java.lang.String _classOperation;

    private java.lang.String _comment;

    /**
     * The four list fields stay null until a setter assigns them; the constructor creates none of
     * them.
     */
    private TaskMessageList _taskMessageList;

    private HumanroleList _humanroleList;

    private NotificationList _notificationList;

    private SubscriptionChangeList _subscriptionChangeList;

    public LogEntry()
    {
        super();
    }

    public void deleteActivationTime()
    {
        // Lowers the flag but keeps the number: after setActivationTime(500) and this call,
        // hasActivationTime is false yet getActivationTime still returns 500.
        this._has_activationTime = false;
    }

    public void deleteExpirationTime()
    {
        this._has_expirationTime = false;
    }

    public void deletePriority()
    {
        // Follows the same rule as the other delete methods: setPriority(5) then deletePriority()
        // leaves hasPriority false and getPriority at 5.
        this._has_priority = false;
    }

    public long getActivationTime()
    {
        // Returns the stored value whether or not it was set. Check hasActivationTime first,
        // because an unset time reads as 0.
        return this._activationTime;
    }

    public java.lang.String getActualOwner()
    {
        return this._actualOwner;
    }

    public java.lang.String getClassName()
    {
        return this._className;
    }

    public java.lang.String getClassOperation()
    {
        return this._classOperation;
    }

    public java.lang.String getComment()
    {
        return this._comment;
    }

    public java.lang.String getDescription()
    {
        return this._description;
    }

    public long getExpirationTime()
    {
        return this._expirationTime;
    }

    public HumanroleList getHumanroleList()
    {
        // Returns the held list itself, so changes made through it change this entry.
        return this._humanroleList;
    }

    public java.lang.String getInitiator()
    {
        return this._initiator;
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    public NotificationList getNotificationList()
    {
        return this._notificationList;
    }

    public int getPriority()
    {
        return this._priority;
    }

    public java.lang.String getStatus()
    {
        return this._status;
    }

    public java.lang.String getSubject()
    {
        return this._subject;
    }

    public SubscriptionChangeList getSubscriptionChangeList()
    {
        return this._subscriptionChangeList;
    }

    public java.lang.String getTaskId()
    {
        return this._taskId;
    }

    public TaskMessageList getTaskMessageList()
    {
        return this._taskMessageList;
    }

    public java.lang.String getTimezoneId()
    {
        return this._timezoneId;
    }

    public java.lang.String getTransactionType()
    {
        return this._transactionType;
    }

    public java.lang.String getUser()
    {
        return this._user;
    }

    public boolean hasActivationTime()
    {
        return this._has_activationTime;
    }

    public boolean hasExpirationTime()
    {
        return this._has_expirationTime;
    }

    public boolean hasPriority()
    {
        // Check this before calling getPriority, because an unset priority reads as 0, the same as
        // a real priority of 0.
        return this._has_priority;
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

    public void setActivationTime(long activationTime)
    {
        this._activationTime = activationTime;
        // Raising the flag together with the value is what makes hasActivationTime true; setting 0
        // still counts as set.
        this._has_activationTime = true;
    }

    public void setActualOwner(java.lang.String actualOwner)
    {
        this._actualOwner = actualOwner;
    }

    public void setClassName(java.lang.String className)
    {
        this._className = className;
    }

    public void setClassOperation(java.lang.String classOperation)
    {
        this._classOperation = classOperation;
    }

    public void setComment(java.lang.String comment)
    {
        this._comment = comment;
    }

    public void setDescription(java.lang.String description)
    {
        this._description = description;
    }

    public void setExpirationTime(long expirationTime)
    {
        this._expirationTime = expirationTime;
        this._has_expirationTime = true;
    }

    public void setHumanroleList(HumanroleList humanroleList)
    {
        // Stores the reference as given, null included; no copy is taken.
        this._humanroleList = humanroleList;
    }

    public void setInitiator(java.lang.String initiator)
    {
        this._initiator = initiator;
    }

    public void setName(java.lang.String name)
    {
        this._name = name;
    }

    public void setNotificationList(NotificationList notificationList)
    {
        this._notificationList = notificationList;
    }

    public void setPriority(int priority)
    {
        this._priority = priority;
        this._has_priority = true;
    }

    public void setStatus(java.lang.String status)
    {
        this._status = status;
    }

    public void setSubject(java.lang.String subject)
    {
        this._subject = subject;
    }

    public void setSubscriptionChangeList(SubscriptionChangeList subscriptionChangeList)
    {
        this._subscriptionChangeList = subscriptionChangeList;
    }

    public void setTaskId(java.lang.String taskId)
    {
        this._taskId = taskId;
    }

    public void setTaskMessageList(TaskMessageList taskMessageList)
    {
        this._taskMessageList = taskMessageList;
    }

    public void setTimezoneId(java.lang.String timezoneId)
    {
        this._timezoneId = timezoneId;
    }

    public void setTransactionType(java.lang.String transactionType)
    {
        this._transactionType = transactionType;
    }

    public void setUser(java.lang.String user)
    {
        this._user = user;
    }

    public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        // The result is typed Object; callers cast it to LogEntry.
        return (LogEntry)org.exolab.castor.xml.Unmarshaller.unmarshal(LogEntry.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Castor's Validator checks this entry against the constraints it knows for LogEntry and
        // throws ValidationException when one fails. isValid wraps this check as a boolean.
        validator.validate(this);
    }

}
