/*
 * Keeps every event passed to write, converted to a JSON object, in one static queue shared by all
 * instances and threads, while initialize and shutdown do nothing. The static methods read that
 * queue as snapshot lists or empty it, so events from every instance pile up until clearEvents is
 * called.
 */
package com.ibm.neo.probekit.impl.sinks;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.ISink;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A simple mock sink that records events so that they can be checked by an event checker.
 */
public class MockSink implements ISink
{
    private static final ConcurrentLinkedQueue<JSONObject> sEvents =
        new ConcurrentLinkedQueue<JSONObject>();
    
    public static List<JSONObject> getEvents()
    {
        // Copies the queue into a new list, so later writes and clears leave the returned list
        // unchanged.
        return new ArrayList<JSONObject>(sEvents);
    }
    
    public static List<JSONObject> getEventsForProbe(String probeName)
    {
        List<JSONObject> events = new ArrayList<JSONObject>();
        
        for (JSONObject event : sEvents)
        {
            // Matches on the string form of each event's Probe entry, exact and case-sensitive.
            if (event.get("Probe").toString().equals(probeName))
            {
                events.add(event);
            }
        }
        return events;
    }
    
    public static void clearEvents()
    {
        sEvents.clear();
    }
    
    /** ctor */
    public MockSink()
    {
    }
    
    @Override
    public void initialize(ConfigTree.ConfigNode config, ScheduledExecutorService scheduler) throws Exception
    {
    }

    @Override
    public void shutdown() throws Exception
    {
    }

    @Override
    public void write(IEvent event) throws Exception
    {
        sEvents.add(JsonEventSerializer.serialize(event));
    }
}
