package com.ibm.bi.platform.moser.core.module.transformation;

import com.ibm.bi.platform.moser.common.generated.metadata.CardinalityEnum;
import com.ibm.bi.platform.moser.common.generated.metadata.CardinalityType;
import com.ibm.bi.platform.moser.common.generated.metadata.Column;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.ForeignKey;
import com.ibm.bi.platform.moser.common.generated.metadata.HighLevelDataType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;
import com.ibm.bi.platform.moser.common.utils.IdentifierUtil;
import com.ibm.bi.platform.moser.common.utils.MoserCommonUtils;
import com.ibm.bi.platform.moser.core.importer.file.VendorFormatToV5FormatConverter;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;

/**
 * This class generates a Base Module from a Physical Module
 *
 */
public class PhysicalToBaseModule implements IModuleTransformation {
	/**
	 * These fields are reset at the start of every apply call, so one instance can be reused, but
	 * not from two threads at once.
	 */
	private List<String> emptyTables;
	private Map<String, QuerySubject> tableNameToQuerySubject;
	/**
	 * Identifiers are checked for uniqueness ignoring case, so two tables named "Sales" and
	 * "SALES" get two distinct QuerySubject identifiers.
	 */
	private CaseInsensitiveMap seenQS;
	private Set<String> seenRel;

	@Override
	public Module apply(Module physicalModule) {
		// initialize set/map
		emptyTables = new ArrayList<String>();
		tableNameToQuerySubject = new HashMap<>();
		seenQS = new CaseInsensitiveMap();
		seenRel = new HashSet<>();

		// build top level Module
		String container = physicalModule.getContainer();

		// With container "c" and identifier "m" this gives "c.m"; with no container it gives just
		// "m".
		String use = (container == null ? "" : container + ".") + physicalModule.getIdentifier();
		String identifier = ModuleUtil.buildUniqueModuleIdentifier(use, "base");

		Module baseModule = new Module();
		baseModule.setVersion("11.1");
		baseModule.setExpressionLocale(physicalModule.getExpressionLocale());
		baseModule.setContainer(container);
		baseModule.getUse().add(use);
		baseModule.setIdentifier(identifier);

		// set the remaining fields of the Module from the first DataSource
		String dataSourceName = null;
		String catalogName = null;
		String schemaName = null;

		// for each DataSource
		for (DataSource dataSource : physicalModule.getDataSource()) {
			// Only the first DataSource supplies the name, catalog and schema; the schema is also
			// used to filter foreign keys for every DataSource.
			if (dataSourceName == null) {
				dataSourceName = dataSource.getName();
				catalogName = dataSource.getCatalog();
				schemaName = dataSource.getSchema();
			}

			// create a QuerySubject for each Table that has one or more
			// columns
			for (Table table : dataSource.getTable()) {
				// A table with no Column items is recorded in emptyTables and gets no
				// QuerySubject.
				boolean hasQueryItem = table.getTableItem().stream()
						.anyMatch(tableItem -> tableItem.getColumn() != null);
				if (!hasQueryItem) {
					this.emptyTables.add(table.getName());
					continue;
				}

				// create a QuerySubject from the Table
				QuerySubject qs = this.buildQuerySubject(table);

				// remember the mapping between table and query subject
				this.tableNameToQuerySubject.put(table.getName(), qs);

				// add the QuerySubject to the module
				baseModule.getQuerySubject().add(qs);
			}

			// create a Relationship between two QuerySubjects for each ForeignKey
			List<Relationship> relationships = baseModule.getRelationship();

			// make sure that all table --> query subject were created
			for (Table table : dataSource.getTable()) {
				// Relationships are built only after all tables of this DataSource are mapped, so
				// a foreign key can point at a table that appears later in the list.
				List<Relationship> rels = buildRelationships(table, schemaName);
				relationships.addAll(rels);
			}
		}

		// set the label
		String label = buildLabel(dataSourceName, catalogName, schemaName, baseModule.getIdentifier());
		baseModule.setLabel(label);

		return baseModule;
	}

