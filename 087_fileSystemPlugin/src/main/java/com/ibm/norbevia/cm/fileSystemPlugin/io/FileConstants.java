/*
 * Holds the shared file name pieces; a descriptor name ends with "_desc", ".xml" and ".gz" in that
 * order, e.g. "X1_desc.xml.gz".
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

public final class FileConstants
{
  public static final String DESCRIPTOR_FILE_SUFFIX = "_desc";
  public static final String VERSION_DESCRIPTOR_FILE_SUFFIX = "_meta";
  public static final String XML_EXTENSION = ".xml";
  public static final String GZ_EXTENSION = ".gz";
  
  private FileConstants() {}
}
