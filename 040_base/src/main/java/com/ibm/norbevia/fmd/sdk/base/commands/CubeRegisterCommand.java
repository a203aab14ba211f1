package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmTaskExportToCognosROLAP;
import com.ibm.norbevia.fmeng.fmmd.model.CubeBase;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

/**
 * Command for registering a Framework Manager cube with the default query service.
 * <p>
 * Properties:
 * <ul>
 * <li><code>cube</code>: Reference to the cube
 * 
 * </ul>
 * Returns:
 * <p>
 * Nothing
 */

public class CubeRegisterCommand extends ActionCommand
{

	static final protected String PROP_CUBE = "cube";

	@Override
	protected Object action(String url, JSONObject modelObj, JSONObject dataOut)
	{
		CubeBase cube = getRefProperty(PROP_CUBE, modelObj, true, CubeBase.class, dataOut);
		if (cube == null)
		{
			return null;
		}
		FMMDSession fmSession = cube.getSession();
		if (fmSession == null)
		{
			return null;
		}

		// The cube is identified to the query service by name only, so its name must match what
		// the server knows.
		FmTaskExportToCognosROLAP rolapTask = FmTaskExportToCognosROLAP.getInstance(fmSession);
		// The task is obtained for this cube's own session; a missing cube or session ends the
		// command without registering.
		rolapTask.registerCubeWithDefaultQueryService(cube.getName(), false);
		return null;
	}

}
