/*
 * Reads binary Excel workbooks stored in an OLE2 container and fills a DocumentModel with sheets,
 * rows, cells and cell styling. The stream overload of scrape checks the container magic, then a
 * POIFSReader hands each container entry to a listener that picks the workbook stream and passes
 * it to scrapeWorkbook, which feeds every BIFF record to the inner HSSFRecordHandler through POI's
 * event API. The handler first collects workbook-wide tables (sheet names, number formats,
 * extended formats, fonts, palette, shared strings, date window). For each worksheet substream it
 * then forwards rows, cells, headers, footers and merged areas to a WorksheetHandler, attaching
 * decorations built from those tables. Errors raised inside the listeners are carried out through
 * a holder or an HSSFUserException and rethrown as WAImportException, and on failure the sheets
 * already added to the result are discarded.
 */
package com.ibm.neo.dataimport.cdf.scrape.excel;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.decoration.AlignmentDecoration;
import com.ibm.neo.dataimport.cdf.decoration.BorderDecoration;
import com.ibm.neo.dataimport.cdf.decoration.CurrencyDecoration;
import com.ibm.neo.dataimport.cdf.decoration.DateTimeFormatDecoration;
import com.ibm.neo.dataimport.cdf.decoration.DecorationMap;
import com.ibm.neo.dataimport.cdf.decoration.EDecorationType;
import com.ibm.neo.dataimport.cdf.decoration.FillDecoration;
import com.ibm.neo.dataimport.cdf.decoration.FontStyleDecoration;
import com.ibm.neo.dataimport.cdf.decoration.NumberFormatDecoration;
import com.ibm.neo.dataimport.cdf.decoration.RGBColor;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeResult;
import com.ibm.neo.dataimport.nodel.DocumentModel;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.misc.CellRange;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.util.Holder;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.mutable.MutableBoolean;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.OldFileFormatException;
import org.apache.poi.hssf.eventusermodel.AbortableHSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.eventusermodel.HSSFUserException;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BlankRecord;
import org.apache.poi.hssf.record.BoolErrRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.DateWindow1904Record;
import org.apache.poi.hssf.record.EOFRecord;
import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.FontRecord;
import org.apache.poi.hssf.record.FooterRecord;
import org.apache.poi.hssf.record.FormatRecord;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.HeaderRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.MergeCellsRecord;
import org.apache.poi.hssf.record.MulBlankRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.PaletteRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.StringRecord;
import org.apache.poi.poifs.eventfilesystem.POIFSReader;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderEvent;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderListener;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.RecordFormatException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class parses and extracts data from MS Excel (XLS) documents.
 */
public class XLSScraper extends AbstractExcelScraper
{
  /**
   * Cached result type codes that handleFormulaRecord compares with
   * FormulaRecord.getCachedResultType; any other code is handled as a numeric result.
   */
  private static final int FORMULA_CACHED_BOOLEAN_TYPE = 4;
  private static final int FORMULA_CACHED_ERROR_CODE_TYPE = 5;
  private static final int FORMULA_CACHED_STRING_TYPE = 1;

  /**
   * Container entry names accepted as the workbook stream, matched case-sensitively; only the
   * first matching entry the reader reports is scraped.
   */
  private static final String[] WORKBOOK_DIR_ENTRY_NAMES = { "Workbook", "WORKBOOK" };
  /**
   * Only the OLE2 container is accepted; any other recognised magic is rejected as an unsupported
   * file type.
   */
  private static final FileMagic[] SUPPORTED_MAGICS = { FileMagic.OLE2 };

  private static final Logger LOGGER = LoggerFactory.getLogger(XLSScraper.class);

  public XLSScraper(CDFService cdfService, DocumentType documentType)
  {
    super(cdfService, documentType);
  }

  /**
   * Scrape the given input file and add content into the result.
   * 
   * @param fileName
   *          The input file name
   * @param mimeType
   *          The optional mime-type
   * @param file
   *          The file to be parsed
   * @param options
   *          The scrape options
   * @return The scrape result.
   * 
   * @throws NullArgumentException
   *           <code>fileName</code> or <code>file</code> or <code>options</code> is
   *           <code>null</code>.
   * @throws WAImportException
   *           Source document is corrupted, of illegal format or any other I/O error.
   */
  @Override
  public ScrapeResult scrape(String fileName, String mimeType, File file,
      ScrapeOptions options) throws WAImportException
  {
    if (null == fileName)
    {
      throw new NullArgumentException("fileName");
    }
    if (null == file)
    {
      throw new NullArgumentException("file");
    }
    if (null == options)
    {
      throw new NullArgumentException("options");
    }
    try
    {
      // The stream is closed in the finally block even when scraping throws. An IOException from
      // opening, reading or closing becomes a WAImportException with INTERNAL_ERROR, while
      // WAImportExceptions from the stream overload pass through unchanged.
      FileInputStream fin = new FileInputStream(file);
      try
      {
        return scrape(fileName, mimeType, fin, options);
      }
      finally
      {
        fin.close();
      }
    }
    catch (IOException ex)
    {
      LOGGER.error("IO Error", ex);
      throw WAImportException.newBuilder()
          .withMessage(NeoImportError.NEO_IS_XLS_SCRAPER_IO_ERROR)
          .withConditionCode(EImportMessageCode.INTERNAL_ERROR).withCause(ex).build();
    }
  }

