/*
 * Builds an XML analysis report in memory with dom4j and can write it to disk. The constructor
 * creates a document whose root is analysisReport and points a cursor, mCurrent, at it; addEntry,
 * addText and addNode all append under that cursor. addEntry can move the cursor down into the
 * element it adds and returns the previous cursor, which callers hand back to resetCurrent to
 * climb out again, so correct nesting depends on pairing these calls. The static string constants
 * are rule names kept alongside the report, and generateReportFile pretty-prints a finished
 * document to a suffixed path.
 */
package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.smd.utilities.SmdConfig;

import java.io.FileOutputStream;
import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * The AnalysisReport class is used to provide access to and storing of provided business analyses.
 */

public class AnalysisReport
{
  /** Default suffix for analysis report file. */
  public static final String REPORT_SUFFIX = SmdConfig.getInstance().getValue(
      "analysisReport", "reportFileSuffix", "_out_Report.xml");

  /*********************************************************************************************/
  // Rule-name definitions
  /*********************************************************************************************/

  /******* Toplevel *******/
  static final String gAFFIRMATIVE = "affirmative";
  static final String gNEGATIVE = "negative";
  static final String gREASON = "reason";
  static final String RULE_DataHintsEvaluation = "dataHintsEvaluation";
  static final String RULE_DataValuesEvaluation = "dataValuesEvaluation";
  static final String RULE_DataNominalEvaluation = "dataNominalEvaluation";
  static final String RULE_bestExplainedAsNominal = "bestExplainedAsNominal";

  /******* DataTypeEvaluation *******/
  static final String RULE_numericDataType = "numericDataType";
  static final String RULE_nonNumericDataType = "nonNumericDataType";
  static final String RULE_tempralDataType = "temporalDataType";

  /******* DataValuesEvaluation *******/
  static final String RULE_MatchingDataValues="matchingDataValues";
  static final String RULE_labelSignifiesIdentifier="labelSignifiesIdentifier";
  static final String RULE_categoryID = "categoryID";
  static final String RULE_yearValues = "yearValues";
  static final String RULE_categoryAttribute = "categoryAttribute";
  static final String RULE_metricAttributeIncompatibility = "metricAttributeIncompatibility";
  static final String RULE_metric = "metric";
  static final String RULE_identifierUniformValues = "identifierUniformValues";

  /******* Load Schema *******/
  static final String RULE_definedAttribute = "definedAttribute";
  static final String RULE_duplicateAttribute = "duplicateAttribute";
  static final String RULE_conceptMismatch = "conceptMismatch";
  static final String RULE_definedConceptForDetailedCategory="definedConceptForDetailedCategory";

  /******* Cardinality stuff*******/
  static final String RULE_expectingOneOneValueAssociation = "expectingOneOneValueAssociation";
  static final String RULE_nameOverlap = "nameOverlap";
  static final String RULE_matchingCardinality = "matchingCardinality";
  static final String RULE_noAttributeForTemporal = "noAttributeForTemporal";
  static final String RULE_excludeTemporalDataType = "excludeTemporalDataType";
  static final String RULE_expectingUniqueValues = "expectingUniqueValues";
  static final String RULE_expectingCardinalityRatio = "expectingCardinalityRatio";
  static final String RULE_expectingOneManyValueAssociation = "expectingOneManyValueAssociation";
  /**
   * The stored strings differ from the constant names, so a report carries ItemOneAlreadyHasPart
   * rather than alreadyHasPart.
   */
  static final String RULE_alreadyHasPart = "ItemOneAlreadyHasPart";
  static final String RULE_alreadyIsWhole = "ItemTwoIsAlreadyWhole";
  static final String RULE_lowDensity = "lowDensity";
  static final String RULE_lowDesnityOrCardinality = "LowDesnityOrCardinality";

  static final String RULE_temporalItem = "temporalItem";
  
  /******* temporal / ID stuff*******/
  static final String RULE_failedCategoryIdDataPatterns = "failedCategoryIdDataPatterns";
  static final String RULE_knownMetric = "knownMetric";

