package com.ibm.norbevia.smd.kb;

import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

//..this class is used to set up the lexical info for a locale.
//  setup consists of reading and parsing a set of tokenization rules that
//  apply to the provided locale. 
public class   LexicalClueInventoryManager
{
  private static LexicalClueInventoryManager        gInstance = null;
  private static final  String                       DEFAULT_KB_CLUES = "/config/KnowledgeBaseClues_en.xml";
  private static final  String                       KB_CLUES_BASE_NAME = "/config/KnowledgeBaseClues";

  static
  { gInstance = new LexicalClueInventoryManager(); }

  public static LexicalClueInventoryManager getInstance()
  { return gInstance; }

  private LexicalClueInventoryManager()
  {}

  public LexicalClueInventory   getLexicalInventoryFor(ExtensionsScope extScope, Locale locale)
  { 
    // Each call builds and parses a new inventory; the map is written to but never read here, so
    // nothing is reused.
    return findOrAddInventory(extScope, locale);
  }
  
  private LexicalClueInventory findOrAddInventory(ExtensionsScope extScope, Locale aLocale)
  {
    StringBuilder  sourceName       = new StringBuilder();
    InputStream    sourceStream     = getCluesSource(aLocale, sourceName);

    LexicalClueInventory   out = LexicalClueInventory.create(extScope, aLocale, sourceStream, sourceName.toString());

    // A later inventory for the same source name replaces the earlier entry.
    mInventories.put(sourceName.toString(), out);
    return out;
  }

  //..given a provided locale determine the clues resource that should/could be used.
  private InputStream   getCluesSource(Locale aLocale, StringBuilder sb)
  {
    // For a French locale this looks up "/config/KnowledgeBaseClues_fr.xml"; only the language is
    // used, never the country.
    sb.append(KB_CLUES_BASE_NAME);
    sb.append("_");
    sb.append(aLocale.getLanguage());
    sb.append(".xml");
    InputStream  stream = getClass().getResourceAsStream(sb.toString());

    if (stream==null)
    { //..no clues file for the current locale, try default 
      // sb is reset so the caller gets the name of the resource that was actually opened.
      sb.setLength(0);
      sb.append(DEFAULT_KB_CLUES);
      stream = getClass().getResourceAsStream(sb.toString());
    }

    if (stream==null)
    {
      // Missing both the locale file and the English default is fatal.
      throw new RuntimeException("Unable to locate the knowledge base clues.");
    }
    return stream;
  }

  //..lexical inventories of clues, keyed by the name of their clues source.
  private ConcurrentHashMap<String, LexicalClueInventory>  mInventories =  new ConcurrentHashMap<String, LexicalClueInventory>(10);
}
