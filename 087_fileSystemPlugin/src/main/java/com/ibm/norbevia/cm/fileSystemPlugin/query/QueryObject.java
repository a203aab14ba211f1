/*
 * Holds the archive, its repository and the tenant that query classes share, and gives them
 * helpers to read parameters and turn metadata maps into data descriptors. Subclasses read values
 * with the typed helpers and pass each metadata map to addToDataDescriptorArray, whose return
 * value comes from the target list's add.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepository;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.FileSystemDataDescriptor;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class for query classes
 */

public abstract class QueryObject implements FileSystemQuery {
  private final FileSystemArchive archive;
  private final FileSystemRepository repository;
  private TenantID tenantID;

  public QueryObject(FileSystemArchive fileSystemArchive,
                     TenantID tenantID) {
    this.archive = fileSystemArchive;
    // The repository is taken from the archive here, so this constructor needs a non-null archive.
    this.repository = archive.getRepository();
    this.tenantID = tenantID;
  }

  /**
   * Leaves archive, repository and tenant ID null.
   */
  public QueryObject() {
    this.archive = null;
    this.repository = null;
  }

  /**
   * The value is cast to String, so a parameter holding another type throws ClassCastException.
   */
  protected String getParameter(IQueryParameters parameters, String parameterName) {
    return (String) parameters.getParameter(parameterName).getValue();
  }

  protected boolean addToDataDescriptorArray(List<IDataDescriptor> dataDescriptorArray,
                                          Map<String, String> metadata) {

    FileSystemDataDescriptor dataDescriptor =
            new FileSystemDataDescriptor(convertHashmapToDataDescriptorArray(metadata));

    // The result is the list's own add result; with a QueryResultList, false means maxCount has
    // been reached and callers stop adding.
    return dataDescriptorArray.add(dataDescriptor);
  }

  /**
   * Convert hash map to data descriptor array
   *
   * @param metadataMap
   *            metadata
   * @return array of data descriptor properties
   */
  protected DataDescriptorProperty[] convertHashmapToDataDescriptorArray(
          Map<String, String> metadataMap) {
    DataDescriptorProperty[] dataArray =
            new DataDescriptorProperty[metadataMap.size()];
    Set<Map.Entry<String, String>> set = metadataMap.entrySet();
    Iterator<Map.Entry<String, String>> iterator = set.iterator();
    Map.Entry<String, String> currentEntry;

    // Entries are read in the map's iteration order, one per array slot; an empty map gives an
    // empty array.
    for (int i = 0; i < metadataMap.size(); ++i) {
      currentEntry = iterator.next();
      dataArray[i] = new DataDescriptorProperty(currentEntry.getKey(), currentEntry.getValue());
    }

    return dataArray;
  }

  protected String getReportStoreID(IQueryParameters parameters) {
    return (String) parameters.getParameter("reportStoreID").getValue();
  }

  protected int getMandatoryIntegerQueryParameterValue(IQueryParameters
                                                               queryParameters,
                                                       String parameterName) {
    IQueryParameter parameter = queryParameters.getParameter(parameterName);
    if (parameter == null) {
      throw new IllegalStateException("missing query parameter " +
          parameterName);
    }
    Object parameterValue = parameter.getValue();
    // Only Integer values pass; a Long or a numeric String for the same parameter throws
    // IllegalStateException, as does a missing parameter.
    if (!(parameterValue instanceof Integer)) {
      throw new IllegalStateException("expected an Integer value" +
          " for query parameter " + parameterName);
    }
    return (Integer) parameterValue;
  }

  public TenantID getTenantID() {
    return tenantID;
  }

  FileSystemArchive getArchive() {
    return archive;
  }

  FileSystemRepository getRepository() {
    return repository;
  }
}
