/*
 * Maps a validation category to a rule identifier built from a fixed prefix and a camel-case
 * category name, so REFERENCE gives the prefix followed by reference. INCONSISTENCY, and any
 * category without its own case such as OPERATION or NORMALIZATION_GROUP, map to inconsistency.
 */
package com.ibm.bi.platform.moser.core.module.verify;

public class VCategory
{
  private VCategory() {
  }

  public static String getRuleId(VContext.ECategory eCategory)
  {
    String id = "com.ibm.bi.validation.rule."; //$NON-NLS-1$
    switch (eCategory) {
    case COLUMN_DEPENDENCY:
      id = id + "columnDependency"; //$NON-NLS-1$
      break;
    case IDENTIFIER:
      id = id + "identifier"; //$NON-NLS-1$
      break;
    case REFERENCE:
      id = id + "reference"; //$NON-NLS-1$
      break;
    case RELATIONSHIP:
      id = id + "relationship"; //$NON-NLS-1$
      break;
    case STATUS:
      id = id + "status"; //$NON-NLS-1$
      break;
    case SYNTAX:
      id = id + "syntax"; //$NON-NLS-1$
      break;
    case INCONSISTENCY:
    default:
      id = id + "inconsistency"; //$NON-NLS-1$
    }

    return id;
  }
}