  /**
   * Scrape the given input stream and add content to the result.
   * 
   * @param fileName
   *          The input file name
   * @param mimeType
   *          The optional mime-type
   * @param input
   *          The input stream
   * @param options
   *          The scrape options
   * @return The scrape result.
   * 
   * @throws NullArgumentException
   *           <code>fileName</code> or <code>input</code> or <code>options</code> is
   *           <code>null</code>.
   * @throws WAImportException
   *           Source document is corrupted, of illegal format or any other I/O error.
   */
  @Override
  public ScrapeResult scrape(String fileName, String mimeType, InputStream input,
      ScrapeOptions options) throws WAImportException
  {
    if (null == fileName)
    {
      throw new NullArgumentException("fileName");
    }
    if (null == input)
    {
      throw new NullArgumentException("input");
    }
    if (null == options)
    {
      throw new NullArgumentException("options");
    }

    // The result wraps this model, so the workbook section and the sheet sections added later by
    // the record handler all end up in the returned result.
    DocumentModel doc = new DocumentModel(getDocumentType().getTypeName(),
        makeTitle(fileName));
    ScrapeResult result = new ScrapeResult(doc);
    // The mime-type property is set only when one was given, so a null mime-type simply leaves
    // that key absent.
    doc.getProperties().put("filename", fileName);
    if (null != mimeType)
    {
      doc.getProperties().put("mime-type", mimeType);
    }

    // One workbook section is created up front and handed to every WorksheetHandler as the parent
    // of the sheet sections.
    DocumentSection workbookSection = doc.createSection();
    workbookSection.setName("Workbook");
    workbookSection.setType("excel-workbook");

    // Stays false on every exception path, so the finally block discards partially scraped sheets
    // before the exception leaves the method.
    boolean success = false;
    try
    {
      // FileMagic.valueOf peeks at the leading bytes and resets the stream, so it needs a stream
      // that supports mark/reset; every later read must use pbInput rather than the original
      // input, or the peeked bytes would be lost.
      InputStream pbInput = FileMagic.prepareToCheckMagic(input);
      FileMagic detectedMagic = FileMagic.valueOf(pbInput);
      // An unrecognised magic and a recognised but unsupported one, such as an OOXML zip, are
      // reported with different condition codes.
      if (FileMagic.UNKNOWN.equals(detectedMagic))
      {
        LOGGER.error("Detected an unknown file magic - this is not a valid XLS file.");
        throw WAImportException.newBuilder()
            .withMessage(NeoImportError.INVALID_FILE_FORMAT_XLS)
            .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
      }
      if (!Arrays.asList(SUPPORTED_MAGICS).contains(detectedMagic))
      {
        LOGGER.error("Detected an unsupported file magic ({}) - we cannot parse this XLS file format.",
            detectedMagic);
        throw WAImportException
            .newBuilder()
            .withMessage(NeoImportError.FILE_TYPE_UNSUPPORTED,
                new Object[] { detectedMagic.name() })
            .withConditionCode(EImportMessageCode.FILE_TYPE_UNSUPPORTED).build();
      }

      POIFSReader fsReader = new POIFSReader();
      // The listener method declares no checked exceptions, so failures inside it are stored here
      // and rethrown after fsReader.read returns.
      final Holder<Exception> exceptionHolder = new Holder<Exception>();
      // A mutable holder is needed because the anonymous listener can only capture effectively
      // final locals; it also makes later workbook entries be skipped.
      final MutableBoolean workbookFound = new MutableBoolean(false);

      fsReader.registerListener(new POIFSReaderListener()
      {
        @Override
        public void processPOIFSReaderEvent(POIFSReaderEvent event)
        {
          String docName = event.getName();
          DocumentInputStream docStream = event.getStream();
          try
          {
            // Once a workbook entry has been seen, later entries are only closed by the finally
            // block and not parsed.
            if (workbookFound.booleanValue())
            {
              return;
            }
            // An entry named Book marks the older BIFF5 layout; the error is recorded rather than
            // thrown, and the reader goes on visiting the remaining entries.
            if ("Book".equals(docName))
            {
              LOGGER.error("The XLS document appears to be in the Excel 5/7 (BIFF5) format");
              exceptionHolder.set(WAImportException.newBuilder()
                  .withMessage(NeoImportError.EXCEL_BIFF5_UNSUPPORTED)
                  .withConditionCode(EImportMessageCode.EXCEL_BIFF5_UNSUPPORTED)
                  .build());
              return;
            }
            for (String name : WORKBOOK_DIR_ENTRY_NAMES)
            {
              if (name.equals(docName))
              {
                try
                {
                  // The flag is set before scraping, so even a failed workbook scrape stops a
                  // second matching entry from being parsed.
                  workbookFound.setValue(true);
                  scrapeWorkbook(docStream, workbookSection, options, result);
                }
                catch (Exception ex)
                {
                  // Every exception is captured, including WAImportException, which is later
                  // rethrown as is; other kinds are wrapped with INTERNAL_ERROR.
                  exceptionHolder.set(ex);
                }
                return;
              }
            }
          }
          finally
          {
            // Each entry's stream is closed after its event, whether it was scraped, skipped or
            // failed.
            docStream.close();
          }
        }
      });
      // The reader walks the whole container and calls the listener once per document entry; if
      // neither a Book nor a workbook entry exists, no error is recorded and the result holds only
      // the empty workbook section.
      fsReader.read(pbInput);
      // For example, a password failure raised in scrapeWorkbook arrives here as a
      // WAImportException and is rethrown unchanged, while a NullPointerException from the handler
      // would become an INTERNAL_ERROR carrying its own message.
      Throwable ex = (Throwable) exceptionHolder.get();
      if (null != ex)
      {
        if (ex instanceof WAImportException)
        {
          throw (WAImportException) ex;
        }
        throw WAImportException.newBuilder().withMessage(ex.getMessage())
            .withCause(ex).withConditionCode(EImportMessageCode.INTERNAL_ERROR)
            .build();
      }
      success = true;
    }
    catch (IOException ex)
    {
      LOGGER.error("IO Error", ex);
      throw WAImportException.newBuilder().withMessage("IO Error")
          .withConditionCode(EImportMessageCode.INTERNAL_ERROR).withCause(ex)
          .build();
    }
    finally
    {
      // Removes the sheets added so far whenever an exception leaves the try block, so callers
      // never receive a half-filled result alongside an error.
      if (!success)
      {
        discardSheets(result);
      }
    }
    return result;
  }

