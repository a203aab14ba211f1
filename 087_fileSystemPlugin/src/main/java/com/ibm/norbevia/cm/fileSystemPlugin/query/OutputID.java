/*
 * Identifies one report output by extending a version identifier with an output store ID, a locale
 * and an optional burst recipient. It is built from string tokens, where a fifth token carries the
 * recipient in Base64, or from a metadata map read from disk. buildID writes the fields back
 * joined by underscores, and processFilePath maps them to a path ending in '-' and the locale. A
 * null recipient marks an unbursted output, which leaves out both the ID's recipient segment and
 * the burst directory.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FilePathBuilder;
import com.ibm.norbevia.cm.repositoryplugincommon.XMLGregorianCalendarProvider;

import java.util.Base64;
import java.util.Map;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;

public class OutputID extends VersionID {
  private String reportOutputStoreID;
  private String locale;
  private String burstRecipient;

  public OutputID(String reportId, String versionTimeStamp,
                  String reportOutputStoreID, String locale)
      throws RepositoryException {

    this(new String[]{reportId, versionTimeStamp, reportOutputStoreID, locale});
  }

  public OutputID(String reportId, String versionTimeStamp,
                  String reportOutputStoreID, String locale, String burstRecipient)
      throws RepositoryException {
    this(new String[]{reportId, versionTimeStamp, reportOutputStoreID, locale});
    // The recipient is set after the four-token constructor returns, so it is stored as given
    // rather than Base64-decoded.
    this.burstRecipient = burstRecipient;
  }

  OutputID(String[] idTokens) throws RepositoryException {
    super(idTokens);
  }

  @Override
  protected void processIDTokens(String[] parts) throws RepositoryException {
    super.processIDTokens(parts);
    reportOutputStoreID = parts[2];
    locale = parts[3];
    // Four tokens mean an unbursted output; a fifth token holds the Base64 form written by
    // appendBurstRecipient.
    if (parts.length == 5) {
      setRecipient(parts[4]);
    }
  }

  private void setRecipient(final String recipientPart) {
    burstRecipient = new String(Base64.getDecoder()
            .decode(recipientPart.getBytes(Charsets.UTF_8)), Charsets.UTF_8);
  }

  @Override
  protected void processFilePath(StringBuilder buffer)
      throws RepositoryException {
    processFilePathNoLocale(buffer);
    buffer.append('-').append(locale);
  }

  protected void processFilePathNoLocale(StringBuilder buffer)
          throws RepositoryException {
    try {
      super.processFilePath(buffer);
      // Bursted outputs sit under a recipient directory inside the version path, so the output
      // store ID is appended after that directory.
      if (isBursted()) {
        buffer.append(FilePathBuilder.getBurstDirectoryPath("",
            burstRecipient, IOUtils.DIR_SEPARATOR));
      }
      buffer.append(IOUtils.DIR_SEPARATOR);
      buffer.append(reportOutputStoreID);
    } catch (Exception e) {
      throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
    }
  }

  @Override
  protected void buildID(StringBuilder builder)
      throws RepositoryException {
    super.buildID(builder);
    builder.append("_").append(reportOutputStoreID);
    builder.append("_").append(locale);
    if (isBursted()) {
      appendBurstRecipient(builder);
    }
  }

  private void appendBurstRecipient(StringBuilder builder) {
    builder.append("_");
    // Standard Base64 output contains no underscore, so a recipient such as "a_b", encoded as
    // "YV9i", cannot add separators to the ID; with store out1 and locale en the ID ends in
    // _out1_en_YV9i.
    builder.append(new String(
        Base64.getEncoder().
            encode(burstRecipient.getBytes(Charsets.UTF_8)), Charsets.UTF_8));
  }

  public OutputID(String versionID, Map<String, String> metaData)
      throws RepositoryException {
    // All fields come from the metadata map and the version timestamp string rather than from
    // tokens.
    super((String[]) null);
    populateFromMetaData(versionID, metaData);
  }

  private void populateFromMetaData(String versionID,
                                    Map<String, String> metaData) {
    setReportStoreID(metaData.get("reportStoreID"));
    reportOutputStoreID = metaData.get("reportOutputStoreID");
    locale = metaData.get("locale");
    setTimeStamp(XMLGregorianCalendarProvider.parse(versionID));

    burstRecipient = metaData.get("burstRecipient");
  }

  public String getOutputStoreID() {
    return reportOutputStoreID;
  }

  public String getBurstRecipient() {
    return burstRecipient;
  }

  public boolean isBursted() {
    // Only null counts as unbursted; an empty recipient string still counts as bursted.
    return burstRecipient != null;
  }

  public String getLocale() {
    return locale;
  }

  public static OutputID valueOf(String id)
      throws RepositoryException {
    try {
      String[] idTokens = tokenizeIdString(id);
      return new OutputID(idTokens);

    } catch (Exception e) {
      throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
    }
  }

  void setBurstRecipient(String burstRecipient) {
    this.burstRecipient = burstRecipient;
  }

  void clearBurstRecipient() {
    this.burstRecipient = null;
  }
}
