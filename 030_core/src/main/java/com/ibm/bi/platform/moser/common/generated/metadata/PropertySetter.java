package com.ibm.bi.platform.moser.common.generated.metadata;

import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the derived properties of module objects in step when one of them changes: the
 * @idForExpression of items ("QS1.Amount"), the item normalization of a query subject, and the
 * references to a removed query item.
 */
public class PropertySetter {

    /**
     * Holds only static helpers.
     */
    private PropertySetter() {
    }

    /** A split or item reference that names nothing: null, empty or "None". */
    public static boolean isEmptyRef(String ref) {
        // "None" is compared case-sensitively, so "none" counts as a real reference.
        return ref == null || ref.isEmpty() || "None".equals(ref);
    }

    /** The query subject that holds the object, <code>null</code> if none. */
    public static QuerySubject getParentQuerySubject(MoserObject obj) {
        // The walk starts at the parent, so a QuerySubject passed in yields the query subject
        // above it, or null, never itself.
        for (MoserObject o = obj == null ? null : obj.getParent(); o != null; o = o.getParent()) {
            if (o instanceof QuerySubject) {
                return (QuerySubject) o;
            }
        }
        return null;
    }

    /** Every query item of the query subject, in folders and under other query items too. */
    public static List<QueryItem> getAllQueryItemsInQuerySubject(QuerySubject qs) {
        return MoserObjectUtils.getQueryItems(qs);
    }

    /** Sets the @idForExpression of the items (and the items under them) to "qsId.identifier". */
    public static void updateIdForExpression(List<ItemType> items, String qsId) {
        // Recurses through folders and query items. A folder gets no idForExpression of its own
        // but its contents do. Example: qsId "QS1" and identifier "Amount" give "QS1.Amount".
        for (ItemType item : MoserObjectUtils.getList(items)) {
            ObjectType obj = MoserObjectUtils.getItemObject(item);
            // Items with no object are skipped, along with everything nested under them.
            if (obj == null) {
                continue;
            }
            if (!(obj instanceof ItemType.Folder)) {
                obj.setIdForExpression(qsId + "." + obj.getIdentifier());
            }
            // The folder branch wins, so an item with both a folder and a query item only has its
            // folder's contents updated.
            if (item.getFolder() != null) {
                updateIdForExpression(item.getFolder().basicGetItem(), qsId);
            } else if (item.getQueryItem() != null) {
                updateIdForExpression(item.getQueryItem().basicGetItem(), qsId);
            }
        }
    }

    /**
     * A query item added to a query subject that has an item normalization becomes an attribute of
     * its first group (the group of the query subject's key).
     */
    public static void addQueryItemToItemNormalization(QuerySubject qs, QueryItem qi, ObjectFactory objectFactory) {
        ItemNormalizationType norm = qs.getItemNormalization();
        // Without a group there is nothing to attach to, so the query item stays outside the
        // normalization.
        if (norm == null || norm.basicGetItemNormalizationGroup() == null || norm.basicGetItemNormalizationGroup().isEmpty()) {
            return;
        }
        ItemNormalizationGroupType.Attribute attr = objectFactory.createItemNormalizationGroupTypeAttribute();
        attr.setItemRef(qi.getIdentifier());
        // Always the first group. The attribute names the query item by identifier, not by
        // idForExpression.
        norm.getItemNormalizationGroup().get(0).addAttribute(attr);
    }

