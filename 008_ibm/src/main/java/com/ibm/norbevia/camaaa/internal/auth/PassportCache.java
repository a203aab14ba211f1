/*
 * Keeps passports in a local concurrent map keyed by passport ID, optionally backed by a
 * replicated cache whose class is loaded by name in initialize. get looks locally first and falls
 * back to the replicated cache, adopting unexpired hits and deleting expired ones there. Any
 * replicated hit also starts a background reload, unless one is already running, that copies
 * unexpired replicated passports into the local map. put writes to both stores, and update
 * refreshes the replicated copy only on a state change. remove skips the replicated store after
 * shutdown.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class PassportCache {

    public static final String XPATH_REPLICATION_CONFIG = "./*[local-name()='Replication']";
    
    public static final String XPATH_ENABLE_REPLICATION = "./value/*[local-name()='parameter'][@name='pdcEnableReplication']/*[local-name()='value']/text()";

    protected static final String KEY_REPLICATION_CLASS = "replicationClass";

    protected static final String DEFAULT_REPLICATION_CLASS = "com.ibm.norbevia.camaaa.internal.auth.PDCWrapper";

    private final ConcurrentHashMap<String, Passport> passports = new ConcurrentHashMap<String, Passport>();

    private ReplicatedPassportCache replicatedCache = null;

    /**
     * Set by shutdown; after that, remove leaves replicated entries in place.
     */
    private boolean shutdown;

    /**
     * Cleared at the end of reload outside the monitor, so it is volatile to keep that write
     * visible to reloadIfNecessary.
     */
    private volatile boolean reloading = false;
    
    public Passport get(String aPassportId) {
        Passport thePassport = null;
        if (aPassportId != null) {
            thePassport = passports.get(aPassportId);
            }
        // Falls back only on a local miss with a non-null ID and with replication configured.
        if (replicatedCache != null && thePassport == null && aPassportId != null) {
            thePassport = replicatedCache.get(aPassportId);
            if (thePassport != null) {
                thePassport = revivePassport(aPassportId, thePassport);                
            }
        }
        return thePassport;
    }

    private Passport revivePassport(String thePassportId, Passport thePassport) {
        Passport revivedPassport;
        // An expired replicated passport is deleted there and reported as a miss; a live one is
        // cached locally so that later gets stay local.
        if(thePassport.isExpired()){
            replicatedCache.remove(thePassportId);
            revivedPassport = null;
        } else {
            passports.put(thePassportId, thePassport);
            revivedPassport = thePassport;
        }
        // Called for both outcomes with the replicated hit, which get never passes as null.
        reloadIfNecessary(thePassport);
        return revivedPassport;
    }

    /*
     * Starts a background reload of the passports held in the replicated
     * cache, unless a reload is already running.
     */
    private synchronized void reloadIfNecessary(Passport thePassport) {
        if (thePassport != null) {
            // The check and set happen under this object's monitor, so concurrent misses start at
            // most one reload until reload clears the flag.
            if (!reloading) {
                reloading = true;
                PassportLoaderTask task = new PassportLoaderTask(this);
                // Each reload gets its own single-thread executor.
                Executors.newSingleThreadExecutor().execute(task);                
            }
        }
    }

    public void initialize(Configuration theConfiguration) throws SoapFaultException {

        boolean enableReplication = isReplicationEnabled(theConfiguration);
        
        Map<String, String> advProps = theConfiguration.getAdvancedProperties();
        
        shutdown = false; 
        
        if (enableReplication) {
            String className = advProps.get(KEY_REPLICATION_CLASS);
            if (className == null) {
                className = DEFAULT_REPLICATION_CLASS;
            }
            // The replicated cache is built with its no-arg constructor, then initialized with the
            // same configuration.
            replicatedCache = newReplicatedPassportCache(className);
            replicatedCache.initialize(theConfiguration);
        }
    }
    
    private boolean isReplicationEnabled(Configuration theConfiguration) throws InternalErrorException {
        Configuration replicationConfig;
        boolean enableReplication = false;
        try {
            replicationConfig = theConfiguration.getRootConfiguration().getSingleConfiguration(
                    XPATH_REPLICATION_CONFIG);    
        } catch (LocalizableException e) {
            throw new InternalErrorException(getClass().toString(), e);
        }
        if (replicationConfig != null) {
            // A missing parameter yields the string false, as does a missing Replication element,
            // so replication stays off unless the configuration enables it.
            String enableReplicationStr = replicationConfig.getOptionalValue(XPATH_ENABLE_REPLICATION, Boolean.toString(enableReplication));
            enableReplication = Boolean.parseBoolean(enableReplicationStr);
        }
        return enableReplication;
    }
    
    private ReplicatedPassportCache newReplicatedPassportCache(String className) throws SoapFaultException {
        try {
            Class<?> clazz = this.getClass().getClassLoader().loadClass(className);
            // The class needs an accessible no-arg constructor and must implement
            // ReplicatedPassportCache; otherwise the cast throws ClassCastException, which is not
            // wrapped.
            return (ReplicatedPassportCache) clazz.newInstance();
        } catch (IllegalAccessException e) {
            throw new InternalErrorException(className, e);   
        } catch (InstantiationException e) {
            throw new InternalErrorException(className, e);
        } catch (ClassNotFoundException e) {
            throw new InternalErrorException(className, e);
        }
    }

    public boolean isEmpty() {
        // Counts only the local map, not replicated entries.
        return passports.isEmpty();
    }

    public void put(String aPassportId, Passport aPassport) {
        // A null ID is ignored for both stores.
        if (aPassportId != null) {
            passports.put(aPassportId, aPassport);
            if (replicatedCache != null) {
                replicatedCache.put(aPassportId, aPassport);
            }
        }
    }

    public Passport remove(String passportId) {
        // After shutdown only the local entry is removed, and the replicated copy remains.
        if (replicatedCache != null && !shutdown) {
            replicatedCache.remove(passportId);
        }
        
        Passport passport = null;
        if (passportId != null) {
            passport = passports.remove(passportId);
        }
        return passport;
    }
    
    synchronized void setReplicatedCache(ReplicatedPassportCache theReplicatedCache) {
        replicatedCache = theReplicatedCache;
    }
    
    public boolean isReplicated() {
        return replicatedCache != null;
    }

    public void shutdown() {
        shutdown = true;
    }

    public void update(String passportId, Passport thePassport) {
        // The replicated copy is replaced only when the passport reports a state change, but the
        // change indicator is reset in every case.
        if (replicatedCache != null && thePassport.hasStateChanged()) {
            replicatedCache.remove(passportId);
            replicatedCache.put(passportId, thePassport);
        }
        thePassport.resetChangeIndicator();
    }

    public Collection<Passport> values() {
        // A live view of the local map, so later changes to the cache show through it.
        return passports.values();
    }

    public Collection<String> keys() {
        return passports.keySet();
    }

    void reload() {
        if (replicatedCache != null) {
            Iterator<Object> keys = getReplicatedKeyIterator();
            while (keys.hasNext()) {
                // Keys are converted with toString before lookup.
                updatePassport(keys.next().toString());
            }
        }
        // Cleared even when replication is off, so the next replicated hit can start another
        // reload.
        reloading = false;
    }

    private void updatePassport(String key) {
        // Passports already held locally are left alone; any others are copied in when present and
        // unexpired, and otherwise removed from the replicated store.
        if ((key != null) && (!passports.containsKey(key))) {
            Passport passport = replicatedCache.get(key);
            if (passport != null && !passport.isExpired()) {
                passports.put(key, passport);
            } else {
                replicatedCache.remove(key);
            }
        }
    }

    private Iterator<Object> getReplicatedKeyIterator() {
        return replicatedCache.getPassportIDs();
    }
}
