// Stand-in for the job scheduler common SDK (jsmcommon): EventStatus, how a monitored event ended.
package com.norbevia.jsmcommon.event;

public enum EventStatus
{
    SUCCEEDED("succeeded"), FAILED("failed"), CANCELLED("cancelled"), WARNING("warning");

    private final String name;

    EventStatus(String name)
    {
        this.name = name;
    }

    public String statusName()
    {
        return name;
    }
}
