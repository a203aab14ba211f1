/*
 * Static helpers over the module metadata model. They build a qualified module identifier from a
 * dotted location and read or set identifiers on physical and logical objects. They look up
 * tables, query subjects and their items or columns by name, clone model objects, and classify
 * modules by identifier, use list and use spec. They also replace expressions whose data type is
 * not in the configured supported list, and push an edit mode through an object tree by
 * reflection. No state is shared between calls, and findQueryItemOrColumn relies on the
 * table-before-query-subject order of getTableOrQuerySubject.
 */
package com.ibm.bi.platform.moser.core.module.util;

import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.Column;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.EditModeType;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.PhysicalObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.SourceCategoryType;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Utility class to provide methods for manipulating modules.
 */
public class ModuleUtil {
	/**
	 * Lets isMatching treat the literal text "null", in any letter case, the same as a null
	 * reference.
	 */
	private static final String NULL_STRING = "null";
	private ModuleUtil() {};
		
	/** 
	 * Generates a unique qualified identifier for this module based on the location.
	 */
	public static String buildUniqueModuleIdentifier(String use, String identifier) {
		// Each dot-separated segment adds its first and last characters, segments are joined by
		// '_', then a dot and the identifier follow. For example, "ab.cde" with "m1" gives
		// "ab_ce.m1", and a one-letter segment "x" adds "xx". For "a..b", the empty middle segment
		// adds "nl", giving "aa_nl_bb.id". split drops trailing empty strings, so trailing dots
		// add nothing.
		String[] parts = use.split("\\.");
		StringBuilder buff = new StringBuilder();
		for (int i=0; i<parts.length; i++) {
			String part = parts[i];
			if (part.isEmpty()) {
				// Deal with double dots!
				buff.append("nl");
			} else {
				buff.append(part.charAt(0));
				buff.append(part.charAt(part.length()-1));
			}
			if (i < parts.length-1) buff.append('_');
		}
		buff.append(".");
		buff.append(identifier);
		return buff.toString();
	}
	
	/**
	 * Helper method to retrieve the identifier, given a type of object.
	 * 
	 * @param obj The passed in object.
	 */
	public static String getIdentifier(BaseObjectType obj) {
		// The physical type is tested first, so for an object of both types the name wins over the
		// identifier; any other type yields null.
		if (obj instanceof PhysicalObjectType) {
			return ((PhysicalObjectType)obj).getName();
		} else if (obj instanceof ObjectType){
			return ((ObjectType)obj).getIdentifier();
		}
		return null;
	}
	
	/**
	 * Helper method to set the identifier of a given object.
	 * 
	 * @param obj The passed in object.
	 * @param id  The identifier to set.
	 */
	public static void setIdentifier(BaseObjectType obj, String id) {
		// Uses the same precedence as getIdentifier; objects of any other type are left unchanged.
		if (obj instanceof PhysicalObjectType) {
			((PhysicalObjectType)obj).setName(id);
		} else if (obj instanceof ObjectType){
			((ObjectType)obj).setIdentifier(id);
		}
	}
	
	/**
	 * Tables in every data source are searched before query subjects, so a table whose name equals
	 * a query subject's identifier hides that query subject; null if neither matches.
	 */
	public static BaseObjectType getTableOrQuerySubject(String identifier, Module module) {
		List<DataSource> datasources = module.getDataSource();
		for (DataSource ds : datasources) {
			List<Table> tables = ds.getTable();
			for (Table table : tables) {
				if (table.getName().equals(identifier)) {
					return table;
				}
			}			
		}
		
		return getQuerySubject(identifier, module);
	}
	
	public static QuerySubject getQuerySubject(String identifier, Module module) {
		// Calling equals on the argument tolerates query subjects with a null identifier, but
		// identifier itself must be non-null; the first match in list order is returned.
		return module.getQuerySubject()
				.stream()
				.filter(qs -> identifier.equals(qs.getIdentifier()))
				.findFirst()
				.orElse(null);		
	}

	public static Module cloneModule(Module originalModule) {
		return (Module)cloneBaseObjectType(originalModule);
	}
	
	public static QuerySubject cloneQuerySubject(QuerySubject originalQuerySubject) {
		return (QuerySubject)cloneBaseObjectType(originalQuerySubject);
	}
	
	public static QueryItem cloneQueryItem(QueryItem originalQueryItem) {
		return (QueryItem)cloneBaseObjectType(originalQueryItem);
	}
	
	public static Relationship cloneRelationship(Relationship originalRelationship) {
		return (Relationship)cloneBaseObjectType(originalRelationship);
	}
	
	public static Calculation cloneCalculation(Calculation originalCalculation) {
		return (Calculation)cloneBaseObjectType(originalCalculation);
	}
	
