// Stand-in for the job scheduler common SDK (jsmcommon): TaskPersistLayerException, a failure of the task store.
package com.norbevia.jsmcommon.tse;

public class TaskPersistLayerException extends Exception
{
    public TaskPersistLayerException(String message)
    {
        super(message);
    }

    public TaskPersistLayerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
