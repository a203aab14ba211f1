/*
 * Handles namespace objects. A namespace is created as a child of a Section, with its name
 * resolved through getDefaultName; all other behaviour is inherited from the section command.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.model.Namespace;
import com.ibm.norbevia.fmeng.fmmd.model.Section;
import com.ibm.json.java.JSONObject;

public class NamespaceCommand extends SectionCommand
{
	@Override
	protected Class<?> expectedObjectType()
	{
		return Namespace.class;
	}
	
	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		//Namespace object is created as a child of a Section
		Section parent = getTypedParent(parentObject, Section.class, dataOut);
		// getTypedParent returns null when the parent is not a Section, and then no namespace is
		// created.
		if (parent == null)
		{
			return null;
		}
		Object sName = modelObj.get("name");
		String defaultName = getDefaultName(sName, parent.getSession());
		return parent.createNamespace(defaultName);
	}
}
