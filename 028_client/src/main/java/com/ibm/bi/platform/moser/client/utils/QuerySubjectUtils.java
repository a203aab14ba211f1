package com.ibm.bi.platform.moser.client.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.ProjectedItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.QsClassifierType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.SplitType;
import com.ibm.bi.platform.moser.common.generated.metadata.SqlQueryType;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.common.utils.ItemScanner;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;
import com.ibm.bi.platform.moser.core.module.util.DataModuleExtractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Utility class for QuerySubject.
 */
public class QuerySubjectUtils {

    private QuerySubjectUtils(){}

    /**
     * Method converts a reference query subject to a query subject.
     * @param qs    the query subject
     * @param module    the module to which the query subject belongs
     * @throws CloneNotSupportedException   if the object cannot be cloned.
     */
    public static void convertReferenceQuerySubjectToCopy(QuerySubject qs, Module module) throws CloneNotSupportedException {
        // Only reference-type query subjects can be converted; any other instance type is rejected
        // before the module is changed.
        if(qs.getInstanceType() != InstanceType.REFERENCE) {
            throw new IllegalArgumentException("The query subject instance type is not reference.");
        }

        QsClassifierType qsCls= qs.getClassifier();
        // A missing classifier is handled the same as QUERY_SUBJECT. Other classifiers only lose
        // their original references.
        if(qsCls==QsClassifierType.QUERY_SUBJECT||qsCls==null) {
            //convert originalRef to new use specification
            String qsRef = qs.getRef().get(0);
            String baseModuleUseSpecId = ReferenceResolver.getFirstPart(qsRef);
            Module.UseSpec baseModuleuseSpec = getUseSpecById(module, baseModuleUseSpecId);
            if(baseModuleuseSpec != null) {
                // An existing use spec on the same store is reused only if its identifier starts
                // with "M". Otherwise the base use spec is cloned under a new generated id, so the
                // module is not given a second copy.
                Module.UseSpec newBaseModuleUseSpec = getMUseSpecByStoreId(module, baseModuleuseSpec.getStoreID());
                String newBaseModuleId;
                if (newBaseModuleUseSpec == null) {
                    newBaseModuleUseSpec = (Module.UseSpec) baseModuleuseSpec.clone();
                    newBaseModuleId = IdGenerator.generateNewUseSpecId(module);
                    newBaseModuleUseSpec.setIdentifier(newBaseModuleId);
                    module.addUseSpec(newBaseModuleUseSpec);
                } else {
                    newBaseModuleId = newBaseModuleUseSpec.getIdentifier();
                }
                // The first ref is rewritten to point at the module's own use spec. For example
                // "X.col" becomes "M2.col" when the reused or new use spec id is "M2".
                qs.removeOriginalRefAt(0);
                String origRef = newBaseModuleId +"."+ ReferenceResolver.getSecondPart(qsRef);
                qs.removeRefAt(0);
                qs.addRefAt(0, origRef);
            }
        }else{
            qs.getOriginalRef().clear();
        }

        //clear all the property override and ref
        qs.setInstanceType(null);

        // Overrides are cleared only after the instance type is reset, so the subject stands alone
        // as a copy.
        clearPropertyOerride(qs);
        String qsId = qs.getIdentifier();
        if (qsId != null && !qsId.isEmpty()) {
            List<Relationship> rels = module.getRelationship();
            for (Relationship rel : rels) {
                // Relationships that name this subject on either side lose their reference state
                // and are bound straight to the converted object. A self-join is bound on both
                // ends.
                if (qsId.equals(rel.getLeft().getRef())
                        || qsId.equals(rel.getRight().getRef())) {
                    rel.setInstanceType(null);
                    rel.setRef(null);
                    clearPropertyOverrideList(rel);
                    if (qsId.equals(rel.getLeft().getRef())) {
                        rel.getLeft().setReferencedObject(qs);
                    }
                    if (qsId.equals(rel.getRight().getRef())) {
                        rel.getRight().setReferencedObject(qs);
                    }
                }
            }
        }
    }

