package com.ibm.norbevia.sdk.app.c11AuditExtension;
import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * The Database Engine class.
 * 
 */
public class DatabaseEngine extends DatabaseEngineBase
{
    // Instance of the Log Engine.
    private static final LogEngine _logger = new LogEngine();

    /** The Is Debug Mode flag */
    private final boolean _isDebug;

    /** The Is the JDBC Driver an Oracle one flag */
    private final boolean _isJdbcOracle;

    public void addRoleAuditDetailItems(int auditId, ArrayList items) throws Exception
    {
        if (items == null)
        {
            _logger.warn("Method addRoleAuditDetailItems() passed null list!");
            return;
        }

        PreparedStatement stmtDetail = null;
        PreparedStatement stmtHier = null;

        try
        {
            // Used for auditing.
            Timestamp ts = new Timestamp((new Date()).getTime()); 

            // Setup statement to insert the item details into the AE_ROLEAUDIT_DETAIL table.
            String sqlDetail = buildSqlPrepareInsert("AE_ROLEAUDIT_DETAIL", 15);
            stmtDetail = prepareStatement(sqlDetail);

            // Setup statement to insert the Hierarchy items into the AE_ROLEAUDIT_HIER table.
            String sqlHier = buildSqlPrepareInsert("AE_ROLEAUDIT_HIER", (19 + 7));
            stmtHier = prepareStatement(sqlHier);

            _logger.debug("Preparing batch...");

            // Now set all the params and prepare the batch.
            Iterator it = items.iterator();
            while (it.hasNext())
            {
                Object itemObj = (Object) it.next();

                try
                {
                    RoleAuditDetailItem item = (RoleAuditDetailItem) itemObj;

                    stmtDetail.setInt(1, auditId);
                    stmtDetail.setString(2, cleanTextFieldVal(item.getTopSearchPath1(), 100, false, "TOP_LEVEL_SP_1"));
                    stmtDetail.setString(3, cleanTextFieldVal(item.getTopSearchPath2(), 200, false, "TOP_LEVEL_SP_2"));

                    stmtDetail.setString(4, cleanTextFieldVal(item.getItemStoreId(), 255, false, "ITEM_ID"));
                    stmtDetail.setString(5, cleanTextFieldVal(item.getHierarchyHash(), 40, false, "HIERARCHY_HASH"));
                    stmtDetail.setString(6, cleanTextFieldVal(item.getItemSearchPath(), 2000, false, "ITEM_SP"));
                    stmtDetail.setString(7, cleanTextFieldVal(item.getParentSearchPath(), 2000, false, "PARENT_SP"));
                    stmtDetail.setString(8, cleanTextFieldVal(item.getParentStoreId(), 255, false, "PARENT_ID"));

                    if (item.getEveryoneEntryPointSearchPath() != null)
                        stmtDetail.setString(9, cleanTextFieldVal(item.getEveryoneEntryPointSearchPath(), 200, false, "EVERYONE_ENTRY_POINT"));
                    else
                        stmtDetail.setString(9, null);

                    stmtDetail.setString(10, cleanTextFieldVal(item.getItemName(), 255, false, "ITEM_NAME"));
                    stmtDetail.setString(11, cleanTextFieldVal(item.getItemTypeDesc(), 50, false, "ITEM_TYPE"));
                    stmtDetail.setInt(12, item.getDepth());

                    if (item.getNamespaceId() != null)
                        stmtDetail.setString(13, cleanTextFieldVal(item.getNamespaceId(), 50, false, "NAMESPACE_ID"));
                    else
                        stmtDetail.setString(13, null);
                        
                    if (item.getNamespaceSearchPath() != null)
                        stmtDetail.setString(14, cleanTextFieldVal(item.getNamespaceSearchPath(), 50, false, "NAMESPACE_CAMID"));
                    else
                        stmtDetail.setString(14, null);

                    stmtDetail.setTimestamp(15, ts);

                    // Add to batch
                    stmtDetail.addBatch();

                    // Now setup the Hierarchy table
                    stmtHier.setInt(1, auditId);
                    stmtHier.setString(2, cleanTextFieldVal(item.getTopSearchPath1(), 100, false, "TOP_LEVEL_SP_1"));
                    stmtHier.setString(3, cleanTextFieldVal(item.getTopSearchPath2(), 200, false, "TOP_LEVEL_SP_2"));
                    stmtHier.setString(4, cleanTextFieldVal(item.getItemStoreId(), 255, false, "ITEM_ID"));
                    stmtHier.setString(5, cleanTextFieldVal(item.getHierarchyHash(), 40, false, "HIERARCHY_HASH"));
                    
                    // Set the hierarchy data (20 hierarchy columns starting at column 6).
                    int hierarchyLength = 0;
                    String[] hierarchy = item.getHierarchy();
                    if ((hierarchy != null) && (hierarchy.length > 0))
                        for (hierarchyLength = 0; hierarchyLength < 20; hierarchyLength++)
                        {
                            if (hierarchy[hierarchyLength] != null)
                                stmtHier.setString(hierarchyLength + 6, cleanTextFieldVal(hierarchy[hierarchyLength],
                                    255, false, "HIERARCHY_" + hierarchyLength));
                            else
                                stmtHier.setString(hierarchyLength + 6, null);
                        }

                    stmtHier.setTimestamp(26, ts);

                    // Add to batch
                    stmtHier.addBatch();
                }
                catch (ClassCastException e)
                {
                    _logger.error("Unable to process item in addRoleAuditDetailItems() - it was the wrong type: " + itemObj.toString());
                }
            } // end while processing items

            _logger.debug("Batch prepared - executing...");

            // Now commit the changes...

            // First execute the batch for detail table.
            int[] upCounts = stmtDetail.executeBatch();
            _logger.debug("Executed batch (detail) returned " + upCounts.length + " counts.");

            // Now execute the batch for hierarchy table.
            upCounts = stmtHier.executeBatch();
            _logger.debug("Executed batch (hier) returned " + upCounts.length + " counts.  Committing...");

            // Commit the changes.
            commit();

            _logger.debug("All items added");
        }
        catch (Exception e)
        {
            String errMsg = "An Exception occured in addRoleAuditDetailItems() adding items with ID: " + auditId;
            _logger.error(errMsg, e);
            logAdditionalDbErrors(e);

            rollback();
            throw e;
        }
        finally
        {
            closePreparedStatement(stmtDetail);
            closePreparedStatement(stmtHier);
        }
    }