    /**
     * Removes from the item normalization of the query subject the references to query items that
     * are not in the given list, and the groups left with neither key nor attribute (and the
     * references of other groups to them). Returns whether anything was removed.
     */
    public static boolean cleanQuerySubjectItemNormalization(QuerySubject qs, List<String> existingQIs) {
        ItemNormalizationType norm = qs.getItemNormalization();
        if (norm == null || norm.basicGetItemNormalizationGroup() == null) {
            return false;
        }
        boolean changed = false;
        List<String> removedGroups = new ArrayList<String>();
        // Explicit iterators let groups and attributes be removed during the walk without
        // ConcurrentModificationException.
        Iterator<ItemNormalizationGroupType> groups = norm.basicGetItemNormalizationGroup().iterator();
        while (groups.hasNext()) {
            ItemNormalizationGroupType g = groups.next();
            // Keys and attribute itemRefs are checked against existingQIs, so the list must hold
            // values in the same form the refs use.
            if (g.getKey() != null && !existingQIs.contains(g.getKey().getItemRef())) {
                g.setKey(null);
                changed = true;
            }
            Iterator<ItemNormalizationGroupType.Attribute> attrs = MoserObjectUtils.getList(g.basicGetAttribute()).iterator();
            while (attrs.hasNext()) {
                if (!existingQIs.contains(attrs.next().getItemRef())) {
                    attrs.remove();
                    changed = true;
                }
            }
            // Checked after pruning, so a group loses out both when pruning emptied it and when it
            // was empty to begin with.
            if (g.getKey() == null && (g.basicGetAttribute() == null || g.basicGetAttribute().isEmpty())) {
                removedGroups.add(g.getIdentifier());
                groups.remove();
                changed = true;
            }
        }
        // A second pass, so parent references to a removed group are dropped even from groups
        // listed before it.
        for (ItemNormalizationGroupType g : norm.basicGetItemNormalizationGroup()) {
            if (g.basicGetParentGroupRef() != null) {
                // With |=, changed stays true once any earlier step removed something.
                changed |= g.basicGetParentGroupRef().removeAll(removedGroups);
            }
        }
        return changed;
    }

    /**
     * Clears the referenced objects that point at a removed query item: folder items, drill group
     * segments and the sides of relationship links of the module that name it by
     * "qsId.qiId" or its @idForExpression.
     */
    public static void resetReferencedObject(Module module, String qiId, String qiIdForExpression, String qsId) {
        // Example: qsId "QS1" and qiId "Amount" give "QS1.Amount". A folder item or segment whose
        // ref equals that string or qiIdForExpression loses its referenced object, but its ref
        // string is kept.
        String ref = qsId + "." + qiId;
        for (FolderType f : MoserObjectUtils.getFolderTypes(module)) {
            for (FolderItemType fi : MoserObjectUtils.getList(f.basicGetFolderItem())) {
                if (ref.equals(fi.getRef()) || (qiIdForExpression != null && qiIdForExpression.equals(fi.getRef()))) {
                    fi.setReferencedObject(null);
                }
            }
        }
        for (DrillGroup dg : MoserObjectUtils.getList(module.basicGetDrillGroup())) {
            for (DrillGroup.Segment seg : MoserObjectUtils.getList(dg.basicGetSegment())) {
                if (ref.equals(seg.getRef()) || (qiIdForExpression != null && qiIdForExpression.equals(seg.getRef()))) {
                    seg.setReferencedObject(null);
                }
            }
        }
        for (Relationship rel : MoserObjectUtils.getList(module.basicGetRelationship())) {
            for (Relationship.Link link : MoserObjectUtils.getList(rel.basicGetLink())) {
                // Link sides match only the "qsId.qiId" form, not qiIdForExpression.
                if (ref.equals(link.getLeftRef())) {
                    link.setReferencedObjectLeft(null);
                }
                if (ref.equals(link.getRightRef())) {
                    link.setReferencedObjectRight(null);
                }
            }
        }
    }

    /**
     * The extract-identifiers request for a new expression of the object:
     * {"expression": value, "metadata": {"items": [{"idForExpression": …}] (the items of the
     * object's query subject), "objects": [{"idForExpression": …}] (the module's query subjects,
     * calculations and filters)}}.
     */
    @SuppressWarnings("unchecked")
    public static String getExtractIdentifiersSpec(ObjectType obj, String value) {
        JSONObject spec = new JSONObject();
        spec.put("expression", value);
        JSONObject metadata = new JSONObject();
        JSONArray items = new JSONArray();
        // A query subject serves as its own source, because getParentQuerySubject starts above the
        // object.
        QuerySubject qs = obj instanceof QuerySubject ? (QuerySubject) obj : getParentQuerySubject(obj);
        if (qs != null) {
            for (ObjectType item : MoserObjectUtils.getItems(qs)) {
                // Items without an idForExpression are left out. Top-level objects below fall back
                // to their identifier instead.
                if (item.getIdForExpression() != null) {
                    JSONObject o = new JSONObject();
                    o.put("idForExpression", item.getIdForExpression());
                    items.add(o);
                }
            }
        }
        JSONArray objects = new JSONArray();
        Module module = MoserObject.getModuleObject(obj);
        if (module != null) {
            List<ObjectType> tops = new ArrayList<ObjectType>();
            tops.addAll(MoserObjectUtils.getList(module.basicGetQuerySubject()));
            tops.addAll(MoserObjectUtils.getList(module.basicGetCalculation()));
            tops.addAll(MoserObjectUtils.getList(module.basicGetFilter()));
            for (ObjectType o : tops) {
                JSONObject j = new JSONObject();
                j.put("idForExpression", o.getIdForExpression() != null ? o.getIdForExpression() : o.getIdentifier());
                objects.add(j);
            }
        }
        metadata.put("items", items);
        metadata.put("objects", objects);
        spec.put("metadata", metadata);
        // An object outside any module gets an empty "objects" array; one outside any query
        // subject gets an empty "items" array.
        return spec.toString();
    }

