/*
 * Generic JPA data access base that creates, reads, updates and deletes one entity type through
 * OpenJPA. The entity class is resolved once, in the constructor, from the subclass's generic type
 * argument, and the typed finders build their queries on it. No entity manager is kept as state:
 * each call fetches one from the current transaction handler, so every method acts within the
 * transaction active at the time of the call.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.GenericDAO;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.Query;

import org.apache.openjpa.persistence.OpenJPAEntityManager;
import org.apache.openjpa.persistence.OpenJPAPersistence;
import org.apache.openjpa.persistence.OpenJPAQuery;
import org.apache.openjpa.persistence.jdbc.FetchMode;
import org.apache.openjpa.persistence.jdbc.JDBCFetchPlan;

public abstract class AbstractOpenJPADAO<T, ID extends Serializable> implements GenericDAO<T, ID> {

	/**
	 * Set once by the constructor and read through getPersistentClass by findById, findAll,
	 * loadById and getById.
	 */
	private Class<T> persistentClass;

	public EntityManager getEntityManager() {
		return AbstractContext.getCurrentTransactionHandler().getEntityManager();
	}

	@SuppressWarnings("unchecked")
	public AbstractOpenJPADAO() {
		// Requires the concrete class to extend this one directly with real type arguments, as
		// FolderOpenJPADAO does with HTSFolder; otherwise the generic superclass is not a
		// ParameterizedType and the cast fails.
		this.persistentClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	@SuppressWarnings("unchecked")
	public T findById(String id, String[] fetchgroups, FetchMode fetchMode) {
		String name = getPersistentClass().getName();
		// The entity's fully qualified class name goes into the JPQL text and the id is bound as a
		// parameter; getSingleResult throws when no row or more than one row matches.
		Query query = getEntityManager().createQuery("select a from " + name + " a where a.id = :ID");
		query.setParameter("ID", id);

		// Now set the fetchplan and mode
		OpenJPAQuery kq = OpenJPAPersistence.cast(query);
		JDBCFetchPlan fetch = (JDBCFetchPlan) kq.getFetchPlan();

		// Add the fetchgroups to the fetchplan
		for (int i = 0; i < fetchgroups.length; i++) {
			fetch.addFetchGroup(fetchgroups[i]);
		}

		// Set the FetchMode
		fetch.setEagerFetchMode(fetchMode);
		return (T) query.getSingleResult();
	}

	public void save(T entity) {
		getEntityManager().persist(entity);
	}

	public void saveOrUpdate(T entity) {
		// The managed copy returned by merge is dropped, so the caller's instance is not the one
		// the persistence context tracks afterwards.
		getEntityManager().merge(entity);
	}

	public T update(T entity) {
		return getEntityManager().merge(entity);
	}

	public void delete(T entity) {
		getEntityManager().remove(entity);
	}

	public boolean isDetached(T entity) {
		OpenJPAEntityManager kem = OpenJPAPersistence.cast(getEntityManager());
		boolean detached = kem.isDetached(entity);
		return detached;
	}

	@SuppressWarnings("unchecked")
	public Object merge(T entity) {
		OpenJPAEntityManager kem = OpenJPAPersistence.cast(getEntityManager());
		return kem.merge(entity);
	}

	public void delete(T entity, Boolean doItNow) {
		if (doItNow) {
			// The flush mode is set on the shared entity manager and stays AUTO for later calls in
			// the same transaction; a null doItNow fails on unboxing.
			getEntityManager().setFlushMode(FlushModeType.AUTO);
		}
		delete(entity);
	}

	public void refresh(T entity) {
		getEntityManager().refresh(entity);
	}

	protected List<T> find(String queryString) {
		Query query = getEntityManager().createQuery(queryString);
		@SuppressWarnings("unchecked")
		List<T> result = query.getResultList();
		return result;
	}

	public T loadById(ID id) {
		return getEntityManager().find(getPersistentClass(), id);
	}

	public Class<T> getPersistentClass() {
		return persistentClass;
	}

	public T getById(ID id) {
		return getEntityManager().find(getPersistentClass(), id);
	}

	public T getById(ID id, boolean lock) {
		if (lock) {
			return getEntityManager().find(getPersistentClass(), id);
		}
		else {
			return getById(id);
		}
	}

	public int deleteById(ID id) {
		// Always returns 1; the count is not taken from the removal itself.
		getEntityManager().remove(loadById(id));
		return 1;
	}

	@SuppressWarnings("unchecked")
	public List<T> findAll() {
		String name = getPersistentClass().getName();
		Query query = getEntityManager().createQuery("select a from " + name + " a");
		return query.getResultList();
	}

	protected String getSchema() {
		Object schemaObj = OpenJPAUtil.getConfigProperties().get("openjpa.jdbc.Schema");

		// Yields a prefix such as "MYSCHEMA." to put before table names, or an empty string when
		// no schema property is configured.
		return schemaObj == null ? "" : schemaObj.toString() + ".";
	}
}
