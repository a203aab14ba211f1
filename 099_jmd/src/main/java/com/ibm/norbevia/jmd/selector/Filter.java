package com.ibm.norbevia.jmd.selector;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a filter.
 */
public class Filter {

	/**
	 * These static caches are unsynchronized and never evicted; they hold one entry per distinct
	 * expression.
	 */
	private static HashMap<String,Pattern> patternCache = new HashMap<String, Pattern>();
	private static HashMap<String,String> regexCache = new HashMap<String, String>();

	/**
	 * The <code>ESCAPE_CODE</code> prefixes the special codes of an expression.
	 */
	private static final String ESCAPE_CODE		= "\ufffd";

	/**
	 * Internal representation of {@link Filter#ANY_STRING}
	 */
	private static final String ANY_STRING_SUB_MAX	= "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	private static final String ANY_STRING_SUB_MIN	= "";
	private static final String ANY_CHAR_SUB		= ESCAPE_CODE;

	/**
	 * The <code>ANY_STRING</code> is used to mean any string of characters in this filter.
	 */
	public static final String ANY_STRING 	= ESCAPE_CODE+"s";

	/**
	 * The <code>ANY_CHAR</code> is used to mean any 1 character in this filter.
	 */
	public static final String ANY_CHAR 	= ESCAPE_CODE+"c";

	/**
	 * Two filters separated by OR mean the objects in both filters.
	 */
	public static final String OR 			= ESCAPE_CODE+"o";

	/**
	 * Each special code is two characters, the escape followed by a letter, so the splitter
	 * matches both together.
	 */
	private static final Pattern EXPRESSION_SPLITTER = Pattern.compile("("+ANY_STRING+")|("+ANY_CHAR+")|("+OR+")");




	private String expression;

	public Filter() {
	}

	/**
	 *
	 * @param theExpression The filter expression.
	 */
	public Filter(String theExpression) {
		setExpression( theExpression);
	}

	/**
	 * Make a filter that represents the OR expressions of the filters in the collection.
	 *
	 * @param filters The filter list with overlaps removed.
	 */
	public Filter( FilterList filters) {
		makeOrExpression(filters);
	}

	/**
	 * @param filters the filters joined with OR into this expression
	 */
	private void makeOrExpression(FilterList filters) {
		// Removes entries from the list passed in, so the caller's list is changed.
		filters.removeOverlappingFilters();
		// The removal of overlapping filters will prevent duplicate expressions.
		StringBuilder expressionBuilder = new StringBuilder();
		boolean first = true;
		for( Filter f: filters){
			if( first){
				first = false;
			} else {
				expressionBuilder.append(OR);
			}	
			expressionBuilder.append( f.getExpression());
		}
		this.expression = expressionBuilder.toString();
		
	}

	/**
	 * @return <code>true</code> iff the filter is just <code>ANY_STRING</code>.
	 */
	public boolean matchesAll( ) {
		return this.expression.equals( ANY_STRING);
	}
	/**
	 * @return the expression
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * @param theExpression the expression to set
	 */
	public void setExpression(String theExpression) {
		if (theExpression!=null){
			// A null expression leaves the current one in place.
			this.expression = simplify(theExpression); 
		}
		if( hasOr()){
			// Rebuilding through subFilters drops ORed parts that another part already covers.
			makeOrExpression( subFilters());
		}
	}
	
