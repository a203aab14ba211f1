package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.metadata.ComplexKind;
import com.ibm.norbevia.autorestphoenix.api.metadata.ListMode;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaComplexField;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaContainer;

/**
 * A nested object (UDT), list or map of a REST table, whose columns are its children.
 */
public class ComplexColumn extends MetaComplexField
{
  private final int depth;
  /**
   * All three start false, so a new column is neither insertable nor updatable until they are set.
   */
  private boolean omitWhenEmpty, insertable, updatable;
  /**
   * Until setListMode runs, a list keeps NORMALIZE and listSize stays 0. Mode and size are always
   * set together.
   */
  private ListMode listMode = ListMode.NORMALIZE;
  private int listSize;

  public ComplexColumn(MetaContainer owner, ComplexKind kind, int depth)
  {
    super(owner, kind);
    this.depth = depth;
  }

  public int getDepth() { return depth; }
  public void setOmitWhenEmpty(boolean b) { this.omitWhenEmpty = b; }
  public boolean isOmitWhenEmpty() { return omitWhenEmpty; }
  public void setInsertable(boolean b) { this.insertable = b; }
  public boolean isInsertable() { return insertable; }
  public void setUpdatable(boolean b) { this.updatable = b; }
  public boolean isUpdatable() { return updatable; }

  /** How the list is presented, and how many of its items when they are flattened into columns. */
  public void setListMode(ListMode mode, int size)
  {
    this.listMode = mode;
    this.listSize = size;
  }

  public ListMode getListMode() { return listMode; }
  public int getListSize() { return listSize; }
}
