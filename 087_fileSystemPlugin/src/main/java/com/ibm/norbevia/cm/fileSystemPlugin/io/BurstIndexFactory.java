package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.AccessControlHelper;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;

import java.io.File;
import java.util.Map;

import org.apache.commons.collections.map.ReferenceMap;

/**
 * Clients should use a BurstIndexFactory to access BurstIndex instances to perform
 * reads and appends of indexes within a version folder. Since a singleton instance
 * of this class is vended to clients, simple internal cacheing of instances is 
 * supported for efficiency.
 * 
 */
public class BurstIndexFactory
{
  private static BurstIndexFactory burstIndexfactory;
  /**
   * Entries may be dropped by the garbage collector, so a cached instance is a convenience and
   * never guaranteed to be present.
   */
  private final Map<String, BurstIndex> mapIndices = new ReferenceMap();
  private final AccessControlHelper acmHelper;
  
  public BurstIndexFactory(AccessControlHelper helper)
  {
    acmHelper = helper;
  }
  
  /**
   * Retrieves the singleton instance of the BurstIndexFactory.
   * 
   * @return  The singleton instance.
   * 
   */
  public static synchronized BurstIndexFactory getInstance()
  {
    if (burstIndexfactory == null)
      burstIndexfactory = new BurstIndexFactory(AccessControlHelper.getInstance());

    return burstIndexfactory;
  }

  /**
   * Retrieves a BurstIndex for version output. If the version output has recipient 
   * identities, then a BurstDirectoryIndex is returned. If it has recipient email
   * identities, then a BurstEMailIndex is returned. If it is neither, the returned
   * index is null.
   * 
   * @param versionFilePath The file name for the version output.
   * @param descriptorProps Properties parsed from the output metadata.
   * 
   * @return  A BurstDirectoryIndex, a BurstEMailIndex or null.
   * 
   * @throws RepositoryException
   * 
   */
  public BurstIndex getBurstIndex(String versionFilePath, DescriptorProperties descriptorProps) throws RepositoryException
  {
    BurstIndex index = null;
    // Recipient identities take precedence: when both kinds are present only a directory index is
    // returned.
    if (descriptorProps.hasRecipients())
    {
      index = getBurstDirectoryIndex(versionFilePath);
    }
    else if (descriptorProps.hasRecipientsEMail())
    {
      index = getBurstEMailIndex(versionFilePath);
    }
    return index;
  }

  /**
   * Retrieves a BurstIndex for a version folder. If an index exists in the version
   * folder, an index instance appropriate for the type of index is returned. Else 
   * null is returned.
   * 
   * @param versionIDDirectory The version folder.
   * 
   * @return  A BurstIndex or null.
   * 
   * @throws RepositoryException
   * 
   */
  public BurstIndex getBurstIndex(File versionIDDirectory) throws RepositoryException
  {
    // The directory index is checked first, so a folder holding both files yields the directory
    // index.
    BurstIndex index = getBurstDirectoryIndex(versionIDDirectory);
    if (index.exists())
      return index;
    
    index = getBurstEMailIndex(versionIDDirectory);
    if (index.exists())
      return index;
    
    return null;
  }
  
  /**
   * Retrieves a BurstDirectoryIndex for a version folder.
   * 
   * @param versionFilePath  The version folder name.
   * 
   * @return  A BurstDirectoryIndex.
   * 
   * @throws RepositoryException
   * 
   */
  protected BurstIndex getBurstDirectoryIndex(String versionFilePath) throws RepositoryException
  {
    return getIndex(new File(versionFilePath), true);
  }

  /**
   * Retrieves a BurstDirectoryIndex for a version folder.
   * 
   * @param versionDirectory  The version folder file.
   * 
   * @return  A BurstDirectoryIndex.
   * 
   * @throws RepositoryException
   * 
   */
  protected BurstIndex getBurstDirectoryIndex(File versionDirectory) throws RepositoryException
  {
    return getIndex(versionDirectory, true);
  }

  /**
   * Retrieves a BurstEMailIndex for a version folder.
   * 
   * @param versionFilePath  The version folder name.
   * 
   * @return  A BurstEMailIndex.
   * 
   * @throws RepositoryException
   * 
   */
  protected BurstIndex getBurstEMailIndex(String versionFilePath) throws RepositoryException
  {
    return getIndex(new File(versionFilePath), false);
  }

  /**
   * Retrieves a BurstEMailIndex for a version folder.
   * 
   * @param versionDirectory  The version folder file.
   * 
   * @return  A BurstEMailIndex.
   * 
   * @throws RepositoryException
   * 
   */
  protected BurstIndex getBurstEMailIndex(File versionDirectory) throws RepositoryException
  {
    return getIndex(versionDirectory, false);
  }

  /**
   * Looks up a BurstIndex instance corresponding to the specified version for the specified 
   * type of index. If one is not available, a new one is allocated and returned.
   * 
   * @param isDirectoryBurst true for a BurstDirectoryIndex, false for a BurstEMailIndex.
   * 
   * @return  A BurstDirectoryIndex or a BurstEMailIndex instance for a specified version.
   * 
   * @throws RepositoryException
   * 
   */
  private synchronized BurstIndex getIndex(File versionDirectory, boolean isDirectoryBurst) throws RepositoryException
  {
    // The key is the absolute path plus the kind of index, so a directory index and an email
    // index for the same folder are cached in separate slots.
    String path = versionDirectory.getAbsolutePath() + (isDirectoryBurst ? "|D" : "|E");
    BurstIndex index = mapIndices.get(path);
    if (index == null)
    {
      if (isDirectoryBurst)
        index = new BurstDirectoryIndex(versionDirectory, acmHelper);
      else
        index = new BurstEMailIndex(versionDirectory);
      // Instances whose file does not exist yet are returned but not cached, so each call creates
      // a fresh one until the file appears.
      if (index.exists())
      {
        mapIndices.put(path, index);
      }
    }
    return index;
  }
}
