/*
 * Answers member requests by loading the module metadata for one item, building a members query
 * spec from it with MembersQuerySpecGenerator, and sending that spec to the dataset service. Both
 * get and getMemberProperties use the shared getModule and getData helpers. getModule fails before
 * any query is built: a null type or a module that cannot be loaded gives a 400 error, except that
 * session modules give module-not-found. The three fields are set once in the constructor and only
 * read afterwards.
 */
package com.ibm.bi.platform.moser.members;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.ModuleNotFoundException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.ma.MAResponseGenerator;
import com.ibm.bi.platform.moser.core.metadata.util.SetIdForExpressionUtil;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.util.MoserMetadataContext;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.DatasetService;
import com.ibm.bi.platform.moser.core.rest.service.UserProfileService;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

public class DQMMembersProvider
        implements IMembersProvider
{
    DatasetService mQueryService;

    IModuleObjectManager mModuleManager;

    String mConnectionSpec;

	DQMMembersProvider(DatasetService queryService, IModuleObjectManager moduleManager, String connectionSpec)
    {
        mQueryService = queryService;
        mModuleManager = moduleManager;
        mConnectionSpec = connectionSpec;
    }

	@Override
	public Response get(String moduleID, String type, String startAtPath, String containsFilterValue, boolean searchDescendants, boolean allProperties, int limit, int offset, String parameter)
    {
        // Only the part before the first "->" names the item, so "lvl->m5" gives "lvl", and a path
        // without "->" is used whole; startAtPath must not be null.
        String itemID = MemberUtils.extractItemID(startAtPath);

        Module dbb = getModule(moduleID, type, itemID);
        // False makes the generator treat containsFilterValue as a filter string rather than as a
        // member id.
        boolean searchMember = false;

        MembersQuerySpecGenerator queryGenerator = new MembersQuerySpecGenerator(dbb);
        JSONObject querySpec = queryGenerator.toQuerySpec(startAtPath, containsFilterValue, searchDescendants, allProperties, searchMember, limit, offset, parameter, mConnectionSpec);

        // The spec is sent with the same moduleID and type that were used to load the module.
        RESTClientResponse response = getData(moduleID, type, querySpec);
        return response.toResponse();
    }

    private RESTClientResponse getData(String moduleID, String type, JSONObject querySpec)
    {
        return mQueryService.getData(moduleID, type, querySpec);
    }

    private Module getModule(String moduleID, String type, String itemID)
    {
        // Checked before anything is loaded, so a null type fails with 400 even when the module
        // exists.
        if (type == null)
        {
            MoserException e = new MoserException(MoserError.MSR_MEM_INVALID_TYPE);
            e.setHTTPStatus(Response.Status.BAD_REQUEST.getStatusCode());
            throw e;
        }


        // Exactly one id is requested; in getMemberProperties it is null when memberID has no
        // "->".
        List<String> ids = new ArrayList<String>();
        ids.add(itemID);

        Module dbb;
        UseSpecType moduleType = mModuleManager.getModuleType(moduleID, type);
        // Business modules load with the METADATA context and get expression ids set; every other
        // type goes through getBaseModule.
        if (UseSpecType.MODULE == moduleType)
        {
            dbb = mModuleManager.getBusinessModuleMetadata(moduleID, moduleType, ids, MoserMetadataContext.METADATA);
            SetIdForExpressionUtil.setIdForExpression(dbb);
        }
        else
        {
			dbb = mModuleManager.getBaseModule(moduleID, moduleType, ids);
			// No need to process package-moser; a module not found is left null for the check below.
			if (dbb != null && UseSpecType.PACKAGE != moduleType)
			{
				// Non-package modules that were loaded are rebuilt through MAResponseGenerator and
				// then have their use cleaned; package modules are kept as loaded.
				MAResponseGenerator ma = new MAResponseGenerator(mModuleManager, true);
				dbb = ma.getMAResponse(moduleID, dbb, new ArrayList<String>());
				MAResponseGenerator.cleanUse(moduleID, dbb);
			}
        }

        // Checked after the loaders and generators have run.
        if (dbb == null)
        {
            // Session modules report module-not-found; any other missing module is a 400
            // invalid-module error.
            if (UserProfileService.isSessionModule(moduleID))
            {
                throw new ModuleNotFoundException(MoserError.MSR_MODULE_NOT_FOUND, moduleID);
            }
            MoserException e = new MoserException(MoserError.MSR_MEM_INVALID_MODULE);
            e.setHTTPStatus(Response.Status.BAD_REQUEST.getStatusCode());
            throw e;
        }
        return dbb;
    }

	@Override
	public JSONObject getMemberProperties(String moduleID, String memberID)
    {
        String levelID = null;
        // A memberID of the form "level->member" carries its level; without "->", levelID stays
        // null.
        int idx = memberID.indexOf("->"); //$NON-NLS-1$
        if (idx != -1)
        {
            levelID = memberID.substring(0, idx);
        }

        // A properties lookup always uses type "module", limit 100, offset 0 and no prompt
        // parameter. Because searchMember is true, the generator adds a keep/set action whose
        // value is the whole memberID.
        String type = "module";
        boolean allProperties = true;
        boolean searchMember = true;
        boolean searchDescendants = false;
        int limit = 100;
        Module dbb = getModule(moduleID, type, levelID);

        MembersQuerySpecGenerator queryGenerator = new MembersQuerySpecGenerator(dbb);
        JSONObject querySpec = queryGenerator.toQuerySpec(levelID, memberID, searchDescendants, allProperties, searchMember, limit, 0, null, mConnectionSpec);

        RESTClientResponse response = getData(moduleID, type, querySpec);
        // Returns the JSON body itself rather than wrapping it in an HTTP Response as get does.
        return response.getJSONObjectResponse();
    }
}
