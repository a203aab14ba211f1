/*
 * Turns spreadsheet cells read by an Excel reader into typed CDF sheet rows, and turns Excel
 * number formats into Java Format objects. getFormat trims the format string, looks it up in a
 * per-scraper cache and then in POI's DataFormatter, which it reaches through reflection.
 * Subclasses feed one WorksheetHandler per worksheet in a fixed order: construct it, then for each
 * row call handleStartRow, the cell handlers in rising column order and handleEndRow, and finally
 * call finish. The handler pads column gaps with null cells and carries each column's last
 * decorations forward to later cells that have none. Finished sheets are stored in the sheet
 * library and in the ScrapeResult, and discardSheets undoes that.
 */
package com.ibm.neo.dataimport.cdf.scrape.excel;

import com.ibm.norbevia.aurora.core.util.LCID;
import com.ibm.icu.util.Currency;
import com.ibm.icu.util.ULocale;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.decoration.BorderDecoration;
import com.ibm.neo.dataimport.cdf.decoration.CurrencyDecoration;
import com.ibm.neo.dataimport.cdf.decoration.DateTimeFormatDecoration;
import com.ibm.neo.dataimport.cdf.decoration.DecorationMap;
import com.ibm.neo.dataimport.cdf.decoration.EDecorationType;
import com.ibm.neo.dataimport.cdf.decoration.FontStyleDecoration;
import com.ibm.neo.dataimport.cdf.decoration.NumberFormatDecoration;
import com.ibm.neo.dataimport.cdf.scrape.AbstractDocumentScraper;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeResult;
import com.ibm.neo.dataimport.cdf.sheet.CDFSheetFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetWriter;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.misc.CellRange;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.ExcelGeneralNumberFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FractionFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared base for Excel scrapers: it holds the document type, one DataFormatter, one Calendar and
 * one format cache, and these are reused by every call on the same instance.
 */
public abstract class AbstractExcelScraper extends AbstractDocumentScraper {

	public static final String PROP_HEADER_TEXT = "header-text";
	public static final String PROP_FOOTER_TEXT = "footer-text";
	
	/**
	 * Added to the serial only for time-only values when the workbook uses the 1900 date system
	 * (see parseSerialDate).
	 */
	private final static double TIME_EPOCH_ADJUSTMENT_1900 = 25569;
	/**
	 * The same adjustment as above for workbooks that use the 1904 date system.
	 */
	private final static double TIME_EPOCH_ADJUSTMENT_1904 = 24107;
	protected static final int FONT_HEIGHT_PER_POINT = 20;
    private final static Pattern ICU_DATE_SYMBOLS_PAT = Pattern.compile("[GyYMwWDdFEu]"); 
    private final static Pattern ICU_TIME_SYMBOLS_PAT = Pattern.compile("[aHkKhmsSzZX]"); 
    /**
     * Matches Excel elapsed-time tokens such as [h], [mm] or [ss], and fractional seconds such as
     * s.00.
     */
    private final static Pattern EXCEL_SPECIAL_TIME_SYMBOLS_PAT = Pattern.compile("(?:\\[(?:H+|h+|m+|s+)\\])|(?:s\\.0+)"); 
	/**
	 * Stands in for POI's General and Fraction formats, so the value is printed with up to ten
	 * fraction digits and no grouping.
	 */
	private final static Format GENERAL_NUMBER_FORMAT = new DecimalFormat("#.##########");
	
	private final static Logger LOGGER = LoggerFactory.getLogger(AbstractExcelScraper.class);

	/**
	 * These reflective handles to private POI members are resolved once, when the class loads.
	 */
	private static Method DATAFORMATTER_GETFORMAT_METHOD;

	private static Field INTERNALDECIMALFORMATWITHSCALE_DF_FIELD;

	private static Method DATAFORMATTER_CREATEDATEFORMAT_METHOD;
	
	static {
		// If any of the members is missing from the POI on the classpath, the RuntimeException
		// below makes class initialisation fail, so no subclass can be used.
		try {
			DATAFORMATTER_GETFORMAT_METHOD = DataFormatter.class.getDeclaredMethod("getFormat", double.class, int.class, String.class);
			DATAFORMATTER_GETFORMAT_METHOD.setAccessible(true);
			@SuppressWarnings("rawtypes")
			Class internalDecimalFormatWithScaleClass = DataFormatter.class.getClassLoader().loadClass("org.apache.poi.ss.usermodel.DataFormatter$InternalDecimalFormatWithScale");
			INTERNALDECIMALFORMATWITHSCALE_DF_FIELD = internalDecimalFormatWithScaleClass.getDeclaredField("df");
			INTERNALDECIMALFORMATWITHSCALE_DF_FIELD.setAccessible(true);
			DATAFORMATTER_CREATEDATEFORMAT_METHOD = DataFormatter.class.getDeclaredMethod("createDateFormat", String.class, double.class);
			DATAFORMATTER_CREATEDATEFORMAT_METHOD.setAccessible(true);
		}
		catch(Exception e) {
			throw new RuntimeException("Fatal error: " + e.toString());
		}
	}

