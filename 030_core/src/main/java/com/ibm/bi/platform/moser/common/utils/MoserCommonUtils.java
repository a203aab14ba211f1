package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.HighLevelDataType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data type rules of the modelling service, on the SQL type names of query items such as
 * "VARCHAR(20)", "DECIMAL(10,2)" or "TIMESTAMP", and the ancestors of a source module.
 */
public class MoserCommonUtils {

	private MoserCommonUtils() {
	}

	/** The type name without its parameters, upper case: "decimal(10,2)" gives "DECIMAL". */
	private static String baseType(String dataType) {
		// dataType must not be null; both callers check first. "DECIMAL (10,2)" also gives
		// "DECIMAL", since the name is trimmed again.
		String t = dataType.trim();
		int p = t.indexOf('(');
		if (p >= 0) {
			t = t.substring(0, p).trim();
		}
		// Locale.ROOT keeps the result independent of the default locale, where upper-casing "i"
		// can differ.
		return t.toUpperCase(Locale.ROOT);
	}

	/** The high level type of an SQL type name; OBJECT for a name it does not know, null for null. */
	public static HighLevelDataType generateHighlevelDatatype(String dataType) {
		if (dataType == null || dataType.trim().isEmpty()) {
			return null;
		}
		String t = baseType(dataType);
		// The checks run in order and the first match wins. "CHAR" also matches VARCHAR and NCHAR,
		// and "TEXT" matches NTEXT.
		if (t.contains("CHAR") || t.contains("TEXT") || t.contains("CLOB") || t.equals("STRING") || t.equals("XML")) {
			return HighLevelDataType.STRING;
		}
		// INTERVAL contains "INT", so it is excluded here and caught below. BIT and BOOLEAN count
		// as integers.
		if ((t.contains("INT") && !t.startsWith("INTERVAL")) || t.equals("BIT") || t.equals("BOOLEAN")) {
			return HighLevelDataType.INTEGER;
		}
		if (t.equals("DECIMAL") || t.equals("NUMERIC") || t.equals("NUMBER") || t.equals("FLOAT") || t.equals("DOUBLE")
				|| t.equals("REAL") || t.equals("DOUBLE PRECISION") || t.contains("MONEY")) {
			return HighLevelDataType.DECIMAL;
		}
		if (t.startsWith("INTERVAL")) {
			return HighLevelDataType.INTERVAL;
		}
		if (t.equals("DATE")) {
			return HighLevelDataType.DATE;
		}
		// Checked before TIME, so "TIMESTAMP WITH TIME ZONE" is a datetime. "DATETIME" does not
		// equal "DATE", so it lands here too.
		if (t.startsWith("TIMESTAMP") || t.equals("DATETIME")) {
			return HighLevelDataType.DATETIME;
		}
		if (t.startsWith("TIME")) {
			return HighLevelDataType.TIME;
		}
		// Any other name, e.g. "BLOB".
		return HighLevelDataType.OBJECT;
	}

	/**
	 * Two types are compatible when their high level types are the same, or both numeric (integer
	 * and decimal), or both of date and time.
	 */
	public static boolean areCompatibleDataTypes(String lDataType, String rDataType) {
		HighLevelDataType l = generateHighlevelDatatype(lDataType);
		HighLevelDataType r = generateHighlevelDatatype(rDataType);
		// A null or blank type is compatible with nothing, not even itself.
		if (l == null || r == null) {
			return false;
		}
		if (l == r) {
			return true;
		}
		if (isNumeric(l) && isNumeric(r)) {
			return true;
		}
		return isTemporal(l) && isTemporal(r);
	}

	private static boolean isNumeric(HighLevelDataType t) {
		return t == HighLevelDataType.INTEGER || t == HighLevelDataType.DECIMAL;
	}

	/**
	 * TIME and INTERVAL are left out, so each is compatible only with its own kind. DATE and
	 * TIMESTAMP are compatible.
	 */
	private static boolean isTemporal(HighLevelDataType t) {
		return t == HighLevelDataType.DATE || t == HighLevelDataType.DATETIME;
	}

