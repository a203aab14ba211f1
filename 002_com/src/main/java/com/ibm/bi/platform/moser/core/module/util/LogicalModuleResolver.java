/*
 * Turns a module that imports other modules into one resolved logical module. A resolver instance
 * keeps each loaded module in seenModules, keyed by store id in discovery order.
 * buildDependencyStack walks use specs depth first, loads each imported module once through
 * ModuleWrapperLoader tasks (in parallel when there are several), throws on cycles, and lists the
 * store ids with importing modules ahead of the ones they import. resolveLogicalModule then walks
 * that list backwards and merges imports, relationships, query subjects and package trees into
 * each module in place. The XQE entry point also maps which objects each sub module must supply,
 * and hands back the stripped sub modules with their decoded physical modules.
 */
package com.ibm.bi.platform.moser.core.module.util;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.CalculatedMemberType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.HighLevelDataType;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemHierarchy;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationGroupType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.KeyConstraintType;
import com.ibm.bi.platform.moser.common.generated.metadata.LocalRefType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.Module.UseSpec;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.NamedSet;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.ParameterValueSet;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertySetter;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertyType;
import com.ibm.bi.platform.moser.common.generated.metadata.QsClassifierType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.SecurityFilter;
import com.ibm.bi.platform.moser.common.generated.metadata.SplitType;
import com.ibm.bi.platform.moser.common.generated.metadata.SqlOperatorType;
import com.ibm.bi.platform.moser.common.generated.metadata.TaxonomyType;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.IdentifierUtil;
import com.ibm.bi.platform.moser.common.utils.ModuleNotFoundException;
import com.ibm.bi.platform.moser.common.utils.MoserCommonUtils;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.metadata.util.CommonResolverUtil;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManagerCM;
import com.ibm.bi.platform.moser.core.module.ModuleUseSpecUpdater;
import com.ibm.bi.platform.moser.core.module.transformation.PrimaryKeyToItemNormalization;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.wkc.core.utils.WKCUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;

public class LogicalModuleResolver {
	/**
	 * Prefix for aliases made by getNextModuleAlias, which takes the first unused one of M1, M2,
	 * M3 and so on among the current module's use spec aliases.
	 */
	public static final String MODULE_ALIAS_PREFIX = "M";
	public static final String EMBEDDED_MODULE_ALIAS = "ES";
	/**
	 * Prefix for use spec aliases added by unwindQuerySubjectRefToBaseModule.
	 * getNextResolvedBaseModuleAlias reads the text after it with Integer.parseInt, so any alias
	 * starting with it must end in a decimal number. With __Base1 and __Base3 present, the next
	 * alias is __Base4.
	 */
	public static final String RESOLVED_BASE_MODULE_ALIAS_PREFIX ="__Base";
	/**
	 * Property name that processImportedWAAsset handles on its own: it is not recorded as an
	 * override of the current module, and it is always copied from the referenced module.
	 */
	public static final String WA_ASSETID = "wa_assetId";
	/**
	 * Value of a use spec's imports attribute that resolvePackageMDTV reads as an embedded source.
	 * The placeholder folder's identifier is then moved into its property overrides and cleared.
	 */
	public static final String IMPORT_ALL = "*";
	/**
	 * Separator between the positions listed in a folder's _path property, one position per child
	 * folder item, as read by getDummyFolderItemForNewObjects and insertNewObjectsIntoMDTV.
	 */
	protected static final String STR_SEMICOLON=";";
	
	/**
	 * Every module met during traversal, keyed by store id, or by search path when createLoader
	 * finds no store id. Insertion order is kept, so the return methods walk sub modules in
	 * discovery order. Empty placeholders are put in before loading and removed by cleanSeenMap if
	 * nothing loads, so a null lookup later means the module is not available.
	 */
	protected LinkedHashMap<String, ResolverModuleWrapper> seenModules = new LinkedHashMap<String, ResolverModuleWrapper>();
	/**
	 * Chooses between the METADATA and XQEWHOLE behaviours. XQEWHOLE loads JSON definitions with
	 * physical parts, imports parameter value sets and unwinds multi-level refs. METADATA fetches
	 * package modules and fills package trees.
	 */
	protected final MoserMetadataContext metadataContext;
	/**
	 * When false, only MODULE use specs are loaded and followed. checkCircularReference clears it,
	 * so only MODULE use specs are fetched during a cycle check.
	 */
	protected boolean bLoadLeafNodes = true;
	/**
	 * Filled by distributeToSubModule: for each sub module store id, the sorted set of object
	 * identifiers that query subject refs above it point to.
	 */
	protected HashMap<String, TreeSet<String>> requiredObjects = new HashMap<String, TreeSet<String>>();
	/**
	 * Identifiers handed on to package and LW_OLAP loading. When null or empty, the list is passed
	 * on unchanged rather than extended with query subject refs.
	 */
	private List<String> metadataIDs=null;
	
	/**
	 * Use spec types whose modules have use specs of their own and are traversed and resolved.
	 * isLeafVertex treats every other type, and a null wrapper, as a leaf.
	 */
	private final static HashSet<UseSpecType> TYPES_NOT_LEAF = new HashSet<UseSpecType> ();
	static {
		TYPES_NOT_LEAF.add(UseSpecType.MODULE);
	}
	/**
	 * Package and report sources: their query subject identifiers are used without the alias
	 * prefix, they give the placeholder its label in resolvePackageMDTV, and returnRequiredModules
	 * leaves them out.
	 */
	private final static HashSet<UseSpecType> TYPES_PKG_REPORT = new HashSet<UseSpecType> ();
	static {
		TYPES_PKG_REPORT.add(UseSpecType.PACKAGE);
		TYPES_PKG_REPORT.add(UseSpecType.REPORT);
	}
	
	/**
	 * Instances are built only by the static entry points, which seed seenModules with the top
	 * module before any traversal.
	 */
	protected LogicalModuleResolver(MoserMetadataContext context) {
		this.metadataContext = context;
	}
	
	/**
	 * ids are kept as metadataIDs and passed to package loading for this resolution.
	 */
	protected LogicalModuleResolver(MoserMetadataContext context, List<String> ids) {
		this.metadataContext = context;
		this.metadataIDs=ids;
	}

	
	private static ResolverModuleWrapper createModuleWrapper() {
		return new ResolverModuleWrapper();
	}
	
	/**@param currentModule
	 * @param lifeTime
	 * @param orgType
	 * @return check if we can skip the recursion. 
	 */
	protected static boolean embeddedModuleOnly(ResolverModuleWrapper currentModule, long[] lifeTime, UseSpecType orgType){
		// Returns true only for an embedded module when the XQE embedded-only setting is on and
		// its single use spec is a database, file, module or dataset. The module is then tagged
		// with _XQE_embedded_Module so the caller can pass it on unresolved. Any other embedded
		// module returns false without touching lifeTime.
		if (isEmbeddedModule(currentModule) && MoserConfig.getXQEEmbeddedModuleOnly()) {
			List<UseSpec> useSpecs = currentModule.getUseSpec();
			// An embedded module with zero or several sources is not passed through as is.
			if (useSpecs.size() != 1){
				return false;
			}
			UseSpecType tp = useSpecs.get(0).getType();
			boolean b = (tp == UseSpecType.DATABASE )
						||(tp == UseSpecType.FILE)
						||(tp == UseSpecType.MODULE) 
						||(tp == UseSpecType.DATASET);
			if (b){
				PropertyType prop = new PropertyType();
				prop.setName("_XQE_embedded_Module");
				prop.setValue("true");
				currentModule.getModule().addProperty(prop);
			}
			return (b);
		}
		else {
			// sets the lifetime if orgType is MODULE
			if (lifeTime != null && !ModuleObjectManagerCM.isSession(currentModule.storeId) && orgType ==UseSpecType.MODULE ) {
				lifeTime[0]=MoserConfig.getXQEModuleLifetime();
			}
		}
		return false;
	}
	
	/**
	 * @param mm
	 * @param storeId
	 * @param module
	 * @param subModules: input/output: contains the subModules to be referenced by the module
	 * @param lifeTime: must be an array with one element, set to the module lifetime for modules
	 * @return logical module which extends subModules
	 */
	public static Module resolveLogicalModuleXQE(IModuleObjectManager mm, String storeId, Module module, Map<String, Module> subModules, long[] lifeTime, UseSpecType orgType) {
		if (module == null) {
			return null;
		}
		ResolverModuleWrapper moduleWrapper = createModuleWrapper();
		moduleWrapper.topModule=true;
		moduleWrapper.type=UseSpecType.MODULE;
		moduleWrapper.storeId=storeId;
		moduleWrapper.theModule=module; 
		// If embeddedModuleOnly accepts the module, it is returned as given: there is no traversal
		// and subModules is left untouched.
		if (embeddedModuleOnly(moduleWrapper, lifeTime, orgType)){
			return module;
		}
		LogicalModuleResolver resolver = new LogicalModuleResolver(MoserMetadataContext.XQEWHOLE);
		// The top module is registered under the caller's storeId, which is the key the dependency
		// traversal starts from.
		resolver.seenModules.put(storeId, moduleWrapper);
		List<String> dependencyStack = resolver.getDependencyStack(mm, storeId);
		ResolverModuleWrapper rt = resolver.resolveLogicalModule(mm, dependencyStack);
		// rt is the resultant
		boolean b = resolver.distributeReferencedObjects(rt, null);
		// distributeReferencedObjects returns false when a query subject ref names an alias with
		// no loaded module, or a use spec points at a module not in seenModules. Both branches
		// return the non-top sub modules. returnRequiredModules additionally skips reports and
		// null modules, and leaves out the logical modules of WA data assets and URLs.
		if (!b) {
			resolver.returnAllSubModules(mm, subModules);
		} else {
			resolver.returnRequiredModules(mm, subModules);
		}

		Set<String> subModuleIds = subModules.keySet();
		// Use specs whose store id did not end up in subModules are dropped from the top module
		// and from each returned module. Package, LW module and report use specs are kept.
		cleanUseSpec(module, subModuleIds);
		for(Module sub:subModules.values()) {
			cleanUseSpec(sub, subModuleIds);
		}
		// rt wraps the first store id in the dependency list, which is the top module itself.
		return rt.theModule;
	}
	
	public static Module resolveLogicalModule(IModuleObjectManager mm, Module sourceModule){
		// Metadata resolution with no identifier list.
		return resolveLogicalModule(mm,sourceModule, null, MoserMetadataContext.METADATA);
	}
	
	/**
	 * @param mm
	 * @param sourceModule
     * @param ids used to load FM
	 * @return logical module
	 */
	public static Module resolveLogicalModule(IModuleObjectManager mm, Module sourceModule, List<String> ids, MoserMetadataContext context) {
		if (sourceModule == null) {
			return null;
		}
		// The resolver works on the result of ModuleUtil.cloneModule, and the module's own
		// identifier serves as its seenModules key.
		Module module = ModuleUtil.cloneModule(sourceModule);
		LogicalModuleResolver resolver = new LogicalModuleResolver(context, ids);
		String id = module.getIdentifier();
		ResolverModuleWrapper moduleWrapper = createModuleWrapper();
		moduleWrapper.topModule=true;
		moduleWrapper.type=UseSpecType.MODULE;
		moduleWrapper.storeId=id;
		moduleWrapper.theModule=module;
		resolver.seenModules.put(id, moduleWrapper);
		List<String> dependencyStack = resolver.getDependencyStack(mm, id);
		ResolverModuleWrapper rt = resolver.resolveLogicalModule(mm, dependencyStack);
		// The wrapper returned is the top module's, which is resolved last because the dependency
		// list is walked from its end.
		return rt.theModule;
	}
	
	
	/**
	 * Builds only the ordered list of store ids, without resolving anything. The first entry is
	 * the given module's identifier.
	 */
	public static List<String> getDependencyStack(IModuleObjectManager mm, Module module) {
		LogicalModuleResolver resolver = new LogicalModuleResolver(MoserMetadataContext.METADATA);
		String id = module.getIdentifier();
		ResolverModuleWrapper moduleWrapper = createModuleWrapper();
		moduleWrapper.topModule=true;
		moduleWrapper.type=UseSpecType.MODULE;
		moduleWrapper.storeId=id;
		moduleWrapper.theModule=module;

		resolver.seenModules.put(id, moduleWrapper);
		return resolver.getDependencyStack(mm, id);
	}

	private List<String> getDependencyStack(IModuleObjectManager mm, String moduleId) {
		Deque<String> stack = new ArrayDeque<String>();
		List<String> dependencyStack = new ArrayList<String>();
		// Trace calls are gated by the debug check, so dumpDependencyStack runs only when debug
		// logging is on.
		boolean traceEnabled = LoggerAdapter.isDebugEnabled(LogicalModuleResolver.class);
		if (traceEnabled) {
			LoggerAdapter.trace(LogicalModuleResolver.class, "Start building dependency stack.\n");
		}
		buildDependencyStack(mm, stack, dependencyStack, moduleId);
		if (traceEnabled) {
			LoggerAdapter.trace(LogicalModuleResolver.class, "Finish building dependency stack.\n");
			LoggerAdapter.trace(LogicalModuleResolver.class, dumpDependencyStack(dependencyStack, null).toString());
		}
		return dependencyStack;
	}

	private static void getBusinessModule(IModuleObjectManager mm, ResolverModuleWrapper wrapper, UseSpec useSpec) {
		String storeId = useSpec.getStoreID();
		UseSpecType type = useSpec.getType();
		// A null result leaves the wrapper empty. ModuleWrapperLoader then tries a use spec
		// update, and cleanSeenMap drops the entry if it stays empty.
		Module module = mm.getBusinessModule(storeId, type, null);
		if (module == null) {
			return;
		}
		
		populateWrapper(wrapper,module,type,storeId,useSpec.getSearchPath());
	}

	private Map<String, QuerySubject> getPKQuerySubjectsFromSubModule(Module dataModule) {
		// Collects, from DATABASE and MODULE sources, the query subjects whose item normalization
		// comes wholly from primary keys. Every group identifier must start with grp_4_PK_, every
		// group needs a non-empty key item ref, and the last group's key must be UNIQUE. For
		// example, alias M1 with subject Orders gives the key M1.Orders.
		HashMap<String, QuerySubject> rt = new HashMap<String, QuerySubject>();
		for (UseSpec use:dataModule.getUseSpec()) {
			UseSpecType tp = use.getType();
			if (tp != UseSpecType.DATABASE &&  tp != UseSpecType.MODULE) {
				continue;
			}
			ResolverModuleWrapper referencedModule = this.getModuleWrapper(use.getStoreID());
			if (referencedModule == null || referencedModule.theModule == null) {
				continue;
			}
			List<QuerySubject> subQSs = referencedModule.theModule.basicGetQuerySubject();
			if (subQSs != null && !subQSs.isEmpty()) {
				String moduleAlias = use.getIdentifier();
				for (QuerySubject subQ: subQSs) {
					ItemNormalizationType subItemNorm = subQ.getItemNormalization();
					if (subItemNorm == null) {
						continue;
					}
					List<ItemNormalizationGroupType> subGrp = subItemNorm.basicGetItemNormalizationGroup();
					if (subGrp != null && !subGrp.isEmpty()) {
						int lastGrpIdx = subGrp.size()-1;
						boolean bFromPK = true;
						for (int i=0; i <= lastGrpIdx; i++) {
							ItemNormalizationGroupType g = subGrp.get(i);
							String gId = g.getIdentifier();
							if (!gId.startsWith("grp_4_PK_")) {
								bFromPK = false;
								break;
							}
							ItemNormalizationGroupType.Key k = g.getKey();
							if (k==null || k.getItemRef() == null || k.getItemRef().isEmpty()) {
								bFromPK = false;
								break;
							}
							// Only the innermost (last) group must carry a UNIQUE key; earlier
							// groups just need a key.
							if (i==lastGrpIdx) {
								if  (k.getKeyConstraint() != KeyConstraintType.UNIQUE) {
									bFromPK = false;
									break;
								}
							}
						}
						if (bFromPK) {
							// The key has the same form as a query subject ref, so
							// generateItemNormalizationFromPK can look it up with the ref
							// directly.
							rt.put(moduleAlias+"."+subQ.getIdentifier(), subQ);
						}
					}
				}
			}
		}
		return rt;
	}
	
