/*
 * Creates folders inside a section, naming each new folder by passing the requested name and the
 * section's session to getDefaultName.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.model.Folder;
import com.ibm.norbevia.fmeng.fmmd.model.Section;
import com.ibm.json.java.JSONObject;

public class FolderCommand extends SectionCommand
{
	protected Class<?> expectedObjectType()
	{
		return Folder.class;
	}

	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		// A parent that is not a Section yields null, and no folder is created.
		Section section = getTypedParent(parentObject, Section.class, dataOut);
		if (section == null)
			return null;
		Object sName = modelObj.get("name");
		String defaultName = getDefaultName(sName, section.getSession());
		return section.createFolder(defaultName);
	}
}
