/*
 * Turns one search step (its node test, axis and predicate tree) into an LdapQuery for the object
 * class given to the constructor. run takes a start object ID from a top-level CAMID predicate.
 * getQueryForStep then checks the node test, builds the filter through getFilter and maps the axis
 * to one or two search scopes. getPredicate walks the predicate tree and builds LDAP filter text;
 * a part that reduces to a constant throws SimplificationException carrying true or false. The
 * AND, OR and getFilter code absorbs or rethrows those exceptions, and one that reaches
 * getQueryForStep makes it return null, meaning no query.
 */
package com.ibm.norbevia.camaaa.internal.ldap.admin;

import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilter;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterConditionalExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterFunctionCall;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterRelationExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchStep;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizedMessage;
import com.ibm.norbevia.camaaa.internal.ldap.admin.exception.SimplificationException;
import com.ibm.norbevia.camaaa.internal.ldap.admin.exception.SyntaxErrorException;
import com.ibm.norbevia.camaaa.internal.ldap.auth.LDAPVisa;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapUtil;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;

import java.util.Map;

import javax.naming.directory.SearchControls;

/**
 * Converts search steps into LDAP queries.
 */
public class LdapQueryOptimizer
{

	/**
	 * Used both as the match-all node test and as the LDAP substring wildcard that the
	 * starts-with, ends-with and contains helpers add.
	 */
	protected static final String WILDCARD = "*";
	/**
	 * Node test that only matches for the account object class
	 */
	protected static final String TILDE = "~";

	/**
	 * Passed as the actor of every SyntaxErrorException raised here.
	 */
	private static final String ACTOR = LdapQueryOptimizer.class.getName();

	/**
	 * Marks a property reference; it is stripped before the name is looked up in the property
	 * mapping.
	 */
	private static final String PROPERTY_PREFIX = "@";
	private static final String AND_EXPRESSION_PREFIX = "(&";
	private static final String OR_EXPRESSION_PREFIX = "(|";
	private static final String END_EXPRESSION = ")";
	/**
	 * Lets one configured property or CAMID attribute name several LDAP attributes, which
	 * getLdapEquals joins with OR.
	 */
	private static final String CONFIG_STRING_DELIMITER = ",";
	private static final String EQUAL_EXPRESSION = "=";

	private final NamespaceConfiguration namespaceConfiguration;
	private final String objectClass;
	/**
	 * One-letter type code plus a colon, e.g. "u:" for "account" and "?:" for an unknown class; it
	 * is stripped from DN start IDs and tested for axis 5.
	 */
	private final String objectTypeID;

	public LdapQueryOptimizer(NamespaceConfiguration theNamespaceConfiguration, String theObjectClass)
	{
		namespaceConfiguration = theNamespaceConfiguration;
		objectClass = theObjectClass;
		// The char and String concatenation gives a String, so 'g' becomes "g:".
		objectTypeID = ObjectTypeDeterminer.getObjectTypeIdentifier(theObjectClass) + ":";
	}

	/**
	 * When dn are used as object IDs, the search starts at the given dn.
	 */
	private LdapQuery createSimpleQuery(String theObjectID, int theScope, String theSearchFilter, String[] theProperties, boolean isUsingDn)
			throws LocalizableException
	{
		// The DN route needs a start ID; with a null ID the query is built by SimpleQuery, which
		// gets no start ID.
		if (isUsingDn && theObjectID != null)
		{
			return (createSimpleQueryUsingDn(theObjectID, theScope, theSearchFilter, theProperties));
		}
		return (createSimpleQueryUsingObjectID(theObjectID, theScope, theSearchFilter, theProperties));
	}

