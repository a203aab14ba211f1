package com.ibm.bi.platform.moser.core.module;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.core.ma.MoserXQESoapBridge;
import com.ibm.bi.platform.moser.core.module.verify.Verifier;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.json.java.JSONObject;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

/**
 * ModuleObjectManager is the internal mapping of what has changed/what stores
 * files are stored within, where files are located, etc.
 *
 *
 */
public abstract class ModuleObjectManager implements IModuleObjectManager {

	final protected RequestEnvironment runtime;
	MoserConnectionSpec mConnSpec;
	public ModuleObjectManager(RequestEnvironment req) {
		// Without a connection spec, checkExpressions passes null to the expression validator.
		this(req, null);
	}
	
	public ModuleObjectManager(RequestEnvironment req, MoserConnectionSpec connSpec) {
		this.runtime = req;
		this.mConnSpec = connSpec;
	}

	@Override
	public HttpServletRequest getRequest() { return getReqEnvironment().getHttpServletRequest(); }



	/**
	 * Returns the logical href of where the base module can be retrieved
	 *
	 * @param id
	 * @return a relative href string
	 */
	static public String getBaseModuleHRef(String id) {
		return "/base_modules/" + id;
	}

	/**
	 * Returns the logical href of where the module can be retrieved
	 *
	 * @param id
	 * @return a relative href string
	 */

	static public String getModuleHRef(String id) {
		return "/modules/" + id;
	}

	/**
	 * Strips the storeID from the folder path
	 *
	 * @param folder
	 *            the entire path as the storeID + the variable portion
	 * @return the location of the resource within the store, as a dotted name
	 *         starting at the modules folder.
	 */
	static public String getContainer(String folder) {
		// The separator is backslash-escaped because split takes a regular expression and the
		// Windows separator is itself a backslash.
		StringBuilder separatorRegex = new StringBuilder("\\");
		separatorRegex.append(File.separator);
                @SuppressWarnings("nls")
		final String[] fileParts = folder.split(separatorRegex.toString());
		
		// Parts before the first "modules" segment are dropped; if no part is "modules" the result
		// is empty.
		boolean modulesFound = false;
		final StringBuilder container = new StringBuilder();
                @SuppressWarnings("nls")
		final String modulesName = "modules";
		for (String filePart : fileParts) {
			if (modulesName.equals(filePart)) {
				modulesFound = true;
			}
			//	containername.x
			if (modulesFound) {
				container.append(filePart);
				// A part is compared by value with the last part, so an earlier part equal to the
				// last one also gets no dot. For example "x/modules/a/b" gives "modules.a.b", but
				// "modules/a/a" gives "modules.aa".
				if (!filePart.equals(fileParts[fileParts.length -1])) {
					container.append('.');
				}
			}
			
		}
		return container.toString();
		
	}



	/**
	 * analyzes an editable module for bad stuff and marks it up with what is wrong (reports it..)
	 * @param moduleIn
	 * @param moduleStoreId 
	 * @param startTime
	 * @return JSONObject with the report having the annotations the same structure as the module passed in
	 */
	@Override
	public JSONObject validateModule(Module moduleIn, String moduleStoreId, long startTime) {
		// A new Verifier is made for each call, bound to this request environment and manager.
		Verifier vm =  new Verifier(runtime,  this);
		return vm.verify(moduleIn, moduleStoreId, startTime);
	}

	@Override
	public JSONObject checkExpressions(String moduleStoreId, String paramValues) {
		// The paramValues argument is not used; the stored connection spec is passed instead.
		return MoserXQESoapBridge.validateExpressions(getReqEnvironment().getHttpServletRequest(), MoserXQESoapBridge.buildBaseURL(getReqEnvironment().getHttpServletRequest()), moduleStoreId, this.mConnSpec);
	}
	
	@Override
	public RequestEnvironment getReqEnvironment() {
		return runtime;
	}

	public Module getPhysicalModule(String string) {
		// This base implementation always returns null.
		return null;
	}



}
