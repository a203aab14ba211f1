package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.date.DateInformationTool;
import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.norbevia.c8HelperLibs.db.TableColumn;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatabaseEngine extends DatabaseEngineBase
{

    /*
     * Class members
     */
    private static final LogEngine _logger = new LogEngine();
    private final Config _c;
    private final boolean _isJdbcMssql;
    private final boolean _isJdbcOracle;
    private final boolean _isJdbcDb2;
    private final boolean _isJdbcMysql;
    private final boolean _isJdbcDerby;
    private final char _delim;

    private boolean _isNewInit = false;


    /*
     * Methods
     */

    /*
     * Checks for required database tables, and builds them if they do not exist
     */
    private void initDbTables() throws Exception
    {
        _logger.info("Performing first initialisation of database tables");
        _logger.info("Using JDBC URL: " + getJdbcUrl());
        Statement stmt = null;

        // NOTE: Some databases enforce a limit on number of chars, some on
        // number of bytes, regardless of the actual data type declared
        // So we need to be smart about how we declare fields
        String varcharText;
        if (_isJdbcOracle)
        {
            // Oracle: VARCHAR limited to bytes, VARCHAR2 (etc) limited to chars
            varcharText = "varchar2";
        }
        else
        {
            // All other databases use plain VARCHAR
            varcharText = "varchar";
        }
        final String nvarcharText = (_isJdbcOracle || _isJdbcDb2 || _isJdbcDerby) ?
            varcharText : "nvarchar"; // Some DBs use NVARCHAR but the rest use VARCHAR in these cases
        final int nvarcharMulti = (_isJdbcOracle == true) ? 2 : 1; // Some DBs limited by bytes and some by chars
        final String timestampText = (_isJdbcMssql) ? "datetime" : "timestamp"; // Timestamps have no DB consistency!!!!
        
        try
        {
            // First check if we have all our tables

            if(!testDbTable("AE_CONFIG_MAIN"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("SERVER_ID", varcharText, 50, false, _delim),
                        new TableColumn("SERVER_URL", varcharText, 255, false, _delim),
                        new TableColumn("SERVER_DESC", varcharText, 255, true, _delim),
                        new TableColumn("SERVER_VERSION_ID", "int", 0, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim)};
                String[] pkCols = { "SERVER_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONFIG_MAIN", tableCols, "PK_AE_CONFIG_MAIN", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONFIG_MAIN");
                _isNewInit = true; // Flag that we have set this up from incomplete
            }

            if(!testDbTable("AE_CONFIG_NS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("SERVER_ID", varcharText, 50, false, _delim),
                        new TableColumn("NAMESPACE_ID", varcharText, 50, false, _delim),
                        new TableColumn("USERNAME", varcharText, 50, false, _delim),
                        new TableColumn("PASSWORD", varcharText, 100, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "SERVER_ID", "NAMESPACE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONFIG_NS", tableCols, "PK_AE_CONFIG_NS", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONFIG_NS");
            }

            if(!testDbTable("AE_CONFIG_AUDIT_TYPES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("SERVER_ID", varcharText, 50, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "int", 0, false, _delim) };
                String[] pkCols = { "SERVER_ID", "AUDIT_TYPE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONFIG_AUDIT_TYPES", tableCols, "PK_AE_CONFIG_AT", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONFIG_AUDIT_TYPES");
            }

            if(!testDbTable("AE_ITEM_LOOKUP"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("ITEM_ID", nvarcharText, 255 * nvarcharMulti, false, _delim),
                        new TableColumn("ITEM_SP", nvarcharText, 2000 * nvarcharMulti, false, _delim),
                        new TableColumn("ITEM_NAME", nvarcharText, 255 * nvarcharMulti, false, _delim),
                        new TableColumn("ITEM_TYPE", nvarcharText, 50 * nvarcharMulti, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_ITEM_LOOKUP", tableCols, "PK_AE_CAMID_LOOKUP", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_ITEM_LOOKUP");
            }

            if(!testDbTable("AE_SECURITY"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("ADMIN_PASSWORD", varcharText, 50, true, _delim) };
                String sql = buildSqlCreateTable(null, "AE_SECURITY", tableCols, null, new String[0]);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_SECURITY");
            }

            if(!testDbTable("AE_AUDIT_TYPE_LOG"))
            {
                // Only track audit types we actually used
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "smallint", 0, false, _delim) };
                String[] pkCols = { "AUDIT_ID", "AUDIT_TYPE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_AUDIT_TYPE_LOG", tableCols, "PK_AE_AUDIT_TP_LG", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_AUDIT_TYPE_LOG");
            }

            if(!testDbTable("AE_AUDIT_TYPES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_TYPE_ID", "smallint", 0, false, _delim),
                        new TableColumn("AUDIT_TYPE_DESC", varcharText, 50, false, _delim) };
                String[] pkCols = { "AUDIT_TYPE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_AUDIT_TYPES", tableCols, "PK_AE_AUDIT_TP", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_AUDIT_TYPES");
            }

            if(!testDbTable("AE_CONTENTAUDIT_MAIN"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("ITEM_SP", nvarcharText, 2000 * nvarcharMulti, false, _delim),
                        new TableColumn("PARENT_ID", nvarcharText, 255, false, _delim),
                        new TableColumn("PARENT_SP", nvarcharText, 2000 * nvarcharMulti, false, _delim),
                        new TableColumn("ITEM_NAME", nvarcharText, 255 * nvarcharMulti, false, _delim),
                        new TableColumn("DEPTH", "smallint", 0, false, _delim),
                        new TableColumn("OBJECT_CLASS", varcharText, 50, false, _delim),
                        new TableColumn("OWNER_ID", varcharText, 255, true, _delim),
                        new TableColumn("HIDDEN", "smallint", 0, false, _delim),
                        new TableColumn("DATE_CREATED", timestampText, 0, false, _delim),
                        new TableColumn("DATE_MODIFIED", timestampText, 0, false, _delim),
                        new TableColumn("PACKAGE_BASE", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("TARGET", nvarcharText, 2000 * nvarcharMulti, true, _delim),
                        new TableColumn("URI", varcharText, 255, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_MAIN", tableCols, "PK_AE_CA_MAIN", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_MAIN");
            }

            if(!testDbTable("AE_CONTENTAUDIT_HIER"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("HIERARCHY_HASH", varcharText, 40, false, _delim),
                        new TableColumn("HIERARCHY_01", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_02", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_03", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_04", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_05", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_06", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_07", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_08", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_09", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_10", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_11", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_12", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_13", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_14", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_15", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_16", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_17", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_18", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_19", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_20", "char", 33, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_HIER", tableCols, "PK_AE_CA_HIER", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_HIER");
            }

            if(!testDbTable("AE_CONTENTAUDIT_POLICIES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("SECURITY_OBJECT_ID", varcharText, 255, false, _delim),
                        new TableColumn("GRANT_EXECUTE", "smallint", 0, false, _delim),
                        new TableColumn("GRANT_READ", "smallint", 0, false, _delim),
                        new TableColumn("GRANT_POLICY", "smallint", 0, false, _delim),
                        new TableColumn("GRANT_TRAVERSE", "smallint", 0, false, _delim),
                        new TableColumn("GRANT_WRITE", "smallint", 0, false, _delim),
                        new TableColumn("DENY_EXECUTE", "smallint", 0, false, _delim),
                        new TableColumn("DENY_READ", "smallint", 0, false, _delim),
                        new TableColumn("DENY_POLICY", "smallint", 0, false, _delim),
                        new TableColumn("DENY_TRAVERSE", "smallint", 0, false, _delim),
                        new TableColumn("DENY_WRITE", "smallint", 0, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID", "SECURITY_OBJECT_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_POLICIES", tableCols, "PK_AE_CA_POLS", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_POLICIES");
            }

            if(!testDbTable("AE_CONTENTAUDIT_PARAMS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("PARAM_NAME", nvarcharText, 255 * nvarcharMulti, false, _delim),
                        new TableColumn("PARAM_ITEM", "int", 0, false, _delim),
                        new TableColumn("PARAM_ITEM_TYPE", varcharText, 50, false, _delim),
                        new TableColumn("PARAM_VALUE_SIMPLE_USE", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PARAM_VALUE_SIMPLE_DISP", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PARAM_VALUE_RANGE_S_USE", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PARAM_VALUE_RANGE_S_DISP", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PARAM_VALUE_RANGE_F_USE", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PARAM_VALUE_RANGE_F_DISP", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID", "PARAM_NAME", "PARAM_ITEM" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_PARAMS", tableCols, "PK_AE_CA_REP_PRM", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_PARAMS");
            }

            if(!testDbTable("AE_CONTENTAUDIT_SPEC"))
            {
                // Oracle, DB2 and Derby use 'clob', MySQL uses 'longtext', the rest use 'ntext'
                String specDataType = ((_isJdbcOracle || _isJdbcDb2 || _isJdbcDerby)) ?
                    "clob" : (_isJdbcMysql) ? "longtext" : "ntext"; // Var type with no size to set
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("SPECIFICATION", specDataType, 0, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_SPEC", tableCols, "PK_AE_CA_SPEC", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_SPEC");
            }

            if(!testDbTable("AE_ACCOUNTAUDIT_MAIN"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ACCOUNT_ID", varcharText, 255, false, _delim),
                        new TableColumn("ACCOUNT_NAME", nvarcharText, 255 * nvarcharMulti, false, _delim),
                        new TableColumn("PARENT_ID", varcharText, 255, true, _delim),
                        new TableColumn("NAMESPACE_ID", nvarcharText, 50 * nvarcharMulti, true, _delim),
                        new TableColumn("USER_NAME", nvarcharText, 50 * nvarcharMulti, true, _delim),
                        new TableColumn("GIVEN_NAME", nvarcharText, 50 * nvarcharMulti, true, _delim),
                        new TableColumn("SURNAME", nvarcharText, 50 * nvarcharMulti, true, _delim),
                        new TableColumn("CONTENT_LOCALE", varcharText, 5, true, _delim),
                        new TableColumn("PRODUCT_LOCALE", varcharText, 5, true, _delim),
                        new TableColumn("EMAIL", varcharText, 255, true, _delim),
                        new TableColumn("BUSINESS_PHONE", varcharText, 50, true, _delim),
                        new TableColumn("MOBILE_PHONE", varcharText, 50, true, _delim),
                        new TableColumn("FAX_PHONE", varcharText, 50, true, _delim),
                        new TableColumn("HOME_PHONE", varcharText, 50, true, _delim),
                        new TableColumn("MOBILE_DEVICE_ID", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("POSTAL_ADDRESS", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("DEFAULT_DESC", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PAGE_ORIENTATION", nvarcharText, 10 * nvarcharMulti, true, _delim),
                        new TableColumn("TIME_ZONE", varcharText, 50, true, _delim),
                        new TableColumn("ACCESSIBILITY_FLAG", "smallint", 0, true, _delim),
                        new TableColumn("FORMAT", varcharText, 20, true, _delim),
                        new TableColumn("VERSION", "int", 0, true, _delim),
                        new TableColumn("VIEWED_FLAG", "smallint", 0, true, _delim),
                        new TableColumn("DATE_CREATED", timestampText, 0, true, _delim),
                        new TableColumn("DATE_MODIFIED", timestampText, 0, true, _delim),
                        new TableColumn("DISABLED_FLAG", "smallint", 0, true, _delim),
                        new TableColumn("OPT_DISPLAY_MODE", nvarcharText, 10 * nvarcharMulti, true, _delim),
                        new TableColumn("OPT_AUTO_PAGE_REFRESH", "smallint", 0, true, _delim),
                        new TableColumn("OPT_LINES_PER_PAGE", "int", 0, true, _delim),
                        new TableColumn("OPT_COLUMNS_PER_PAGE", "int", 0, true, _delim),
                        new TableColumn("OPT_LIST_VIEW_SEPERATOR", nvarcharText, 10 * nvarcharMulti, true, _delim),
                        new TableColumn("OPT_SHOW_OPT_SUMMARY", "smallint", 0, true, _delim),
                        new TableColumn("OPT_SHOW_WELCOME_PAGE", "smallint", 0, true, _delim),
                        new TableColumn("OPT_SKIN", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ACCOUNT_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_ACCOUNTAUDIT_MAIN", tableCols, "PK_AE_AA_MAIN", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_ACCOUNTAUDIT_MAIN");
            }

            if(!testDbTable("AE_ACCOUNTAUDIT_PORTALPAGES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ACCOUNT_ID", varcharText, 255, false, _delim),
                        new TableColumn("PAGE_ID", "char", 33, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ACCOUNT_ID", "PAGE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_ACCOUNTAUDIT_PORTALPAGES", tableCols, "PK_AE_AA_PP", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_ACCOUNTAUDIT_PORTALPAGES");
            }

            if(!testDbTable("AE_STATUS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("SERVER_ID", varcharText, 100, false, _delim),
                        new TableColumn("SERVER_URL", varcharText, 255, false, _delim),
                        new TableColumn("AUDIT_START_DATE", timestampText, 0, true, _delim),
                        new TableColumn("AUDIT_END_DATE", timestampText, 0, true, _delim),
                        new TableColumn("CURRENT_AUDIT_FLAG", "smallint", 0, false, _delim),
                        new TableColumn("AUDIT_SUCCESS_FLAG", "smallint", 0, false, _delim),
                        new TableColumn("MESSAGE", varcharText, 255, false, _delim),
                        new TableColumn("AUDIT_GROUP_ID", "int", 0, false, _delim),
                        new TableColumn("AUDIT_GROUP_DATE", timestampText, 0, false, _delim) };
                String[] pkCols = { "AUDIT_ID", "SERVER_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_STATUS", tableCols, "PK_AE_STATUS", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_STATUS");
            }

            if(!testDbTable("AE_SERVER_VERSIONS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("SERVER_VERSION_ID", "int", 0, false, _delim),
                        new TableColumn("SERVER_VERSION_DESC", varcharText, 255, false, _delim) };
                String[] pkCols = { "SERVER_VERSION_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_SERVER_VERSIONS", tableCols, "PK_AE_SV", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_SERVER_VERSIONS");
            }

            if(!testDbTable("AE_CONFIG_AUDIT_FILTERS"))
            {
                // Oracle converts empty string to null, and therefore restricts none null columns from being empty
                final boolean isFilterTextNullable = (_isJdbcOracle) ? true : false;
                TableColumn[] tableCols = {
                        new TableColumn("SERVER_ID", varcharText, 255, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "smallint", 0, false, _delim),
                        new TableColumn("FILTER_TEXT", nvarcharText, 4000, isFilterTextNullable, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "SERVER_ID", "AUDIT_TYPE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONFIG_AUDIT_FILTERS", tableCols, "PK_AE_CFG_AUD_FLT", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONFIG_AUDIT_FILTERS");
            }

            if(!testDbTable("AE_AUDIT_FILTER_LOG"))
            {
                // Oracle converts empty string to null, and therefore restricts none null columns from being empty
                final boolean isFilterTextNullable = (_isJdbcOracle) ? true : false;
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "smallint", 0, false, _delim),
                        new TableColumn("FILTER_TEXT", nvarcharText, 4000, isFilterTextNullable, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "AUDIT_TYPE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_AUDIT_FILTER_LOG", tableCols, "PK_AE_AUD_FLT_LOG", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_AUDIT_FILTER_LOG");
            }

            if(!testDbTable("AE_MAP_DATETIME"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("DATE_TIMESTAMP", timestampText, 0, false, _delim),
                        new TableColumn("DATE_ID", "int", 0, false, _delim),
                        new TableColumn("TIME_ID", "smallint", 0, false, _delim) };
                String[] pkCols = { "DATE_TIMESTAMP" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_MAP_DATETIME", tableCols, "PK_AE_MAP_DATE", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_MAP_DATETIME");
            }

            if(!testDbTable("AE_DIM_DATE"))
            {
                // Create our SQL statement in three parts
                TableColumn[] tableCols = {
                    new TableColumn("DATE_ID", "int", 0, false, _delim),
                    new TableColumn("MONTH_ID", "int", 0, false, _delim),
                    new TableColumn("YEAR", "smallint", 0, false, _delim),
                    new TableColumn("DATE_TEXT", "char", 10, false, _delim),
                    new TableColumn("DAY_OF_WEEK", "smallint", 0, false, _delim),
                    new TableColumn("DAY_OF_MONTH", "smallint", 0, false, _delim),
                    new TableColumn("DAY_OF_YEAR", "smallint", 0, false, _delim),
                    new TableColumn("DAY_TEXT", "char", 9, false, _delim),
                    new TableColumn("WEEK_OF_MONTH", "smallint", 0, false, _delim),
                    new TableColumn("WEEK_TEXT", "char", 7, false, _delim),
                    new TableColumn("WEEK_OF_YEAR", "smallint", 0, false, _delim),
                    new TableColumn("MONTH", "smallint", 0, false, _delim),
                    new TableColumn("MONTH_TEXT", varcharText, 9, false, _delim) };
                String[] pkCols = { "DATE_ID" };
                String sql = buildSqlCreateTable(null, "AE_DIM_DATE", tableCols, "PK_AE_DIM_DATE", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_DIM_DATE");

                // Populate table with one entry per day, from today for the
                // configured number of days onwards
                final int initDays = _c.getOptionDbDimensionDateInitdays();
                final GregorianCalendar thisCal = new GregorianCalendar();
                for(int d = 0; d < initDays + 1; d++)
                {
                    final Date thisDate = thisCal.getTime();
                    final DateInformationTool dt = new DateInformationTool(thisDate);
                    addDimEntryDate(dt);
                    thisCal.add(Calendar.DAY_OF_MONTH, 1);
                }

                // Report success
                _logger.info(
                    new StringBuilder("Database table populated with ")
                    .append(String.valueOf(initDays)).append(" days: ")
                    .append("AE_DIM_DATE").toString()
                );
            }

            if(!testDbTable("AE_DIM_TIME"))
            {
                // Create our SQL statement in three parts
                TableColumn[] tableCols = {
                    new TableColumn("TIME_ID", "smallint", 0, false, _delim),
                    new TableColumn("HOUR_12", "smallint", 0, false, _delim),
                    new TableColumn("HOUR_24", "smallint", 0, false, _delim),
                    new TableColumn("MINUTE", "smallint", 0, false, _delim),
                    new TableColumn("TIME_TEXT", "char", 5, false, _delim),
                    new TableColumn("BUCKET_5M_ID", "smallint", 0, false, _delim),
                    new TableColumn("BUCKET_5M_TEXT", "char", 11, false, _delim),
                    new TableColumn("BUCKET_10M_ID", "smallint", 0, false, _delim),
                    new TableColumn("BUCKET_10M_TEXT", "char", 11, false, _delim),
                    new TableColumn("BUCKET_15M_ID", "smallint", 0, false, _delim),
                    new TableColumn("BUCKET_15M_TEXT", "char", 11, false, _delim),
                    new TableColumn("BUCKET_30M_ID", "smallint", 0, false, _delim),
                    new TableColumn("BUCKET_30M_TEXT", "char", 11, false, _delim) };
                String[] pkCols = { "TIME_ID" };
                String sql = buildSqlCreateTable(null, "AE_DIM_TIME", tableCols, "PK_AE_DIM_TIME", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_DIM_TIME");

                // Populate table, an entry for every minute of the day
                for (int hour = 0; hour < 24; hour++)
                {
                    for (int minute = 0; minute < 60; minute++)
                    {
                        final GregorianCalendar thisCal = new GregorianCalendar(
                            1975, 2, 26, hour, minute, 1);
                        final Date thisDate = thisCal.getTime();
                        final DateInformationTool dt = new DateInformationTool(
                            thisDate);
                        addDimEntryTime(dt);
                    }
                }

                // Report success
                _logger.info("Database table populated: AE_DIM_TIME");
            }

            if(!testDbTable("AE_CONTENTAUDIT_RPT_VERSIONS"))
            {
                // Oracle converts empty string to null, and therefore restricts none null columns from being empty
                final boolean isVersionNullable = (_isJdbcOracle) ? true : false;
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("VERSION_ID", "char", 33, false, _delim),
                        new TableColumn("VERSION_SP", nvarcharText, 2000 * nvarcharMulti, isVersionNullable, _delim),
                        new TableColumn("VERSION_NAME", nvarcharText, 255 * nvarcharMulti, isVersionNullable, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID", "VERSION_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_RPT_VERSIONS", tableCols, "PK_AE_CA_REP_VERS", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_RPT_VERSIONS");
            }

            if(!testDbTable("AE_CONTENTAUDIT_RPT_OUTPUTS"))
            {
                // Oracle converts empty string to null, and therefore restricts none null columns from being empty
                final boolean isOutputNullable = (_isJdbcOracle) ? true : false;
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("VERSION_ID", "char", 33, false, _delim),
                        new TableColumn("OUTPUT_ID", "char", 33, false, _delim),
                        new TableColumn("OUTPUT_SP", nvarcharText, 2000 * nvarcharMulti, isOutputNullable, _delim),
                        new TableColumn("OUTPUT_TYPE", varcharText, 75, false, _delim),
                        new TableColumn("OUTPUT_NAME", nvarcharText, 255 * nvarcharMulti, isOutputNullable, _delim),
                        new TableColumn("OUTPUT_BYTES_MAIN", "int", 0, false, _delim),
                        new TableColumn("OUTPUT_BYTES_GRAPHICS", "int", 0, false, _delim),
                        new TableColumn("OUTPUT_BYTES_PAGES", "int", 0, false, _delim),
                        new TableColumn("OUTPUT_GRAPHICS_COUNT", "int", 0, false, _delim),
                        new TableColumn("OUTPUT_PAGES_COUNT", "int", 0, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID", "OUTPUT_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_RPT_OUTPUTS", tableCols, "PK_AE_CA_REP_OUTP", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_RPT_OUTPUTS");
            }

            if(!testDbTable("AE_CONTENTAUDIT_SPEC_MODHIST"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("LAST_MOD_AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_SPEC_MODHIST", tableCols, "PK_AE_CA_SPEC_HST", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_SPEC_MODHIST");
            }

            if(!testDbTable("AE_ITEM_LOOKUP_FAILURES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "smallint", 0, false, _delim),
                        new TableColumn("ITEM_ID", varcharText, 255, false, _delim),
                        new TableColumn("ITEM_SP", nvarcharText, 2000 * nvarcharMulti, false, _delim),
                        new TableColumn("GENERATED_ID_FLAG", "smallint", 0, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "AUDIT_TYPE_ID", "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_ITEM_LOOKUP_FAILURES", tableCols, "PK_AE_ITEM_LKP_FL", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_ITEM_LOOKUP_FAILURES");
            }

            if(!testDbTable("AE_SECURITY_MEMBERS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("SECURITY_OBJECT_ID", varcharText, 255, false, _delim),
                        new TableColumn("MEMBER_ID", varcharText, 255, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkMembers = {
                        "AUDIT_ID", "SECURITY_OBJECT_ID", "MEMBER_ID" };
                String sql = buildSqlCreateTable(null, "AE_SECURITY_MEMBERS", tableCols, "PK_AE_CA_SEC_MEM", pkMembers);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_SECURITY_MEMBERS");
            }

            if(!testDbTable("AE_LOG_MESSAGES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_LEVEL_ID", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_TIMESTAMP", timestampText, 0, false, _delim),
                        new TableColumn("MESSAGE_SEQUENCE", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_GROUP_ID", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_TEXT", varcharText, 3999, true, _delim),
                        new TableColumn("ITEM_ID", varcharText, 255, true, _delim),
                        new TableColumn("ITEM_SP", nvarcharText, 2000 * nvarcharMulti, true, _delim),
                        new TableColumn("ITEM_NAME", nvarcharText, 2000 * nvarcharMulti, true, _delim),
                        new TableColumn("EXCEPTION_MESSAGE", varcharText, 255, true, _delim),
                        new TableColumn("EXCEPTION_STACKTRACE", varcharText, 3000, true, _delim),
                        new TableColumn("CLASS_NAME", varcharText, 255, true, _delim),
                        new TableColumn("METHOD_NAME", varcharText, 80, true, _delim) };
                // Exception stacktraces can be long, so must ensure between Java/Oracle can cope with text length (in TableColumn)

                String[] pkCols = { "AUDIT_ID", "AUDIT_TYPE_ID", "MESSAGE_LEVEL_ID", "MESSAGE_TIMESTAMP", "MESSAGE_SEQUENCE" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_LOG_MESSAGES", tableCols, "PK_AE_LOG_MESSGS", pkCols);
                stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_LOG_MESSAGES");
            }

            if(!testDbTable("AE_LOG_LEVELS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("MESSAGE_LEVEL_ID", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_LEVEL_NAME", varcharText, 5, false, _delim) };
                String[] pkCols = { "MESSAGE_LEVEL_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_LOG_LEVELS", tableCols, "PK_AE_LOG_LEVELS", pkCols);
                stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_LOG_LEVELS");
            }

            if(!testDbTable("AE_LOG_GROUPS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("MESSAGE_GROUP_ID", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_GROUP_NAME", varcharText, 255, false, _delim),
                        new TableColumn("MESSAGE_GROUP_DESC", varcharText, 1024, true, _delim) };
                String[] pkCols = { "MESSAGE_GROUP_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_LOG_GROUPS", tableCols, "PK_AE_LOG_GROUPS", pkCols);
                stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_LOG_GROUPS");
            }

            // All done, so commit
            commit();
            _logger.debug("Method initDbTables completed");
        }
        catch (final Exception e)
        {
            final String m = "An unhandled Exception occured in initDbTables()";
            _logger.error(m, e);
            rollback();
            throw e;
        }
        finally
        {
            closeStatement(stmt);
        }
    }

}
