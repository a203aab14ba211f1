/*
 * Turns configured split rules into the parts needed to split a module column against a lookup
 * table. getSplitComponents parses the rule set, finds the source query item, and for each rule
 * whose pattern and data type fit, resolves the lookup module and table. fillUseSpec then picks or
 * creates the module reference, and fillSplitDefinition builds the referenced items and join
 * expression. Both write into one shared JSON result, so when several rules match, the last one's
 * output is what the caller gets.
 */
package com.ibm.bi.platform.moser.core.module.split;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.SplitConfig;
import com.ibm.bi.platform.moser.common.generated.metadata.SplitRule;
import com.ibm.bi.platform.moser.common.generated.metadata.SplitType;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.util.TextUtils;

public class MoserColumnSplitter {

    private MoserColumnSplitter() {
    }


    /**
     * Builds a new mapper on each call; getSplitConfig uses it to parse the configured rule JSON.
     */
    private static ObjectMapper getObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        return mapper;
    }

    /**
     * Build the split components of a column from the configured split rules.
     *
     * @param module the module which contains the column to be split
     * @param srcColumnName the column we will split from
     * @param mm the module object manager used to resolve the lookup module
     * @return JSON object that contain 'splitDefinition' and 'useSpec'
     */
    public static JSONObject getSplitComponents(Module module, String srcColumnName, IModuleObjectManager mm) {
        SplitConfig config = getSplitConfig();
        JSONObject json = new JSONObject();
        // Missing or unparsable configuration, like an unknown source column below, yields an
        // empty object rather than null.
        if (config == null) {
            return json;
        }
        QueryItem qi = (QueryItem) ModuleUtil.findQueryItemOrColumn(module, srcColumnName);
        if (qi == null) {
            return json;
        }
        // A rule applies when its pattern is empty or matches the whole identifier, and its data
        // type is empty or equal to the item's. Pattern.matches needs a full match, so ".*_code"
        // fits "country_code" but not "country_code_x".
        for (SplitRule rule : config.getSplitRules()) {
            String dataType = rule.getDatatype();
            String columnNamePattern = rule.getColumnNamePattern();
            if ((TextUtils.isEmpty(columnNamePattern) || Pattern.matches(columnNamePattern, qi.getIdentifier()))
                    && (TextUtils.isEmpty(dataType) || dataType.equals(qi.getDatatype()))) {
                // A rule whose lookup module or table cannot be resolved is skipped, which leaves
                // any earlier rule's output in place.
                Module lookupModule = mm.getBusinessModuleMetadata(rule.getLookupModule(), null);
                if (lookupModule == null) {
                    continue;
                }
                QuerySubject lookupTable = (QuerySubject) ModuleUtil.getTableOrQuerySubject(rule.getLookupTableId(),
                        lookupModule);
                if (lookupTable == null) {
                    continue;
                }
                // The use spec must come first because the split definition's references are
                // prefixed with its identifier.
                Module.UseSpec useSpec = fillUseSpec(mm, module, rule.getLookupModule(), json);
                fillSplitDefinition(useSpec, lookupTable, srcColumnName, rule, json);
            }
        }
        return json;
    }

    /**
     * Returns the module's existing reference to the lookup store, or a new one. Only a newly
     * created spec is written to json under "useSpec"; it is not added to the module's own list.
     */
    private static Module.UseSpec fillUseSpec(IModuleObjectManager mm, Module module, String lookupModuleId, JSONObject json) {
        String storeId;
        // A lookup id that is already a store id is used as is; otherwise the module info supplies
        // the id, and the given id is the fallback when no info exists.
        if (MoserUtil.isStoreId(lookupModuleId)) {
            storeId = lookupModuleId;
        } else {
            MoserInfo info = mm.getModuleInfo(lookupModuleId, null);
            storeId = info == null ? lookupModuleId : info.getId();
        }
        Module.UseSpec useSpec = null;
        HashSet<String> usedUseSpecIds = new HashSet<String>();
        for (Module.UseSpec moduleUseSpec : module.getUseSpec()) {
            if (storeId.equals(moduleUseSpec.getStoreID())) {
                useSpec = moduleUseSpec;
                break;
            } else {
                usedUseSpecIds.add(moduleUseSpec.getIdentifier());
            }
        }
        // Picks the lowest free "M<n>" identifier: with M1 and M2 present the new one is M3; with
        // only M2 it is M1.
        if (useSpec == null) {
            int i = 1;
            String useSpecId = "M" + i;
            while (usedUseSpecIds.contains(useSpecId)) {
                ++i;
                useSpecId = "M" + i;
            }
            String packagename[] = { null };
            String searchPath = mm.getSearchPathForPackage(storeId, packagename);
            useSpec = new Module.UseSpec();
            useSpec.setIdentifier(useSpecId);
            useSpec.setType(UseSpecType.MODULE);
            useSpec.setStoreID(storeId);
            useSpec.setSearchPath(searchPath);
            json.put("useSpec", useSpec.toJSON());
        }
        return useSpec;
    }

    /**
     * References the lookup table as "<useSpecId>.<tableId>", e.g. "M1.Countries", and stores the
     * result in json under "splitDefinition".
     */
    private static void fillSplitDefinition(Module.UseSpec useSpec,
            QuerySubject lookupTable,
            String srcColumnName,
            SplitRule rule,
            JSONObject json) {
        SplitType splitDef = new SplitType();

        String lookupTableRef = useSpec.getIdentifier() + "." + rule.getLookupTableId();
        splitDef.setRef(lookupTableRef);
        List<ItemType> splitDefQIList = splitDef.getItem();
        // Every lookup query item except the join key becomes a reference item such as
        // "M1.Countries.Name", with the same identifier and label; entries that are not query
        // items are ignored.
        for (ItemType item : lookupTable.getItem()) {
            QueryItem qi = item.getQueryItem();
            if (qi != null) {
                String qiId = qi.getIdentifier();
                // skip the lookup column since that's the join key
                if (qiId.equals(rule.getLookupColumnId())) {
                    continue;
                }
                QueryItem newQI = new QueryItem();
                newQI.setRef(lookupTableRef + "." + qi.getIdentifier());
                newQI.setInstanceType(InstanceType.REFERENCE);
                newQI.setIdentifier(qi.getIdentifier());
                newQI.setLabel(qi.getLabel());
                ItemType newItem = new ItemType();
                newItem.setQueryItem(newQI);
                splitDefQIList.add(newItem);
            }
        }
        String joinRelationship = rule.getJoinRelationship();
        String lookupColumnRef = lookupTableRef + "." + rule.getLookupColumnId();
        String relRef;
        // Without a template the join is "src = M1.Countries.Code". Otherwise MessageFormat fills
        // {0} with the source column name and {1} with the lookup column reference, and single
        // quotes in the template follow MessageFormat quoting.
        if (TextUtils.isEmpty(joinRelationship)) {
            relRef = srcColumnName + " = " + lookupColumnRef;
        } else {
            relRef = MessageFormat.format(joinRelationship, srcColumnName, lookupColumnRef);
        }
        splitDef.setRelationshipRef(relRef);
        json.put("splitDefinition", splitDef.toJSON());
    }

    /**
     * A parse failure is logged and gives null, which makes getSplitComponents return an empty
     * result.
     */
    private static SplitConfig getSplitConfig() {
        String splitConfig = MoserConfig.getColumnSplitConfig();
        SplitConfig config = null;
        try {
            config = getObjectMapper().readValue(splitConfig, SplitConfig.class);
        } catch (IOException e) {
            LoggerAdapter.errorExceptionStack(MoserColumnSplitter.class, e);
        }
        return config;
    }

}
