/*
 * Holds one parse outcome: a value, where null means nothing parsed, and a live list of
 * decorations. The number and percent parsers reuse an instance, so they clear both before parsing
 * and add decorations directly to the returned list.
 */
package com.ibm.norbevia.aurora.core.extract.parser;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;

import java.util.ArrayList;
import java.util.List;

public final class ParseResult
{
  private IValue mValue;
  private final List<IValueDecoration> mDecorations = new ArrayList<IValueDecoration>(2);
  
  /**
   * null = no value
   * @return
   */
  public IValue getValue() {return mValue;}
  public void setValue(IValue value) { mValue = value;}
  
  /**
   * list of all applied decorations, empty list
   * @return
   */
  public List<IValueDecoration> getDecorations() { return mDecorations;}
}
