package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

/**
 * 
 * A convenience interface for encapsulating a single unit of 
 * query logic that can be evaluated against a single 
 * IONObject.
 */

public abstract class QueryOperator {
	
	/**
	 *	Evaluates whether the specified object matches the criteria specified
	 *	by the operator. If the object has the field being evaluated and
	 *	it's value matches a value provided in the operator then the operator
	 *	is a match and the function returns true, otherwise it returns false.
	 *	@param object the object under evaluation
	 *	@return returns true if the object matches the criteria
	 *			specified by the operator; false otherwise
	 */
	abstract boolean matches(IONObject object);	

	/**
	 * This function is used to convert client object values (provided in 
	 * a query/sort clause) to internal representations that allow for
	 * Java comparison operators. This function may throw an exception if 
	 * the value is invalid. Subclasses may choose to override this function
	 * or provide prepareValue() with other logic which will convert a value
	 * to the correct type.
	 * @param object a value to be used in the query/sort operation; the value
	 * must be Comparable
	 * @throws InvalidQueryException if the parameter cannot be converted to a
	 * value.  Currently, 'if the parameter is not comparable'
	 */
	@SuppressWarnings({ "rawtypes" })
	protected Comparable<?> prepareValue(Object object) throws InvalidQueryException {
		if (object == null) {
			return null;
		}
		// Every number becomes a Double so that, for example, Integer 1 and Long 1 compare as
		// equal.
		if (object instanceof Number) {
			// store all numeric types as a Double
			return new Double(((Number)object).doubleValue());
		}
		if (!(object instanceof Comparable)) {
			throw new InvalidQueryException("Invalid query operand "
					+ (object == null ? "null" : object.toString()));
		}
		return (Comparable)object;
	}
}
