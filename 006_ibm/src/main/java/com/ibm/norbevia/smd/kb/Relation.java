/*
 * Holds an immutable, labelled edge from one concept to another, with a cardinality and a
 * whole-part flag, exposed read-only through IRelation. Both constructors are package-private, so
 * only kb code creates relations.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IRelation;
import com.ibm.norbevia.smd.utilities.ToolBox;

public class Relation implements IRelation
{
  /**
   * The string cardinality is checked first: a whole-part relation must be given as 1:n or n:n, or
   * ToolBox.Assert reports it. The text is then converted with ECardinality.convertFrom.
   */
  Relation(IConcept one, IConcept two, String label, String card, boolean isWholePart)
  {
    ToolBox.Assert((!isWholePart)  ||
                  (isWholePart && (("1:n".equals(card)) || ("n:n".equals(card)))),
                  "Whole-part relationships are expected to have a 1:n cardinality.");

    mEndFrom      = one;
    mEndTo        = two;
    mIsWholePart  = isWholePart;
    mCard         = ECardinality.convertFrom(card);
    mLabel        = label;
  }

  /**
   * Takes an already converted cardinality and skips the whole-part cardinality check.
   */
  Relation(IConcept one, IConcept two, String label, ECardinality eCard, boolean isWholePart)
  {
    mEndFrom      = one;
    mEndTo        = two;
    mIsWholePart  = isWholePart;
    mCard         = eCard;
    mLabel        = label;
  }

  @Override
  public String         getLabel()        {  return mLabel; }
  @Override
  public boolean        isWholePart()     {  return mIsWholePart; }
  @Override
  public ECardinality   getCardinality()  {  return mCard; }

  @Override
  public IConcept       getFromEnd()      {  return mEndFrom; }
  @Override
  public IConcept       getToEnd()        {  return mEndTo; }

  private boolean        mIsWholePart   = false;
  private ECardinality   mCard          = ECardinality.Unknown;
  private String         mLabel         = null;
  private IConcept       mEndFrom       = null;
  private IConcept       mEndTo         = null;
}
