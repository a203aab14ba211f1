/*
 * Wraps the OpenJPA EntityManager supplied by an ITransactionHandler in save, merge, delete and
 * JPQL query helpers. The constructor first makes the mapping repository load the persistent types
 * it finds and resolve their metadata, before any query runs. Every operation asks the handler for
 * its current EntityManager. All of them therefore share the handler's persistence context and
 * whatever transaction it has begun, and close hands shutdown back to the handler.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.PersistenceUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.persistence.Query;

import org.apache.openjpa.jdbc.conf.JDBCConfiguration;
import org.apache.openjpa.persistence.EntityManagerFactoryImpl;

public class JPAPersistenceUtil implements PersistenceUtil {

  private PersistenceUnit persistenceUnit;

  private ITransactionHandler pUtil;

  public JPAPersistenceUtil(PersistenceUnit pu, ITransactionHandler trx) {
    super();
    pUtil = trx;
    this.persistenceUnit = pu;

    // load the metadata of all persistent types up front
    EntityManagerFactoryImpl emFactory = (EntityManagerFactoryImpl) OpenJPAUtil.getNamedEntityManagerFactory(pu);

    // Both casts assume the named factory is OpenJPA's JDBC-backed implementation; any other
    // factory type fails here with ClassCastException.
    JDBCConfiguration config = (JDBCConfiguration) emFactory.getConfiguration();
    final Collection persistentClasses = config.getMappingRepositoryInstance().loadPersistentTypes(true, getClass().getClassLoader());
    if (persistentClasses != null && !persistentClasses.isEmpty()) {
      for (Iterator it = persistentClasses.iterator(); it.hasNext();) {
        config.getMetaDataRepositoryInstance().getMetaData((Class) it.next(), getClass().getClassLoader(), false);
      }
    }
  }

  /**
   * Uses a private OpenJPAUtil, whose constructor throws IllegalArgumentException unless
   * OpenJPAUtil.initialise has already run.
   */
  public JPAPersistenceUtil(PersistenceUnit pu) {
    this(pu, new OpenJPAUtil(pu));
  }

  public EntityManager getEntityManager() {
    return pUtil.getEntityManager();
  }

  public EntityManagerFactory getEntityManagerFactory() {
    return OpenJPAUtil.getNamedEntityManagerFactory(persistenceUnit);
  }

  public EntityTransaction getTransaction() {
    return getEntityManager().getTransaction();
  }

  public void save(Object entity) {
    getEntityManager().persist(entity);
  }

  /**
   * Bulk JPQL delete named by the class's fully qualified name; it returns executeUpdate's row
   * count, and per JPA it bypasses the persistence context, so loaded instances are not refreshed.
   */
  public int deleteAll(Class clazz) {
    String name = clazz.getName();
    Query query = getEntityManager().createQuery("delete from " + name);
    return query.executeUpdate();

  }

  /**
   * merge returns a managed copy that is dropped here, and the argument itself stays unmanaged;
   * use update when that copy is needed.
   */
  public void saveOrUpdate(Object entity) {
    getEntityManager().merge(entity);
  }

  public Object update(Object entity) {
    return getEntityManager().merge(entity);
  }

  public void delete(Object entity) {
    getEntityManager().remove(entity);
  }

  /**
   * AUTO makes pending changes, this removal included, flush before later queries in the same
   * context; the mode stays set on the shared EntityManager afterwards.
   */
  public void delete(Object entity, Boolean doItNow) {
    if (doItNow) {
      getEntityManager().setFlushMode(FlushModeType.AUTO);
    }
    delete(entity);
  }

  public List<Object> find(String queryString) {
    Query query = getEntityManager().createQuery(queryString);
    return query.getResultList();
  }

  public Object loadById(Class clazz, String id) {
    return getEntityManager().find(clazz, id);
  }

  /**
   * ids is bound as one value for the IN list; a collection holding "t1" and "t2" returns the
   * entities with either id, in unspecified order.
   */
  public List<Object> findByIds(Class clazz, Object ids) {
    String name = clazz.getName();
    Query query = getEntityManager().createQuery("select a from " + name + " a where a.id in(:ids)");
    query.setParameter("ids", ids);
    return query.getResultList();

  }

  public int deleteById(Class clazz, String id) {
    getEntityManager().remove(loadById(clazz, id));
    return 1;
  }

  public List<Object> findAll(Class clazz) {
    String name = clazz.getName();
    Query query = getEntityManager().createQuery("select a from " + name + " a");
    return query.getResultList();
  }

  public void close() {
    pUtil.closeSession();
  }

  /**
   * Builds IN-clause text: ["a", "o'b"] gives taskuser.userToken IN ('a','o''b'), an empty list
   * gives IN (), and a null token becomes 'null'.
   */
  protected String setUserTokenParameterList(final List<String> userTokens) {

    StringBuffer buf = new StringBuffer("taskuser.userToken IN (");
    for (int i = 0; i < userTokens.size(); i++) {
      String token = userTokens.get(i);
      buf.append("'");
      // quotes are doubled so a token cannot end the string literal
      buf.append(token == null ? null : token.replace("'", "''"));
      buf.append("'");
      if (i + 1 < userTokens.size()) {
        buf.append(",");
      }
    }
    buf.append(")");

    return buf.toString();
  }
}
