package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.IBaseClass;
import com.norbevia.CAM_AAA.authentication.ISearchFilter;
import com.norbevia.CAM_AAA.authentication.ISearchFilterConditionalExpression;
import com.norbevia.CAM_AAA.authentication.ISearchFilterFunctionCall;
import com.norbevia.CAM_AAA.authentication.ISearchFilterRelationExpression;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

import org.slf4j.Logger;

/**
 * Base class that provides a default implementation to the IBaseClass interface which is common
 * to all derived authentication source objects (accounts, groups, namespaces)
 * The advantage of this class is that it addresses some of the functionalities which is not dependent on the authentication source
 */
public class BaseClass implements IBaseClass {
   
    public static final int UNKNOWN_TYPE = 0;
    public static final int ACCOUNT_TYPE = 1;
    public static final int NAMESPACE_TYPE = 2;
    public static final int GROUP_TYPE = 4;
    /**
     * The type codes are distinct single bits, so ALL_OBJECT_TYPES is 1 | 2 | 4 = 7 and
     * setObjectType can test membership with a mask.
     */
    public static final int ALL_OBJECT_TYPES = ACCOUNT_TYPE | NAMESPACE_TYPE | GROUP_TYPE;
    
    /**
     * Constructor using the objectID which uniquely identifies the object
     * 
     * @param theObjectID the object ID to use for this object
     */
    public BaseClass(String theObjectID) {
        commonConstructor();
        objectID = theObjectID;
    }
    
    /**
     * Derived classes can use this constructor when the objectID is set at a later time either using 
     * setObjectID(String) or setObjectID(String, String, String, boolean, boolean, Logger)
     * 
     */
    public BaseClass() {
        commonConstructor();
        objectID = null;
    }
    
    /**
     * Both constructors go through here so names and ancestors start null and are created only on
     * first add; every reader must handle the null case.
     */
    private void commonConstructor() {
        names = null;
        ancestors = null;
        objectType = UNKNOWN_TYPE; 
    }
    
    /**
     * All derived classes call this method to add to the list of ancestors
     * 
     * @param theAncestor Object of type IBaseClass
     */
    public void addAncestors(IBaseClass theAncestor) {
        // The stack is created lazily, so an object that never had an ancestor added reports null
        // from getAncestors rather than an empty array.
        if(ancestors == null) {
            ancestors = new Stack<IBaseClass>();
        }
        ancestors.push(theAncestor);
    }
    
    /**
     * All derived classes call this method to add the names of this object
     * 
     * @param theLocale The locale for which to set the name
     * @param theName The name of the object in that locale
     */
    public void addName(Locale theLocale, String theName) {
        if(names == null) {
            names = new HashMap<Locale, String>();
        }
        // A second name for the same locale replaces the first; there is one name per locale.
        names.put(theLocale, theName);
    }

    /**
     * Returns all the ancestors of this object
     * 
     * @return IBaseClass[] The ancestors of this object
     */
    public IBaseClass[] getAncestors() {
        // Returns null, not an empty array, when no ancestor was ever added; the array follows the
        // stack's insertion order, first added first.
        if(ancestors != null) {
            IBaseClass[] array = new IBaseClass[ancestors.size()];
              return ancestors.toArray(array);
        } 
        return null;
    }

    /**
     * Returns all the locales in which names are available for this object.
     * 
     * @return Locale[] The locales for which names exist
     */
    public Locale[] getAvailableNameLocales() {
        // Returns null, not an empty array, when no name was ever added; the order of the locales
        // follows the HashMap and is not fixed.
        if(names != null) {
            Set<Locale> keySet = names.keySet();
            Locale[] array = new Locale[keySet.size()];
            return keySet.toArray(array);
        }
        return null;
    }

    /**
     * Indicates whether or not an object has children
     * 
     * @return boolean False since all OAuth2/OIDC auth source objects are leaf objects and do not have any children
     */
    public boolean getHasChildren() {
        return false;
    }

    /**
     * Looks up the object name for the specified locale
     * 
     * @param theLocale The locale to find the name for 
     * @return the object name in the specified locale
     */
    public String getName(Locale theLocale) {
        // Null is returned both when no names exist and when the locale has no entry; the lookup
        // is an exact key match with no fallback to a parent locale.
        String retval = null;
        
        if(names != null) {
            retval = names.get(theLocale);
        }
        return retval;
    }

