/*
 * Holds the state of one import. That state is the datasets created so far, keyed by name in
 * creation order, plus the data source name, type, properties and a reconciliation flag that
 * extracters set. It also turns cell text into typed values: it checks the configured null tokens
 * first, then runs a per-thread chain of locale-aware parsers, and falls back to a string value.
 * Each dataset's storage lives in a temporary subdirectory under mTempDirPath, so dispose must be
 * called at the end to release every dataset still attached.
 */
package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.core.bvt.IBVTable;
import com.ibm.norbevia.aurora.core.bvt.hybrid.HybridBVTable;
import com.ibm.norbevia.aurora.core.extract.parser.BooleanParser;
import com.ibm.norbevia.aurora.core.extract.parser.CurrencyParser;
import com.ibm.norbevia.aurora.core.extract.parser.DateParser;
import com.ibm.norbevia.aurora.core.extract.parser.NumberParser;
import com.ibm.norbevia.aurora.core.extract.parser.ParseResult;
import com.ibm.norbevia.aurora.core.extract.parser.PercentParser;
import com.ibm.norbevia.aurora.core.extract.parser.TimeParser;
import com.ibm.norbevia.aurora.core.extract.parser.TimestampParser;
import com.ibm.norbevia.aurora.core.extract.parser.UberParser;
import com.ibm.norbevia.aurora.core.io.TempFile;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.icu.util.ULocale;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

//#if defined(COMMENTS)
//Stores the data extracted from the input file.
//Also stores information gathered during extraction that may be useful downstream. 
//#endif
public class ExtractionContext 
{
	private final String mTempDirPath;
	private final ULocale mLocale;
	/**
	 * Compared case-insensitively by isNullValue, and must be non-null before any parseValue call.
	 */
	private final List<String> mNullTokens;
    /**
     * Each thread gets its own UberParser, built on first use with parsers for mLocale, so
     * concurrent parseValue calls do not share parser instances.
     */
    private final ThreadLocal<UberParser> mUberParser;

	/**
	 * Insertion order is kept, so getAllDatasets returns datasets in creation order.
	 */
	private final LinkedHashMap<String, TabularDataset> mDatasetsByName = new LinkedHashMap<String, TabularDataset>();
	
	private String mDataSourceName;
	private String mDataSourceType;
	private final Map<String, IValue> mDataSourceProperties = new HashMap<String, IValue>();
	private boolean mNeedsISO6801Reconciliation = false;

    private static final ILogger logger = LoggerManager.getLogger("ATHENA.core.aurora_core");
    private final boolean mDebugEnabled;
    
    /**
     * Runs each parser type once on English sample text when the class loads and discards the
     * results, so the parser classes are loaded and initialized before the first import.
     */
    static 
    {
    	// Runs each parser once during class initialization
    	ParseResult result = new ParseResult();
		
		new BooleanParser(ULocale.ENGLISH).parse("true", result);
		new NumberParser(ULocale.ENGLISH).parse("10", result);
		new CurrencyParser(ULocale.ENGLISH).parse("$10", result);
		new PercentParser(ULocale.ENGLISH).parse("10%", result);
		new DateParser(ULocale.ENGLISH).parse("01/01/2013", result);
		new TimeParser(ULocale.ENGLISH).parse("12:00:00", result);
		new TimestampParser(ULocale.ENGLISH).parse("01/01/2013 12:00:00", result);
    }
    
	public ExtractionContext(String tempDirPath, ULocale locale, List<String> nullTokens)
	{
		mTempDirPath = tempDirPath;
		mLocale = locale;
		mNullTokens = nullTokens;
		
		// The anonymous subclass builds a fresh set of parsers for mLocale the first time each
		// thread calls get().
		mUberParser = new ThreadLocal<UberParser>() {
			@Override
			public UberParser initialValue() 
			{
				UberParser result = new UberParser();
				result.addParser(new BooleanParser(mLocale));
				result.addParser(new NumberParser(mLocale));
				result.addParser(new CurrencyParser(mLocale));
				result.addParser(new PercentParser(mLocale));
				result.addParser(new DateParser(mLocale));
				result.addParser(new TimeParser(mLocale));
				result.addParser(new TimestampParser(mLocale));
				return result;
			}
		};
		mDebugEnabled = logger.isDebugEnabled();
	}
    
