/*
 * A periodic timer task that deletes expired annotations and then sweeps out rows that are no
 * longer used. start reads the run interval and the startup flag from configuration and schedules
 * this task on the CommonTimerTasks timer; stop cancels it. Each run works out a cutoff date and
 * collects annotations older than it whose parent no longer exists. It deletes those by id in one
 * JPA transaction, then runs the unused-row deletes on a single JDBC connection, committed once.
 * The deletion counts are logged at debug level at the end, including after a failure.
 */
package com.ibm.norbevia.internal.annotations.service;

import com.norbevia.jsmcommon.property.PropertiesException;
import com.norbevia.jsmcommon.tasks.thread.CommonTimerTasks;
import com.norbevia.jsmcommon.util.Controller;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.annotations.dao.AnnotationDAO;
import com.ibm.norbevia.internal.annotations.dao.ContextDAO;
import com.ibm.norbevia.internal.annotations.dao.DataItemDAO;
import com.ibm.norbevia.internal.annotations.dao.DimensionDAO;
import com.ibm.norbevia.internal.annotations.dao.DimensionMemberDAO;
import com.ibm.norbevia.internal.annotations.dao.MetadataItemDAO;
import com.ibm.norbevia.internal.annotations.dao.ModelDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.i18n.MessageResourceProvider;
import com.ibm.norbevia.internal.annotations.i18n.MessageResources;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.users.CMProperties;
import com.ibm.norbevia.internal.annotations.users.CMPropertiesImpl;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

import org.apache.openjpa.persistence.OpenJPAEntityManager;
import org.apache.openjpa.persistence.OpenJPAEntityManagerFactory;
import org.apache.openjpa.persistence.OpenJPAPersistence;
import org.apache.openjpa.persistence.QueryResultCache;
import org.apache.openjpa.persistence.StoreCache;

public class AnnotationHouseKeeper extends TimerTask implements Controller {

	/**
	 * The run interval, in hours; start converts it to milliseconds.
	 */
	private static final long DEFAULT_INTERVAL = 12L;
	private static final boolean DEFAULT_RUN_STARTUP = false;
	/**
	 * How many days an annotation is kept when ansAnnotationLifetime is not configured.
	 */
	private static final int DEFAULT_ANNOTATION_LIFETIME = 180;

	/**
	 * Created lazily on the first run that finds a lifetime property, and shared by all instances
	 * because it is static.
	 */
	private static DatatypeFactory factory = null;
	AnnotationResources resources = null;

	@Override
	public synchronized void start() {
		long interval = DEFAULT_INTERVAL;
		boolean atStartup = DEFAULT_RUN_STARTUP;

		// A missing key or a PropertiesException gives null, which keeps the default.
		String sInt = getProperty("housekeeping.run.interval");
		String sStart = getProperty("housekeeping.run.startup");
		try {
			// A non-numeric value falls back to 12 hours.
			if (sInt != null)
				interval = Integer.valueOf(sInt);
		}
		catch (NumberFormatException e) {
			interval = DEFAULT_INTERVAL;
		}

		if (sStart != null) {
			// Any value other than TRUE, compared without regard to case, turns the startup run
			// off.
			atStartup = "TRUE".equalsIgnoreCase(sStart);
		}

		// For example, the default 12 becomes 12 * 60 * 1000 * 60 = 43,200,000 ms. A zero or
		// negative value is passed to the scheduler unchanged.
		if (interval > 0)
			interval = interval * 60 * 1000 * 60; // Hours to milliseconds

		schedule(interval, atStartup);

	}

	protected void schedule(long interval, boolean atStartup) {
		// The first delay is 0 when atStartup is set and one interval otherwise; the interval is
		// also passed as the repeat period.
		CommonTimerTasks.getInstance().schedule(this, atStartup ? 0 : interval,
				interval);
	}

	protected String getProperty(String key) {
		try {
			// Only a PropertiesException is turned into null; any other exception reaches the
			// caller.
			return resources.getConfiguration().getProperty(key);
		}
		catch (PropertiesException e) {
			return null;
		}
	}

	@Override
	public synchronized void stop() {
		// TimerTask.cancel prevents future runs, but a run already in progress goes on to
		// completion.
		cancel();
	}

	public AnnotationHouseKeeper(AnnotationResources resources) {
		this.resources = resources;
	}

