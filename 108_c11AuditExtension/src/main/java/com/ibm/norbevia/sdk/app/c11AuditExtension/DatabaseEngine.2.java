package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.date.DateInformationTool;
import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.norbevia.c8HelperLibs.db.SqlStringBuilder;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Random;

public class DatabaseEngine extends DatabaseEngineBase {
    // ---- Class Variables ----
    // The log engine
    private static final LogEngine _logger = new LogEngine();
    // Reference to configuration
    private final Config _c;
    // If we're in debug mode?
    private final boolean _isDebug;
    // Is this JDBC Oracle?
    private final boolean _isJdbcOracle;
    // Is this JDBC MySQL?
    private final boolean _isJdbcMysql;
    // Delimiters to use for constructing SQL
    private final char _delim;

    /**
     * Initialise a new audit run on the database
     *
     * @param auditRunId - the ID of the audit run this audit belongs to
     */
    public synchronized AuditRunDescriptor initNewAudit(String serverId, String serverUrl, int auditRunId,
            Date auditRunDate, boolean isRoleAudit, boolean isContentAudit, boolean isAccountAudit,
            boolean isStatusAudit) {
        int newId = -1;
        if (_isDebug)
            _logger.debug("Method initNewAudit() called with audit run id " + auditRunId + ", for server: " + serverId
                    + " / " + serverUrl);

        if (_isDebug) {
            _logger.debug("Role Audit: " + isRoleAudit + ".  Content audit: " + isContentAudit + ".  Account audit: "
                    + isAccountAudit + ".  Performance audit: " + isStatusAudit);
        }

        PreparedStatement pstmt = null;

        try {
            Date startDate = new Date();

            Timestamp tsRun;
            if (auditRunDate == null) {
                tsRun = new Timestamp(startDate.getTime());
            } else {
                tsRun = new Timestamp(auditRunDate.getTime());
            }

            Timestamp tsAudit = new Timestamp(startDate.getTime());

            newId = getNewId("AE_STATUS", "AUDIT_ID", _c.getOptionDbRandomAuditId());

            // Server id and url needs truncating
            String serverIdTruncated = cleanTextFieldVal(serverId, 100, false, "SERVER_ID");
            String serverUrlTruncated = cleanTextFieldVal(serverUrl, 255, false, "SERVER_URL");

            String sql = buildSqlPrepareInsert("AE_STATUS", 10);
            pstmt = prepareStatement(sql);

            // 1) INSERT NEW ENTRY FOR THIS RUN
            pstmt.setInt(1, newId);
            pstmt.setString(2, serverIdTruncated);
            pstmt.setString(3, serverUrlTruncated);
            pstmt.setTimestamp(4, tsAudit);
            pstmt.setTimestamp(5, null);
            pstmt.setInt(6, 0);
            pstmt.setInt(7, -1);
            pstmt.setString(8, "Audit in progress");
            pstmt.setInt(9, auditRunId);
            pstmt.setTimestamp(10, tsRun);
            pstmt.execute();
            commit();

            // 2) LOG AUDIT TYPE
            if (isRoleAudit) {
                addAuditTypeIdToLog(newId, 1);
            }
            if (isContentAudit) {
                addAuditTypeIdToLog(newId, 2);
            }
            if (isAccountAudit) {
                addAuditTypeIdToLog(newId, 3);
            }
            if (isStatusAudit) {
                addAuditTypeIdToLog(newId, 4);
            }

            // 3) ADD TIME DIMENSIONS
            DateInformationTool dt1 = new DateInformationTool(startDate);
            if (_isDebug)
                _logger.debug("Updating the date dimensions with this audit date: " + startDate);
            addTimeDimensionEntries(dt1);
            // And the run date also
            DateInformationTool dt2 = new DateInformationTool(auditRunDate);
            if (_isDebug)
                _logger.debug("Updating the date dimensions with audit run date: " + auditRunDate);
            addTimeDimensionEntries(dt2);

        } catch (Exception e) {
            _logger.error("An Exception occured when initialising new audit for server: " + serverId, e);
            rollback();
            return new AuditRunDescriptor(-1, -1, null);
        } finally {
            closePreparedStatement(pstmt);
        }

        _logger.debug("Generated new status record with ID: " + newId);
        return new AuditRunDescriptor(newId, auditRunId, auditRunDate, isRoleAudit, isContentAudit, isAccountAudit,
                isStatusAudit);
    }

