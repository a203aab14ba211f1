/*
 * Adjusts query items whose column types are unsupported, using the columns of the physical
 * module's first data source. The constructor indexes those columns by table name and then column
 * name. apply looks up each query subject's first ref as a table name and each query item's
 * expression as a column name, and switches the subject to used query items when any item reports
 * an adjustment.
 */
package com.ibm.bi.platform.moser.core.module.transformation;

import com.ibm.bi.platform.moser.common.generated.metadata.Column;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.SelectListControlType;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces unsupported types with some default values.
 *
 */
public class UnsupportedTypes implements IModuleTransformation {
	private final Module physicalModule;
	private final Map<String, Map<String, Column>> tableColumnMap;

	/**
	 * Constructor for the unsupported types Module transformation.
	 * 
	 * @param physicalModule  The physical module.
	 */
	public UnsupportedTypes(Module physicalModule) {
		this.physicalModule = physicalModule;
		this.tableColumnMap = new HashMap<>();
		
		init();
	}

	/**
	 * Initialize by creating a map between table and columns.
	 */
	private void init() {
		// Only the first data source is indexed, and a later table with the same name replaces an
		// earlier one's column map.
		for (Table table : physicalModule.getDataSource().get(0).getTable()) {
			Map<String, Column> columnMap = new HashMap<>();
			this.tableColumnMap.put(table.getName(), columnMap);
			
			for (TableItemType tableItem : table.getTableItem()) {
				Column column = tableItem.getColumn();
				if (column == null) {
					continue;
				}
				
				columnMap.put(column.getName(), column);
			}
		}
	}

	@Override
	public Module apply(Module module) {
		for (QuerySubject qs : module.getQuerySubject()) {
			boolean bUnsupportDT = false;
			Map<String, Column> columnMap = tableColumnMap.get(qs.getRef().get(0));
			for (ItemType item : qs.getItem()) {
				QueryItem qi = item.getQueryItem();
				if (qi == null) {
					continue;
				}
				
				// The call comes before the OR so it runs for every item even after the flag is
				// set; swapping the operands would short-circuit and skip later items.
				bUnsupportDT = ModuleUtil.adjustExpressionIfNotSupported(qi, columnMap.get(qi.getExpression())) 
						|| bUnsupportDT;
			}
			
			if (bUnsupportDT) {
				qs.setSelectListControl(SelectListControlType.USED_QUERY_ITEMS);
			}
		}
		
		return module;
	}
}
