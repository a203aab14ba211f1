package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.cogHelperLibs.c10.NamespaceLogin;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.NamespaceFolder;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Norbevia10Client extends Norbevia10ClientBase {
    private static final LogEngine _logger; // The log engine for this class
    private final Config _c;
    private boolean _isErrorProcessAccountAudit = false; // processAccountAudit()
                                                         // error flag
    private boolean _isAaIncludeContent = false; // Whether to include Account
                                                 // Audit content of Accounts
    private boolean _isCaPolicyCalculationEnabled = true; // Should the Norbevia
                                                          // Audit (CA) engine
                                                          // run the policy
                                                          // calculation
    // Variables used in the Account Audit process:
    private int _aaMaxItems = 0; // Max number of items to process (after which
                                 // Account Audit for this namespace will stop)
    private int _aaItemCount = 0; // The current count of processed items for
                                  // Account Audit
    private int _aaMaxDuration = 0; // Max duration of processing (in seconds),
                                    // for each namespace (after which Account
                                    // Audit for this namespace will stop)
    private Date _aaStartDt; // The date/time that processing started for Account
                             // Audit, for a single namespace
    private boolean _isAaDurationLimitExceeded = false; // Records whether the
                                                        // limit for processing
                                                        // time has been
                                                        // exceeeded for Account
                                                        // Audit
    private final boolean _isDebug; // Should we include additional log
                                    // statements for debugging;

    private DatabaseEngine _dbEngine;

    private HashMap _bcQueryCache;

    static { // Initialise static elements
        _logger = new LogEngine();
    }
	private HashMap _processedLookups;
	private ArrayList _accountAuditItems;

    /*
     * Performs the Account Audit step (assumes that a Norbevia Connection and
     * Audit Engine have been initiated and initialised).
     * 
     * @param currAuditId The Audit ID to process.
     * 
     * @param namespaceFilter The namespace filter string. Will be processed
     * through isRecursionFilterMatch;
     */
    public void processAccountAudit(int currAuditId, String namespaceFilter) {
        _logger.debug("Method processAccountAudit called for Audit ID: " + currAuditId);
        _logger.debug("Filter text: " + namespaceFilter);

        BaseClass baseClassNamespace;

        try { // Catch-all

            if (_c.getComponentAaEnabled() == false) {
                // The Account Audit feature is not enabled
                _logger.warn("Not processing ACCOUNT AUDIT - feature not enabled");
                return;
            }

            // A database engine set earlier is reused; only when none exists is one created, and a
            // failed initialisation sets the error flag and stops before any work.
            if (_dbEngine == null) {
                // Create a new database engine for this operation
                DatabaseEngine dbEngine = new DatabaseEngine();
                if (dbEngine.isInit() == false) {
                    _logger.error("Unable to initialise the database connection - cannot continue");
                    _isErrorProcessAccountAudit = true;
                    return;
                }
                setDbEngine(dbEngine);
            }

            _isAaIncludeContent = _c.getOptionAaIncludeContent();

            // Log the namespaceFilter used to the audit snapshot
            _dbEngine.addAuditFilterLogEntry(currAuditId, 3, namespaceFilter);

            _accountAuditItems = new ArrayList(2010);

            // The query cache and lookup map are created only once and kept across calls, so
            // lookups recorded in earlier runs are not repeated.
            if (_bcQueryCache == null) {
                _bcQueryCache = new HashMap(5000);
            }

            if (_processedLookups == null) {
                _processedLookups = new HashMap(5000);
            }

            _aaMaxItems = _c.getOptionAaMaxItems();
            _aaMaxDuration = _c.getOptionAaMaxDuration();

            _isCaPolicyCalculationEnabled = _c.getOptionCaPolicyCalculation();

            // Whether all accounts are fetched in a single flat query:
            boolean isOptionFlatSearch = _c.getOptionAaFlatSearch();
            if (_isDebug) {
                _logger.debug("Value of option.aa.flatsearch: " + isOptionFlatSearch);
            }

            PropEnum[] queryProps = { PropEnum.searchPath, PropEnum.defaultName, PropEnum.storeID,
                    PropEnum.hasChildren };

            String[] filterArr;
            // A null filter becomes an empty array so the later length test and filter matching
            // need no null handling; with a flat search any non-empty filter is ignored.
            if (namespaceFilter == null) {
                filterArr = new String[0];
            } else {
                filterArr = namespaceFilter.split("/");
            }

            if (isOptionFlatSearch == true && filterArr.length > 0) {
                // A filter has been provided, but this won't be used with flat
                // search
                _logger.warn(
                        "A filter has been supplied, but the flat search option has been set - filter will be ignored");
            }

            if (isOptionFlatSearch == true) {
                if (_isDebug) {
                    _logger.debug("Performing FLAT account search");
                }

                // Flat data retrieval of all accounts; filters are not applied
                _aaItemCount = 0;
                _aaStartDt = new Date();
                _isAaDurationLimitExceeded = false;

                BaseClass[] allAccountsQueryResult;
                String allAccountsQuerySp = "//account";

                allAccountsQueryResult = this.queryItem(allAccountsQuerySp, queryProps);

                for (int i = 0; i < allAccountsQueryResult.length; i++) {
                    // Process the item, and break out of the loop if max
                    // processing has been exceeded
                    BaseClass thisBc = allAccountsQueryResult[i];
                    String thisAccountSp = thisBc.getSearchPath().getValue();
                    _aaItemCount++;

                    // The counter is incremented before the check, so with a max of 100 the 101st
                    // item triggers the stop and is not processed; a max of 0 or less means no
                    // limit.
                    if (_aaMaxItems > 0 && _aaItemCount > _aaMaxItems) {
                        LogContext logContextLimit = new LogContext(currAuditId, 3, 9);
                        logContextLimit.setObjectSp(thisAccountSp);
                        logContextLimit.setObjectName(thisBc.getDefaultName().getValue());
                        logContextLimit.setObjectId(thisBc.getStoreID().getValue().get_value());

                        _logger.warn("Account Audit exceeded configured max item count of: " + _aaMaxItems,
                                logContextLimit);

                        _logger.info("Limit exceeded processing item: " + thisAccountSp);
                        _isErrorProcessAccountAudit = true;
                        break;
                    }

                    // The duration limit is only checked between items, so a single slow item can
                    // overrun it; a max of 0 or less disables the check.
                    if (_aaMaxDuration > 0 && secondsDiff(_aaStartDt, new Date()) > _aaMaxDuration) {
                        LogContext logContextLimit = new LogContext(currAuditId, 3, 9);
                        logContextLimit.setObjectSp(thisAccountSp);
                        logContextLimit.setObjectName(thisBc.getDefaultName().getValue());
                        logContextLimit.setObjectId(thisBc.getStoreID().getValue().get_value());

                        _logger.warn("Account Audit exceeded configured max duration of: " + _aaMaxDuration,
                                logContextLimit);

                        _logger.info("Limit exceeded processing item: " + thisAccountSp);
                        _isErrorProcessAccountAudit = true;
                        _isAaDurationLimitExceeded = true;
                        break;
                    }

                    // Check if the search path of the item is valid
                    if (thisAccountSp.startsWith("CAMID") != true) {
                        _logger.debug("Ignoring account (no CAMID): " + thisAccountSp);
                        continue;
                    }
                    if (thisAccountSp.length() < 10) {
                        _logger.debug("Ignoring account (too short): " + thisAccountSp);
                        continue;
                    }
                    // Skip the leading CAMID(" prefix
                    String cutSp = thisAccountSp.substring(7);
                    if (cutSp.startsWith(":")) {
                        _logger.debug("Ignoring account (starts with :): " + thisAccountSp);
                        continue;
                    }

                    int delimIndex = cutSp.indexOf((int) ':');
                    // A colon at index 0 was rejected above, so this also rejects a missing colon
                    // (-1); the namespace ID is everything before the first colon, e.g. ns1 from
                    // ns1:u:abc").
                    if (delimIndex < 1) {
                        _logger.debug("Ignoring account (does not appear to contain a namespace ID): " + thisAccountSp);
                        continue;
                    }

                    String thisNsIdFromCamid = cutSp.substring(0, delimIndex);

                    // Check if the namespace ID is one that we have connected
                    // to
                    boolean isNsFound = false;
                    // All authenticated namespaces are scanned even after a match; an account
                    // whose namespace was not logged into is skipped rather than processed.
                    for (int j = 0; j < this.getAuthenticatedNamespaces().length; j++) {
                        if (thisNsIdFromCamid.equals(this.getAuthenticatedNamespaces()[j].getNamespaceId())) {
                            isNsFound = true;
                        }
                    }
                    if (isNsFound != true) {
                        _logger.warn("Ignoring account (not in any of the authenticated namespaces): " + thisAccountSp);
                        continue;
                    }

                    if (_isDebug) {
                        _logger.debug("Processing account: " + thisAccountSp);
                    }

                    processAccountDetails(thisBc, thisNsIdFromCamid, currAuditId);
                } // For
                if (_isDebug) {
                    _logger.debug("FLAT account search complete");
                }
            } else { // STANDARD search method for Accounts
                if (_isDebug) {
                    _logger.debug("Performing STANDARD account search");
                }
                // Build the accounts query
                for (int i = 0; i < this.getAuthenticatedNamespaces().length; i++) {
                    NamespaceLogin thisNsLogin = this.getAuthenticatedNamespaces()[i];
                    if (thisNsLogin == null) {
                        continue;
                    }

                    // Get the namespace ID
                    String thisNsId = thisNsLogin.getNamespaceId();

                    // Depth 0 of the filter is matched against the namespace ID, while deeper
                    // levels are matched against item names.
                    if (isRecursionFilterMatch(thisNsId, filterArr, 0, 3, currAuditId) != true) {
                        LogContext logContextLimit = new LogContext(currAuditId, 3, 9);
                        logContextLimit.setObjectId(thisNsId);
                        _logger.info("Account Audit ignoring namespace based on filter: " + namespaceFilter,
                                logContextLimit);
                        continue;
                    }

                    String nsQuerySp = "CAMID(\"" + thisNsId + "\")";

                    // Run the first query to get the namespace item
                    BaseClass[] nsQueryResult = queryItem(nsQuerySp, queryProps);
                    // The namespace lookup is only recorded when the namespace query returns an
                    // item; the child query below still runs either way.
                    if (nsQueryResult != null && nsQueryResult.length > 0) {
                        baseClassNamespace = nsQueryResult[0];

                        String nsSp = baseClassNamespace.getSearchPath().getValue();
                        String nsName = baseClassNamespace.getDefaultName().getValue();
                        String nsId = baseClassNamespace.getStoreID().getValue().get_value();

                        if (_isDebug) {
                            _logger.debug("Adding item lookup for Namespace " + nsSp + " - " + nsId + " - " + nsName);
                        }
                        _dbEngine.addItemLookup(nsId, nsSp, nsName, "Namespace");
                    }

                    String childQuerySp = nsQuerySp + "/*";
                    // These counters and the start time are reset per namespace here, so each
                    // namespace gets its own item and duration budget; they must be reset before
                    // the recursion below, which reads and updates them.
                    _aaItemCount = 0;
                    _aaStartDt = new Date();
                    _isAaDurationLimitExceeded = false;
                    BaseClass[] childQueryResult = queryItem(childQuerySp, queryProps);

                    if (childQueryResult != null && childQueryResult.length != 0) {
                        if (_isDebug) {
                            _logger.debug("Query children got " + childQueryResult.length + " results");
                        }
                        for (int j = 0; j < childQueryResult.length; j++) { // The
                                                                            // next
                                                                            // level
                                                                            // (.i.e.
                                                                            // 1)
                                                                            // children
                                                                            // of
                                                                            // the
                                                                            // namespace
                            String thisChildName = childQueryResult[j].getDefaultName().getValue();
                            String thisChildSp = childQueryResult[j].getSearchPath().getValue();
                            // Check whether the child namespace folder passes
                            // the name filter give (if any)
                            if (isRecursionFilterMatch(thisChildName, filterArr, 1, 3, currAuditId) != true) {
                                LogContext logContextLimit = new LogContext(currAuditId, 3, 9);
                                logContextLimit.setObjectSp(thisChildSp);
                                logContextLimit.setObjectName(thisChildName);

                                _logger.info("Account Audit ignoring namespace folder '" + thisChildName
                                        + "' at depth 1 based on filter: " + namespaceFilter, logContextLimit);
                                continue;
                            }

                            processAccountAuditRecurse(currAuditId, childQueryResult[j], thisNsId, filterArr, 1);

                            // The recursion stops at the limit but only returns, so this check is
                            // needed to stop visiting further depth-1 children of the same
                            // namespace; processing then continues with the next namespace.
                            if (_aaMaxItems > 0 && _aaItemCount > _aaMaxItems) {
                                LogContext logContextLimit = new LogContext(currAuditId, 3, 9);
                                logContextLimit.setObjectSp(thisChildSp);
                                logContextLimit.setObjectName(thisChildName);

                                _logger.warn("Account Audit failed for namespace '" + thisNsId
                                        + "' due to processing limit breach (items)", logContextLimit);
                                break;
                            }

                            // The flag catches a duration breach recorded deep in the recursion;
                            // the direct time check catches one that passed while only Accounts
                            // were processed, since Accounts do not check the duration.
                            if (_isAaDurationLimitExceeded == true
                                    || (_aaMaxDuration > 0 && secondsDiff(_aaStartDt, new Date()) > _aaMaxDuration)) {
                                LogContext logContextLimit = new LogContext(currAuditId, 3, 9);
                                logContextLimit.setObjectSp(thisChildSp);
                                logContextLimit.setObjectName(thisChildName);

                                _logger.warn("Account Audit failed for namespace '" + thisNsId
                                        + "' due to processing limit breach (duration)", logContextLimit);
                                break;
                            }
                        } // For each child
                    } else { // Query returned no results
                        LogContext logContextQuery = new LogContext(currAuditId, 3, 8);
                        logContextQuery.setObjectSp(childQuerySp);

                        _logger.warn("Query children produced no results!!", logContextQuery);
                    }
                } // For each namespace
                if (_isDebug) {
                    _logger.debug("STANDARD account search complete");
                }
            }

            // Store any remaining items in the database:
            if (_isDebug) {
                _logger.debug("Saving remaining processed account items to database");
            }
            // Items collected in the list during processing are written here, including after a
            // limit breach, since the loops only break; an exception skips this write.
            _dbEngine.addAccountAuditItems(currAuditId, _accountAuditItems);

        } catch (Exception e) {
            LogContext logContextException = new LogContext(currAuditId, 3, 3);

            _logger.error("Exception in processAccountAudit()", e, logContextException);
            _isErrorProcessAccountAudit = true;
        }
        return;
    }

    /**
     * Performs the recursion for searching Account items.
     * 
     * @param currAuditId
     *            The audit ID currently being processed.
     * @param item
     *            The base class item currently being processed.
     * @param namespaceId
     *            The namespace ID that the item is in.
     * @param filters
     *            The filter parts to match against, one per depth.
     * @param recursionDepth
     *            The recursion depth currently being processed (1 is the
     *            first level below the Namespace).
     */
    private void processAccountAuditRecurse(int currAuditId, BaseClass item, String namespaceId, String[] filters,
            int recursionDepth) {

        SearchPathMultipleObject spFolderChildren;
        PropEnum[] queryProps;
        BaseClass[] children;

        if (item == null) {
            _logger.warn("Null item!");
            return;
        }

        String itemSp = item.getSearchPath().getValue();
        if (_isDebug) {
            _logger.debug("Method processAccountAuditRecurse() called at depth " + recursionDepth + " for item: "
                    + itemSp);
        }

        String itemName;

        if (item.getDefaultName() != null) {
            itemName = item.getDefaultName().getValue();
        } else {
            _logger.warn("Got NULL defaultName for item: " + itemSp);
            itemName = null;
        }

        String itemId;
        if (item.getStoreID() != null && item.getStoreID().getValue() != null) {
            itemId = item.getStoreID().getValue().get_value();
        } else {
            itemId = null;
        }

        if (_isDebug) {
            _logger.debug("Got itemId: " + itemId);
        }

        try {

            // The filter is checked before the type, so a non-matching item is skipped together
            // with its entire subtree.
            if (isRecursionFilterMatch(itemName, filters, recursionDepth, 3, currAuditId) != true) {
                if (_isDebug) {
                    _logger.debug("20150909 ! isRecursionFilterMatch");
                }
                LogContext logContextLimit = new LogContext(currAuditId, 3, 9);
                logContextLimit.setObjectSp(itemSp);
                logContextLimit.setObjectId(itemId);
                logContextLimit.setObjectName(itemName);
                _logger.info("Account Audit ignoring namespace item '" + itemName + "' at depth " + recursionDepth
                        + " based on filter", logContextLimit);
                if (_isDebug) {
                    _logger.debug("Item SP: " + itemSp);
                }
                return;
            }

            // Accounts are not counted here and do not check limits; only NamespaceFolders add to
            // the item count in the standard search.
            if (item instanceof Account) {
                _logger.debug("Processing Account");
                processAccountDetails(item, namespaceId, currAuditId);
            } else if (item instanceof NamespaceFolder) {
            	_logger.debug("Processing NamespaceFolder");
            	// Add the folder lookup
				if (_processedLookups.containsKey(itemId) == false) {
			        if (_isDebug) {
	            		_logger.debug("Adding lookup for " + itemSp);
			        }
					_dbEngine.addItemLookup(itemId, itemSp, itemName, "NamespaceFolder");
					_processedLookups.put(itemId, null);
				}

                // The limit is checked after the lookup is recorded, so the folder that breaches
                // the limit is still stored, but its children are not queried.
                _aaItemCount++;
                if (_aaMaxItems > 0 && _aaItemCount > _aaMaxItems) {
                    LogContext logContextLimit = new LogContext(currAuditId, 3, 9);
                    logContextLimit.setObjectSp(itemSp);
                    logContextLimit.setObjectName(itemName);
                    logContextLimit.setObjectId(itemId);

                    _logger.warn("Account Audit exceeded configured max item count of: " + _aaMaxItems,
                            logContextLimit);

                    _logger.info("Limit exceeded processing item: " + itemSp);
                    _isErrorProcessAccountAudit = true;
                    return;
                }
                if (_aaMaxDuration > 0 && secondsDiff(_aaStartDt, new Date()) > _aaMaxDuration) {
                    LogContext logContextLimit = new LogContext(currAuditId, 3, 9);
                    logContextLimit.setObjectSp(itemSp);
                    logContextLimit.setObjectName(itemName);
                    logContextLimit.setObjectId(itemId);

                    _logger.warn("Account Audit exceeded configured max duration of: " + _aaMaxDuration,
                            logContextLimit);

                    _logger.info("Limit exceeded processing item: " + itemSp);
                    _isErrorProcessAccountAudit = true;
                    _isAaDurationLimitExceeded = true;
                    return;
                }

                // Get the children, and use a recursive call for each child
                String spFolderChildrenSp = itemSp + "/*";

                if (_isDebug) {
                    _logger.debug("Getting members for NamespaceFolder using query: " + spFolderChildrenSp);
                }

                spFolderChildren = new SearchPathMultipleObject(spFolderChildrenSp);
                queryProps = new PropEnum[] { PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName };

        		try {
                    if (_isDebug) {
                        _logger.debug("Query start");
                    }
            		children = getConnection().getCMService().query(spFolderChildren, queryProps, new Sort[] {}, new QueryOptions());
                    if (_isDebug) {
                        _logger.debug("Query complete");
                    }
        		} catch (Exception e) {
                    _logger.error("Got Exception from C8 when getting members for NamespaceFolder using query: " + spFolderChildrenSp);
                    _logger.error("Current item name is: " + itemName);
                    _logger.error("Current item ID is: " + itemId);
                    // The query error is logged with the item context and rethrown so the outer
                    // handler below sets the error flag and abandons this subtree.
                    throw e;
                }

        		if (children == null) {
                    _logger.debug("Query complete, returned NULL");
        		} else {
                    _logger.debug("Query complete, returned " + children.length + " members");

                    for (int j = 0; j < children.length; j++) {
                        if (_isDebug) {
                            _logger.debug("Calling processAccountAuditRecurse for child " + j + " of " + itemSp);
                        }
                    	// Each child is matched against the filter part for the next depth.
                    	processAccountAuditRecurse(currAuditId, children[j], namespaceId, filters, recursionDepth + 1);

                    	// Stop if a processing limit has been reached
                        if (_aaMaxItems > 0 && _aaItemCount > _aaMaxItems) {
                            _logger.debug("Max items has been exceeded - breaking out of loop");
                    		break;
                    	}
                        if (this._isAaDurationLimitExceeded == true) {
                            _logger.debug("Max duration has been exceeded - breaking out of loop");
                    		break;
                    	}
                    }
                }
            } else { // Ignore this item
                _logger.debug("Ignoring item in processAccountAuditRecurse(): " + itemSp);
                return;
            }

        } catch (Exception e) {
            LogContext logContextException = new LogContext(currAuditId, 3, 3);
            logContextException.setObjectId(itemId);
            logContextException.setObjectSp(itemSp);
            logContextException.setObjectName(itemName);

            _logger.error("Exception in processAccountAuditRecurse()", e, logContextException);
            _isErrorProcessAccountAudit = true;
            return;
        }
        
        if (_isDebug) {
            _logger.debug("20150909 Final return from processAccountAuditRecurse for item: " + itemSp);
        }

        return;
    } // private void processAccountAuditRecurse
} // End of class Norbevia10Client