	protected final DocumentType mDocumentType;
	
	/**
	 * Used only through the reflective calls in getFormat.
	 */
	private final DataFormatter mDataFormatter = new DataFormatter();
	/**
	 * Shared by every parseSerialDate call; each call resets it through DateUtil.setCalendar and
	 * returns a Date taken from getTime.
	 */
	private final java.util.Calendar mCalendar = new GregorianCalendar();
	private final FormatCache mFormatCache = new FormatCache();
		
	protected AbstractExcelScraper(CDFService cdfService, DocumentType documentType) {
		super(cdfService);
		mDocumentType = documentType;
	}
	
	@Override
	public final DocumentType getDocumentType() {
		return mDocumentType;
	}

	/**
	 * Undoes what finish stores for each sheet in the result: it removes the sheet from the
	 * library and then destroys it. A failure on one sheet is logged and the loop goes on with the
	 * rest.
	 */
	protected final void discardSheets(ScrapeResult result) {
		ICDFSheetLibrary sheetLib = getCDFService().getSheetLibrary();
		for(ICDFSheet s : result.getSheets().values()) {
			try {
				sheetLib.remove(s.getId());
				s.destroy();
			}
			catch(Exception ex) {
				LOGGER.error("Failed to discard sheet", ex);
			}
		}
	}
	
	/**
	 * Returns the Format for one Excel number format, or null when POI produces none. Any
	 * reflection or POI failure is wrapped in a WAImportException with an internal-error code.
	 */
	protected final Format getFormat(double value, int formatIndex, String formatString) throws WAImportException {
		// if at least two semicolons are present, only the text before the second one is kept
		int firstPartDelim = -1;
		// Keeps at most the first two sections: "0;-0;0" becomes "0;-0", while "0;-0" and "0" are
		// left as they are.
		if((firstPartDelim = formatString.indexOf(';')) != -1) {
			int secondPartDelim = formatString.indexOf(';', firstPartDelim + 1);
			if(secondPartDelim != -1) {
				formatString = formatString.substring(0, secondPartDelim);
			}
		}
		// Looks the format up in the cache by format index and the trimmed string before doing any
		// rewriting.
		Format format = mFormatCache.getFormat(formatIndex, formatString);
		try {
			if(null != format) {
				return format;
			}
			
			// A time-only format may be rewritten here before the date check, and the rewritten
			// string is then used for the date check, for POI and as the cache key.
			formatString = fixForeignTime(formatString);
								
			// do a check for Japan/Korea/China date-time format and allow a re-look at the formatString before a call to POI DataFormatter
			if(DateUtil.isADateFormat(formatIndex, formatString) || isAForeignDate(formatString)) {			
				// Date formats are resolved with the value 0.0, so the Format chosen does not
				// depend on the cell value. DBNum markers and era tokens are rewritten first so
				// that POI can parse the pattern.
				formatString = removeDBNum(formatString);
				formatString = quickReplaceImperialFormatting(formatString);									
				format = (Format)DATAFORMATTER_GETFORMAT_METHOD.invoke(mDataFormatter, 0.0, formatIndex, formatString);
				// When getFormat yields nothing, the date pattern is built directly through
				// createDateFormat.
				if(format == null) {
					format = (Format)DATAFORMATTER_CREATEDATEFORMAT_METHOD.invoke(mDataFormatter, formatString, formatIndex);
				}
			} else {
				// Non-date formats pass the real value, because POI may pick a different Format
				// depending on it.
				format = (Format)DATAFORMATTER_GETFORMAT_METHOD.invoke(mDataFormatter, value, formatIndex, formatString);
			}
			if (format != null) {
				// Both kinds are swapped for GENERAL_NUMBER_FORMAT, so the raw value is shown.
				if(format instanceof ExcelGeneralNumberFormat || format instanceof FractionFormat) {
					//handle General Format or Fraction Format separately, 
					//in which case nothing special is needed (just return raw value)
					format = GENERAL_NUMBER_FORMAT;
				}
				else if(format.getClass().getName().equals("org.apache.poi.ss.usermodel.DataFormatter$InternalDecimalFormatWithScale")) {
					// prevent InternalDecimalFormatWithScale class from being exposed
					format = (Format) INTERNALDECIMALFORMATWITHSCALE_DF_FIELD.get(format);
				}
				// Only non-null results are cached, so a null result is computed again on the next
				// call.
				if(null != format) {
					mFormatCache.putFormat(formatIndex, formatString, format);
				}
			}
			return format;
		}
		catch(Exception e) {
			throw WAImportException.newBuilder()
			.withMessage(NeoImportError.NEO_IS_XLS_SCRAPER_CELL_FORMATTING)
			.withCause(e)
			.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
			.build();
		}
	}
	