    /**
     * Get a new ID for a table
     * @param tableName
     * @param fieldName
     * @param isRandom
     * @return
     */
    private int getNewId(String tableName, String fieldName, boolean isRandom) {
        int newId = -1;

        if (_isDebug)
            _logger.debug("Method getNewId() called with for field '" + tableName + "/" + fieldName + "' - random is "
                    + String.valueOf(isRandom).toUpperCase());

        Statement stmt = null;
        ResultSet rs = null;

        try {
            // If we're doing random, test ID already exists and re-generate if it does
            if (isRandom) {
                Random generator = new Random();
                boolean isIdFound = false;

                while (isIdFound == false) {
                    int randomId = generator.nextInt(Integer.MAX_VALUE);

                    if (!testId(tableName, fieldName, randomId)) {
                        isIdFound = true;
                        if (_isDebug)
                            _logger.debug("Accepted random ID: " + randomId);
                        newId = randomId;
                    } else {
                        if (_isDebug)
                            _logger.debug("Rejected random ID: " + randomId);
                    }
                }
            } else { // Not random, just work out largest existing and add 1
                String sqlMaxAuditId;
                if (_isJdbcMysql) {
                    sqlMaxAuditId = "select max(`AUDIT_ID`) from `AE_STATUS`";
                } else {
                    sqlMaxAuditId = "select max(\"AUDIT_ID\") from \"AE_STATUS\"";
                }
                _logger.debug("About to execute SQL: " + sqlMaxAuditId);
                stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

                rs = openResultSet(stmt, sqlMaxAuditId);

                boolean isNext = rs.next();
                if (_isDebug)
                    _logger.debug("isNext: " + isNext);

                int previousId = rs.getInt(1);

                newId = previousId + 1;
                _logger.debug("Previous max ID was " + previousId + ", will add new ID: " + newId);
            }

        } catch (Exception e) {
            _logger.error("An Exception occured in getNewId()", e);
            rollback();
            return -1;
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
        }

        _logger.debug("Generated new ID: " + newId);
        return newId;
    }

    /**
     * For a given table & ID, test whether it has already been used
     * @param tableName
     * @param fieldName
     * @param id
     * @return
     * @throws Exception 
     */
    private boolean testId(String tableName, String fieldName, int id) throws Exception {
        if (_isDebug)
            _logger.debug("Method testId() called with for field: " + tableName + "/" + fieldName);

        Statement stmtTest = null;
        ResultSet rsTest = null;

        try {
            // Select existing ID
            SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
            sqlBld.append("select ");
            sqlBld.appendDelimQuoted(fieldName);
            sqlBld.append(" from ");
            sqlBld.appendDelimQuoted(tableName);
            sqlBld.append(" where ");
            sqlBld.appendDelimQuoted(fieldName);
            sqlBld.append(" = ");
            sqlBld.append(id);

            if (_isDebug)
                _logger.debug("About to execute SQL: " + sqlBld.toString());

            stmtTest = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            rsTest = openResultSet(stmtTest, sqlBld.toString());

            boolean isNext = rsTest.next();
            if (_isDebug)
                _logger.debug("isNext: " + isNext);

            boolean isFound;
            if (isNext) {
                if (_isDebug) {
                    int existingId = rsTest.getInt(1);
                    _logger.debug("Method testId found existing ID: " + existingId);
                }
                isFound = true;
            } else {
                if (_isDebug)
                    _logger.debug("Method testId found no existing ID");
                isFound = false;
            }

            _logger.debug("Method testId() returning: " + String.valueOf(isFound).toUpperCase() + " for id: " + id);
            return isFound;

        } catch (Exception e) {
            _logger.error("An Exception occured in testId()", e);
            throw e;
        } finally {
            closeResultSet(rsTest);
            closeStatement(stmtTest);
        }
    }

