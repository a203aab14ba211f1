/*
 * Filter verifier that differs from its base only by reporting the localized filter object type in
 * messages; every check is inherited.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;

public class VFilter extends VBaseObject
{
  public VFilter(Filter obj, VBaseObject parent, int index)
  {
    super(obj, parent, index);
  }

  @Override
  protected String getReportObjectType()
  {
    return MoserMessages.getMessage(MoserMessageKeys.MSR_OBJ_FILTER, mLocale);
  }
}