	public static Filter cloneFilter(Filter originalFilter) {
		return (Filter) cloneBaseObjectType(originalFilter);
	}
	
	/**
	 * A clone failure is logged and not thrown, so every public clone helper above returns null in
	 * that case and callers must check.
	 */
	private static BaseObjectType cloneBaseObjectType(BaseObjectType originalObject) {
		BaseObjectType object = null;
		try {
			object = (BaseObjectType) originalObject.clone();
		} catch (CloneNotSupportedException e) {
			LoggerAdapter.errorExceptionStack(ModuleUtil.class, e);
		}
		return object;
	}
	
	public static boolean isMatching(String str1, String str2) {
		
		String cmpStr1 = str1;
		// null and "null" (any case) both become "", so isMatching(null, "NULL") and
		// isMatching("", null) are true; other values compare case-sensitively.
		if (str1 == null || NULL_STRING.equalsIgnoreCase(str1)) {
			cmpStr1 = "";
		}
		
		String cmpStr2 = str2;
		if (str2 == null || NULL_STRING.equalsIgnoreCase(str2)) {
			cmpStr2 = "";
		}
		
		return cmpStr1.equals(cmpStr2);
	}

	public static BaseObjectType findQueryItemOrColumn(Module module, String sourceColumn) {
		// sourceColumn must hold at least one dot, otherwise parts[1] throws; extra segments are
		// ignored, so "a.b.c" looks for column "b" in "a".
		String[] parts = sourceColumn.split("\\.");
		String qsName = parts[0];
		String colName = parts[1];
		BaseObjectType qs = getTableOrQuerySubject(qsName, module);
		if (qs != null) {
			// A query subject yields any item with that identifier, a table yields the first
			// column with that name, and anything else yields null.
			if (qs instanceof QuerySubject) {
				return MoserObjectUtils.getQueryItems((QuerySubject)qs).stream()
					.filter(qi -> qi.getIdentifier().equals(colName))
					.findAny()
					.orElse(null);
			} else if (qs instanceof Table) {
				List<TableItemType> tableItem = ((Table)qs).getTableItem();
				for (TableItemType tableItemType : tableItem) {
					if (tableItemType.getColumn().getName().equals(colName)) {
						return tableItemType.getColumn();
					}
				}
			}
		}
		return null;
	}
	
	public static boolean isBaseModule(Module module) {
		if (module.getIdentifier().endsWith(".base")) {
			return true;
		}
		// Reached only when the identifier lacks the ".base" suffix; any single use entry ending
		// in ".physicalmodule" is enough.
		for (String use : module.getUse()) {
			if (use.endsWith(".physicalmodule")){
				return true;
			}
		}
		return false;
	}
	
	public static boolean isPackageOrLWModuleOrReport(UseSpecType type) {

		return isPackageOrLWModule(type) || UseSpecType.REPORT.equals(type);
	}
	public static boolean isPackageOrLWModule(UseSpecType type) {
		return (UseSpecType.PACKAGE.equals(type) 
				|| UseSpecType.LW_OLAP.equals(type));
	}
	
	public static boolean isLWOLAP(Module module) {
		// True only for exactly one use spec of type LW_OLAP; two specs, even both LW_OLAP, give
		// false.
		return module.getUseSpec().size() == 1 && UseSpecType.LW_OLAP.equals(module.getUseSpec().get(0).getType());
	}
	
	public static boolean isEmbeddedModule(Module module) {
		if(module!=null) {
			return DataModuleExtractor.isEmbeddedModule(module.getUseSpec());
		}
		else {
			return false;
		}
	}
	
	public static String getEmbeddedModuleSource(Module module) {
		// Reads the store ID of the first use spec only, so the module must have at least one.
		return module.getUseSpec().get(0).getStoreID();
	}

	public static void adjustExpressionsForUnsupportedDataTypes(final Module module) {
		// The basicGet accessors may return null, hence the checks; items are examined only for
		// the four listed source categories, while standalone calculations are always examined.
		if (module.basicGetQuerySubject() != null){
			for (QuerySubject qs : module.basicGetQuerySubject()){
				for (QueryItem qi : MoserObjectUtils.getQueryItems(qs)) {
					if ((qi.getSourceCategory() == SourceCategoryType.COLUMN)
							|| (qi.getSourceCategory() == SourceCategoryType.CALCULATION)
							|| (qi.getSourceCategory() == SourceCategoryType.MEASURE)
							|| (qi.getSourceCategory() == SourceCategoryType.PROPERTY)) {
						adjustExpressionIfNotSupported(qi, null);
					}
				}
			}
		}
		if (module.basicGetCalculation() != null){
			for (Calculation calc : module.basicGetCalculation()){
				adjustExpressionIfNotSupported(calc, null);
			}
		}
	}

