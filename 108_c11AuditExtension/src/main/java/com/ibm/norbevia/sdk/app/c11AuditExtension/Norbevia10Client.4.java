package com.ibm.norbevia.sdk.app.c11AuditExtension;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.AgentDefinition;
import com.norbevia.developer.schemas.bibus._3.AuthoredReport;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.ClassEnumProp;
import com.norbevia.developer.schemas.bibus._3.DrillPath;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.JobDefinition;
import com.norbevia.developer.schemas.bibus._3.Model;
import com.norbevia.developer.schemas.bibus._3.PackageConfiguration;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.ReportView;
import com.norbevia.developer.schemas.bibus._3.SchemaInfo;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Shortcut;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.URL;
import com.norbevia.developer.schemas.bibus._3.UiClass;
import com.norbevia.developer.schemas.bibus._3._package;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Content Store client for the content audit; processContentItem walks the content tree depth
 * first and accumulates per-item detail, owner lookups and computed permissions in the fields
 * below.
 */
public class Norbevia10Client extends Norbevia10ClientBase
{

	// private variables
	private static final LogEngine _logger = new LogEngine();

	private boolean _isErrorProcessContentAudit = false;
	private boolean _isCaIncludeSpec = true;
	private boolean _isCaIncludeOutput = true;
	private boolean _isCaPolicyCalculationEnabled = true;
	/**
	 * Zero means no item limit. The count is raised before the skip rules run, so items skipped as
	 * model, package configuration, drill path, by filter or as duplicates still count toward the
	 * limit.
	 */
	private int _caMaxItems = 0;
	private int _caItemCount = 0;
	/**
	 * Items are flushed to the database once more than this many have been added since the last
	 * flush, so with 2000 the first flush comes on the 2001st item. A value of zero or less turns
	 * batching off.
	 */
	private int _maxbatch = 2000;
	private int _caItemCountSinceFlush = 0;
	/**
	 * Maximum audit duration in seconds, measured from _caStartDt; zero means no duration limit.
	 */
	private int _caMaxDuration = 0;
	private Date _caStartDt;
	private boolean _isCaDurationLimitExceeded = false;
	private final boolean _isTrackCaItems;
	private final HashMap _caItemsMap;
	private final boolean _isDebug;

	private DatabaseEngine _dbEngine;

	private HashMap _bcQueryCache; // ID --> BaseClass

	// Store of all content items in audit
	private ArrayList _contentAuditItemsDetail;

	// ------------------------------------------------------------------------
	// PROCESS CONTENT ITEM
	// Recursive method
	// ------------------------------------------------------------------------
	private void processContentItem(BaseClass thisItem, int auditId, int depth, String parentSp, String parentId, String[] hierarchy, String[] filters, ContentAuditHierarchyNode parentNode)
	{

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
			LogContext logContextLimit = new LogContext(auditId, 2, 9);
			logContextLimit.setObjectSp(itemSp);
			logContextLimit.setObjectName(itemName);
			_logger.warn("Content Audit exceeded configured max duration of: " + _caMaxDuration, logContextLimit);
			_logger.info("Limit exceeded processing item: " + itemSp);
			_logger.info("Last item processed was: " + parentSp);
			// Set flag so that caller knows this didn't complete 100%
			_isErrorProcessContentAudit = true;
			// The flag is sticky, so once time runs out every later call returns at once without
			// computing the elapsed seconds again, and the parent loops stop on it.
			_isCaDurationLimitExceeded = true;
			// Return now
			return;
		}

