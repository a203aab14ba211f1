package com.ibm.norbevia.bux.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The objects of this class can represent an URL template in its entirety or part of it.
 * The template format offers the ability to indicate parameters found in the URL that need to be
 * substituted at generation time.  In addition, the template defines some rules that help process
 * the parameters on the query portion of the URL.
 * 
 * The template is generated from an URL that is split into 2 subsets: path and query string.  To
 * generate it, the template is transformed into a string that contains the parameters that are 
 * relevant encoded in it.
 * 
 * The string generated using the template must be constructed as follows:
 *   path [ ? list-of-parameters ] 
 * 
 * Variable substitution can occur in the path and list-of-parameters elements.
 * 
 * The operation creating the URL will need to provide the following mappings:
 * <ul>
 * <li>Mapping of names to some data to use to substitute into the path.  The 
 * mapping can contain values for substitution into the query string.
 * <li>Some parameters to substitute into the query string.
 * </ul>
 * 
 * If any of the mapping needed by the URL substitution is not available, the placeholder is
 * left out of the generated URL.
 * <B>No protection exists against creating relative URLs (URLs without a protocol such as
 * http:, https: or others)!</B>
 */
public class URLTemplate
{
    /**
     * An interface used when rendering query parameters for the URL.
     */
    private interface Parameter 
    {
        /**
         * Renders one name=value pair into sb. If it appends nothing, the parameter is left out.
         */
        void render(StringBuilder sb,
                    Map<String, Object> properties,
                    Map<String, String[]> params);
    } 
    
    /**
     * Represents a term value in a URL template string.
     */
    static class Term
    {
        private final String value;
        private final boolean replaceable;
        private final boolean optional;
        
        /**
         * Constructor for literal term content.
         * @param value  Literal content of the term.
         */
        public Term(String value) {
            // A term that is not replaceable is never optional.
            this(value, false, false);
        }
        
        /**
         * Constructor for substitution-type term content.
         * @param value  Substitution key of the term.
         */
        public Term(String value, boolean replaceable) {
            this(value, replaceable, false);
        }

        /**
         * Constructor for term content.
         * 
         * @param value  Literal value used for term. If the term is a substitution, the literal should
         *               be the key of the value to use for substitution. 
         * @param replaceable  Flag indicating whether the term must be substituted at generation.
         * @param optional  This optional parameter indicates if the {@link Term} should be 
         *                  considered optional.  Optional terms default to <code>false</code>.
         *                  This parameter has no effect if <code>replaceable</code> is <code>
         *                  false</code>.  Within a query parameter, if all substitution terms are
         *                  optional and none of them has a value, the query parameter is left out.
         */
        public Term(String value, boolean replaceable, boolean optional) {
            this.value = value;
            this.replaceable = replaceable;
            this.optional = optional;
        }
        
        public String getValue() {
            return value;
        }
        
        public boolean isReplaceable() {
            return replaceable;
        }
        
        public boolean isOptional() {
            return optional;
        }
        
        @Override
        public String toString() 
        {
            if(replaceable) {
                StringBuilder sb = new StringBuilder();
                sb.append('{');
                if(optional) {
                    sb.append('?');
                }
                sb.append(value).append('}');
                return sb.toString();
            }
            else
                return value;
        }
    }
    
    /**
     * Template used for a literal within the query string. For example, id=full
     */
    private class ParameterLiteral implements Parameter 
    {
        protected final String name;
        protected final String value;
        
        public ParameterLiteral(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public void render (StringBuilder sb, 
                            Map<String, Object> properties, 
                            Map<String, String[]> params)
        {
            sb.append(name);
            if(null != value) {
                sb.append('=').append(value);
            }
        }
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            render(sb, null, null);
            return sb.toString();
        }
    }
    
    /**
     * Template used for a query parameter whose value contains substitution terms.  For example,
     * "cv.id={id}".
     */
    private class ParameterTemplate implements Parameter 
    {
        private final String name;
        private final List<Term> terms = new ArrayList<Term>();
        
        public ParameterTemplate(String name, String value) {
            this.name = name;
            parseTerms(terms, value);
        }
        
