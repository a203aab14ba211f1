package com.ibm.bi.platform.moser.client.utils;

import com.ibm.bi.platform.moser.client.relink.EmbeddedModuleRelinker;
import com.ibm.bi.platform.moser.client.relink.ModuleRelinker;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.CardinalityType;
import com.ibm.bi.platform.moser.common.generated.metadata.DefLinkType;
import com.ibm.bi.platform.moser.common.generated.metadata.DrillGroup;
import com.ibm.bi.platform.moser.common.generated.metadata.FacetType;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemHierarchy;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationGroupType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.LocalRefType;
import com.ibm.bi.platform.moser.common.generated.metadata.MemberType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.NamedSet;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertySetter;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertyType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.SecurityFilter;
import com.ibm.bi.platform.moser.common.generated.metadata.SortListType;
import com.ibm.bi.platform.moser.common.generated.metadata.SplitType;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserCommonUtils;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;
import com.ibm.bi.platform.moser.core.metadata.util.CommonResolverUtil;
import com.ibm.bi.platform.moser.core.module.util.DataModuleExtractor;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/*
 * This class aggregates utilities classes to be used by web client
 * in relation to Data Module metadata
 *
 */
public class ModuleUtils {
    private ModuleUtils() {
    }
    public static Module createModule(ObjectFactory objectFactory, String label, String expressionLocale) {
        Module module = objectFactory.createModule();
        module.setLabel(label);
        module.setContainer("C");
        // The module is its own scope, so ids are generated with no enclosing scope.
        new IdGenerator(null).generateId(module);
        module.setVersion("11.1");
        module.setExpressionLocale(expressionLocale);
        module.setDataRetrievalMode("liveConnection");
        FolderType f = objectFactory.createFolderType();
        module.addMetadataTreeView(f);
        return module;
    }
    /**
     * Create UseSpec and add it to the sources
     *
     * @param module - the parent module
     * @param srcModuleType - the type of the source module
     * @param srcModuleStoreId - the resource id of the source module
     * @param srcModuleSearchPath - the search path of the source module
     * @param objectFactory - the factory to create new objects
     * @param addMDTVPlaceHolder - to decide add MDTV PlaceHolder or not
     * @param ancestors - the ancestors of the source module
     * @return the new added useSpec object
     */
    public static Module.UseSpec addSource(Module module, UseSpecType srcModuleType, String srcModuleStoreId, @Deprecated String srcModuleSearchPath, ObjectFactory objectFactory, boolean addMDTVPlaceHolder, List<Module.UseSpec.Ancestors> ancestors) {
        Module.UseSpec useSpec = objectFactory.createModuleUseSpec();
        useSpec.setIdentifier(IdGenerator.generateNewUseSpecId(module));
        useSpec.setType(srcModuleType);
        useSpec.setStoreID(srcModuleStoreId);
        if (ancestors != null && !ancestors.isEmpty()) {
            useSpec.getAncestors().addAll(ancestors);
        }
        module.addUseSpec(useSpec);
        // Only PACKAGE and LW_OLAP sources get a placeholder folder, and only when asked.
        if (addMDTVPlaceHolder && (UseSpecType.PACKAGE.equals(srcModuleType) || UseSpecType.LW_OLAP.equals(srcModuleType))) {
            addPlaceHolder(module, useSpec.getIdentifier(), objectFactory);
        }
        if (UseSpecType.DATABASE.equals(srcModuleType)) {
            // Setup cache expiry for Database sources
            useSpec.setDataCacheExpiry("3600");
        }
        return useSpec;
    }

    /**
     * this method change an existing data module source
     * to another data module source.
     * There is no update to references, if there is any.
     *
     * Note: we require new source  resource ID and the useSpec References. 
     *
     * @param module - the parent module of the source
     * @param useSpec - the old source useSpec
     * @param newSrcType - the source type
     * @param newSrcStoreId - the source resource ID
     * @param newSrcAncestors - the new source anscestors, if any
     * @param objectFactory - HCTM ObjectFactory to create objects in the module
     */
    public static Module.UseSpec relinkDataModuleSource(Module module, Module.UseSpec useSpec,
            UseSpecType newSrcType, String newSrcStoreId, List<Module.UseSpec.Ancestors> newSrcAncestors,
            ObjectFactory objectFactory) {
        ModuleRelinker relinker = new ModuleRelinker(module, null);

        return relinker.relinkSource(useSpec, newSrcType, newSrcStoreId, newSrcAncestors, objectFactory);
    }
    /**
     * Rebuild the parent module references using the existing UseSpec.
     * The developer must have call a relink(Embedded)DataModuleSource method first.
     *
     * @param module - The parent module
     * @param useSpec - the UseSpec that will be iterated
     * @param newSrcModule - the new source data module
     */
    public static void relinkDataModule(Module module, Module.UseSpec useSpec, Module newSrcModule) {
        ModuleRelinker relinker = new ModuleRelinker(module, newSrcModule);
        relinker.relinkIdentifiers(useSpec);
    }

    /**
     * This method change an existing embedded Analytic Studio module source
     * to another Package/OLAP/LWOLAP source.
     * There is no update to references, if there is any.
     *
     * Note: we require new source  resource ID and the useSpec References.
     *
     * @param module - the parent module of the source
     * @param useSpec - the old source useSpec
     * @param newSrcType - the source type now is PACKAGE/OLAP/LW_OLAP
     * @param newSrcStoreId - the source resource ID
     * @param newSrcAncestors - the new source ancestors, if any
     * @param objectFactory - HCTM ObjectFactory to create objects in the module
     */
    public static Module.UseSpec relinkEmbeddedModuleSource(Module module, Module.UseSpec useSpec,
            UseSpecType newSrcType, String newSrcStoreId, List<Module.UseSpec.Ancestors> newSrcAncestors,
            ObjectFactory objectFactory) {
        EmbeddedModuleRelinker relinker = new EmbeddedModuleRelinker(module, null);

        return relinker.relinkSource(useSpec, newSrcType, newSrcStoreId, newSrcAncestors, objectFactory);
    }

    /**
     * Rebuild the parent module references using the existing UseSpec.
     * The developer must have call a relink(Embedded)DataModuleSource method first.
     *
     * @param module - The parent module
     * @param useSpec - the UseSpec that will be iterated
     * @param newSrcModule - Anlaytic Studio embedded module new Source
     */
    public static void relinkEmbeddedModule(Module module, Module.UseSpec useSpec, Module newSrcModule) {
        EmbeddedModuleRelinker relinker = new EmbeddedModuleRelinker(module, newSrcModule);
        relinker.relinkIdentifiers(useSpec);
    }

    /**
     * This method re-link the list of given expressions and return the
     * replacement list according to the new Source module.
     *
     * Note: this method should be called after parent data module relink function,
     * without attaching the new relinked module with other JSON module.
     *
     * @param module - The parent module
     * @param expressions  - The given expressions datatype are listed in following linkings:
     *         <pre>
     *              -Module.calculations.expression
     *                  Module.calculations.dependentItem
     *              -Module.filters.expression
     *                  Module.filters.dependentItem
     *                  Module.filters.metadataFilter
     *              -Module.queries.condition
     *              -QuerySubject.item.QueryItem.expression
     *              -QuerySubject.filters.expression
     *                  QuerySubject.filters.dependentItem
     *              -QuerySubject.SecurityFilter.condition
     *                  QuerySubject.SecurityFilter.filter
     *                  QuerySubject.SecurityFilter.value
     *                  QuerySubject.SecurityFilter.filterConditionOK
     *         </pre>
     * @param newSrcModule - the new source data module
     * @return the replacement list
     */
    public static List<String> relinkIdForExpressions(Module module, List<String> expressions, Module newSrcModule) {
        EmbeddedModuleRelinker relinker = new EmbeddedModuleRelinker(module, newSrcModule);
        return relinker.relinkIdForExpressions(expressions);
    }

    public static void removeMembers(QuerySubject qs) {
        DataModuleExtractor.removeMembersFromQS(qs);
    }

    /**
     * Add Place Holding Folder to hold data sources
     * This Folder is used only for sources are only available upon server call.
     *
     * @param module - the data module
     * @param srcId - the source ID of the source
     * @param objectFactory - to create new Objects
     */
    protected static void addPlaceHolder(Module module, String srcId, ObjectFactory objectFactory){
        FolderType placeHolder = objectFactory.createFolderType();
        placeHolder.setIdentifier(srcId);
        FolderItemType fi = objectFactory.createFolderItemType();
        fi.setFolder(placeHolder);
        List<FolderType> mdtv = module.getMetadataTreeView();
        FolderType f;
        // A module with no MDTV gets a root folder created first; the placeholder always goes into
        // the first MDTV folder.
        if(mdtv.isEmpty()) {
            f = objectFactory.createFolderType();
            module.addMetadataTreeView(f);
        }
        else {
            // The placeholder's identifier is the UseSpec id, and insertPackage uses that id to
            // detect an existing insert.
            f = mdtv.get(0);
        }
        f.addFolderItem(fi);
    }

    /**
     * This method clones the module object, strips parent metadata and
     * converts to jSON object
     *
     * @param module - the data module
     */
    public static JSONObject prepareModuleForSave(Module module) throws CloneNotSupportedException {
        JSONObject moduleJSON = null;
        // The clone is stripped, so the module being edited keeps its source metadata.
        Module clonedModule = (Module) module.clone();
        if (clonedModule != null) {
            DataModuleExtractor.removeModuleMetadata(clonedModule);
            moduleJSON = clonedModule.toJSON();
        }
        return moduleJSON;
    }

    /**
     * This is a utility method that let the developer to generate
     * id for the specified object.
     *
     * @param scope - {@link ObjectType} declared to be scope of the specified obj
     * @param obj - the object that needs to gen its Id.
     */
    public static void generateObjectId(ObjectType scope, ObjectType obj){
        new IdGenerator(scope).generateId(obj);
    }
    
    /**
     * get the object id generator for the scope object
     * 
     * @param scope
     *            - {@link ObjectType} declared to be scope of the specified obj
     * @return the id generator that can be used to generate unique id 
     */
    public static IdGenerator getIdGenerator(ObjectType scope) {
        return new IdGenerator(scope);
    }
    
    /**
     * Generates a new UseSpec identifier for the given module
     *
     * @param module - the module the UseSpec will belong to
     * @return the new UseSpec identifier
     */
    public static String getNewUseSpecId(Module module) {
        return IdGenerator.generateNewUseSpecId(module);
    }

    /**
     * converts the given reference (Ref) QuerySubject to a copy type
     */
    public static void convertReferenceQuerySubjectToCopy(QuerySubject qs, Module module) throws CloneNotSupportedException {
        QuerySubjectUtils.convertReferenceQuerySubjectToCopy(qs, module);
    }

    /**
     * This is a utility method to add the given Query Subjects to the module
     * and insert a folder item for each of them into the MDTV folder.
     *
     * @param module - the destination module
     * @param qsList - the query subject list
     * @param mdtvFolder - the MDTV folder under which the Folder Item will be.
     * @param inserAtIndex - where to start to insert
     * @param objectFactory - object factory
     */
    public static void insertQuerySubject(Module module, List<QuerySubject> qsList, FolderType mdtvFolder, int inserAtIndex, ObjectFactory objectFactory) {

        int mdtvIndex = inserAtIndex;

        for (QuerySubject qs: qsList){
            module.addQuerySubject(qs);
            insertFolderItem(mdtvFolder, qs, mdtvIndex++, objectFactory);
        }
    }