	/**
	 * Rewrites time-only formats that contain hh, HH, mm or ss. Strings that also contain MM, dd
	 * or yy are returned unchanged.
	 */
	private String fixForeignTime(String formatString) {
		if(formatString.contains("hh") || formatString.contains("HH") || formatString.contains("mm") || formatString.contains("ss")) {
			if(formatString.contains("MM") || formatString.contains("dd") || formatString.contains("yy")) {
				return formatString;
			}
			else if(formatString.contains("\u6642") || formatString.contains("\u65f6") || formatString.contains("\u5206") || formatString.contains("\uc2dc") || formatString.contains("\ubd84") || hasAmPm(formatString)) { //miliseconds not handled
				// Each marker becomes a colon. When there are no seconds, everything from the last
				// colon onward is cut off.
				String fs = formatString.replaceAll("[\u6642\u65f6\u5206\uc2dc\ubd84]", ":");
				if (!formatString.contains("ss") && fs.lastIndexOf(":") >= 0) {
					// lastIndexOf returns -1 when no colon is present, so the string is only cut
					// when a colon exists; the entry condition only implies a colon when a CJK
					// marker was present.
					fs = fs.substring(0, fs.lastIndexOf(":"));
				}
				// Removes the listed characters and every double quote from the rewritten string.
				fs = fs.replaceAll("[\ucd08\u79d2\"]", "");
				int ret;
				// The first AM/PM spelling found, in the order checked below, decides where the
				// AM/PM part starts.
				int lowAM = formatString.lastIndexOf("am/pm");
				int capAM = formatString.lastIndexOf("AM/PM");
				int jpnAM = formatString.lastIndexOf("\u5348\u524d");
				int korAM = formatString.lastIndexOf("\uc624\uc804");
				int chnAM = formatString.lastIndexOf("\u4e0a\u5348");
				if (lowAM >= 0) {
					ret = lowAM;
				}
				else if (capAM >= 0) {
					ret = capAM;
				}
				else if (jpnAM >= 0) {
					ret = jpnAM;
				}
				else if (korAM >= 0) {
					ret = korAM;
				}
				else if (chnAM >= 0) {
					ret = chnAM;
				}
				else {
					ret = -1;
				}
				// With no AM/PM marker, the colon-based rewrite is the result.
				if(ret == -1) { //no am/pm
					return fs;
				}
				else { //contains am pm
					// When hour, minute or second tokens follow the marker, the whole format
					// becomes "hh:mm:ss a". For example "am/pm hh:mm" gives that, while "hh:mm
					// am/pm" has nothing after the marker, so the method returns it unchanged.
					String afterAmPm = formatString.substring(ret, formatString.length());
					if(afterAmPm.contains("hh") || afterAmPm.contains("mm") || afterAmPm.contains("HH") || afterAmPm.contains("ss") || afterAmPm.contains("SS")) {//typical am/pm
						return "hh:mm:ss a";
					}
				}
			}
		}	
		return formatString;
	}

	/**
	 * Returns true only when exactly one of "AM/PM" and "am/pm" appears; the check is
	 * case-sensitive.
	 */
	private boolean hasAmPm(String formatString) {
		boolean ret = false;
		if (formatString.contains("AM/PM") && !formatString.contains("am/pm")) {
			ret = true;
		}
		else if (!formatString.contains("AM/PM") && formatString.contains("am/pm")) {
			ret = true;
		}
		else { //both or neither in string
			ret = false;
		}
		return ret;
	}

	/**
	 * Maps era-year tokens to year tokens: "ggge" becomes "yyyy", and otherwise each "ge" becomes
	 * "yy".
	 */
	private String quickReplaceImperialFormatting(String formatString) {
		if(formatString.contains("ggge")) { // imperial era year
			return formatString.replaceAll("ggge", "yyyy");
		}
		return formatString.replaceAll("ge", "yy");
	}
	