        public void render(StringBuilder sb,
                           Map<String, Object> properties,
                           Map<String, String[]> params) 
        {
            // Literal text is held in buf and written only once a substitution before or after it
            // has a value. So when none has a value, the trailing literals are dropped.
            StringBuilder buf = new StringBuilder(name).append('=');
            boolean optional = true;
            for(Term term : terms) {
                if(term.isReplaceable()) {
                    // optional stays true only while every substitution seen so far is optional
                    // and none has had a value.
                    optional &= term.isOptional();
                    String replacement = getReplacement(term.getValue(), properties, params);
                    if(null != replacement) {
                        sb.append(buf);
                        buf = new StringBuilder();
                        // Only substituted values are URL-encoded. Literal terms are written as
                        // they are.
                        buf.append(urlEncode(replacement));
                        // Once any value is found, the rest of the buffer is always written.
                        optional = false;
                    }
                }
                else {
                    buf.append(term.getValue());
                }
            }
            
            if(!optional) {
                sb.append(buf);
            }
        }
        
        @Override
        public String toString() 
        {
            StringBuilder sb = new StringBuilder();
            sb.append(name).append('=');
            if(null != terms) {
                for(Term term : terms) {
                    sb.append(term);
                }
            }
            return sb.toString();
        }
        
    }
    
    private final List<Term> terms = new ArrayList<Term>();
    private List<Parameter> parameters = null;
    
    private List<Pattern> inclusionPatternList = null;
    private List<Pattern> exclusionPatternList = null;

    public URLTemplate(String template) {
        initializeFromTemplate(template);
    }
    
    /**
     * Adds a pattern to describe query parameters to exclude when generating the URL.
     * @param pattern  A regular expression which provides the names of the query parameters
     *                 to exclude.
     *                 
     * @throws PatternSyntaxException  Thrown if the pattern has a syntax error.
     */
    public void addExclusionPattern(String pattern)
    throws PatternSyntaxException
    {
        getExclusionPatternList().add(Pattern.compile(pattern));
    }

    /**
     * Adds a pattern that identifies the parameter names to include in the generated query
     * string.  Use a regular expression for as value for <code>pattern</code> when needed.
     * To include all parameters not explicitly excluded added patterns "^.*$" or "^.+$".  This
     * exclusion does not apply to parameters directly provided as part of the template.
     * @param pattern  A regular expression which provides the parameters to include.
     * @throws PatternSyntaxException  Thrown if the pattern has a syntax error.
     */
    public void addInclusionPattern(String pattern)
    throws PatternSyntaxException
    {
        getInclusionPatternList().add(Pattern.compile(pattern));
    }
    
    /**
     * Generates the path portion of he URL managed by this template.
     * 
     * @param result  A place were to store the result of the generation.
     * @param properties  A place from which to buy variable names to use for replacement.
     * @param params  A place from which to buy variable names to use for replacement.
     */
    public void generatePath(StringBuilder result, 
                             Map<String, Object> properties, 
                             Map<String, String[]> params) 
    {
        for(Term term : terms) {
            if(term.isReplaceable()) {
                String replacement = getReplacement(term.getValue(), properties, params);
                if(null != replacement) {
                    result.append(replacement);
                }
            }
            else {
                result.append(term.getValue());
            }
        }
    }
    
