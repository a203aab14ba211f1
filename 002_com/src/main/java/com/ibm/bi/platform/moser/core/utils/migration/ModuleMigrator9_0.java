/*
 * Renames property names and property-override entries across a module's object tree when
 * upgrading modules whose version lies from 8.2 through 9.0. A static initializer builds two
 * lookup tables from three name lists: one maps bare names to their _MUI_ forms, the other maps
 * the same names with a "property." prefix. upversion walks the module, its calculations, drill
 * groups and filters, and each query subject with its filters, security filters and nested items,
 * renaming properties through the tables and falling back to prefix rules for names the tables
 * lack.
 */
package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertyType;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to upversion from 8.2 to 9.0
 * <ul>
 * 	<li> Renames ui properties in objects</li>
 * </ul>
 */
public class ModuleMigrator9_0 extends ModuleMigrator {	
	private static final String LOW_VERSION = "8.2";  //$NON-NLS-1$
	private static final String HIGH_VERSION = "9.0";  //$NON-NLS-1$

	private static final String MUI_PREFIX = "_MUI_"; //$NON-NLS-1$
	private static final String PROPERTY_PREFIX = "property."; //$NON-NLS-1$
	private static final List<String> ui_properties = 
		Arrays.asList("ui_grid", "ui_expr", "ui_data_cache", "ui_members_display_limit", "ui_members_custom_limit", "ui_members_include_link", "ui_show_table_details");  //$NON-NLS-1$
	private static final List<String> _ui_properties = 
		Arrays.asList("_uiFilterSpec", "_uiCalculationSpec");  //$NON-NLS-1$
	private static final List<String> properties = 
		Arrays.asList("customCalculation", "calculationType", "simpleCalculation", "customBin", "customBinNR", "makeLabeledRange", "makeTextBuckets", "customGroup", "clean", "substringFuncStartParam", "substringFuncCountParam", "convertCaseFunc", "trimAllFunc", "nullif", "replaceNulls", "split", "splitOrigin", "propertySetByUser", "format", "autoBinV2", "rangeBin", "manualBin", "moduleLocationPath", "build_table", "normalizationLayoutOptions", "diagramNodePosition", "diagramLegendPosition", "diagramZoomAndPan", "diagramCardinality", "diagramDegreeOfSeparation", "diagramContextMode", "diagramZoomControlPosition");  //$NON-NLS-1$
	private static Map<String, String> UI_PROPERTY_MAPPER = new HashMap<String,String>();

	private static Map<String, String> UI_PROPERTY_OVERIDE_MAPPER = new HashMap<String,String>();
	
	static {
		for (String name : ui_properties) {
			// String.replace swaps every "ui_" occurrence, so "ui_grid" maps to "_MUI_grid" and
			// "ui_members_display_limit" to "_MUI_members_display_limit".
			String s = name.replace("ui_", MUI_PREFIX); //$NON-NLS-1$
			UI_PROPERTY_MAPPER.put(name, s);
			// The override table uses the same pair with "property." in front, e.g.
			// "property.ui_grid" to "property._MUI_grid".
			UI_PROPERTY_OVERIDE_MAPPER.put(PROPERTY_PREFIX.concat(name), PROPERTY_PREFIX.concat(s));
		}
		for (String name : _ui_properties) {
			// "_uiFilterSpec" becomes "_MUI_FilterSpec".
			String s = name.replace("_ui", MUI_PREFIX); //$NON-NLS-1$
			UI_PROPERTY_MAPPER.put(name, s);
			UI_PROPERTY_OVERIDE_MAPPER.put(PROPERTY_PREFIX.concat(name), PROPERTY_PREFIX.concat(s));
		}
		for (String name : properties) {
			// Plain names just gain the prefix, e.g. "format" becomes "_MUI_format".
			String s = MUI_PREFIX.concat(name);
			UI_PROPERTY_MAPPER.put(name, s);
			UI_PROPERTY_OVERIDE_MAPPER.put(PROPERTY_PREFIX.concat(name), PROPERTY_PREFIX.concat(s));
		}
	}
	
	private static String PROPERTY_SET_BY_USER = "propertySetByUser_"; //$NON-NLS-1$
	private static String PROPERTY_OVERIDE_SET_BY_USER = PROPERTY_PREFIX.concat(PROPERTY_SET_BY_USER);
	private static String SECURITY_FILTER = "_uiFilterSpec_"; //$NON-NLS-1$
	private static String SECURITY_FILTER_NEW = MUI_PREFIX.concat("FilterSpec"); //$NON-NLS-1$
	
	
	/**
	 * Creates a new ModuleMigrator9_0 in the migration chain
	 * @param successor The next module migrator
	 */
	public ModuleMigrator9_0(ModuleMigrator successor) {
		super(successor, LOW_VERSION, HIGH_VERSION);
	}

