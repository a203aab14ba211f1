package com.ibm.norbevia.bux.buxservice;

import com.norbevia.pogo.util.NameValuePair;
import com.norbevia.validator.common.ParameterUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Used for building parameter list for validation and validation check.
 */
public class BUXRequestParameters {
	private List<NameValuePair> m_parameterList = null;
	
	/**
	 * Constructor
	 */
	public BUXRequestParameters() {
		m_parameterList = new ArrayList<NameValuePair>();
	}
	
	/**
	 * Gets the paramaters to be validate from the name value pair list then loads the ParamaterUpdater.
	 * The list is cleared afterwards.
	 * 
	 * @return ParameterUpdater.
	 */
	public ParameterUpdater getParameterUpdater() {
		ParameterUpdater paramUpdater = new ParameterUpdater();		
		
		// The list can be null because addDispatcherParameterList stores whatever reference it is
		// given. Clearing it afterwards means a second call returns an empty updater.
		if ((m_parameterList != null) && !m_parameterList.isEmpty()) {
			ListIterator<NameValuePair> iterator = m_parameterList.listIterator();
			while (iterator.hasNext()) {
				NameValuePair nvp = iterator.next();
				// Each value is wrapped as a one-element array. A repeated name gives one add call
				// per pair.
				paramUpdater.add(nvp.getName(), new String[] { nvp.getValue() });
			}
			// When the list came from addDispatcherParameterList, this empties the caller's own
			// list, since no copy is made.
			m_parameterList.clear();
		}	
		return paramUpdater;
	}

	/**
	 * Replaces the parameter list with the given form field values.
	 * 
	 * @param formFieldValues
	 */
	public void addDispatcherParameterList(List<NameValuePair> formFieldValues) {
		m_parameterList = formFieldValues;
	}
	
	/**
	 * Add name value pair to the list of parameters for validation check
	 * 
	 * @param name
	 * @param value
	 */
	public void addParameter(String name, String value) {
		NameValuePair nvp = new NameValuePair();
		nvp.setName(name);
		nvp.setValue(value);
		m_parameterList.add(nvp);
	}

	/**
	 * Gets the list of name value pair.
	 * 
	 * @return the parameter list.
	 */
	public List<NameValuePair> getParameterList() {
		return m_parameterList;
	}
}
