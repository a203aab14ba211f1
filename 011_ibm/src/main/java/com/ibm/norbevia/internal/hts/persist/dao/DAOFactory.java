/*
 * Supplies one process-wide IDAOFactory that builds a DAO for each persisted entity type.
 * getFactory creates a default factory on first use, and setFactory can replace it at any time.
 * The default is the class named by the server property dao.factory.default; if that cannot be
 * loaded, OpenJPADAOFactory is used instead. Concrete subclasses implement the abstract build
 * methods.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.JPAPersistenceUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.LocalNotificationDAO;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPADAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;

public abstract class DAOFactory implements IDAOFactory {

	public ITransactionHandler getTestTransactionHandler() {
		// Returns the transaction handler that AbstractContext holds as current.
		return AbstractContext.getCurrentTransactionHandler();

	}

	/**
	 * This static field is shared by every getFactory caller. It stays null until it is set or the
	 * default is built.
	 */
	private static IDAOFactory m_factory = null;

	public static final void setFactory(IDAOFactory factory) {

		m_factory = factory;
	}

	public static final IDAOFactory getFactory() {

		// Lazy creation: the first call builds the default. If setFactory(null) is called, the
		// next getFactory call builds a new default.
		if (m_factory == null) {

			m_factory = DAOFactory.getDefaultFactory();
		}

		return m_factory;
	}

	private static final DAOFactory getDefaultFactory() {
		DAOFactory factory = null;

		try {

			String defaultFactory = HTSServerProperties.getInstance()
					.getProperty("dao.factory.default");

			// The named class needs an accessible no-argument constructor and must extend
			// DAOFactory. Otherwise creating the instance or the cast throws.
			factory = (DAOFactory) Class.forName(defaultFactory).newInstance();
		} catch (Throwable t) {
			// Any Throwable, such as an unknown class name or a failed cast, selects the OpenJPA
			// factory.
			factory = new OpenJPADAOFactory();
		}

		return factory;
	}

	public abstract AttachmentDAO buildAttachmentDAO();

	public abstract DeadlinesDAO buildDeadlinesDAO();

	public abstract DeadlineInstancesDAO buildDeadlineInstancesDAO();

	public abstract HumanroleDAO buildHumanroleDAO();

	public abstract MessageDAO buildMessageDAO();

	public abstract PresentationelementsDAO buildPresentationelementsDAO();

	public abstract PresentationDescriptionDAO buildPresentationDescriptionDAO();

	public abstract RenderingDAO buildRenderingDAO();
	
	public abstract TaskPurgeConstraintDAO buildTaskPurgeConstraintDAO();

	public abstract ImportDAO buildImportDAO();

	public abstract RoleDAO buildRoleDAO();

	public abstract TaskDAO buildTaskDAO();

	public abstract FolderDAO buildFolderDAO();

	public abstract TaskclassDAO buildTaskclassDAO();

	public abstract TaskuserDAO buildTaskuserDAO();
	
	public abstract PostDAO buildUspostDAO();

	public abstract ThreadDAO buildUsthreadDAO();

	public abstract CallbackDAO buildCallbackDAO();

	public abstract CallbackparamDAO buildCallbackparamDAO();

	public abstract EscalationDAO buildEscalationDAO();

	public abstract EscalationToPartDAO buildEscalationToPartDAO();

	public abstract EscalationHumanRoleDAO buildEscalationHuamnRoleDAO();
	
	public abstract VersionDAO buildVersionDAO();
	
	public abstract UnSubscriptionDAO buildSubscriptionDAO();
	
	public abstract TaskReadByDAO buildTaskReadByDAO();
	
	/**
	 * This is the one build method that takes an argument, the PersistenceUnit to use.
	 */
	public abstract JPAPersistenceUtil buildPersistenceUtil(PersistenceUnit unit);
	
	public abstract LocalNotificationDAO buildLocalNotificationDAO();
	
	public abstract TaskSubscriptionDAO buildTaskSubscriptionDAO();
	
	public abstract TaskClassPropertyDAO buildTaskClassPropertyDAO();
	

}
