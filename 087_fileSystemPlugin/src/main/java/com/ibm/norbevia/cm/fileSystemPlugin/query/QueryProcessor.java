/*
 * Dispatches a named query to its query class and returns the sorted results. Each call looks the
 * name up in a static registry, resolves the tenant from the connectionTenantID parameter, builds
 * a new query instance by reflection, runs it with the same parameters and then sorts its result
 * list in place.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepositoryErrors;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantIDProvider;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryProcessor {
  private FileSystemArchive archive;
  /**
   * Each registered class needs a public constructor taking a FileSystemArchive and a TenantID,
   * because processQuery creates instances through exactly that signature.
   */
  protected static final Map<String, Class<? extends FileSystemQuery>> QUERIES =
          new HashMap<String, Class<? extends FileSystemQuery>>();
  static {
    QUERIES.put("getOutputContent", OutputContentQuery.class);
    QUERIES.put("getOutputFileContent", OutputFileContentQuery.class);
    QUERIES.put("getOutputReport", OutputReport.class);
    QUERIES.put("getOutputFileReport", OutputFileReportQuery.class);
    QUERIES.put("getVersionOutputs", VersionOutputQuery.class);
    QUERIES.put("getReportVersionsBetweenTime", ReportVersionsQuery.class);
    QUERIES.put("getReportOutputs", ReportOutputQuery.class);
  }


  public QueryProcessor(FileSystemArchive fileSystemArchive) {
    archive = fileSystemArchive;
  }

  public List<IDataDescriptor> processQuery(String queryName,
                                            IQueryParameters parameters)
      throws RepositoryException {

    Class<? extends FileSystemQuery> queryObject = QUERIES.get(queryName);
    if (queryObject == null) {
      Message msg = new Message(
          FileSystemRepositoryErrors.FRP_OPF.unrecognizedQueryName);
      msg.param("name", queryName);
      throw new RepositoryException(msg);
    }

    FileSystemQuery queryObjectInstance = null;
    IQueryParameter param_tenantID =
            parameters.getParameter("connectionTenantID");
    // Without connectionTenantID the tenant is null and the query is still created.
    TenantID tenantID = (param_tenantID != null)
             ? new TenantIDProvider().get((String) param_tenantID.getValue())
                    : null;

    try {
      Constructor<? extends FileSystemQuery> constructor =
                     queryObject.getConstructor(FileSystemArchive.class,
                     TenantID.class);
      queryObjectInstance = constructor.newInstance(archive, tenantID);
    } catch (Exception e) {
      throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
    }

    List<IDataDescriptor> queryResults =
            queryObjectInstance.executeQuery(parameters);
    // Sorting happens after the query has returned, so for queries that page with maxCount and
    // skipItems it orders only the returned page; the list must allow in-place changes.
    sortResults(parameters, queryResults);
    return queryResults;
  }

  private void sortResults(IQueryParameters parameters,
                           List<IDataDescriptor> queryResults) {
    QueryResultsSorter sorter = new QueryResultsSorter();
    sorter.sort(queryResults, parameters);
  }
}