    /**
     * Method clears all query subject property override and its children.
     * @param qs the query subject
     */
    public static void clearPropertyOerride(QuerySubject qs){
        clearPropertyOverrideList(qs);
        List<ItemType> items = MoserObjectUtils.getList(qs.basicGetItem());
        for(ItemType item:items){
            ObjectType choice = item.getItemHierarchy();
            if(choice != null) {
                clearPropertyOverrideList(choice);
            }
        }

        List<QueryItem> qis = MoserObjectUtils.getQueryItems(qs);
        for(QueryItem qi:qis){
            clearPropertyOverrideList(qi);
        }
    }

    private static void clearPropertyOverrideList(ObjectType obj){
        List<String> list = MoserObjectUtils.getList(obj.basicGetPropertyOverride());
        // Removes from the end backwards so that the remaining indexes stay valid while the list
        // shrinks.
        for(int i = list.size()-1; i>=0; i--){
            obj.removePropertyOverrideAt(i);
        }
    }

    private static Module.UseSpec getMUseSpecByStoreId(Module module, String storeId) {
        List<Module.UseSpec> uSpecs = MoserObjectUtils.getList(module.basicGetUseSpec());
        for(Module.UseSpec useSpec:uSpecs) {
            // The storeId must not be null. The "M" prefix limits matches to the module's own use
            // specs.
            if (storeId.equals(useSpec.getStoreID())
                    && (useSpec.getIdentifier().indexOf("M") == 0))
                return useSpec;
        }
        return null;
    }

    /**
     *   Method is to get UseSpec Object by useSpec ID
     *
     */
    public static Module.UseSpec getUseSpecById(Module module,
            String useSpecId) {
        return DataModuleExtractor.getUseSpecById(module, useSpecId);
    }

    /**
    *   Method is to get QueryItem (either QueryCalculation or QueryItem) Object by the given ID
    *
    */
    public static BaseQueryItemType getQueryItemById(String id,
            QuerySubject qs) {
        return ReferenceResolver.getQueryItemByIdAndQuerySubject(id, qs, false);
    }

    /**
     * Method gets a parent of a certain type for the object.
     * @param objType   the type of object to be returned
     * @param obj   the object
     * @return  the parent of a certain type. null is returned if there is no such parent.
     */
    public static MoserObject getParentOfType(String objType, MoserObject obj){
        if(obj == null) {
            return null;
        }

        // Walks up the parent chain, starting with obj itself, and compares by simple type name.
        // It returns null once it runs past the root.
        if(objType.equals(obj.getObjectType())){
            return obj;
        }

        return getParentOfType(objType, obj.getParent());
    }

    /**
     * Method gets the parent query subject for the object.
     * @param obj   the object
     * @return  the parent query subject. null is returned if there is no such parent.
     */
    @SuppressWarnings("unchecked")
    public static QuerySubject getParentQuerySubject(MoserObject obj){
        return (QuerySubject) getParentOfType(QuerySubject.class.getSimpleName(),obj);
    }

    @SuppressWarnings("unchecked")
    public static Module getParentModule(MoserObject obj){
        return (Module) getParentOfType(Module.class.getSimpleName(),obj);
    }
    
