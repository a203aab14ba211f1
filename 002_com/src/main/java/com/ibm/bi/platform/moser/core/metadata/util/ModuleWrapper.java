/*
 * Wraps a module with indexes built by a reflective walk of its object graph, and resolves
 * references against those indexes. collectInfoWalkTree must run first, because it fills the
 * child-to-parent map, the per-class object lists and the text resources that all lookups read.
 * Lookups find objects by id and runtime class, check dotted reference paths against parent
 * chains, and build dotted names from ancestors. Use-spec aliases lead to the wrappers of other
 * modules, which are fetched through the content viewer and cached on first use.
 */
package com.ibm.bi.platform.moser.core.metadata.util;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.TextResource;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.metadata.ModuleContentViewer;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class ModuleWrapper {
	private final Module module;
	private final boolean isTopModule;
	private final ModuleContentViewer mdtvGenerator;
	private final boolean isBaseModule;
	/**
	 * Records the parent through which each node was first reached during the walk.
	 */
	private final HashMap<BaseObjectType, BaseObjectType> childToParentMap = new HashMap<BaseObjectType, BaseObjectType>();
	/**
	 * Keyed by exact runtime class, so a lookup by a superclass or interface finds nothing.
	 */
	private final HashMap<Class<?>, ArrayList<BaseObjectType>> objectsByClass = new HashMap<Class<?>, ArrayList<BaseObjectType>>();
	private final ArrayList<TextResource> textResouces = new ArrayList<TextResource>();
	private TreeMap<String, ModuleWrapper> sourceModules;
	/**
	 * Filled by ResolverUtil from the module in the three-argument constructor; these nodes and
	 * their subtrees are skipped by the walk.
	 */
	private Set<BaseObjectType> excludeNodes = new HashSet<BaseObjectType>();
	/**
	 * Stops revisiting shared or cyclic references, so each node is indexed once under its first
	 * parent.
	 */
	private Set<BaseObjectType> seenNodes = new HashSet<BaseObjectType>();

	public ModuleWrapper(Module m) {
		mdtvGenerator = null;
		module = m;
		isTopModule = false;
		// True whenever the module lists any use entries.
		isBaseModule = !m.getUse().isEmpty();
	}

	public ModuleWrapper(ModuleContentViewer v, Module m, boolean topModule) {
		mdtvGenerator = v;
		module = m;
		isTopModule = topModule;
		isBaseModule = !m.getUse().isEmpty();

		ResolverUtil.getNodesFromFMPackage(m, excludeNodes);

	}

	public Set<BaseObjectType> getExcludeNodes() {
		return excludeNodes;
	}

	public Module getModule() {
		return module;
	}

	public boolean isTopModule() {
		return isTopModule;
	}

	public ModuleContentViewer getMetadataResponseGenerator() {
		return mdtvGenerator;
	}

	public boolean isBaseModule() {
		return isBaseModule;
	}

	@SuppressWarnings("unchecked")
	public void collectInfoWalkTree(BaseObjectType node, BaseObjectType parent) {
		if (excludeNodes.contains(node)) {
			return;
		}

		if (seenNodes.contains(node)) {
			return;
		}
		seenNodes.add(node);

		childToParentMap.put(node, parent);
		Class<?> objClass = node.getClass();
		ArrayList<BaseObjectType> lst = objectsByClass.get(objClass);
		if (lst == null) {
			lst = new ArrayList<BaseObjectType>();
			objectsByClass.put(objClass, lst);
		}
		// Only non-static fields are followed. A single BaseObjectType field is recursed into,
		// while in lists, BaseObjectType elements are recursed, TextResource elements are gathered
		// without recursion, and ItemType elements are unwrapped through ResolverUtil first.
		lst.add(node);
		List<Field> fields = ResolverUtil.getAllFieldsListSkipMoserObject(objClass);
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			try {
				Object obj = field.get(node);
				if (obj instanceof BaseObjectType) {
					collectInfoWalkTree((BaseObjectType) obj, node);
				} else if (obj instanceof List<?>) {
					List<?> list = (List<?>) obj;
					for (Object child : list) {
						if (child instanceof BaseObjectType) {
							collectInfoWalkTree((BaseObjectType) child, node);
						} else if (child instanceof TextResource) {
							textResouces.add((TextResource) child);
						} else if (child instanceof ItemType) {
							ItemType item = (ItemType) child;
							collectInfoWalkTree(ResolverUtil.getObject(item), node);
						}
					}
				}
			} catch (IllegalAccessException ex) {
				throw new MoserException(ex);
			}

		}
	}

	/**
	 * Appends to the caller's list instead of replacing it. A null or empty id adds nothing, and
	 * the classes must match runtime classes exactly.
	 */
	public void getObjectByIdAndClasses(String id, Class<?>[] classes, List<BaseObjectType> rtObjects) {
		if (id == null || id.isEmpty()) {
			return;
		}
		for (Class<?> cls : classes) {
			ArrayList<BaseObjectType> objs = objectsByClass.get(cls);
			if (objs != null) {
				for (BaseObjectType obj : objs) {
					if (id.equals(ModuleUtil.getIdentifier(obj))) {
						rtObjects.add(obj);
					}
				}
			}
		}

	}

	public BaseObjectType getParent(BaseObjectType obj) {
		return childToParentMap.get(obj);
	}

	public BaseObjectType getParentContainer(BaseObjectType obj) {
		if (obj == null) {
			return null;
		}
		BaseObjectType parent = getParent(obj);
		// The object itself is never returned; only an ancestor whose object type is Module,
		// QuerySubject, QueryItem or DrillGroup qualifies.
		return parent == null ? null : (isContainer(parent) ? parent : getParentContainer(parent));
	}

	private static boolean isContainer(BaseObjectType obj) {
		String objectType = obj.getObjectType();
		return ("Module".equals(objectType) || "QuerySubject".equals(objectType) || "QueryItem".equals(objectType) || "DrillGroup".equals(objectType));
	}

	public boolean matchParent(String[] parentParts, BaseObjectType obj) {
		if (obj == null) {
			return (parentParts.length == 0);
		}
		BaseObjectType current = obj;
		// Compares parts from last to first against obj, its parent and so on. Ancestors beyond
		// the first part are ignored, so ["m","qs"] matches a subject qs whose parent is m,
		// whatever lies above m.
		for (int i = parentParts.length - 1; i >= 0; i--) {
			if ((current == null) || !parentParts[i].equals(ModuleUtil.getIdentifier(current))) {
				return false;
			}
			current = getParent(current);
		}
		return true;
	}

	public List<TextResource> getTextResources() {
		return textResouces;
	}

	/**
	 * For an item qi under subject qs in module m with container c, the ids are gathered as [qi,
	 * qs, m, c] and joined in reverse, giving c.m.qs.qi, or m.qs.qi without the container. The
	 * walk stops at the first Module ancestor.
	 */
	public String getObjectUName(BaseObjectType obj, boolean bIncContainer) {
		if (obj instanceof Module) {
			if (bIncContainer) {
				return ((Module) obj).getContainer() + "." + ModuleUtil.getIdentifier(obj);
			}
			return ModuleUtil.getIdentifier(obj);
		}
		ArrayList<String> lst = new ArrayList<String>();
		lst.add(ModuleUtil.getIdentifier(obj));
		BaseObjectType parent = getParent(obj);

		while (parent != null) {
			lst.add(ModuleUtil.getIdentifier(parent));
			if (parent instanceof Module) {
				if (bIncContainer) {
					lst.add(((Module) parent).getContainer());
				}
				break;
			}
			parent = getParent(parent);
		}

		StringBuilder sb = new StringBuilder();
		int sz = lst.size() - 1;

		for (int i = sz; i >= 0; i--) {
			if (i != sz) {
				sb.append(".");
			}
			sb.append(lst.get(i));
		}
		return sb.toString();
	}

	/**
	 * Needs a non-empty ref. The last part is the id, and the earlier parts must match the
	 * candidate's parent chain: ["m","qs","qi"] finds qi only under qs under m. No match gives
	 * null, and several matches throw an ambiguous-reference error.
	 */
	public BaseObjectType findObject(String[] ref, Class<?>[] cls) {
		ArrayList<BaseObjectType> list = new ArrayList<BaseObjectType>();
		getObjectByIdAndClasses(ref[ref.length - 1], cls, list);
		if (list.isEmpty()) {
			return null;
		}
		String[] parentParts = Arrays.copyOfRange(ref, 0, ref.length - 1);
		if (parentParts.length > 0) {
			ArrayList<BaseObjectType> refinedlist = new ArrayList<BaseObjectType>();
			for (BaseObjectType obj : list) {
				if (matchParent(parentParts, getParent(obj))) {
					refinedlist.add(obj);
				}
			}
			list.clear();
			list.addAll(refinedlist);
		}
		if (list.isEmpty()) {
			return null;
		}
		if (list.size() > 1) {
			throw new MoserException(MoserError.MSR_AMBIGUOUS_REFERENCE, Arrays.toString(ref));
		}
		return (list.get(0));
	}

	/**
	 * Follows aliases module by module until one fails to resolve. For ["a","b","qs","qi"], where
	 * a and then b resolve, the result is b's wrapper and rtRef[0] becomes "qs.qi". If every part
	 * resolves, or the first fails, rtRef is left unchanged.
	 */
	public ModuleWrapper getModuleWrapperByAlias(String[] refPath, String[] rtRef) {
		ModuleWrapper rt = null;
		ModuleWrapper current = this;
		int i;
		for (i = 0; i < refPath.length; i++) {
			ModuleWrapper src = current.getChildModuleByAlias(refPath[i]);
			if (src == null) {
				break;
			}
			rt = src;
			current = src;
		}
		if (rtRef != null && rt != null) {
			if (i < refPath.length) {
				StringBuilder sb = new StringBuilder();
				for (int j = i; j < refPath.length; j++) {
					if (j > i) {
						sb.append(".");
					}
					sb.append(refPath[j]);
				}
				rtRef[0] = sb.toString();
			}
		}
		return rt;
	}

	protected ModuleWrapper getChildModuleByAlias(String alias) {
		initializeUseSpec();
		return sourceModules.get(alias);
	}

	/**
	 * Builds the alias map once and reuses it afterwards. Entries missing an alias, store id or
	 * type are skipped, and a repeated alias replaces the earlier one.
	 */
	protected void initializeUseSpec() {
		if (sourceModules != null) {
			return;
		}
		sourceModules = new TreeMap<String, ModuleWrapper>();
		List<Module.UseSpec> useSpecs = getModule().getUseSpec();
		for (Module.UseSpec useSpec : useSpecs) {
			String alias = useSpec.getIdentifier();
			String storeId = useSpec.getStoreID();
			UseSpecType type = useSpec.getType();
			if (alias == null || alias.isEmpty() || storeId == null || storeId.isEmpty() || type == null || UseSpecType.values().length == 0) {
				continue;
			}
			// Database and file use-specs get ".base" appended unless it is already there, so
			// storeId x becomes x.base.
			if ((UseSpecType.DATABASE.equals(type) || UseSpecType.FILE.equals(type)) && !storeId.endsWith(".base")) {
				storeId = storeId + ".base";
			}
			// Relies on the viewer given to the three-argument constructor, and stores whatever it
			// returns, even null.
			ModuleWrapper importModule = getMetadataResponseGenerator().getModuleWrapper(storeId);
			sourceModules.put(alias, importModule);
		}
	}
}
