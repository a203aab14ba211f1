/*
 * Declares identity by type and name, plus two shared key constants.
 */
package com.ibm.norbevia.aurora.api.util;

public interface IIdentifiable {
  public static final String FILE_PATH = "FILE_PATH";
  public static final String DATASOURCE_UID = "DATASOURCE_UID";

  String getType();
  String getName();
}
