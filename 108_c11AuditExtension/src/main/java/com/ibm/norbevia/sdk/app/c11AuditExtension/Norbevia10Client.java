package com.ibm.norbevia.sdk.app.c11AuditExtension;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.AccessEnum;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Permission;
import com.norbevia.developer.schemas.bibus._3.Policy;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SecuredFeature;
import com.norbevia.developer.schemas.bibus._3.SecuredFunction;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class Norbevia10Client extends Norbevia10ClientBase {

	private static final String CAMID_NS_NORBEVIA = "CAMID(\":\")";
	private static final String CAMID_GP_ANONYMOUS = "CAMID(\"::Anonymous\")";
	private static final String CAMID_GP_EVERYONE = "CAMID(\"::Everyone\")";
	private static final String CAMID_GP_AUTHENTICATED_USERS = "CAMID(\"::All Authenticated Users\")";
	private static final String CAMID_GP_SYSTEM_ADMINISTRATORS = "CAMID(\"::System Administrators\")";
	private static final String GENERATED_ITEM_ID_PREFIX = "UnKnOwN-";
	private static final String GENERATED_ITEM_ID_KEY = "kludge";
	private static final int DETAIL_ITEMS_ARRAYLIST_INIT_SIZE = 2010;
	private static final int ACCOUNT_ITEMS_ARRAYLIST_INIT_SIZE = 2010;
	private static final int PROCESSED_LOOKUP_HASHMAP_INIT_SIZE = 5000;
	private static final int BC_QUERY_CACHE_HASHMAP_INIT_SIZE = 5000;
	
	private static final LogEngine _logger = new LogEngine();
	
	private final Config _c;
	private boolean _isErrorProcessRoleAudit = false;
	private boolean _isErrorProcessContentAudit = false;
	private boolean _isErrorProcessAccountAudit = false;
	private boolean _isErrorProcessStatusAudit = false;
	private boolean _isCaIncludeSpec = true;
	private boolean _isCaIncludeOutput = true;
	private boolean _isAaIncludeContent = false;
	private boolean _isCaPolicyCalculationEnabled = true;
	private int _raMaxItems = 0;
	private int _raItemCount = 0;
	private int _aaMaxItems = 0;
	private int _aaItemCount = 0;
	private int _caMaxItems = 0;
	private int _caItemCount = 0;
	private int _maxbatch = 2000;
	private int _raItemCountSinceFlush = 0;
	private int _aaItemCountSinceFlush = 0;
	private int _caItemCountSinceFlush = 0;
	private int _raMaxDuration = 0;	
	private Date _raStartDt;
	private boolean _isRaDurationLimitExceeded = false;	
	private int _aaMaxDuration = 0;
	private Date _aaStartDt;
	private boolean _isAaDurationLimitExceeded = false;	
	private int _caMaxDuration = 0;
	private Date _caStartDt;
	private boolean _isCaDurationLimitExceeded = false;		
	private final boolean _isTrackRaDetailItems;
	private final boolean _isTrackCaItems;
	private final boolean _isTrackAaItems;
	private final int raDetailItemsMapSz;
	private final int caItemsMapSz;
	private final int aaItemsMapSz;
	private final HashMap _raItemsMap;
	private final HashMap _caItemsMap;
	private final HashMap _aaItemsMap;
	private final boolean _isDebug;
	
	private DatabaseEngine _dbEngine;
	
	private HashMap _bcQueryCache;
	
	private HashMap _processedLookups;
	
	private HashMap _raReQueryFailures = new HashMap();	
	
	private ArrayList _roleAuditItemsDetail;
	
	private ArrayList _accountAuditItems;
	
	private ArrayList _contentAuditItemsDetail;
	
	private int _serverVersionId = 101;
	
	@SuppressWarnings("unused")
	private String _serverId = null;
	
	private HashMap _securityExpandMembersMap = new HashMap();
	
	private ContentAuditHierarchyNode _caHierarchyCache = null;
	
	private HashMap _securitySystemAdminPolicies = null;
	
	/**
	 * The configuration is read once here. Item tracking maps are made only when the matching
	 * option is on; otherwise the map is null and its size is 0.
	 */
	public Norbevia10Client() throws Exception {
		
		_isDebug = _logger.isDebugEnabled();
				
		
		String cvsKeyword = "$Id: Norbevia10Client.java,v 1.7 2015/09/09 13:16:14 builder Exp $";
		_logger.debug("CVS ID: " + cvsKeyword);
		
		_c = new Config();
		
		// The configured batch size replaces the default of 2000 set on the field.
		_maxbatch = _c.getOptionDbMaxbatch();
		
		if (_isDebug) {
			_logger.debug("Max DB batch size: " + _maxbatch);
		}
		
		_isTrackRaDetailItems = _c.getOptionRaTrackitemsEnabled();
		if (_isTrackRaDetailItems) {
			raDetailItemsMapSz = _c.getOptionRaTrackitemsInitsize();
			_logger.debug("Initialising RA items HashMap with initial size " + raDetailItemsMapSz);
			_raItemsMap =  new HashMap(raDetailItemsMapSz);			
		} else {
			_raItemsMap =  null;
			raDetailItemsMapSz = 0;
		}
		
		_isTrackCaItems = _c.getOptionCaTrackitemsEnabled();
		if (_isTrackCaItems) {
			caItemsMapSz = _c.getOptionCaTrackitemsInitsize();
			_logger.debug("Initialising CA items HashMap with initial size " + caItemsMapSz);
			_caItemsMap =  new HashMap(caItemsMapSz);			
		} else {
			_caItemsMap =  null;
			caItemsMapSz = 0;
		}
		
		_isTrackAaItems = _c.getOptionAaTrackitemsEnabled();
		if (_isTrackAaItems) {
			aaItemsMapSz = _c.getOptionAaTrackitemsInitsize();
			_logger.debug("Initialising AA items HashMap with initial size " + aaItemsMapSz);
			_aaItemsMap =  new HashMap(aaItemsMapSz);			
		} else {
			_aaItemsMap =  null;
			aaItemsMapSz = 0;
		}
		
		if (_isDebug) {
			_logger.debug("Norbevia10Client initialised; using properties: " + _c.getBaseProps());
		}
		
		
	}
	
	/**
	 * Runs the role audit over the top-level capabilities and their direct features. It records a
	 * detail row for each principal that has execute granted, then stops once the configured item
	 * or duration limit is passed.
	 */
	public void processRoleAudit(int auditId) {
		
		_logger.debug("Method processRoleAudit called for Audit ID: " + auditId);
		
		BaseClass[] queryResult;
		
		try {
			
			if (!_c.getComponentRaEnabled()) {
				_logger.warn("Not processing ROLE AUDIT - feature not enabled");
				return;
			}
			
			// The database engine is created lazily and only kept once it reports it is
			// initialised. A failed start sets the error flag and stops before any query is run.
			if (_dbEngine == null) {
				DatabaseEngine dbEngine = new DatabaseEngine();
				if (!dbEngine.isInit()) {
					_logger.error("Unable to initialise the database connection - cannot continue");
					_isErrorProcessRoleAudit = true;
					return;
				} else {
					this.setDbEngine(dbEngine);
				}
			}
			
			SearchPathMultipleObject sp = new SearchPathMultipleObject("/capability/*");
			
			PropEnum[] queryProps = new PropEnum[] {
				PropEnum.searchPath,
				PropEnum.storeID,
				PropEnum.defaultName,
				PropEnum.members,
				PropEnum.hasChildren,
				PropEnum.permissions,
				PropEnum.policies,
				PropEnum.description
			};
			
			queryResult = this.getConnection().getCMService().query(sp, queryProps, new Sort[0], new QueryOptions());
			
			// An empty capability query returns before _roleAuditItemsDetail is reset. No rows are
			// saved, and the error flag is not set.
			if (queryResult == null || queryResult.length == 0) {
				_logger.warn("Query on base capabilities produced no results!!");
				return;
			}
			
			// The detail list is rebuilt on every call. The query cache and the lookup map are
			// kept across calls and are created only when they do not yet exist.
			_roleAuditItemsDetail = new ArrayList(DETAIL_ITEMS_ARRAYLIST_INIT_SIZE);
			
			if (_bcQueryCache == null) {
				_bcQueryCache = new HashMap(BC_QUERY_CACHE_HASHMAP_INIT_SIZE);
			}
			
			if (_processedLookups == null) {
				_processedLookups = new HashMap(PROCESSED_LOOKUP_HASHMAP_INIT_SIZE);
			}
			
			// The item count and start time reset on every call, but _isRaDurationLimitExceeded
			// does not. After one timeout, later calls on this instance skip every function.
			_raMaxItems = _c.getOptionRaMaxItems();
			_raItemCount = 0;
			
			_raMaxDuration = _c.getOptionRaMaxDuration();
			_raStartDt = new Date();
			
			for (int i = 0; i < queryResult.length; i++) {
				
				BaseClass thisResultBc = queryResult[i];
				String thisResultPath = thisResultBc.getSearchPath().getValue();
				
				if (thisResultBc instanceof SecuredFunction) {
					
					if (_isDebug) {
						_logger.debug("Processing Secured Function: " + thisResultPath);
					}
					
					LogContext logContextLimit = new LogContext(auditId, 1, 9);
					logContextLimit.setObjectSp(thisResultPath);
					
					
					// Items are counted before the check, so the limit trips only once the count
					// goes past the maximum. A maximum of 0 or less means no limit. With a maximum
					// of 100, the 101st processed function is the first one skipped.
					if (_raMaxItems > 0 && _raItemCount > _raMaxItems) {
						_logger.warn("Role Audit ignoring secured function due to processing limit breach (items): " + thisResultPath, logContextLimit);
					} else if (_isRaDurationLimitExceeded || (_raMaxDuration > 0 && secondsDiff(_raStartDt, new Date()) > _raMaxDuration)) {
						_logger.warn("Role Audit ignoring secured function due to processing limit breach (duration): " + thisResultPath, logContextLimit);
						_isRaDurationLimitExceeded = true;
					} else {
					
						SecuredFunction thisFunction = (SecuredFunction) thisResultBc;
						
						processSecuredFunction(thisFunction, thisResultPath, auditId);
	
						if (thisFunction.getHasChildren().isValue()) {
							
							if (_isDebug) {
								_logger.debug("Secured function has children: " + thisResultPath);
							}
	
							if (_isRaDurationLimitExceeded) {
								_logger.warn("Role Audit ignoring children of secured function due to processing limit breach (duration): " + thisResultPath, logContextLimit);
							} else {							
							
								String childSp = thisResultPath + "/*";
								
								BaseClass[] childQueryResult = this.getConnection().getCMService().query(new SearchPathMultipleObject(childSp), queryProps, new Sort[0], new QueryOptions());
								
								if (childQueryResult == null || childQueryResult.length == 0) {
									LogContext logContextResults = new LogContext(auditId, 1, 10);
									logContextResults.setObjectSp(childSp);
									_logger.warn("Query children produced no results!", logContextResults);
								} else {
									for (int j = 0; j < childQueryResult.length; j++) {
										if (!(childQueryResult[j] instanceof SecuredFeature)) {
											_logger.debug("Ignoring non-SecuredFunction child: " + childQueryResult[j].getSearchPath().getValue());
										} else {
											
											// The parent function's path is passed as the top
											// path, so each feature's rows are grouped under its
											// parent function, not under itself.
											processSecuredFunction((SecuredFeature) childQueryResult[j], thisResultPath, auditId);
											
											// The count is checked only after each child is
											// processed, so one child beyond the limit is handled
											// before the loop stops. processSecuredFunction has
											// already logged the breach and set the error flag.
											if (_raMaxItems > 0 && _raItemCount > _raMaxItems) {
												_logger.debug("Max items has already been exceeded - breaking out of loop");
												break;
											}
											
											if (_isRaDurationLimitExceeded) {
												_logger.debug("Max duration has been exceeded - breaking out of loop");
												break;
											}
											
										}
									}
								}
							}
						} else {
							_logger.debug("Secured function does not have children: " + thisResultPath);
						}
						
					}
				} else {
					_logger.debug("Ignoring non-SecurityObject: " + thisResultPath);
				}
			}
			
			_logger.debug("Saving processed detail items to database");
			// Everything is saved in one call at the end, so any exception thrown earlier means
			// none of this audit's detail rows are written.
			_dbEngine.addRoleAuditDetailItems(auditId, _roleAuditItemsDetail);

			
		} catch (Exception e) {
			LogContext logContextException = new LogContext(auditId, 1, 3);
			_logger.error("Exception in processRoleAudit()", e, logContextException);
			_isErrorProcessRoleAudit = true;
		}
		
	}
	
	/**
	 * Records one secured function or feature, then walks every policy that grants execute. Limit
	 * breaches and exceptions set _isErrorProcessRoleAudit instead of propagating.
	 */
	private void processSecuredFunction(BaseClass thisFunction, String topSp1, int auditId) {
		
		String functionPath = thisFunction.getSearchPath().getValue();
		String functionId = thisFunction.getStoreID().getValue().get_value();
		
		_logger.debug("Method processSecuredFunction: " + functionPath);
		
		try {
			
			RoleAuditDetailItem detailItem;
			
			Policy polSo;
			String secObjPath;
			boolean isGrantExecute;
			Permission[] perms;
			
			String functionName;
			functionName = thisFunction.getDefaultName().getValue();
			
			detailItem = new RoleAuditDetailItem(functionPath, functionId, topSp1, functionPath, "/capability/", "/capability/", getNamespace(thisFunction), functionName, 1, null, 0, null);
			_roleAuditItemsDetail.add(detailItem);
			
			// Each function is stored under two keys, its store ID and its search path, so later
			// lookups work with either one.
			_dbEngine.addItemLookup(functionId, functionPath, detailItem.getItemName(), detailItem.getItemTypeDesc());
			_dbEngine.addItemLookup(functionPath, functionPath, detailItem.getItemName(), detailItem.getItemTypeDesc());
						
			
			LogContext logContextLimit = new LogContext(auditId, 1, 9);
			logContextLimit.setObjectSp(functionPath);
			logContextLimit.setObjectId(functionId);						
			
			// The count goes up before the limit check, so the item that breaches the limit is
			// still added to the detail list and the lookup table. Only its policies are skipped.
			_raItemCount++;
			if (_raMaxItems > 0 && _raItemCount > _raMaxItems) {
				_logger.warn("Role Audit exceeded configured max item count of: " + _raMaxItems + " attempting to process item: " + functionPath, logContextLimit);
				_logger.debug("Attempting to process item: " + functionPath);
				_isErrorProcessRoleAudit = true;
				return;
			} else {
			
				if (_isRaDurationLimitExceeded || (_raMaxDuration > 0 && secondsDiff(_raStartDt, new Date()) > _raMaxDuration)) {
					_logger.warn("Role Audit exceeded configured max duration of " + _raMaxDuration + " attempting to process item: " + functionPath, logContextLimit);
					_isErrorProcessRoleAudit = true;
					_isRaDurationLimitExceeded = true;
					return;
				}				
				
				Policy[] policies;
				
				PropEnum[] policyQueryProps = new PropEnum[] {
					PropEnum.searchPath,
					PropEnum.storeID,
					PropEnum.defaultName,
					PropEnum.ancestors,
					PropEnum.members
				};
				
				// A missing policies property or a null value is treated the same as an empty
				// array. The function then counts as processed but with no principals.
				if (thisFunction.getPolicies() == null) {
					_logger.warn("Got null result from getPolicies() on secured function: " + functionPath);
					policies = new Policy[0];
				} else if (thisFunction.getPolicies().getValue() == null) {
					_logger.warn("Got null result from getPolicies().getValue() on secured function: " + functionPath);
					policies = new Policy[0];
				} else {
					policies = thisFunction.getPolicies().getValue();
				}
				
				for (int j = 0; j < policies.length; j++) {
					
					// This guard repeats for every policy because _raItemCount and the duration
					// flag can change during the recursive namespace walk of an earlier policy.
					if (_raMaxItems > 0 && _raItemCount > _raMaxItems) {
						_logger.warn("Role Audit ignoring further policies on item due to processing limit breach (items): " + functionPath);
						return;
					} else if (_isRaDurationLimitExceeded) {
						_logger.warn("Role Audit ignoring further policies on item due to processing limit breach (duration): " + functionPath);
						return;
					} else {
											
						polSo = policies[j];
						
						secObjPath = polSo.getSecurityObject().getSearchPath().getValue();
				
						if (_isDebug) {
							_logger.debug("Processing Policy for SecurityObject: " + secObjPath);
						}
						
						perms = polSo.getPermissions();
						
						isGrantExecute = false;
						
						if (perms != null && perms.length > 0) {
							
							// The loop does not stop at the first match. Any grant entry named
							// execute marks the policy as relevant, whatever other entries it
							// holds.
							for (int k = 0; k < perms.length; k++) {
								Permission thisPerm = perms[k];
								if (thisPerm.getAccess().equals(AccessEnum.grant)) {
									if (thisPerm.getName().equals("execute")) {								
										isGrantExecute = true;
									}
								}
							}					
						
							if (!isGrantExecute) {
								
								if (_isDebug) {
									_logger.debug("Policy for SecurityObject has no GRANT EXECUTE permissions - ignoring: " + secObjPath);
								}
								
							} else {
								
								if (_isDebug) {
									_logger.debug("Policy for SecurityObject has GRANT EXECUTE permissions - processing: " + secObjPath);
								}
								
								// A fresh array is made for each policy, so one security object's
								// path cannot leak into the next. The recursion can hold at most
								// 20 ancestor levels.
								String[] hierarchy = new String[20];
																	
								BaseClass requeriedItem;
								BaseClass polSecurityObject = polSo.getSecurityObject();
								requeriedItem = reQuery(polSecurityObject, policyQueryProps);
								
								// A null re-query result is treated as a missing object. A
								// generated ID is recorded so the policy still appears in the
								// audit, even with no detail to walk.
								if (requeriedItem == null) {
									
									LogContext logContextRequery = new LogContext(auditId, 1, 8);
									logContextRequery.setObjectSp(secObjPath);
									_logger.warn("Failed to re-query security object item on policy (perhaps it no longer exists): " + secObjPath, logContextRequery);								

									// Item could not be re-queried, so record it under a generated ID instead
									String pseudoId = getGeneratedItemId(secObjPath);
									
									_logger.info("Using generated item ID '" + pseudoId + "' for item: " + secObjPath, logContextRequery);
									
									_dbEngine.addItemFailedLookup(auditId, secObjPath, pseudoId, 1, true);
									
								
								} else {
									
									processRoleAuditNamespaceRecurse(auditId, topSp1, functionPath, functionPath, functionId, requeriedItem, 1, hierarchy, null);
									
								}
								
								if (_isDebug) {
									_logger.debug("Completed processing for security object: " + secObjPath);
								}
								
							}
						} else {
							if (_isDebug) {
								_logger.debug("Permissions for object empty: " + secObjPath);
							}
						}
					
					}
						
				}
			
			}
		
		} catch (Exception e) {
			LogContext logContextException = new LogContext(auditId, 1, 3);
			logContextException.setObjectSp(functionPath);
			logContextException.setObjectId(functionId);
			_logger.error("Exception in processSecuredFunction()", e, logContextException);
			_isErrorProcessRoleAudit = true;
		}
	}

}
