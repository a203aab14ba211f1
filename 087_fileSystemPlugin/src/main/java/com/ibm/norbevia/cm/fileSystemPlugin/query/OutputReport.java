/*
 * Answers a query for one output ID by parsing it and returning a single descriptor that carries
 * only the output's report store ID.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.FileSystemDataDescriptor;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;

import java.util.ArrayList;
import java.util.List;

public class OutputReport implements FileSystemQuery {

  public OutputReport(FileSystemArchive fileSystemArchive,
                      TenantID tenantID) {
    // constructor signature is required for reflective creation;
    // the arguments are not used in this class
  }

  @Override
  public List<IDataDescriptor> executeQuery(
          IQueryParameters parameters)
      throws RepositoryException {

    String outputObjectID = (String)
        parameters.getParameter("outputObjectID").getValue();
    // Parsing goes through OutputID.valueOf, so a malformed ID surfaces as a RepositoryException
    // with a repository error.
    OutputID id = OutputID.valueOf(outputObjectID);
    FileSystemDataDescriptor dataDescriptor = new FileSystemDataDescriptor();
    dataDescriptor.addProperty(
        new DataDescriptorProperty("reportStoreID", id.getReportStoreID()));

    // The list is sized for one element and holds exactly this descriptor; it is created fresh, so
    // the caller can sort it in place.
    ArrayList<IDataDescriptor> descriptorList =
        new ArrayList<IDataDescriptor> (1);
    descriptorList.add(dataDescriptor);

    return descriptorList;
  }
}
