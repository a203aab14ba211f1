/*
 * Checks output identifiers against one fixed pattern for this CMIS repository connection. Both
 * constructors pass their arguments straight to CMISRepositoryConnection.
 */
package com.ibm.norbevia.cm.ecm.filenet;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryConnectionConfiguration;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.query.QueryHandlerFactory;
import com.ibm.norbevia.cm.ecm.connection.CMISRepositoryConnection;
import com.ibm.norbevia.cm.ecm.meta.DataDescriptorProcessor;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileNetRepositoryConnection extends CMISRepositoryConnection {

  /**
   * Matches the whole string: "id" in either case, then d or f in either case, an underscore, and
   * five hyphen-separated groups of 8, 4, 4, 4 and 12 uppercase letters or digits. Lowercase
   * letters inside the groups do not match.
   */
  private static final Pattern FILENET_ID_PATTERN = Pattern.compile("^[iI][dD][dDfF][_][A-Z0-9]{8}-[A-Z0-9]{4}-[A-Z0-9]{4}-[A-Z0-9]{4}-[A-Z0-9]{12}$");

  public FileNetRepositoryConnection(String archiveBaseUri, CMISConnection connection, IRepositoryConnectionConfiguration connectionConfiguration, Properties properties) {
    super(archiveBaseUri, connection, connectionConfiguration, properties);
  }

  FileNetRepositoryConnection(String archiveBaseUri, CMISConnection connection, QueryHandlerFactory queryHandlerFactory, DataDescriptorProcessor dataDescriptorProcessor, Properties properties) {
    super(archiveBaseUri, connection, queryHandlerFactory, dataDescriptorProcessor, properties);
  }

  @Override
  public boolean validate(String outputID) {
    // Pattern.matcher throws NullPointerException when outputID is null.
    Matcher idMatcher = FILENET_ID_PATTERN.matcher(outputID);

    return idMatcher.matches();
  }
}