    /**
     * Adds a number of AccountDetailItem's to the database
     */
    public void addAccountAuditItems(int auditId, ArrayList items) throws Exception
    {
        if (items == null)
        {
            _logger.warn("Method addAccountAuditItems() passed null list!");
            return;
        }

        PreparedStatement stmtMain = null;
        PreparedStatement stmtPages = null;

        try
        {
            // Used for auditing.
            Timestamp ts = new Timestamp((new Date()).getTime()); 

            // Setup statement to insert the item details into the AE_ACCOUNTAUDIT_MAIN table.
            String sqlMain = buildSqlPrepareInsert("AE_ACCOUNTAUDIT_MAIN", 36);
            stmtMain = prepareStatement(sqlMain);

            // Setup statement to insert the portal pages user details into the AE_ACCOUNTAUDIT_PORTALPAGES table.
            String sqlPages = buildSqlPrepareInsert("AE_ACCOUNTAUDIT_PORTALPAGES", 4);
            stmtPages = prepareStatement(sqlPages);

            _logger.debug("Preparing batch...");

            // Now set all the params and prepare the batch.
            Iterator it = items.iterator();
            while (it.hasNext())
            {
                Object itemObj = (Object) it.next();

                try
                {
                    AccountDetailItem item = (AccountDetailItem) itemObj;

                    // Output debug stuff
                    String itemStoreId = item.getAccountStoreId();

                    if (_isDebug)
                        _logger.debug("Processing item: " + itemStoreId + " / " + item.getAccountSearchPath());

                    String userName;
                    if (_isJdbcOracle && ((item.getUserName() == null) || (item.getUserName().trim().equals(""))))
                    {
                        // Oracle treats empty string as null.  So if we get a blank ID replace with text string that means unknown.
                        _logger.warn("Got empty username for Account Audit item '" + itemStoreId + "' - replacing with text as Oracle treats empty string as null");
                        _logger.warn("Search path was: " + item.getAccountSearchPath());
                        userName = "UnKnOwN";
                    }
                    else
                        userName = item.getUserName();

                    // Insert into main table
                    stmtMain.setInt(1, auditId);
                    stmtMain.setString(2, cleanTextFieldVal(item.getAccountStoreId(), 255, false, "ACCOUNT_ID"));

                    // When using Oracle JDBC we need to put in some text instead of a null name
                    if (_isJdbcOracle && (item.getItemName() == null))
                        stmtMain.setString(3, "UnKnOwN");
                    else stmtMain.setString(3, cleanTextFieldVal(item.getItemName(), 255, false, "ACCOUNT_NAME"));

                    stmtMain.setString(4, cleanTextFieldVal(item.getParentId(), 255, false, "PARENT_ID"));
                    stmtMain.setString(5, cleanTextFieldVal(item.getNamespaceId(), 50, false, "NAMESPACE_ID"));
                    stmtMain.setString(6, cleanTextFieldVal(userName, 50, true, "USER_NAME"));
                    stmtMain.setString(7, cleanTextFieldVal(item.getGivenName(), 50, true, "GIVEN_NAME"));
                    stmtMain.setString(8, cleanTextFieldVal(item.getSurname(), 50, true, "SURNAME"));

                    stmtMain.setString(9, cleanTextFieldVal(item.getContentLocale(), 5, true, "CONTENT_LOCALE"));
                    stmtMain.setString(10, cleanTextFieldVal(item.getProductLocale(), 5, true, "PRODUCT_LOCALE"));
                    stmtMain.setString(11, cleanTextFieldVal(item.getEmail(), 255, true, "EMAIL"));
                    stmtMain.setString(12, cleanTextFieldVal(item.getBusinessPhone(), 50, true, "BUSINESS_PHONE"));

                    // The mobile phone goes through the kludge variant of the cleaner
                    stmtMain.setString(13, cleanTextFieldValKludge(item.getMobilePhone(), 40, true, "MOBILE_PHONE"));

                    stmtMain.setString(14, cleanTextFieldVal(item.getFaxPhone(), 50, true, "FAX_PHONE"));
                    stmtMain.setString(15, cleanTextFieldVal(item.getHomePhone(), 50, true, "HOME_PHONE"));
                    stmtMain.setString(16, cleanTextFieldVal(item.getMobileDeviceId(), 2000, true, "MOBILE_DEVICE_ID"));

                    stmtMain.setString(17, cleanTextFieldVal(item.getPostalAddress(), 255, true, "POSTAL_ADDRESS"));
                    stmtMain.setString(18, cleanTextFieldVal(item.getDefaultDescription(), 255, true, "DEFAULT_DESC"));

                    stmtMain.setString(19, cleanTextFieldVal(item.getPageOrientation(), 10, true, "PAGE_ORIENTATION"));

                    stmtMain.setString(20, cleanTextFieldVal(item.getTimeZoneID(), 50, true, "TIME_ZONE"));

                    if (item.getUseAccessibilityFeatures() == true)
                        stmtMain.setInt(21, 1);
                    else
                        stmtMain.setInt(21, 0);

                    stmtMain.setString(22, cleanTextFieldVal(item.getFormat(), 20, true, "FORMAT"));
                    stmtMain.setInt(23, item.getVersion());

                    if (item.isViewed() == true)
                        stmtMain.setInt(24, 1);
                    else
                        stmtMain.setInt(24, 0);

                    if (item.getCreationTime() != null)
                    {
                        Timestamp tsCreated = new Timestamp(item.getCreationTime().getTime());
                        stmtMain.setTimestamp(25, tsCreated);
                    }
                    else stmtMain.setTimestamp(25, null);

                    if (item.getModificationTime() != null)
                    {
                        Timestamp tsModified = new Timestamp(item.getModificationTime().getTime());
                        stmtMain.setTimestamp(26, tsModified);
                    }
                    else stmtMain.setTimestamp(26, null);

                    if (item.isDisabled() == true)
                        stmtMain.setInt(27, 1);
                    else
                        stmtMain.setInt(27, 0);

                    stmtMain.setString(28, cleanTextFieldVal(item.getOptDisplayMode(), 10, true, "OPT_DISPLAY_MODE"));
                    stmtMain.setInt(29, item.getOptAutomaticPageRefresh());
                    stmtMain.setInt(30, item.getOptLinesPerPage());
                    stmtMain.setInt(31, item.getOptColumnsPerPage());

                    stmtMain.setString(32, cleanTextFieldVal(item.getOptListViewSeparator(), 10, true, "OPT_LIST_VIEW_SEPERATOR"));

                    if (item.getOptShowOptionSummary() == true)
                        stmtMain.setInt(33, 1);
                    else
                        stmtMain.setInt(33, 0);

                    if (item.getOptShowWelcomePage() == true)
                        stmtMain.setInt(34, 1);
                    else
                        stmtMain.setInt(34, 0);

                    stmtMain.setString(35, cleanTextFieldVal(item.getOptSkin(), 255, true, "OPT_SKIN"));

                    stmtMain.setTimestamp(36, ts);

                    // Add to batch
                    stmtMain.addBatch();

                    // Add the various portal pages for the user
                    String[] pages = item.getPortalPages();
                    if (pages != null)
                    {
                        for (int i = 0; i < pages.length; i++)
                        {
                            stmtPages.setInt(1, auditId);
                            stmtPages.setString(2, cleanTextFieldVal(item.getAccountStoreId(), 255, false, "ACCOUNT_ID"));
                            stmtPages.setString(3, cleanTextFieldVal(pages[i], 33, false, "PAGE_ID"));
                            stmtPages.setTimestamp(4, ts);

                            stmtPages.addBatch();
                        }
                    }
                }
                catch (ClassCastException e)
                {
                    _logger.error("Unable to process item in addAccountAuditItems() - it was the wrong type: " + itemObj.toString());
                }
            } // end while processing items

            _logger.debug("Batch prepared - executing...");

            // Now commit the changes...

            // First execute the batch for accounts main table.
            int[] upCounts = stmtMain.executeBatch();
            _logger.debug("Executed main batch returned " + upCounts.length + " counts.");

            // Now execute the batch for page IDs table.
            upCounts = stmtPages.executeBatch();
            _logger.debug("Executed pages batch returned " + upCounts.length + " counts.");

            // Commit the changes.
            _logger.debug("Commiting...");
            commit();

            _logger.debug("All items added");
        }
        catch (Exception e)
        {
            String errMsg = "An Exception occured in addAccountAuditItems() adding items with ID: " + auditId;
            _logger.error(errMsg, e);
            logAdditionalDbErrors(e);

            // Output more debug info in debug mode
            if (_isDebug)
            {
                try
                {
                    _logger.debug("Outputting debug data for " + items.size() + " items in batch ");

                    Iterator itDebug = items.iterator();
                    int counter = 1;
                    while (itDebug.hasNext())
                    {
                        AccountDetailItem item= (AccountDetailItem) itDebug.next();
                        _logger.debug("Debug data for item: " + (counter++) + " / " + item.getAccountStoreId() + " / " + item.getAccountSearchPath());

                        _logger.debug(" > ItemName: " + item.getItemName());
                        _logger.debug(" > UserName: " + item.getUserName());
                        _logger.debug(" > Surname: " + item.getSurname());
                        _logger.debug(" > GivenName: " + item.getGivenName());
                        _logger.debug(" > ParentId: " + item.getParentId());
                        _logger.debug(" > ParentSp: " + item.getParentSp());
                        _logger.debug(" > NamespaceId: " + item.getNamespaceId());

                        _logger.debug(" > ContentLocale: " + item.getContentLocale());
                        _logger.debug(" > ProductLocale: " + item.getProductLocale());
                        _logger.debug(" > MobilePhone: " + item.getMobilePhone());
                        _logger.debug(" > BusinessPhone: " + item.getBusinessPhone());
                        _logger.debug(" > HomePhone: " + item.getHomePhone());
                        _logger.debug(" > DefaultDescription: " + item.getDefaultDescription());
                        _logger.debug(" > Email: " + item.getEmail());
                        _logger.debug(" > FaxPhone: " + item.getFaxPhone());
                        _logger.debug(" > Format: " + item.getFormat());
                        _logger.debug(" > MobileDeviceId: " + item.getMobileDeviceId());
                        _logger.debug(" > NamespaceSearchPath: " + item.getNamespaceSearchPath());
                        _logger.debug(" > OptAutomaticPageRefresh: " + item.getOptAutomaticPageRefresh());
                        _logger.debug(" > OptColumnsPerPage: " + item.getOptColumnsPerPage());
                        _logger.debug(" > OptDisplayMode: " + item.getOptDisplayMode());
                        _logger.debug(" > OptLinesPerPage: " + item.getOptLinesPerPage());
                        _logger.debug(" > OptListViewSeparator: " + item.getOptListViewSeparator());
                        _logger.debug(" > OptSkin: " + item.getOptSkin());
                        _logger.debug(" > OptShowOptionSummary: " + item.getOptShowOptionSummary());
                        _logger.debug(" > OptShowWelcomePage: " + item.getOptShowWelcomePage());
                        _logger.debug(" > PageOrientation: " + item.getPageOrientation());
                        _logger.debug(" > PostalAddress: " + item.getPostalAddress());
                        _logger.debug(" > TimeZoneID: " + item.getTimeZoneID());
                        _logger.debug(" > Version: " + item.getVersion());
                        _logger.debug(" > CreationTime: " + item.getCreationTime());
                        _logger.debug(" > ModificationTime: " + item.getModificationTime());
                        _logger.debug(" > UseAccessibilityFeatures: " + item.getUseAccessibilityFeatures());
                    }
                }
                catch (Exception ex)
                {
                    _logger.error("Exception writing debug data", ex);
                }
            }

            rollback();
            throw e;
        }
        finally
        {
            closePreparedStatement(stmtMain);
            closePreparedStatement(stmtPages);
        }
    }

}