    /**
     * The method is to handle all the scenarios when the user copies the query N projected items
     * into a different query subject N > 0, and to report some serious problems back to callers:
     * 1. Add any new projected items missed in current query subject into the query subject
     * 2. Delete any new projected items added more into the query subject
     * 3. update any projected items exist in both query subjects to make their property value sync-up
     *    with those in the new copied query subject.
     * @param qs  - the current query subject which is updated (refreshed)
     * @param newQS - the new copied query subject which are containing some new set of projected items
     * @return - a flag to indicate if there is serious problem (currently means those modifications that
     *           could break association with filter)
     * @throws CloneNotSupportedException if an object cannot be cloned
     */
    public static boolean updateSQLQueryQuerySubject(QuerySubject qs,
                                    QuerySubject newQS) 
    throws CloneNotSupportedException
    {
        // A null label in the new subject leaves the existing label unchanged.
        String label = newQS.getLabel();
        if(label!=null)
            qs.setLabel(label);
        
        //the following procedures need to get query subject's "item" list back to query subject
        //definition from database and to syncup it with the new auto prepared query subject here.
        
        SqlQueryType sqlQuery = qs.getSqlQuery();
        SqlQueryType newSQLQuery = newQS.getSqlQuery();
        boolean existingEmpty = isEmptySQLQuery(sqlQuery);
        boolean newEmpty      = isEmptySQLQuery(newSQLQuery);
        // When nothing existed before, the new SQL query is copied as is. If it has projected
        // items, a query item is added for each one.
        if(existingEmpty)
        {
            if(newEmpty)
            {
                if(newSQLQuery!=null)
                {
                    SqlQueryType clonedSQL = (SqlQueryType)newSQLQuery.clone();
                    qs.setSqlQuery(clonedSQL);
                }
                else
                    qs.setSqlQuery(null);
                // Both sides are empty, so no items change and no filter can be affected.
                return false;
            }
            
            SqlQueryType clonedSQL = (SqlQueryType)newSQLQuery.clone();
            qs.setSqlQuery(clonedSQL);
            ArrayList<String> addedByExternalName = new ArrayList<String>();
            List<ProjectedItemType> projItems = MoserObjectUtils.getList(clonedSQL.basicGetProjectedItem());
            for(ProjectedItemType pItm : projItems)
            {
                addedByExternalName.add(pItm.getExternalName());
            }
            addQueryItems(qs, addedByExternalName, newQS);
            return false;
        }
        
        // Slot 0 is set when any item was deleted. Slot 1 is set when a calculated item, whose
        // expression differs from its id, was found during the delete walk.
        boolean[] bDel = new boolean[]{false, false};
        
        // If the new query has no projected items, every previously projected column is dropped
        // from the subject.
        if(newEmpty)
        {
            //delete all projected items associated with query items in sql query
            ArrayList<String> removedId            = new ArrayList<String>();
            List<ProjectedItemType> projItems = MoserObjectUtils.getList(sqlQuery.basicGetProjectedItem());
            for(ProjectedItemType pItm : projItems)
            {
                removedId.add(pItm.getIdentifier());
            }
            if(newSQLQuery!=null)
            {
                SqlQueryType clonedSQL = (SqlQueryType)newSQLQuery.clone();
                qs.setSqlQuery(clonedSQL);
            }
            else
                qs.setSqlQuery(null);
            
            deleteItemsInQS (qs, 
                             removedId,
                             bDel);
            // A problem is reported only if something was deleted and either calculations remain
            // or the subject has filters.
            return bDel[0]&&(bDel[1]||(qs.basicGetFilter()!=null&&!qs.basicGetFilter().isEmpty()));
        }
        
        //get external names in existing sql query versus the new one.
        ArrayList<String> existingExtNames = getExternalNamesFromProjItems(sqlQuery);
        ArrayList<String> newExtNames      = getExternalNamesFromProjItems(newSQLQuery);
        
        //get all the intersection items
        ArrayList<String> intersectExtName = getIntersect(existingExtNames, newExtNames);
        //get all the items which need to be removed: exist in old and but not in the new sql query
        ArrayList<String> delExtName       = getExcept(existingExtNames, intersectExtName);
        //get all the items which need to be added: exist in new not in old sql query
        ArrayList<String> addedByExternalName = getExcept(newExtNames, intersectExtName);
        ArrayList<String> removedId           = getIdByExternalName(sqlQuery,delExtName);
        //calculate update items
        HashMap<String,ProjectedItemType> updatedId = getUpdateItemIds(intersectExtName, sqlQuery, newSQLQuery);
        
        //replace SQL query
        SqlQueryType clonedSQL = (SqlQueryType)newSQLQuery.clone();
        qs.setSqlQuery(clonedSQL);
        
        if( removedId != null && !removedId.isEmpty() )
        {
            //delete items
            deleteItemsInQS(qs, removedId, bDel);
        }
        
        if(updatedId != null )
        {
            //update items which persist but has changed their specifications
            updateItemsInQS(qs, updatedId);
        }
        
        if(addedByExternalName !=null && !addedByExternalName.isEmpty())
        {
            //add query items
            addQueryItems(qs, addedByExternalName, newQS);
        }
        
        return bDel[0]&&(bDel[1]||(qs.basicGetFilter()!=null&&!qs.basicGetFilter().isEmpty()));
    }
    
