/*
 * Turns a document-style query into a tree of QueryOperator objects. parseQuery walks the query's
 * top-level keys. A key naming a logical operator such as $and takes an array of subqueries, each
 * parsed by recursion through parseLogicalOperator. Any other key is a field: a plain value means
 * equality, and a document value holds one or more operator entries such as $gt or $in. Each
 * clause becomes one operator, and several are joined by an AndOperator. Bad value types surface
 * as InvalidQueryException, and recognised operators with no handler as UnsupportedQueryClause.
 */
package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class QueryParser {
    enum Operator {
        $gt,$gte,$in,$lt,$lte,$ne,$nin,$or,$and,$not,$nor,$exists,$type,$mod,$regex,$text,$where,$geoWithin,$geoIntersects,$near,$nearSphere,$,$elemMatch,$meta,$slice,EQ
    }
    
    public static QueryOperator parseQuery(IONObject query) {
        // A null or empty query yields BooleanOperator(true) rather than an empty AndOperator.
        if (query == null || query.isEmpty()) {
            return new BooleanOperator(true);
        }
        
        List<QueryOperator> operators = new LinkedList<>();
        try {
            String key = null;
            Comparable<?> value;
            // Non-null while the keys of one field's operator document are being walked. The loop
            // runs until both this iterator and the field names are used up.
            Iterator<String> operandKeysIt = null;
            for (Iterator<String> fieldNamesIt = query.keySet().iterator(); (operandKeysIt != null && operandKeysIt.hasNext()) || fieldNamesIt.hasNext();) {
                // Moves to the next field only once the current field has no operator keys left,
                // so key stays b for two passes of {b: {$gt: 2, $lt: 5}}.
                if (operandKeysIt == null || !operandKeysIt.hasNext()) {
                    key = fieldNamesIt.next();
                    operandKeysIt = null;
                }
                // Read again on each pass because the operator branch below overwrites value with
                // the operand.
                value = (Comparable<?>) query.get(key);
    
                Operator op;
                IONObject ionValue = null;
                try {
                    op = Operator.valueOf(key);
                }
                catch (IllegalArgumentException e) {
                    // For a field whose value is a document, each key of that document is read
                    // as an operator in turn, so a document such as {$gt: 1, $lt: 5} gives one
                    // operator per entry.
                    if (value instanceof IONObject) {
                        ionValue = castToIONObject(value); 
                        if (operandKeysIt == null) {
                            operandKeysIt = ionValue.keySet().iterator();
                        }
                        String firstOperandKey = operandKeysIt.next();
                        // $options is not a clause of its own. It is skipped here, whichever order
                        // it comes in, and the $regex case reads it from the same document.
                        if (firstOperandKey.equals("$options") && ionValue.containsKey("$regex")) {
                            continue;
                        }
                        try {
                            op = Operator.valueOf(firstOperandKey);
                        }
                        catch (IllegalArgumentException f) {
                            // An unknown key inside a field document fails the whole query, and so
                            // does $options without $regex.
                            throw new InvalidQueryException.InvalidQueryClause(query, "Unknown operator.");
                        }
                        value = (Comparable<?>) ionValue.get(firstOperandKey);
                    }
                    else {
                        op = Operator.EQ;
                    }
                }
                
                switch (op) {
                    case EQ:
                    case $ne:
                    case $gt:
                    case $gte:
                    case $lt:
                    case $lte:
                        // The field name and raw operand are kept as they are, e.g. {age: {$gte:
                        // 18}} gives ComparisonOperator($gte, age, 18).
                        operators.add(new ComparisonOperator(op, key, value));
                        
                        break;
                    case $regex:
                        // Only the letters i, m and x in $options are honoured, and other letters
                        // are ignored; "im" gives CASE_INSENSITIVE, UNICODE_CASE and MULTILINE.
                        int options = 0;
                        if (ionValue.containsKey("$options")) {
                            String optionsStr = ionValue.getString("$options");
                            if (optionsStr.contains("i")) options |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
                            if (optionsStr.contains("m")) options |= Pattern.MULTILINE;
                            if (optionsStr.contains("x")) options |= Pattern.COMMENTS;
                        }
                        // A non-string pattern raises ClassCastException, which the handler below
                        // reports as an invalid clause.
                        Pattern pattern = Pattern.compile((String) value, options);
                        
                        operators.add(new ComparisonOperator(op, key, new ComparableRegex(pattern)));
    
                        break;
                        
                    case $and:
                    case $or:
                    case $nor:
                        operators.add(parseLogicalOperator(query, op, value));
                        
                        break;
                    case $not:
                        // The operand must itself be a query document, and it is parsed
                        // recursively; under a field, as that field's own subdocument.
                        operators.add(new NotOperator(parseQuery(ionValue == null ? castToIONObject(value) : new IONObject(Collections.singletonMap(key, value)))));
    
                        break;
                        
                    case $in:
                        operators.add(new InOperator(key, castToListOfComparables(value)));
    
                        break;
                    case $nin:
                        operators.add(new NotInOperator(key, castToListOfComparables(value)));
    
                        break;
                        
                    case $exists:
                        // true requires the field to be present and false requires it to be
                        // absent; a non-Boolean value becomes an invalid clause through the
                        // ClassCastException handler.
                        if ((Boolean) value) {
                            operators.add(new ExistsOperator(key));
                        }
                        else {
                            operators.add(new NotExistsOperator(key));
                        }
    
                        break;
                    
                    default:
                        // Recognised but unhandled operators such as $type, $mod or $text end up
                        // here.
                        throw new InvalidQueryException.UnsupportedQueryClause(op);
                }
                
            }
        }
        catch (ClassCastException e) {
            // Any failed cast in the loop, such as a non-comparable value, becomes an
            // invalid-clause error carrying the cast message.
            throw new InvalidQueryException.InvalidQueryClause(query, e.getLocalizedMessage());
        }
    
        // One clause is returned bare and several are implicitly ANDed, e.g. {a: 1, b: {$gt: 2,
        // $lt: 5}} gives an AndOperator over three operators.
        if (operators.size() == 1) {
            return operators.get(0);
        }
        else {
            return new AndOperator(operators);
        }
    }
	
    /**
     * Each array element must be a query document and is parsed by a recursive parseQuery, so an
     * empty element becomes a constant true condition.
     */
    private static QueryOperator parseLogicalOperator(IONObject query, Operator op, Comparable<?> value) {
        if (!(value instanceof IONArray)) {
            throw new InvalidQueryException.InvalidQueryClause(query, "value for " + op + " must be an array.");
        }
        IONArray conditionArray = (IONArray) value;
        List<QueryOperator> conditions = new LinkedList<>();
        for (Object element : conditionArray) {
            conditions.add(parseQuery(castToIONObject(element)));
        }

        switch (op) {
            case $and:
                return new AndOperator(conditions);
            case $or:
                return new OrOperator(conditions);
            case $nor:
                return new NorOperator(conditions);
        	default:
        		throw new InvalidQueryException.UnsupportedQueryClause(op);
        }
    }

    /**
     * A string longer than one character that starts and ends with a slash is compiled as a regex
     * without flags: "/ab+c/" becomes pattern ab+c, while "/" stays a plain string.
     */
    private static List<Comparable<?>> castToListOfComparables(Comparable<?> object) {
        if (!(object instanceof IONArray)) {
            throw new InvalidQueryException.InvalidQueryClause("Object " + object.toString() + " is not an array (IONArray).");
        }
        
        IONArray array = (IONArray) object;
        List<Comparable<?>> list = new LinkedList<>();
        for (Object element : array) {
            try {
                if (element instanceof String) {
                    String strElement = (String) element;
                    if (strElement.length() > 1 && strElement.startsWith("/") && strElement.endsWith("/")) {
                        element = new ComparableRegex(Pattern.compile(strElement.substring(1, strElement.length() - 1)));
                    }
                }
                list.add((Comparable<?>) element);
            }
            catch (ClassCastException e) {
                throw new InvalidQueryException.InvalidQueryClause("Array " + array.toString() + " contains elements which are not comparable.");
            }
        }
        
        return list;
    }
    
    /**
     * Turns a wrong type into InvalidQueryClause wherever a subquery document is required.
     */
    private static IONObject castToIONObject(Object object) {
        if (!(object instanceof IONObject)) {
            throw new InvalidQueryException.InvalidQueryClause("Object " + object.toString() + " is not a document (IONObject).");
        }
        
        return (IONObject) object;
    }
    
}
