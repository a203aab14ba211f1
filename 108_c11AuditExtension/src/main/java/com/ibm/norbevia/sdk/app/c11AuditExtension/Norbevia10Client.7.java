package com.ibm.norbevia.sdk.app.c11AuditExtension;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BaseClassArrayProp;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.Pagelet;
import com.norbevia.developer.schemas.bibus._3.PortalOptionBoolean;
import com.norbevia.developer.schemas.bibus._3.PortalOptionDisplayMode;
import com.norbevia.developer.schemas.bibus._3.PortalOptionInt;
import com.norbevia.developer.schemas.bibus._3.PortalOptionListSeparator;
import com.norbevia.developer.schemas.bibus._3.PortalOptionSearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class Norbevia10Client extends Norbevia10ClientBase {

  // Declare logger
  private static final LogEngine _logger = new LogEngine();

  // Reference to the application config object
  private final Config _c;

  // Processing status and options
  private boolean _isErrorProcessContentAudit = false;
  private boolean _isErrorProcessAccountAudit = false;
  private boolean _isAaIncludeContent = false;
  private int _aaMaxItems = 0;
  private int _aaItemCount = 0;
  private int _caMaxItems = 0;
  private int _caItemCount = 0;
  private int _maxbatch = 2000;
  private int _aaItemCountSinceFlush = 0;
  private int _aaMaxDuration = 0;
  private java.util.Date _aaStartDt;
  private boolean _isAaDurationLimitExceeded = false;
  private int _caMaxDuration = 0;
  private java.util.Date _caStartDt;
  private final boolean _isTrackAaItems;
  private final HashMap _aaItemsMap;

  // Performance and debugging
  private final boolean _isDebug;

  // Database engine reference
  private DatabaseEngine _dbEngine;

  // Data collections
  private HashMap _bcQueryCache;
  private HashMap _processedLookups;
  private ArrayList _accountAuditItems;
  private ArrayList _contentAuditItemsDetail;

  /**
   * Process the account audit details for a given account.
   *
   * @param item the account object to process
   * @param namespaceId the id of the namespace the account belongs to
   * @param auditId the id of the current audit
   */
  private void processAccountDetails(BaseClass item, String namespaceId, int auditId) throws Exception {

    if (item == null) {
      return;
    }

    String itemSp = item.getSearchPath().getValue();
if (_isDebug) _logger.debug("Method processAccountDetails() called for item: " + itemSp);

    try {

      if (!(item instanceof Account)) {
        _logger.warn("Expected Account object in processAccountDetails(), but got " + item.getClass().getName());
        return;
      }

      // The counter is incremented before the limit check, so with a maximum of 100 the 101st
      // account is the first to be rejected; rejected accounts still count, and every later call
      // also returns here once the limit is passed.
      _aaItemCount++;

      // A maximum of zero or less means no item limit. Hitting the limit marks the account audit
      // as in error but does not throw, so the caller keeps iterating.
      if (_aaMaxItems > 0) {
        if (_aaItemCount > _aaMaxItems) {
          LogContext logContextLimit = new LogContext(auditId, 3, 9);
          logContextLimit.setObjectSp(itemSp);
          _logger.warn("Account Audit exceeded configured max item count of: " + _aaMaxItems, logContextLimit);
          _logger.info("Limit exceeded processing item: " + itemSp);
          _isErrorProcessAccountAudit = true;
          return;
        }
      }

      // A duration of zero or less means no time limit. Elapsed time is measured from _aaStartDt,
      // which must be set before the first call when a limit is configured. The separate duration
      // flag lets callers tell a timeout apart from other errors.
      if (_aaMaxDuration > 0) {
        if (secondsDiff(_aaStartDt, new java.util.Date()) > _aaMaxDuration) {
          LogContext logContextLimit = new LogContext(auditId, 3, 9);
          logContextLimit.setObjectSp(itemSp);
          _logger.warn("Account Audit exceeded configured max duration of: " + _aaMaxDuration, logContextLimit);
          _logger.info("Limit exceeded processing item: " + itemSp);
          _isErrorProcessAccountAudit = true;
          _isAaDurationLimitExceeded = true;
          return;
        }
      }

      // A first query for options alone decides whether options can be requested; if it returns
      // nothing, the full requery below omits PropEnum.options so that the account can still be
      // audited without its portal options.
      BaseClass[] requeriedItemArrTest = queryItem(itemSp, new PropEnum[] {PropEnum.options});
      PropEnum[] queryProps;

      if (requeriedItemArrTest.length == 0) {
        _logger.warn("Unable to query Options for item: " + itemSp);
        queryProps = new PropEnum[] {
          PropEnum.searchPath,
          PropEnum.storeID,
          PropEnum.defaultName,
          PropEnum.portalPages,
          PropEnum.format,
          PropEnum.contentLocale,
          PropEnum.productLocale,
          PropEnum.defaultDescription,
          PropEnum.creationTime,
          PropEnum.modificationTime,
          PropEnum.disabled,
          PropEnum.businessPhone,
          PropEnum.mobilePhone,
          PropEnum.email,
          PropEnum.faxPhone,
          PropEnum.givenName,
          PropEnum.surname,
          PropEnum.homePhone,
          PropEnum.pageOrientation,
          PropEnum.postalAddress,
          PropEnum.timeZoneID,
          PropEnum.useAccessibilityFeatures,
          PropEnum.userName,
          PropEnum.version,
          PropEnum.viewed,
          PropEnum.parent};
      }
      else {
        queryProps = new PropEnum[] {
          PropEnum.searchPath,
          PropEnum.storeID,
          PropEnum.defaultName,
          PropEnum.portalPages,
          PropEnum.options,
          PropEnum.format,
          PropEnum.contentLocale,
          PropEnum.productLocale,
          PropEnum.defaultDescription,
          PropEnum.creationTime,
          PropEnum.modificationTime,
          PropEnum.disabled,
          PropEnum.businessPhone,
          PropEnum.mobilePhone,
          PropEnum.email,
          PropEnum.faxPhone,
          PropEnum.givenName,
          PropEnum.surname,
          PropEnum.homePhone,
          PropEnum.pageOrientation,
          PropEnum.postalAddress,
          PropEnum.timeZoneID,
          PropEnum.useAccessibilityFeatures,
          PropEnum.userName,
          PropEnum.version,
          PropEnum.viewed,
          PropEnum.parent
        };
      }

      BaseClass[] requeriedItemArr = queryItem(itemSp, queryProps);

      // Anything other than exactly one result is skipped with a warning and no exception, so the
      // account is silently left out of the audit rows.
      if (requeriedItemArr.length != 1) {
        LogContext logContextError = new LogContext(auditId, 3, 10);
        logContextError.setObjectSp(itemSp);
        _logger.warn("Got unexpected number (" + requeriedItemArr.length + ") of results for requery on item: " + itemSp, logContextError);
        return;
      }

      // Grab the requeried account object
      BaseClass requeriedItem = requeriedItemArr[0];

      if (!(requeriedItem instanceof Account)) {
        LogContext logContextError = new LogContext(auditId, 3, 10);
        logContextError.setObjectSp(itemSp);
        _logger.warn("Expected Account object in processAccountDetails(), but got " + requeriedItem.getClass().getName(), logContextError);
        return;
      }

      // Set the item id
      String itemId = requeriedItem.getStoreID().getValue().get_value();
if (_isDebug) _logger.debug("Got itemId (processAccountDetails): " + itemId);

      // Create the new audit detail object
      Account account = (Account)requeriedItem;
      // The name comes from the originally passed item, not the requeried one.
      AccountDetailItem accountItem = new AccountDetailItem(itemSp, itemId, namespaceId, item.getDefaultName().getValue());

      // Grab the portal pages
      BaseClassArrayProp pagesProp = account.getPortalPages();

      int foundCount = 0;

      if (pagesProp != null && pagesProp.getValue() != null) {

        BaseClass[] pages = pagesProp.getValue();

        for (int i = 0; i < pages.length; i++) {

          if (pages[i] instanceof Pagelet) {

            String pageId = pages[i].getStoreID().getValue().get_value();
            String pageSp = pages[i].getSearchPath().getValue();

            accountItem.addPortalPage(pageId);

            // look up the item based on its id - could be a shortcut
            // cache the instantiated base class object so we do not have to perform
            // an expensive lookup for the same id again
            if (!_bcQueryCache.containsKey(pageId)) {
              String pageName;
              BaseClass pageletBc = reQuery((BaseClass)pages[i]);
              
              if (pageletBc == null) {
                // Placeholder name used when the pagelet cannot be requeried; the lookup row is
                // still written so the page ID has an entry.
                pageName = "UnKnOwN";
                _dbEngine.addItemFailedLookup(auditId, pageSp, pageId, 3, false);
              }
              else {
                pageName = pageletBc.getDefaultName().getValue();
              }
              
              // Send to the lookup table
              _dbEngine.addItemLookup(
                  pageId,
                  pageSp,
                  pageName,
                  "Pagelet");
                  
                  // Add the pagelet object to the cache for future use
                  if (pageletBc != null) {
                    _bcQueryCache.put(pageId, pageletBc);
                  }
            }

            foundCount++;
          }
        }
      }

if (_isDebug) { _logger.debug("Portal pages found: " + foundCount); }

      accountItem.setUserName(account.getUserName().getValue());
      accountItem.setGivenName(account.getGivenName().getValue());
      accountItem.setSurname(account.getSurname().getValue());
      accountItem.setContentLocale(account.getContentLocale().getValue());
      accountItem.setProductLocale(account.getProductLocale().getValue());
      accountItem.setEmail(account.getEmail().getValue());
      accountItem.setBusinessPhone(account.getBusinessPhone().getValue());
      accountItem.setMobilePhone(account.getMobilePhone().getValue());
      accountItem.setFaxPhone(account.getFaxPhone().getValue());
      accountItem.setHomePhone(account.getHomePhone().getValue());
      accountItem.setPostalAddress(account.getPostalAddress().getValue());
      accountItem.setDefaultDescription(account.getDefaultDescription().getValue());
      accountItem.setPageOrientation(account.getPageOrientation().getValue());
      accountItem.setTimeZoneID(account.getTimeZoneID().getValue());
      accountItem.setUseAccessibilityFeatures(account.getUseAccessibilityFeatures().isValue());
      accountItem.setFormat(account.getFormat().getValue());

      // A missing version is stored as -1. Values beyond int range are truncated by
      // BigInteger.intValue().
      int version;
      BigInteger versionBi = account.getVersion().getValue();

      if (versionBi != null) {
        version = versionBi.intValue();
      }
      else {
        version = -1;
      }

      accountItem.setVersion(version);
      accountItem.setViewed(account.getViewed().isValue());

      java.util.Calendar accountCreationCal = account.getCreationTime().getValue();

      if (accountCreationCal != null) {
        accountItem.setCreationTime(accountCreationCal.getTime());
      }
      else {
        accountItem.setCreationTime(null);
      }

      java.util.Calendar accountModifiedCal = account.getModificationTime().getValue();

      if (accountModifiedCal != null) {
        accountItem.setModificationTime(accountModifiedCal.getTime());
      }
      else {
        accountItem.setModificationTime(null);
      }

      accountItem.setDisabled(account.getDisabled().isValue());

      // Get the parent SP
      BaseClass parentBc = account.getParent().getValue()[0];
      String parentSp = parentBc.getSearchPath().getValue();
      accountItem.setParentSp(parentSp);

      // Get the parent ID
      String parentId = parentBc.getStoreID().getValue().get_value();
      accountItem.setParentId(parentId);

      // Options may not be available if they could not be queried
      Option[] opts;

      // getOptions() is null when options were excluded from the requery above; in that case every
      // option field keeps its default.
      if (account.getOptions() == null) {
        opts = null;
      }
      else {
        opts = account.getOptions().getValue();
      }

      // Only the listed option names are copied; unrecognised names and other option types are
      // ignored.
      if (opts != null) {

        for (int i = 0; i < opts.length; i++) {

          if (opts[i] instanceof PortalOptionInt) {

            PortalOptionInt opt = (PortalOptionInt) opts[i];
            int optValue = opt.getValue();
            String optName = opt.getName().getValue();

            if (optName.equals("automaticPageRefresh")) {
              accountItem.setOptAutomaticPageRefresh(optValue);
            }
            else if (optName.equals("linesPerPage")) {
              accountItem.setOptLinesPerPage(optValue);
            }
            else if (optName.equals("columnsPerPage")) {
              accountItem.setOptColumnsPerPage(optValue);
            }
          }
          else if (opts[i] instanceof PortalOptionBoolean) {

            PortalOptionBoolean opt = (PortalOptionBoolean) opts[i];
            boolean optValue = opt.isValue();
            String optName = opt.getName().getValue();

            if (optName.equals("showOptionSummary")) {
              accountItem.setOptShowOptionSummary(optValue);
            }
            else if (optName.equals("showWelcomePage")) {
              accountItem.setOptShowWelcomePage(optValue);
            }
          }
          else if (opts[i] instanceof PortalOptionDisplayMode) {

            PortalOptionDisplayMode opt = (PortalOptionDisplayMode) opts[i];
            String optValue = opt.getValue().getValue();
            String optName = opt.getName().getValue();

            if (optName.equals("displayMode")) {
              accountItem.setOptDisplayMode(optValue);
            }
          }
          else if (opts[i] instanceof PortalOptionSearchPathSingleObject) {

            PortalOptionSearchPathSingleObject opt = (PortalOptionSearchPathSingleObject) opts[i];
            String optValue = opt.getValue().get_value();
            String optName = opt.getName().getValue();

            if (optName.equals("skin")) {
              accountItem.setOptSkin(optValue);
            }
          }
          else if (opts[i] instanceof PortalOptionListSeparator) {

            PortalOptionListSeparator opt = (PortalOptionListSeparator) opts[i];
            String optValue = opt.getValue().getValue();
            String optName = opt.getName().getValue();

            if (optName.equals("listViewSeparator")) {
              accountItem.setOptListViewSeparator(optValue);
            }
          }
        }
      }

      // A null or empty user name is replaced with a placeholder. The null check must come first,
      // because the equals call below would throw on null.
      if (accountItem.getUserName() == null) {
        _logger.warn("Account has NULL username - setting to default value!  Account is: " + itemId + " / " + itemSp);
        accountItem.setUserName("UnKnOwN");
      }

      if (accountItem.getUserName().equals("")) {
        _logger.warn("Account has empty username - setting to default value!  Account is: " + itemId + " / " + itemSp);
        accountItem.setUserName("UnKnOwN");
      }

if (_isDebug) _logger.debug("Adding account to _accountAuditItems: " + accountItem);

if (_isDebug && (itemSp.contains("100071"))) {
  _logger.info("SPECIAL CASE: 100071: " + itemSp);
  _logger.info("itemId: " + itemId);
  _logger.info("parentSp: " + parentSp);
  _logger.info("parentId: " + parentId);
  _logger.info("/SPECIAL CASE: 100071");
}

      // If we are tracking AA items to help control duplicates,
      // Generate a signature for the current item and check if it
      // exists in the map.  If not, add it.  If we have already
      // encountered this same account traversing another item (e.g. a shortcut),
      // it will be ignored.
      if (_isTrackAaItems) {

        StringBuffer sigBuf = new StringBuffer();
        sigBuf.append(auditId);
        sigBuf.append('~');
        sigBuf.append(itemId);

        String itemSignature = sigBuf.toString();
        String itemSignatureHash = generateHash(itemSignature);

if (_isDebug) _logger.debug("Processing tracked AA item " + itemSignatureHash + ": " + itemSignature);

        if (_aaItemsMap.containsKey(itemSignatureHash)) {

          StringBuffer logBuf = new StringBuffer();
          logBuf.append(itemId);
          logBuf.append(" ~SP: ");
          logBuf.append(itemSp);
          logBuf.append(" ~Username: ");
          logBuf.append(accountItem.getUserName());
          logBuf.append(" ~PID: ");
          logBuf.append(parentId);
          logBuf.append(" ~PSP: ");
          logBuf.append(parentSp);

          String itemText = logBuf.toString();

          _logger.warn("Account Audit found item with duplicate signature (" + itemSignatureHash + "): " + itemText);
          _logger.info("Matching signature: " + itemSignatureHash + " - " + itemSignature);

          return;
        }
        else {
          _aaItemsMap.put(itemSignatureHash, null);
        }
      }

      _accountAuditItems.add(accountItem);

      // Each account ID is written to the lookup table at most once per client, even across
      // audits, because _processedLookups is never cleared here.
      if (!_processedLookups.containsKey(itemId)) {

        _dbEngine.addItemLookup(
          itemId,
          itemSp,
          accountItem.getItemName(),
          "Account");

        _processedLookups.put(itemId, null);
      }

      _aaItemCountSinceFlush++;

// A flush happens when the count since the last flush exceeds the batch size, so with 2000 the
// flush fires on the 2001st item. The counter is expected to be reset by flushAccountAuditItems; a
// batch size of zero or less disables intermediate flushes.
if (_maxbatch > 0) {
  if (_aaItemCountSinceFlush > _maxbatch) {
    LogContext logContextFlush = new LogContext(auditId, 3, 0001);
    logContextFlush.setObjectSp(itemSp);
    _logger.info("Performing a flush of AA items to database after batch limit reached", logContextFlush);
    _logger.debug("Last item processed was: " + itemSp);
    flushAccountAuditItems(auditId);
  }
}

if (_isAaIncludeContent) {

  // The user's "My Folders" object is addressed as a child search path of the account.
  String myFoldersSp = itemSp + "/folder";
  
if (_isDebug) _logger.debug("Starting Content Audit sub component for folder: " + myFoldersSp);

  // Look up the user's "My Folder" object
  PropEnum[] queryPropsContent = this.getPropsContentChild();

  BaseClass[] myFoldersBcArr = queryItem(myFoldersSp, queryPropsContent);
  
  if (myFoldersBcArr != null && myFoldersBcArr.length > 0) {
        
    // More than one match is only logged, and the first result is used.
    if (myFoldersBcArr.length > 1) {
      LogContext logContextError = new LogContext(auditId, 3, 10);
      logContextError.setObjectSp(myFoldersSp);
      _logger.warn("Got unexpected number (" + myFoldersBcArr.length + ") of results for query of: " + myFoldersSp, logContextError);
    }
          
    BaseClass myFoldersBc = myFoldersBcArr[0];
          
    // Content Hierarchy data
    String[] hierarchy = new String[20];
    hierarchy[0] = "/account/";
          
    if (_contentAuditItemsDetail == null) {
      // The list is created lazily and reused across accounts. The initial capacity is just above
      // the default batch size of 2000.
      _contentAuditItemsDetail = new ArrayList(2010);
    }
          
    ContentAuditHierarchyNode hierarchyCacheRoot = new ContentAuditHierarchyNode("Root");
          
    // Find and store the Norbevia System Admin Policies
    this.buildSystemAdminPoliciesList();
          
    // Process the item - this will handle its children also
    // Set the max items and init the counter
    _caMaxItems = _c.getOptionCaMaxItems();
    _caItemCount = 0;

    // Set the max duration and the start time
    _caMaxDuration = _c.getOptionCaMaxDuration();
    _caStartDt = new java.util.Date();
          
    processContentItem(myFoldersBc, auditId, 2, itemSp, itemId, hierarchy, null, hierarchyCacheRoot);
          
if (_isDebug) _logger.debug("Content Audit sub component complete for folder: " + myFoldersSp);
          
    // Save the processed items to the database
    _logger.debug("Saving processed detail items to database");
    // Content items are flushed after every account's folder tree, not batched across accounts.
    flushContentAuditItems(auditId);
          
    // Check for processing error
    if (_isErrorProcessContentAudit) {
      _logger.error("Error in Account Audit (ID: " + auditId + ") processing Content Audit sub component for folder: " + myFoldersSp);
      _isErrorProcessAccountAudit = true;
    }
          
        } // no My Folder objects found
        else {
if (_isDebug) _logger.debug("No My Folders found for: " + myFoldersSp);
        }
    }
    else {
if (_isDebug) _logger.debug("Not processing content sub component due to config setting");
    }
    }
    catch (Exception e) {
      LogContext logContextException = new LogContext(auditId, 3, 3);
      logContextException.setObjectSp(itemSp);
      _logger.error("Exception in processAccountDetails(): " + e.getMessage(), e, logContextException);
      throw e;
    }
  }
}
