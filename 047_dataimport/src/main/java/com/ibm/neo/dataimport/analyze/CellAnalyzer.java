/*
 * Infers an import data type and formatting hints for a single cell. The three public methods call
 * one private routine, with flags that choose whether to collect the hints, the type, or both.
 * That routine returns a pair, or null when the cell counts as empty. Cells from documents with
 * rich types, and cells whose declared type is not a string, take their type from the cell and
 * their hints from its decoration map. Plain string cells are trimmed and passed to a parser
 * chain, and its value and decorations are mapped onto the same type and hint model. The chain is
 * either supplied or built on first use, then reused for every later cell.
 */
package com.ibm.neo.dataimport.analyze;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.decor.CurrencyDecoration;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;
import com.ibm.norbevia.aurora.core.extract.parser.BooleanParser;
import com.ibm.norbevia.aurora.core.extract.parser.CurrencyParser;
import com.ibm.norbevia.aurora.core.extract.parser.DateParser;
import com.ibm.norbevia.aurora.core.extract.parser.NumberParser;
import com.ibm.norbevia.aurora.core.extract.parser.ParseResult;
import com.ibm.norbevia.aurora.core.extract.parser.PercentParser;
import com.ibm.norbevia.aurora.core.extract.parser.TimeParser;
import com.ibm.norbevia.aurora.core.extract.parser.TimestampParser;
import com.ibm.norbevia.aurora.core.extract.parser.UberParser;
import com.ibm.norbevia.aurora.core.util.Pair;
import com.ibm.icu.util.ULocale;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.decoration.DateTimeFormatDecoration;
import com.ibm.neo.dataimport.cdf.decoration.Decoration;
import com.ibm.neo.dataimport.cdf.decoration.DecorationMap;
import com.ibm.neo.dataimport.cdf.decoration.EDecorationType;
import com.ibm.neo.dataimport.cdf.decoration.NumberFormatDecoration;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.FormatHints;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CellAnalyzer {

	private final DocumentType mDocumentType;
	/**
	 * Texts that mark a string cell as empty when they match its trimmed text, ignoring case; null
	 * is tolerated and means only blank text counts.
	 */
	private final List<String> mNullPlaceholders;

	/**
	 * Not final because it is assigned on the first parse when the constructor received null.
	 */
	private UberParser mUberParser;

	public CellAnalyzer(final DocumentType documentType) {
		this(documentType, Collections.emptyList());
	}

    public CellAnalyzer(final DocumentType fileType,
    		final List<String> nullPlaceholders) {
        // Passing a null parser defers building the default US parser chain until the first string
        // cell is parsed.
        this(fileType, null, nullPlaceholders);
    }

    public CellAnalyzer(final DocumentType fileType,
    		final UberParser uberParser,
    		final List<String> nullPlaceholders) {

    	mDocumentType = fileType;
        mUberParser = uberParser;
        mNullPlaceholders = nullPlaceholders;
    }

    /**
     * Parse the content of the cell and keep the formatting info.
     *
     * @param cell
     * @return
     */
    public FormatHints guessFormatting(final ICDFCell cell) {

    	// The type slot of the pair keeps its STRING default here because type guessing is off;
    	// only the hints are meaningful.
    	final Pair<EDataType, FormatHints> pair = guessItsTimeToRefactor(cell, true, false);
    	return null == pair
    			? null
    			: pair.getSecond();
    }

    /**
     * Parse the content of the cell and guess the type.
     *
     * @param cell
     * @return
     */
    public EDataType guessType(final ICDFCell cell) {

    	// Format collection is off, so the hints object in the pair stays empty and only the type
    	// is returned.
    	final Pair<EDataType, FormatHints> pair = guessItsTimeToRefactor(cell, false, true);
    	return null == pair
    			? null
    			: pair.getFirst();
    }

    public Pair<EDataType, FormatHints> guessTypeAndFormatting(final ICDFCell cell) {
    	return guessItsTimeToRefactor(cell, true, true);
    }

    private Pair<EDataType, FormatHints> guessItsTimeToRefactor(final ICDFCell cell,
    		final boolean guessFormat,
    		final boolean guessType) {

		// Empty cells yield no pair at all, so every caller must handle null rather than a STRING
		// result.
		if (isNull(cell)) {
			return null;
		}

		FormatHints formatHints = new FormatHints();
		EDataType dataType = EDataType.STRING;

		// A typed cell is trusted as declared, so its text is never parsed. In a rich-type
		// document this holds even for string cells, which then keep STRING.
		if (mDocumentType.hasRichDataTypes() || cell.getDataType() != EDataType.STRING) {

	        // If the type is not a string, it's either from a Excel file with real types in it, or a shredded string.
			if (guessFormat) {

				DecorationMap decorationMap = cell.getDecorations();
				if (null != decorationMap) {

					for (Decoration decoration : decorationMap) {
						if (decoration.getDecorationType() == EDecorationType.CURRENCY) {

							com.ibm.neo.dataimport.cdf.decoration.CurrencyDecoration currencyFormat = (com.ibm.neo.dataimport.cdf.decoration.CurrencyDecoration) decoration;
							formatHints.setCurrency(true);
							formatHints.setCurrencySymbol(currencyFormat.getCurrencySymbol());
							formatHints.setCurrencyCode(currencyFormat.getCurrencyCode());

						} else if (decoration.getDecorationType() == EDecorationType.NUMBER_FORMAT) {

							NumberFormatDecoration numberFormat = (NumberFormatDecoration) decoration;

							// A multiplier of 100 marks a percent format and 1000 a per-mille
							// format; any other multiplier sets neither flag.
							if (numberFormat.getMultiplier() == 100) {
								formatHints.setPercent(true);
							} else if (numberFormat.getMultiplier() == 1000) {
								formatHints.setPermil(true);
							}

							if (numberFormat.getFormatPattern() != null) {
								formatHints.setFormatPattern(numberFormat.getFormatPattern());
							}

							// A grouping size of zero or less is left out, so the hints keep
							// whatever default they had.
							if (numberFormat.getPrimaryGroupingSize() > 0) {
								formatHints.setGroupingSize(numberFormat.getPrimaryGroupingSize());
							}

						} else if (decoration.getDecorationType() == EDecorationType.DATETIME_FORMAT) {

							DateTimeFormatDecoration dateTimeFormat = (DateTimeFormatDecoration) decoration;
                            if (null != dateTimeFormat.getFormatPattern()) {
                                formatHints.setFormatPattern(dateTimeFormat.getFormatPattern());
                            }
						}
					}
				}
			}

			if (guessType) {
				// The declared type is copied as is, which may differ from what the text would
				// parse to.
				dataType = cell.getDataType();
			}

		} else {

	        final ParseResult parseResult = new ParseResult();
	        // Leading and trailing whitespace is trimmed first, so " 12 " parses the same way as
	        // "12".
	        getParser().parse(cell.stringValue().trim(), parseResult);

	        final IValue value = parseResult.getValue();
	        // When no parser produces a value, the type stays STRING and the hints stay empty.
	        if (null != value) {

	        	if (guessFormat) {
		            // Decorations are read only from a value that reports OK, but the type below
		            // is still taken from any non-null value.
		            if (value.isOK()) {
		                for (final IValueDecoration decoration : parseResult.getDecorations()) {
		                    if (decoration.isCurrency()) {
		                    	final CurrencyDecoration currencyDecoration = (CurrencyDecoration) decoration;
		    					formatHints.setCurrency(true);
		    					// The symbol is always rendered for the US locale, matching the
		    					// locale the default parsers use.
		    					formatHints.setCurrencySymbol(currencyDecoration.getCurrency().getSymbol(Locale.US));
		                    } else if (decoration.isPercent()) {
		                    	formatHints.setPercent(true);
		                    } else if (decoration.isThousandsSeparator()) {
		                    	// A thousands separator found in the text always maps to a
		                    	// grouping size of 3, since the text itself carries no size.
		                    	formatHints.setGroupingSize(3);
		                    }
		                }
		            }
	        	}

	        	if (guessType) {

		        	// Each parser base type is widened to a fixed import type: for example,
		        	// INTEGER becomes INT32, LONG becomes INT64, and FLOAT and DOUBLE both become
		        	// FLOAT64.
		        	switch (value.getType().getBaseType()) {
		        	case BOOLEAN:
						dataType = EDataType.BOOLEAN;
						break;
					case DATE:
						dataType = EDataType.DATE;
						break;
					case DECIMAL:
						dataType = EDataType.DECIMAL64;
						break;
					case DOUBLE:
					case FLOAT:
						dataType = EDataType.FLOAT64;
						break;
					case INTEGER:
						dataType = EDataType.INT32;
						break;
					case LONG:
						dataType = EDataType.INT64;
						break;
					case TIME:
						dataType = EDataType.TIME;
						break;
					case TIMESTAMP:
						dataType = EDataType.TIMESTAMP;
						break;
					// Base types with no mapping leave the cell typed as STRING.
					default:
						break;
		        	}
	        	}
	        }
		}

		return new Pair<EDataType, FormatHints>(dataType, formatHints);
    }


    private UberParser getParser() {

        // Boolean, timestamp, time, date, currency, percent and number parsers are registered in
        // this order, all bound to the US locale.
        if (null == mUberParser) {
            // Lazily build the default US-locale parser chain
            mUberParser = new UberParser();
            mUberParser.addParser(new BooleanParser(ULocale.US));
            mUberParser.addParser(new TimestampParser(ULocale.US));
            mUberParser.addParser(new TimeParser(ULocale.US));
            mUberParser.addParser(new DateParser(ULocale.US));
            mUberParser.addParser(new CurrencyParser(ULocale.US));
            mUberParser.addParser(new PercentParser(ULocale.US));
            mUberParser.addParser(new NumberParser(ULocale.US));
        }

        return mUberParser;
    }

	/**
	 * Only string cells are checked against the placeholders, so a typed cell counts as empty only
	 * when it is itself null or flagged null.
	 */
	private boolean isNull(final ICDFCell cell) {

		if (null == cell) {
			return true;
		}

		if (cell.isNull()) {
			return true;
		}

		if (cell.getDataType() == EDataType.STRING) {
			return isNullPlaceHolder(cell.stringValue());
		}

		return false;
	}

	private boolean isNullPlaceHolder(String cellValue) {

		// Whitespace-only text counts as empty. For example, with placeholders ["N/A"], the text "
		// n/a " trims to "n/a", which matches ignoring case and returns true.
		cellValue = cellValue.trim();
		if (cellValue.length() == 0) {
			return true;
		}

		if (mNullPlaceholders != null) {
			for (String nullPlaceHolder : mNullPlaceholders) {
				if (nullPlaceHolder.equalsIgnoreCase(cellValue)) {
					return true;
				}
			}
		}

		return false;
	}
}
