/*
 * Verifies the column dependencies of a query subject against the identifiers of its query items.
 * COLUMN_DEPENDENCY errors are added only when the context requests that category and ERROR
 * severity. Each dependency must have at least one key reference, every key reference must name a
 * query item, and its column reference must be present and must name a query item. Locations
 * extend the object path with one-based dependency and key indices.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Verifies the querySubject/columnDependency for the querySubject
 */
public class VColumnDependency extends VQuerySubject{

  private static String columnDependency = "columnDependency["; //$NON-NLS-1$
  private static String keyRef = "/keyRef["; //$NON-NLS-1$
  private static String ref = "/ref"; //$NON-NLS-1$
  
  public VColumnDependency(QuerySubject obj, VBaseObject parent, int index) {
    super(obj, parent, index);
  }
  
  @Override
  public void verify(VContext context, VResults results) {
    // Takes the locale from the context, so messages are localized even when the parent chain
    // supplied no locale.
    mLocale = context.getLocale();
    if (context.getCategoryDependency()) {
      // Identifiers of the query items that MoserObjectUtils returns for this subject; every key
      // reference and column reference is looked up in this list.
      List<String> qiIds = MoserObjectUtils.getQueryItems((QuerySubject) mObj).stream().map(qi -> qi.getIdentifier())
                            .collect(Collectors.toList());
      String objLabel = mObj.getLabel();
      List<QuerySubject.ColumnDependency> deps = ((QuerySubject) mObj).getColumnDependency();
      if (context.getSeverityError()) {
        // Example: with object path P, the second dependency is located at P +
        // columnDependency[2].
        String columnDependencyPath = getPath()+columnDependency;
        for (int i=0;i< deps.size();i++) {
          // Each dependency needs key references and a column reference to existing query items
          String columnDependencyLocation = columnDependencyPath+(i+1)+"]"; //$NON-NLS-1$
          QuerySubject.ColumnDependency dep = deps.get(i);
          List<String> keyRefs = dep.getKeyRef();
          // An empty key list gives one missing-keys error at the dependency, and the column
          // reference below is still checked.
          if (keyRefs.isEmpty()) {
            IMessageKey.Param1 key = MoserError.MSR_VRF_ERROR_DEPENDENCY_MISSING_KEYS; 
            String locmsg = MoserMessages.getMessage(key, mLocale, objLabel);
            addMessage(results, VContext.ECategory.COLUMN_DEPENDENCY, VContext.ESeverity.ERROR, locmsg, columnDependencyLocation);
          } else {
            String keyRefPath = columnDependencyLocation+keyRef;
            for (int j=0;j<keyRefs.size();j++) {
              String skeyRef = keyRefs.get(j);
              // Each unknown key is reported separately, so two unknown keys give two errors; the
              // first key of the second dependency is located at P +
              // columnDependency[2]/keyRef[1].
              if (!qiIds.contains(skeyRef)) {
                IMessageKey.Param2 key = MoserError.MSR_VRF_ERROR_INVALID_KEY_REFERENCE; 
                String locmsg = MoserMessages.getMessage(key, mLocale, objLabel, skeyRef);
                String keyRefLocation = keyRefPath+(j+1)+"]"; //$NON-NLS-1$
                addMessage(results, VContext.ECategory.COLUMN_DEPENDENCY, VContext.ESeverity.ERROR, locmsg, keyRefLocation);                
              }
            }
          }
          String sref = dep.getRef();
          // A missing column is reported at the dependency itself, while an unknown column is
          // reported at its /ref child.
          if (sref == null || sref.isEmpty()) {
            IMessageKey.Param1 key = MoserError.MSR_VRF_ERROR_DEPENDENCY_MISSING_COLUMN; 
            String locmsg = MoserMessages.getMessage(key, mLocale, objLabel);
            addMessage(results, VContext.ECategory.COLUMN_DEPENDENCY, VContext.ESeverity.ERROR, locmsg, columnDependencyLocation);
          } else if (!qiIds.contains(sref)) {
            IMessageKey.Param2 key = MoserError.MSR_VRF_ERROR_INVALID_COLUMN_REFERENCE; 
            String locmsg = MoserMessages.getMessage(key, mLocale, objLabel, sref);
            String refLocation = columnDependencyLocation+ref;
            addMessage(results, VContext.ECategory.COLUMN_DEPENDENCY, VContext.ESeverity.ERROR, locmsg, refLocation);
          }
        }
      }
      
    }
  }

}