    /**
     * Generates the query string that corresponds to the template.
     * 
     * @param sb  The buffer on which to add to generated query string.  The string should be
     *            initialized with the text that will prefix the query string when combined with
     *            the path part. 
     * @param properties  A place were to get values to substitute into the template parameters.
     *                    This parameter can be <code>null</code> to ignore the properties mapping.
     *                    If a parameter with the same name exists in the parameters mapping, the
     *                    value from parameters has a precedence.
     * @param params  A place were to get values to be added to the query string if the inclusion
     *                parameter contains the matching parameter name.
     */
    public void generateQueryString(StringBuilder sb,
                                    Map<String, Object> properties,
                                    Map<String, String[]> params) 
    {
        // The first pair written gets '?' and every later one gets '&'.
        char delim = '?';
        
        StringBuilder sbNVP = new StringBuilder();
        
        if(hasTemplateParameters()) {
            for(Parameter param : getTemplateParametersList()) {
                // The buffer is reused, so it is cleared before each parameter is rendered.
                sbNVP.setLength(0);
                param.render(sbNVP, properties, params);
                if(sbNVP.length() > 0) {
                    sb.append(delim).append(sbNVP);
                    delim = '&';
                }
            }
        }
        
        if(hasInclusionPatterns()) {
            // Inclusion patterns need params to be non-null, or this throws NullPointerException.
            for(Map.Entry<String, String[]> param : params.entrySet()) {
                String name = param.getKey();
                boolean include = false;
                for(Pattern pattern : getInclusionPatternList()) {
                    Matcher matcher = pattern.matcher(name);
                    if(matcher.matches()) {
                        include = true;
                        break;
                    }
                }
                // Exclusion is checked only for names already included. An exclusion wins over an
                // inclusion.
                if(include && hasExclusionPatterns()) {
                    for(Pattern pattern : getExclusionPatternList()) {
                        Matcher matcher = pattern.matcher(name);
                        if(matcher.matches()) {
                            include = false;
                            break;
                        }
                    }
                }
                if(include) {
                    sbNVP.setLength(0);
                    // Each value of a parameter with several values becomes its own name=value
                    // pair.
                    for(String value : param.getValue()) {
                        sb.append(delim).append(name).append('=').append(urlEncode(value));
                        delim = '&';
                    }
                }
            }
        }
    }
    
    /**
     * Generates an URL using the data provided.
     * @param properties  A place from which to buy variable names to use for replacement.
     * @param params  A place from which to buy variable names to use for replacement.
     * 
     * @return  The result of string substitution using the template.
     */
    public String generateURL(Map<String, Object> properties, Map<String, String[]> params) 
    {
        StringBuilder result = new StringBuilder();
        
        generateURL(result, properties, params);
        
        return result.toString();
    }
    
    @Override
    public String toString() 
    {
        StringBuilder sb = new StringBuilder();
        if(null != terms) {
            for(Term term : terms) {
                sb.append(term);
            }
        }
        sb.append('?');
        boolean sep = false;
        if(null != parameters) {
            for(Parameter param : parameters) {
                if(sep) {
                    sb.append('&');
                }
                sb.append(param.toString());
                sep = true;
            }
        }
        sb.append(" (parameter inclusions:");
        if(null != inclusionPatternList) {
            for(Pattern inclusionPattern : inclusionPatternList) {
                sb.append(' ').append(inclusionPattern.toString());
            }
        }
        sb.append(") (parameter exclusions:");
        if(null != exclusionPatternList) {
            for(Pattern exclusionPattern : exclusionPatternList) {
                sb.append(' ').append(exclusionPattern.toString());
            }
        }
        sb.append(')');
        return sb.toString();
    }
    
    /**
     * Returns the value that should be used as a replacement for a substitution key.  Note that the
     * mapping from the parameter is looked up first, before looking up the property.  This
     * behaviour can be modified by extending this method.
     * @param key  Name of the key to search.
     * @param properties  A place from which to buy variable names to use for replacement.
     * @param params  A place from which to buy variable names to use for replacement.
     * 
     * @return  The value to use as a replacement.
     */
    String getReplacement(String key, Map<String, Object> properties, Map<String, String[]> params) 
    {
        String replacement = null;

        if(null != params) {
            String[] values = params.get(key);
            if(null != values) {
                // A parameter with an empty array becomes "", which still counts as present and
                // blocks the property lookup.
                replacement = values.length > 0 ? values[0] : "";
            }
        }
        if((null == replacement) && (null != properties)) {
            Object o = properties.get(key);
            if(null != o) {
                replacement = o.toString();
            }
        }

        return replacement;
    }
    
    /**
     * Generates the URL portion described by this template.
     * @param result  Buffer in which to place the result of the URL generation.
     * @param properties  A place where to buy values to replace elements of the template.
     * @param params  A place were to buy values to use for replacement.
     */
    private void generateURL(StringBuilder result, 
                             Map<String, Object> properties, 
                             Map<String, String[]> params) 
    {
        generatePath(result, properties, params);
        generateQueryString(result, properties, params);
    }
    