	private LdapQuery createSimpleQueryUsingDn(String theStartDn, int theScope, String theSearchFilter, String[] theProperties)
			throws LocalizableException
	{
		String baseDn = theStartDn;

		// Remove the object PREFIX from the start objectID
		if (baseDn.startsWith(objectTypeID))
		{
			baseDn = baseDn.substring(objectTypeID.length());
		}
		return (new SimpleQueryUsingDN(baseDn, namespaceConfiguration, objectClass, theScope, theSearchFilter, theProperties));
	}

	private LdapQuery createSimpleQueryUsingObjectID(String theObjectID, int theScope, String theSearchFilter, String[] theProperties)
			throws LocalizableException
	{
		return (new SimpleQuery(namespaceConfiguration, objectClass, theScope, theSearchFilter, theProperties));
	}

	/*
	 * Throws a SimplificationException carrying 'true' if every operand simplifies to 'true'.
	 */
	private String getAndExpression(SearchFilter[] theFilters) throws SyntaxErrorException, SimplificationException
	{
		StringBuffer buffer = new StringBuffer();
		int nbExpression = 0;

		// Operands that are true or null place no restriction on an AND, so they are dropped; a
		// false operand makes the whole AND false.
		for (int i = 0; i < theFilters.length; i++)
		{
			try
			{
				// A null predicate from a CAMID call adds no filter, so it places no restriction.
				String predicate = getPredicate(theFilters[i]);
				if (predicate != null)
				{
					buffer.append(predicate);
					++nbExpression;
				}
			}
			catch (SimplificationException e)
			{
				// Rethrowing the false exception makes the whole AND false.
				if (!e.getSimplifiedBooleanExpression())
				{
					// This expression cannot be transformed
					throw e;
				}
			}
		}

		// With no kept operands the AND is true; one kept operand needs no "(&" wrapper, so
		// [(cn=a), true] gives "(cn=a)".
		switch (nbExpression)
		{
		case 0:
			throw new SimplificationException(true, new LocalizedMessage("Empty 'and' expression."));
		case 1:
			return (buffer.toString());
		default:
			return (AND_EXPRESSION_PREFIX + buffer.toString() + END_EXPRESSION);
		}
	}

	/*
	 * May throw a SimplificationException carrying a simplified boolean value.
	 */
	private String getConditionalExpression(SearchFilterConditionalExpression theExpression) throws SyntaxErrorException,
			SimplificationException
	{
		// Operators are matched case-sensitively, so "AND" is a syntax error.
		if (theExpression.getOperator().equals("and"))
		{
			return (getAndExpression(theExpression.getFilters()));
		}
		if (theExpression.getOperator().equals("or"))
		{
			return (getOrExpression(theExpression.getFilters()));
		}
		throw new SyntaxErrorException(ACTOR, new LocalizedMessage("Invalid conditional expression operator."));
	}

	private String getContainsExpression(String[] parameters) throws SyntaxErrorException, SimplificationException
	{
		StringBuffer buffer = new StringBuffer();
		if (parameters.length != 2)
		{
			throw new SyntaxErrorException(ACTOR, new LocalizedMessage("The contains() function requires 2 parameters."));
		}
		// One of the two parameters has to be a property. Find which one if not mixed
		String name = null;
		String value = null;
		// If both parameters start with "@", the first one is the property and the second is used
		// as a plain value.
		if (parameters[0].startsWith(PROPERTY_PREFIX))
		{
			name = parameters[0].substring(PROPERTY_PREFIX.length());
			value = parameters[1];
		}
		else if (parameters[1].startsWith(PROPERTY_PREFIX))
		{
			name = parameters[1].substring(PROPERTY_PREFIX.length());
			value = parameters[0];
		}
		else
		{
			throw new SyntaxErrorException(ACTOR, new LocalizedMessage("The contains function requires a property as a parameter."));
		}
		// An unmapped property throws a true simplification, so the term is dropped and the query
		// is not rejected.
		String ldapAttribute = getLdapAttribute(name);
		if (ldapAttribute == null)
		{
			throwPropertyNotSupported(name);
		}
		// The value is escaped before the wildcards are added, so only the added '*' act as
		// wildcards: "a*b" on cn gives "cn=*a\2ab*". The caller adds the enclosing parentheses.
		buffer.append(getLdapEquals(ldapAttribute,
				getLdapStartsWithValue(getLdapEndsWithValue(escapeFilterValue(value)))));
		return (buffer.toString());
	}

