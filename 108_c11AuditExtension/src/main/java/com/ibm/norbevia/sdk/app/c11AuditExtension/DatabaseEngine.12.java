package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.norbevia.c8HelperLibs.db.SqlStringBuilder;
import com.norbevia.c8HelperLibs.misc.ConversionTools;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogGroups;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.tika.parser.txt.CharsetDetector;
import org.apache.tika.parser.txt.CharsetMatch;

public class DatabaseEngine extends DatabaseEngineBase {
    private static final LogEngine _logger = new LogEngine();
    private final boolean _isDebug;
    private final boolean _isJdbcMssql;
    private final boolean _isJdbcOracle;
    private final char _delim;

    /**
     * Adds an entry to the list of message levels, if it doesn't already exist.
     * @param levelId ID of the message level
     * @param levelName Text name of the message level
     */
    private void updateLogMessageLevel(int levelId, String levelName) throws Exception  {
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {
            // Check if entry already exists
            SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
            sqlBld.append("select t.* from ");
            sqlBld.appendDelimQuoted("AE_LOG_LEVELS");
            sqlBld.append(" t where ");
            sqlBld.appendDelimQuoted("MESSAGE_LEVEL_ID");
            sqlBld.append(" = ");
            sqlBld.append(levelId);

            if(_isDebug) {
                _logger.debug("About to execute SQL: " + sqlBld.toString());
            }

            stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            rs = openResultSet(stmt, sqlBld.toString());

            String text = cleanTextFieldVal(levelName, 5, false, false);
            if (rs.isBeforeFirst()) {
                rs.next();
                String existingText = rs.getString("MESSAGE_LEVEL_NAME");

                if (!text.equals(existingText)) {
                    if(_isDebug) {
                        _logger.debug("Updating desc for FIELD_TEST_RESULT_DESC " + levelId + " from '" + existingText + "' to '" +
                            text + "'");
                    }
                    rs.updateString("MESSAGE_LEVEL_NAME",  text);
                    rs.updateRow();
                    commit();
                }
                else {
                    if(_isDebug) {
                        _logger.debug("Desc already present for levelId");
                    }
                }
            }
            else {
                closeResultSet(rs);

                String sqlIns = buildSqlPrepareInsert("AE_LOG_LEVELS", 2);
                pstmt = prepareStatement(sqlIns);

                pstmt.setInt(1, levelId);
                pstmt.setString(2, text);

                pstmt.execute();
                commit();

                _logger.info("Added new log message level record: " + levelId + " / " + levelName);
            }

        }
        catch (Exception e) {
            _logger.error("Exception adding log message level record to message levels table - ignoring for now", e);
        }
        finally {
            closeResultSet(rs);
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }
    }


    /**
     * Adds all entries to the list of message groups
     */
    private void updateLogMessageGroups() throws Exception {
        String[] groupNames = LogGroups.getGroupNames();
        for (int ii = 0; ii < groupNames.length; ii++) {
            updateLogMessageGroup(ii, groupNames[ii], LogGroups.getGroupDesc(ii));
        }
    }


