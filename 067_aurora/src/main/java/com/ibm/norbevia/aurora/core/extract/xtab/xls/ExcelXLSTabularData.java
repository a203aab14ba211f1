/*
 * Supplies the sheet-level hooks that AbstractExcelTabularData needs for one .xls sheet: row
 * bounds, per-row cell bounds and cell text. Missing rows and cells read as empty strings, and
 * bounds for missing rows are -1. Cell text comes from a nested extractor that pairs one formula
 * evaluator, built on the sheet's workbook, with one ExcelDataFormatter, giving either formatted
 * or raw text.
 */
package com.ibm.norbevia.aurora.core.extract.xtab.xls;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * ExcelXLSTabularData
 * <p>
 * Tabular data read from a sheet of an .xls workbook.
 */
public class ExcelXLSTabularData extends AbstractExcelTabularData 
{
    private final HSSFSheet sheet;
    private final ExcelValueExtractor extractor;

    /**
     * Constructor
     */
    public ExcelXLSTabularData(final HSSFSheet sheet) 
    {
        super();
        this.sheet = sheet;
        // Built once per instance from the sheet's own workbook and reused for every cell read.
        extractor = new ExcelValueExtractor(
                sheet.getWorkbook());
    }
    
	public boolean supportsMultipleDatasources() {
		return true;
	}

    @Override
    public String getCurrentDatasourceID() {
        return sheet.getSheetName();
    }

    /**
     * Sheet names of the whole workbook in sheet-index order, including this sheet.
     */
    public List<String> getDatasourceIDs() {
        final Workbook wb = sheet.getWorkbook();
        final List<String> sheetNames = new ArrayList<String>(wb.getNumberOfSheets());
        for (int i = 0; i < wb.getNumberOfSheets(); i++) {
            sheetNames.add(wb.getSheetName(i));
        }
        return sheetNames;
    }

    protected Object getCellImpl(final int rowIndex, final int colIndex) {
        final HSSFRow row = sheet.getRow(rowIndex);
        if (row == null)
        {
            return "";
        }
        final HSSFCell cell = row.getCell(colIndex);
        if (cell == null)
        {
            return "";
        }
        return extractor.extractValue(row, cell);
    }

    protected Object getRawCellImpl(int rowIndex, int colIndex) {
        final HSSFRow row = sheet.getRow(rowIndex);
        if (row == null)
        {
            return "";
        }
        final HSSFCell cell = row.getCell(colIndex);
        if (cell == null)
        {
            return "";
        }
        return extractor.extractRawValue(row, cell);
    }
    
    protected int getFirstRow() 
    {
        return sheet.getFirstRowNum();
    }

    protected int getLastRow() {
        return sheet.getLastRowNum();
    }

    protected int getFirstCell(final int rowId) {
        final HSSFRow row = sheet.getRow(rowId);
        if (row == null) {
            return -1;
        }
        return row.getFirstCellNum();
    }


    /**
     * POI's getLastCellNum is one past the last cell index, so subtracting 1 gives the last index.
     * The base class adds 1 back to count columns, so -1 for an absent row yields a count of 0.
     */
    protected int getLastCell(final int rowId) {
        final HSSFRow row = sheet.getRow(rowId);
        if (row == null) {
            return -1;
        }
        return row.getLastCellNum() - 1;
    }


    /**
     * Nothing is released here; the sheet and evaluator are left as they are.
     */
    protected void disposeImpl() {
    }


    private final static class ExcelValueExtractor
    {
        private final HSSFFormulaEvaluator evaluator;
        private final ExcelDataFormatter dataFormatter = new ExcelDataFormatter();

        public ExcelValueExtractor(HSSFWorkbook worksbook)
        {
            this.evaluator = new HSSFFormulaEvaluator(worksbook);
        }

        public String extractValue(HSSFRow row, HSSFCell inCell)
        {
            return dataFormatter.formatCellValue(inCell, evaluator);
        }

        /**
         * Numeric non-date cells skip the cell's own number format here; other types read as in
         * extractValue.
         */
        public String extractRawValue(HSSFRow row, HSSFCell inCell)
        {
            // grabbing the data before the formatting is applied
            return dataFormatter.rawCellValue(inCell, evaluator);
        }
    }
}// class ExcelXLSTabularData
