/*
 * Parses an amount written in one locale's currency format into a decimal value and adds
 * decorations for the currency and for a thousands separator found between digits. The parse
 * method clears the result and drops a leading plus. Where a plain space stopped the parse, it
 * retries with a non-break space, and it accepts only a parse that uses the whole text. Static
 * tables are built once from ICU's available locales: currency codes, parallel ISO2/ISO3 country
 * lists, and a map from currency symbol to countries. The static extractCurrencies methods use
 * these tables to guess which currencies a piece of text names, by crossing code matches with
 * symbol and country matches.
 */
package com.ibm.norbevia.aurora.core.extract.parser;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.model.value.decor.ValueDecorations;
import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.util.Currency;
import com.ibm.icu.util.ULocale;

import java.math.RoundingMode;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses currency text into a money value whose amount is rounded
 * to four decimal places.
 */
public final class CurrencyParser implements ITextParser
{
	// windows 1252 code page
	private static final char NON_BREAK_SPACE = 160;
	private static final char BREAK_SPACE = ' ';


	/**
	 * This format is strict, and it is set to return BigDecimal numbers. Every parse call on this
	 * instance reuses it.
	 */
	private final DecimalFormat mFormat;
	private final DecimalFormatSymbols mFormatSymbols;
	
	
	/**
	 * Parsing is skipped only when all five numeric types are taboo; if even one of them is
	 * allowed, parsing goes ahead.
	 */
	private static EnumSet<BaseDataType> NUMBER_TYPES = EnumSet.of(BaseDataType.FLOAT, BaseDataType.DOUBLE, BaseDataType.INTEGER, BaseDataType.LONG, BaseDataType.DECIMAL);

	/**
	 * Group 1 is a run of exactly three letters with a non-letter or the text edge on each side;
	 * longer letter runs do not match.
	 */
	private static final Pattern CURRENCY_CODE_PAT = Pattern.compile("(?:\\A|[^a-z^A-Z])([a-zA-Z]{3})(?:[^a-z^A-Z]|\\z)");
	private static final Pattern COUNTRY_CODE_PAT = Pattern.compile("(?:\\A|[^a-z^A-Z])([a-zA-Z]{2,3})(?:[^a-z^A-Z]|\\z)");
	/**
	 * This matches one currency-symbol character at a time, so only single-character keys in the
	 * symbol map can be found through it.
	 */
	private static final Pattern CURRENCY_SYMBOL_PAT = Pattern.compile("\\p{Sc}");

	private static final Map<String, Set<String>> CURRENCY_SYMBOL_TO_COUNTRIES = new HashMap<>();
	private static final Set<String> ISO_CURRENCY_CODES = new HashSet<>();
	private static final Set<String> ISO_LOCAL_CURRENCY_SYMBOLS = new HashSet<>();

	/**
	 * The ISO2 and ISO3 lists are filled in the same loop step, so the same index refers to the
	 * same locale in both; extractCountriesByCode relies on this to map a three-letter code to its
	 * two-letter code.
	 */
	private static final List<String> ISO2_COUNTRIES = new ArrayList<>();
	private static final List<String> ISO3_COUNTRIES = new ArrayList<>();

