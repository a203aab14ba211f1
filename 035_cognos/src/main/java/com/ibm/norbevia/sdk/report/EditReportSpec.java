/*
 * Fetches a report's specification from the content store. It queries again at the search path of
 * an object that was already listed, asking only for its search path and specification, and
 * returns the specification text.
 */
package com.ibm.norbevia.sdk.report;

import com.norbevia.developer.schemas.bibus._3.AuthoredReport;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.ibm.norbevia.report.EmptyResultsException;
import com.ibm.norbevia.sdk.BaseClassWrapper;
import com.ibm.norbevia.sdk.CRNConnect;

import java.rmi.RemoteException;

/**
 * Reads the specification of a report in the content store.
 */
public class EditReportSpec {

	/** The report's specification (XML); an EmptyResultsException when it has none. */
	public String getReportSpec(CRNConnect connection, BaseClassWrapper report) throws RemoteException {
		String searchPath = report.getBaseClassObject().getSearchPath().getValue();
		// Only the search path and specification properties are requested, with no sort order,
		// since only the first result is read.
		BaseClass[] found = connection.getCMService().query(new SearchPathMultipleObject(searchPath),
				new PropEnum[] {PropEnum.searchPath, PropEnum.specification}, new Sort[0], new QueryOptions());
		// Any of these cases gives the same EmptyResultsException: no result, a first result that
		// is not an AuthoredReport, or a specification or value that is null.
		if (found.length == 0 || !(found[0] instanceof AuthoredReport) || ((AuthoredReport) found[0]).getSpecification() == null
				|| ((AuthoredReport) found[0]).getSpecification().getValue() == null) {
			throw new EmptyResultsException("The report " + searchPath + " has no specification");
		}
		return ((AuthoredReport) found[0]).getSpecification().getValue();
	}
}
