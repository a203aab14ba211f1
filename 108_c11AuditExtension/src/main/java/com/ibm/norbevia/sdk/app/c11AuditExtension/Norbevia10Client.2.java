package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Group;
import com.norbevia.developer.schemas.bibus._3.Guid;
import com.norbevia.developer.schemas.bibus._3.GuidProp;
import com.norbevia.developer.schemas.bibus._3.NamespaceFolder;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Norbevia10Client extends Norbevia10ClientBase {

	private static final LogEngine _logger = new LogEngine();

	private final Config _c;

	private final boolean _isDebug;
	private DatabaseEngine _dbEngine;
	
	private boolean _isErrorProcessRoleAudit = false;
	
	private int _raMaxItems = 0;				// max total items to process
	private int _raItemCount = 0;				// number of items processed this run
	private int _maxbatch = 2000;
	private int _raItemCountSinceFlush = 0;		
	
	private int _raMaxDuration = 0;		// max duration of operation (in seconds)
	private Date _raStartDt;											// time when operation started
	private boolean _isRaDurationLimitExceeded = false;					// whether max duration has been exceeded
	
	private final boolean _isTrackRaDetailItems;
	private final HashMap _raItemsMap;
	
	private HashMap _bcQueryCache;
	
	private ArrayList _roleAuditItemsDetail;
	private HashMap _processedLookups;

	
	private HashMap _raReQueryFailures = new HashMap();
	
	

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
			// The counter is incremented before this test, so with a limit of 100 the 101st call
			// is the first one rejected. Setting the error flag marks the whole audit as
			// incomplete rather than failed outright.
			if (_raMaxItems > 0 && _raItemCount > _raMaxItems) {
				
				
				LogContext logContextLimit = new LogContext(
						auditId, 
						1, 
						9);
				logContextLimit.setObjectSp(itemSp);
				logContextLimit.setObjectName(itemName);	
				_logger.warn("Role Audit exceeded configured max item count of: " + _raMaxItems, logContextLimit);
				_logger.info("Attempted to process: " + itemSp);
				// The short pause separates the two info messages.
				Thread.sleep(5);
				_logger.info("Last item processed was: " + parentSp, logContextLimit);
				_isErrorProcessRoleAudit = true;
				return;	// bail out at this point, don't take any more items
			}
			
			// Once any call sets the duration flag, every later call returns at once without
			// comparing dates again. This unwinds the rest of the recursion quickly after the time
			// limit is reached.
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
			int i;
			for (i = 0; i < hierarchy.length; i++) {
				hierarchyUse[i] = hierarchy[i];
			}

			String itemId;
			GuidProp itemGuidProp = item.getStoreID();
			if (itemGuidProp == null) {
				// STOREID property not provided: re-query the item (cached by
				// search path) to obtain it.
				if (_isDebug) {
					_logger.debug("Item GUID Prop NULL for item: " + itemSp);
				}
				
				// The cache key is the search path, so each path is re-queried at most once per
				// run. This holds even when the same object is reached from several parents.
				if (! _bcQueryCache.containsKey(itemSp)) {
					itemUse = reQuery(item, props);
					_bcQueryCache.put(itemSp, itemUse);
				}
				else {
					// get query result from cache
					itemUse = (BaseClass)_bcQueryCache.get(itemSp);
				}
				// This assumes the re-query returned an object with a store ID; if it did not, the
				// exception handler below records the error and abandons this branch.
				itemId = itemUse.getStoreID().getValue().get_value();
			}
			else {
				// there is a GUID available, just use it
				Guid itemGuid = itemGuidProp.getValue();
				itemId = itemGuid.get_value();
				itemUse = item;
			}
			
			// Only the first 20 hierarchy slots are written, so the hierarchy array must hold at
			// least 20 entries. Depth is 1-based, so depth 1 writes slot 0; for example depth 3
			// writes slot 2 and clears slots 3 to 19, removing IDs left over from a deeper sibling
			// branch. Beyond depth 20 the copy is passed on unchanged.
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
			

			
			if (detailItem != null) {
								
				// Code block to check for duplicate items
				
				if (_isTrackRaDetailItems) {
				
					// The signature combines audit, item, both top-level search paths and the
					// hierarchy hash. The same item reached through a different ancestor chain
					// therefore counts as a distinct entry. Only an exact repeat of the same path
					// is treated as a duplicate.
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
							
							
							StringBuffer hierBuf = new StringBuffer();
							String hValue;
							String[] errorHier = detailItem.getHierarchy();
							if (errorHier != null && errorHier.length > 0) {
								// This assumes a non-empty hierarchy holds at least 20 entries,
								// the same size the hierarchy slot assignment above relies on.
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
							
							// Duplicates are neither stored nor recursed into. This also stops
							// endless recursion when membership forms a cycle that repeats the
							// same ancestor chain.
							return;  // THIS IS WHERE PROCESSING STOPS - item is a duplicate
					}
					else {
						// The map is used as a set: only the key matters, and the value is always
						// null.
						_raItemsMap.put(itemSignatureHash, null);
					}
					
				}
				
				_roleAuditItemsDetail.add(detailItem);
				
				
				
				// Each store ID gets only one lookup row per run, however many times it appears in
				// the tree.
				if (! _processedLookups.containsKey(itemId)) {
					_dbEngine.addItemLookup(itemId, itemSp, detailItem.getItemName(), detailItem.getItemTypeDesc());
					_processedLookups.put(itemId, null);
				}

				// Only items actually added to the detail list count toward the batch. The flush
				// runs when the count exceeds the batch size, so a batch of 2000 flushes on the
				// 2001st item.
				_raItemCountSinceFlush++;
			}
			
			
			// check to see whether we need to do a batched write, if so do it
			if (_maxbatch > 0 && _raItemCountSinceFlush > _maxbatch) {
				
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
				_logger.debug("Special case: processing whole namespace for CAMID(\"::All Authenticated Users\")");
				
				if (! _processedLookups.containsKey(itemId)) {
					// Type code 4 is the one used for Group detail items above.
					_dbEngine.addItemLookup(itemId, itemSp, itemName, RoleAuditDetailItem.getItemTypeDesc(4));
					_processedLookups.put(itemId, null);
				}
				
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
				return;
			}
			
			
			if (_isDebug) {
				_logger.debug("Processing " + members.length + " members of item: " + itemSp);
			}
			
			
			// check to see if we are exceeding any max limits for this RA item

			// max items
			if (_raMaxItems > 0 && _raItemCount >= _raMaxItems) {
				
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
				
				thisMemberSp = members[j].getSearchPath().getValue();
				if (members[j].getStoreID() != null && members[j].getStoreID().getValue() != null) {
					thisMemberId = members[j].getStoreID().getValue().get_value();
				}
				else {
					thisMemberId = null;
				}
				
				// Self-membership and membership of the direct parent are skipped to avoid the
				// most immediate loops. Longer cycles are caught only by the duplicate-signature
				// check.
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
				
					if (! _bcQueryCache.containsKey(thisMemberSp)) {
						requeriedMember = reQuery(members[j], props);
						// Failed re-queries are not cached, so the same path is queried again each
						// time it is met as a member.
						if (requeriedMember != null) {	// can be null if no permission to namespace
							_bcQueryCache.put(thisMemberSp, requeriedMember);
						}
					}
					else {
						// get query result from cache
						requeriedMember = (BaseClass)_bcQueryCache.get(thisMemberSp);
						
					}
				
					if (requeriedMember == null) {
						String msg = "Unable to query an item in the namespace, maybe because we are " +
							"not authenticated to that namespace or because the item has been deleted " +
							"from the authentication source.  " +
							"Item was: " + thisMemberSp;
						// Only the first failure for a search path is logged with a context;
						// repeats log plain messages. The audit is still flagged as an error on
						// every occurrence.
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
						// The current item becomes the parent of its members. The shared copy
						// hierarchyUse is passed on, which is safe because each call copies it
						// before writing.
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

}