	private String getEndsWithExpression(String[] parameters) throws SyntaxErrorException, SimplificationException
	{
		StringBuffer buffer = new StringBuffer();
		if (parameters.length != 2)
		{
			throw new SyntaxErrorException(ACTOR, new LocalizedMessage("The ends-with function requires 2 parameters."));
		}
		// One of the two parameters has to be a property. Find which one if not mixed
		String name = null;
		String value = null;
		if (parameters[0].startsWith(PROPERTY_PREFIX))
		{
			name = parameters[0].substring(PROPERTY_PREFIX.length());
			value = parameters[1];
		}
		else if (parameters[1].startsWith(PROPERTY_PREFIX))
		{
			name = parameters[1].substring(PROPERTY_PREFIX.length());
			value = parameters[0];
		}
		else
		{
			throw new SyntaxErrorException(ACTOR, new LocalizedMessage("The ends-with function requires a property as a parameter."));
		}
		String ldapAttribute = getLdapAttribute(name);
		if (ldapAttribute == null)
		{
			throwPropertyNotSupported(name);
		}
		// Example: value "son" on sn gives "sn=*son".
		buffer.append(getLdapEquals(ldapAttribute, getLdapEndsWithValue(escapeFilterValue(value))));
		return (buffer.toString());
	}

	/**
	 * Including the filter for the objectclass.
	 */
	private String getFilter(SearchFilter theSearchFilter) throws SyntaxErrorException, SimplificationException
	{
		// A null filter leaves only the object class filter.
		String retval = namespaceConfiguration.getObjectClassFilter(objectClass);
		if (theSearchFilter != null)
		{
			StringBuffer buffer = new StringBuffer();
			try
			{
				String predicate = getPredicate(theSearchFilter);
				if (predicate != null)
				{
					// E.g. predicate "(cn=jo)" and class filter "(objectClass=person)" give
					// "(&(cn=jo)(objectClass=person))".
					buffer.append(AND_EXPRESSION_PREFIX);
					buffer.append(getPredicate(theSearchFilter));
					buffer.append(retval);
					buffer.append(END_EXPRESSION);
					retval = buffer.toString();
				}
			}
			catch (SimplificationException e)
			{
				// A predicate that is always true leaves the objectclass filter alone
				if (!e.getSimplifiedBooleanExpression())
				{
					// This expression cannot be transformed
					throw e;
				}
			}
		}
		return (retval);
	}

