/*
 * Finds the measure member that belongs to a given metric node by scanning the members of the
 * query model's values hierarchy for the given session.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.IHierarchy;
import com.ibm.norbevia.aurora.api.model.IMember;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.IQueryModel;
import com.ibm.norbevia.aurora.api.query.ISession;

public class QueryModelHelper
{

	private IAssociativeModel model = null;
	private IQueryModel queryModel = null;
	
	public QueryModelHelper( IAssociativeModel model)
	{
		this.model= model;
		// The query model is fetched once here and reused by every lookup.
		this.queryModel = this.model.getQueryModel();
	}
	
	public IMember getMeasureByMetricNode(INode metric, ISession session) {
		IHierarchy measureHierarchy = queryModel.getValuesHierarchy(session);
		for(IMember aMeasure: measureHierarchy.getMembers()) {
			IAttribute attribute = aMeasure.getAttribute();
			// Members without an attribute are skipped; the first member whose attribute node
			// equals the metric is returned, and null if none matches.
			if(attribute != null && attribute.getNode().equals(metric)) {
				return aMeasure;
			}
		}
		return null;
	}

}
