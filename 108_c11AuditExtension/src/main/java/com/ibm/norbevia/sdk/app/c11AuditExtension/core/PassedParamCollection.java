package com.ibm.norbevia.sdk.app.c11AuditExtension.core;

/**
 *  Handles and maintains a collection of named parameters
 */
public class PassedParamCollection {
	
	/**
	 * Set up a blank (default) collection.
	 */
	public PassedParamCollection() {
		// Starts with an empty array so lookups and updates need no null check on the array.
		super();
		_params = new PassedParam[0];
	}

	/**
	 * Set up a collection, pre-populated with the passed parameters
	 * 
	 * @param params Array of pre-set parameters 
	 */
	public PassedParamCollection(PassedParam[] params) {
		super();
		if (params==null) {
			_params = new PassedParam[0];
		} else {
			// The caller's array is kept as it is, not copied, so later changes made through
			// either reference are seen by both.
			_params = params;
		}
	}
	
	/**
	 * Add or update the specified parameter
	 * 
	 * @param name The name of the parameter to set 
	 * @param value The value of the parameter to set
	 * @throws Exception When a name is not supplied
	 */
	public void updateParam (String name, String value) throws Exception {
		updateParam(new PassedParam(name, value));
	}
	
	/**
	 * Add or update the specified parameter
	 * 
	 * @param param The (preset) parameter to add to the collection
	 * @throws Exception When the passed parameter is null 
	 */
	public void updateParam (PassedParam param) throws Exception {

		boolean isFound = false;
		
		if (param==null) {
			throw new Exception ("Unable to add null param!");
		}
		
		// -- First see if parameter is already in collection and update the value	
		for (int i = 0; i < _params.length; i++) {
			// Matching uses the exact, case-sensitive name; every entry with that name is
			// replaced, so duplicates passed in through the constructor are all overwritten.
			if (_params[i].getName().equals(param.getName())) {
				isFound = true;
				_params[i] = param;
			}
		}
		
		// -- See if we found it 
		if (!isFound) {
			
			// -- Not found so add it 
			PassedParam paramsNew[] = new PassedParam[_params.length + 1];

			// -- Copy existing elements across
			for (int i = 0; i < _params.length; i++) {
				paramsNew[i] = _params[i];
			}

			paramsNew[_params.length] = param;

			// -- Update list objects with new list
			_params = paramsNew;
		}
	}

	/**
	 * Return a specific parameter 
	 * 
	 * @param paramName The name of the parameter to return
	 * @return The matching parameter or null if not found
	 */
	public PassedParam getParam(String paramName) {
		
		if (_params==null) return null;
		
		if ((paramName==null)||(paramName.length()==0)) {
			return null;
		}

		for (int i = 0; i < _params.length; i++) {
			// Returns the first match, or null when no entry has that name or the name is empty.
			if (_params[i].getName().equals(paramName)) {
				return _params[i];
			}
		}
		
		// -- Not found if we got here
		return null;
	}
	
	/**
	 * Same as getParam() but for value of parameter, not the object itself
	 * @return The matching parameter value or empty string if not found
	 */
	public String getParamValue(String paramName) {
		
		if (_params==null) return "";
		
		if ((paramName==null)||(paramName.length()==0)) {
			return "";
		}

		for (int i = 0; i < _params.length; i++) {
			// A name that is missing or empty gives an empty string rather than null.
			if (_params[i].getName().equals(paramName)) {
				return _params[i].getValue();
			}
		}
		
		// -- Not found if we got here
		return "";
	}
	
	/**
	 * Return all parameters in collection
	 * @return An array of PassedParam objects for all
	 */
	public PassedParam[] getParams() {
		if (_params==null) {
			return new PassedParam[0];
		}
		// This is the internal array itself, so changing an element of it also changes the
		// collection.
		return _params;
	}
	
	// -- Private elements
	private PassedParam[] _params = null;

}
