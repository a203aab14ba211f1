package com.ibm.neo.probekit.impl.sinks;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.IProbe;
import com.ibm.neo.probekit.ISink;
import com.ibm.neo.probekit.ProbeKit;
import com.ibm.neo.probekit.ProbeSchema;
import com.ibm.neo.util.CyclicArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sink that serializes each event to one JSON line and sends it as a UDP datagram. Events are
 * queued per probe name and sent on a fixed-delay schedule, so write() never touches the socket.
 */
public class JsonUdpSink
    implements ISink
{
    // -----------------------------------------------------------------------------------------------------------------
    // Public constants
    // -----------------------------------------------------------------------------------------------------------------

    /**
     * Specifies the host/IP to which events should be written.  Note
     * that this setting is optional and, if unspecified, the sink
     * will simply do nothing.
     */
    public static final String CONFIG_HOST = "host";

    /**
     * Specifies the UDP port to which events should be written.
     * This parameter must be specified.
     */
    public static final String CONFIG_PORT = "port";

    /**
     * Specifies the maximum interval in milliseconds between writes to the output
     */
    public static final String CONFIG_FLUSH_INTERVAL = "flush-interval";

    /**
     * Specifies the maximum rate (per second) of the events that
     * will be written to the sink.  Any excess events will be 
     * dropped to avoid overloading the sink.  Note that this
     * value can be overridden on a per probe basis by 
     * specifying the same key in a probe's config.  If unspecified,
     * there is no maximum flush rate.
     */
    public static final String CONFIG_MAX_FLUSH_RATE = "max-flush-rate";

    /**
     * Specifies the maximum message size in bytes.  The default is
     * 8000 bytes.  Since UDP is an unreliable protocol, one runs the
     * risk of not receiving the messages if they are too large.  Messages
     * that exceed this limit are truncated.
     */
    public static final String CONFIG_MAX_MESSAGE_SIZE = "max-message-size";

    /* Default interval for flushing messages to the socket */
    private static final long DEFAULT_FLUSH_INTERVAL = 1000;

    /**
     * A value of zero or less means no rate limit; WriteQueue only checks the rate when the limit
     * is positive.
     */
    private static final int DEFAULT_MAX_FLUSH_RATE = -1;

    /* Default maximum message size in bytes */
    private static final int DEFAULT_MAX_MESSAGE_SIZE = 8000;
    
    private static Logger LOGGER = LoggerFactory.getLogger(JsonUdpSink.class);
    
    // -----------------------------------------------------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------------------------------------------------
    
    private final ConcurrentHashMap<String, WriteQueue> mProbeName2Queue
        = new ConcurrentHashMap<String, WriteQueue>();

    private String mName = null;
    private DatagramSocket mSock = null;
    private InetAddress mAddr = null;
    private int mPort = 0;
    private int mMaxMessageSize = 0;
    private int mMaxFlushRate = 0;
    private ScheduledFuture<?> mFlushFuture = null;
    private int mFlushErrorCount = 0;
    
    // -----------------------------------------------------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------------------------------------------------
    
    /**
     * Constructor.
     */
    public JsonUdpSink()
    {
    }
    
    // -----------------------------------------------------------------------------------------------------------------
    // Public methods
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void initialize(ConfigTree.ConfigNode config, ScheduledExecutorService scheduler)
        throws Exception
    {
        // Save off the name of the config, we'll use this to label our own diagnostic messages
        mName = config.getName();
        
        // Read combined super-set of configuration
        mMaxFlushRate = config.getChildIntegerValue(CONFIG_MAX_FLUSH_RATE, DEFAULT_MAX_FLUSH_RATE);

        // With no host, mAddr stays null, but the port is still required and queues still fill and
        // flush on schedule.
        String host = config.getChildStringValue(CONFIG_HOST, null);
        if (null == host)
        {
            // Is this really what we want to do?  Should we bother to create
            // the queues at all?  It seems like the safer thing to do is throw
            // an exception to treat this as a configuration error, on the theory
            // that someone accidentally forgot the host.  Then again, maybe not
            // specifying a host is a way of disabling the sink.
            mAddr = null;
        }
        else
        {
            // Resolve the host
            mAddr = InetAddress.getByName(host);
        }
        mPort = config.getChildIntegerValue(CONFIG_PORT, -1);
        
        // Ports must be in the valid UDP range of 1 to 65535.
        if (mPort <= 0 || mPort > 65535)
        {
            throw new IllegalArgumentException("A valid port number was not specified");
        }
        
        mMaxMessageSize = config.getChildIntegerValue(CONFIG_MAX_MESSAGE_SIZE, DEFAULT_MAX_MESSAGE_SIZE);
        
        // Both 8 and 65536 pass this check, even though the message says "greater than" and "less
        // than".
        if (mMaxMessageSize < 8 || mMaxMessageSize > (64 * 1024))
        {
            throw new IllegalArgumentException("The maximum message size must be greater than 8 bytes and less than 64K bytes.");
        }

        // Flush interval
        long flushInterval = config.getChildLongValue(CONFIG_FLUSH_INTERVAL, DEFAULT_FLUSH_INTERVAL);
        if (flushInterval < 1)
        {
            throw new IllegalArgumentException("Illegal flush interval: " + flushInterval);
        }
        
        // The socket is bound to an ephemeral local port, and one socket is shared by all probe
        // queues.
        mSock = new DatagramSocket();
        // Fixed delay, not fixed rate, so a slow flush never overlaps the next one. Each queue's
        // flush is also synchronized.
        mFlushFuture = scheduler.scheduleWithFixedDelay(
            new Runnable() { @Override public void run() { JsonUdpSink.this.flush(); } },
            flushInterval, flushInterval, TimeUnit.MILLISECONDS);
        
        LOGGER.info("[ProbeKit] Initialized {} [host: {}, port: {}, flush-interval: {}, max-message-size: {}]",
            new Object[] { mName, host, mPort, flushInterval, mMaxMessageSize });
    }

    @Override
    public void shutdown()
        throws Exception
    {
        // Passing false lets a flush that is already running finish. The final flush below then
        // drains whatever arrived since.
        mFlushFuture.cancel(false);

        try
        {
            flush();
        }
        finally
        {
            // The socket is closed even when the final flush throws, so it is never left open.
            mSock.close();
        }
    }
    
    /**
     * The queue is chosen by schema name, so probes with the same schema name share one queue and
     * one rate limit.
     */
    @Override
    public void write(IEvent event)
        throws Exception
    {
        IProbe probe = event.getProbe();
        ProbeSchema schema = probe.getSchema();
        
        WriteQueue queue = getOrCreateQueue(schema, probe.getConfig());
        if (null != queue)
        {
            queue.enqueue(event);
        }
    }
    
    // -----------------------------------------------------------------------------------------------------------------
    // Private methods
    // -----------------------------------------------------------------------------------------------------------------

    private WriteQueue getOrCreateQueue(ProbeSchema schema, ConfigTree.ConfigNode config)
    {
        String probeName = schema.getName();
        // The lock-free get comes first so the usual path allocates nothing. putIfAbsent settles
        // races: the losing thread drops its own queue and uses the winner's.
        WriteQueue queue = mProbeName2Queue.get(probeName);
        if (null == queue)
        {
            // The rate limit is fixed when the queue is created, so later config changes for that
            // probe are ignored.
            queue = new WriteQueue(getMaxFlushRate(config));
            WriteQueue oldQueue = mProbeName2Queue.putIfAbsent(probeName, queue);
            if (null != oldQueue)
            {
                queue = oldQueue;
            }
        }
        return queue;
    }
    
    /**
     * Invoked at a regular interval to flush out messages to the network.
     */
    protected void flush()
    {
        // A failure in one queue is logged and the loop moves on, so other probes still flush and
        // the scheduled task keeps running.
        for (WriteQueue q : mProbeName2Queue.values())
        {
            try
            {
                q.flush();
            }
            catch (Throwable t)
            {
                LOGGER.error("[ProbeKit] Unexpected error while flushing events", t);
            }
        }
    }
    
    private int getMaxFlushRate(ConfigTree.ConfigNode config)
    {
        // A probe's own config may override the sink-wide maximum flush rate
        int maxFlushRate = config.getChildIntegerValue(CONFIG_MAX_FLUSH_RATE, mMaxFlushRate);
        return maxFlushRate;
    }
    
    // -----------------------------------------------------------------------------------------------------------------
    // Overrides java.lang.Object
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
            .append("name", mName)
            .append("host", mAddr)
            .append("port", mPort)
            .toString();
    }
    
    // -----------------------------------------------------------------------------------------------------------------
    // Nested types
    // -----------------------------------------------------------------------------------------------------------------
    
    /**
     * Maintains a queue of events for a particular probe.
     */
    private final class WriteQueue
    {
        /** Events in this queue */
        private final ConcurrentLinkedQueue<IEvent> mQueue = new ConcurrentLinkedQueue<IEvent>();
        /** Last n flush counts, used to estimate current rate */
        private final CyclicArray<Long> mFlushCounts = new CyclicArray<Long>(10);
        /** Last n flush times, used to estimate current rate */
        private final CyclicArray<Long> mFlushTimes = new CyclicArray<Long>(10);
        /** Maximum flush rate.  If not positive, there is no maximum */
        private final int mMaxFlushRate;
        /** Buffer used to render a message */
        private final ByteArrayOutputStream mOutBuffer = new ByteArrayOutputStream(8096);
        
        /**
         * Starts at construction time, so the first recorded interval covers the whole gap since
         * the queue was created.
         */
        private volatile long mLastFlushTime = System.nanoTime();
        private volatile double mLastFlushRate = 0;
        
        /**
         * Constructor.
         * 
         * @param maxFlushRate See {@link JsonUdpSink#CONFIG_MAX_FLUSH_RATE}.
         */
        WriteQueue(int maxFlushRate)
        {
            mMaxFlushRate = maxFlushRate;
        }
        
        /**
         * Estimated rate is total events over total elapsed whole seconds in the last 10 flushes.
         * Example: 30 events over 2.7 s counts as 2 s, giving 15/s. Under one full second it
         * returns 0, so no events are dropped then.
         */
        private double getFlushRate()
        {
            long totalCount = 0;
            long totalNanos = 0;
            for (int i=0; i<mFlushCounts.capacity(); i++)
            {
                Long count = mFlushCounts.get(i);
                Long nanos = mFlushTimes.get(i);
                if (null != count && null != nanos)
                {
                    totalCount += count;
                    totalNanos += nanos;
                }
            }
            long totalSeconds = TimeUnit.NANOSECONDS.toSeconds(totalNanos);
            if (0 == totalSeconds)
            {
                return 0;
            }
            return ((double)totalCount) / totalSeconds;
        }

        /**
         * Adds an event to the queue.
         * 
         * @param event The event
         */
        void enqueue(IEvent event)
        {
            // If we're exceeding the maximum flush rate, then drop the event.
            if (mMaxFlushRate > 0 && mLastFlushRate > mMaxFlushRate)
            {
                // A dropped event is reported as an overflow and never queued.
                ProbeKit.getInstance().recordEventOverflow(event.getProbe());
            }
            else
            {
                mQueue.add(event);
            }
        }
        
        /**
         * synchronized because the shared output buffer and the stats are not safe to use from two
         * threads at once.
         */
        synchronized void flush()
        {
            IEvent event = mQueue.poll();
            long count = 0;
            
            while (null != event)
            {
                try
                {
                    byte[] eventData = serializeEvent(event);
                    if (eventData.length > 0)
                    {
                        DatagramPacket packet = new DatagramPacket(eventData, eventData.length, mAddr, mPort);
                        try
                        {
                            mSock.send(packet);
                            // A successful send resets the shared error count, so logging turns
                            // back on after each success.
                            mFlushErrorCount = 0;
                        }
                        catch (IOException ex)
                        {
                            // An oversize send drops that event but lowers the size limit for
                            // later events. Example: a 9000-byte packet sets the limit to 8100,
                            // with 8 as the floor. getMessage() can be null, which would throw a
                            // NullPointerException here.
                            if (!ex.getMessage().contains("Message too long"))
                                throw ex;
                            
                            // This means that our configured max message size is too large for our platform.  Reduce
                            // our max size by some factor and try again.
                            mMaxMessageSize = Math.max(8, (int)Math.floor(0.9 * eventData.length));
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Limit logging to the first n to avoid a flood of identical messages
                    if (++mFlushErrorCount < 10)
                    {
                        // Error logging stops after 9 errors in a row, until a send succeeds
                        // again.
                        LOGGER.error("[ProbeKit] Unexpected error while flushing events", ex);
                    }
                }
                event = mQueue.poll();
                // Counts every event taken off the queue, including ones that failed or were
                // dropped for size.
                ++count;
            }
            
            // Stats are kept only when a limit exists, so unlimited queues never compute a rate.
            if (mMaxFlushRate > 0)
            {
                // Update flush rate stats
                long nanoTime = System.nanoTime();
                mFlushTimes.add(nanoTime - mLastFlushTime);
                mFlushCounts.add(count);
                mLastFlushTime = nanoTime;
                mLastFlushRate = getFlushRate();
            }
        }
        
        /**
         * Shrinks the longest top-level string by 10% at a time until the line plus its newline
         * fits. It returns an empty array when nothing more can be shortened, and flush skips
         * empty arrays.
         */
        private byte[] serializeEvent(IEvent event)
            throws IOException
        {
            JSONObject eventObj = JsonEventSerializer.serialize(event);

            while (true)
            {
                // Render the event to JSON as UTF-8 bytes
                OutputStreamWriter writer = new OutputStreamWriter(mOutBuffer, "UTF-8");
                // The buffer is reset after the writer is created and before anything is written,
                // so each pass starts from empty.
                mOutBuffer.reset();
                eventObj.serialize(writer, false);
                writer.append('\n');
                writer.flush();

                // If it's small enough to send, then we're done
                if (mOutBuffer.size() <= mMaxMessageSize)
                {
                    return mOutBuffer.toByteArray();
                }

                // See if we can shorten something
                if (!truncateEventObject(eventObj))
                {
                    return new byte[]{};
                }
            }
        }
        
        /**
         * Only top-level String values are looked at, so nested objects and arrays are never
         * shortened. The length is counted in chars, not UTF-8 bytes.
         */
        private boolean truncateEventObject(JSONObject jobj)
        {
            String maxKey = null;
            String maxValue = null;
            for (String key : (java.util.Set<String>) jobj.keySet())
            {
                Object value = jobj.get(key);
                if (value instanceof String && (null == maxValue || ((String)value).length() > maxValue.length()))
                {
                    maxKey = key;
                    maxValue = (String)value;
                }
            }
            
            if (null != maxKey && maxValue.length() > 3)
            {
                // Example: a 100-char value becomes 90 chars, ellipsis included. At 4 chars it
                // drops to 3, which fails the check below and stops the loop.
                int newLength = (int)Math.floor(0.90 * maxValue.length());
                if (newLength > 3)
                {
                    maxValue = StringUtils.abbreviate(maxValue, newLength);
                    jobj.put(maxKey, maxValue);
                    return true;
                }
            }
            return false;
        }
    }
}
