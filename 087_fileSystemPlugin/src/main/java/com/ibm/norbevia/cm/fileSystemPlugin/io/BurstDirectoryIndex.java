/*
 * Reads the recipient identities stored in a version folder's burst index file and filters them
 * for a calling identity. An administrator, as judged by the access control helper, gets every
 * indexed recipient. So does the version owner, whose CAMID is taken from the "owner" entry of the
 * folder's first version descriptor file. Any other identity gets only the indexed recipients that
 * also appear among its own identities. The file is read through the inherited read(), which
 * returns a set, so duplicate lines collapse to one recipient.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.AccessControlHelper;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents a burst index consisting of BurstDirectory identities. Search for 
 * recipients is done using the calling identity. If the calling identity is a SystemAdministrator 
 * or a Version Owner, no recipient filtering occurs. Otherwise only those identities who are authorized
 * to have access to the version folder containing output are returned.
 * 
 *
 */
public class BurstDirectoryIndex extends BurstIndex
{
  private static Log log = LogFactory.getLog(BurstDirectoryIndex.class);
  /**
   * Static and constant, so the value is already set when the superclass constructor calls
   * getFilename() to build the index path.
   */
  private static final String BURST_DIRECTORY_INDEX_FILENAME = "burstIndex.txt";

  private final AccessControlHelper acmHelper;
  
  BurstDirectoryIndex(File versionDirectory, AccessControlHelper acmHelper) throws RepositoryException
  {
    super(versionDirectory);
    this.acmHelper = acmHelper;
  }

  @Override
  protected Log getLog()
  {
    return log;
  }

  @Override
  public Collection<String> getRecipients(Identity identity) throws RepositoryException
  {
    Collection<String> recipients = new ArrayList<String>();
    // A null identity gets an empty list, and the index file is never opened.
    if (identity == null)
      return recipients;
    // The file is read before any access check, so an unreadable index fails with a
    // RepositoryException even for administrators.
    Set<String> indexedRecipients = read();
    // The administrator check runs first, so the owner check, which reads descriptor files from
    // disk, only runs for non-administrators.
    if (isIdentitySysAdmin(identity) || isIdentityVersionOwner(identity))
    {
      recipients = indexedRecipients;
    }
    else
    {
      String[] indentitiesArray = identity.getIdentities();
      List<String> identities = Arrays.asList(indentitiesArray);
      // Keeps only the values present in both collections, e.g. index {a, b, c} and identities [b,
      // d] give [b].
      recipients = CollectionUtils.intersection(indexedRecipients, identities);
    }
    return recipients;
  }

  @Override
  protected String getFilename()
  {
    return BURST_DIRECTORY_INDEX_FILENAME;
  }
  
  /**
   * Only the first descriptor file in the version folder is consulted; a missing or empty owner
   * value means not the owner.
   */
  private boolean isIdentityVersionOwner(Identity identity) throws RepositoryException
  {
    boolean isOwner = false;
    VersionDescriptorInput versionDescriptorInput = new VersionDescriptorInput();
    File[] descriptorFiles = versionDescriptorInput.readInFiles(getVersionIDDirectory());
    if (descriptorFiles.length > 0)
    {
      Map<String, String> versionMetadata = versionDescriptorInput.readMetadataFromFile( descriptorFiles[0]);
      String ownerCAMID = versionMetadata.get("owner");
      if (ownerCAMID != null && ownerCAMID.length() > 0)
      {
        isOwner = identity.contains(ownerCAMID);
      }
    }
    return isOwner;
  }
  
  private boolean isIdentitySysAdmin(Identity identity)
  {
    return acmHelper.isAdministrator(identity);
  }
}