    private List<Pattern> getExclusionPatternList() {
        if(null == exclusionPatternList) {
            exclusionPatternList = new ArrayList<Pattern>();
        }
        return exclusionPatternList;
    }

    private List<Pattern> getInclusionPatternList() {
        if(null == inclusionPatternList) {
            inclusionPatternList = new ArrayList<Pattern>();
        }
        return inclusionPatternList;
    }

    private List<Parameter> getTemplateParametersList() {
        if(null == parameters) {
            parameters = new ArrayList<Parameter>();
        }
        return parameters;
    }

    private boolean hasExclusionPatterns() {
        if((null != exclusionPatternList) && (exclusionPatternList.size() > 0)){
            return true;
        }
        else {
            return false;
        }
    }

    private boolean hasInclusionPatterns() {
        if((null != inclusionPatternList) && (inclusionPatternList.size() > 0)){
            return true;
        }
        else {
            return false;
        }
    }
    
    private boolean hasTemplateParameters() {
        if((null != parameters) && (parameters.size() > 0)){
            return true;
        }
        else {
            return false;
        }
    }
    
    private void initializeFromTemplate(String template) {
        // Only the first '?' splits the path from the query; anything after it is treated as query
        // text.
        int q = template.indexOf('?');
        if(q == -1) {
            parseTerms(terms, template);
        }
        else {
            parseTerms(terms, template.substring(0, q));
            initializeParameters(template.substring(q + 1));
        }
    }
    
    /**
     * Initializes the list of parameters for the URL template.
     * @param qsTemplate  String that contains the template elements that will be parsed to create
     *                    query string parameter definitions.
     */
    private void initializeParameters(String qsTemplate) {
        StringTokenizer parser = new StringTokenizer(qsTemplate, "&", false);
        while(parser.hasMoreTokens()) {
            String nvp = parser.nextToken();
            
            int sep = nvp.indexOf('=');
            Parameter param;
            
            // A pair is a template only if a '{' comes after its '='. A pair without '=' is kept
            // as a bare name.
            if(sep == -1) {
                param = new ParameterLiteral(nvp, null);
            }
            else if(nvp.indexOf('{') > sep) {
                param = new ParameterTemplate(nvp.substring(0, sep), nvp.substring(sep + 1));
            }
            else {
                param = new ParameterLiteral(nvp.substring(0, sep), nvp.substring(sep + 1));
            }
            
            getTemplateParametersList().add(param);
        }
    }
    
    /**
     * Encodes a string value to be used in an URL.  If any conversion problem occurs, the
     * string value is returned in an exception handler.
     * @param value  String representation for the object to use in the URL.
     * @return  The encoded presentation of <code>value</code> if successful, <code>value</code>
     *          if not.
     */
    static String urlEncode(String value) {
        try {
            // URLEncoder encodes a space as '+', not "%20".
            return URLEncoder.encode(value, "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            // Do nothing
        }
        // UTF-8 is always supported, so this fallback does not happen in practice.
        return value;
    }
    
    private static void parseTerms(List<Term> terms, String template) {
        // The braces come back as tokens of their own, for example "a{?x}b" gives "a", "{", "?x",
        // "}", "b".
        StringTokenizer parser = new StringTokenizer(template, "{}", true);
        while(parser.hasMoreTokens()) {
            Term term;
            final String token = parser.nextToken();
            if("{".equals(token)) {
                // Expects a key and then a closing brace after each '{'. A template that ends
                // early throws NoSuchElementException, and an empty key like "{}" throws
                // StringIndexOutOfBoundsException.
                String keyToken = parser.nextToken();
                if(keyToken.charAt(0) == '?') {
                    keyToken = keyToken.substring(1);
                    term = new Term(keyToken, true, true);
                }
                else {
                    term = new Term(keyToken, true);
                }
                // Skip the '}' character
                parser.nextToken();
            }
            else {
                term = new Term(token);
            }
            terms.add(term);
        }
    }
}
