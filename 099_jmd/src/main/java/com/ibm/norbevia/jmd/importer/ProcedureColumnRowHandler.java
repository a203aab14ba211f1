/*
 * Turns each cached procedure-column row into a model object whose kind follows the JDBC column
 * type: parameter, result-set column or return status. Only selected attributes that map to a row
 * column are set. Nameless columns get a numbered placeholder name that restarts for each
 * signature.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.model.Attribute;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;

public class ProcedureColumnRowHandler extends AbstractRowHandler {
	/**
	 * The %d counter starts at 1 within each signature.
	 */
	private static final String UNNAMED_PROCEDURECOLUMN = "UNNAMED-PROCEDURECOLUMN #%d";

	public ProcedureColumnRowHandler(IJMDModel mod, SelectionCriteria sc) {
		super(mod, sc);
	}

	/**
	 * Signature of the previous row. Rows of one signature must arrive together, or numbering
	 * restarts and names can repeat.
	 */
	private String lastSignatureName = null;
	private int nullNameCounter;

	@Override
	public void handleRow(CachedRow row) {
		// For null names, we generate a fake name that we set to UNNAMED-PROCEDURECOLUMN
		// and add a number to make it unique in the generated signature.
		String signatureName = row.getString(3);
		// A new signature resets the counter, so its first nameless column gets #1.
		if (!signatureName.equals(lastSignatureName)) {
			nullNameCounter = 0;
			lastSignatureName = signatureName;
		}

		Attribute.ProcedureColumnType procedureColumnType = null;
		ObjectType objectType;
		// Column 10 holds the JDBC column type code. Result and return rows leave
		// procedureColumnType null.
		switch (row.getInt(10)) {
		case DatabaseMetaData.procedureColumnIn:
			objectType = ObjectType.PROCEDURE_COLUMN;
			procedureColumnType = Attribute.ProcedureColumnType.INPUT;
			break;
		case DatabaseMetaData.procedureColumnInOut:
			objectType = ObjectType.PROCEDURE_COLUMN;
			procedureColumnType = Attribute.ProcedureColumnType.INPUT_OUTPUT;
			break;
		case DatabaseMetaData.procedureColumnResult:
			objectType = ObjectType.PROCEDURE_ROWSET;
			break;
		case DatabaseMetaData.procedureColumnOut:
			objectType = ObjectType.PROCEDURE_COLUMN;
			procedureColumnType = Attribute.ProcedureColumnType.OUTPUT;
			break;
		case DatabaseMetaData.procedureColumnReturn:
			objectType = ObjectType.STATUS_CODE;
			break;
		case DatabaseMetaData.procedureColumnUnknown:
		default:
			objectType = ObjectType.PROCEDURE_COLUMN;
			procedureColumnType = Attribute.ProcedureColumnType.UNKNOWN;
			break;
		}
		// Maps each attribute ordinal to a cached-row column, or to -1.
		int[] attributeMap = JDBCColumnMaps.getAttributeMap(objectType);
		JMDModelObject mo = new JMDModelObject(objectType);
		for (AttributeType attributeType : selectionCriteria.getAttributeTypes()) {

			int column = attributeMap[attributeType.ordinal()];
			// -1 marks an attribute without a mapped column
			if (column == -1) {
				continue;
			}
			Object value = row.get(column);
			// For example, the third nameless column of a signature becomes
			// UNNAMED-PROCEDURECOLUMN #3.
			if(attributeType == AttributeType.NAME && value == null) {
				value = String.format(UNNAMED_PROCEDURECOLUMN, ++nullNameCounter);
			} else if (attributeType == AttributeType.TYPE) {
				value = procedureColumnType;
			}
			// Null values are skipped, including TYPE on rowset and status-code rows.
			if (value != null) {
				setAttribute(mo, new Attribute(attributeType, value));
			}
		}
		addToModel(mo, row);
	}
}
