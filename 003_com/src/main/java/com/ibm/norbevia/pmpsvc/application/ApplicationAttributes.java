/*
 * Caches the attribute values of each planning application, read from the server's
 * element-attributes cube, and writes changes back through a server process. The static
 * getApplicationAttributes hands out lightweight wrappers, and every wrapper for one appId shares
 * a single ConcurrentHashMap held in the static applicationAttributes cache, so a setter called on
 * one wrapper is visible through all of them. Loading goes through the instance method
 * getApplicationAttributes, which runs an MDX query and fills the map in place. Writes go through
 * putAttributeValue, which updates the map and then calls saveToServer. applicationRemoved drops
 * the cached map so that the next lookup reloads it from the server.
 */
package com.ibm.norbevia.pmpsvc.application;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.query.IDisposableQuery;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.api.interfaces.read.ITableRead;
import com.norbevia.planning.api.interfaces.read.ITuplesRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.common.util.MDXQueryUtil;
import com.norbevia.planning.data.Tuple;
import com.norbevia.planning.data.cell.Cell;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.pmta.utilities.IDHelper;
import com.norbevia.utils.Range;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.enums.ApplicationAttribute;
import com.ibm.norbevia.pmpsvc.handler.enums.ApplicationVersion;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningDimension;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class ApplicationAttributes
{
    private static Logger logger = Logger.getLogger(ApplicationAttributes.class);
    private static ICCFPerformanceLogger perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(ApplicationAttributes.class.toString());

    /**
     * Sent as the first parameter of the server process in saveToServer.
     */
    String applicationId = null;

    /**
     * The same map instance that is stored in applicationAttributes for this appId; it is never
     * copied, so writes here reach every wrapper for the application.
     */
    ConcurrentHashMap<ApplicationAttribute, String> attributes = null;

    /**
     * Static cache from appId to its attribute map; an entry is added by the first load and is
     * removed only by applicationRemoved.
     */
    static ConcurrentHashMap<String, ConcurrentHashMap<ApplicationAttribute, String>> applicationAttributes = new ConcurrentHashMap<String, ConcurrentHashMap<ApplicationAttribute, String>>();

    /**
     * A plain HashMap, so every access must hold its monitor; entries are never removed, so each
     * appId keeps one lock object for the life of the class.
     */
    static HashMap<String, LoadingLock> appsAttributesAreLoading = new HashMap<String, LoadingLock>();

    public static ApplicationAttributes getApplicationAttributes(String appId, IApplication application)
	throws PMPTM1Exception
    {
	/**
	 * Each application gets its own loading lock, kept in a global hashMap
	 * that is always protected by its monitor (since it is just a simple map).
	 *
	 * Threads loading the attributes of the same application synchronize on
	 * that lock, so only one of them loads at a time. Each thread gets
	 * its own ApplicationAttributes object but the underlying attribute map is the same one.
	 */
	LoadingLock appLoadingLock = null;
	// Creating the lock under the map's monitor ensures that two threads asking about a new appId
	// both get the same LoadingLock.
	synchronized (appsAttributesAreLoading)
	{
	    appLoadingLock = appsAttributesAreLoading.get(appId);
	    if (appLoadingLock == null)
	    {
		appLoadingLock = new LoadingLock();
		appsAttributesAreLoading.put(appId, appLoadingLock);
	    }

	}

	ApplicationAttributes newAttributes = null;

	/*
	 * Fast track: if the attributes are already cached and another thread is
	 * currently loading them, share the cached map without waiting for the lock.
	 * appattrs is in a concurrent hashmap so it is safe to test its state first.
	 */
	ConcurrentHashMap<ApplicationAttribute, String> appattrs = getApplicationAttributesMap(appId);
	// When no map is cached yet this path is never taken, even if a load is running, so callers
	// for a new appId wait at the lock below.
	if (appattrs != null && appLoadingLock.isLoading())
	{
	    newAttributes = createNewAttributes(appId, application, appattrs);
	}

	// Otherwise load the attributes from the server under the application's lock
	else
	{
	    // Loads are serialized per appId only; different applications have different locks and can
	    // load in parallel.
	    synchronized (appLoadingLock)
	    {
		// startLoading and stopLoading are called only inside this block while holding the lock,
		// so a thread that gets here sees the flag false and reloads; the flag is true only while
		// another thread is inside, which is what the fast-path test observes.
		if (!appLoadingLock.isLoading())
		{
		    appLoadingLock.startLoading();
		    try
		    {
			// Re-read under the lock, because a thread that waited here may find a map published
			// by the thread that held the lock before it.
			appattrs = getApplicationAttributesMap(appId);
			// For a new app the map is filled before it is published, so readers of the cache
			// never get it half loaded.
			if (appattrs == null)
			{
			    appattrs = new ConcurrentHashMap<ApplicationAttribute, String>();
			    newAttributes = createNewAttributes(appId, application, appattrs);
			    newAttributes.getApplicationAttributes(application, appId, appattrs);
			    putApplicationAttributesMap(appId, appattrs);
			}
			else
			{
			    // An existing map is refilled in place rather than replaced, so wrappers already
			    // handed out see the refreshed values; keys the query does not return keep their
			    // old values.
			    newAttributes = createNewAttributes(appId, application, appattrs);
			    newAttributes.getApplicationAttributes(application, appId, appattrs);
			}
		    }
		    finally
		    {
			// Clearing the flag in finally means a failed load, such as the NO_PERMISSION case,
			// still resets it before the exception reaches the caller.
			appLoadingLock.stopLoading();
		    }
		}
	    }
	}
	return newAttributes;
    }

    /**
     * A missing value, or one that is not a plain integer string, makes parseLong throw; the
     * exception is swallowed and 0 is returned.
     */
    public long getLastSaved()
    {
	try
	{
	    perfLogger.logStart("setLastSaved");
	    ApplicationAttribute attr = ApplicationAttribute.LAST_SAVED;
	    try
	    {
		return Long.parseLong(getAttributeValue(attr));
	    }
	    catch (Exception e)
	    {
	    }
	    return 0;
	}
	finally
	{
	    perfLogger.logEnd("setLastSaved");
	}
    }

    public void setLastSaved(long lValue, IApplication application)
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("setLastSaved");
	    // Keeps LAST_SAVED from going backwards: with 1000 stored and lValue 900, the value 1001
	    // is saved, while an equal or larger lValue is saved unchanged. An unreadable stored value
	    // counts as 0.
	    long prev = getLastSaved();
	    if (lValue < prev)
	    {
		lValue = prev + 1;
	    }
	    ApplicationAttribute attr = ApplicationAttribute.LAST_SAVED;
	    String value = Long.toString(lValue);
	    putAttributeValue(application, attr, value);
	}
	finally
	{
	    perfLogger.logEnd("setLastSaved");
	}
    }

    /**
     * Only the exact string "Y" yields true; a missing value, "N" or any other text yields false.
     */
    public boolean isRunningMaintenance()
    {
	try
	{
	    perfLogger.logStart("isRunningMaintenance");
	    ApplicationAttribute attr = ApplicationAttribute.IS_RUNNING_MAINTENANCE;
	    try
	    {
		return "Y".equals(getAttributeValue(attr));
	    }
	    catch (Exception e)
	    {
	    }
	    return false;
	}
	finally
	{
	    perfLogger.logEnd("isRunningMaintenance");
	}
    }

    /**
     * Stores "Y" or "N", the form that isRunningMaintenance compares against.
     */
    public void setRunningMaintenance(boolean bValue,
	IApplication application)
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("setRunningMaintenance");
	    ApplicationAttribute attr = ApplicationAttribute.IS_RUNNING_MAINTENANCE;
	    putAttributeValue(application, attr, bValue ? "Y" : "N");
	}
	finally
	{
	    perfLogger.logEnd("setRunningMaintenance");
	}
    }

    /**
     * Same "Y" test as isRunningMaintenance, so a missing value means inactive.
     */
    public boolean isActive()
    {
	try
	{
	    perfLogger.logStart("isActive");
	    ApplicationAttribute attr = ApplicationAttribute.IS_ACTIVE;
	    try
	    {
		return "Y".equals(getAttributeValue(attr));
	    }
	    catch (Exception e)
	    {
	    }
	    return false;
	}
	finally
	{
	    perfLogger.logEnd("isActive");
	}
    }

    public void setIsActive(boolean bValue, IApplication application)
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("setIsActive");
	    ApplicationAttribute attr = ApplicationAttribute.IS_ACTIVE;
	    putAttributeValue(application, attr, bValue ? "Y" : "N");
	}
	finally
	{
	    perfLogger.logEnd("setIsActive");
	}
    }

    /**
     * Parsed as a double because the setter stores Double.toString, so 42 is saved as "42.0" and
     * read back as 42. There is no fallback: a missing value makes parseDouble throw
     * NullPointerException, and non-numeric text throws NumberFormatException, both reaching the
     * caller.
     */
    public long getAnnotationCount()
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("getAnnotationCount");
	    ApplicationAttribute attr = ApplicationAttribute.TOTAL_ANNOTATIONS;
	    Double value = Double.parseDouble(getAttributeValue(attr));
	    return value.longValue();
	}
	finally
	{
	    perfLogger.logEnd("getAnnotationCount");
	}
    }

    /**
     * Written in double form, so counts above 2^53 lose precision on the round trip.
     */
    public void setAnnotationCount(long lValue,
	IApplication application)
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("setAnnotationCount");
	    ApplicationAttribute attr = ApplicationAttribute.TOTAL_ANNOTATIONS;
	    putAttributeValue(application, attr, Double.toString(lValue));
	}
	finally
	{
	    perfLogger.logEnd("setAnnotationCount");
	}
    }

    /**
     * Uses the same double-string encoding and missing-value behaviour as getAnnotationCount.
     */
    public long getAttachmentCount()
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("getAttachmentCount");
	    ApplicationAttribute attr = ApplicationAttribute.TOTAL_ATTACHMENTS;
	    Double value = Double.parseDouble(getAttributeValue(attr));
	    return value.longValue();
	}
	finally
	{
	    perfLogger.logEnd("getAttachmentCount");
	}
    }

    public void setAttachmentCount(long lValue,
	IApplication application)
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("setAttachmentCount");
	    ApplicationAttribute attr = ApplicationAttribute.TOTAL_ATTACHMENTS;
	    putAttributeValue(application, attr, Double.toString(lValue));
	}
	finally
	{
	    perfLogger.logEnd("setAttachmentCount");
	}
    }

    /**
     * Uses the same encoding as the counts, applied to the total attachment size.
     */
    public long getAttachmentSize()
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("getAttachmentSize");
	    ApplicationAttribute attr = ApplicationAttribute.TOTAL_ATTACHMENT_SIZE;
	    Double value = Double.parseDouble(getAttributeValue(attr));
	    return value.longValue();
	}
	finally
	{
	    perfLogger.logEnd("getAttachmentSize");
	}
    }

    public void setAttachmentSize(long lValue,
	IApplication application)
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("setAttachmentSize");
	    ApplicationAttribute attr = ApplicationAttribute.TOTAL_ATTACHMENT_SIZE;
	    putAttributeValue(application, attr, Double.toString(lValue));
	}
	finally
	{
	    perfLogger.logEnd("setAttachmentSize");
	}
    }

    /**
     * Like the other plain string getters, returns the cached text as it is, or null when the
     * attribute was not among the loaded values; nothing is read from the server.
     */
    public String getApprovalShadowDimension()
    {
	try
	{
	    perfLogger.logStart("getApprovalShadowDimension");
	    ApplicationAttribute attr = ApplicationAttribute.APPROVAL_SHADOW_DIMENSION;
	    return getAttributeValue(attr);
	}
	finally
	{
	    perfLogger.logEnd("getApprovalShadowDimension");
	}
    }

    public String getApprovalDimension()
    {
	try
	{
	    perfLogger.logStart("getApprovalDimension");
	    ApplicationAttribute attr = ApplicationAttribute.APPROVAL_DIMENSION;
	    return getAttributeValue(attr);
	}
	finally
	{
	    perfLogger.logEnd("getApprovalDimension");
	}
    }

    public String getApprovalSubset()
    {
	try
	{
	    perfLogger.logStart("getApprovalSubset");
	    ApplicationAttribute attr = ApplicationAttribute.APPROVAL_SUBSET;
	    return getAttributeValue(attr);
	}
	finally
	{
	    perfLogger.logEnd("getApprovalSubset");
	}
    }

    public String getStoreID()
    {
	try
	{
	    perfLogger.logStart("getStoreID");
	    ApplicationAttribute attr = ApplicationAttribute.STORE_ID;
	    return getAttributeValue(attr);
	}
	finally
	{
	    perfLogger.logEnd("getStoreID");
	}
    }

    /**
     * The value is put into the shared map and sent to the server unchanged.
     */
    public void setStoreID(String value, IApplication application)
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("setStoreID");
	    ApplicationAttribute attr = ApplicationAttribute.STORE_ID;
	    putAttributeValue(application, attr, value);
	}
	finally
	{
	    perfLogger.logEnd("setStoreID");
	}
    }

    public String getSecuritySet()
    {
	try
	{
	    perfLogger.logStart("getSecuritySet");
	    ApplicationAttribute attr = ApplicationAttribute.SECURITY_SET;
	    return getAttributeValue(attr);
	}
	finally
	{
	    perfLogger.logEnd("getSecuritySet");
	}
    }

    public void setSecuritySet(String value,
	IApplication application)
	    throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("setSecuritySet");
	    ApplicationAttribute attr = ApplicationAttribute.SECURITY_SET;
	    putAttributeValue(application, attr, value);
	}
	finally
	{
	    perfLogger.logEnd("setSecuritySet");
	}
    }

    /**
     * Converts the stored string with ApplicationVersion.findByVersion; what a missing or unknown
     * string yields depends on that lookup.
     */
    public ApplicationVersion getVersion()
    {
	try
	{
	    perfLogger.logStart("getVersion");
	    ApplicationAttribute attr = ApplicationAttribute.VERSION;
	    return ApplicationVersion.findByVersion(getAttributeValue(attr));
	}
	finally
	{
	    perfLogger.logEnd("getVersion");
	}
    }

    /**
     * Stores the raw string, which getVersion converts only when it is read.
     */
    public void setVersion(String value, IApplication application)
	throws PMPTM1Exception
    {
	try
	{
	    perfLogger.logStart("setVersion");
	    ApplicationAttribute attr = ApplicationAttribute.VERSION;
	    putAttributeValue(application, attr, value);
	}
	finally
	{
	    perfLogger.logEnd("setVersion");
	}
    }

    public String getVersionDimension()
    {
	try
	{
	    perfLogger.logStart("getVersionDimension");
	    ApplicationAttribute attr = ApplicationAttribute.VERSION_DIMENSION;
	    return getAttributeValue(attr);
	}
	finally
	{
	    perfLogger.logEnd("getVersionDimension");
	}
    }

    /**
     * Returns the text as loaded; any parsing of the slice list is left to the caller.
     */
    public String getVersionSlicesRead()
    {
	try
	{
	    perfLogger.logStart("getVersionSliceRead");
	    ApplicationAttribute attr = ApplicationAttribute.VERSION_SLICES_READ;
	    return getAttributeValue(attr);
	}
	finally
	{
	    perfLogger.logEnd("getVersionSliceRead");
	}
    }

    public String getVersionSlicesWrite()
    {
	try
	{
	    perfLogger.logStart("getVersionSliceWrite");
	    ApplicationAttribute attr = ApplicationAttribute.VERSION_SLICES_WRITE;
	    return getAttributeValue(attr);
	}
	finally
	{
	    perfLogger.logEnd("getVersionSliceWrite");
	}
    }

    public String getVersionSlicesWriteOld()
    {
	try
	{
	    perfLogger.logStart("getVersionSliceWriteOld");
	    ApplicationAttribute attr = ApplicationAttribute.VERSION_SLICES_WRITE_OLD;
	    return getAttributeValue(attr);
	}
	finally
	{
	    perfLogger.logEnd("getVersionSliceWriteOld");
	}
    }

    public String getVersionSlicesReadOld()
    {
	try
	{
	    perfLogger.logStart("getVersionSliceWriteOld");
	    ApplicationAttribute attr = ApplicationAttribute.VERSION_SLICES_READ_OLD;
	    return getAttributeValue(attr);
	}
	finally
	{
	    perfLogger.logEnd("getVersionSliceReadOld");
	}
    }

    /**
     * Wraps the given map without copying it; the application argument is not used here.
     */
    protected static ApplicationAttributes createNewAttributes(String appId, IApplication application, ConcurrentHashMap<ApplicationAttribute, String> attrs)
	    throws PMPTM1Exception
    {
	return new ApplicationAttributes(appId, attrs);
    }

    /**
     * Replaces any map already cached for the appId.
     */
    protected static void putApplicationAttributesMap(String appId, ConcurrentHashMap<ApplicationAttribute, String> attrs)
    {
	applicationAttributes.put(appId, attrs);
    }

    protected static ConcurrentHashMap<ApplicationAttribute, String> getApplicationAttributesMap(String appId)
    {
	ConcurrentHashMap<ApplicationAttribute, String> attrs = applicationAttributes.get(appId);
	return attrs;
    }

    /**
     * Same lookup as getVersion, but it reads the map directly, logs the string at info level and
     * records no performance timing.
     */
    public ApplicationVersion getApplicationVersion()
	throws PMPTM1Exception
    {
	String versionStr = attributes.get(ApplicationAttribute.VERSION);
	logger.info("Version string: " + versionStr);
	return ApplicationVersion.findByVersion(versionStr);
    }

    /**
     * Keeps a reference to the caller's map, which is how wrappers come to share it.
     */
    protected ApplicationAttributes(String appId, ConcurrentHashMap<ApplicationAttribute, String> attributesParam)
    {
	applicationId = appId;
	attributes = attributesParam;
    }

    /**
     * Runs an MDX query that gets all the attribute values of a given application
     * and puts them into the given map.
     *
     * @param application the application we are populating custom attributes for
     * @param appId the id of the application we want to populate
     * @param attrMap the map the attribute values are put into
     */
    protected void getApplicationAttributes(IApplication application, String appId, ConcurrentHashMap<ApplicationAttribute, String> attrMap)
	    throws PMPTM1Exception
    {
	CCLCheck.nonNull(application);
	CCLCheck.nonNull(appId);

	perfLogger.logStart("getApplicationAttributes");
	try
	{
	    // The cube's attribute dimension has the same name, so the columns are all of the
	    // attributes and the single row is this application's member.
	    String cubeName = "}ElementAttributes_" + PlanningDimension.APPLICATIONS.getDimensionName();
	    String attrDimName = cubeName;
	    String columnSubsetStr = "[" + attrDimName + "].members";
	    // The row set holds one member, built from the applications dimension name and the appId.
	    String rowSubsetStr = "{" + IDHelper.makeBracketedName(new String[] { PlanningDimension.APPLICATIONS.getDimensionName(), appId }) + "}";
	    IDisposableQuery query = MDXQueryUtil.createMdxQuery(application, cubeName, columnSubsetStr, rowSubsetStr, "", false);
	    try
	    {
		IResultSetRead resultSetRead = query.compute(Range.ALL, Range.ALL);

		ITableRead tableRead = resultSetRead.getTable();
		ITuplesRead listRowMembers = resultSetRead.getRows().getTuples();
		// An empty row set is reported as NO_PERMISSION with the appId; at that point nothing has
		// been put into attrMap.
		if (listRowMembers.getTotalSize() == 0)
		{
		    throw new PMPTM1Exception("Unknown", "MDX", PlanningServiceExceptionCode.NO_PERMISSION.name(), appId);
		}

		ITuplesRead listColumnMembers = resultSetRead.getColumns().getTuples();
		// With a single row, the value of attribute column i is the cell at row 0, column i.
		for (int i = 0; i < listColumnMembers.getTotalSize(); i++)
		{
		    Tuple tuple = listColumnMembers.get(i);
		    MemberAttributes member = tuple.get(0).getAttributes();

		    String memberName = member.getDisplayInformation().getInvariantName();

		    // Each column's invariant name must map to an ApplicationAttribute; because the map is
		    // filled in place, values put before any failure stay in attrMap.
		    ApplicationAttribute applicationAttribute = ApplicationAttribute.findByName(memberName);
		    CCLCheck.nonNull(applicationAttribute);

		    Cell cell = tableRead.getCell(0, i);
		    CCLCheck.nonNull(cell);
		    // Kept as text whatever the cell type, which is why the numeric getters parse strings.
		    String value = cell.getValue().getTextValue();
		    logger.debug(appId + " | " + applicationAttribute.getAttrName() + " | " + value);
		    attrMap.put(applicationAttribute, value);

		}

	    }
	    finally
	    {
		// Runs even when the permission check or an attribute lookup throws.
		query.dispose();
	    }

	}

	finally
	{
	    perfLogger.logEnd("getApplicationAttributes");
	}
    }

    private String getAttributeValue(ApplicationAttribute attr)
    {
	return attributes.get(attr);
    }

    /**
     * The map is updated before the server call, so if saveToServer throws, the cache already
     * holds the new value.
     */
    private void putAttributeValue(IApplication application, ApplicationAttribute attr, String value)
	throws PMPTM1Exception
    {
	attributes.put(attr, value);
	saveToServer(application, attr, value);
    }

    /**
     * Each attribute write is one process run on the server; the arguments are the application id,
     * the attribute's name, the value and a fixed "Y".
     */
    private void saveToServer(IApplication application, ApplicationAttribute attr, String value)
	throws PMPTM1Exception
    {
	PmtaProcessUtil.executeTiProcess(application,
	    PlanningProcess.MODIFY_APPLICATION_ATTRIBUTE.getProcessName(),
	    new String[]
	    {
		applicationId,
		attr.getAttrName(),
		value,
		"Y"
	    });
    }

    /**
     * Drops only the cached map. The app's LoadingLock stays, and wrappers already handed out keep
     * the old map, so the next getApplicationAttributes call for this appId loads a fresh map from
     * the server.
     */
    public static void applicationRemoved(String appId)
    {
	applicationAttributes.remove(appId);
    }

    /**
     * Serves both as the monitor that serializes loads for one appId and as a marker that a load
     * is running; getApplicationAttributes reads the flag outside the monitor in its fast path.
     */
    private static class LoadingLock
    {
	private boolean loading = false;

	public boolean isLoading()
	{
	    return loading;
	}

	public void startLoading()
	{
	    this.loading = true;
	}

	public void stopLoading()
	{
	    this.loading = false;
	}
    }
}