  	/* trigger static initialization */
	static
	{
		// Static fields are set up in the order they are written, so the patterns and empty tables
		// exist before this sample parse runs. The parse does not read the tables, which are still
		// empty at this point.
		CurrencyParser p = new CurrencyParser(ULocale.US);
		p.parse("$1", new ParseResult());

		for (ULocale locale : Currency.getAvailableULocales())
		{
			// Locales that have no currency give null and are skipped, so they add nothing to any
			// table.
			Currency cur = Currency.getInstance(locale);
			
			if (null == cur)
			{
				// NOOP
			}
			else
			{
				ISO_CURRENCY_CODES.add(cur.getCurrencyCode());
				ISO2_COUNTRIES.add(locale.getCountry());
				ISO3_COUNTRIES.add(locale.getISO3Country());
				
				// The symbol is taken as that locale shows it. A symbol used by several locales
				// gathers all of their countries in one set.
				Set<String> countries = CURRENCY_SYMBOL_TO_COUNTRIES.get(cur.getSymbol(locale));
				if (null == countries)
				{
					countries = new HashSet<>();
					CURRENCY_SYMBOL_TO_COUNTRIES.put(cur.getSymbol(locale), countries);
				}
				countries.add(locale.getCountry());
			}
		}
		
		// The public symbol set is simply the keys of the symbol-to-countries map.
		ISO_LOCAL_CURRENCY_SYMBOLS.addAll(CURRENCY_SYMBOL_TO_COUNTRIES.keySet());
	}


	public CurrencyParser(ULocale locale)
	{
		this(locale, null);
	}


	public CurrencyParser(ULocale locale, Currency currency)
	{
		// The currency format comes from the locale; a non-null currency argument replaces the
		// locale's own currency.
		mFormat = (DecimalFormat) DecimalFormat.getCurrencyInstance(locale);
		mFormat.setParseBigDecimal(true);
		mFormat.setParseStrict(true);
		
		if (null != currency)
		{
			mFormat.setCurrency(currency);
		}
		
		// The symbols are read after the optional setCurrency call. Their currency is the one
		// parse reports in its decoration.
		mFormatSymbols = mFormat.getDecimalFormatSymbols();
	}


	/**
	 * Returns a set of ISO local currency symbols.
	 */
	public static Set<String> getAllLocalCurrencySymbols()
	{
		// Callers get a read-only view of the shared set.
		return Collections.unmodifiableSet(ISO_LOCAL_CURRENCY_SYMBOLS);
	}


	@Override
	public void parse(String text, ParseResult result)
	{
		parse(text, null, result);
	}


