package com.ibm.bi.platform.moser.core.module.verify;

/**
 * Validation interface
 *
 */
@FunctionalInterface
public interface IVerifyObject {
  /**
   * Verifies the object
   *
   * @param context Verification context
   * @param results Containts verification results
   */
  void verify(VContext context, VResults results);
}
