/*
 * A QueryService bound to the given BiBus, with no added behavior.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.soap.services.BiBus;
import com.ibm.bi.soap.services.QueryService;

public class MoserQueryService extends QueryService {

	public MoserQueryService(BiBus biBus) {
		super(biBus);
	}

}