	private static ItemNormalizationType generateItemNormalizationFromSrcQS(QuerySubject qs, QuerySubject srcQS) {
		// Copies srcQS's group chain onto qs, with each group linked to the previous one as its
		// parent. Only non-calculated query items of qs count, and each item is used once. If a
		// group key is not among them, the result is null. Source attributes absent from qs are
		// dropped, and leftover items go to the last group as MINIMUM attributes. Example: items
		// id, name, city over a source group with key id and attribute name give key id with
		// attributes name and city(MINIMUM).
		List<QueryItem> allQIs = MoserObjectUtils.getQueryItems(qs);
		Set<String> qiIds = new TreeSet<String>();
		for (QueryItem qi: allQIs) {
			if (qi.getRegularAggregate() == RegularAggregateType.CALCULATED) {
				continue;
			}
			qiIds.add(qi.getIdentifier());
		}
		
		ItemNormalizationType itemNorm = new ItemNormalizationType();
		ItemNormalizationType srcItemNorm = srcQS.getItemNormalization();
		// srcQS comes from getPKQuerySubjectsFromSubModule, which only accepts subjects with a
		// normalization and at least one group.
		List<ItemNormalizationGroupType> srcGrps = srcItemNorm.basicGetItemNormalizationGroup();
		ItemNormalizationGroupType lastGrp = null;
		for (ItemNormalizationGroupType srcG : srcGrps) {
			ItemNormalizationGroupType.Key srcKey = srcG.getKey();
			if (!qiIds.contains(srcKey.getItemRef())) {
				return null;
			}
			// Removing the key item keeps it from being added again as an attribute or as a
			// leftover.
			qiIds.remove(srcKey.getItemRef());
			ItemNormalizationGroupType grp = new ItemNormalizationGroupType();
			if (lastGrp != null) {
				grp.addParentGroupRef(lastGrp.getIdentifier());
			}
			lastGrp = grp;
			itemNorm.getItemNormalizationGroup().add(grp);
			grp.setIdentifier(srcG.getIdentifier());
			grp.setLabel(srcG.getLabel());
			
			ItemNormalizationGroupType.Key key = new ItemNormalizationGroupType.Key ();
			key.setItemRef(srcKey.getItemRef());
			key.setKeyConstraint(srcKey.getKeyConstraint());
			key.setKeyComposition(srcKey.getKeyComposition());
			grp.setKey(key);
				
			List<ItemNormalizationGroupType.Attribute> srcAtts = srcG.basicGetAttribute();
			if (srcAtts == null || srcAtts.isEmpty()) {
				continue;
			}
			
			for (ItemNormalizationGroupType.Attribute srcA : srcAtts ) {
				if (!qiIds.contains(srcA .getItemRef()) ) {
					continue;
				}
				qiIds.remove(srcA.getItemRef());
				ItemNormalizationGroupType.Attribute att = new ItemNormalizationGroupType.Attribute ();
				att.setItemRef(srcA.getItemRef());
				att.setSqlOperator(srcA.getSqlOperator());
				grp.getAttribute().add(att);
			}
		}
		// With no source groups there is no group to attach leftovers to, so no normalization is
		// produced.
		if (lastGrp== null) {
			return null;
		}
		
		for (String id: qiIds) {
			ItemNormalizationGroupType.Attribute att = new ItemNormalizationGroupType.Attribute ();
			att.setItemRef(id);
			att.setSqlOperator(SqlOperatorType.MINIMUM);
			lastGrp.getAttribute().add(att);
		}
		return itemNorm;
	}

	private static void populateWrapper(ResolverModuleWrapper wrapper, Module module, UseSpecType type, String storeId, String searchPath) {
		// A wrapper stops counting as empty once any of these fields is set, even when module is
		// null.
		wrapper.theModule=module;
		wrapper.type=type;
		wrapper.storeId=storeId;
		wrapper.searchPath=searchPath;
	}
	
	private ResolverModuleWrapper addBusinessModule(Module module, String storeId, String searchPath) {
		// Registers an already loaded module as a MODULE vertex, so traversal starts from it
		// without fetching it.
		ResolverModuleWrapper wrapper = new ResolverModuleWrapper();
		populateWrapper(wrapper, module, UseSpecType.MODULE, storeId, searchPath);
		seenModules.put(storeId,wrapper);
		return wrapper;
	}
	
	private static void getBaseModuleForDatabase(IModuleObjectManager mm, ResolverModuleWrapper wrapper, UseSpec useSpec, MoserMetadataContext metadataContext) {
		// In XQEWHOLE with a content manager, both the base and physical definitions are fetched
		// as JSON. The base is decoded, upgraded from primary keys if needed and given its
		// overrides, and the JSON is kept in theModuleDef for the physical module later. Otherwise
		// only the base is fetched and theModuleDef stays null. A primary key upgrade then goes
		// through the content manager, or, for ModuleObjectManager, through
		// PrimaryKeyToItemNormalization on the physical module named by the base's single use
		// entry.
		Module module=null;
		JSONObject json=null;
		String storeId = useSpec.getStoreID();
		if (metadataContext == MoserMetadataContext.XQEWHOLE && mm instanceof ModuleObjectManagerCM) {
			ModuleObjectManagerCM cm = (ModuleObjectManagerCM) mm;
			json = cm.getBaseModuleJSONObjectForDatabase(storeId, "baseDefinition", "physicalDefinition");
			if (json != null) {
				module = cm.decodeModule((String) json.get("baseDefinition"), null, null);
			}
			if (module != null) {
				if (ModuleUtil.moduleNeedUpgradeForPK(module)) {
					cm.generateItemNormalizationFromPrimaryKey(module,storeId, json);
				}
				module = cm.applyOverrides(module, json);
			}
		} else {
			module = mm.getBaseModuleForDatabase(storeId, "baseDefinition");
			if (ModuleUtil.moduleNeedUpgradeForPK(module)) {
				if (mm instanceof ModuleObjectManagerCM) {
					ModuleObjectManagerCM cm = (ModuleObjectManagerCM) mm;
					cm.generateItemNormalizationFromPrimaryKey(module,storeId, json);
				} else 	if (mm instanceof ModuleObjectManager) {
					ModuleObjectManager f = (ModuleObjectManager ) mm;
					List<String> u = module.basicGetUse();
					// The upgrade is only attempted when the base uses exactly one physical
					// module.
					if (u != null && u.size()==1) {
						Module physicalModule = f.getPhysicalModule(u.get(0));
						if (physicalModule != null) {
							PrimaryKeyToItemNormalization t = new PrimaryKeyToItemNormalization(physicalModule);
							t.apply(module);
						}
					}
				}
			}
		}
		if (module == null) {
			return;
		}
		populateWrapper(wrapper,module,useSpec.getType(), storeId, useSpec.getSearchPath());
		wrapper.theModuleDef=json;
	}
	
	private static void getModuleWrapperForPackage(IModuleObjectManager mm, ResolverModuleWrapper wrapper, UseSpec useSpec, MoserMetadataContext metadataContext, ResolverModuleWrapper currentModuleWrapper, List<String> metadataIDs) {
		// Resolves the package's search path and name (the array is an out parameter) and records
		// the search path on the use spec when it differs from the store id. A null search path
		// leaves the wrapper empty. The package module is only fetched in METADATA context and
		// only when the importing module has query subjects; otherwise the wrapper holds no
		// module.
		String storeId = useSpec.getStoreID();
		String[] packagename = {null};
		String searchPath = mm.getSearchPathForPackage(storeId, packagename);
		if (searchPath == null) {
			return;
		}
		
		if (!storeId.equals(searchPath)) {
			useSpec.setSearchPath(searchPath);
		}
		populateWrapper(wrapper,null,useSpec.getType(), storeId, searchPath);
		wrapper.packageName=packagename[0];
		boolean bLoadFM = metadataContext == MoserMetadataContext.METADATA && !currentModuleWrapper.getQuerySubject().isEmpty();
		if (bLoadFM) {
			List<String> metadataIDsPlusQSRefsToPackage=metadataIDs;
			// Only a non-empty id list is widened with the names referenced by query subjects. A
			// null or empty list goes to the manager as is.
			if( metadataIDs !=null && !metadataIDs.isEmpty()) {
				metadataIDsPlusQSRefsToPackage = appendMetadataIDsFromQSRefs(useSpec, currentModuleWrapper,
						metadataIDs);
			}
			wrapper.theModule = mm.getBaseModuleForPackage (wrapper.storeId, useSpec.getIdentifier(),metadataIDsPlusQSRefsToPackage);
		}
	}
	/**
	 * don't dirty the input param 'metadataIDs', make a new copy and append the ids from QuerySubject Refs to Package
	 * */
	private static List<String> appendMetadataIDsFromQSRefs(
			UseSpec useSpec,
			ResolverModuleWrapper currentModuleWrapper, List<String> metadataIDs) {
		// For each query subject ref whose first part equals this use spec's alias, adds the ref's
		// second part. Example: alias P1 with refs P1.Sales and M2.Orders adds Sales only.
		// Duplicates are not filtered.
		List<String> metadataIDsPlus = new ArrayList<String>(metadataIDs);
		String id1 = null;
		String id2 = null;
		for (QuerySubject qs: currentModuleWrapper.getQuerySubject()){
			List<String> refs = qs.getRef();
			if (refs != null && refs.size() >= 1){
				for (String ref :refs){
					id1 = ReferenceResolver.getFirstPart(ref);
					if (useSpec.getIdentifier().equals(id1)){
						id2=ReferenceResolver.getSecondPart(ref);
						metadataIDsPlus.add(id2);
					}
				}
			}
		}
		return metadataIDsPlus;
	}

	private static void getBaseModule(IModuleObjectManager mm, ResolverModuleWrapper wrapper, UseSpec useSpec, MoserMetadataContext metadataContext) {
		// In XQEWHOLE with a content manager, only DATASET and FILE get a JSON definition; other
		// types leave the wrapper empty there. Outside that case, DATASET and FILE load their base
		// definition, WA_DATA_ASSET and URL use the generic loader, and other types also load
		// nothing.
		String storeId = useSpec.getStoreID();
		UseSpecType type = useSpec.getType();
		Module module=null;
		JSONObject json=null;
		if (metadataContext == MoserMetadataContext.XQEWHOLE && mm instanceof ModuleObjectManagerCM) {
			ModuleObjectManagerCM cm = (ModuleObjectManagerCM) mm;
			switch(type) {
				case DATASET:
				case FILE:
					json =cm.getBaseModuleJSONForDatasetProperties(storeId, "baseDefinition", "physicalDefinition");
					break;
				default:
			}
			if (json != null) {
				module = cm.decodeModule((String) json.get("baseDefinition"), null, null);
			}
		} else {
			switch(type) {
				case DATASET:
				case FILE:
					module = mm.getBaseModuleForDataset(storeId, "baseDefinition");
				    break;
				case WA_DATA_ASSET:
				case URL:
					module = mm.getBaseModule(storeId, type);
					break;
				default:
			}
		}
		if (module == null) {
			return;
		}
		populateWrapper(wrapper,module,type,storeId, useSpec.getSearchPath());
		wrapper.theModuleDef=json;
	}
	
	public static void checkCircularReference(IModuleObjectManager mm, String storeId, Module module) {
		// Runs only the traversal, with leaf loading off. A cycle among MODULE use specs makes
		// buildDependencyStack throw a CIRCULAR_DEPENDENCY MoserException with HTTP status 403.
		// The list it builds is discarded.
		LogicalModuleResolver resolver = new LogicalModuleResolver(MoserMetadataContext.METADATA);
		resolver.bLoadLeafNodes=false;
		Deque<String> stack = new ArrayDeque<String>();
		List<String> dependencyStack = new ArrayList<String>();
		resolver.addBusinessModule(module,storeId, null);
		resolver.buildDependencyStack(mm, stack, dependencyStack, storeId);
	}

	
	private void buildDependencyStack(IModuleObjectManager mm, Deque<String> stack, List<String> dependencyStack, String moduleId) {
		// Depth-first walk. stack holds the path from the top module to the current one, and
		// dependencyStack records each store id in the order it is first reached, so importers
		// come before what they import. Each level loads all its use specs first, then recurses
		// into those not yet listed.
		String currentVertex = moduleId;
		stack.push(moduleId);
		dependencyStack.add(moduleId);
		ResolverModuleWrapper currentModuleWrapper = this.getModuleWrapper(currentVertex);
		LoggerAdapter.trace(LogicalModuleResolver.class, "Processing " + getStoreId(currentModuleWrapper) + "-" + getModuleIdentifier(currentModuleWrapper) + "\n");
		if (!isLeafVertex(currentModuleWrapper)){
			List<UseSpec> useSpecs = currentModuleWrapper.getUseSpec();
			// 1. load imported modules
			loadUseSpecs(mm, useSpecs, currentModuleWrapper);
			// 2. build dependency stack
			for(UseSpec useSpec:useSpecs){
				String storeId = useSpec.getStoreID();
				UseSpecType type = useSpec.getType();
				ResolverModuleWrapper wrapper = null;
				// With leaf loading off, non-MODULE use specs are skipped here and never enter
				// either list.
				if (UseSpecType.MODULE.equals(type) || bLoadLeafNodes) {
					wrapper = this.getModuleWrapper(storeId);
				} else {
					continue;
				}
				// A module that could not be loaded is logged, and recorded as a missing
				// dependency when a search path is known, but it is still recursed into. Its null
				// wrapper counts as a leaf, so it is only pushed and popped.
				if (wrapper == null) {
					String alias = useSpec.getIdentifier();
					String searchPath = useSpec.getSearchPath();
					if (searchPath!=null && mm instanceof ModuleObjectManagerCM) {
						ModuleObjectManagerCM cm=(ModuleObjectManagerCM)mm;
						cm.addModuleMissingDependency(searchPath);
					} 
					LoggerAdapter.info(LogicalModuleResolver.class, "Failed to retrieve module " + alias
							+ "\n SearchPath=" + searchPath
							+ "\n StoreID=" + storeId + "\n");
				}
				String vertex = storeId;
				// check circular reference
				if (stack.contains(vertex)) {
					// Pushing the repeated id closes the loop in the message, e.g. A -> B -> A,
					// because dumpStack prints the oldest entry first.
					stack.push(vertex);
					StringBuilder msg = dumpStack(mm, stack); 
					MoserException e = new MoserException(MoserError.CIRCULAR_DEPENDENCY, getModuleIdentifier(currentModuleWrapper), getModuleIdentifier(wrapper), msg.toString());
					e.setHTTPStatus(Response.Status.FORBIDDEN.getStatusCode());
					throw e;
				}
				// The module was already reached by another path. If it sits before the current
				// module in the list, each ancestor on the path that sits after it is moved to its
				// position, so the shared module ends up after all of them. Example: A uses B and
				// C, and C uses B; the list [A, B, C] becomes [A, C, B], so the backward walk
				// resolves B, then C, then A.
				if (dependencyStack.contains(vertex) ){
					int pos = dependencyStack.indexOf(vertex);
					if (dependencyStack.indexOf(currentVertex)> pos) {
						for (Iterator<String> it = stack.iterator(); it.hasNext();) {
							String ancestor = it.next();
							int ancestorPos = dependencyStack.indexOf(ancestor);
							if (ancestorPos>pos) {
								dependencyStack.remove(ancestorPos);
								dependencyStack.add(pos, ancestor);
							}
						}
					}
					continue;
				}
				buildDependencyStack(mm,stack,dependencyStack,vertex);	
			}
		}
		// Popping after all use specs are handled keeps stack equal to the current path for the
		// caller's cycle check.
		stack.pop();
	}

	
	private void loadUseSpecs(IModuleObjectManager mm, List<UseSpec> useSpecs, ResolverModuleWrapper currentModuleWrapper){
		if(useSpecs.isEmpty()){
			return;
		}
		// Bounds how many loaders run at once. Each loader puts a token before loading and takes
		// it back afterwards, so put blocks while the queue is full. The configured size must be
		// at least 1, since ArrayBlockingQueue rejects a zero capacity.
		final ArrayBlockingQueue<Boolean> threadQueue = new ArrayBlockingQueue<Boolean>(MoserConfig.getContentServiceMaxConcurrentRequests());
		final List<ModuleWrapperLoader> loaders = new ArrayList<ModuleWrapperLoader>();
		for(UseSpec useSpec:useSpecs){
			// A use spec without a store id has it filled in from its search path before
			// createLoader picks its key.
			validateStoreId(mm, useSpec);
			createLoader(mm, useSpec, loaders, currentModuleWrapper, threadQueue);
		}
		// A single loader runs on the calling thread, skipping the executor.
		if(loaders.size() == 1){
			loaders.get(0).run();
			cleanSeenMap(loaders);
			setAncestors(mm.getReqEnvironment(), loaders);
			return;
		} else {
			final RequestEnvironment requestEnv = mm.getReqEnvironment();
			final ExecutorService executor = requestEnv.getExecutorService();
			final List<Future<?>> futures = new ArrayList<Future<?>>(loaders.size());
			for(ModuleWrapperLoader loader:loaders){
				futures.add(executor.submit(loader));
			}
			// A failed or interrupted load is only logged. Its wrapper stays empty and
			// cleanSeenMap drops it, so the module later reads as not loaded.
			for(Future<?> future: futures){
				try {
					future.get();
				} catch ( InterruptedException | ExecutionException e) {
					LoggerAdapter.error(this, "Failed to load a Module from the UseSpec: "+useSpecs.toString(), e);
				}
			}
			// seenModules is only updated here, after every future has completed; the loaders
			// themselves do not access the map.
			cleanSeenMap(loaders);
			setAncestors(mm.getReqEnvironment(), loaders);
		}
	}
	
