package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONObject;

import java.util.List;

/**
 * This class iterates over a set of update operations and applies each operator, in order,
 * to the target object.
 */
public class UpdateEvaluator {

	private final List<UpdateOperator> mOperators;
	
	/**
	 * Constructs an UpdateEvaluator that applies an update document.
	 * @param update The update document
	 * @throws InvalidUpdateException Thrown if the update document cannot be parsed
	 */
	public UpdateEvaluator( IONObject update ) throws InvalidUpdateException {
		// Parsing happens once, so the same evaluator can be applied to many documents.
		mOperators = UpdateParser.parseUpdate( update );
	}
	
	
	/**
	 * Applies all update operations supplied in the constructor to {@code object}.
	 * @param object The target document to update.  May be null.
	 * @return Returns true if, and only if, the target object was updated.
	 */
	public boolean update( IONObject object ) {
		boolean updated = false;
		if ( null != object ) {
			// Operators run in the order the parser returned them, and each sees the changes of
			// the earlier ones.
			for ( UpdateOperator operator : mOperators ) {
				// The operator is called first so that every operator runs, not just those until one updated something.
				updated = operator.update( object ) || updated;
			} // for
		}
		return updated;
	} // update()
	
}