	/**
	 * Convert the expression into a regex pattern.
	 * @return the regex as a string
	 */
	public String asRegex() {
		String regex = regexCache.get(this.expression);
		if (regex == null) {

			// build regex, quoting all literals
			StringBuilder regexBuilder = new StringBuilder();
			Matcher m = EXPRESSION_SPLITTER.matcher(expression);

			// When ORs are present the alternatives are grouped, e.g. a OR b* becomes
			// (\Qa\E)|(\Qb\E.*).
			if (hasOr()) {
				regexBuilder.append("(");
			}
			int startOfLiteral = 0;
			while( m.find()) {
				// Literal text between codes is quoted so that regex metacharacters in names match
				// literally.
				if (m.start()!=startOfLiteral) {
					regexBuilder.append(Pattern.quote(expression.substring(startOfLiteral,m.start())));
				}
				if (expression.startsWith(ANY_STRING,m.start())) {
					regexBuilder.append(".*");
				} else if (expression.startsWith(ANY_CHAR,m.start())) {
					regexBuilder.append(".");
				}else if (expression.startsWith(OR,m.start())) {
					regexBuilder.append( ")|(");
				}
				startOfLiteral = m.end();
			}
			if (startOfLiteral<expression.length()) {
				regexBuilder.append(Pattern.quote(expression.substring(startOfLiteral)));
			}
			if (hasOr()) {
				regexBuilder.append(")");
			}
			regex = regexBuilder.toString();
			regexCache.put(expression,regex);
		}
		return regex;
	}
	/**
	 * Convert the expression into a regex pattern.
	 * @return the compiled pattern
	 */
	public Pattern asPattern() {
		Pattern pattern = patternCache.get(this.expression);
		if (pattern == null) {
			pattern = Pattern.compile( asRegex());
			patternCache.put(this.expression, pattern);
		}
		return pattern;
	}
	
	/**
	 * Split the expression at its ORs.
	 * 
	 * @return A list of simple filters that are equivalent to one filter with an OR.
	 */
	public FilterList subFilters( ) {
		// OR has no regex metacharacters, so split treats it literally; trailing empty parts are
		// dropped by split.
		String[] expressions = expression.split(OR);
		
		FilterList filters = new FilterList();
		for (int i=0; i<expressions.length; i++) {
			filters.add( new Filter(expressions[i]));
		}
		return filters;
	}
	public boolean hasWildCards(){
		return (expression.contains(ANY_STRING) || expression.contains(ANY_CHAR));
	}
	public boolean hasOr(){
		if( expression!=null){
			return expression.contains(OR);
		} else {
			return false;
		}
	}
	
	@Override
	public boolean equals(Object obj){
	    if(obj == this) return true;
	    if( obj == null || getClass() != obj.getClass()) {
	    	return false;
	    }
	    
	    Filter other = (Filter)obj;
	    			
		return (this.expression.equals(other.expression));
	}

	/**
	 * Multiple consecutive ANY_STRINGs must be translated to one.
	 * 
	 * @param exp
	 * @return the simplified expression
	 */
	private String simplify(String exp) {
		// Consecutive ANY_STRING codes collapse into one, e.g. a, ANY_STRING, ANY_STRING becomes
		// a, ANY_STRING.
		return exp.replaceAll("("+ANY_STRING+")+",ANY_STRING);
	}

	
	/**
	 * True when this filter matches everything the other filter matches, so the relation is
	 * one-way.
	 */
	public boolean overlaps(Filter other) {
		if( !this.hasOr() && !other.hasOr()){
			return overlapsNoOr( other);
		} else {
			return overlapsWithOr( other);
		}
	}
	/**
	 * Tests the other expression with each ANY_STRING replaced by the empty string and then by a
	 * long filler; both must match this pattern.
	 */
	private boolean overlapsNoOr(Filter other) {
		String minText = other.getExpression().replace(ANY_STRING, ANY_STRING_SUB_MIN).replace(ANY_CHAR, ANY_CHAR_SUB);
		String maxText = other.getExpression().replace(ANY_STRING, ANY_STRING_SUB_MAX).replace(ANY_CHAR, ANY_CHAR_SUB);
		return ( this.asPattern().matcher(minText).matches() && this.asPattern().matcher(maxText).matches());
	}
	/**
	 * Every part of other must be covered by some part of this filter.
	 */
	private boolean overlapsWithOr(Filter other) {
		for( Filter otherFilter: other.subFilters()){
			boolean isOverlap = false;
			for( Filter filter: this.subFilters()){
				if( filter.overlapsNoOr( otherFilter)){
					isOverlap = true;
					break;
				}
			}
			if(!isOverlap){
				return false;
			}
		}
		return true;
	}

	@Override
    public int hashCode(){
	    return expression.hashCode();
	}

	@Override
	public String toString(){
		return expression.replaceAll(ANY_STRING,"{ANY_STRING}").replaceAll(ANY_CHAR,"{ANY_CHAR}").replaceAll(OR,"{OR}");
	}


}
