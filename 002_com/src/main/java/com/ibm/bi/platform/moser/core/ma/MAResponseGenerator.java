/*
 * Builds a metadata response by modifying the given module in place and returning it. The module
 * is first registered in a caching reader so that references to its id resolve to this instance. A
 * ModuleContentViewer then resolves references, unrequested top-level lists are cleared, and a
 * default tree view is built when none has items.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.ParameterMap;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.core.metadata.ModuleContentViewer;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;

import java.util.List;

public class MAResponseGenerator {

    private MAModuleReader moduleReader = null;
    /**
     * Passed to the viewer on every getMAResponse call.
     */
    private final boolean generateShortIdForExpr;

    public MAResponseGenerator(IModuleObjectManager mm, boolean shortId) {
        this.moduleReader = new MAModuleReader(mm);
        generateShortIdForExpr = shortId;
    }

    public Module getMAResponse(String moduleId, Module module, List<String> fields) {
        // Registering first makes the viewer read this instance rather than load a stored copy
        // under the same id.
        moduleReader.add(moduleId, module);
        ModuleContentViewer.Options ops = new ModuleContentViewer.Options();
        ops.addOption("resolveRef", "true"); //$NON-NLS-1$ //$NON-NLS-2$

        ModuleContentViewer viewer = new ModuleContentViewer(moduleReader, ops, generateShortIdForExpr);

        return getMetadataResponse(viewer, moduleId, module, fields);
    }

    

    /**
     * Replaces the module's use list with just moduleId, in place.
     */
    public static Module cleanUse(String moduleId, Module module) {
        List<String> use = module.getUse();
        use.clear();
        use.add(moduleId);
        return module;
    }

    public static Module getMetadataResponse(ModuleContentViewer viewer, String moduleId, Module module, List<String> fields) {
        // The viewer runs before the clearing below, so it sees every list.
        viewer.generateMetadataResponse(moduleId, true);

        // An empty fields list keeps everything. Otherwise entries are matched against simple
        // class names; for example ["Filter"] keeps filters and clears query subjects,
        // relationships, parameter maps and calculations.
        if (!fields.isEmpty()) {
            if (! fields.contains(QuerySubject.class.getSimpleName())) {
                module.getQuerySubject().clear();
            }
            if (! fields.contains(Relationship.class.getSimpleName())) {
                module.getRelationship().clear();
            }
            if (! fields.contains(ParameterMap.class.getSimpleName())) {
                module.getParameterMap().clear();
            }
            if (! fields.contains(Calculation.class.getSimpleName())) {
                module.getCalculation().clear();
            }
            if (! fields.contains(Filter.class.getSimpleName())) {
                module.getFilter().clear();
            }
        }

        List<FolderType> mdtvs = module.getMetadataTreeView();

        // A default tree is built when there is no tree view or its first folder has no items. The
        // lists passed here may be null, which generateDefaultTreeView allows.
        if (mdtvs.isEmpty() || (mdtvs.get(0).getFolderItem().isEmpty())) {
            generateDefaultTreeView(mdtvs, module.basicGetQuerySubject(), module.basicGetCalculation(), module.basicGetFilter());
        }

        return module;
    }

    /**
     * Replaces the tree view with one folder referencing every query subject, then every
     * calculation, then every filter identifier, in that order.
     */
    public static void generateDefaultTreeView(List<FolderType> mtv, List<QuerySubject> qs, List<Calculation> calcs, List<Filter> filts) {
        ObjectFactory factory = new ObjectFactory();

        // Clearing also drops any later folders, even when only the first folder was empty.
        mtv.clear();

        FolderType folder = factory.createFolderType();
        mtv.add(folder);
        List<FolderItemType> folderItemList = folder.getFolderItem();

        if (qs != null) { 
            for (QuerySubject q : qs) {
                FolderItemType fi = factory.createFolderItemType();
                fi.setRef(q.getIdentifier());
                folderItemList.add(fi);
            }
        }
        if (calcs != null) { 
            for (Calculation c : calcs) {
                FolderItemType fi = factory.createFolderItemType();
                fi.setRef(c.getIdentifier());
                folderItemList.add(fi);
            }
        }
        if (filts != null) { 
            for (Filter f : filts) {
                FolderItemType fi = factory.createFolderItemType();
                fi.setRef(f.getIdentifier());
                folderItemList.add(fi);
            }
        }

    }

}
