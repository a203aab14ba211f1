/*
 * Plugs PDC operations into the CM custom-function framework. Three nested subclasses each bind a
 * fixed table of command names to step classes. Browsing and diagnostics require an administrator,
 * while the PDC request steps do not. run checks the admin flag first, then builds the steps with
 * the inherited buildFunctionSteps and runs them against the output stream. getCustomFunctionStep
 * creates each step reflectively through a four-argument constructor. An unknown command name
 * produces a NoActionFunctionStep instead of an exception.
 */
package com.norbevia.cm.request.customFunctions;

import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.CMExecutionContext;
import com.norbevia.cm.server.CMRuntimeException;
import com.norbevia.cm.server.XMLElement;
import com.norbevia.cm.server.iRequestHandler;
import com.ibm.norbevia.pdc.cm.server.functionSteps.ClearFunctionStep;
import com.ibm.norbevia.pdc.cm.server.functionSteps.CommitFunctionStep;
import com.ibm.norbevia.pdc.cm.server.functionSteps.GetFunctionStep;
import com.ibm.norbevia.pdc.cm.server.functionSteps.GetGridConfigurationStep;
import com.ibm.norbevia.pdc.cm.server.functionSteps.ListGridsFunctionStep;
import com.ibm.norbevia.pdc.cm.server.functionSteps.ListMapsFunctionStep;
import com.ibm.norbevia.pdc.cm.server.functionSteps.ResetCountersFunctionStep;
import com.ibm.norbevia.pdc.cm.server.functionSteps.ViewDataFunctionStep;
import com.ibm.norbevia.pdc.cm.server.functionSteps.ViewDiagnosticsFunctionStep;
import com.ibm.norbevia.pdc.core.PDCLogging;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.dom4j.Element;
import org.xml.sax.SAXException;

public class PDCCustomFunction extends CustomFunctionPlugin 
{
	public static class PDCBrowseGridData extends PDCCustomFunction
	{
		/**
		 * Shared by every instance of this subclass; it is filled once in the static block and
		 * passed to the base constructor as is.
		 */
		private static final Map<String, Class<? extends CustomFunctionStep>> steps
			= new HashMap<String, Class<? extends CustomFunctionStep>>();

		static
		{
			steps.put("viewData",   ViewDataFunctionStep.class);
			steps.put("listGrids",  ListGridsFunctionStep.class);
			steps.put("listMaps",   ListMapsFunctionStep.class);			
		}

		public PDCBrowseGridData(iRequestHandler handler)
		{
			// true: only administrators may browse grid data; the handler argument is not used.
			super(true,steps);
		}
	}
	
	public static class PDCDiagnostics extends PDCCustomFunction
	{
		private static final Map<String, Class<? extends CustomFunctionStep>> steps
			= new HashMap<String, Class<? extends CustomFunctionStep>>();

		static
		{
			steps.put("viewDiagnostics", ViewDiagnosticsFunctionStep.class);
			steps.put("resetCounters",	 ResetCountersFunctionStep.class);
		}

		public PDCDiagnostics(iRequestHandler handler)
		{
			// Diagnostics and counter resets are also limited to administrators.
			super(true,steps);
		}
	}

	public static class PDCRequests extends PDCCustomFunction
	{
		private static final Map<String, Class<? extends CustomFunctionStep>> steps
			= new HashMap<String, Class<? extends CustomFunctionStep>>();

		static
		{
			steps.put("pdcClear", 			     ClearFunctionStep.class);
			steps.put("pdcCommit", 			     CommitFunctionStep.class);
			steps.put("pdcGet", 				 GetFunctionStep.class);
			steps.put("getGridConfiguration",    GetGridConfigurationStep.class);
		}
		
		public PDCRequests(iRequestHandler handler)
		{
			// false: PDC get, commit, clear and configuration requests run for any user.
			super(false,steps);
		}
	}


	protected boolean requireAdmin;

	/**
	 * Maps internal command names to step classes; lookups match keys exactly, including case.
	 */
	private Map<String, Class<? extends CustomFunctionStep>> steps=null;
	
	public PDCCustomFunction(boolean requireAdmin, Map<String, Class<? extends CustomFunctionStep>> steps) 
	{
		this.requireAdmin=requireAdmin; 
		this.steps=steps;
	}
	


	protected ICustomFunctionStep getCustomFunctionStep(String internalCommand, String externalCommand,
		XMLElement stepSpecification) throws CMException 
	{
		Object result = null;
		Class<? extends CustomFunctionStep> stepClass = steps.get(internalCommand);

		if (stepClass != null) 
		{
			try 
			{
				// Each step class must declare a public constructor taking String, String,
				// CustomFunctionPlugin and XMLElement, because getConstructor finds public
				// constructors only.
				Constructor<? extends CustomFunctionStep> stepConstructor =             
					stepClass.getConstructor(
						new Class [] {String.class, String.class, CustomFunctionPlugin.class, XMLElement.class    });

				// The arguments follow that constructor's order: internal name, external name,
				// this plugin and the step's XML.
				result =
					stepConstructor.newInstance(
						new Object[] {internalCommand, externalCommand, this, stepSpecification    });
			}
			catch (NoSuchMethodException e) 
			{
				PDCLogging.PDC_ERROR.log(Level.WARNING,"Unable to instantiate function step '" + internalCommand + 
					"' because it doesn't have a compatible constructor.",e);
				throw new CMException(e);
			}
			catch (Exception e) 
			{
				// Covers other reflective failures, such as an abstract class or a constructor
				// that throws; each is logged and wrapped in CMException.
				PDCLogging.PDC_ERROR.log(Level.WARNING,"Unable to instantiate function step '" + internalCommand + "'.",e);
				throw new CMException(e);
			}
		}
		else
		{
			// An unknown name is only logged; for example, "pdcPut" is not in the PDCRequests
			// table, so result stays null and the fallback below applies.
			PDCLogging.PDC_ERROR.log(Level.WARNING,"No function step named '" + internalCommand + "'.");
		}
		if (result == null) 
		{
			// The request still gets a step object, so an unknown command does not end the run
			// with an exception.
			result = new NoActionFunctionStep(internalCommand, externalCommand, this);
		}

		return (ICustomFunctionStep) result;
	}

	/**
	 * No setup is needed here because the step tables are filled statically.
	 */
	@Override
	protected void initialize() 
	{
	}
	
	@Override
	protected void initializeStep(String requestName, Element requestContent) 
	{
	}

	public void run(List<XMLElement> functionSteps, OutputStream os) throws CMException, SAXException
	{
	    // The admin check runs before any step is built, so a rejected user causes no reflective
	    // construction.
	    if (requireAdmin)
	    {
			if(!CMExecutionContext.get().getCurrentUserIsAdministrator())
			{
				throw new CMException("cmNoAdminCapability");
			}
		}

		List<ICustomFunctionStep> steps=buildFunctionSteps(functionSteps);
		try 
		{
			runSteps(steps,os);
		}
		catch (IOException e) 
		{
			// IOException from running the steps is rethrown as an unchecked CMRuntimeException.
			throw new CMRuntimeException(e);
		}
	}
}