	@Override
	public void parse(String text, EnumSet<BaseDataType> tabooTypes, ParseResult result)
	{
		// Clearing first means every branch that finds nothing leaves no value and no decorations.
		result.setValue(null);
		result.getDecorations().clear();

		if (null == text || text.length() == 0)
		{
			// NOOP
		}
		else if (null != tabooTypes && tabooTypes.containsAll(NUMBER_TYPES))
		{
			// NOOP
		}
		else
		{
			text = text.trim();
			if (text.length() == 0)
			{
				// NOOP
			}
			else
			{
				// A leading plus is removed before parsing. A lone "+" becomes empty and gives no
				// value.
				if (text.charAt(0) == '+')
				{
					text = text.substring(1);
				}

				if (text.length() == 0)
				{
					// NOOP
				}
				else
				{
					ParsePosition ppos = new ParsePosition(0);
					Number n = mFormat.parse(text, ppos);

					// a plain space where parsing stopped is retried as a non-break space
					while ((null == n || ppos.getIndex() != text.length()) 
										&& ppos.getErrorIndex() >= 0
										&& ppos.getErrorIndex() < text.length()
										&& text.charAt(ppos.getErrorIndex()) == BREAK_SPACE)
					{
						StringBuilder buf = new StringBuilder(text);
						buf.setCharAt(ppos.getErrorIndex(), NON_BREAK_SPACE);
						text = buf.toString();
						ppos.setIndex(0);
						n = mFormat.parse(text, ppos);
					}

					// A partial parse such as "12abc" is rejected, because the position must reach
					// the end of the text.
					if (null == n || ppos.getIndex() != text.length())
					{
						// NOOP
					}
					else
					{
						// At this point, we have a decimal or integer or
						// trivial rubbish like "1.2.3". Spread sheets don't
						// have an explicit Integer concept, so let's use
						// BigDecimal for now.
						if (n instanceof BigDecimal)
						{
							BigDecimal icuBD = (BigDecimal)n;
							// The ICU decimal is converted to java.math so the rounding below can
							// use the standard setScale.
							java.math.BigDecimal javaBD = icuBD.toBigDecimal();
							
							// The rounding keeps every whole digit and four fractional digits. For
							// example, 1234.56789 gives 1234.5679 and 0.0000001 gives 0.0000.
							IValue v = ValueFactory.createDecimal(javaBD.scale() > 4 ? javaBD.setScale(4, RoundingMode.HALF_UP) : javaBD);
							
							result.setValue(v);
						}
						// conversion rules for non-BigDecimals
						// - NaN gives no value
						// - infinity gives a double flagged as division by zero
						else
						{
							// This branch handles any Number other than an ICU BigDecimal.
							double dbl = n.doubleValue();

							if (Double.isNaN(dbl))
							{
								result.setValue(null);
							}
							else if (Double.isInfinite(dbl))
							{
								IValue v = ValueFactory.createDouble(dbl);
								v.setDivByZero();
								result.setValue(v);
							}
							else
							{
								// new BigDecimal(double) keeps the exact binary expansion, so its
								// scale is often above four and it gets rounded. For example, 0.1
								// expands to 0.1000000000000000055… and becomes 0.1000.
								java.math.BigDecimal javaBD = new java.math.BigDecimal(dbl);
								IValue v = ValueFactory.createDecimal(javaBD.scale() > 4 ? javaBD.setScale(4, RoundingMode.HALF_UP) : javaBD);
								result.setValue(v);
							}
						}

						// Decorations are added only when a value is present and reports isOK.
						if (null == result.getValue() || !result.getValue().isOK())
						{
							// NOOP
						}
						else
						{
							// The currency recorded is the format's configured currency, not one
							// read from the text.
							result.getDecorations().add(ValueDecorations.getCurrencyDecoration(mFormatSymbols.getCurrency()));

							// record the thousands separator when it sits between digits
							boolean groupingSepFound = false;
							// Only the first separator is checked. In "1,234" with a comma
							// separator, index 1 has digits on both sides and is recorded; in ",5"
							// the index is 0 and it is not.
							int groupingSepPos = text.indexOf(mFormatSymbols.getGroupingSeparator());

							if (groupingSepPos != -1
									&& groupingSepPos > 0
									&& groupingSepPos < text.length() - 1			
									&& Character.isDigit(text.charAt(groupingSepPos - 1))
									&& Character.isDigit(text.charAt(groupingSepPos + 1)))
							{
								groupingSepFound = true;
								result.getDecorations().add(ValueDecorations.geThousandsSeparatorDecoration(mFormatSymbols.getGroupingSeparator()));
							}
							
							// a plain space may stand in for a non-break space separator
							if (!groupingSepFound && mFormatSymbols.getGroupingSeparator() == NON_BREAK_SPACE) {
								// When the locale groups with a non-break space, a plain space
								// between digits also counts, and the decoration still records the
								// non-break character.
								groupingSepPos = text.indexOf(BREAK_SPACE);
								
								if (groupingSepPos != -1
										&& groupingSepPos > 0
										&& groupingSepPos < text.length() - 1			
										&& Character.isDigit(text.charAt(groupingSepPos - 1))
										&& Character.isDigit(text.charAt(groupingSepPos + 1)))
								{
									groupingSepFound = true;
									result.getDecorations().add(ValueDecorations.geThousandsSeparatorDecoration(mFormatSymbols.getGroupingSeparator()));
								}
							}
						}					
					}
				}
			}
		}
	}

	
	/**
	 * If the text holds currency codes, the result is those codes cut down to the symbol/country
	 * matches when there are any. Otherwise only the symbol/country matches are returned. The cut
	 * can leave an empty set even though both sides found something.
	 */
	public static Set<Currency> extractCurrencies(String text)
	{
		Set<Currency> currByCode = extractCurrenciesByCode(text);
		Set<Currency> currBySymbolCountry = extractCurrenciesBySymbolAndCountry(text);
		
		if (currByCode.isEmpty())
		{
			return currBySymbolCountry;
		}
		else if (!currBySymbolCountry.isEmpty())
		{
			currByCode.retainAll(currBySymbolCountry);
		}
		
		return currByCode;
	}
	
	
	private static Set<Currency> extractCurrenciesByCode(String text)
	{
		Set<Currency> matched = new HashSet<>();
		Matcher m = CURRENCY_CODE_PAT.matcher(text);
		while (m.find())
		{
			// Codes are uppercased, so "usd" is looked up like "USD".
			String match = m.group(1).toUpperCase();
			
			try
			{
				// Only codes seen in the static table are turned into Currency objects; any code
				// that getInstance rejects is silently dropped.
				if (ISO_CURRENCY_CODES.contains(match))
				{
					matched.add(Currency.getInstance(match));
				}
			}
			catch(IllegalArgumentException ex) {}			
			
			// Restarting the region at the end of the letters lets the delimiter after one code
			// serve as the delimiter before the next. Because of this, "USD/EUR" can yield both
			// codes; without it, the "/" would be used up and "EUR" would have no leading
			// delimiter.
			m.region(m.end(1), m.regionEnd());
		}
		
		return matched;
	}
	
	
	/**
	 * Country codes are the main signal. When there are none, every country tied to a found symbol
	 * gives its currency. When both are present, a code's country counts only if a symbol points
	 * to it too.
	 */
	private static Set<Currency> extractCurrenciesBySymbolAndCountry(String text)
	{
		Set<Currency> matched = new HashSet<>();
		Set<String> countriesByCode = extractCountriesByCode(text);
		Set<String> countriesBySymbol = extractCountriesByCurrencySymbol(text);
		
		if (countriesByCode.isEmpty())
		{
			for (String country : countriesBySymbol)
			{
				// The locale is built with an empty language and only a country, so
				// Currency.getInstance chooses by country.
				ULocale locale = new ULocale("", country);
				matched.add(Currency.getInstance(locale));
			}
		}
		else
		{	
			for (String country : countriesByCode)
			{
				ULocale locale = new ULocale("", country);
				Currency cur = Currency.getInstance(locale);
				
				if (countriesBySymbol.isEmpty() || countriesBySymbol.contains(country))
				{
					matched.add(cur);
				}
			}
		}
		
		return matched;
	}
	
	
	private static Set<String> extractCountriesByCode(String text)
	{
		Set<String> matched = new HashSet<>();
		Matcher m = COUNTRY_CODE_PAT.matcher(text);
		
		while (m.find())
		{
			String country = m.group(1);
			
			// Matching is exact against the stored codes, with no case change. A three-letter code
			// is looked up in the ISO3 list and replaced by the ISO2 entry at the same index.
			if (country.length() == 3)
			{
				// try ISO3
				int index = ISO3_COUNTRIES.indexOf(country);
				if (index != -1)
				{
					matched.add(ISO2_COUNTRIES.get(index));
				}
			}
			else if (country.length() == 2 && ISO2_COUNTRIES.contains(country))
			{
				// try ISO2
				matched.add(country);
			}
			
			// The region is moved forward for the same reason as in extractCurrenciesByCode, so
			// codes sharing one delimiter are all found.
			m.region(m.end(1), m.regionEnd());
		}
		
		return matched;
	}


	private static Set<String> extractCountriesByCurrencySymbol(String text)
	{
		Set<String> matched = new HashSet<>();
		Matcher m = CURRENCY_SYMBOL_PAT.matcher(text);
		
		while (m.find())
		{
			String symbol = m.group();
			
			if (CURRENCY_SYMBOL_TO_COUNTRIES.containsKey(symbol))
			{
				// Each symbol character found adds every country recorded for that symbol.
				matched.addAll(CURRENCY_SYMBOL_TO_COUNTRIES.get(symbol));
			}
		}
		
		return matched;
	}
}
