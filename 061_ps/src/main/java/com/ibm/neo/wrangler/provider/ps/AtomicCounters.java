/*
 * Keeps named long counters in the "counters" collection, with one document per name that holds a
 * count field. Each operation is a single database call, so counters are changed by database
 * updates and no in-process state is kept. The constructor fetches the collection and ensures an
 * ascending index on the name field, and initialize treats a duplicate-key failure as "already
 * exists". A missing counter reads as zero. set and change create the document when it is absent,
 * but compareAndSet never does. Any other persistence failure is rethrown wrapped in
 * WranglerException.
 */
package com.ibm.neo.wrangler.provider.ps;

import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ProjectionBuilder;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;
import com.ibm.neo.wrangler.api.WranglerException;

class AtomicCounters {
  private static final String COUNTER_COL_NAME = "counters";
  private static final String KEY_NAME = "name";
  private static final String KEY_COUNT = "count";
  
  private final IDocumentCollection countersCol;
  
  AtomicCounters(IDocumentDatabase db) throws WranglerException {
    try {
      this.countersCol = db.getDocumentCollection(COUNTER_COL_NAME);
      this.countersCol.ensureSortedIndex(
          new String[] { KEY_NAME }, 
          new ESortOrder[] {ESortOrder.ASCENDING }, 
          true, 
          false);
      
    } catch(PersistenceException ex) {
      throw new WranglerException(ex);
    }
  }
  
  /**
   * Uses a plain insert instead of an upsert, so an existing counter keeps its value and the call
   * returns false. The DuplicateKey catch comes before the general PersistenceException catch, so
   * that case is reported by the return value and is not thrown.
   */
  public boolean initialize(String name, long value) throws WranglerException {
    try {
      IONObject doc = new IONObjectBuilder()
        .put(KEY_NAME, name)
        .put(KEY_COUNT, value)
      .toDocument();
      this.countersCol.insert(doc);
      return true;
      
    } catch(PersistenceException.DuplicateKey ex) {
      return false;
      
    } catch(PersistenceException ex) {
      throw new WranglerException(ex);
    }
  }
 
  public long get(String name) throws WranglerException {
    try {
      IONObject query = new QueryBuilder()
        .equalTo(KEY_NAME, name)
      .toDocument();
      // Reads only the count field from the primary, so the value reflects the latest writes and
      // not a lagging copy.
      Long count = this.countersCol.findOneAndProject(
          query, 
          KEY_COUNT, 
          Long.class,
          EReadPreference.PRIMARY);
      // A missing document gives null, which maps to 0, so get cannot tell an absent counter from
      // one that holds zero.
      return null == count ? 0 : count;
      
    } catch(PersistenceException ex) {
      throw new WranglerException(ex);
    }
  }
  
  public void set(String name, long newValue) throws WranglerException {
    try {
      IONObject query = new QueryBuilder()
        .equalTo(KEY_NAME, name)
      .toDocument();
      IONObject update = new UpdateBuilder()
        .set(KEY_COUNT, newValue)
      .toDocument();
      // Upsert is on, so setting a counter that does not exist yet creates it. Multi is off, so at
      // most one document with this name is touched.
      this.countersCol.update(
          query, 
          update, 
          true,  // upsert
          false); // multi
      
    } catch(PersistenceException ex) {
      throw new WranglerException(ex);
    }
  }
  
  public boolean compareAndSet(String name, long expectedValue, long newValue) throws WranglerException {
    try {
      IONObject query = new QueryBuilder()
        .equalTo(KEY_NAME, name)
        .equalTo(KEY_COUNT, expectedValue)
      .toDocument();
      IONObject update = new UpdateBuilder()
        .set(KEY_COUNT, newValue)
      .toDocument();
      // The query matches only when both name and current count agree. For example, stored 5,
      // expected 5, new 6 gives a non-zero count and true, while stored 7 gives 0 and false.
      // Without upsert, a missing counter never matches and is never created here.
      return 0 != this.countersCol.update(
          query, 
          update, 
          false,  // upsert
          false); // multi
      
    } catch(PersistenceException ex) {
      throw new WranglerException(ex);
    }
  }
  
  public long change(String name, long delta) throws WranglerException {
    try {
      IONObject query = new QueryBuilder()
        .equalTo(KEY_NAME, name)
      .toDocument();
      IONObject update = new UpdateBuilder()
        .inc(KEY_COUNT, delta)
      .toDocument();
      IONObject projection = new ProjectionBuilder()
        .excludeId()
        .include(KEY_COUNT)
      .toDocument();
      // Upsert creates the counter if absent, and returnNew makes the result hold the count after
      // the increment. The projection drops _id and keeps only count.
      IONObject result = this.countersCol.findOneAndUpdate(
          query, 
          null,
          update, 
          projection,
          true,  // upsert
          true); // returnNew
      return result.getLong(KEY_COUNT);
      
    } catch(PersistenceException ex) {
      throw new WranglerException(ex);
    }
  }
  
  public void delete(String name) throws WranglerException {
    try {
      IONObject query = new QueryBuilder()
        .equalTo(KEY_NAME, name)
      .toDocument();
      // After removal, get returns 0 and initialize can create the name again.
      this.countersCol.remove(query);
      
    } catch(PersistenceException ex) {
      throw new WranglerException(ex);
    }
  }
}
