package com.ibm.norbevia.aurora.core.extract.parser;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Tries its parsers in the order they were added; the first one that accepts the text gives the
 * value and decorations. When none does, the result has no value.
 */
public final class UberParser implements ITextParser
{
  private final List<ITextParser> mParsers = new ArrayList<ITextParser>();

  public void addParser(ITextParser parser)
  {
    mParsers.add(parser);
  }

  @Override
  public void parse(String text, ParseResult result)
  {
    parse(text, null, result);
  }

  @Override
  public void parse(String text, EnumSet<BaseDataType> tabooTypes, ParseResult result)
  {
    // Both are reset first. A value left from an earlier call would stop the loop at the first
    // parser, and old decorations would carry over.
    result.setValue(null);
    result.getDecorations().clear();

    for (ITextParser parser : mParsers)
    {
      parser.parse(text, tabooTypes, result);
      // A non-null value is how a parser accepts, so parsers after the first one to accept never
      // see the text.
      if (null != result.getValue())
        return;
    }
  }
}
