/*
 * Gives a private INBOX folder for the current user to every task the DAO reports as folderless
 * for that user and the user's roles and groups, then passes the context on. The fetch and the
 * folder assignment are each timed inside an overall timer. All task updates run in one
 * transaction, so they are committed together or rolled back together.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.zipi.ZipiBridge;
import com.ibm.norbevia.internal.hts.apiHandlers.AssignFolderToTasksHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.UsTaskOpenJPADAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.FolderUtils;
import com.ibm.norbevia.pogo.zipi.ZipiTimer;

import java.util.List;

public class UpdateInboxesPersistHandler extends AssignFolderToTasksHandler {

    @Override
    public void handleRequestImpl(IAbstractContext context)
            throws HumanTaskServiceException {

        ZipiTimer zipiTimer = ZipiBridge.startTimer("HTS: UpdateInboxesPersistHandler: 1 : FolderlessTasksTotalUpdateTime");

        TaskDAO dao = DAOFactory.getFactory().buildTaskDAO();

        // Only the OpenJPA task DAO receives the request context; other DAO implementations are
        // used without it.
        if (dao != null && dao instanceof UsTaskOpenJPADAO) {
            ((UsTaskOpenJPADAO)dao).setContext(context);
        }

        SDSLogger.getLogger(USCategory.RUNTIME).debug("UpdateInboxesPersistHandler : AssignFolderToTasksHandler : 1 : Trying to get folderless tasks.");
        ZipiTimer zipiTimer1 = ZipiBridge.startTimer("HTS: UpdateInboxesPersistHandler: 1A : FolderlessTasksFetchTime");

        // The lookup is scoped to the current user together with the roles and groups held on the
        // context.
        List<HTSTask> tasks = dao.findFolderlessTasks(context.getUsTaskUser(),context.getCurrentUserRolesAndGroups());

        zipiTimer1.stop();

        SDSLogger.getLogger(USCategory.RUNTIME).debug("UpdateInboxesPersistHandler : AssignFolderToTasksHandler : 2 : Folderless tasks count : " + (tasks != null? tasks.size(): 0));
        SDSLogger.getLogger(USCategory.RUNTIME).debug("UpdateInboxesPersistHandler : AssignFolderToTasksHandler : 3 : Trying to assign folders for folderless tasks");
        ZipiTimer zipiTimer2 = ZipiBridge.startTimer("HTS: UpdateInboxesPersistHandler: 1B : FolderlessTasksFolderAssignTime");

        //assign folders
        context.getTransactionHandler().beginTransaction();
        // The transaction begun just above must be closed on both paths: a commit after the loop
        // or a rollback in the catch.
        try {
            for (HTSTask task : tasks) {
                // Builds a private INBOX folder for the current user against this task before the
                // task is written back through the DAO.
                FolderUtils.makeFolder(HTSFolder.UI_FOLDERS.INBOX.name(), HTSFolder.TYPE.PRIVATE, context.getUsTaskUser(), task);
                dao.update(task);
            }
            context.getTransactionHandler().commitTransaction();
        } catch (RuntimeException e) {
            context.getTransactionHandler().rollbackTransaction();
            Utils.throwHumanTaskServiceException(e);
        }

        zipiTimer2.stop();
        SDSLogger.getLogger(USCategory.RUNTIME).debug("UpdateInboxesPersistHandler : AssignFolderToTasksHandler : 4 : Folders assigned for folderless tasks");

        zipiTimer.stop();
        handleNextRequest(context);
    }
}