    /**
     * Derived classes should override this method and return the object class name that corresponds to an object
     * 
     * @return String The object class name for this object
     */
    protected String getObjectclassName() {
        // This value is what "@objectClass" filters compare against, so a subclass that does not
        // override it matches only a constraint of "unknown".
        return "unknown";
    }

    /**
     * Returns the objectID for this object
     * 
     * @return String The objectID that uniquely identifies this object
     */
    public String getObjectID() { return objectID;}

    /**
     * Returns the type of the object
     * 
     * @return int The type of the object
     */
    public int getObjectType() {return objectType; }

    /**
     * Used only to build error text; any value that is not exactly one known type reads as
     * "Unknown".
     */
    private String getObjectTypeString() {
        String theType;
        switch (objectType ) {
            case GROUP_TYPE:
                 theType =  "Group";
                 break;
            case ACCOUNT_TYPE :
                 theType =  "Account";
                 break;
            case NAMESPACE_TYPE :
                 theType =  "Namespace";
                 break;
            default:
                 theType =  "Unknown";          
        }
        return  theType;           
    }
    

    /**
     * The getUsers and getGroups methods call this method for checking if the object is accepted under the specified filter.
     * 
     * @param theFilter The ISearchFilter that the objects will be matched against
     * @return boolean True if the object matchs the filter
     */
    public boolean matchesFilter(ISearchFilter theFilter) {
        // A null filter accepts every object; an unrecognized filter type rejects it.
        boolean retval = false;
        if(theFilter == null)
            retval = true;
        else {
            switch(theFilter.getSearchFilterType()) {
                // Filter type codes 1, 2 and 3 select relation expression, function call and
                // conditional expression; the cast relies on the type code agreeing with the
                // runtime class.
                case 1: // relation expression
                    ISearchFilterRelationExpression relExp = (ISearchFilterRelationExpression) theFilter;
                    String propertyName = relExp.getPropertyName();
                    String constraint = relExp.getConstraint();
                    String operator = relExp.getOperator();
                    
                    // For "@objectClass" only "=" and "!=" can match; any other operator gives
                    // false whether or not the class name equals the constraint.
                    if(propertyName.equals("@objectClass")) {
                        if(constraint.equals(getObjectclassName())) 
                            retval = operator.equals("=");
                        else
                            retval = operator.equals("!=");
                    } else if(propertyName.equals("@defaultName") || propertyName.equals("@name")) {
                        // "=" on a name is true if the name in any one locale equals the
                        // constraint exactly, case-sensitive; an object with no names never
                        // matches.
                        if(operator.equals("=")) {
                            retval = false;
                            Locale[] array = getAvailableNameLocales();
                            if(array != null) {
                                for(Locale locale : array) {
                                    if(getName(locale).compareTo(constraint) == 0) {
                                        retval = true;
                                        break;
                                    }
                                }
                            }
                        } else if(operator.equals("!=")) {
                            // "!=" is true only if no locale's name equals the constraint, so an
                            // object with no names matches every "!=" filter.
                            retval = true;
                            Locale[] array = getAvailableNameLocales();
                            if(array != null) {
                                for(Locale locale : array) {
                                    if(getName(locale).compareTo(constraint) == 0) {
                                        retval = false;
                                        break;
                                    }
                                }
                            }                   
                        }
                        // for other operators return false
                    } else if(checkOtherPropsRelExp(propertyName, operator, constraint)) {
                        retval = true;
                    }
                    break;
                case 2: // function call
                    ISearchFilterFunctionCall functionCall = (ISearchFilterFunctionCall) theFilter;
                    String functionName = functionCall.getFunctionName();
                    
                    // Function calls read the property name from parameter 0 and the value from
                    // parameter 1; fewer than two parameters throws
                    // ArrayIndexOutOfBoundsException.
                    if(functionName.equals("contains")) {
                        String[] parameterArray = functionCall.getParameters();
                        String propName = parameterArray[0];
                        String value = parameterArray[1];
                        if(propName.compareTo("@objectClass") == 0) {
                            // On "@objectClass", "contains" is a substring test on the class name,
                            // so a value of "count" matches an "account" class name.
                            retval = (getObjectclassName().indexOf(value) >= 0);
                        } else if(propName.equals("@defaultName") || propName.equals("@name")) {
                            retval = false;
                            Locale[] array = getAvailableNameLocales();
                            if(array != null) {
                                for(Locale locale : array) {
                                    if(getName(locale).indexOf(value) != -1) {
                                        retval = true;
                                        break;
                                    }
                                }
                            }
                        } else if(checkOtherPropsContains(propName, value)) {
                            retval = true;
                        }
                    } else if(functionName.compareTo("starts-with")  == 0) {
                        String[] parameterArray = functionCall.getParameters();
                        String propName = parameterArray[0];
                        String value = parameterArray[1];
                        if(propName.compareTo("@objectClass") == 0) {
                            retval = getObjectclassName().startsWith(value) ;
                        } else if(propName.compareTo("@defaultName") == 0 || propName.compareTo("@name") == 0) {
                            retval = false;
                            Locale[] array = getAvailableNameLocales();
                            if(array != null) {
                                for(Locale locale : array) {
                                    if(getName(locale).startsWith(value)) {
                                        retval = true;
                                        break;
                                    }
                                }
                            }
                        } else if(checkOtherPropsStartsWith(propName, value)) {
                            retval = true;
                        }
                    } else if(functionName.compareTo("ends-with") == 0) {
                        String[] parameterArray = functionCall.getParameters();
                        String propName = parameterArray[0];
                        String value = parameterArray[1];
                        if(propName.compareTo("@objectClass") == 0) {
                            retval = getObjectclassName().endsWith(value);
                        } else if(propName.compareTo("@defaultName") == 0 || propName.compareTo("@name") == 0) {
                            retval = false;
                            Locale[] array = getAvailableNameLocales();
                            if(array != null) {
                                for(Locale locale : array) {
                                    if(getName(locale).endsWith(value)) {
                                        retval = true;
                                        break;
                                    }
                                }
                            }
                        } else if(checkOtherPropsEndsWith(propName, value)) {
                            retval = true;
                        }                        
                    }
                    break;
                case 3: // conditional expression
                    ISearchFilterConditionalExpression conditionExp = (ISearchFilterConditionalExpression) theFilter;
                    String theOperator = conditionExp.getOperator();
                    ISearchFilter[] filters = conditionExp.getFilters();
                    
                    // An empty filter list matches nothing, for both "and" and "or".
                    if(filters.length > 0) {
                        boolean bExp = false;
                        for(ISearchFilter aFilter : filters) {
                            // Recursion evaluates each sub-filter in turn and stops at the first
                            // deciding result: a false under "and" or a true under "or".
                            bExp = matchesFilter(aFilter);
                            if(theOperator.equals("and")) {
                                if(!bExp) {
                                    retval = false;
                                    break;
                                }                            
                            } else { 
                                if(theOperator.equals("or")) {
                                    if(bExp) {
                                        retval = true;
                                        break;
                                    }                                
                                } else {
                                    // Only "and" or "or" operators are permitted
                                    retval = false;
                                    break;
                                }
                            }
                            // With no early break the result is that of the last sub-filter: true
                            // for "and" when all passed, false for "or" when none passed.
                            retval = bExp;
                        }
                    }
                    break;
                default:
                    retval = false;  
            }
        }
        
        return retval;
    }