	private String removeDBNum(String formatString) {
		// Removes [DBNum1], [DBNum2] and [DBNum3] wherever they appear.
		return formatString.replaceAll("\\[DBNum(1|2|3)]", "");
	}
	
	/**
	 * Returns true when the string contains any of the listed characters or the [$-411] locale
	 * tag, even if POI does not see the string as a date format.
	 */
	private boolean isAForeignDate(String formatString) {
		if (formatString.contains("\uc77c") || // korean date
			formatString.contains("\uc6d4") || 
			formatString.contains("\ub144") || 
			formatString.contains("\uc2dc") || // korean time
			formatString.contains("\ubd84") || 
			formatString.contains("\u5e74") || // japan / china date
			formatString.contains("\u6708") || 
			formatString.contains("\u65e5") || 
			formatString.contains("\u6642") || // time
			formatString.contains("\u65f6") || 
			formatString.contains("\ubd84") || 	// minutes
			formatString.contains("[$-411]")) { // Japanese locale
			return true;
		}
		
		return false;
	}
	
	/**
	 * Turns an Excel serial number into a Date, or returns null when DateUtil rejects the serial
	 * after adjustment.
	 */
	protected Date parseSerialDate(double serialDate, boolean hasDate, boolean hasTime, boolean use1904windowing) {
		// adjust serial for pure time values
		if(hasTime && !hasDate) {
			// A time-only value (0 <= v < 1) is shifted by a fixed day count first. hasTime and
			// hasDate must describe the format, because the shift happens only when the format has
			// time fields and no date fields.
			if(use1904windowing) {
				serialDate += TIME_EPOCH_ADJUSTMENT_1904;
			}
			else {
				serialDate += TIME_EPOCH_ADJUSTMENT_1900;
			}
		}

		if(!DateUtil.isValidExcelDate(serialDate)) {
			return null;
		}
		
		// Example: serial 1.5 gives wholeDays 1 and millisInDay 0.5 * 86400000 + 0.5, truncated to
		// 43200000, which is noon. Adding 0.5 rounds to the nearest millisecond.
		int wholeDays = (int) Math.floor(serialDate);
		int millisInDay = (int) (((serialDate - wholeDays) * 86400000.0) + 0.5);
		// The last argument turns off POI's rounding to whole seconds.
		DateUtil.setCalendar(mCalendar, wholeDays, millisInDay, use1904windowing, false);
		return mCalendar.getTime();
	}
	
	protected static boolean parseBoolean(String str) {
		// Only the exact strings "true" and "1" are true; "TRUE", "yes" and null all give false.
		return "true".equals(str) || "1".equals(str);
	}
	
	/**
	 * Returns true if any ICU date pattern letter appears anywhere, including inside quoted
	 * literals, so callers may need to call stripLiteralsFromPattern first.
	 */
	protected static boolean hasICUDateFormatSymbols(String formatString) {
		if(null == formatString || formatString.length() == 0) {
			return false;
		}
		
		Matcher m = ICU_DATE_SYMBOLS_PAT.matcher(formatString);
		return m.find();
	}

	/**
	 * Like the date check, but for ICU time letters such as H, m, s and a.
	 */
	protected static boolean hasICUTimeFormatSymbols(String formatString) {
		if(null == formatString || formatString.length() == 0) {
			return false;
		}
		
		Matcher m = ICU_TIME_SYMBOLS_PAT.matcher(formatString);
		return m.find();
	}
	
	/**
	 * Detects elapsed-hour, elapsed-minute and elapsed-second brackets and fractional seconds,
	 * which ICU time letters alone do not cover.
	 */
	protected static boolean hasExcelSpecialTimeFormatSymbols(String formatString) {
		if(null == formatString || formatString.length() == 0) {
			return false;
		}
		
		Matcher m = EXCEL_SPECIAL_TIME_SYMBOLS_PAT.matcher(formatString);
		return m.find();
	}
	
	/**
	 * The accounting underline styles fold into plain single and double, and any unknown code maps
	 * to NONE.
	 */
	protected static FontStyleDecoration.EUnderlineStyle convertUnderlineStyle(byte underline) {
		
		switch(underline) {
			
			case Font.U_NONE:
				return FontStyleDecoration.EUnderlineStyle.NONE;
				
			case Font.U_SINGLE:
			case Font.U_SINGLE_ACCOUNTING:
				return FontStyleDecoration.EUnderlineStyle.SINGLE;
				
			case Font.U_DOUBLE:
			case Font.U_DOUBLE_ACCOUNTING:
				return FontStyleDecoration.EUnderlineStyle.DOUBLE;
				
			default:
				return FontStyleDecoration.EUnderlineStyle.NONE;	
		}
	}
	
