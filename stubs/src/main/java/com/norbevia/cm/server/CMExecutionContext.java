// Stand-in for the content manager SDK's CMExecutionContext: what the content manager knows of the request a thread runs.
package com.norbevia.cm.server;

/**
 * The context of the request that the current thread runs, set by the host (the content manager,
 * here the BI server stand-in) around it.
 */
public class CMExecutionContext
{
    private static final ThreadLocal<CMExecutionContext> CURRENT = new ThreadLocal<CMExecutionContext>();

    private final boolean currentUserIsAdministrator;

    private final com.norbevia.cm.store.CMStore store;

    private String ipfCategory;

    public CMExecutionContext(boolean currentUserIsAdministrator)
    {
        this(currentUserIsAdministrator, null);
    }

    /** Host side: a request's context with the content store it works on. */
    public CMExecutionContext(boolean currentUserIsAdministrator, com.norbevia.cm.store.CMStore store)
    {
        this.currentUserIsAdministrator = currentUserIsAdministrator;
        this.store = store;
    }

    public com.norbevia.cm.store.CMStore getStore()
    {
        return store;
    }

    /** The indication category that the request's audit entries are written under. */
    public void setIPFCategory(String category)
    {
        ipfCategory = category;
    }

    public String getIPFCategory()
    {
        return ipfCategory;
    }

    /** Ends the current request's work: its store's open transaction is rolled back. */
    public static void tearDown()
    {
        CMExecutionContext c = CURRENT.get();
        if (c != null && c.store != null && c.store.inTransaction())
            c.store.rollbackTransaction();
    }

    /** The context of the request this thread runs; IllegalStateException outside a request. */
    public static CMExecutionContext get()
    {
        CMExecutionContext c = CURRENT.get();
        if (c == null)
            throw new IllegalStateException("No content manager request runs on this thread.");
        return c;
    }

    /** Host side: the context of the request this thread starts to run, or null when it ends. */
    public static void set(CMExecutionContext context)
    {
        if (context == null)
            CURRENT.remove();
        else
            CURRENT.set(context);
    }

    /** Whether the request's user is a member of the System Administrators role. */
    public boolean getCurrentUserIsAdministrator()
    {
        return currentUserIsAdministrator;
    }
}
