package com.ibm.norbevia.jmd.model;

import com.ibm.norbevia.jmd.util.ICountable;
import com.ibm.norbevia.jmd.util.IEncodable;

public interface IJMDModel extends IEncodable, ICountable {

	/**
	 * Path parts are indexed by depth, so a path longer than this is not expected.
	 */
	public static int MAX_PATHLENGTH = 5;

	/**
	 * gets the root of the JMD model tree
	 * 
	 * @return The root of the JMD model tree
	 */
	public JMDModelObject getRoot();

	/**
	 * The purpose of this function is to add the appropriate object to the
	 * model.
	 * 
	 * @param object
	 *            the model object to add
	 * @param pathParts
	 *            An array of path parts to drive the merge/addition of the
	 *            object
	 * @return the actual model object added
	 */
	public JMDModelObject add(JMDModelObject object, String... pathParts);

	/**
	 * Merge a model into this model.
	 *
	 * @param other
	 *            the model to merge in
	 */
	public void merge(IJMDModel other);

	/**
	 * Sort the objects whose type name matches the keyword.
	 *
	 * @param keyword
	 *            object type name
	 */
	public void sort(String keyword);

}
