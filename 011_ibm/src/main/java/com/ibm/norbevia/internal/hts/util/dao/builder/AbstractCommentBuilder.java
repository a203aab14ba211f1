/*
 * Builds comment posts for a task and finds or creates the thread they belong to. Subclasses
 * supply the task, the thread type and the posting user through the abstract getters. getThread
 * looks for a thread of the current type on that task and creates and attaches one if none exists.
 * getPost makes a fresh post under the stored parent post and keeps it for getBuiltPost.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractCommentBuilder {

    /**
     * Set by setParentPost; it becomes the parent of each post that getPost creates, and it takes
     * precedence over the list search in getParentPost(List).
     */
    private HTSPost m_parentPost;

    /**
     * Holds the last post that getPost created, or null before the first call.
     */
    private HTSPost builtPost ;

    /*
     * This method retrieves the current HTSThread to use
     */
    public  HTSThread getThread()
    {
         // Expects getHtsThreads to return a non-null list.
         List<HTSThread> threads = getUsTask().getHtsThreads();
     
         HTSThread thread = null;
         for (HTSThread hTSThread : threads) {
             // Thread types are compared as strings against the enum's toString form, and the
             // first match wins.
             if (hTSThread.getType().equals(getThreadType().toString()))
             {
                 thread = hTSThread;
                 break;
             }
         }
        if (thread == null )
        {
            // No thread of this type exists yet, so a new one is created and attached to the task.
            thread = makeThread();
        }
        return thread;
    }
    
    
    public abstract HTSTaskUser getTaskUser()
    throws HumanTaskServiceException;
    
    public abstract HTSTask getUsTask();
    
    public abstract CommentType.Enum getThreadType();
    
    /*
     * This method sets the parent post to use
     */
    public void setParentPost(HTSPost parent)
    {
        m_parentPost = parent;
    }
    
    /*
     * This method returns the parent post to use
     */
    public HTSPost getParentPost()
    {
        return m_parentPost;
    }
    
    protected HTSThread makeThread()
    {
        HTSThread thread = new HTSThread();
        thread.setCreateDate(new Date().getTime());
        thread.setId(GuidUtils.create());
        thread.setVisible(Boolean.TRUE);
        thread.setHtsPosts(new ArrayList<HTSPost>());
        thread.setOpen(Boolean.TRUE);
        thread.setReplycount(0);
        // Registers the new thread with the task returned by getUsTask.
        getUsTask().addHTSThread(thread);
        return thread;
    }
    
    
    /*
     * This method retrieves the post to use 
     */
    public HTSPost getPost()
    throws HumanTaskServiceException
    {
        // Each call creates a new post with a fresh id and replaces the one held for getBuiltPost.
        builtPost = new HTSPost();
        builtPost.setHtsPostTasks(new ArrayList<>());
        builtPost.setCreateDate(new Date().getTime());
        builtPost.setId(GuidUtils.create());
        builtPost.setParentHtsPost(m_parentPost);
        builtPost.setSticky(Boolean.FALSE);
        builtPost.setVisible(Boolean.TRUE);
        builtPost.setHtsTaskUser(getTaskUser());
        return builtPost;
    }

    
    public HTSPost getBuiltPost()
    {
        return builtPost;
    }

    /*
     * Returns the explicitly set parent post; otherwise the last post in the
     * given list that has no parent of its own.
     */
    public HTSPost getParentPost(List<HTSPost> arrayList) {
        if (getParentPost() != null)
        {
            return getParentPost();
        }
        
        HTSPost result = null;
        if (arrayList!=null){
            for (Iterator<HTSPost> iter = arrayList.iterator(); iter.hasNext(); ) {
                HTSPost post = iter.next();
                // The last parentless post in the list wins. For example, with A (no parent), B
                // (parent A) and C (no parent), the result is C. A null list, an empty list or a
                // list with no parentless post gives null.
                if (post.getParentHtsPost() == null)
                {
                    result = post;
                }
            }
        }
        return result;
    }

}