	/**
	 * Maps Excel border codes 1 to 13 onto the five coarser styles; 0 and any other code map to
	 * NONE.
	 */
	protected static BorderDecoration.EBorderStyle convertBorderStyle(short border) {
		
		switch(border) {
		
			case 1: // thin
				return BorderDecoration.EBorderStyle.THIN;

			case 7: // hair
				return BorderDecoration.EBorderStyle.HAIR;
				
			case 2: // medium
				return BorderDecoration.EBorderStyle.MEDIUM;
				
			case 5: // thick
				return BorderDecoration.EBorderStyle.THICK;

			case 6: // double
				return BorderDecoration.EBorderStyle.DOUBLE;
				
			case 4: // dotted
			case 11: // dash dot dot
			case 12: // medium dash dot dot
				return BorderDecoration.EBorderStyle.DOT;
				
			case 3: // dashed
			case 8: // medium dashed
			case 9: // dash dot
			case 10: // medium dash dot
			case 13: // slanted dash dot
				return BorderDecoration.EBorderStyle.DASH;
		}
		
		return BorderDecoration.EBorderStyle.NONE;
	}
	
	/**
	 * Drops every single quote and all text between an opening quote and its closing quote. For
	 * example "HH 'h' mm" gives "HH  mm". An unclosed quote drops the rest of the pattern.
	 */
	protected static String stripLiteralsFromPattern(String pattern) {
		
		StringBuilder sb = new StringBuilder(pattern.length());
		// Toggled by each apostrophe; a doubled apostrophe closes and reopens the literal, so
		// nothing is emitted for it.
		boolean quoteOpened = false;
		
		for(int i = 0; i < pattern.length(); i++) {
			char chr = pattern.charAt(i);
			if('\'' == chr) {
				if(quoteOpened) {
					quoteOpened = false;
				}
				else {
					quoteOpened = true;
				}
			}
			else {
				if(!quoteOpened) {
					sb.append(chr);
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Only the first '$' is looked at. With no '$' the method returns null, and in every other
	 * case it returns a decoration with a code, a symbol or both.
	 */
	static CurrencyDecoration buildCurrencyDecoration(String formatString) {
		int firstCurrencySymbolPos = formatString.indexOf('$');
		if(firstCurrencySymbolPos < 0) {
			return null;
		}
		
		Set<Currency> possibleCurrencies = new HashSet<Currency>();
		String symbol = null;
		boolean useISOCodeAsSymbol = false;
		
		// This is a bracketed [$...] section; the text between '$' and ']' is parsed, and a
		// missing ']' throws a RuntimeException.
		if(firstCurrencySymbolPos > 0 && '[' == formatString.charAt(firstCurrencySymbolPos - 1)) {
			// found beginning of [$blabla] section
			int closingBracketPos = formatString.indexOf(']', firstCurrencySymbolPos);
			if(closingBracketPos < 0) {
				throw new RuntimeException("Malformed format string: " + formatString);
			}
			
			formatString = formatString.substring(firstCurrencySymbolPos + 1, closingBracketPos);
			
			int dashPos = formatString.indexOf('-');
			// A dash after at least one character splits symbol and LCID, as in [$USD-409]: the
			// symbol is "USD", and "409" is parsed as hex and passed to LCID.toLocale. Non-hex
			// text after the dash throws NumberFormatException.
			if(dashPos > 0) {
				String lcidPart = formatString.substring(dashPos + 1);
				symbol = formatString.substring(0, dashPos);
				
				if(null != lcidPart && lcidPart.length() > 0) {
					// A currency is added only when both the locale and its ICU currency are
					// non-null.
					ULocale locale = LCID.toLocale(Integer.parseInt(lcidPart, 16));
					if				(null != locale) {
						Currency cur = Currency.getInstance(locale);
						if(null != cur) {
							possibleCurrencies.add(cur);
						}
					}
				}
				
			}
			else {
				// no dash, so try to use part as ISO currency code
				useISOCodeAsSymbol = true;
				// With no usable dash the whole text is tried as an ISO code, so [$EUR] gives code
				// EUR. In [$-409] the dash sits at index 0, so "-409" is tried as a code instead.
				if(Currency.isAvailable(formatString, null, null)) {
					Currency c = Currency.getInstance(formatString);
					possibleCurrencies.add(c);
				}
			}
		}
		else {
			// A bare $ that is not quoted at either end leaves symbol null, so the generic sign is
			// used below.
			if(formatString.startsWith("\"$\"") || formatString.endsWith("\"$\"")) {
				// "$" as a quoted literal, fall back to $
				symbol = "$";
			}
		}
		
		String currencyCode = null;
		String currencySymbol = null;
		
		// A single known currency supplies the code. When that code came from an ISO-only section,
		// the symbol becomes "***".
		if(possibleCurrencies.size() == 1) {
			currencyCode = possibleCurrencies.iterator().next().getCurrencyCode();
			if(useISOCodeAsSymbol) {
				currencySymbol = "***";
			}
		}
		else if(symbol != null) {
			// Without exactly one currency, the symbol parsed from the section or the quoted "$"
			// is used.
			currencySymbol = symbol;
		}
		else {
			// no way to determine proper symbol to output
			currencySymbol = "\u00A4"; // generic currency sign
		}
		
		if(null == currencyCode && null == currencySymbol) {
			return null;
		}
		
		return new CurrencyDecoration(currencyCode, currencySymbol);
	}
	
	/**
	 * Builds one CDF sheet and its document section for one worksheet. Because it is an inner
	 * class, it uses the outer scraper's CDF service. The row counter starts at -1, so the first
	 * handleStartRow must be row 0.
	 */
	protected final class WorksheetHandler {
		
		private final ScrapeResult mResult;
		private final ScrapeOptions mOptions;
		
		private final DocumentSection mWorksheetSection;
		private final ICDFSheet mSheet;
		private final ICDFSheetWriter mSheetWriter;
		private final ICDFCellFactory mCellFactory;

		/**
		 * Index of the row now open, or of the last row started; it is -1 until handleStartRow(0)
		 * is called.
		 */
		private int mCurrentRowNumber = -1;
		
		public int getmCurrentRowNumber(){
			return mCurrentRowNumber;
		}
		
		/**
		 * Set only by the string, boolean, numeric and date handlers; blank cells leave it false.
		 */
		private boolean mCurrentRowNonEmpty = false;
		private final ArrayList<ICDFCell> mCurrentRowCells = new ArrayList<ICDFCell>();
		
		/**
		 * Index i holds the most recent non-null decorations seen in column i, or null. It grows
		 * but is never cleared between rows.
		 */
		private final ArrayList<DecorationMap> mLastDecorations = new ArrayList<DecorationMap>();
		
		/**
		 * Creates the sheet and opens its writer first; an IOException here is turned into an
		 * import exception before any section exists. The new child section is named after the
		 * worksheet and typed "excel-worksheet".
		 */
		public WorksheetHandler(ScrapeResult result, ScrapeOptions options, DocumentSection workbookSection, String worksheetName) throws WAImportException {
			mResult = result;
			mOptions = options;
			
			try {
				mSheet = CDFSheetFactory.createSheet(getCDFService());
				mSheetWriter = mSheet.openWriter();
				mCellFactory = mSheetWriter.getCellFactory();
			}
			catch(IOException ex) {
				throw WAImportException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_XLS_SCRAPER_IO_ERROR)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.withCause(ex)
					.build();
			}

			mWorksheetSection = workbookSection.createChild();
			mWorksheetSection.setName(worksheetName);
			mWorksheetSection.setType("excel-worksheet");
		}
		
		/**
		 * Null or empty text is ignored, so the property is stored only when there is text.
		 */
		public void handleHeaderText(String headerText) {
			if(null != headerText && headerText.length() > 0) {
				mWorksheetSection.getProperties().put(PROP_HEADER_TEXT, headerText);
			}
		}
		
		public void handleFooterText(String footerText) {
			if(null != footerText && footerText.length() > 0) {
				mWorksheetSection.getProperties().put(PROP_FOOTER_TEXT, footerText);
			}
		}
		
		/**
		 * Rows must arrive in order with no gaps: after row 4 only row 5 is accepted, and anything
		 * else throws. Starting a row drops any cells left from the previous one.
		 */
		public void handleStartRow(int row) throws WAImportException {
			if(row != (mCurrentRowNumber + 1)) {
				throw WAImportException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_ROW_NOT_FOUND, new Object[] { mCurrentRowNumber + 1, row })
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.build();
			}
			
			mCurrentRowNumber = row;
			mCurrentRowCells.clear();
			mCurrentRowNonEmpty = false;
		}
		
		/**
		 * The row passed must be the open row. A row with at least one non-blank cell is padded to
		 * the widest decorated column seen so far and written. A row of blanks is written as an
		 * empty row, or skipped when the options say so.
		 */
		public void handleEndRow(int row) throws WAImportException {
			checkRow(row);
			
			try {
				if(mCurrentRowNonEmpty) {
					padRowTo(mLastDecorations.size());
					mSheetWriter.appendRow(mCurrentRowCells.toArray(new ICDFCell[mCurrentRowCells.size()]));
				}
				else {
					if(!mOptions.getSkipEmptyRows()) {
						mSheetWriter.appendEmptyRow();
					}
				}
			}
			catch(IOException ex) {
				throw WAImportException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_XLS_SCRAPER_IO_ERROR)
					.withCause(ex)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.build();
			}
		}
		
		/**
		 * Blank cells are typed as null strings and do not make the row non-empty, so a row with
		 * only blanks is handled as empty in handleEndRow.
		 */
		public void handleBlankCell(int row, int column, DecorationMap decorations) throws WAImportException {
			checkCell(row, column);
			padRowTo(column);
			
			decorations = resolveCellDecorations(row, column, decorations);
			mCurrentRowCells.add(mCellFactory.createNull(EDataType.STRING, decorations));
		}
		
		/**
		 * Columns must rise within a row. Any gap before this column is filled with blank cells
		 * first.
		 */
		public void handleStringCell(int row, int column, String value, DecorationMap decorations) throws WAImportException {
			checkCell(row, column);
			padRowTo(column);

			// A positive per-column limit truncates the value: with limit 5, "abcdefgh" becomes
			// "abcde". A limit of zero or less, or a null value, leaves the value as is.
			int lengthLimit = mOptions.getFieldStringLengthLimit(column);
			if(lengthLimit > 0) {
				if(null != value) {
					if(value.length() > lengthLimit) {
						value = value.substring(0, lengthLimit);
					}
				}
			}
			
			decorations = resolveCellDecorations(row, column, decorations);
			mCurrentRowCells.add(mCellFactory.createString(value, decorations));
			mCurrentRowNonEmpty = true;
		}
		
		public void handleBooleanCell(int row, int column, boolean value, DecorationMap decorations) throws WAImportException {
			checkCell(row, column);
			padRowTo(column);

			decorations = resolveCellDecorations(row, column, decorations);
			mCurrentRowCells.add(mCellFactory.createBoolean(value, decorations));
			mCurrentRowNonEmpty = true;
		}

		/**
		 * Picks the narrowest cell type that holds the value exactly, and keeps floating point
		 * when the value or its format shows fraction digits.
		 */
		public void handleNumericCell(int row, int column, double value, DecorationMap decorations) throws WAImportException {
			checkCell(row, column);
			padRowTo(column);
			
			decorations = resolveCellDecorations(row, column, decorations);
			
			double flooredValue = Math.floor(value);
			
            NumberFormatDecoration nfd = (NumberFormatDecoration)decorations.get(EDecorationType.NUMBER_FORMAT);
            boolean hasFractionalDigits = false;
            
            if(null != nfd) {
            	// A format pattern that contains ".0" forces a float cell even for whole values,
            	// so 3.0 with "0.00" stays 3.0.
            	String formatPattern = nfd.getFormatPattern();
	            if (null != formatPattern) {
	            	// TODO: better way to detect if format string suggests a value to be integral or not?
	            	hasFractionalDigits = formatPattern.contains(".0");
	            }
            }
			
			// Examples: 2.5 and NaN become Float64 (NaN never equals its floor), 3 becomes Int8,
			// 300 Int16, 40000 Int32 and 3e9 Int64.
			if (hasFractionalDigits || value != flooredValue) {
				mCurrentRowCells.add(mCellFactory.createFloat64(value, decorations));
			}
			else if(flooredValue > (double) Integer.MAX_VALUE || flooredValue < (double) Integer.MIN_VALUE) {
				// doesn't fit into int
				mCurrentRowCells.add(mCellFactory.createInt64((long) flooredValue, decorations));
			}
			else if(flooredValue > (double) Short.MAX_VALUE || flooredValue < (double) Short.MIN_VALUE) {
				// doesn't fit into short
				mCurrentRowCells.add(mCellFactory.createInt32((int) flooredValue, decorations));
			}			
			else if(flooredValue > (double) Byte.MAX_VALUE || flooredValue < (double) Byte.MIN_VALUE) {
				// doesn't fit into byte
				mCurrentRowCells.add(mCellFactory.createInt16((short) flooredValue, decorations));
			}
			else {
				// fits into byte
				mCurrentRowCells.add(mCellFactory.createInt8((byte) flooredValue, decorations));
			}
			
			mCurrentRowNonEmpty = true;
		}
		
		/**
		 * The cell type comes from the resolved DATETIME_FORMAT decoration: date and time give a
		 * timestamp, date only gives a date, time only gives a time, and neither or no decoration
		 * throws.
		 */
		public void handleDateCell(int row, int column, Date value, DecorationMap decorations) throws WAImportException {
			checkCell(row, column);
			padRowTo(column);
			
			decorations = resolveCellDecorations(row, column, decorations);
			
			DateTimeFormatDecoration dtf = (DateTimeFormatDecoration)decorations.get(EDecorationType.DATETIME_FORMAT);
			if(null == dtf) {
				// this should NEVER happen
				throw WAImportException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_CELL_MISSING_DECORATIONS)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.build();
			}
			
			if(dtf.hasDateFields()) {
				if(dtf.hasTimeFields()) {
					mCurrentRowCells.add(mCellFactory.createTimestamp(value, decorations));
				}
				else {
					mCurrentRowCells.add(mCellFactory.createDate(value, decorations));
				}
			}
			else {
				if(dtf.hasTimeFields()) {
					mCurrentRowCells.add(mCellFactory.createTime(value, decorations));
				}
				else {
					// this should NEVER happen
					throw WAImportException.newBuilder()
						.withMessage(NeoImportError.NEO_IS_CELL_WITHOUT_DATE)
						.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
						.build();
				}
			}
			
			mCurrentRowNonEmpty = true;
		}
		
		/**
		 * Merged areas add nothing: each cell is still written as its own value.
		 */
		public void handleMergedCellArea(int groupId, CellRange range) {
			// merged areas are ignored
		}
		
		/**
		 * Closes the writer before anything else. When discardSheet is true, the sheet is
		 * destroyed. Otherwise its metadata is saved, it is stored in the library, its info is
		 * attached to the worksheet section and it is added to the result under its id.
		 */
		public void finish(boolean discardSheet) throws WAImportException {
			try {
				mSheetWriter.close();
				
				if(discardSheet) {
					mSheet.destroy();
				}
				else {
					// save meta data
					mSheet.saveMetadata();
					getCDFService().getSheetLibrary().store(mSheet);
					
					// attach sheet info to section
					mWorksheetSection.setSheetInfo(mSheet.getSheetInfo());
					
					mResult.getSheets().put(mSheet.getId(), mSheet);
				}
			}
			catch(IOException ex) {
				throw WAImportException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_XLS_SCRAPER_IO_ERROR)
					.withCause(ex)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.build();
			}
		}
		