		try
		{

			// Skip model, package configuration and drill path items
			if (thisItem instanceof Model)
			{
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
			// The filter is checked against depth - 1, so the item passed at depth 1 is matched
			// against filter level 0.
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
			// An item without a store ID still gets a generated ID derived from its search path,
			// so it can be tracked, and the failed lookup is recorded against it.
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
				// The signature is "auditId~itemId", for example "12~abc"; items are keyed by its
				// hash, so an item reached twice in the same audit is processed only once.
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
				objectClass = fixCase(objectClassProp.getValue().getValue());
			}

			// Getting owner
			String ownerId;
			String ownerSp;
			String ownerName;
			BaseClass ownerBc;
			BaseClass[] ownerBcs = null;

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
					// Only the first owner is used. The search path is read before the null checks
					// on ownerBc below, so a null first entry ends up in the catch block.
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
					if (_isDebug)
					{
						_logger.debug("Owner is CAMID_GP_ANONYMOUS");
					}
					// The anonymous owner is given a fixed name with no Content Store lookup.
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
			String packageBase = null;
			String target = null;
			String uri = null;
			String specification = null;
			// -1 remains when specifications are not included or the item is not an
			// AuthoredReport.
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

					// This runs even when the re-query failed, in which case a null specification
					// is passed in.
					specificationLastModifiedAudit = _dbEngine.getSpecLastModifiedAuditId(auditId, itemId, specification);
				}

				// Getting packageBase
				packageBase = ((AuthoredReport) thisItem).getPackageBase().getValue();
				// An empty or "/" package base on a report is resolved through its
				// metadataModelPackage reference instead. The result of this re-query is used
				// without a null check, so a failed re-query goes to the catch block.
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
				uri = ((URL) thisItem).getUri().getValue();
			}

			// Create header item
			// Nested hierarchy added below
			ContentAuditItem contentHeaderItem = new ContentAuditItem(itemSp, parentSp, itemName, itemId, parentId, objectClass, ownerIdUse, ownerSpUse, dateCreated, dateModified, depth, hierarchy);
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
				// Acquired policies are taken from the parent only when the parent has
				// permissions; otherwise the item's own policies are processed, even though they
				// are acquired.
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
					pol.setIsGrantAll(true);
					pol.setSecurityObjectSp(ownerSp);
					// The owner entry is keyed by search path, so it replaces any existing entry
					// under the same key.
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
			contentHeaderItem.setParams(params);

			// Add report versions
			if (_isCaIncludeOutput)
			{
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
				LogContext logContextFlush = new LogContext(auditId, 2, 1);
				_logger.info("Performing a flush of CA items to database after batch limit reached", logContextFlush);
				_logger.debug("Last item processed was: " + parentSp);
				flushContentAuditItems(auditId);
			}

			// Folder / package items with children
			boolean isHasChildren;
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
					LogContext logContextLimit = new LogContext(auditId, 2, 9);
					logContextLimit.setObjectSp(itemSp);
					logContextLimit.setObjectName(itemName);
					logContextLimit.setObjectId(itemId);
					_logger.warn("Content Audit exceeded configured max item count of: " + _caMaxItems + " - not processing children of item: " + itemSp, logContextLimit);
					// Set flag so that caller knows this didn't complete 100%
					_isErrorProcessContentAudit = true;
					// Push the count over the limit so that callers stop processing
					_caItemCount++;
					// Children of this item are skipped, yet the item itself was recorded above.
					// Raising the count past the limit makes the parent loops' "greater than"
					// checks break out as well, since reaching the limit exactly would not stop
					// them.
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
				// Schema info has to be requested, or getPolicies().getSchemaInfo() cannot tell
				// whether a child's policies are acquired.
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
							// The hierarchy argument must be a non-null array of at least 20
							// entries; every recursive call passes a fresh copy, so siblings never
							// see each other's hierarchy changes.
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
								// Positions from depth onwards are cleared so that IDs left by a
								// deeper branch never leak into this child's path. Example: at
								// depth 3 the item ID goes into index 2 and indices 3 to 19 become
								// null.
								newHierarchy[i] = null;
							}
						}

						// Recursive call
						processContentItem(childQueryResult[j], auditId, depth + 1, itemSp, itemId, newHierarchy, filters, curHierNode);

						// Check if we have breached CA max item settings
						if (_caMaxItems > 0 && _caItemCount > _caMaxItems)
						{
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
			// Any failure on this item or its subtree is logged and the audit carries on with the
			// next sibling; only the error flag records that the result is incomplete.
			LogContext logContextException = new LogContext(auditId, 2, 3);
			logContextException.setObjectSp(itemSp);
			logContextException.setObjectName(itemName);
			_logger.error("Exception in processContentItem()", e, logContextException);
			// Set flag so that caller knows this didn't complete 100%
			_isErrorProcessContentAudit = true;
		}
	}

}
