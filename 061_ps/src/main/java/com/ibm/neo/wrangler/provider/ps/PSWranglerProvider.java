/*
 * Supplies distributed coordination primitives (locks, leader latches, group members and atomic
 * counters) backed by the persistence service's coordination database. initialize must run before
 * any factory method, because each one uses a manager created there, and leader latches are built
 * on the lock manager. terminate disposes the managers and drops every reference, after which
 * factory calls fail with a NullPointerException.
 */
package com.ibm.neo.wrangler.provider.ps;

import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.wrangler.api.DAtomicInt;
import com.ibm.neo.wrangler.api.DAtomicLong;
import com.ibm.neo.wrangler.api.DGroupMember;
import com.ibm.neo.wrangler.api.DLeaderLatch;
import com.ibm.neo.wrangler.api.DLock;
import com.ibm.neo.wrangler.api.WranglerException;
import com.ibm.neo.wrangler.api.WranglerProvider;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PSWranglerProvider implements WranglerProvider {
    
    private static final String COORDINATION_DB_NAME = "coordination";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(PSWranglerProvider.class);


    private LockManager lockManager;
    private LeaderManager leaderManager;
    private GroupManager groupManager;
    private AtomicCounters counters;

    public PSWranglerProvider() {
    }

    @Override public void initialize(Properties config) throws WranglerException {
        LOGGER.info("Initializing PSWranglerProvider");
        try {
            PersistenceService ps = PersistenceService.getInstance();
            // All managers share this one coordination database.
            IDocumentDatabase coordinationDb = ps.getDatabase(COORDINATION_DB_NAME);
            this.lockManager = new LockManager(coordinationDb);
            // Needs the lock manager, so it is created after it.
            this.leaderManager = new LeaderManager(this.lockManager);
            this.groupManager = new GroupManager(coordinationDb);
            this.counters = new AtomicCounters(coordinationDb);
        }
        
        catch (PersistenceException ex) {
            LOGGER.error("Error caught while initializing", ex);
            throw new WranglerException(ex);
        }
    }

    @Override public void terminate() {
        LOGGER.info("Terminating PSWranglerProvider");
        try {
            // The leader manager is disposed before the lock manager it was built on. Each step
            // has its own try, so one failure, including a NullPointerException for a manager that
            // initialize never created, does not stop the rest.
            this.leaderManager.dispose();
        }
        catch (Exception ex) {
            LOGGER.error("Error caught while terminating", ex);
        }
        finally {
            this.leaderManager = null;
        }

        try {
            this.lockManager.dispose();
        }
        catch (Exception ex) {
            LOGGER.error("Error caught while terminating", ex);
        }
        finally {
            this.lockManager = null;
        }

        try {
            this.groupManager.dispose();
        }
        catch (Exception ex) {
            LOGGER.error("Error caught while terminating", ex);
        }
        finally {
            this.groupManager = null;
        }

        // Counters have no dispose step; the reference is only dropped.
        this.counters = null;
    }
    
    @Override public DLock getDLock(String name) throws WranglerException {
        return this.lockManager.createLock(name);
    }
    
    @Override public DAtomicInt getDAtomicInt(String name) throws WranglerException {
        // Counter handles are made per call and hold only the shared counters and the name.
        return new PSDAtomicInt(this.counters, name);
    }
    
    @Override public DAtomicLong getDAtomicLong(String name) throws WranglerException {
        return new PSDAtomicLong(this.counters, name);
    }

    @Override public DLeaderLatch getDLeaderLatch(String name) throws WranglerException {
        return this.leaderManager.createLeaderLatch(name);
    }
    
    @Override public DGroupMember getDGroupMember(String group, String thisId, byte[] thisData) throws WranglerException {
        return this.groupManager.createGroupMember(group, thisId, thisData);
    }
}
