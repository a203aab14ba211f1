package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.mutable.MutableDouble;

/**
 * 
 * Represents the $group aggregation operator.
 *
 */
public class GroupOperator extends AggregationOperator {

	/**
	 * Stands in for a missing group field, and doubles as the map key of the group that takes
	 * documents whose group value is absent; such a group is written with an _id of null.
	 */
	private static final String NULL_GROUP_KEY = "__null_key__";
	
	/** the name of the document field to group on */
	private final String groupField;
	/** optional selector for identifying the group value */
	private FieldSelector groupValueSelector = null;
	/** the list of operations indicating calculations required on each group */
	private final List<Operation> operations;
	
	/**
	 * Create a new group operator with the specified grouping field and list
	 * of operations.
	 *
	 * @param groupField the grouping field; the field should start with a '$'
	 * character if this field name really represents a filter.
	 * @param operations the list of aggregation operations to be carried out
	 * on each group.
	 */
	public GroupOperator(String groupField, List<Operation> operations) {
		// A field starting with '$' names a document field whose value decides the group; any
		// other string is a constant, so every document lands in one group.
		this.groupField = groupField == null ? NULL_GROUP_KEY : groupField;
		if (this.groupField.startsWith("$")) {
			// A bare "$" would leave an empty selector path, so it is rejected here at
			// construction.
			if (groupField.length() == 1) {
				throw new InvalidAggregationException("Illegal group field '$'.");
			}
			this.groupValueSelector = new FieldSelector(groupField.substring(1));
		}
		this.operations = operations;
	}


    @Override
    public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (!(other instanceof GroupOperator)) {
			return false;
		}
    	
		GroupOperator o = (GroupOperator)other;
    	
