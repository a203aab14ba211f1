/*
 * Tracks an entry that expires after a span of inactivity or at a fixed clock deadline, and that
 * one thread at a time can hold through a non-reentrant lock kept under the object's monitor.
 * While the entry is held it never reports expiry, and unlock starts the inactivity timer again.
 * cleanup marks the entry doomed, which makes it expired and wakes waiting lockers so their next
 * trylock throws. Only the ID, doomed flag, timeout and deadline are serialized; lock state is
 * not.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.common.util.TimedObject;
import com.ibm.norbevia.camaaa.internal.common.util.TimerImpl;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ExpiringEntry implements TimedObject, LockableObject, Externalizable {
    private static final long serialVersionUID = 2L;

    private String uniqueID;

    /**
     * Milliseconds, compared against the inactivity timer's elapsed time in isExpired.
     */
    private long inactivityTimeout;
    
    /**
     * Absolute deadline in milliseconds, compared against System.currentTimeMillis.
     */
    private long validUntil;

    private TimerImpl inactivityTimer;

    private boolean isLocked = false;

    private boolean isDoomed = false;

    private Thread lockOwner = null;
    
    public ExpiringEntry() {      
        super();
    }

    public ExpiringEntry(String thePassportID, long theInactivityTimeout, long validUntil) {
        this();
        this.uniqueID = thePassportID;
        this.inactivityTimeout = theInactivityTimeout;
        this.validUntil = validUntil;
        this.inactivityTimer = new TimerImpl();
    }

    protected void checkState() {
        if (isDoomed) {
            throw new IllegalStateException();
        }
    }

    public synchronized void cleanup() {
        isDoomed = true;
        notifyAll();
    }

    public synchronized String getID() {
        return uniqueID;
    }

    public synchronized long getInactivityTimeout() {
        return inactivityTimeout;
    }
 
    /**
     * Doomed wins over everything, and a locked entry is never expired; otherwise either limit is
     * enough, e.g. a timeout of 1000 with 1500 ms elapsed is expired even when validUntil is far
     * ahead.
     */
    public synchronized boolean isExpired() {
        boolean retval = false;
        if (isDoomed) {     
            retval = true;
        } else if (!isLocked) { 
            retval = (inactivityTimer.getElapsedTimeInMs() > inactivityTimeout 
                    || System.currentTimeMillis() > validUntil);
        }
        return retval;
    }

    public synchronized void lock() throws InterruptedException {
        checkState();
        // checkState runs only once above, but each retry goes through trylock, so a cleanup
        // during the wait ends the loop with IllegalStateException.
        while (!trylock()) {
            wait();
        }
    }

    public synchronized void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {
        // Must match the constant that writeExternal writes first, and the fields must then be
        // read in the order they are written.
        long version = in.readLong();
        if (version != 2L) {
            throw new IOException("Unkown version: " + Long.toString(version));
        }

        uniqueID = in.readUTF();
        isDoomed = in.readBoolean();
        inactivityTimeout = in.readLong();
        validUntil = in.readLong();
        // The timer is not serialized, so a deserialized entry gets a new timer that starts at
        // deserialization.
        inactivityTimer = new TimerImpl();
        inactivityTimer.start();
    }

    protected void setID(String theID) {
        this.uniqueID = theID;
    }

    protected void setInactivityTimeout(long theInactivityTimeout) {
        this.inactivityTimeout = theInactivityTimeout;
    }

    public synchronized boolean trylock() {
        checkState();
        if (lockOwner == null) {
            lockOwner = Thread.currentThread();
            isLocked = true;
            return true;
        }
        return false;
    }

    public synchronized void unlock() {
        // Lock isn't reentrant.
        if (lockOwner == Thread.currentThread()) {
            lockOwner = null;
            isLocked = false;
            // Inactivity is counted from the release, since isExpired ignores the timer while the
            // entry is locked.
            inactivityTimer.start();
            notifyAll();
        } else {
            throw new IllegalStateException("not lock owner");
        }
    }

    public synchronized void writeExternal(ObjectOutput out) throws IOException {
        out.writeLong(serialVersionUID);
        out.writeUTF(uniqueID);
        out.writeBoolean(isDoomed);
        out.writeLong(inactivityTimeout);
        out.writeLong(validUntil);
        out.flush();        
    }

    public long getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }
}
