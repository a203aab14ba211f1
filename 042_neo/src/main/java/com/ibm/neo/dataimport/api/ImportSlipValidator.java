/*
 * Checks an import slip, a nested ION document of data source, datasets and data items, and
 * collects every failure it finds as a Concern instead of stopping at the first one. validateSlip
 * walks the data-source keys, then each dataset, then each data item. At each level known keys are
 * checked by type, range or allowed values, and unknown keys are reported unless
 * ImportSlip.COMMON_PROPERTIES lists them. validateSlipUnset walks the same tree for an unset
 * request, where everything except the locators must be a boolean. Locator values (index or id) go
 * into a set shared by the siblings of one array, so that repeats are caught.
 */
package com.ibm.neo.dataimport.api;

import com.ibm.norbevia.aurora.api.model.EAggregateType;
import com.ibm.neo.g11n.LocaleUtil;
import com.ibm.neo.messages.NeoMessageKeys;
import com.ibm.neo.messages.NeoMessageUtil;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;

import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * The validator keeps no fields, so one instance can check any number of slips; each call builds
 * its own concern list.
 */
public class ImportSlipValidator {
	
	/**
	 * A Concern is a validation failure
	 */
	public static class Concern {
		/**
		 * Where the shown code uses each reason: missing for an absent required property or
		 * locator; invalid for unsupported keys and duplicate locators; wrongType when a value is
		 * of another class; badValue when the content is rejected, including array elements of the
		 * wrong class.
		 */
		public static enum Reason {
			missing,
			invalid,
			wrongType,
			badValue
		}

		private final String elementType;
		private final String name;
		private final Reason reason;
		private final String message;

		public Concern(String elementType, String name, Reason reason, String message) {
			this.elementType = elementType;
			this.name = name;
			this.reason = reason;
			this.message = message;
		}

		public String getElementType() {
			return elementType;
		}

		public String getName() {
			return name;
		}

		public Reason getReason() {
			return reason;
		}

		/**
		 * The element type is put in front of the text, so a dataset concern reads like
		 * "[dataset]:<text>".
		 */
		public String getMessage() {
			return String.format("[%s]:%s", elementType, message);
		}

		@Override
		public String toString() {
			return String.format("{[%s][%s][%s]:%s}", elementType, name, reason.toString(), message);
		}

		/**
		 * The raw message goes out without the element-type prefix, because the element type
		 * already has its own key; reason is written as the enum constant name.
		 */
		public IONObject toION() {
			return new IONObjectBuilder().put("element-type", getElementType()).put("property", getName())
					.put("reason", getReason().name()).put("message", this.message).toDocument();
		}

		/**
		 * Only element type, property name and reason are compared, so two concerns that differ
		 * only in message text count as equal.
		 */
		@Override
		public boolean equals(Object other) {
			if (this == other)
				return true;
			if (!(other instanceof Concern))
				return false;
			Concern rhs = ((Concern) other);
			return new EqualsBuilder().append(this.elementType, rhs.elementType).append(this.name, rhs.name)
					.append(this.reason, rhs.reason).isEquals();
		}
	}

	/**
	 * A null slip gives an empty list, meaning no concerns, not an error.
	 */
	public List<Concern> validateSlip(IONObject slip) {
		List<Concern> concerns = new LinkedList<Concern>();
		if (slip != null) {
			validateDataSource(slip, concerns);
		}
		return concerns;
	}
	
	public List <Concern> validateSlipUnset(IONObject unset) {
		List<Concern> concerns = new LinkedList<Concern>();
		if (unset != null) {
			validateDataSourceUnset(unset, concerns);
		}
		return concerns;
		
	}

	public static IONArray toIONs(List<Concern> concerns) {
		IONArray array = new IONArray();
		for (Concern concern : concerns) {
			array.add(concern.toION());
		}
		return array;
	}

