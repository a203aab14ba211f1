package com.ibm.norbevia.internal.annotations.schema;

import com.ibm.norbevia.internal.annotations.dao.VersionDAO;
import com.ibm.norbevia.internal.annotations.dao.impl.DAOFactory;
import com.ibm.norbevia.internal.annotations.pojos.Version;
import com.ibm.norbevia.internal.hts.schema.IVersionUpdate;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.sql.Connection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;

import org.apache.openjpa.persistence.OpenJPAEntityManager;
import org.apache.openjpa.persistence.OpenJPAPersistence;

/**
 * Annotation database version based on the Version entity in the annotation database
 */
public class AnnotationVersion implements IVersionUpdate {

	private EntityManagerFactory entityManagerFactory;
	private DAOFactory daofactory;

	public AnnotationVersion(EntityManagerFactory emfactory, DAOFactory daofactory) {
		this.entityManagerFactory = emfactory;
		this.daofactory = daofactory;
	}

	/**
	 * OpenJPA implementation of getDBVersionViaJdbc
	 */
	public int getDBVersionViaJdbc() throws Exception
	{
		// The connection and entity manager are closed once the version has been read.
		EntityManager em = entityManagerFactory.createEntityManager();
		try {
			OpenJPAEntityManager kem = OpenJPAPersistence.cast(em);
			Connection conn = (Connection)kem.getConnection();
			try {
				VersionDAO dao = daofactory.buildDAO(VersionDAO.class);
				return dao.getNativeVersion(conn);
			} finally {
				conn.close();
			}
		} finally {
			em.close();
		}
	}

	/**
	 * Get annotation database version - using OpenJPA entity manager.
	 * @return annotation database version.
	 */
	public int getDBVersion() throws Exception
	{
		EntityManager em = entityManagerFactory.createEntityManager();
		VersionDAO dao = daofactory.buildDAO(VersionDAO.class);
		return dao.getVersion(em);
	}

	/**
	 * Update the version of the database. If the database already has the same or a greater version
	 * than the specified version then no update will be performed
	 * @return true if update performed - false otherwise
	 */
	public boolean updateDBVersion(int newVersion)
	{
		boolean update = false;
		EntityManager entityManager = entityManagerFactory.createEntityManager();
		EntityTransaction transaction = entityManager.getTransaction();
		try {
			Query query = entityManager.createQuery( "select version from Version version order by version.version desc" );
			// Sorted newest first, so the single row is the highest stored version.
			query.setMaxResults(1); //only want to get the newest
			List<Version> list = query.getResultList();
			Version version =  (list.size() == 0 ? null : list.get(0));

			//Only update DB if new version is greater that current version.
			if (version == null || version.getVersion() < newVersion) {
				transaction.begin();
				Version nversion = new Version();
				nversion.setVersion(newVersion);
				entityManager.persist(nversion);
				transaction.commit();
				update = true;
			}
		} catch (Throwable t) {
			Utils.logException(t);
			if (transaction.isActive()) {
				transaction.rollback();
			}
		} finally {
			if ( entityManager != null) {
				entityManager.close();
			}
		}
		return update;
	}
}
