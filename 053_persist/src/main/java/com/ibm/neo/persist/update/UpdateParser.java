package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * An update parser contains a collection of methods that can transform a client supplied IONObject into a
 * list of UpdateOperator objects.
 *
 */
public class UpdateParser {
  // Enumeration of all available mongodb update operators and modifiers.
  // Note: Operators and modifiers are prefixed with a $ character.
  enum Operator {
      $inc, $mul, $rename, $setOnInsert, // field update operators
      $set, $unset, $min, $max,
      $currentDate,
      $, // array update operators -- currently not supported.
      $addToSet, $pop, $pull, $pushAll, // array update operators
      $push,
      $each, $slice, $sort, $position, //array update modifiers
      $bit // bitwise operator
  }

  private static final EnumSet<Operator> sUnsupportedModifiers = EnumSet.of(
      Operator.$sort,
      Operator.$position
  );

  /**
   * Parse an update collection into a list of update operators.
   *
   * @param update The update definition, either a set of update operators or a replacement document.
   */
  public static List<UpdateOperator> parseUpdate(IONObject update) throws InvalidUpdateException {
    List<UpdateOperator> operators = new LinkedList<>();
    // A null or empty update yields an empty list, not a ReplaceOperator, so callers see no change
    // at all.
    if ( update == null || update.isEmpty() ) {
      return operators;
    }

    // An update definition must either contain a set of update operators, or a replacement (plain set of fields).
    // TODO: it should be possible to make the code below a bit more robust and possibly rewrite without the exceptions.
    Boolean hasUpdateOperators = null;
    // Mixing is rejected whichever kind of key comes first: the flag is set on the first key and
    // any later key of the other kind throws. Parsed operators are appended in the map's key
    // order.
    for (String field : update.keySet()) {
      try {
        // Only exact enum names match, so "$inc" is an operator while "inc" or "$INC" is treated
        // as a plain replacement field.
        Operator op = Operator.valueOf(field);
        if (hasUpdateOperators != null && !hasUpdateOperators) {
          throw new InvalidUpdateException.UpdateAndReplaceOperators(update);
        }
        hasUpdateOperators = true;

        // Operator names that are recognised but not handled still reach parseUpdateOperator,
        // which rejects them. They count as update operators here, not as replacement fields.
        operators.addAll(parseUpdateOperator(op, update.get(field)));
      } catch (IllegalArgumentException ex) {
        // An IllegalArgumentException is thrown by Operator.valueOf() method if a field name was passed which is
        // not part of the Operator enumeration. This is an indication that we're dealing with a replacement
        // collection.
        if (hasUpdateOperators != null && hasUpdateOperators) {
          throw new InvalidUpdateException.UpdateAndReplaceOperators(update);
        }
        hasUpdateOperators = false;
      }
    }
    // Unboxing cannot hit null here: the map is non-empty, so the loop ran at least once and set
    // the flag.
    if (!hasUpdateOperators) {
      // The whole document becomes one replacement, and no other operators are ever present
      // alongside it.
      operators.add(new ReplaceOperator(update));
    }
    return operators;
  }

