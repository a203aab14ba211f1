package com.ibm.bi.platform.moser.core.module.transformation;

import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationGroupType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.KeyCompositionType;
import com.ibm.bi.platform.moser.common.generated.metadata.KeyConstraintType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.PrimaryKey;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.SqlOperatorType;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * An IModuleTransformation for generating a Base Module's ItemNormalization constructs from
 * PrimaryKey constructs from a more vendor-specific Physical Module.
 *
 */
public class PrimaryKeyToItemNormalization implements IModuleTransformation {

	private Module physicalModule;
	
	/**
	 * The id prefix of the item normalization group associated with a Primary Key.
	 */
	public static final String ID_PREFIX = "grp_4_PK_";
	
	/**
	 * We use the given module as the premise to discover all primary keys, assuming
	 * it has enough columns information.
	 * @param pModule
	 */
	public PrimaryKeyToItemNormalization(Module pModule){
		this.physicalModule = pModule;
	}

	private static final String LABEL_PREFIX = "primary key: ";
	
	/**
	 * We generate the ItemNormalization construct from PrimaryKey using for each QuerySubject the most
	 * restrictive PrimaryKey associated with the corresponding Table (or no ItemNormalization if
	 * no such PrimaryKey is defined for the given QuerySubject).
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Module apply(Module baseModule) {
		// Without a physical module there are no primary keys to read, so the base module is
		// returned unchanged.
		if ( this.physicalModule == null ) {
			// must have the physical module to get the primary keys
			return baseModule;
		}
		
		// collecting all the datasource from the module
		List<DataSource> datasources = this.physicalModule.basicGetDataSource();
		if ( datasources == null) {
			// no datasource, nothing to do
			return baseModule;
		}
		
		// guarding parquet
		DataSource ds = datasources.get(0);
		// Only the first DataSource's type is checked; a PARQUET first source skips every source.
		if ("PARQUET".equals(ds.getDatabaseType())) {
			return baseModule;
		}

		//caching all the tables
		HashMap<String, Table> tabNameToTable = new HashMap<>();
		for (DataSource aDS : datasources) {
			List<Table> tables = aDS.basicGetTable();
			if (tables == null) {
				// skip a datasource having no table
				continue;
			}
			for (Table tab : tables) {
				// a later table with the same name replaces an earlier one
				tabNameToTable.put(tab.getName(), tab);
			}
		}
		
		if (tabNameToTable.isEmpty()) {
			// no need to do further more
			return baseModule;
		}
		
		//collect all querysubjects and check item normalization groups
		generateItemNormalizationFromPK(baseModule, tabNameToTable);
		return baseModule;
	}

	/**
	 * For each query subject referring to exactly one table, we generate the item normalization
	 * groups from the table's primary key having the least number of columns.
	 * <pre>
	 * The ItemNormalizationGroup's id is ID_PREFIX + key queryitem id
	 * The ItemNormalizationGroup's label is LABEL_PREFIX + key queryitem label
	 * </pre>
	 * @param baseModule
	 * @param tabNameToTable
	 */
	protected void generateItemNormalizationFromPK(Module baseModule, Map<String, Table> tabNameToTable) {
		List<QuerySubject> querySubjects = baseModule.basicGetQuerySubject();
		if ( querySubjects == null) {
			return;
		}
		for( QuerySubject aQS : querySubjects ) { 
			List<ItemType> items = aQS.basicGetItem();
			if (items == null || items.isEmpty() ) {
				// nothing to do for query subjects having no query items
				continue;
			}
			List<String> ref = aQS.getRef();
			// A QuerySubject built from more than one table, or from none, is left without key
			// groups.
			if (ref== null || ref.size() != 1) {
				continue;
			}
			Table tab = tabNameToTable.get(ref.get(0));
			if (tab == null) {
				// skip query subjects that match no table
				continue;
			}
			List<PrimaryKey> pkeys = tab.basicGetPrimaryKey();
			if (pkeys == null || pkeys.isEmpty()) {
				// table has no primary key
				continue;
			}
			
			//pick up the most restrictive primary key 
			PrimaryKey pk = null;
			// The key with the fewest columns wins, and ties go to the earlier key; keys with no
			// columns are ignored.
			for (PrimaryKey k : pkeys) {
				List<String> keyCols = k.basicGetKeyedColumn();
				if (keyCols != null && !keyCols.isEmpty()
						&& ( pk == null || pk.basicGetKeyedColumn().size() > keyCols.size())) {
					pk = k;
				}
			}
			if (pk == null) {
				// no primary key found
				continue;
			}
			
			// otherwise, generate the item normalization for the Table
			ArrayList<QueryItem> keyQIs = new ArrayList<QueryItem>();
			ArrayList<QueryItem> attrQIs = new ArrayList<QueryItem>();
			getKeyAndAttributeQueryItems(items, pk, keyQIs, attrQIs);
			// If no query item expression matches a key column, the QuerySubject keeps any
			// existing normalization untouched.
			if (keyQIs.isEmpty()) {
				// to handle in case that QueryItems are not populated for QuerySubject
				continue;
			}
			
			// Build the ItemNormalization construct
			ItemNormalizationType itemNorm = addItemNormalizationType(aQS);
			// item normalization group
			ItemNormalizationGroupType parentGrp = buildParentGroups(keyQIs,itemNorm);
			
			// group for the last key query item
			QueryItem lastKeyQI = keyQIs.get(keyQIs.size()-1);
			ItemNormalizationGroupType grp = new ItemNormalizationGroupType();
			itemNorm.getItemNormalizationGroup().add(grp);
			grp.setIdentifier(ID_PREFIX + lastKeyQI.getIdentifier());
			grp.setLabel(LABEL_PREFIX + lastKeyQI.getLabel());
			// item normalization group key
			ItemNormalizationGroupType.Key k = new ItemNormalizationGroupType.Key();
			k.setItemRef(lastKeyQI.getIdentifier());
			k.setKeyConstraint(KeyConstraintType.UNIQUE);
			grp.setKey(k);
			// A single-column key is its own unique key; a composite key is unique only together
			// with its parent chain.
			if (parentGrp == null) {
				// single key group
				k.setKeyComposition(KeyCompositionType.INDEPENDENT);
			} else { // multiple keys group
				k.setKeyComposition(KeyCompositionType.USE_PARENT);
				grp.addParentGroupRef(parentGrp.getIdentifier());
			}
			
			for (QueryItem attQI : attrQIs) {
				addAttribute(attQI, grp);
			}
		}
	}