  private void scrapeWorkbook(DocumentInputStream workbookStream,
      DocumentSection workbookSection, ScrapeOptions options, ScrapeResult result)
      throws Exception
  {
    // One handler instance receives every record of the stream in order; its accumulated tables
    // and open sheet state live only for this call.
    HSSFRequest req = new HSSFRequest();
    HSSFEventFactory factory = new HSSFEventFactory();
    HSSFRecordHandler handler = new HSSFRecordHandler(result, options, workbookSection);
    boolean success = false;
    req.addListenerForAllRecords(handler);
    try
    {
      // The handler returns 0 for every record, so processing runs to the end of the stream unless
      // an exception is thrown.
      factory.abortableProcessEvents(req, workbookStream);
      success = true;
    }
    catch (OldFileFormatException ex)
    {
      LOGGER.error("The file format is too old", ex);
      throw WAImportException.newBuilder()
          .withMessage(NeoImportError.FILE_TYPE_OLD)
          .withConditionCode(EImportMessageCode.FILE_TYPE_UNSUPPORTED).withCause(ex)
          .build();
    }
    catch (EncryptedDocumentException ex)
    {
      LOGGER.error("The document is protected by a password", ex);
      throw WAImportException.newBuilder()
          .withMessage(NeoImportError.ENCRYPTION_NOT_SUPPORTED)
          .withConditionCode(EImportMessageCode.ENCRYPTION_NOT_SUPPORTED).withCause(ex)
          .build();
    }
    catch (RecordFormatException ex)
    {
      // A RecordFormatException whose message contains this text is treated as an encrypted file;
      // any other RecordFormatException is reported as an invalid or unsupported file.
      if (ex.getMessage().contains("Unknown encryption info"))
      {
        LOGGER.error("The document is protected by a password", ex);
        throw WAImportException.newBuilder()
            .withMessage(NeoImportError.ENCRYPTION_NOT_SUPPORTED)
            .withConditionCode(EImportMessageCode.ENCRYPTION_NOT_SUPPORTED)
            .withCause(ex).build();
      }
      LOGGER.error(
          "The file does not appear to be a valid XLS document or it may contain unsupported features",
          ex);
      throw WAImportException
          .newBuilder()
          .withMessage(NeoImportError.INVALID_FILE_FORMAT_OR_UNSUPPORTED_FEATURES)
          .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).withCause(ex)
          .build();
    }
    catch (HSSFUserException ex)
    {
      // The handler wraps every exception it meets in HSSFUserException, so the reason is
      // unwrapped here and rethrown directly; WAImportExceptions raised by the handler therefore
      // keep their original message and condition code.
      Throwable t = ex.getReason();
      LOGGER.error("Failed to process document", t);
      if (t instanceof Exception)
      {
        throw (Exception) t;
      }
      throw WAImportException.newBuilder().withMessage(t.getMessage())
          .withConditionCode(EImportMessageCode.INTERNAL_ERROR).withCause(t).build();
    }
    finally
    {
      // Closes the sheet still open at the end of the stream; when processing failed it is
      // finished with discard set to true.
      handler.finishCurrentSheet(!success);
    }
  }

  // Maps the BIFF horizontal alignment code of a cell format.
  private static AlignmentDecoration.EHorizontalAlignment convertHAlignment(short alignment)
  {
    // The inline labels give the known codes; 0 and every other unlisted value fall back to
    // GENERAL, so for example 7 becomes GENERAL while 4 and 5 both become JUSITFY.
    switch (alignment)
    {
    case 1: // left
      return AlignmentDecoration.EHorizontalAlignment.LEFT;
    case 2: // center
    case 6: // center across selection
      return AlignmentDecoration.EHorizontalAlignment.CENTER;
    case 3: // right
      return AlignmentDecoration.EHorizontalAlignment.RIGHT;
    case 4: // fill
    case 5: // justified
      return AlignmentDecoration.EHorizontalAlignment.JUSITFY;
    default:
      return AlignmentDecoration.EHorizontalAlignment.GENERAL;
    }
  }

  // Maps the BIFF vertical alignment code of a cell format.
  private static AlignmentDecoration.EVerticalAlignment convertVAlignment(short alignment)
  {
    // Code 0 and every value not listed map to TOP, so for example 5 becomes TOP.
    switch (alignment)
    {
    case 2: // bottom
      return AlignmentDecoration.EVerticalAlignment.BOTTOM;
    case 3: // justify
      return AlignmentDecoration.EVerticalAlignment.JUSTIFY;
    case 1: // center
      return AlignmentDecoration.EVerticalAlignment.CENTER;
    default:
      return AlignmentDecoration.EVerticalAlignment.TOP;
    }
  }

  /**
   * Receives every BIFF record of the workbook stream in order. Workbook-global records fill the
   * lookup tables, and cell records are turned into WorksheetHandler calls with decorations
   * resolved against those tables, so the tables must be filled by earlier records before any cell
   * references them.
   */
  private final class HSSFRecordHandler extends AbortableHSSFListener
  {
    private final ScrapeResult mResult;
    private final ScrapeOptions mOptions;
    private final DocumentSection mWorkbookSection;
    private final List<String> mWorksheetNames;
    /**
     * Starts at -1 so the first top-level sheet BOF moves it to 0, the position of the first
     * collected sheet name.
     */
    private int mCurrentWorksheetIndex;
    /**
     * Incremented on every BOF and decremented on every EOF, so nested substreams can be told
     * apart from top-level sheets.
     */
    private int mSubstreamDepth;
    private WorksheetHandler mWorksheetHandler;
    /**
     * SID of the record handled just before the current one; handleStringRecord reads it to decide
     * whether a string belongs to a formula.
     */
    private short mLastSID;

    /**
     * Keyed by the format index code, which is what extended format records refer to, so a later
     * record with the same code replaces an earlier one.
     */
    private final Map<Integer, FormatRecord> mUserFormatRecords;
    /**
     * Kept in arrival order, so a cell's XF index is used directly as a list position.
     */
    private final List<ExtendedFormatRecord> mXFormatRecords;
    private final List<FontRecord> mFontRecords;
    /**
     * Starts as a default palette so colour lookups work even when the file has no palette record;
     * a palette record from the file replaces it.
     */
    private PaletteRecord mPaletteRecord;
    private SSTRecord mLastSSTRecord;
    private FormulaRecord mLastFormulaRecord;
    private final List<ColumnInfoRecord> mColumnInfoRecords;

    /**
     * Tracks whether a start row event has been sent without its matching end row, so the sheet
     * can be closed correctly.
     */
    private boolean mRowStarted;
    /**
     * -1 means no row has been started in the current sheet yet, so the gap-filling loop in
     * handleRowNumber begins at row 0.
     */
    private int mLastRowNumber;
    private boolean mUse1904windowing;
    private int reservedFormatLowerRange; // part of ranges 23..36 (0x17..0x24)
    private int reservedFormatHigherRange; // are reserved

    public HSSFRecordHandler(ScrapeResult result, ScrapeOptions options,
        DocumentSection workbookSection)
    {
      mWorksheetNames = new ArrayList<String>();
      mUserFormatRecords = new HashMap<Integer, FormatRecord>();
      mXFormatRecords = new ArrayList<ExtendedFormatRecord>();
      mFontRecords = new ArrayList<FontRecord>();
      mPaletteRecord = new PaletteRecord();
      mColumnInfoRecords = new ArrayList<ColumnInfoRecord>();
      mCurrentWorksheetIndex = -1;
      mRowStarted = false;
      mLastRowNumber = -1;
      mUse1904windowing = false;
      reservedFormatLowerRange = 23;
      reservedFormatHigherRange = 36;
      mResult = result;
      mOptions = options;
      mWorkbookSection = workbookSection;
    }

    @Override
    public short abortableProcessRecord(Record rec) throws HSSFUserException
    {
      try
      {
        // No default branch: records of any other type are ignored here but still reach the
        // mLastSID update below.
        switch (rec.getSid())
        {
        case BOFRecord.sid:
          handleBOFRecord((BOFRecord) rec);
          break;
        case EOFRecord.sid:
          // Each EOF closes one substream level opened by a BOF.
          mSubstreamDepth -= 1;
          break;
        case BoundSheetRecord.sid:
          handleBoundSheetRecord((BoundSheetRecord) rec);
          break;
        case HeaderRecord.sid:
          handleHeaderRecord((HeaderRecord) rec);
          break;
        case FooterRecord.sid:
          handleFooterRecord((FooterRecord) rec);
          break;
        case PaletteRecord.sid:
          handlePaletteRecord((PaletteRecord) rec);
          break;
        case ColumnInfoRecord.sid:
          handleColumnInfoRecord((ColumnInfoRecord) rec);
          break;
        case BlankRecord.sid:
          handleBlankRecord((BlankRecord) rec);
          break;
        case NumberRecord.sid:
          handleNumberRecord((NumberRecord) rec);
          break;
        case BoolErrRecord.sid:
          handleBoolErrRecord((BoolErrRecord) rec);
          break;
        case MulBlankRecord.sid:
          handleMulBlankRecord((MulBlankRecord) rec);
          break;
        case SSTRecord.sid:
          handleSSTRecord((SSTRecord) rec);
          break;
        case LabelSSTRecord.sid:
          handleLabelSSTRecord((LabelSSTRecord) rec);
          break;
        case FormulaRecord.sid:
          handleFormulaRecord((FormulaRecord) rec);
          break;
        case StringRecord.sid:
          handleStringRecord((StringRecord) rec);
          break;
        case FormatRecord.sid:
          handleFormatRecord((FormatRecord) rec);
          break;
        case ExtendedFormatRecord.sid:
          handleExtendedFormatRecord((ExtendedFormatRecord) rec);
          break;
        case FontRecord.sid:
          handleFontRecord((FontRecord) rec);
          break;
        case MergeCellsRecord.sid:
          handleMergeCellsRecord((MergeCellsRecord) rec);
          break;
        case DateWindow1904Record.sid:
          handleDateWindow1904Record((DateWindow1904Record) rec);
          break;
        }
        // Updated for every record, handled or not, so it always holds the type of the record
        // immediately before the next one.
        mLastSID = rec.getSid();
        return 0;
      }
      catch (Exception ex)
      {
        // Any failure is wrapped so it can cross the POI event API; scrapeWorkbook unwraps it
        // again.
        throw new HSSFUserException(ex);
      }
    }

    /**
     * Sends any pending end row event before finishing, then drops the handler, so calling this
     * again does nothing until a new worksheet starts.
     */
    private void finishCurrentSheet(boolean discard) throws WAImportException
    {
      if (null != mWorksheetHandler)
      {
        if (mRowStarted)
        {
          mWorksheetHandler.handleEndRow(mLastRowNumber);
          mRowStarted = false;
        }
        mWorksheetHandler.finish(discard);
        mWorksheetHandler = null;
      }
    }

    private void handleDateWindow1904Record(DateWindow1904Record rec)
    {
      // A non-zero flag selects the 1904 date system, which parseSerialDate then applies to every
      // later date-formatted number.
      mUse1904windowing = (rec.getWindowing() != 0);
    }

    private void handleBOFRecord(BOFRecord rec) throws Exception
    {
      // Each top-level sheet BOF advances the sheet position, and a worksheet BOF closes the
      // previous sheet and opens the next. Sheet names come from BoundSheetRecords in order, so a
      // BOF beyond their count means the file is malformed.
      mSubstreamDepth += 1;
      // Nested substreams (depth above 1) and the workbook globals BOF leave the sheet state
      // untouched.
      if ((mSubstreamDepth != 1) || (rec.getType() == BOFRecord.TYPE_WORKBOOK))
      {
        return;
      }
      // Advanced for every top-level non-workbook substream, so the position stays aligned with
      // the BoundSheetRecords even for sheets that get no handler.
      mCurrentWorksheetIndex += 1;
      if (rec.getType() == BOFRecord.TYPE_WORKSHEET)
      {
        // Closes the previous worksheet normally before the next one is opened.
        finishCurrentSheet(false);
        // For example, with two sheet names collected, a third worksheet BOF gives index 2, which
        // is not below the size 2, so the file is rejected.
        if (mCurrentWorksheetIndex >= mWorksheetNames.size())
        {
          LOGGER.error("The file does not appear to be a valid XLS document "
              + "- BOFRecord has no corresponding BoundSheetRecord");
          throw WAImportException.newBuilder()
              .withMessage(NeoImportError.INVALID_FILE_FORMAT_XLS)
              .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
        mWorksheetHandler = new WorksheetHandler(mResult, mOptions, mWorkbookSection,
            mWorksheetNames.get(mCurrentWorksheetIndex));
        // Per-sheet state is reset so column info, a pending formula and the row tracking from the
        // previous sheet do not leak into this one.
        mColumnInfoRecords.clear();
        mLastFormulaRecord = null;
        mRowStarted = false;
        mLastRowNumber = -1;
      }
    }

    private void handleBoundSheetRecord(BoundSheetRecord rec) throws Exception
    {
      // Names are appended in record order, and that order is the sheet position used when
      // worksheet BOFs arrive.
      mWorksheetNames.add(rec.getSheetname());
    }

    private void handleHeaderRecord(HeaderRecord rec) throws Exception
    {
      checkWorksheetHandler();
      // Header and footer records need an open worksheet; outside one checkWorksheetHandler
      // rejects the file.
      mWorksheetHandler.handleHeaderText(rec.getText());
    }

    private void handleFooterRecord(FooterRecord rec) throws Exception
    {
      checkWorksheetHandler();
      mWorksheetHandler.handleFooterText(rec.getText());
    }

    private void handlePaletteRecord(PaletteRecord rec) throws Exception
    {
      mPaletteRecord = rec;
    }

    private void handleColumnInfoRecord(ColumnInfoRecord rec) throws Exception
    {
      // Collected between worksheet BOFs; the list is cleared when the next worksheet starts.
      mColumnInfoRecords.add(rec);
    }

    private void handleBlankRecord(BlankRecord rec) throws Exception
    {
      checkWorksheetHandler();
      // Row events are emitted before the cell so the cell falls inside an open row.
      handleRowNumber(rec.getRow());
      Holder<DecorationMap> decorationsHolder = new Holder<DecorationMap>();
      // Passing false skips number format resolution, so only style decorations are built and no
      // Format is requested.
      processFormatAndDecorations(rec.getXFIndex(), false, 0.0, decorationsHolder, null);
      mWorksheetHandler.handleBlankCell(rec.getRow(), rec.getColumn(),
          decorationsHolder.get());
    }

    private void handleMulBlankRecord(MulBlankRecord rec) throws Exception
    {
      checkWorksheetHandler();
      handleRowNumber(rec.getRow());
      // Each column of the run carries its own XF index, so decorations are built separately per
      // cell; columns run from getFirstColumn upward, e.g. first column 3 with 4 columns gives
      // cells 3, 4, 5 and 6.
      for (int i = 0; i < rec.getNumColumns(); i++)
      {
        Holder<DecorationMap> decorationsHolder = new Holder<DecorationMap>();
        processFormatAndDecorations(rec.getXFAt(i), false, 0.0, decorationsHolder, null);
        mWorksheetHandler.handleBlankCell(rec.getRow(), rec.getFirstColumn() + i,
            decorationsHolder.get());
      }
    }

    private void handleBoolErrRecord(BoolErrRecord rec) throws Exception
    {
      checkWorksheetHandler();
      handleRowNumber(rec.getRow());
      Holder<DecorationMap> decorationsHolder = new Holder<DecorationMap>();
      processFormatAndDecorations(rec.getXFIndex(), false, 0.0, decorationsHolder, null);
      // Boolean values become boolean cells, while error values are reported as blank cells that
      // keep their styling.
      if (rec.isBoolean())
      {
        mWorksheetHandler.handleBooleanCell(rec.getRow(), rec.getColumn(),
            rec.getBooleanValue(), decorationsHolder.get());
      }
      else
      {
        mWorksheetHandler.handleBlankCell(rec.getRow(), rec.getColumn(),
            decorationsHolder.get());
      }
    }

    private void handleNumberRecord(NumberRecord rec) throws Exception
    {
      checkWorksheetHandler();
      handleRowNumber(rec.getRow());
      Holder<DecorationMap> decorationsHolder = new Holder<DecorationMap>();
      Holder<Format> formatHolder = new Holder<Format>();
      // The numeric value is passed so the format chosen by getFormat can depend on it.
      processFormatAndDecorations(rec.getXFIndex(), true, rec.getValue(),
          decorationsHolder, formatHolder);
      // A date format wins over a number format. If parseSerialDate returns null for a
      // date-formatted value, no cell is reported for it.
      if (decorationsHolder.get()
          .containsKey(EDecorationType.DATETIME_FORMAT))
      {
        DateTimeFormatDecoration dtf = (DateTimeFormatDecoration) decorationsHolder
            .get().get(EDecorationType.DATETIME_FORMAT);
        Date dateValue = XLSScraper.this.parseSerialDate(rec.getValue(),
            dtf.hasDateFields(), dtf.hasTimeFields(), mUse1904windowing);
        if (null != dateValue)
        {
          mWorksheetHandler.handleDateCell(rec.getRow(), rec.getColumn(), dateValue,
              decorationsHolder.get());
        }
      }
      else if (decorationsHolder.get()
          .containsKey(EDecorationType.NUMBER_FORMAT))
      {
        mWorksheetHandler.handleNumericCell(rec.getRow(), rec.getColumn(),
            rec.getValue(), decorationsHolder.get());
      }
      else if (null != formatHolder.get())
      {
        // Reached when getFormat returned a Format that is neither a DecimalFormat nor a
        // SimpleDateFormat, since those two always add a decoration; the value is then stored as
        // its formatted text.
        mWorksheetHandler.handleStringCell(rec.getRow(), rec.getColumn(),
            formatHolder.get().format(Double.valueOf(rec.getValue())),
            decorationsHolder.get());
      }
      else
      {
        // Without any number format string the raw double is kept as a numeric cell.
        mWorksheetHandler.handleNumericCell(rec.getRow(), rec.getColumn(),
            rec.getValue(), decorationsHolder.get());
      }
    }

    private void handleSSTRecord(SSTRecord rec) throws Exception
    {
      // Only the latest shared string table is kept; LabelSST indexes below are resolved against
      // it.
      mLastSSTRecord = rec;
    }

    private void handleLabelSSTRecord(LabelSSTRecord rec) throws Exception
    {
      checkWorksheetHandler();
      handleRowNumber(rec.getRow());
      Holder<DecorationMap> decorationsHolder = new Holder<DecorationMap>();
      processFormatAndDecorations(rec.getXFIndex(), false, 0.0, decorationsHolder, null);
      // The SST index is a position in the shared string table collected from the workbook
      // globals.
      mWorksheetHandler.handleStringCell(rec.getRow(), rec.getColumn(),
          mLastSSTRecord.getString(rec.getSSTIndex()).getString(),
          decorationsHolder.get());
    }

    private void handleFormulaRecord(FormulaRecord rec) throws Exception
    {
      checkWorksheetHandler();
      handleRowNumber(rec.getRow());
      Holder<DecorationMap> decorationsHolder = new Holder<DecorationMap>();
      // The formula's cached result, not the formula itself, decides which kind of cell is
      // reported.
      int resultType = rec.getCachedResultType();
      if (FORMULA_CACHED_BOOLEAN_TYPE == resultType)
      {
        processFormatAndDecorations(rec.getXFIndex(), false, 0.0, decorationsHolder,
            null);
        mWorksheetHandler.handleBooleanCell(rec.getRow(), rec.getColumn(),
            rec.getCachedBooleanValue(), decorationsHolder.get());
      }
      else if (FORMULA_CACHED_ERROR_CODE_TYPE == resultType)
      {
        processFormatAndDecorations(rec.getXFIndex(), false, 0.0, decorationsHolder,
            null);
        mWorksheetHandler.handleBlankCell(rec.getRow(), rec.getColumn(),
            decorationsHolder.get());
      }
      else if (FORMULA_CACHED_STRING_TYPE == resultType)
      {
        // When the cached string is stored in a following string record, the formula is remembered
        // and the cell is emitted by handleStringRecord instead of here.
        if (rec.hasCachedResultString())
        {
          mLastFormulaRecord = rec;
        }
        else
        {
          processFormatAndDecorations(rec.getXFIndex(), false, 0.0, decorationsHolder,
              null);
          // A string result with no cached text is reported as an empty string cell.
          mWorksheetHandler.handleStringCell(rec.getRow(), rec.getColumn(), "",
              decorationsHolder.get());
        }
      }
      else
      {
        Holder<Format> formatHolder = new Holder<Format>();
        processFormatAndDecorations(rec.getXFIndex(), true, rec.getValue(),
            decorationsHolder, formatHolder);
        if (decorationsHolder.get()
            .containsKey(EDecorationType.DATETIME_FORMAT))
        {
          DateTimeFormatDecoration dtf = (DateTimeFormatDecoration) decorationsHolder
              .get().get(EDecorationType.DATETIME_FORMAT);
          Date dateValue = XLSScraper.this.parseSerialDate(rec.getValue(),
              dtf.hasDateFields(), dtf.hasTimeFields(), mUse1904windowing);
          if (null != dateValue)
          {
            mWorksheetHandler.handleDateCell(rec.getRow(), rec.getColumn(), dateValue,
                decorationsHolder.get());
          }
        }
        else if (decorationsHolder.get()
            .containsKey(EDecorationType.NUMBER_FORMAT))
        {
          mWorksheetHandler.handleNumericCell(rec.getRow(), rec.getColumn(),
              rec.getValue(), decorationsHolder.get());
        }
        else if (null != formatHolder.get())
        {
          mWorksheetHandler.handleStringCell(rec.getRow(), rec.getColumn(),
              formatHolder.get().format(Double.valueOf(rec.getValue())),
              decorationsHolder.get());
        }
        else
        {
          mWorksheetHandler.handleNumericCell(rec.getRow(), rec.getColumn(),
              rec.getValue(), decorationsHolder.get());
        }
      }
    }

    private void handleStringRecord(StringRecord rec) throws Exception
    {
      checkWorksheetHandler();
      // A string record counts only when it immediately follows a record with SID 6 or 1212; it is
      // then paired with the formula saved by handleFormulaRecord, whose row, column and XF index
      // are used for the cell.
      if ((6 == mLastSID) || (1212 == mLastSID))
      {
        Holder<DecorationMap> decorationsHolder = new Holder<DecorationMap>();
        processFormatAndDecorations(mLastFormulaRecord.getXFIndex(), false, 0.0,
            decorationsHolder, null);
        mWorksheetHandler.handleStringCell(mLastFormulaRecord.getRow(),
            mLastFormulaRecord.getColumn(), rec.getString(),
            decorationsHolder.get());
      }
    }

    private void handleFormatRecord(FormatRecord rec) throws Exception
    {
      // Custom number formats are keyed by their index code so getFormatStringAt can find them by
      // the index an extended format refers to.
      mUserFormatRecords.put(Integer.valueOf(rec.getIndexCode()), rec);
    }

    private void handleExtendedFormatRecord(ExtendedFormatRecord rec) throws Exception
    {
      // Appended in file order, so list position equals XF index.
      mXFormatRecords.add(rec);
    }

    private void handleFontRecord(FontRecord rec) throws Exception
    {
      // Appended in file order; getFontRecordAt shifts indexes above 4 before looking up a
      // position here.
      mFontRecords.add(rec);
    }

    private void handleMergeCellsRecord(MergeCellsRecord rec) throws Exception
    {
      checkWorksheetHandler();
      // The area position i is passed along with each range, e.g. an area from row 0 column 0 to
      // row 1 column 2 becomes a CellRange with those corners.
      for (short i = 0; i < rec.getNumAreas(); i = (short) (i + 1))
      {
        CellRangeAddress rangeAddress = rec.getAreaAt(i);
        CellRange range = CellRange.withCorners(rangeAddress.getFirstRow(),
            rangeAddress.getFirstColumn(), rangeAddress.getLastRow(),
            rangeAddress.getLastColumn());
        mWorksheetHandler.handleMergedCellArea(i, range);
      }
    }

    /**
     * Cell records for one row arrive together; this method turns changes of row number into end
     * and start row events and fills gaps with empty rows.
     */
    private void handleRowNumber(int rowNumber) throws Exception
    {
      checkWorksheetHandler();
      if (rowNumber == mLastRowNumber)
      {
        return;
      }
      if (mRowStarted)
      {
        mWorksheetHandler.handleEndRow(mLastRowNumber);
      }
      else
      {
        mRowStarted = true;
      }
      // For example, with the last row 2 and a cell in row 5, row 2 is ended, rows 3 and 4 are
      // started and ended empty, and row 5 is started; from the initial -1 a first cell in row 3
      // emits empty rows 0, 1 and 2.
      for (int i = mLastRowNumber + 1; i < rowNumber; i++)
      {
        mWorksheetHandler.handleStartRow(i);
        mWorksheetHandler.handleEndRow(i);
      }
      mWorksheetHandler.handleStartRow(rowNumber);
      mLastRowNumber = rowNumber;
    }

    private void processFormatAndDecorations(int xfIndex, boolean hasNumber,
        double dblValue, Holder<DecorationMap> outDecorations, Holder<Format> outFormat)
        throws WAImportException
    {
      // Builds a fresh decoration map per cell from the XF record: number or date format first,
      // then font, fill, optional border and alignment.
      DecorationMap decorations = new DecorationMap();
      // The XF index is a direct position in the list of extended format records collected so far.
      ExtendedFormatRecord xformat = mXFormatRecords.get(xfIndex);
      FontRecord font = getFontRecordAt(xformat.getFontIndex());
      Format format = null;
      // Number and date formats are resolved only for numeric values; other cells get style
      // decorations only and a null Format.
      if (hasNumber)
      {
        String formatStr = getFormatStringAt(xformat.getFormatIndex());
        if (formatStr != null)
        {
          // getFormat picks the Java format for this index, pattern and value; the resulting type
          // decides which decoration is added below.
          format = XLSScraper.this.getFormat(dblValue, xformat.getFormatIndex(),
              formatStr);
          if ((format instanceof DecimalFormat))
          {
            DecimalFormat decimalFormat = (DecimalFormat) format;
            String icuPattern = decimalFormat.toPattern();
            // The grouping size is passed for both grouping arguments of the decoration.
            decorations.insert(new NumberFormatDecoration(null, icuPattern,
                decimalFormat.getMultiplier(),
                decimalFormat.getGroupingSize(),
                decimalFormat.getGroupingSize()));
            // A currency decoration is attempted only for format strings containing a dollar sign,
            // and added only when buildCurrencyDecoration returns one.
            if (formatStr.contains("$"))
            {
              CurrencyDecoration currencyDec = AbstractExcelScraper
                  .buildCurrencyDecoration(formatStr);
              if (null != currencyDec)
              {
                decorations.insert(currencyDec);
              }
            }
          }
          else if ((format instanceof SimpleDateFormat))
          {
            // Patterns with Excel-specific time symbols get an empty pattern marked as time-only,
            // with date fields false and time fields true.
            if (AbstractExcelScraper.hasExcelSpecialTimeFormatSymbols(formatStr))
            {
              decorations.insert(new DateTimeFormatDecoration(null, "", false, true));
            }
            else
            {
              SimpleDateFormat dateFormat = (SimpleDateFormat) format;
              String pattern = dateFormat.toPattern();
              // Literal text is stripped first so that letters inside quotes are not counted as
              // date or time symbols.
              String strippedPattern = AbstractExcelScraper
                  .stripLiteralsFromPattern(pattern);
              decorations.insert(new DateTimeFormatDecoration(null, pattern, AbstractExcelScraper
                  .hasICUDateFormatSymbols(strippedPattern), AbstractExcelScraper
                  .hasICUTimeFormatSymbols(strippedPattern)));
            }
          }
        }
      }
      // The font height is divided by 20 with integer division, e.g. 220 becomes 11; the font
      // colour falls back to black when the palette has no entry.
      decorations
          .insert(new FontStyleDecoration(font.getFontName(), font.getFontHeight() / 20,
              font.getBoldWeight(), font.isItalic(), font.isStruckout(),
              AbstractExcelScraper.convertUnderlineStyle(font.getUnderline()),
              getRGBColor(font.getColorPaletteIndex(), new RGBColor(Color.BLACK))));
      // Both fill colours fall back to white when the palette has no entry for the index.
      decorations.insert(new FillDecoration(getRGBColor(xformat.getFillForeground(),
          new RGBColor(Color.WHITE)), getRGBColor(xformat.getFillBackground(),
          new RGBColor(Color.WHITE))));
      // A border decoration is added only when the XF record has non-zero border options.
      if (0 != xformat.getBorderOptions())
      {
        decorations.insert(new BorderDecoration(AbstractExcelScraper
            .convertBorderStyle(xformat.getBorderLeft()), AbstractExcelScraper
            .convertBorderStyle(xformat.getBorderRight()), AbstractExcelScraper
            .convertBorderStyle(xformat.getBorderTop()), AbstractExcelScraper
            .convertBorderStyle(xformat.getBorderBottom())));
      }
      // The indent is carried along with both alignments.
      decorations.insert(new AlignmentDecoration(convertHAlignment(xformat
          .getAlignment()), convertVAlignment(xformat.getVerticalAlignment()),
          xformat.getIndent()));
      // Either holder may be null, in which case that output is dropped.
      if (null != outDecorations)
      {
        outDecorations.set(decorations);
      }
      if (null != outFormat)
      {
        outFormat.set(format);
      }
    }

    private String getFormatStringAt(int formatIdx) throws WAImportException
    {
      // A negative index is rejected before any lookup.
      if (formatIdx < 0)
      {
        throw WAImportException
            .newBuilder()
            .withMessage(NeoImportError.NEO_IS_XLSX_SCRAPER_ILLEGAL_RECORD_FORMAT,
                new Object[] { Integer.valueOf(formatIdx) })
            .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
      }
      // An index below 164 that lies outside the reserved range 23..36 is taken from POI's
      // built-in table, e.g. 14; an index such as 30 or 170 must come from a FormatRecord in the
      // file.
      if ((formatIdx < 164)
          && (notInRange(formatIdx, reservedFormatHigherRange,
              reservedFormatLowerRange)))
      {
        return BuiltinFormats.getBuiltinFormat(formatIdx);
      }
      // A missing user format is an error rather than a fallback to no format.
      FormatRecord rec = mUserFormatRecords.get(Integer.valueOf(formatIdx));
      if (null == rec)
      {
        throw WAImportException.newBuilder()
            .withMessage(NeoImportError.NEO_IS_XLSS_SCRAPER_FORMAT_RECORD,
                new Object[] { Integer.valueOf(formatIdx) })
            .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
      }
      return rec.getFormatString();
    }

    private FontRecord getFontRecordAt(int fontIdx) throws WAImportException
    {
      // Indexes above 4 are shifted down by one before the list lookup, e.g. font index 6 reads
      // list position 5 while index 4 stays 4.
      if (fontIdx > 4)
      {
        fontIdx--;
      }
      // An index outside the collected fonts throws ILLEGAL_FONT_INDEX, reporting the adjusted
      // index.
      if ((fontIdx >= 0) && (fontIdx < mFontRecords.size()))
      {
        FontRecord rec = mFontRecords.get(fontIdx);
        if (null == rec)
        {
          throw WAImportException
              .newBuilder()
              .withMessage(NeoImportError.NEO_IS_XLSS_SCRAPER_FONT_RECORD,
                  new Object[] { Integer.valueOf(fontIdx) })
              .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
        }
        return rec;
      }
      throw WAImportException.newBuilder()
          .withMessage(NeoImportError.ILLEGAL_FONT_INDEX,
              new Object[] { Integer.valueOf(fontIdx) })
          .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
    }

    private RGBColor getRGBColor(short index, RGBColor defaultColor)
    {
      // The palette returns null for an index it has no colour for, which selects the caller's
      // default colour.
      byte[] rgb = mPaletteRecord.getColor(index);
      if (null == rgb)
      {
        return defaultColor;
      }
      return new RGBColor(rgb);
    }

    private void checkWorksheetHandler() throws WAImportException
    {
      // Cell-level records seen outside a worksheet substream leave no handler here, so the file
      // is rejected as invalid.
      if (null == mWorksheetHandler)
      {
        LOGGER.error("The file does not appear to "
            + "be a valid XLS document - Worksheet handler was null");
        throw WAImportException.newBuilder()
            .withMessage(NeoImportError.INVALID_FILE_FORMAT_XLS)
            .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
      }
    }
  }

  /**
   * True when x lies outside the inclusive range min..max; note that max comes before min, e.g.
   * notInRange(30, 36, 23) is false and notInRange(14, 36, 23) is true.
   */
  public static boolean notInRange(int x, int max, int min)
  {
    return (x < min) || (x > max);
  }
}