	private static void setAncestors(RequestEnvironment requestEnv, List<ModuleWrapperLoader> loaders) {
		// Ancestors apply only when the request environment holds any. Each loaded use spec gets
		// the entry for its store id, which may be null.
		Map<String, JSONArray> ancestorsMap = requestEnv.getAncestorsMap();
		if(ancestorsMap.isEmpty()) {
			return;
		}
		for(ModuleWrapperLoader loader:loaders) {
			if(loader.getWrapper().isEmpty()) {
				continue;
			}
			UseSpec useSpec = loader.getUseSpec();
			ModuleUseSpecUpdater.setAncestors(useSpec, ancestorsMap.get(useSpec.getStoreID()));
		}
	}
	
	private void cleanSeenMap(List<ModuleWrapperLoader> loaders) {
		// Drops placeholders that stayed empty, so a null lookup marks the module as not loaded.
		// Loaded wrappers are also registered under the use spec's store id when it is absent,
		// since createLoader may have keyed them by search path.
		for(ModuleWrapperLoader loader:loaders){
			String storeId = loader.getUseSpec().getStoreID();
			if(loader.getWrapper().isEmpty()){
				this.seenModules.remove(storeId);
			} else if(!this.seenModules.containsKey(storeId)){
				this.seenModules.put(storeId, loader.getWrapper());
			}
		}
	}
	
	private void createLoader(IModuleObjectManager mm, UseSpec useSpec, List<ModuleWrapperLoader> loaders, ResolverModuleWrapper currentModuleWrapper, ArrayBlockingQueue<Boolean> threadQueue) {
		// Mirrors buildDependencyStack: with leaf loading off, only MODULE use specs get a loader.
		if(!bLoadLeafNodes && !UseSpecType.MODULE.equals(useSpec.getType())) {
			return;
		}
		String storeId = useSpec.getStoreID();
		if(StringUtils.isEmpty(storeId)){
			storeId = useSpec.getSearchPath();
		}
		if(StringUtils.isEmpty(storeId)){
			return;
		}
		// A key already in seenModules, whether loaded or still pending, gets no second loader. A
		// module used by several importers, or twice in one list, is therefore fetched once.
		ResolverModuleWrapper wrapper =getModuleWrapper(storeId);
		if (wrapper != null) {
			return;
		}
		// The empty placeholder is registered before loading, and the loader fills this same
		// object.
		wrapper = createModuleWrapper();
		this.seenModules.put(storeId,wrapper); //avoid processing it again.
		final ModuleWrapperLoader loader = new ModuleWrapperLoader(mm, useSpec, wrapper, currentModuleWrapper, metadataContext, metadataIDs, threadQueue);
		loaders.add(loader);
	}
	
	private static void validateStoreId(IModuleObjectManager mm, UseSpec useSpec){
		// The store id is looked up and written back to the use spec only when it is empty and a
		// search path exists.
		String storeId = useSpec.getStoreID();
		if(StringUtils.isEmpty(storeId) && StringUtils.isNotEmpty(useSpec.getSearchPath())){
			storeId = mm.getStoreIdBySearchPath(useSpec.getSearchPath());
			useSpec.setStoreID(storeId);
		}
	}
	
	/**
	 * Loads one use spec into its wrapper, dispatching on the use spec type. It runs either inline
	 * or on the request's executor, and shares threadQueue with its sibling loaders as a
	 * concurrency limit.
	 */
	private final static class ModuleWrapperLoader implements Runnable {
		private final IModuleObjectManager mm;
		private final UseSpec useSpec;
		private final ResolverModuleWrapper wrapper;
		private final ResolverModuleWrapper currentModuleWrapper;
		private final MoserMetadataContext metadataContext;
		private final List<String> metadataIDs;
		private final ArrayBlockingQueue<Boolean> threadQueue;
		
		public ModuleWrapperLoader(IModuleObjectManager mm, UseSpec useSpec, ResolverModuleWrapper wrapper,
				ResolverModuleWrapper currentModuleWrapper, MoserMetadataContext metadataContext, List<String> metadataIDs,
				ArrayBlockingQueue<Boolean> threadQueue) {
			this.mm = mm;
			this.useSpec = useSpec;
			this.wrapper = wrapper;
			this.currentModuleWrapper = currentModuleWrapper;
			this.metadataContext = metadataContext;
			this.metadataIDs = metadataIDs;
			this.threadQueue = threadQueue;
		}
		
		@Override
		public void run() {
			try {
				// Blocks while the queue is full. The take in finally releases the slot even if
				// loading throws.
				this.threadQueue.put(Boolean.TRUE);
				try {
					loadModule();
					// If nothing loaded and ModuleUseSpecUpdater.update returns true, loading is
					// tried once more with the same use spec object.
					if(wrapper.isEmpty()){
						ModuleUseSpecUpdater updater = new ModuleUseSpecUpdater(mm.getReqEnvironment(), useSpec);
						if(updater.update()){
							loadModule();
						}
					}
				} finally {
					this.threadQueue.take();
				}
			} catch (InterruptedException e) {
				// Interruption while waiting for a slot is logged, and the wrapper is left as it
				// was.
				LoggerAdapter.errorExceptionStack(this, e);
			}
		}
		
		private void loadModule(){
			switch (useSpec.getType()) {
			case MODULE:
				LogicalModuleResolver.getBusinessModule(mm, wrapper, useSpec);
				break;
			case DATABASE:
				LogicalModuleResolver.getBaseModuleForDatabase(mm, wrapper, useSpec, metadataContext);
				break;
			case PACKAGE:
				LogicalModuleResolver.getModuleWrapperForPackage(mm, wrapper, useSpec, metadataContext, currentModuleWrapper, this.metadataIDs);
				break;
			case LW_OLAP:
				getModuleWrapperForLWOLAP(mm, wrapper, useSpec);
				break;
			case REPORT:
				getModuleWrapperForReport(mm, wrapper, useSpec);
				break;
			default:
				// Every type not listed above, such as DATASET, FILE, WA_DATA_ASSET and URL, goes
				// through getBaseModule.
				LogicalModuleResolver.getBaseModule(mm, wrapper, useSpec, metadataContext);
				break;
			}
		}
		
		public ResolverModuleWrapper getWrapper(){
			return this.wrapper;
		}
		public UseSpec getUseSpec(){
			return this.useSpec;
		}
	}
	
	private static void getModuleWrapperForLWOLAP(IModuleObjectManager mm, ResolverModuleWrapper wrapper, UseSpec useSpec) {
		// Requires a ModuleObjectManagerCM; any other manager makes the cast throw
		// ClassCastException. Only the base definition is decoded, but the whole JSON is kept for
		// the physical module.
		String storeId = useSpec.getStoreID();
		Module module=null;
		JSONObject json=null;
		ModuleObjectManagerCM cm = (ModuleObjectManagerCM) mm;
			json = cm.getBaseModuleJSONObjectForDatabase(storeId, "baseDefinition", "physicalDefinition");
			if (json != null) {
				module = cm.decodeModule((String) json.get("baseDefinition"), null, null);
			}
		
		if (module == null) {
			return;
		}
		populateWrapper(wrapper,module,useSpec.getType(), storeId, useSpec.getSearchPath());
		wrapper.theModuleDef=json;

	}
	private static void getModuleWrapperForReport(IModuleObjectManager mm, ResolverModuleWrapper wrapper, UseSpec useSpec) {
		// The wrapper is populated even when the report module is null. Its type is set, so it is
		// not empty and stays in seenModules.
		String storeId = useSpec.getStoreID();
		Module module=mm.getBaseModuleForReport(storeId);
		populateWrapper(wrapper,module,useSpec.getType(), storeId, useSpec.getSearchPath());

	}

	
	private static StringBuilder dumpStack(IModuleObjectManager mm, Deque<String> stack) {
		// Prints the current path from the oldest pushed entry to the newest, joined by " -> ".
		StringBuilder msg = new StringBuilder();
		for (Iterator<String> it = stack.descendingIterator(); it.hasNext();) {
			String moduleId = it.next();
			msg.append(mm.getModulePrettyPath(moduleId));
			if (it.hasNext()) {
				msg.append(" -> ");
			}
		}
		return msg;
	}

	private ResolverModuleWrapper getModuleWrapper(String moduleId){
		return seenModules.get(moduleId);
	}
	
	private static String getModuleIdentifier(ResolverModuleWrapper wrapper){
		// Fallback text for log and error messages when the wrapper or its module is absent.
		String moduleIdentifier = "missing";
		if (wrapper != null) {
			Module module = wrapper.getModule();
			if (module != null) {
				moduleIdentifier = module.getIdentifier(); 
			}
		}
		return moduleIdentifier;
	}
	
	private static String getStoreId(ResolverModuleWrapper wrapper){
		String storeId = "missing storeId";
		if (wrapper != null){
			storeId = wrapper.getStoreId(); 
		}
		return storeId;
	}
	
	private ResolverModuleWrapper resolveLogicalModule(IModuleObjectManager mm, List<String> dependencyStack) {
		// Walks the dependency list from its end, so each module is resolved after the modules it
		// uses. Leaf vertices (non-MODULE types and modules that did not load) are skipped.
		// Returns the wrapper of the first entry, the module the traversal started from.
		String currentModule =null;
		ListIterator<String> itt = dependencyStack.listIterator(dependencyStack.size());
		while (itt.hasPrevious()){
			currentModule=itt.previous();
			ResolverModuleWrapper currentWrapper = getModuleWrapper(currentModule);
			if (!isLeafVertex(currentWrapper)){
				// The trace check is done per module, so the module's toString is only built when
				// tracing.
				boolean traceEnabled = LoggerAdapter.isTraceEnabled(LogicalModuleResolver.class);
				if(traceEnabled){
					LoggerAdapter.trace(LogicalModuleResolver.class, "Start resolving " + currentWrapper.getStoreId() + "-" + getModuleIdentifier(currentWrapper) + "\n");
					LoggerAdapter.trace(LogicalModuleResolver.class, "Current Module: \n" + currentWrapper.getModule().toString());
				}
				resolveLogicalModule(mm, currentModule);
				if(traceEnabled){
					LoggerAdapter.trace(LogicalModuleResolver.class, "Finish resolving " + currentWrapper.getStoreId() + "-" + getModuleIdentifier(currentWrapper) + "\n");
					LoggerAdapter.trace(LogicalModuleResolver.class, "Logical Module: \n" + currentWrapper.getModule().toString());
				}
			}
		}
		return getModuleWrapper(currentModule);
	}

	// Note: 'module' param is the storeID
	private void resolveLogicalModule(IModuleObjectManager mm, String module) {
		// Imports run first, so an embedded module has its imported query subjects and
		// relationships before they are resolved. Relationships are resolved before query subjects
		// because they match the query subjects' refs as written, before query subject resolution
		// rewrites them. Package trees are added last.
		processModuleImports(module);
		resolveLogicalModuleRelationships(module);
		resolveLogicalModuleQuerySubjects(module);
		resolvePackageMDTV(mm, module);
	}

	@SuppressWarnings("unchecked")
	private static <T extends ObjectType>void processImports(List<T> srcList, List<T> dstList, List<String> newPackageUseSpecList) {
		// Clones each source object unless the first part of its identifier is one of the newly
		// brought package aliases. Clones lose their property overrides and are tagged Imported. A
		// failed clone is logged and the object skipped.
		for (T obj:srcList) {
			String packageAlias = ReferenceResolver.getFirstPart(obj.getIdentifier());
			if (!newPackageUseSpecList.contains(packageAlias)) {
				try {
					T newObj = (T) obj.clone();
					newObj.getPropertyOverride().clear();
					newObj.addPropertyOverride("Imported");
					dstList.add(newObj);
				} catch (CloneNotSupportedException e) {
					LoggerAdapter.errorExceptionStack(LogicalModuleResolver.class, e);
				}
			}
		}
	}
	
	private static boolean isEmbeddedModule(ResolverModuleWrapper currentModule) {
		return DataModuleExtractor.isEmbeddedModule(currentModule.getUseSpec());
	}
	
	private void relinkEmbeddedQuerySubject(ResolverModuleWrapper currentModule) {
		// Applies to a module with exactly one query subject whose first source is a file,
		// dataset, WA data asset or URL that also has exactly one query subject. The local subject
		// adopts the source subject's identifier, its ref becomes alias.newId, and its filter
		// expressions are rewritten to the new names. Example: local Sheet1 over source Sales via
		// alias M1 becomes Sales with ref M1.Sales.
		if (currentModule.getQuerySubject().size()!=1) {
			return;
		}
		UseSpec useSpec = currentModule.getUseSpec().get(0);
		UseSpecType useSpecType = useSpec.getType();

		if (!UseSpecType.FILE.equals(useSpecType) && !UseSpecType.DATASET.equals(useSpecType) && !UseSpecType.WA_DATA_ASSET.equals(useSpecType) && !UseSpecType.URL.equals(useSpecType)) {
			return;
		}
		QuerySubject moduleQS = currentModule.getQuerySubject().get(0); 
		ResolverModuleWrapper referencedModule = getModuleWrapper(useSpec.getStoreID());
		if (referencedModule == null || referencedModule.getQuerySubject().size() != 1)  {
			return;
		}
		QuerySubject referencedQS = referencedModule.getQuerySubject().get(0);
		String currentIdentifier = moduleQS.getIdentifier(); 
		String newIdentifier = referencedQS.getIdentifier();
		if (!currentIdentifier.equals(newIdentifier)) {
			moduleQS.getRef().clear();
			moduleQS.getRef().add(useSpec.getIdentifier() + "." + newIdentifier);
			moduleQS.setIdentifier(newIdentifier);
			String currentModuleId = currentModule.getModule().getIdentifier();
			String newModuleId = referencedModule.getModule().getIdentifier();
			adjustQSFilterExpression (moduleQS, currentIdentifier, newIdentifier,currentModuleId,newModuleId);
		}

	}


	/**
	 * replaces currentQSIdentifier with newQSIdentifier in expression
	 * @param currentModuleId 
	 * @param newModuleId 
	 */
	private static String replaceQuerySubjectId(String expression, String currentQSId, String newQSId, String currentModuleId, String newModuleId) {
		// Prefers the qualified form .module.qs. when a current module id is given and occurs in
		// the expression, replacing it with the new module and subject ids. Otherwise every
		// occurrence of the old subject id followed by a dot is replaced. Example: m1 to m2 and A
		// to B turn x.m1.A.c into x.m2.B.c; without module ids, A.c becomes B.c.
		if (currentQSId.equals(newQSId)) {
			return expression;
		}
		String currValue =null;
		String newValue= null;
		if (currentModuleId !=null && !currentModuleId.isEmpty()) {
			currValue = "."+currentModuleId+"."+currentQSId+".";
		}
		if (currValue != null && expression.contains(currValue)) {
			newValue = "."+newModuleId+"."+newQSId+".";
		}
		else  if (expression.contains(currentQSId)) {
			currValue = currentQSId+".";
			newValue = newQSId+".";
		}

		if (currValue != null && newValue != null) {
			return expression.replace(currValue, newValue);
		}
		return expression;
	}

	private static Map<String, QuerySubject> createQuerySubjectRefMap(ResolverModuleWrapper currentModule) {
		// Maps every ref of every query subject to its subject. If two subjects share a ref, the
		// later one wins.
		Map<String, QuerySubject> qsMap = new HashMap<String, QuerySubject>();
		for (QuerySubject qs: currentModule.getQuerySubject()) {
			for (String ref: qs.getRef()) {
				qsMap.put(ref, qs);
			}
		}
		return qsMap;
	}

