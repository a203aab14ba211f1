/*
 * Declares reading the database schema version and recording a new version.
 */
package com.ibm.norbevia.internal.hts.schema;

public interface IVersionUpdate
{  
  public boolean updateDBVersion(int new_version);
  public int getDBVersionViaJdbc() throws Exception;
  public int getDBVersion() throws Exception;
}
