/*
 * Pulls the first table of an HTML answer into CSV text, matching the table, its rows and its
 * cells with non-greedy, case-insensitive patterns.
 */
package com.ibm.norbevia.autorestpxrest.scanner;

import com.ibm.norbevia.autorestphoenix.api.core.RestResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the first table of an HTML answer as CSV text: one line a row (tr), one value a cell (th or td).
 */
public class HtmlTableExtractor
{
  private static final Pattern TABLE = Pattern.compile("<table[^>]*>(.*?)</table>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern ROW = Pattern.compile("<tr[^>]*>(.*?)</tr>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  /**
   * th and td are treated alike, so a header row becomes the first CSV line like any other.
   */
  private static final Pattern CELL = Pattern.compile("<t[hd][^>]*>(.*?)</t[hd]>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  public String extract(RestResponse response)
  {
    StringBuilder csv = new StringBuilder();
    Matcher table = TABLE.matcher(response.getContent().toString());
    // An answer without a table gives empty text.
    if (!table.find())
      return "";
    Matcher row = ROW.matcher(table.group(1));
    while (row.find()) {
      Matcher cell = CELL.matcher(row.group(1));
      boolean first = true;
      while (cell.find()) {
        // Inner tags are stripped and only &lt;, &gt; and &amp; are decoded; each cell is quoted
        // with inner quotes doubled, so a"b becomes "a""b".
        String text = cell.group(1).replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
        csv.append(first ? "" : ",").append('"').append(text.replace("\"", "\"\"")).append('"');
        first = false;
      }
      // A row without cells still gives an empty line.
      csv.append('\n');
    }
    return csv.toString();
  }
}