	/**
	 * Collect the QueryItems associated with the key columns appeared in the primary key
	 * and those attribute query items which are not key columns.
	 * @param items The query items associated with the query subject
	 * @param pk The primary key selected for the Table being referred by the query subject
	 * @param keyQIs The list where key query items that are associated with the primary key are
	 * placed, in the order of the query items.
	 * @param attrQIs The list where all non-key query items are placed.
	 */
	protected void getKeyAndAttributeQueryItems(List<ItemType> items, PrimaryKey pk, List<QueryItem> keyQIs, List<QueryItem> attrQIs){
		// Matching goes by the query item's expression, which holds the column name, not by its
		// identifier.
		HashSet<String> keyColNames = new HashSet<String>(pk.basicGetKeyedColumn());
		
		for (ItemType itm : items) {
			QueryItem qi = itm.getQueryItem();
			// Every item must hold a QueryItem here; a null one would throw.
			if (keyColNames.contains(qi.getExpression())) {
				keyQIs.add(qi);
				continue;
			} 
			attrQIs.add(qi);
		}
	}
	
	/**
	 * Build a parent group for each key query item except the last one.
	 * Note: the generated groups are already added into itemNorm, and the returned parent
	 * group is the last parent group generated, or null if there is no parent group generated.
	 * Each group references the previous one as its parent, as only one parent group can be
	 * referenced from a child group. 
	 * 
	 * @param keyQIs query items for primary key.
	 * @param itemNorm the item normalization containing the parent groups to generate.
	 * @return the parent group generated, or null if no parent group needed.
	 */
	protected ItemNormalizationGroupType buildParentGroups (List<QueryItem> keyQIs, ItemNormalizationType itemNorm) {
		ItemNormalizationGroupType parentGrp = null;
		// The loop stops before the last key item because the caller builds that group as the
		// unique one.
		for (int i=0; i < keyQIs.size()-1; i++) {
			// for all parent groups
			ItemNormalizationGroupType grp = new ItemNormalizationGroupType();
			itemNorm.getItemNormalizationGroup().add(grp);
			grp.setIdentifier(ID_PREFIX + keyQIs.get(i).getIdentifier());
			grp.setLabel(LABEL_PREFIX + keyQIs.get(i).getLabel());
			ItemNormalizationGroupType.Key k = new ItemNormalizationGroupType.Key();
			k.setItemRef(keyQIs.get(i).getIdentifier());
			k.setKeyConstraint(KeyConstraintType.REPEATING);
			k.setKeyComposition(KeyCompositionType.USE_PARENT);
			grp.setKey(k);
			if (parentGrp != null) {
				grp.addParentGroupRef(parentGrp.getIdentifier());
			}
			parentGrp = grp;
		}
		return parentGrp;
	}

	/**
	 * Retrieve or create the ItemNormalizationType construct for the given QuerySubject,
	 * removing any existing ItemNormalizationGroups.
	 * 
	 * @param aQS Query subject for the result of adding ItemNormalization based on primary key
	 * @return the item normalization added to the query subject.
	 */
	protected ItemNormalizationType addItemNormalizationType(QuerySubject aQS){
		ItemNormalizationType itemNorm = aQS.getItemNormalization();
		if (itemNorm == null) {
			itemNorm = new ItemNormalizationType();
			aQS.setItemNormalization(itemNorm);
		} else {
			// clear the existing groups
			itemNorm.getItemNormalizationGroup().clear();
		}
		return itemNorm;
	}

	/**
	 * Add a new Attribute to the item normalization group with the given query item.
	 * @param qi the item to add as attribute
	 * @param grp the item normalization group
	 */
	protected void addAttribute(QueryItem qi, ItemNormalizationGroupType grp){
		ItemNormalizationGroupType.Attribute att = new ItemNormalizationGroupType.Attribute();
		att.setItemRef(qi.getIdentifier());
		// Non-key attributes are reduced with MINIMUM, which picks one value per key.
		att.setSqlOperator(SqlOperatorType.MINIMUM);
		grp.getAttribute().add(att);
	}
}