    /**
     * A query counts as empty when it is null or has a null or empty projected item list.
     */
    private static boolean isEmptySQLQuery(SqlQueryType sqlQuery)
    {
        if(sqlQuery == null)
            return true;
        List<ProjectedItemType> projItems = sqlQuery.basicGetProjectedItem();
        return (projItems==null||projItems.isEmpty());
    }
    
    private static ArrayList<String> getExternalNamesFromProjItems(SqlQueryType sqlQuery)
    {
        ArrayList<String> r = new ArrayList<String>();
        List<ProjectedItemType> projs = MoserObjectUtils.getList(sqlQuery.basicGetProjectedItem());
        for(ProjectedItemType projItem : projs)
        {
            r.add(projItem.getExternalName());
        }
        return r;
    }
    
    private static ArrayList<String> getIdByExternalName(SqlQueryType sqlQuery, ArrayList<String> extName)
    {
        ArrayList<String> r = new ArrayList<String>();
        if(extName.isEmpty())
            return r;
        List<ProjectedItemType> projs = MoserObjectUtils.getList(sqlQuery.basicGetProjectedItem());
        for(ProjectedItemType projItem : projs)
        {
            String ex = projItem.getExternalName();
            if(extName.contains(ex))
                r.add(projItem.getIdentifier());
        }
        return r;
    }
    
    private static ProjectedItemType getProjectedItemTypeByExtName(SqlQueryType sqlQuery, String s)
    {
        List<ProjectedItemType> projs = MoserObjectUtils.getList(sqlQuery.basicGetProjectedItem());
        for(ProjectedItemType projItem : projs)
        {
            String ex = projItem.getExternalName();
            if(s.equals(ex))
            {
                return projItem;
            }
        }
        return null;
    }
    
    /**
     * Both helpers keep s1's order and duplicates and use linear contains, so the cost is
     * quadratic in the number of names.
     */
    private static ArrayList<String> getIntersect(ArrayList<String> s1, ArrayList<String> s2)
    {
        ArrayList<String> r = new ArrayList<String>();
        for(String v : s1)
        {
            if(s2.contains(v))
                r.add(v);
        }
        return r;
    }
    
    private static ArrayList<String> getExcept(ArrayList<String> s1, ArrayList<String> s2)
    {
        ArrayList<String> r = new ArrayList<String>();
        for(String v : s1)
        {
            if(!s2.contains(v))
                r.add(v);
        }
        return r;
    }
    
    private static HashMap<String,ProjectedItemType> getUpdateItemIds(ArrayList<String> extName, SqlQueryType sqlQuery, SqlQueryType newSQLQuery)
    {
        // Returns null, not an empty map, when no names are shared. The caller checks for null.
        if(extName.isEmpty())
            return null;
        HashMap<String,ProjectedItemType> r =null;
        for(String s : extName)
        {
            ProjectedItemType proj = getProjectedItemTypeByExtName(sqlQuery, s);
            ProjectedItemType newProj = getProjectedItemTypeByExtName(newSQLQuery, s);
            if(r==null)
                r = new HashMap<String,ProjectedItemType>();
            // Maps each old identifier to the matching new projected item. An old item keeps its
            // id even if the new item's id differs.
            r.put(proj.getIdentifier(), newProj);
        }
        return r;
    }
    
    private static void deleteItemsInQS(QuerySubject qs, ArrayList<String> removedId, boolean[] bDel)
    {
        List<ItemType> items = qs.basicGetItem();
        if(items==null||items.isEmpty()) 
            return;
        List<ItemType> delList = new ArrayList<ItemType>();
        // Matches are collected first and removed after the loop, which avoids changing the list
        // while it is being iterated.
        for(ItemType itm : items)
        {
            deleteItemType(itm, delList, removedId, bDel);
        }
        for(ItemType delItm : delList)
        {
            bDel[0] = true;
            qs.removeItem(delItm);
        }
    }
    
