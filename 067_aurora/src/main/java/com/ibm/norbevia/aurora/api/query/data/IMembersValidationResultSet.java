package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.IMember;

/**
 * Members classified per query set during validation.
 */
public interface IMembersValidationResultSet extends IResultset
{
  /**
   * @return the actual members classified per query set during validation.
   */

  public Iterable<IMember> getMemberValues();

}