		return new EqualsBuilder()
			.appendSuper(super.equals(o))
			.append(this.groupField, o.groupField)
			.append(this.groupValueSelector, o.groupValueSelector)
			.append(this.operations, o.operations)
			.isEquals();
    }

    @Override
    public int hashCode() {
    	return new HashCodeBuilder()
    			.appendSuper(super.hashCode())
    			.append(this.groupField)
    			.append(this.groupValueSelector)
    			.append(this.operations)
    			.toHashCode();
    }


	@Override
	List<IONObject> aggregate(ICursor<IONObject> input)
			throws PersistenceException{
		// Keys are group values compared by equals/hashCode, so 3.0 and "3" form separate groups.
		Map<Object, IONObject> resultMap = new HashMap<Object, IONObject>();
		
		while (input.hasNext()) {
			processDocument(resultMap, input.next());
		}

		// extract result objects
		List<IONObject> result = new ArrayList<IONObject>(resultMap.values());

		// Sums are kept as MutableDouble while accumulating and turned into plain doubles only
		// once all input has been read.
		return convertResultFieldsToDoubles(result);
	}
	
    /**
     * A document whose selected field is missing or null falls into the NULL_GROUP_KEY group,
     * whose _id is null.
     */
    private Object getGroupKey(IONObject document) {
    	if (groupValueSelector == null) {
    		return groupField;
    	} else {
    		Object value = groupValueSelector.getFieldValue(document);
    		if (value == null) {
    			return NULL_GROUP_KEY;
    		} else {
    			return value;
    		}
    	}
    }
	
	private void processDocument(Map<Object, IONObject> resultMap, IONObject document) {
		Object groupKey = getGroupKey(document);
		IONObject groupValue = null;
		if (resultMap.containsKey(groupKey)) {
			groupValue = resultMap.get(groupKey);
		} else {
            // _id values of null should be inserted directly.
            // Otherwise, the key may have been replaced with the null key.
            Object idValue = groupKey.equals(NULL_GROUP_KEY) ? null : groupKey;
            
			// initialize the default output document
			groupValue = new IONObjectBuilder()
				.put("_id", idValue)
				.toDocument();
			resultMap.put(groupKey, groupValue);
		}
		
		// perform the operations specified on each group
		for (Operation op :	operations) {
			// Each operation mutates the shared group document in place, in list order.
			op.evaluate(groupValue, document);
		}
	}
	
	private List<IONObject> convertResultFieldsToDoubles(List<IONObject> list) {
		// convert all result fields to doubles.
		Set<String> resultFields = new HashSet<String>();
		for (Operation op :	operations) {
			resultFields.add(op.resultField);
		}
		
		for (IONObject obj : list) {
			for (String field : resultFields) {
				// Every result field of every operation is set on every group, including groups
				// that an operation never wrote to.
				obj.put(field, obj.getDouble(field));
			}
		}
		return list;
	}
	
	// inner classes
	
	abstract static class Operation {
		/** this field holds the name of the field to write the result to */
		protected String resultField;
		
		Operation(String resultField) {
			if (resultField == null) {
				throw new InvalidAggregationException("The accumumator "
						+ "field name for a group operator cannot be null.");
			}
			this.resultField = resultField;
		}
		
		protected abstract void evaluate(IONObject result, IONObject document);
		
	    @Override
	    public boolean equals(Object other) {
			if (other == null) {
				return false;
			}
			if (!(other instanceof Operation)) {
				return false;
			}
			
			Operation o = (Operation)other;
			return new EqualsBuilder()
				.append(this.resultField, o.resultField)
				.isEquals();
	    }

	    @Override
	    public int hashCode() {
	    	return new HashCodeBuilder()
	    			.append(this.resultField)
	    			.toHashCode();
	    }

	}
	
	/** increments the specified field by the supplied value */
	static class SumIncrement extends Operation {

		private double increment;
		
		SumIncrement(String resultField, double increment) {
			super(resultField);
			this.increment = increment;
		}
		
		@Override
		protected void evaluate(IONObject result, IONObject document) {
			// The first document of a group seeds the total with one increment, so a group of n
			// documents ends at n * increment.
			if (!result.containsKey(resultField)) {
				result.put(resultField, new MutableDouble(increment));
			} else {
				// The cast holds only while nothing else writes a non-MutableDouble to
				// resultField.
				MutableDouble d = (MutableDouble)result.get(resultField);
				d.add(increment);
			}
		}
		
	    @Override
	    public boolean equals(Object other) {
			if (other == null) {
				return false;
			}
			if (!(other instanceof SumIncrement)) {
				return false;
			}
	    	
			SumIncrement o = (SumIncrement)other;
			return new EqualsBuilder()
				.appendSuper(super.equals(other))
				.append(this.increment, o.increment)
				.isEquals();
	    }

	    @Override
	    public int hashCode() {
	    	return new HashCodeBuilder()
	    			.appendSuper(super.hashCode())
	    			.append(this.increment)
	    			.toHashCode();
	    }

	}
	
	/** sums the values of the specified input field for each document in
	 * the group, and writes the result into the specified output field.
	 * If inputField does not contain a number then throws 
	 * InvalidAggregationException.IllegalFieldValueType
	 */
	static class SumField extends Operation {

		private String inputField;
		
		SumField(String resultField, String inputField) {
			super(resultField);
			this.inputField = inputField;			
		}

		@Override
		protected void evaluate(IONObject result, IONObject document) {
    		double value;
    		try {
    			// A missing input field counts as 0.0; a non-numeric value makes getDouble throw
    			// ClassCastException, which is reported as an illegal value type.
    			value = document.getDouble(inputField, 0.0);
    		} catch (ClassCastException e) {
    			throw new InvalidAggregationException.IllegalFieldValueType(
    					document, inputField, Number.class);
    		}

			// The field is created even when the first value is 0, so every group gets a total;
			// later zeros are skipped, as adding them would change nothing.
			if (!result.containsKey(resultField)) {
				result.put(resultField, new MutableDouble(value));
			} else if (value != 0) {
				MutableDouble d = (MutableDouble)result.get(resultField);
				d.add(value);
			}
			
		}

	    @Override
	    public boolean equals(Object other) {
			if (other == null) {
				return false;
			}
			if (!(other instanceof SumField)) {
				return false;
			}
	    	
			SumField o = (SumField)other;
			return new EqualsBuilder()
				.appendSuper(super.equals(other))
				.append(this.inputField, o.inputField)
				.isEquals();
	    }

	    @Override
	    public int hashCode() {
	    	return new HashCodeBuilder()
	    			.appendSuper(super.hashCode())
	    			.append(this.inputField)
	    			.toHashCode();
	    }

	}
}