	@SuppressWarnings("unchecked")
	private void processModuleImports(String module) {
		ResolverModuleWrapper currentModule = getModuleWrapper(module);
		// set dataCacheExpiry to 0 for all file and dataset sources without one
		for (UseSpec u:currentModule.getUseSpec()) {
			String dataCacheExpiry = u.getDataCacheExpiry();
			if (dataCacheExpiry != null && !dataCacheExpiry.isEmpty()) {
				continue;
			}
			UseSpecType t = u.getType();
			if (t == UseSpecType.FILE || t == UseSpecType.DATASET) {
				u.setDataCacheExpiry("0");
			}
		}
		
		//now handle the embedded module
		if (!(isEmbeddedModule(currentModule))) {
			return;
		}
		
		// An embedded module is resolved from its first use spec. Package, LW module and report
		// sources are left to resolvePackageMDTV.
		UseSpec use = currentModule.getUseSpec().get(0);
		if (ModuleUtil.isPackageOrLWModuleOrReport(use.getType())) {
			return;
		}
		
		ResolverModuleWrapper referencedModule = getModuleWrapper(use.getStoreID());
		// An embedded module whose source failed to load cannot be resolved and fails with
		// MSR_BASE_MODULE_NOT_FOUND.
		if (referencedModule==null) {
			throw new ModuleNotFoundException(MoserError.MSR_BASE_MODULE_NOT_FOUND,use.getStoreID());
		}
		
		// Relinking first lets importQuerySubjects find the local query subject under its new ref
		// and tag it Imported, instead of adding a duplicate reference.
		relinkEmbeddedQuerySubject(currentModule);
		List<String> newPackageAliasList = new ArrayList<String>();
		//bring in all packages which are children of the referencedModule
		bringImportedModulePackages (currentModule, referencedModule, newPackageAliasList);
		
		// Import refs are the source alias plus the source object's identifier, e.g. M1.Orders.
		String refPrefix = use.getIdentifier()+".";
		importQuerySubjects(currentModule, referencedModule, newPackageAliasList, refPrefix);
		importRelationships(currentModule, referencedModule, newPackageAliasList, refPrefix);
		processImports( referencedModule.getModule().getCalculation(), currentModule.getModule().getCalculation(), newPackageAliasList);
		processImports( referencedModule.getModule().getFilter(), currentModule.getModule().getFilter(), newPackageAliasList);
		processImports( referencedModule.getModule().getDrillGroup(), currentModule.getModule().getDrillGroup(), newPackageAliasList);
		processImports( referencedModule.getModule().getParameterMap(), currentModule.getModule().getParameterMap(), newPackageAliasList);
		processImports( referencedModule.getModule().getNamedSet(), currentModule.getModule().getNamedSet(), newPackageAliasList);
		importMDTV (currentModule, use, referencedModule, newPackageAliasList);
		// WA data assets and URLs bring data sources as well as properties. Other sources only add
		// properties the module lacks.
		if (use.getType() == UseSpecType.WA_DATA_ASSET || use.getType() == UseSpecType.URL ) {
			processImportedWAAsset(currentModule, referencedModule);
		} else {
			copyOverProperties (currentModule, referencedModule);
		}
	   // Parameter value sets are imported last and only take effect in XQEWHOLE context.
	   importParameterValueSet(currentModule,referencedModule);
	}

	
	/**
	 * Copies the source's parameter value sets into the current module, skipping identifiers
	 * already present. This happens only when an active set is named: the module's own setting, or
	 * else the source's, which the module then adopts. With neither, nothing is copied. A failed
	 * clone is logged and that set skipped.
	 */
	private void importParameterValueSet(ResolverModuleWrapper currentModule, ResolverModuleWrapper referencedModule) {

		if (metadataContext != MoserMetadataContext.XQEWHOLE) {//Do for the XQE use case only.
			return;
		}
		List<ParameterValueSet> paramValueSetRefModule = referencedModule.theModule.basicGetParameterValueSet();
		if (paramValueSetRefModule == null || paramValueSetRefModule.isEmpty()) {
			return;
		}
		String refActive = currentModule.theModule.getRefActiveParameterValueSet();
		if  (refActive == null || refActive.isEmpty()) {
			String refActiveRefModule = referencedModule.theModule.getRefActiveParameterValueSet();
			if  (refActiveRefModule == null || refActiveRefModule.isEmpty()) {
				//make sure we bring over the rest of parameter set only when "active" is set.
				return; 
			} else {
				currentModule.theModule.setRefActiveParameterValueSet(refActiveRefModule);
			}
		}
		HashSet<String> parameterSetCurrent = new	HashSet<String>();
		List<ParameterValueSet> paramValueSet = currentModule.theModule.getParameterValueSet();
		for (ParameterValueSet c: paramValueSet) {
			parameterSetCurrent.add(c.getIdentifier());
			}
		for(ParameterValueSet refP: paramValueSetRefModule) {
			if (!parameterSetCurrent.contains(refP.getIdentifier())) {
				parameterSetCurrent.add(refP.getIdentifier());
				try {
				paramValueSet.add((ParameterValueSet) refP.clone());
				} catch (CloneNotSupportedException e) {
					LoggerAdapter.error(refP, "Failed to clone ParameterValueSet: ", e);
				}
			}
		}

	}

	/**
	 * Imports the source's metadata tree into the first root folder of the current module,
	 * creating that root if there is none. File, dataset and WA data asset sources without a tree
	 * get one built from their query subjects.
	 */
	private static void importMDTV(ResolverModuleWrapper currentModule, UseSpec use,ResolverModuleWrapper referencedModule, List<String> newPackageAliasList) {
		List<FolderType> srcMDTV = referencedModule.getModule().getMetadataTreeView();
		UseSpecType useType = use.getType();
		if (srcMDTV.isEmpty() && (useType == UseSpecType.FILE || useType ==UseSpecType.DATASET || useType ==UseSpecType.WA_DATA_ASSET) ) {
			// when we can't find MDTV in referenced module, let's create it.
			srcMDTV=createImportedSourceMDTV(referencedModule);
		}

		if (srcMDTV.isEmpty()) {
			return;
		}
		List<FolderType> dstMDTV = currentModule.getModule().getMetadataTreeView();
		if (dstMDTV.isEmpty()) {
			FolderType f = new FolderType();
			dstMDTV.add(f);
		}
		List<FolderItemType> srcFIList = srcMDTV.get(0).getFolderItem();
		// Folders for newly brought packages are emptied, and every source folder is tagged
		// Imported, before the items are appended.
		prepareSourceMDTV(srcFIList,newPackageAliasList);
		List<FolderItemType> currentFIList = dstMDTV.get(0).getFolderItem();
		// A trailing folder that lists locally added objects with their target _path positions is
		// taken out before the import. Its items are inserted at those positions afterwards.
		FolderItemType dummyForNewObjects = getDummyFolderItemForNewObjects(currentFIList);
		currentFIList.addAll(srcFIList);
		if (dummyForNewObjects != null) {
			insertNewObjectsIntoMDTV(currentModule.getModule(), currentFIList, dummyForNewObjects);
		}
	}

	/**
	 * Returns and removes the last item of the list when it is a folder whose _path property lists
	 * exactly as many positions as it has children, e.g. _path 0.2;1 with two children. Otherwise
	 * it returns null and leaves the list unchanged.
	 */
	private static FolderItemType getDummyFolderItemForNewObjects(List<FolderItemType> currentFIList) {
		if (currentFIList == null || currentFIList.isEmpty()) {
			return null;
		}
		FolderItemType lastFolderItem = currentFIList.get(currentFIList.size()-1);
		FolderType f = lastFolderItem.getFolder();
		if (f==null) {
			return null;
		}
		String path = getObjectTypePath(f);
		if (path == null || path.isEmpty()) {
			return null;
		}
		String[] parts = path.split(STR_SEMICOLON);
		List<FolderItemType> newObjs = f.basicGetFolderItem();
		if (newObjs == null || newObjs.size() != parts.length) {
			return null;
		}
		currentFIList.remove(currentFIList.size()-1);

		return lastFolderItem;

	}

	/**
	 * Child i of the dummy folder goes to the i-th _path entry. A two-part entry whose first part
	 * is a valid identifier names a package placeholder folder and an index in it, e.g. P1.3.
	 * Other entries are dot-separated indexes through nested folders. An out-of-range last index
	 * appends, and entries that cannot be placed go to the end of the top-level list.
	 */
	private static void insertNewObjectsIntoMDTV(Module currentModule, List<FolderItemType> currentFIList,FolderItemType dummyForNewObjects) {
		FolderType f = dummyForNewObjects.getFolder();
		String path = getObjectTypePath(f);
		String[] parts = path.split(STR_SEMICOLON);
		List<FolderItemType> newFIList = f.basicGetFolderItem();
		for (int i=0; i < parts.length; i++) {
			String aPath = parts[i];
			FolderItemType aFolderItem = newFIList.get(i);
			String[] sPath =  aPath.split("\\.");
			if ( sPath.length == 2 && IdentifierUtil.isValidIdentifier(sPath[0])) {
				FolderType parentFolder = CommonResolverUtil.getFMPlaceHolderInMDTV(currentModule, sPath[0]);
				// With no placeholder, or one without a child list, the item is appended at top
				// level.
				if (parentFolder == null || parentFolder.basicGetFolderItem()==null) {
					currentFIList.add(aFolderItem);
					continue;
				}
				int idx = Integer.parseInt(sPath[1]);
				List<FolderItemType> fldItems = parentFolder.basicGetFolderItem();
				if (idx<0 || idx>= fldItems.size()) {
					fldItems.add(aFolderItem);
				} else {
					fldItems.add(idx, aFolderItem);
				}
				continue;
			}	
			ArrayList<Integer> pos = new ArrayList<Integer>(); 
			for (String s: sPath) {
				pos.add(Integer.parseInt(s));
			}
			if (!insertIntoMDTV(aFolderItem, 0, currentFIList, pos)) {
				currentFIList.add(aFolderItem);
			}
		}

	}

	/**
	 * Follows pos from index idx. Intermediate positions must name folders with child lists,
	 * otherwise the result is false. The last position inserts there, appending when out of range.
	 * Example: pos [1, 0] inserts as the first child of the folder at top-level position 1.
	 */
	private static boolean insertIntoMDTV (FolderItemType aFolderItem, int idx, List<FolderItemType> folderItemList, List<Integer> pos) {
		if (idx == pos.size()-1) {
			int thePos = pos.get(idx);
			if (thePos<0 || thePos >= folderItemList.size()) {
				folderItemList.add(aFolderItem);	
			} else {
				folderItemList.add(thePos, aFolderItem);
			}
			return true;
		}
		int thePos = pos.get(idx);
		if (thePos<0 || thePos >= folderItemList.size()) {
			return false;
		}
		FolderItemType theFolderItem = folderItemList.get(thePos);
		FolderType f = theFolderItem.getFolder();
		if (f == null || f.basicGetFolderItem() == null) {
			return false;
		}
		return insertIntoMDTV(aFolderItem, idx+1, f.basicGetFolderItem(), pos);
	}

	/**
	 * Recursively clears property overrides on every folder and tags it Imported. Folders whose
	 * identifier is a newly brought package alias also lose their label and children.
	 */
	private static void prepareSourceMDTV(List<FolderItemType> srcFIList, List<String> newPackageAliasList) {
		if (srcFIList == null) {
			return;
		}

		for (FolderItemType fi : srcFIList) {
			FolderType f = fi.getFolder();
			if (f == null) {
				continue;
			}
			String newId = f.getIdentifier();
			if (newPackageAliasList.contains(newId)) {
				f.setLabel(null);
				f.getFolderItem().clear();
			}
			f.getPropertyOverride().clear();
			f.addPropertyOverride("Imported");
			prepareSourceMDTV(f.basicGetFolderItem(),newPackageAliasList);
		}
	}


	private static void importQuerySubjects(ResolverModuleWrapper currentModule, ResolverModuleWrapper referencedModule, List<String> newPackageAliasList, String refPrefix) {
		// For each source query subject, a local subject already referring to alias.id is an
		// override and is only tagged Imported. Otherwise a REFERENCE stub with that ref is added,
		// unless the subject's identifier starts with a newly brought package alias. Example:
		// prefix M1. and source Orders give a stub Orders with ref M1.Orders.
		Map<String, QuerySubject> qsMap = createQuerySubjectRefMap(currentModule);
		for (QuerySubject qs: referencedModule.getQuerySubject()) {
			String ref = refPrefix+qs.getIdentifier();
			QuerySubject overrideQS = qsMap.get(ref);
			if (overrideQS == null) {
				String origPackageAlias = ReferenceResolver.getFirstPart(qs.getIdentifier());
				if (!newPackageAliasList.contains(origPackageAlias)) { 
					QuerySubject newQS = new QuerySubject();
					newQS.setIdentifier(qs.getIdentifier());
					newQS.setInstanceType(InstanceType.REFERENCE);
					newQS.getRef().add(ref);
					newQS.getPropertyOverride().add("Imported");
					currentModule.getQuerySubject().add(newQS);
					newQS.setParent(currentModule.theModule);
				}
			} else {
				overrideQS.getPropertyOverride().add("Imported");
			}
		} //for qs
	}


	private static void importRelationships(ResolverModuleWrapper currentModule, ResolverModuleWrapper referencedModule, List<String> newPackageAliasList, String refPrefix) {
		// A source relationship with either end in a newly brought package is cloned whole. Any
		// other becomes a REFERENCE stub pointing at alias.id, which
		// resolveLogicalModuleRelationships resolves next. Every added relationship is tagged
		// Imported.
		for (Relationship rel: referencedModule.getRelationship()) {
			Relationship newRel = null;
			String newPackageAlias = ReferenceResolver.getFirstPart(rel.getLeft().getRef());
			if (newPackageAliasList.contains(newPackageAlias)) {
				newRel = ModuleUtil.cloneRelationship(rel);
			}
			newPackageAlias = ReferenceResolver.getFirstPart(rel.getRight().getRef());
			if ( newPackageAliasList.contains(newPackageAlias)) {
				if (newRel == null) {
					newRel = ModuleUtil.cloneRelationship(rel);
				}
			}
			if (newRel == null) {
				newRel = new Relationship();
				newRel.setIdentifier(rel.getIdentifier());
				newRel.setInstanceType(InstanceType.REFERENCE);
				newRel.setRef(refPrefix+rel.getIdentifier());
			} 
			newRel.getPropertyOverride().add("Imported");
			currentModule.getRelationship().add(newRel);
		} //for relationship
	}


	private static void processImportedWAAsset(ResolverModuleWrapper currentModule,ResolverModuleWrapper referencedModule) {
		// Appends the source's data sources. Each of the module's own properties except wa_assetId
		// is recorded as a property.name override before any source property is added. Then
		// wa_assetId comes from the source, plus every other source property while the module
		// counts as embedded.
		for (DataSource ds : referencedModule.getModule().getDataSource()) {
			currentModule.getModule().addDataSource(ds);
		}
		List<String> propertyOverride = currentModule.getModule().getPropertyOverride();
		for (PropertyType prop : currentModule.getModule().getProperty()) {
			if (!WA_ASSETID.equals(prop.getName())) {
				propertyOverride.add("property." + prop.getName());
			}
		}
		for (PropertyType prop : referencedModule.getModule().getProperty()) {
			if (WA_ASSETID.equals(prop.getName()) || isEmbeddedModule(currentModule)) {// carry over other properties for embedded module only
				currentModule.getModule().addProperty(prop);
			}
		}
		
	}


	private static void copyOverProperties(ResolverModuleWrapper currentModule, ResolverModuleWrapper referencedModule) {
		// Only for embedded modules. Source properties whose name the module already has are
		// skipped, so local values win.
		if (!isEmbeddedModule(currentModule)) {
			return;
		}
		List<PropertyType> props = referencedModule.getModule().basicGetProperty();
		if (props == null || props.isEmpty()) {
			return;
		}
		List<PropertyType> propsCurrent = currentModule.getModule().getProperty();
		HashSet<String> propNames = new HashSet<String>(); 
		for (PropertyType p: propsCurrent) {
			propNames.add(p.getName());
		}
		for (PropertyType prop: props) {
			if (!propNames.contains(prop.getName())) {
				propsCurrent.add(prop);
			}
		}
		return;
	}


	private static List<FolderType> createImportedSourceMDTV(ResolverModuleWrapper referencedModule) {
		// Builds a one-folder tree that lists each source query subject by identifier.
		List<FolderType> srcMDTV = new ArrayList<FolderType>();
		FolderType f = new FolderType();
		srcMDTV.add(f);
		for (QuerySubject qs : referencedModule.getQuerySubject()) {
			FolderItemType fi =new FolderItemType();
			fi.setRef(qs.getIdentifier());
			f.getFolderItem().add(fi);
		}
		return srcMDTV;
	}





