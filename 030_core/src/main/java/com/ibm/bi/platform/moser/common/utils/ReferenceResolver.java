package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.CardinalityType;
import com.ibm.bi.platform.moser.common.generated.metadata.DrillGroup;
import com.ibm.bi.platform.moser.common.generated.metadata.FacetType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemHierarchy;
import com.ibm.bi.platform.moser.common.generated.metadata.LocalRefType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.SortListType;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the references of a module: a reference is an identifier ("QS1") or a qualified
 * identifier ("QS1.Amount", "M1.Orders") of an object in the module, and resolving it sets the
 * transient referenced object beside it.
 */
public class ReferenceResolver {

	private ReferenceResolver() {
	}

	/** "M1.Orders" gives "M1"; <code>null</code> without a '.'. */
	public static String getFirstPart(String ref) {
		if (ref == null) {
			return null;
		}
		// Splits at the first '.', e.g. "QS1.Amount.x" gives "QS1" here and "Amount.x" from
		// getSecondPart.
		int dot = ref.indexOf('.');
		return dot < 0 ? null : ref.substring(0, dot);
	}

	/** "M1.Orders" gives "Orders"; a reference without a '.' is returned as it is. */
	public static String getSecondPart(String ref) {
		if (ref == null) {
			return null;
		}
		int dot = ref.indexOf('.');
		return dot < 0 ? ref : ref.substring(dot + 1);
	}

	/** The text between the first <code>start</code> and the next <code>end</code>, or null. */
	public static String strBetween(String s, String start, String end) {
		if (s == null) {
			return null;
		}
		int i = s.indexOf(start);
		if (i < 0) {
			return null;
		}
		// The search for end starts after start, so both may be the same string, e.g.
		// strBetween("'x'", "'", "'") gives "x".
		int j = s.indexOf(end, i + start.length());
		return j < 0 ? null : s.substring(i + start.length(), j);
	}

	/** The text after the first <code>start</code>, or null. */
	public static String strAfter(String s, String start) {
		if (s == null) {
			return null;
		}
		int i = s.indexOf(start);
		return i < 0 ? null : s.substring(i + start.length());
	}

	/** The objects of the module that can be referred to by identifier, module level first. */
	private static List<ObjectType> topObjects(Module module) {
		// Order matters: lookups return the first match, so a query subject shadows a calculation,
		// filter and so on with the same identifier.
		List<ObjectType> result = new ArrayList<ObjectType>();
		result.addAll(MoserObjectUtils.getList(module.basicGetQuerySubject()));
		result.addAll(MoserObjectUtils.getList(module.basicGetCalculation()));
		result.addAll(MoserObjectUtils.getList(module.basicGetFilter()));
		result.addAll(MoserObjectUtils.getList(module.basicGetNamedSet()));
		result.addAll(MoserObjectUtils.getList(module.basicGetRelationship()));
		result.addAll(MoserObjectUtils.getList(module.basicGetDrillGroup()));
		return result;
	}

	/**
	 * The object that a reference names: a module level object ("QS1", "Calc1") or an item of a
	 * query subject ("QS1.Amount"); <code>null</code> if none.
	 */
	public static ObjectType findRefById(String ref, Module module) {
		if (ref == null || module == null) {
			return null;
		}
		// The whole reference is tried first, so a module level identifier that contains a '.'
		// wins over the qualified lookup below.
		for (ObjectType obj : topObjects(module)) {
			if (ref.equals(obj.getIdentifier())) {
				return obj;
			}
		}
		String first = getFirstPart(ref);
		if (first != null) {
			for (QuerySubject qs : MoserObjectUtils.getList(module.basicGetQuerySubject())) {
				if (first.equals(qs.getIdentifier())) {
					// Only the part after the first '.' is compared, against items at any depth of
					// the query subject. The first match in depth-first order wins.
					String rest = getSecondPart(ref);
					for (ObjectType item : MoserObjectUtils.getItems(qs)) {
						if (rest.equals(item.getIdentifier())) {
							return item;
						}
					}
				}
			}
		}
		return null;
	}

	/** The object of the module whose @idForExpression is the given one (or, module level, its id). */
	public static MoserObject getMoserObjectByIdForExpression(String idForExpression, Module module) {
		if (idForExpression == null || module == null) {
			return null;
		}
		for (ObjectType obj : topObjects(module)) {
			// Module level objects match by idForExpression or identifier. Query subject items
			// match only by idForExpression and are searched right after their own query subject,
			// before later module objects.
			if (idForExpression.equals(obj.getIdForExpression()) || idForExpression.equals(obj.getIdentifier())) {
				return obj;
			}
			if (obj instanceof QuerySubject) {
				for (ObjectType item : MoserObjectUtils.getItems(obj)) {
					if (idForExpression.equals(item.getIdForExpression())) {
						return item;
					}
				}
			}
		}
		return null;
	}

