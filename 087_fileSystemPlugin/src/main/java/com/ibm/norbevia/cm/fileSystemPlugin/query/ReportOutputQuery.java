/*
 * Answers a report-output query: lists a report's versions newest first, then lists each version's
 * outputs and adds them to a QueryResultList built from the caller's maxCount and skipItems.
 * Versions come from ReportVersionsQuery one page of maxCount at a time, and outputs from
 * VersionOutputQuery. Both queries receive the same parameters object, which this class rewrites
 * with the needed keys before each call. Collection ends when a page of versions is empty or when
 * the result list refuses an output.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.IQueryParametersFactory;
import com.norbevia.cm.repositoryPluginFramework.QueryParameter;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportOutputQuery implements FileSystemQuery {
    private static Log log = LogFactory.getLog(ReportOutputQuery.class);
    private final ReportVersionsQuery versionQuery;
    private final VersionOutputQuery outputQuery;
    private final IQueryParameters parameters;

    /**
     * Used both as the first page's version offset and as the offset for reading every output of a
     * version.
     */
    private static final Integer NO_SKIP = 0;

    // earliest time point we need to consider
    private static final Calendar EPOCH = Calendar.getInstance();

    // latest time point we need to consider
    private final Calendar now = Calendar.getInstance();

 

    

      public ReportOutputQuery(FileSystemArchive archive,TenantID t) {
        this(new ReportVersionsQuery(archive,t), new VersionOutputQuery(archive,t), IQueryParametersFactory.get());
    }

    ReportOutputQuery(ReportVersionsQuery versionQuery, VersionOutputQuery outputQuery, IQueryParameters parameters) {
        this.versionQuery = versionQuery;
        this.outputQuery = outputQuery;
        this.parameters = parameters;
        // EPOCH is static and shared by all instances; each construction sets it to time zero.
        EPOCH.setTimeInMillis(0);
        // Captured once per instance, so versions dated after this object is built fall outside
        // the range it asks for.
        now.setTimeInMillis(System.currentTimeMillis());
    }

    @Override
    public List<IDataDescriptor> executeQuery(IQueryParameters queryParameters) throws RepositoryException {
        IQueryParameter reportIDParam = queryParameters.getParameter("reportStoreID");
        IQueryParameter maxCountParam = queryParameters.getParameter("maxCount");
        IQueryParameter skipItemsParam = queryParameters.getParameter("skipItems");
        // The three required parameters are checked here before their values are cast and unboxed
        // below.
        validateParameters(reportIDParam, maxCountParam, skipItemsParam);

        IQueryParameter localeListParam = queryParameters.getParameter("localeList");
        int maxCount = (Integer) maxCountParam.getValue();
        int skipItems = (Integer) skipItemsParam.getValue();
        // The caller's skip and limit are applied to the combined outputs, not to the versions.
        QueryResultList reportOutputs = new QueryResultList(maxCount, skipItems);

        // get versions of designated report
        List<IDataDescriptor> versions = getVersionsForReport(reportIDParam.getValue(), maxCount, NO_SKIP);

        // Page n asks for versions starting at n * maxCount; with maxCount 10, page 1 skips 10 and
        // reads versions 10 to 19.
        int page = 0;// how many times invoked in getting versions
        boolean keepCollecting = true;
        while (keepCollecting) {
            // Returns false when the page is empty or the result list is full, which ends the
            // paging.
            keepCollecting = collectOutputsForVersions(versions, reportOutputs, localeListParam);
            if (keepCollecting) {
                page++;
                versions = getVersionsForReport(reportIDParam.getValue(), maxCount, page * maxCount);
            }
        }
        return reportOutputs;
    }

    private List<IDataDescriptor> getVersionsForReport(Object reportID, int maxCount, int skipItems) throws RepositoryException {
        // All keys are written again each time because collectOutputsForVersion replaces maxCount,
        // skipItems and adds more keys in the same shared object.
        parameters.put(new QueryParameter("reportStoreID", reportID));
        parameters.put(new QueryParameter("maxCount", maxCount));
        parameters.put(new QueryParameter("skipItems", skipItems));
        // to renew the query range
        parameters.put(new QueryParameter("afterCreationTime", EPOCH));
        parameters.put(new QueryParameter("beforeCreationTime", now));
        // to keep newest version first
        parameters.put(new QueryParameter("sortingOrder", "DESC"));

        List<IDataDescriptor> versions = versionQuery.executeQuery(parameters);
        return versions;
    }

    private boolean collectOutputsForVersions(List<IDataDescriptor> versions, QueryResultList reportOutputs,
        IQueryParameter localeList) throws RepositoryException {
        // stop as soon as a page of versions comes back empty
        boolean keepCollecting = versions.size() > 0;

        for (Iterator<IDataDescriptor> versionIterator = versions.iterator(); versionIterator.hasNext() && keepCollecting;) {
            IDataDescriptor versionDescriptor = versionIterator.next();
            // repositoryObjectId holds the version ID string that ReportVersionsQuery builds,
            // which VersionOutputQuery parses back.
            String versionID = versionDescriptor.getProperty("repositoryObjectId")
                .getStringValue();
            // A false result means the result list is full, which also stops the outer paging
            // loop.
            keepCollecting = collectOutputsForVersion(versionID, reportOutputs, localeList);
        }
        return keepCollecting;
    }

    /**
     * Writes versionObjectID into the same shared parameters object, which also still holds the
     * versions-query keys; maxCount and skipItems are replaced so that every output of the version
     * is read, since the result list applies them to the report's outputs.
     */
    private boolean collectOutputsForVersion(String versionID, QueryResultList reportOutputs, IQueryParameter localeList) 
            throws RepositoryException {
        boolean keepCollecting = true;
        parameters.put(new QueryParameter("versionObjectID", versionID));
        parameters.put(new QueryParameter("maxCount", Integer.MAX_VALUE));
        parameters.put(new QueryParameter("skipItems", NO_SKIP));
        // Without a locale list, a null value replaces any list from an earlier call in the shared
        // parameters object, so no locale filter applies.
        if (localeList != null) {
            parameters.put(new QueryParameter(localeList.getName(), localeList.getValue()));
        } else {
            parameters.put(new QueryParameter("localeList", null));
        }

        List<IDataDescriptor> outputs = outputQuery.executeQuery(parameters);
        for (Iterator<IDataDescriptor> outputsIterator = outputs.iterator(); outputsIterator.hasNext() && keepCollecting;) {
            IDataDescriptor outputDescriptor = outputsIterator.next();
            // A false return from add ends the loop and is passed up to stop all further version
            // pages.
            keepCollecting = reportOutputs.add(outputDescriptor);
        }
        return keepCollecting;
    }

    private void validateParameters(IQueryParameter reportIDParam, IQueryParameter maxCountParam, IQueryParameter skipItemsParam) 
            throws RepositoryException {
        QueryParameterValidator.validateNonEmptyString(log, "reportID", reportIDParam);
        // A maxCount of at least 1 also makes each page offset advance past the previous one.
        QueryParameterValidator.validateIntRange(log, "maxCount", maxCountParam, 1, Integer.MAX_VALUE);
        QueryParameterValidator.validateIntRange(log, "skipItems", skipItemsParam, 0, Integer.MAX_VALUE);
    }
}