	public void run() {

		// By default the cutoff is 180 days before the current time.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -DEFAULT_ANNOTATION_LIFETIME);
		Date cutoffDate = cal.getTime();

		try {
			String sLifetime = getProperty("ansAnnotationLifetime");
			if (sLifetime != null) {
				if (factory == null) {
					factory = DatatypeFactory.newInstance();
				}
				// The lifetime is read as an XML Schema duration; for example, P30D moves the
				// cutoff to 30 days back. A malformed value throws IllegalArgumentException. The
				// general catch logs it, and the 180-day cutoff stays in place.
				Duration duration = factory.newDuration(sLifetime);
				Calendar durationCal = Calendar.getInstance();
				// The duration is negated so that adding it to the current time moves the cutoff
				// into the past.
				duration.negate().addTo(durationCal);
				cutoffDate = durationCal.getTime();
			}
		}
		catch (javax.xml.datatype.DatatypeConfigurationException e) {
			AnnotationLogger.getInstance().logRuntimeDebug(
					"Exception creation duration" + e.getMessage(), (String) null,
					(String) null);
		}
		catch (Exception e) {
			AnnotationServiceException ase = new AnnotationServiceException(
					AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, e);
			AnnotationLogger.getInstance().logRuntimeErrorMessage(
					ase.getServerLocaleMessage(), (String) null, (String) null,
					(String) null, ase.getTrace());

		}

		AnnotationLoggerProvider logger = AnnotationLogger.getInstance();
		MessageResourceProvider mess = MessageResources.getInstance();

		int numAnnotationsDeleted = 0;
		int numTextDeleted = 0;
		int numContextDeleted = 0;
		int numDimensionMembersDeleted = 0;
		int numDataItemsDeleted = 0;
		int numModelsDeleted = 0;
		int numDimmensionsDeleted = 0;
		int metadataItemsDeleted = 0;

		EntityManager em = null;
		EntityTransaction transaction = null;
		try {
			EntityManagerFactory emf = resources.getEntityManagerFactory();
			em = emf.createEntityManager();
			transaction = em.getTransaction();

			// Evicting both OpenJPA caches before the age query makes it read current rows rather
			// than cached results.
			clearJPACaches();

			AnnotationDAO annotationDAO = resources.getDAOFactory().buildDAO(
					AnnotationDAO.class);

			Query query = annotationDAO.findAnnotationsOlderThan(em,
					cutoffDate);
			// Each parent's CMProperties is cached by parent id, so a parent is looked up once per
			// run no matter how many annotations share it.
			Hashtable<String, CMProperties> foundParents = new Hashtable<String, CMProperties>();
			ArrayList<Long> annotationIds = new ArrayList<Long>();
			List<?> annotations = query.getResultList();
			Iterator<?> annotationsIt = annotations.iterator();
			while (annotationsIt.hasNext()) {
				Annotation annotation = (Annotation) annotationsIt.next();
				String parentId = annotation.getParentId();
				CMProperties properties = foundParents
						.get(parentId);
				if (properties == null) {
					properties = getCMProperties(annotation);
					foundParents.put(parentId, properties);
				}
				// Only annotations whose parent no longer exists are collected; old annotations
				// whose parent still exists are kept.
				if (!properties.exists()) {
					annotationIds.add(Long.valueOf(annotation.getId()));

				}
			}

			// The JPA transaction is opened only when at least one id was collected.
			if (annotationIds.size() > 0) {
				transaction.begin();
				annotationDAO = resources.getDAOFactory().buildDAO(
						AnnotationDAO.class);
				query = annotationDAO.deleteAnnotationByIDList(em,
						annotationIds);
				numAnnotationsDeleted = query.executeUpdate();
				transaction.commit();

			}
			Connection conn = null;
			OpenJPAEntityManager kem = getOpenJPAEntityManager(em);

			// The remaining deletes run on the entity manager's underlying connection with
			// auto-commit off, so they commit together at conn.commit. They run even when no
			// annotation was deleted.
			conn = (Connection) kem.getConnection();
			conn.setAutoCommit(false);
			numTextDeleted = annotationDAO.deleteUnusedText(conn);

			ContextDAO contextDAO = resources.getDAOFactory().buildDAO(
					ContextDAO.class);
			numContextDeleted = contextDAO.deleteUnusedContexts(conn);

			DimensionMemberDAO dimensionMemberDAO = resources.getDAOFactory()
					.buildDAO(DimensionMemberDAO.class);
			numDimensionMembersDeleted = dimensionMemberDAO
					.deleteDimensionMembers(conn);

			DataItemDAO dataItemDAO = resources.getDAOFactory().buildDAO(
					DataItemDAO.class);

			numDataItemsDeleted = dataItemDAO.deleteUnusedDataItems(conn);

			ModelDAO modelDAO = resources.getDAOFactory().buildDAO(ModelDAO.class);
			numModelsDeleted = modelDAO.deleteUnusedModels(conn);

			DimensionDAO dimensionDAO = resources.getDAOFactory().buildDAO(DimensionDAO.class);

			numDimmensionsDeleted = dimensionDAO.deleteUnusedDimensions(conn);

			MetadataItemDAO metadataItemDOA = resources.getDAOFactory().buildDAO(MetadataItemDAO.class);

			metadataItemsDeleted = metadataItemDOA.deleteUnusedMetadataItems(conn);

			conn.commit();

		}
		
		catch (Throwable t) {
			// Only the JPA annotation delete is rolled back, and only while it is still active.
			// Once committed, it stays committed even if a later delete fails.
			if ((null != transaction) && (transaction.isActive())) {
				transaction.rollback();
			}
			AnnotationServiceException annEx = null;
			// Other throwables are wrapped as a general error so that a single logging call covers
			// every failure.
			if (t instanceof AnnotationServiceException) {
				annEx = (AnnotationServiceException) t;
			}
			else {
				annEx = new AnnotationServiceException(
						AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, t);
			}
			AnnotationLogger.getInstance().logRuntimeErrorMessage(
					annEx.getServerLocaleMessage(), (String) null,
					(String) null, (String) null, annEx.getTrace());
		}
		finally {
			// Each run creates its own entity manager, and it is closed on every path once
			// created.
			if (em != null) {
				em.close();
			}

		}

		// Counts for steps that were never reached stay at 0, so a failed run logs zeros for the
		// remaining steps.
		logger.logRuntimeDebug(mess.getServerLocaleResMessage(
				AnnotationI18NCode.CLEANING_DELETED_COUNT, new Object[] {
						AnnotationI18NCode.ANNOTATION_TYPE,
						"" + numAnnotationsDeleted }), (String) null,
				(String) null);
		logger.logRuntimeDebug(mess.getServerLocaleResMessage(
				AnnotationI18NCode.CLEANING_DELETED_COUNT, new Object[] {
						AnnotationI18NCode.TEXT_TYPE, "" + numTextDeleted }),
				(String) null, (String) null);

		logger.logRuntimeDebug(
				mess.getServerLocaleResMessage(AnnotationI18NCode.CLEANING_DELETED_COUNT,
						new Object[] {
								AnnotationI18NCode.CONTEXT_TYPE,
								"" + numContextDeleted }), (String) null,
				(String) null);

		logger.logRuntimeDebug(
				mess.getServerLocaleResMessage(AnnotationI18NCode.CLEANING_DELETED_COUNT,
						new Object[] {
								AnnotationI18NCode.DIMMEMBER_TYPE,
								"" + numDimensionMembersDeleted }), (String) null,
				(String) null);

		logger.logRuntimeDebug(
				mess.getServerLocaleResMessage(AnnotationI18NCode.CLEANING_DELETED_COUNT,
						new Object[] {
								AnnotationI18NCode.DATAITEM_TYPE,
								"" + numDataItemsDeleted }), (String) null,
				(String) null);

		logger.logRuntimeDebug(mess.getServerLocaleResMessage(
				AnnotationI18NCode.CLEANING_DELETED_COUNT,
				new Object[] { AnnotationI18NCode.MODEL_TYPE,
						"" + numModelsDeleted }), (String) null,
				(String) null);

		logger.logRuntimeDebug(
				mess.getServerLocaleResMessage(AnnotationI18NCode.CLEANING_DELETED_COUNT,
						new Object[] { AnnotationI18NCode.DIMENSION_TYPE,
								"" + numDimmensionsDeleted }), (String) null,
				(String) null);

		logger.logRuntimeDebug(
				mess.getServerLocaleResMessage(AnnotationI18NCode.CLEANING_DELETED_COUNT,
						new Object[] {
								AnnotationI18NCode.METADATAITEM_TYPE,
								"" + metadataItemsDeleted }), (String) null,
				(String) null);

	}

