/*
 * Walks a metadata module as an object graph, handing each reachable node to an IResolver, and
 * builds sets of nodes the walk should skip. resolveReference asks the resolver to initialize,
 * runs the recursive walkTree from the module root, then calls postVisit. walkTree finds children
 * by reflection, reading the instance fields declared below MoserObject and descending into nodes,
 * folder items and item wrappers. getNodesFromFMPackage fills an exclusion set with package
 * placeholder folders and the top-level objects their def links point at.
 */
package com.ibm.bi.platform.moser.core.metadata.util;

import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.DefLinkType;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.NamedSet;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResolverUtil {
    
    public static final String SUMMARY_QS = "summaryQuery";
    public static final String POUND_SIGN = "#";
    /**
     * DOT is the regular-expression form of a period, usable as a String.split pattern; DOT_STR is
     * the literal character.
     */
    public static final String DOT = "\\.";
    public static final String DOT_STR = ".";
    
    /**
     * Static helpers only; the private constructor stops instantiation.
     */
    private ResolverUtil() {
    }
    
    @SuppressWarnings("Duplicates")
    public static void resolveReference(ModuleWrapper moduleWrapper, IResolver resolver) {
        // When initialize returns false the walk is skipped, but postVisit still runs, so a
        // resolver can get postVisit with no resolve calls.
        if (resolver.initialize(moduleWrapper)) {
            // A fresh seen set per call, so calling again on the same module visits every node
            // again.
            Set<BaseObjectType> seenNodes = new HashSet<>();
            walkTree(resolver, moduleWrapper.getModule(), moduleWrapper.getExcludeNodes(), seenNodes);
        }
        
        resolver.postVisit();
    }
    
    /**
     * Gathers declared fields from cls up the superclass chain, stopping before MoserObject, so
     * fields of MoserObject and its ancestors are never returned; for MoserObject itself the list
     * is empty. Subclass fields come first, and static fields are included.
     */
    public static List<Field> getAllFieldsListSkipMoserObject(Class<?> cls) {
        List<Field> allFields = new ArrayList<>();
        Class<?> currentClass = cls;
        while (currentClass != null) {
            if (currentClass.equals(MoserObject.class)) {
                break;
            }
            Field[] declaredFields = currentClass.getDeclaredFields();
            Collections.addAll(allFields, declaredFields);
            currentClass = currentClass.getSuperclass();
        }
        return allFields;
    }
    
    /**
     * walkTree -- walk the entire tree, visit each node, get all tree elements
     * via reflection.
     *
     * @param resolver
     * @param node object type in a module
     * @param excluded
     * @param seenNodes
     */
    @SuppressWarnings("unchecked")
    protected static void walkTree(IResolver resolver, BaseObjectType node,
                                   Set<BaseObjectType> excluded, Set<BaseObjectType> seenNodes) {
        // An excluded node is neither resolved nor walked, so nothing below it is reached through
        // it.
        if (excluded.contains(node)) {
            return;
        }
        
        // handle recursive node hierarchy like Folder
        if (seenNodes.contains(node)) {
            return;
        }
        // Marked before its children are visited, so a cycle leading back to this node stops here
        // instead of recursing without end.
        seenNodes.add(node);
        
        // call resolver to resolve the node.
        resolver.resolve(node);
        
        // The resolver sees each node before any of its children.
        Class<?> objClass = node.getClass();
        List<Field> fields = getAllFieldsListSkipMoserObject(objClass);
        
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Lets private fields be read; without it field.get would throw
            // IllegalAccessException.
            field.setAccessible(true);
            try {
                Object obj = field.get(node);
                // Field values that are neither nodes nor lists, such as strings, are ignored.
                if (obj instanceof BaseObjectType) {
                    walkTree(resolver, (BaseObjectType) obj, excluded, seenNodes);
                } else if (obj instanceof List) {
                    List<?> list = (List<?>) obj;
                    // Elements are tested in this order, so one matching several types takes the
                    // first branch; elements of other types are ignored.
                    for (Object child : list) {
                        if (child instanceof BaseObjectType) {
                            walkTree(resolver,
                                     (BaseObjectType) child,
                                     excluded,
                                     seenNodes);
                        } else if (child instanceof FolderItemType) {
                            // A folder item either wraps a nested folder, which is walked, or goes
                            // to resolveObjectRef and is walked no further.
                            FolderItemType wp = (FolderItemType) child;
                            FolderType f = wp.getFolder();
                            if (f != null) {
                                walkTree(resolver, f, excluded, seenNodes);
                            } else {
                                // it is an objectref or defLink
                                resolver.resolveObjectRef(wp);
                            }
                        }
                        else if (child instanceof ItemType) {
                            ItemType item = (ItemType) child;
                            // A wrapper with no payload is skipped.
                            ObjectType itemObj = getObject(item);
                            if (itemObj != null) {
                                walkTree(resolver,
                                         itemObj,
                                         excluded,
                                         seenNodes);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException ex) {
                throw new MoserException(ex);
            }
        }
    }
    
    /**
     * Returns the first non-null payload in the order query item, filter, folder, named set, item
     * hierarchy, calculation; an item holding both a filter and a calculation yields the filter.
     * Null when none is set.
     */
    public static ObjectType getObject(ItemType item) {
        if (item.getQueryItem() != null) {
            return item.getQueryItem();
        }
        if (item.getFilter() != null) {
            return item.getFilter();
        }
        if (item.getFolder() != null) {
            return item.getFolder();
        }
        if (item.getNamedSet() != null) {
            return item.getNamedSet();
        }
        if (item.getItemHierarchy() != null) {
            return item.getItemHierarchy();
        }
        if (item.getCalculation() != null) {
            return item.getCalculation();
        }
        return null;
    }
    
    /**
     * getNodesFromFMPackage -- get all def link to this FM package.
     *
     * @param m           top parent module
     * @param excludeNodes nodes to be excluded. --
     */
    public static void getNodesFromFMPackage(Module m, Set<BaseObjectType> excludeNodes) {
        List<Module.UseSpec> useSpecs = m.getUseSpec();
        for (Module.UseSpec u : useSpecs) {
            if (!ModuleUtil.isPackageOrLWModule(u.getType())) {
                continue;
            }
            FolderType ph = CommonResolverUtil.getFMPlaceHolderInMDTV(m, u.getIdentifier());
            if (ph == null) {
                continue;
            }
            // The placeholder folder is excluded, then each top-level query subject, calculation,
            // filter and named set whose identifier is among its def-link refs; objects nested
            // deeper are not checked.
            excludeNodes.add(ph);
            // Fresh per use spec, so one package's refs never exclude objects for another.
            HashSet<String> internalIds = new HashSet<>();
            getInternalIdsFromDefLink(ph.getFolderItem(), internalIds);
            for (QuerySubject qs : m.getQuerySubject()) {
                if (internalIds.contains(qs.getIdentifier())) {
                    excludeNodes.add(qs);
                }
            }
            for (Calculation c : m.getCalculation()) {
                if (internalIds.contains(c.getIdentifier())) {
                    excludeNodes.add(c);
                }
            }
            for (Filter f : m.getFilter()) {
                if (internalIds.contains(f.getIdentifier())) {
                    excludeNodes.add(f);
                }
            }
            for (NamedSet f : m.getNamedSet()) {
                if (internalIds.contains(f.getIdentifier())) {
                    excludeNodes.add(f);
                }
            }
        }
    }
    
    /**
     * Get all internal ids from def links
     *
     * @param items      Chid nodes of a FolderItem list
     * @param internalIds
     */
    protected static void getInternalIdsFromDefLink(List<FolderItemType> items,
                                                    Set<String> internalIds) {
        // Descends nested folders to any depth and adds each def link's ref; items with neither
        // folder nor def link add nothing, and duplicate refs collapse in the set.
        for (FolderItemType itm : items) {
            FolderType c = itm.getFolder();
            if (c != null) {
                getInternalIdsFromDefLink(c.getFolderItem(), internalIds);
            } else {
                DefLinkType lnk = itm.getDefLink();
                if (lnk != null) {
                    internalIds.add(lnk.getRef());
                }
            }
        }
    }
    
}
