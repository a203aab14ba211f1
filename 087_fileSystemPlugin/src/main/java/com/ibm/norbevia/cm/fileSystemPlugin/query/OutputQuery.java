/*
 * Finds the stored outputs of one report version on disk and turns each matching metadata file
 * into a data descriptor carrying its output ID. Descriptor files come either from per-recipient
 * burst directories, when a burst index exists for the version folder, or from the version folder
 * itself, filtered by locale. Locale, format, identity, sorting, maxCount and skipItems all come
 * from the query parameters, and the QueryResultList built from maxCount and skipItems decides
 * which matches are kept and when reading stops.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.io.BurstIndex;
import com.ibm.norbevia.cm.fileSystemPlugin.io.BurstIndexFactory;
import com.ibm.norbevia.cm.fileSystemPlugin.io.DataDescriptorInput;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FilePathBuilder;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Common base class for queries that return output objects
 */
public abstract class OutputQuery extends QueryObject {
  /**
   * factory for object that provides information about burst IDs available
   * for a given version ID
   */
  private final BurstIndexFactory burstIndexFactory;

  /**
   * @see QueryObject
   * @param fileSystemArchive file system archive
   * @param tenantID tenant ID
   * @param burstIndexFactory factory to provide burst index of a version ID
   */
  OutputQuery(FileSystemArchive fileSystemArchive, TenantID tenantID,
              BurstIndexFactory burstIndexFactory) {
    super(fileSystemArchive, tenantID);
    this.burstIndexFactory = burstIndexFactory;
  }

  /**
   * Get descriptor handles of metadata files in the output directory,
   * matching the locale filter provided.
   * @param versionIDDirectory directory corresponding to a version ID
   * @param localeList list of locales passed in query
   * @param identity identity used for the query
   * @return an array of metadata handles
   * @throws RepositoryException on error
   */
  private OutputDescriptorHandle[] getDescriptorHandles(
          File versionIDDirectory, List<String> localeList, Identity identity)
          throws RepositoryException {
    Collection<String> recipients = null;
    BurstIndex index =
            burstIndexFactory.getBurstIndex(versionIDDirectory);

    // When a burst index exists, only the recipients it returns for the identity are read and
    // files directly in the version folder are not listed; identity is null when no identity
    // parameter was given.
    if ((index != null) && index.exists()) {
      recipients = index.getRecipients(identity);
      return getDescriptorHandlesForBurst(recipients, versionIDDirectory,
              localeList);
    }

    File[] descriptorFiles = versionIDDirectory.listFiles(new MetadataFileFilter(
            localeList));
    return OutputDescriptorHandle.createHandles(descriptorFiles);
  }

