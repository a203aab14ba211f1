package com.ibm.norbevia.cm.notification.observers;

import com.norbevia.cm.backgroundTaskPluginAPI.ICMQueueManager;
import com.norbevia.cm.constants.ArchiveStatus;
import com.norbevia.cm.dbstore.ArchiveStatusUpdater;
import com.norbevia.cm.indications.CMIndicationGlobals;
import com.norbevia.cm.indications.CMIndications;
import com.norbevia.cm.notification.Notification;
import com.norbevia.cm.notification.NotificationObserver;
import com.norbevia.cm.notification.Subscription;
import com.norbevia.cm.properties.IRepositoryRules;
import com.norbevia.cm.properties.RepositoryRules;
import com.norbevia.cm.queues.CMQueueManager;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.CMExecutionContext;
import com.norbevia.cm.store.CMStore;
import com.norbevia.cm.store.CMStoreNotAvailable;
import com.norbevia.cm.store.CMStoreQueryResults;
import com.norbevia.cm.store.CMStoreUnexpected;
import com.norbevia.cm.store.IArchiveStatusUpdater;
import com.norbevia.cm.store.path.CMStoreParseException;
import com.norbevia.cm.store.path.CMStorePath;
import com.norbevia.cm.store.path.CMStoreXPath;
import com.norbevia.cm.util.ArchivingUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

/**
 * An observer plug-in that initiates the archive process.
 *
 */
public class ArchiveOutputObserver implements NotificationObserver
{
    static final String OUTPUT_NOT_ADDED_ARCHIVING_TRIGGER_HAS_NO_VALUE = "Output not added to archive queue: Archiving Trigger has no value.";
    static final String OUTPUT_ADDED = "Output added to archive queue.";
    static final String OUTPUT_NOT_ADDED_NO_REPOSITORY_RULE = "Output not added to archive queue: No Repository Rule";
    static final String OUTPUT_ARCHIVABLE = "Output archivable";
    static final String OUTPUT_NOT_ARCHIVABLE = "Output not archivable";
    private IArchiveStatusUpdater archiveStatusUpdater;                                         // lazy loaded
    private boolean isRepositoryIntegrationInstalled_NeedsInitialValue = true;                  // flag to determine whether or not we should lazy load the value
    private boolean isRepositoryIntegrationInstalled;                                           // lazy loaded, see feature gate in addNotification
	
    /**
     * Initialization
     * 
     * @param subscription
     * 
     * Note: This plug-in doesn't do any initialization.
     */
    @Override
    public void initialize(Subscription subscription)
    {
    }
    
    /**
     * Add Notification 
     * 
     * @param notification - event to be managed by this plug-in
     * 
     * Outputs that pass the repository rule check are queued for archiving when the archiving trigger has a value;
     * otherwise their archive status is updated.
     * 
     */
    public void addNotification(Notification notification)
    {
    	boolean archivable = isArchivable(notification);
    	String newOutputStoreID = notification.getStoreID();
    	
    		 if (isRepositoryIntegrationInstalled()) //feature gate, do not run if repository integration isn't installed
    	     {
				//No need to add to queue/update preexisting outputs during crn import.
    	
						
				if(archivable)
				{
				    traceECMDebugText(OUTPUT_ARCHIVABLE, newOutputStoreID);
					
					// Created on the first archivable notification and reused for all later ones;
					// it is needed before updateItemArchiveStatus runs.
					if (archiveStatusUpdater == null)
					{
					    archiveStatusUpdater = createArchiveStatusUpdater();
					}
					CMExecutionContext context = CMExecutionContext.get();
					// Runs the store work under the context captured with the notification, since
					// the observer can run on a different thread or request; the caller's context
					// is saved first so the finally block can restore it.
					CMExecutionContext.set(notification.getOriginalExecutionContext());
					try
					{
						String newOutputSearchPath = CMStoreXPath.encodeStoreIdToPathString(newOutputStoreID);
						CMStorePath objectStorePath = new CMStoreXPath(newOutputSearchPath);

						if(verifyRepositoryRules(objectStorePath)) //if there is a Repository Rule  
						{
							if(hasArchivingTrigger(notification)) //if the trigger has a value  
							{
								putItemIntoQueue(newOutputSearchPath);
								traceECMDebugText(OUTPUT_ADDED, newOutputStoreID);
							}
							else if(isAdd(notification))
							{
								updateItemArchiveStatus(objectStorePath, ArchiveStatus.NOARCHIVINGTRIGGER);
								traceECMDebugText(OUTPUT_NOT_ADDED_ARCHIVING_TRIGGER_HAS_NO_VALUE, newOutputStoreID);
							}
						}
						else								//if there is no Repository Rule
						{
							updateItemArchiveStatus(objectStorePath,  ArchiveStatus.NOREPOSITORYRULE);
							traceECMDebugText(OUTPUT_NOT_ADDED_NO_REPOSITORY_RULE, newOutputStoreID);
						}
					} 
					catch (Throwable t)
					{
						// Any failure, including an Error, is logged and swallowed so that one bad
						// output does not stop the remaining notifications passed to
						// addNotifications.
						CMIndications.logThrowable(t);
					} 
					finally
					{
						// Auditing, tear-down and restoring the saved context run even when the
						// work fails, so the calling thread gets its own context back and is not
						// left on the notification's context.
						CMIndications.Audit_Access();
						CMExecutionContext.tearDown();
						CMExecutionContext.set(context);
					}
				}
				else
				{
				    traceECMDebugText(OUTPUT_NOT_ARCHIVABLE, newOutputStoreID);
				}
      		
			 }//if
			 else
			 {
			     traceECMDebugText(OUTPUT_NOT_ARCHIVABLE, newOutputStoreID);
			 }
	}//End method
    