	/*
	 * CAMID expressions are turned into an object-id-filter. Currently, ends-with, contains, starts-with functions are supported.
	 */
	private String getFuntionCallExpression(SearchFilterFunctionCall theExpression) throws SyntaxErrorException, SimplificationException
	{
		StringBuffer buffer = new StringBuffer();
		String[] parameters = theExpression.getParameters();
		// The buffer starts with '(', so a length of 1 at the end means nothing was added.
		buffer.append('(');
		// Only a two-parameter CAMID call is an ID match; any other CAMID call falls through to
		// the syntax error below.
		if (theExpression.getFunctionName().equals("CAMID") && parameters.length == 2
				)
		{
			String objectID = parameters[1];
			// A null ID throws false, so no query is made for this step.
			if (objectID == null)
			{
				throw new SimplificationException(false, new LocalizedMessage("Search for namespace."));
			}
			else
			{
				// Skip the two-character object type prefix
				String searchableObjectID = escapeFilterValue(objectID.substring(2));
				// For objectGUID the escaped text is replaced by the hex form, built from the raw
				// ID minus its prefix.
				if (isCamidUsingObjectGuid())
				{
					// Convert to the searchable hex form used for objectGUID
					searchableObjectID = LdapUtil.searchableHexString(objectID.substring(2));
				}
				// if set to use DN not objectID its not put as an objectID search
				if (!isCamidUsingDn())
				{
					buffer.append(getObjectIdFilter(searchableObjectID));
				}
			}
		}
		else if (theExpression.getFunctionName().equals("contains"))
		{
			buffer.append(getContainsExpression(theExpression.getParameters()));
		}
		else if (theExpression.getFunctionName().equals("ends-with"))
		{
			buffer.append(getEndsWithExpression(theExpression.getParameters()));
		}
		else if (theExpression.getFunctionName().equals("starts-with"))
		{
			buffer.append(getStartsWithExpression(theExpression.getParameters()));
		}
		else
		{
			throw new SyntaxErrorException(ACTOR, new LocalizedMessage("Invalid function call."));
		}
		// Null means no restriction: AND and getFilter skip it, and OR treats it as true.
		if (buffer.length() == 1)
		{
			return (null);
		}
		buffer.append(')');
		return (buffer.toString());
	}

	private String getLdapAttribute(String thePropertyName)
	{
		// A missing mapping or a missing key both give null, which callers report as an
		// unsupported property.
		Map mapping = namespaceConfiguration.getObjectPropertyMappings(objectClass);
		if (mapping != null)
		{
			return ((String) mapping.get(thePropertyName));
		}
		return (null);
	}

	private String getLdapEndsWithValue(String theValue)
	{
		return (WILDCARD + theValue);
	}

	/*
	 * Escapes the characters that have a special meaning in an LDAP filter value (RFC 4515).
	 */
	private static String escapeFilterValue(String theValue)
	{
		if (theValue == null)
		{
			return (null);
		}
		StringBuffer buffer = new StringBuffer(theValue.length());
		for (int i = 0; i < theValue.length(); i++)
		{
			char c = theValue.charAt(i);
			switch (c)
			{
			case '\\':
				buffer.append("\\5c");
				break;
			case '*':
				buffer.append("\\2a");
				break;
			case '(':
				buffer.append("\\28");
				break;
			case ')':
				buffer.append("\\29");
				break;
			case '\0':
				buffer.append("\\00");
				break;
			default:
				buffer.append(c);
			}
		}
		return (buffer.toString());
	}

	private String getLdapEquals(String theAttribute, String theValue)
	{
		String theAttributeValue;
		String configuredAttributes = theAttribute;
		// Handle several comma-separated attributes
		String[] tokens = configuredAttributes.split(CONFIG_STRING_DELIMITER);
		if (tokens.length == 1)
		{
			theAttributeValue = theAttribute + EQUAL_EXPRESSION + theValue;
		}
		else
		{
			theAttributeValue = OR_EXPRESSION_PREFIX;
			for (int i = 0; i < tokens.length; i++)
			{
				theAttributeValue += ('(' + tokens[i].trim() + EQUAL_EXPRESSION + theValue + ')');
			}
			theAttributeValue += END_EXPRESSION;
		}
		return (theAttributeValue);
	}

	private String getLdapStartsWithValue(String theValue)
	{
		return (theValue + WILDCARD);
	}

	/**
	 * The supported node-tests for filters are '*', '~' and the objectclass.
	 */
	private String[] getNodeTestFilters(SearchStep theStep)
	{
		String[] retval = null;
		String nodeTest = theStep.getNodeTest();

		// "~" matches only when the class is exactly "account"; any other node test returns null,
		// so no query is built.
		if (nodeTest.equals(WILDCARD) || nodeTest.equals(objectClass)
				|| (nodeTest.equals(TILDE) && objectClass.equals("account")))
		{
			retval = new String[] { namespaceConfiguration.getObjectClassFilter(objectClass) };
		}
		return (retval);
	}