	/**
	 * The upper bound is inclusive here, unlike the base class, so a module already at 9.0 is
	 * walked again; renamed names match no table key or prefix rule, so a second pass leaves them
	 * as they are.
	 */
	@Override
	protected boolean isApplicable(Module module) {
		Version v = new Version(module.getVersion());
		return v.compareTo(versionRange[0]) >= 0 && v.compareTo(versionRange[1]) <= 0;
	}

	/* (non-Javadoc)
	 * @see com.ibm.bi.platform.moser.core.utils.migration.ModuleMigrator#upversion(com.ibm.bi.platform.moser.common.generated.metadata.Module)
	 */
	@Override
	protected boolean upversion(Module module) {
		// Returning true lets the base migrate record success and stamp the module with 9.0.
		traverseAndRenameUIProperties(module);
		return true;
	}

	private static void renameUIProperties(List<? extends ObjectType> list) {
		if (null == list) {
			return;
		}
		for (ObjectType object : list) {
			renameUIProperties(object);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static void renameUIProperties(ObjectType object) {
		// An object without a property list returns here, so its override list is skipped too.
		if (null == object.basicGetProperty()) {
			return;
		}
		List<PropertyType> praperties = object.getProperty();
		for (PropertyType pt : praperties) {
			String name = pt.getName();
			String newName;
			if (null != name) {
				// The exact-name table is checked before the prefix rules, so "propertySetByUser"
				// itself comes from the table.
				newName = UI_PROPERTY_MAPPER.get(name);
				if (null != newName) {
					pt.setName(newName);
				} else {
					if (name.startsWith(PROPERTY_SET_BY_USER)) {
						// "propertySetByUser_label" becomes "_MUI_propertySetByUser_label".
						pt.setName(MUI_PREFIX.concat(name));
					} else {
						if (name.startsWith(SECURITY_FILTER)) {
							// Any suffix is dropped, so "_uiFilterSpec_2" also becomes
							// "_MUI_FilterSpec".
							pt.setName(SECURITY_FILTER_NEW);
						}
					}
				}
			}
		}
		// The unchecked cast treats the override list as strings; set writes each renamed entry
		// back into the object's own list.
		List<String> overides = (List<String>)(List<?>)object.basicGetPropertyOverride();
		if (null == overides) {
			return;
		}
		for (int i = 0; i < overides.size(); i++) {
			String name = overides.get(i);
			String newName = UI_PROPERTY_OVERIDE_MAPPER.get(name);
			if (null != newName) {
				overides.set(i, newName);
			} else if (name.startsWith(PROPERTY_OVERIDE_SET_BY_USER)) {
				// The pattern's dot is a regex wildcard, but since the name starts with
				// "property." the first match is at the start: "property.propertySetByUser_x"
				// becomes "property._MUI_propertySetByUser_x".
				name = name.replaceFirst("property.", "property."+MUI_PREFIX);  //$NON-NLS-1$
				overides.set(i, name);
			}
		}
	}

	private void traverseAndRenameUIProperties(Module module) {
		renameUIProperties(module);
		renameUIProperties(module.basicGetCalculation());
		renameUIProperties(module.basicGetDrillGroup());
		renameUIProperties(module.basicGetFilter());
		List<QuerySubject> allQS = module.basicGetQuerySubject();
		if (allQS != null) {
			for (QuerySubject object : allQS) {
				renameUIProperties(object);
				renameUIProperties(object.basicGetFilter());
				renameUIProperties(object.basicGetSecurityFilter());
				traverseAndRenameUIProperties(object.basicGetItem());
			}
		}
	}

	/**
	 * Only the first non-null kind of each item is renamed, in the order query item, calculation,
	 * filter, folder; only query items and folders recurse into child items.
	 */
	private void traverseAndRenameUIProperties(List<ItemType> items) {
		if (items == null) return;
		for (ItemType item : items) {
			if (item.getQueryItem() != null) {
				renameUIProperties(item.getQueryItem());
				traverseAndRenameUIProperties(item.getQueryItem().basicGetItem());
			} else if (item.getCalculation() != null) {
				renameUIProperties(item.getCalculation());
			} else if (item.getFilter() != null) {
				renameUIProperties(item.getFilter());
			} else if (item.getFolder() != null) {
				renameUIProperties(item.getFolder());
				traverseAndRenameUIProperties(item.getFolder().basicGetItem());
			}
		}
	}
}