	/** Same as {@link #getMoserObjectByIdForExpression}, falling back to {@link #findRefById}. */
	public static MoserObject bindMoserObject(Module module, String id) {
		MoserObject obj = getMoserObjectByIdForExpression(id, module);
		// The fallback lets plain identifiers and qualified "QS1.Amount" references resolve when
		// no idForExpression matches.
		return obj != null ? obj : findRefById(id, module);
	}

	/**
	 * The query item of the query subject with the given identifier; <code>recursive</code> also
	 * looks in folders and under other query items, otherwise only the top items are searched.
	 */
	public static QueryItem getQueryItemByIdAndQuerySubject(String id, QuerySubject qs, boolean recursive) {
		if (id == null || qs == null) {
			return null;
		}
		if (recursive) {
			for (QueryItem qi : MoserObjectUtils.getQueryItems(qs)) {
				if (id.equals(qi.getIdentifier())) {
					return qi;
				}
			}
			return null;
		}
		// Only the query items directly under qs; folders and nested items are not looked at.
		for (com.ibm.bi.platform.moser.common.generated.metadata.ItemType item : MoserObjectUtils.getList(qs.basicGetItem())) {
			QueryItem qi = item.getQueryItem();
			if (qi != null && id.equals(qi.getIdentifier())) {
				return qi;
			}
		}
		return null;
	}

	/** Resolves every reference of the module. */
	public static void resolve(Module module) {
		// Each pass below sets the referenced object even when nothing is found, clearing an
		// earlier resolution to null. Folder items and def links are the exception: with a null
		// ref they keep the old value.
		if (module == null) {
			return;
		}
		for (FolderType f : MoserObjectUtils.getFolderTypes(module)) {
			for (FolderItemType fi : MoserObjectUtils.getList(f.basicGetFolderItem())) {
				if (fi.getRef() != null) {
					fi.setReferencedObject(bindMoserObject(module, fi.getRef()));
				}
				if (fi.getDefLink() != null && fi.getDefLink().getRef() != null) {
					fi.getDefLink().setReferencedObject(bindMoserObject(module, fi.getDefLink().getRef()));
				}
			}
		}
		for (Relationship rel : MoserObjectUtils.getList(module.basicGetRelationship())) {
			resolveRelationship(rel, module);
		}
		for (DrillGroup dg : MoserObjectUtils.getList(module.basicGetDrillGroup())) {
			for (DrillGroup.Segment seg : MoserObjectUtils.getList(dg.basicGetSegment())) {
				// A segment with a null ref resolves to null, since both lookups return null for a
				// null id.
				seg.setReferencedObject(bindMoserObject(module, seg.getRef()));
			}
		}
		for (QuerySubject qs : MoserObjectUtils.getList(module.basicGetQuerySubject())) {
			for (ObjectType item : MoserObjectUtils.getItems(qs)) {
				if (item instanceof ItemHierarchy) {
					for (LocalRefType lr : MoserObjectUtils.getList(((ItemHierarchy) item).basicGetLocalRef())) {
						// Local refs of a hierarchy are looked up only in its own query subject,
						// at any depth.
						lr.setReferencedObject(getQueryItemByIdAndQuerySubject(lr.getRef(), qs, true));
					}
				} else if (item instanceof QueryItem) {
					FacetType facet = ((QueryItem) item).getFacetDefinition();
					if (facet != null) {
						if (facet.getContext() != null) {
							facet.getContext().setReferencedObject(bindMoserObject(module, facet.getContext().getRef()));
						}
						if (facet.getSortList() != null) {
							for (SortListType.SortItem si : MoserObjectUtils.getList(facet.getSortList().basicGetSortItem())) {
								si.setReferencedObject(bindMoserObject(module, si.getRef()));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves a relationship: its two ends to their query subjects, and the two sides of each link
	 * to query items of those query subjects.
	 */
	public static void resolveRelationship(Relationship rel, Module module) {
		// Both ends are resolved before the links, because each link side is looked up in its
		// end's query subject.
		QuerySubject left = resolveEnd(rel.getLeft(), module);
		QuerySubject right = resolveEnd(rel.getRight(), module);
		for (Relationship.Link link : MoserObjectUtils.getList(rel.basicGetLink())) {
			// Only the part after the first '.' of a link ref is used; the query subject always
			// comes from the end, whatever the ref names before the dot. A null ref, or an
			// unresolved end, gives null.
			link.setReferencedObjectLeft(left == null ? null : getQueryItemByIdAndQuerySubject(getSecondPart(link.getLeftRef()), left, true));
			link.setReferencedObjectRight(right == null ? null : getQueryItemByIdAndQuerySubject(getSecondPart(link.getRightRef()), right, true));
		}
	}

	private static QuerySubject resolveEnd(CardinalityType end, Module module) {
		if (end == null) {
			return null;
		}
		ObjectType obj = findRefById(end.getRef(), module);
		// An end whose ref names anything other than a query subject resolves to null, and so do
		// all its link sides.
		QuerySubject qs = obj instanceof QuerySubject ? (QuerySubject) obj : null;
		end.setReferencedObject(qs);
		return qs;
	}
}
