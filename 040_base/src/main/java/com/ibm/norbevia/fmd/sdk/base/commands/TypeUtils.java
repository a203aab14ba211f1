/*
 * Maps an object of the model to the type name used for it in command data. It checks the object's
 * class against the model types one after another and returns the constant of the first match.
 * Most types map to a fixed name; a namespace is the only case that also looks at its parent.
 * Objects of no listed type, and null, give null.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.model.AccessRule;
import com.ibm.norbevia.fmeng.fmmd.model.AccessView;
import com.ibm.norbevia.fmeng.fmmd.model.Association;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.Cube;
import com.ibm.norbevia.fmeng.fmmd.model.DataSource;
import com.ibm.norbevia.fmeng.fmmd.model.Folder;
import com.ibm.norbevia.fmeng.fmmd.model.Join;
import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.Measure;
import com.ibm.norbevia.fmeng.fmmd.model.MeasureDimension;
import com.ibm.norbevia.fmeng.fmmd.model.Namespace;
import com.ibm.norbevia.fmeng.fmmd.model.Project;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItemMapping;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalQuerySubject;
import com.ibm.norbevia.fmeng.fmmd.model.Relationship;
import com.ibm.norbevia.fmeng.fmmd.model.Role;
import com.ibm.norbevia.fmeng.fmmd.model.SourceObject;
import com.ibm.norbevia.fmeng.fmmd.model.Table;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualCube;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualDimension;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualLevel;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualMeasure;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualMeasureDimension;

public class TypeUtils {

	/**
	 * Type names returned by getType, one per model class, except that Namespace yields either
	 * model or namespace.
	 */
	private static final String TYPE_MODEL = "model";
	private static final String TYPE_NAMESPACE = "namespace";
	private static final String TYPE_FOLDER = "folder";
	private static final String TYPE_DATASOURCE = "datasource";
	private static final String TYPE_RELATIONAL_DIMENSION = "relational_dimension";
	private static final String TYPE_LEVEL = "level";
	private static final String TYPE_QUERY_ITEM = "query_item";
	private static final String TYPE_QUERY_ITEM_ROLE = "query_item_role";
	private static final String TYPE_RELATIONAL_HIERARCHY = "relational_hierarchy";
	private static final String TYPE_PHYSICAL_TABLE = "physical_table";
	private static final String TYPE_QUERY_ITEM_MAPPING = "query_item_mapping";
	private static final String TYPE_PHYSICAL_JOIN = "physical_join";
	private static final String TYPE_PHYSICAL_ASSOCIATION = "physical_association";
	private static final String TYPE_CUBE = "cube";
	private static final String TYPE_MEASURE_DIMENSION = "measure_dimension";
	private static final String TYPE_MEASURE = "measure";
	private static final String TYPE_RELATIONSHIP = "relationship";
	private static final String TYPE_SECURITY_FILTER = "security_filter";
	private static final String TYPE_SECURITY_VIEW = "security_view";
	private static final String TYPE_RELATIONAL_QUERY_SUBJECT = "relational_query_subject";
	
	/**
	 * Names for the classes checked last in getType; each starts with virtual_, SourceObject
	 * included.
	 */
	private static final String TYPE_VIRTUAL_SOURCE = "virtual_source";
	private static final String TYPE_VIRTUAL_CUBE = "virtual_cube";
	private static final String TYPE_VIRTUAL_DIMENSION = "virtual_dimension";
	private static final String TYPE_VIRTUAL_HIERARCHY = "virtual_hierarchy";
	private static final String TYPE_VIRTUAL_LEVEL = "virtual_level";
	private static final String TYPE_VIRTUAL_MEASURE_DIMENSION = "virtual_measure_dimension";
	private static final String TYPE_VIRTUAL_MEASURE = "virtual_measure";

	/**
	 * Returns the first match in the order below, so where one of these classes extends another,
	 * the earlier check decides the name; reordering the checks can change results.
	 */
	public static String getType(Object object) {
		// Folder is tested before Namespace, so an object that is both is named folder.
		if (object instanceof Folder) {
			return TYPE_FOLDER;
		}
		if (object instanceof Namespace) {
			Namespace namespace = (Namespace)object;
			// A namespace directly under a Project is named model; under any other parent, or with
			// no parent, it is named namespace.
			BaseObject parent = namespace.getParent();
			if (parent instanceof Project) {
				return TYPE_MODEL;
			} else {
				return TYPE_NAMESPACE;
			}
		}
		if (object instanceof DataSource) {
			return TYPE_DATASOURCE;
		}
		if (object instanceof RelationalDimension) {
			return TYPE_RELATIONAL_DIMENSION;
		}
		if (object instanceof Level) {
			return TYPE_LEVEL;
		}
		if (object instanceof QueryItem) {
			return TYPE_QUERY_ITEM;
		}
		if (object instanceof Role) {
			return TYPE_QUERY_ITEM_ROLE;
		}
		if (object instanceof RelationalHierarchy) {
			return TYPE_RELATIONAL_HIERARCHY;
		}
		if (object instanceof Table) {
			return TYPE_PHYSICAL_TABLE;
		}
		if (object instanceof QueryItemMapping) {
			return TYPE_QUERY_ITEM_MAPPING;
		}
		if (object instanceof Join) {
			return TYPE_PHYSICAL_JOIN;
		}
		if (object instanceof Association) {
			return TYPE_PHYSICAL_ASSOCIATION;
		}
		// Cube and MeasureDimension are checked ahead of VirtualCube and VirtualMeasureDimension,
		// so the non-virtual name wins if one type extends the other.
		if (object instanceof Cube) {
			return TYPE_CUBE;
		}
		if (object instanceof MeasureDimension) {
			return TYPE_MEASURE_DIMENSION;
		}
		if (object instanceof Measure) {
			return TYPE_MEASURE;
		}
		if (object instanceof Relationship) {
			return TYPE_RELATIONSHIP;
		}
		// AccessRule is named security_filter and AccessView security_view.
		if (object instanceof AccessRule) {
			return TYPE_SECURITY_FILTER;
		}
		if (object instanceof AccessView) {
			return TYPE_SECURITY_VIEW;
		}
		// RelationalQuerySubject is checked only after the dimension, hierarchy, item and physical
		// classes above.
		if (object instanceof RelationalQuerySubject) {
			return TYPE_RELATIONAL_QUERY_SUBJECT;
		}
		// SourceObject is named virtual_source and is checked before the other virtual classes.
		if (object instanceof SourceObject) {
			return TYPE_VIRTUAL_SOURCE;
		}
		if (object instanceof VirtualCube) {
			return TYPE_VIRTUAL_CUBE;
		}
		if (object instanceof VirtualDimension) {
			return TYPE_VIRTUAL_DIMENSION;
		}
		if (object instanceof VirtualHierarchy) {
			return TYPE_VIRTUAL_HIERARCHY;
		}
		if (object instanceof VirtualLevel) {
			return TYPE_VIRTUAL_LEVEL;
		}
		if (object instanceof VirtualMeasureDimension) {
			return TYPE_VIRTUAL_MEASURE_DIMENSION;
		}
		if (object instanceof VirtualMeasure) {
			return TYPE_VIRTUAL_MEASURE;
		}
		
		// Also reached for null input, since instanceof is false for null; callers must handle a
		// null name.
		return null;
	}

}
