package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationGroupType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the objects of a module: lists that may be unset, the items of a query subject through
 * its folders, the folders of the metadata tree view.
 */
public class MoserObjectUtils {

	private MoserObjectUtils() {
	}

	/** The list itself, or a new empty list for <code>null</code>. */
	public static <T> List<T> getList(List<T> list) {
		// A fresh list for null is not attached to its owner, so adding to it changes nothing in
		// the model.
		return list == null ? new ArrayList<T>() : list;
	}

	/**
	 * The objects held by the items of a query subject or query item (query items, calculations,
	 * filters, hierarchies, named sets and folders), depth first through folders and the items of
	 * query items.
	 */
	public static List<ObjectType> getItems(ObjectType scope) {
		List<ObjectType> result = new ArrayList<ObjectType>();
		// Any other scope, and null, gives an empty list.
		if (scope instanceof QuerySubject) {
			collectItems(((QuerySubject) scope).basicGetItem(), result);
		} else if (scope instanceof QueryItem) {
			collectItems(((QueryItem) scope).basicGetItem(), result);
		} else if (scope instanceof ItemType.Folder) {
			collectItems(((ItemType.Folder) scope).basicGetItem(), result);
		}
		return result;
	}

	private static void collectItems(List<ItemType> items, List<ObjectType> result) {
		for (ItemType item : getList(items)) {
			ObjectType obj = getItemObject(item);
			// An item that holds nothing is skipped.
			if (obj == null) {
				continue;
			}
			result.add(obj);
			// Each object comes before the objects under it, e.g. [Folder F{A, B}, C] gives F, A,
			// B, C. When an item holds both, its folder is walked and the query item's own items
			// are not.
			if (item.getFolder() != null) {
				collectItems(item.getFolder().basicGetItem(), result);
			} else if (item.getQueryItem() != null) {
				collectItems(item.getQueryItem().basicGetItem(), result);
			}
		}
	}

	/** The one object that an item holds, <code>null</code> for an empty item. */
	public static ObjectType getItemObject(ItemType item) {
		// Checked in this order, so when an item holds more than one object, the query item wins,
		// then calculation, filter, hierarchy, named set.
		if (item.getQueryItem() != null) {
			return item.getQueryItem();
		}
		if (item.getCalculation() != null) {
			return item.getCalculation();
		}
		if (item.getFilter() != null) {
			return item.getFilter();
		}
		if (item.getItemHierarchy() != null) {
			return item.getItemHierarchy();
		}
		if (item.getNamedSet() != null) {
			return item.getNamedSet();
		}
		// The folder, or null when the item holds nothing.
		return item.getFolder();
	}

	/** The query items of a query subject, in its folders and under other query items too. */
	public static List<QueryItem> getQueryItems(QuerySubject qs) {
		List<QueryItem> result = new ArrayList<QueryItem>();
		// A null query subject gives an empty list.
		if (qs != null) {
			for (ObjectType obj : getItems(qs)) {
				if (obj instanceof QueryItem) {
					result.add((QueryItem) obj);
				}
			}
		}
		return result;
	}

	/** The query items among the items (and under them). */
	public static List<QueryItem> getQueryItems(List<ItemType> items) {
		List<ObjectType> all = new ArrayList<ObjectType>();
		collectItems(items, all);
		List<QueryItem> result = new ArrayList<QueryItem>();
		for (ObjectType obj : all) {
			if (obj instanceof QueryItem) {
				result.add((QueryItem) obj);
			}
		}
		return result;
	}

	/** The folders of the module's metadata tree view, at every depth. */
	public static List<FolderType> getFolderTypes(Module module) {
		List<FolderType> result = new ArrayList<FolderType>();
		collectFolders(module.basicGetMetadataTreeView(), result);
		return result;
	}

	private static void collectFolders(List<FolderType> folders, List<FolderType> result) {
		for (FolderType f : getList(folders)) {
			result.add(f);
			// Only folder items that hold a folder are descended into. Folders are listed depth
			// first, each before its subfolders.
			List<FolderType> sub = new ArrayList<FolderType>();
			for (FolderItemType fi : getList(f.basicGetFolderItem())) {
				if (fi.getFolder() != null) {
					sub.add(fi.getFolder());
				}
			}
			collectFolders(sub, result);
		}
	}

	/** The item normalization groups of a query subject. */
	public static List<ItemNormalizationGroupType> getItemNormalizationGroups(QuerySubject qs) {
		// qs must not be null. The list returned when there is no normalization is new, so adding
		// to it changes nothing in qs.
		ItemNormalizationType norm = qs.getItemNormalization();
		return norm == null ? new ArrayList<ItemNormalizationGroupType>() : getList(norm.basicGetItemNormalizationGroup());
	}

	/** The filters among the items of a query subject (in its folders too). */
	public static List<Filter> getFilters(QuerySubject qs) {
		List<Filter> result = new ArrayList<Filter>();
		for (ObjectType obj : getItems(qs)) {
			if (obj instanceof Filter) {
				result.add((Filter) obj);
			}
		}
		return result;
	}

	/** The query items of a query subject that are facts. */
	public static List<QueryItem> getMeasures(QuerySubject qs) {
		List<QueryItem> result = new ArrayList<QueryItem>();
		for (QueryItem qi : getQueryItems(qs)) {
			// Written this way round, so an item with no usage is simply not a fact.
			if (UsageType.FACT.equals(qi.getUsage())) {
				result.add(qi);
			}
		}
		return result;
	}

	/** Removes the item that holds the query item, wherever it is in the query subject. */
	public static boolean removeQueryItem(QuerySubject qs, QueryItem qi) {
		return removeQueryItem(qs.basicGetItem(), qi);
	}

	private static boolean removeQueryItem(List<ItemType> items, QueryItem qi) {
		for (ItemType item : getList(items)) {
			// Compared by identity, so only that exact instance is removed, and only its first
			// occurrence.
			if (item.getQueryItem() == qi) {
				// Returning right after the removal stops the loop over the changed list, so
				// iteration never continues on it.
				items.remove(item);
				return true;
			}
			List<ItemType> sub = item.getFolder() != null ? item.getFolder().basicGetItem()
					: item.getQueryItem() != null ? item.getQueryItem().basicGetItem() : null;
			if (removeQueryItem(sub, qi)) {
				return true;
			}
		}
		return false;
	}
}
