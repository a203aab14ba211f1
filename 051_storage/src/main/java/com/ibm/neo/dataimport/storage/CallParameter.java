package com.ibm.neo.dataimport.storage;

import com.ibm.neo.dataimport.nodel.storage.SQLDataType;

/**
 * A parameter passed to a database function or procedure.
 *
 */
public class CallParameter {

  /**
   * Creates a new input parameter.
   *
   * @param index
   *          The index of the parameter (one based).
   * @param value
   *          The parameter value.
   * @return The newly created parameter.
   */
  public static CallParameter newInput(final int index, final Object value) {
    return new CallParameter(index, true, false, null, value);
  }

  /**
   * Creates a new named input parameter.
   *
   * @param name
   *          The name of the parameter.
   * @param value
   *          The parameter value.
   * @return The newly created parameter.
   */
  public static CallParameter newInput(final String name, final Object value) {
    return new CallParameter(name, true, false, null, value);
  }

  /**
   * Creates a new output parameter.
   *
   * @param index
   *          The index of the parameter (one based).
   * @param dataType
   *          The SQL type of the parameter.
   * @return The newly created parameter.
   */
  public static CallParameter newOutput(final int index, final SQLDataType dataType) {
    return new CallParameter(index, false, true, dataType, null);
  }

  /**
   * Creates a new named output parameter.
   *
   * @param name
   *          The name of the parameter.
   * @param dataType
   *          The SQL type of the parameter.
   * @return The newly created parameter.
   */
  public static CallParameter newOutput(final String name, final SQLDataType dataType) {
    return new CallParameter(name, false, true, dataType, null);
  }

  /**
   * Creates a new input/output parameter.
   *
   * @param index
   *          The index of the parameter (one based).
   * @param dataType
   *          The SQL type of the parameter.
   * @param value
   *          The parameter value.
   * @return The newly created parameter.
   */
  public static CallParameter newInputOutput(final int index, final SQLDataType dataType, final Object value) {
    return new CallParameter(index, true, true, dataType, value);
  }

  /**
   * Creates a new named input/output parameter.
   *
   * @param name
   *          The name of the parameter.
   * @param dataType
   *          The SQL type of the parameter.
   * @param value
   *          The parameter value.
   * @return The newly created parameter.
   */
  public static CallParameter newInputOutput(final String name, final SQLDataType dataType, final Object value) {
    return new CallParameter(name, true, true, dataType, value);
  }

  /**
   * Set to -1 by the named constructor, so a value of -1 marks a parameter addressed by name
   * rather than by position.
   */
  private final int mIndex;
  /**
   * Null for index-based parameters; exactly one of mName and mIndex identifies the parameter.
   */
  private final String mName;
  private final boolean mInput;
  private final boolean mOutput;
  /**
   * Null for pure input parameters, since only output and input/output factories supply a type.
   */
  private final SQLDataType mDataType;
  /**
   * Not final so an output or input/output parameter can receive the value produced by the call
   * through setValue.
   */
  private Object mValue;

  /**
   * Named form: the index is fixed at -1 so callers can tell the two addressing modes apart.
   */
  protected CallParameter(final String name, final boolean isInput, final boolean isOuput, final SQLDataType dataType,
      final Object value) {
    mName = name;
    mIndex = -1;
    mInput = isInput;
    mOutput = isOuput;
    mDataType = dataType;
    mValue = value;
  }

  /**
   * Positional form: the index is one based, as in JDBC, and the name stays null.
   */
  protected CallParameter(final int index, final boolean isInput, final boolean isOuput, final SQLDataType dataType,
      final Object value) {
    mIndex = index;
    mName = null;
    mInput = isInput;
    mOutput = isOuput;
    mDataType = dataType;
    mValue = value;
  }

  /**
   * Indicates whether this is an input parameter.
   *
   * @return True if the function/procedure expects an input value, false otherwise.
   */
  public boolean isInput() {
    return mInput;
  }

  /**
   * Indicates whether this is an output parameter.
   *
   * @return True if the function/procedure expects to set an output value, false otherwise.
   */
  public boolean isOutput() {
    return mOutput;
  }

  /**
   * Returns the parameter name or null if this is an index-based parameter.
   *
   * @return The parameter name.
   */
  public String getName() {
    return mName;
  }

  /**
   * Returns the parameter index or -1 if this is a named parameter.
   *
   * @return The parameter index.
   */
  public int getIndex() {
    return mIndex;
  }

  /**
   * The data type of the parameter.
   *
   * @return The data type.
   */
  public SQLDataType getDataType() {
    return mDataType;
  }

  /**
   * Returns the value of the parameter.
   *
   * @return The value.
   */
  public Object getValue() {
    return mValue;
  }

  /**
   * Sets the value of the parameter.
   *
   * @param value
   *          The new value.
   */
  public void setValue(final Object value) {
    mValue = value;
  }
}
