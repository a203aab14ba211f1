package com.ibm.norbevia.jmd.selector;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters in an arraylist.
 */
public class FilterList extends ArrayList<Filter> {
	private static final long	serialVersionUID	= 1L;

	public FilterList() {
	}
	
	/**
	 * 
	 * @param filters the filters to add
	 */
	public FilterList(Filter ... filters){
		for (Filter f: filters) {
			this.add(f);
		}
	}
	/**
	 * 
	 * @param expressions The expressions of filters
	 */
	public FilterList( String... expressions) {
		for (String s: expressions) {
			this.add( new Filter(s));
		}
	}
	
	/**
	 * Determine whether the filters in the list and <code>other</code>
	 * have overlapping range coverage. There must be 
	 * overlap to every filter in the collection.
	 * 
	 * @param other
	 * @return <code>true</code> iff the list filter lists completely overlap.
	 */
	public boolean overlaps( FilterList other){
		// Compared position by position; other must be at least as long as this list, otherwise
		// get(i) throws.
		for (int i=0; i<this.size(); i++) {
			if (!this.get(i).overlaps(other.get(i))) {
				return false;
			}
		}
		return true;
	}
	
	public void removeOverlappingFilters() {
		if( this.size()>1){
			// make sure that no selection is a subset of another selection.
			for( int i=0; i<this.size(); i++){
				for( int j=0; j<this.size(); j++){
					// Element i is dropped when another element covers it; if two filters are
					// equal, only the first to be checked is removed, so one copy stays.
					if( i!=j && this.get(j).overlaps(this.get(i))){
						this.remove(i);
						// Steps back so the element that shifted into index i is checked next.
						i--;
						break;
					}
				}
			}
		}
		
	}

	public boolean hasOr() {
		for( Filter f: this) {
			if( f.hasOr()) return true;
		}
		return false;
	}

	/**
	 * Generate a list of FilterLists such that the OR filters are expanded so 
	 * that the listed filterLists have no ORs.
	 * Consider a filterList A{ "B"OR"C"}D"{"E"OR"F"OR"G"}
	 * The lists that would be generated would be:
	 *   	A"B"D"E"
	 *   	A"B"D"F"
	 *   	A"B"D"G"
	 *   	A"C"D"E"
	 *   	A"C"D"F"
	 *   	A"C"D"G"
	 * 
	 * @return the expanded filter lists
	 */
	public List<FilterList> asFiltersListsWithoutOrConstructs()	{
		List<FilterList> filterLists = new ArrayList<FilterList>();	
		
		expandOrContructs( new FilterList(), filterLists);
		
		return filterLists;
	}

	/**
	 * @param parentList the filters chosen so far
	 * @param filterLists receives the completed lists
	 */
	private void expandOrContructs(FilterList parentList, List<FilterList> filterLists) {
		// Each level takes the OR parts of the filter at the next position, building the cartesian
		// product of all parts.
		for( Filter s: this.get( parentList.size()).subFilters()){
			FilterList filters = new FilterList();
			filters.addAll( parentList);
			filters.add( s);
			// A list is complete when it has one filter for every position in this list.
			if( filters.size()==this.size()){
				filterLists.add( filters);
			} else {
				expandOrContructs(filters,filterLists);
			}
		}
	}
	
	

}