  /**
   * Return report outputs for given VersionIDdirectory
   *
   * @param versionID versionID
   * @param outputLocation output location
   * @param queryParameters query parameters
   *
   * @return an QueryResultList of data descriptors
   * @throws RepositoryException on error
   */
  protected QueryResultList getOutputsForGivenReportVersion(
          VersionID versionID, String outputLocation,
          IQueryParameters queryParameters)
      throws RepositoryException {
    File versionIDfolder= new File(outputLocation);
    // The result list is created before the folder check, so a missing maxCount or skipItems
    // throws IllegalStateException even for a version with no outputs.
    QueryResultList dataDescriptorArray = createResultList(queryParameters);

    if (!versionIDfolder.exists()) {
      return dataDescriptorArray;
    }
    // A missing or non-List localeList or formatList becomes an empty list; an empty format list
    // lets every format through.
    List<String> localeList = getParameterStringListValue(
        queryParameters.getParameter("localeList"));

    List<String> formatList =  getParameterStringListValue(
        queryParameters.getParameter("formatList"));

    IQueryParameter identityParameter =
        queryParameters.getParameter("identity");
    Identity identity = null;
    if (identityParameter != null) {
        identity = (Identity) identityParameter.getValue();
    }
    OutputDescriptorHandle[] descriptorHandles = getDescriptorHandles(
            versionIDfolder, localeList, identity);

    if (descriptorHandles.length > 0 ) {
      DataDescriptorInput dataDescriptorInputHandler =
              new DataDescriptorInput();
      boolean keepProcessing = true;
      // The loop stops as soon as an add reports that maxCount is reached. With maxCount 2 and
      // skipItems 1, the first matching output is skipped, the second added, and adding the third
      // returns false and ends the loop; outputs that fail the format filter count toward neither.
      for (int idx = 0;
           (idx < descriptorHandles.length) && keepProcessing;
           idx++) {
        Map<String, String> metadata =
                dataDescriptorInputHandler.readMetadataFromFile(
                        descriptorHandles[idx].getDescriptorFile());

        String outputFormat = metadata.get("format");
        if (matchesFormatFilter(outputFormat, formatList)) {
          // The recipient must be in the metadata before the OutputID is built, because the
          // metadata constructor reads it to decide whether the ID gets a burst segment.
          if (descriptorHandles[idx].hasRecipient()) {
            metadata.put("burstRecipient",
                    descriptorHandles[idx].getRecipient());
          }
          OutputID outputID =
                  new OutputID(versionID.getTimeStamp().toString(), metadata);

          String outputIDstr = outputID.toString();
          // The descriptor keeps every metadata entry read from the file plus the recipient and
          // this ID string.
          metadata.put("repositoryObjectId", outputIDstr);
          keepProcessing =
                  addToDataDescriptorArray(dataDescriptorArray, metadata);
        }
      }
    }
    return dataDescriptorArray;
  }

  private OutputDescriptorHandle[] getDescriptorHandlesForBurst(
          Collection<String> burstRecipients, File versionIDDirectory,
          List<String> localeList) throws RepositoryException {
    List<OutputDescriptorHandle> descriptorHandles = new ArrayList<>();

    // Handles are collected recipient by recipient in the collection's iteration order, each
    // tagged with its recipient so the output ID can carry it.
    for (String burstRecipient: burstRecipients) {
      String path = FilePathBuilder.getBurstDirectoryPath(
              versionIDDirectory.getAbsolutePath(), burstRecipient);
      File dir = new File(path);
      File[] files = dir.listFiles(new MetadataFileFilter(localeList));
      OutputDescriptorHandle[] handlers =
              OutputDescriptorHandle.createHandles(files, burstRecipient);
      descriptorHandles.addAll(Arrays.asList(handlers));
    }
    return descriptorHandles.toArray(
            new OutputDescriptorHandle[descriptorHandles.size()]);
  }

  private boolean matchesFormatFilter(String outputFormat,
                                      List<String> formatList) {
    boolean isRequestedFormat = true;
    // A null or empty format list matches everything; otherwise the format must be in the list,
    // compared with equals.
    if (formatList != null && formatList.size() > 0) {
      isRequestedFormat = formatList.contains(outputFormat);
    }
    return isRequestedFormat;
  }

  private QueryResultList createResultList(IQueryParameters queryParameters) {
        int maxCount = getMandatoryIntegerQueryParameterValue(queryParameters, "maxCount");
        int skipItems = getMandatoryIntegerQueryParameterValue(queryParameters, "skipItems");
        return new QueryResultList(maxCount, skipItems);
  }

  protected boolean getSortingOrder(final IQueryParameters parameters) {

    IQueryParameter sortingParameter = parameters.getParameter("sortingOrder");
    if (sortingParameter != null) {
      final String sortOrder = getParameterStringValue(sortingParameter);
      // Only the exact, case-sensitive value DESC returns false; any other value or a missing
      // parameter returns true.
      if (sortOrder.equals("DESC")) {
        return false;
      }
    }
    return true;
  }

  private String getParameterStringValue(IQueryParameter queryParameter) {
    if (queryParameter != null) {
      // The value's toString is returned, so non-String values are accepted.
      return queryParameter.getValue().toString();
    }
    return null;
  }

  private List<String> getParameterStringListValue(IQueryParameter queryParameter) {
    if (queryParameter != null && List.class.isInstance(queryParameter.getValue())) {
      return (List<String>) queryParameter.getValue();
    }
    return Collections.emptyList();

  }

}