    public ULocale getLocale() {
    	return mLocale;
    }
    
    public List<String> getNullTokens() {
    	return mNullTokens;
    }

	public String getDataSourceName()
	{
		return mDataSourceName;
	}
	
	public void setDataSourceName(String dataSourceName)
	{
		mDataSourceName = dataSourceName;
	}

	public String getDataSourceType()
	{
		return mDataSourceType;
	}
	
	public void setDataSourceType(String dataSourceType) 
	{
		mDataSourceType = dataSourceType;
	}

	/**
	 * Returns the live map held in the field, so callers add properties by changing it directly.
	 */
	public Map<String, IValue> getDataSourceProperties()
	{
		return mDataSourceProperties;
	}

	public boolean getNeedsISO6801Reconciliation()
	{
		return mNeedsISO6801Reconciliation;
	}
	
	public void setNeedsISO6801Reconciliation(boolean value)
	{
		mNeedsISO6801Reconciliation = value;
	}

	public int numDatasets() 
	{
		return mDatasetsByName.size();
	}
	
	/**
	 * Returns a snapshot array in creation order; later create or remove calls do not change it.
	 */
	public TabularDataset[] getAllDatasets() 
	{
		return mDatasetsByName.values().toArray(new TabularDataset[] { });
	}
	
	/**
	 * Returns a read-only view backed by the map, so it reflects later additions and removals.
	 */
	public Set<String> getAllDatasetNames() 
	{
		return Collections.unmodifiableSet(mDatasetsByName.keySet());
	}
	
	public TabularDataset getDataset(String datasetName)
	{
		return mDatasetsByName.get(datasetName);
	}

	/**
	 * Disposes the dataset's resources as well as unregistering it, and returns false when no
	 * dataset has that name.
	 */
	public boolean removeDataset(String datasetName) {
		TabularDataset dataset = mDatasetsByName.remove(datasetName);
		if (null != dataset) {
			dataset.dispose();
			return true;
		}
		return false;
	}
	
	//Create a new dataset with the specified name
	public TabularDataset createDataset(String datasetName, String datasetType) 
	{
		// Names must be unique; a second call with the same name throws before any directory is
		// created.
		if (mDatasetsByName.containsKey(datasetName)) {
			throw new ImportException("Duplicate dataset: " + datasetName);
		}
		
		File dataDir = null;
		try {
			// Each dataset gets its own fresh temp subdirectory, prefixed "dataSet_", as the
			// storage location of its HybridBVTable. An IOException here is rethrown as
			// ImportException, and nothing is registered.
			dataDir = TempFile.createTempSubDirectory(new File(mTempDirPath), "dataSet_");
			IBVTable table = new HybridBVTable(dataDir.getAbsolutePath());
			TabularDataset ds = new TabularDataset(table, datasetName, datasetType);
			mDatasetsByName.put(datasetName, ds);
			return ds;
		} catch (IOException ex) {
 			throw new ImportException(ex);
		}
	}
	
	//Detaching a dataset means that the caller is responsible for disposing of its resources.
	public TabularDataset detachDataset(String datasetName)
	{
		// Unlike removeDataset, this does not dispose, and it returns null when the name is
		// unknown.
		return mDatasetsByName.remove(datasetName);
	}
	
	/**
	 * Matching ignores case, so with the tokens ["NA"] the text "na" counts as null, while a null
	 * text matches nothing.
	 */
	public boolean isNullValue(String text)
	{
		for (int i=0; i<mNullTokens.size(); ++i) {
		     if (mNullTokens.get(i).equalsIgnoreCase(text)) {
		    	 return true;
		     }
		}
		
		return false;
	}
	
