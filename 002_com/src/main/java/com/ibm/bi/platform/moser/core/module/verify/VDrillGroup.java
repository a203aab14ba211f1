/*
 * Verifies a drill group by verifying each segment through a VSegment and then checking the
 * segment references. A non-empty reference seen a second time gets a duplicate error at that
 * segment's path. Fewer than two distinct non-empty references gets an empty-group error at the
 * group's path.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.DrillGroup;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;

import java.util.HashSet;
import java.util.List;

public class VDrillGroup extends VBaseObject
{
  public VDrillGroup(DrillGroup obj, VBaseObject parent, int curIndex)
  {
    super(obj, parent, curIndex);
  }

  @Override
  public void verify(VContext options, VResults results)
  {
    HashSet<String> refSet = new HashSet<String>();
    List<DrillGroup.Segment> segments = ((DrillGroup)mObj).getSegment();
    String msg;
    for (int i = 0; i < segments.size(); i++)
    {
      DrillGroup.Segment seg = segments.get(i);
      // The parent has to be a VModule, because its wrapper is read through a cast.
      VSegment vseg = new VSegment(seg, this, i, ((VModule)mParentVObj).mWrapper);
      vseg.verify(options, results);

      String ref = seg.getRef();
      if ((ref != null) && (!ref.isEmpty()) && (!refSet.add(ref)))
      {
        IMessageKey.Param3 key = MoserError.MSR_VRF_ERROR_DRILLGROUP_DUP_REF;
        msg = MoserMessages.getMessage(key, this.mLocale, seg.getLabel(), ref, mObj.getLabel());
        vseg.addMessage(results, VContext.ECategory.REFERENCE, VContext.ESeverity.ERROR, msg, vseg.getPath());
      }
    }

    // Example: segments referencing a, a and an empty value leave one distinct reference, which
    // gives one duplicate error and one empty-group error.
    if (refSet.size() < 2)
    {
      IMessageKey.Param1 key = MoserError.MSR_VRF_ERROR_DRILLGROUP_EMPTY;
      msg = MoserMessages.getMessage(key, this.mLocale, mObj.getLabel());
      addMessage(results, VContext.ECategory.REFERENCE, VContext.ESeverity.ERROR, msg, getPath());
    }
  }
}