    /**
     * Add a record to the AE_AUDIT_TYPE_LOG table describing the type of
     * audit for an auditId
     *
     * @param auditId
     * @param auditTypeId
     */
    private void addAuditTypeIdToLog(int auditId, int auditTypeId) throws Exception {
        if (_isDebug)
            _logger.debug("Method addAuditTypeIdToLog() called with audit id " + auditId + ", and type ID: " + auditTypeId);

        PreparedStatement pstmt = null;

        try {
            String sql = buildSqlPrepareInsert("AE_AUDIT_TYPE_LOG", 2);
            pstmt = prepareStatement(sql);

            pstmt.setInt(1, auditId);
            pstmt.setInt(2, auditTypeId);
            pstmt.execute();
            commit();

        } catch (Exception e) {
            _logger.error("An Exception occured in addAuditTypeIdToLog for audit id " + auditId + ", and type ID: "
                    + auditTypeId, e);
            throw e;
        } finally {
            closePreparedStatement(pstmt);
        }
    }

    /**
     * Update an existing audit record with end date and status and message
     *
     * @param auditId
     * @param isSuccess
     * @param message 
     */
    public void closeAudit(int auditId, boolean isSuccess, String message) {
        _logger.debug("Closing audit with ID: " + auditId);

        Statement stmt = null;
        Statement stmt2 = null;
        ResultSet rs = null;

        try {
            Date endDate = new Date();
            Timestamp ts = new Timestamp(endDate.getTime());

            // 1) UPDATE THE AE_STATUS ENTRY FOR THIS RUN
            SqlStringBuilder sqlBld1 = new SqlStringBuilder(_delim);
            sqlBld1.append("select t.* from ");
            sqlBld1.appendDelimQuoted("AE_STATUS");
            sqlBld1.append(" t where ");
            sqlBld1.appendDelimQuoted("AUDIT_ID");
            sqlBld1.append(" = ");
            sqlBld1.append(auditId);
            sqlBld1.append(" FOR UPDATE");

            if (_isDebug) {
                _logger.debug("About to execute SQL: " + sqlBld1.toString());
                _logger.debug("EndDate is: " + endDate);
                _logger.debug("Timestamp is: " + ts);
            }

            // Updatable result set, the row is changed in place below
            stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

            rs = openResultSet(stmt, sqlBld1.toString());

            if (rs.next()) {
                String server = rs.getString("SERVER_ID");

                // Message needs truncating
                String messageTruncated = cleanTextFieldVal(message, 255, false, "MESSAGE");
                rs.updateString("MESSAGE", messageTruncated);
                rs.updateInt("CURRENT_AUDIT_FLAG", 0);

                if (isSuccess) {
                    // 2) DEAL WITH RUNS FOR THIS SERVER
                    // All other audits for this server are no longer current
                    SqlStringBuilder sqlBld2 = new SqlStringBuilder(_delim);
                    sqlBld2.append("update ");
                    sqlBld2.appendDelimQuoted("AE_STATUS");
                    sqlBld2.append(" set ");
                    sqlBld2.appendDelimQuoted("CURRENT_AUDIT_FLAG");
                    sqlBld2.append(" = 0 where ");
                    sqlBld2.appendDelimQuoted("SERVER_ID");
                    sqlBld2.append(" = ");
                    sqlBld2.appendSingleQuoted(cleanTextFieldVal(server, 0, true, false));

                    _logger.debug("About to execute SQL: " + sqlBld2.toString());

                    stmt2 = createStatement();
                    stmt2.executeUpdate(sqlBld2.toString());

                    rs.updateInt("CURRENT_AUDIT_FLAG", 1);
                    rs.updateInt("AUDIT_SUCCESS_FLAG", 1);
                } else {
                    rs.updateInt("AUDIT_SUCCESS_FLAG", 0);
                    rs.updateInt("CURRENT_AUDIT_FLAG", 0);
                }

                if (_isJdbcOracle) {
                    try {
                        rs.updateTimestamp("AUDIT_END_DATE", ts);
                    } catch (Exception e) {
                        _logger.error(
                                "Unable to update timestamp in AE_STATUS / AUDIT_END_DATE - got an Exception.  Maybe Oracle driver needs updating?",
                                e);
                    }
                } else {
                    rs.updateTimestamp("AUDIT_END_DATE", ts);
                }

                rs.updateRow();
                commit();

                // Finally, add the end date to the time dimension
                DateInformationTool dt = new DateInformationTool(endDate);
                if (_isDebug)
                    _logger.debug("Updating the date dimensions with date: " + endDate);
                addTimeDimensionEntries(dt);

            } else {
                _logger.warn("Audit record with ID " + auditId + " was not found");
                return;
            }

        } catch (Exception e) {
            _logger.error("An Exception occured when closing audit with ID: " + auditId, e);
            rollback();
            return;
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
            closeStatement(stmt2);
        }

        _logger.debug("Closed audit record with ID: " + auditId);
    }