    /**
     *
     * @param srcObj - source object
     * @param module - parent module
     * @return UseSpec object for the source
     */
    public static Module.UseSpec getSourceModuleUseSpecInParentModule(MoserObject srcObj, Module module)
    {
        if(srcObj != null && module != null) {
            List<Module.UseSpec> useSpecs = module.basicGetUseSpec();
            if(useSpecs != null && !useSpecs.isEmpty()) {
                Module srcModule = QuerySubjectUtils.getParentModule(srcObj);
                if(srcModule == null) return null;

                List<String> useLst = srcModule.basicGetUse();
                // The source module must use exactly one store id; zero or several give no match.
                if(useLst != null && useLst.size() == 1) {
                    String srcModuleStoreId = useLst.get(0);
                    for(Module.UseSpec useSp: useSpecs) {
                        if(srcModuleStoreId.equals(useSp.getStoreID())) {
                            return useSp;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * If no srcModuleId is specified, then it tries to extract UseSpec info from the srcObj and then
     * returns that otherwise returns null
     *
     * @param srcModuleId - alias
     * @param module - parent module
     * @param srcObj - source object
     * @return the alias for the source
     */
    public static String getSourceModuleAliasIfNotDefined(String srcModuleId, Module module, MoserObject srcObj) {
        // An explicit alias always wins, even if it is not among the module's UseSpecs.
        if(srcModuleId != null) return srcModuleId;
        
        Module.UseSpec useSpec = getSourceModuleUseSpecInParentModule(srcObj, module);
        if(useSpec != null) {
            return useSpec.getIdentifier();
        }
        return null;
    }

    /**
     * This method inserts the objects in the given list of objects and their descendants to the destination
     * object.
     * The function accepts a srcModule parameter to allow copying of objects across modules.
     * The function also has a boolean to decide whether to reference or to copy the object.
     * In case of copy, the function is expected to generate new ids and update ref for descendants
     *
     * possible <types, parent> combinations to copy -
     *     <QuerySubject -> Module>
     *     <Relationship -> Module>
     *     <Calculation -> Module>
     *     <Filter -> Module>
     *     <FolderType -> Module>
     *     <QueryItem -> Module>
     *
     * @param destParent - destination parent to copy the object under - Module because we don't allow copy of one QS.
     * @param objList - The list of source objects to copy
     * @param srcModuleId - the module id of the source module. If source Module referenced more than one times in the destination module, this id should be the assigned UseSpecId, not just base modul id.
     * @param srcModule - source module
     * @param asReference - whether to add as a reference or a copy
     * @param mdtvFolder - Designated folder in the MDTV to insert inserted objects
     * @param insertAtIndex - Index in the designated folder to start inserting
     * @param objectFactory ObjectFactory that will be used to create objects
     * @param idMap - map of old ids to new ids, created if null
     */
    @SuppressWarnings("unchecked")
    public static void insert(ObjectType destParent, List<MoserObject> objList, String srcModuleId, Module srcModule, boolean asReference, FolderType mdtvFolder, int insertAtIndex, ObjectFactory objectFactory, HashMap<String, String> idMap) throws CloneNotSupportedException {

        IdGenerator idGenerator = getIdGenerator(destParent);

        HashMap<String, String> oldIdToNewIdMap = idMap;

        if (oldIdToNewIdMap == null)
            oldIdToNewIdMap  = new HashMap<String, String>();

        int mdtvIndex = insertAtIndex;  // running index within the MDTV folder to add objects

        String destParentObjectType = destParent.getObjectType();

        for (MoserObject obj : objList) {

            String objectType = obj.getObjectType();
            /**
             * start with <QuerySubject, Module> combination as it is the most common
             */
            if ("QuerySubject".equals(objectType) && "Module".equals(destParentObjectType)) {

                Module module = (Module) destParent;

                // find out if the same QS has been added to this module.
                // if it has been, then update it to a reference if requested
                String qsRef = getSourceModuleAliasIfNotDefined(srcModuleId, module, obj) + "." + ((QuerySubject) obj).getIdentifier();
                // Original refs are checked before current refs, so a query subject already copied
                // as a reference is still found under its source alias.
                QuerySubject existingQS =  findQuerySubjectByOriginalRefThenRef(module, qsRef);
                if(existingQS == null) {
                    // if it's copy, we always add new QS
                    QuerySubject qs = (QuerySubject) obj.clone();

                    // we should not copy security filters, but this could be changed for prompt.
                    if(qs.basicGetSecurityFilter() != null) qs.getSecurityFilter().clear();

                    // A null instance type marks a plain copy; REFERENCE keeps the link to the
                    // source module.
                    qs.setInstanceType(asReference ? InstanceType.REFERENCE : null);
                    QuerySubjectUtils.clearPropertyOerride(qs);

                    String oldId = qs.getIdentifier();

                    // update Qs ref
                    updateQuerySubjectRef(module, qs, getSourceModuleAliasIfNotDefined(srcModuleId, module, obj), srcModule, asReference);

                    idGenerator.generateId(qs);

                    // track the old id to new id change
                    oldIdToNewIdMap.put(oldId, qs.getIdentifier());

                    // Always set the idforexpression as setting to null cause issues with web client
                    String idForExprPrefix = qs.getIdentifier() + ".";
                    for (QueryItem qi : MoserObjectUtils.getQueryItems(qs)) {
                        if(!asReference) {
                            // In copy mode each item's expression becomes its own id, since the
                            // source expression would point into the source module.
                            qi.setExpression(qi.getIdentifier());
                        }
                        // The prefix uses the new query subject id, so it must be applied after
                        // generateId.
                        qi.setIdForExpression(idForExprPrefix + qi.getIdentifier());
                    }
                    // add the new QS box
                    module.addQuerySubject(qs);

                    // set the start index and increment it for next object/folder
                    insertFolderItem(mdtvFolder, qs, mdtvIndex++, objectFactory);
                }
                else {
                    // update existing Query subject with new Query Item
                    if(!asReference) {
                        QuerySubject qs = (QuerySubject) obj;
                        updateExistingQuerySubject(existingQS, qs, objectFactory);
                    }
                }
            } else if ("Relationship".equals(objectType) && "Module".equals(destParentObjectType)) {
                // link with the copied QS
                Module module = (Module) destParent;
                Relationship rel = (Relationship) ((Relationship) obj).clone();

                String qsId;
                // Relationship ends are remapped to the new ids of query subjects copied earlier
                // in this call or a previous one; unmapped ends keep their original ref.
                qsId = oldIdToNewIdMap.get(rel.getLeft().getRef());
                if (qsId != null) {
                    rel.getLeft().setRef(qsId);
                }

                qsId = oldIdToNewIdMap.get(rel.getRight().getRef());
                if (qsId != null) {
                    rel.getRight().setRef(qsId);
                }

                // A relationship matching one already in the module is not added again, but it is
                // still resolved below.
                if (null == findRelationshipMatch(module, rel)) {

                    QuerySubject qsLeft  = getQuerySubjectById(rel.getLeft().getRef(), module);
                    QuerySubject qsRight = getQuerySubjectById(rel.getRight().getRef(), module);
                    // A relationship becomes a reference only when both ends are reference query
                    // subjects; otherwise it is a plain copy with no ref.
                    if(qsLeft != null && qsLeft.getInstanceType() == InstanceType.REFERENCE &&
                       qsRight != null && qsRight.getInstanceType() == InstanceType.REFERENCE) {
                        rel.setInstanceType(InstanceType.REFERENCE);
                        rel.setRef(getSourceModuleAliasIfNotDefined(srcModuleId, module, obj) + "." + rel.getIdentifier());
                    }
                    else {
                        rel.setInstanceType(null);
                        rel.setRef(null);
                    }

                    idGenerator.generateId(rel);
                    // add the new relationship
                    module.addRelationship(rel);
                }
                // resolve the relationship references
                ReferenceResolver.resolveRelationship(rel, module);

            } else if ("Calculation".equals(objectType) && "Module".equals(destParentObjectType)) {
                // add the new calculation box

                Module module = (Module) destParent;
                Calculation calc = (Calculation) ((Calculation) obj).clone();
                idGenerator.generateId(calc);
                module.addCalculation(calc);

                insertFolderItem(mdtvFolder, calc, mdtvIndex++, objectFactory);

            } else if ("Filter".equals(objectType) && "Module".equals(destParentObjectType)) {
                // add the new filter box
                Module module = (Module) destParent;
                Filter filter = (Filter) ((Filter) obj).clone();
                idGenerator.generateId(filter);
                module.addFilter(filter);

                insertFolderItem(mdtvFolder, filter, mdtvIndex++, objectFactory);

            } else if ("FolderItemType".equals(objectType) && "Module".equals(destParentObjectType)) {
                // possible source types for FolderItem to have parent as a Module are
                // Folder, QuerySubject, Filter, Calculation, QueryItem

                Module module = (Module) destParent;

                FolderItemType folderItem = (FolderItemType) obj.clone();
                FolderType folder = folderItem.getFolder();
                MoserObject o = folderItem.getReferencedObject();


                if (folder != null) {
                    List<MoserObject> folders = new ArrayList<MoserObject>();
                    folders.add(folder);
                    // A nested folder or object is inserted at the running MDTV index with the
                    // shared id map, so later relationships can see its new ids.
                    insert(module, folders, getSourceModuleAliasIfNotDefined(srcModuleId, module, obj), srcModule, asReference, mdtvFolder, mdtvIndex++, objectFactory, oldIdToNewIdMap);
                } else if (o != null) {
                    List<MoserObject> objects = new ArrayList<MoserObject>();
                    objects.add(o);
                    insert(module, objects, getSourceModuleAliasIfNotDefined(srcModuleId, module, obj), srcModule, asReference, mdtvFolder, mdtvIndex++, objectFactory, oldIdToNewIdMap);
                }
            } else if ("FolderType".equals(objectType) && "Module".equals(destParentObjectType)) {

                Module module = (Module) destParent;

                FolderType folder = (FolderType) obj.clone();
                idGenerator.generateId(folder);

                List<FolderItemType> items = folder.basicGetFolderItem();
                if (items != null && !items.isEmpty()) {
                    List<MoserObject> folderItems = new ArrayList<MoserObject>();
                    folderItems.addAll(items);
                    // The clone's items are emptied and re-inserted one by one, so each referenced
                    // object is copied with a new id and given a new folder entry.
                    folder.basicGetFolderItem().clear();
                    // Children go into the cloned folder starting at index 0, not into the MDTV
                    // folder.
                    insert(module, folderItems, getSourceModuleAliasIfNotDefined(srcModuleId, module, obj), srcModule, asReference, folder, 0, objectFactory, oldIdToNewIdMap);
                }
                insertFolder(mdtvFolder, folder, mdtvIndex++, objectFactory);
            } else if ("QueryItem".equals(objectType) && "Module".equals(destParentObjectType)) {

                Module module = (Module) destParent;
                // find out the source QS
                String[] ancestor = new String[]{"QuerySubject"};
                // The source query item must sit under a query subject; srcQs is dereferenced
                // without a null check.
                QuerySubject srcQs = (QuerySubject) getTreeAncestor(obj, ancestor, null);

                // find out if the same QS has been added to this module.
                // if it has been, then update it to a reference if requested
                String qsRef = getSourceModuleAliasIfNotDefined(srcModuleId, module, obj) + "." + srcQs.getIdentifier();
                QuerySubject existingQS =  findQuerySubjectByOriginalRefThenRef(module, qsRef);
                if(existingQS == null) {
                    // if it's copy, we always add new QS
                    existingQS = (QuerySubject) srcQs.clone();

                    // we should not copy security filters, but this could be changed for prompt.
                    if(existingQS.basicGetSecurityFilter() != null) existingQS.getSecurityFilter().clear();

                    existingQS.setInstanceType(asReference ? InstanceType.REFERENCE : null);
                    QuerySubjectUtils.clearPropertyOerride(existingQS);

                    String oldId = existingQS.getIdentifier();

                    // update Qs ref
                    updateQuerySubjectRef(module, existingQS, getSourceModuleAliasIfNotDefined(srcModuleId, module, obj), srcModule, asReference);

                    idGenerator.generateId(existingQS);

                    // track the old id to new id change
                    oldIdToNewIdMap.put(oldId, existingQS.getIdentifier());

                    // add the new QS box
                    module.addQuerySubject(existingQS);

                    // set the start index and increment it for next object/folder
                    insertFolderItem(mdtvFolder, existingQS, mdtvIndex++, objectFactory);
                    // A new query subject made for a single item is emptied first, so only the
                    // items inserted explicitly end up in it.
                    for (QueryItem qi : MoserObjectUtils.getQueryItems(existingQS)) {
                        removeObjectFromQuerySubject(qi, true);
                    }
                }
                String idForExprPrefix = existingQS.getIdentifier() + ".";
                Map<String, QueryItem> qiMap = createQIMap(existingQS);
                QueryItem qi = (QueryItem) obj;
                // An item already present by identifier is skipped, so repeated inserts do not
                // duplicate it.
                if (qiMap.get(qi.getIdentifier()) == null) {
                    QueryItem newQI = (QueryItem) ((QueryItem) obj).clone();
                    newQI.setExpression(newQI.getIdentifier());
                    newQI.setIdForExpression(idForExprPrefix + newQI.getIdentifier());
                    ItemType newItem = objectFactory.createItemType();
                    newItem.setQueryItem(newQI);
                    // Items are placed at insertAtIndex rather than the running index, so several
                    // items inserted in one call appear in reverse order.
                    existingQS.addItemAt(insertAtIndex, newItem);
                }
            }
        }
    }

    /**
     * This method copies an object from one Module to another without creating a reference.
     * It copies the object and any descendants based on the CopyMode.
     * The method regenerates all the ids in the copied objects and their descendants and fixes all the references
     * Possible <types, parent> combinations to be copied based on tree hierarchy are as follows:
     *  <ModuleObject, Module> - note that the copy QuerySubject, Relationship, Calculation and Filters
     *  <FolderType>
     *
     * @param module - the destination module to add copy to
     * @param objList - the list of objects to copy
     * @param mdtvFolder - the mdtv folder to add the folder items to
     * @param insertAtIndex - the index to insert at in the MDTV folder
     * @param mode - the copy mode, could be one of SELECTION_ONLY, COMMON_RELATIONSHIPS, ALL_RELATIONSHIPS
     * @param objectFactory - the object factory to add the objects
     *
     * This method relies on following method:
     *     copyQuerySubject(Module module, QuerySubject obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, HashMap<String, String> oldIdToNewIdMap, ObjectFactory objectFactory)
     *     copyRelationship(Module module, Relationship obj, IdGenerator idGenerator, HashMap<String, String> oldIdToNewIdMap)
     *     copyCalculation(Module module, Calculation obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, ObjectFactory objectFactory)
     *      copyFilter(Module module, Filter obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, ObjectFactory objectFactory)
     *       copyFolderItemType(Module module, FolderItemType obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, HashMap<String, String> oldIdToNewIdMap, ObjectFactory objectFactory)
     *       copyFolderType(Module module, FolderType obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, HashMap<String, String> oldIdToNewIdMap, ObjectFactory objectFactory)
     *
     */
    public static List<MoserObject> copy(Module module, List<MoserObject> objList, FolderType mdtvFolder, int insertAtIndex, CopyMode mode, ObjectFactory objectFactory) throws CloneNotSupportedException {

        IdGenerator idGenerator = getIdGenerator(module);

        HashMap<String, String> oldIdToNewIdMap = new HashMap<String, String>(); // tracking the new id for the copies relationship entries
        int mdtvIndex = insertAtIndex;  // running index within the MDTV folder to add objects
        List<MoserObject> copiedObj = new ArrayList<MoserObject>();

        for (MoserObject obj : objList) {
            // Types other than those handled below yield null in the result list, as do folder
            // items, so the list lines up with objList but may hold nulls.
            copiedObj.add(copyMoserObject(module, obj, mdtvFolder, mdtvIndex++, idGenerator, oldIdToNewIdMap, objectFactory));
        }

        // process relationship as a last step, so that we can customize our list or references
        List<Relationship> relationships = collectRelationshipsToCopy(module, oldIdToNewIdMap, mode);
        for (Relationship relationship : relationships) {
            copyRelationship(module, relationship, idGenerator, oldIdToNewIdMap);
        }

        return copiedObj;
    }

    private static MoserObject copyMoserObject(Module module, MoserObject obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, HashMap<String, String> oldIdToNewIdMap, ObjectFactory objectFactory) throws CloneNotSupportedException {
        String objectType = obj.getObjectType();
        if ("QuerySubject".equals(objectType)) {
            return copyQuerySubject(module, (QuerySubject) obj, mdtvFolder, mdtvIndex, idGenerator, oldIdToNewIdMap, objectFactory);
        } else if ("Relationship".equals(objectType)) {
            return copyRelationship(module, (Relationship) obj, idGenerator, oldIdToNewIdMap);
        } else if ("Calculation".equals(objectType)) {
            return copyCalculation(module, (Calculation) obj, mdtvFolder, mdtvIndex, idGenerator, objectFactory);
        } else if ("Filter".equals(objectType)) {
            return copyFilter(module, (Filter) obj, mdtvFolder, mdtvIndex, idGenerator, objectFactory);
        } else if ("FolderItemType".equals(objectType)) {
            // The result of copying a folder item is not returned, so this entry is always null
            // even when the copy succeeds.
            copyFolderItemType(module, (FolderItemType) obj, mdtvFolder, mdtvIndex, idGenerator, oldIdToNewIdMap, objectFactory);
        } else if ("FolderType".equals(objectType)) {
            return copyFolderType(module, (FolderType) obj, mdtvFolder, mdtvIndex, idGenerator, oldIdToNewIdMap, objectFactory);
        }
        return null;
    }

    private static QuerySubject copyQuerySubject(Module module, QuerySubject obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, HashMap<String, String> oldIdToNewIdMap, ObjectFactory objectFactory) throws CloneNotSupportedException {
        QuerySubject qs = (QuerySubject) obj.clone();

        String oldId = qs.getIdentifier();
        idGenerator.generateId(qs);

        oldIdToNewIdMap.put(oldId, qs.getIdentifier());

        // Each item's id for expression is rebuilt with the new query subject id, so expressions
        // resolve to the copy.
        PropertySetter.updateIdForExpression(qs.basicGetItem(), qs.getIdentifier());

        module.addQuerySubject(qs);
        insertFolderItem(mdtvFolder, qs, mdtvIndex, objectFactory);
        return qs;
    }

    private static Relationship copyRelationship(Module module, Relationship obj, IdGenerator idGenerator, HashMap<String, String> oldIdToNewIdMap) throws CloneNotSupportedException {
        Relationship rel = (Relationship) obj.clone();

        String qsId;
        qsId = oldIdToNewIdMap.get(rel.getLeft().getRef());
        if (qsId != null) {
            rel.getLeft().setRef(qsId);
        }

        qsId = oldIdToNewIdMap.get(rel.getRight().getRef());
        if (qsId != null) {
            rel.getRight().setRef(qsId);
        }

        idGenerator.generateId(rel);
        module.addRelationship(rel);

        ReferenceResolver.resolveRelationship(rel, module);

        return rel;
    }

    private static Calculation copyCalculation(Module module, Calculation obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, ObjectFactory objectFactory) throws CloneNotSupportedException {
        Calculation calc = (Calculation) obj.clone();
        idGenerator.generateId(calc);
        module.addCalculation(calc);
        insertFolderItem(mdtvFolder, calc, mdtvIndex, objectFactory);
        return calc;
    }

    private static Filter copyFilter(Module module, Filter obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, ObjectFactory objectFactory) throws CloneNotSupportedException {
        Filter filter = (Filter) obj.clone();
        idGenerator.generateId(filter);
        module.addFilter(filter);
        insertFolderItem(mdtvFolder, filter, mdtvIndex, objectFactory);
        return filter;
    }

    /**
     * calls copyMoserObject
     */
    private static MoserObject copyFolderItemType(Module module, FolderItemType obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, HashMap<String, String> oldIdToNewIdMap, ObjectFactory objectFactory) throws CloneNotSupportedException {
        FolderType folder = obj.getFolder();
        MoserObject o = obj.getReferencedObject();

        if (folder != null) {
            return copyMoserObject(module, folder, mdtvFolder, mdtvIndex, idGenerator, oldIdToNewIdMap, objectFactory);
        } else if (o != null) {
            return copyMoserObject(module, o, mdtvFolder, mdtvIndex, idGenerator, oldIdToNewIdMap, objectFactory);
        }
        return null;
    }

    /**
     * calls copyMoserObject
     */
    private static FolderType copyFolderType(Module module, FolderType obj, FolderType mdtvFolder, int mdtvIndex, IdGenerator idGenerator, HashMap<String, String> oldIdToNewIdMap, ObjectFactory objectFactory) throws CloneNotSupportedException {
        FolderType folder = (FolderType) obj.clone();
        idGenerator.generateId(folder);

        List<FolderItemType> items = folder.basicGetFolderItem();
        if (items != null && !items.isEmpty()) {
            List<FolderItemType> folderItems = new ArrayList<FolderItemType>();
            folderItems.addAll(items);
            // Entries are emptied and recreated one by one, so the copied folder holds entries for
            // the copies rather than the originals.
            items.clear();
            int folderIndex = 0;
            for (FolderItemType item : folderItems) {
                copyMoserObject(module, item, folder, folderIndex++, idGenerator, oldIdToNewIdMap, objectFactory);
            }
        }
        insertFolder(mdtvFolder, folder, mdtvIndex, objectFactory);

        return folder;
    }

    private static List<Relationship> collectRelationshipsToCopy(Module module, Map<String, String> oldIdToNewIdMap, CopyMode mode) {
        List<Relationship> relationshipsToCopy = new ArrayList<Relationship>();
        List<Relationship> relationships = module.basicGetRelationship();

        // SELECTION_ONLY copies no relationships. COMMON_RELATIONSHIPS needs both ends copied;
        // ALL_RELATIONSHIPS needs either end.
        if (CopyMode.SELECTION_ONLY.equals(mode) || relationships == null || relationships.isEmpty()) {
            return relationshipsToCopy;
        }
        for (Relationship relationship : relationships) {
            // check which sides of the relationship have been copied
            boolean isLeft = (oldIdToNewIdMap.get(relationship.getLeft().getRef()) != null);
            boolean isRight = (oldIdToNewIdMap.get(relationship.getRight().getRef()) != null);

            if (CopyMode.COMMON_RELATIONSHIPS.equals(mode)) {
                if (isLeft && isRight) {
                    relationshipsToCopy.add(relationship);
                }
            } else if (CopyMode.ALL_RELATIONSHIPS.equals(mode)) {
                if (isLeft || isRight) {
                    relationshipsToCopy.add(relationship);
                }
            }
        }
        return relationshipsToCopy;

    }

    /*
     * search through the original ref first
     */
    private static QuerySubject findQuerySubjectByOriginalRefThenRef(Module module, String ref) {
        List<QuerySubject> qsList = MoserObjectUtils.getList(module.basicGetQuerySubject());
        for(QuerySubject qs: qsList) {
            List<String> refList = qs.basicGetOriginalRef();
            if(refList == null || refList.isEmpty()) {
                refList = qs.basicGetRef();
            }
            if(findString(refList, ref)) {
                return qs;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void updateExistingQuerySubject(QuerySubject existingQS, QuerySubject srcQS, ObjectFactory objectFactory) throws CloneNotSupportedException {
        if (srcQS.basicGetItem() != null) {
            Map<String, QueryItem> qiMap = createQIMap(existingQS);
            // Always set the idforexpression as setting to null cause issues with web client
            String idForExprPrefix = existingQS.getIdentifier() + ".";
            for (QueryItem qi : MoserObjectUtils.getQueryItems(srcQS)) {
                if (qiMap.get(qi.getIdentifier()) == null) {
                    QueryItem newQI = (QueryItem) qi.clone();
                    newQI.setExpression(newQI.getIdentifier());
                    newQI.setIdForExpression(idForExprPrefix + newQI.getIdentifier());
                    ItemType newItem = objectFactory.createItemType();
                    newItem.setQueryItem(newQI);
                    existingQS.addItem(newItem);
                }
            }
        }
    }

    private static Map<String, QueryItem> createQIMap(QuerySubject qs) {
        Map<String, QueryItem> qiMap = new HashMap<String, QueryItem>();
        if (qs.basicGetItem() != null) {
            for (QueryItem qi : MoserObjectUtils.getQueryItems(qs)) {
                qiMap.put(qi.getIdentifier(), qi);
            }
        }
        return qiMap;
    }


    public static void insertPackage(ObjectFactory objectFactory, Module module, String srcModuleId, Module srcModule, FolderType mdtvFolder, int insertAtIndex) throws CloneNotSupportedException {
        // incase the package has been already insert, do not add it again
        if(CommonResolverUtil.getFMPlaceHolderInMDTV(module, srcModuleId) != null) return;

        // add QS
        List<QuerySubject> qsList = MoserObjectUtils.getList(srcModule.basicGetQuerySubject());
        for (QuerySubject qs : qsList) {
            // clone the QS and assign new ID
            QuerySubject qsCopy = (QuerySubject) cloneAndUpdateId(qs, srcModuleId);
            module.addQuerySubject(qsCopy);

            // clear idForExpression of the copied query items
            for(QueryItem qi: MoserObjectUtils.getQueryItems(qsCopy)) {
                qi.setIdForExpression(null);
            }
        }
        
        // copy calculations
        List<Calculation> calcList = MoserObjectUtils.getList(srcModule.basicGetCalculation());
        for (Calculation calc: calcList) {
            Calculation calcCopy = (Calculation) cloneAndUpdateId(calc, srcModuleId);
            module.addCalculation(calcCopy);
        }

        // copy filters
        List<Filter> filterList = MoserObjectUtils.getList(srcModule.basicGetFilter());
        for (Filter filter: filterList) {
            Filter filterCopy = (Filter) cloneAndUpdateId(filter, srcModuleId);
            module.addFilter(filterCopy);
        }
        
        // copy named sets
        List<NamedSet> namedSetList = MoserObjectUtils.getList(srcModule.basicGetNamedSet());
        for (NamedSet namedSet: namedSetList) {
            NamedSet namedSetCopy = (NamedSet) cloneAndUpdateId(namedSet, srcModuleId);
            module.addNamedSet(namedSetCopy);
        }

        // add the package as a folder in MDTV folder
        FolderType placeHolder = objectFactory.createFolderType();
        placeHolder.setIdentifier(srcModuleId);
        placeHolder.setLabel(srcModule.getLabel());
        FolderItemType fi = objectFactory.createFolderItemType();
        // The source module must have at least one MDTV folder; get(0) fails on an empty list.
        fi.setFolder(srcModule.getMetadataTreeView().get(0));
        placeHolder.addFolderItem(fi);

        FolderItemType packageFolderItem = objectFactory.createFolderItemType();
        packageFolderItem.setFolder(placeHolder);
        mdtvFolder.addFolderItemAt(insertAtIndex, packageFolderItem);

        // update refs within this folder type
        updateFolderTypeReferences(placeHolder, srcModuleId);

        // resolve the copied module references
        ReferenceResolver.resolve(module);
    }

    private static ObjectType cloneAndUpdateId(ObjectType obj, String idPrefix) throws CloneNotSupportedException {
        String id = idPrefix + "." + obj.getIdentifier();
        ObjectType objCopy = (ObjectType)obj.clone();
        objCopy.setIdentifier(id);
        objCopy.setIdForExpression(null);
        return objCopy;
    }

    private static void updateFolderTypeReferences(FolderType folderType, String idPrefix) {
        List<FolderItemType> folderItemTypes = folderType.basicGetFolderItem();
        if(folderItemTypes != null) {
            for(FolderItemType folderItemType: folderItemTypes) {
                // process the folder item
                FolderType nestedFolder = folderItemType.getFolder();
                if(nestedFolder != null) {
                    updateFolderTypeReferences(nestedFolder, idPrefix);
                } 

                // process the definitive link
                DefLinkType defLinkType = folderItemType.getDefLink();
                if(defLinkType != null && defLinkType.getIdentifier() != null) {
                    String ref = idPrefix + "." + defLinkType.getIdentifier();
                    defLinkType.setRef(ref);
                }
            }
        }
    }

    private static void insertFolderItem(FolderType folder, ObjectType obj, int index, ObjectFactory objectFactory) {
        FolderItemType item = objectFactory.createFolderItemType();
        item.setRef(obj.getIdentifier());
        item.setReferencedObject(obj);
        folder.addFolderItemAt(index, item);
    }

    private static void insertFolder(FolderType folder, FolderType obj, int index, ObjectFactory objectFactory) {
        FolderItemType item = objectFactory.createFolderItemType();
        item.setFolder(obj);
        item.setReferencedObject(obj);
        folder.addFolderItemAt(index, item);
    }

    private static void updateQuerySubjectRef(Module module, QuerySubject qs, String srcModuleId, Module srcModule, boolean isReference) throws CloneNotSupportedException {
        if (isReference) {
            // QS is being copied as reference, so populate the original ref field with current ref and set new ref to point to the assigned module id
            List<String> refs = qs.getOriginalRef();
            refs.clear();
            String ref = srcModuleId + "." + qs.getIdentifier();
            refs.add(ref);

            // remap the UseSpec alias of each ref to a UseSpec of the current module
            refs = qs.getRef();
            for (int i = 0; i < refs.size(); i++) {
                ref = refs.get(i);
                // The first part of each ref is a UseSpec alias in the source module; it is
                // remapped to a UseSpec with the same store id here.
                String srcModuleUseSpecId = ReferenceResolver.getFirstPart(ref);

                // Note here that we should not use current QS ref directly to find out the old UseSpec from the same Module
                // because this operation should not polluted the passin qs, so pass the old module.
                Module.UseSpec oldUseSpec = QuerySubjectUtils.getUseSpecById(srcModule, srcModuleUseSpecId);

                // Refs whose alias is not a UseSpec of the source module are kept unchanged.
                if (oldUseSpec != null) {
                    // reuse the UseSpec with the same store id if the current module has one
                    Module.UseSpec useSpec = getUseSpecByStoreId(module, oldUseSpec.getStoreID());
                    String newModuleId; // the new module id to use in the replacement of the reference
                    if (useSpec == null) {
                        // copy and add it to the current module
                        useSpec = (Module.UseSpec) oldUseSpec.clone();
                        // A UseSpec with no match by store id is cloned in under a new id with the
                        // "__Base" prefix; suggestRelationships skips UseSpecs with that prefix.
                        newModuleId = IdGenerator.generateNewUseSpecIdWithPrefix(module, "__Base");
                        useSpec.setIdentifier(newModuleId);
                        module.addUseSpec(useSpec);
                    } else {
                        newModuleId = useSpec.getIdentifier();
                    }

                    // replace the value in the qs ref
                    int sepIndex = ref.indexOf(".");
                    // Example: "u1.T1" with new id "__Base2" becomes "__Base2.T1"; only the text
                    // before the first dot is replaced.
                    ref = newModuleId + "." + ref.substring(sepIndex + 1);
                    refs.set(i, ref);
                }
            }
        } else {
            // clear the original ref
            List<String> refs = qs.basicGetOriginalRef();
            if (refs != null) {
                refs.clear();
            }
            refs = qs.getRef();
            refs.clear();
            // A copy points back at the source object with a single ref "alias.qsId" and keeps no
            // original ref.
            refs.add(srcModuleId + "." + qs.getIdentifier());
        }
    }

    private static Module.UseSpec getUseSpecByStoreId(Module module, String storeId) {
        List<Module.UseSpec> uSpecs = MoserObjectUtils.getList(module.basicGetUseSpec());
        for (Module.UseSpec useSpec : uSpecs) {
            if (storeId.equals(useSpec.getStoreID())) {
                return useSpec;
            }
        }
        return null;
    }

    /**
     * Find a relationship insides a module with the same left and right side
     * @param module DataModule to be used for the search
     * @param rel the relationship to look for
     * @return the matching relationship if it exists, null otherwise
     */
    private static Relationship findRelationshipMatch(Module module, Relationship rel) {
        List<Relationship> relationShips = MoserObjectUtils.getList(module.basicGetRelationship());
        for (Relationship relshp : relationShips) {
            if (RelationshipUtils.isEqual(rel, relshp)) {
                return relshp;
            }
        }
        return null;
    }

    private static QuerySubject findQuerySubjectByRef(Module module, String qsRef) {
        List<QuerySubject> qsList = MoserObjectUtils.getList(module.basicGetQuerySubject());
        for(QuerySubject qs: qsList) {
            if(findString(qs.basicGetRef(), qsRef) || findString(qs.basicGetOriginalRef(), qsRef)) {
                return qs;
            }
        }
        return null;
    }

    /**
     * Find if a string in the list of strings
     * @param strList the list of strings
     * @param strValue the strValue to look for
     * @return true if the strValue is in strList, false otherwise
     */
    private static boolean findString(List<String> strList, String strValue) {
        if (strList == null)
            return false;
        for (String str : strList) {
            if (str.equals(strValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method scans for all the relationships in the given list and removes
     * all the relationships whose left or right side is the given Query Subject
     * Id
     *
     * @param module   the data module
     * @param rels the list of relationships
     * @param qsId the Id of the Query Subject to be removed
     *
     */
    protected static void deleteRelationshipsForQuerySubject(Module module, List<Relationship> rels, String qsId) {
        // loop in relationship list and delete matching entries
        for (int i = rels.size() - 1; i >= 0; i--) {
            Relationship rel = rels.get(i);
            if (qsId.equals(rel.getLeft().getRef()) || qsId.equals(rel.getRight().getRef())) {
                // The module's own list is changed through the module; any other list, such as a
                // join list, is changed directly.
                if (rels == module.basicGetRelationship()) {
                    module.removeRelationshipAt(i);
                } else {
                    rels.remove(i);
                }
            }
        }
    }

    /**
     * This method removes the passed in QuerySubject from the parent module and any related properties.
     * It will remove (1) the relationship between the passed in QS and other QS,
     * (2) the relationships in the join operations of other QS that reference the passed in QS,
     * (3) the drill group segments that reference the passed in QS
     *
     * @param module   the data module
     * @param qs the passed in query subject
     */
    public static void deleteQuerySubject(Module module, QuerySubject qs) {
        deleteQuerySubjectImp(module, qs, true);
    }

    protected static void deleteQuerySubjectRelatedObjects(Module module, QuerySubject qs, String qsId) {

        // delete entries from main relationship list
        List<Relationship> rels = MoserObjectUtils.getList(module.basicGetRelationship());
        deleteRelationshipsForQuerySubject(module, rels, qsId);

        // delete entries from all join relationship lists
        List<QuerySubject> querySubjects = MoserObjectUtils.getList(module.basicGetQuerySubject());
        for (QuerySubject aQS : querySubjects) {
            if (aQS.equals(qs))
                continue;
            QuerySubject.JoinOperation join = aQS.getJoinOperation();
            if (join == null) continue;
            List<Relationship> relsJoin = MoserObjectUtils.getList(join.basicGetRelationship());
            deleteRelationshipsForQuerySubject(module, relsJoin, qsId);
        }

        // delete entries from all drill group lists
        List<DrillGroup> dgs = MoserObjectUtils.getList(module.basicGetDrillGroup());
        String qsFirstPart = qsId+".";
        for (int i = dgs.size() -1; i >= 0; i--) {
            DrillGroup dg = dgs.get(i);
            List<DrillGroup.Segment> segs = dg.basicGetSegment();
            if(segs == null) continue;
            for (int j = segs.size() - 1; j >= 0; j--) {
                // Segments are matched by the prefix "qsId.", so a query subject whose id merely
                // starts with qsId is not matched.
                if (segs.get(j).getRef().indexOf(qsFirstPart) == 0) {
                    dg.removeSegmentAt(j);
                }
            }
        }
    }

    /**
     * Helper deleteQuerySubject function, it is also used by removeObjectFromModule
     *
     * @return the deleted query subject, or its folder item when bClean is false
     */
    @SuppressWarnings("unchecked")
    protected static MoserObject deleteQuerySubjectImp(Module module, QuerySubject qs, boolean bClean) {
        String qsId = qs.getIdentifier();

        if (bClean) {
            deleteQuerySubjectRelatedObjects(module, qs, qsId);
        }

        List<FolderType> mdtvs = MoserObjectUtils.getList(module.basicGetMetadataTreeView());
        for (FolderType folder : mdtvs) {

            MoserObject del = removeQuerySubjectFromMDTVFolder(qsId, folder, bClean);
            // In locate mode the first matching MDTV entry is returned and nothing is removed from
            // the module.
            if(!bClean) {
                if(del != null) return del;
            }
        }
        module.removeQuerySubject(qs);
        return qs;
    }

    /*
     * remove the query subject matching the id from the input folder type
     */
    private static MoserObject removeQuerySubjectFromMDTVFolder(String qsId, FolderType folder, boolean bClean) {
        if (folder == null)
            return null;

        // get the list folder items

        List<FolderItemType> itemList = MoserObjectUtils.getList(folder.basicGetFolderItem());

        // iterate the list to find the matching id   
        for (int j = itemList.size() - 1; j >= 0; j--) {
            // delete entries from mdtv list
            if (qsId.equals(itemList.get(j).getRef())) {
                FolderItemType r = itemList.get(j);
                // Locate mode returns the first match, searching each folder from its last entry
                // backwards.
                if(!bClean) return r;
                folder.removeFolderItemAt(j);
            } else {
                // if the folder item is another folder. search inside that folder
                MoserObject r = removeQuerySubjectFromMDTVFolder(qsId, itemList.get(j).getFolder(), bClean);
                if (r != null && !bClean) {
                    return r;
                }
            }
        }
        return null;
    }
    
    /**
     * suggest a list of relationships that could be automatically applied if there's a copy operation
     * @param srcModule - module that contains the copied objects and relationships
     * @param srcModuleId - alias that is used to reference to this source module
     * @param qsList - list of Query Subjects to consider
     * @param dstModule - the destination module to add the relationship to
     * @return the suggested relationships
     */
    public static List<Relationship> suggestRelationships(Module srcModule, String srcModuleId, List<QuerySubject> qsList, Module dstModule) {
        List<Relationship> result = new ArrayList<Relationship>();
        
        // scan for query subjects that belong to the source module
        HashSet<String> qsIds = new HashSet<String>();
        for(QuerySubject qs: qsList) {
            qsIds.add(qs.getIdentifier());
        }
        
        // build a set of query subject ref in the destination module matching the srcModule Id
        HashSet<String> qsRefs = new HashSet<String>();
        List<QuerySubject> dstQSList = MoserObjectUtils.getList(dstModule.basicGetQuerySubject());
        for(QuerySubject qs:dstQSList) {
            String prefix = srcModuleId + ".";
            List<String> qsRefList = MoserObjectUtils.getList(qs.basicGetRef());
            for(String ref:qsRefList){
                if(ref.indexOf(prefix) == 0 ) {
                    qsRefs.add(ref);
                }
            }
            List<String> qsOrgRefList = MoserObjectUtils.getList(qs.basicGetOriginalRef());
            for(String ref:qsOrgRefList){
                if(ref.indexOf(prefix) == 0 ) {
                    qsRefs.add(ref);
                }
            }
        }
        
        //scan through relationships in the source module
        List<Relationship> srcRelList = MoserObjectUtils.getList(srcModule.basicGetRelationship());
        for(Relationship rel: srcRelList) {
            boolean matched = false;
            String otherQSId = null;
            // Only the left side is checked when both ends are in the selection; the otherQSId
            // check then keeps the relationship.
            if(qsIds.contains(rel.getLeft().getRef())) {
                otherQSId = rel.getRight().getRef(); 
                matched = true;
            }
            else if(qsIds.contains(rel.getRight().getRef())) {
                otherQSId = rel.getLeft().getRef(); 
                matched = true;
            }
            //check if there's a relationship with a query subject that already exists in the destination module 
            if(matched) {
                // if the relationship both left ans right leads to a qs belonging to the source module
                // add it and continue to the next relationship
                if(qsIds.contains(otherQSId)) {
                    result.add(rel);
                    continue;
                }
                String otherRef = srcModuleId +"."+otherQSId;
                // The other end is already in the destination if a destination query subject has
                // ref "srcModuleId.otherId".
                if(qsRefs.contains(otherRef)) {
                    result.add(rel);
                    continue;
                }

                // look for the other query subject in the source module
                QuerySubject qs = getQuerySubjectById(otherQSId, srcModule);
                if(qs != null) {
                    // Assumes the other query subject has a non-empty ref list; get(0) fails on an
                    // empty one.
                    String ref = qs.getRef().get(0);
                    if(ref == null || ref.isEmpty()) continue;
                    
                    Module.UseSpec useSpec = DataModuleExtractor.getUseSpecByRef(srcModule, ref, true);
                    String storeId = null;
                    if(useSpec != null) {
                        storeId = useSpec.getStoreID();
                    }
                    if(storeId != null) {
                        List<Module.UseSpec> dstModuleUSpecs = MoserObjectUtils.getList(dstModule.basicGetUseSpec());
                        for(Module.UseSpec us : dstModuleUSpecs) {
                            String id = us.getIdentifier();
                            // Base UseSpecs made during reference inserts are skipped; only the
                            // first UseSpec with a matching store id is tried.
                            if(us.getStoreID().equals(storeId) && (!id.startsWith("__Base"))) {
                                // get the second part of the ref
                                String dstRef = us.getIdentifier()+"." + ReferenceResolver.getSecondPart(ref);
                                QuerySubject qsDst = findQuerySubjectByRef(dstModule, dstRef);
                                if(qsDst != null) {
                                    result.add(rel);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        return result;
    }    
    /**
     * Get the specified {@link QuerySubject} by ID within a specified {@link Module}.
     *
     * @param id - {@link QuerySubject} identifier
     * @param module - {@link Module} that owns the {@link QuerySubject} to search
     * @return the {@link QuerySubject} matching the id, null otherwise.
     */
    public static QuerySubject getQuerySubjectById(String id, Module module) {
        QuerySubject querySubject = null;
        List<QuerySubject> qsList = MoserObjectUtils.getList(module.basicGetQuerySubject());
        for (QuerySubject qs : qsList) {
            if (qs.getIdentifier().equals(id)) {
                querySubject = qs;
                break;
            }
        }
        return querySubject;
    }

    /**
     * Get the specified {@link Calculation} by ID within a specified {@link Module}.
     *
     * @param id - {@link Calculation} identifier
     * @param module - {@link Module} that owns the {@link Calculation} to search
     * @return the {@link Calculation} matching the id, null otherwise.
     */
    public static Calculation getCalculationById(String id, Module module) {
        Calculation calculation = null;
        List<Calculation> calculations = MoserObjectUtils.getList(module.basicGetCalculation());
        for (Calculation calc : calculations) {
            if (calc.getIdentifier().equals(id)) {
                calculation = calc;
                break;
            }
        }
        return calculation;
    }

    /**
     * Get the specified {@link QueryItem} by qualified ID
     *
     * @param qualifiedID - {@link QueryItem} qualified identifier in this format: QSIdentifier.QIIdentifier
     * @param module - {@link Module} that owns the {@link QueryItem} to search
     * @return the {@link QueryItem} matching the id, null otherwise.
     */
    public static BaseQueryItemType getQueryItemById(String qualifiedID, Module module) {
        BaseQueryItemType queryItem = null;
        String qsId = ReferenceResolver.getFirstPart(qualifiedID);
        if ((qsId != null) && (qsId.length() > 0)) {
            // look up querySubject first
            QuerySubject qs = getQuerySubjectById(qsId, module);
            String qiId = ReferenceResolver.getSecondPart(qualifiedID);
            if ((qs != null) && (qiId != null) && (qiId.length() > 0)) {
                // then look up the query item within it
                queryItem = QuerySubjectUtils.getQueryItemById(qiId, qs);
            }
        }

        return queryItem;
    }

    /**
     * Get the specified {@link Filter} by ID within a specified {@link Module}.
     *
     * @param id - {@link Filter} identifier
     * @param module - {@link Module} that owns the {@link Filter} to search
     * @return the {@link Filter} matching the id, null otherwise.
     */
    public static Filter getFilterById(String id, Module module) {
        Filter filter = null;
        List<Filter> filterList = MoserObjectUtils.getList(module.basicGetFilter());
        for (Filter fltr : filterList) {
            if (fltr.getIdentifier().equals(id)) {
                filter = fltr;
                break;
            }
        }
        return filter;
    }

    /**
     * Check if the expression is using the idForExpression format or not
     * If it is using idForExpresion format, this method returns the MoserObject referenced by the passed in exprssion.
     * It supports finding 3 level deep references. Any deep level than three would require using the full expression syntax
     *
     * example:
     *    qs1.qi1.qi2.MEASURE -> a valid expression
     *    qs1.qi1.qi2.qi3.MEASURE -> not valid expression
     *
     * The function only validates up to two levels for the source, which means QueryItem is the maximum level supported
     *    [QuerySubject id].[QueryItem id].MEASURE or [QuerySubject id].[QueryItem id 1].[QueryItem id 2].MEASURE
     *
     * However, the function supports new syntax with useSpec located between root query subject and the other subsequent levels
     *    [usespec id].[QuerySubject id].[QueryItem id].MEASURE
     *
     * @param idForExprn - the expression to search for in the expression format (id format)
     * @param module - the module that owns the object
     * @return return the referenced object or null if no object was matching
     */
    public static MoserObject getMoserObjectByIdForExpression(String idForExprn, Module module) {
        MoserObject obj = ReferenceResolver.getMoserObjectByIdForExpression(idForExprn, module);
        // fall back to expressions that start with a UseSpec alias
        if (obj == null) {
            // Fallback for "[alias].rest" expressions: when the alias names a UseSpec, the
            // expression is retried as "alias.rest".
            String alias = ReferenceResolver.strBetween(idForExprn, "[", "].");
            if(alias != null) { //started with [alias], check the list use specs
                for (Module.UseSpec useSpec: module.getUseSpec()) {
                    if(alias.equals(useSpec.getIdentifier())) {
                        //found the alias
                        String newID = alias + "." + ReferenceResolver.strAfter(idForExprn, "].");
                        return ReferenceResolver.getMoserObjectByIdForExpression(newID, module);
                    }
                }
            }
        }
        return obj;
    }
    private static Module getModule(MoserObject o) {
        MoserObject obj = o.getParent();
        while(obj != null) {
            if("Module".equals(obj.getObjectType())) return (Module) obj; 
            obj = obj.getParent();
        }
        return null;
    }
    /**
     * Gets the UseSpec of the given object
     *
     * @param obj - Object to start the search from
     * @param m - Module to be used as root
     * @return the UseSpec of the object
     */
    public static Module.UseSpec getObjectUseSpec(ObjectType obj, Module m) {
        Module module = m;
        if(module == null) {
            module = getModule(obj);
            if(module == null) throw new IllegalArgumentException("Can't find the module!");
        }
        return DataModuleExtractor.getUseSpec(obj, module, false);
    }

    /**
     * This methods gets all the model objects that point to useSpec by ref
     *
     * @param useSpec - useSpec to search for
     * @param m - the module to be used as root
     * @return list of model objects that has ref pointing the useSpec
     */
    public static List<ObjectType> getUseSpecRefs(Module.UseSpec useSpec, Module m) {
        Module module = m;
        if (module == null) {
            module = getModule(useSpec);
            if (module == null)
                throw new IllegalArgumentException("Can't find the module!");
        }
        return DataModuleExtractor.getUseSpecRefs(useSpec, module);
    }

    /**
     * This method creates ancestors Object based on the input result of the resource svc call
     * (i.e. http / GET  [svc path]/resources/{id}/ancestors.
     *
     * @param ancestorsResp - the list of slash separated folder/source paths returned from resource service
     * @param myFoldersLabel - My Folders folder name
     * @param teamContentLabel - Team Content folder name. This is repository absolute path that has the Team Content folders
     * @return list of ancestors objects
     */

    public static List<Module.UseSpec.Ancestors> createAncestors(JSONArray ancestorsResp, String myFoldersLabel, String teamContentLabel) {
        return MoserCommonUtils.createAncestors(ancestorsResp, myFoldersLabel, teamContentLabel);
    }
    
    /**
     * create list of members from the resource search JSON response
     * @param factory
     * @param parent - QueryItem or MemberType parent
     * @param membersResponse resource search response results
     * @return list of members
     */
    @SuppressWarnings("unchecked")
    public static List<MoserObject> createMembers(ObjectFactory factory, MoserObject parent, JSONObject membersResponse) {
        if(factory == null || parent == null ||membersResponse == null) return null;
        
        // get the dataItems
        JSONArray dataItems = (JSONArray) membersResponse.get("dataItems");
        if(dataItems == null || dataItems.isEmpty()) return null;
        
        if(!(parent instanceof QueryItem) && !(parent instanceof MemberType)) return null;  
        
        // expect to be one array only
        JSONArray items = (JSONArray) ((JSONObject)dataItems.get(0)).get("items");
        if(items == null) return null;
        
        List<MoserObject> members = new ArrayList<MoserObject>();
        for(Object item: items) {
            JSONObject data = getData((JSONObject)item);
            MemberType member = addMember(factory, data, parent);
            if(member != null) {
                members.add(member);
                // set the hidden property to false
                setMemberHidden(member, false);
            }
        }
        return members;
    }

    private static JSONObject getData(JSONObject item) {
        JSONArray t = (JSONArray) item.get("t");
        // Only an item with exactly one "t" entry gives data; anything else returns null and
        // addMember skips it.
        if(t != null && t.size() == 1) {
            return (JSONObject) t.get(0);
        }
        return null;
    }

    private static MemberType addMember(ObjectFactory factory, JSONObject data, MoserObject parent) {
        if(data == null || parent == null) return null;

        String mun = (String) data.get("u");
        MemberType member = getMember(parent, mun);
        // An existing member is removed and added again, which moves it to the end in response
        // order.
        if(member != null) {
            if(parent instanceof QueryItem) {
                ((QueryItem)parent).removeMembers(member);
                ((QueryItem)parent).addMembers(member);
            }
            else {
                ((MemberType)parent).removeMembers(member);
                ((MemberType)parent).addMembers(member);
            }
            return member;
        }
        
        member = factory.createMemberType();
        // set the hidden property to true
        setMemberHidden(member, true);
        
        // use MUN as id
        member.setIdentifier(mun);
        member.setIdForExpression(mun);

        // set label to d
        member.setLabel((String)data.get("d"));
                
        // set caption to d
        member.setMemberCaption((String)data.get("d"));

        JSONObject jparent = (JSONObject)data.get("p");
        if(jparent != null) {
            member.setParentUniqueName((String)jparent.get("u"));
        }
        member.setDimensionUniqueName((String)data.get("du"));
        // "ln" and "pn" must be JSON longs, or the casts fail.
        member.setLevelNumber((Long)data.get("ln"));
        member.setLevelLabel((String)data.get("ll"));
        member.setLevelUniqueName((String)data.get("lu"));
        member.setHierarchyUniqueName((String)data.get("hu"));
        member.setParentLevel((Long)data.get("pn"));

        if(parent instanceof QueryItem) {
            ((QueryItem)parent).addMembers(member);
        }
        else {
            ((MemberType)parent).addMembers(member);            
        }
        return member;
    }
    
    private static MemberType getMember(MoserObject parent, String mun) {
        if(mun == null) return null;
        
        List<MemberType> members = null;
        if(parent instanceof QueryItem) {
            members = ((QueryItem)parent).basicGetMembers();
        }
        else {
            members = ((MemberType)parent).basicGetMembers();
        }
        if(members != null && !members.isEmpty()) {
            for(MemberType member: members) {
                if(mun.equals(member.getIdForExpression())) return member;
            }
        }
        return null;
    }

    /**
     * create list of members from the resource search JSON response of multiple queryItems
     * @param factory
     * @param module - the module that owns the member parents
     * @param membersResponse resource search response results
     * @return list of members
     */
    @SuppressWarnings("unchecked")
    public static List<MoserObject> createMembersForSearch(ObjectFactory factory, Module module, JSONObject membersResponse) {
        if(factory == null || module == null || membersResponse == null) return null;
        
        // get the dataItems
        JSONArray dataItems = (JSONArray) membersResponse.get("dataItems");
        // Search responses must hold exactly one dataItems entry; createMembers takes the first of
        // several.
        if(dataItems == null || dataItems.size() != 1) return null;
        
        // expect to be one array only
        JSONArray items = (JSONArray) ((JSONObject)dataItems.get(0)).get("items");
        if(items == null || items.isEmpty()) return null;
        
        List<MoserObject> members = new ArrayList<MoserObject>();
        for(Object item: items) {
            JSONObject data = getData((JSONObject)item);
            MoserObject parent = getMemberParent(module, data);
            if(parent != null) {
                MemberType member = addMember(factory, data, parent);
                if(member != null) {
                    members.add(member);
                    // make sure to set the parent
                    member.setParent(parent);
                }
            }
        }
        return members;
    }
    
    private static MoserObject getMemberParent(Module module, JSONObject item) {
        if(module == null || item == null) return null;

        String mun = (String) item.get("u");
        if(mun == null) return null;
        
        String itemId = extractItemID(mun);
        
        return ReferenceResolver.bindMoserObject(module, itemId);
    }

    private static String extractItemID(String startAtPath) {
        String itemId = startAtPath;
        // A member unique name has the form "itemId->rest"; the part before "->" names the owning
        // item. With no "->" the whole name is used.
        int idx = startAtPath.indexOf("->");
        if(idx != -1) {
            itemId = startAtPath.substring(0, idx);
        }
        return itemId;
	}

	/**
     * Given a task JSONObject, computes and returns a percentage
     * between 0 and 100 to express how much of the given task has
     * completed.
     *
     * @param taskStatus JSONObject retrieved by resources/jobs WS API
     * @return completed, or estimated completed, portion of the given task
     *              expressed as a percentage.
     */
    public static long taskPercentage(JSONObject taskStatus) {
        String state = (String) taskStatus.get("state");
        // Finished states, successful or not, all report 100 so a progress bar closes out; PENDING
        // reports 0 and any other state is computed from taskStep.
        if ("SUCCESS".equals(state) ||"CANCELLED".equals(state)||
            "ERROR".equals(state) ||"NOT_AVAILABLE".equals(state))
        {
            return 100;
        } else if ("PENDING".equals(state)) {
            return 0;
        } else {
            return taskStepPercentage((JSONObject) taskStatus.get("taskStep"));
        }
    }

    private static long taskStepPercentage(JSONObject taskStep) {
        // numTotalSteps and currentStepNum are required and must be JSON longs; a missing key
        // fails the unboxing. A zero total gives an infinite share per step.
        long numTotalSteps = (Long) taskStep.get("numTotalSteps");
        long numCompleted = taskStep.containsKey("numCompleted")
                ? (Long) taskStep.get("numCompleted")
                : 0;
        long currentStepNum = (Long) taskStep.get("currentStepNum");
        // Each step is worth an equal share, e.g. 4 total steps gives 25.0 per step. Step numbers
        // are 1-based, so step 3 with nothing completed reports 50 before any sub-task share is
        // added.
        double percentagePerStep = 100./numTotalSteps;
        // A current step below 1 is treated as 1, so an unstarted task reports 0 rather than a
        // negative share.
        long stepNum = currentStepNum < 1? 1 : currentStepNum;
        stepNum  +=  numCompleted;
        double percentageCompleted = percentagePerStep * (stepNum - 1);
        
        JSONObject currentSubTask = (JSONObject) taskStep.get("currentSubTask");
        if (null != currentSubTask) {
            // A sub-task contributes its own percentage scaled into one step's share, e.g. 40% of
            // a 25-point step adds 10.
            percentageCompleted += percentagePerStep * taskStepPercentage(currentSubTask) / 100.;
        }

        // Clamps to 0..100 because nested sub-task estimates can push the sum past either bound;
        // Math.round then gives the nearest whole percent.
        return percentageCompleted > 100? 100 : (percentageCompleted < 0? 0 : Math.round(percentageCompleted));
    }
    
    /**
     * Get the calculation, query subject, or filter by Id
     *
     * only support id referencing within the same module (no alias)
     *
     * @param module - the module to search within
     * @param idForExprn - the expression in format of expression (full or id without alias)
     * @return the {@link MoserObject} matching the expression,  null otherwise
     */
    public static ObjectType findObjectTypeByIdForExpression(Module module, String idForExprn) {
        if( (null == idForExprn) || (idForExprn.isEmpty())) {
            return null;
        }

        // An id with a trailing dot still splits into its parts, e.g. "a." gives one part.
        String[] parts = idForExprn.split("\\.");
        if (0 == parts.length) {
            return null;
        }
        if (1 == parts.length) {
            //only one part, can be the Id of calculation, query subject, or filter
            QuerySubject qs = getQuerySubjectById(parts[0], module);
            if (null != qs) {
                return qs;
            }
            Calculation calc = getCalculationById(parts[0], module);
            if (null != calc) {
                return calc;
            }
            return getFilterById(parts[0], module);
        }

        //parts[0] is the id of the query subject
        QuerySubject qs = getQuerySubjectById(parts[0], module);
        // For dotted ids the first part must be a query subject; calculations and filters are
        // matched only by a bare id.
        if (null == qs) {
            return null;
        }

        List<ItemType> items = qs.basicGetItem();
        ObjectType rt = null;
        int currentPos = 1;
        while (currentPos < parts.length) {
            rt = findObjectTypeByIdInItems(items, parts[currentPos]);
            if (null == rt) {
                return null;
            }
            // This compares references, not contents, so it relies on getObjectType returning the
            // same literal string.
            if ("QueryItem" == rt.getObjectType()) {
                items = ((QueryItem)rt).basicGetItem();
            }
            else {
                //the object is a Filter, it cannot be further processed
                items = null;
            }
            currentPos ++;
        }
        return rt;
    }

    private static ObjectType findObjectTypeByIdInItems(List<ItemType> items, String id) {
        if (null == items) {
            return null;
        }
        QueryItem qi;
        Filter flt;
        for (ItemType itm : items) {
            qi = itm.getQueryItem();
            if (null != qi) {
                if (id.equals(qi.getIdentifier())) {
                    return qi;
                }
                continue;
            }

            flt = itm.getFilter();
            if (null != flt) {
                if (id.equals(flt.getIdentifier())) {
                    return flt;
                }
                continue;
            }

            ItemType.Folder folder = itm.getFolder();
            if (null != folder) {
                ObjectType rt = findObjectTypeByIdInItems(folder.basicGetItem(), id);
                if (null != rt) {
                    return rt;
                }
            }
        }
        return null;
    }

    public static boolean areCompatibleDataTypes(String lDataType, String rDataType) {
        return MoserCommonUtils.areCompatibleDataTypes(lDataType, rDataType);
    }

    public static Integer getPrecision(String dataType) {
        return MoserCommonUtils.getPrecision(dataType);
    }

    public static Integer getScale(String dataType) {
        return MoserCommonUtils.getScale(dataType);
    }

    // parent container check
    
    /*
     * check the passin obj is whether allowed under the parent hierarchy,
     * for Filter, QuerySubject embedded filter and MDTV box filter has different rule
     */
    protected static boolean checkValidContainer(MoserObject obj, MoserObject parentObj, boolean bEmbeddedFilter) {
        if(obj == null || parentObj == null) return false;
        
        String objTp = obj.getObjectType();
        HashSet<String> allowed = new HashSet<String>();
        HashSet<String> skipped = new HashSet<String>();
        if("QuerySubject".equals(objTp)) {
            allowed.add("Module");
            allowed.add("FolderType");
            skipped.add("FolderItemType");
            return checkContainer(parentObj, allowed, skipped);
        }
        if("FolderType".equals(objTp)) {
            allowed.add("Module");
            allowed.add("FolderType");
            skipped.add("FolderItemType");
            return checkContainer(parentObj, allowed, skipped);
        }

        if("QueryItem".equals(objTp)) {
            allowed.add("QuerySubject");
            allowed.add("QueryItem");
            skipped.add("Folder");
            skipped.add("ItemType");
            return checkContainer(parentObj, allowed, skipped);
        }
        if("NamedSet".equals(objTp)) {
            allowed.add("QuerySubject");
            skipped.add("Folder");
            skipped.add("ItemType");
            return checkContainer(parentObj, allowed, skipped);
        }
        if("Filter".equals(objTp)) {
            // embedded filter can only be added to query subject
            if(bEmbeddedFilter) {
                allowed.add("QuerySubject");                
                return checkContainer(parentObj, allowed, skipped);
            }
            else {
                // A non-embedded filter follows query-item rules when it sits inside a query
                // subject and module rules otherwise.
                QuerySubject qs = getParentQuerySubject(parentObj);
                if(qs != null) {
                    allowed.add("QuerySubject");
                    allowed.add("QueryItem");
                    skipped.add("Folder");
                    skipped.add("ItemType");
                    return checkContainer(parentObj, allowed, skipped);
                }
                else {
                    allowed.add("Module");
                    allowed.add("FolderType");
                    skipped.add("FolderItemType");
                    return checkContainer(parentObj, allowed, skipped);                    
                }
            }
        }
        if("Folder".equals(objTp)) {
            allowed.add("QuerySubject");
            allowed.add("QueryItem");
            allowed.add("Folder");
            allowed.add("Calculation");
            skipped.add("ItemType");
            return checkContainer(parentObj, allowed, skipped);
        }
        if("Calculation".equals(objTp)) {
            allowed.add("Module");
            allowed.add("FolderType");
            allowed.add("Calculation");
            skipped.add("Folder");
            skipped.add("ItemType");
            skipped.add("FolderItemType");
            return checkContainer(parentObj, allowed, skipped);
        }
        if("SecurityFilter".equals(objTp)) {
            allowed.add("QuerySubject");
            return checkContainer(parentObj, allowed, skipped);            
        }
        return false;
    }

    /*
     * check whether one of the parent hierarchy is with in the allowed set 
     */
    protected static boolean checkContainer(MoserObject parentObj, HashSet<String> allowed, HashSet<String> skipped) {
        MoserObject parent = parentObj;
        while(parent != null) {
            String parentTp = parent.getObjectType();
            // The search walks upward through skipped wrapper types; the first type that is
            // neither allowed nor skipped rejects the container.
            if(allowed.contains(parentTp)) return true;
            if(!skipped.contains(parentTp)) return false;
            parent = parent.getParent();
        }
        return false;
    }


    // add

    /**
     *  This is a utility method that lets the developer to add an object at appropriate place under the correct parent
     *
     *  **only support adding QueryItem, QuerySubject, Calculation, Embedded Filter, Filter,
     *    FolderType (inside either Module or FolderItem),
     *    SecurityFilter under QuerySub.
     *
     * RULES for adding different object types
     *
     * 1. QueryItem - parent should be QuerySubject
     * 2. Calculation - parent should be Module
     * 3. QuerySubject - parent should be Module
     * 4. Filter - parent should be Module
     * 5. Folder - parent should be QuerySubject (or Module In MDTV Folder),
     *             or parent should be Calculation (or Module In MDTV Folder)
     * 6. Folder Type - parent should be Module
     * 7. Embedded Filter - parent should be QuerySubject
     * 8. Security Filter - parent should be QuerySubject
     *
     * @param obj - the child object to add
     * @param parentObj - the parent object that will adopt the child object
     * @param index - the index of the object
     * @param objectFactory - HCTM ObjectFactory to create objects in the module
     * @param bEmbeddedFilter - whether add as embedded filter for QuerySubject
     * @return return true means success
     */
    public static boolean add(MoserObject obj,  MoserObject parentObj, int index, ObjectFactory objectFactory, boolean bEmbeddedFilter) {
        // firs check the parent hierarchy to see whether parent container is valid.
        if(!checkValidContainer(obj, parentObj, bEmbeddedFilter)) return false;
        String objTp = obj.getObjectType();
        
        if("QueryItem".equals(objTp) ||
           "SecurityFilter".equals(objTp) ||
           "NamedSet".equals(objTp)) {
            return addObjectToQuerySubject(obj,  parentObj,  index, objectFactory, false);
        }
        if("Folder".equals(objTp)) {
            QuerySubject qs = getParentQuerySubject(parentObj);
            if(qs != null) {
                return addObjectToQuerySubject(obj,  parentObj,  index, objectFactory, false);
            }
            else {
                return addObjectToCalculation(obj,  parentObj,  index, objectFactory);
            }
        }
        if("Filter".equals(objTp)) {
            QuerySubject qs = getParentQuerySubject(parentObj);
            if(qs != null) {
                return addObjectToQuerySubject(obj,  parentObj,  index, objectFactory, bEmbeddedFilter);
            }
            else {
                return addObjectToModule(obj,  parentObj, index, objectFactory);
            }
        }
        if("QuerySubject".equals(objTp)) {
            return addObjectToModule(obj,  parentObj, index, objectFactory);
        }
        if("Calculation".equals(objTp)) {
            // 1. the parent is a calculation - parentObj is the calculation
            // 2. the parent is a folder, and the folder of course is contained by a calculation
            // 3. the parent is a module
            Calculation c = getParentCalculation(parentObj);
            if(c != null) {
                // Calculations nested in a calculation still take ids unique across the whole
                // module.
                Module module = MoserObject.getModuleObject(c);
                if (module == null) {
                    return false;
                }
                setIdentifierInModuleScope(obj, module);
                return addObjectToCalculation(obj,  parentObj, index, objectFactory);
            }
            else {
                return addObjectToModule(obj,  parentObj, index, objectFactory);
            }
        }
        if("FolderType".equals(objTp)) {
            return addFolderTypeToMDTV((FolderType)obj,  parentObj, index, objectFactory);
        }
        return false;
    }

    protected static Calculation getParentCalculation(MoserObject parentObj) {
        MoserObject obj = parentObj;
        while(obj != null) {
            String tp = obj.getObjectType();
            if("Calculation".equals(tp)) {
                return (Calculation) obj;
            }
            if("Module".equals(tp)) return null;
            obj = obj.getParent();
        }
        return null;
    }

    protected static QuerySubject getParentQuerySubject(MoserObject parentObj) {
        String parentTp = parentObj.getObjectType();
        if("QuerySubject".equals(parentTp)) {
            return (QuerySubject)parentObj;            
        }
        else {
            return PropertySetter.getParentQuerySubject(parentObj);
        }
    }

    protected static boolean invalidIndex(List<?>list, int index) {
        // Indexes out of range mean append; index == size is treated as invalid, so it also
        // appends.
        return list == null || index < 0 || index >= list.size();
    }

    protected static void addItemToParent(ItemType item, MoserObject parentObj, int index) {
        String parentTp = parentObj.getObjectType();

        if("QuerySubject".equals(parentTp)) {
            if(invalidIndex( ((QuerySubject)parentObj).basicGetItem(), index)) {
                ((QuerySubject)parentObj).addItem(item); 
            }
            else {
                ((QuerySubject)parentObj).addItemAt(index, item);
            }
            return;
        }
        if("QueryItem".equals(parentTp)) {
            if(invalidIndex( ((QueryItem)parentObj).basicGetItem(), index)) {
                ((QueryItem)parentObj).addItem(item); 
            }
            else {
                ((QueryItem)parentObj).addItemAt(index, item);
            }
            return;
        }

        if("Folder".equals(parentTp)) {
            if(invalidIndex( ((ItemType.Folder)parentObj).basicGetItem(), index)) {
                ((ItemType.Folder)parentObj).addItem(item); 
            }
            else {
                ((ItemType.Folder)parentObj).addItemAt(index, item);
            }
            return;
        }
        if("Calculation".equals(parentTp)) {
            if(invalidIndex( ((Calculation)parentObj).basicGetItem(), index)) {
                ((Calculation)parentObj).addItem(item); 
            }
            else {
                ((Calculation)parentObj).addItemAt(index, item);
            }
            return;
        }
    }

    protected static void getIdChain(List<String> idChain, MoserObject parentObj, MoserObject anchor) {
        MoserObject parent = parentObj;
        while(parent != null) {
            String objType = parent.getObjectType();
            if("QuerySubject".equals(objType) || "QueryItem".equals(objType)) {
                idChain.add(((ObjectType)parent).getIdentifier());
            }
            // The chain stops at the anchor query subject, so the id for expression begins at that
            // query subject.
            if(parent.equals(anchor)) {
                break;
            }
            parent = parent.getParent();
        }
    }

    /*
     * this function adds query item, embedded filter, named set and folder to the qs
     */
    protected static boolean addObjectToQuerySubject(MoserObject obj,  MoserObject parentObj, int index, ObjectFactory objectFactory, boolean bEmbeddedFilter) {
        QuerySubject qs = getParentQuerySubject(parentObj);
        if(qs == null) return false;

        String tp = obj.getObjectType();
        if(!"Folder".equals(tp)) {
            String label = ((ObjectType)obj).getLabel();
            if(label == null || label.isEmpty()) label = "new" + tp;
            String id = ((ObjectType)obj).getIdentifier();
            if(id == null || id.isEmpty()) {
                // An identifier is generated only when none is set; an existing id and id for
                // expression are kept as they are.
                id = IdGenerator.makeIdentifier(parentObj, label);
                ((ObjectType)obj).setIdentifier(id);

                // update the idforexpression
                List<String> idChain = new ArrayList<String>();
                getIdChain(idChain, parentObj,  qs);
                String idforexpr = "";
                // Ids were gathered from the leaf upwards, so they are joined in reverse, e.g.
                // chain [qi1, qs1] plus id x gives "qs1.qi1.x".
                for(int i=idChain.size()-1; i>=0; i--) {
                    idforexpr += idChain.get(i) + ".";
                }
                idforexpr += id;
                ((ObjectType)obj).setIdForExpression(idforexpr);
            }
        }

        if("QueryItem".equals(tp)) {            
            // set the queryItem highLevelDatatype
            ((QueryItem)obj).setHighlevelDatatype(MoserCommonUtils.generateHighlevelDatatype(((QueryItem)obj).getDatatype()));
            
            ItemType item = objectFactory.createItemType();
            item.setQueryItem((QueryItem)obj);
            addItemToParent(item, parentObj, index);
            PropertySetter.addQueryItemToItemNormalization(qs, (QueryItem)obj, objectFactory);
            return true;
        }
        if("NamedSet".equals(tp)) {
            ItemType item = objectFactory.createItemType();
            item.setNamedSet((NamedSet)obj);
            addItemToParent(item, parentObj, index);
            return true;
        }
        if("Folder".equals(tp)) {
            ItemType item = objectFactory.createItemType();
            item.setFolder((ItemType.Folder)obj);
            addItemToParent(item, parentObj, index);
            return true;
        }
        if("Filter".equals(tp)) {
            if(bEmbeddedFilter) {
                if(invalidIndex( ((QuerySubject)parentObj).basicGetFilter(), index)) {
                    ((QuerySubject)parentObj).addFilter((Filter)obj);
                }
                else {
                    ((QuerySubject)parentObj).addFilterAt(index, (Filter)obj);
                }
            }
            else {
                ItemType item = objectFactory.createItemType();
                item.setFilter((Filter)obj);
                addItemToParent(item, parentObj, index);
            }
            return true;
        }
        // remaining type is SecurityFilter
        if(invalidIndex( ((QuerySubject)parentObj).basicGetSecurityFilter(), index)) {
            ((QuerySubject)parentObj).addSecurityFilter((SecurityFilter)(Object)obj);
        }
        else {
            ((QuerySubject)parentObj).addSecurityFilterAt(index, (SecurityFilter)(Object)obj);
        }
        return true;                
    }

    protected static boolean addObjectToCalculation(MoserObject obj,  MoserObject parentObj, int index, ObjectFactory objectFactory) {
        String tp = obj.getObjectType();
        if("Calculation".equals(tp)) {
            // use item
            ItemType item = objectFactory.createItemType();
            item.setCalculation((Calculation)obj);
            addItemToParent(item, parentObj, index);
            return true;
        }

        if("Folder".equals(tp)) {
            ItemType item = objectFactory.createItemType();
            item.setFolder((ItemType.Folder)obj);
            addItemToParent(item, parentObj, index);
            return true;
        }

        return false;
    }

    protected static FolderType getParentFolderType(MoserObject parentObj) {
        MoserObject parent = parentObj;
        while(parent != null) {
            String parentTp = parent.getObjectType();
            if("FolderType".equals(parentTp)) {
                return (FolderType)parent;
            }
            if("Module".equals(parentTp)) {
                Module module = (Module) parent;
                List<FolderType> mdtv = module.basicGetMetadataTreeView();
                if(mdtv != null && !mdtv.isEmpty()) {
                    // A module parent maps to its first MDTV folder.
                    return mdtv.get(0);
                }
                return null;
            }
            parent = parent.getParent();
        }
        return null;
    }

    protected static boolean addFolderTypeToMDTV(FolderType obj,  MoserObject parentObj, int index, ObjectFactory objectFactory) {
        FolderType parentFolderType = getParentFolderType(parentObj);
        if(parentFolderType == null) {
            return false;
        }

        //create the folder box
        FolderItemType folderItem = objectFactory.createFolderItemType();
        folderItem.setFolder(obj);
        if(invalidIndex( parentFolderType.basicGetFolderItem(), index)) {
            parentFolderType.addFolderItem(folderItem);
        }
        else {
            parentFolderType.addFolderItemAt(index, folderItem);
        }
        return true;            
    }

    protected static String setIdentifierInModuleScope(MoserObject obj, Module module) {
        String label = ((ObjectType)obj).getLabel();
        if(label == null || label.isEmpty()) label = "new" + obj.getObjectType();
        String id = ((ObjectType)obj).getIdentifier();
        if(id == null || id.isEmpty()) {
            id = IdGenerator.makeIdentifier(module, label);
            ((ObjectType)obj).setIdentifier(id);
            ((ObjectType)obj).setIdForExpression(id);
        }
        return id;
    }

    protected static boolean addObjectToModule(MoserObject obj,  MoserObject parentObj, int index, ObjectFactory objectFactory) {
        FolderType parentFolderType = getParentFolderType(parentObj);
        if(parentFolderType == null) {
            return false;
        }
        Module module = MoserObject.getModuleObject(parentFolderType);

        if(module == null) {
            return false;
        }

        String id = setIdentifierInModuleScope(obj, module); 

        String tp = obj.getObjectType();
        //create the folder box
        FolderItemType folderItem = objectFactory.createFolderItemType();
        folderItem.setRef(id);
        folderItem.setReferencedObject(obj);

        if(invalidIndex( parentFolderType.basicGetFolderItem(), index)) {
            parentFolderType.addFolderItem(folderItem);
        }
        else {
            parentFolderType.addFolderItemAt(index, folderItem);
        }

        if("QuerySubject".equals(tp)) {
            module.addQuerySubject((QuerySubject)obj);
        }
        else if("Calculation".equals(tp)) {
            module.addCalculation((Calculation)obj);
        }
        else {
            module.addFilter((Filter)obj);
        }
        return true;
    }

    // remove

    /**
     * This is a utility method that lets the developer to remove an object from its parent
     * and also to delete its properties.
     *
     * @param obj - the object to remove
     * @return the object removed
     */
    public static MoserObject remove(MoserObject obj) {
        return removeImp(obj, true);
    }

    protected static MoserObject removeImp(MoserObject obj, boolean bClean) {
        if(obj == null) return null;
        
        String objTp = obj.getObjectType();

        if("QueryItem".equals(objTp) || "SecurityFilter".equals(objTp) || "Folder".equals(objTp)) {
            return removeObjectFromQuerySubject(obj, bClean);
        }
        if("Filter".equals(objTp)) {
            QuerySubject qs = getParentQuerySubject(obj);
            if(qs != null) {
                return removeObjectFromQuerySubject(obj, bClean);
            }
            else {
                return removeObjectFromModule(obj, bClean);
            }
        }

        if("Calculation".equals(objTp) || "QuerySubject".equals(objTp)) {
            return removeObjectFromModule(obj, bClean);
        }
        if("FolderType".equals(objTp)) {
            return removeFolderTypeFromMDTV((FolderType)obj, bClean);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static MoserObject removeObjectFromQuerySubject(MoserObject obj, boolean bClean) {
        String objTp = obj.getObjectType();
        if("Folder".equals(objTp) || "QueryItem".equals(objTp)) {
            return removeParentItem(obj, bClean);
        }
        else if("SecurityFilter".equals(objTp)) {
            String parentTp = getParentObjectType(obj);
            if("QuerySubject".equals(parentTp)) {
                QuerySubject qs = (QuerySubject)obj.getParent();
                if(bClean) qs.removeSecurityFilter((SecurityFilter)(Object)obj);
                return obj;
            }
            return null;
        }
        else if("Filter".equals(objTp)) {
            String parentTp = getParentObjectType(obj);
            if("QuerySubject".equals(parentTp)) {
                QuerySubject qs = (QuerySubject)obj.getParent();
                if(bClean) qs.removeFilter((Filter)obj);
                return obj;
            }
            else { // embedded in ItemType
                return removeParentItem(obj, bClean);                
            }
        }
        else {
            return null;
        }
    }

    protected static String getParentObjectType(MoserObject obj) {
        MoserObject parent = obj.getParent();
        if(parent == null) return null;

        return parent.getObjectType();
    }

    /*
     * This function removes the parent of the obj from the its parent parent
     * If "ItemType", then it will remove ItemType from its parent
     * 
     */
    protected static MoserObject removeParentItem(MoserObject obj, boolean bclean) {
        String parentTp = getParentObjectType(obj);
        if(!"ItemType".equals(parentTp)) return null;

        ItemType item = (ItemType)obj.getParent();
        MoserObject parentParent = item.getParent();
        if(parentParent == null) return null;
        String parentParentTp = parentParent.getObjectType();
        
        ArrayList<String> qiIds = null; // the identifiers for the queryItems under the ItemType
        ArrayList<String> qiIdForExpressions = null;// the idForExpressions for the queryItems under the ItemType
        String qsId = null; // the query subject id
        Module module = null;
        QuerySubject qs = null;
        // Item ids are collected before the item is detached, because after detachment the query
        // subject and module can no longer be reached through the parent chain.
        if(bclean) {
            qiIds = new ArrayList<String>();
            qiIdForExpressions = new ArrayList<String>();
            collectQIIdsInItem(item, qiIds, qiIdForExpressions);
            if(!qiIds.isEmpty()) {
                qs = getParentQuerySubject(item);
                module = MoserObject.getModuleObject(qs);
                if(module != null && qs != null) {
                    qsId = qs.getIdentifier();
                }
            }
            // Split definitions are cleaned only in clean mode and only for a QueryItem inside a
            // module-owned query subject.
            if(qsId != null) {
                cleanSplitDefinition(module, obj);
            }
        }

        if("QuerySubject".equals(parentParentTp)) {
            if(bclean) ((QuerySubject)parentParent).removeItem(item);
        }
        else if("QueryItem".equals(parentParentTp)) {
            if(bclean) ((QueryItem)parentParent).removeItem(item);
        }
        else if("Folder".equals(parentParentTp)) {
            if(bclean) ((ItemType.Folder)parentParent).removeItem(item);
        }
        else {
            return null;
        }
        // References and item normalization are reset only when clean mode found items under a
        // query subject that belongs to a module; qsId stays null otherwise.
        if(qsId != null) {
            for(int i=0; i<qiIds.size(); i++) {
                String qiId = qiIds.get(i);
                PropertySetter.resetReferencedObject(module, qiId, qiIdForExpressions.get(i), qsId);
                cleanItemNormalization(qs, qiId);
            }
        }
        // Clean mode returns the removed object; locate mode returns its ItemType wrapper for
        // move() to detach.
        if(bclean) return obj;
        return item;
    }

    /*
     * This is a helper method to clean the splitDefinition property of QueryItem
     * The reason is if a QueryItem that has split definition and that same QueryItem has been used by another QueryItem inside
     * another QS, then the splitDefinition provides the link for the QueryItem to reference to another item in another QS,
     * it is better to remove this reference when it is removed from the MDTV.
     */
    protected static void cleanSplitDefinition(Module module, MoserObject obj) {
        if(obj == null) return;
        
        if(!"QueryItem".equals(obj.getObjectType())) return;

        List<SplitType> sp = ((QueryItem)obj).basicGetSplitDefinition();
        if(sp == null || sp.isEmpty()) return;

        // Nothing needs clearing when the item's own split definition has no real reference.
        if(PropertySetter.isEmptyRef(sp.get(0).getRef())) return;
        
        // We just walk through all the QueryItems in all the querySubject to clear SplitDefinition
        // We don't just clear the QueryItem selected and its children because 
        // it will be slow when the Module is big, while the deleted queryItem elements will be marked in the remove step.
        String idForExpr = ((QueryItem)obj).getIdForExpression();
        List<QuerySubject> qss = module.basicGetQuerySubject();
        if(qss == null) return;
        
        for(QuerySubject aQS: qss) {
            for(QueryItem aQI: PropertySetter.getAllQueryItemsInQuerySubject(aQS)) {
                if(aQI.equals(obj)) continue;
                List<SplitType> sp1 = aQI.basicGetSplitDefinition();
                if(sp1 == null || sp1.isEmpty()) continue;
                if(idForExpr.equals(sp1.get(0).getRef())) {
                    // Other items that split on the removed item are set to "None" rather than
                    // cleared, so their split definition entry stays in place.
                    sp1.get(0).setRef("None");
                }
            }
        }
    }

    /*
     * This is a helper method to clean up the itemNormalization, given the removed qiId
     * If after removing the qiId, the group is empty, then the group should be removed as well
     * If the group is whole removed, then the group id should be removed as the attribute of parent group
     */
    @SuppressWarnings("unchecked")
    protected static void cleanItemNormalization(QuerySubject qs, String qiId) {
        ItemNormalizationType itemNorm = qs.getItemNormalization();
        
        if(itemNorm == null) return;
        
        List<ItemNormalizationGroupType> grps = itemNorm.basicGetItemNormalizationGroup();
        if(grps == null || grps.isEmpty()) return;

        // First try to delete the attribute related to the queryItem
        ItemNormalizationGroupType grpToDelete = null;
        for(ItemNormalizationGroupType g: grps) {
            List<ItemNormalizationGroupType.Attribute> attrs = g.basicGetAttribute();
            ItemNormalizationGroupType.Key key = g.getKey();
            // The labelled block lets a match that needs its whole group deleted skip both the
            // single-attribute removal and the key check for this group.
            scan:{
                // try to delete the attribute
                if(attrs != null && !attrs.isEmpty()) {
                    int attrCount = attrs.size();
                    for(ItemNormalizationGroupType.Attribute attr: attrs) {
                        if(qiId.equals(attr.getItemRef())) {
                            // if the attribute is the only one and also the key is null, then remove the whole group.
                            if(attrCount == 1 && key == null) {
                                grpToDelete = g;
                                break scan;
                            }
                            g.removeAttribute(attr);
                            // Only the first matching attribute is removed. Group deletion and the
                            // empty-normalization reset are skipped in this case.
                            return;
                        }
                    }
                }
            }
            if(grpToDelete != null) break;
            // try to delete the group that the key is the queryItem
            if(key != null && qiId.equals(key.getItemRef())) {
                grpToDelete = g;
                break;
            }
        }

        if(grpToDelete != null) {
            // this is a tough logic about the delete ...
            //    A1  A2  A3
            //     \  |  /
            //        G2  
            //         \ /
            //         G1
            //          \
            //          GM
            // if we want to delete G2 from above where A2 is the key, the result will like following 
            //    A1 A3
            //     \ /
            //     GM
            // if you want to delete G1, then
            //   A1 A2 A3
            //     \ | /
            //       GM 
            String gpId = grpToDelete.getIdentifier();
            List<String> paranetGrps = grpToDelete.basicGetParentGroupRef();
            itemNorm.removeItemNormalizationGroup(grpToDelete);
            // Groups that pointed at the deleted group inherit its parent groups, without
            // duplicates, so the chain up to the top stays connected.
            for(ItemNormalizationGroupType otherGrp: grps) {
                List<String> otherParanetGrps = otherGrp.basicGetParentGroupRef();
                if(otherParanetGrps != null && !otherParanetGrps.isEmpty() && otherParanetGrps.contains(gpId)) {
                    otherGrp.removeParentGroupRef(gpId);
                    if(paranetGrps != null) {
                        for(String sg: paranetGrps) {
                            if(!otherParanetGrps.contains(sg)) {
                                otherGrp.addParentGroupRef(sg);
                            }
                        }
                    }
                }
            }
        }
        // When no groups remain, the normalization element is dropped rather than kept empty.
        if(grps.isEmpty()) {
            qs.setItemNormalization(null);
        }
    }

    /*
     * get the query items under the passin itm
     */
    protected static void collectQIIdsInItem(ItemType itm, ArrayList<String> qiIds, ArrayList<String> qiIdForExpressions) {
        QueryItem qi = itm.getQueryItem();
        if(qi != null) {
            String id = qi.getIdentifier();
            String qiIdForExpression = qi.getIdForExpression();
            if(id != null && qiIdForExpression != null ) {
                qiIds.add(id);
                qiIdForExpressions.add(qiIdForExpression);
            }
        }
        else {
            ItemType.Folder fld = itm.getFolder();
            if(fld != null) {
                collectQIIdsInFolder(fld, qiIds, qiIdForExpressions);
            }
        }
    }

    private static void collectQIIdsInFolder(ItemType.Folder theFolder, ArrayList<String> qiIds, ArrayList<String> qiIdForExpressions) {
        List<ItemType> items = theFolder.basicGetItem();
        if(items == null || items.isEmpty()) return;
        
        for(ItemType itm:items) {
            collectQIIdsInItem(itm, qiIds, qiIdForExpressions);
        }
    }

    protected static boolean checkFolderType(FolderType obj) {
        MoserObject parent = obj.getParent();
        String parentTp = parent.getObjectType();
        if(!"Module".equals(parentTp) && !"FolderItemType".equals(parentTp)) return false;
        
        if("Module".equals(parentTp)) return true;

        FolderItemType folderItem = (FolderItemType)parent;

        String parentParentTp = getParentObjectType(folderItem);
        return "FolderType".equals(parentParentTp);
    }

    protected static void collectIdsInFolderType(FolderType obj, List<String> ids) {
        if(obj == null) return;
        List<FolderItemType> folderItems = obj.basicGetFolderItem();
        if(folderItems == null) return;
        
        for(FolderItemType folderItem: folderItems) {
            String ref = folderItem.getRef();
            if(ref != null) {
                ids.add(ref);
            }
            collectIdsInFolderType(folderItem.getFolder(), ids);
        }
    }    
    @SuppressWarnings("unchecked")
    protected static void removeObjectsInMDTVFolderType(FolderType obj) {
        Module module = MoserObject.getModuleObject(obj);
        if(module == null) return;
        
        ArrayList<String> ids = new ArrayList<String>();
        collectIdsInFolderType(obj, ids);
        if(ids.isEmpty()) return;
        
        HashMap<String, QuerySubject> idToQS = new HashMap<String, QuerySubject>();
        HashMap<String, Calculation> idToCalc = new HashMap<String, Calculation>();
        HashMap<String, Filter> idToFilter = new HashMap<String, Filter>();
        
        List<QuerySubject> qss = module.basicGetQuerySubject();
        if(qss != null) {
            for(QuerySubject q: qss) {
                idToQS.put(q.getIdentifier(), q);
            }
        }
        List<Calculation> calcs = module.basicGetCalculation();
        if(calcs != null) {
            for(Calculation c: calcs) {
                idToCalc.put(c.getIdentifier(), c);
            }
        }
        List<Filter> filters = module.basicGetFilter();
        if(filters != null) {
            for(Filter f: filters) {
                idToFilter.put(f.getIdentifier(), f);
            }
        }
        
        // now we would remove objects in the referenced ids
        HashSet<String> seen = new HashSet<String>();
        for(String id: ids) {
            // A referenced id may appear more than once in nested folders; each object is deleted
            // only once.
            if(seen.contains(id)) continue;
            
            seen.add(id);
            
            QuerySubject q = idToQS.get(id);
            if(q != null) {
                // Query subjects lose their relationships, join entries and drill segments before
                // removal; calculations and filters are just removed.
                deleteQuerySubjectRelatedObjects(module, q, id);
                module.removeQuerySubject(q);
                continue;
            }
            Calculation c = idToCalc.get(id);
            if(c != null) {
                module.removeCalculation(c);
                continue;
            }
            Filter f = idToFilter.get(id);
            if(f != null) {
                module.removeFilter(f);
            }
        }
    }

    /*
     * This is a helper function to remove the folderType from the MDTV
     * @param obj - the passin FolderType to be removed
     * @param bClean - true to remove the folderType and the objects it references (Delete operation),
     *                 false to only locate it (Move operation)
     * @return the removed folderType when bClean is true, otherwise its parent folderItem
     */
    @SuppressWarnings("unchecked")
    protected static MoserObject removeFolderTypeFromMDTV(FolderType obj, boolean bClean) {
        // Only top MDTV folders or folders nested in another folder are handled.
        if(!checkFolderType(obj)) return null;

        MoserObject parent = obj.getParent();

        String parentTp = parent.getObjectType();
        if(!bClean) {
            // Locate mode returns the wrapping folder item for move(); a top folder under the
            // module cannot be moved.
            if("FolderItemType".equals(parentTp)) return parent;
            return null;
        }
        
        // remove objects owned by the FolderType
        removeObjectsInMDTVFolderType(obj);

        // remove Folder from its parent
        if("Module".equals(parentTp)) {
            ((Module)parent).removeMetadataTreeView(obj);
            return obj;
        }
        FolderItemType folderItem = (FolderItemType) parent;
        ((FolderType)folderItem.getParent()).removeFolderItem(folderItem);
        return obj;
    }

    protected static MoserObject removeObjectFromModule(MoserObject obj, boolean bClean) {
        Module module = MoserObject.getModuleObject(obj);

        if(module == null) {
            return null;
        }

        String objectTp = obj.getObjectType();

        if("QuerySubject".equals(objectTp)) {
            return deleteQuerySubjectImp(module, (QuerySubject)obj, bClean);
        }

        List<FolderType> mdtvs = MoserObjectUtils.getList(module.basicGetMetadataTreeView());

        if("Calculation".equals(objectTp)) {
            Calculation calc = (Calculation)obj;
            for (FolderType folder : mdtvs) {
                // Calculation and filter folder entries are found by id through the same MDTV
                // search used for query subjects.
                MoserObject r = removeQuerySubjectFromMDTVFolder(calc.getIdentifier(), folder, bClean);
                if(!bClean) {
                    if(r != null) return r;
                }
            }
            module.removeCalculation(calc);
            return obj;
        }

        if("Filter".equals(objectTp)) {
            Filter filter = (Filter)obj;
            for (FolderType folder : mdtvs) {
                MoserObject r = removeQuerySubjectFromMDTVFolder(filter.getIdentifier(), folder, bClean);
                if(!bClean) {
                    if(r != null) return r;
                }
            }
            module.removeFilter(filter);            
            return obj;
        }
        return null;
    }

    // move

    /*
     * This is a utility method to move the object to another parent
     * @param obj - the obj to be moved to the other parent
     * @param parentObj - the obj to adopt the passin obj
     * @param index, where the obj will be added under the parentObj, 
     *             If index < 0 or grater than its children list, then the passin obj will be append at the end of the childlist
     * @return The moved MoserObject,
     *                if null it means can't be moved.
     */
    public static MoserObject move(MoserObject obj, MoserObject parentObj, int index) {
        // bClean=false only locates the container to move (an ItemType or FolderItemType, or the
        // object itself for filters) and deletes nothing.
        MoserObject removed = removeImp(obj, false); // locate without deleting the owned objects
        if(removed == null) { 
            return null;
        }
        MoserObject p1 = getParentContainer(parentObj);
        MoserObject p2 = getParentContainer(removed);
        // Moves stay within the same top QueryItem, QuerySubject or Module container; moving
        // across containers returns null and leaves the tree unchanged.
        if(p1 == null || p2 == null || !p1.equals(p2)) {
        	return null;
        }

        // remove it from the current parent, but without deleting its content
        MoserObject[] oldParentObj = new MoserObject[]{null};
        // The old index and parent are kept so the insert index can be corrected when an object
        // moves later within the same list.
        int oldIdx = detachFromParent(removed, oldParentObj);
        if(oldIdx == -1) return null;

        // now insert it under the new parent
        insertToParent(removed, parentObj, index, oldParentObj[0], oldIdx);
        return obj;
    }

    /*
     * findout the top most containers for obj and parentObj
     */
    private static MoserObject getParentContainer(MoserObject obj) {
        if(obj == null) return null;
        String objType = obj.getObjectType();
        if("QueryItem".equals(objType) ||
           "QuerySubject".equals(objType) ||
           "Module".equals(objType)) {
            return obj;
        }
        return getParentContainer(obj.getParent());
    }

    private static int detachFromParent(MoserObject removed, MoserObject[] oldParent) {
        MoserObject parent = removed.getParent();
        String parentObjType = parent.getObjectType();
        int oldIdx = -1;
        String objType = removed.getObjectType();
        if("QuerySubject".equals(parentObjType)) {
            QuerySubject qs = (QuerySubject) parent;

            if("ItemType".equals(objType)) {
                oldIdx = qs.getItem().indexOf(removed);
                if(oldIdx >= 0) {
                    qs.removeItemAt(oldIdx);
                    oldParent[0] = qs;
                }
            }
            else if("Filter".equals(objType)) {
                oldIdx = qs.getFilter().indexOf(removed);
                if(oldIdx >= 0) {
                    qs.removeFilterAt(oldIdx);
                    oldParent[0] = qs;
                }
            }
            else if("SecurityFilter".equals(objType)) {
                oldIdx = qs.getSecurityFilter().indexOf(removed);
                if(oldIdx >= 0) {
                    qs.removeSecurityFilterAt(oldIdx);
                    oldParent[0] = qs;
                }
            }
            else {
                return -1;
            }
        }
        else if("Folder".equals(parentObjType)) {
            if(!"ItemType".equals(objType)) return -1;
            oldIdx = ((ItemType.Folder)parent).getItem().indexOf(removed);
            if(oldIdx >= 0) {
                ((ItemType.Folder)parent).removeItemAt(oldIdx);
                oldParent[0] = parent;
            }
        }
        else if("QueryItem".equals(parentObjType)) {
            if(!"ItemType".equals(objType)) return -1;
            oldIdx = ((QueryItem)parent).getItem().indexOf(removed);
            if(oldIdx >= 0) {
                ((QueryItem)parent).removeItemAt(oldIdx);
                oldParent[0] = parent;
            } 
        }
        else if("FolderType".equals(parentObjType)) {
            if(!"FolderItemType".equals(objType)) return -1;
            oldIdx = ((FolderType)parent).getFolderItem().indexOf(removed);
            if(oldIdx >= 0) {
                ((FolderType)parent).removeFolderItemAt(oldIdx);
                oldParent[0] = parent;
            }
        }
        else {
            return -1;
        }
        // The parent link is cleared so the re-add can set a new one without the object being
        // attached twice.
        removed.setParent(null);
        return oldIdx;        
    }

    /* this method adjust the index beforing adding it to the list where the element was removed previously from
     * 
     *    Eg  1.  list          ==> [A, B, C]
     *        2. say A is removed and then added after B ==> [B, A, C]
     *        3. say A is removed and then added at start ==> [A, B, C] 
     *             here B shift one position to the left so does C, the same happen during removal
     *           although A was removed from index 0, after removal elements after it shift to left 
     */
    private static int adjustIndex(int i, MoserObject parent, int oldIdx, MoserObject oldParent) {
        // Example: in [A, B, C], moving A (old index 0) to index 2 of the same list becomes index
        // 1 after A's removal, giving [B, A, C]. Targets at or before the old slot are unchanged.
        int index = i;
        if(oldParent != null && parent != null && parent.equals(oldParent)) {
            // moving to a later position in the same list
            if(index > oldIdx) {
                index--;
            }
        }                    
        return index;
    }

    private static void insertToParent(MoserObject removed, MoserObject parentObj, int index, MoserObject oldParent, int oldIdx) {
        String objType = removed.getObjectType();
        if("FolderItemType".equals(objType)) {

            FolderType parentFolderType = getParentFolderType(parentObj);
            if(parentFolderType == null) return;
            
            int idx = adjustIndex(index, parentFolderType, oldIdx, oldParent);
            
            if(invalidIndex( parentFolderType.basicGetFolderItem(), idx)) {
                parentFolderType.addFolderItem((FolderItemType) removed);
            }
            else {
                parentFolderType.addFolderItemAt(idx, (FolderItemType) removed);
            }
        }
        else if("ItemType".equals(objType)) {

            int idx = adjustIndex(index, parentObj, oldIdx, oldParent);
            addItemToParent((ItemType) removed, parentObj, idx);
        }
        else if("Filter".equals(objType)) {

            int idx = adjustIndex(index, parentObj, oldIdx, oldParent);

            if(invalidIndex( ((QuerySubject)parentObj).basicGetFilter(), idx)) {
                ((QuerySubject)parentObj).addFilter((Filter)removed); 
            }
            else {
                ((QuerySubject)parentObj).addFilterAt(idx, (Filter)removed);
            }
        }
        else if("SecurityFilter".equals(objType)) {
            int idx = adjustIndex(index, parentObj, oldIdx, oldParent);

            if(invalidIndex( ((QuerySubject)parentObj).basicGetSecurityFilter(), idx)) {
                ((QuerySubject)parentObj).addSecurityFilter((SecurityFilter)(Object)removed);
            }
            else {
                ((QuerySubject)parentObj).addSecurityFilterAt(idx, (SecurityFilter)(Object)removed);
            }
        }
    }
    //  extract identifier

    /**
     * Builds the extract identifiers specification for the given object and expression value.
     * The specification is expected in the following format:
     * {
     *   expression - the expression string send by the client
     *   metadata: {
     *     items: [{idForExpression: xxx}, {idForExpression: yyy}]
     *     objects: [{idForExpression: xxx}, {idForExpression: yyy}]
     *   }
     * }
     */
    @SuppressWarnings("unchecked")
    public static String getExtractIdentifiersSpec(ObjectType obj, String value) {
        return PropertySetter.getExtractIdentifiersSpec(obj, value);
    }

    //  set validate identifiers and rename identifier. If there are validation errors, the source object type will be returned

    /**
     *   The model object id setter
     *   This method is a combination of ExtractIdentifiersPV and renameIdentifier PV, where the first will accumulate the user expressions (such as calculation names or title of GB)
     *   to build a store scope id list that needs to be checked with VM PV to validate the expression with other used ids within store scope
     *   in a new user expression.  The model object (such as qeuryItem or Calculation) caller is expected to call extractIdentifiers PV only
     *   in obj.setExpresion(value) POJO setter. 
     *   This method is expected to be the only callback for the second PV call.
     *   @param obj - the object to set the id
     *   @param value - the new value (expressionString) to set.
     *   @param response - a JSon object returned by the call of PV extract Identifiers in resources. In lightweight design, it is not needed. 
     */
    @SuppressWarnings("unchecked")
    public static void setIdentifier(ObjectType obj, String value, JSONObject response) {
        
        HashMap<String, String> idforExprToNewExpr = null;
        if(response != null) {
            JSONArray feedBack = (JSONArray) response.get("feedback");
            if(feedBack != null && !feedBack.isEmpty()) {
                idforExprToNewExpr = new HashMap<String, String>();
                for(Object f: feedBack) {
                    JSONObject jobj = (JSONObject) f;
                    idforExprToNewExpr.put((String)jobj.get("idForExpression"), (String)jobj.get("expression"));
                }
            }
        }
        PropertySetter.setIdentifier(obj, value, idforExprToNewExpr);
    }

    /**
     * Check the visibility of the object
     *
     * @param obj - the object to be checked for visibility
     * @param module - the module that owns the object
     *
     * @return boolean - true if visible else False
     */
    public static boolean isVisible(ObjectType obj, Module module) {
        boolean hidden = obj.isHidden() == null ? false : obj.isHidden();
        boolean visible = !hidden;
        if(hidden) return visible;
        ObjectType parent = (ObjectType)getTreeAncestor(obj, null, module);
        if(parent != null) {
            return visible && isVisible(parent, module);
        }
        return visible;
    }

    /**
     * This is a utility method that returns the parent object in MDTV hierarchy.
     * The search is based on ancestor type that can be selected by developer through parameter 'anestorType'.
     *
     * @param obj - the obj which is searched to return its expected parent
     * @param anestorType - set of expected type of the parent. For example, please see #isMDTVObjectType(String, boolean)
     * @param module - the module that owns the object (To improve performance, pass the module object in)
     * @return MoserObject - the parent of the object when it is in MDTV hierarchy
     */
    public static MoserObject getTreeAncestor(MoserObject obj, String[] anestorType, Module module) {

        String objTp = obj.getObjectType();

        if(!isMDTVObjectType(objTp, false)) return null;

        if(module == null) module = MoserObject.getModuleObject(obj);

        HashSet<String> ancestorSet = null;
        if(anestorType != null && anestorType.length > 0) {
            ancestorSet = new HashSet<String>();
            for(String element: anestorType) {
                ancestorSet.add(element);
            }
        }

        if("QuerySubject".equals(objTp) || "Calculation".equals(objTp)) {
            FolderItemType folderItemType = getFolderItemType(module, ((ObjectType)obj).getIdentifier());
            if(folderItemType == null) {
                // A calculation with no MDTV entry falls back to its grandparent, which skips its
                // ItemType wrapper.
                return "Calculation".equals(objTp) ? (obj.getParent() != null && obj.getParent().getParent() != null ? obj.getParent().getParent() : null) : null;
            }
            return getTreeAncestorMDTV(module, folderItemType.getParent(), ancestorSet);            
        }
        if("FolderType".equals(objTp)) {
            return getTreeAncestorMDTV(module, obj.getParent(), ancestorSet);
        }
        if("Filter".equals(objTp) || "NamedSet".equals(objTp)) {
            QuerySubject qs = getParentQuerySubject(obj);
            if(qs == null) {
                FolderItemType folderItemType = getFolderItemType(module, ((ObjectType)obj).getIdentifier());
                if(folderItemType == null) return null;
                return getTreeAncestorMDTV(module, folderItemType.getParent(), ancestorSet);
            }
            else {
                return getTreeAncestorQuerySubject(module, obj.getParent(), ancestorSet);
            }            
        }
        return getTreeAncestorQuerySubject(module, obj.getParent(), ancestorSet);
    }

    private static boolean isMDTVObjectType(String objectType, boolean incModule) {
        // the children Type
        if("QueryItem".equals(objectType) || "Folder".equals(objectType)) return true;
        // the parent Type
        if("Filter".equals(objectType) || "QuerySubject".equals(objectType) ||
           "Calculation".equals(objectType) || "FolderType".equals(objectType) ||
           "NamedSet".equals(objectType) ||"MemberType".equals(objectType) ) return true;
        if(incModule && "Module".equals(objectType)) return true;

        return false;
    }

    /*
     * This is a recursive function that walks up the hierarchy of the query item to find the parent which is a QuerySubject
     */
    private static MoserObject getTreeAncestorQuerySubject(Module module, MoserObject parentObj, HashSet<String> ancestorSet) {
        if(parentObj == null) return null;
        String objType = parentObj.getObjectType();
        if("QuerySubject".equals(objType)) {
            // When query subjects are not wanted as ancestors, the search continues from the query
            // subject's MDTV entry.
            if((ancestorSet != null && !ancestorSet.contains(objType))) {
                FolderItemType folderItemType = getFolderItemType(module, ((ObjectType) parentObj).getIdentifier());
                if(folderItemType == null) return null;
                return getTreeAncestorMDTV(module, folderItemType.getParent(), ancestorSet);                
            }
            return parentObj;
        }
        if(isMDTVObjectType(objType, false) &&
            (ancestorSet == null || ancestorSet.contains(objType)) )  {
            return parentObj;
        }
        return getTreeAncestorQuerySubject(module, parentObj.getParent(), ancestorSet);
    }

    private static MoserObject getTreeAncestorMDTV(Module module, MoserObject parent, HashSet<String> ancestorSet) {
        if(parent == null) return null;

        String objType = parent.getObjectType();
        if(isMDTVObjectType(objType, true) &&
            (ancestorSet == null || ancestorSet.contains(objType)) )  {
            // A top MDTV folder reports the module itself as the ancestor.
            if(parent.getParent() == module) return module;
            return parent;
        }
        return getTreeAncestorMDTV(module, parent.getParent(), ancestorSet);
    }

    private static FolderItemType getFolderItemType(Module module, String id) {
        if(module== null) return null;
        List<FolderType> mdtvs = MoserObjectUtils.getList(module.basicGetMetadataTreeView());

        for (FolderType folder : mdtvs) {
            FolderItemType r = getFolderItemTypeInMDTVFolder(id, folder);
            if (r != null)
                return r;
        }
        return null;
    }

    private static FolderItemType getFolderItemTypeInMDTVFolder(String id, FolderType folder) {
        if (folder == null)
            return null;

        List<FolderItemType> itemList = MoserObjectUtils.getList(folder.basicGetFolderItem());

        // Searched from the last entry backwards; entries also match through their definitive link
        // ref.
        for (int j = itemList.size() - 1; j >= 0; j--) {
            FolderItemType r = itemList.get(j);
            if(id.equals(r.getRef()) ||
               (r.getDefLink() != null && id.equals(r.getDefLink().getRef()))) {
                return r;
            }
            r = getFolderItemTypeInMDTVFolder(id, r.getFolder());
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns the object in the tree whose idForExpression matches the passed in idForExpression.
     * There are two scenarios:
     * <p>
     * 1. if forceMDTVSearch is true,  This method searches in the passed in module for any {@link MoserObject} under the MDTV with the same idForExpression
     * The first instance is returned.
     * <p>
     * 2. if forceMDTVSearch is false, then the initialObject needs to be passed in.
     * The method searches for any MoserObject under this object
     * (or below in the hierarchy, i.e. Items under QuerySubject, nested folders within folders ... etc)
     * <p>
     *
     * @param idForExpression
     * @param treeObject - initialObject to be searched within
     * @param forceMDTVSearch - boolean to determine whether search should cover all MDTV folders or not. If true, then module can be passed and it will take as much time as the size of the module
     *                          In this case, the passed in treeObject doesn't have to be in the same module of the passed in idForExpression.
     * @return return MoserObject with idForExpression or null if no object is found
     */
    public static MoserObject findTreeObjectByIdForExpression(String idForExpression, MoserObject treeObject, boolean forceMDTVSearch) {
        if(idForExpression == null || idForExpression.isEmpty() || treeObject == null) {
            return null;
        }
        if(!forceMDTVSearch) {
            return findObjectByIdforExprInObject(treeObject, idForExpression);
        }
        // search the full MDTV tree of the module
        Module module = MoserObject.getModuleObject(treeObject);
        if(module == null) return null;
        List<FolderType> mdtvs = MoserObjectUtils.getList(module.basicGetMetadataTreeView());

        for (FolderType folder : mdtvs) {
            MoserObject r = findObjectByIdforExprInObject(folder, idForExpression);
            if(r != null) return r;
        }
        return null;
    }

    private static MoserObject findObjectByIdforExprInObject(MoserObject obj,  String idForExpression) {
        if(obj == null) return null;
        String objType = obj.getObjectType();
        if("FolderType".equals(objType)) {
            return findObjectByIdforExprInFolderType((FolderType)obj,  idForExpression);
        }
        if("FolderItemType".equals(objType)) {
            return findObjectByIdforExprInFolderItemType((FolderItemType)obj,  idForExpression);
        }
        if("QuerySubject".equals(objType)) {
            return findObjectByIdforExprInQuerySubject((QuerySubject)obj,  idForExpression);
        }
        if("ItemType".equals(objType)) {
            return findObjectByIdforExprInItemType((ItemType)obj,  idForExpression);
        }
        if("QueryItem".equals(objType)) {
            return findObjectByIdforExprInQueryItem((QueryItem)obj,  idForExpression);
        }
        if("Folder".equals(objType)) {
            return findObjectByIdforExprInFolder((ItemType.Folder)obj,  idForExpression);
        }
        if("Calculation".equals(objType) || "Filter".equals(objType) || "NamedSet".equals(objType)) {
            String idforexpr = ((ObjectType)obj).getIdForExpression();
            if(idForExpression.equals(idforexpr)) {
                return obj;
            }
        }
        return null;
    }

    private static MoserObject findObjectByIdforExprInFolderType(FolderType obj,  String idForExpression) {
        List<FolderItemType> items = MoserObjectUtils.getList(obj.basicGetFolderItem());
        for(FolderItemType itm: items) {
            MoserObject r = findObjectByIdforExprInObject(itm, idForExpression);
            if(r != null) return r;
        }
        return null;
    }

    private static MoserObject findObjectByIdforExprInFolderItemType(FolderItemType obj,  String idForExpression) {
        FolderType folder = obj.getFolder();
        if(folder != null) {
            return findObjectByIdforExprInObject(folder, idForExpression);
        }
        String ref = obj.getRef();
        if(ref != null && !ref.isEmpty()) {
            return findObjectByIdforExprInObject(obj.getReferencedObject(), idForExpression);
        }
        DefLinkType dlink = obj.getDefLink();
        if(dlink != null) {
            String rf = dlink.getRef();
            if(rf != null && !rf.isEmpty()) {
                return findObjectByIdforExprInObject(dlink.getReferencedObject(), idForExpression);
            }
        }
        return null;
    }
    private static MoserObject findObjectByIdforExprInQuerySubject(QuerySubject obj,  String idForExpression) {
        String idforexpr = obj.getIdForExpression();
        if(idForExpression.equals(idforexpr)) {
            return obj;
        }
        List<ItemType> items = MoserObjectUtils.getList(obj.basicGetItem());
        for(ItemType itm: items) {
            MoserObject r = findObjectByIdforExprInObject(itm, idForExpression);
            if(r != null) return r;
        }
        return null;
    }

    private static MoserObject findObjectByIdforExprInItemType(ItemType obj,  String idForExpression) {
        QueryItem queryItem = obj.getQueryItem();
        if(queryItem != null) {
            return findObjectByIdforExprInObject(queryItem, idForExpression);
        }
        NamedSet nameSet = obj.getNamedSet();
        if(nameSet != null) {
            return findObjectByIdforExprInObject(nameSet, idForExpression);
        }
        Filter filter = obj.getFilter();
        if(filter != null) {
            return findObjectByIdforExprInObject(filter, idForExpression);
        }
        ItemType.Folder folder = obj.getFolder();
        if(folder != null) {
            return findObjectByIdforExprInObject(folder, idForExpression);
        }
        return null;
    }

    private static MoserObject findObjectByIdforExprInFolder(ItemType.Folder obj,  String idForExpression) {
        List<ItemType> items = MoserObjectUtils.getList(obj.basicGetItem());
        for(ItemType itm: items) {
            MoserObject r = findObjectByIdforExprInObject(itm, idForExpression);
            if(r != null) return r;
        }
        return null;
    }

    private static MoserObject findObjectByIdforExprInQueryItem(QueryItem obj,  String idForExpression) {
        String idforexpr = obj.getIdForExpression();
        if(idForExpression.equals(idforexpr)) {
            return obj;
        }
        List<ItemType> items = MoserObjectUtils.getList(obj.basicGetItem());
        for(ItemType itm: items) {
            MoserObject r = findObjectByIdforExprInObject(itm, idForExpression);
            if(r != null) return r;
        }
        return null;
    }

    /**
     * This is a utility method that returns a list of children of the object in the tree.
     * The optional parameter 'depth' determines how many levels to process to get the children list
     * <p>
     * Some samples about how this method works:
     * <ul>
     * <li>
     * qs1                         , depth =0,  children = [qs2, qs3, qs4, qs5]
     * <ul><li>qs2<ul><li>qi21</li></ul></li></ul><ul><li>qs2<ul><li>qi21</li></ul></li></ul>
     * <ul><li>qs4<ul><li>qi41</li></ul></li></ul><ul><li>qs5<ul><li>qi51</li></ul></li></ul>
     * </li>
     *
     * <li>
     * qs1                         , depth =1,  children = [qs2,  qi21, qs3, qs4, qi41, qs5, qi51]
     * <ul><li>qs2                   </li><ul><li>qi21</li></ul>
     * <ul><li>qs3                   </li></ul>
     * <ul><li>qs4                   </li><ul><li>qi41</li></ul>
     * <ul><li>qs5                   </li><ul><li>qi51</li></ul>
     * </li>
     *
     * <li>
     * qs1                         , depth =2,  children = [qs2,  qi21, fd3, qs4, qi41, qs5, qi51]
     * <ul><li>qs2                   </li><ul><li>qi21</li></ul>
     * <ul><li>fd3                   </li></ul>
     * <ul><li>qs4                   </li><ul><li>qi41</li></ul>
     * <ul><li>qs5                   </li><ul><li>qi51</li></ul>
     * </li>
     *
     * </ul>
     *
     * @param obj - the target object to be searched
     * @param depth -  An optional parameter that determines the depth of the tree to expand. A value of 0 means expanding the whole subtree, and 1 means collect the immediate children only
     * @param childrenType - set of expected type of the children. For example, please see #isMDTVObjectType(String, boolean)
     * @return a list of {@link MoserObject} which are/or children of the target object says obj ...etc
     */
    public static List<MoserObject> getTreeChildren(MoserObject obj, int depth, String[] childrenType) {
        if(obj == null || depth < 0)  return null;
        String objTp = obj.getObjectType();

        if(!isMDTVObjectType(objTp, true)) return null;
        HashSet<String> childrenSet = null;
        if(childrenType != null && childrenType.length > 0) {
            childrenSet = new HashSet<String>();
            for(String element: childrenType) {
                childrenSet.add(element);
            }
        }
        List<MoserObject> rt = new ArrayList<MoserObject>();
        if("Module".equals(objTp)) {
            List<FolderType> mdtv = ((Module)obj).basicGetMetadataTreeView();
            if(mdtv == null) return rt;
            for(FolderType folder: mdtv) {
                getTreeChildrenObjects(folder, depth, 1, childrenSet, rt);
            }
            return rt;
        }

        getTreeChildrenObjects(obj, depth, 1, childrenSet, rt);
        return rt;
    }

    protected static void getTreeChildrenObjects(MoserObject parent, int depth, int d, HashSet<String> childrenSet, List<MoserObject> rt) {
        // Depth 0 means unlimited; otherwise levels 1..depth are gathered, and the filter by type
        // does not stop the descent.
        if(depth == 0 || d <= depth) {
            List<MoserObject> children = getVisibleChildren(parent);
            for(MoserObject c: children) {
                String cType = c.getObjectType();
                if(childrenSet == null || childrenSet.contains(cType)) {
                    rt.add(c);
                }
                getTreeChildrenObjects(c, depth, d+1, childrenSet, rt);
            }
        }
    }

    protected static List<MoserObject> getVisibleChildren(MoserObject parent) {
        List<MoserObject> children = new ArrayList<MoserObject>();
        String parentType = parent.getObjectType();
        if("FolderType".equals(parentType)) {
            List<FolderItemType> itms = ((FolderType) parent).basicGetFolderItem();
            if(itms != null) {
                for(FolderItemType itm:itms) {
                    FolderType fldType = itm.getFolder();
                    if(fldType != null) {
                        children.add(fldType);
                    }
                    else {
                        // Folders come first, then referenced objects, then definitive link
                        // targets; entries with none of these are skipped.
                        MoserObject o = itm.getReferencedObject();
                        if(o != null) {
                            children.add(o);
                        }
                        else {
                            DefLinkType dlink = itm.getDefLink();
                            if(dlink != null) {
                                MoserObject refobj = dlink.getReferencedObject();
                                if(refobj != null) children.add(refobj);
                            }
                        }
                    }
                }
            }
        }
        else if("QueryItem".equals(parentType) || "Folder".equals(parentType) || "QuerySubject".equals(parentType)) {
            List<ItemType> items = null;
            List<MemberType> members = null;
            if("QueryItem".equals(parentType)) {
                items = ((QueryItem) parent).basicGetItem();
                members = ((QueryItem) parent).basicGetMembers();
            }
            else if("Folder".equals(parentType)) {
                items = ((ItemType.Folder) parent).basicGetItem();
            }
            else {
                items = ((QuerySubject) parent).basicGetItem();
            }
            if(items != null) {
                for(ItemType item:items) {
                    QueryItem qi = item.getQueryItem();
                    if(qi != null) {
                        children.add(qi);
                    }
                    else {
                        ItemType.Folder fld = item.getFolder();
                        if(fld != null) {
                            children.add(fld);
                        }
                        else {
                            Filter flt = item.getFilter();
                            if(flt != null) {
                                children.add(flt);
                            }
                            else {
                                NamedSet nmSet = item.getNamedSet();
                                if(nmSet != null) {
                                    children.add(nmSet);
                                }
                            }
                        }
                    }
                }
            }
            if(members != null) {
                children.addAll(members);
            }
        }
        else if("MemberType".equals(parentType)) {
            List<MemberType> members = ((MemberType) parent).basicGetMembers();
            if(members != null) {
                children.addAll(members);
            }
        }
        return children;
    }

    // copy
    /**
     * Makes a copy of the given {@link Module} and returns it as the
     * result of the invocation.
     *
     * @param srcModule Module to copy.
     * @return A clone of the given {@link Module} with its references resolved again.
     * @throws CloneNotSupportedException
     */
    public static Module copyModule(Module srcModule) throws CloneNotSupportedException {
        // The clone keeps links to objects in the source module; clearing them and resolving again
        // rebinds every reference to the copy.
        Module clonedModule = (Module)srcModule.clone();
        resetRefObject(clonedModule);

        // now ready to re-resolve the object
        ReferenceResolver.resolve(clonedModule);

        return clonedModule;

    }

    protected static void resetRefObject(Module module) {
        if(module == null) return;
        // Override mode is turned off while references are cleared and then restored, so the
        // resets are not recorded as overrides.
        boolean overrideMode = module.isOverrideMode();
        module.setOverrideMode(false);
        resetItemHierarchyLocalRef(module);
        List<FolderType> mdtv = module.basicGetMetadataTreeView();
        if (mdtv != null) {
            for (FolderType folderType : mdtv) {
                resetFolderTypeReferences(folderType);
            }
        }
        resetSegmentReferences(module);
        resetRelationships(module);
        resetFacetDef(module);
        module.setOverrideMode(overrideMode);
    }

    protected static void resetItemHierarchyLocalRef(Module module) {
        List<QuerySubject> querySubjectList = module.basicGetQuerySubject();
        if (querySubjectList == null) {
            return;
        }
        for (QuerySubject querySubject : querySubjectList) {
            List<ItemType> queryItemTypeList = querySubject.basicGetItem();
            if (queryItemTypeList == null) {
                continue;
            }
            for (ItemType queryItemType : queryItemTypeList) {

                ItemHierarchy hierarchy = queryItemType.getItemHierarchy();
                if (hierarchy == null)
                    continue;
                List<LocalRefType> localRefList = hierarchy.basicGetLocalRef();
                if (localRefList == null)
                    continue;
                for (LocalRefType localRef : localRefList) {
                    String ref = localRef.getRef();
                    if (ref != null) {
                        localRef.setReferencedObject(null);
                    }
                }
            }
        }
    }

    private static void resetFolderTypeReferences(FolderType folderType) {
        List<FolderItemType> folderItemTypes = folderType.basicGetFolderItem();
        if (folderItemTypes == null) {
            return;
        }
        for (FolderItemType folderItemType : folderItemTypes) {
            // process the folder item reference
            String ref = folderItemType.getRef();
            if (ref != null) {
                folderItemType.setReferencedObject(null);
            } else {
                DefLinkType defLinkType = folderItemType.getDefLink();
                if (defLinkType != null) {
                    defLinkType.setReferencedObject(null);
                }
            }

            // process the folder
            FolderType nestedFolder = folderItemType.getFolder();
            if (nestedFolder != null) {
                resetFolderTypeReferences(nestedFolder);
            }
        }
    }

    private static void resetSegmentReferences(Module module) {
        List<DrillGroup> drillGroups = module.basicGetDrillGroup();
        if (drillGroups == null) {
            return;
        }
        for (DrillGroup drillGroup : drillGroups) {
            List<DrillGroup.Segment> segments = drillGroup.basicGetSegment();
            if (segments == null) {
                continue;
            }
            for (DrillGroup.Segment segment : segments) {
                segment.setReferencedObject(null);
            }
        }
    }

    private static void resetRelationships(Module module) {
        List<Relationship> relationships = module.basicGetRelationship();
        if (relationships == null) {
            return;
        }
        for (Relationship relationship : relationships) {
            // process the Left and Right card
            CardinalityType leftcard = relationship.getLeft();
            if (leftcard != null) {
                leftcard.setReferencedObject(null);
            }
            CardinalityType rightcard = relationship.getRight();
            if (rightcard != null) {
                rightcard.setReferencedObject(null);
            }
            // process the links
            List<Relationship.Link> links = relationship.basicGetLink();
            if (links == null) {
                continue;
            }
            for (Relationship.Link link : links) {
                link.setReferencedObjectLeft(null);
                link.setReferencedObjectRight(null);
            }
        }
    }

    private static void resetFacetDef(Module module) {
        List<QuerySubject> querySubjects = module.basicGetQuerySubject();
        if (querySubjects == null) {
            return;
        }
        for (QuerySubject querySubject : querySubjects) {
            // process the items
            List<ItemType> itemTypeList = querySubject.basicGetItem();
            resetFacetDefFromItems(itemTypeList);
        }
    }

    @SuppressWarnings("unchecked")
    protected static void resetFacetDefFromItems(List<ItemType> itemTypeList) {
        if (itemTypeList == null) {
            return;
        }
        for (ItemType itemType : itemTypeList) {
            List<ItemType> nested = null;
            // process the query item
            QueryItem queryItem = itemType.getQueryItem();
            if (queryItem != null) {
                resetFacetDefFromQueryItem(queryItem);
                nested = queryItem.basicGetItem();
            } else {
                // process the nested folder
                ItemType.Folder nestedFolder = itemType.getFolder();
                if (nestedFolder != null) {
                    nested = nestedFolder.basicGetItem();
                }
            }
            resetFacetDefFromItems(nested);
        }
    }

    @SuppressWarnings("unchecked")
    private static void resetFacetDefFromQueryItem(QueryItem item) {
        FacetType ft = item.getFacetDefinition();
        if (ft == null) {
            return;
        }
        SortListType sl = ft.getSortList();
        if (sl != null) {
            List<SortListType.SortItem> sortItems = sl.basicGetSortItem();
            if (sortItems != null) {
                for (SortListType.SortItem sortItem : sortItems) {
                    // process the sort item
                    sortItem.setReferencedObject(null);
                }
            }
        }
        FacetType.Context context = ft.getContext();
        if (context != null) {
            // process the context
            context.setReferencedObject(null);
        }
    }

    public static boolean isForData(MoserObject mo) {
        return mo instanceof MemberType;
    }

    /*
     * Add a property "memberHidden" to a member to indicate
     * whether this member should be hidden from the user
     */
    public static void setMemberHidden(MemberType member, boolean hidden) {
        PropertyType prop = getMemberHiddenProperty(member);
        if (prop == null) {
            // property is not defined yet. We need to add it.
            prop = new PropertyType();
            prop.setName("memberHidden");
            member.addProperty(prop);
        }
        // Stored as the text "true" or "false"; getMemberHidden treats anything but "true" as not
        // hidden.
        if (hidden) {
            prop.setValue("true");
        } else {
            prop.setValue("false");
        }
    }

    /*
     * Get memberHidden propperty of the member
     */
    public static PropertyType getMemberHiddenProperty(MemberType member) {
        for (PropertyType p : member.getProperty()) {
            if ("memberHidden".equals(p.getName())) {
                return p;
            }
        }
        return null;
    }

    public static boolean getMemberHidden(MemberType member) {
        PropertyType p = getMemberHiddenProperty(member);
        if (p != null) {
            return "true".equals(p.getValue());
        }
        return false;
    }

    /**
     * Clean the object properties in general.
     * This function is to let object to fix up itself, or fix its partially relation objects
     * The returned value of the objects to be clean is true
     *
     * @param obj - the object which needs to be clean. Only QuerySubject obj is supported for now
     * @param objTypes - the object type list to descibe the components of the
     *        object that need to be clean, for example "ItemNormalizationType".
     *        objTypes = null or empty - clean every thing of this obj
     *
     * @return true, if the object is cleaned, otherwise false
     */
    public static boolean cleanObject(MoserObject obj, List<String> objTypes) {
        String objectType = obj.getObjectType();
        if("QuerySubject".equals(objectType)) {
            return cleanQuerySubject((QuerySubject)obj, objTypes);
        }
        return false;
    }

    protected static boolean cleanQuerySubject(QuerySubject qs, List<String> objTypes) {
        return cleanQuerySubjectItemNormalization(qs, objTypes);
    }

    /*
     * if modify one queryItem or others under the QuerySubject,
     * need to call this function
     */
    protected static boolean cleanQuerySubjectItemNormalization(QuerySubject qs, List<String> objTypes) {
        ItemNormalizationType itemNorm = qs.getItemNormalization();
        if(itemNorm == null) return false;

        List<ItemNormalizationGroupType> grps = itemNorm.basicGetItemNormalizationGroup();
        if(grps == null || grps.isEmpty()) return false;

        // A non-empty type list without "ItemNormalizationType" means nothing here is asked to be
        // cleaned.
        if(objTypes != null && !objTypes.isEmpty() && !objTypes.contains("ItemNormalizationType")) {
            return false;
        }
        List<String> existingQIs = new ArrayList<String>();
        for(QueryItem qi: MoserObjectUtils.getQueryItems(qs)) {
            existingQIs.add(qi.getIdentifier());
        }
        return PropertySetter.cleanQuerySubjectItemNormalization(qs, existingQIs);
    }

}
