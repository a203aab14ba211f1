package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.DrillGroup;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.Module.UseSpec;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.metadata.util.ModuleWrapper;
import com.ibm.bi.platform.moser.core.module.FileMarshaller;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.module.verify.VContext.ECategory;
import com.ibm.bi.platform.moser.core.module.verify.VContext.ESeverity;
import com.ibm.bi.platform.moser.core.translator.report.query.Query;
import com.ibm.bi.platform.moser.core.utils.Pair;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Root of the verification tree: wraps a module, builds verifiers for its query subjects,
 * calculations, filters and relationships, and resolves references into used and base modules.
 */
public class VModule extends VBaseObject
{
    protected IModuleObjectManager mModuleObjectManager = null;
    private String mModuleStoreId = null;
    private VContext mContext = null;
    private VResults mResults = null;
    protected ModuleWrapper mWrapper;

    protected List<VQuerySubject> mVQuerySubjects;
    protected List<VCalculation> mVCalculations;
    protected List<VFilter> mVFilters;
    protected List<VRelationship> mVRelationships;

    // A map of id -> ref for query subjects who had an ID that doesn't exist
    // this is necessary because the object won't be created in the tree, but still need to
    // track references to it.
    private Map<String, String> mFailedQSMap = new HashMap<String, String>();
    /**
     * Filled by getImportModules only when reference checking is enabled; it is searched after the
     * module itself when resolving unprefixed refs.
     */
    private List<ModuleWrapper> mUseModules = new ArrayList<ModuleWrapper>();
    /**
     * Records each failed module once, so a repeated reference to the same bad module produces a
     * single error.
     */
    private List<String> mFailedModules = new ArrayList<String>();

    // Contains map between base module id's and base module objects, keep a list so we don't check multiple times.
    private Map<String, ModuleWrapper> mUseBaseModulesMap = new HashMap<String, ModuleWrapper>();

    /**
     * Maps a use spec identifier to its type; shouldVerify uses it to skip items that belong to
     * packages or lightweight modules.
     */
    protected Map<String, UseSpecType> mAliasTypes;

    private String mConnSpec = null;

    public VModule(Locale locale, Module obj, String moduleStoreId, IModuleObjectManager moduleObjectManager, String connSpec)
    {
        super(obj, null, 0);

        this.mLocale = locale;

        this.mModuleStoreId = moduleStoreId;

        this.mModuleObjectManager = moduleObjectManager;
        this.mConnSpec = connSpec;

        List<QuerySubject> querySubjects = obj.getQuerySubject();
        List<Calculation> calculations = obj.getCalculation();
        List<Filter> filters = obj.getFilter();
        List<Relationship> relationships = obj.getRelationship();

        mVQuerySubjects = new ArrayList<VQuerySubject>();
        mVCalculations = new ArrayList<VCalculation>();
        mVFilters = new ArrayList<VFilter>();
        mVRelationships = new ArrayList<VRelationship>();
              
        // Collect the list of uses with their types
        List<Module.UseSpec> useSpecs = obj.getUseSpec();
        // This must be filled before the loops below, because shouldVerify reads it to decide
        // which items get verifiers.
        mAliasTypes = new HashMap<String, UseSpecType>(useSpecs.size());
        for (Module.UseSpec next : useSpecs)
        {
            mAliasTypes.put(next.getIdentifier(), next.getType());
        }
        
        // The source index i is kept even when items are skipped, so paths still point at the
        // item's position in the module list.
        for (int i = 0; i < querySubjects.size(); i++)
        {
            QuerySubject querySubject = querySubjects.get(i);

            // If the item is part of an LWM, then we skip it...
            if ( shouldVerify(querySubject) )
            	mVQuerySubjects.add(VQuerySubject.createVQuerySubject(querySubject, this, i));
        }

        for (int i = 0; i < calculations.size(); i++)
        {
            Calculation calculation = calculations.get(i);
            if ( shouldVerify(calculation))
            	mVCalculations.add(new VCalculation(calculation, this, i));
        }

        for (int i = 0; i < filters.size(); i++)
        {
        	Filter filter = filters.get(i);
            if ( shouldVerify(filter))
            	mVFilters.add(new VFilter(filter, this, i));
        }

        for ( int i = 0; i < relationships.size();i++)
        {
        	Relationship relationship = relationships.get(i);
            if ( shouldVerify(relationship))
            	mVRelationships.add(new VRelationship(relationship, this, i));
        }
    }
  