    // ---- ITEM LOOKUPS ----
    /**
     * Add an item lookup to the database, replacing any existing record with
     * the same item ID.
     *
     * @param itemId
     * @param itemSp
     * @param itemName
     * @param itemType
     */
    public void addItemLookup(String itemId, String itemSp, String itemName, String itemType) {
        if (_isDebug)
            _logger.debug("Adding/updating item lookup record to database for " + itemType + " itemId: " + itemId
                    + "; itemName: " + itemName + "; itemSp: " + itemSp);

        if (itemId == null || itemId.equals("")) {
            _logger.error("Null or empty value passed to addItemLookup() for itemId");
            return;
        }

        if (itemSp == null || itemSp.equals("")) {
            _logger.error("Null or empty value passed to addItemLookup() for itemSp");
            return;
        }

        String itemNameUse;
        if (itemName == null) {
            itemNameUse = "";
        } else {
            itemNameUse = itemName;
        }

        String itemTypeUse;
        if (itemType == null) {
            itemTypeUse = "";
        } else {
            itemTypeUse = itemType;
        }

        // Empty item name: on Oracle a single space is stored instead
        if (itemNameUse.equals("")) {
            _logger.warn("Item empty has itemName in addItemLookup: " + itemId + " / " + itemSp);
            if (_isJdbcOracle)
                itemNameUse = " ";
        }

        // Same for item type
        if (itemTypeUse.equals("")) {
            _logger.warn("Item has empty itemType in addItemLookup: " + itemId + " / " + itemSp);
            if (_isJdbcOracle)
                itemTypeUse = " ";
        }

        Statement stmt = null;
        PreparedStatement pstmt = null;

        try {
            stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            // Clean item id for use in the delete statement
            String itemIdCleaned = cleanTextFieldVal(itemId, 255, true, false);

            // 1) First delete any existing ID
            SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
            sqlBldDel.append("delete from ");
            sqlBldDel.appendDelimQuoted("AE_ITEM_LOOKUP");
            sqlBldDel.append(" where ");
            sqlBldDel.appendDelimQuoted("ITEM_ID");
            sqlBldDel.append(" = ");
            sqlBldDel.appendSingleQuoted(itemIdCleaned);

            if (_isDebug)
                _logger.debug("About to execute SQL: " + sqlBldDel.toString());
            stmt.execute(sqlBldDel.toString());

            // 2) Now actually add the new item
            Timestamp ts = new Timestamp(new Date().getTime());

            // Truncate the item id, itemSp, itemName and itemType fields
            String itemIdTruncated = cleanTextFieldVal(itemId, 255, false, false);
            String itemSpTruncated = cleanTextFieldVal(itemSp, 2000, false, false);
            String itemNameTruncated = cleanTextFieldVal(itemNameUse, 255, false, false);
            String itemTypeTruncated = cleanTextFieldVal(itemTypeUse, 50, false, false);

            String sql = buildSqlPrepareInsert("AE_ITEM_LOOKUP", 5);
            pstmt = prepareStatement(sql);

            pstmt.setString(1, itemIdTruncated);
            pstmt.setString(2, itemSpTruncated);
            pstmt.setString(3, itemNameTruncated);
            pstmt.setString(4, itemTypeTruncated);
            pstmt.setTimestamp(5, ts);
            pstmt.execute();
            commit();

        } catch (Exception e) {
            _logger.error("An Exception occured in addItemLookup() for item: " + itemId, e);
            rollback();
            return;
        } finally {
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }

        if (_isDebug)
            _logger.debug("Added/updated item with ID: " + itemId);
    }

