/*
 * Removes repeated filters and repeated property overrides from every query subject of a module,
 * editing the module's lists in place. DashboardWash calls cleanUp on each decoded dashboard
 * module before turning it back into JSON.
 */
package com.ibm.bi.platform.moser.core.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class DuplicateRemover {
	public void cleanUp(Module module){
		List<QuerySubject> querySubjects =  module.getQuerySubject();
		for(QuerySubject querySubject : querySubjects){
			removeDuplicateFilters(querySubject);
			removeDuplicateQueryItems(querySubject);
		}
	}
	
	/**
	 * Returns a stateful predicate that passes only the first element seen for each key. A fresh
	 * map per call keeps separate lists apart. A null key makes ConcurrentHashMap throw
	 * NullPointerException.
	 */
	private static <T> Predicate<T> distinctByKey(Function<? super T, Object> keyExtractor) {
	    Map<Object, Boolean> map = new ConcurrentHashMap<>();
	    return t -> map.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
	}
	private static void removeDuplicateFilters(QuerySubject querySubject){
		if(querySubject.getFilter().size() < 2){
			return;
		}
		List<Filter> distinctElements;
		// Filters count as duplicates when their identifiers match, and the first is kept:
		// identifiers A, B, A yield A, B.
		distinctElements = querySubject.getFilter().stream().filter(distinctByKey(p -> p.getIdentifier()) ).collect(Collectors.toList());
		// The list returned by getFilter is emptied and refilled in order rather than replaced.
		querySubject.getFilter().clear();
		((ArrayList<Filter>)querySubject.getFilter()).trimToSize();
		querySubject.getFilter().addAll(distinctElements);
	}
	private static void removeDuplicatePropertyOverrides(QueryItem item){
		if(item.getPropertyOverride().size() < 2){
			return;
		}
		List<String> distinctElements;
		// Overrides are compared with String equality, keeping first-seen order.
		distinctElements = item.getPropertyOverride().stream().distinct().collect(Collectors.toList());
		item.getPropertyOverride().clear();
		((ArrayList<String>)item.getPropertyOverride()).trimToSize();
		item.getPropertyOverride().addAll(distinctElements);
	}
	private static void removeDuplicateQueryItems(QuerySubject querySubject) {
		// Items are not compared with each other; only the overrides inside each item are
		// deduplicated, and entries without a query item are skipped.
		querySubject.getItem().stream()
				.filter(a -> a.getQueryItem() != null)
				.forEach(item -> {removeDuplicatePropertyOverrides(item.getQueryItem());});
		/*no query item has any duplicates in it*/
	}
}
