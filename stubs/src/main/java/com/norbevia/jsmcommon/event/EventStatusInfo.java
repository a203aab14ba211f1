// Stand-in for the job scheduler common SDK (jsmcommon): EventStatusInfo, an event's status with its messages.
package com.norbevia.jsmcommon.event;

public class EventStatusInfo
{
    private final EventStatus status;
    private String[] info = new String[0];

    public EventStatusInfo(EventStatus status)
    {
        this.status = status;
    }

    public EventStatus getStatus()
    {
        return status;
    }

    public String[] getInfo()
    {
        return info;
    }

    public void setInfo(String[] info)
    {
        this.info = info == null ? new String[0] : info;
    }
}
