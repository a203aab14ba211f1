/*
 * Read-only view of one facet value: its identity, caption and depth, and its null, selected and
 * related flags.
 */
package com.ibm.norbevia.aurora.api.model.facet;

public interface IFacetValue
{
  String getUniqueName();
  
  int getUniqueIdentifier();
  
  String getCaption();
  
  int getDepth();
  
  boolean isNullValue();
  
  boolean isSelected();
  
  boolean isRelated();
}