	//This updates the ParseResult objct with the IValue representing the input text
	public void parseValue(String text, ParseResult result)
	{
		parseValue(text, null, result);
	}
	
	//This updates the ParseResult objct with the IValue representing the input text
	//If tabooTypes is non-null, parsers will not attempt to interpret text into
	//values of those types (but may still use those parsers to calculate other
	//types).
	public void parseValue(String text, EnumSet<BaseDataType> tabooTypes, ParseResult result)
	{
		// The result is cleared first because callers reuse one ParseResult across cells;
		// otherwise stale decorations would carry over to the next column.
		result.setValue(null);
		result.getDecorations().clear();
		
		if (isNullValue(text)) {
			// A null token yields a string value holding null rather than a Java null, so callers
			// always receive a value.
			result.setValue(ValueFactory.createString(null));
			return;
		}
		// tabooTypes may be null, which is what the two-argument overload passes.
		mUberParser.get().parse(text, tabooTypes, result);
		
		// Text that no parser accepted becomes a plain string value; for example, "abc" stays the
		// string "abc".
		if (null == result.getValue()) {
			result.setValue(ValueFactory.createString(text));
			if (mDebugEnabled) {
				logger.debug("Could not parse non-string value from: '" + text + "'", getClass().getName() + "::parseValue");
			}
		}
	}
	
	/**
	 * Labels are trimmed, then control characters other than tab, LF, FF, CR and U+0085 become
	 * '?', and then line breaks become spaces; "Sales\r\nQ1" gives "Sales  Q1".
	 */
	public static String sanitizeLabelText(String text)
	{
		return substituteLineBreaks(substituteControlChars(text.trim()));
	}

	/**
	 * Data cells are not trimmed and keep their line breaks; only the disallowed control
	 * characters are replaced.
	 */
	public static String sanitizeDataText(String text)
	{
		return substituteControlChars(text);
	}
	
	private static String substituteLineBreaks(String text)
	{
		final int length = text.length();
		if (length == 0) {
			return text;
		}
		
		// Each break maps to exactly one space, so "a\r\nb" becomes "a  b" with two spaces.
		char[] chars = new char[length + 1];
		int newLen = 0;
		text.getChars(0, length, chars, 0);
		chars[length] = 0;
		
		for (int i=0; i<length; ++i) {
			char ch = chars[i];
			switch (ch) {
				case '\n':
				case '\r':
				case '\u0085':
					chars[newLen++] = ' ';
					break;
				default:
					chars[newLen++] = ch;
					break;
			}
		}
		
		return new String(chars, 0, newLen);
	}

	private static String substituteControlChars(String text)
	{
		final int length = text.length();
		if (length == 0) {
			return text;
		}
		
		// The extra slot holds a 0 sentinel, which is below ' ', so the prefix scan below always
		// stops by index length without a bounds check.
		char[] chars = new char[length + 1];
		int newLen = -1;
		text.getChars(0, length, chars, 0);
		chars[length] = 0; // null terminator to optimize iteration

		// scan to first control character (optimizes typical case)
		do {
			// Skips the leading run of printable chars, which need no copying; newLen ends at the
			// first char below ' ', or at length.
			++newLen;
		} while (chars[newLen] >= ' ');

		for (int i=newLen; i<length; ++i) {
			char ch = chars[i];
			boolean keepControlChar;
			switch (ch) {
				case '\t':
				case '\n':
				case '\f':
				case '\r':
				case '\u0085':
					keepControlChar = true;
					break;
				default:
					keepControlChar = false;
					break;
			}
			
			if (!keepControlChar && ch < ' ') {
				chars[newLen++] = '?';
			}
			else {
				chars[newLen++] = ch;
			}
		}
		
		return new String(chars, 0, newLen);
	}

	//Should be called last to cleanup disposable objects
	public void dispose() {
		// Disposes every dataset still registered; datasets taken out through detachDataset are
		// the caller's to dispose.
		for (TabularDataset ds : mDatasetsByName.values()) {
			ds.dispose();
		}
        mDatasetsByName.clear();
	}
}