	/**
	 * Builds the label of the Module. It is the datasource, catalog, or schema - whichever is most
	 * specific and non-null. If all are null, it is the identifier of the Module.
	 *
	 * @param dataSourceName
	 *            The name of the datasource
	 * @param catalogName
	 *            The catalog name of the datasource
	 * @param schemaName
	 *            The schema name of the datasource
	 * @param identifier
	 *            The identifier of the Module
	 * @return The label of the Module
	 */
	private static String buildLabel(String dataSourceName, String catalogName, String schemaName, String identifier) {
		// The most specific non-null name wins: with schema "S" and catalog "C", the label is "S".
		if (dataSourceName == null && catalogName == null && schemaName == null) {
			return identifier;
		}
		if (schemaName != null) {
			return schemaName;
		}
		if (catalogName != null) {
			return catalogName;
		}
		return dataSourceName;
	}

	/**
	 * Build the Query Subject from the table.
	 *
	 * @param table  The Table to convert
	 * @return The Query Subject representing the table
	 */
	private QuerySubject buildQuerySubject(Table table) {
		QuerySubject qs = new QuerySubject();
		// The uniqueness map is shared across the whole module, so it must be registered right
		// after each identifier is made.
		String qsId = IdentifierUtil.makeUniqueAndValidIdentifier(table.getName(), seenQS);
		seenQS.put(qsId, Boolean.TRUE);
		qs.setIdentifier(qsId);
		qs.setLabel(table.getOriginalName() == null ? table.getName() : table.getOriginalName());

		qs.getRef().add(table.getName());

		qs.setComment(table.getDescription());

		// for each TableItem inside Table
		CaseInsensitiveMap seenQI = new CaseInsensitiveMap();
		for (TableItemType tableItemType : table.getTableItem()) {
			Column column = tableItemType.getColumn();
			if (column == null) {
				continue;
			}
			QueryItem qi = new QueryItem();
			// Column identifiers only have to be unique within their own QuerySubject, so each
			// table gets a fresh map.
			String qiId = IdentifierUtil.makeUniqueAndValidIdentifier(column.getName(), seenQI);
			seenQI.put(qiId, Boolean.TRUE);
			qi.setIdentifier(qiId);
			qi.setLabel(column.getOriginalName() == null ? column.getName() : column.getOriginalName());
			qi.setDescription(column.getDescription());
			qi.setComment(column.getDescription());
			qi.setDatatype(column.getDatatype());
			// The expression is the raw column name; buildRelationships and other transformations
			// match columns by this value.
			qi.setExpression(column.getName());
			qi.setNullable(column.isNullable());
			// Only an explicit true is stored; false and null both leave the hidden flag unset.
			qi.setHidden(Boolean.TRUE.equals(column.isHidden()) ? Boolean.TRUE : null);
			try {
				String format = VendorFormatToV5FormatConverter.getV5Format(column.getVendorFormat());
				if (StringUtils.isNotEmpty(format)) {
					qi.setFormat(format);
				}
			} catch (Exception e) {
				LoggerAdapter.error(this, "Failed convert vendorFormat: " + e.getLocalizedMessage(), e);
			}
			
			// Add usage and regularAggregate to query item
			HighLevelDataType hld = MoserCommonUtils.generateHighlevelDatatype(qi.getDatatype());
			qi.setUsage(MoserCommonUtils.getUsageFromHighLevelDataType(hld));
			qi.setRegularAggregate(MoserCommonUtils.getRegularAggregateTypeFromUsageAndHighLevelDataType(qi.getUsage(), hld));

			ItemType item = new ItemType();
			item.setQueryItem(qi);

			// insert the QueryItem into the QuerySubject
			qs.getItem().add(item);
		}
		return qs;
	}

