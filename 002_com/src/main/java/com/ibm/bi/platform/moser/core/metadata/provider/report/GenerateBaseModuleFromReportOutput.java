package com.ibm.bi.platform.moser.core.metadata.provider.report;

import com.ibm.bi.platform.datasetutils.metadata.types.EIntrinsicType;
import com.ibm.bi.platform.datasetutils.metadata.types.TypeFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.Column;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;
import com.ibm.bi.platform.moser.common.utils.IdentifierUtil;
import com.ibm.bi.platform.moser.core.module.transformation.PhysicalToBaseModule;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import java.io.StringReader;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Builds the physical and base modules of a report's saved output (a dataset of report outputs):
 * each master dataset of an output's metadata is a table of one data source, and the base module
 * has a query subject per table.
 * <p>
 * A master dataset's metadata is XML whose root names the dataset ({@code name}) and whose
 * descendant elements with a {@code name} are its columns, of the intrinsic type in their
 * {@code type} attribute (e.g. STRING, LONG, DOUBLE, DATE, TIMESTAMP; string when absent).
 */
public class GenerateBaseModuleFromReportOutput {

	private final Module physicalModule = new Module();
	private final DataSource dataSource = new DataSource();
	/**
	 * Case-insensitive, so "Sales" and "sales" count as the same id and are made distinct.
	 */
	private final Map<String, Boolean> tableIds = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * @param databaseType the data source's type (e.g. "report")
	 */
	public GenerateBaseModuleFromReportOutput(String databaseType) {
		physicalModule.setVersion("11.1");
		physicalModule.setIdentifier("physical");
		dataSource.setName(databaseType);
		dataSource.setDatabaseType(databaseType);
		physicalModule.getDataSource().add(dataSource);
	}

	/**
	 * Adds a master dataset's table.
	 *
	 * @param metadata the master dataset's metadata
	 * @return false when the metadata is missing or not readable (nothing is added)
	 */
	public boolean addMasterDataSet(String metadata) {
		if (metadata == null || metadata.trim().isEmpty()) {
			return false;
		}
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(metadata)));
			root = doc.getDocumentElement();
		} catch (Exception e) {
			LoggerAdapter.error(this, "Unreadable master dataset metadata", e);
			return false;
		}
		// Without a name, a table is named by its position. With two tables already added, it is
		// "Output3".
		String name = root.hasAttribute("name") ? root.getAttribute("name") : "Output" + (tableIds.size() + 1);
		String tableId = IdentifierUtil.makeUniqueAndValidIdentifier(name, tableIds);
		// The id is recorded once it is chosen, so a later dataset cannot take it.
		tableIds.put(tableId, Boolean.TRUE);
		Table table = new Table();
		table.setName(tableId);
		table.setOriginalName(name);
		// Column ids need to be unique only within this table.
		Map<String, Boolean> columnIds = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		// "*" gives every descendant in document order, at any depth, without the root. A named
		// element nested in a column is a column too.
		NodeList all = root.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			if (!e.hasAttribute("name")) {
				continue;
			}
			String columnName = e.getAttribute("name");
			String columnId = IdentifierUtil.makeUniqueAndValidIdentifier(columnName, columnIds);
			columnIds.put(columnId, Boolean.TRUE);
			Column column = new Column();
			column.setName(columnId);
			column.setOriginalName(columnName);
			// getAttribute gives "" when the attribute is absent, which xqeType reads as string.
			column.setDatatype(xqeType(e.getAttribute("type")));
			// Every column is marked nullable. No attribute of the metadata is read for it.
			column.setNullable(Boolean.TRUE);
			TableItemType item = new TableItemType();
			item.setColumn(column);
			table.getTableItem().add(item);
		}
		dataSource.getTable().add(table);
		return true;
	}

	private static String xqeType(String type) {
		if (type == null || type.isEmpty()) {
			return TypeFactory.STRING_TYPE.toXQETypeString();
		}
		try {
			// Matched by name without regard to case, so "long" gives LONG. Locale.ROOT keeps the
			// upper-casing the same under every default locale.
			return TypeFactory.forIntrinsicType(EIntrinsicType.valueOf(type.toUpperCase(Locale.ROOT))).toXQETypeString();
		} catch (IllegalArgumentException e) {
			return TypeFactory.STRING_TYPE.toXQETypeString();
		}
	}

	public Module getPhysicalModule() {
		return physicalModule;
	}

	/** @return the base module of the tables added so far, using the physical module */
	public Module getBaseModule() {
		// Built anew from the physical module on each call. Tables added after the call are not in
		// the module it returned.
		return new PhysicalToBaseModule().apply(physicalModule);
	}

	/**
	 * Makes a base module use a physical module: "container.identifier" (the identifier alone
	 * without a container).
	 */
	public static void addUses(Module baseModule, String container, String physicalIdentifier) {
		// Container "c1" with "physical" gives "c1.physical". A null container gives "physical";
		// an empty one gives ".physical".
		baseModule.getUse().add((container == null ? "" : container + ".") + physicalIdentifier);
	}
}