	private static void bringImportedModulePackages(ResolverModuleWrapper currentModule, ResolverModuleWrapper referencedModule, List<String> newPackageAliasList ) {
		// The source's package and LW module use specs are cloned into the current module. Their
		// aliases are collected so the import steps leave those packages' objects out. Reports are
		// not brought over here.
		for (UseSpec useSpec:referencedModule.getUseSpec()) {
			if (ModuleUtil.isPackageOrLWModule(useSpec.getType())) {
				try {
					UseSpec localUseSpec = (UseSpec) useSpec.clone();
					newPackageAliasList.add(localUseSpec.getIdentifier());
					currentModule.getUseSpec().add(localUseSpec);
				} catch (CloneNotSupportedException e) {
					LoggerAdapter.errorExceptionStack(LogicalModuleResolver.class, e);
				}
			} 
		}
	}


	private void resolvePackageMDTV(IModuleObjectManager mm, String module) {
		// METADATA only. For each package, LW module or report use spec with a placeholder folder,
		// fetches the source's metadata tree (the whole tree when the module is embedded for a
		// package) and grafts it into the placeholder. It then appends the source's query
		// subjects, calculations, filters, named sets, drill groups and data sources. Sources with
		// no wrapper, no placeholder, no module, or other than one root folder are skipped.
		if (this.metadataContext != MoserMetadataContext.METADATA) {
			return;
		}
		ResolverModuleWrapper currentModule = getModuleWrapper(module);
		boolean embeddedForPackageReport = DataModuleExtractor.isEmbeddedModuleForPackage(currentModule.getUseSpec());
		for(UseSpec use:currentModule.getUseSpec()) {
			UseSpecType type = use.getType();
			if (!ModuleUtil.isPackageOrLWModuleOrReport(type)) {
				continue;
			}
			
			ResolverModuleWrapper referencedModule = getModuleWrapper(use.getStoreID());
			if (referencedModule == null ) {
				continue;
			}
			
			boolean isEmbeddedSource = IMPORT_ALL.equals(use.getImports());
			// get pkg/report's MDTV
			String moduleAlias = use.getIdentifier();
			FolderType placeHolder = CommonResolverUtil.getFMPlaceHolderInMDTV(currentModule.getModule(), moduleAlias);
			if (placeHolder == null) {
				continue;
			}
			if (embeddedForPackageReport) {
				moduleAlias = null; //pull the entire tree
			}
			Module mdtvFM  =null;
			if(type == UseSpecType.PACKAGE) {
				mdtvFM=mm.getBaseModuleForPackage(referencedModule.getStoreId(), moduleAlias, this.metadataIDs);
			} else if(type == UseSpecType.LW_OLAP) {
				mdtvFM=mm.getBaseModuleForLWOLAP(referencedModule.getStoreId(), moduleAlias, this.metadataIDs);
			 } else if(type == UseSpecType.REPORT) {
				mdtvFM = referencedModule.getModule();
			} 
			if (mdtvFM ==null){ 
				continue;
			}
			List<FolderType> fmMDTVs = mdtvFM.getMetadataTreeView();
			if ( fmMDTVs.size() != 1 ) {
				continue;
			}
			// For an import-all source, the placeholder's identifier is kept only as a property
			// override and the identifier itself is cleared.
			if (isEmbeddedSource) {
				placeHolder.addPropertyOverride(placeHolder.getIdentifier());
				placeHolder.setIdentifier(null);//embedded pkg mdtv
			}
			if (TYPES_PKG_REPORT.contains(type)) {
				String label = null;
				if (type == UseSpecType.PACKAGE) {
					label = referencedModule.packageName;
				} else {
					label = mdtvFM.getLabel();
				}
				if (label != null && !label.isEmpty()) { 
					placeHolder.setLabel(label);
				}
				// A package's root folder becomes a single child of the placeholder; a report's
				// root children are moved in directly.
				if(type == UseSpecType.PACKAGE) {
					ObjectFactory factory = new ObjectFactory();
					FolderItemType fi = factory.createFolderItemType();
					fi.setFolder(fmMDTVs.get(0));
					placeHolder.getFolderItem().add(fi);
				} else {
					FolderType topFolder = fmMDTVs.get(0);
					List<FolderItemType> items = topFolder.basicGetFolderItem();
					if (items != null) {
						for (FolderItemType itm : items) {
							placeHolder.addFolderItem(itm);
						}
					}
				}
			} else {
				// LW module sources give the placeholder the root's label and all its items.
				placeHolder.setLabel(fmMDTVs.get(0).getLabel());				
				FolderType ft = fmMDTVs.get(0);
				placeHolder.getFolderItem().addAll(ft.getFolderItem());

			}
			// In an embedded module, the pulled-in objects and the placeholder are tagged
			// Imported, the placeholder only once.
			if (isEmbeddedModule(currentModule)) {
				markImported(mdtvFM.getQuerySubject());
				markImported(mdtvFM.getCalculation());
				markImported(mdtvFM.getFilter());
				markImported(mdtvFM.getNamedSet());
				markImported(mdtvFM.getDrillGroup());
				if (!placeHolder.getPropertyOverride().contains("Imported")){
					placeHolder.getPropertyOverride().add("Imported");
				}
			}
			// add the objects of the pkg/report module to the current module
			currentModule.getQuerySubject().addAll(mdtvFM.getQuerySubject());
			currentModule.getModule().getCalculation().addAll(mdtvFM.getCalculation());
			currentModule.getModule().getFilter().addAll(mdtvFM.getFilter());
			currentModule.getModule().getNamedSet().addAll(mdtvFM.getNamedSet());
			currentModule.getModule().getDrillGroup().addAll(mdtvFM.getDrillGroup());
			if (!mdtvFM.getDataSource().isEmpty()) {
				currentModule.getModule().getDataSource().addAll(mdtvFM.getDataSource());
			}
		} //1st for
	}


	private static void markImported(List<? extends ObjectType> objList) {
		for (ObjectType obj:objList) {
			obj.getPropertyOverride().add("Imported");
		}
	}


	private void resolveLogicalModuleQuerySubjects(String module) {
		// Resolves each query subject of the module against the modules it uses. References are
		// replaced by a clone of the source subject with local overrides laid on top.
		// Non-reference subjects have their refs checked and may gain primary-key normalization.
		// Split definitions are resolved against sources, or failing that against this module.
		ResolverModuleWrapper currentModule = getModuleWrapper(module);

		Map<String, ResolverModuleWrapper> referencedModuleMap = new HashMap<String, ResolverModuleWrapper>();
		Map<String, Map<String, QuerySubject>> querySubjectDictionaries = new HashMap<String, Map<String, QuerySubject>>();
		// One dictionary per use spec alias, keyed like a ref: alias.qsId, or the bare id for
		// packages and reports. An alias whose module did not load keeps an empty dictionary, so
		// its refs find nothing and become MISSING.
		for (UseSpec use:currentModule.getUseSpec()) {
			String moduleAlias = use.getIdentifier();
			Map<String, QuerySubject> qsDictionary = querySubjectDictionaries.get(moduleAlias);
			if (qsDictionary == null) {
				qsDictionary = new HashMap<String, QuerySubject>();
				querySubjectDictionaries.put(moduleAlias, qsDictionary);
			}

			ResolverModuleWrapper referencedModule = getModuleWrapper(use.getStoreID());
			if (referencedModule == null ) {
				continue;
			}
			referencedModuleMap.put(moduleAlias, referencedModule);
			for (QuerySubject qs:referencedModule.getQuerySubject()) {
				String referencedQSID = null;
				// if used module is package or report, then qsId is not prefixed with alias
				if (TYPES_PKG_REPORT.contains(referencedModule.type)) {
					referencedQSID = qs.getIdentifier();
				} else {
					referencedQSID = (moduleAlias + "." + qs.getIdentifier());
				}	 	
				qsDictionary.put(referencedQSID, qs);
			}
		}
		
		Map<String, QuerySubject> subQuerySubjectsPK=null;
		// Primary-key normalization is only derived for MODULE modules flagged by
		// moduleNeedUpgradeForPK.
		if (currentModule.type == UseSpecType.MODULE && ModuleUtil.moduleNeedUpgradeForPK(currentModule.theModule)) {
			subQuerySubjectsPK = getPKQuerySubjectsFromSubModule( currentModule.theModule );
		}

		Map<QuerySubject, List<QueryItem>> queryItemWithSplit = new HashMap<QuerySubject, List<QueryItem>>();
		List<QuerySubject> querySubjects = currentModule.getQuerySubject();
		// Built before any subject is replaced, so it maps identifiers to the subjects as they
		// were read.
		Map<String, QuerySubject> qsDictionaryCurrentModule = new HashMap<String,QuerySubject>();
	
		
		for (QuerySubject qsThisModule:querySubjects) {
			qsDictionaryCurrentModule.put(qsThisModule.getIdentifier(), qsThisModule);
		}
		// An indexed loop, because resolved subjects replace entries in place.
		for (int i=0; i < querySubjects.size(); i++ ) {
			QuerySubject qs = querySubjects.get(i);
			if (!InstanceType.REFERENCE.equals(qs.getInstanceType())) {
				for(QueryItem qi:MoserObjectUtils.getQueryItems(qs)) {
					List<SplitType> splitDefinition = qi.basicGetSplitDefinition();
					if (splitDefinition != null) {
						boolean bSp=false;
						for(SplitType split:splitDefinition){
							if(split != null){
								if (resolveSplitDefinition(split, querySubjectDictionaries)) {
									bSp=true;
								}
							}	
						}
						// Items whose split refs matched no source subject are deferred to
						// resolveSplitDefinitionNew, which resolves them against this module.
						if (!bSp) {
							List<QueryItem> qiLst = queryItemWithSplit.get(qs);
							if (qiLst == null) {
								qiLst = new ArrayList<QueryItem>();
								queryItemWithSplit.put(qs, qiLst);
							}
							qiLst.add(qi);
						}
					}
				}
			} //if qs is not reference
			

			QuerySubject resolvedQS = null;
			List<String> qsRefs = qs.getRef();
			for (int j=0; j<qsRefs.size();j++) {
				String qsRef = qsRefs.get(j);
				// Subjects that are not REFERENCE, or refs that are empty, are only checked and
				// may be marked MISSING; they are not replaced.
				if (!isReference(qs, qsRef)) {
					markMissingReference(querySubjectDictionaries, currentModule, qs, j, qsRefs, qsDictionaryCurrentModule);
					generateItemNormalizationFromPK(qs,subQuerySubjectsPK);
				} else {
					String referencedModuleAlias = ReferenceResolver.getFirstPart(qsRef);
					Map<String, QuerySubject> qsDictionary = querySubjectDictionaries.get(referencedModuleAlias);
					QuerySubject referencedQuerySubject = null;
					if (qsDictionary != null) {
						referencedQuerySubject = qsDictionary.get(qsRef);
						if (referencedQuerySubject == null) {
							// When the exact key finds nothing, retryForFileUpload may find the
							// subject under another identifier form and rewrite the ref.
							referencedQuerySubject = retryForFileUpload(qs, qsDictionary, qsRef, j);
						}
					}
					// With no usable source, the subject is MISSING. The first such ref still
					// yields a clone of the local subject, which borrows the source label
					// (recorded as -label) when the local label is null.
					if(isReferenceMissing (referencedQuerySubject)) {
						qs.setInstanceType(InstanceType.MISSING);
						if (resolvedQS == null) {
							resolvedQS = ModuleUtil.cloneQuerySubject(qs);
							if (resolvedQS.getLabel() == null &&  referencedQuerySubject!=null && referencedQuerySubject.getLabel()!=null) {
								resolvedQS.setLabel(referencedQuerySubject.getLabel());
								resolvedQS.getPropertyOverride().add("-label");
							}
						}

					} else {
							// A source that is MISSING but still has items is used, yet the result
							// stays MISSING unless the module is embedded.
							boolean bMarkMissing = ((referencedQuerySubject.getInstanceType()==InstanceType.MISSING) && !isEmbeddedModule(currentModule));
							ResolverModuleWrapper referencedModule = referencedModuleMap.get(referencedModuleAlias);
							referencedQuerySubject = ModuleUtil.cloneQuerySubject(referencedQuerySubject);
							// Leaf sources keep the local refs; WA data assets and URLs keep their
							// own refs and get the local ones as original refs. Module sources
							// give a cleaned clone whose refs are unwound to use specs of the
							// current module.
							if (isLeafVertex(referencedModule)) {
								if(referencedModule!=null && (referencedModule.getType() == UseSpecType.WA_DATA_ASSET || referencedModule.getType() == UseSpecType.URL)) {
									referencedQuerySubject.getOriginalRef().addAll(qs.getRef());
								} else {
								referencedQuerySubject.getRef().clear();
								referencedQuerySubject.getRef().addAll(qs.getRef());
								}
							} else {
								cleanClonedQuerySubject(referencedQuerySubject);
								referencedQuerySubject.getOriginalRef().addAll(qs.getRef());
								unwindQuerySubjectRefToBaseModule(referencedQuerySubject, currentModule, referencedModule);
							}
							if (resolvedQS == null) {
								resolvedQS = referencedQuerySubject;
							} else {
								// Union of refs and items if multiple references have been put on a query subject
								resolvedQS.getRef().addAll(referencedQuerySubject.getRef());
								resolvedQS.getItem().addAll(referencedQuerySubject.getItem());
								resolvedQS.getFilter().addAll(referencedQuerySubject.getFilter());
							}
							//adjust filter against query subject reference change
							String referencedQSId = ReferenceResolver.getSecondPart(qsRef);
							adjustQSFilterExpression(resolvedQS, referencedQSId, qs.getIdentifier(), null, null);
							if (bMarkMissing) {
								resolvedQS.setInstanceType(InstanceType.MISSING);
							}
					}
				} //qs is reference
			} // for reference in qs
			// Local settings are laid over the resolved subject before it replaces the local one
			// in the list: labels and properties, instance type, items (local-only items inserted
			// as NEW), and local filters marked NEW.
			if (resolvedQS != null) {
				overwriteObjectType(resolvedQS, qs);
				resolvedQS.setInstanceType(qs.getInstanceType());
				resolveItems(resolvedQS, qs, isEmbeddedModule( currentModule));
				updateQuerySubjectFilterOverrideList(qs.getFilter());
				resolvedQS.getFilter().addAll(qs.getFilter());
				querySubjects.set(i, resolvedQS);
			}
		}
		// Deferred splits run after every subject is resolved.
		resolveSplitDefinitionNew (currentModule,queryItemWithSplit, qsDictionaryCurrentModule ); 
	}

	
	private static boolean isReferenceMissing(QuerySubject referencedQuerySubject) {
		// A MISSING source that has items still counts as present. Only null or an empty MISSING
		// subject counts as missing.
		if (referencedQuerySubject == null)  {
			return true;
		}
		if (referencedQuerySubject.getInstanceType() != InstanceType.MISSING) {
			return false;
		}
		return MoserObjectUtils.getQueryItems(referencedQuerySubject).isEmpty();
	}


	private static void generateItemNormalizationFromPK( QuerySubject qs, Map<String, QuerySubject> subQuerySubjectsPK) {
		// Adds normalization only when all of these hold: a primary key map exists; the subject is
		// a plain query subject (classifier QUERY_SUBJECT or none); it has no groups yet; it has
		// exactly one ref; that ref names a primary-key-backed source subject. A null result from
		// the copy leaves the subject unchanged.
		if (subQuerySubjectsPK == null || subQuerySubjectsPK.isEmpty()) {
			return;
		}
		QsClassifierType qsCls = qs.getClassifier();
		if (QsClassifierType.QUERY_SUBJECT != qsCls && qsCls != null) {
			return;
		}
		ItemNormalizationType itemNorm = qs.getItemNormalization();
		if (itemNorm != null) {
			List< ItemNormalizationGroupType> grps = itemNorm.basicGetItemNormalizationGroup();
			if (grps != null && !grps.isEmpty()) { 
				return;
			}
		}

		List<String> refs = qs.basicGetRef();
		if(refs ==null || refs.size()!=1) {
			return;
		}
		QuerySubject srcQS = subQuerySubjectsPK.get(refs.get(0));
		if (srcQS == null) {
			return;
		}
		itemNorm = generateItemNormalizationFromSrcQS(qs, srcQS);
		if (itemNorm != null) {
			qs.setItemNormalization(itemNorm);
		}	
	}


