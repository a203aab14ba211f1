/*
 * Holds the options for one verification run: the message locale, the categories to check and the
 * severity levels to report. Before running a check or adding a message, verifiers call the
 * boolean getters, each of which tests whether its enum value is in the relevant list.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class provides context for validation
 */
public class VContext {
  /** Error severity */
  public static enum ESeverity {ERROR, WARNING, INFO};
  /** Validation categories */
  public static enum ECategory {OPERATION, COLUMN_DEPENDENCY, IDENTIFIER, INCONSISTENCY, REFERENCE, RELATIONSHIP, STATUS, SYNTAX, NORMALIZATION_GROUP};

  /** List of categories to analyze */
  private List<ECategory> mCategories  = new ArrayList<ECategory>();

  /**
   * Severity levels the run reports; the constructor replaces this initial empty list with its
   * argument.
   */
  private List<ESeverity> mSeverityLevels = new ArrayList<ESeverity>();
  private Locale mLocale;

  /**
   * @param locale Locale to translate messages
   * @param categories List of catagories to analyze
   * @param severityLevels List of severities
   */
  public VContext(Locale locale, List<ECategory> categories, List<ESeverity> severityLevels)
  {
    // Keeps the caller's lists themselves, so later changes made by the caller affect the getters;
    // a null list makes the matching getters throw NullPointerException.
    this.mCategories = categories;
    this.mSeverityLevels = severityLevels;
    this.mLocale = locale;
  }

  public Locale getLocale() {
    return this.mLocale;
  }

  public boolean getSeverityError()
  {
    return mSeverityLevels.contains(VContext.ESeverity.ERROR);
  }

  public boolean getSeverityWarning()
  {
    return mSeverityLevels.contains(VContext.ESeverity.WARNING);
  }

  public boolean getSeverityInfo()
  {
    return mSeverityLevels.contains(VContext.ESeverity.INFO);
  }

  public boolean getCategoryDependency()
  {
    return mCategories.contains(VContext.ECategory.COLUMN_DEPENDENCY);
  }

  public boolean getCategoryIdentifier()
  {
    return mCategories.contains(VContext.ECategory.IDENTIFIER);
  }

  public boolean getCategoryInconsistency()
  {
    return mCategories.contains(VContext.ECategory.INCONSISTENCY);
  }

  public boolean getCategoryReference()
  {
    return mCategories.contains(VContext.ECategory.REFERENCE);
  }

  public boolean getCategoryRelationship()
  {
    return mCategories.contains(VContext.ECategory.RELATIONSHIP);
  }

  public boolean getCategoryStatus()
  {
    return mCategories.contains(VContext.ECategory.STATUS);
  }

  public boolean getCategorySyntax()
  {
    return mCategories.contains(VContext.ECategory.SYNTAX);
  }
}
