/*
 * Builds the top-level data object for a visualization. It walks the viz definition's data-set
 * definitions in order and looks up the data set with the same name. For each match it creates a
 * VIPRDataSet and a slot mapping. Definitions without a matching data set are skipped and don't
 * use up a data-set index, so dataSets and dataSetMapping stay parallel and index-aligned.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSet;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.vipr.api.IVizBundle;
import com.ibm.vipr.data.IDataSet;
import com.ibm.vipr.data.IDataSetMapping;
import com.ibm.vipr.data.ISlotMapping;
import com.ibm.vipr.data.IVIPRData;
import com.ibm.vipr.vizdef.DataSetDef;
import com.ibm.vipr.vizdef.VizDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VIPRData implements IVIPRData, ISlotMapping {
	private List<IDataSet> dataSets = new ArrayList<>();
	private List<IDataSetMapping> dataSetMapping = new ArrayList<>();

	/**
	 * Unlike getDataSetMapping, an out-of-range index throws here.
	 */
	public IDataSet getDataSetAt(int _index) {
		return dataSets.get(_index);
	}

	public int getDecorationsVersion() {
		return 0;
	}

	private void process(VizDef def, Map<String, DataSet> dataSetMap, Formatter formatter) {
		int dataSetIndex = 0;
		Iterator<DataSetDef> dsIter = def.dataSets.iterator();
		while(dsIter.hasNext()) {
			DataSetDef dsDef = dsIter.next();
			DataSet ds = dataSetMap.get(dsDef.name); // get the corresponding DataSet for this DataSetDef object
			if(ds != null) {
				IDataSet dataSet = VIPRDataSet.create(dsDef, ds, formatter, dataSetIndex++);
				dataSets.add(dataSet);
				VIPRDataSetMapping map = VIPRDataSetMapping.create(dsDef, ds.getDataSetFields());
				dataSetMapping.add(map);
			}
		}
	}

	public static VIPRData create(IVizBundle bundle, Map<String, DataSet> dataSets, Formatter formatter) {
		VIPRData result = new VIPRData();
		result.process(bundle.getVizDef(), dataSets, formatter);
		return result;
	}

	/**
	 * Returns null for an index past the end instead of throwing; a negative index still throws
	 * from List.get.
	 */
	public IDataSetMapping getDataSetMapping(int _index) {
		IDataSetMapping result = null;
		if(_index < dataSetMapping.size()) {
			result = dataSetMapping.get(_index);
		}
		return result;
	}


}