	private void markMissingReference(Map<String, Map<String, QuerySubject>> querySubjectDictionaries, ResolverModuleWrapper currentModule,
			QuerySubject qs, int j, List<String> qsRefs, Map<String, QuerySubject> qsDictionaryCurrentModule) {
		// qsRef is read before unwindReference may rewrite qsRefs[j], so the lookup below uses the
		// ref as written.
		String qsRef = qsRefs.get(j);
		String[] parts = qsRef.split("\\.");
		// for package, we do not unwind ref outside of the metadata case
		if (metadataContext != MoserMetadataContext.METADATA && parts.length >= 2 
				&& isPackage(parts[0], currentModule)) {
			return;
		}
		// A failed unwind, an alias path that does not lead to a loaded module, marks the subject
		// MISSING.
		boolean b = unwindReference(currentModule, qsRefs, j);
		if (!b) {
			qs.setInstanceType(InstanceType.MISSING);
		} else {
			String referencedModuleAlias = ReferenceResolver.getFirstPart(qsRef);
			Map<String, QuerySubject> qsDictionary = querySubjectDictionaries.get(referencedModuleAlias);
			QuerySubject referencedQuerySubject = null;
			if (qsDictionary != null) {
				referencedQuerySubject = qsDictionary.get(qsRef);
				if (referencedQuerySubject == null) {
					referencedQuerySubject = retryForFileUpload(qs, qsDictionary, qsRef, j);
				}
			} else {
				// An alias that is not a use spec may name another subject of this module by its
				// full ref. A subject naming itself counts as not found.
				referencedQuerySubject = qsDictionaryCurrentModule.get(qsRef);
				if (qs == referencedQuerySubject) {
					referencedQuerySubject = null;
				}
			}
			if (referencedQuerySubject == null || (referencedQuerySubject.getInstanceType()==InstanceType.MISSING) ) {
				qs.setInstanceType(InstanceType.MISSING);
			}
		} 
	}


	private static void adjustQSFilterExpression(QuerySubject querySubject, String referencedQSId, String newQSId, String currentModuleId, String newModuleId) {
		// Applies the rename to both filters and security filters. Equal ids mean nothing changes.
		if (referencedQSId.equals(newQSId)) {
			return;
		}
		List<Filter>  filters = querySubject.basicGetFilter();
		if (filters != null) {
			for (Filter filter:filters) {
				String expr = filter.getExpression(); 
				String newExpr = replaceQuerySubjectId(expr, referencedQSId, newQSId,currentModuleId,newModuleId);
				filter.setExpression(newExpr);
			}
		}
		List<SecurityFilter > secFilters = querySubject.basicGetSecurityFilter();
		if (secFilters != null) {
			for (SecurityFilter  secFilter:secFilters ) {
				String expr = secFilter.getExpression(); 
				String newExpr = replaceQuerySubjectId(expr, referencedQSId, newQSId,currentModuleId,newModuleId);
				secFilter.setExpression(newExpr);
			}
		}
	}

	
	private static void resolveSplitDefinitionNew( ResolverModuleWrapper currentModule,
			Map<QuerySubject, List<QueryItem>> qsWithSplit, Map<String, QuerySubject> allQS ) {
		Set<QuerySubject> neededQuerySubjects = new HashSet<QuerySubject>();
		for(Map.Entry<QuerySubject, List<QueryItem>> e: qsWithSplit.entrySet()) {
			QuerySubject qs = e.getKey();
			neededQuerySubjects.add(qs);
			List<QueryItem> queryItemWithSplit = e.getValue();
			for (QueryItem qi:queryItemWithSplit) {
				List<SplitType> spDef = qi.getSplitDefinition();
				if (spDef.size()!=1) {
					continue;
				}
				SplitType sp = spDef.get(0);
				String ref = sp.getRef();
				if (ref == null|| ref.isEmpty() || "none".equalsIgnoreCase(ref)) {
					continue;
				}
				String[] parts = sp.getRef().split("\\.")	;
				if (parts.length !=1) {
					continue;
				}
				// A one-part ref names a subject of this module, and that subject also needs ids
				// and datatypes.
				qs = allQS.get(parts[0]);
				if (qs != null) {
					neededQuerySubjects.add(qs);
				}
			}
		}
		
		for (QuerySubject qs : neededQuerySubjects) {
			HashMap<String, QueryItem> allQueryItems =new HashMap<String, QueryItem>();
			PropertySetter.ensureIdForExpression(qs.getIdentifier(), qs.basicGetItem(),allQueryItems) ;
			// High-level datatypes are derived from each item's datatype before any split call
			// runs.
			for (QueryItem qi: allQueryItems.values()) {
				HighLevelDataType highlevelDatatype = MoserCommonUtils.generateHighlevelDatatype (qi.getDatatype());
				qi.setHighlevelDatatype(highlevelDatatype);
			}
		}
		
		ArrayList<QueryItem> retry = new ArrayList<QueryItem>() ;
		for(Map.Entry<QuerySubject, List<QueryItem>> e: qsWithSplit.entrySet()) {
			List<QueryItem> queryItemWithSplit = e.getValue();
			for (QueryItem qi:queryItemWithSplit) {
				List<SplitType> spDef = qi.getSplitDefinition();
				if (spDef.size()!=1) {
					continue;
				}
				SplitType sp = spDef.get(0);
				String ref = sp.getRef();
				if (ref == null|| ref.isEmpty() || "none".equalsIgnoreCase(ref)) {
					continue;
				}
				String[] parts = sp.getRef().split("\\.")	;
				// Refs with a dot, e.g. Orders.id, are deferred so that all subject-level splits
				// are done first.
				if (parts.length >1) {
					retry.add(qi);
				} else {
					PropertySetter.splitToQuerySubject( qi, sp,currentModule.getModule(), parts[0]);
				}
			}
		}
		
		for (QueryItem qi:retry ) {
			List<SplitType> spDef = qi.getSplitDefinition();
			SplitType sp = spDef.get(0);
			String ref = sp.getRef();
			String[] parts = sp.getRef().split("\\.")	;
			PropertySetter.splitToComparableQueryItem(qi, sp,  currentModule.getModule(),parts[0],ref);
		}
	}


	private static QuerySubject retryForFileUpload(QuerySubject qs, Map<String, QuerySubject> qsDictionary, String qsRef,
			int j) {
		//retry for file/database import
		String qsID = ReferenceResolver.getSecondPart(qsRef);
		if (qsID == null)  {
			return null;
		}
		// Only identifiers starting with a digit are retried. The id is tried under the same alias
		// as rewritten by makeUniqueAndValidIdentifier with a fresh seen map, then as rewritten by
		// stripCharactersForR7Uploads. A hit rewrites ref j to the key that matched.
		if (Character.isDigit(qsID.charAt(0))) {
			CaseInsensitiveMap seenMap = new CaseInsensitiveMap();
			String tableId = IdentifierUtil.makeUniqueAndValidIdentifier(qsID, seenMap);
			String alias =ReferenceResolver.getFirstPart(qsRef);
			String oldID = alias+"."+tableId;
			QuerySubject result = qsDictionary.get(oldID);
			if (result == null) {
				tableId = MoserUtil.stripCharactersForR7Uploads( qsID);
				oldID = alias+"."+tableId;
				result = qsDictionary.get(oldID);
			}
			if (result != null) {
				qs.getRef().set(j, oldID);
			}
			return result;
		}
		return null;
	}


	private static void cleanClonedQuerySubject(QuerySubject qs) {
		// Clears overrides on the clone, its items and its filters, plus its original refs, so
		// only the importing subject's overrides apply afterwards.
		qs.getPropertyOverride().clear();
		qs.getOriginalRef().clear();
		MoserObjectUtils.getQueryItems(qs).forEach((QueryItem qi) -> qi.getPropertyOverride().clear());
		qs.getFilter().forEach((Filter f)->f.getPropertyOverride().clear() );
	}

	private static Map<String, ObjectType> createItemDictionary (QuerySubject qs) {
		// Maps identifier to item over MoserObjectUtils.getItems. A repeated identifier keeps the
		// last item.
		Map<String, ObjectType> iDictionary = new HashMap<String, ObjectType>();
		MoserObjectUtils.getItems(qs).forEach((ObjectType item) -> {
			ObjectType type = iDictionary.put(item.getIdentifier(), item);
		});
		return iDictionary;
	}

	private static Map<String, QueryItem> createQIDictionary (QuerySubject qs) {
		Map<String, QueryItem> qiDictionary = new HashMap<String, QueryItem>();
		MoserObjectUtils.getQueryItems(qs).forEach((QueryItem qi) -> {
			QueryItem item =  qiDictionary.put(qi.getIdentifier(), qi);
		});
		return qiDictionary;
	}

	private static Map<String, CalculatedMemberType> createCMDictionary (List<CalculatedMemberType> cm ) {
		Map<String, CalculatedMemberType> cmDictionary = new HashMap<String, CalculatedMemberType>();
		for (CalculatedMemberType calcMember : cm) {
			cmDictionary.put(calcMember.getIdentifier(), calcMember);
		}
		return cmDictionary;
	}

	private static boolean resolveSplitDefinition(SplitType split, Map<String, Map<String, QuerySubject>> querySubjectDictionaries) {
		// Returns true when the split's ref names a subject in one of the source dictionaries,
		// even if some of its items are not found. Each listed query item is then replaced by a
		// REFERENCE clone of the source item that carries the local ref and overrides. Unmatched
		// items are marked MISSING.
		boolean b= false;
		String qsRef = split.getRef();
		String referencedModuleAlias = ReferenceResolver.getFirstPart(qsRef);
		Map<String, QuerySubject> qsDictionary = querySubjectDictionaries.get(referencedModuleAlias);
		if (qsDictionary != null) {
			QuerySubject referencedQuerySubject = qsDictionary.get(qsRef);
			if (referencedQuerySubject != null) {
				b= true;
				Map<String, QueryItem> qiDictionary = createQIDictionary (referencedQuerySubject);
				List<ItemType> qiList = split.getItem();
				for (int i=0; i < qiList.size(); i++){
					QueryItem qi=qiList.get(i).getQueryItem();
					if (qi != null) {
						QueryItem referencedQI = qiDictionary.get(qi.getIdentifier());
						if (referencedQI == null) {
							qi.setInstanceType(InstanceType.MISSING);
						} else {
							referencedQI=ModuleUtil.cloneQueryItem(referencedQI);
							referencedQI.setInstanceType(InstanceType.REFERENCE);
							referencedQI.setRef(qi.getRef());
							referencedQI.getPropertyOverride().clear();
							overwriteQueryItem(referencedQI, qi);
						    ItemType item = new ItemType();
						    item.setQueryItem(referencedQI);
							qiList.set(i, item);
						}
					}
				}
			}
		}
		return b;
	}
	
	private static void unwindQuerySubjectRefToBaseModule(QuerySubject querySubject, ResolverModuleWrapper currentModule,
			ResolverModuleWrapper referencedModule) {
		UseSpec referencedUseSpec;
		UseSpec localUseSpec;
		//Check to see if QS is referencing a view
		boolean srcIsView = false;
		List<String> refsInSrc = querySubject.getRef();
		for (String r: refsInSrc) {
			referencedUseSpec = getReferencedModuleUseSpec(r, referencedModule.getUseSpec());
			if (referencedUseSpec == null) {
				srcIsView = true;
				break;
			}
		}
		if (srcIsView) {
			return;
		}
		
		//expand QS ref to current module
		for (int j = 0; j < querySubject.getRef().size(); j++) {
			String aQSRef = querySubject.getRef().get(j);
			referencedUseSpec = getReferencedModuleUseSpec(aQSRef, referencedModule.getUseSpec());
			// Reuses a current use spec with the same store id. Otherwise it adds one with the
			// next __Base alias and the source use spec's search path, store id and type. Example:
			// ref D1.Orders, with D1 at store s9 and __Base1 already present, becomes
			// __Base2.Orders.
			localUseSpec = null;
			for (UseSpec useSpec : currentModule.getUseSpec()) {
				if (useSpec.getStoreID().equals(referencedUseSpec.getStoreID())) {
					localUseSpec = useSpec;
					break;
				}
			}
			if (localUseSpec == null) {
				ObjectFactory factory = new ObjectFactory();
				localUseSpec = factory.createModuleUseSpec();
				localUseSpec.setIdentifier(getNextResolvedBaseModuleAlias(currentModule));
				localUseSpec.setSearchPath(referencedUseSpec.getSearchPath());
				localUseSpec.setStoreID(referencedUseSpec.getStoreID());
				localUseSpec.setType(referencedUseSpec.getType());
				currentModule.getUseSpec().add(localUseSpec);
			}
			// Only the alias before the first dot is swapped; the rest of the ref is kept.
			int pos = aQSRef.indexOf(".");
			String newRef = localUseSpec.getIdentifier() + aQSRef.substring(pos);
			querySubject.getRef().set(j, newRef);
		}
	}

	private static String getNextResolvedBaseModuleAlias(List<UseSpec> useSpecList) {
		// One more than the highest number after the prefix, or __Base1 when none exist.
		int nextId = 0;
		for (UseSpec spec : useSpecList) {
			if (spec.getIdentifier().startsWith(LogicalModuleResolver.RESOLVED_BASE_MODULE_ALIAS_PREFIX)) {
				int id = Integer.parseInt(
						spec.getIdentifier().substring(LogicalModuleResolver.RESOLVED_BASE_MODULE_ALIAS_PREFIX.length()));
				if (id > nextId) {
					nextId = id;
				}
			}
		}
		nextId++;
		return LogicalModuleResolver.RESOLVED_BASE_MODULE_ALIAS_PREFIX + nextId;
	}

	private static String getNextResolvedBaseModuleAlias(ResolverModuleWrapper module) {
		return getNextResolvedBaseModuleAlias(module.getUseSpec()); 
	}
	
	private static UseSpec getReferencedModuleUseSpec(String qsRef, List<UseSpec> useSpecList) {
		// Returns the first use spec whose alias equals the ref's first part, or null.
		String referencedModuleAlias = ReferenceResolver.getFirstPart(qsRef);
		for (UseSpec useSpec: useSpecList) {
			if (useSpec.getIdentifier().equals(referencedModuleAlias)) {
				return useSpec;
			}
		}
		return null;
	}

	private static void resolveItems(QuerySubject querySubject, QuerySubject overwriteQuerySubject, boolean inEmbedModule) {

		Map<String, ObjectType> itemDictionary = createItemDictionary (overwriteQuerySubject);
		for (ObjectType item: MoserObjectUtils.getItems(querySubject)) {
			ObjectType overwriteItem = itemDictionary.remove(item.getIdentifier());
			if (overwriteItem == null) {
				continue;
			}
			
			overwriteItemType(item, overwriteItem);
			clearObjectTypePath(item);
		}

		Collection<ObjectType> remainingItems = itemDictionary.values();
		if (!remainingItems.isEmpty()) {
			// remaining items are inserted at their generation path in path order while possible,
			// once an insertion fails the rest is appended to the query subject.
			ArrayList<ObjectType> itemsToAdd = new ArrayList<ObjectType>(remainingItems);
			ArrayList<Integer> pos = new ArrayList<Integer>(); 
			ObjectType item =getItemByPath(itemsToAdd, pos);
			boolean bOK = true;
			HashSet<ObjectType> seen = new HashSet<ObjectType>();
			while(item != null){
				// Items already placed, or returned by getItems for a placed item, are skipped.
				if (seen.contains(item)) {
					item = getItemByPath(itemsToAdd, pos);
					continue;
				}
				List<String> propOverride = item.getPropertyOverride();
				if (!propOverride.contains("NEW")) {
					propOverride.add("NEW");
				}
				ItemType itemType = new ItemType();
				switch (item.getObjectType()) {
				case "Filter":
					itemType.setFilter((Filter) item);
					break;
				case "Folder":
					ItemType.Folder folder = (ItemType.Folder) item;
					List<ItemType> folderItems = folder.basicGetItem();
					if (DataModuleExtractor.notEmptyList(folderItems)) {
						folderItems.clear();
					}
					itemType.setFolder(folder);
					break;
				case "ItemHierarchy":
					itemType.setItemHierarchy((ItemHierarchy) item);
					break;
				case "NamedSet":
					itemType.setNamedSet((NamedSet) item);
					break;
				case "Calculation":
					itemType.setCalculation((Calculation) item);
					break;
				case "QueryItem":
				default:
					itemType.setQueryItem((QueryItem) item);
					// In an embedded module, each new query item is also added to the subject's
					// item normalization.
					if (inEmbedModule) {
						PropertySetter.addQueryItemToItemNormalization(querySubject, (QueryItem)item, new ObjectFactory());
					}
				}
				if (!bOK || pos.isEmpty() || !insertItemByPos(querySubject, querySubject.getItem(),itemType,pos)) {
					querySubject.getItem().add(itemType);
					itemType.setParent(querySubject);
					bOK = false;
				}
				clearObjectTypePath(item);
				seen.add(item);
				seen.addAll(MoserObjectUtils.getItems(item));
				item = getItemByPath(itemsToAdd, pos);
			}
		}
	}

