/*
 * Creates and reads folders that group named sets. A folder can be created under any
 * NamedSetFolderParentInternal. When that parent is a cube, the new folder is placed in the cube's
 * own named set folder instead, and that folder is created if needed. Reading a folder lists
 * references to its child folders and named sets.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmNamedSetFolder;
import com.ibm.norbevia.fmeng.fmmd.impl.model.NamedSetFolderParentInternal;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.CubeBase;
import com.ibm.norbevia.fmeng.fmmd.model.NamedSetFolder;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class NamedSetFolderCommand extends ReportObjectCommand
{
	protected static final String PROP_NAMED_SET_FOLDERS = "namedSetFolders";
	protected static final String PROP_NAMED_SETS = "namedSets";

	@Override
	protected Class<?> expectedObjectType()
	{
		return FmNamedSetFolder.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		//NamedSetFolder object can belong to any NamedSetFolderParentInternal
		NamedSetFolderParentInternal parent = getTypedParent(parentObject, NamedSetFolderParentInternal.class, dataOut);
		if (parent == null)
		{
			return null;
		}

		// The parent is cast to BaseObject only to reach the session used for name resolution and
		// creation.
		FMMDSession session = ((BaseObject)parent).getSession();

		Object sName = modelObj.get("name");
		// The raw name value is passed to getDefaultName along with the session rather than being
		// read as a plain string.
		String defaultName = getDefaultName(sName, session);

		// a cube keeps its named set folders inside its own named set folder
		if (parent instanceof CubeBase)
		{
			NamedSetFolder realParent = ((CubeBase)parent).createOrGetNamedSetFolder();
			return realParent.createNamedSetFolder(defaultName);
		}

		// Parents that are not cubes get the folder created directly under them.
		return FmNamedSetFolder.create(session, parent, defaultName);
	}

	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);

		FmNamedSetFolder folder = (FmNamedSetFolder) object;
		addRefListToJson(result, PROP_NAMED_SET_FOLDERS, folder.getNamedSetFolders());
		addRefListToJson(result, PROP_NAMED_SETS, folder.getNamedSets());
	}
}
