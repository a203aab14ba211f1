package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.io.File;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents a burst index consisting of BurstEMail identities. Currently, recipient
 * filtering is not performed by this class, that is, search for recipients using the calling 
 * identity will return all persisted recipient values.
 * 
 *
 */
public class BurstEMailIndex extends BurstIndex
{
  private static Log log = LogFactory.getLog(BurstEMailIndex.class);
  private static final String BURST_EMAIL_INDEX_FILENAME = "burstEMailIndex.txt";

  /**
   * Index stored in its own file name so it can sit beside a directory index in the same version
   * folder.
   */
  protected BurstEMailIndex(File versionDirectory) throws RepositoryException
  {
    super(versionDirectory);
  }

  @Override
  protected Log getLog()
  {
    return log;
  }

  @Override
  public Collection<String> getRecipients(Identity identity) throws RepositoryException
  {
    // Filtering for search by email is not currently supported.
    return read();
  }

  @Override
  protected String getFilename()
  {
    return BURST_EMAIL_INDEX_FILENAME;
  }
}
