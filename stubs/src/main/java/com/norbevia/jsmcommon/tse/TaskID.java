// Stand-in for the job scheduler common SDK (jsmcommon): TaskID, the id of a job scheduler task.
package com.norbevia.jsmcommon.tse;

import java.io.Serializable;

/** An event id is a task id with an optional ":index" suffix. */
public class TaskID implements Serializable
{
    private final String id;

    public TaskID(String id)
    {
        this.id = id;
    }

    public static TaskID fromEventId(String eventId) throws TaskPersistLayerException
    {
        if (eventId == null || eventId.trim().isEmpty())
            throw new TaskPersistLayerException("No event id");
        int colon = eventId.indexOf(':');
        return new TaskID(colon < 0 ? eventId.trim() : eventId.substring(0, colon).trim());
    }

    public String getId()
    {
        return id;
    }

    public boolean equals(Object o)
    {
        return o instanceof TaskID && String.valueOf(id).equals(String.valueOf(((TaskID) o).id));
    }

    public int hashCode()
    {
        return String.valueOf(id).hashCode();
    }

    public String toString()
    {
        return id;
    }
}
