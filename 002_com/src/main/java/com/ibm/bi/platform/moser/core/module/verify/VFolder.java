/*
 * Checks folder contents only when the context requests the REFERENCE category. Each item with a
 * reference is resolved through the nearest VModule ancestor against query subjects, calculations,
 * filters and queries. Any non-VALID result becomes a REFERENCE error at folderItem[n]/ref, where
 * n is one-based. An item without a reference but with a subfolder is verified recursively by a
 * new VFolder, which adds one level to the path.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.translator.report.query.Query;
import com.ibm.bi.platform.moser.core.utils.Pair;

import java.util.List;

public class VFolder extends VBaseObject
{
  public VFolder(FolderType obj, VBaseObject parent, int index)
  {
    super(obj, parent, index);
  }

  @Override
  protected String getReportObjectType()
  {
    return MoserMessages.getMessage(MoserMessageKeys.MSR_OBJ_FOLDER_ITEM, this.mLocale);
  }

  @Override
  public void verify(VContext context, VResults results)
  {
    if (!context.getCategoryReference()) {
      return;
    }
    List<FolderItemType> items = ((FolderType)mObj).getFolderItem();
    for (int j = 0; j < items.size(); j++)
    {
      FolderItemType item = items.get(j);
      String ref = item.getRef();
      if (ref != null)
      {
        Class<?>[] expectedClasses = { QuerySubject.class, Calculation.class, Filter.class, Query.class };
        Pair<VBaseObject.ResultType, BaseObjectType> result = checkObjectById(ref, expectedClasses);

        // The third item, j = 2, is reported at this folder's path plus folderItem[3]/ref.
        report(result, "folderItem[" + (j + 1) + "]/ref", ref, results);
      } else {
        // Items that have neither a reference nor a subfolder are passed over without a message.
        FolderType subFolder = item.getFolder();
        if (subFolder != null) {
          // Passing this object as parent and j as index places the subfolder's messages under
          // this folder's path at its one-based position.
          VFolder vFolder = new VFolder(subFolder, this, j);
          vFolder.verify(context, results);
        }
      }
    }
  }

  /**
   * Requires a VModule ancestor; without one, the call on null throws NullPointerException.
   */
  private Pair<VBaseObject.ResultType, BaseObjectType> checkObjectById(String ref, Class<?>[] expectedClasses) {
    VBaseObject parent = mParentVObj;
    while ((parent != null) && (!(parent instanceof VModule))) {
      parent = parent.mParentVObj;
    }
    return ((VModule)parent).checkObjectById(ref, expectedClasses);
  }
}
