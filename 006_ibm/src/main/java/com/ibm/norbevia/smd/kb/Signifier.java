/*
 * Defines the base for the ways a concept can be recognised. Subclasses score how well a
 * multi-part clue matches their label, and LexicalClueInventory keeps only positive scores,
 * treating scores within 0.001 as ties.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.smd.analyzer.DataItemExtension;

import java.util.List;

//..class representing what a specific concept signifies (what it is)
public abstract class Signifier
{
  public enum ESigType {  eLabel, eData, eCombinationAny, eCombinationSequence /**ordered*/  }

  Signifier(Concept c)
  {
    mConcept   =  c;
  }

  void   setConcept(Concept c) { mConcept = c; }

  public final  Concept  getConcept()  { return mConcept; }

  public abstract List<String>  getLabelClues();
  public          List<String>  getValueClues() { return null; }
  /**
   * A result of -1 means this signifier cannot evaluate data values; dataValuesResultAsString
   * prints it as N/A and prints 1 as succeeded.
   */
  public  float   evaluateDataValues(DataItemExtension dix) { return -1; }
  public abstract float  evaluateLabel(List<String> multiPartClue);
  public abstract boolean includesPattern();

  public static String dataValuesResultAsString(float result)
  {
    if (result == -1)      {  return "N/A"; }
    else if (result == 1)  {  return "succeeded"; }
    else                   {  return Float.toString(result); }
  }

  private  Concept        mConcept;
}
