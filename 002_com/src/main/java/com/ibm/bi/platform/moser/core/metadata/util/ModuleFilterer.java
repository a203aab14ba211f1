/*
 * Trims a module down to the objects named by a list of ids, plus whatever must stay for them to
 * make sense. The ids are bound to objects and turned into a retain list: a query item keeps its
 * enclosing query subject, and a named set keeps itself and the query subject around its
 * hierarchy. Each top-level list of query subjects, calculations, named sets, filters and
 * relationships then drops every entry not in the retain list. The identifiers of dropped objects
 * are also purged from every folder of the metadata tree view.
 */
package com.ibm.bi.platform.moser.core.metadata.util;

import com.ibm.bi.platform.moser.common.generated.metadata.DefLinkType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.NamedSet;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Prunes the query subjects from a package
 * 
 */
public class ModuleFilterer {
	
	private ModuleFilterer() {
		//static class, cannot instantiate
	}
	
	/**
	 * Removes the objects from the module if the list is non null and not empty
	 * @param module
	 * @param ids the ids of the queryItems, namedSets, query subject, filter, 
	 * or PathRefType to keep
	 */
	public static void filterModule(Module module, List<String> ids) {
		// A null or empty id list leaves the module untouched instead of removing everything.
		if (ids == null || ids.isEmpty()) {
			return;
		}
		MoserUtil.resolveModule(module);
		// For example, if the ids name one query item inside subject A, and the module holds
		// subjects A and B and a filter F, the retain list is [A]. B and F are then dropped, and A
		// stays whole with all its items.
		List<MoserObject> objectsToRetain = getMoserObjects(module, ids);
		removeModuleObjects(module, objectsToRetain);
	}
	
	private static void removeFromMDTV(Module module, List<MoserObject> objectsToRemove) {
		if (module.basicGetMetadataTreeView() == null) {
			return;
		}
		// Every removed object is matched against every folder, so the cost grows with the number
		// of removed objects times the size of the tree.
		for (FolderType folder : module.basicGetMetadataTreeView()) {
			if (folder == null) {
				continue;
			}
			for (MoserObject mo : objectsToRemove) {
				// Assumes that every removed object is an ObjectType, since the cast has no check.
				removeFromMDTVFolder(((ObjectType)mo).getIdentifier(), folder);
			}
		}
	}

	private static void removeFromMDTVFolder(String qsId, FolderType folder) {
		if (folder == null || folder.basicGetFolderItem() == null) {
			return;
		}
		List<FolderItemType> itemList = MoserObjectUtils.getList(folder.basicGetFolderItem());
		// Walks from the end so that removing item j leaves the indices of the items not yet
		// visited unchanged. Items are matched by direct ref or by def-link ref, and only
		// non-matching items are searched recursively through their subfolder.
		for (int j = itemList.size() - 1; j >= 0; j--) {
			if (qsId.equals(itemList.get(j).getRef())) {
				folder.removeFolderItemAt(j);
			} else {
				DefLinkType defLink = itemList.get(j).getDefLink();
				if (defLink != null && qsId.equals(defLink.getRef())) {
					folder.removeFolderItemAt(j);
				} else {
					removeFromMDTVFolder(qsId, itemList.get(j).getFolder()); 
				}
			}
		}
	}

	private static void removeModuleObjects(Module module, List<MoserObject> objectsToRetain) {
		// Each call filters one category on its own, so an object retained in one list has no
		// effect on the others.
		removeModuleObjects(module, objectsToRetain, MoserUtil.upcast(module.basicGetQuerySubject(), MoserObject.class));
		removeModuleObjects(module, objectsToRetain, MoserUtil.upcast(module.basicGetCalculation(), MoserObject.class));
		removeModuleObjects(module, objectsToRetain, MoserUtil.upcast(module.basicGetNamedSet(), MoserObject.class));
		removeModuleObjects(module, objectsToRetain, MoserUtil.upcast(module.basicGetFilter(), MoserObject.class));
		removeModuleObjects(module, objectsToRetain, MoserUtil.upcast(module.basicGetRelationship(), MoserObject.class));
	}
	
	private static List<MoserObject> getMoserObjects(Module module, List<String> ids) {
		List<MoserObject> objectsToRetain = new ArrayList<MoserObject>();
		for (String id: ids) {
			// Ids that bind to no object are skipped silently.
			MoserObject mo = ReferenceResolver.bindMoserObject(module, id);
			if (mo != null) {
				addRequestedItemOrParent(module, mo, objectsToRetain);
			}
		}
		return objectsToRetain;
	}
	
	private static void removeModuleObjects(Module module, List<MoserObject> objectsToRetain, List<MoserObject> listToRemoveFrom) {
		if (listToRemoveFrom != null) {
			List<MoserObject> toRemove = getObjectsToRemove(objectsToRetain, listToRemoveFrom);
			listToRemoveFrom.removeAll(toRemove);
			removeFromMDTV(module, toRemove);
		}
	}
	
	/**
	 * Membership is checked by identity, so an object survives only if that same instance was
	 * bound from an id.
	 */
	private static List<MoserObject> getObjectsToRemove(List<MoserObject> objectsToRetain, List<MoserObject> qss) {
		List<MoserObject> toRemove = new ArrayList<MoserObject>();
		if (qss != null) {
			for (MoserObject qs : qss) {
				if (!fastFind(objectsToRetain, qs)) {
					toRemove.add(qs);
				}
			}
		}
		return toRemove;
	}
	
	/**
	 * Any object that is neither a query item nor a named set, such as a query subject,
	 * calculation or filter, is kept as is.
	 */
	private static void addRequestedItemOrParent(Module module, MoserObject mo, List<MoserObject> objectsToRetain) {
		if (mo instanceof QueryItem) {
			addParentQuerySubject(mo, objectsToRetain);
		} else if (mo instanceof NamedSet) {
			addToObjects(objectsToRetain, mo);
			NamedSet ns = (NamedSet) mo;
			String refToHierarchy = ns.getRefToHierarchy();
			MoserObject hierarchy = ReferenceResolver.bindMoserObject(module, refToHierarchy);
			if (hierarchy != null) {
				addParentQuerySubject(hierarchy, objectsToRetain);
			}
		} else {
			addToObjects(objectsToRetain, mo);
		}
	}

	/**
	 * Climbs parents until it reaches a QuerySubject. If none is found, nothing is added, so a
	 * query item without one keeps nothing.
	 */
	private static void addParentQuerySubject(MoserObject mo, List<MoserObject> objectsToRetain) {
		QueryItem qi = (QueryItem)mo;
		MoserObject parent = qi.getParent();
		while (parent != null && !(parent instanceof QuerySubject)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			addToObjects(objectsToRetain, parent);
		}
	}
	
	/**
	 * Keeps the retain list free of duplicates when several ids lead to the same query subject.
	 */
	private static void addToObjects(List<MoserObject> objects, MoserObject objToAdd) {
		if (!fastFind(objects, objToAdd)) {
			objects.add(objToAdd);
		}
	}
	
	/**
	 * Uses reference equality rather than equals, with a linear scan.
	 */
	private static boolean fastFind(List<MoserObject> objects, MoserObject obj) {
		for (MoserObject mo : objects) {
			if (mo == obj) {
				return true;
			}
		}
		return false;
	}
}
