/*
 * Adds a comment post to a task's thread and saves it. The builder given to the constructor
 * supplies the task, the thread and the post; the handler links the post and the thread to each
 * other and then updates the task through the task DAO.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.builder.AbstractCommentBuilder;

/**
 * Save the comment into the database.
 */
public class CommentInsertHandler extends APIHandler implements IAPIHandler {

    /**
     * Source of the task, thread and post; it must be filled before handleRequestImpl runs, since
     * all three are read from it without null checks.
     */
    AbstractCommentBuilder builder;

    /**
     * 
     * @param builder
     */
    public CommentInsertHandler(AbstractCommentBuilder builder) {
        this.builder = builder;
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl(com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    protected void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException {

        HTSTask task = builder.getUsTask();
        HTSThread thread = builder.getThread();
        HTSPost post = builder.getPost();

        // Both sides of the link are set, so the post and the thread agree before the task update
        // is issued.
        post.setHtsThread(thread);
        thread.addHTSPost(post);

        TaskDAO tDao = DAOFactory.getFactory().buildTaskDAO();
        tDao.update(task);

    }
}
