/*
 * Records which members belong to named groups in the shared "group-members" collection, with one
 * document per group and id holding the member's data bytes and a timestamp. A TTL index on the
 * timestamp lets the database drop documents that stop being refreshed. A single daemon thread
 * periodically rewrites the timestamp of every member started through this manager. Members are
 * created unstarted: start inserts their document and registers them for renewal, close removes
 * both, and dispose stops renewal and then closes whatever is still started. Reading current
 * members queries the collection while started and otherwise returns the last cached map.
 */
package com.ibm.neo.wrangler.provider.ps;

import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ProjectionBuilder;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONBinary;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;
import com.ibm.neo.wrangler.api.DGroupMember;
import com.ibm.neo.wrangler.api.WranglerException;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GroupManager {
  private static final String GROUP_MEMBERS_COL_NAME = "group-members";
  private static final String GROUP = "group";
  private static final String ID = "id";
  private static final String DATA = "data";
  private static final String TIME = "time";
  /**
   * With the defaults, a timestamp is refreshed every 30 seconds against a 60-second expiry, so
   * one late renewal does not drop a member. Callers passing their own values must keep renewal
   * shorter than the TTL, or members can expire between renewals.
   */
  private static final int DEFAULT_MEMBER_TIMEOUT_SECONDS = 60; 
  private static final int DEFAULT_MEMBER_RENEWAL_SECONDS = 30; 
  private static final Logger LOGGER = LoggerFactory.getLogger(GroupManager.class);
  
  private final IDocumentCollection groupMembersCol;
  private final ScheduledExecutorService maintenanceExecutor;
  /**
   * Holds members whose start succeeded and that are not yet closed. The renewal thread and
   * dispose iterate it while start and close change it from other threads.
   */
  private final ConcurrentLinkedQueue<GroupMemberImpl> startedMembers;
  
  public GroupManager(IDocumentDatabase coordDb) throws PersistenceException {
    this(coordDb, DEFAULT_MEMBER_TIMEOUT_SECONDS, DEFAULT_MEMBER_RENEWAL_SECONDS);
  }
  
  public GroupManager(
      IDocumentDatabase coordDb, 
      int memberTTLSeconds, 
      int memberRenewalSeconds) throws PersistenceException {
    this.startedMembers = new ConcurrentLinkedQueue<GroupMemberImpl>();
    this.groupMembersCol = coordDb.getDocumentCollection(GROUP_MEMBERS_COL_NAME);
    // Index on group plus id, the pair every member query and removal filters on.
    this.groupMembersCol.ensureSortedIndex(
        new String[] { GROUP, ID }, 
        new ESortOrder[] { ESortOrder.ASCENDING, ESortOrder.ASCENDING }, 
        true, 
        false);
    // The database deletes a member document once its time field is older than memberTTLSeconds,
    // so a process that stops renewing drops out of its groups.
    this.groupMembersCol.ensureTTLIndex(TIME, memberTTLSeconds);
    
    // Start the maintenance executor that renews the started memberships
    this.maintenanceExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
      public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "Wrangler.GroupManager");
        t.setDaemon(true);
        return t;
      }
    });
    // The first renewal runs one period after construction. A fixed delay means a slow pass pushes
    // the next one back instead of overlapping it.
    this.maintenanceExecutor.scheduleWithFixedDelay(
        new Runnable() {
          public void run() {
            renewMemberships();
          }
        }, 
        memberRenewalSeconds, 
        memberRenewalSeconds, 
        TimeUnit.SECONDS);
  }
  
  /**
   * The returned member has no database document until start is called.
   */
  public DGroupMember createGroupMember(String group, String thisId, byte[] thisData) throws WranglerException {
    if(null == group) {
      throw new IllegalArgumentException("group was null");
    } else if(null == thisId) {
      throw new IllegalArgumentException("thisId was null");
    } else if(null == thisData) {
      throw new IllegalArgumentException("thisData was null");
    }
    
    return new GroupMemberImpl(group, thisId, thisData);
  }
  
  public void dispose() {
    // Stop the memberships renewal thread
    this.maintenanceExecutor.shutdownNow();
    
    // Close all started groups
    for(GroupMemberImpl member : this.startedMembers) {
      try {
        // close removes the member from this queue during the loop. The queue's iterator is weakly
        // consistent, so this does not throw ConcurrentModificationException.
        member.close();
        
      } catch(Exception ex) {
        LOGGER.error("Failed to close group member (group={}, thisId={})", member.group, member.thisId, ex);
      }
    }
    this.startedMembers.clear();
  }
  
  private void renewMemberships() {
    // Renew all member's registration for each registered group
    for(GroupMemberImpl member : this.startedMembers) {
      try {
        IONObject update = new UpdateBuilder()
          .set(TIME, new Date())
        .toDocument();
        member.updateOrInsert(update);
        
      } catch(Exception ex) {
        LOGGER.error("Failed to renew membership (group={}, thisId={})", member.group, member.thisId, ex);
      }
    }
  }
  
  /**
   * A member bound to this manager's collection and renewal queue. Its started flag decides
   * whether reads and writes go to the database or stay local.
   */
  private final class GroupMemberImpl implements DGroupMember {
    private final String group;
    private final String thisId;
    /**
     * Atomic references let one thread swap the data or the cached member map while others read
     * them without locking.
     */
    private final AtomicReference<byte[]> thisDataRef;
    private final AtomicReference<Map<String, byte[]>> currentMembersRef;
    private volatile boolean started = false;
    
    GroupMemberImpl(String group, String thisId, byte[] thisData) {
      this.group = group;
      this.thisId = thisId;
      this.thisDataRef = new AtomicReference<byte[]>(thisData);
      this.currentMembersRef = new AtomicReference<Map<String, byte[]>>(Collections.emptyMap());
    }
    
    public String getThisId() {
      return this.thisId;
      
    }
    
    public byte[] getThisData() {
      return this.thisDataRef.get();
    }
    
    public Map<String, byte[]> getCurrentMembers() throws WranglerException {
      // If not started, return the cached members
      if(!this.started) {
        // Before the first start this is the empty map. After close it is whatever the last
        // started read cached.
        return this.currentMembersRef.get();
      }
      
      // If started, first get the new members
      IONObject query = new QueryBuilder()
        .equalTo(GROUP, this.group)
      .toDocument();
      IONObject project = new ProjectionBuilder()
        .include(ID, DATA)
        .exclude("_id")
      .toDocument();
      try {
        // Only id and data are projected. The result includes this member's own entry whenever its
        // document exists.
        List<IONObject> result = groupMembersCol.find(query, project).toListAndClose();
        Map<String, byte[]> members = new HashMap<String, byte[]>(result.size());
        for(IONObject o : result) {
          members.put(o.getString(ID), o.getIONBinary(DATA).getData());
        }
        
        // Cache for use now or later
        this.currentMembersRef.set(members);
        return members;
        
      } catch(Exception ex) {
        throw new WranglerException(ex);
      }
    }
    
    public void setThisData(byte[] data) throws WranglerException {
      // Stored locally first even when not started, so a later start inserts the newest data.
      this.thisDataRef.set(data);
      
      // Update the data in the DB if the member is started
      if(!this.started) {
        return;
      }
      
      // Writes the data and refreshes the timestamp in one update. If the document has expired,
      // updateOrInsert inserts it again.
      IONObject update = new UpdateBuilder()
        .set(DATA, new IONBinary(data))
        .set(TIME, new Date())
      .toDocument();
      try {
        this.updateOrInsert(update);
        
      } catch(Exception ex) {
        throw new WranglerException(ex);
      }
    }
    
    public void start() throws WranglerException {
      if(this.started) {
        throw new IllegalStateException("Already started");
      }
      
      try {
        // started is set only after the insert succeeds, so a failed insert leaves the member
        // unstarted and start can be called again.
        groupMembersCol.insert(new IONObjectBuilder()
          .put(GROUP, this.group)
          .put(ID, this.thisId)
          .put(DATA, new IONBinary(this.thisDataRef.get()))
          .put(TIME, new Date())
        .toDocument());
        GroupManager.this.startedMembers.add(this);
        this.started = true;
        
      } catch(PersistenceException ex) {
        throw new WranglerException(ex);
      }
    }
    
    public void close() throws WranglerException {
      if(!this.started) {
        return;
      }
      // The flag is cleared and the member leaves the renewal queue before the delete. If the
      // delete fails, the member still counts as closed and its document expires through the TTL
      // index.
      this.started = false;
      GroupManager.this.startedMembers.remove(this);
      
      try {
        groupMembersCol.remove(
            new QueryBuilder()
              .equalTo(GROUP, this.group)
              .equalTo(ID, this.thisId)
            .toDocument());
        
      } catch(PersistenceException ex) {
        throw new WranglerException(ex);
      }
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() throws Throwable {
      try {
        // Check if the member was not closed
        if(this.started) {
          // Force it closed
          LOGGER.error(
              "Finalizing group membership (group={}, thisId={}). Forcing it to close", 
              this.group, 
              this.thisId);
          this.close();
        }
        
      } catch(Exception ex) {
        LOGGER.error("Unexpected error", ex);
        
      } finally {
        super.finalize();
      }
    }
    
    /**
     * Tries an update first. When no document matches, for example one removed by TTL expiry, it
     * inserts a full document built from the current data and a fresh time.
     */
    private void updateOrInsert(IONObject update) throws PersistenceException {
      IONObject query = new QueryBuilder()
        .equalTo(GROUP, this.group)
        .equalTo(ID, this.thisId)
      .toDocument();
      
      // Try to update the existing document
      if(0 == groupMembersCol.update(query, update, false, false)) {
        // Insert the new one
        groupMembersCol.insert(new IONObjectBuilder()
          .put(GROUP, this.group)
          .put(ID, this.thisId)
          .put(DATA, new IONBinary(this.thisDataRef.get()))
          .put(TIME, new Date())
        .toDocument());
      }
    }
  }
}
