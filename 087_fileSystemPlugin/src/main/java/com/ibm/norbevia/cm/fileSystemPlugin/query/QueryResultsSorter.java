/*
 * Sorts query results in place by the field named in the sortResultsPageBy parameter, leaving them
 * unchanged when that parameter is absent.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QueryResultsSorter {

  public void sort(List<IDataDescriptor> results,
                   IQueryParameters queryParameters) {
    String sortBy = getSortByParameter(queryParameters);
    if (sortBy == null) {
      return;
    }
    Comparator<IDataDescriptor> comparator =
            new DescriptorComparator(sortBy);
    // Collections.sort is stable, so descriptors the comparator ranks equal keep the order the
    // query produced.
    Collections.sort(results, comparator);
  }

  private String getSortByParameter(IQueryParameters parameters) {
    IQueryParameter sortBy =
            parameters.getParameter("sortResultsPageBy");
    if (sortBy != null) {
      return getParameterStringValue(sortBy);
    }
    return null;
  }

  private String getParameterStringValue(IQueryParameter queryParameter) {
    String value = null;
    if ( queryParameter != null) {
      // The value's toString is used, so the parameter need not hold a String.
      value = queryParameter.getValue().toString();
    }
    return value;
  }

}
