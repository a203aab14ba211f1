/*
 * Declares what a DAO factory must supply: one build method for each entity DAO, a
 * JPAPersistenceUtil for a given PersistenceUnit, and a transaction handler. DAOFactory implements
 * this interface and holds the active instance, so callers reach the DAOs through
 * DAOFactory.getFactory(). Adding a method here means adding it to DAOFactory or to each concrete
 * factory.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.openjpa.JPAPersistenceUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.LocalNotificationDAO;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;

public interface IDAOFactory {
	
	/**
	 * DAOFactory implements this by returning the handler that AbstractContext holds as current.
	 */
	public abstract ITransactionHandler getTestTransactionHandler();
	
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
	
	/**
	 * Unlike the DAO builders, this takes a PersistenceUnit argument, so it can return a different
	 * utility for each unit.
	 */
	public abstract JPAPersistenceUtil buildPersistenceUtil(PersistenceUnit unit);
	
	public abstract TaskReadByDAO buildTaskReadByDAO();
	
	public abstract LocalNotificationDAO buildLocalNotificationDAO();
	
	public abstract TaskSubscriptionDAO buildTaskSubscriptionDAO();
	
	public abstract TaskClassPropertyDAO buildTaskClassPropertyDAO();

}