    private static void deleteItemType(ItemType itm, List<ItemType> delList, ArrayList<String> removedId, boolean[] bDel)
    {
        QueryItem qi = itm.getQueryItem();
        if(qi!=null)
        {
            String id = qi.getIdentifier();
            String exp = qi.getExpression();
            // Only plain column items, whose expression equals their id, are candidates for
            // deletion. Calculations are kept and flagged.
            if(id.equals(exp))
            {
                if(removedId.contains(id))
                    delList.add(itm);
            }
            else
                //there is at least one query calcualtion which is not removed
                bDel[1] = true;
        }else
        {
            ItemType.Folder fld = itm.getFolder();
            if(fld != null)
                deleteItemsInFolder(fld, removedId, bDel);
        }
    }
    
    private static void deleteItemsInFolder(ItemType.Folder theFolder, ArrayList<String> removedId, boolean[] bDel)
    {
        List<ItemType> items = theFolder.basicGetItem();
        if(items==null||items.isEmpty()) 
            return;
        List<ItemType> delList = new ArrayList<ItemType>();
        for(ItemType itm : items)
        {
            deleteItemType(itm, delList, removedId, bDel);
        }
        for(ItemType delItm : delList)
        {
            bDel[0] = true;
            theFolder.removeItem(delItm);
        }
    }
    
    private static void updateItemsInQS(QuerySubject qs, HashMap<String,ProjectedItemType> updatedId)
    {
        List<ItemType> items = qs.basicGetItem();
        if(items==null||items.isEmpty()) 
            return;
        for(ItemType itm : items)
        {
            updateItemType(itm, updatedId);
        }
    }
    
    private static void updateItemType(ItemType itm, HashMap<String,ProjectedItemType> updatedId)
    {
        QueryItem qi = itm.getQueryItem();
        if(qi!=null)
        {
            String id = qi.getIdentifier();
            String exp = qi.getExpression();
            if(id.equals(exp))
            {
                // Only the nullability and data types are copied from the new definition. The
                // label and other item properties are kept.
                ProjectedItemType proj = updatedId.get(id);
                if(proj!=null)
                {
                    //keep query property from definitions
                    qi.setNullable(proj.isNullable());
                    qi.setDatatype(proj.getDatatype());
                    qi.setHighlevelDatatype(proj.getHighlevelDatatype());                    
                }
            }
        }else
        {
            ItemType.Folder fld = itm.getFolder();
            if(fld != null)
                updateItemsInFolder(fld, updatedId);
        }
    }
    
    private static void updateItemsInFolder(ItemType.Folder theFolder, HashMap<String,ProjectedItemType> updatedId)
    {
        List<ItemType> items = theFolder.basicGetItem();
        if(items==null||items.isEmpty()) 
            return;
        
        for(ItemType itm : items)
        {
            updateItemType(itm, updatedId);
        }
    }
    
    private static void collectObjectIdsInQS(QuerySubject qs, HashSet<String> existIds)
    {
        List<ItemType> items = qs.basicGetItem();
        if(items==null||items.isEmpty()) 
            return;
        for(ItemType itm : items)
        {
            collectObjectIdsInItem(itm, existIds);
        }
    }
    
    private static void collectObjectIdsInItem(ItemType itm, HashSet<String> existIds)
    {
        QueryItem qi = itm.getQueryItem();
        if(qi!=null)
        {
            String id = qi.getIdentifier();
            existIds.add(id);
        }else
        {
            ItemType.Folder fld = itm.getFolder();
            if(fld != null)
                collectObjectIdsInFolder(fld, existIds);
        }
    }
    
    private static void collectObjectIdsInFolder(ItemType.Folder theFolder, HashSet<String> existIds)
    {
        List<ItemType> items = theFolder.basicGetItem();
        if(items==null||items.isEmpty()) 
            return;
        
        for(ItemType itm : items)
        {
            collectObjectIdsInItem(itm, existIds);
        }
    }
    
