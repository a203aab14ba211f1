/*
 * Runs four kinds of audit against a content manager service, reached through the base class
 * connection, and writes what it finds through a DatabaseEngine. The role audit walks capabilities
 * and the roles, groups, folders and accounts granted execute on them. The content audit walks
 * packages and folders, working out permissions, parameters and report output sizes. The account
 * audit reads accounts and their settings, optionally with each account's own folder, and the
 * status audit reads dispatchers and parses their runtime states. All of them share the query
 * cache, the lookup set, the counters, the limits and the error flags on the instance, and each
 * buffers items and flushes them whenever the count since the last flush passes the configured
 * batch size.
 */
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
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.Group;
import com.norbevia.developer.schemas.bibus._3.Guid;
import com.norbevia.developer.schemas.bibus._3.GuidProp;
import com.norbevia.developer.schemas.bibus._3.NamespaceFolder;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.norbevia.developer.schemas.bibus._3.AncestorInfo;
import com.norbevia.developer.schemas.bibus._3.AncestorInfoArrayProp;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.Namespace;
import com.norbevia.developer.schemas.bibus._3._package;
import java.util.Iterator;
import com.norbevia.developer.schemas.bibus._3.AgentDefinition;
import com.norbevia.developer.schemas.bibus._3.AuthoredReport;
import com.norbevia.developer.schemas.bibus._3.ClassEnumProp;
import com.norbevia.developer.schemas.bibus._3.DrillPath;
import com.norbevia.developer.schemas.bibus._3.JobDefinition;
import com.norbevia.developer.schemas.bibus._3.Model;
import com.norbevia.developer.schemas.bibus._3.PackageConfiguration;
import com.norbevia.developer.schemas.bibus._3.ReportView;
import com.norbevia.developer.schemas.bibus._3.SchemaInfo;
import com.norbevia.developer.schemas.bibus._3.Shortcut;
import com.norbevia.developer.schemas.bibus._3.URL;
import com.norbevia.developer.schemas.bibus._3.UiClass;
import com.norbevia.developer.schemas.bibus._3.BaseReport;
import com.norbevia.developer.schemas.bibus._3.BoundRangeParmValueItem;
import com.norbevia.developer.schemas.bibus._3.Graphic;
import com.norbevia.developer.schemas.bibus._3.Output;
import com.norbevia.developer.schemas.bibus._3.Page;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.ParameterValueArrayProp;
import com.norbevia.developer.schemas.bibus._3.ParmValueItem;
import com.norbevia.developer.schemas.bibus._3.ReportVersion;
import com.norbevia.developer.schemas.bibus._3.SimpleParmValueItem;
import com.norbevia.developer.schemas.bibus._3.UnboundedEndRangeParmValueItem;
import com.norbevia.developer.schemas.bibus._3.UnboundedStartRangeParmValueItem;
import java.math.BigInteger;
import com.norbevia.cogHelperLibs.c10.NamespaceLogin;
import com.norbevia.developer.schemas.bibus._3.BaseClassArrayProp;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.Pagelet;
import com.norbevia.developer.schemas.bibus._3.PortalOptionBoolean;
import com.norbevia.developer.schemas.bibus._3.PortalOptionDisplayMode;
import com.norbevia.developer.schemas.bibus._3.PortalOptionInt;
import com.norbevia.developer.schemas.bibus._3.PortalOptionListSeparator;
import com.norbevia.developer.schemas.bibus._3.PortalOptionSearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.Dispatcher_Type;
import com.norbevia.developer.schemas.bibus._3.RunTimeState;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import com.norbevia.c8HelperLibs.security.HMACTools;
import java.util.regex.Pattern;
import com.norbevia.c8HelperLibs.misc.ConversionTools;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One instance holds the state of every audit it runs. The caches and the lookup set are created
 * only when null, so audits run one after another on the same instance reuse them, while item
 * buffers and item counters are reset at the start of each audit.
 */
@SuppressWarnings("unchecked")
public 
class Norbevia10Client extends Norbevia10ClientBase {

	private static final String CAMID_NS_NORBEVIA = "CAMID(\":\")";
	private static final String CAMID_GP_ANONYMOUS = "CAMID(\"::Anonymous\")";
	private static final String CAMID_GP_EVERYONE = "CAMID(\"::Everyone\")";
	private static final String CAMID_GP_AUTHENTICATED_USERS = "CAMID(\"::All Authenticated Users\")";
	private static final String CAMID_GP_SYSTEM_ADMINISTRATORS = "CAMID(\"::System Administrators\")";
	private static final String GENERATED_ITEM_ID_PREFIX = "UnKnOwN-";
	private static final String GENERATED_ITEM_ID_KEY = "kludge";
	/**
	 * Initial capacity of the role audit detail buffer created in processRoleAudit. It is only a
	 * capacity hint; the list grows past it as needed.
	 */
	private static final int DETAIL_ITEMS_ARRAYLIST_INIT_SIZE = 2010;
	private static final int ACCOUNT_ITEMS_ARRAYLIST_INIT_SIZE = 2010;
	/**
	 * Initial capacities of the processed-lookup set and the query cache, used only when those
	 * maps are first created.
	 */
	private static final int PROCESSED_LOOKUP_HASHMAP_INIT_SIZE = 5000;
	private static final int BC_QUERY_CACHE_HASHMAP_INIT_SIZE = 5000;
	
	/**
	 * Shared by every instance. setDbEngine hands an initialised database engine to this logger,
	 * and calls that pass a LogContext attach audit and item details to the message.
	 */
	private static final LogEngine _logger = new LogEngine();
	
	/**
	 * Source of every component switch and option read in this class. It is built once in the
	 * constructor, but most options are read again at the start of each audit.
	 */
	private final Config _c;
	/**
	 * Per-audit failure flags, set on exceptions, limit breaches, failed re-queries and bad
	 * filters. This class never clears them, so once set each stays true for the life of the
	 * instance and is reported by the matching isErrorProcess getter.
	 */
	private boolean _isErrorProcessRoleAudit = false;
	private boolean _isErrorProcessContentAudit = false;
	private boolean _isErrorProcessAccountAudit = false;
	private boolean _isErrorProcessStatusAudit = false;
	/**
	 * Content audit switches. These initial values apply only until processContentAudit reads them
	 * from configuration; processAccountAudit also reads the policy calculation switch again.
	 */
	private boolean _isCaIncludeSpec = true;
	private boolean _isCaIncludeOutput = true;
	private boolean _isAaIncludeContent = false;
	private boolean _isCaPolicyCalculationEnabled = true;
	/**
	 * Item limits and running counts for the three walking audits. A limit of zero or less
	 * disables its check, because every comparison is guarded by a greater-than-zero test.
	 */
	private int _raMaxItems = 0;
	private int _raItemCount = 0;
	private int _aaMaxItems = 0;
	private int _aaItemCount = 0;
	private int _caMaxItems = 0;
	private int _caItemCount = 0;
	/**
	 * Batch size for database writes, replaced from configuration in the constructor. A flush runs
	 * when the since-flush count exceeds it, so with 2000 the buffer is written after its 2001st
	 * counted item. Zero or less disables batch flushes and leaves everything for the final write.
	 */
	private int _maxbatch = 2000;
	/**
	 * Items counted since the last flush of each buffer; each flush method resets its own counter
	 * to zero after a successful write.
	 */
	private int _raItemCountSinceFlush = 0;
	private int _aaItemCountSinceFlush = 0;
	private int _caItemCountSinceFlush = 0;
	/**
	 * Duration limits are in seconds and are compared through secondsDiff with the start date set
	 * when each walk begins. The exceeded flags make a breach sticky, so later checks skip the
	 * clock and every level of recursion unwinds.
	 */
	private int _raMaxDuration = 0;	
	private Date _raStartDt;
	private boolean _isRaDurationLimitExceeded = false;	
	private int _aaMaxDuration = 0;
	private Date _aaStartDt;
	private boolean _isAaDurationLimitExceeded = false;	
	private int _caMaxDuration = 0;
	private Date _caStartDt;
	private boolean _isCaDurationLimitExceeded = false;		
	/**
	 * Duplicate tracking switches and maps, fixed at construction. When tracking is off the map is
	 * null, and it is only touched under the matching switch. Keys are SHA-1 hex digests of an
	 * item signature and values are null, so each map works as a set.
	 */
	private final boolean _isTrackRaDetailItems;
	private final boolean _isTrackCaItems;
	private final boolean _isTrackAaItems;
	private final int raDetailItemsMapSz;
	private final int caItemsMapSz;
	private final int aaItemsMapSz;
	private final HashMap _raItemsMap;
	private final HashMap _caItemsMap;
	private final HashMap _aaItemsMap;
	/**
	 * Captured once at construction, so every debug message guarded by it follows the log level as
	 * it was when the client was built.
	 */
	private final boolean _isDebug;
	
	/**
	 * Set through setDbEngine, or created on first use by whichever process method runs first. All
	 * lookups, failed lookups and audit items are written through it.
	 */
	private DatabaseEngine _dbEngine;
	
	/**
	 * Cache of re-query results shared by every audit. Role and policy code key it by search path,
	 * while owner and pagelet lookups key it by store ID, so both kinds of key live in the one
	 * map.
	 */
	private HashMap _bcQueryCache;
	
	/**
	 * Store IDs already written with addItemLookup, with null values, so most lookup writes happen
	 * once per ID per instance. Some call sites write lookups without consulting it.
	 */
	private HashMap _processedLookups;
	
	/**
	 * Search paths of members whose re-query failed during the role audit. The first failure for a
	 * path is logged with a LogContext, and later ones are logged plainly.
	 */
	private HashMap _raReQueryFailures = new HashMap();	
	
	/**
	 * Pending items for each audit. Each flush method writes and clears its own list, and whatever
	 * remains is written when the audit finishes.
	 */
	private ArrayList _roleAuditItemsDetail;
	
	private ArrayList _accountAuditItems;
	
	private ArrayList _contentAuditItemsDetail;
	
	/**
	 * Server version used to choose dispatcher properties: any value above 81 also requests the
	 * pds properties. Callers can change it with setServerVersionId.
	 */
	private int _serverVersionId = 101;
	
	@SuppressWarnings("unused")
	private String _serverId = null;
	
	/**
	 * Expanded members per security object ID, filled by processPolicies with accounts and with
	 * the Everyone and All Authenticated Users entries. Only non-empty lists are kept, and
	 * addSecurityMembers writes the whole map.
	 */
	private HashMap _securityExpandMembersMap = new HashMap();
	
	private ContentAuditHierarchyNode _caHierarchyCache = null;
	
	/**
	 * Built once by buildSystemAdminPoliciesList: the search path of each expanded System
	 * Administrators member, mapped to a grant-all policy item. It stays null until the first
	 * content pass needs it.
	 */
	private HashMap _securitySystemAdminPolicies = null;
	