  /******************** 
   * QA Interpretation Rules
  */
  public static final String RULE_QA_dateTemporalMatch = "dateTemporalMatch";
  /**
   * Unlike the package-private rule names above, the QA names are public so code outside this
   * package can use them.
   */
  public static final String RULE_QA_exactNameMatch = "exactNameMatch";
  public static final String RULE_QA_nameMatch = "nameMatch";
  public static final String RULE_QA_semanticMatch = "semanticMatch";
  public static final String RULE_QA_valueMatch    = "valueMatch";
  public static final String RULE_QA_overallMatch  = "overallMatch";
  public static final String RULE_QA_WH_HINT  = "WH-Hint";

  /**
   * Generates the file containing generated report. Resulting path is baseOutFilePath, the end
   * receiving convinience loading suffix, defined in REPORT_SUFFIX.
   */
  public static String generateReportFile(Document docReport, String baseOutFilePath)
  {
    // The suffix defaults to _out_Report.xml unless the analysisReport configuration overrides it;
    // a base of sales yields sales_out_Report.xml.
    String outPath = baseOutFilePath + REPORT_SUFFIX;
    try
    {
      // FileOutputStream creates the file or truncates an existing one at that path.
      FileOutputStream fos = new FileOutputStream(outPath);
      OutputFormat format = OutputFormat.createPrettyPrint();
      XMLWriter writer = new XMLWriter(fos, format);
      // Escaping turns characters such as & and < in text into entities so the output stays
      // well-formed XML.
      writer.setEscapeText(true);
      writer.write(docReport);

      // Flushing pushes buffered output to the stream before closing; the stream is closed
      // separately after the writer.
      writer.flush();
      writer.close();
      fos.close();
    }
    catch(IOException ioe)
    {
      // Any IOException is rethrown unchecked, so callers need no throws clause and get a path
      // back only after a complete write.
      throw new RuntimeException(ioe);
    }

    return outPath;
  }

  /*********************************************************************************************/
  /*********************************************************************************************/
  // CLASS BODY
  /*********************************************************************************************/
  /*********************************************************************************************/

  /**
   * Constructor. Creates a volatile destination document.
   */
  public AnalysisReport()
  {
    // The document is not stored in a field; it stays reachable through the cursor's getDocument.
    Document document = DocumentHelper.createDocument();
    // The root element becomes the starting cursor.
    mCurrent = document.addElement("analysisReport");
  }

  /**
   * Adds a new entry to Report. The Name & values keyword-spaired correspond to element's name and
   * attributed names.
   * 
   * 
   */
  public Element addEntry(boolean updateCurrent, String name, String ... attrValuePairs)
  {
    // The cursor before this call is returned, letting a caller that descends with updateCurrent
    // restore that level later via resetCurrent.
    Element out = mCurrent;
    Element elmNew = mCurrent.addElement(name);
    // Arguments are read as name/value pairs; an odd trailing name gets an empty value, so
    // ("name", "x", "level") yields name="x" and level="".
    for(int idx = 0; idx < attrValuePairs.length; idx += 2)
    {
      if(idx + 1 < attrValuePairs.length)
        elmNew.addAttribute(attrValuePairs[idx], attrValuePairs[idx + 1]);
      else
        elmNew.addAttribute(attrValuePairs[idx], "");
    }
    // When true, later entries nest inside the new element instead of beside it.
    if(updateCurrent)
      mCurrent = elmNew;
    return out;
  }

  /** Provisions for addition of text. */
  public void addText(String txt)
  {
    // Text goes to whichever element the cursor currently points at.
    mCurrent.addText(txt);
  }

  /** Adds a node to current Report. */
  public void addNode(Element elem)
  {
    mCurrent.add(elem);
  }

  /** Gets the client-document. */
  public Document getReportDocument()
  {
    // Works from any nesting depth because every element added through addEntry belongs to the
    // same document.
    return mCurrent.getDocument();
  }

  /** Rests the current element position.. */
  public void resetCurrent(Element elmCurrent)
  {
    // Any element is accepted; following entries are added beneath it.
    mCurrent = elmCurrent;
  }

  /*********************************************************************************************/
  /*********************************************************************************************/
  // INTERNAL STUFF
  /*********************************************************************************************/
  /*********************************************************************************************/

  /** Default handle to current element. */
  private Element mCurrent = null;
}