    private static void addQueryItems(QuerySubject qs, ArrayList<String> addedByExternalName, QuerySubject newQS)
    throws CloneNotSupportedException
    {
        //adding new query items to query subject
        HashSet<String> existIds = new HashSet<String>();
        collectObjectIdsInQS(qs, existIds);
        
        SqlQueryType sqlQuery = qs.getSqlQuery();
        // Each added name must have a projected item in the current query and a top-level item
        // with the same id in newQS. Otherwise a null would be dereferenced.
        for(String s : addedByExternalName)
        {
            ProjectedItemType proj = getProjectedItemTypeByExtName(sqlQuery, s);
            String id = proj.getIdentifier();
            String newId = makeUnique(existIds, id);
            //clone a new query item to query subject
            ItemType aItem = getItemTypeByIdAndQuerySubject(id,newQS);
            ItemType cloned = (ItemType)aItem.clone();
            // When the id clashes, the cloned query item and the projected item are renamed
            // together, so the item's expression still resolves to the column.
            if(!newId.equals(id))
            {
                //update id related to this projected item in query subject, query item, and sql query definitions
                existIds.add(newId);
                QueryItem qi    = cloned.getQueryItem();
                qi.setIdentifier(newId);
                qi.setIdForExpression(qs.getIdentifier()+"."+newId);
                qi.setExpression(newId);
                proj.setIdentifier(newId);
                proj.setIdForExpression(sqlQuery.getIdentifier()+"."+newId);
            }
            qs.addItem(cloned);
        }
    }
    
    /**
     * Appends the smallest free numeric suffix. For example, with "A" and "A_1" already taken, "A"
     * becomes "A_2".
     */
    private static String makeUnique(HashSet<String> existIds, String validId)
    {
        String identifier = validId;
        int iSuffix = 0;
        while(existIds.contains(identifier))
        {
            identifier = validId + '_' +(++iSuffix);
        }
        return  (iSuffix>0)?(validId+'_'+iSuffix):validId;
    }
    
    public static ItemType getItemTypeByIdAndQuerySubject(String id,QuerySubject qs)
    {
        if(qs==null)
            return null;
        List<ItemType> items = qs.basicGetItem();
        if (items==null || items.isEmpty())
            return (ItemType)null;
        // Only top-level items are searched. Query items inside folders are not found.
        for (ItemType itm : items)
        {
            QueryItem qi = itm.getQueryItem();
            if (qi!=null)
            {
                String qiId = qi.getIdentifier();
                if(id.equals(qiId))
                    return itm;
            }
        }
        return (ItemType)null;
    }
    
    private static void collectFilterInFolder(ItemType.Folder theFolder, ArrayList<Filter> itemFilters)
    {
        List<ItemType> items = theFolder.basicGetItem();
        if(items==null||items.isEmpty()) 
            return;
        
        for(ItemType itm : items)
        {
            Filter f = itm.getFilter();
            if (f!=null)
            {
                itemFilters.add(f);
            }else
            {
                ItemType.Folder fld = itm.getFolder();
                if(fld != null)
                    collectFilterInFolder(fld, itemFilters);
            }
        }
    }

    /**
     * Method gets all the query items in a module which satisfies:
     * <p>
     * 1. they are not the excluded query item.
     * 2. they have a split definition.
     * 3. they have at least one filter defined in their items or folders.
     * </p>
     * @param module the module to which a query item should be collected
     * @param exclQI the query item to be excluded
     * @return the list of matching query items
     */
    public static List<QueryItem> listComparableQueryItems(Module module, QueryItem exclQI)
    {
        List<QueryItem> rt = new ArrayList<QueryItem>();
        List<QuerySubject> qsList = MoserObjectUtils.getList(module.basicGetQuerySubject());
        for(QuerySubject qs : qsList)
        {
            List<QueryItem> qis = MoserObjectUtils.getQueryItems(qs);
            for(QueryItem qi : qis)
            {
                // The excluded item is matched by identity, not by equals.
                if(qi==exclQI)
                    continue;
                List<SplitType> sp = qi.basicGetSplitDefinition();
                if(sp==null||sp.isEmpty())
                    continue;
                List<ItemType> items = qi.basicGetItem();
                if(items==null||items.isEmpty())
                    continue;
                ArrayList<Filter> itemFilters = new ArrayList<Filter>(); 
                for(ItemType itm : items)
                {
                    Filter f = itm.getFilter();
                    if (f!=null)
                    {
                        itemFilters.add(f);
                    }else
                    {
                        ItemType.Folder fld = itm.getFolder();
                        if(fld != null)
                            collectFilterInFolder(fld, itemFilters);
                    }
                }
                if(itemFilters.isEmpty())
                    continue;
                rt.add(qi);
            }
        }
        return rt;
    }