    /**
     * Adds an entry to the list of message groups, or updates it if its text has changed
     * @param groupId ID of the group
     * @param groupName Text name of the message group
     * @param groupDesc Text description of the message group
     */
    private void updateLogMessageGroup(int groupId, String groupName, String groupDesc) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {
            // Check if entry already exists
            SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
            sqlBld.append("select t.* from ");
            sqlBld.appendDelimQuoted("AE_LOG_GROUPS");
            sqlBld.append(" t where ");
            sqlBld.appendDelimQuoted("MESSAGE_GROUP_ID");
            sqlBld.append(" = ");
            sqlBld.append(groupId);

            if(_isDebug) {
                _logger.debug("About to execute SQL: " + sqlBld.toString());
            }

            stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            rs = openResultSet(stmt, sqlBld.toString());

            // Limit name and description to fit the database fields
            String name = cleanTextFieldVal(groupName, 255, false, false);
            String desc = cleanTextFieldVal(groupDesc, 1024, false, true);
            
            if (rs.isBeforeFirst()) {
                rs.next();
                String existingName = rs.getString("MESSAGE_GROUP_NAME");
                String existingDesc = rs.getString("MESSAGE_GROUP_DESC");

                if (!name.equals(existingName) || !desc.equals(existingDesc)) {
                    if(_isDebug) {
                        _logger.debug("Updating text for FIELD_MESSAGE_GROUP_NAME " + groupId + " from '" +
                            existingName + "' to '" + name + "'");
                        _logger.debug("Updating text for FIELD_MESSAGE_GROUP_DESC " + groupId + " from '" +
                            existingDesc + "' to '" + desc + "'");
                    }
                    rs.updateString("MESSAGE_GROUP_NAME",  name);
                    rs.updateString("MESSAGE_GROUP_DESC",  desc);

                    rs.updateRow();
                    commit();
                }
                else {
                    if(_isDebug) {
                        _logger.debug("Name already present for groupId");
                    }
                }
            }
            else {
                closeResultSet(rs);

                String sqlIns = buildSqlPrepareInsert("AE_LOG_GROUPS", 3);
                pstmt = prepareStatement(sqlIns);

                pstmt.setInt(1, groupId);
                pstmt.setString(2, name);
                pstmt.setString(3, desc);

                pstmt.execute();
                commit();

                _logger.info("Added new log message group record: " + groupId + " / " + groupName);
            }

        }
        catch (Exception e) {
            _logger.error("Exception adding log message group record to message levels table - ignoring for now", e);
        }
        finally {
            closeResultSet(rs);
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }
    }


    /*
     * Check if tables exist
     */
    private boolean testDbTables() throws Exception {
        boolean isTablePresent = testDbTable("AE_STATUS");
        return isTablePresent;
    }


    /**
     * Changes the names of all columns in the given table to upper case (SQL Server only)
     *
     * @param tableName Name of the table to update column names for
     * @return true if successful, otherwise false
     */
    private boolean fixTableCaseUpperMssql(String tableName) {

        if(_isDebug) {
            _logger.debug("Calling fixTableCaseUpperMssql() for table: "+tableName);
        }
        if (!_isJdbcMssql) {
            _logger.error("Method fixTableCaseUpperMssql() called for wrong DB type!");
            return false;
        }

        if(tableName == null || tableName.length() == 0) {
            _logger.error("Null tableName value passed to fixTableCaseUpperMssql()");
            return false;
        }

        ResultSet rs = null;
        try {
            if (!testDbTable(tableName)) {
                _logger.error("Attempted to upgrade table that was not found: " + tableName);
                return false;
            }
            // Column names are returned in column 4
            rs = getDbConnection().getMetaData().getColumns(null, null, tableName, "%");
            while (rs.next()) {
                String columnName = rs.getString(4);
                renameColumnUpperCaseMssql(tableName, columnName);
            }
        }
        catch (Exception e) {
            _logger.error("An Exception occured in fixTableCaseUpperMssql() for table: "+tableName, e);
            return false;
        }
        finally {
            closeResultSet(rs);
        }

        _logger.info("Database upgrade - changed case of columns in existing table: " + tableName);
        return true;
    }

    /**
     * Renames a column to its upper case name (SQL Server only)
     *
     * @param tableName Name of the table to update column for
     * @param columnName Name of the column to update name for
     */
    private void renameColumnUpperCaseMssql(String tableName, String columnName)
        throws Exception {

        if(_isDebug) {
            _logger.debug("Calling renameColumnUpperCaseMssql() for table: "+tableName+" and column: "+columnName);
        }
        if (!_isJdbcMssql) {
            _logger.error("Method renameColumnUpperCaseMssql() called for wrong DB type!");
            return;
        }

        if(tableName == null || tableName.length() == 0) {
            _logger.error("Null tableName value passed to renameColumnUpperCaseMssql()");
            return;
        }

        if(columnName == null || columnName.length() == 0) {
            _logger.error("Null columnName value passed to renameColumnUpperCaseMssql()");
            return;
        }

        Statement stmt = null;
        try {
            String colUpper = columnName.toUpperCase();
            String tmpText = "_tmp";
            // Rename twice via a temporary column name
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("EXECUTE sp_rename '");
            sbuf.append(tableName);
            sbuf.append(".");
            sbuf.append(columnName);
            sbuf.append("', ");
            sbuf.append("'");
            sbuf.append(colUpper);
            sbuf.append("_tmp");
            sbuf.append("'");
            sbuf.append(", 'COLUMN'");

            if(_isDebug) {
                _logger.debug("About to execute SQL: " + sbuf.toString());
            }

            stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            stmt.execute(sbuf.toString());

            sbuf = new StringBuffer();
            sbuf.append("EXECUTE sp_rename '");
            sbuf.append(tableName);
            sbuf.append(".");
            sbuf.append(colUpper);
            sbuf.append("_tmp");
            sbuf.append("', ");
            sbuf.append("'");
            sbuf.append(colUpper);
            sbuf.append("'");
            sbuf.append(", 'COLUMN'");

            if(_isDebug) {
                _logger.debug("About to execute SQL: " + sbuf.toString());
            }
            
            stmt.execute(sbuf.toString());
            commit();

        }
        catch (Exception e) {
            _logger.error("An Exception occured in renameColumnUpperCaseMssql() for table: "+tableName+" and column: "+columnName, e);
            rollback();
            throw e;
        }
        finally {
            closeStatement(stmt);
        }

        if(_isDebug) {
            _logger.debug("Finished renameColumnUpperCaseMssql() for table: "+tableName+" and column: "+columnName);
        }

    }


    /**
     * Sets the timestamp format of the Oracle session, including fractional seconds.
     * Does nothing for other database types.
     */
    private void alterSessionTimestampFormatOrcl() {
        if(_isDebug) {
            _logger.debug("Method call: alterSessionTimestampFormatOrcl");
        }
        
        Statement stmt = null;
        try {
            String sql = "alter session set NLS_TIMESTAMP_FORMAT = 'YYYY-MM_DD HH24:MI:SS.FF'";
            if(!_isJdbcOracle) {
                return;
            }

            _logger.debug("About to execute SQL: " + sql);

            stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            stmt.execute("alter session set NLS_TIMESTAMP_FORMAT = 'YYYY-MM_DD HH24:MI:SS.FF'");
            commit();
        }
        catch (Exception e) {
            _logger.error("Exception in alterSessionTimestampFormatOrcl", e);
        }
        finally {
            closeStatement(stmt);
        }
    }

    /**
     * Inserts a record for every member of every security-related property supplied
     *
     * @param auditId ID of the log event that these entries apply to
     * @param members Map whose keys are security-related ids and whose values are the lists
     *  of members (if any) belonging to them.
     */
    public void addSecurityMembers(int auditId, HashMap members) throws Exception {
        if (_isDebug) {
            _logger.debug("Adding/updating security members to table AE_SECURITY_MEMBERS.  Audit id: " + auditId);
        }

        if (members == null) {
            _logger.error("Null value passed to addSecurityMembers()!");
            return;
        }
        if (members.size() == 0) {
            _logger.debug("Empty value passed to addSecurityMembers()!");
            return;
        }
        if (auditId < 0) {
            _logger.error("Bad auditId supplied to addSecurityMembers()!");
            return;
        }

        PreparedStatement pstmt = null;
        try {

            Timestamp ts = new Timestamp((new Date()).getTime());
            // Add fields to table
            String sqlMain = buildSqlPrepareInsert("AE_SECURITY_MEMBERS", 4);
            pstmt = prepareStatement(sqlMain);
            // Iterate through ids
            _logger.debug("addSecurityMembers- Preparing batch...");
            Iterator memIt = members.keySet().iterator();
            while (memIt.hasNext()) {
                String secId = (String)memIt.next();
                if (secId == null || secId.length() <= 0) {
                    continue;
                }
                ArrayList memItems = (ArrayList)members.get(secId);
                if (memItems == null || memItems.size() <= 0) {
                    // Just the ids - perhaps no members
                    continue;
                }   
                // Iterate through security related ids
                for (int ii = 0; ii < memItems.size(); ii++) {
                    try {
                        BaseClass mem = (BaseClass)memItems.get(ii);
                        if (mem == null || mem.getStoreID() == null || mem.getStoreID().getValue() == null) {
                            continue;
                        }
                        String memStoreId = mem.getStoreID().getValue().get_value();
                        if (memStoreId == null || memStoreId.length() == 0) {
                            continue;
                        }
                        if (_isDebug) {
                            _logger.debug("Processing item: " + secId + ", member item: " + memStoreId);
                        }

                        pstmt.setInt(1, auditId);
                        pstmt.setString(2, cleanTextFieldVal(secId, 255, false));
                        pstmt.setString(3, cleanTextFieldVal(memStoreId, 255, false));
                        pstmt.setTimestamp(4, ts);
                        pstmt.addBatch();
                    }
                    catch (Exception e) {
                        _logger.error("An Exception occured in addSecurityMembers() - preparing batch", e);
                        rollback();
                    }
                }
            }

            _logger.debug("Batch prepared - executing...");
            int[] upCounts = pstmt.executeBatch();
            _logger.debug("Executed main batch returned " + upCounts.length + " counts.");
            _logger.debug("Commiting...");
            commit();
            _logger.debug("All items added");
        }
        catch (Exception e) {
            _logger.error("An Exception occured in addSecurityMembers", e);
            rollback();
            throw e;
        }
        finally {
            closePreparedStatement(pstmt);
        }
    }

    /**
     * Generate a 40-character hash for the supplied input.  Implementation uses SHA-1
     * 
     * @param input The string to generate the hash for
     * @return String containing the 40-character hex representation of the hash
     *
     */
    private String generateHash(String input) {

        String hash = null;

        if(_isDebug) {
            _logger.debug("Method generateHash() called for input: "+input);
        }

        // Generate 160-bit hash - exception if SHA-1 not supported
        String mdAlgorithm = "SHA-1";
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-1");

            byte[] result = messagedigest.digest(input.getBytes());
            hash = ConversionTools.byteArrayToHexString(result);
        }
        catch (NoSuchAlgorithmException e) {
            _logger.error("Encryption algorithm " + mdAlgorithm + " not found", e);
        }

        if(_isDebug) {
            _logger.debug("Hash value "+hash+" generated for input: "+input);
        }

        return hash;
    }

    /**
     * Exposes the text cleaner of the base class.  The isFixQuotes parameter is ignored.
     */
    public String cleanTextFieldValKludge(String value, int maxLength, boolean isFixQuotes, String fieldName) {
        return super.cleanTextFieldVal(value, maxLength, fieldName);
    }

    /**
     * Removes escaped and control characters from the input and converts the
     * result using the charset detector.  Returns the input unchanged on error.
     */
    private String fixCodePage(String input, String fieldName) {

        if (input == null) {
            return input;
        }

        String modifiedVal;
        try {
            // Remove escaped \xNN sequences in the string
            modifiedVal = input.replaceAll("\\\\x\\p{XDigit}{2}", "");

            // Replace general control chars
            modifiedVal = modifiedVal.replaceAll("\\p{C}" , "?");

            modifiedVal = modifiedVal.trim()
              .replaceAll("\r\n","\n")
              .replaceAll("\r","\n")
              .replaceAll("[\\p{Cc}\\p{Cf}\\p{Co}\\p{Cn}&&[^\\s]]", "");

            CharsetDetector detector = new CharsetDetector();
            detector.setText(input.getBytes());

            CharsetMatch match = detector.detect();
            match.getName();
            
            modifiedVal = detector.getString(modifiedVal.getBytes(), "utf-8");
            
            if (modifiedVal != input) {
                if (fieldName == null) {
                    _logger.debug("Removed control characters from value '" + input + "'.  Cleaned: '" +
                        modifiedVal + "'");
                }
                else {
                    _logger.debug("Removed control characters from field '" + fieldName + "'.  Original: '" + input +
                        "'.  Cleaned: '" + modifiedVal + "'");
                }
            }

        }
        catch (Exception e) {
            _logger.error("Ignoring Exception in fixCodePage", e);
            // Keep the original value if cleaning fails
            return input;
        }

        return modifiedVal;
    }
    
    /**
     * Holds the metadata version and the schema version of the audit extension database.
     */
    public class AuditExtDatabaseMetadata {
        public int metadataVersion;
        public int schemaVersion;

        @Override
        public String toString() {
            StringBuffer retBuf = new StringBuffer();
            retBuf.append("AuditExtDatabaseMetadata[metadataVersion: ");
            retBuf.append(metadataVersion);
            retBuf.append("; ");
            retBuf.append("schemaVersion: ");
            retBuf.append(schemaVersion);
            retBuf.append("]");
            return retBuf.toString();
        }
    }

}