	/**
	 * Nothing happens for an empty list; otherwise the whole list is attached, converted by
	 * toIONs, under IMPORT_SLIP_CONCERNS.
	 */
	public static void throwExceptionIfConcerned(List<Concern> concerns) throws WAImportException {
		if (!concerns.isEmpty()) {
			throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.INVALID_IMPORT_SLIP)
					.withContextAttribute(EImportMessageContext.IMPORT_SLIP_CONCERNS, toIONs(concerns)).build();
		}
	}

	private void validateDataSource(IONObject dataSource, List<Concern> concerns) {
		final String type = "data-source";

		validateCommonProperties(type, dataSource, concerns);

		// The datasets key is only skipped here and checked after the loop, so every problem with
		// the data source's own keys is reported before the nested ones; status and statusCode are
		// taken as they are.
		for (String key : dataSource.keySet()) {
			switch (key) {
			case "datasets":
				// check later
				break;
			case "status":
				break;
			case "statusCode":
				break;
			case "slip-version":
				// slip-version must be a whole number of at least 0, for example 2 or 2.0 but not
				// 1.5 or -1.
				validateIntegerProperty(type, dataSource, key, false, new Long(0), concerns);
				break;
			case "analytics-locale":
				Locale analyticsLocale = null;
				// Any exception thrown while reading or parsing the value is swallowed, so both an
				// exception and a null locale end in the same badValue concern.
				try {
					analyticsLocale = LocaleUtil.localeFromString(dataSource.getString("analytics-locale"));
				} catch (Exception e) {
				}
				if (analyticsLocale == null) {
					concerns.add(new Concern(type, key, Concern.Reason.badValue,
							NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_PROP_ANALYTICS_LOCALE, "analytics-locale")));
				}
				break;
			case "append-data":
				validateProperty(type, dataSource, key, Boolean.class, false, concerns);
				break;
			case "sections":
				// sections may be absent but must not be an empty array; each element goes through
				// isValidInteger with a lower bound of 0, and each bad element adds its own
				// concern.
				validateArrayProperty(type, dataSource, key, Long.class, false, false, new Long(0), concerns);
				break;
			case "field-encapsulator":
				validateProperty(type, dataSource, key, String.class, false, concerns);
				// After the type check the value must be exactly one character long: a single
				// quote or a double quote passes, while an empty string or "ab" gives badValue.
				if (dataSource.getString("field-encapsulator").length() != 1) {
					concerns.add(
							new Concern(type, "field-encapsulator", Concern.Reason.badValue, 
									NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_PROP_FIELD_ENCAPSULATOR,"field-encapsulator")));
				}
				break;
			case "iso-character-set-encoding":
				validateProperty(type, dataSource, key, String.class, false, concerns);
				String charsetName = dataSource.getString("iso-character-set-encoding");
				try {
					// Charset.forName throws for names that are illegal or unsupported; the
					// concern then lists every available charset name, joined by commas, as a
					// hint.
					Charset.forName(charsetName);
				} catch (Exception e) {
					concerns.add(
							new Concern(type, "iso-character-set-encoding", Concern.Reason.badValue,
									NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_PROP_ISO_CHARACTER_SET_ENCODING, 
									"iso-character-set-encoding", 
									Charset.availableCharsets().keySet().stream().collect(Collectors.joining(",")))));
				}
				break;
			case "unmatched-columns":
				// UnmatchedColumnsMode values are matched against the exact constant names,
				// through the last branch of getValidEnumValues.
				validateEnumProperty(type, dataSource, key, ImportSlip.UnmatchedColumnsMode.class, false, concerns);
				break;
			default:
				handleRemainingProperty(type, key, concerns);
				break;
			}

		}

		// check that import slip contains datasets if property was supplied
		if (dataSource.containsKey("datasets")) {
			// datasets may be an empty array, but every element must be an object; the datasets
			// are walked only when this check passes. One locator set is shared by all of them, so
			// index and id values must be unique across the slip's datasets.
			if (validateArrayProperty(type, dataSource, "datasets", IONObject.class, false, true, null, concerns)) {
				IONArray datasets = dataSource.getIONArray("datasets");
				Set<Object> usedDatasetLocatorValues = new HashSet<Object>();
				for (int i = 0; i < datasets.size(); i++) {
					validateDataset(datasets.getIONObject(i), usedDatasetLocatorValues, concerns);
				}
			}
		}
	}
	
	private void validateDataSourceUnset(IONObject datasource, List<Concern> concerns) {
		final String type = "data-source";
		// Every key except datasets must hold a Boolean; a datasets value that is not an array
		// falls through to the same Boolean check and so is reported as wrongType unless it is a
		// Boolean.
		for (Map.Entry<String, Object> entry : datasource.entrySet()) {
			if (entry.getKey().equals("datasets")) {
				Object datasets = entry.getValue();
				if (datasets instanceof IONArray) {
					// The elements are walked only when the array itself checks out.
					boolean valid = validateArrayProperty(type, datasource, entry.getKey(), IONObject.class, false, true, null, concerns);
					IONArray array = (IONArray)datasets;
					Set<Object> usedDatasetLocatorValues = new HashSet<Object>();
					for (int i = 0; valid && i < array.size(); i++) {
						validateDatasetUnset(array.getIONObject(i), usedDatasetLocatorValues, concerns);
					}
				} else {
					validateProperty(type, datasource, entry.getKey(), Boolean.class, false, concerns);
				}
			} else {
				validateProperty(type, datasource, entry.getKey(), Boolean.class, false, concerns);
			}
		}
	}

	private void validateDataset(IONObject dataset, Set<Object> usedDatasetLocatorValues, List<Concern> concerns) {
		final String type = "dataset";

		validateCommonProperties(type, dataset, concerns);
		validateLocatorProperties(dataset, type, usedDatasetLocatorValues, concerns);

		// related-artifacts is accepted without checks; data-items is deferred until after the
		// loop, as datasets is in validateDataSource.
		for (String key : dataset.keySet()) {
			switch (key) {			
			case "header-row-index":
				validateIntegerProperty(type, dataset, key, false, new Long(0), concerns);
				break;	
			case "data-items":
				// check later
				break;
			case "related-artifacts":
				break;	
			case "groupings":
				// validateGrouping reads the groupings key again on its own and returns early when
				// the value is not a usable array.
				validateGrouping(dataset, concerns);
				break;
			default:
				handleRemainingProperty(type, key, concerns);
				break;
			}

		}

		if (dataset.containsKey("data-items")) {
			if (validateArrayProperty(type, dataset, "data-items", IONObject.class, false, true, null, concerns)) {
				IONArray dataItems = dataset.getIONArray("data-items");
				// A fresh set is made for each dataset, so data items in different datasets may
				// reuse the same index or id.
				Set<Object> usedDataItemLocatorValues = new HashSet<Object>();
				for (int i = 0; i < dataItems.size(); i++) {
					validateDataItem(dataItems.getIONObject(i), usedDataItemLocatorValues, concerns);
				}
			}
		}
	}
	
	private void validateDatasetUnset(IONObject dataset, Set<Object> usedDatasetLocatorValues, List<Concern> concerns) {
		final String type = "dataset";
		// Unlike validateDataset, no common-property check runs here, so name and
		// custom-properties also fall to the Boolean check below.
		validateLocatorProperties(dataset, "dataset", usedDatasetLocatorValues, concerns);
		for (Map.Entry<String, Object> entry : dataset.entrySet()) {
			String key = entry.getKey();
			// The locators were already checked by validateLocatorProperties above, so they are
			// skipped here rather than being checked as Booleans.
			if (key.equals("index") || key.equals("id")) {
				// nothing to do					
			} else if (key.equals("data-items")) {
					Object datasets = entry.getValue();
					if (datasets instanceof IONArray) {
						boolean valid = validateArrayProperty(type, dataset, key, IONObject.class, false, true, null, concerns);
						IONArray array = (IONArray)datasets;
						Set<Object> usedDataItemLocatorValues = new HashSet<Object>();
						for (int i = 0; valid && i < array.size(); i++) {
							validateDataItemUnset(array.getIONObject(i), usedDataItemLocatorValues, concerns);
						}
					} else {
						validateProperty(type, dataset, key, Boolean.class, false, concerns);
					}
			} else {
				validateProperty(type, dataset, key, Boolean.class, false, concerns);
			}
		}	
	}

	// checks data item properly set
	private void validateDataItem(IONObject dataItem, Set<Object> usedDataItemLocatorValues, List<Concern> concerns) {
		// Data items have no nested arrays, so each key is settled inside this single loop; every
		// key not listed below has to be in COMMON_PROPERTIES or it is reported as invalid.
		final String type = "data-item";

		validateCommonProperties(type, dataItem, concerns);
		validateLocatorProperties(dataItem, type, usedDataItemLocatorValues, concerns);
		for (String key : dataItem.keySet()) {
			switch (key) {
			case "data-type":
				// Data types are matched against their constant names in lower case; see
				// getValidEnumValues.
				validateEnumProperty(type, dataItem, key, ImportSlip.ISDataType.class, false, concerns);
				break;
			case "label":
				validateProperty(type, dataItem, key, String.class, false, concerns);
				break;
			case "replaces":
				validateProperty(type, dataItem, key, String.class, false, concerns);
				break;
			case "aggregate":
				// Aggregates are matched against each constant's toString form, not its name.
				validateEnumProperty(type, dataItem, key, EAggregateType.class, false, concerns);
				break;
			case "derived-from":
				validateProperty(type, dataItem, key, String.class, false, concerns);
				break;
			case "values-indexable":
				validateProperty(type, dataItem, key, Boolean.class, false, concerns);
				break;
			case "expand-to-seconds":
				validateProperty(type, dataItem, key, Boolean.class, false, concerns);
				break;
			case "enable-data-groups":
				validateProperty(type, dataItem, key, Boolean.class, false, concerns);
				break;
			case "deploy-as-local-tz":
				validateProperty(type, dataItem, key, Boolean.class, false, concerns);
				break;
			case "max-string-length":
				// The int 0 widens to the long lower bound, so the length must be a whole number
				// of at least 0.
				validateIntegerProperty(type, dataItem, key, false, 0, concerns);
				break;
			case "visible":
				validateProperty(type, dataItem, key, Boolean.class, false, concerns);
				break;
			default:
				handleRemainingProperty(type, key, concerns);
				break;
			}
		}
	}
	
	// verify that a DataItem of an unset operation only carries boolean flags besides its locator
	private void validateDataItemUnset(IONObject dataItem, Set<Object> usedDataItemLocatorValues, List<Concern> concerns) {
		final String type = "data-item";
		// Only the locators are checked here; every other key, name included, must hold a Boolean.
		validateLocatorProperties(dataItem, type, usedDataItemLocatorValues, concerns);
		for (Map.Entry<String, Object> entry : dataItem.entrySet()) {
			String key = entry.getKey();
			if (key.equals("index") || key.equals("id")) {
				// nothing to do					
			} else {
				validateProperty(type, dataItem, entry.getKey(), Boolean.class, false, concerns);
			}
		}	
	}

	private void handleRemainingProperty(String type, String key, List<Concern> concerns) {
		// Keys that no case above handles but that COMMON_PROPERTIES lists pass without any
		// concern.
		if (!ImportSlip.COMMON_PROPERTIES.contains(key)) {
			concerns.add(new Concern(type, key, Concern.Reason.invalid, 
					NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_UNSUPPORTED_PROPERTY, key)));
		}
		
	}

	/**
	 * Both properties are optional: name must be a String and custom-properties a nested ION
	 * object when present.
	 */
	private void validateCommonProperties(String parentType, IONObject object, List<Concern> concerns) {
		validateProperty(parentType, object, "name", String.class, false, concerns);
		validateProperty(parentType, object, "custom-properties", IONObject.class, false, concerns);
	}

	/**
	 * Each entry needs index, id or both. The duplicate check runs before the type check and
	 * returns at once, so a repeated index also skips every check on id. Example: two data items
	 * with index 0; the first adds 0 to the set, the second finds it and gets an invalid concern
	 * on index. When neither key exists, the missing concern is recorded under index, and its
	 * message names both keys.
	 */
	void validateLocatorProperties(IONObject childEntry, String entryType,
			Set<Object> usedLocatorValues, List<Concern> concerns) {
		boolean foundValidator = false;
		if (childEntry.containsKey("index")) {
			if (isDuplicateLocator(childEntry, entryType, "index", usedLocatorValues, concerns)) {
				return;
			}
			validateIntegerProperty(entryType, childEntry, "index", true, new Long(0), concerns);
			foundValidator = true;
		}
		if (childEntry.containsKey("id")) {
			if (isDuplicateLocator(childEntry, entryType, "id", usedLocatorValues, concerns)) {
				return;
			}
			validateProperty(entryType, childEntry, "id", String.class, true, concerns);
			foundValidator = true;
		}

		if (!foundValidator) {
			concerns.add(new Concern(entryType, "index", Concern.Reason.missing, 
					NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_PROP_INDEX, "index", "id")));
		}
	}

	private boolean isDuplicateLocator(IONObject childEntry, String entryType, String locatorKey,
			Set<Object> usedLocatorValues, List<Concern> concerns) {
		// index and id values share one set and are compared with equals, so a match needs the
		// same value and the same class: a String "1" does not collide with a number 1.
		Object locatorValue = childEntry.get(locatorKey);
		if (usedLocatorValues.contains(locatorValue)) {
			concerns.add(new Concern(entryType, locatorKey, Concern.Reason.invalid,
					NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_DUPLICATE_LOCATOR, 
							entryType, locatorKey, locatorValue.toString())));
			return true;
		} else {
			// Only the first occurrence is recorded, so a third copy of a value is reported again,
			// once for each repeat.
			usedLocatorValues.add(locatorValue);
		}
		return false;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> void validateProperty(String parentType, IONObject object, String key, Class<T> expectedType,
			boolean isRequired, List<Concern> concerns) {
		if (object.containsKey(key)) {
			Object value = object.get(key);
			// check to see if actual class is assignable to expected class, e.g. Integer is assignable to Number
			if (!expectedType.isAssignableFrom(value.getClass())) { 
				concerns.add(new Concern(parentType, key, Concern.Reason.wrongType,
						NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_WRONG_TYPE, key, expectedType.getName().toLowerCase())));
			}
		} else if (isRequired) {
			concerns.add(new Concern(parentType, key, Concern.Reason.missing,
					NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_PROPERTY_MISSING, key)));
		}
	}
	
	@SuppressWarnings("rawtypes")
	private <T> void validateIntegerProperty(String parentType, IONObject object, String key, 
			boolean isRequired, long minValue, List<Concern> concerns) {
		// isValidInteger records its own concern, so its boolean result is not needed here.
		if (object.containsKey(key)) {
			Object value = object.get(key);
			isValidInteger(parentType, key, value, minValue, concerns);
		} else if (isRequired) {
			concerns.add(new Concern(parentType, key, Concern.Reason.missing, 
					NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_PROPERTY_MISSING, key)));
		}
	}
	
	@SuppressWarnings("rawtypes")
	private boolean isValidInteger(String parentType, String key, Object value, long minValue, List<Concern> concerns) {
		// Long.MIN_VALUE is used to mean "no lower bound"; validateArrayProperty passes it when
		// minValue is null, and then the "greater or equal" clause is left out of the message.
		boolean checkMinValue = Long.MIN_VALUE != minValue;
		Concern.Reason reason = Concern.Reason.badValue;
		if (Number.class.isAssignableFrom(value.getClass())) {
			Number numericValue = (Number)value;
			double doubleValue = numericValue.doubleValue();
			// Whole numbers are recognised by comparing the double value with its floor: 3 and 3.0
			// pass, 2.5 fails. With minValue 0, a value of -1 fails as badValue; a non-number such
			// as the string "3" keeps the wrongType reason.
			if (doubleValue == Math.floor(doubleValue) && (!checkMinValue || doubleValue >= minValue)) {
				return true;
			}
		} else {
			reason = Concern.Reason.wrongType;
		}
		
		String greaterThanClause = checkMinValue ? 
			NeoMessageUtil.getMessage(NeoMessageKeys.NEOIMPORTAPI_CONC_GREATER_OR_EQUAL) + minValue : "";
		String concernMessage = NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_WHOLE_NUMBER, key, greaterThanClause);
		concerns.add(new Concern(parentType, key, reason, concernMessage));
		return false;
	}

	private <E extends Enum<E>> void validateEnumProperty(String parentType, IONObject object, String key,
			Class<E> expectedEnum, boolean isRequired, List<Concern> concerns) {
		if (object.containsKey(key)) {
			// The value is compared through its toString form, so a non-string value can still
			// match if its text equals a valid name.
			String value = object.get(key).toString();
			try {
				validateEnumValue(expectedEnum, value);
			} catch (IllegalArgumentException e) {
				// The thrown message is not used; the concern lists all valid values, sorted and
				// joined by commas.
				concerns.add(new Concern(parentType, key, Concern.Reason.badValue,
						NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_BAD_VALUE, key, 
								getValidEnumValues(expectedEnum).stream().collect(Collectors.joining(",")))));

			}
		} else if (isRequired) {
			concerns.add(new Concern(parentType, key, Concern.Reason.missing,
					NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_PROPERTY_MISSING, key)));
		}
	}
	
	private <E extends Enum<E>> void validateEnumValue(Class<E> expectedEnumType, String value) {
		Set<String> expectedValues = getValidEnumValues(expectedEnumType);
		if (!expectedValues.contains(value)) {
			// The exception only signals failure to validateEnumProperty, which catches it.
			throw new IllegalArgumentException(NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_ERR_EXPECTED_VALUE, 
					value, expectedValues.stream().collect(Collectors.joining(","))));
		}
	}

	private <E extends Enum<E>> Set<String> getValidEnumValues(Class<E> expectedEnumType) {
		// A TreeSet keeps the names sorted and free of repeats, so the lists shown in messages
		// come out in a stable order.
		Set<String> values = new TreeSet<String>();
		for (E enumValue : EnumSet.allOf(expectedEnumType)) {
			String externalValue = null;
			// Each enum has its own spelling for names: ISDataType uses lower-case constant names,
			// EAggregateType uses toString, and any other enum uses the exact constant name, all
			// compared with case counting.
			if (ImportSlip.ISDataType.class.isAssignableFrom(expectedEnumType)) {
				externalValue = ((ImportSlip.ISDataType)enumValue).name().toLowerCase();
			} else if (EAggregateType.class.isAssignableFrom(expectedEnumType)) {
				externalValue = ((EAggregateType)enumValue).toString();
			} else {
				externalValue = enumValue.name();
			}
			values.add(externalValue);
		}
		return values;
	}

	@SuppressWarnings("unchecked")
	private <T> boolean validateArrayProperty(String parentType, IONObject object, String key,
			Class<T> expectedElementType, boolean isRequired, boolean canBeEmpty, Comparable<T> minValue, List<Concern> concerns) {
		// Returns true when the key is absent and optional, or when the array passes its type,
		// emptiness and element checks.
		if (object.containsKey(key)) {
			IONArray array = null;
			try {
				// A non-array value can end either in an exception or in a null result; both lead
				// to the same wrongType concern.
				array = object.getIONArray(key);
			} catch (Exception e) {
				// ignore
			}
			if (array == null) {
				concerns.add(new Concern(parentType, key, Concern.Reason.wrongType,
						NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_WRONG_TYPE_ARR, key)));
				return false;
			}
			
			// An empty array passes without any element checks when canBeEmpty is true.
			if (array.isEmpty() && !canBeEmpty) {
				concerns.add(new Concern(parentType, key, Concern.Reason.badValue,
							NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_PROPERTY_NOT_EMPTY, key)));
				return false;
			}

			for (Object element : array) {
				// Long elements are checked one by one through isValidInteger; each failure adds
				// its own concern, the loop goes on, and the return value reflects only the
				// array-level checks.
				if (expectedElementType.equals(Long.class)) {
					isValidInteger(parentType, key, element, 
							(minValue == null ? Long.MIN_VALUE : ((Long) minValue).longValue()), concerns);
				} else if (expectedElementType.isAssignableFrom(element.getClass())) {
					if (minValue != null) {
						T elem = (T) element;
						// minValue.compareTo(elem) >= 1 means the element is below the bound, for
						// example bound 5 and element 3; the first such element ends the check.
						if (minValue.compareTo(elem) >= 1) {
							concerns.add(new Concern(parentType, key, Concern.Reason.badValue, 
									NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_PROPERTY_INCORRECT_GREATER_EQUAL, 
											key, minValue.toString())));
							return false;
						}
					}
				} else {
					// For element types other than Long, the first element of another class adds
					// one badValue concern and stops the scan.
					concerns.add(new Concern(parentType, key, Concern.Reason.badValue, 
							NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_PROPERTY_INCORRECT_NUM_OF_VAL, key, 
									expectedElementType.getName().toLowerCase())));
					return false;
				}
			}

		} else if (isRequired) {
			concerns.add(new Concern(parentType, key, Concern.Reason.missing,
					NeoMessageUtil.getMessage(NeoImportError.NEOIMPORTAPI_CONC_PROPERTY_MISSING, key)));
			return false;
		}
		return true;
	}	
	
	/**
	 * groupings must be a non-empty array of objects. Each grouping needs order as a whole number
	 * of at least 0, plus key and attributes as non-empty arrays of strings. These concerns use
	 * the element type "grouping" and do not say which grouping failed.
	 */
	private void validateGrouping(IONObject datasetION, List<Concern> concerns) {
		final String type = "dataset";
		String key = "groupings";
		if (datasetION.containsKey(key)) {
			// only descend into the groupings when they form a valid array of objects
			if (!validateArrayProperty(type, datasetION, key, IONObject.class, false, false, null, concerns)) {
				return;
			}
			IONArray groupings = datasetION.getIONArray(key);
			for(int i = 0; i < groupings.size(); ++i) {
				IONObject grouping = groupings.getIONObject(i);
				validateIntegerProperty("grouping", grouping, "order", true, 0, concerns);
				validateArrayProperty("grouping", grouping, "key", String.class, true, false, null, concerns);
				validateArrayProperty("grouping", grouping, "attributes", String.class, true, false, null, concerns);
			}
		}		
	}
}