    /**
     * Derived classes override this method to handle properties related to functionCall 'Contains'. 
     * 
     * @param propertyName the name of the property to check
     * @param value the value the property should contain
     * @return boolean Value indicating whether or not the object matches
     */
    protected boolean checkOtherPropsContains(String propertyName, String value) {
        // we expect derived classes to override this method to handle properties related to functionCall 'CONTAINS'. 
        return false;
    }   

    /**
     * Derived classes override this method to handle properties related to functionCall 'Starts-with'.
     * 
     * @param propertyName the name of the property to check
     * @param value the value the property should start with
     * @return boolean Value indicating whether or not the object matches
     */
    protected boolean checkOtherPropsStartsWith(String propertyName, String value) {
        // we expect derived classes to override this method to handle properties related to functionCall 'starts-with'. 
        return false;
    }

    /**
     * Derived classes override this method to handle properties related to functionCall 'Ends-with'. 
     * 
     * @param propertyName the name of the property to check
     * @param value the value the property should end with
     * @return boolean Value indicating whether or not the object matches
     */
    protected boolean checkOtherPropsEndsWith(String propertyName, String value) {
        // we expect derived classes to override this method to handle properties related to functionCall 'ends-with'. 
        return false;
    }

    /**
     * Derived classes override this method to handle the Properties related to RelExp Searches.
     * 
     * @param propertyName the name of the property to check
     * 
     * @param operator the relation operator
     * 
     * @param constraint the value the property is compared against
     * 
     * @return boolean Value indicating whether or not the object matches the specified filter.
     */
    protected boolean checkOtherPropsRelExp(String propertyName, String operator, String constraint) {
        // we expect derived classes to override this method to handle properties related to relExp searches. 
        return false;
    }
    