	/**
	 * Both caches belong to the shared factory, so every entity manager created from it is
	 * affected.
	 */
	private void clearJPACaches() {
		OpenJPAEntityManagerFactory oemf = getOpenJPAEntityManagerFactory(resources
				.getEntityManagerFactory());
		QueryResultCache qcache = oemf
				.getQueryResultCache();
		qcache.evictAll();
		StoreCache scache = oemf.getStoreCache();
		scache.evictAll();
	}

	/**
	 * A protected hook wrapping OpenJPAPersistence.cast, which subclasses can override.
	 */
	protected OpenJPAEntityManager getOpenJPAEntityManager(EntityManager em) {
		return OpenJPAPersistence.cast(em);
	}

	protected OpenJPAEntityManagerFactory getOpenJPAEntityManagerFactory(
			EntityManagerFactory em) {
		return OpenJPAPersistence.cast(em);
	}

	/**
	 * Builds the properties for the annotation's parent id from the resources' client factory and
	 * a fresh BIBusEnvelope. The requestor operation tags these lookups as coming from the
	 * housekeeping thread.
	 */
	CMProperties getCMProperties(Annotation annotation) {
		BIBusEnvelope envelope = new BIBusEnvelope();
		CMPropertiesImpl cmProperties = new CMPropertiesImpl(
				annotation.getParentId(), resources.getClientFactory(),
				envelope, true);
		cmProperties.setRequestorOperation("HouseKeepingThread");
		return cmProperties;
	}

}