    /**
     * Method is to check if a query item in a query subject is allowed
     * to be aggregated.
     * The rule is that:
     * <p>
     * 1. all the columns involved in the expression are defined in the query subject
     * 2. the usage of this item is "fact"
     * <p/>
     * @param qi the query item involved in the post aggregation
     * @return true if post aggregation is allowed
     */
    public static boolean queryItemAllowPostAggregate(QueryItem qi)
    {
        final UsageType usage = qi.getUsage();
        final QuerySubject qs = getParentQuerySubject(qi);
        final String expr = qi.getExpression();
        return allowPostAggregate(expr, qs, usage, qi);
    }
    
    /**
     * Method is to check if a expression based query item in a query subject is allowed
     * to be aggregated.
     * The rule is that:
     * <p>
     * 1. all the columns involved in the expression are defined in the query subject
     * 2. the usage of this item is "fact"
     * <p/>
     * @param expr the expression to be checked
     * @param qs the query subject orginating this expression
     * @param usage the usage of this expression item
     * @return true if post aggregation is allowed
     */
    public static boolean expressionAllowPostAggregate(String expr, QuerySubject qs, UsageType usage)
    {
        return allowPostAggregate(expr, qs, usage, null);
    }
    
    private static boolean allowPostAggregate(String expr, QuerySubject qs, UsageType usage, QueryItem qi)
    {
        //the query item if allows post-aggregation only when:
        //1. it is a fact
        //2. all it collected identifiers are column references
        if( !UsageType.FACT.equals(usage))
            return false;
        if(qs == null)
            return false;
        final String qsId = qs.getIdentifier();
        List<String[]> ids = ItemScanner.collectIdentifiers(expr);
        // An expression with no identifiers, such as numeric constants only, is allowed to
        // aggregate.
        if(ids.isEmpty())
            //if expression is using numeric constants only, it will pass the collection test.
            //we should treat this as column based expression.
            return true;
        final HashSet<String> allQIs = new HashSet<String>();
        List<QueryItem> qis = MoserObjectUtils.getQueryItems(qs);
        for(QueryItem aQI : qis)
        {
            // The item under test is left out of the set, so an expression that refers only to
            // itself does not pass.
            if(aQI.equals(qi))
                continue;
            allQIs.add(aQI.getIdForExpression());
        }

        String fullId;
        for (String[] id : ids)
        {
            // Each identifier must resolve to another query item of this subject, compared in the
            // id-for-expression form.
            fullId = getNormalized(id,qsId);
            if(!allQIs.contains(fullId))
                return false;
        }

        return true;
    }

   /**
    * This method will return a normalized query item name.
    * If the qsId is not equal to the first element,
    * it will be prepended to the string value.
    *
    * If any of the elements start/end with brackets.  Then
    * skip the starting/ending bracket
    *
    * @param id - The array of items of this query item.
    * @param qsId - the query subject identifier
    * @return The normalized query item name
    */
    private static String getNormalized(String[] id, String qsId)
    {
        boolean bDot = false;
        String p = skipBracket(id[0]);
        final StringBuilder sb = new StringBuilder();
        // Identifiers not qualified with this subject get the subject id prepended. For example,
        // ["[C]"] with qsId "Q" becomes "Q.C".
        if(!qsId.equals(p))
        {
            sb.append(qsId);
            bDot = true;
        }

        for(String s : id)
        {
            if(bDot)
                sb.append(".");
            else
                bDot = true;
            sb.append(skipBracket(s));
        }

        return sb.toString();
    }

    private static String skipBracket(String value)
    {
        String s = value;
        // Strips one pair of enclosing brackets and unescapes doubled closing brackets, so
        // "[a]]b]" becomes "a]b".
        if(s.startsWith("[") &&
          s.endsWith("]")) {
            s = s.substring(1,s.length()-1);
            return s.replaceAll("]]", "]");
        }
        return s;
    }
}