	/**
	 * Only a CAMID call at the top of the predicate gives a start ID; one nested inside and/or
	 * does not.
	 */
	private String getObjectID(SearchStep theStep)
	{
		String retval = null;
		SearchFilter searchFilter = theStep.getPredicate();
		// Type 2 is a function call
		if (searchFilter != null && searchFilter.getSearchFilterType() == 2)
		{
			SearchFilterFunctionCall function = (SearchFilterFunctionCall) theStep.getPredicate();
			String[] parameters = function.getParameters();
			if (function.getFunctionName().equals("CAMID") && parameters.length == 2
					)
			{
				retval = parameters[1];
			}
		}
		return (retval);
	}

	/*
	 * Format an expression to match an object id in LDAP domain.
	 */
	private String getObjectIdFilter(String theObjectID)
	{
		if (theObjectID == null)
		{
			return (null);
		}

		// The CAMID attribute may list several names, which are ORed.
		return (getLdapEquals(namespaceConfiguration.getCAMIDAttribute(), theObjectID));
	}

	private String getOrExpression(SearchFilter[] theFilters) throws SyntaxErrorException, SimplificationException
	{
		// Remembers whether any dropped operand was true, so an OR becomes true if any one
		// operand is true, and false if all operands simplify to false.
		boolean simplifiedValue = false;
		StringBuffer buffer = new StringBuffer();
		int nbExpression = 0;

		// False operands are dropped, and null or true ones set simplifiedValue.
		for (int i = 0; i < theFilters.length; i++)
		{
			try
			{
				// A null predicate from a CAMID call adds no filter, so it places no restriction.
				String predicate = getPredicate(theFilters[i]);
				if (predicate == null)
				{
					simplifiedValue = true;
				}
				else
				{
					buffer.append(predicate);
					++nbExpression;
				}
			}
			catch (SimplificationException e)
			{
				if (e.getSimplifiedBooleanExpression())
				{
					// One operand is always true
					simplifiedValue = true;
				}
			}
		}

		// The true check comes before the count, so [(cn=a), true] throws true even though one
		// operand was kept.
		if (simplifiedValue)
		{
			throw new SimplificationException(true, new LocalizedMessage("Always true 'or' expression."));
		}
		switch (nbExpression)
		{
		// Reached when every operand is false or the array is empty.
		case 0:
			throw new SimplificationException(false, new LocalizedMessage("Empty expression."));
		case 1:
			return (buffer.toString());
		default:
			return (OR_EXPRESSION_PREFIX + buffer.toString() + END_EXPRESSION);
		}
	}

	private String getPredicate(SearchFilter theSearchFilter) throws SyntaxErrorException, SimplificationException
	{
		String predicate = null;

		// The casts rely on the type code matching the filter class: 1 relational, 2 function
		// call, 3 conditional.
		switch (theSearchFilter.getSearchFilterType())
		{
		case 1: // relational expression
			predicate = getRelationalExpression((SearchFilterRelationExpression) theSearchFilter);
			break;
		case 2: // function call
			predicate = getFuntionCallExpression((SearchFilterFunctionCall) theSearchFilter);
			break;
		case 3: // conditional expression
			predicate = getConditionalExpression((SearchFilterConditionalExpression) theSearchFilter);
			break;
		default:
			throw new SyntaxErrorException(ACTOR, new LocalizedMessage("Invalid search filter type."));
		}
		return (predicate);
	}