	private static boolean insertItemByPos(MoserObject parentObj, List<ItemType> items, ItemType item, List<Integer> pos) {
		// Consumes pos while descending. Every index but the last must name a folder item in
		// range, otherwise the result is false. The last index inserts there, or appends when past
		// the end. Example: pos [1, 2] inserts at index 2 inside the folder at index 1.
		if (pos.size()==1){
			int atPos = pos.get(0);
			pos.clear();
			if (atPos >=items.size()) {
				items.add(item);
			} else {
				items.add(atPos,item);
			}
			item.setParent(parentObj);
			return true;
		}
			
		int currentPos = pos.get(0);
		pos.remove(0);
		if (currentPos >= items.size()){
			return false;
		}
		ItemType parentItem = items.get(currentPos);
		ItemType.Folder fld = parentItem.getFolder();
		if (fld == null) {
			return false;
		}
		return insertItemByPos(fld, fld.getItem(), item, pos);
	}

	private static ObjectType getItemByPath(ArrayList<ObjectType> itemsToAdd, ArrayList<Integer> pos) {
		// Removes and returns the next item to place and writes its _path indexes to pos. A
		// pathless item wins at once, with pos left empty. Example: paths 1.0, 2 and 0.3 pick 2
		// first (it is shorter), then 0.3, then 1.0.
		pos.clear();
		if (itemsToAdd.isEmpty()) {
			return null;
		}
		ObjectType rt = null;
		ArrayList<Integer> minPos = new ArrayList<Integer>();
		for (ObjectType item:itemsToAdd) {
			String path = getObjectTypePath (item);
			if (path==null) {
				rt = item;
				minPos.clear();
				break;
			}
			String[] parts = path.split("\\.");
			ArrayList<Integer> p = new ArrayList<Integer>();
			for (String s: parts) {
				p.add(Integer.parseInt(s));
			}
			if (rt ==null || isLess(p,minPos)) {
				rt = item;
				minPos.clear();
				minPos.addAll(p);
			}
		}
		itemsToAdd.remove(rt);
		pos.addAll(minPos);
		return rt;
	}


	/**
	 * Shorter position lists sort first. Equal lengths compare index by index, and equal lists are
	 * not less.
	 */
	private static boolean isLess(List<Integer> p, List<Integer> minPos) {
		if (p.size() < minPos.size()) {
			return true;
		}
		if (p.size() > minPos.size()) {
			return false;
		}
		for (int i=0; i< p.size(); i++) {
			if ( p.get(i) < minPos.get(i)) {
				return true;
			}
			if ( p.get(i) > minPos.get(i)) {
				return false;
			}
		}
		return false;
	}


	private static String getObjectTypePath(ObjectType objectType) {
		// Returns the value of the first _path property, or null when there is none.
		List<PropertyType> propList = objectType.basicGetProperty();
		if (propList == null) {
			return null;
		}
		for (PropertyType pp:propList) {
			if ("_path".equals(pp.getName())) {
				return pp.getValue();
			}
		}
		return null;
	}


	private static void clearObjectTypePath(ObjectType objectType) {
		// Removes the first _path property and the first property._path override entry, so the
		// placement marker does not survive resolution.
		List<PropertyType> propList = objectType.basicGetProperty();
		if (propList != null) {
			for (Iterator<PropertyType> iter = propList.iterator(); iter.hasNext();) {
				if ("_path".equals(iter.next().getName())) {
					iter.remove();
					break;
				}		
			}
		}
		List<String> propOverrideList = objectType.basicGetPropertyOverride();
		if (propOverrideList != null) {
			for (Iterator<String> iter = propOverrideList.iterator(); iter.hasNext();) {
				if ("property._path".equals(iter.next())) {
					iter.remove();
					break;
				}		
			}
		}
	}

	/**
	 * The override's local refs replace the original list wholesale when present. Calculated
	 * members are merged by identifier.
	 */
	private static void overwriteItemHierarchy(ItemHierarchy itemHierarchy, ItemHierarchy overwriteIH) {

		List<String> propertyOverride = itemHierarchy.getPropertyOverride();

		overwriteObjectType(itemHierarchy, overwriteIH);

		List<LocalRefType> localRefList = overwriteIH.basicGetLocalRef();
		if (localRefList != null && !localRefList.isEmpty()) {
			List<LocalRefType> localRef = itemHierarchy.getLocalRef();
			localRef.clear();
			localRef.addAll(localRefList);
			propertyOverride.add("localRef");
		}

		List<CalculatedMemberType> calMemberList = overwriteIH.basicGetCalculatedMember();
		if (calMemberList != null && !calMemberList.isEmpty()) {
			overwriteCalculatedMembers(itemHierarchy.getCalculatedMember(), overwriteIH.getCalculatedMember());
		}
	}

	private static void overwriteCalculatedMembers(List<CalculatedMemberType> calcMembList, List<CalculatedMemberType> overwriteCalcMembList) {
		// Members that match an override by identifier are overwritten. Override members with no
		// match are appended and tagged NEW, in the map's iteration order.
		Map<String, CalculatedMemberType> calculatedMemberDictionary = createCMDictionary(overwriteCalcMembList);
		for (CalculatedMemberType calcMember: calcMembList) {
			CalculatedMemberType overwriteCM = calculatedMemberDictionary.remove(calcMember.getIdentifier());
			if (overwriteCM == null) {
				continue; 
			}
			overwriteObjectType(calcMember, overwriteCM);
		}

		Collection<CalculatedMemberType> remainingCM = calculatedMemberDictionary.values();
		if (!remainingCM.isEmpty()) {
			for (CalculatedMemberType cm: remainingCM) {
				cm.getPropertyOverride().add("NEW");
				calcMembList.add(cm);
			}
		}
	}

	private static void overwriteObjectType(ObjectType objectType, ObjectType overwriteObjectType) {
		// The identifier always comes from the override. Label, comment, description and screen
		// tip are taken only when non-empty, and hidden only when set, each recorded in
		// propertyOverride. Example: base label Rev with local label Revenue gives Revenue plus a
		// label entry. The override's own entries are merged in without repeating ones already
		// listed.
		List<String> propertyOverride = objectType.getPropertyOverride();

		objectType.setIdentifier(overwriteObjectType.getIdentifier());
		objectType.setLabel(overwriteStringValue(objectType.getLabel(), overwriteObjectType.getLabel(), "label", propertyOverride));
		objectType.setComment(overwriteStringValue(objectType.getComment(), overwriteObjectType.getComment(), "comment", propertyOverride));
		objectType.setDescription(overwriteStringValue(objectType.getDescription(), overwriteObjectType.getDescription(), "description", propertyOverride));
		objectType.setScreenTip(overwriteStringValue(objectType.getScreenTip(), overwriteObjectType.getScreenTip(), "screenTip", propertyOverride));
		if (overwriteObjectType.isHidden() != null){
			objectType.setHidden(overwriteObjectType.isHidden());
			propertyOverride.add("hidden");
		}
		overwriteObjectTypePropertyProperty(objectType, overwriteObjectType);

		for(String s:overwriteObjectType.getPropertyOverride()) {
			if(!propertyOverride.contains(s)) {
				propertyOverride.add(s);
			}
		}
	}

	private static void overwriteObjectTypePropertyProperty(ObjectType objectType, ObjectType overwriteObjectType) {
		// Each override property is set on the target and recorded as property.name.
		List<String> propertyOverride = objectType.getPropertyOverride();
		for (PropertyType prop : overwriteObjectType.getProperty()) {
			CommonResolverUtil.setProperty(objectType, prop.getName(), prop.getValue());
			propertyOverride.add("property." + prop.getName());
		}
	}

	private static void updateQuerySubjectFilterOverrideList(List<Filter> filters) {
		//add NEW in querysubject filter's override list
		for (Filter f: filters) {
			f.addPropertyOverride("NEW");
		}
	}


	private static void overwriteItemType(ObjectType item, ObjectType overwriteItem) {
		// Items of different object types are left as they are. Unknown types are handled as query
		// items.
		final String objectType = item.getObjectType();
		
		if (objectType.equals(overwriteItem.getObjectType()) == false) {
			return;
		}

		switch (objectType) {
		case "Filter":
			overwriteFilter((Filter) item, (Filter) overwriteItem);
			break;
		case "Folder":
			overwriteFolder((ItemType.Folder) item, (ItemType.Folder) overwriteItem);
			break;
		case "ItemHierarchy":
			overwriteItemHierarchy((ItemHierarchy) item, (ItemHierarchy) overwriteItem);
			break;
		case "NamedSet":
			overwriteNamedSet((NamedSet) item, (NamedSet) overwriteItem);
			break;
		case "Calculation":
			overwriteCalculation((Calculation) item, (Calculation) overwriteItem);
			break;
		case "QueryItem":
		default:
			overwriteQueryItem((QueryItem) item, (QueryItem) overwriteItem);
		}
	}

	private static void overwriteFilter(Filter filter, Filter overwriteFilter) {

		overwriteObjectType(filter, overwriteFilter);
	}

	private static void overwriteFolder(ItemType.Folder folder, ItemType.Folder overwriteFolder) {
		overwriteObjectType(folder, overwriteFolder);
	}

	private static void overwriteNamedSet(NamedSet namedSet, NamedSet overwriteNamedSet) {

		overwriteBaseQueryItemType(namedSet, overwriteNamedSet);
	}

	private static void overwriteCalculation(Calculation calc, Calculation overwriteCalc) {
		overwriteBaseQueryItemType(calc, overwriteCalc);
	}

	private static void overwriteQueryItem(QueryItem queryItem, QueryItem overwriteQueryItem) {

		overwriteBaseQueryItemType(queryItem, overwriteQueryItem);

		if (overwriteQueryItem.basicGetCalculatedMember() != null) {
			overwriteCalculatedMembers(queryItem.getCalculatedMember(), overwriteQueryItem.getCalculatedMember());
		}
	}

	
	private static void overwriteBaseQueryItemType(BaseQueryItemType baseQueryItemType, BaseQueryItemType overwriteBaseQueryItemType) {
		// Usage, aggregate, facet definition and format are taken when the override sets them,
		// before the common fields and taxonomy.
		List<String> propertyOverride = baseQueryItemType.getPropertyOverride();
		if (overwriteBaseQueryItemType.getUsage() != null) {
			baseQueryItemType.setUsage(overwriteBaseQueryItemType.getUsage());
			propertyOverride.add("usage");
		}
		if (overwriteBaseQueryItemType.getRegularAggregate() != null ) {
			baseQueryItemType.setRegularAggregate(overwriteBaseQueryItemType.getRegularAggregate());
			propertyOverride.add("regularAggregate");
		}
		if (overwriteBaseQueryItemType.getFacetDefinition() != null) {
			baseQueryItemType.setFacetDefinition(overwriteBaseQueryItemType.getFacetDefinition());
			propertyOverride.add("facetDefinition");
		}

		if (overwriteBaseQueryItemType.getFormat() != null) {
			baseQueryItemType.setFormat(overwriteBaseQueryItemType.getFormat());
			propertyOverride.add("format");
		}
		overwriteObjectType(baseQueryItemType, overwriteBaseQueryItemType);
		overwriteBaseQueryItemTypeTaxonomy(baseQueryItemType, overwriteBaseQueryItemType);
	}

	private static void overwriteBaseQueryItemTypeTaxonomy(BaseQueryItemType baseQueryItemType, BaseQueryItemType overwriteBaseQueryItemType) {
        // Taxonomy is replaced only when the override lists taxonomy as overridden; an empty or
        // null override taxonomy then clears it. Entries are cloned, and a failed clone is logged
        // and skipped.
        List<String> propOverride = overwriteBaseQueryItemType.basicGetPropertyOverride();
        if (!DataModuleExtractor.propertyOverrideContains(propOverride, "taxonomy")){
        	return;
        }

		List<TaxonomyType> overwriteTaxonomy = overwriteBaseQueryItemType.basicGetTaxonomy();
		List<TaxonomyType> originalTaxonomy = baseQueryItemType.basicGetTaxonomy();
		if (originalTaxonomy != null) {
			originalTaxonomy.clear();
		}
		if (overwriteTaxonomy == null || overwriteTaxonomy.isEmpty() ) {
			return;
		}
		for (TaxonomyType overwriteT : overwriteTaxonomy) {
			try {
				baseQueryItemType.addTaxonomy((TaxonomyType) overwriteT.clone());
			} catch (CloneNotSupportedException e) {
				LoggerAdapter.errorExceptionStack(LogicalModuleResolver.class, e);
			}
		}
	}

	private void resolveLogicalModuleRelationships(String module) {

		ResolverModuleWrapper currentModule = getModuleWrapper(module);

		Map<String, Map<String, Relationship>> relationshipDictionaries = new HashMap<String, Map<String, Relationship>>();
		for (UseSpec use : currentModule.getUseSpec()) {
			String moduleAlias = use.getIdentifier();
			Map<String, Relationship> relationshipDictionary = relationshipDictionaries.get(moduleAlias);
			if (relationshipDictionary == null) {
				relationshipDictionary = new HashMap<String, Relationship>();
				relationshipDictionaries.put(moduleAlias, relationshipDictionary);
			}

			ResolverModuleWrapper referencedModule = getModuleWrapper(use.getStoreID());
			if (referencedModule == null) {
				continue;
			}
			for (Relationship relationship : referencedModule.getRelationship()) {
				String referencedRelationshipID = (moduleAlias + "." + relationship.getIdentifier());
				relationshipDictionary.put(referencedRelationshipID, relationship);
			}
		}

		List<Relationship> relationships = currentModule.getRelationship();
		List<Relationship> toRemove = new ArrayList<Relationship>();
		// Removal waits until after the loop because entries are replaced by index.
		for (int i = 0; i < relationships.size(); i++) {
			Relationship relationship = relationships.get(i);
			String relationshipRef = relationship.getRef();
			if (isReference(relationship, relationshipRef)) {
				String referencedModuleAlias = ReferenceResolver.getFirstPart(relationship.getRef());
				Map<String, Relationship> relationshipDictionary = relationshipDictionaries.get(referencedModuleAlias);
				Relationship referencedRelationship = null;
				if (relationshipDictionary == null) {
					// An alias that is not a use spec of this module makes the relationship
					// MISSING; it is then also removed below.
					relationship.setInstanceType(InstanceType.MISSING);
				} else {
					referencedRelationship  = relationshipDictionary.get(relationshipRef);
				}
				
				if (referencedRelationship == null || referencedRelationship.getInstanceType() == InstanceType.MISSING) {
					relationship.setInstanceType(InstanceType.MISSING);
					toRemove.add(relationship);
				} else {
					referencedRelationship = ModuleUtil.cloneRelationship(referencedRelationship);
					referencedRelationship.getPropertyOverride().clear();
					overwriteObjectType(referencedRelationship, relationship);
					referencedRelationship.setInstanceType(relationship.getInstanceType());
					if (referencedRelationship.getLeft() == null || referencedRelationship.getRight() == null) {
						toRemove.add(relationship);
						continue;
					}

					String leftQSRef = referencedModuleAlias + "." + referencedRelationship.getLeft().getRef();
					String rightQSRef = referencedModuleAlias + "." + referencedRelationship.getRight().getRef();
					QuerySubject leftQS = null;
					QuerySubject rightQS = null;

					for (QuerySubject qs : currentModule.getQuerySubject()) {
						for (String qsRef : qs.getRef()) {
							if (qsRef.equals(leftQSRef)) {
								leftQS =qs;
							} else if (qsRef.equals(rightQSRef)) {
								rightQS=qs;
							}
						}
						if (leftQS != null && rightQS != null) {
							break;
						}
					}
					if (leftQS != null && rightQS != null) {
						referencedRelationship.getLeft().setRef(leftQS.getIdentifier());
						referencedRelationship.getRight().setRef(rightQS.getIdentifier());
						referencedRelationship.setRef(relationshipRef);
						relationships.set(i, referencedRelationship);
					} else {
						toRemove.add(relationship);
					}
				}
			}
		} // for relationship
		relationships.removeAll(toRemove);
	}

	private static String overwriteStringValue(String v1, String v2, String propertyName, List<String> propertyOverride) 
	{
		if (v2 == null || v2.isEmpty()) {
			return v1;
		} else {
			propertyOverride.add(propertyName);
			return v2;
		}
	}

	private static boolean isLeafVertex(ResolverModuleWrapper module) {
		// Only MODULE wrappers count as inner vertices. Null wrappers, modules that failed to
		// load, are leaves and are never resolved.
		return isLeafVertexByTypes(module, LogicalModuleResolver.TYPES_NOT_LEAF);
	}