	/**
	 * Builds at most one Relationship per foreign key of the table.
	 *
	 * @param table
	 * @param schemaName
	 * @return list of Relationship
	 */
	private List<Relationship> buildRelationships(Table table, String schemaName) {
		// get the QuerySubject for the table
		QuerySubject querySubject = this.tableNameToQuerySubject.get(table.getName());

		List<Relationship> relationships = new ArrayList<>();
		// for each fk in table
		for (ForeignKey fk : table.getForeignKey()) {
			Relationship relationShip = null;
			// All matching columns of one foreign key are added as links to a single Relationship,
			// so a two-column key gives one relationship with two links.
			for (ForeignKey.FkColumn fkColumn : fk.getFkColumn()) {
				// skip if the PK table is from a different schema
				String pkSchema = fkColumn.getPkSchema();
				// Only foreign keys whose PK table is in the first DataSource's schema produce
				// relationships.
				if (!ModuleUtil.isMatching(pkSchema, schemaName)) {
					continue;
				}

				// skip if the PK table is non-existent
				QuerySubject pkQS = this.tableNameToQuerySubject.get(fkColumn.getPkTable());
				if (pkQS == null) {
					continue;
				}

				String pkQuerySubjectId = pkQS.getIdentifier();
				Optional<ItemType> pkQI = pkQS.getItem().stream().filter(item -> item.getQueryItem() != null
						&& item.getQueryItem().getExpression().equals(fkColumn.getPkColumn())).findFirst();
				String pkQueryItemId = pkQI.isPresent() ? pkQI.get().getQueryItem().getIdentifier() : null;

				// skip if pkQueryItem is null
				if (pkQueryItemId == null) {
					continue;
				}

				// set the left cardinality
				CardinalityType left = new CardinalityType();
				left.setRef(pkQuerySubjectId);
				left.setMincard(CardinalityEnum.ONE);
				left.setMaxcard(CardinalityEnum.ONE);

				String fkQuerySubjectId = querySubject.getIdentifier();
				Optional<ItemType> fkQI = querySubject.getItem().stream().filter(item -> item.getQueryItem() != null
						&& item.getQueryItem().getExpression().equals(fkColumn.getColumnName())).findFirst();
				String fkQueryItemId = fkQI.isPresent() ? fkQI.get().getQueryItem().getIdentifier() : null;

				// skip if fkQueryItem is null
				if (fkQueryItemId == null) {
					continue;
				}

				// set the right cardinality
				CardinalityType right = new CardinalityType();
				right.setRef(fkQuerySubjectId);
				right.setMincard(CardinalityEnum.ONE);
				right.setMaxcard(CardinalityEnum.MANY);

				// create the Relationship if it hasn't been created yet
				if (relationShip == null) {
					// The first relationship between QuerySubjects "A" and "B" is "A_B"; a second
					// one becomes "A_B_1", then "A_B_2".
					String relationShipId = pkQuerySubjectId + "_" + fkQuerySubjectId;
					relationShipId = makeUnique(relationShipId, this.seenRel);
					relationShip = new Relationship();
					relationShip.setIdentifier(relationShipId);
					relationShip.setLeft(left);
					relationShip.setRight(right);
					String relationShipName = pkQuerySubjectId + "<-->" + fkQuerySubjectId;
					relationShip.setDescription(relationShipName);
					relationShip.setLabel(relationShipName);
					relationships.add(relationShip);
				}

				// a link between PK QueryItem and FK QueryItem
				Relationship.Link link = new Relationship.Link();
				link.setLeftRef(pkQueryItemId);
				link.setRightRef(fkQueryItemId);
				relationShip.getLink().add(link);
			}
		}
		return relationships;
	}

	public List<String> getEmptyTables() {
		return emptyTables;
	}
	
	/**
	 * Make a unique string by appending a sequence number
	 * to the word.
	 * 
	 * @param id
	 * @param seen
	 * @return the unique string, added to seen
	 */
	private static String makeUnique(String id, Set<String> seen) {
		String uniqueId = id;
		// add returns false for a value already present, so the loop keeps trying suffixes until
		// one is new; the value it returns is already recorded in seen.
		for (int seq = 1; !(seen.add(uniqueId)); uniqueId = id + "_" + seq++) {
		}
		return uniqueId;
	}

}
