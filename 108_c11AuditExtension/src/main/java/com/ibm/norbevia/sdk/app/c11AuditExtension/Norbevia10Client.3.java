package com.ibm.norbevia.sdk.app.c11AuditExtension;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.AncestorInfo;
import com.norbevia.developer.schemas.bibus._3.AncestorInfoArrayProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.Namespace;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SecuredFeature;
import com.norbevia.developer.schemas.bibus._3.SecuredFunction;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3._package;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class Norbevia10Client extends Norbevia10ClientBase
{
  private static final LogEngine _logger = new LogEngine();
  private final Config _c;
  private boolean _isErrorProcessRoleAudit = false;
  private boolean _isErrorProcessContentAudit = false;
  private boolean _isErrorProcessAccountAudit = false;
  private boolean _isCaIncludeSpec = true;
  private boolean _isCaIncludeOutput = true;
  private boolean _isCaPolicyCalculationEnabled = true;
  private int _raMaxItems = 0;
  private int _raItemCount = 0;
  private int _caMaxItems = 0;
  private int _caItemCount = 0;
  private int _raItemCountSinceFlush = 0;
  private int _aaItemCountSinceFlush = 0;
  private int _caItemCountSinceFlush = 0;
  private int _raMaxDuration = 0;
  private Date _raStartDt;
  private boolean _isRaDurationLimitExceeded = false;
  private int _caMaxDuration = 0;
  private Date _caStartDt;
  private boolean _isCaDurationLimitExceeded = false;
  private final boolean _isDebug;
  private DatabaseEngine _dbEngine;
  private HashMap _bcQueryCache;
  private HashMap _processedLookups;
  private ArrayList _roleAuditItemsDetail;
  private ArrayList _accountAuditItems;
  private ArrayList _contentAuditItemsDetail;

  private void processNamespaceUsers(int auditId, String topLevelSp1, String topLevelSp2, String parentSp, String parentId, int depth, String[] hierarchy, String entryPoint)
  {
    if (this._isDebug) {
      _logger.debug("Method processNamespaceUsers called for Audit ID: " + auditId);
      _logger.debug("Entry point is: " + entryPoint);
      for (int i = 0; i < hierarchy.length; i++) {
        _logger.debug("Hierarchy " + i + ": " + hierarchy[i]);
      }
    }
    try
    {
      if (this._dbEngine == null) {
        DatabaseEngine dbEngine = new DatabaseEngine();
        if (!dbEngine.isInit()) {
          _logger.error("Unable to initialise the database connection - cannot continue");
          this._isErrorProcessRoleAudit = true;
          return;
        }
        setDbEngine(dbEngine);
      }
      // The hierarchy is copied so that writing this level's id does not change the caller's
      // array. The copy reads hierarchy[0..19], so the caller must pass an array of at least 20
      // elements or the copy throws.
      String[] copyHierarchy = new String[20];
      for (int i = 0; i < copyHierarchy.length; i++) {
        copyHierarchy[i] = hierarchy[i];
      }
      SearchPathMultipleObject sp = new SearchPathMultipleObject("/directory/*");
      PropEnum[] queryProps = { PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName };
      BaseClass[] queryResult = getConnection().getCMService().query(sp, queryProps, new Sort[0], new QueryOptions());
      if ((queryResult == null) || (queryResult.length == 0)) {
        LogContext logContextQuery = new LogContext(auditId, 1, 8);
        logContextQuery.setObjectSp(sp.get_value());
        _logger.warn("Query on base capabilities produced no results!!", logContextQuery);
        return;
      }
      for (int i = 0; i < queryResult.length; i++) {
        BaseClass thisResultBc = queryResult[i];
        String thisResultPath = thisResultBc.getSearchPath().getValue();
        String thisResultId = thisResultBc.getStoreID().getValue().get_value();

        // Only depths 1..20 are recorded because copyHierarchy has 20 slots; depth 1 writes index
        // 0, depth 20 writes index 19, and deeper levels leave the array unchanged. A depth of 0
        // or less would index below zero and end in the catch block.
        if (depth <= 20) {
          copyHierarchy[(depth - 1)] = thisResultId;
        }

        if ((thisResultBc instanceof Namespace)) {
          // The namespace with search path CAMID(":") is skipped; every other Namespace under
          // /directory is audited and recursed into.
          if (!thisResultPath.equals("CAMID(\":\")"))
          {
            _logger.debug("Processing Namespace: " + thisResultPath);
            LogContext logContextLimit = new LogContext(auditId, 1, 9);
            logContextLimit.setObjectSp(thisResultPath);
            logContextLimit.setObjectId(thisResultId);

            // The item limit is checked before any work is done for a namespace. A limit of 0 or
            // less means no limit. On a breach the whole method returns, so later namespaces in
            // queryResult are not processed either. The count is raised by one so it ends up above
            // the limit.
            if ((this._raMaxItems > 0) && (this._raItemCount >= this._raMaxItems)) {
              _logger.warn("Role Audit exceeded configured max item count of: " + this._raMaxItems, logContextLimit);
              _logger.info("Not processing members of namespace: " + thisResultPath);

              this._isErrorProcessRoleAudit = true;
              this._raItemCount += 1;
              return;
            }

            // Once the duration flag is set by any earlier check, further namespaces stop at once
            // without reading the clock again.
            if (this._isRaDurationLimitExceeded) {
              _logger.warn("Role Audit exceeded configured max duration of: " + this._raMaxDuration, logContextLimit);
              _logger.info("Not processing members of namespace: " + thisResultPath);
              this._isErrorProcessRoleAudit = true;
              return;
            }if ((this._raMaxDuration > 0) && (secondsDiff(this._raStartDt, new Date()) > this._raMaxDuration)) {
              _logger.warn("Role Audit exceeded configured max duration of: " + this._raMaxDuration, logContextLimit);
              _logger.info("Not processing members of namespace: " + thisResultPath);
              this._isErrorProcessRoleAudit = true;
              this._isRaDurationLimitExceeded = true;
              return;
            }

            Namespace thisNs = (Namespace)thisResultBc;
            String nsName = thisNs.getDefaultName().getValue();

            RoleAuditDetailItem detailItem = new RoleAuditDetailItem(thisResultPath, thisResultId, topLevelSp1, topLevelSp2, parentSp, parentId, thisResultPath, nsName, 2, entryPoint, depth, copyHierarchy);

            this._roleAuditItemsDetail.add(detailItem);

            // _processedLookups records which store ids have already been sent to addItemLookup,
            // so each id is written to the lookup table only once per run. Only the keys are used;
            // the values are always null.
            if (!this._processedLookups.containsKey(thisResultId)) {
              this._dbEngine.addItemLookup(thisResultId, thisResultPath, detailItem.getItemName(), detailItem.getItemTypeDesc());
              this._processedLookups.put(thisResultId, null);
            }

            SearchPathMultipleObject spChildren = new SearchPathMultipleObject(thisResultPath + "/*");
            PropEnum[] queryPropsChildren = { PropEnum.searchPath, PropEnum.defaultName, PropEnum.members };
            BaseClass[] queryResultChildren = getConnection().getCMService().query(spChildren, queryPropsChildren, new Sort[0], new QueryOptions());

            if ((queryResultChildren == null) || (queryResultChildren.length == 0)) {
              _logger.debug("Query on children of '" + thisResultPath + "' produced no results!!");
            }
            else {
              for (int j = 0; j < queryResultChildren.length; j++) {
                // The flag is checked again before each child, because a recursive call can set it
                // partway through this namespace.
                if (this._isRaDurationLimitExceeded) {
                  _logger.warn("Role Audit ignoring further items in namespace processing limit breach (duration).  Namespace: " + thisResultPath);
                  break;
                }
                _logger.debug("Calling recursive processing for child " + j + " of namespace: " + thisResultPath);
                processRoleAuditNamespaceRecurse(auditId, topLevelSp1, topLevelSp2, thisResultPath, thisResultId, queryResultChildren[j], depth + 1, copyHierarchy, entryPoint);
              }
            }

          }
          else
          {
            _logger.debug("Ignoring object: " + thisResultPath);
          }

        }
        else
        {
          _logger.debug("Ignoring object: " + thisResultPath);
        }
      }
    } catch (Exception e) {
      // Any failure ends processing for the rest of the namespaces and marks the role audit as
      // errored. The context records the parent, because the failing child may not be known at
      // this point.
      LogContext logContextException = new LogContext(auditId, 1, 3);

      logContextException.setObjectId(parentId);
      logContextException.setObjectSp(parentSp);
      _logger.error("Exception in processNamespaceUsers()", e, logContextException);
      this._isErrorProcessRoleAudit = true;
    }
  }

  /**
   * Returns the search path of the first ancestor whose class is "namespace". It returns null for
   * SecuredFeature and SecuredFunction items, and "UnKnOwN" for a null item or when the ancestors
   * are empty. If no namespace ancestor is found, "UnKnOwN" is also returned after a warning. Each
   * namespace found is registered in the lookup table once.
   */
  private String getNamespace(BaseClass item)
  {
    String ns = "UnKnOwN";

    if (item == null) {
      return ns;
    }

    if ((item instanceof SecuredFeature)) {
      ns = null;
      return ns;
    }if ((item instanceof SecuredFunction)) {
      ns = null;
      return ns;
    }

    AncestorInfoArrayProp ancestorsProp = item.getAncestors();

    if (ancestorsProp != null) {
      AncestorInfo[] ancestors = ancestorsProp.getValue();

      if ((ancestors == null) || (ancestors.length == 0)) {
        _logger.warn("Method getNamespace() unable to get ancestors for item: " + item.getSearchPath().getValue());

        return ns;
      }
      boolean isNsFound = false;

      for (int i = 0; i < ancestors.length; i++) {
        AncestorInfo thisAncestor = ancestors[i];

        if (thisAncestor.getObjectClass().getValue().equals("namespace")) {
          ns = thisAncestor.getSearchPath();

          String nsStoreId = thisAncestor.getStoreID().get_value();

          if (!this._processedLookups.containsKey(nsStoreId)) {
            this._dbEngine.addItemLookup(nsStoreId, ns, thisAncestor.getTitle(), "Namespace");
            this._processedLookups.put(nsStoreId, null);
          }

          isNsFound = true;
          break;
        }

      }

      if (!isNsFound) {
        _logger.warn("Unable to find Namespace for item: " + item.getSearchPath().getValue());
      }

      return ns;
    }
    _logger.debug("Item passed to getNamespace() has null ancestors");

    // Fall back to the namespace part of the item's search path
    String sp = item.getSearchPath().getValue();

    // For example, the path CAMID("LDAP:u:abc") splits into CAMID("LDAP and becomes CAMID("LDAP").
    // If the path has no colon, the whole path gets ") appended.
    String[] parts = sp.split(":");

    if (parts.length > 0) {
      ns = parts[0] + "\")";
    }

    return ns;
  }

  public void processContentAudit(int auditId, String filter)
  {
    _logger.debug("Method processContentAudit called for Audit ID: " + auditId);
    _logger.debug("Filter text: " + filter);
    try {
      if (!this._c.getComponentCaEnabled()) {
        _logger.warn("Not processing CONTENT AUDIT - feature not enabled");
        return;
      }
      if (this._dbEngine == null) {
        DatabaseEngine dbEngine = new DatabaseEngine();
        if (!dbEngine.isInit()) {
          _logger.error("Unable to initialise the database connection - cannot continue");
          this._isErrorProcessContentAudit = true;
          return;
        }
        setDbEngine(dbEngine);
      }
      // The filter is logged before the query runs, so it is recorded even when the query returns
      // nothing.
      this._dbEngine.addAuditFilterLogEntry(auditId, 2, filter);
      SearchPathMultipleObject sp = new SearchPathMultipleObject("/content/*");
      PropEnum[] queryProps = { PropEnum.searchPath, PropEnum.defaultName, PropEnum.members, PropEnum.hasChildren, PropEnum.permissions, PropEnum.policies, PropEnum.contactEMail, PropEnum.creationTime, PropEnum.modificationTime, PropEnum.hidden, PropEnum.objectClass, PropEnum.owner, PropEnum.packageBase, PropEnum.storeID, PropEnum.target, PropEnum.uri, PropEnum.base };

      QueryOptions qOpt = new QueryOptions();
      // Schema info is requested on the content query.
      qOpt.setSchemaInfo(true);
      ContentManagerService_PortType cmService = getConnection().getCMService();
      BaseClass[] queryResult = cmService.query(sp, queryProps, new Sort[0], qOpt);
      if ((queryResult == null) || (queryResult.length == 0)) {
        LogContext logContextQuery = new LogContext(auditId, 2, 8);

        logContextQuery.setObjectSp(sp.get_value());
        _logger.warn("Query on base content produced no results!!", logContextQuery);
        return;
      }
      // A fresh detail list is created for each call. The lookup map and the query cache are kept
      // across calls if they already exist, so items registered in an earlier audit are not
      // registered again.
      this._contentAuditItemsDetail = new ArrayList(2010);
      if (this._processedLookups == null) {
        this._processedLookups = new HashMap(5000);
      }
      if (this._bcQueryCache == null) {
        this._bcQueryCache = new HashMap(5000);
      }
      this._caMaxItems = this._c.getOptionCaMaxItems();
      this._caItemCount = 0;
      this._caMaxDuration = this._c.getOptionCaMaxDuration();
      this._caStartDt = new Date();
      this._isCaIncludeSpec = this._c.getOptionCaIncludeSpecifications();
      this._isCaIncludeOutput = this._c.getOptionCaIncludeOutput();
      this._isCaPolicyCalculationEnabled = this._c.getOptionCaPolicyCalculation();
      if (this._isCaPolicyCalculationEnabled) {
        _logger.info("Running with policy calculation ENABLED");
      }

      String[] filterArr = null;
      // A null filter becomes an empty array, which is what processContentItem receives in that
      // case. A non-null filter is split into path segments on "/".
      if (filter == null) {
        filterArr = new String[0];
      } else {
        filterArr = filter.split("/");
      }
      for (int i = 0; i < queryResult.length; i++) {
        BaseClass thisResultBc = queryResult[i];
        String thisResultPath = thisResultBc.getSearchPath().getValue();

        // Only packages and folders at the top level of /content are audited; any other object
        // class is skipped.
        if (!(thisResultBc instanceof _package) &&
          (!(thisResultBc instanceof Folder))) {
          _logger.debug("Ignoring invalid object: " + thisResultPath);

          continue;
        }
        if (this._isDebug) {
          _logger.debug("Processing Package/Folder: " + thisResultPath);
        }

        // The content limit uses >, so up to _caMaxItems + 1 items are allowed before top-level
        // items are skipped. The role audit uses >= instead. Skipped items are logged and the loop
        // goes on, so every remaining top-level item gets its own warning.
        if ((this._caMaxItems > 0) && (this._caItemCount > this._caMaxItems)) {
          LogContext logContextLimit = new LogContext(auditId, 2, 9);
          logContextLimit.setObjectSp(thisResultPath);

          _logger.warn("Content Audit ignoring top level item and children due to processing limit breach (items): " + thisResultPath, logContextLimit);
        }
        else if ((this._isCaDurationLimitExceeded) || ((this._caMaxDuration > 0) && (secondsDiff(this._caStartDt, new Date()) > this._caMaxDuration)))
        {
          LogContext logContextLimit = new LogContext(auditId, 2, 9);
          logContextLimit.setObjectSp(thisResultPath);

          _logger.warn("Content Audit ignoring top level item and children due to processing limit breach (duration): " + thisResultPath, logContextLimit);

          this._isCaDurationLimitExceeded = true;
        }
        else {
          // The hierarchy cache and the 20-slot hierarchy array are created fresh for each
          // top-level item. buildSystemAdminPoliciesList() is also called again before each item.
          ContentAuditHierarchyNode hierarchyCacheRoot = new ContentAuditHierarchyNode("Root");
          buildSystemAdminPoliciesList();
          String[] hierarchy = new String[20];
          processContentItem(thisResultBc, auditId, 1, "/content/", "/content/", hierarchy, filterArr, hierarchyCacheRoot);
        }
      }

      _logger.debug("Saving processed detail items to database");
      // Remaining items are written once after all top-level items, including items that were
      // skipped because of a limit.
      flushContentAuditItems(auditId);
    }
    catch (Exception e) {
      LogContext logContextException = new LogContext(auditId, 2, 3);

      _logger.error("Exception in processContentAudit()", e, logContextException);
      this._isErrorProcessContentAudit = true;
    }
  }

  /**
   * The list is cleared only after the insert succeeds. On failure the items are kept, the content
   * audit is marked as errored, and the exception is re-thrown to the caller.
   */
  private void flushContentAuditItems(int auditId) throws Exception {
    if (this._isDebug) {
      _logger.debug("Method flushContentAuditItems called for Audit ID: " + auditId);
    }
    try {
      this._dbEngine.addContentAuditItems(auditId, this._contentAuditItemsDetail);

      this._contentAuditItemsDetail.clear();
      this._caItemCountSinceFlush = 0;
    } catch (Exception e) {
      LogContext logContextException = new LogContext(auditId, 2, 6);

      _logger.error("Exception in flushContentAuditItems()", e, logContextException);
      this._isErrorProcessContentAudit = true;
      throw e;
    }
  }

  /**
   * This follows the same rule as the content flush: the list is cleared only after a successful
   * insert, and a failure marks the account audit as errored and is re-thrown.
   */
  private void flushAccountAuditItems(int auditId) throws Exception {
    if (this._isDebug) {
      _logger.debug("Method flushAccountAuditItems called for Audit ID: " + auditId);
    }
    try {
      this._dbEngine.addAccountAuditItems(auditId, this._accountAuditItems);

      this._accountAuditItems.clear();
      this._aaItemCountSinceFlush = 0;
    } catch (Exception e) {
      LogContext logContextException = new LogContext(auditId, 3, 6);

      _logger.error("Exception in flushAccountAuditItems()", e, logContextException);
      this._isErrorProcessAccountAudit = true;
      throw e;
    }
  }

  private void flushRoleAuditItems(int auditId) throws Exception {
    if (this._isDebug) {
      _logger.debug("Method flushRoleAuditItems called for Audit ID: " + auditId);

      try
      {
        // A failure while writing debug output is logged and ignored, so it never stops the
        // database flush that follows.
        Iterator it = this._roleAuditItemsDetail.iterator();

        while (it.hasNext()) {
          RoleAuditDetailItem item = (RoleAuditDetailItem)it.next();

          String msg = "Will flush RoleAuditDetailItem: " + item.getItemSearchPath();
          _logger.debug(msg);
        }
      }
      catch (Exception e)
      {
        _logger.error("Exception in debug logging operation for flushRoleAuditItems");
      }
    }

    try {
      // The list is cleared and the counter reset only after the insert succeeds. A failure marks
      // the role audit as errored and is re-thrown.
      this._dbEngine.addRoleAuditDetailItems(auditId, this._roleAuditItemsDetail);

      this._roleAuditItemsDetail.clear();
      this._raItemCountSinceFlush = 0;
    } catch (Exception e) {
      LogContext logContextException = new LogContext(auditId, 1, 6);

      _logger.error("Exception in flushRoleAuditItems()", e, logContextException);
      this._isErrorProcessRoleAudit = true;
      throw e;
    }
  }
}