    private void traceECMDebugText(String message, String storeID)
    {
    	String traceMessage;

        // The check comes first so the message string is built only when ECM debug logging is
        // enabled.
        if(CMIndicationGlobals.bECMDebugLogEnabled)
        {
        	traceMessage = message + " StoreID: " + storeID;
        	CMIndications.CMTraceText("Trace.CM.DBG.ECM", 10000, traceMessage);
        }
    }
        
    //This method rejects outputs whose notification comes from an import.
    private boolean isArchivable(Notification notification)
    {
   		Map<String, Object> additionalParameters = notification.getAdditionalParameters();
   		
    	//Don't accept imported outputs.
   		if(ArchivingUtil.isImport(additionalParameters))
   		{
   			return false;
   		}
   		else
   		{
    		return true;
   		}
    }	
        
    /**
     * The install status is looked up once, on the first call, and then cached for the life of
     * this observer, so a change in installation is not seen until a new observer is created.
     */
    private boolean isRepositoryIntegrationInstalled()
    {
    	// A separate flag is used because the cached boolean defaults to false, and false is also
    	// a valid answer that must not trigger a second lookup.
    	if (isRepositoryIntegrationInstalled_NeedsInitialValue)
    	{
        	isRepositoryIntegrationInstalled = getRepositoryIntegrationInstallStatus();
        	isRepositoryIntegrationInstalled_NeedsInitialValue = false;
    	}
    	return isRepositoryIntegrationInstalled;
              
    }
    
    /**
     * Protected so that subclasses can supply the install status without creating an
     * ArchivingUtil.
     */
    protected boolean getRepositoryIntegrationInstallStatus()
    {
       ArchivingUtil archivingUtil = new ArchivingUtil();
	   return archivingUtil.isRepositoryIntegrationInstalled();
    }
        
	private boolean hasArchivingTrigger(Notification notification)
	{
		Map<String, Object> additionalParameters = notification.getAdditionalParameters();

		return ArchivingUtil.getArchivingTriggerPropHasValue(additionalParameters);
	}
	
	private boolean isAdd(Notification notification)
	{
		Map<String, Object> additionalParameters = notification.getAdditionalParameters();
		return ArchivingUtil.isAdd(additionalParameters);
	}
    private void updateItemArchiveStatus(CMStorePath objectStorePath, ArchiveStatus status) throws CMException, CMStoreNotAvailable, CMStoreUnexpected, SQLException
	{
		com.norbevia.cm.store.CMStoreQueryResults results = null;

        // get the store
	    CMStore store = getStore();
 		try
	    {
	    	store.beginTransaction();
	        
	        // The path is built from a single store ID, so only the first row is used; if the
	        // query finds nothing, no status is written and no commit happens.
	        results = store.executeQuery(objectStorePath,null,null,0,0,null);
	                
	        if (results.next())
	        {	        	
        		archiveStatusUpdater.updateArchiveStatus(results.getObjectID(), status, store);
	        	store.commitTransaction();
		    }
	
	    } 
		finally 
	    {
	    	// Results can still be null here when beginTransaction or executeQuery threw.
	    	if(results != null)
	    	{
	        	results.release();
	    	}
	    	// Reached with a transaction still open only when the query found no row or the update
	    	// threw, so the rollback undoes any partial work; after a successful commit no
	    	// transaction is open.
	    	if(store.inTransaction())
	    	{
		        store.rollbackTransaction();
	    	}
	    }
	}
	
	  private CMStore getStore() throws CMStoreNotAvailable, CMStoreUnexpected  
		{
			return CMExecutionContext.get().getStore();
		}

    /**
     * Creates the archive status updater; can be overridden.
     */
    protected IArchiveStatusUpdater createArchiveStatusUpdater()
    {
        return new ArchiveStatusUpdater();
    }

	private boolean verifyRepositoryRules(CMStorePath objectStorePath) throws CMStoreParseException, CMException
	{
		// A new helper is created on every call, unlike the status updater, which is cached.
		IRepositoryRules repositoryRulesHelper = createRepositoryRulesHelper();
		return repositoryRulesHelper.hasRepositoryRule(objectStorePath);
	}

	/**
	 * Creates the repository rules helper; can be overridden.
	 */
	protected IRepositoryRules createRepositoryRulesHelper()
    {
        return new RepositoryRules();
    }

	private void putItemIntoQueue(String newOutputSearchPath) throws CMException   
	{
    	
		// Queues the encoded search path, not the raw store ID, under the "archive" queue name,
		// using the store of the current context, which at this point is the notification's own
		// context.
		getQueueManager().put(getStore(),newOutputSearchPath,"archive",null);
	}
   
	protected ICMQueueManager getQueueManager() 
    {
        return CMQueueManager.getManager();
    }

	/**
	 * Implementation of addNotifications interface.
	 * This implementation delegates each notification to addNotification.
	 * 
	 * @param fcmnNotificationlist - notification list to be managed by this plug-in
	 * 
	 */
	@Override
	public void addNotifications(ArrayList<Notification> fcmnNotificationlist)
	{
		NotificationObserver loObserver = this;
		for (Notification loNotification : fcmnNotificationlist)
		{
			loObserver.addNotification(loNotification);
		}		
	}

	/**
	 * Implementation of enable interface.
	 * Currently not used.
	 * 
	 * @param enable 
	 * 
	 * The notification notifies the plug-in whether or not to be enabled. This plug-in is always enabled.
	 */
	@Override
	public void enable(boolean enable)
	{
		// not currently used
		
	}	
}