    private boolean shouldVerify( ObjectType item )
    {
    	// The first dot-separated segment of the identifier is treated as a use spec alias. An
    	// identifier without dots is its own alias, so it is verified unless a use spec has that
    	// same identifier.
    	String[] parts = item.getIdentifier().split("\\.");
    	if ( parts.length > 0 )
    	{
    		String alias = parts[0];
    		if ( ModuleUtil.isPackageOrLWModule(mAliasTypes.get(alias)))
    			return false;    			
    	}
    	return true;
    }
    
    // We need to have a version of the function that takes a reference,
    // since we have to both differentiate between id's and refs, but also need
    // to pass the correct thing in.
    public boolean shouldVerify( String reference )
    {
    	// Same rule as the ObjectType overload, applied to a raw reference string.
    	String[] parts = reference.split("\\.");
    	if ( parts.length > 0 )
    	{
    		String alias = parts[0];
    		if ( ModuleUtil.isPackageOrLWModule(mAliasTypes.get(alias)))
    			return false;    			
    	}
    	return true;
    }

    @Override
    public void verify(VContext context, VResults results)
    {
        // Stored for helpers such as checkDrillGroup and reportFailedModule, which read these
        // fields rather than taking parameters.
        this.mContext = context;
        this.mResults = results;

        // Create a tree which we will use for navigation during verification.
        initialize();

        // Check the expressions via the module object manager
        checkExpressions();

        // Check drill groups
        checkDrillGroup();

        if (context.getSeverityError())
        {
            if (context.getCategoryIdentifier())
            {
                // Verify that the identifiers are unique within their scope.
                checkUniqueIdentifiers();
            }

            if (context.getCategoryReference())
            {
                // Import modules are loaded only on this path, so unprefixed refs fall back to use
                // modules only when reference checking is enabled.
                getImportModules();
                List<FolderType> views = this.mWrapper.getModule().getMetadataTreeView();

                // Iterate through the folders in the metadata tree view and check each of them
                for ( int i = 0; i < views.size(); i++) 
                {
                    FolderType folder = views.get(i);
                    VFolder vFolder = new VFolder(folder, this, i);
                    vFolder.verify(context, results);
                }
            }
        }

        if (context.getSeverityWarning())
        {
            if(context.getCategoryRelationship())
            {
                // Check relationship for multi joins
                checkMultiJoins();
            }
        }

        // Per-item verification always runs, whatever severities and categories the context
        // enables.
        for (VBaseObject vobj : mVQuerySubjects)
        {
            // Individually verify each of the query subjects
            vobj.verify(context, results);
        }

        for (VBaseObject vobj : mVCalculations)
        {
            // Individually verify each of the calculations
            vobj.verify(context, results);
        }

        for (VBaseObject vobj : mVFilters)
        {
            // Individually verify each of the filters
            vobj.verify(context, results);
        }

        for (VBaseObject vobj : mVRelationships)
        {
            // Individually verify each of the relationships
            vobj.verify(context, results);
        }

    }

    /**
     * Collect the modules referenced in the 'use' elements.
     *
     */
    private void getImportModules()
    {
        List<String> uses = mWrapper.getModule().getUse();

        for (String use : uses)
        {
            Module m = getUseModuleFromUse(use);

            if (m == null)
            {
                reportFailedModule(use);
            }
            else
            {
                ModuleWrapper importModule = new ModuleWrapper(m);
                importModule.collectInfoWalkTree(m, null);
                mUseModules.add(importModule);
            }
        }
    }

    private Module getUseModuleFromUse(String use)
    {
        Module useModule = null;

        // In "toCM" storage the module manager is asked, trying business modules first and then
        // base modules. Otherwise the id is read as an XML file from the base modules directory.
        if (MoserConfig.getInstance().getModuleStorage().equals("toCM"))
        {
            useModule = mModuleObjectManager.getBusinessModuleMetadataById(use);

            // If it isn't found as a business module, check to see if
            // we can find it in the base modules
            if (useModule == null)
            {
                useModule = mModuleObjectManager.getBaseModule(use, null);
            }
        }
        else
        {
            String baseModulesDir = MoserConfig.getInstance().getBaseModulesDirectory();
            File f = getBaseModuleFile(baseModulesDir, use);
            if (f != null)
            {
                useModule = (Module)(new FileMarshaller().unmarshal(f, Module.class));
            }
        }

        return useModule;
    }