    /**
     * Sets the objectID of this object
     * 
     * @param theObjectID the object ID uniquely identifies the object
     */
    protected void setObjectID(String theObjectID) {
        objectID = theObjectID;
    }
    
    /**
     * Sets the objectID using the camid property value, camid property, camid format, convertIdToLowerCase and
     * camidPropertyValueComesFromSearch arguments.
     * 
     * @param camidPropertyValue the camid property value associated with this object
     * 
     * @param camidProperty the camid property name  (i.e. uid etc) 
     * 
     * @param camidFormat the format string to use for generating the camid 
     * 
     * @param convertIdToLowerCase boolean indicating whether or not to convert the generated camid to lower case
     * 
     * @param camidPropertyValueComesFromSearch boolean indicating whether or not the camidPropertyValue comes from a search
     * 
     * @param logger the logger to use for logging any error messages related to this action

     * @throws UnrecoverableException if the camid property value is null or the camid format is invalid
     */
    protected void setObjectID(String camidPropertyValue, String camidProperty, String camidFormat, 
                                                 boolean convertIdToLowerCase, boolean camidPropertyValueComesFromSearch, Logger logger) 
                                                 throws UnrecoverableException {
        String objectId;
        if (camidPropertyValue == null) {
            logger.error("CAMID property value is null. Cannot create " + getObjectTypeString() + " object");
            String customTxt = "CAMID property value is null.";
            throw new UnrecoverableException("Cannot create " + getObjectTypeString() + " object.", customTxt);
        }
        // ObjectGUID conversion is only done when the value does not come from a search and the camid property is objectGUID.
        if( camidPropertyValueComesFromSearch || !camidProperty.toLowerCase().contains("objectguid")){
            // String.format substitutes the value into the format, so a format "u:%s" and a value
            // "jdoe" give "u:jdoe".
            objectId = String.format(camidFormat, camidPropertyValue);
        }
        else {
            // The objectGUID conversion applies only to values not taken from a search; the
            // property name test ignores case and matches any name containing "objectguid".
            String formattedCamidPropertyValue = ObjectGUID.getFormatedObjectGuid(camidPropertyValue);
            objectId = String.format(camidFormat, formattedCamidPropertyValue);
        }
        // A format with no placeholder comes back unchanged, which would give every object the
        // same ID, so that case is rejected.
        if(objectId.equals(camidFormat)) {
            logger.error("CAMID property format invalid. objectId equals camidPropertyFromat");
            String customTxt = "objectId equals camidPropertyFormat: [" + objectId + "]";
            throw new UnrecoverableException("Cannot create " + getObjectTypeString() + " object.", customTxt);
        }
        // Lower-casing is applied after the format check, so it also lowers the literal text in
        // the format.
        if(convertIdToLowerCase) {
            setObjectID(objectId.toLowerCase());
        } else {
            setObjectID(objectId);
        }
    }
    
    /**
     * Sets the object type
     * 
     * @param theObjectType the object Type. Should be one of the following:  GROUP_TYPE, ACCOUNT_TYPE, NAMESPACE_TYPE or UNKNOWN_TYPE
     *    
     */
    protected void setObjectType(int theObjectType) {
        // Accepts only a value with exactly one bit set that is also among the known types; 0,
        // combined values such as 3, and unknown bits become UNKNOWN_TYPE.
        if((theObjectType & BaseClass.ALL_OBJECT_TYPES) != 0 && ((theObjectType & (theObjectType -1)) == 0)) {
            objectType = theObjectType;        
        } else {
            objectType = BaseClass.UNKNOWN_TYPE;
        }
    }

    private int objectType;
    private String objectID;
    private HashMap<Locale, String> names;
    private Stack<IBaseClass> ancestors;
}