	/** The precision of "DECIMAL(10,2)" (10) or the length of "VARCHAR(20)"; null without one. */
	public static Integer getPrecision(String dataType) {
		return getParameter(dataType, 0);
	}

	/** The scale of "DECIMAL(10,2)" (2); null without one. */
	public static Integer getScale(String dataType) {
		return getParameter(dataType, 1);
	}

	private static Integer getParameter(String dataType, int index) {
		if (dataType == null) {
			return null;
		}
		int open = dataType.indexOf('(');
		// The ')' is searched only after '('. "VARCHAR(MAX)" gives null, and so does the scale of
		// "DECIMAL(10)".
		int close = dataType.indexOf(')', open + 1);
		if (open < 0 || close < 0) {
			return null;
		}
		// "DECIMAL(10, 2)" works, since each parameter is trimmed.
		String[] params = dataType.substring(open + 1, close).split(",");
		if (index >= params.length) {
			return null;
		}
		try {
			return Integer.valueOf(params[index].trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The ancestors of a source from the content service's answer: one entry ({"id",
	 * "defaultName", "type"}) per folder from the root down. The roots get the given labels: a
	 * "myFolders" entry is named <code>myFoldersLabel</code>, a "content" entry (team content)
	 * <code>teamContentLabel</code>, when those labels are given.
	 */
	public static List<Module.UseSpec.Ancestors> createAncestors(JSONArray ancestorsResp, String myFoldersLabel, String teamContentLabel) {
		List<Module.UseSpec.Ancestors> result = new ArrayList<Module.UseSpec.Ancestors>();
		if (ancestorsResp == null) {
			return result;
		}
		for (Object o : ancestorsResp) {
			// Entries that are not objects are skipped. The values of "id", "defaultName" and
			// "type" must be strings or absent, or the cast throws ClassCastException.
			if (!(o instanceof JSONObject)) {
				continue;
			}
			JSONObject entry = (JSONObject) o;
			Module.UseSpec.Ancestors a = new Module.UseSpec.Ancestors();
			String type = (String) entry.get("type");
			String name = (String) entry.get("defaultName");
			// With no label given, the folder's own defaultName is kept.
			if ("myFolders".equals(type) && myFoldersLabel != null) {
				name = myFoldersLabel;
			} else if ("content".equals(type) && teamContentLabel != null) {
				name = teamContentLabel;
			}
			a.setStoreID((String) entry.get("id"));
			a.setDefaultName(name);
			a.setType(type);
			result.add(a);
		}
		return result;
	}

	/** The type name of the importer's metadata: "decimal(10,2)" gives "DECIMAL"; null for null. */
	public static String getJMDDataTypeName(String dataType) {
		// Unlike generateHighlevelDatatype, a blank name gives "", not null.
		return dataType == null ? null : baseType(dataType);
	}

	/** Numbers are facts, everything else attributes. */
	public static UsageType getUsageFromHighLevelDataType(HighLevelDataType type) {
		// Null, OBJECT and every non-numeric type give ATTRIBUTE.
		return isNumeric(type) ? UsageType.FACT : UsageType.ATTRIBUTE;
	}

	/** Facts are totalled, identifiers counted; attributes are not aggregated. */
	public static RegularAggregateType getRegularAggregateTypeFromUsageAndHighLevelDataType(UsageType usage, HighLevelDataType type) {
		if (UsageType.FACT.equals(usage)) {
			// A fact of a non-numeric type is counted, not totalled.
			return isNumeric(type) ? RegularAggregateType.TOTAL : RegularAggregateType.COUNT;
		}
		if (UsageType.IDENTIFIER.equals(usage)) {
			return RegularAggregateType.COUNT;
		}
		// Covers attributes, AUTOMATIC and a null usage.
		return RegularAggregateType.NONE;
	}
}
