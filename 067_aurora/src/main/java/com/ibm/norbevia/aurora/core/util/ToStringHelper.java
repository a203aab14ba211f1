package com.ibm.norbevia.aurora.core.util;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * ToStringHelper should be used whenever generating the Java built-in
 * {@link Object#toString()} implementation. The default style is set to needed
 * {@link ToStringStyle}, so that it is easily to distinguish class types,
 * can be extend in order to change styles.
 */
public class ToStringHelper extends ToStringBuilder {

  /**
   * SHORT_PREFIX_STYLE prints the short class name before the fields, for example "Foo[a=1]", so
   * types can be told apart in output.
   */
  private static final ToStringStyle STYLE = ToStringStyle.SHORT_PREFIX_STYLE;

  /**
   * Fields still have to be appended by the caller before toString.
   */
  public ToStringHelper(Object obj) {
    super(obj, STYLE);
  }

}