    /**
     * Add an item lookup failure. An existing record for the same audit,
     * audit type and item ID is replaced.
     *
     * @param auditId
     * @param itemSp
     * @param itemId
     * @param auditTypeId
     * @param isIdGenerated
     */
    public void addItemFailedLookup(int auditId, String itemSp, String itemId,
            int auditTypeId, boolean isIdGenerated) {
        if (_isDebug)
            _logger.debug("Adding/updating failed item lookup record to database for item: " + itemSp
                    + ".  Passed ID is: " + itemId);

        if (itemId == null || itemId.length() == 0) {
            _logger.error("Null value passed to addItemFailedLookup() for itemId");
            return;
        }

        if (itemSp == null || itemSp.length() == 0) {
            _logger.error("Null value passed to addItemFailedLookup() for itemSp");
            return;
        }

        // Clean the item id and itemSp
        String itemIdCleaned = cleanTextFieldVal(itemId, 255, true, false);
        String itemSpCleaned = cleanTextFieldVal(itemSp, 2000, true, false);

        Statement stmt = null;
        PreparedStatement pstmt = null;

        try {
            // 1) First delete any existing ID of this ID for this audit
            SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
            sqlBldDel.append("delete from ");
            sqlBldDel.appendDelimQuoted("AE_ITEM_LOOKUP_FAILURES");
            sqlBldDel.append(" where ");
            sqlBldDel.appendDelimQuoted("AUDIT_ID");
            sqlBldDel.append(" = ");
            sqlBldDel.append(auditId);
            sqlBldDel.append(" and ");
            sqlBldDel.appendDelimQuoted("AUDIT_TYPE_ID");
            sqlBldDel.append(" = ");
            sqlBldDel.append(auditTypeId);
            sqlBldDel.append(" and ");
            sqlBldDel.appendDelimQuoted("ITEM_ID");
            sqlBldDel.append(" = ");
            sqlBldDel.appendSingleQuoted(itemIdCleaned);

            if (_isDebug)
                _logger.debug("About to execute SQL: " + sqlBldDel.toString());

            stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            stmt.execute(sqlBldDel.toString());

            // 2) Now actually add the new item
            Timestamp ts = new Timestamp(new Date().getTime());
            // Set flag appropriately to whether ID was looked up or generated
            int generatedIdFlag;
            if (isIdGenerated) {
                generatedIdFlag = 1;
            } else {
                generatedIdFlag = 0;
            }

            String sql = buildSqlPrepareInsert("AE_ITEM_LOOKUP_FAILURES", 6);
            pstmt = prepareStatement(sql);

            pstmt.setInt(1, auditId);
            pstmt.setInt(2, auditTypeId);
            pstmt.setString(3, itemIdCleaned);
            pstmt.setString(4, itemSpCleaned);
            pstmt.setInt(5, generatedIdFlag);
            pstmt.setTimestamp(6, ts);
            pstmt.execute();
            commit();

        } catch (Exception e) {
            _logger.error("An Exception occured in addItemFailedLookup() for item: " + itemId, e);
            rollback();
            return;
        } finally {
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }

        _logger.debug("Added/updated item with ID: " + itemId);
    }

}
