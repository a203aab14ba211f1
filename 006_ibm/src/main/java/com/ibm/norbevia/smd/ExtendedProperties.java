package com.ibm.norbevia.smd;

/**
 * Contains definitions of SMD node extended property keys.
 */
public final class ExtendedProperties
{
  /** Tokens in a model object given name. Parsed as space-delimited. */
  public static final String NODE_NAME_TOKENS = "nameTokens";
  /** Tokens in a model object label. Parsed as space-delimited. */
  public static final String NODE_LABEL_TOKENS = "labelTokens";
  /**
   * For a model node with a given semantic role, a View contains its "labelTokenFor" extended
   * property.This property contains a semi-colon separated list of names represented by one or more
   * tokens in the label.
   */
  public static final String NODE_LABEL_TOKENS_FOR = "labelTokenFor";

}
