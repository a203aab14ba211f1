/*
 * Reads a binary Excel workbook through POI's event API and turns each worksheet into a tabular
 * dataset in the extraction context. extractDatasets streams every record of the "Workbook" stream
 * to an inner Listener, then always calls endOfData so the last pending row is written and the
 * appender closed. The listener treats row 0 of each sheet as the column headings and later rows
 * as data, holding one row array that is flushed whenever the row index advances, a new sheet
 * begins, or the data ends. Numeric cells are typed by following the cell's extended-format index
 * to a format string, using a map shared between the outer class and the listener.
 */
package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.model.value.decor.ValueDecorations;
import com.ibm.icu.util.Currency;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.CellRecord;
import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.FormatRecord;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.StringRecord;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class XLSExtracter extends TabularExtracter
{
	private final File mLocalDataFile;

	/**
	 * Format index to format string; preloaded with POI's built-in formats and extended by the
	 * workbook's own FormatRecords, so a custom format with the same index replaces the built-in
	 * one.
	 */
	private Map<Integer, String> mFormatIdToString = new HashMap<Integer, String>();
	
	public XLSExtracter(String filename)
	{
		mLocalDataFile = new File(filename);
		
		cacheBuiltinFormats();
	}
	
	public XLSExtracter(File localDataFile)
    {
		mLocalDataFile = localDataFile;
		
		cacheBuiltinFormats();
    } 
	
	/**
	 * Fills the map with every built-in format index, so cells that use a built-in format resolve
	 * without any FormatRecord in the file.
	 */
	private void cacheBuiltinFormats()
	{
		for (int fid = 0; fid < HSSFDataFormat.getNumberOfBuiltinBuiltinFormats(); fid++)
		{
			String formatStr = HSSFDataFormat.getBuiltinFormat((short)fid);
			mFormatIdToString.put(fid, formatStr);
		}
	}
	

   @Override
   public void extractDatasets(ExtractionContext context)
   {
		// The data source type is set before any record is processed.
		context.setDataSourceType("Excel97File");
		Listener listener = new Listener(context);
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(mLocalDataFile);
			POIFSFileSystem poifs = new POIFSFileSystem(fis);
			InputStream din = poifs.createDocumentInputStream("Workbook");
			try
			{
				HSSFRequest req = new HSSFRequest();
				req.addListenerForAllRecords(listener);
				HSSFEventFactory factory = new HSSFEventFactory();
				// Records reach the listener one at a time in file order, so the listener's state
				// only holds the current sheet and row.
				factory.processEvents(req, din);
			}
			finally
			{
				din.close();
			}
		}
		catch (IOException ex)
		{
			throw new ImportException(ex);
		}
		finally
		{
			// Runs on success and on failure alike, so a row read before an error is still
			// appended and the appender is closed.
			listener.endOfData();
			if(null != fis)
			{
				try
				{
					fis.close();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}
   }
   
   @Override
   public void close()
   {
   }
	  
   /**
    * Keeps the state of the current sheet between records, so the order of records in the stream
    * matters.
    */
   private final class Listener implements HSSFListener
   {
	  private final ExtractionContext mContext;
	  private TabularDataset mCurrentDataset;
	  private TabularDatasetAppender mCurrentAppender;
	  private IValue[] mCurrentRow;
	  private boolean mRowDataRead = false;
	  private final List<String> mSheetNames = new ArrayList<String>();
	  /**
	   * Position in mSheetNames of the next worksheet; it depends on the BoundSheet records
	   * arriving, in sheet order, before the worksheet BOF records.
	   */
	  private int mSheetRefIdx = 0;
	  private SSTRecord mStringPool;
	  private int mLastRowIdx = -1;
	  /**
	   * The id of the previous record, used to pair a cached string result with the formula record
	   * just before it.
	   */
	  private int mLastSID;
	  private FormulaRecord mStringFormulaRecord;
	  private int mColumnCount = 0;

	  /**
	   * Extended-format ordinal to format index; ordinals are given by arrival order, so the third
	   * ExtendedFormatRecord gets id 2.
	   */
	  private Map<Integer, Integer> mXFormatIdToFormatId = new HashMap<Integer, Integer>();
	  private short mXFormatRecCount = 0;
	  
	  private XLSExtracterCommon mHelper = new XLSExtracterCommon();
	  
	  Listener(ExtractionContext context)
	  {
		  mContext = context;
	  }
	   
	  public void processRecord(Record record)
	  {
		 switch (record.getSid())
		 {
			  case BOFRecord.sid:
			  {
			       BOFRecord bof = (BOFRecord) record;
				   // BOF records that do not start a worksheet are ignored. At a worksheet start,
				   // the last row of the previous sheet is flushed and its appender closed before
				   // switching datasets.
				   if (bof.getType() == BOFRecord.TYPE_WORKSHEET)
				   {
					   if (null != mCurrentRow)
					   {
						   if (mRowDataRead)
						   {
							   if (null == mCurrentAppender)
							   {
								   mCurrentAppender = mCurrentDataset.openAppender();
							   }
							   mCurrentAppender.appendRow(mCurrentRow);
						   }
					   }
	
					   if (null != mCurrentAppender)
					   {
						   mCurrentAppender.close();
						   mCurrentAppender = null;
					   }				   
					   // Switching sheets resets the column count, the row state and the heading
					   // names, so heading uniqueness is checked per sheet.
					   mCurrentDataset = mContext.getDataset(mSheetNames.get(mSheetRefIdx));
					   mColumnCount = 0;
					   mCurrentRow = null;
					   mRowDataRead = false;
					   mSheetRefIdx++;
					   mLastRowIdx = -1;
					   mHelper.clearNames();
				   }
				   break;
			  }
			  case BoundSheetRecord.sid:
			  {
				  BoundSheetRecord bsr = (BoundSheetRecord) record;
				  mSheetNames.add(bsr.getSheetname());
				  // Each sheet's dataset is created as its name is seen, ahead of its data.
				  mContext.createDataset(bsr.getSheetname(), "WorkSheet");
				  break;
			  }
			  case LabelSSTRecord.sid:
			  {
				  LabelSSTRecord lrec = (LabelSSTRecord) record;
				  String columnValue = mStringPool.getString(lrec.getSSTIndex()).getString();
				  columnValue = ExtractionContext.sanitizeDataText(columnValue);
				  // Row 0 supplies the headings; string cells there become column names.
				  if (lrec.getRow() == 0)
				  {
					  addDataItem(lrec.getColumn(), columnValue);
				  }
				  else
				  {
					  // cells beyond the detected number of columns are skipped
					  if(lrec.getColumn() < mColumnCount)
					  {
						 addRowIfRequired(lrec);
						 if(mContext.isNullValue(columnValue))
						 {
							 recordDataPoint(lrec.getColumn(), ValueFactory.createString(null));
						 }
						 else
						 {
							 recordDataPoint(lrec.getColumn(), XLSExtracterCommon.valueFromString(columnValue, mContext));
						 }
					  }
				  }
				  break;
			  }
			  case NumberRecord.sid:
			  {			
				  NumberRecord numrec = (NumberRecord) record;
				  double numValue = numrec.getValue();
				  if (numrec.getRow() == 0)
				  {
					  // A numeric heading is truncated to a whole number, so 3.7 becomes the
					  // heading "3".
					  addDataItem(numrec.getColumn(), Long.toString((long)numValue));
				  }
				  else
				  {
					  addRowIfRequired(numrec);	

					  IValue value = makeValue(numValue, numrec);
					  recordDataPoint(numrec.getColumn(), value);
				  }
	
				  break;
			  }
			  case 6: // FORMULA
			  {
				  FormulaRecord frec = (FormulaRecord) record;
				  double formValue = frec.getValue();
				  mStringFormulaRecord = null;
				  if (frec.getRow() == 0)
				  {
					// A formula heading keeps Double.toString form, so a result of 5 gives the
					// heading "5.0".
					addDataItem(frec.getColumn(), Double.toString(formValue));
				  }
				  else
				  {
					  if (frec.hasCachedResultString())
					  {
						  // A formula with a string result holds its value in the StringRecord
						  // that follows, so the cell is only remembered here.
						  mStringFormulaRecord = frec;
					  }
					  else
					  {
						  addRowIfRequired(frec);	

						  IValue value = makeValue(formValue, frec);
						  recordDataPoint(frec.getColumn(), value);
					  }
				  }
				  break;
			  }
			  case StringRecord.sid: // have to check if any last  string formula has to be added
			  {
				  // The string is used only when the record right before it was the remembered
				  // formula.
				  if(mLastSID == FormulaRecord.sid && null != mStringFormulaRecord)
				  {
					  StringRecord srec = (StringRecord) record;
					  String vFormula = srec.getString();
					  addRowIfRequired(mStringFormulaRecord);
					  if(mContext.isNullValue(vFormula))
					  {
						  recordDataPoint(mStringFormulaRecord.getColumn(), ValueFactory.createString(null));
					  }
					  else
					  {
						  recordDataPoint(mStringFormulaRecord.getColumn(), ValueFactory.createString(vFormula));
					  }
				  }
	
				  break;
			  }
			  case SSTRecord.sid:
			  {
				  // The shared string table must come before any LabelSSTRecord that indexes into
				  // it.
				  mStringPool = (SSTRecord) record;
				  break;
			  }
			  case FormatRecord.sid:
			  {
				  FormatRecord formrec = (FormatRecord) record;
				  mFormatIdToString.put(formrec.getIndexCode(), formrec.getFormatString());
				  break;
			  }
			  case ExtendedFormatRecord.sid:
			  {
				  ExtendedFormatRecord xformrec = (ExtendedFormatRecord) record;
				  int xformId = (mXFormatRecCount++);
				  mXFormatIdToFormatId.put(xformId, (int)xformrec.getFormatIndex());
				  
				  break;
			  }
		 }
		 
		 mLastSID = record.getSid();
	  }
	  
	  private IValue makeValue(double dValue, CellRecord record)
	  {
		  TabularDataset.ColumnInfo colInfo = mCurrentDataset.getColumn(record.getColumn());

		  // Resolves cell to XF ordinal to format index to format string; formStr is null when
		  // either lookup misses.
		  Integer formId = mXFormatIdToFormatId.get((int)record.getXFIndex());
		  String formStr = mFormatIdToString.get(formId);
		  
		  boolean isValidDate = HSSFDateUtil.isValidExcelDate(dValue);
		  
		  // A value is taken as a date or time only if it is a valid Excel serial and the format
		  // says so; date with time gives a timestamp, time alone gives a time.
		  boolean hasDate = isValidDate && XLSExtracterCommon.hasDateFormatting(formStr);
		  boolean hasTime = isValidDate && XLSExtracterCommon.hasTimeFormatting(formStr);
		  
		  IValue value = null;
		  
		  if(hasDate)
		  {
			  if(hasTime)
			  {
				  value = ValueFactory.createTimestamp(HSSFDateUtil.getJavaDate(dValue));
			  }
			  else
			  {
				  value = ValueFactory.createDate(HSSFDateUtil.getJavaDate(dValue));
			  }
		  }
		  else if(hasTime)
		  {
			  value = ValueFactory.createTime(HSSFDateUtil.getJavaDate(dValue));
		  }
		  else
		  {
			  if(XLSExtracterCommon.hasCurrencyFormatting(formStr))
			  {
				  // round to the whole digits plus four decimal places
				  BigDecimal bd = BigDecimal.valueOf(dValue);
				  // For example 12.345678 has scale 6 and becomes 12.3457, while 12.5 keeps scale
				  // 1.
				  value = ValueFactory.createDecimal(bd.scale() > 4 ? bd.setScale(4, RoundingMode.HALF_UP) : bd);
				 
				  // Every currency found in the format is added as a decoration of the whole
				  // column, not of this value.
				  for(Currency curr:XLSExtracterCommon.extractCurrenciesFromFormat(formStr, mContext.getLocale()))
				  {
					  colInfo.addValueDecoration(ValueDecorations.getCurrencyDecoration(curr));
				  }
			  }
			  else
			  {
				  // Numbers without a fractional part become longs, so 42.0 is stored as 42 and
				  // 42.5 as a double.
				  if(XLSExtracterCommon.hasDecimalPortion(dValue))
				  {
					  value = ValueFactory.createDouble(dValue);
				  }
				  else
				  {
					  value = ValueFactory.createLong((long)dValue);
				  }
				  if(XLSExtracterCommon.hasPercentFormatting(formStr))
				  {
					  colInfo.addValueDecoration(ValueDecorations.getPercentDecoration('%'));
				  }
			  }			  
		  }
		  
		  // The thousands-separator decoration is added for any numeric result, currency values
		  // included.
		  if(value.getType().isNumeric() && XLSExtracterCommon.hasThousandsGroupedFormatting(formStr))
		  {
			  colInfo.addValueDecoration(ValueDecorations.geThousandsSeparatorDecoration(','));
		  }
		  
		  return value;
	  }
	  
	  /**
	   * Before the heading is placed at columnIdx, filler columns named from "Column" fill any
	   * gap. With mColumnCount 1 and columnIdx 3, columns 1 and 2 are filler, the heading goes at
	   * 3, and the count ends at 4.
	   */
	  private void addDataItem(int columnIdx, String heading)
	  {
		  int firstColIdx = 0;
		  String uniqueHeading = null;
		  
		  for(int  i = mColumnCount; i < columnIdx - firstColIdx; i++)
		  {
			  uniqueHeading = mHelper.makeNameUnique("Column");
			  mCurrentDataset.addColumn(uniqueHeading, DataTypes.getUnknownType());
			  mColumnCount++;
		  }
		  
		  // sanitize heading here
		  heading = ExtractionContext.sanitizeLabelText(heading);
		  
		  uniqueHeading = mHelper.makeNameUnique(heading);
		  
		  mCurrentDataset.addColumn(uniqueHeading, DataTypes.getUnknownType());
		  mColumnCount++;
	  }

	  /**
	   * The row array is sized from the column count at the first data cell of the sheet, so
	   * headings must all be read first. With the last row 2 and a cell on row 5, a read row 2 is
	   * appended, then rows 3 and 4 are appended as empty rows, and row 5 becomes current.
	   */
	  private void addRowIfRequired(CellRecord rec)
	  {
		  if(null == mCurrentRow)
		  {
			  mCurrentRow = new IValue[mColumnCount];
			  mLastRowIdx = rec.getRow();
		  }
		  int rowsSkipped = rec.getRow() - mLastRowIdx;
		  if(rowsSkipped > 0)
		  {
			  if(mRowDataRead)
			  {
				  if (null == mCurrentAppender)
				  {
					  mCurrentAppender = mCurrentDataset.openAppender();
				  }
				
				  mCurrentAppender.appendRow(mCurrentRow);
				  
				  for(int i=0; i < mCurrentRow.length; i++)
				  {
					  mCurrentRow[i]=null;
				  }
				  mRowDataRead = false;
				  rowsSkipped--;
			  }
			  
			  while(rowsSkipped > 0)
			  {
				  if (null == mCurrentAppender)
				  {
					  mCurrentAppender = mCurrentDataset.openAppender();
				  }
				
				  mCurrentAppender.appendRow(mCurrentRow);
				  
				  for(int i=0; i < mCurrentRow.length; i++)
				  {
					  mCurrentRow[i]=null;
				  }
				  rowsSkipped--;
			  }
			  mLastRowIdx = rec.getRow();
		  }
	  }
	  
	  /**
	   * The cell is stored in the current row array, and the row is marked as holding data so it
	   * will be appended later.
	   */
	  private void recordDataPoint(short colIdx, IValue dataValue)
	  {
		  if(colIdx >= mCurrentRow.length)
		  {
			  throw new ImportException("The data format currently supported is limited to a single table per sheet, and the column heading must appear on the first row. Please check you dataset!");
		  }
		  mCurrentRow[colIdx] = dataValue;
		  mRowDataRead = true;
	  }
	  
	  /**
	   * Called after the record stream ends; appends a row still holding data, then clears the row
	   * and closes the appender, even if the append throws.
	   */
	  public void endOfData()
	  {
		  try
		  {
			  if(mRowDataRead)
			  {
				  if (null == mCurrentAppender)
				  {
					  mCurrentAppender = mCurrentDataset.openAppender();
				  }
				  mCurrentAppender.appendRow(mCurrentRow);
				  mRowDataRead = false;
			  }
		  }
		  finally
		  {
			  mCurrentRow = null;
			  try
			  {
				  if (null != mCurrentAppender)
				  {
					  mCurrentAppender.close();
				  }
			  }
			  finally
			  {
				  mCurrentAppender = null;
			  }
		  }
	  }
   }
}