	/**
	 * Reads the batch size and the three duplicate-tracking switches from configuration. For each
	 * switch that is on, it creates that switch's map with the configured initial size. Any
	 * exception from building the configuration passes to the caller.
	 */
	public Norbevia10Client() throws Exception {
		
		_isDebug = _logger.isDebugEnabled();
				
		
		String cvsKeyword = "$Id: Norbevia10Client.java,v 1.7 2015/09/09 13:16:14 builder Exp $";
		_logger.debug("CVS ID: " + cvsKeyword);
		
		_c = new Config();
		
		_maxbatch = _c.getOptionDbMaxbatch();
		
		if (_isDebug) {
			_logger.debug("Max DB batch size: " + _maxbatch);
		}
		
		// Each final tracking field must be assigned on both branches, so the disabled branch
		// stores a null map and a zero size.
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
	 * Entry point of the role audit. It queries the children of the capability root. For each
	 * secured function it records the function, follows its execute-granting policies into the
	 * namespaces, then does the same for each secured feature below it. At the end it writes every
	 * detail item still buffered. It returns quietly when the component is disabled or the root
	 * query is empty. It sets the role error flag when the database cannot be initialised or an
	 * exception escapes.
	 */
	public void processRoleAudit(int auditId) {
		
		_logger.debug("Method processRoleAudit called for Audit ID: " + auditId);
		
		BaseClass[] queryResult;
		
		try {
			
			// Checked before the database is touched, so a disabled component leaves nothing but
			// the warning.
			if (!_c.getComponentRaEnabled()) {
				_logger.warn("Not processing ROLE AUDIT - feature not enabled");
				return;
			}
			
			// A database engine set earlier, by a previous audit or through setDbEngine, is
			// reused; only a failed initialisation stops the audit here.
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
			
			// processSecuredFunction needs policies and members, and hasChildren decides whether
			// the second query for features is made. The same list serves that child query.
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
			
			if (queryResult == null || queryResult.length == 0) {
				_logger.warn("Query on base capabilities produced no results!!");
				return;
			}
			
			// A fresh buffer for each run, while the query cache and lookup set are created only
			// once and persist across audits on this instance.
			_roleAuditItemsDetail = new ArrayList(DETAIL_ITEMS_ARRAYLIST_INIT_SIZE);
			
			if (_bcQueryCache == null) {
				_bcQueryCache = new HashMap(BC_QUERY_CACHE_HASHMAP_INIT_SIZE);
			}
			
			if (_processedLookups == null) {
				_processedLookups = new HashMap(PROCESSED_LOOKUP_HASHMAP_INIT_SIZE);
			}
			
			// The item count and start time are reset for each run, so the limits measure this run
			// only.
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
					
					
					// Strict greater-than, because processing pushes the count past the maximum
					// when it stops. With a limit of 100, functions are skipped once the count
					// reaches 101; the remaining ones are still logged by path.
					if (_raMaxItems > 0 && _raItemCount > _raMaxItems) {
						_logger.warn("Role Audit ignoring secured function due to processing limit breach (items): " + thisResultPath, logContextLimit);
					} else if (_isRaDurationLimitExceeded || (_raMaxDuration > 0 && secondsDiff(_raStartDt, new Date()) > _raMaxDuration)) {
						_logger.warn("Role Audit ignoring secured function due to processing limit breach (duration): " + thisResultPath, logContextLimit);
						_isRaDurationLimitExceeded = true;
					} else {
					
						SecuredFunction thisFunction = (SecuredFunction) thisResultBc;
						
						// The function passes its own path as the top search path. Its features
						// below pass the same function path, so their items are grouped under it.
						processSecuredFunction(thisFunction, thisResultPath, auditId);
	
						// Features are only queried when the function reports that it has
						// children.
						if (thisFunction.getHasChildren().isValue()) {
							
							if (_isDebug) {
								_logger.debug("Secured function has children: " + thisResultPath);
							}
	
							// Only a duration breach blocks the feature query here; an item breach
							// instead ends the feature loop after the first feature is processed.
							if (_isRaDurationLimitExceeded) {
								_logger.warn("Role Audit ignoring children of secured function due to processing limit breach (duration): " + thisResultPath, logContextLimit);
							} else {							
							
								String childSp = thisResultPath + "/*";
								
								BaseClass[] childQueryResult = this.getConnection().getCMService().query(new SearchPathMultipleObject(childSp), queryProps, new Sort[0], new QueryOptions());
								
								// An empty child query is logged with its search path but does not
								// set the error flag.
								if (childQueryResult == null || childQueryResult.length == 0) {
									LogContext logContextResults = new LogContext(auditId, 1, 10);
									logContextResults.setObjectSp(childSp);
									_logger.warn("Query children produced no results!", logContextResults);
								} else {
									for (int j = 0; j < childQueryResult.length; j++) {
										// Only secured features are processed; anything else under
										// a function is logged at debug level and skipped.
										if (!(childQueryResult[j] instanceof SecuredFeature)) {
											_logger.debug("Ignoring non-SecuredFunction child: " + childQueryResult[j].getSearchPath().getValue());
										} else {
											
											processSecuredFunction((SecuredFeature) childQueryResult[j], thisResultPath, auditId);
											
											// Checked after every feature, because each call can
											// recurse through many namespace items and use up a
											// limit.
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
			// Writes, in one call, every item buffered since the last batch flush.
			_dbEngine.addRoleAuditDetailItems(auditId, _roleAuditItemsDetail);

			
		} catch (Exception e) {
			LogContext logContextException = new LogContext(auditId, 1, 3);
			_logger.error("Exception in processRoleAudit()", e, logContextException);
			_isErrorProcessRoleAudit = true;
		}
		
	}
	
	/**
	 * Records one detail item for a secured function or feature and writes lookups for it. Then,
	 * for each policy that grants execute, it re-queries the policy's security object and walks it
	 * through processRoleAuditNamespaceRecurse at depth 1. Deny entries and policies without
	 * execute are ignored. A failure is logged, sets the role error flag and ends processing of
	 * this function only; its siblings carry on.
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
			
			// The capability itself is recorded with type code 1, depth 0, no everyone entry and
			// no hierarchy. Its parent path and parent ID are both the capability root path.
			detailItem = new RoleAuditDetailItem(functionPath, functionId, topSp1, functionPath, "/capability/", "/capability/", getNamespace(thisFunction), functionName, 1, null, 0, null);
			_roleAuditItemsDetail.add(detailItem);
			
			// Two lookups for the same item, one keyed by store ID and one by search path, so a
			// reference in either form resolves to the same name and type.
			_dbEngine.addItemLookup(functionId, functionPath, detailItem.getItemName(), detailItem.getItemTypeDesc());
			_dbEngine.addItemLookup(functionPath, functionPath, detailItem.getItemName(), detailItem.getItemTypeDesc());
						
			
			LogContext logContextLimit = new LogContext(auditId, 1, 9);
			logContextLimit.setObjectSp(functionPath);
			logContextLimit.setObjectId(functionId);						
			
			// The item is already buffered when it is counted. When this count crosses the limit,
			// the function stays recorded but its policies are not followed.
			_raItemCount++;
			// With a maximum of 100, the function counted as 101 stays recorded, a limit warning
			// is logged and the error flag is set.
			if (_raMaxItems > 0 && _raItemCount > _raMaxItems) {
				_logger.warn("Role Audit exceeded configured max item count of: " + _raMaxItems + " attempting to process item: " + functionPath, logContextLimit);
				_logger.debug("Attempting to process item: " + functionPath);
				_isErrorProcessRoleAudit = true;
				return;
			} else {
			
				// A duration breach here also sets the sticky flag and abandons every policy of
				// this function.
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
				
				// A missing policies property or value is treated as an empty list, so the
				// function is recorded with no members.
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
					
					// Checked again for each policy, because a single policy can recurse into
					// whole namespaces.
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
						
						// Only grant entries named execute count. A policy whose permissions are
						// null or empty is logged at debug level and skipped.
						if (perms != null && perms.length > 0) {
							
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
								
								// A new 20-slot ancestor array for each policy; each level of
								// recursion writes its item ID at index depth minus one.
								String[] hierarchy = new String[20];
																	
								BaseClass requeriedItem;
								BaseClass polSecurityObject = polSo.getSecurityObject();
								// Re-queried with ancestors and members, so the recursion can
								// resolve the namespace and follow membership without another
								// query.
								requeriedItem = reQuery(polSecurityObject, policyQueryProps);
								
								// When the object cannot be re-queried, it is not walked. Instead,
								// a generated ID derived from its search path is stored as a
								// failed lookup.
								if (requeriedItem == null) {
									
									LogContext logContextRequery = new LogContext(auditId, 1, 8);
									logContextRequery.setObjectSp(secObjPath);
									_logger.warn("Failed to re-query security object item on policy (perhaps it no longer exists): " + secObjPath, logContextRequery);								

									// Item could not be re-queried, so record it under a generated ID instead
									String pseudoId = getGeneratedItemId(secObjPath);
									
									_logger.info("Using generated item ID '" + pseudoId + "' for item: " + secObjPath, logContextRequery);
									
									_dbEngine.addItemFailedLookup(auditId, secObjPath, pseudoId, 1, true);
									
								
								} else {
									
									// The function serves as top search path 2 and as the parent
									// of the first level. everyoneEntry starts as null and is set
									// only when the walk passes through one of the built-in
									// groups.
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
	
	

	/**
	 * Recursive method that traverses the namespace to process the Role Audit,
	 * collecting a detail item for each role, group, account and namespace
	 * folder encountered and then recursing into its members.
	 * 
	 * @param auditId
	 * @param topLevelSp1
	 * @param topLevelSp2
	 * @param parentSp
	 * @param parentId
	 * @param item   The BaseClass object representing this item.  If it has
	 *    no STOREID it is re-queried to obtain one.
	 * @param depth
	 * @param hierarchy
	 * @param everyoneEntry
	 */
	private void processRoleAuditNamespaceRecurse(
			int auditId, 
			String topLevelSp1,
			String topLevelSp2,
			String parentSp, 
			String parentId,
			BaseClass item, 
			int depth, 
			String[] hierarchy,
			String everyoneEntry
	) {
		// A null item is logged and skipped. The search path and name are read before the try
		// block, so an item without a search path throws to the caller.
		if (item == null) {
			//this should not happen
			_logger.warn("Method processRoleAuditNamespaceRecurse passed null item - ignoring");
			return;
		}
		
		String itemSp = item.getSearchPath().getValue();
		String itemName = null;
		if (item.getDefaultName() != null) {
			itemName = item.getDefaultName().getValue();
		}
		
		try {
			
			if (_isDebug) {
				_logger.debug("Method processRoleAuditNamespaceRecurse() called at depth " + depth
						+ " for item '" + itemSp + "'"
						+ ", parent is: " + parentSp);
			}
			
			
			// increment counter, then see if we have reached max
			_raItemCount++;
			// The item is counted before its type is checked, so ignored types and duplicates
			// still use up the limit. With a maximum of 100, the 101st call stops here, sets the
			// error flag and records nothing.
			if (_raMaxItems > 0 && _raItemCount > _raMaxItems) {
				
				
				LogContext logContextLimit = new LogContext(
						auditId, 
						1, 
						9);
				logContextLimit.setObjectSp(itemSp);
				logContextLimit.setObjectName(itemName);	
				_logger.warn("Role Audit exceeded configured max item count of: " + _raMaxItems, logContextLimit);
				_logger.info("Attempted to process: " + itemSp);
				Thread.sleep(5);
				_logger.info("Last item processed was: " + parentSp, logContextLimit);
				_isErrorProcessRoleAudit = true;
				return;	// bail out at this point, don't take any more items
			}
			
			// Either the sticky flag from an earlier breach or elapsed seconds beyond the maximum
			// stops the walk. The flag is set so that the callers' loops break as soon as this
			// call returns.
			if (
					_isRaDurationLimitExceeded
					|| 
					(_raMaxDuration > 0 && secondsDiff(_raStartDt, new Date()) > _raMaxDuration) 
			){

				LogContext logContextLimit = new LogContext(
						auditId, 
						1, 
						9);
				logContextLimit.setObjectSp(itemSp);
				logContextLimit.setObjectName(itemName);	
				_logger.warn("Role Audit exceeded configured max duration of: " + _raMaxDuration, logContextLimit);
				_logger.info("Attempted to process: " + itemSp);
				Thread.sleep(5);
				_logger.info("Last item processed was: " + parentSp, logContextLimit);
				_isErrorProcessRoleAudit = true;
				_isRaDurationLimitExceeded = true;	
				return;	// bail out at this point, don't take any more items
			}
			
			BaseClass itemUse;
			
			// Ancestors are requested so getNamespace can read them, and members so that roles and
			// groups can be followed.
			PropEnum props[] = new PropEnum[] {
					 PropEnum.searchPath, 
					 PropEnum.storeID, 
					 PropEnum.defaultName, 
					 PropEnum.ancestors, 
					 PropEnum.members
					};

			
			// Build and populate a new array for use in this round of
			// recursion.  This ensures that ancestors on diff branches
			// will not step on each other; but it does mean an array copy
			// and more objects to GC.
			String hierarchyUse[] = new String[hierarchy.length];
			// Each call works on its own copy, so writes for this level do not leak into sibling
			// branches that share the caller's array.
			int i;
			for (i = 0; i < hierarchy.length; i++) {
				hierarchyUse[i] = hierarchy[i];
			}

			String itemId;
			GuidProp itemGuidProp = item.getStoreID();
			// If the re-query below returns nothing, reading its store ID throws and the branch
			// ends in the catch at the bottom.
			if (itemGuidProp == null) {
				// STOREID property not provided: re-query the item (cached by
				// search path) to obtain it.
				if (_isDebug) {
					_logger.debug("Item GUID Prop NULL for item: " + itemSp);
				}
				
				if (! _bcQueryCache.containsKey(itemSp)) {
					itemUse = reQuery(item, props);
					_bcQueryCache.put(itemSp, itemUse);
				}
				else {
					// get query result from cache
					itemUse = (BaseClass)_bcQueryCache.get(itemSp);
				}
				itemId = itemUse.getStoreID().getValue().get_value();
			}
			else {
				// there is a GUID available, just use it
				Guid itemGuid = itemGuidProp.getValue();
				itemId = itemGuid.get_value();
				itemUse = item;
			}
			
			// At depth 20 or less, this item's ID goes into index depth minus one and every deeper
			// slot is cleared; beyond depth 20 the copied array is left unchanged. At depth 3,
			// slot 2 gets the ID and slots 3 to 19 become null.
			if (depth <= 20) {
				hierarchyUse[depth - 1] = itemId;
				for (i = depth; i < 20; i++) {
					hierarchyUse[i] = null;
				}
			}
			
			
			// get namespace of the item
			String namespace = getNamespace(itemUse);
			
			
			RoleAuditDetailItem detailItem = null;			
			
			BaseClass[] members = null;
			
			// Type codes recorded: 3 for roles, 4 for groups, 6 for accounts and 5 for namespace
			// folders. Every other class returns before anything is recorded.
			if (itemUse instanceof Role) {
				if (_isDebug) {
					_logger.debug("Processing Role");
				}
				Role thisRole = (Role)itemUse;
				if (thisRole.getMembers() != null) {
					members = thisRole.getMembers().getValue();
				}
				detailItem = new RoleAuditDetailItem(
						itemSp, 
						itemId,
						topLevelSp1, 
						topLevelSp2, 
						parentSp,
						parentId,
						namespace,
						itemName,
						3,
						everyoneEntry,
						depth,
						hierarchyUse
					);
			}
			else if (itemUse instanceof Group) {
				if (_isDebug) {
					_logger.debug("Processing Group");
				}
				Group thisGroup = (Group)itemUse;
				if (thisGroup.getMembers() != null) {
					members = thisGroup.getMembers().getValue();
				}
				detailItem = new RoleAuditDetailItem(
						itemSp, 
						itemId,
						topLevelSp1, 
						topLevelSp2, 
						parentSp,
						parentId,
						namespace,
						itemName,
						4,
						everyoneEntry,
						depth,
						hierarchyUse
					);
			}
			else if (itemUse instanceof Account) {
				if (_isDebug) {
					_logger.debug("Processing Account");
				}
				detailItem = new RoleAuditDetailItem(
						itemSp, 
						itemId,
						topLevelSp1, 
						topLevelSp2, 
						parentSp,
						parentId,
						namespace,
						itemName,
						6,
						everyoneEntry,
						depth,
						hierarchyUse
					);
			}
			else if (itemUse instanceof NamespaceFolder) {
				if (_isDebug) {
					_logger.debug("Processing NamespaceFolder");
				}
				// Namespace folders are not given a member list here, so their direct children are
				// queried and walked as members.
				detailItem = new RoleAuditDetailItem(
						itemSp, 
						itemId,
						topLevelSp1, 
						topLevelSp2, 
						parentSp,
						parentId,
						namespace,
						itemName,
						5,
						everyoneEntry,
						depth,
						hierarchyUse
					);

				// special handling for namespace folders: query the children as members
				String query = itemSp + "/*";
				if (_isDebug) {
					_logger.debug("Getting members for NamespaceFolder using query: " + query);
				}
				SearchPathMultipleObject spQuery = new SearchPathMultipleObject(query);
				PropEnum folderProps[] = new PropEnum[]{
						 PropEnum.searchPath, 
						 PropEnum.storeID, 
						 PropEnum.defaultName, 
						 PropEnum.members
						};
				// A null result leaves members null, so the folder is recorded and its branch ends
				// there.
				members = getConnection().getCMService().query(spQuery, folderProps, new Sort[]{}, new QueryOptions());
				if (_isDebug) {
					if (members == null) {
						_logger.debug("Query complete, returned NULL");
					}
					else {
						_logger.debug("Query complete, returned " + members.length + " members");
					}
				}
			}
			else {
				// any other item type is ignored
				_logger.debug("Ignoring item in processRecurse(): " + itemSp);
				return;
			}
			

			
			// Every branch that reaches this point has built a detail item.
			if (detailItem != null) {
								
				// Code block to check for duplicate items
				
				if (_isTrackRaDetailItems) {
				
					// The signature joins the audit ID, item ID, both top search paths and the
					// hierarchy hash with tildes, for example 7~ID~P~P~H. The same item reached
					// along the same ancestor chain under the same capability is a duplicate;
					// reached along a different chain, it is recorded again.
					StringBuffer sigBuf = new StringBuffer();
					sigBuf.append(auditId);
					sigBuf.append('~');
					sigBuf.append(itemId);
					sigBuf.append('~');
					sigBuf.append(topLevelSp1);
					sigBuf.append('~');
					sigBuf.append(topLevelSp2);
					sigBuf.append('~');
					sigBuf.append(detailItem.getHierarchyHash());
					
					String itemSignature = sigBuf.toString();
					String itemSignatureHash = generateHash(itemSignature);
					if (_isDebug) {
						_logger.debug("Processing RA item " + itemSignatureHash + ": " + itemSignature);
					}
					
					// if the item signature hash is already present in the map,
					// the item being processed is a duplicate
					if (_raItemsMap.containsKey(itemSignatureHash)) {
							// A duplicate is logged with its identifying fields and returns before
							// it is buffered or its members are followed.
							StringBuffer logBuf = new StringBuffer();
							logBuf.append(detailItem.getItemStoreId());
							logBuf.append(" ~SP: ");
							logBuf.append(detailItem.getItemSearchPath());
							logBuf.append(" ~TSP1: ");
							logBuf.append(detailItem.getTopSearchPath1());
							logBuf.append(" ~TSP2: ");
							logBuf.append(detailItem.getTopSearchPath2());
							logBuf.append(" ~HH: ");
							logBuf.append(detailItem.getHierarchyHash());
							logBuf.append(" ~PSP: ");
							logBuf.append(detailItem.getParentSearchPath());
							String itemText = logBuf.toString();
							_logger.warn("Role Audit found item with duplicate signature (" + itemSignatureHash + "): " + itemText);
							_logger.info("Matching signature: " + itemSignatureHash + " - " + itemSignature);
							
							
							// Lists only the non-null slots of the stored hierarchy, as [index] id
							// pairs, for the log.
							StringBuffer hierBuf = new StringBuffer();
							String hValue;
							String[] errorHier = detailItem.getHierarchy();
							if (errorHier != null && errorHier.length > 0) {
								for (i = 0; i < 20; i++) {
									hValue = errorHier[i];
									if (hValue != null) {
										if (i > 0) {
											hierBuf.append(", ");
										}
										hierBuf.append('[');
										hierBuf.append(i);
										hierBuf.append("] ");
										hierBuf.append(hValue);
									}
								}
							}
							_logger.info("Item hierarchy: " + hierBuf.toString());
							
							return;  // THIS IS WHERE PROCESSING STOPS - item is a duplicate
					}
					else {
						// Only the key matters; the null value marks the signature as seen.
						_raItemsMap.put(itemSignatureHash, null);
					}
					
				}
				
				// Buffered only once the duplicate check has passed.
				_roleAuditItemsDetail.add(detailItem);
				
				
				
				// The lookup is written only the first time this store ID is processed on this
				// instance.
				if (! _processedLookups.containsKey(itemId)) {
					_dbEngine.addItemLookup(itemId, itemSp, detailItem.getItemName(), detailItem.getItemTypeDesc());
					_processedLookups.put(itemId, null);
				}

				// Only recorded items count toward the batch, so skipped and duplicate items never
				// trigger a flush.
				_raItemCountSinceFlush++;
			}
			
			
			// check to see whether we need to do a batched write, if so do it
			if (_maxbatch > 0 && _raItemCountSinceFlush > _maxbatch) {
				
				// With a batch size of 2000, the flush happens when the since-flush count reaches
				// 2001. flushRoleAuditItems clears the buffer and resets the count. Its exceptions
				// end this branch through the catch below.
				LogContext logContextFlush = new LogContext(
						auditId, 
						1, 
						1);
				logContextFlush.setObjectSp(itemSp);
				logContextFlush.setObjectName(itemName);
				logContextFlush.setObjectId(itemId);
				_logger.info("Performing a flush of RA items to database after batch limit reached", logContextFlush);
				_logger.info("Last item processed was: " + itemSp);
				flushRoleAuditItems(auditId);
			}
			
			
			// check for special case
			// Members of "CAMID(\"::All Authenticated Users\")" is a query instead of a list,
			// so query is needed to get those members
			if (itemSp.equals("CAMID(\"::All Authenticated Users\")")) {
				// The All Authenticated Users group is handled by walking every namespace rather
				// than its members. The group gets a group-type lookup. When the option allows,
				// processNamespaceUsers receives this call's parent path and ID, one level deeper,
				// with an entry point made of the parent path followed by the group path. The
				// method returns either way, so the group's own member list is never followed.
				_logger.debug("Special case: processing whole namespace for CAMID(\"::All Authenticated Users\")");
				
				if (! _processedLookups.containsKey(itemId)) {
					_dbEngine.addItemLookup(itemId, itemSp, itemName, RoleAuditDetailItem.getItemTypeDesc(4));
					_processedLookups.put(itemId, null);
				}
				
				// Whether this group is expanded at all depends on its own configuration option;
				// when the option is off, only the lookup is written.
				if (_c.getOptionRaRecurseAuth() ) {
					String entryPoint = parentSp + " > " + itemSp;
					processNamespaceUsers(
							auditId,
							topLevelSp1, 
							topLevelSp2, 
							parentSp, 
							parentId,
							(depth + 1), 
							hierarchyUse,
							entryPoint
						);
				}
				else {
					if (_isDebug) {
						_logger.debug("Not processing CAMID(\"::All Authenticated Users\") recurse due to config setting");
					}
				}
				
				return;
			}
			
			
			// check for special case 2 - 'Everyone'
			if (itemSp.equals("CAMID(\"::Everyone\")")) {
				// Same handling for Everyone, under its own option, with the same entry point
				// format and the same unconditional return.
				_logger.debug("Special case: processing whole namespace for CAMID(\"::Everyone\")");
				
				if (! _processedLookups.containsKey(itemId)) {
					_dbEngine.addItemLookup(itemId, itemSp, itemName, RoleAuditDetailItem.getItemTypeDesc(4));
					_processedLookups.put(itemId, null);
				}
				
				if (_c.getOptionRaRecurseEveryone() ) {
					String entryPoint = parentSp + " > " + itemSp;
					processNamespaceUsers(
							auditId,
							topLevelSp1, 
							topLevelSp2, 
							parentSp, 
							parentId,
							(depth + 1),
							hierarchyUse, 
							entryPoint
						);
				}
				else {
					if (_isDebug) {
						_logger.debug("Not processing CAMID(\"::Everyone\") recurse due to config setting");
					}
				}
				
				return;
			}
			
			
			// check for special case 3 - 'Anonymous'
			if (itemSp.equals("CAMID(\"::Anonymous\")")) {
				// Same handling for Anonymous, under its own option.
				_logger.debug("Special case: processing whole namespace for CAMID(\"::Anonymous\")");
				
				if (! _processedLookups.containsKey(itemId)) {
					_dbEngine.addItemLookup(itemId, itemSp, itemName, RoleAuditDetailItem.getItemTypeDesc(4));
					_processedLookups.put(itemId, null);
				}
				
				if (_c.getOptionRaRecurseAnon() ) {
					String entryPoint = parentSp + " > " + itemSp;
					processNamespaceUsers(
							auditId,
							topLevelSp1, 
							topLevelSp2, 
							parentSp, 
							parentId,
							(depth + 1), 
							hierarchyUse,
							entryPoint
						);
				}
				else {
					if (_isDebug) {
						_logger.debug("Not processing CAMID(\"::Anonymous\") recurse due to config setting");
					}
				}
				
				return;
			}
			
			
			// No member list, return now
			if (members == null || members.length <= 0) {
				// Accounts, and roles, groups or folders without members, end the branch here
				// after being recorded.
				return;
			}
			
			
			if (_isDebug) {
				_logger.debug("Processing " + members.length + " members of item: " + itemSp);
			}
			
			
			// check to see if we are exceeding any max limits for this RA item

			// max items
			if (_raMaxItems > 0 && _raItemCount >= _raMaxItems) {
				
				// Greater-or-equal here, unlike the other checks. An item that lands exactly on
				// the limit is recorded but its members are not walked, and the count is pushed
				// one past the limit so the strict checks in every caller stop too. With a maximum
				// of 100, the 100th item is kept and the count becomes 101.
				LogContext logContextLimit = new LogContext(
						auditId, 
						1, 
						9);
				logContextLimit.setObjectSp(itemSp);
				logContextLimit.setObjectId(itemId);
				logContextLimit.setObjectName(itemName);	
				_logger.warn("Role Audit exceeded configured max item count of: " + _raMaxItems, logContextLimit);
				_logger.info("Not processing members of: " + itemSp);
				_isErrorProcessRoleAudit = true;
				_raItemCount++;
				return;	// bail out at this point, don't take any more items
			}
			
			
			// max duration
			if (
					_isRaDurationLimitExceeded
					|| 
					(_raMaxDuration > 0 && secondsDiff(_raStartDt, new Date()) > _raMaxDuration) 
			){
				// Same duration test as on entry, repeated because time may have passed while this
				// item was recorded and flushed.
				LogContext logContextLimit = new LogContext(
						auditId, 
						1, 
						9);
				logContextLimit.setObjectSp(itemSp);
				logContextLimit.setObjectId(itemId);
				logContextLimit.setObjectName(itemName);	
				_logger.warn("Role Audit exceeded configured max duration of: " + _raMaxDuration, logContextLimit);
				_logger.info("Not processing members of: " + itemSp);
				_isErrorProcessRoleAudit = true;		
				_isRaDurationLimitExceeded = true;
				return;	// bail out at this point, don't take any more items
			}
			
			
			
			
			String thisMemberId;
			String thisMemberSp;
			BaseClass requeriedMember;
			for (int j = 0; j < members.length; j++) {
				
				if (_isDebug) {
					_logger.debug("Processing member " + j);
				}
				
				// The member ID is used only to log a failed re-query.
				thisMemberSp = members[j].getSearchPath().getValue();
				if (members[j].getStoreID() != null && members[j].getStoreID().getValue() != null) {
					thisMemberId = members[j].getStoreID().getValue().get_value();
				}
				else {
					thisMemberId = null;
				}
				
				// Only the item itself and its immediate parent are compared; a member listing
				// either one is skipped rather than walked again straight away.
				if (thisMemberSp.equals(itemSp)) {
					_logger.debug("Member in RA is the same as item - ignoring: " + itemSp);
				}
				else if (thisMemberSp.equals(parentSp)) {
					_logger.warn("Member in RA is the same as parent - ignoring: " + itemSp);
					_logger.warn("Item is: " + itemId + " / " + itemSp);
					_logger.warn("Parent SP is: " + parentSp);
					_logger.warn("Member SP is: " + thisMemberSp);
				}
				else {
				
					// Members are cached by search path. A failed re-query is not cached, so the
					// same missing member is queried again each time it is met.
					if (! _bcQueryCache.containsKey(thisMemberSp)) {
						requeriedMember = reQuery(members[j], props);
						if (requeriedMember != null) {	// can be null if no permission to namespace
							_bcQueryCache.put(thisMemberSp, requeriedMember);
						}
					}
					else {
						// get query result from cache
						requeriedMember = (BaseClass)_bcQueryCache.get(thisMemberSp);
						
					}
				
					// A member that cannot be re-queried sets the error flag but does not stop its
					// siblings.
					if (requeriedMember == null) {
						String msg = "Unable to query an item in the namespace, maybe because we are " +
							"not authenticated to that namespace or because the item has been deleted " +
							"from the authentication source.  " +
							"Item was: " + thisMemberSp;
						// The first failure for a search path is logged with its context; repeats
						// are logged without it, so the audit log holds each missing member once.
						if (_raReQueryFailures.get(thisMemberSp) == null) {
						
							LogContext logContextRequery = new LogContext(
									auditId, 
									1, 
									8);
							logContextRequery.setObjectSp(thisMemberSp);
							logContextRequery.setObjectId(thisMemberId);
							_logger.error(msg, logContextRequery);
							_raReQueryFailures.put(thisMemberSp, "");
						}
						else {
							_logger.error(msg);
							_logger.info("Item was a member of: " + itemSp);
							_logger.info("Parent was: " + parentSp);
						}
						
						_logger.info("Item was a member of: " + itemSp);
						_logger.info("Parent was: " + parentSp);
						_isErrorProcessRoleAudit = true;
					}
					else { 
						// This item becomes the parent for the next level. The callee copies the
						// hierarchy array before changing it.
						processRoleAuditNamespaceRecurse(
								auditId,
								topLevelSp1, 
								topLevelSp2, 
								itemSp, 
								itemId,
								requeriedMember, 
								(depth + 1), 
								hierarchyUse,
								everyoneEntry
							);
					}
					
				}
				
			} // end of for loop
			
		}
		catch (Exception e) {
			// Any exception in this branch is logged with the item's name and path and sets the
			// role error flag; the caller carries on with the next sibling.
			LogContext logContextException = new LogContext(
					auditId, 
					1, 
					3);
			logContextException.setObjectName(itemName);
			logContextException.setObjectSp(itemSp);
			
			_logger.error("Exception in processRoleAuditNamespaceRecurse()", e, logContextException);
			_isErrorProcessRoleAudit = true;
		}
	}

  /**
   * Walks every namespace under the directory root on behalf of a built-in group. Each namespace
   * except the root one is recorded as a type 2 detail item tagged with the entry point. Each of
   * its direct children is then handed to processRoleAuditNamespaceRecurse one level deeper. The
   * limit checks made before each namespace stop the whole walk, not just that namespace.
   */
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
      // Copies the first 20 slots, so the hierarchy passed in must hold at least 20 entries, as
      // every array built in this class does.
      String[] copyHierarchy = new String[20];
      for (int i = 0; i < copyHierarchy.length; i++) {
        copyHierarchy[i] = hierarchy[i];
      }
      // The direct children of the directory root are the namespaces themselves.
      SearchPathMultipleObject sp = new SearchPathMultipleObject("/directory/*");
      PropEnum[] queryProps = { PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName };
      BaseClass[] queryResult = getConnection().getCMService().query(sp, queryProps, new Sort[0], new QueryOptions());
      // An empty result is logged and ends the walk without setting the error flag.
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

        // The namespace's ID goes into slot depth minus one. Each namespace in the loop overwrites
        // that same slot, and the recursion copies the array before adding its own entries.
        if (depth <= 20) {
          copyHierarchy[(depth - 1)] = thisResultId;
        }

        if ((thisResultBc instanceof Namespace)) {
          // The root namespace path is skipped, so only real namespaces are expanded.
          if (!thisResultPath.equals("CAMID(\":\")"))
          {
            _logger.debug("Processing Namespace: " + thisResultPath);
            LogContext logContextLimit = new LogContext(auditId, 1, 9);
            logContextLimit.setObjectSp(thisResultPath);
            logContextLimit.setObjectId(thisResultId);

            // Greater-or-equal, as in the recursion. When the count sits exactly at the limit, the
            // namespace is not recorded, and the count is pushed past the limit so the callers
            // stop.
            if ((this._raMaxItems > 0) && (this._raItemCount >= this._raMaxItems)) {
              _logger.warn("Role Audit exceeded configured max item count of: " + this._raMaxItems, logContextLimit);
              _logger.info("Not processing members of namespace: " + thisResultPath);

              this._isErrorProcessRoleAudit = true;
              this._raItemCount += 1;
              return;
            }

            // The sticky flag is tested first; the clock is read only when no earlier breach has
            // been recorded.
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

            // The namespace's own path fills the namespace field, and the entry point records
            // which built-in group led here.
            RoleAuditDetailItem detailItem = new RoleAuditDetailItem(thisResultPath, thisResultId, topLevelSp1, topLevelSp2, parentSp, parentId, thisResultPath, nsName, 2, entryPoint, depth, copyHierarchy);

            this._roleAuditItemsDetail.add(detailItem);

            // The namespace lookup is written once per store ID, shared with the lookups made by
            // getNamespace.
            if (!this._processedLookups.containsKey(thisResultId)) {
              this._dbEngine.addItemLookup(thisResultId, thisResultPath, detailItem.getItemName(), detailItem.getItemTypeDesc());
              this._processedLookups.put(thisResultId, null);
            }

            SearchPathMultipleObject spChildren = new SearchPathMultipleObject(thisResultPath + "/*");
            // Children are fetched without store IDs, so the recursion re-queries each one through
            // the query cache to get its ID, ancestors and members.
            PropEnum[] queryPropsChildren = { PropEnum.searchPath, PropEnum.defaultName, PropEnum.members };
            BaseClass[] queryResultChildren = getConnection().getCMService().query(spChildren, queryPropsChildren, new Sort[0], new QueryOptions());

            if ((queryResultChildren == null) || (queryResultChildren.length == 0)) {
              _logger.debug("Query on children of '" + thisResultPath + "' produced no results!!");
            }
            else {
              for (int j = 0; j < queryResultChildren.length; j++) {
                // Only a duration breach ends the child loop here; the item limit is enforced
                // inside each recursive call.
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
      // The exception context names the parent of the built-in group, because this walk has no
      // single item of its own.
      LogContext logContextException = new LogContext(auditId, 1, 3);

      logContextException.setObjectId(parentId);
      logContextException.setObjectSp(parentSp);
      _logger.error("Exception in processNamespaceUsers()", e, logContextException);
      this._isErrorProcessRoleAudit = true;
    }
  }

  /**
   * Returns the search path of the item's namespace. Secured features and functions give null, and
   * a null item gives the text UnKnOwN. The first ancestor whose object class is namespace is
   * used, and its lookup is written once per store ID. Empty ancestors, or no namespace among
   * them, give UnKnOwN. Without an ancestors property, the namespace is cut out of the item's own
   * search path. Writing the lookup needs the processed-lookup set and the database engine to be
   * in place already.
   */
  private String getNamespace(BaseClass item)
  {
    String ns = "UnKnOwN";

    if (item == null) {
      return ns;
    }

    // Secured features and functions get null, so their detail items carry no namespace.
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

      // An ancestors property with no entries is logged and gives the default text.
      if ((ancestors == null) || (ancestors.length == 0)) {
        _logger.warn("Method getNamespace() unable to get ancestors for item: " + item.getSearchPath().getValue());

        return ns;
      }
      boolean isNsFound = false;

      for (int i = 0; i < ancestors.length; i++) {
        AncestorInfo thisAncestor = ancestors[i];

        // Only the first namespace-class ancestor is used, and the loop stops there.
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

    // Cuts the path at the first colon and closes the quote and bracket: CAMID("NS1:u:abc") splits
    // to CAMID("NS1, which becomes CAMID("NS1").
    String[] parts = sp.split(":");

    // split drops trailing empty strings, so a path made only of colons gives no parts and the
    // default text is returned.
    if (parts.length > 0) {
      ns = parts[0] + "\")";
    }

    return ns;
  }

  /**
   * Entry point of the content audit. It records the filter, queries the top level of the content
   * root with schema info, and walks each package or folder through processContentItem at depth 1,
   * giving each its own root hierarchy node. Other classes at the top level are skipped. Every
   * buffered item is flushed at the end, and any exception that escapes sets the content error
   * flag.
   */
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
      // The filter text is stored with the audit before the walk, even when it is null.
      this._dbEngine.addAuditFilterLogEntry(auditId, 2, filter);
      SearchPathMultipleObject sp = new SearchPathMultipleObject("/content/*");
      PropEnum[] queryProps = { PropEnum.searchPath, PropEnum.defaultName, PropEnum.members, PropEnum.hasChildren, PropEnum.permissions, PropEnum.policies, PropEnum.contactEMail, PropEnum.creationTime, PropEnum.modificationTime, PropEnum.hidden, PropEnum.objectClass, PropEnum.owner, PropEnum.packageBase, PropEnum.storeID, PropEnum.target, PropEnum.uri, PropEnum.base };

      QueryOptions qOpt = new QueryOptions();
      // Schema info is what lets processContentItem tell whether an item's policies are acquired
      // from its parent.
      qOpt.setSchemaInfo(true);
      ContentManagerService_PortType cmService = getConnection().getCMService();
      BaseClass[] queryResult = cmService.query(sp, queryProps, new Sort[0], qOpt);
      // An empty top-level result is logged and ends the audit without writing anything or setting
      // the error flag.
      if ((queryResult == null) || (queryResult.length == 0)) {
        LogContext logContextQuery = new LogContext(auditId, 2, 8);

        logContextQuery.setObjectSp(sp.get_value());
        _logger.warn("Query on base content produced no results!!", logContextQuery);
        return;
      }
      // A fresh buffer for each run; the lookup set and query cache are created only if no earlier
      // audit has made them.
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
      // Options are read on every run, so a configuration change applies from the next audit on.
      this._isCaIncludeSpec = this._c.getOptionCaIncludeSpecifications();
      this._isCaIncludeOutput = this._c.getOptionCaIncludeOutput();
      this._isCaPolicyCalculationEnabled = this._c.getOptionCaPolicyCalculation();
      if (this._isCaPolicyCalculationEnabled) {
        _logger.info("Running with policy calculation ENABLED");
      }

      // The filter is split on slashes into one regular expression per depth. With "Sales/.*",
      // top-level names are tested against Sales and second-level names against .*, and deeper
      // items pass unfiltered. A leading slash gives an empty first part, which lets every
      // top-level name through.
      String[] filterArr = null;
      if (filter == null) {
        filterArr = new String[0];
      } else {
        filterArr = filter.split("/");
      }
      for (int i = 0; i < queryResult.length; i++) {
        BaseClass thisResultBc = queryResult[i];
        String thisResultPath = thisResultBc.getSearchPath().getValue();

        // Only packages and folders are walked from the top level.
        if (!(thisResultBc instanceof _package) &&
          (!(thisResultBc instanceof Folder))) {
          _logger.debug("Ignoring invalid object: " + thisResultPath);

          continue;
        }
        if (this._isDebug) {
          _logger.debug("Processing Package/Folder: " + thisResultPath);
        }

        // Top-level items met after a breach are logged and skipped, but the loop carries on so
        // that each of them is named in the log.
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
          // Each top-level item starts a new tree of hierarchy nodes, so permissions worked out
          // under one top-level item never feed another.
          ContentAuditHierarchyNode hierarchyCacheRoot = new ContentAuditHierarchyNode("Root");
          // Builds the system administrators list on the first call only; later calls return at
          // once.
          buildSystemAdminPoliciesList();
          String[] hierarchy = new String[20];
          // Top-level items get depth 1, an empty ancestor array, and the content root path as
          // both parent path and parent ID.
          processContentItem(thisResultBc, auditId, 1, "/content/", "/content/", hierarchy, filterArr, hierarchyCacheRoot);
        }
      }

      _logger.debug("Saving processed detail items to database");
      // A failed final flush rethrows into the catch below, which sets the content error flag.
      flushContentAuditItems(auditId);
    }
    catch (Exception e) {
      LogContext logContextException = new LogContext(auditId, 2, 3);

      _logger.error("Exception in processContentAudit()", e, logContextException);
      this._isErrorProcessContentAudit = true;
    }
  }

  /**
   * Writes the content buffer, then clears it and resets the since-flush count. On failure the
   * buffer is left as it was, the content error flag is set and the exception is rethrown, so the
   * caller's walk ends.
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
   * Same contract as the content flush, for account items and the account error flag.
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

  /**
   * Same contract, for role items. In debug mode it first logs the search path of every pending
   * item, and any error in that logging is swallowed so it cannot stop the write.
   */
  private void flushRoleAuditItems(int auditId) throws Exception {
    if (this._isDebug) {
      _logger.debug("Method flushRoleAuditItems called for Audit ID: " + auditId);

      try
      {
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

	// ------------------------------------------------------------------------
	// PROCESS CONTENT ITEM
	// Recursive method
	// ------------------------------------------------------------------------
	private void processContentItem(BaseClass thisItem, int auditId, int depth, String parentSp, String parentId, String[] hierarchy, String[] filters, ContentAuditHierarchyNode parentNode)
	{

		// Recursive step of the content audit for one item at the given depth. It counts the item
		// and applies the limits, skips models, package configurations and drill paths, and
		// applies the filter for this depth. It then resolves ID, owner, dates and class-specific
		// fields, and builds permissions either raw or inherited from parentNode. It adds
		// parameters and report versions, buffers the item, writes its lookup, and walks the
		// children of packages and folders. Exceptions inside the try are logged, set the content
		// error flag and end only this branch.
		String itemSp = thisItem.getSearchPath().getValue();
		String itemName = thisItem.getDefaultName().getValue();

		if (_isDebug)
		{
			_logger.debug("Method processContentItem() called at depth " + depth + " for item '" + itemSp + "', parent is: " + parentSp);
		}

		// Increment CA item count
		_caItemCount++;

		// If we have a configured max CA item count, check here and stop execution if have exceeded
		if (_caMaxItems > 0 && _caItemCount > _caMaxItems)
		{
			// Counted before any check, so skipped classes and filtered items also use up the
			// limit. With a maximum of 500, the 501st call stops here and records nothing.
			LogContext logContextLimit = new LogContext(auditId, 2, 9);
			logContextLimit.setObjectSp(itemSp);
			logContextLimit.setObjectName(itemName);
			_logger.warn("Content Audit exceeded configured max item count of: " + _caMaxItems, logContextLimit);
			_logger.info("Limit exceeded processing item: " + itemSp);
			_logger.info("Last item processed was: " + parentSp);
			// Set flag so that caller knows this didn't complete 100%
			_isErrorProcessContentAudit = true;
			// Return now
			return;
		}

		// If we have already exceeded max audit duration then return now
		if (_isCaDurationLimitExceeded || (_caMaxDuration > 0 && secondsDiff(_caStartDt, new Date()) > _caMaxDuration))
		{
			// The sticky flag avoids reading the clock again once any branch has found the breach.
			LogContext logContextLimit = new LogContext(auditId, 2, 9);
			logContextLimit.setObjectSp(itemSp);
			logContextLimit.setObjectName(itemName);
			_logger.warn("Content Audit exceeded configured max duration of: " + _caMaxDuration, logContextLimit);
			_logger.info("Limit exceeded processing item: " + itemSp);
			_logger.info("Last item processed was: " + parentSp);
			// Set flag so that caller knows this didn't complete 100%
			_isErrorProcessContentAudit = true;
			_isCaDurationLimitExceeded = true;
			// Return now
			return;
		}

		try
		{

			// Skip model, package configuration and drill path items
			if (thisItem instanceof Model)
			{
				// Models, package configurations and drill paths return without being recorded or
				// walked, but they have already been counted.
				_logger.debug("Ignoring item: " + itemSp);
				return;
			}
			if (thisItem instanceof PackageConfiguration)
			{
				_logger.debug("Ignoring item: " + itemSp);
				return;
			}
			if (thisItem instanceof DrillPath)
			{
				_logger.debug("Ignoring item: " + itemSp);
				return;
			}

			// Check filter
			int recursionDepth = depth - 1;
			// Filters are indexed from zero while depth starts at 1, so a top-level item is tested
			// against the first filter part. A null filter array, as passed by the account audit,
			// lets every item through.
			if (!isRecursionFilterMatch(itemName, filters, recursionDepth, 2, auditId))
			{
				LogContext logContextLimit = new LogContext(auditId, 2, 9);
				logContextLimit.setObjectSp(itemSp);
				logContextLimit.setObjectName(itemName);
				_logger.info("Content Audit ignoring item '" + itemName + "' at depth " + recursionDepth + " based on filter", logContextLimit);
				// Return now
				return;
			}

			// Get itemId
			String itemId = thisItem.getStoreID().getValue().get_value();
			// Only a null or empty ID string is handled here. The item is recorded under a
			// generated ID derived from its search path, and the failed lookup is stored.
			if (itemId == null || itemId.length() == 0)
			{
				LogContext logContextQuery = new LogContext(auditId, 2, 8);
				logContextQuery.setObjectSp(itemSp);
				logContextQuery.setObjectName(itemName);
				_logger.error("Got null/empty itemId for item: " + itemSp, logContextQuery);
				String pseudoId = getGeneratedItemId(itemSp);
				_logger.info("Using generated item ID '" + pseudoId + "' for item: " + itemSp, logContextQuery);
				itemId = pseudoId;
				_dbEngine.addItemFailedLookup(auditId, itemSp, pseudoId, 2, true);
			}

			// Check if item has already been processed (based on signature)
			if (_isTrackCaItems)
			{
				// The content signature is just the audit ID and the item ID, for example 12~ID,
				// so a store ID is recorded once per audit however it is reached.
				StringBuffer sigBuf = new StringBuffer();
				sigBuf.append(auditId);
				sigBuf.append('~');
				sigBuf.append(itemId);
				String itemSignature = sigBuf.toString();
				String itemSignatureHash = generateHash(itemSignature);

				// Write lots of debug info
				if (_isDebug)
				{
					_logger.debug("Processing CA item " + itemSignatureHash + ": " + itemSignature);
				}
				// A repeated item returns before it is recorded or walked, so its children are not
				// visited a second time either.
				if (_caItemsMap.containsKey(itemSignatureHash))
				{
					// WARN level audit error
					StringBuffer logBuf = new StringBuffer();
					logBuf.append(itemId);
					logBuf.append(" ~SP: ");
					logBuf.append(itemSp);
					String itemText = logBuf.toString();

					_logger.warn("Content Audit found item with duplicate signature (" + itemSignatureHash + "): " + itemText);
					_logger.info("Matching signature: " + itemSignatureHash + " - " + itemSignature);
					// return now
					return;
				}

				// Add this item to map
				_caItemsMap.put(itemSignatureHash, null);
			}

			// Getting object Class
			String objectClass;
			ClassEnumProp objectClassProp = thisItem.getObjectClass();
			if (objectClassProp == null || objectClassProp.getValue() == null)
			{
				objectClass = "UnKnOwN";
			}
			else
			{
				// fixCase capitalises the class name, so report becomes Report; a missing class
				// becomes UnKnOwN.
				objectClass = fixCase(objectClassProp.getValue().getValue());
			}

			// Getting owner
			String ownerId;
			String ownerSp;
			String ownerName;
			BaseClass ownerBc;
			BaseClass[] ownerBcs = null;

			// Only the first owner entry is used; a null or empty owner array leaves owner path,
			// ID and object null.
			ownerBcs = thisItem.getOwner().getValue();

			if (ownerBcs == null)
			{
				if (_isDebug)
				{
					_logger.debug("Owner BaseClass[] of item is NULL: " + itemSp);
				}
				ownerBc = null;
				ownerSp = null;
				ownerId = null;
			}
			else
			{
				if (ownerBcs.length == 0)
				{
					if (_isDebug)
					{
						_logger.debug("Owner BaseClass[] of item is zero length: " + itemSp);
					}
					ownerBc = null;
					ownerSp = null;
					ownerId = null;
				}
				else
				{
					if (_isDebug)
					{
						_logger.debug("Got owner BaseClass[] of item: " + itemSp);
					}
					ownerBc = ownerBcs[0];
					ownerSp = ownerBc.getSearchPath().getValue();

					// Get ID from baseclass storeID
					if (ownerBc == null || ownerBc.getStoreID() == null || ownerBc.getStoreID().getValue() == null)
					{
						_logger.error("Got null ownerId GUID for item: " + itemId);
						ownerId = null;
					}
					else
					{
						ownerId = ownerBc.getStoreID().getValue().get_value();
					}
					if (_isDebug)
					{
						_logger.debug("Got ownerId: " + ownerId);
					}
				}
			}

			// Owner ID and SP as stored against the item; the raw values are kept for the policy handling below
			String ownerIdUse;
			String ownerSpUse;
			// All three stored owner fields become empty strings when there is no owner path.
			if (ownerSp == null)
			{
				if (_isDebug)
				{
					_logger.debug("Got null/empty ownerSp class for item: " + itemId + " / " + itemSp);
				}
				ownerIdUse = "";
				ownerSpUse = "";
				ownerName = "";
			}
			else
			{
				ownerSpUse = ownerSp;
				// Check if we got null owner ID
				if (ownerId == null || ownerId.equals(""))
				{
					// The generated owner ID is stored only with the item and as a failed lookup.
					// The raw ownerId stays null, and the permission code below tests that.
					String pseudoId = getGeneratedItemId(ownerSp);
					// No ID for owner - Report error
					LogContext logContextQuery = new LogContext(auditId, 2, 8);
					logContextQuery.setObjectSp(ownerSp);
					logContextQuery.setObjectId(pseudoId);
					_logger.warn("Got null/empty owner ID for item: " + itemSp + " / " + itemName + ".  Owner SP was: " + ownerSp, logContextQuery);
					_logger.info("Using generated owner ID '" + pseudoId + "' for search path: " + ownerSp, logContextQuery);
					ownerIdUse = pseudoId;
					_dbEngine.addItemFailedLookup(auditId, ownerSp, pseudoId, 2, true);
				}
				else
				{
					ownerIdUse = ownerId;
				}

				// Check owner SP and name
				if (ownerSpUse.equals("CAMID(\"::Anonymous\")"))
				{
					// The anonymous owner is named without a query.
					if (_isDebug)
					{
						_logger.debug("Owner is CAMID_GP_ANONYMOUS");
					}
					ownerName = "Anonymous";
				}
				else
				{
					if (ownerBc == null)
					{
						if (_isDebug)
						{
							_logger.debug("As ownerBc is null, setting empty name");
						}
						ownerName = "";
					}
					else
					{
						// First, see if ID is in _bcQueryCache map
						if (!_bcQueryCache.containsKey(ownerIdUse))
						{
							// Owner names are cached by owner ID. A re-query without a default
							// name is recorded as Anonymous, with the anonymous search path and
							// the group type; otherwise the real name and the account type are
							// stored. A failed re-query is not cached, so it is tried again for
							// the next item with the same owner.
							if (_isDebug)
							{
								_logger.debug("No hit in _bcQueryCache for ID: " + ownerIdUse);
							}
							PropEnum[] props = { PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName };
							BaseClass ownerBcRequery = reQuery(ownerBc, props);
							if (ownerBcRequery == null)
							{
								ownerName = "UnKnOwN";
								_logger.error("Failed to reQuery baseClass: " + ownerBc.getSearchPath().getValue());
							}
							else
							{
								if (ownerBcRequery.getDefaultName() == null)
								{
									// No name retrieved from re-querying the base class
									ownerName = "Anonymous";
									_logger.warn("Failed to get ownerBc.getDefaultName() for item: " + ownerBcRequery.getSearchPath().getValue());
									_logger.debug("Adding ownerBc lookup of " + ownerName + " (" + "CAMID(\"::Anonymous\")" + ") for " + ownerBcRequery.getSearchPath().getValue());
									// Save to DB
									_dbEngine.addItemLookup(ownerIdUse, "CAMID(\"::Anonymous\")", ownerName, RoleAuditDetailItem.getItemTypeDesc(4));
									// Save to _bcQueryCache
									_bcQueryCache.put(ownerIdUse, ownerBcRequery);
								}
								else
								{
									ownerName = ownerBcRequery.getDefaultName().getValue();
									// Save to DB
									_dbEngine.addItemLookup(ownerIdUse, ownerSpUse, ownerName, RoleAuditDetailItem.getItemTypeDesc(6));
									// Save to _bcQueryCache
									_bcQueryCache.put(ownerIdUse, ownerBcRequery);
								}

							}
						}
						else
						{
							if (_isDebug)
							{
								_logger.debug("Got hit in _bcQueryCache for ID: " + ownerIdUse);
							}
							// A cache hit writes no lookup, since the lookup was written when the
							// entry was cached.
							BaseClass ownerBcRequery = (BaseClass) _bcQueryCache.get(ownerIdUse);
							if (ownerBcRequery == null)
							{
								ownerName = "UnKnOwN";
								_logger.error("Failed to reQuery baseClass: " + ownerBc.getSearchPath().getValue());
							}
							else if (ownerBcRequery.getDefaultName() == null)
							{
								// Cached owner without a name
								ownerName = "Anonymous";
							}
							else
							{
								ownerName = ownerBcRequery.getDefaultName().getValue();
							}
						}
					}
				}
			}

			// Getting date objects
			Date dateCreated = null;
			Date dateModified = null;
			// Dates stay null when the property or its value is missing.
			if (thisItem.getCreationTime() != null && thisItem.getCreationTime().getValue() != null)
			{
				dateCreated = thisItem.getCreationTime().getValue().getTime();
			}
			if (thisItem.getModificationTime() != null && thisItem.getModificationTime().getValue() != null)
			{
				dateModified = thisItem.getModificationTime().getValue().getTime();
			}

			// Init extra variables to null
			// These are NULL by default, and set where required based on class of object
			boolean isHidden = false;
			// Class-specific fields default to not hidden, null strings and -1 for the
			// specification audit. Each instanceof test below fills only the fields its class has,
			// and a later match overwrites packageBase.
			String packageBase = null;
			String target = null;
			String uri = null;
			String specification = null;
			int specificationLastModifiedAudit = -1;

			// Package Base handling
			if (thisItem instanceof UiClass)
			{
				isHidden = ((UiClass) thisItem).getHidden().isValue();
			}
			if (thisItem instanceof Folder)
			{
				packageBase = ((Folder) thisItem).getPackageBase().getValue();
			}
			if (thisItem instanceof _package)
			{
				packageBase = ((_package) thisItem).getPackageBase().getValue();
			}
			if (thisItem instanceof AuthoredReport)
			{
				// Getting specification
				if (_isCaIncludeSpec)
				{
					// The specification is not in the walk's property list, so it is fetched with
					// a separate re-query. A failed re-query sets the content error flag and
					// leaves the specification null.
					PropEnum[] queryProps = new PropEnum[1];
					queryProps[0] = PropEnum.specification;
					// Need to used declared version of "thisItem" to access functions
					AuthoredReport requeriedReport = (AuthoredReport) reQuery(thisItem, queryProps);
					if (requeriedReport == null)
					{
						LogContext logContextQuery = new LogContext(auditId, 2, 8);
						logContextQuery.setObjectSp(itemSp);
						logContextQuery.setObjectId(itemId);
						logContextQuery.setObjectName(itemName);
						_logger.warn("Unable to re-query item to get report specification: " + itemName + " / " + itemSp, logContextQuery);
						// Set flag so that caller knows this didn't complete 100%
						_isErrorProcessContentAudit = true;
					}
					else
					{
						specification = requeriedReport.getSpecification().getValue();
					}

					// Stores the audit ID the database returns for this item and specification
					// text; it stays -1 only when specifications are not included.
					specificationLastModifiedAudit = _dbEngine.getSpecLastModifiedAuditId(auditId, itemId, specification);
				}

				// Getting packageBase
				packageBase = ((AuthoredReport) thisItem).getPackageBase().getValue();
				// A missing, empty or root package base is replaced by the search path of the
				// first metadata model package returned by a re-query.
				if (packageBase == null || packageBase.equals("") || packageBase.equals("/"))
				{
					if (_isDebug)
					{
						_logger.debug("Null, empty or '/' packageBase for AuthoredReport: " + itemSp);
					}
					PropEnum[] queryProps = new PropEnum[1];
					queryProps[0] = PropEnum.metadataModelPackage;
					// Need to used declared version of "thisItem" to access functions
					AuthoredReport requeriedReport = (AuthoredReport) reQuery(thisItem, queryProps);

					BaseClass[] packageBcArr = requeriedReport.getMetadataModelPackage().getValue();
					if (packageBcArr == null || packageBcArr.length == 0)
					{
						_logger.warn("Unable to get metadataModelPackage for AuthoredReport: " + itemSp);
					}
					else
					{
						packageBase = packageBcArr[0].getSearchPath().getValue();
					}
					if (_isDebug)
					{
						_logger.debug("Got packageBase after requery: " + packageBase);
					}
				}
			}
			if (thisItem instanceof JobDefinition)
			{
				packageBase = ((JobDefinition) thisItem).getPackageBase().getValue();
			}
			if (thisItem instanceof AgentDefinition)
			{
				packageBase = ((AgentDefinition) thisItem).getPackageBase().getValue();
			}
			if (thisItem instanceof Shortcut)
			{
				// Shortcuts record the search path of their first target, and report views that of
				// their first base; an empty array leaves target null.
				BaseClass[] targetBcs = ((Shortcut) thisItem).getTarget().getValue();
				if (targetBcs != null)
				{
					if (targetBcs.length > 0)
					{
						target = targetBcs[0].getSearchPath().getValue();
					}
				}
			}
			if (thisItem instanceof ReportView)
			{
				BaseClass[] targetBcs = ((ReportView) thisItem).getBase().getValue();
				if (targetBcs != null)
				{
					if (targetBcs.length > 0)
					{
						target = targetBcs[0].getSearchPath().getValue();
					}
				}
			}
			if (thisItem instanceof URL)
			{
				// URL items record their URI.
				uri = ((URL) thisItem).getUri().getValue();
			}

			// Create header item
			// Nested hierarchy added below
			ContentAuditItem contentHeaderItem = new ContentAuditItem(itemSp, parentSp, itemName, itemId, parentId, objectClass, ownerIdUse, ownerSpUse, dateCreated, dateModified, depth, hierarchy);
			// The item stores the ancestor array it was given, which holds its ancestors' IDs but
			// not its own; its own ID is added only to the arrays built for its children.
			contentHeaderItem.setIsHidden(isHidden);
			contentHeaderItem.setPackageBase(packageBase);
			contentHeaderItem.setPermissionsMap(null);
			contentHeaderItem.setTarget(target);
			contentHeaderItem.setUri(uri);
			contentHeaderItem.setSpecification(specification);
			contentHeaderItem.setSpecificationLastModifiedAudit(specificationLastModifiedAudit);

			// Create empty hierarchy node
			// We will set the permissions for this node below
			ContentAuditHierarchyNode curHierNode = new ContentAuditHierarchyNode(contentHeaderItem.getItemStoreId());

			// ------------------------------------------------------------------------
			// Process content item policies
			// ------------------------------------------------------------------------
			if (!_isCaPolicyCalculationEnabled)
			{
				// Policy calculation turned off
				// Gathers the policies bound directly to each item, without taking traverse (inheritance) into consideration
				contentHeaderItem.setPermissionsMap(processPoliciesWithoutCalculation(thisItem, itemSp, auditId));
			}
			else
			{
				// Standard full processing with policy inheritance calculation
				HashMap curPerms;
				HashMap parentPerms;
				// Filled by processPolicies with one entry per security object and per expanded
				// member, keyed by search path.
				HashMap permissionsMap = new HashMap();

				// Get parent permissions from parent node
				parentPerms = parentNode.getPermissions();

				// Two main stages:
				// 1) Process the policies for the item - get explicit new permissions
				// 2) Process the traverse state and if required, copy inherited permissions from parent to current node

				// Init HashMaps - be sure to set them to null by default, and only initialise if adding content
				curPerms = null;

				// Check if policies are acquired
				// If they are, the item's permissions derive from the parent's permissions only
				SchemaInfo schemaProp = thisItem.getPolicies().getSchemaInfo();
				// When the parent has no permission map, the item's own policies are processed
				// even if they are marked acquired.
				if (schemaProp != null && schemaProp.isAcquired() && parentPerms != null)
				{
					// Policies are acquired, so bypass STAGE 1 and process STAGE 2 only
					// Traverse state processing of parent permissions
					curPerms = checkTraverseState(null, parentPerms);
				}
				else
				{
					// Policies are NOT acquired - process both full stages
					// Process current node policies
					processPolicies(thisItem, itemSp, auditId, permissionsMap);
					// Traverse state processing of parent permissions
					curPerms = checkTraverseState(permissionsMap, parentPerms);
				}

				// At this point, curPerms contains either the parent's policies or the post-traverse policies at this level
				// Add in the SystemAdministrators group permissions
				curPerms = addSystemAdminPermissions(curPerms);

				// If the item has an owner, add the owner with grant all permission
				if (ownerId != null && ownerId.length() > 0)
				{
					// First, create new HashMap if required
					if (curPerms == null)
					{
						curPerms = new HashMap();
					}
					// Now add the owner as grant all
					ContentAuditItemPoliciesItem pol = new ContentAuditItemPoliciesItem(ownerId);
					// The owner is added as grant-all under its search path only when a real owner
					// ID was found; a generated owner ID never reaches the permission map.
					pol.setIsGrantAll(true);
					pol.setSecurityObjectSp(ownerSp);
					curPerms.put(ownerSp, pol);
				}

				// Save this as content Header permissions map
				contentHeaderItem.setPermissionsMap(curPerms);

				// Set current hierarchy node parent to parentNode
				curHierNode.setParent(parentNode);

				// Set current hierarchy node permission HashMap to contentHeaderItem permissions map
				curHierNode.setPermissions(contentHeaderItem.getPermissionsMap());

			} // End of full content policy processing if check

			// Add parameters / prompts
			ContentAuditItemParameter[] params = getContentItemParams(thisItem, auditId);
			// An exception from the parameter reader is rethrown, so an item whose parameters fail
			// to read is not recorded at all.
			contentHeaderItem.setParams(params);

			// Add report versions
			if (_isCaIncludeOutput)
			{
				// Versions come back null for non-report classes or when reading failed, and as an
				// empty array when a report has none; only a non-null result is stored.
				ReportVersionSummary[] versionSummary = getReportVersionSummary(thisItem, auditId);

				if (versionSummary != null)
				{
					if (_isDebug)
					{
						_logger.debug("versionSummary != null");
					}
					contentHeaderItem.setVersions(versionSummary);
				}
				else
				{
					if (_isDebug)
					{
						_logger.debug("versionSummary null");
					}
				}
			}

			// Add item to array of content audit items
			_contentAuditItemsDetail.add(contentHeaderItem);

			// Save item to db
			_dbEngine.addItemLookup(contentHeaderItem.getItemStoreId(), contentHeaderItem.getItemSearchPath(), contentHeaderItem.getItemName(), contentHeaderItem.getObjectClass());

			// Increment count of items processed since last flush
			_caItemCountSinceFlush++;
			// If we have reached the max batch size, then flush to DB now
			if (_maxbatch > 0 && _caItemCountSinceFlush > _maxbatch)
			{
				// With a batch size of 2000, the buffer is written after its 2001st item. A failed
				// flush throws into this method's catch and ends the branch.
				LogContext logContextFlush = new LogContext(auditId, 2, 1);
				_logger.info("Performing a flush of CA items to database after batch limit reached", logContextFlush);
				_logger.debug("Last item processed was: " + parentSp);
				flushContentAuditItems(auditId);
			}

			// Folder / package items with children
			boolean isHasChildren;
			// Only packages and folders are walked further; every other class ends here.
			if (thisItem instanceof _package)
			{
				isHasChildren = ((_package) thisItem).getHasChildren().isValue();
			}
			else if (thisItem instanceof Folder)
			{
				isHasChildren = ((Folder) thisItem).getHasChildren().isValue();
			}
			else
			{
				isHasChildren = false;
			}
			if (isHasChildren)
			{
				if (_isDebug)
				{
					_logger.debug("Content item has children: " + itemSp);
				}

				// If we have a configured max CA item count, check here and stop execution if have exceeded
				if (_caMaxItems > 0 && _caItemCount >= _caMaxItems)
				{
					// Greater-or-equal, unlike the entry check. An item that lands exactly on the
					// limit is recorded but its children are skipped, and the count is pushed past
					// the limit so the loops above stop.
					LogContext logContextLimit = new LogContext(auditId, 2, 9);
					logContextLimit.setObjectSp(itemSp);
					logContextLimit.setObjectName(itemName);
					logContextLimit.setObjectId(itemId);
					_logger.warn("Content Audit exceeded configured max item count of: " + _caMaxItems + " - not processing children of item: " + itemSp, logContextLimit);
					// Set flag so that caller knows this didn't complete 100%
					_isErrorProcessContentAudit = true;
					// Push the count over the limit so that callers stop processing
					_caItemCount++;
					return;
				}

				// If we have already exceeded max audit duration then return now
				if (_isCaDurationLimitExceeded || (_caMaxDuration > 0 && secondsDiff(_caStartDt, new Date()) > _caMaxDuration))
				{
					LogContext logContextLimit = new LogContext(auditId, 2, 9);
					logContextLimit.setObjectSp(itemSp);
					logContextLimit.setObjectName(itemName);
					logContextLimit.setObjectId(itemId);
					_logger.warn("Content Audit exceeded configured max duration of: " + _caMaxDuration + " - not processing children of item: " + itemSp, logContextLimit);
					_logger.info("Not processing children of item: " + itemSp);
					// Set flag so that caller knows this didn't complete 100%
					_isErrorProcessContentAudit = true;
					_isCaDurationLimitExceeded = true;
					// Return now
					return;
				}

				// Recursively process content children
				PropEnum[] queryProps = getPropsContentChild();

				// Getting searchpath to query on
				// Need the /* to get child content
				String childSp = itemSp + "/*";

				// Schema info is needed to check whether policies are acquired
				QueryOptions qOpt = new QueryOptions();
				// Children need schema info for their own acquired-policy test.
				qOpt.setSchemaInfo(true);

				// Issue query
				BaseClass[] childQueryResult = getConnection().getCMService().query(new SearchPathMultipleObject(childSp), queryProps, new Sort[0], qOpt);

				// Error checking
				if (childQueryResult == null || childQueryResult.length == 0)
				{
					// Should not really get this
					_logger.warn("Query children produced no results!!");
				}
				else
				{
					// Loop over all returned objects
					for (int j = 0; j < childQueryResult.length; j++)
					{
						// Update hierarchy
						// Max hierarchy depth is limited to 20, therefore use hardcoded array size
						String[] newHierarchy = new String[20];
						// Copy all data from current array to new array
						for (int k = 0; k < newHierarchy.length; k++)
						{
							// For a depth 2 item with ID X under top-level item T, each child's
							// array holds T at index 0 and X at index 1, with slots 2 to 19
							// cleared. From depth 21 on, no ID is added.
							newHierarchy[k] = hierarchy[k];
						}
						// Add current ID to hierarchy
						if (depth > 20)
						{
							// Do not try to add ID to any hierarchy position -or- any position after here
						}
						else
						{
							// Add current ID to hierarchy at position/array index = depth - 1
							newHierarchy[depth - 1] = itemId;
							// Clear all subsequent hierarchy
							for (int i = depth; i < 20; i++)
							{
								newHierarchy[i] = null;
							}
						}

						// Recursive call
						processContentItem(childQueryResult[j], auditId, depth + 1, itemSp, itemId, newHierarchy, filters, curHierNode);

						// Check if we have breached CA max item settings
						if (_caMaxItems > 0 && _caItemCount > _caMaxItems)
						{
							// Checked after each child, so a breach deep in one subtree stops its
							// siblings too.
							_logger.debug("Max items has been exceeded - breaking out of loop");
							break;
						}
						// Check if we have breached CA max duration settings
						if (_isCaDurationLimitExceeded)
						{
							_logger.debug("Max duration has already been exceeded - breaking out of loop");
							break;
						}
					}
				}
			}
			else
			{
				// Package / folder does NOT have children
				_logger.debug("Package/folder does not have children: " + itemSp);
			}
		}
		catch (Exception e)
		{
			// The exception context carries the item's name and path; the caller goes on with the
			// next sibling.
			LogContext logContextException = new LogContext(auditId, 2, 3);
			logContextException.setObjectSp(itemSp);
			logContextException.setObjectName(itemName);
			_logger.error("Exception in processContentItem()", e, logContextException);
			// Set flag so that caller knows this didn't complete 100%
			_isErrorProcessContentAudit = true;
		}
	}

    /**
     * Properties requested for every child item and for an account's own folder. Compared with the
     * top-level list, it adds parameters and parameter assignments, which getContentItemParams
     * reads.
     */
    private PropEnum[] getPropsContentChild()
    {
        PropEnum[] queryProps =
        { PropEnum.searchPath, PropEnum.defaultName, PropEnum.members, PropEnum.hasChildren,
                PropEnum.permissions, PropEnum.policies, PropEnum.contactEMail,
                PropEnum.creationTime, PropEnum.modificationTime, PropEnum.hidden,
                PropEnum.objectClass, PropEnum.owner, PropEnum.packageBase, PropEnum.storeID,
                PropEnum.target, PropEnum.uri, PropEnum.base, PropEnum.parameters,
                PropEnum.parameterAssignments };
        return queryProps;
    }

    /**
     * Returns the saved parameter values of a report or report view, one entry per parameter, each
     * holding its values converted to simple or range form. Unsupported value kinds are logged and
     * dropped. Other classes, a missing parameters property and an empty parameter list all give
     * null. Exceptions are logged and rethrown.
     */
    private ContentAuditItemParameter[] getContentItemParams(BaseClass thisItem, int auditId) throws Exception
    {
        ContentAuditItemParameter[] returnParams = null;
        
        String itemSp = thisItem.getSearchPath().getValue();
        
        if(_isDebug) _logger.debug("Method getContentItemParams() called for item: " + itemSp);
        
        try
        {
            if((thisItem instanceof AuthoredReport) || (thisItem instanceof ReportView))
            {
                ArrayList paramsToSave = new ArrayList();
                ParameterValueArrayProp paramValuesProp = null;
                if(thisItem instanceof ReportView)
                {
                    paramValuesProp = ((ReportView)thisItem).getParameters();
                }
                else if(thisItem instanceof AuthoredReport)
                {
                    paramValuesProp = ((AuthoredReport)thisItem).getParameters();
                }
                
                if(paramValuesProp == null)
                {
                    _logger.debug("Null parameters for: " + itemSp);
                    returnParams = null;
                }
                else
                {
                ParameterValue[] paramValues = paramValuesProp.getValue();
                if(paramValues == null || paramValues.length == 0)
                {
                    _logger.debug("Null parameter values for: " + itemSp);
                    returnParams = null;
                }
                else
                {
                int i;
                for(i = 0; i < paramValues.length; i++)
                {
                    ParameterValue thisParamValue = paramValues[i];
                    String paramName = thisParamValue.getName();
                    
                    if(_isDebug)  _logger.debug("Processing param: " + paramName);

                    ParmValueItem[] values = thisParamValue.getValue();
                    // A parameter with no values is still returned, with an empty value list.
                    if(values == null) values = new ParmValueItem[0];

                    ContentAuditItemParameter newVal = new ContentAuditItemParameter(paramName);
                    
                    int j;
                    for(j=0; j < values.length; j++)
                    {
                        ContentAuditItemParameterValue val = null;
                        
                        ParmValueItem valueItem = values[j];
                        // Simple values keep their use and display text; bounded ranges keep both
                        // ends.
                        if(valueItem instanceof SimpleParmValueItem)
                        {
                            val = new ContentAuditItemParameterValue();

                            SimpleParmValueItem valueItemSimple = (SimpleParmValueItem)valueItem;

                            val.setType("Simple");
                            val.setSimpleUseVal(valueItemSimple.getUse());
                            val.setSimpleDispVal(valueItemSimple.getDisplay());
                        }
                        else if(valueItem instanceof BoundRangeParmValueItem)
                        {
                            val = new ContentAuditItemParameterValue();
                            BoundRangeParmValueItem valueItemBr = (BoundRangeParmValueItem)valueItem;
                            SimpleParmValueItem start = valueItemBr.getStart();
                            SimpleParmValueItem end = valueItemBr.getEnd();                                
                            
                            val.setType("Range");
                            val.setRangeStartUseVal(start.getUse());
                            val.setRangeStartDispVal(start.getDisplay());                            
                            val.setRangeEndUseVal(end.getUse());
                            val.setRangeEndDispVal(end.getDisplay());                            
                        }
                        else if(valueItem instanceof UnboundedStartRangeParmValueItem)
                        {
                            // An open start is stored with null start fields, and an open end,
                            // below, with null end fields; both are typed Range.
                            val = new ContentAuditItemParameterValue();
                            UnboundedStartRangeParmValueItem valueItemUS = (UnboundedStartRangeParmValueItem)valueItem;
                            SimpleParmValueItem end = valueItemUS.getEnd();

                            val.setType("Range");
                            val.setRangeStartUseVal(null);
                            val.setRangeStartDispVal(null);                            
                            val.setRangeEndUseVal(end.getUse());
                            val.setRangeEndDispVal(end.getDisplay());                            
                        }
                        else if(valueItem instanceof UnboundedEndRangeParmValueItem)
                        {
                            val = new ContentAuditItemParameterValue();
                            UnboundedEndRangeParmValueItem valueItemUS = (UnboundedEndRangeParmValueItem)valueItem;
                            SimpleParmValueItem start = valueItemUS.getStart();

                            val.setType("Range");
                            val.setRangeStartUseVal(start.getUse());
                            val.setRangeStartDispVal(start.getDisplay());                            
                            val.setRangeEndUseVal(null);
                            val.setRangeEndDispVal(null);                            
                        }
                        else
                        {
                            _logger.info("Ignoring unsupported parameter value type for param name '" + paramName + "' in item '" + itemSp + "': " + valueItem.toString());
                            val = null;
                        }

                        if(val != null)
                        {
                            if(_isDebug) _logger.debug("Adding value for param '" + paramName + "': " + val.toString());
                            newVal.addValue(val);
                        }
                    }

                    paramsToSave.add(newVal);
                } // end for i < paramValue.length

                // Parameters keep the order in which the item lists them.
                returnParams = new ContentAuditItemParameter[paramsToSave.size()];
                paramsToSave.toArray(returnParams);
                
                } // end else parameter values
                } // end else parameters
            }
            else
            {
                if(_isDebug) _logger.debug("Ignoring item: " + itemSp);
                returnParams = null;
            }
        }
        catch(Exception e)
        {
            LogContext logContextException = new LogContext(auditId, 2, 3);
            logContextException.setObjectSp(itemSp);
            _logger.error("Exception in getContentItemParams()", e, logContextException);
            throw e;
        }
        
        return returnParams;
    }

    /**
     * Builds a summary for each report version of a report. Each version's outputs are queried,
     * and each output's graphics and pages are counted and their sizes summed. A null item gives
     * an empty array, a non-report class gives null, and a report with no versions gives an empty
     * array. Any exception is logged and gives null.
     */
    private ReportVersionSummary[] getReportVersionSummary(BaseClass reportItem, int auditId)
    {
        ReportVersionSummary[] returnRvArr;

        if (reportItem == null)
        {
            _logger.error("getReportVersionSummary passed NULL item!");            
            returnRvArr = new ReportVersionSummary[0];
        }
        else
        {
        
        String itemSp = reportItem.getSearchPath().getValue();
        
        try
        {
            if (_isDebug) _logger.debug("Method getReportVersionSummary() called for item: " + itemSp);

            if (reportItem instanceof BaseReport)
            {
                if(_isDebug) _logger.debug("reportItem is BaseReport");
                ArrayList foundVersionsList = new ArrayList();
                ReportVersionSummary thisReportVersionSummary = null;
                int foundVersionsCount = 0;

                // Read details about all report versions

                String rvSp = itemSp + "/reportVersion";
                PropEnum[] rvProps = { PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName };
                
                
                // Each report version and each output costs one query, and each output one more
                // for its graphics and pages.
                BaseClass[] reportVersionArr = queryItem(rvSp, rvProps);
                if(reportVersionArr != null && reportVersionArr.length > 0)
                {
                    if(_isDebug) _logger.debug("Processing report outputs - got " + reportVersionArr.length + " report versions");
                    int i;
                    for(i=0; i<reportVersionArr.length; i++)
                    {
                        ReportVersion thisRv = (ReportVersion)reportVersionArr[i];
                        foundVersionsCount++;
                        String thisRvSp = thisRv.getSearchPath().getValue();
                        String thisRvId = thisRv.getStoreID().getValue().get_value();
                        String thisRvName = thisRv.getDefaultName().getValue();

                        if (_isDebug) _logger.debug("Processing report version: " + thisRvSp);

                        thisReportVersionSummary = new ReportVersionSummary(thisRvSp, thisRvId, thisRvName);
                        
                        // Read details about report outputs

                        String outputSp = thisRvSp + "/output";
                        PropEnum[] outputProps =
                            { PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName, PropEnum.dataSize, PropEnum.dataType };
                        BaseClass[] outputArr = queryItem(outputSp, outputProps);
                        
                        if(outputArr != null && outputArr.length > 0)
                        {
                            if(_isDebug) _logger.debug("Processing report outputs - got " + outputArr.length + " report outputs");
                            //Collect output details
                            int j;
                            for (j = 0; j < outputArr.length; j++)
                            {
                                Output thisOutput = (Output)outputArr[j];
                                String thisOutputSp = thisOutput.getSearchPath().getValue();
                                String thisOutputId = thisOutput.getStoreID().getValue().get_value();
                                String thisOutputName = thisOutput.getDefaultName().getValue();

                                if(_isDebug)_logger.debug("Got Output: " + thisOutputSp);
                                 
                                BigInteger outputDataSize = thisOutput.getDataSize().getValue();
                                String outputDataType = thisOutput.getDataType().getValue();

                                // A missing or empty data type is logged and stored as UnKnOwN, so
                                // the summary always has a type.
                                if (outputDataType == null || outputDataType.equals(""))
                                {
                                    LogContext logContextDataType = new LogContext(auditId, 2, 10);
                                    logContextDataType.setObjectSp(thisOutputSp);
                                    logContextDataType.setObjectId(thisOutputId);
                                    logContextDataType.setObjectName(thisOutputName);
                                    _logger.warn("Got bad (empty) output data type on report output: " + thisOutputSp, logContextDataType);                                    
                                    outputDataType = "UnKnOwN";
                                }

                                ReportOutputSummary outputSummary = new ReportOutputSummary(thisOutputSp, thisOutputId, thisOutputName, outputDataType);
                                outputSummary.setOutputSize(outputDataSize.longValue());

                                // Read details of all graphics and pages in this output

                                int graphicsCount = 0;
                                long totalGraphicsSize = 0;
                                int pagesCount = 0;
                                long totalPagesSize = 0;

                                // The union search path fetches graphics and pages in one query;
                                // instanceof tells them apart below.
                                String graphicsPagesSp = thisOutputSp + "/graphic | " + thisOutputSp + "/page";
                                BaseClass[] graphicsPagesArr = queryItem(graphicsPagesSp, outputProps);

                                int k;
                                for(k =0; k< graphicsPagesArr.length; k++)
                                {
                                    BaseClass thisGraphicOrPage = graphicsPagesArr[k];
                                    
                                    if(_isDebug)
                                    {
                                        String thisGraphicOrPageSp = thisGraphicOrPage.getSearchPath().getValue();
                                        _logger.debug("Got graphic/page: " + thisGraphicOrPageSp);
                                    }
                                    // For an output with graphics of 100 and 250 bytes and one
                                    // page of 4000, the summary gets 2 graphics totalling 350 and
                                    // 1 page totalling 4000.
                                    if(thisGraphicOrPage instanceof Graphic)
                                    {
                                        graphicsCount++;
                                        BigInteger graphicDataSizeBi = ((Graphic)thisGraphicOrPage).getDataSize().getValue();
                                        // TODO Is this conversion maybe problematic???
                                        long graphicDataSize = graphicDataSizeBi.longValue();
                                        totalGraphicsSize += graphicDataSize;
                                    }
                                    else if(thisGraphicOrPage instanceof Page)
                                    {
                                        pagesCount++;
                                        BigInteger pageDataSizeBi = ((Page)thisGraphicOrPage).getDataSize().getValue();
                                        // TODO Is this conversion maybe problematic???
                                        long pageDataSize = pageDataSizeBi.longValue();
                                        totalPagesSize += pageDataSize;
                                    }
                                    else
                                    {
                                        String unexpectedType;
                                        if (thisGraphicOrPage == null)
                                        {
                                            unexpectedType = "NULL";
                                        }
                                        else
                                        {
                                            unexpectedType = thisGraphicOrPage.getClass().getName();
                                        }
                                        LogContext logContextBadResult = new LogContext(auditId, 2, 10);
                                        logContextBadResult.setObjectSp(graphicsPagesSp);
                                        _logger.error("Got unexpected object (" + unexpectedType + ") from query: " + graphicsPagesSp, logContextBadResult);
                                    }
                                } // end for graphics / pages

                                outputSummary.setGraphicsCount(graphicsCount);
                                outputSummary.setGraphicsSize(totalGraphicsSize);
                                outputSummary.setPagesCount(pagesCount);
                                outputSummary.setPagesSize(totalPagesSize);

                                thisReportVersionSummary.addOutput(outputSummary);
                            } // end for each output
                        }
                        else
                        {
                            if(_isDebug) _logger.debug("No report outputs for: " + thisRvName);
                        }
                        
                        foundVersionsList.add(thisReportVersionSummary);
                    } // end for each report version
                    
                }
                else
                {
                    _logger.debug("No report versions");
                } 
                
                // foundVersionsCount equals the list size, so the presized array is filled
                // exactly.
                if(foundVersionsCount > 0)
                {
                    returnRvArr = new ReportVersionSummary[foundVersionsCount];
                    returnRvArr = (ReportVersionSummary[])foundVersionsList.toArray(returnRvArr);
                    if(_isDebug) _logger.debug("Returning " + foundVersionsCount + " report versions");
                }
                else
                {
                    if(_isDebug) _logger.debug("Returning no report versions");
                    returnRvArr = new ReportVersionSummary[0];
                }
                
            } // end if isBaseReport
            else
            {
                if(_isDebug) _logger.debug("Method getReportVersionSummary returning null");
                returnRvArr = null;
            }
            
        }
        catch(Exception e)
        {
            LogContext logContextException = new LogContext(auditId, 2, 3);
            logContextException.setObjectSp(itemSp);
            _logger.error("Exception in getReportVersionSummary()", e, logContextException);
            returnRvArr = null;
        }
        
        } // end reportItem != null
        
        return returnRvArr;
    }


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
        // Entry point of the account audit, which runs in one of two modes. Flat mode queries
        // every account in the store at once, ignores the filter, and keeps only accounts whose
        // search path names an authenticated namespace. Standard mode walks each authenticated
        // namespace that passes the filter, recursing through its folders. The accounts still
        // buffered are written at the end, and any exception that escapes sets the account error
        // flag.
        _logger.debug("Method processAccountAudit called for Audit ID: " + currAuditId);
        _logger.debug("Filter text: " + namespaceFilter);

        BaseClass baseClassNamespace;

        try { // Catch-all

            // Checked before anything else, so a disabled component writes nothing.
            if (_c.getComponentAaEnabled() == false) {
                // The Account Audit feature is not enabled
                _logger.warn("Not processing ACCOUNT AUDIT - feature not enabled");
                return;
            }

            // Reuses a database engine set earlier; only a failed initialisation stops the audit
            // here.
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

            // Whether each account's own folder is also content-audited.
            _isAaIncludeContent = _c.getOptionAaIncludeContent();

            // Log the namespaceFilter used to the audit snapshot
            _dbEngine.addAuditFilterLogEntry(currAuditId, 3, namespaceFilter);

            // A fresh buffer for each run; the caches are created only if missing.
            _accountAuditItems = new ArrayList(2010);

            if (_bcQueryCache == null) {
                _bcQueryCache = new HashMap(5000);
            }

            if (_processedLookups == null) {
                _processedLookups = new HashMap(5000);
            }

            // Limits are read per run, but the counters are reset later: once per run in flat
            // mode, once per namespace in standard mode.
            _aaMaxItems = _c.getOptionAaMaxItems();
            _aaMaxDuration = _c.getOptionAaMaxDuration();

            // Read here as well, because the optional folder pass runs the content permission
            // code.
            _isCaPolicyCalculationEnabled = _c.getOptionCaPolicyCalculation();

            // Whether all accounts are fetched in a single flat query:
            boolean isOptionFlatSearch = _c.getOptionAaFlatSearch();
            if (_isDebug) {
                _logger.debug("Value of option.aa.flatsearch: " + isOptionFlatSearch);
            }

            PropEnum[] queryProps = { PropEnum.searchPath, PropEnum.defaultName, PropEnum.storeID,
                    PropEnum.hasChildren };

            String[] filterArr;
            if (namespaceFilter == null) {
                filterArr = new String[0];
            } else {
                // Filter parts by depth: part 0 is matched against the namespace ID, part 1
                // against first-level names, and so on. With NS1/Sales, only namespace NS1 is
                // audited, and within it only top-level children named Sales.
                filterArr = namespaceFilter.split("/");
            }

            // Flat mode never consults the filter, so a filter supplied with it only produces this
            // warning.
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
                // In flat mode the counter, start time and duration flag are reset once, so the
                // limits cover the whole run.
                _aaStartDt = new Date();
                _isAaDurationLimitExceeded = false;

                BaseClass[] allAccountsQueryResult;
                // The double slash finds accounts at any depth in the store.
                String allAccountsQuerySp = "//account";

                allAccountsQueryResult = this.queryItem(allAccountsQuerySp, queryProps);

                for (int i = 0; i < allAccountsQueryResult.length; i++) {
                    // Process the item, and break out of the loop if max
                    // processing has been exceeded
                    BaseClass thisBc = allAccountsQueryResult[i];
                    String thisAccountSp = thisBc.getSearchPath().getValue();

                    // The counter is incremented by processAccountDetails, so with a max of 100 the
                    // 101st item triggers the stop and is not processed; a max of 0 or less means no
                    // limit.
                    if (_aaMaxItems > 0 && _aaItemCount >= _aaMaxItems) {
                        // Breaking here stops the flat loop; the items already buffered are still
                        // written at the end.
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
                    // Only CAMID paths that carry a namespace ID are accepted. For
                    // CAMID("NS1:u:abc"), dropping the first seven characters leaves NS1:u:abc"),
                    // and the text before the first colon, NS1, is the namespace ID. Paths shorter
                    // than ten characters, remainders starting with a colon as in the built-in
                    // groups, and remainders with no colon after the ID are all skipped.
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
                    if (delimIndex < 1) {
                        _logger.debug("Ignoring account (does not appear to contain a namespace ID): " + thisAccountSp);
                        continue;
                    }

                    String thisNsIdFromCamid = cutSp.substring(0, delimIndex);

                    // Check if the namespace ID is one that we have connected
                    // to
                    boolean isNsFound = false;
                    // Compares the extracted ID with every authenticated namespace login; accounts
                    // from other namespaces are logged and skipped.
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

                    // An exception from processAccountDetails leaves this loop and ends the flat
                    // run in the outer catch.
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
                    // Null entries in the login list are skipped.
                    NamespaceLogin thisNsLogin = this.getAuthenticatedNamespaces()[i];
                    if (thisNsLogin == null) {
                        continue;
                    }

                    // Get the namespace ID
                    String thisNsId = thisNsLogin.getNamespaceId();

                    // The namespace ID, not its name, is tested against filter part 0.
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
                    // A lookup for the namespace itself is written whenever its query returns a
                    // result.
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
                    // Counter, start time and duration flag are reset for each namespace, so every
                    // namespace gets the full item and time allowance.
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
                            // First-level names are tested against filter part 1;
                            // processAccountAuditRecurse repeats the same test at depth 1 with the
                            // same result.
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

                            // A breach ends the walk of this namespace only; the outer loop moves
                            // on to the next namespace with fresh counters.
                            if (_aaMaxItems > 0 && _aaItemCount > _aaMaxItems) {
                                LogContext logContextLimit = new LogContext(currAuditId, 3, 9);
                                logContextLimit.setObjectSp(thisChildSp);
                                logContextLimit.setObjectName(thisChildName);

                                _logger.warn("Account Audit failed for namespace '" + thisNsId
                                        + "' due to processing limit breach (items)", logContextLimit);
                                break;
                            }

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
                        // A namespace with no children is logged, and the loop goes on with the
                        // next namespace.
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
            // Writes the accounts left in the buffer since the last batch flush.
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

        // Recursive step of the standard account walk. Items that fail the filter for their depth
        // are skipped, and accounts go to processAccountDetails. Namespace folders get a lookup,
        // count toward the item limit, and have their direct children walked one level deeper.
        // Other classes are ignored. Exceptions are logged, set the account error flag and end
        // only this branch.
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

        // A missing name is kept as null, which the filter rejects wherever a filter part exists
        // for this depth.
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

            // A filtered item is logged and returns before its class is even checked, so neither
            // accounts nor folders below it are visited.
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

            // Accounts are counted inside processAccountDetails, not here.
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
					// The folder lookup is written once per store ID.
					_dbEngine.addItemLookup(itemId, itemSp, itemName, "NamespaceFolder");
					_processedLookups.put(itemId, null);
				}

                // Folders count toward the item limit as well as accounts. The strict check stops
                // the folder that takes the count past the maximum before its children are
                // queried.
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
                // The clock is read directly here; a breach sets the sticky flag that the sibling
                // loops test after each child.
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
                // Children need only path, ID and name, because each one goes through the filter
                // and either processAccountDetails, which re-queries, or this method.
                queryProps = new PropEnum[] { PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName };

        		// A query failure is logged with the folder's name and ID and rethrown into the
        		// outer catch of this method.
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
                    	// After each child, a limit breach anywhere below stops the remaining
                    	// siblings.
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
                // Classes other than accounts and namespace folders are neither counted nor
                // recorded.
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
    }

  /**
   * Process the account audit details for a given account.
   *
   * @param item the account object to process
   * @param namespaceId the id of the namespace the account belongs to
   * @param auditId the id of the current audit
   */
  private void processAccountDetails(BaseClass item, String namespaceId, int auditId) throws Exception {

    // Builds and buffers the details of one account. It counts the account, checks the limits, and
    // re-queries it for its full profile. It collects portal pagelets, profile fields and the
    // known portal options, and defaults a missing user name. Duplicates are dropped by signature;
    // otherwise the item is buffered with its lookup and may trigger a flush. When configured, it
    // then content-audits the account's own folder. Exceptions are logged and rethrown to the
    // caller.
    if (item == null) {
      return;
    }

    String itemSp = item.getSearchPath().getValue();
if (_isDebug) _logger.debug("Method processAccountDetails() called for item: " + itemSp);

    try {

      // A non-account item is logged and ignored without being counted.
      if (!(item instanceof Account)) {
        _logger.warn("Expected Account object in processAccountDetails(), but got " + item.getClass().getName());
        return;
      }

      // Counted before the duplicate check, so repeated accounts still use up the limit. With a
      // maximum of 50, the 51st account is rejected here.
      _aaItemCount++;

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

      // The clock is read directly and the sticky flag is set on a breach, so the recursion's
      // sibling loops stop too.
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

      // A probe query for only the options property decides whether options can be read. An empty
      // result falls back to the property list without options.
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

      // Anything other than exactly one result is logged, and the account is skipped without
      // setting the error flag.
      if (requeriedItemArr.length != 1) {
        LogContext logContextError = new LogContext(auditId, 3, 10);
        logContextError.setObjectSp(itemSp);
        _logger.warn("Got unexpected number (" + requeriedItemArr.length + ") of results for requery on item: " + itemSp, logContextError);
        return;
      }

      // Grab the requeried account object
      BaseClass requeriedItem = requeriedItemArr[0];

      // A re-query that returns a different class is logged and skipped in the same way.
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
      // The name comes from the item passed in, not from the re-queried object.
      AccountDetailItem accountItem = new AccountDetailItem(itemSp, itemId, namespaceId, item.getDefaultName().getValue());

      // Grab the portal pages
      BaseClassArrayProp pagesProp = account.getPortalPages();

      int foundCount = 0;

      if (pagesProp != null && pagesProp.getValue() != null) {

        BaseClass[] pages = pagesProp.getValue();

        for (int i = 0; i < pages.length; i++) {

          // Only pagelets are recorded and counted; other portal page classes are ignored.
          if (pages[i] instanceof Pagelet) {

            String pageId = pages[i].getStoreID().getValue().get_value();
            String pageSp = pages[i].getSearchPath().getValue();

            accountItem.addPortalPage(pageId);

            // look up the item based on its id - could be a shortcut
            // cache the instantiated base class object so we do not have to perform
            // an expensive lookup for the same id again
            if (!_bcQueryCache.containsKey(pageId)) {
              // Pagelet names are cached by ID. A failed re-query stores a failed lookup and the
              // name UnKnOwN, and is not cached, so it is tried again for the next account that
              // has the same page.
              String pageName;
              BaseClass pageletBc = reQuery(pages[i]);
              
              if (pageletBc == null) {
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

      // Profile fields are copied straight from the re-queried account, each through its
      // property's value.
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

      int version;
      // A missing version is stored as -1.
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
      // The first parent entry gives the parent path and parent ID.
      String parentSp = parentBc.getSearchPath().getValue();
      accountItem.setParentSp(parentSp);

      // Get the parent ID
      String parentId = parentBc.getStoreID().getValue().get_value();
      accountItem.setParentId(parentId);

      // Options may not be available if they could not be queried
      Option[] opts;

      // The options property is absent when the probe found none, and then none of the option
      // fields are set.
      if (account.getOptions() == null) {
        opts = null;
      }
      else {
        opts = account.getOptions().getValue();
      }

      if (opts != null) {

        for (int i = 0; i < opts.length; i++) {

          // Options are matched by class and then by name; names not listed here are ignored.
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

      // A null or empty user name is stored as UnKnOwN, so the record always has one.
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

        // Signature of audit ID and store ID, for example 12~ID.
        StringBuffer sigBuf = new StringBuffer();
        sigBuf.append(auditId);
        sigBuf.append('~');
        sigBuf.append(itemId);

        String itemSignature = sigBuf.toString();
        String itemSignatureHash = generateHash(itemSignature);

if (_isDebug) _logger.debug("Processing tracked AA item " + itemSignatureHash + ": " + itemSignature);

        // A duplicate returns after being counted but before it is buffered, looked up or
        // content-audited.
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

      // Buffered only after the duplicate check has passed.
      _accountAuditItems.add(accountItem);

      // The lookup is written once per account store ID.
      if (!_processedLookups.containsKey(itemId)) {

        _dbEngine.addItemLookup(
          itemId,
          itemSp,
          accountItem.getItemName(),
          "Account");

        _processedLookups.put(itemId, null);
      }

      _aaItemCountSinceFlush++;

if (_maxbatch > 0) {
  if (_aaItemCountSinceFlush > _maxbatch) {
    // With a batch size of 2000, the account buffer is written after its 2001st item.
    LogContext logContextFlush = new LogContext(auditId, 3, 0001);
    logContextFlush.setObjectSp(itemSp);
    _logger.info("Performing a flush of AA items to database after batch limit reached", logContextFlush);
    _logger.debug("Last item processed was: " + itemSp);
    flushAccountAuditItems(auditId);
  }
}

if (_isAaIncludeContent) {

  // The account's own folder is its folder child. It is queried with the child property list, so
  // the content code finds every property it reads.
  String myFoldersSp = itemSp + "/folder";
  
if (_isDebug) _logger.debug("Starting Content Audit sub component for folder: " + myFoldersSp);

  // Look up the user's "My Folder" object
  PropEnum[] queryPropsContent = this.getPropsContentChild();

  BaseClass[] myFoldersBcArr = queryItem(myFoldersSp, queryPropsContent);
  
  if (myFoldersBcArr != null && myFoldersBcArr.length > 0) {
        
    // More than one result is logged, and only the first is used.
    if (myFoldersBcArr.length > 1) {
      LogContext logContextError = new LogContext(auditId, 3, 10);
      logContextError.setObjectSp(myFoldersSp);
      _logger.warn("Got unexpected number (" + myFoldersBcArr.length + ") of results for query of: " + myFoldersSp, logContextError);
    }
          
    BaseClass myFoldersBc = myFoldersBcArr[0];
          
    // Content Hierarchy data
    String[] hierarchy = new String[20];
    // The first ancestor slot holds the text /account/ in place of a store ID. The folder itself,
    // at depth 2, puts its ID in slot 1 for its children.
    hierarchy[0] = "/account/";
          
    // Created only if no content audit has made it yet.
    if (_contentAuditItemsDetail == null) {
      _contentAuditItemsDetail = new ArrayList(2010);
    }
          
    // A fresh hierarchy root for each account, so permissions do not flow between different
    // accounts' folders.
    ContentAuditHierarchyNode hierarchyCacheRoot = new ContentAuditHierarchyNode("Root");
          
    // Find and store the Norbevia System Admin Policies
    this.buildSystemAdminPoliciesList();
          
    // Process the item - this will handle its children also
    // Set the max items and init the counter
    _caMaxItems = _c.getOptionCaMaxItems();
    // The content counter, start time and duration flag are reset for each account, so the content
    // limits apply to each account's folder separately.
    _caItemCount = 0;

    // Set the max duration and the start time
    _caMaxDuration = _c.getOptionCaMaxDuration();
    _caStartDt = new java.util.Date();
    _isCaDurationLimitExceeded = false;
          
    // Walked at depth 2 with the account as parent and with no filter, so every item under the
    // folder passes.
    processContentItem(myFoldersBc, auditId, 2, itemSp, itemId, hierarchy, null, hierarchyCacheRoot);
          
if (_isDebug) _logger.debug("Content Audit sub component complete for folder: " + myFoldersSp);
          
    // Save the processed items to the database
    _logger.debug("Saving processed detail items to database");
    // Content items are written after each account, so the content buffer never carries items from
    // one account to the next.
    flushContentAuditItems(auditId);
          
    // Check for processing error
    if (_isErrorProcessContentAudit) {
      // A content error during this pass is also reported as an account audit error.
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
      // The exception is logged with the account's path and rethrown, so the caller's own catch
      // decides how far the failure reaches.
      LogContext logContextException = new LogContext(auditId, 3, 3);
      logContextException.setObjectSp(itemSp);
      _logger.error("Exception in processAccountDetails(): " + e.getMessage(), e, logContextException);
      throw e;
    }
  } // for knowing which dispatcher and
                                       // state IDs we have already looked up

    /**
     * Queries all dispatchers and their runtime states, optionally pings each
     * dispatcher, and saves the status audit result to the database.
     * 
     * @param auditId
     * @param initTimeMs
     */

    public void processStatusAudit(int auditId, long initTimeMs) {
        // Entry point of the status audit. A negative initTimeMs saves a result with status 1 and
        // queries nothing. Otherwise every dispatcher under the configuration root is queried,
        // with or without its configuration fields. Each runtime state below a dispatcher is
        // parsed from its XML, and each dispatcher may be pinged. The result is saved with status
        // 0, or 2 when a runtime state failed with an unhandled exception.
        if (_isDebug) {
            _logger.debug("Method processStatusAudit called for Audit ID "
                    + auditId + " and initTimeMs: " + initTimeMs);
        }

        ServerStatusResult result = null;

        try {
            // if the feature is not enabled, return early
            if (!_c.getComponentSaEnabled()) {
                _logger.warn("Not processing STATUS AUDIT - feature not enabled");
                return;
            }

            // set up the result container
            result = new ServerStatusResult();
            // The connection time passed in is kept on the result in every case.
            result.setConnectionMs(initTimeMs);

            // init the database engine if it is not already set
            if (_dbEngine == null) {
                DatabaseEngine dbEngine = new DatabaseEngine();
                if (!dbEngine.isInit()) {
                    _logger.error("Unable to initialise the database connection - cannot continue");
                    _isErrorProcessStatusAudit = true;
                    return;
                } else {
                    this.setDbEngine(dbEngine);
                }
            }

            // init the caches
            if (_processedLookups == null) {
                // Only the lookup set is needed here; this audit does not use the query cache.
                _processedLookups = new HashMap(5000);
            }

            // a negative initTime marks a special record: no dispatchers are
            // queried or tested
            if (initTimeMs < 0) {
                // The negative-time record skips the dispatcher query entirely but is still saved
                // below.
                if (_isDebug) {
                    _logger.debug("Special case - negative initTimeMs");
                }

                result.setStatus(1);
            } else {
                // Both options are read on every run.
                boolean isIncludeConfig = _c.getOptionSaIncludeConfiguration();
                boolean isIncludePing = _c.getOptionSaIncludePing();

                // the props to be returned depend on whether configuration
                // items are included
                PropEnum[] queryPropsDispatcher;
                // Configuration fields are requested only when they are included. Server versions
                // above 81 also ask for the pds properties, and the default version of 101 selects
                // them.
                if (isIncludeConfig) {
                    // newer servers also expose the pds properties
                    if (this.getServerVersionId() > 81) {
                        queryPropsDispatcher = new PropEnum[] {
                                PropEnum.searchPath, PropEnum.defaultName,
                                PropEnum.storeID,
                                PropEnum.brsAffineConnections,
                                PropEnum.brsExecutionTimeLimit,
                                PropEnum.brsMaximumProcesses,
                                PropEnum.brsNonAffineConnections,
                                PropEnum.capacity, PropEnum.disabled,
                                PropEnum.loadBalancingMode,
                                PropEnum.modificationTime,
                                PropEnum.msNonPeakDemandBeginHour,
                                PropEnum.msNonPeakDemandMaximumTasks,
                                PropEnum.msPeakDemandBeginHour,
                                PropEnum.msPeakDemandMaximumTasks,
                                PropEnum.pdsConnections,
                                PropEnum.pdsMaximumProcesses,
                                PropEnum.rdsMaximumDataSize,
                                PropEnum.rsAffineConnections,
                                PropEnum.rsMaximumProcesses,
                                PropEnum.rsNonAffineConnections,
                                PropEnum.rsQueueLimit, PropEnum.runningState,
                                PropEnum.serverGroup };
                    } else {
                        queryPropsDispatcher = new PropEnum[] {
                                PropEnum.searchPath, PropEnum.defaultName,
                                PropEnum.storeID,
                                PropEnum.brsAffineConnections,
                                PropEnum.brsExecutionTimeLimit,
                                PropEnum.brsMaximumProcesses,
                                PropEnum.brsNonAffineConnections,
                                PropEnum.capacity, PropEnum.disabled,
                                PropEnum.loadBalancingMode,
                                PropEnum.modificationTime,
                                PropEnum.msNonPeakDemandBeginHour,
                                PropEnum.msNonPeakDemandMaximumTasks,
                                PropEnum.msPeakDemandBeginHour,
                                PropEnum.msPeakDemandMaximumTasks,
                                PropEnum.rdsMaximumDataSize,
                                PropEnum.rsAffineConnections,
                                PropEnum.rsMaximumProcesses,
                                PropEnum.rsNonAffineConnections,
                                PropEnum.rsQueueLimit, PropEnum.runningState,
                                PropEnum.serverGroup };
                    }

                } else {
                    // Without configuration, only identity, disabled state, modification time and
                    // running state are requested.
                    queryPropsDispatcher = new PropEnum[] {
                            PropEnum.searchPath, PropEnum.defaultName,
                            PropEnum.storeID, PropEnum.disabled,
                            PropEnum.modificationTime, PropEnum.runningState };
                }

                // Runtime states need only their path, name, ID and raw state XML.
                PropEnum[] queryPropsRts = new PropEnum[] { PropEnum.searchPath,
                        PropEnum.defaultName, PropEnum.storeID,
                        PropEnum.state };

                // query the CM to get dispatchers
                SearchPathMultipleObject sp = new SearchPathMultipleObject(
                        "/configuration//dispatcher");
                // The double slash finds dispatchers at any depth under the configuration root.
                BaseClass[] dispatchersBcArr = this
                        .getConnection()
                        .getCMService()
                        .query(sp, queryPropsDispatcher, new Sort[0],
                                new QueryOptions());

                if (_isDebug) {
                    _logger.debug("Got " + dispatchersBcArr.length
                            + " dispatchers");
                }

                // Set when any runtime state fails with an unhandled exception; it decides the
                // final status.
                boolean isRtsFailed = false;

                // loop over each dispatcher, and process
                for (int i = 0; i < dispatchersBcArr.length; i++) {
                    // Only dispatcher objects are processed; anything else is reported below.
                    if (dispatchersBcArr[i] instanceof Dispatcher_Type) {
                        // Dispatcher
                        Dispatcher_Type thisDispatcher = ((Dispatcher_Type) dispatchersBcArr[i]);

                        String dispatcherSp = thisDispatcher.getSearchPath()
                                .getValue();
                        String dispatcherId = thisDispatcher.getStoreID()
                                .getValue().get_value();
                        String dispatcherName = thisDispatcher
                                .getDefaultName().getValue();

                        if (_isDebug) {
                            _logger.debug("Processing dispatcher: "
                                    + dispatcherSp);
                        }

                        // The dispatcher lookup is written once per store ID.
                        if (!_processedLookups.containsKey(dispatcherId)) {
                            _dbEngine.addItemLookup(dispatcherId,
                                    dispatcherSp, dispatcherName,
                                    "Dispatcher");
                            _processedLookups.put(dispatcherId, null);
                        }

                        DispatcherItem newDispatcherItem = new DispatcherItem(
                                dispatcherSp, dispatcherId, dispatcherName);
                        if ((thisDispatcher.getRunningState() != null)
                                && (thisDispatcher.getRunningState().getValue() != null)) {
                            newDispatcherItem.setRunningState(thisDispatcher
                                    .getRunningState().getValue().getValue());
                        }
                        if (thisDispatcher.getDisabled() != null) {
                            newDispatcherItem.setIsDisabled(thisDispatcher
                                    .getDisabled().isValue());
                        }

                        // A missing modification time is stored as the current time.
                        if ((thisDispatcher.getModificationTime() != null)
                                && (thisDispatcher.getModificationTime()
                                        .getValue() != null)) {
                            newDispatcherItem
                                    .setModificationTime(thisDispatcher
                                            .getModificationTime().getValue()
                                            .getTime());
                        } else {
                            // default to the current time
                            newDispatcherItem.setModificationTime(new Date());
                        }

                        // Configuration fields are copied only when requested, because the minimal
                        // property list does not return them.
                        if (isIncludeConfig) {
                            _logger.debug("Also including configuration type items...");
                            newDispatcherItem
                                    .setBrsExecutionTimeLimit(thisDispatcher
                                            .getBrsExecutionTimeLimit()
                                            .getValue());

                            // Numeric fields that may be absent are stored as 0, or as an empty
                            // string, when their value is null.
                            if (thisDispatcher.getBrsMaximumProcesses()
                                    .getValue() != null) {
                                newDispatcherItem
                                        .setBrsMaximumProcesses(thisDispatcher.getBrsMaximumProcesses()
                                                .getValue().intValue());
                            } else {
                                newDispatcherItem.setBrsMaximumProcesses(0);
                            }

                            newDispatcherItem
                                    .setBrsNonAffineConnections(thisDispatcher
                                            .getBrsNonAffineConnections()
                                            .getValue());
                            newDispatcherItem.setCapacity(thisDispatcher
                                    .getCapacity().getValue());

                            if (thisDispatcher.getLoadBalancingMode()
                                    .getValue() != null) {
                                newDispatcherItem
                                        .setLoadBalancingMode(thisDispatcher
                                                .getLoadBalancingMode()
                                                .getValue().getValue());
                            } else {
                                newDispatcherItem.setLoadBalancingMode("");
                            }

                            // The four peak and non-peak values are read only when the non-peak
                            // begin hour is present; otherwise all four are stored as 0.
                            if (thisDispatcher.getMsNonPeakDemandBeginHour()
                                    .getValue() != null) {
                                newDispatcherItem
                                        .setMsNonPeakDemandBeginHour(thisDispatcher
                                                .getMsNonPeakDemandBeginHour()
                                                .getValue().intValue());
                                newDispatcherItem
                                        .setMsNonPeakDemandMaximumTasks(thisDispatcher
                                                .getMsNonPeakDemandMaximumTasks()
                                                .getValue().intValue());
                                newDispatcherItem
                                        .setMsPeakDemandBeginHour(thisDispatcher
                                                .getMsPeakDemandBeginHour()
                                                .getValue().intValue());
                                newDispatcherItem
                                        .setMsPeakDemandMaximumTasks(thisDispatcher
                                                .getMsPeakDemandMaximumTasks()
                                                .getValue().intValue());
                            } else {
                                newDispatcherItem.setMsNonPeakDemandBeginHour(0);
                                newDispatcherItem
                                        .setMsNonPeakDemandMaximumTasks(0);
                                newDispatcherItem.setMsPeakDemandBeginHour(0);
                                newDispatcherItem.setMsPeakDemandMaximumTasks(0);
                            }

                            // Here the property object itself is tested rather than its value, so
                            // both pds values are zero when the property was not returned, as for
                            // versions of 81 and below.
                            if (thisDispatcher.getPdsConnections() != null) {
                                newDispatcherItem
                                        .setPdsConnections(thisDispatcher
                                                .getPdsConnections()
                                                .getValue());
                                newDispatcherItem
                                        .setPdsMaximumProcesses(thisDispatcher
                                                .getPdsMaximumProcesses()
                                                .getValue());
                            } else {
                                newDispatcherItem.setPdsConnections(0);
                                newDispatcherItem.setPdsMaximumProcesses(0);
                            }

                            newDispatcherItem
                                    .setRdsMaximumDataSize(thisDispatcher
                                            .getRdsMaximumDataSize()
                                            .getValue());
                            newDispatcherItem
                                    .setRsAffineConnections(thisDispatcher
                                            .getRsAffineConnections()
                                            .getValue());
                            newDispatcherItem
                                    .setRsNonAffineConnections(thisDispatcher
                                            .getRsNonAffineConnections()
                                            .getValue());

                            if (thisDispatcher.getRsMaximumProcesses()
                                    .getValue() != null) {
                                newDispatcherItem
                                        .setRsMaximumProcesses(thisDispatcher
                                                .getRsMaximumProcesses()
                                                .getValue().intValue());
                            } else {
                                newDispatcherItem.setRsMaximumProcesses(0);
                            }

                            if (thisDispatcher.getRsQueueLimit().getValue() != null) {
                                newDispatcherItem.setRsQueueLimit(thisDispatcher
                                        .getRsQueueLimit().getValue()
                                        .intValue());
                            } else {
                                newDispatcherItem.setRsQueueLimit(0);
                            }

                            newDispatcherItem.setServerGroup(thisDispatcher
                                    .getServerGroup().getValue());
                        } else {
                            _logger.debug("Ignoring configuration type items...");
                        }

                        // query for run time states
                        SearchPathMultipleObject rtsSp = new SearchPathMultipleObject(
                                dispatcherSp + "//runTimeState");
                        // Runtime states at any depth below the dispatcher.
                        BaseClass[] stateBcArr = this.getConnection()
                                .getCMService()
                                .query(rtsSp, queryPropsRts, new Sort[0],
                                        new QueryOptions());

                        if (_isDebug) {
                            _logger.debug("Got " + stateBcArr.length
                                    + " runTimeStates");
                        }

                        // Each state is handled in its own try block, so one bad state does not
                        // stop the others.
                        for (int j = 0; j < stateBcArr.length; j++) {
                            RunTimeState thisRts = (RunTimeState) stateBcArr[j];

                            String stateSp = thisRts.getSearchPath().getValue();

                            // put in the try block for processing the state
                            try {

                                String stateId = thisRts.getStoreID().getValue()
                                        .get_value();
                                String stateRaw = thisRts.getState()
                                        .getValue();

                                if (_isDebug) {
                                    _logger.debug("Processing runTimeState: "
                                            + stateSp);
                                    _logger.debug("State is: " + stateRaw);
                                }

                                // a missing or zero length raw state is
                                // ignored
                                if ((stateRaw == null)
                                        || (stateRaw.length() == 0)) {
                                    // A missing or empty raw state is skipped without marking an
                                    // error.
                                    _logger.debug("Ignoring bad (empty) state for "
                                            + stateSp);
                                } else {

                                    Document stateDoc = null;
                                    try {
                                        // XML that fails to parse is logged, sets the status audit
                                        // error flag and is skipped; the loop continues with the
                                        // next state.
                                        stateDoc = XMLTools
                                                .getXmlDocFromString(stateRaw);
                                    } catch (Exception e) {
                                        LogContext logContextException = 
                                                new LogContext(auditId, 4, 10);
                                        logContextException.setObjectSp(stateSp);
                                        logContextException.setObjectId(stateId);

                                        _logger.error("Ignoring bad (unparseable) state for "
                                                        + stateSp
                                                        + ".  State was: "
                                                        + stateRaw,
                                                logContextException);
                                        this._isErrorProcessStatusAudit = true;

                                        continue; // skip to the next state
                                    }

                                    // Use the root node name as the state
                                    // name
                                    String stateName = stateDoc
                                            .getDocumentElement().getNodeName();
                                    // The root element name, capitalised, becomes the state name:
                                    // a root element named state gives State.
                                    stateName = this.fixCase(stateName);

                                    if (!_processedLookups.containsKey(stateId)) {
                                        _dbEngine
                                                .addItemLookup(
                                                        stateId,
                                                        stateSp,
                                                        stateName,
                                                        "RunTimeState");
                                        _processedLookups
                                                .put(stateId, null);
                                    }

                                    // initialise all values that we need to get
                                    // from the state raw XML
                                    // such that -1 means not present in
                                    // original XML
                                    int requestProcessCount = -1;
                                    // Every metric starts at -1, which is what remains when its
                                    // element is missing or its attribute does not parse.
                                    int requestProcessAvgDuration = -1;
                                    int requestFailuresCount = -1;
                                    int processCountValue = -1;
                                    int processCountMax = -1;
                                    int processCountMin = -1;
                                    int requestQueueCount = -1;
                                    int requestQueueAvgDuration = -1;
                                    int queueDepthValue = -1;
                                    int queueDepthMax = -1;
                                    int queueDepthMin = -1;

                                    // Parse out the things like...
                                    // <?xml version="1.0" encoding="utf-8"?>
                                    // <state state="up">
                                    // <requestProcess count="0"
                                    // averageDuration="0"/>
                                    // <requestQueue count="0"
                                    // averageDuration="0"/>
                                    // <failures count="0"/>
                                    // </state>

                                    NodeList stateNl = stateDoc
                                            .getElementsByTagName("state");
                                    Element stateEl = null;
                                    // The same pattern applies to each element below: exactly one
                                    // element is used as it is, several are reported and the first
                                    // is used, and none is reported and leaves its metrics at -1.
                                    if (stateNl.getLength() == 1) {
                                        stateEl = (Element) stateNl.item(0);
                                    } else if (stateNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + stateNl.getLength()
                                                + ") for <state> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw,
                                                logContextBadResult);
                                        stateEl = (Element) stateNl.item(0);
                                    } else {
                                        // report only for now
                                        _logger.warn("Got unexpected length (0) for <state> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw);
                                    }
                                    String runningState;
                                    // Without a state element, the running state is stored as
                                    // UnKnOwN.
                                    if (stateEl == null) {
                                        _logger.warn("stateEl was null!");
                                        runningState = "UnKnOwN";
                                    } else {
                                        runningState = stateEl
                                                .getAttribute("state");
                                    }

                                    NodeList requestProcessNl = stateDoc
                                            .getElementsByTagName("requestProcess");
                                    Element requestProcessEl = null;
                                    if (requestProcessNl.getLength() == 1) {
                                        requestProcessEl = (Element) requestProcessNl
                                                .item(0);
                                    } else if (requestProcessNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + requestProcessNl.getLength()
                                                + ") for <requestProcess> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw, logContextBadResult);
                                        requestProcessEl = (Element) requestProcessNl
                                                .item(0);
                                    } else {
                                        // report only for now
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length (0) for <requestProcess> for '"
                                                        + stateSp
                                                        + "' - raw state was: "
                                                        + stateRaw,
                                                logContextBadResult);
                                    }
                                    if (requestProcessEl != null) {
                                        String requestProcessCountRaw = requestProcessEl
                                                .getAttribute("count");
                                        try {
                                            // An absent or non-numeric attribute fails to parse.
                                            // The error is logged and the value stays -1, without
                                            // marking the audit as failed.
                                            requestProcessCount = Integer
                                                    .parseInt(requestProcessCountRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse requestProcessCount from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }

                                        String requestProcessAvgDurationRaw = requestProcessEl
                                                .getAttribute("averageDuration");
                                        try {
                                            requestProcessAvgDuration = Integer
                                                    .parseInt(requestProcessAvgDurationRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse requestProcessAvgDuration from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                    }

                                    NodeList failuresNl = stateDoc
                                            .getElementsByTagName("failures");
                                    Element failuresEl = null;
                                    if (failuresNl.getLength() == 1) {
                                        failuresEl = (Element) failuresNl
                                                .item(0);
                                    } else if (failuresNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + failuresNl.getLength()
                                                + ") for <failures> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw,
                                                logContextBadResult);
                                        failuresEl = (Element) failuresNl
                                                .item(0);
                                    } else {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length (0) for <failures> for '"
                                                        + stateSp
                                                        + "' - raw state was: "
                                                        + stateRaw,
                                                logContextBadResult);
                                    }
                                    if (failuresEl != null) {
                                        String requestFailuresCountRaw = failuresEl
                                                .getAttribute("count");
                                        try {
                                            requestFailuresCount = Integer
                                                    .parseInt(requestFailuresCountRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse requestFailuresCount from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                    }

                                    // zero for this is common - don't error!
                                    NodeList processCountNl = stateDoc
                                            .getElementsByTagName("processCount");
                                    // processCount, queueDepth and requestQueue are often missing,
                                    // so their absence is logged only at debug level.
                                    Element processCountEl = null;
                                    if (processCountNl.getLength() == 1) {
                                        processCountEl = (Element) processCountNl
                                                .item(0);
                                    } else if (processCountNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + processCountNl.getLength()
                                                + ") for <processCount> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw,
                                                logContextBadResult);
                                        processCountEl = (Element) processCountNl
                                                .item(0);
                                    } else {
                                        // zero for this is common - don't error!
                                        if (_isDebug) {
                                            _logger.debug("Got zero length for <processCount> for '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw);
                                        }
                                    }
                                    if (processCountEl != null) {
                                        String processCountValueRaw = processCountEl
                                                .getAttribute("value");
                                        try {
                                            processCountValue = Integer
                                                    .parseInt(processCountValueRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse processCountValue from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }

                                        String processCountMaxRaw = processCountEl
                                                .getAttribute("max");
                                        try {
                                            processCountMax = Integer
                                                    .parseInt(processCountMaxRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse processCountMax from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                        String processCountMinRaw = processCountEl
                                                .getAttribute("min");
                                        try {
                                            processCountMin = Integer
                                                    .parseInt(processCountMinRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse processCountMin from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                    }

                                    // zero for this is common - don't error!
                                    NodeList queueDepthNl = stateDoc
                                            .getElementsByTagName("queueDepth");
                                    Element queueDepthEl = null;
                                    if (queueDepthNl.getLength() == 1) {
                                        queueDepthEl = (Element) queueDepthNl
                                                .item(0);
                                    } else if (queueDepthNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + queueDepthNl.getLength()
                                                + ") for <queueDepth> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw,
                                                logContextBadResult);
                                        queueDepthEl = (Element) queueDepthNl
                                                .item(0);
                                    } else {
                                        // zero for this is common - don't error!
                                        if (_isDebug) {
                                            _logger.debug("Got zero length for <queueDepth> for '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw);
                                        }
                                    }
                                    if (queueDepthEl != null) {
                                        String queueDepthValueRaw = queueDepthEl
                                                .getAttribute("value");
                                        try {
                                            queueDepthValue = Integer
                                                    .parseInt(queueDepthValueRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse queueDepthValue from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }

                                        String queueDepthMaxRaw = queueDepthEl
                                                .getAttribute("max");
                                        try {
                                            queueDepthMax = Integer
                                                    .parseInt(queueDepthMaxRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse queueDepthMax from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                        String queueDepthMinRaw = queueDepthEl
                                                .getAttribute("min");
                                        try {
                                            queueDepthMin = Integer
                                                    .parseInt(queueDepthMinRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse queueDepthMin from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                    }

                                    // zero for this is common - don't error!
                                    NodeList requestQueueNl = stateDoc
                                            .getElementsByTagName("requestQueue");
                                    Element requestQueueEl = null;
                                    if (requestQueueNl.getLength() == 1) {
                                        requestQueueEl = (Element) requestQueueNl
                                                .item(0);
                                    } else if (requestQueueNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + requestQueueNl.getLength()
                                                + ") for <requestQueue> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw,
                                                logContextBadResult);
                                        requestQueueEl = (Element) requestQueueNl
                                                .item(0);
                                    } else {
                                        // zero for this is common - don't error!
                                        if (_isDebug) {
                                            _logger.debug("Got zero length for <requestQueue> for '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw);
                                        }
                                    }
                                    if (requestQueueEl != null) {
                                        String requestQueueCountRaw = requestQueueEl
                                                .getAttribute("count");
                                        try {
                                            requestQueueCount = Integer
                                                    .parseInt(requestQueueCountRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse requestQueueCount from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }

                                        String requestQueueAvgDurationRaw = requestQueueEl
                                                .getAttribute("averageDuration");
                                        try {
                                            requestQueueAvgDuration = Integer
                                                    .parseInt(requestQueueAvgDurationRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse requestQueueAvgDuration from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                    }

                                    // Construct RuntimeStateItem object
                                    RuntimeStateItem newState = new RuntimeStateItem(
                                            stateSp, stateId, stateName);
                                    // The raw XML is kept alongside the parsed values.
                                    newState.setRawState(stateRaw);
                                    newState.setRunningState(runningState);
                                    newState.setRequestFailuresCount(requestFailuresCount);
                                    newState
                                            .setRequestProcessAvgDuration(requestProcessAvgDuration);
                                    newState
                                            .setRequestProcessCount(requestProcessCount);
                                    newState.setProcessCountValue(processCountValue);
                                    newState.setProcessCountMax(processCountMax);
                                    newState.setProcessCountMin(processCountMin);
                                    newState
                                            .setRequestQueueCount(requestQueueCount);
                                    newState.setRequestQueueAvgDuration(requestQueueAvgDuration);
                                    newState.setQueueDepthValue(queueDepthValue);
                                    newState.setQueueDepthMax(queueDepthMax);
                                    newState.setQueueDepthMin(queueDepthMin);

                                    // add this state to the dispatcher item
                                    newDispatcherItem.addRuntimeState(newState);
                                }
                            } // end try block on runtime state processing
                            catch (Exception e) {
                                LogContext logContextException =
                                        new LogContext(auditId, 4, 3);
                                logContextException.setObjectSp(stateSp);

                                _logger.error("Got unhandled exception processing runTimeState "
                                                + stateSp,
                                        e, logContextException);

                                // Any other failure while handling this state sets status 2 and
                                // the error flag, and the loop moves on to the next state.
                                result.setStatus(2);
                                isRtsFailed = true;
                                this._isErrorProcessStatusAudit = true;

                            }

                        }

                        // at this point, do the ping test on each dispatcher
                        if (isIncludePing) {
                            if (_isDebug) {
                                _logger.debug("Running ping test(s) on dispatcher");
                            }

                            // run a connectivity test to each dispatcher
                            try {
                                // The ping runs after the runtime states, and its outcome is
                                // attached to the dispatcher.
                                DispatcherPingResult pingResult = new DispatcherPingResult(
                                        dispatcherSp, dispatcherId, 1);
                                DispatcherPingTester netTester = new DispatcherPingTester();

                                String testUrl;
                                if (dispatcherName.indexOf("p2pd") > -1) {
                                    testUrl = dispatcherName + "/servlet";
                                } else {
                                    // append p2pd
                                    testUrl = dispatcherName + "/p2pd/servlet";
                                }

                                // the ping test runs without authentication
                                int testResult = netTester
                                        .testDispatcherConnectionHttp(testUrl);

                                pingResult.setTestResultId(testResult);
                                pingResult.setTestDuration(netTester
                                        .getTestDurationMs());
                                pingResult.setTestedUrl(testUrl);
                                pingResult
                                        .setTestResultMessage(DispatcherPingTester
                                                .getTestResultMessage(testResult)
                                                + ".  Test URL was: " + testUrl);
                                newDispatcherItem.addPingResult(pingResult);
                            } catch (Exception e) {
                                LogContext logContextException =
                                        new LogContext(auditId, 4, 3);
                                logContextException.setObjectSp(dispatcherSp);

                                // A failed ping is logged but changes neither the status nor the
                                // error flag.
                                _logger.error("Failed to run ping test on dispatcher: "
                                                + dispatcherSp,
                                        logContextException);
                            }
                        } else {
                            if (_isDebug) {
                                _logger.debug("Not running ping test(s) on dispatcher due to configuration setting");
                            }
                        }

                        result.addDispatcher(newDispatcherItem);
                    } else {
                        // A result that is not a dispatcher is logged and sets the error flag, but
                        // leaves the status unchanged.
                        LogContext logContextException =
                                new LogContext(auditId, 4, 3);
                        logContextException.setObjectSp(dispatchersBcArr[i]
                                .getSearchPath().getValue());

                        _logger.error("Unknown item returned in dispatchers query!: "
                                        + dispatchersBcArr[i],
                                logContextException);
                        this._isErrorProcessStatusAudit = true;
                    }
                }

                // Status 0 is set after the dispatcher loop only when no runtime state failed;
                // otherwise the status 2 set inside the loop is kept in the saved result.
                result.setStatus(isRtsFailed ? 2 : 0);

                if (_isDebug) {
                    _logger.debug("Completed construction of result: "
                        + result.toString());
                }
            }

            _logger.debug("Saving processed result items to database");
            // Saved for every run that gets this far, including the negative-time record.
            _dbEngine.addStatusAuditResult(auditId, result);

        } catch (Exception e) {
            LogContext logContextException =
                    new LogContext(auditId, 4, 3);

            _logger.error("Exception in processStatusAudit()", e,
                    logContextException);
            // A failure anywhere else in the audit, including the save, is logged and sets the
            // status error flag.
            this._isErrorProcessStatusAudit = true;
        }

    }

    /**
     * Upper-cases only the first character and leaves the rest as it is; null or empty input comes
     * back unchanged. runTimeState becomes RunTimeState.
     */
    private String fixCase(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }
        StringBuffer retBuf = new StringBuffer();
        String initChar = value.substring(0, 1).toUpperCase();
        String remainder = value.substring(1);
        retBuf.append(initChar);
        retBuf.append(remainder);
        return retBuf.toString();
    }

    /**
     * Whole seconds from date1 to date2, truncated, so 90500 ms gives 90. A null date gives -1,
     * which never exceeds a positive maximum, so a missing start date never triggers a duration
     * breach. A difference outside the int range is logged and returned after the int cast.
     */
    private int secondsDiff(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            _logger.warn("Bad date(s) passed to secondsDiff()!");
            return -1;
        }
        long diffLongMs = date2.getTime() - date1.getTime();
        long diffLongS = diffLongMs / 1000;
        int diffIntS = (int)diffLongS;
        if (diffIntS != diffLongS) {
            _logger.warn("Error converting long to int: " + diffLongS);
        }
        return diffIntS;
    }

    /**
     * Decides whether a name passes the filter part for a depth, and the order of the tests
     * matters. No filter parts, or a depth at or past the last part, passes. After that, a null or
     * empty name fails, a negative depth passes, and an empty part passes. A part of * is read as
     * .*; any other part must match the whole name as a regular expression. With parts Sales and
     * Q.*, Q1 at depth 1 passes, Annual at depth 1 fails, and anything at depth 2 passes.
     */
    private boolean isRecursionFilterMatch(String stringToTest, String[] filters, int depth, int auditType, int auditId) {
        if (filters == null || filters.length == 0) {
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning TRUE due to empty filters");
            }
            return true;
        }
        if (depth >= filters.length) {
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning TRUE as depth > filters length");
            }
            return true;
        }
        if (stringToTest == null || stringToTest.equals("")) {
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning FALSE due to empty string to test");
            }
            return false;
        }
        if (depth < 0) {
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning TRUE due to bad depth!");
            }
            return true;
        }
        String filterRegexp = filters[depth];
        if (this._isDebug) {
            _logger.debug("Method isRecursionFilterMatch got filter regexp at depth " + depth + ": " + filterRegexp);
        }
        if (filterRegexp.length() == 0) {
            if (this._isDebug) {
                _logger.debug("Got empty string - returning TRUE");
            }
            return true;
        }
        if (filterRegexp.equals("*")) {
            if (this._isDebug) {
                _logger.debug("Special case: changing expression '*' to '.*'");
            }
            filterRegexp = ".*";
        }
        if (filterRegexp == null || filterRegexp.length() == 0) {
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning FALSE due to empty filter regexp");
            }
            return false;
        }
        try {
            // Pattern.matches needs the whole name to match, so the part Sales rejects the name
            // Sales 2020.
            boolean isMatch = Pattern.matches(filterRegexp, stringToTest);
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning result testing name: " + stringToTest + ": " + String.valueOf(isMatch));
            }
            return isMatch;
        }
        catch (Exception e) {
            // An invalid expression rejects the name and sets the account or content error flag,
            // according to auditType 3 or 2.
            LogContext logContextException = new LogContext(auditId, auditType, 7);
            _logger.warn("Extracted bad filter at depth " + depth + " from array: " + filters.toString() + ".  Returning false for Account Audit filter test on: " + stringToTest, logContextException);
            _logger.debug("Exception: ", e);
            if (auditType == 3) {
                this._isErrorProcessAccountAudit = true;
            } else if (auditType == 2) {
                this._isErrorProcessContentAudit = true;
            }
            return false;
        }
    }

    /**
     * Derives an ID from a search path for an item whose real store ID is unavailable, using an
     * HMAC with a fixed key and a fixed prefix. The same path gives the same ID on every call and
     * in every run, so later references to it match up. A null path is hashed as an empty input
     * rather than rejected.
     */
    private String getGeneratedItemId(String itemSp) throws Exception {
        String itemSpUse;
        if (itemSp == null) {
            itemSpUse = "";
        } else {
            itemSpUse = itemSp;
        }
        String hmac = HMACTools.getHmac(itemSpUse, "kludge");
        return "UnKnOwN-" + hmac;
    }

    /**
     * True once any role audit problem has been recorded on this instance; the flag is never
     * cleared.
     */
    public boolean isErrorProcessRoleAudit() {
        return this._isErrorProcessRoleAudit;
    }

    /**
     * True once any content audit problem has been recorded on this instance, including one raised
     * by the account audit's folder pass.
     */
    public boolean isErrorProcessContentAudit() {
        return this._isErrorProcessContentAudit;
    }

    /**
     * True once any account audit problem has been recorded on this instance.
     */
    public boolean isErrorProcessAccountAudit() {
        return this._isErrorProcessAccountAudit;
    }

    /**
     * True once any status audit problem has been recorded on this instance.
     */
    public boolean isErrorProcessStatusAudit() {
        return this._isErrorProcessStatusAudit;
    }

    /**
     * Read by processStatusAudit to choose the dispatcher properties.
     */
    public int getServerVersionId() {
        return this._serverVersionId;
    }

    public void setServerVersionId(int versionId) {
        if (this._isDebug) {
            _logger.debug("Setting serverVersionId: " + versionId);
        }
        this._serverVersionId = versionId;
    }

    public String getServerId() {
        return this._serverId;
    }

    public void setServerId(String serverId) {
        if (this._isDebug) {
            _logger.debug("Setting serverId: " + serverId);
        }
        this._serverId = serverId;
    }

    /**
     * The engine is stored even when it is not initialised, but only an initialised one is handed
     * to the shared logger.
     */
    public void setDbEngine(DatabaseEngine dbEngine) {
        this._dbEngine = dbEngine;
        if (dbEngine != null && dbEngine.isInit()) {
            _logger.setDatabaseEngine(dbEngine);
        }
    }

    public DatabaseEngine getDbEngine() {
        return this._dbEngine;
    }

    /**
     * Fills permissionsMap for one item using the inheritance-aware rules. For each policy it
     * resolves the security object, through the query cache or through a re-query that also writes
     * its lookup, and falls back to a generated ID. It expands groups and roles into their member
     * accounts and merges the policy's flags into the map through calculatePolicies. Finally, the
     * rights of Everyone are added to every other entry, and those of All Authenticated Users to
     * every entry except the three built-in groups. Exceptions are logged and rethrown.
     */
    private void processPolicies(BaseClass thisItem, String itemSp, int auditId, HashMap permissionsMap) throws Exception {
        if (this._isDebug) {
            _logger.debug("Method processPolicies called for item: " + itemSp);
        }
        try {
            // A null policies value is treated as no policies, so only the propagation step below
            // runs, on an empty map.
            Policy[] policies = thisItem.getPolicies().getValue();
            if (policies == null) {
                _logger.warn("Got NULL policies object on item: " + itemSp);
                policies = new Policy[0];
            }
            if (this._isDebug) {
                _logger.debug("Got " + policies.length + " policies object for item: " + itemSp);
            }
            for (int i = 0; i < policies.length; ++i) {
                Policy thisPolicy = policies[i];
                BaseClass securityObjectBc = thisPolicy.getSecurityObject();
                String securityObjectSp = securityObjectBc.getSearchPath().getValue();
                String securityObjectId = null;
                // Cached by search path. A cache hit only reads the store ID and writes no lookup.
                if (!this._bcQueryCache.containsKey(securityObjectSp)) {
                    PropEnum[] props = new PropEnum[]{PropEnum.searchPath, PropEnum.defaultName, PropEnum.objectClass, PropEnum.storeID};
                    securityObjectBc = this.reQuery(securityObjectBc, props);
                    if (securityObjectBc == null) {
                        LogContext logContextQuery = new LogContext(auditId, 2, 8);
                        logContextQuery.setObjectSp(securityObjectSp);
                        _logger.warn("Unable to query security object " + securityObjectSp + "' on policy " + i + ".   Item is: " + itemSp, logContextQuery);
                    } else {
                        String securityObjectName = securityObjectBc.getDefaultName().getValue();
                        String securityObjectType;
                        if (securityObjectBc instanceof Account) {
                            securityObjectType = RoleAuditDetailItem.getItemTypeDesc(6);
                        } else if (securityObjectBc instanceof Group) {
                            securityObjectType = RoleAuditDetailItem.getItemTypeDesc(4);
                        } else if (securityObjectBc instanceof Role) {
                            securityObjectType = RoleAuditDetailItem.getItemTypeDesc(3);
                        } else {
                            securityObjectType = RoleAuditDetailItem.getItemTypeDesc(0);
                        }
                        securityObjectId = securityObjectBc.getStoreID().getValue().get_value();
                        this._dbEngine.addItemLookup(securityObjectId, securityObjectSp, securityObjectName, securityObjectType);
                        this._bcQueryCache.put(securityObjectSp, securityObjectBc);
                    }
                } else {
                    securityObjectBc = (BaseClass)this._bcQueryCache.get(securityObjectSp);
                    if (securityObjectBc != null && securityObjectBc.getStoreID() != null && securityObjectBc.getStoreID().getValue() != null) {
                        securityObjectId = securityObjectBc.getStoreID().getValue().get_value();
                    }
                }
                // Whether the object could not be queried or simply had no ID, a generated ID is
                // used and the failed lookup is stored. When the object itself could not be
                // queried, calculatePolicies then returns without adding anything.
                if (securityObjectId == null || securityObjectId.length() == 0) {
                    LogContext logContextQuery = new LogContext(auditId, 2, 8);
                    logContextQuery.setObjectSp(securityObjectSp);
                    _logger.warn("Unable to get security object (second test): " + securityObjectSp + "' on policy " + i + ".   Item is: " + itemSp, logContextQuery);
                    String pseudoId = this.getGeneratedItemId(securityObjectSp);
                    _logger.info("Using generated security object ID '" + pseudoId + "' on policy " + i + " for item: " + securityObjectSp, logContextQuery);
                    securityObjectId = pseudoId;
                    this._dbEngine.addItemFailedLookup(auditId, securityObjectSp, pseudoId, 2, true);
                }
                ArrayList secMembers = null;
                // Groups and roles are expanded once per security object ID and the list is
                // reused. Everyone and All Authenticated Users are not expanded; each is kept as
                // its own single entry. An empty expansion is not cached, so it is expanded again
                // next time.
                if (securityObjectBc != null && (securityObjectBc instanceof Group || securityObjectBc instanceof Role)) {
                    secMembers = new ArrayList<>();
                    secMembers = (ArrayList)this._securityExpandMembersMap.get(securityObjectId);
                    if (secMembers == null) {
                        secMembers = new ArrayList<>();
                        if (!securityObjectSp.equals("CAMID(\"::All Authenticated Users\")") && !securityObjectSp.equals("CAMID(\"::Everyone\")")) {
                            this.expandAllMembers(securityObjectSp, secMembers);
                        } else {
                            secMembers.add(securityObjectBc);
                        }
                        if (secMembers.size() > 0) {
                            this._securityExpandMembersMap.put(securityObjectId, secMembers);
                        }
                    }
                }
                // Accounts come through with a null member list, so only their own entry is
                // updated.
                this.calculatePolicies(permissionsMap, thisPolicy, secMembers, securityObjectId, securityObjectBc, itemSp);
            }
            // Propagate the built-in "Everyone" and "All Authenticated Users" permissions to every other entry
            ContentAuditItemPoliciesItem permsItem = null;
            // For example, if Everyone is granted read and account A is granted write, A ends with
            // read and write, while Everyone itself is left as it was.
            if (permissionsMap != null) {
                if (permissionsMap.containsKey("CAMID(\"::Everyone\")")) {
                    permsItem = (ContentAuditItemPoliciesItem)permissionsMap.get("CAMID(\"::Everyone\")");
                }
                if (permsItem != null) {
                    Iterator it = permissionsMap.keySet().iterator();
                    while (it.hasNext()) {
                        String usersp = (String)it.next();
                        if (usersp == null || usersp.equalsIgnoreCase("CAMID(\"::Everyone\")")) continue;
                        ContentAuditItemPoliciesItem thisPol = (ContentAuditItemPoliciesItem)permissionsMap.get(usersp);
                        this.applyPolicies(thisPol, permsItem);
                    }
                }
                permsItem = null;
                if (permissionsMap.containsKey("CAMID(\"::All Authenticated Users\")")) {
                    permsItem = (ContentAuditItemPoliciesItem)permissionsMap.get("CAMID(\"::All Authenticated Users\")");
                }
                if (permsItem != null) {
                    Iterator it = permissionsMap.keySet().iterator();
                    while (it.hasNext()) {
                        String usersp = (String)it.next();
                        // All Authenticated Users' rights are not added to Everyone, to Anonymous
                        // or to itself.
                        if (usersp == null || usersp.equalsIgnoreCase("CAMID(\"::All Authenticated Users\")") || usersp.equalsIgnoreCase("CAMID(\"::Everyone\")") || usersp.equalsIgnoreCase("CAMID(\"::Anonymous\")")) continue;
                        ContentAuditItemPoliciesItem thisPol = (ContentAuditItemPoliciesItem)permissionsMap.get(usersp);
                        this.applyPolicies(thisPol, permsItem);
                    }
                }
            }
        }
        catch (Exception e) {
            LogContext logContextException = new LogContext(auditId, 2, 3);
            _logger.error("Exception in processPolicies()", e, logContextException);
            throw e;
        }
    }

    /**
     * ORs each of the ten grant and deny flags of appliedPol into curPol, so flags are only ever
     * added, never cleared. A null on either side does nothing.
     */
    private void applyPolicies(ContentAuditItemPoliciesItem curPol, ContentAuditItemPoliciesItem appliedPol) {
        if (curPol == null || appliedPol == null) {
            return;
        }
        curPol.setIsGrantExecute(appliedPol.isGrantExecute() || curPol.isGrantExecute());
        curPol.setIsGrantRead(appliedPol.isGrantRead() || curPol.isGrantRead());
        curPol.setIsGrantWrite(appliedPol.isGrantWrite() || curPol.isGrantWrite());
        curPol.setIsGrantPolicy(appliedPol.isGrantPolicy() || curPol.isGrantPolicy());
        curPol.setIsGrantTraverse(appliedPol.isGrantTraverse() || curPol.isGrantTraverse());
        curPol.setIsDenyExecute(appliedPol.isDenyExecute() || curPol.isDenyExecute());
        curPol.setIsDenyRead(appliedPol.isDenyRead() || curPol.isDenyRead());
        curPol.setIsDenyWrite(appliedPol.isDenyWrite() || curPol.isDenyWrite());
        curPol.setIsDenyPolicy(appliedPol.isDenyPolicy() || curPol.isDenyPolicy());
        curPol.setIsDenyTraverse(appliedPol.isDenyTraverse() || curPol.isDenyTraverse());
    }

    /**
     * Records one policy in permMap. The entry for the security object itself, keyed by its search
     * path, builds up over every policy seen for that object, while curPermsItem holds only this
     * policy's flags. Each expanded member then either has those flags ORed into its existing
     * entry or gets a copy keyed by its own path. For group G granting read with accounts A and B,
     * the map gains G, A and B with read; a later policy granting write to A leaves A with read
     * and write.
     */
    private void calculatePolicies(HashMap permMap, Policy thisPolicy, ArrayList securityMembers, String securityObjectId, BaseClass securityObjectBc, String itemSp) throws Exception {
        if (this._isDebug) {
            _logger.debug("Method calculatePolicies called for security object: " + securityObjectId);
        }
        // A security object that could not be queried adds nothing.
        if (thisPolicy == null || securityObjectBc == null) {
            return;
        }
        String securityObjectSp = securityObjectBc.getSearchPath() == null ? "" : securityObjectBc.getSearchPath().getValue();
        String securityObjectName = securityObjectBc.getDefaultName() == null ? "" : securityObjectBc.getDefaultName().getValue();
        String securityObjectType = securityObjectBc.getObjectClass() == null || securityObjectBc.getObjectClass().getValue() == null ? "" : securityObjectBc.getObjectClass().getValue().toString();
        ContentAuditItemPoliciesItem permsItem = (ContentAuditItemPoliciesItem)permMap.get(securityObjectSp);
        if (permsItem == null) {
            permsItem = new ContentAuditItemPoliciesItem(securityObjectId);
            permsItem.setSecurityObjectSp(securityObjectSp);
            permsItem.setSecurityObjectName(securityObjectName);
            permsItem.setSecurityObjectType(securityObjectType);
            permMap.put(securityObjectSp, permsItem);
        }
        ContentAuditItemPoliciesItem curPermsItem = new ContentAuditItemPoliciesItem(securityObjectId);
        Permission[] permissions = thisPolicy.getPermissions();
        for (int j = 0; j < permissions.length; ++j) {
            Permission thisPermission = permissions[j];
            // Unknown access kinds and permission names are logged and ignored, leaving the flags
            // unchanged.
            String access = thisPermission.getAccess().getValue();
            String name = thisPermission.getName();
            if (access.equals("grant")) {
                if (name.equals("execute")) {
                    permsItem.setIsGrantExecute(true);
                    curPermsItem.setIsGrantExecute(true);
                    continue;
                }
                if (name.equals("read")) {
                    permsItem.setIsGrantRead(true);
                    curPermsItem.setIsGrantRead(true);
                    continue;
                }
                if (name.equals("setPolicy")) {
                    permsItem.setIsGrantPolicy(true);
                    curPermsItem.setIsGrantPolicy(true);
                    continue;
                }
                if (name.equals("traverse")) {
                    permsItem.setIsGrantTraverse(true);
                    curPermsItem.setIsGrantTraverse(true);
                    continue;
                }
                if (name.equals("write")) {
                    permsItem.setIsGrantWrite(true);
                    curPermsItem.setIsGrantWrite(true);
                    continue;
                }
                _logger.warn("Unknown permission name type (" + name + ") found for object '" + securityObjectId + "' on item: " + itemSp);
                continue;
            }
            if (access.equals("deny")) {
                if (name.equals("execute")) {
                    permsItem.setIsDenyExecute(true);
                    curPermsItem.setIsDenyExecute(true);
                    continue;
                }
                if (name.equals("read")) {
                    permsItem.setIsDenyRead(true);
                    curPermsItem.setIsDenyRead(true);
                    continue;
                }
                if (name.equals("setPolicy")) {
                    permsItem.setIsDenyPolicy(true);
                    curPermsItem.setIsDenyPolicy(true);
                    continue;
                }
                if (name.equals("traverse")) {
                    permsItem.setIsDenyTraverse(true);
                    curPermsItem.setIsDenyTraverse(true);
                    continue;
                }
                if (name.equals("write")) {
                    permsItem.setIsDenyWrite(true);
                    curPermsItem.setIsDenyWrite(true);
                    continue;
                }
                _logger.warn("Unknown permission name type (" + name + ") found for object '" + securityObjectId + "' on item: " + itemSp);
                continue;
            }
            _logger.warn("Unknown permissions access type (" + access + ") found for object '" + securityObjectId + "' on item: " + itemSp);
        }
        if (securityMembers != null) {
            for (int k = 0; k < securityMembers.size(); ++k) {
                BaseClass thisObj = (BaseClass)securityMembers.get(k);
                String objId = "";
                String objSp = "";
                String objName = "";
                String objType = "";
                if (thisObj != null) {
                    if (thisObj.getStoreID() != null && thisObj.getStoreID().getValue() != null) {
                        objId = thisObj.getStoreID().getValue().get_value();
                    }
                    if (thisObj.getSearchPath() != null) {
                        objSp = thisObj.getSearchPath().getValue();
                    }
                    // Members without a store ID are logged and skipped.
                    if (objId != null && objId.length() != 0) {
                        ContentAuditItemPoliciesItem tempPermsItem;
                        if (thisObj.getDefaultName() != null) {
                            objName = thisObj.getDefaultName().getValue();
                        }
                        if (thisObj.getObjectClass() != null && thisObj.getObjectClass().getValue() != null) {
                            objType = thisObj.getObjectClass().getValue().toString();
                        }
                        // A member lookup is written only when its path, name and class are all
                        // present and its path is not cached yet.
                        boolean isAdd = !objSp.equals("") && !objName.equals("") && !objType.equals("");
                        if (isAdd) {
                            if (!this._bcQueryCache.containsKey(objSp)) {
                                this._dbEngine.addItemLookup(objId, objSp, objName, objType);
                                this._bcQueryCache.put(objSp, thisObj);
                            }
                        } else {
                            _logger.debug("Not adding item lookup for item " + objId + " as sp/name/type is null");
                        }
                        if ((tempPermsItem = (ContentAuditItemPoliciesItem)permMap.get(objSp)) != null) {
                            this.applyPolicies(tempPermsItem, curPermsItem);
                            continue;
                        }
                        // The copy starts from this policy's flags only, not from the flags built
                        // up on the group's own entry.
                        tempPermsItem = new ContentAuditItemPoliciesItem(curPermsItem);
                        tempPermsItem.setSecurityObjectId(objId);
                        tempPermsItem.setSecurityObjectSp(objSp);
                        tempPermsItem.setSecurityObjectName(objName);
                        tempPermsItem.setSecurityObjectType(objType);
                        permMap.put(objSp, tempPermsItem);
                        continue;
                    }
                    _logger.warn("Unable to get security object (expand members) at index " + k + ": " + securityObjectSp + ", expanded member: " + thisObj.getClass() + " - " + objSp + ".   Item is: " + itemSp);
                }
            }
        }
    }

	/**
	 * Method: checkTraverseState( types are HashMaps)
	 * Applies the traverse permissions of the parent to the current permissions.
	 * 
	 * @param curPerms ,
	 *            this is the current item's permissions
	 * @param parentPerms ,this is its parent's item permissions
	 * @return <code>null</code> if there are no permissions or the parent
	 *         denies traverse to Everyone or All Authenticated Users (unless
	 *         Anonymous keeps traverse), otherwise the permissions that pass
	 *         the parent's traverse state
	 */
	private HashMap checkTraverseState(HashMap curPerms, HashMap parentPerms) throws Exception {
	    // Traverse rules, applied in order. A parent entry for Everyone without grant traverse
	    // blocks everything. One for All Authenticated Users without it blocks everything except
	    // an Anonymous entry that keeps traverse, which is returned alone. Then, with no current
	    // map, every parent entry granting traverse passes through. With one, each current entry
	    // passes only if the same subject has grant traverse in the parent. Parent {A traverse, B
	    // read} and current {A write, B write, C read} give {A write}. The result can be an empty
	    // map.
	    HashMap tempPerms = null;
		if (_isDebug) _logger.debug("Method checkTraverseState called");

		// If neither security object has any permissions granted
		if (curPerms == null && parentPerms == null) {
			return null;
		}

		// With no parent map, nothing limits the item, and its own map is returned unchanged.
		if (parentPerms == null) { // curPerms must be NOT NULL
			// all curPerms is considered valid
			return curPerms;
		}

		tempPerms = new HashMap();

		// #P1# check if has Everyone.
		if (parentPerms.containsKey("CAMID(\"::Everyone\")")) {
			ContentAuditItemPoliciesItem everyonePol = (ContentAuditItemPoliciesItem) parentPerms
					.get("CAMID(\"::Everyone\")");
			if (everyonePol != null && !everyonePol.isGrantTraverse()) {
				// no access
				return null;
			}
		}
		// #P2# Check if has authenticated users with traverse
		if (parentPerms.containsKey("CAMID(\"::All Authenticated Users\")")) {
			ContentAuditItemPoliciesItem authPol = (ContentAuditItemPoliciesItem) parentPerms
					.get("CAMID(\"::All Authenticated Users\")");
			if (authPol != null && !authPol.isGrantTraverse()) {
				// keep anonymous when traverse is true
				if (parentPerms.containsKey("CAMID(\"::Anonymous\")")) {
					ContentAuditItemPoliciesItem anoyPol = (ContentAuditItemPoliciesItem) parentPerms
							.get("CAMID(\"::Anonymous\")");
					if (anoyPol != null && anoyPol.isGrantTraverse()) {
						tempPerms.put("CAMID(\"::Anonymous\")", anoyPol);
						return tempPerms;
					}
				}
				// no access
				return null;
			}
		}

		// Acquired case: the parent's own entries that grant traverse become the item's entries,
		// shared as the same objects.
		if (curPerms == null) {
			Iterator it = parentPerms.keySet().iterator();
			while (it.hasNext()) {
				String uid = (String) it.next();
				ContentAuditItemPoliciesItem thisPol = (ContentAuditItemPoliciesItem) parentPerms
						.get(uid);
				if (thisPol.isGrantTraverse()) {
					tempPerms.put(uid, thisPol);
				}
			}
		} else {
			// Subjects that the parent does not list at all are dropped, like C in the example
			// above.
			Iterator it = curPerms.keySet().iterator();
			while (it.hasNext()) {
				String uid = (String) it.next();
				ContentAuditItemPoliciesItem parentPol = (ContentAuditItemPoliciesItem) parentPerms
						.get(uid);
				if (parentPol != null && parentPol.isGrantTraverse()) {
					tempPerms.put(uid, curPerms.get(uid));
				}
			}
		}
		return tempPerms;

	}

	/**
	 * Expands the System Administrators group once per instance into a grant-all policy item for
	 * each member that has a store ID and a search path, keyed by search path. Later calls return
	 * at once, so membership changes after the first build are not seen by this instance. Built-in
	 * groups found among the members are added just like accounts.
	 */
	private void buildSystemAdminPoliciesList() {
		if (_isDebug) _logger.debug("Method buildSystemAdminPoliciesList called");
		if (_securitySystemAdminPolicies != null) {
			return;
		}

		_securitySystemAdminPolicies = new HashMap();

		ArrayList allSysAdmins = new ArrayList();
		// Failures inside expandAllMembers are swallowed there, so a failed expansion leaves the
		// list empty or partial.
		expandAllMembers("CAMID(\"::System Administrators\")", allSysAdmins);
		// add the accounts to the sysadmin hashmap
		for (int i = 0; i < allSysAdmins.size(); i++) {
			com.norbevia.developer.schemas.bibus._3.BaseClass sysAdminBc = (com.norbevia.developer.schemas.bibus._3.BaseClass) allSysAdmins
					.get(i);
			if (sysAdminBc.getStoreID() != null
					&& sysAdminBc.getStoreID().getValue() != null
					&& sysAdminBc.getSearchPath() != null) {
				String id = sysAdminBc.getStoreID().getValue().get_value();
				String sp = sysAdminBc.getSearchPath().getValue();
				try {
					ContentAuditItemPoliciesItem pol = new ContentAuditItemPoliciesItem(
							id);
					pol.setIsGrantAll(true);
					pol.setSecurityObjectSp(sp);
					_securitySystemAdminPolicies.put(sp, pol);
				} catch (Exception e) {
					_logger.warn("buildSystemAdminPoliciesList - create policy item "
							+ sp + " exception: " + e);
				}
			} else {
				_logger.warn("buildSystemAdminPoliciesList - no store id or search path exist.");
			}
		}
	}

	/**
	 * Method: expandAllMembers Expand all members under the security object.
	 * 
	 * @param searchPath
	 *            , search path of the group or role to expand
	 * @param membersList
	 *            , list the found members are added to
	 * 
	 * @return (void)
	 */
	private void expandAllMembers(String searchPath,
			ArrayList membersList) {
		// Depth-first expansion of a group or role into its accounts, appended to membersList.
		// Nested groups and roles are expanded recursively, except Everyone and All Authenticated
		// Users, which are appended as they are; other member classes are ignored. Nothing is
		// de-duplicated, so an account reachable through two groups appears twice. Query errors
		// are logged and end this level without throwing.
		if (_isDebug) _logger.debug("Method expandAllMembers called for search path: "
				+ searchPath);
		if (searchPath == null || searchPath.length() == 0) {
			return; // IGNORE
		}
		if (membersList == null) {
			return; // IGNORE
		}

		PropEnum[] queryProps = { PropEnum.searchPath, PropEnum.storeID,
				PropEnum.members };

		try {
			BaseClass[] queryResult = queryItem(searchPath, queryProps);
			if (queryResult == null || queryResult.length == 0) {
				_logger.warn("Query members on security object " + searchPath
						+ " has no results!!");
				return;
			}
			// Only the first result is used.
			BaseClass secObj = queryResult[0];

			BaseClass[] members = null;
			if (secObj instanceof Group) {
				Group groupObj = (Group) secObj;
				if (groupObj.getMembers() != null) {
					members = groupObj.getMembers().getValue();
				}
			} else if (secObj instanceof Role) {
				Role roleObj = (Role) secObj;
				if (roleObj.getMembers() != null) {
					members = roleObj.getMembers().getValue();
				}
			}
			if (members == null) {
				return;
			}

			for (int i = 0; i < members.length; i++) {
				BaseClass obj = members[i];
				if (obj == null) {
					continue;// ignore invalid member
				}

				String searchP = obj.getSearchPath().getValue();

				if (obj instanceof Group || obj instanceof Role) {
					// All Authenticated Users and Everyone are added as they are, not expanded
					if (searchP.equals("CAMID(\"::All Authenticated Users\")")
							|| searchP.equals("CAMID(\"::Everyone\")")) {
						membersList.add(obj);
					} else {
						expandAllMembers(searchP, membersList);
					}
				} else if (obj instanceof Account) {
					membersList.add(obj);
				}
			}

		} catch (Exception e) {
			_logger.warn("Expand members on security object " + searchPath
					+ " exception: " + e);
		}

	}

	/**
	 * Method: addSystemAdminPermissions( types are HashMaps)
	 * 
	 * @param curPerms,
	 *            this is the current item's permissions
	 * 
	 * @return the permissions with the system administrator policies added;
	 *         a new map if curPerms is <code>null</code>
	 */
	private HashMap addSystemAdminPermissions(HashMap curPerms) {
		// Adds every system administrator entry to curPerms, replacing any entry with the same
		// search path, and creates the map when none is given, so the result is never null. The
		// same policy item objects are shared by every map they are added to.
		if (_isDebug) _logger.debug("Method addSystemAdminPermissions called");
		if (_securitySystemAdminPolicies == null) {
			buildSystemAdminPoliciesList();
		}

		if (curPerms == null) {
			curPerms = new HashMap();
		}

		Iterator it = _securitySystemAdminPolicies.keySet().iterator();
		while (it.hasNext()) {
			String sysusp = (String) it.next();
			ContentAuditItemPoliciesItem sysadminPol = (ContentAuditItemPoliciesItem) _securitySystemAdminPolicies
					.get(sysusp);
			if (sysusp == null || sysusp.length() <= 0) {
				continue;
			}
			if (sysadminPol == null) {
				continue;
			}
			curPerms.put(sysusp, sysadminPol);
		}

		return curPerms;
	}

	/**
	 * Writes the group and role expansions collected so far, but only when policy calculation is
	 * enabled. Errors are logged without setting any error flag.
	 */
	public void addSecurityMembers(int auditId) {
		try { 
			if (_isCaPolicyCalculationEnabled) {
				_dbEngine.addSecurityMembers(auditId, _securityExpandMembersMap);
			}
		} catch (Exception e) {
			_logger.error("An Exception occured in Norbevia8Client::addSecurityMemebers. ", e);
		}
	}

	// ************************************************************************************
	// Process the audited items policies (raw info only, no calculation)
	// ************************************************************************************
	private HashMap processPoliciesWithoutCalculation(BaseClass thisItem,
			String itemSp, int auditId) throws Exception {

		// Raw policy mode: one entry per security object, keyed by search path, holding only that
		// policy's flags. No member expansion, Everyone propagation or traverse filtering takes
		// place, and a later policy for the same path replaces the earlier entry instead of
		// merging with it. When a security object cannot be re-queried, its entry is still stored,
		// under a generated ID.
		HashMap permMap = new HashMap();
		if (_isDebug) _logger.debug("Method processPoliciesWithoutCalculation called for item: "
				+ itemSp);

		Policy[] policies = thisItem.getPolicies().getValue();
		if ( policies == null ) {
			_logger.warn("Got NULL policies object on item: "+ itemSp);
			// treat as an item without policies
			policies = new Policy[0];
		}
		if (_isDebug) _logger.debug("Got " + policies.length + " policies object for item: "+ itemSp);
		
		for (int i = 0; i < policies.length; i++) {
			Policy thisPolicy = policies[i];
			// Get the security object and its search path
			BaseClass securityObjectBc = thisPolicy.getSecurityObject();
			String securityObjectSp = securityObjectBc.getSearchPath()
					.getValue();
			String securityObjectId = null;
			// A cache miss re-queries the object and writes its lookup, with a type description
			// chosen by class: 6 for accounts, 4 for groups, 3 for roles and 0 for anything else.
			if (!_bcQueryCache.containsKey(securityObjectSp)) {

				PropEnum[] queryProps = { PropEnum.searchPath,
						PropEnum.defaultName, PropEnum.storeID };

				securityObjectBc = reQuery(securityObjectBc, queryProps);
				if (securityObjectBc == null) {
					LogContext logContextQuery = new LogContext(auditId,
							2,
							8);
					// Tag the object search path
					logContextQuery.setObjectSp(securityObjectSp);
					_logger.warn("Unable to query security object "
							+ securityObjectSp + "' on policy " + i
							+ ".   Item is: " + itemSp, logContextQuery);
				} else {
					String securityObjectName = securityObjectBc
							.getDefaultName().getValue();
					String securityObjectType = null;
					if (securityObjectBc instanceof Account) {
						securityObjectType = RoleAuditDetailItem
								.getItemTypeDesc(6);
					} else if (securityObjectBc instanceof Group) {
						securityObjectType = RoleAuditDetailItem
								.getItemTypeDesc(4);
					} else if (securityObjectBc instanceof Role) {
						securityObjectType = RoleAuditDetailItem
								.getItemTypeDesc(3);
					} else {
						securityObjectType = RoleAuditDetailItem
								.getItemTypeDesc(0);
					}
					securityObjectId = securityObjectBc.getStoreID().getValue()
							.get_value();
					// add user info to db immediately.
					_dbEngine.addItemLookup(securityObjectId,
							securityObjectSp, securityObjectName,
							securityObjectType);
					_bcQueryCache.put(securityObjectSp, securityObjectBc);
				}
			} else { // query from Hashmap
				securityObjectBc = (BaseClass) _bcQueryCache
						.get(securityObjectSp);
				if (securityObjectBc != null
						&& securityObjectBc.getStoreID() != null
						&& securityObjectBc.getStoreID().getValue() != null) {
					securityObjectId = securityObjectBc.getStoreID().getValue()
							.get_value();
				}
			}
			// The generated ID keeps the policy visible in the raw map even when its subject could
			// not be resolved.
			if (securityObjectId == null || securityObjectId.length() == 0) {
				LogContext logContextQuery = new LogContext(auditId,
						2,
						8);
				// Tag the object search path
				logContextQuery.setObjectSp(securityObjectSp);
				_logger.warn("Unable to get security object (second test): "
						+ securityObjectSp + "' on policy " + i
						+ ".   Item is: " + itemSp, logContextQuery);
				// no store id available, so use a generated id for the security object
				String pseudoId = getGeneratedItemId(securityObjectSp);
				_logger.info("Using generated security object ID '" + pseudoId
						+ "' on policy " + i + " for item: "
						+ securityObjectSp, logContextQuery);
				securityObjectId = pseudoId;
				// record the failed lookup; the item is still processed
				_dbEngine.addItemFailedLookup(auditId, securityObjectSp,
						pseudoId,
						2, true);
			}
			ContentAuditItemPoliciesItem permsItem = new ContentAuditItemPoliciesItem(
					securityObjectId);
			permsItem.setSecurityObjectSp(securityObjectSp);

			Permission[] permissions = thisPolicy.getPermissions();

			for (int j = 0; j < permissions.length; j++) {
				Permission thisPermission = permissions[j];
				String access = thisPermission.getAccess().getValue();
				String name = thisPermission.getName();

				if (access.equals("grant")) {
					if (name.equals("execute")) {
						permsItem.setIsGrantExecute(true);
					} else if (name.equals("read")) {
						permsItem.setIsGrantRead(true);
					} else if (name.equals("setPolicy")) {
						permsItem.setIsGrantPolicy(true);
					} else if (name.equals("traverse")) {
						permsItem.setIsGrantTraverse(true);
					} else if (name.equals("write")) {
						permsItem.setIsGrantWrite(true);
					} else {
						_logger.warn("Unknown permission name type (" + name
								+ ") found for object '" + securityObjectId
								+ "' on item: " + itemSp);
					}
				} else if (access.equals("deny")) {
					if (name.equals("execute")) {
						permsItem.setIsDenyExecute(true);
					} else if (name.equals("read")) {
						permsItem.setIsDenyRead(true);
					} else if (name.equals("setPolicy")) {
						permsItem.setIsDenyPolicy(true);
					} else if (name.equals("traverse")) {
						permsItem.setIsDenyTraverse(true);
					} else if (name.equals("write")) {
						permsItem.setIsDenyWrite(true);
					} else {
						_logger.warn("Unknown permission name type (" + name
								+ ") found for object '" + securityObjectId
								+ "' on item: " + itemSp);
					}
				} else {
					_logger.warn("Unknown permissions access type (" + access
							+ ") found for object '" + securityObjectId
							+ "' on item: " + itemSp);
				}
			}

			// put replaces any earlier entry for the same search path.
			permMap.put(securityObjectSp, permsItem);
			
		}
		return permMap;
	}

	// ************************************************************************************
	// Generate a SHA-1 hex hash for the input string
	// ************************************************************************************
	private String generateHash(String input) {
	    // SHA-1 digest of the input's bytes in the platform default charset, written out as hex,
	    // which gives a compact map key however long the signature is. If SHA-1 is unavailable,
	    // the error is logged and null is returned.
	    String hash = null;
		if (_isDebug) _logger.debug("Method generateHash() called for input: " + input);
		String mdAlgorithm = "SHA-1";
		try {
			MessageDigest messagedigest = MessageDigest
					.getInstance(mdAlgorithm);
			byte[] result = messagedigest.digest(input.getBytes());
			hash = ConversionTools.byteArrayToHexString(result);
		} catch (NoSuchAlgorithmException e) {
			_logger.error("Encryption algorithm " + mdAlgorithm
					+ " not found", e);
		}
		if (_isDebug) _logger.debug("Hash value " + hash + " generated for input: "
				+ input);
		return hash;
	}
}