	public static boolean adjustExpressionIfNotSupported(BaseQueryItemType qi, Column column) {
		/*
		 * Before doing the substitution, we should check the data type of the expression. 
		 * If the data type is unsupported for formula, we should substitute the expression. 
		 * Following block check for supported data types for which we can allow expressions.
		 */

		if (qi.getDatatype() == null) {
			// A missing data type is written back to the item as "UNKNOWN" before the check, a
			// side effect that remains even when the type later counts as supported.
			qi.setDatatype("UNKNOWN");
		}

		// Reduces the type to its base name: upper-cased, then cut at the first '(', space and '_'
		// in turn. "varchar(20)" becomes "VARCHAR", "TIMESTAMP WITH TIME ZONE" becomes
		// "TIMESTAMP".
		String dtWithSize = qi.getDatatype().toUpperCase(Locale.ENGLISH);
		int index = dtWithSize.indexOf('(');
		if (index != -1) {
			dtWithSize = dtWithSize.substring(0, index);
		}

		index = dtWithSize.indexOf(' ');
		if (index != -1){
			dtWithSize = dtWithSize.substring(0, index);
		}

		index = dtWithSize.indexOf('_');
		if (index != -1) {
			dtWithSize = dtWithSize.substring(0, index);
		}

		// The name is wrapped in commas before the lookup, so the configured value must contain
		// that comma-bounded form, e.g. ",VARCHAR,".
		String datatype = "," + dtWithSize + ",";
		if (!MoserConfig.getInstance().getSupportedDataTypes().contains(datatype)) {
			// The placeholder shows the column's vendor type when a column is given, else the
			// item's own data type. The item becomes a hidden attribute with no aggregation, and
			// true tells the caller the expression was replaced.
			String unsupportedDatatype = (column != null ? column.getVendorType() : qi.getDatatype());
			qi.setExpression("'<unsupported: " + unsupportedDatatype + ">'");
			qi.setUsage(UsageType.ATTRIBUTE);
			qi.setRegularAggregate(RegularAggregateType.NONE);
			qi.setHidden(Boolean.valueOf(true));
			if (column != null) {
				column.setHidden(Boolean.valueOf(true));
			}
			return true;
		}

		return false;
	}

	public static boolean moduleNeedUpgradeForPK(Module module) {
		if(module == null) {
			return false;
		}
		float orgVer = module.getOriginalVersion();
		// True only for an original version in (0, 9]: 9 gives true, 9.5 and 0 give false.
		return orgVer > 0 && orgVer <= 9;
	}

	/**
	 * Set the editMode attribute of every descendant of the node with the given mode.
	 * @param node the parent node where we will change the edit mode
	 * @param mode the mode we want to apply to all children and the node passed as the first argument
	 */
	public static void setEditMode (MoserObject node, EditModeType mode) {
		// The node's own mode is set first; its fields are then walked so nested model objects get
		// the same mode.
		if (node instanceof ObjectType) {
			((ObjectType) node).setEditMode(mode);
	    }

		// Get all fields in current class and it's superclasses
		Class<?> objClass = node.getClass();
	    List<Field> allFields = new ArrayList<Field>();
	    
	    // getDeclaredFields omits inherited fields, so each superclass up to Object is added to
	    // cover fields declared higher in the hierarchy.
	    while(objClass != null) {
	    	Field[] declaredFields = objClass.getDeclaredFields();
	        Collections.addAll(allFields, declaredFields);
	        objClass = objClass.getSuperclass();
	    }

		// Static and underscore-prefixed fields are skipped. The walk recurses into fields holding
		// a MoserObject and into MoserObject elements of List fields; all other values are
		// ignored.
		for (Field field : allFields) {
			// Ignore static ones
			if ((Modifier.isStatic(field.getModifiers())))
				continue;

			// Ignore fields that start with _
			if (field.getName().startsWith("_"))
				continue;

			// Set field accessible
			field.setAccessible(true);
			try {
				Object obj = field.get(node);
	            if (obj instanceof MoserObject) {
	                setEditMode((MoserObject)obj, mode);
	            } else if (obj instanceof List<?>) {
	                List<?> list = (List<?>)obj;
	            	for (Object child : list) { 
	                    if (child instanceof MoserObject) {
	                        setEditMode((MoserObject)child, mode);
	                    }
	                }
	            }
			} catch (IllegalAccessException ex) {
				// An access failure aborts the walk wrapped in MoserException, leaving nodes
				// visited so far already changed.
				throw new MoserException ( ex );
			}
		}
	}
}