	private LdapQuery getQueryForStep(String theStartObjectID, LDAPVisa theLdapVisa, SearchStep theStep, String[] theProperties, boolean isUsingDN)
			throws LocalizableException
	{
		LdapQuery ldapQuery = null;
		String[] nodeTestFilters = getNodeTestFilters(theStep);
		if (nodeTestFilters != null && nodeTestFilters.length > 0)
		{
			try
			{
				String ldapFilter = getFilter(theStep.getPredicate()); // this might throw SimplificationException

				// Axis 3 gives one level, 4 subtree, 5 object plus subtree and 7 object scope; any
				// other value is a syntax error.
				int axis = theStep.getAxis();

				// With a start object, axis 5 only applies to objects of this type and is searched as axis 4
				if (axis == 5 && theStartObjectID != null)
				{
					// E.g. with objectTypeID "g:", a start ID of "u:..." gives no query for this
					// class.
					if (!theStartObjectID.startsWith(objectTypeID))
					{
						return (null);
					}
					axis = 4;
				}
				switch (axis)
				{
				case 3:
					ldapQuery = createSimpleQuery(theStartObjectID, SearchControls.ONELEVEL_SCOPE, ldapFilter, theProperties, isUsingDN);
					break;
				case 4:
					ldapQuery = createSimpleQuery(theStartObjectID, SearchControls.SUBTREE_SCOPE, ldapFilter, theProperties, isUsingDN);
					break;
				case 5:
					// The two queries run in order, and both add to the same result.
					MultipleQuery multipleQuery = new MultipleQuery(new LdapQuery[] {
						createSimpleQuery(theStartObjectID, SearchControls.OBJECT_SCOPE, ldapFilter, theProperties, isUsingDN),
						createSimpleQuery(theStartObjectID, SearchControls.SUBTREE_SCOPE, ldapFilter, theProperties, isUsingDN) });
					ldapQuery = multipleQuery;
					break;
				case 7:
					ldapQuery = createSimpleQuery(theStartObjectID, SearchControls.OBJECT_SCOPE, ldapFilter, theProperties, isUsingDN);
					break;
				default:
					throw new SyntaxErrorException(ACTOR, new LocalizedMessage("Invalid axis specified."));
				}
			}
			catch (SimplificationException e)
			{
				// The predicate can never match; no query is created
			}
		}
		return (ldapQuery);
	}

