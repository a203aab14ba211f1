package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmTaskExportToCognosROLAP;
import com.ibm.norbevia.fmeng.fmmd.model.CubeBase;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

/**
 * Command for starting ROLAP cube on query service.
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

public class CubeStartCommand extends ActionCommand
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

		// The cube is started by name through the task bound to its session; with no cube or
		// session nothing is sent.
		FmTaskExportToCognosROLAP rolapTask = FmTaskExportToCognosROLAP.getInstance(fmSession);
		rolapTask.startCubeOnServer(cube.getName());
		return null;
	}
}