    /**
     * Gives the object a new @identifier: its @idForExpression keeps its qualifier and takes the
     * new last part, and the expressions named in the map (old @idForExpression of an item to its
     * rewritten expression) are set on the items of the object's query subject or module.
     */
    public static void setIdentifier(ObjectType obj, String value, Map<String, String> idForExprToNewExpr) {
        // The identifier is set first so the idForExpression rebuilt below uses it. Example:
        // "QS1.Amount" renamed to "Total" becomes "QS1.Total". When getFirstPart returns null, the
        // result is just "Total". A null idForExpression stays null.
        obj.setIdentifier(value);
        String idForExpr = obj.getIdForExpression();
        if (idForExpr != null) {
            String qualifier = ReferenceResolver.getFirstPart(idForExpr);
            obj.setIdForExpression(qualifier == null ? value : qualifier + "." + value);
        }
        // Without rewritten expressions, only the object itself changes.
        if (idForExprToNewExpr == null || idForExprToNewExpr.isEmpty()) {
            return;
        }
        // Inside a module, the candidates are every query subject's items plus the calculations
        // and filters. An object with no module only looks at its own query subject.
        Module module = MoserObject.getModuleObject(obj);
        List<ObjectType> candidates = new ArrayList<ObjectType>();
        if (module != null) {
            for (QuerySubject qs : MoserObjectUtils.getList(module.basicGetQuerySubject())) {
                candidates.addAll(MoserObjectUtils.getItems(qs));
            }
            candidates.addAll(MoserObjectUtils.getList(module.basicGetCalculation()));
            candidates.addAll(MoserObjectUtils.getList(module.basicGetFilter()));
        } else {
            QuerySubject qs = getParentQuerySubject(obj);
            if (qs != null) {
                candidates.addAll(MoserObjectUtils.getItems(qs));
            }
        }
        for (ObjectType o : candidates) {
            // Candidates are looked up by their current idForExpression, or by identifier when it
            // is null. The object renamed above already carries its new idForExpression, so a map
            // key holding its old one no longer matches it.
            String key = o.getIdForExpression() != null ? o.getIdForExpression() : o.getIdentifier();
            String expr = idForExprToNewExpr.get(key);
            if (expr == null) {
                continue;
            }
            // Only BaseQueryItemType and Filter take an expression. Other matches are ignored.
            if (o instanceof BaseQueryItemType) {
                ((BaseQueryItemType) o).setExpression(expr);
            } else if (o instanceof Filter) {
                ((Filter) o).setExpression(expr);
            }
        }
    }

    /**
     * Gives each query item among the items (and under them) without an @idForExpression the
     * value "qsId.identifier", and collects the query items by their @idForExpression.
     */
    public static void ensureIdForExpression(String qsId, List<ItemType> items, Map<String, QueryItem> queryItems) {
        // Non-empty values are kept, and an empty string counts as missing. queryItems is keyed by
        // idForExpression, so a later duplicate replaces an earlier one.
        for (ItemType item : MoserObjectUtils.getList(items)) {
            QueryItem qi = item.getQueryItem();
            if (qi != null) {
                if (qi.getIdForExpression() == null || qi.getIdForExpression().isEmpty()) {
                    qi.setIdForExpression(qsId + "." + qi.getIdentifier());
                }
                queryItems.put(qi.getIdForExpression(), qi);
                // Nested query items get the same qsId prefix, not their parent item's
                // idForExpression.
                ensureIdForExpression(qsId, qi.basicGetItem(), queryItems);
            } else if (item.getFolder() != null) {
                ensureIdForExpression(qsId, item.getFolder().basicGetItem(), queryItems);
            }
        }
    }

