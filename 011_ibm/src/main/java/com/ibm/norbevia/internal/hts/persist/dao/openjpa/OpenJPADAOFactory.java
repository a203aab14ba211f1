/*
 * Builds the OpenJPA DAO implementations behind the DAOFactory methods, plus JPAPersistenceUtil
 * instances tied to the current context's transaction handler. Every builder returns a new
 * instance, and nothing is cached, so two calls never hand back the same object. The factory keeps
 * no fields of its own, so any number of factories behave the same and callers simply pick the
 * builder for the DAO type they need.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.AttachmentDAO;
import com.ibm.norbevia.internal.hts.persist.dao.CallbackDAO;
import com.ibm.norbevia.internal.hts.persist.dao.CallbackparamDAO;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.DeadlineInstancesDAO;
import com.ibm.norbevia.internal.hts.persist.dao.DeadlinesDAO;
import com.ibm.norbevia.internal.hts.persist.dao.EscalationDAO;
import com.ibm.norbevia.internal.hts.persist.dao.EscalationHumanRoleDAO;
import com.ibm.norbevia.internal.hts.persist.dao.EscalationToPartDAO;
import com.ibm.norbevia.internal.hts.persist.dao.FolderDAO;
import com.ibm.norbevia.internal.hts.persist.dao.HumanroleDAO;
import com.ibm.norbevia.internal.hts.persist.dao.ImportDAO;
import com.ibm.norbevia.internal.hts.persist.dao.MessageDAO;
import com.ibm.norbevia.internal.hts.persist.dao.PostDAO;
import com.ibm.norbevia.internal.hts.persist.dao.PresentationDescriptionDAO;
import com.ibm.norbevia.internal.hts.persist.dao.PresentationelementsDAO;
import com.ibm.norbevia.internal.hts.persist.dao.RenderingDAO;
import com.ibm.norbevia.internal.hts.persist.dao.RoleDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskClassPropertyDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskPurgeConstraintDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskReadByDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskSubscriptionDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskclassDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskuserDAO;
import com.ibm.norbevia.internal.hts.persist.dao.ThreadDAO;
import com.ibm.norbevia.internal.hts.persist.dao.UnSubscriptionDAO;
import com.ibm.norbevia.internal.hts.persist.dao.VersionDAO;

public class OpenJPADAOFactory extends DAOFactory {

  public OpenJPADAOFactory() {
    super();
  }

  public AttachmentDAO buildAttachmentDAO() {
    return new UsAttachmentOpenJPADAO();
  }

  public CallbackDAO buildCallbackDAO() {
    return new UsCallbackOpenJPADAO();
  }

  public CallbackparamDAO buildCallbackparamDAO() {
    return new UsCallbackparamOpenJPADAO();
  }

  public DeadlinesDAO buildDeadlinesDAO() {
    return new UsDeadlinesOpenJPADAO();
  }

  public DeadlineInstancesDAO buildDeadlineInstancesDAO() {
    return new UsDeadlineInstancesOpenJPADAO();
  }

  public HumanroleDAO buildHumanroleDAO() {
    return new UsHumanroleOpenJPADAO();
  }

  public ImportDAO buildImportDAO() {
    return new UsImportOpenJPADAO();
  }

  public MessageDAO buildMessageDAO() {
    return new UsMessageOpenJPADAO();
  }

  public PostDAO buildUspostDAO() {
    return new UsPostOpenJPADAO();
  }

  public TaskSubscriptionDAO buildTaskSubscriptionDAO() {
    return new UsTaskSubscriptionOpenJPADAO();
  }

  public PresentationelementsDAO buildPresentationelementsDAO() {
    return new UsPresentationelementsOpenJPADAO();
  }
  /**
   * The returned DAO's findByTaskId matches against the entity's id field.
   */
  public PresentationDescriptionDAO buildPresentationDescriptionDAO() {
    return new PresentationDescriptionOpenJPADAO();
  }

  public RenderingDAO buildRenderingDAO() {
    return new UsRenderingOpenJPADAO();
  }

  public TaskPurgeConstraintDAO buildTaskPurgeConstraintDAO() {
    return new UsTaskPurgeConstraintOpenJPADAO();
  }

  public RoleDAO buildRoleDAO() {
    return new UsRoleOpenJPADAO();
  }

  public TaskDAO buildTaskDAO() {
    return new UsTaskOpenJPADAO();
  }

  public TaskclassDAO buildTaskclassDAO() {
    return new UsTaskclassOpenJPADAO();
  }

  public TaskuserDAO buildTaskuserDAO() {
    return new UsTaskuserOpenJPADAO();
  }

  public ThreadDAO buildUsthreadDAO() {
    return new UsThreadOpenJPADAO();
  }

  public EscalationDAO buildEscalationDAO() {
    return new UsEscalationOpenJPADAO();
  }

  public EscalationHumanRoleDAO buildEscalationHuamnRoleDAO() {
    return new UsEscalationHumanRoleOpenJPADAO();
  }

  public EscalationToPartDAO buildEscalationToPartDAO() {
    return new UsEscalationToPartOpenJPADAO();
  }

  public VersionDAO buildVersionDAO() {
    return new UsVersionOpenJPADAO();
  }

	/**
	 * Returns the unsubscription DAO, typed as UnSubscriptionDAO, under the method name
	 * buildSubscriptionDAO.
	 */
	public UnSubscriptionDAO buildSubscriptionDAO() {
		return new UsUnSubscriptionOpenJPADAO();
	}
  /**
   * Unlike JPAPersistenceUtil's one-argument constructor, this passes the handler from
   * AbstractContext.getCurrentTransactionHandler. The util's operations therefore run in that
   * handler's EntityManager and transaction rather than in a private one. The constructor still
   * reloads metadata for the unit's persistent types on each call, so every call repeats that
   * work.
   */
  public JPAPersistenceUtil buildPersistenceUtil(PersistenceUnit pu) {
    return new JPAPersistenceUtil(pu, AbstractContext.getCurrentTransactionHandler());
  }

/**
 * This and the remaining builders return DAO classes without the Us prefix, following the same
 * new-instance-per-call pattern.
 */
public FolderDAO buildFolderDAO() {
    return new FolderOpenJPADAO();
}
public TaskReadByDAO buildTaskReadByDAO() {
	return new TaskReadByOpenJPADAO();
}

public LocalNotificationDAO buildLocalNotificationDAO() {
	return new LocalNotificationOpenJPADAO();
}

public TaskClassPropertyDAO buildTaskClassPropertyDAO() {
    return new TaskClassPropertyOpenJPADAO();
}

}
