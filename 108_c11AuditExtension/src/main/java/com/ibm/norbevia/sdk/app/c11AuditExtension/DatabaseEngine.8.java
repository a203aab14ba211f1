package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.date.DateInformationTool;
import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.norbevia.c8HelperLibs.db.SqlStringBuilder;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import oracle.sql.CLOB;

public class DatabaseEngine extends DatabaseEngineBase {

    private static final LogEngine _logger = new LogEngine();

    public class AuditExtDatabaseMetadata {
        public int metadataVersion;
        public int schemaVersion;

        @Override
        public String toString() {
            StringBuffer retBuf = new StringBuffer();
            retBuf.append("AuditExtDatabaseMetadata[metadataVersion: ");
            retBuf.append(this.metadataVersion);
            retBuf.append("; ");
            retBuf.append("schemaVersion: ");
            retBuf.append(this.schemaVersion);
            retBuf.append("]");
            return retBuf.toString();
        }
    }

    private void addDimEntryDate(DateInformationTool dateInfo) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Method addDimEntryDate() called for date: " + dateInfo);
            }
            int dateId = dateInfo.getDateId();
            if (this._processedDimensionDates == null) {
                this._processedDimensionDates = new HashMap();
            } else if (this._processedDimensionDates.containsKey(String.valueOf(dateId)) && this._isDebug) {
                DatabaseEngine._logger.debug("Already got entry for date key: " + dateId);
                return;
            }

            SqlStringBuilder sqlBld = new SqlStringBuilder(this._delim);
            sqlBld.append("select t.* from ");
            if (this._isJdbcMysql) {
                sqlBld.appendBacktickQuoted("AE_DIM_DATE");
            } else {
                sqlBld.appendDelimQuoted("AE_DIM_DATE");
            }
            sqlBld.append(" t where ");
            if (this._isJdbcMysql) {
                sqlBld.appendBacktickQuoted("DATE_ID");
            } else {
                sqlBld.appendDelimQuoted("DATE_ID");
            }
            sqlBld.append(" = ");
            sqlBld.append(dateId);

            DatabaseEngine._logger.debug("About to execute SQL: " + sqlBld.toString());

            stmt = createStatement(1005, 1007);
            rs = openResultSet(stmt, sqlBld.toString());

            if (rs.isBeforeFirst()) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Record already exists for: " + dateId);
                }
            } else {
                int monthId = dateInfo.getMonthId();
                int year = dateInfo.getYear();
                int dayOfWeek = dateInfo.getDayOfWeek();
                int dayOfMonth = dateInfo.getDayOfMonth();
                int dayOfYear = dateInfo.getDayOfYear();
                int weekOfMonth = dateInfo.getWeekOfMonth();
                int weekOfYear = dateInfo.getWeekOfYear();
                int month = dateInfo.getMonth();
                String dateText = cleanTextFieldVal(dateInfo.getDateYYYYMMDD(), 10, false, false);
                String dayText = cleanTextFieldVal(dateInfo.getDayText(), 9, false, false);
                String weekText = cleanTextFieldVal(dateInfo.getWeekText(), 7, false, false);
                String monthText = cleanTextFieldVal(dateInfo.getMonthText(), 9, false, false);

                String sqlIns = buildSqlPrepareInsert("AE_DIM_DATE", 13);
                pstmt = prepareStatement(sqlIns);
                pstmt.setInt(1, dateId);
                pstmt.setInt(2, monthId);
                pstmt.setInt(3, year);
                pstmt.setString(4, dateText);
                pstmt.setInt(5, dayOfWeek);
                pstmt.setInt(6, dayOfMonth);
                pstmt.setInt(7, dayOfYear);
                pstmt.setString(8, dayText);
                pstmt.setInt(9, weekOfMonth);
                pstmt.setString(10, weekText);
                pstmt.setInt(11, weekOfYear);
                pstmt.setInt(12, month);
                pstmt.setString(13, monthText);
                pstmt.execute();
                commit();
            }
            this._processedDimensionDates.put(String.valueOf(dateId), null);
        } catch (Exception e) {
            DatabaseEngine._logger.error("An Exception occured in addDimEntryDate for date: " + dateInfo, e);
            rollback();
            throw e;
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }
    }

    private void addDimEntryTime(DateInformationTool dateInfo) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Method addDimEntryTime() called for date: " + dateInfo);
            }
            int timeId = dateInfo.getMinutesIdPart();
            if (this._processedDimensionTimes == null) {
                this._processedDimensionTimes = new HashMap();
            } else if (this._processedDimensionTimes.containsKey(String.valueOf(timeId)) && this._isDebug) {
                DatabaseEngine._logger.debug("Already got entry for time key: " + timeId);
                return;
            }

            SqlStringBuilder sqlBld = new SqlStringBuilder(this._delim);
            sqlBld.append("select t.* from ");
            if (this._isJdbcMysql) {
                sqlBld.appendBacktickQuoted("AE_DIM_TIME");
            } else {
                sqlBld.appendDelimQuoted("AE_DIM_TIME");
            }
            sqlBld.append(" t where ");
            if (this._isJdbcMysql) {
                sqlBld.appendBacktickQuoted("TIME_ID");
            } else {
                sqlBld.appendDelimQuoted("TIME_ID");
            }
            sqlBld.append(" = ");
            sqlBld.append(timeId);

            DatabaseEngine._logger.debug("About to execute SQL: " + sqlBld.toString());

            stmt = createStatement(1005, 1007);
            rs = openResultSet(stmt, sqlBld.toString());

            if (rs.next()) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Record already exists for: " + timeId);
                }
            } else {
                int minute = dateInfo.getMinute();
                int hour12 = dateInfo.getHour12();
                int hour24 = dateInfo.getHour24();
                String timeText = cleanTextFieldVal(dateInfo.getDateHHMM(), 5, false, false);

                int bucketHour = hour24 * 100;

                // Bucket IDs are HHMM values with the minute rounded down to the bucket size
                int bucket5Min = (minute / 5) * 5;
                int bucket10Min = (minute / 10) * 10;
                int bucket15Min = (minute / 15) * 15;
                int bucket30Min = (minute / 30) * 30;

                int bucket5Id = bucketHour + bucket5Min;
                int bucket10Id = bucketHour + bucket10Min;
                int bucket15Id = bucketHour + bucket15Min;
                int bucket30Id = bucketHour + bucket30Min;

                String bucketHourText = String.valueOf(100 + hour24).substring(1) + ":";
                int nextHour = 101 + hour24;
                if (nextHour == 124) {
                    nextHour = 100;
                }
                String bucketNextHourText = String.valueOf(nextHour).substring(1) + ":";
                String bucket5TextEnd = null;
                String bucket10TextEnd = null;
                String bucket15TextEnd = null;
                String bucket30TextEnd = null;

                if (bucket5Min + 5 == 60) {
                    String bucketTextEndMinute = "00";
                    String bucketTextEndHour = bucketNextHourText;
                    bucket5TextEnd = bucketTextEndHour + bucketTextEndMinute;
                } else {
                    bucket5TextEnd = bucketHourText +
                            String.valueOf((1000 + bucket5Id) + 5).substring(2);
                }
                if (bucket10Min + 10 == 60) {
                    String bucketTextEndMinute = "00";
                    String bucketTextEndHour = bucketNextHourText;
                    bucket10TextEnd = bucketTextEndHour + bucketTextEndMinute;
                } else {
                    bucket10TextEnd = bucketHourText +
                            String.valueOf((1000 + bucket10Id) + 10).substring(2);
                }
                if (bucket15Min + 15 == 60) {
                    String bucketTextEndMinute = "00";
                    String bucketTextEndHour = bucketNextHourText;
                    bucket15TextEnd = bucketTextEndHour + bucketTextEndMinute;
                } else {
                    bucket15TextEnd = bucketHourText +
                            String.valueOf((1000 + bucket15Id) + 15).substring(2);
                }
                if (bucket30Min + 30 == 60) {
                    String bucketTextEndMinute = "00";
                    String bucketTextEndHour = bucketNextHourText;
                    bucket30TextEnd = bucketTextEndHour + bucketTextEndMinute;
                } else {
                    bucket30TextEnd = bucketHourText +
                            String.valueOf((1000 + bucket30Id) + 30).substring(2);
                }

                String bucket5Text =
                        bucketHourText +
                                String.valueOf(1000 + bucket5Id).substring(2) + "-" +
                                bucket5TextEnd;
                String bucket10Text =
                        bucketHourText +
                                String.valueOf(1000 + bucket10Id).substring(2) + "-" +
                                bucket10TextEnd;
                String bucket15Text =
                        bucketHourText +
                                String.valueOf(1000 + bucket15Id).substring(2) + "-" +
                                bucket15TextEnd;
                String bucket30Text =
                        bucketHourText +
                                String.valueOf(1000 + bucket30Id).substring(2) + "-" +
                                bucket30TextEnd;

                String sqlIns = buildSqlPrepareInsert("AE_DIM_TIME", 13);
                pstmt = prepareStatement(sqlIns);
                pstmt.setInt(1, timeId);
                pstmt.setInt(2, hour12);
                pstmt.setInt(3, hour24);
                pstmt.setInt(4, minute);
                pstmt.setString(5, timeText);
                pstmt.setInt(6, bucket5Id);
                pstmt.setString(7, cleanTextFieldVal(bucket5Text, 11, false, false));
                pstmt.setInt(8, bucket10Id);
                pstmt.setString(9, cleanTextFieldVal(bucket10Text, 11, false, false));
                pstmt.setInt(10, bucket15Id);
                pstmt.setString(11, cleanTextFieldVal(bucket15Text, 11, false, false));
                pstmt.setInt(12, bucket30Id);
                pstmt.setString(13, cleanTextFieldVal(bucket30Text, 11, false, false));
                pstmt.execute();
                commit();
            }
            this._processedDimensionTimes.put(String.valueOf(timeId), null);
        } catch (Exception e) {
            DatabaseEngine._logger.error("An Exception occured in addDimEntryTime for date: " + dateInfo, e);
            rollback();
            throw e;
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }
    }

    public int getSpecLastModifiedAuditId(int auditId, String itemId, String currentSpec) {
        if (this._isDebug) {
            DatabaseEngine._logger.debug("Method getSpecLastModifiedAuditId() called with debug for item: " + itemId);
        }
        if (itemId == null || itemId.length() == 0) {
            DatabaseEngine._logger.error("Bad itemId passed to getSpecLastModifiedAuditId - ignoring");
            return auditId;
        } else if (currentSpec == null || currentSpec.length() == 0) {
            DatabaseEngine._logger.warn("Empty spec passed to getSpecLastModifiedAuditId - ignoring for item: " + itemId);
            return auditId;
        } else {
            Statement stmt = null;
            ResultSet rs = null;
            try {
                SqlStringBuilder sqlBld = new SqlStringBuilder(this._delim);
                sqlBld.append("select ");
                sqlBld.appendDelimQuoted("RECORD_TIMESTAMP");
                sqlBld.appendValuesSeparator();
                sqlBld.appendDelimQuoted("AUDIT_ID");
                sqlBld.appendValuesSeparator();
                sqlBld.appendDelimQuoted("SPECIFICATION");
                sqlBld.append(" from ");
                sqlBld.appendDelimQuoted("AE_CONTENTAUDIT_SPEC");
                sqlBld.append(" where ");
                sqlBld.appendDelimQuoted("ITEM_ID");
                sqlBld.append(" = ");
                sqlBld.appendSingleQuoted(itemId);
                sqlBld.append(" and ");
                sqlBld.appendDelimQuoted("RECORD_TIMESTAMP");
                sqlBld.append(" < ( select distinct ");
                sqlBld.appendDelimQuoted("AUDIT_START_DATE");
                sqlBld.append(" from ");
                sqlBld.appendDelimQuoted("AE_STATUS");
                sqlBld.append(" where ");
                sqlBld.appendDelimQuoted("AUDIT_ID");
                sqlBld.append(" = ");
                sqlBld.append(auditId);
                sqlBld.append(" ) ");
                sqlBld.append(" order by 1 desc");
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("About to execute SQL: " + sqlBld.toString());
                }
                stmt = createStatement(1003, 1007);
                rs = openResultSet(stmt, sqlBld.toString());

                int retVal = auditId;
                while (rs.next()) {
                    String thisPrevSpec = null;
                    if (this._isJdbcOracle) {
                        CLOB clob = (CLOB) rs.getClob("SPECIFICATION");
                        if (clob == null) {
                            DatabaseEngine._logger.warn("Got null value for previous spec for item: " + itemId);
                            break;
                        }
                        int clobLength = (int) clob.length();
                        if ((long) clobLength != clob.length()) {
                            DatabaseEngine._logger.warn("Integer overflow in getSpecLastModifiedAuditId - report spec too large for item: " + itemId);
                        }
                        thisPrevSpec = clob.getSubString(1L, (int) clob.length());
                    } else {
                        thisPrevSpec = rs.getString("SPECIFICATION");
                    }

                    int thisPrevAuditId = rs.getInt("AUDIT_ID");
                    if (this._isDebug) {
                        DatabaseEngine._logger.debug("Examining spec for audit: " + thisPrevAuditId);
                        DatabaseEngine._logger.debug("Current spec size: " + currentSpec.length());
                        DatabaseEngine._logger.debug("This previous spec size: " + (thisPrevSpec == null ? 0 : thisPrevSpec.length()));
                    }
                    if (thisPrevSpec == null || thisPrevSpec.length() == 0) {
                        DatabaseEngine._logger.warn("Got null or empty spec from history for audit " + auditId + " on item: " + itemId);
                        DatabaseEngine._logger.warn("Method getSpecLastModifiedAuditId returning: " + thisPrevAuditId);
                        retVal = thisPrevAuditId;
                        break;
                    } else if (thisPrevSpec.equals(currentSpec)) {
                        if (this._isDebug) {
                            DatabaseEngine._logger.debug("Previous spec (audit " + thisPrevAuditId + ") same as current spec");
                        }
                        retVal = thisPrevAuditId;
                    } else {
                        DatabaseEngine._logger.info("Previous spec (audit " + thisPrevAuditId + ") differs from current spec for " + itemId);
                        if (this._isDebug) {
                            DatabaseEngine._logger.debug("Previous spec (audit " + thisPrevAuditId + ") differs from current spec");
                        }
                        break;
                    }
                }
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Returning: " + retVal);
                }
                return retVal;
            } catch (Exception e) {
                DatabaseEngine._logger.error("An Exception occured in getSpecLastModifiedAuditId()", e);
                return auditId;
            } finally {
                closeResultSet(rs);
                closeStatement(stmt);
            }
        }
    }

    private int _messageLogSequence = 0;

    public void addLogMessage(int levelId, String message, Throwable t, String className, String methodName, LogContext context) {
        PreparedStatement pstmt = null;
        try {
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Method addLogMessage() called with level " + levelId + " and message: " + message);
            }
            if (levelId > this._messageLogLevel) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Ignoring due to bad levelId: " + levelId);
                }
                return;
            }
            if (message == null || message.equals("")) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Ignoring due to empty message");
                }
                return;
            }
            if (context == null) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Ignoring due to null context");
                }
                return;
            }

            String sqlIns = buildSqlPrepareInsert("AE_LOG_MESSAGES", 14);
            pstmt = prepareStatement(sqlIns);

            this._messageLogSequence++;
            if (this._messageLogSequence > 65535) {
                this._messageLogSequence = 1;
            }

            Timestamp ts = new Timestamp(new java.util.Date().getTime());
            pstmt.setInt(1, context.getAuditId());
            pstmt.setInt(2, context.getAuditTypeId());
            pstmt.setInt(3, levelId);
            pstmt.setTimestamp(4, ts);
            pstmt.setInt(5, this._messageLogSequence);
            pstmt.setInt(6, context.getGroupId());
            pstmt.setString(7, cleanTextFieldVal(message, 3999, false, false));
            pstmt.setString(8, cleanTextFieldVal(context.getObjectId(), 255, false, true));
            pstmt.setString(9, cleanTextFieldVal(context.getObjectSp(), 2000, false, true));
            pstmt.setString(10, cleanTextFieldVal(context.getObjectName(), 255, false, true));
            if (t == null) {
                pstmt.setString(11, null);
                pstmt.setString(12, null);
            } else {
                String exMsg = t.getMessage();
                if (exMsg == null || exMsg.length() == 0) {
                    exMsg = t.toString();
                }
                if ("" != exMsg && exMsg.length() > 255) {
                    exMsg = exMsg.substring(0, 255);
                }
                exMsg = cleanTextFieldVal(exMsg, 255, false, true);
                pstmt.setString(11, exMsg);
                String exSt = null;
                if (t.getStackTrace() == null) {
                    pstmt.setString(12, null);
                } else {
                    StackTraceElement[] stArr = t.getStackTrace();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < stArr.length; i++) {
                        if (i > 0) {
                            sb.append("\n");
                        }
                        sb.append(stArr[i].toString());
                    }
                    exSt = (sb.length() <= 3000) ? sb.toString() : sb.toString().substring(0, 3000);
                    exSt = cleanTextFieldVal(exSt, 3000, false, true);
                    pstmt.setString(12, exSt);
                }
            }
            pstmt.setString(13, cleanTextFieldVal(className, 255, false, true));
            pstmt.setString(14, cleanTextFieldVal(methodName, 80, false, true));
            pstmt.execute();
            commit();
        } catch (Exception e) {
            DatabaseEngine._logger.error("Unhandled Exception in addLogMessage at level " + levelId + " with context: " + context, e);
            rollback();
        } finally {
            closePreparedStatement(pstmt);
        }
    }

    private HashMap _processedDimensionDates;
    private HashMap _processedDimensionTimes;
    final private boolean _isDebug;
    final private boolean _isJdbcOracle;
    final private boolean _isJdbcMysql;
    final private char _delim;
    final private int _messageLogLevel;

    public AuditExtDatabaseMetadata getSavedMetadata() {
        DatabaseEngine._logger.debug("Method getSavedMetadata()");
        Statement stmt = null;
        ResultSet rs = null;
        try {
            if (!testDbTable("AE_METADATA")) {
                DatabaseEngine._logger.debug("No table AE_METADATA! - returning NULL");
                return null;
            }
            SqlStringBuilder sqlBld = new SqlStringBuilder(this._delim);
            sqlBld.append("select ");
            sqlBld.appendDelimQuoted("METADATA_ID");
            sqlBld.appendValuesSeparator();
            sqlBld.appendDelimQuoted("SCHEMA_VERSION");
            sqlBld.append(" from ");
            sqlBld.appendDelimQuoted("AE_METADATA");
            sqlBld.append(" order by ");
            sqlBld.appendDelimQuoted("METADATA_ID");
            sqlBld.append(" desc ");

            DatabaseEngine._logger.debug("About to execute SQL: " + sqlBld.toString());
            stmt = createStatement(1003, 1007);
            rs = openResultSet(stmt, sqlBld.toString());

            if (!rs.next()) {
                DatabaseEngine._logger.debug("No existing metadata records - getSavedMetadata returning null");
                return null;
            }
            int metadataId = rs.getInt("METADATA_ID");
            int schemaVersion = rs.getInt("SCHEMA_VERSION");
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Got metadata ID: " + metadataId);
                DatabaseEngine._logger.debug("Got schema version: " + schemaVersion);
            }
            AuditExtDatabaseMetadata md = new AuditExtDatabaseMetadata();
            md.metadataVersion = metadataId;
            md.schemaVersion = schemaVersion;
            return md;
        } catch (Exception e) {
            DatabaseEngine._logger.error("An Exception occured in getSavedMetadata()", e);
            return null;
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
        }
    }

    public void updateSchemaVersion(int schemaVersion) throws Exception {
        PreparedStatement pstmt = null;
        try {
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Setting schema version to: " + schemaVersion);
            }
            AuditExtDatabaseMetadata existingMd = getSavedMetadata();
            if (existingMd == null) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Got null metadata - creating new object");
                }
                existingMd = new AuditExtDatabaseMetadata();
                existingMd.metadataVersion = 0;
                existingMd.schemaVersion = -1;
            }
            if (existingMd.schemaVersion == schemaVersion) {
                DatabaseEngine._logger.debug("Passed schemaVersion matches database - will not update: " + schemaVersion);
                return;
            }
            int newMetadataVersion = existingMd.metadataVersion + 1;
            Timestamp ts = new Timestamp(new java.util.Date().getTime());
            String sql = buildSqlPrepareInsert("AE_METADATA", 3);
            pstmt = prepareStatement(sql);
            pstmt.setInt(1, newMetadataVersion);
            pstmt.setInt(2, schemaVersion);
            pstmt.setTimestamp(3, ts);
            pstmt.execute();
        } catch (Exception e) {
            DatabaseEngine._logger.error("An Exception occured in updateSchemaVersion()", e);
            rollback();
            throw e;
        } finally {
            closePreparedStatement(pstmt);
        }
        DatabaseEngine._logger.debug("updateSchemaVersion complete");
    }

    public int getCurrentSchemaVersion() throws Exception {
        if (this._isDebug) {
            DatabaseEngine._logger.debug("Call to getCurrentSchemaVersion");
        }
        AuditExtDatabaseMetadata existingMd = getSavedMetadata();
        if (existingMd == null) {
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Method getCurrentSchemaVersion got null metadata - returning 0");
            }
            return 0;
        }
        int retVal = existingMd.schemaVersion;
        if (this._isDebug) {
            DatabaseEngine._logger.debug("Method getCurrentSchemaVersion returning " + retVal);
        }
        return retVal;
    }
}