    /**
     * Resolves a split of a query item on a query subject of the same module (the split's ref is
     * the query subject's identifier): each item of the split that names a query item of that
     * query subject becomes a reference copy of it, keeping the split item's ref and the values
     * the split item sets; the others are marked MISSING.
     */
    public static void splitToQuerySubject(QueryItem qi, SplitType split, Module module, String qsId) {
        // When no query subject of the module has qsId as its identifier, the split is left
        // untouched. module and qsId must not be null.
        QuerySubject target = findQuerySubject(module, qsId);
        if (target != null) {
            resolveSplitItems(split, MoserObjectUtils.getQueryItems(target));
        }
    }

    /**
     * Resolves a split of a query item on a comparable query item ("qsId.itemId", already split
     * itself): the items of the split are resolved against the items of that item's split, as
     * {@link #splitToQuerySubject} does against a query subject's items.
     */
    public static void splitToComparableQueryItem(QueryItem qi, SplitType split, Module module, String qsId, String ref) {
        QuerySubject target = findQuerySubject(module, qsId);
        if (target == null) {
            return;
        }
        // ref has the form "qsId.itemId", and only its second part is looked up within the target.
        QueryItem comparable = ReferenceResolver.getQueryItemByIdAndQuerySubject(ReferenceResolver.getSecondPart(ref), target, true);
        // Returns unchanged when the comparable item is missing, is qi itself, or has no split
        // definition.
        if (comparable == null || comparable == qi || comparable.basicGetSplitDefinition() == null
                || comparable.basicGetSplitDefinition().isEmpty()) {
            return;
        }
        List<QueryItem> candidates = new ArrayList<QueryItem>();
        // Only the first split definition of the comparable item supplies candidates.
        for (ItemType item : MoserObjectUtils.getList(comparable.getSplitDefinition().get(0).basicGetItem())) {
            if (item.getQueryItem() != null) {
                candidates.add(item.getQueryItem());
            }
        }
        resolveSplitItems(split, candidates);
    }

    private static QuerySubject findQuerySubject(Module module, String qsId) {
        for (QuerySubject qs : MoserObjectUtils.getList(module.basicGetQuerySubject())) {
            // The first query subject with a matching identifier wins.
            if (qsId.equals(qs.getIdentifier())) {
                return qs;
            }
        }
        return null;
    }

    private static void resolveSplitItems(SplitType split, List<QueryItem> candidates) {
        // Works by index so each resolved entry is replaced in place. The list keeps its size and
        // order.
        List<ItemType> items = split.getItem();
        for (int i = 0; i < items.size(); i++) {
            QueryItem splitQI = items.get(i).getQueryItem();
            // Entries that are not query items are left alone.
            if (splitQI == null) {
                continue;
            }
            QueryItem referenced = null;
            for (QueryItem c : candidates) {
                // Matched by identifier only; the first candidate with that identifier wins.
                if (c.getIdentifier() != null && c.getIdentifier().equals(splitQI.getIdentifier())) {
                    referenced = c;
                    break;
                }
            }
            if (referenced == null) {
                // Unmatched entries stay in the list, marked MISSING rather than removed.
                splitQI.setInstanceType(InstanceType.MISSING);
                continue;
            }
            QueryItem copy;
            try {
                // The copy starts from a clone of the referenced item. CloneNotSupportedException
                // becomes an unchecked IllegalStateException.
                copy = (QueryItem) referenced.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
            copy.setInstanceType(InstanceType.REFERENCE);
            // The split item's ref replaces the referenced item's ref. Property overrides start
            // empty and take only the split item's own.
            copy.setRef(splitQI.getRef());
            copy.getPropertyOverride().clear();
            // Only non-null split values override, so any property the split item leaves unset
            // comes from the referenced item.
            if (splitQI.getLabel() != null) {
                copy.setLabel(splitQI.getLabel());
            }
            if (splitQI.isHidden() != null) {
                copy.setHidden(splitQI.isHidden());
            }
            if (splitQI.getUsage() != null) {
                copy.setUsage(splitQI.getUsage());
            }
            if (splitQI.getRegularAggregate() != null) {
                copy.setRegularAggregate(splitQI.getRegularAggregate());
            }
            if (splitQI.getFormat() != null) {
                copy.setFormat(splitQI.getFormat());
            }
            if (splitQI.basicGetPropertyOverride() != null) {
                copy.getPropertyOverride().addAll(splitQI.basicGetPropertyOverride());
            }
            // A fresh ItemType wraps the copy. It replaces the old entry and is then adopted by
            // the split.
            ItemType item = new ItemType();
            item.setQueryItem(copy);
            split.getItem().set(i, item);
            split.adopt(item);
        }
    }
}
