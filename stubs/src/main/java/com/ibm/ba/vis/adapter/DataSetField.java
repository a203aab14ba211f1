// Stand-in for the visualisation service's chart adapter API (com.ibm.ba.vis.adapter): a field (slot binding) of a data set.
package com.ibm.ba.vis.adapter;

import com.ibm.xmlns.prod.ba.visbundle.chartinstance._3_1.DataFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DataSetField {

	/** eIndexed fields hold category indexes, eValue fields hold numbers. */
	public enum DataSetFieldType { eIndexed, eValue }

	private final String name;
	private final String label;
	private final DataSetFieldType type;
	private BigDecimal min;
	private BigDecimal max;
	private DataFormat dataFormat;
	private final List<DataSetColumn> columns = new ArrayList<DataSetColumn>();
	private final List<DataSetBaseline> baselines = new ArrayList<DataSetBaseline>();

	public DataSetField(String name, String label, DataSetFieldType type) {
		this.name = name;
		this.label = label;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public DataSetFieldType getType() {
		return type;
	}

	public BigDecimal getMin() {
		return min;
	}

	public BigDecimal getMax() {
		return max;
	}

	public void setRange(BigDecimal min, BigDecimal max) {
		this.min = min;
		this.max = max;
	}

	/** The chart instance's format of the field's values; null when it has none. */
	public DataFormat getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(DataFormat dataFormat) {
		this.dataFormat = dataFormat;
	}

	public List<DataSetColumn> getColumns() {
		return columns;
	}

	public List<DataSetBaseline> getBaselines() {
		return baselines;
	}
}
