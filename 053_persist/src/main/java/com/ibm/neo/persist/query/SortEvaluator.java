/*
 * Builds a comparator that orders documents by several fields in turn. SortComparator turns each
 * entry of the sort document into a Clause that holds a field selector and an integer direction.
 * compare asks the clauses, in the sort document's key order, until one finds a difference.
 */
package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SortEvaluator {
    
    public static Comparator<IONObject> buildComparator(IONObject sort) {
        return new SortComparator(sort);
    }
	
	private static class SortComparator implements Comparator<IONObject> {
		
        private final List<Clause> mClauses = new LinkedList<>();
		
		private SortComparator(IONObject sort) {
			for (Iterator<String> fieldNamesIt = sort.keySet().iterator(); fieldNamesIt.hasNext(); ) {
				String sortField = fieldNamesIt.next();
            	try {
            		// The direction is used as a multiplier, so 1 sorts ascending and -1
            		// descending; a value getInt cannot read as an integer is reported as an
            		// invalid sort clause.
            		mClauses.add(new Clause(sortField, sort.getInt(sortField)));
            	}
            	catch (ClassCastException e) {
                    throw new InvalidQueryException.InvalidSortClause(sort, "The field '" + sortField + "' has an invalid value.");
                }
			}
			// An empty sort document is rejected rather than being treated as no ordering.
			if (mClauses.isEmpty()) {
                throw new InvalidQueryException.InvalidSortClause(sort, "There are no sort clauses.");
			}
		}

		@Override
		public int compare(IONObject left, IONObject right) {
			int sortResult = 0;
			for (Iterator<Clause> clausesIt = mClauses.iterator(); clausesIt.hasNext(); ) {
				Clause clause = clausesIt.next();
				sortResult = clause.compare(left, right);
				if (sortResult != 0) {
					break;
				}
			}
			return sortResult;
		}
		
		private static class Clause implements Comparator<IONObject> {
			private final FieldSelector mSelector;
			private final int mDirection;
			
			private Clause(String field, int direction) {
				mSelector = new FieldSelector(field);
				mDirection = direction;
			}

			@Override
			public int compare(IONObject left, IONObject right) {
                Object leftFieldValue = mSelector.getFieldValue(left);
                Object rightFieldValue = mSelector.getFieldValue(right);

				// A missing or null field sorts before any value when ascending and after any
				// value when descending. With direction -1 and only left null, the result is 1.
				if (leftFieldValue == null) {
                    if (rightFieldValue == null) {
						return 0;
					}
					else {
                        return -1 * mDirection;
					}
				}
				else {
                    if (rightFieldValue == null) {
                        return mDirection;
                    }
				}

				@SuppressWarnings("unchecked")
                int compareResult = ((Comparable<Object>) leftFieldValue).compareTo(rightFieldValue);
				
				return mDirection * compareResult;
			}
			
		}
		
	}
	
}