	private static boolean isLeafVertexByTypes(ResolverModuleWrapper module, Set<UseSpecType> types)
	{
		if (module == null) {
			return true;
		}
		UseSpecType type = module.getType();
		return !types.contains(type);
	}

	
	private static boolean isReference(ObjectType obj, String ref) {
		// True only for a query subject or relationship with a non-empty ref and instance type
		// REFERENCE.
		if (ref != null && !ref.isEmpty()) {
			if (obj instanceof QuerySubject) {
				QuerySubject qs = (QuerySubject) obj;
				if (qs.getInstanceType() == null) {
					return false;
				}
				return qs.getInstanceType().equals(InstanceType.REFERENCE);
			} 
			if (obj instanceof Relationship) {
				Relationship re = (Relationship) obj;
				if (re.getInstanceType() == null) {
					return false;
				}
				return re.getInstanceType().equals(InstanceType.REFERENCE);
			}
		}
		return false;
	}

	private StringBuilder dumpDependencyStack(List<String> dependencyStack, String vertex) {
		// With a vertex, starts at its position and repeats it at the end, as for a cycle. With
		// null, lists the whole order.
		StringBuilder msg = new StringBuilder();
		int i = vertex != null ? dependencyStack.indexOf(vertex) : 0;
		for (; i < dependencyStack.size(); i++) {
			String stackEntry = dependencyStack.get(i);
			buildDependencyStackEntryMessage(stackEntry, msg);
		}
		if (vertex != null) {
			buildDependencyStackEntryMessage(vertex, msg);
		}
		return msg;
	}

	private void buildDependencyStackEntryMessage(String vertex, StringBuilder msg) {
		ResolverModuleWrapper wrapper = getModuleWrapper(vertex);
		msg.append(getStoreId(wrapper));
		msg.append("-");
		msg.append(getModuleIdentifier(wrapper));
		msg.append("\n");
	}

	
	/** 
	 *  unwind a reference to a base module(package, database, file) to the current module(derived or "base") 
	 *  by adding a 'use spec' to current module
	 * 
	 * @param currentModule
	 * @param qsRefs
	 * @param pos
	 * @return true if success, false otherwise
	 */
	private boolean unwindReference(ResolverModuleWrapper currentModule, List<String> qsRefs, int pos) {
		// check the current reference, it should make sure all prefix use specs are set.
		// that is the useSpec of given ref is set, e.g. M1.M2.Order (ref=M1.M2)
		String ref = qsRefs.get(pos); // e.g. M1.M2.Order
		String[] parts = ref.split("\\."); // e.g. [M1,M2,Order]
		if (parts.length < 2) {
			return true; //do nothing
		}
		if (isPackage(parts[0], currentModule)) {
			return true; //do nothing
		}
		
		// The module that owns the final segment is found by following each earlier alias through
		// use specs.
		ResolverModuleWrapper srcModule = getModuleWrapperByAlias(parts, currentModule);
		if (srcModule == null) {
			return false; // failed to find a resolver module wrapper
		}
		return unwindLegacyRefXQE(currentModule, qsRefs, pos, parts, srcModule);
	}

	/** 
	 *  check whether the child module whose alias is 'alias' is a package
	 * @param alias
	 * @param moduleWrapper
	 * @return
	 */
	private boolean isPackage(String alias, ResolverModuleWrapper moduleWrapper) {
		// Resolves the alias one level down. The result is false when the alias is unknown or its
		// module did not load.
		ResolverModuleWrapper src = getChildModuleByAlias(alias, moduleWrapper);
		return src != null && UseSpecType.PACKAGE.equals(src.type);
	}
	
	private boolean unwindLegacyRefXQE(ResolverModuleWrapper currentModule, List<String> qsRefs, int pos, String[] parts, ResolverModuleWrapper srcModule) {
		// Outside XQEWHOLE refs are never rewritten, and two-part refs already point at a direct
		// use spec. For longer refs such as M1.M2.Order, the module reached through M1 then M2 is
		// looked up by store id among the current module's use specs. An existing alias X gives
		// X.Order; otherwise a new M<n> use spec is added, copying that module's type, search path
		// and store id.
		if (metadataContext != MoserMetadataContext.XQEWHOLE) {
			return true;
		}
		if (parts.length <= 2) {
			// e.g. ref= M1.Order need not to be unwinded
			return true;
		}

		//unwind this
		//then find current alias in use spec based on storeID.
		if (srcModule == null) {
			return false;
		}

		String existAlias = currentModule.getUseSpecAlias(srcModule.getStoreId());
		if (existAlias != null) {
			String ref = existAlias + "." + parts[parts.length - 1];
			qsRefs.set(pos, ref);
			return true;
		} 

		String newAlias = getNextModuleAlias(currentModule);
		String ref = newAlias + "." + parts[parts.length - 1];
		qsRefs.set(pos, ref);
		ObjectFactory factory = new ObjectFactory();
		UseSpec localUseSpec = factory.createModuleUseSpec();
		localUseSpec.setIdentifier(newAlias);
		localUseSpec.setSearchPath(srcModule.getSearchPath());
		localUseSpec.setStoreID(srcModule.getStoreId());
		localUseSpec.setType(srcModule.getType());
		currentModule.getUseSpec().add(localUseSpec);
		return true;
	}
	
	
	/**
	 * Returns the smallest n from 1 such that M followed by n is not yet an alias, e.g. M3 when M1
	 * and M2 exist.
	 */
	private static String getNextModuleAlias(ResolverModuleWrapper currentModule ) {
		HashSet<String> exists = new HashSet<String>();
		for (UseSpec use:currentModule.getUseSpec()) {
			String a = use.getIdentifier();
			exists.add(a);
		}
		String m = MODULE_ALIAS_PREFIX; 
		int i = 1;
		String alias = (m+i);
		while (exists.contains(alias)) {
			i++;
			alias = (m+i);
		}
		return alias;
	}
	
	/**
	 * path is [ModuleAlias1, ModuleAlias2, ModuleAlias3]
	 * return module which has ModuleAlias3 as its child module using path (ModuleAlias1,ModuleAlias2) recursively
	 * @param refPath [ModuleAlias1, ModuleAlias2, ModuleAlias3, ...,]
	 * @param currentModule
	 * @return
	 */
	private ResolverModuleWrapper getModuleWrapperByAlias(String[] refPath, ResolverModuleWrapper currentModule) {
		// Follows every segment but the last. Example: [M1, M2, Order] returns the module used as
		// M2 by the module used as M1. A single segment returns null.
		ResolverModuleWrapper rt = null;
		ResolverModuleWrapper current = currentModule;
		for (int i = 0; i < refPath.length - 1; i++) {
			ResolverModuleWrapper src = getChildModuleByAlias(refPath[i], current);
			if (src == null) {
				return null;
			}
			rt = src;
			current = src;
		}
		return rt;
	}
	
	/**
	 * 
	 * @param alias
	 * @param currentModule
	 * @return child moduleWrapper of the currentModule if the child's identifier equals alias 
	 */
	private ResolverModuleWrapper getChildModuleByAlias(String alias, ResolverModuleWrapper currentModule) {
		// The first use spec with that alias decides. The result is null when none matches or its
		// module is not in seenModules.
		for (UseSpec use:currentModule.getUseSpec()) {
			String a = use.getIdentifier();
			if (alias.equals(a)) {
				return getModuleWrapper(use.getStoreID());
			}
		}
		return null;
	}
	
	/**
	 * get the set of referenced objects from the refs of the (required) query subjects, e.g. [M1.obj, M1.obj2]
	 */
	private static TreeSet<String> getReferencedObjectnames(ResolverModuleWrapper currentModule, TreeSet<String> required ){
		// Returns the sorted, de-duplicated refs of the chosen subjects; a null required set takes
		// all of them.
		TreeSet<String> rt = new TreeSet<String>();
		List<QuerySubject> allQSs = currentModule.getQuerySubject();
		for (QuerySubject aQS:allQSs) {
			if (required != null) {
				String name = aQS.getIdentifier();
				if (!required.contains(name)) {
					continue;
				}
			}
			List<String> refs = aQS.getRef();
			if (refs != null) {
				rt.addAll(refs);
			}
		}
		return rt;
	}
	
	private boolean distributeReferencedObjects (ResolverModuleWrapper currentModule , TreeSet<String> required ) {
		// First routes every ref to the module its alias path ends in, then recurses into each
		// inner sub module that received required objects. It fails when an alias has no loaded
		// module, or a use spec's module is not in seenModules. requiredObjects only grows, so a
		// module reached twice keeps the union.
		TreeSet<String> refObjects = getReferencedObjectnames (currentModule, required);
		for (String ref : refObjects) {
			String[] parts = ref.split("\\.")	;
			if (!distributeToSubModule(currentModule,parts) ){ //failure
				return false;
			}
		}
		for (UseSpec use: currentModule.getUseSpec()) {
			ResolverModuleWrapper subModule = getModuleWrapper ( use.getStoreID());
			if (subModule == null) {
				return false;
			}
			if (isLeafVertex(subModule)) {
				continue;
			}
			TreeSet<String> subRequired =  getRequiredObjects ( subModule.getStoreId() );
			if (subRequired != null ){
				boolean b = distributeReferencedObjects(subModule, subRequired);
				if (!b) {
					return false;
				}
			}
		}
		return true;
	}
	
	private TreeSet<String> getRequiredObjects(String id) {
		return requiredObjects.get(id);
	}
	
	private boolean distributeToSubModule(ResolverModuleWrapper currentModule, String[] parts) {
		// An empty ref cannot be placed.
		if (parts.length ==0) {
			return false;
		} 
		// Example: M1.M2.Orders from the top module goes to child M1, then to its child M2, and
		// adds Orders under M2's store id.
		if (parts.length == 1) {
			String id = currentModule.getStoreId();
			TreeSet<String> rt =getRequiredObjects(id);
			if (rt == null ) {
				rt = new TreeSet<String>();
				requiredObjects.put(id, rt);
			}
			rt.add(parts[0]);
			return true;
		}
		String alias = parts[0];
		ResolverModuleWrapper subModule = getChildModuleByAlias(alias, currentModule);
		if (subModule == null ) {
			return false;
		}
		String[] subParts = new String[parts.length-1];
		System.arraycopy(parts, 1, subParts, 0, subParts.length);
		return distributeToSubModule(subModule, subParts);
	}
	
	private static void cleanUseSpec (Module module , Set<String> subModuleIds) {
		// Keeps package, LW module and report use specs, and those whose store id is among the
		// returned modules; all others are removed.
		ArrayList<UseSpec> toRemove = new ArrayList<UseSpec>(); 
		List<UseSpec> definedUseSpec = module.getUseSpec();
		for (UseSpec use:definedUseSpec) {
			if (ModuleUtil.isPackageOrLWModuleOrReport(use.getType())) {
				continue;
			}
			if (subModuleIds.contains(use.getStoreID())) {
				continue;
			}
			toRemove.add(use);
		}
		definedUseSpec.removeAll(toRemove);
	}
	
	private void returnAllSubModules(IModuleObjectManager mm, Map<String, Module> subModules ) {
		// Returns every seen module except the top one and packages, each stripped in place of
		// relationships, calculations, filters and tree. Databases, files, datasets and LW modules
		// also get their physical definition decoded and stored under storeId.physicalmodule. For
		// databases, the data source is updated from ancestors and the JDBC connection is set.
		// These types need theModuleDef and a content manager, as set up in XQEWHOLE.
		Set<Map.Entry<String, ResolverModuleWrapper>> set = seenModules.entrySet();  
		Iterator<Map.Entry<String,ResolverModuleWrapper>> it = set.iterator();  
		while(it.hasNext()){  
			Map.Entry<String, ResolverModuleWrapper> entry = it.next();  
			String storeId = entry.getKey();  
			ResolverModuleWrapper wrapper = entry.getValue();  
			if (!wrapper.topModule && !UseSpecType.PACKAGE.equals(wrapper.getType())){
				Module module = wrapper.getModule();
				module.getRelationship().clear();
				module.getCalculation().clear();
				module.getFilter().clear();
				module.getMetadataTreeView().clear();				
				subModules.put(storeId, module);
				if (UseSpecType.DATABASE.equals(wrapper.getType()) 
						|| UseSpecType.FILE.equals(wrapper.getType())
						|| UseSpecType.DATASET.equals(wrapper.getType())
						|| UseSpecType.LW_OLAP.equals(wrapper.getType())) {
					String physicalDef =(String) wrapper.theModuleDef.get("physicalDefinition"); 
					if ( physicalDef != null && !physicalDef.isEmpty() ) {
						ModuleObjectManagerCM cm = (ModuleObjectManagerCM) mm;
						Module retPhysical = cm.decodeModule(physicalDef, null, null);
						if (UseSpecType.DATABASE.equals(wrapper.getType())) {
							cm.updateDataSourceFromAncestor(retPhysical, (JSONArray) wrapper.theModuleDef.get("ancestors"));
							WKCUtil.updateJDBCConnection(mm, retPhysical);
						}
						subModules.put(storeId+".physicalmodule", retPhysical);
					}
				} //database, file
			}
		}
	}
	
	private void returnRequiredModules(IModuleObjectManager mm, Map<String, Module> subModules ) {
		// Same as returnAllSubModules, with three differences: reports and modules that failed to
		// load are skipped; WA data assets and URLs are stripped but not returned; a physical
		// definition that decodes to null is left out.
		Set<Map.Entry<String, ResolverModuleWrapper>> set = seenModules.entrySet();  
		Iterator<Map.Entry<String,ResolverModuleWrapper>> it = set.iterator();  
		while(it.hasNext()){  
			Map.Entry<String, ResolverModuleWrapper> entry = it.next();  
			String storeId = entry.getKey();  
			ResolverModuleWrapper wrapper = entry.getValue();  
			if (!wrapper.topModule && !TYPES_PKG_REPORT.contains(wrapper.getType())){
				Module module = wrapper.getModule();
				if (module == null) {
					continue;
				}
				module.getRelationship().clear();
				module.getCalculation().clear();
				module.getFilter().clear();
				module.getMetadataTreeView().clear();	
				if (!UseSpecType.WA_DATA_ASSET.equals(wrapper.getType()) && !UseSpecType.URL.equals(wrapper.getType())) {
					subModules.put(storeId, module);
				}
				if (UseSpecType.DATABASE.equals(wrapper.getType()) 
						|| UseSpecType.FILE.equals(wrapper.getType())
							|| UseSpecType.DATASET.equals(wrapper.getType())
							|| UseSpecType.LW_OLAP.equals(wrapper.getType())) {
	
					ModuleObjectManagerCM cm = (ModuleObjectManagerCM) mm;
					String physicalDef =(String) wrapper.theModuleDef.get("physicalDefinition");
					if (physicalDef == null || physicalDef.isEmpty()) {
						continue;
					}
					Module retPhysical = cm.decodeModule(physicalDef, null, null);
					if (retPhysical != null) {
						if (UseSpecType.DATABASE.equals(wrapper.getType())) {
							cm.updateDataSourceFromAncestor(retPhysical, (JSONArray) wrapper.theModuleDef.get("ancestors"));
							WKCUtil.updateJDBCConnection(mm, retPhysical);
						}
						subModules.put(storeId+".physicalmodule", retPhysical);
					}
				} 
		}
		}
	}

	/**
	 * Per-store-id record of a loaded module: its type, location, decoded module, optional JSON
	 * definition and package name. topModule marks the starting module, which the return methods
	 * leave out.
	 */
	private final static class ResolverModuleWrapper {
		protected boolean topModule;
		protected UseSpecType type;
		protected String storeId;
		protected String searchPath;
		protected Module theModule;
		protected JSONObject theModuleDef;
		protected String packageName;

		protected String getStoreId() {
			return this.storeId;
		}

		protected String getSearchPath() {
			return this.searchPath;
		}

		protected Module getModule() {
			return this.theModule;
		}
		
		protected UseSpecType getType(){
			return this.type;
		}

		protected List<UseSpec> getUseSpec() {
			// Without a module, a fresh empty list is returned, so anything added to it is lost.
			if ( this.theModule != null ) {
				return this.theModule.getUseSpec();
			}
			return new ArrayList<UseSpec>();
		}

		protected List<QuerySubject> getQuerySubject() {
			if ( this.theModule != null ) {
				return this.theModule.getQuerySubject();
			}
			return new ArrayList<QuerySubject>();
		}

		protected List<Relationship> getRelationship() {
			if ( this.theModule != null ) {
				return this.theModule.getRelationship();
			}
			return new ArrayList<Relationship>();
		}

		protected String getUseSpecAlias(String sId) {
			// Returns the alias of the first use spec with this store id, or null.
			for (UseSpec use: getUseSpec()) {
				if (sId.equals(use.getStoreID())) {
					return use.getIdentifier();
				}
			}
			return null;
		}

		protected boolean isEmpty() {
			// True when the loader set nothing; topModule and theModuleDef are not considered.
			return (storeId == null) && (searchPath == null) && (theModule == null) && (packageName== null) && (type == null);  
		}

	}

}