    private static File getBaseModuleFile(String baseModulesDir, String storeId)
    {
        // The file name is the directory string concatenated directly with the id, so the
        // configured directory needs its trailing separator.
        File f = new File(baseModulesDir + storeId + ".xml");
        try
        {
            // Appending "x" and taking the parent gives the canonical directory even when the
            // configured path ends with a separator.
            File baseDir = new File(baseModulesDir + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
            File target = f.getCanonicalFile();
            // Ids that resolve to the directory itself or to a path outside it yield null, so
            // nothing outside the base modules directory is unmarshalled.
            if (target.equals(baseDir) || !target.toPath().startsWith(baseDir.toPath()))
            {
                return null;
            }
        }
        catch (IOException e)
        {
            return null;
        }
        return f;
    }

    private void reportFailedModule(String refModule)
    {
        if (!mFailedModules.contains(refModule))
        {
            mFailedModules.add(refModule);
            IMessageKey.Param1 msgkey = MoserError.UNKNOWN_USE_ERROR;
            String locmsg = MoserMessages.getMessage(msgkey, mLocale, refModule);
            addMessage(mResults, ECategory.REFERENCE, ESeverity.ERROR, locmsg, "./");
        }
    }

    private void checkExpressions()
    {
        JSONObject response = mModuleObjectManager.checkExpressions(mModuleStoreId, mConnSpec);
        if (response != null)
        {
            JSONArray jArratMsg = (JSONArray) response.get("messages");
            // The set removes duplicate message objects before they are added to the results.
            Set<JSONObject> hs = new HashSet<JSONObject>();
            hs.addAll(jArratMsg);
            mResults.addJArray(hs);
        }
    }

    /*
     * Collect the info as we walk the objects and build the groupings;
     */
    private void initialize()
    {
        this.mWrapper = new ModuleWrapper((Module)mObj);
        mWrapper.collectInfoWalkTree(mObj,  null);
    }

    private void checkUniqueIdentifiers()
    {
        for (VQuerySubject mVQuerySubject : mVQuerySubjects)
        {
            checkUnique(mVQuerySubject);
        }

        for (VCalculation mVCalculation : mVCalculations)
        {
            checkUnique(mVCalculation);
        }

        for (VFilter mVFilter : mVFilters)
        {
            checkUnique(mVFilter);
        }

        for (VRelationship mVRelationship : mVRelationships)
        {
            checkUnique(mVRelationship);
        }

    }

    private void checkUnique(VBaseObject vobj)
    {
        IMessageKey.Param1 msgkey = MoserError.MSR_VRF_ERROR_ID_NOT_UNIQUE;
        Class<?>[] classes = { QuerySubject.class, Filter.class, Calculation.class, Relationship.class, Query.class };
        List<BaseObjectType> rtObjects = new ArrayList<BaseObjectType>();

        // Collect all the objects with this identifier
        mWrapper.getObjectByIdAndClasses(vobj.mObj.getIdentifier(), classes, rtObjects);

        // Get the scope for this object. Compare this to the scope's of the other items, and if they don't match then it's unique in scope.
        BaseObjectType scope = mWrapper.getParentContainer(vobj.mObj);

        Iterator<BaseObjectType> iter = rtObjects.iterator();
        while (iter.hasNext())
        {
            BaseObjectType otherScope = mWrapper.getParentContainer(iter.next());
            // Only objects sharing this object's container count; two top-level objects (both with
            // a null container) share a scope.
            if ((scope == null && otherScope == null) || (scope != null && scope.equals(otherScope)))
            {
                continue;
            }

            // Items in different scopes are considered unique
            iter.remove();
        }

        // The object always finds itself, so any count above one means a duplicate within its
        // scope.
        if (rtObjects.size() > 1)
        {
            String locmsg = MoserMessages.getMessage(msgkey, mLocale, vobj.mObj.getIdentifier());
            vobj.addMessage(mResults, ECategory.IDENTIFIER, ESeverity.ERROR, locmsg, vobj.getPath() + "identifier");
        }
    }

    /**
     * Check the Relationships for multiple joins in one direction between any two query subjects.
     */
    private void checkMultiJoins()
    {
        // Every left and right pair seen so far is kept, so a left id may join several right ids.
        Set<Pair<String, String>> joinedQSPairs = new HashSet<Pair<String, String>>();
        Map<Pair<String, String>, Relationship> visitedRelationshipMap = new HashMap<Pair<String, String>, Relationship>();
        
        List<Relationship> relationships = ((Module) mObj).getRelationship();

        for (int i = 0; i < relationships.size(); i++)
        {
            Relationship relationship = relationships.get(i);
            
            if(relationship.getInstanceType() != InstanceType.MISSING)
            {
                // If the objects are not resolved we will catch it in the references check
                if (!shouldVerify(relationship))
                	continue;
                
                String leftId = relationship.getLeft().getRef();
                String rightId = relationship.getRight().getRef();

                Pair<String, String> qsPair = new Pair<String, String>(leftId, rightId);

                // A second relationship in the same direction warns for both. The first is warned
                // only once, because it is removed from the visited map afterwards.
                if (joinedQSPairs.contains(qsPair))
                {
                    Relationship previousRelationship = visitedRelationshipMap.get(qsPair);
                    if (previousRelationship != null)
                    {
                        // i - 1 is used as the earlier relationship's index, which matches its
                        // real position only when the two relationships are adjacent in the list.
                        addMessage(previousRelationship, leftId, rightId, i - 1);
                        visitedRelationshipMap.remove(qsPair);
                    }
                    addMessage(relationship, leftId, rightId, i);
                }
                else if (joinedQSPairs.contains(new Pair<String, String>(rightId, leftId)))
                {
                    Pair<String, String> qsPair2 = new Pair<String, String>(rightId, leftId);
                    Relationship previousRelationship = visitedRelationshipMap.get(qsPair2);
                    if (previousRelationship != null)
                    {
                        addMessage(previousRelationship, rightId, leftId, i - 1);
                        visitedRelationshipMap.remove(qsPair2);
                    }
                    addMessage(relationship, leftId, rightId, i);
                }
                else
                {
                    joinedQSPairs.add(qsPair);
                    visitedRelationshipMap.put(qsPair, relationship);
                }
            }
        }
    }

    private void addMessage(Relationship relationship, String leftId, String rightId, int index)
    {
        QuerySubject left = (QuerySubject) ModuleUtil.getTableOrQuerySubject(leftId, (Module) mObj);
        // The label falls back to the raw id when the ref does not resolve to a query subject in
        // this module.
        String leftLabel = left != null ? left.getLabel() : leftId;

        QuerySubject right = (QuerySubject) ModuleUtil.getTableOrQuerySubject(rightId, (Module) mObj);
        String rightLabel = right != null ? right.getLabel() : rightId;

        VRelationship vRel = new VRelationship(relationship, this, index);
        IMessageKey.Param2 key = MoserError.MSR_VRF_WARNING_MULTIRELATIONSHIPS;
        String msg = MoserMessages.getMessage(key, mLocale, leftLabel, rightLabel);
        vRel.addMessage(mResults, ECategory.RELATIONSHIP, ESeverity.WARNING, msg, vRel.getPath());
    }

    private void checkDrillGroup()
    {
        List<DrillGroup> dgs = ((Module) mObj).getDrillGroup();

        for (int i = 0; i < dgs.size(); i++)
        {
        	if ( shouldVerify(dgs.get(i)))
        	{
        		VDrillGroup dg = new VDrillGroup(dgs.get(i), this, i);
        		dg.verify(mContext, mResults);
        	}
        }
    }

    protected void addFailedQS(String id, String ref)
    {
        mFailedQSMap.put(id, ref);
    }

    protected boolean isFailedQSRef(String id)
    {
        return mFailedQSMap.containsKey(id);
    }

    /*
     * check if this id exists and is of the correct type, if this is from an import module the id will be a ref.
     *
     * We create a hierarchical structure to include the import modules, we have to check each one to ensure it doesn't
     * exist.
     */
    protected Pair<ResultType, BaseObjectType> checkObjectById(String ref, Class<?>[] expectedClass)
    {
    	// An empty ref is reported as MISSING before any lookup takes place.
    	if ( ref.isEmpty())
    		return new Pair<ResultType, BaseObjectType>(ResultType.MISSING, null);
    	
    	
        Pair<ResultType, BaseObjectType> result = null;
        if (ref.contains("."))
        {
            // Everything before the last dot names the module and the final segment is the object
            // id; for example, "a.b.c" splits into module "a.b" and id "c".
            String refModule = StringUtils.substringBeforeLast(ref, ".");
            String refId = StringUtils.substringAfterLast(ref, ".");

            // Resolve the reference against the base module named by its prefix.
            ModuleWrapper mw = getBaseModuleFromRef(refModule);
            // If the base module fails to load, mw is null and is passed on as null.
            result = wrapperCheckObjectById(mw, refId, expectedClass);
        }
        else
        {
            // Since there are no prefixes here, try to resolve it from the current module's context
        	if ( ref.isEmpty())
        		return new Pair<ResultType, BaseObjectType>(ResultType.UNEXISTING, null);
        	
        	
            result = wrapperCheckObjectById(mWrapper, ref, expectedClass);
            // Use modules are tried in order. If none matches, the result from the last one tried
            // is returned, or the work module's result when there are none.
            if (result.getFirst().equals(ResultType.MISSING) || result.getFirst().equals(ResultType.UNEXISTING))
            {
                // Not found in work module,  check in import modules
                for (ModuleWrapper useModule : mUseModules)
                {
                	// continue if the ref needs to be resolved from a different module
                    result = wrapperCheckObjectById(useModule, ref, expectedClass);
                    if (result.getFirst().equals(ResultType.VALID))
                        break;
                }
            }
        }

        return result;
    }

    private ModuleWrapper getBaseModuleFromRef(String refModule)
    {
        // Check if we have already checked this refModule and failed
        if (mFailedModules.contains(refModule))
        {
            return null;
        }

        ModuleWrapper wrapper = mUseBaseModulesMap.get(refModule);
        if (wrapper == null)
        {
            // Look up the refModule in the use specs and get the store id and type and then get the base module
            // and cache it.
            Module baseModule = null;
            // Only the first segment of the module prefix is looked up as a use spec, but the
            // cache key is the whole prefix.
            String[] tokens = refModule.split("\\.");
            if (tokens.length > 0)
            {
                Module m = mWrapper.getModule();
                baseModule = getUseModuleFromUseSpec(m, tokens[0]);
            }

            if (baseModule == null)
            {
                // Failures are remembered through reportFailedModule, so later refs to this prefix
                // return null without a second lookup.
                reportFailedModule(refModule);
                return null;
            }
            else
            {
                wrapper = new ModuleWrapper(baseModule);
                wrapper.collectInfoWalkTree(baseModule, null);
                mUseBaseModulesMap.put(refModule, wrapper);
            }
        }
        return wrapper;
    }

    private Module getUseModuleFromUseSpec(Module module, String useSpecId)
    {
        Module useModule = null;
        UseSpec useSpec = getUseSpec(module, useSpecId);
        if (useSpec == null)
        {
            return useModule;
        }

        // Each use spec type maps to its own loader; any type not listed here leaves useModule
        // null, which the caller reports as a failed module.
        if (MoserConfig.getInstance().getModuleStorage().equals("toCM"))
        {
            if (UseSpecType.MODULE.equals(useSpec.getType()))
            {
                useModule = mModuleObjectManager.getBusinessModuleMetadataById(useSpec.getStoreID());
            }
            else if (UseSpecType.DATABASE.equals(useSpec.getType()))
            {
                useModule = mModuleObjectManager.getBaseModule(useSpec.getStoreID(), UseSpecType.DATABASE);
            }
            else if (UseSpecType.FILE.equals(useSpec.getType()) || UseSpecType.DATASET.equals(useSpec.getType()))
            {
                useModule = mModuleObjectManager.getBaseModuleForDataset(useSpec.getStoreID(), "baseDefinition");
            }
            else if (UseSpecType.PACKAGE.equals(useSpec.getType()))
            {
                useModule = mModuleObjectManager.getBaseModuleForPackage(useSpec.getStoreID(), useSpecId);
            }
            else if (UseSpecType.LW_OLAP.equals(useSpec.getType()))
            {
                useModule = mModuleObjectManager.getBaseModuleForLWOLAP(useSpec.getStoreID(), useSpecId, null);
            }
            else if (UseSpecType.REPORT.equals(useSpec.getType()))
            {
                useModule = mModuleObjectManager.getBaseModuleForReport(useSpec.getStoreID());
            }
        }
        else
        {
            String baseModulesDir = MoserConfig.getInstance().getBaseModulesDirectory();
            File f = getBaseModuleFile(baseModulesDir, useSpec.getStoreID());
            if (f != null)
            {
                useModule = (Module)(new FileMarshaller().unmarshal(f, Module.class));
            }
        }

        return useModule;
    }

    private static UseSpec getUseSpec(Module m, String useSpecId)
    {
        List<UseSpec> useSpecs = m.getUseSpec();
        for (UseSpec useSpec : useSpecs)
        {
            if (useSpecId.equals(useSpec.getIdentifier()))
            {
                return useSpec;
            }
        }
        return null;
    }
}
