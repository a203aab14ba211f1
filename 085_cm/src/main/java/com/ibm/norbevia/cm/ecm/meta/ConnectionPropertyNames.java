package com.ibm.norbevia.cm.ecm.meta;

/**
 * Contains core connection property key names.
 */
public interface ConnectionPropertyNames {

  /** The property name that defines the root directory for the archive */
  public static final String ARCHIVE_ROOT = "ROOT";

}