	private String getRelationalExpression(SearchFilterRelationExpression theExpression) throws SyntaxErrorException, SimplificationException
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append('(');
		// The first character is dropped without being checked.
		String propertyName = theExpression.getPropertyName().substring(PROPERTY_PREFIX.length());
		// Comparisons on objectClass never reach LDAP: the call below always throws.
		if (propertyName.equalsIgnoreCase("objectClass"))
		{
			// always simplify objectclass expressions
			simplifyObjecClassExpression(theExpression.getOperator(), theExpression.getConstraint());
		}
		String ldapAttribute = getLdapAttribute(propertyName);
		if (ldapAttribute == null)
		{
			throwPropertyNotSupported(propertyName);
		}
		// throwPropertyNotSupported always throws, so this point is reached only with a mapped
		// attribute.
		buffer.append(ldapAttribute);
		String operator = theExpression.getOperator();
		String value = escapeFilterValue(theExpression.getConstraint());
		// LDAP filters have no "!=", ">" or "<", so those are written with "!" and "&"; other
		// operators are copied as given.
		if (operator.equals("!="))
		{
			// The buffer holds "(cn", so "!=" jo gives "(!(cn=jo))".
			return ("(!" + buffer.toString() + EQUAL_EXPRESSION + value + "))");
		}
		if (operator.equals(">") || operator.equals("<"))
		{
			// ">" jo gives "(&(cn>=jo)(!(cn=jo)))"; "<" gives the same shape with "<=".
			return ("(&" + buffer.toString() + operator + EQUAL_EXPRESSION + value + ")(!" + buffer.toString()
					+ EQUAL_EXPRESSION + value + ")))");
		}
		// Other operators such as "=", ">=" or "<=" are copied as given, e.g. "(cn>=jo)".
		buffer.append(operator);
		buffer.append(value);
		buffer.append(')');
		return (buffer.toString());
	}

	private String getStartsWithExpression(String[] parameters) throws SyntaxErrorException, SimplificationException
	{
		StringBuffer buffer = new StringBuffer();
		if (parameters.length != 2)
		{
			throw new SyntaxErrorException(ACTOR, new LocalizedMessage("The starts-with function requires 2 parameters."));
		}
		// One of the two parameters has to be a property. Find which one if not mixed
		String name = null;
		String value = null;
		if (parameters[0].startsWith(PROPERTY_PREFIX))
		{
			name = parameters[0].substring(PROPERTY_PREFIX.length());
			value = parameters[1];
		}
		else if (parameters[1].startsWith(PROPERTY_PREFIX))
		{
			name = parameters[1].substring(PROPERTY_PREFIX.length());
			value = parameters[0];
		}
		else
		{
			throw new SyntaxErrorException(ACTOR, new LocalizedMessage("The starts-with function requires a property as a parameter."));
		}
		String ldapAttribute = getLdapAttribute(name);
		if (ldapAttribute == null)
		{
			throwPropertyNotSupported(name);
		}
		buffer.append(getLdapEquals(ldapAttribute, getLdapStartsWithValue(escapeFilterValue(value))));
		return (buffer.toString());
	}

	private boolean isCamidUsingDn()
	{
		// "dn" is matched case-sensitively, while objectGUID is matched without regard to case.
		return (namespaceConfiguration.getCAMIDAttribute().equals("dn"));
	}

	private boolean isCamidUsingObjectGuid()
	{
		return (namespaceConfiguration.getCAMIDAttribute().equalsIgnoreCase("objectGUID"));
	}

	public LdapQuery run(LDAPVisa theLdapVisa, SearchStep theSearchStep, String[] theProperties) throws LocalizableException
	{
		boolean isUsingDN = isCamidUsingDn();

		// If the search step contains a filter for the objectClass being queried then
		// return a query otherwise return null
		if (theSearchStep == null)
		{
			// No step means no query.
			return null;
		}

		// query for the step
		return (getQueryForStep(getObjectID(theSearchStep), theLdapVisa, theSearchStep, theProperties, isUsingDN));
	}

	/*
	 * Always throws a SimplificationException carrying the boolean value that the expression '@objectClass op value' simplifies to.
	 */
	private void simplifyObjecClassExpression(String theOperator, String theConstraint) throws SyntaxErrorException, SimplificationException
	{
		// Equality is exact and case-sensitive: "=" "account" against class "account" gives true,
		// and "!=" gives false.
		boolean simplifiedExpression = false;

		if (theOperator.equals("="))
		{
			simplifiedExpression = theConstraint.equals(objectClass);
		}
		else if (theOperator.equals(">"))
		{
			simplifiedExpression = theConstraint.compareTo(objectClass) > 0;
		}
		else if (theOperator.equals(">="))
		{
			simplifiedExpression = theConstraint.compareTo(objectClass) >= 0;
		}
		else if (theOperator.equals("<"))
		{
			simplifiedExpression = theConstraint.compareTo(objectClass) < 0;
		}
		else if (theOperator.equals("<="))
		{
			simplifiedExpression = theConstraint.compareTo(objectClass) <= 0;
		}
		else if (theOperator.equals("!="))
		{
			simplifiedExpression = !theConstraint.equals(objectClass);
		}
		else
		{
			// An unknown operator on objectClass is a syntax error, not a constant.
			throw new SyntaxErrorException(ACTOR, new LocalizedMessage("Invalid operator."));
		}
		throw new SimplificationException(simplifiedExpression, new LocalizedMessage("Simplification based on objectclass."));
	}

	private void throwPropertyNotSupported(String thePropertyName) throws SimplificationException
	{
		// True drops the term: it vanishes from an AND, makes an OR true, and leaves getFilter
		// with the class filter alone.
		throw new SimplificationException(true, new LocalizedMessage("The property " + thePropertyName + " is not supported."));
	}
}
