/*
 * Holds search items keyed by name in a hash map for the name and semantic matchers. The three add
 * overloads build the item from a data item extension, from a caption with tokens, or from a name
 * with concepts and a spec object. Adding under an existing key replaces the earlier item.
 */
package com.ibm.norbevia.smd.question.matching;

import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.smd.analyzer.DataItemExtension;
import com.ibm.norbevia.smd.kb.Concept;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemSearchSpace {

	/**
	 * The size argument is only the map's initial capacity, not a limit.
	 */
	public ItemSearchSpace( int size ) {
		mSeachItemMap = new HashMap< String, SearchItem >( size );
	}
	
	public void addSearchItem( INode aNode, DataItemExtension dix, Set< IValue > sampleValues ) {
		// The key is the data item's name and the name tokens are its name lemmas, so items
		// compare against lemmatised words.
		mSeachItemMap.put( dix.getDataItem().getName(), new SearchItem( aNode, dix.getDataItem().getName(), dix.getNameLemmas(), sampleValues) );
	}

	
	public void addSearchItem( INode aNode, String caption, List< String > tokens, Set< IValue > sampleValues ) {
		mSeachItemMap.put( caption, new SearchItem( aNode, caption,tokens, sampleValues ) );
	}
	
	public void addSearchItem( String name, List< String > tokens, Concept c, Concept catC, Object spec, Set< IValue > sampleValues ) {
		mSeachItemMap.put( name, new SearchItem( name, tokens, c, catC, spec, sampleValues ) );
	}	

	int	size()	{ return mSeachItemMap.size(); }
	
	/**
	 * Returns the map's live values view, so later additions show up in it.
	 */
	public Collection< SearchItem > getItems() {
		return mSeachItemMap.values();
	}
	
	public SearchItem getItemByName( String itemName ) {
		return mSeachItemMap.get( itemName );
	}
	
	private Map<String, SearchItem> mSeachItemMap;
}
