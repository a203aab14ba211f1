package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.task.ModelPublisher;
import com.ibm.norbevia.fmeng.fmmd.model.CubeBase;
import com.ibm.norbevia.fmeng.fmmd.model.DataSource;
import com.ibm.norbevia.fmeng.fmmd.model.FeedbackMessage;
import com.ibm.norbevia.fmeng.fmmd.model.PackageBase;
import com.ibm.norbevia.fmeng.fmmd.model.PseudoPackage;
import com.ibm.norbevia.fmeng.fmmd.model.TaskExportToCognosROLAP;
import com.ibm.norbevia.fmeng.fmmd.model.TaskROLAPtoDMR;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.norbevia.fmeng.platform.ProjectFactory;
import com.ibm.norbevia.fmeng.utility.FmMDException;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Command for creating ROLAP cube from a Framework Manager model.
 * <p>
 * Properties:
 * <ul>
 * <li><code>cube</code>: Reference to the cube
 * <li><code>packageName</code>: String containing package name
 * <li><code>refreshDataSources</code>: defaults to false
 * <li><code>contentManagerModelPath</code>: path in content manager the package
 * should be published in
 * 
 * </ul>
 * Returns:
 * <p>
 * Nothing
 */
public class CubeDeployCommand extends ActionCommand
{

	static final protected String PROP_CUBE = "cube";
	static final protected String PROP_PACKAGE_NAME = "packageName";
	static final protected String PROP_REFRESH_DATA_SOURCES = "refreshDataSources";
	static final protected String PROP_CM_PATH = "contentManagerModelPath";

	@Override
	protected Object action(String url, JSONObject modelObj, JSONObject dataOut)
	{
		// The cube is required; when it cannot be resolved the command stops before any export or
		// publish work.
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

		String cmPath = getStringProperty(PROP_CM_PATH, modelObj, dataOut);
		String packageName = getStringProperty(PROP_PACKAGE_NAME, modelObj, dataOut);
		boolean refreshDataSources = getBooleanProperty(PROP_REFRESH_DATA_SOURCES, modelObj, Boolean.FALSE, false,
				dataOut);

		// The cube is re-tested here though it was already checked; a missing path or package name
		// ends the command without publishing anything.
		if (cube == null || cmPath == null || packageName == null)
		{
			return null;
		}
		PackageBase pkg = new PseudoPackage(cube, packageName, cmPath);

		// Each data source in the project is refreshed by name with its current catalog and schema
		// before the export, so the export sees that metadata.
		if (refreshDataSources)
		{
			//refresh the data sources
			List<DataSource> dataSources = fmSession.getProject().getDataSources();
			for (DataSource dataSource : dataSources)
			{
				String cmDsName = dataSource.getName();
				String catalog = dataSource.getCatalogName();
				String schema = dataSource.getSchemaName();
				fmSession.refreshMetadataSource(cmDsName, null, null, catalog, schema, false);
			}
		}

		TaskExportToCognosROLAP rolapTask = fmSession.getTaskExportToNorbeviaROLAP();

		//check package sanity and export
		List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
		// An exception from the sanity check or export is recorded in dataOut and ends the command
		// before the publish steps below.
		boolean exportFailed = false;
		try
		{
			rolapTask.checkPackageSanity(pkg, messages, false);
			rolapTask.exportToNorbeviaROLAP(pkg);
		}
		catch (FmMDException e)
		{
			JSONUtils.addError(dataOut, e.getLocalizedMessage());
			exportFailed = true;
		}
		// Only WARNING and ERROR messages reach dataOut, rendered in the session's active locale;
		// other severities are dropped.
		if (!messages.isEmpty())
		{
			Locale locale = cube.getSession().getActiveLocale();
			for (FeedbackMessage message : messages)
			{
				FeedbackMessage.FeedbackSeverity severity = message.getSeverity();
				switch (severity)
				{
					case WARNING:
						JSONUtils.addWarning(dataOut, message.render(locale));
						break;
					case ERROR:
						JSONUtils.addError(dataOut, message.render(locale));
						break;
					default:
						//other severities are ignored
						break;
				}
			}
		}
		if (exportFailed)
		{
			return null;
		}
		
		// Convert the package into a temporary in-memory model
		FMMDSession tempNewModelSession = FMMDSession.createFMMDSession(fmSession);
		tempNewModelSession.create(ProjectFactory.createInMemoryProject());
		TaskROLAPtoDMR taskROLAPtoDMR = fmSession.getTaskROLAPtoDMR();
		taskROLAPtoDMR.convertFromPackage(pkg, tempNewModelSession);
		// Now we publish this
		ModelPublisher publisher = new ModelPublisher(tempNewModelSession);
		publisher.publishModelToCM(cmPath, packageName, "model", null);
		
		return null;
	}

}