		/**
		 * Fills columns from the current cell count up to, but not including, the given column
		 * with blank cells. Each blank picks up that column's last decorations.
		 */
		private void padRowTo(int column) throws WAImportException {
			while(mCurrentRowCells.size() < column) {
				handleBlankCell(mCurrentRowNumber, mCurrentRowCells.size(), null);
			}
		}
		
		private void checkRow(int row) throws WAImportException {
			if(row != mCurrentRowNumber) {
				throw WAImportException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_ROW_PROCESSING, new Object[] { mCurrentRowNumber, row })
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.build();
			}
		}
		
		/**
		 * A column below the current cell count means a duplicate or out-of-order cell, so it
		 * throws rather than overwrite.
		 */
		private void checkCell(int row, int col) throws WAImportException {
			checkRow(row);
			
			if(col < mCurrentRowCells.size()) {
				throw WAImportException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_CELL_PROCESSING, new Object[] { row, col })
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.build();
			}
		}
		
		/**
		 * A null map falls back to the last map seen in this column; a non-null map replaces it.
		 * Example: row 0 col 2 with map D stores D at index 2 and null at indexes 0 and 1, so a
		 * row 1 col 2 cell without decorations gets D. Returns null only when neither is
		 * available.
		 */
		private DecorationMap resolveCellDecorations(int row, int column, DecorationMap decorations) {
			// use decorations from last cell in this column to fill in gaps left by POI
			if(null == decorations && column < mLastDecorations.size()) {
				decorations = mLastDecorations.get(column);
			}
			
			if(null == decorations) {
				return null;
			}
			
			// store decoration map as last decoration of current column for the next row
			while(mLastDecorations.size() <= column) {
				mLastDecorations.add(null);
			}
			mLastDecorations.set(column, decorations);
			
			return decorations;
		}
	}
}