  /**
   * Parse an individual update operator and return a list of UpdateOperator objects.
   */
  private static List<UpdateOperator> parseUpdateOperator(Operator op, Object value) {
    List<UpdateOperator> operators = new LinkedList<>();
    try {
      // Operators of the shape { $op : { field1 : value1, field2 : value2 } }
      IONObject opParam = (IONObject) value;
      switch (op) {
        case $inc:
          for (Map.Entry<String, Object> entry : opParam.entrySet()) {
            // Any Number subtype is accepted, so both 1 and 2.5 pass, while "1" is rejected.
            if (!(entry.getValue() instanceof  Number)) {
              throw new InvalidUpdateException("Operator " + op.name() + " expects a numeric parameter.");
            }
            operators.add(new IncOperator(entry.getKey(), (Number) entry.getValue()));
          }
          break;
        case $set:
          for (Map.Entry<String, Object> entry : opParam.entrySet()) {
            operators.add(new SetOperator(entry.getKey(), entry.getValue()));
          }
          break;
        case $unset:
          // Only the keys matter, so { $unset: { a: "" } } and { $unset: { a: 1 } } both remove
          // "a".
          for (String key : opParam.keySet()) {
            operators.add(new UnsetOperator(key));
          }
          break;
        case $push:
          for (Map.Entry<String, Object> entry : opParam.entrySet()) {
            String field = entry.getKey();

            // Check whether we're dealing with a modifier. If not, just add the pushOperator and move on.
            if (!(entry.getValue() instanceof IONObject)) {
              operators.add(new PushOperator(field, entry.getValue()));
              continue;
            }
            IONObject fieldValue = (IONObject)entry.getValue();
            checkForUnsupportedModifiers(fieldValue);

            // The $push may have a following modifiers. If not, push the object itself.
            // Otherwise evaluate the modifiers and push the new array of values.
            IONArray each = parseEach(fieldValue);
            // An object without $each, e.g. { a: 1 }, is pushed as a whole, even if it has a
            // $slice key.
            if (each == null) {
              operators.add(new PushOperator(field, fieldValue));
              continue;
            }

            // A push with $each and $slice modifiers
            Integer slice = parseSlice(fieldValue);
            operators.add(new PushOperator(field, each, slice));
          }
          break;
        case $pull:
          // A simple pull operator: { $pull: { sports : 'Baseball' } }
          for (Map.Entry<String, Object> entry : opParam.entrySet()) {
            String field = entry.getKey();
            // A single value is wrapped in a one-element array, so PullOperator always receives an
            // array of values to remove.
            if (entry.getValue() instanceof IONArray) {
              operators.add(new PullOperator(field, (IONArray) entry.getValue()));
            } else {
              operators.add(new PullOperator(field, new IONArray(new Object[]{ entry.getValue()})));
            }
          }
          break;
        case $addToSet:
          // A simple addToSet operator: { $addToSet: { fruits: "apple" } }, or one with a $each modifier.
          for (Map.Entry<String, Object> entry : opParam.entrySet()) {
            String field = entry.getKey();

            // Check whether we're dealing with a modifier. If not, just add the addToSetOperator and move on.
            if (entry.getValue() instanceof IONObject) {
              IONObject fieldValue = (IONObject)entry.getValue();
              checkForUnsupportedModifiers(fieldValue);

              IONArray each = parseEach(fieldValue);
              if (each == null) {
                operators.add(new AddToSetOperator(field, fieldValue));
              } else {
                operators.add(new AddToSetOperator(field, each, false));
              }
            }
            else if (entry.getValue() instanceof IONArray) {
              // The $addToSet may also be called with an array of values (without an $each modifier).
              // For operator instantiation purposes treat the value as an array.
              operators.add(new AddToSetOperator(field, (IONArray)entry.getValue(), false));
            }
            else {
              // A single value for the specified field needs to be added to set.
              operators.add(new AddToSetOperator(field, entry.getValue()));
            }
          }
          break;
      // This covers $mul, $rename, $min, $max, $pop, $bit, positional $ and the modifier names
      // used as top-level operators.
      default:
      throw new InvalidUpdateException("Operator " + op.name() + " is not currently supported.");
    }
    } catch (ClassCastException ex) {
      // The underlying operations are based on an IONObject. If the application specified a different type
      // then the data cannot be handled.
      throw new InvalidUpdateException("Operator " + op.name() + " has an unexpected operand type.");
    }
    return operators;
  }

  /**
   * Return the IONArray referenced by the $each operator specified as part of a $push/$addToSet modifier.
   * Null is returned if no $each operator is present.
   * @param fieldValue The IONObject to look for the $each operator.
   * @return The IONArray referenced by the $each operator
   */
  private static IONArray parseEach(IONObject fieldValue) throws InvalidUpdateException {
    // A key holding a non-array value is rejected rather than treated as absent.
    if (fieldValue.containsKey(Operator.$each.name())) {
      try {
        return fieldValue.getIONArray(Operator.$each.name());
      } catch (ClassCastException ex) {
        throw new InvalidUpdateException("The value for operator $each is expected to be an array.");
      }
    }
    return null;
  }

  /**
   * Return the integer value referenced by the $slice operator specified as part of a $push/$addToSet modifier.
   * Null is returned if no $slice operator is present.
   * @param fieldValue The IONObject to look for the $slice operator.
   * @return The integer referenced by the $slice operator.
   * @throws InvalidUpdateException if the $slice value is not an integer.
   */
  private static Integer parseSlice(IONObject fieldValue) {
    if (fieldValue.containsKey(Operator.$slice.name())) {
      try {
        // The cast requires an Integer instance, so a slice of 3.0 or a Long value is rejected
        // even when it is a whole number.
        return (Integer)fieldValue.getNumber(Operator.$slice.name());
      } catch (ClassCastException ex) {
        throw new InvalidUpdateException("The value for operator $slice is expected to be an integer.");
      }
    }
    return null;
  }

  /**
   * Checks the clause object for any unsupported modifiers and throws an InvalidUpdateException
   * @param clause - The clause object to be checked for unsupported modifiers.
   */
  private static void checkForUnsupportedModifiers(Object clause) {
    if (clause instanceof IONObject) {
      IONObject clauseObj = (IONObject) clause;
      for (String key : clauseObj.keySet()) {
        try {
          // Only keys that name an Operator are checked. Other keys make valueOf throw, and that
          // exception is ignored, so ordinary fields pass. Among the modifiers, only $sort and
          // $position are rejected.
          if (sUnsupportedModifiers.contains(Operator.valueOf(key))){
            throw new InvalidUpdateException.UnsupportedOperator(key);
          }
        } catch (IllegalArgumentException ex) {
          // Catch the IllegalArgumentException thrown by Operator.valueOf.
        }
      }
    }
  }
}
