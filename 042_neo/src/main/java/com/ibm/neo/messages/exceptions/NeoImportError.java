/*
 * Declares the import error keys, each pairing an error code string with a name, plus a fixed
 * resource bundle path that every key reports. A caller picks a public constant and calls its
 * buildMessage with exactly as many arguments as the constant's declared ParamN interface allows.
 * It gets back a Message built from the key and those arguments, kept in call order. A private
 * base class stores the name and code and answers the IMessageKey queries; eleven private
 * subclasses differ only in the arity of buildMessage, from zero to ten arguments. Keys are
 * created once during class initialization, and nothing here changes a key after its constructor
 * returns.
 */
package com.ibm.neo.messages.exceptions;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.commons.messages.Message;

/**
 * Acts only as a holder with no instance members. Outside code reaches keys through the public
 * static constants, whose declared types are IMessageKey interfaces, so the private nested classes
 * never leak out.
 */
public class NeoImportError
{

  /**
   * Base for every key in this class, holding the state and the IMessageKey answers that all
   * arities share. Subclasses add only one buildMessage overload each, so a change here, such as
   * the bundle path or what toString returns, affects every constant at once.
   */
  private static class MessageKey implements IMessageKey
  {

    /**
     * Set once by the constructor and read by both toString and getName, so those two methods
     * always agree.
     */
    private String name;

    /**
     * The empty-string initializer keeps getErrorCode from returning null when a key is built with
     * the name-only constructor; the two-argument constructor overwrites it.
     */
    private String errorCode = "";

    /**
     * Name-only form: errorCode keeps its field initializer because this body touches only the
     * name.
     */
    public MessageKey( String nam )
    {
      // Stores the reference as given; no check is made here, so a null name would later come back
      // from toString and getName.
      this.name = nam;
    }

    /**
     * Takes the code first and the name second. For example, new MessageKey( "NEO-GEN-0001",
     * "UNEXPECTED_ERROR" ) gives getErrorCode() "NEO-GEN-0001" and toString() "UNEXPECTED_ERROR";
     * swapping the arguments swaps those results.
     */
    public MessageKey( String code, String nam )
    {
      // Java requires the delegating this(...) call to be the first statement, so the name is
      // stored before the code is assigned on the next line.
      this( nam );
      // Runs after the delegated constructor and the field initializer, so this value replaces the
      // empty-string default for this key.
      this.errorCode = code;
    }

    /**
     * Returns the name, not the code, so concatenating or logging a key shows, for instance,
     * UNEXPECTED_ERROR rather than NEO-GEN-0001.
     */
    @Override
    public String toString()
    {
      return this.name;
    }

    /**
     * Reads the same field as toString; the two methods differ only in how callers invoke them.
     */
    public String getName()
    {
      return this.name;
    }

    /**
     * The path is a constant independent of the key's name, code or arity, so every key declared
     * below resolves against this one bundle location.
     */
    public String getBundleFileName()
    {
      return "events/neo_import_errors";
    }

    /**
     * Returns whatever code the two-argument constructor received, or the empty-string default for
     * keys built with the name-only constructor.
     */
    @Override
    public String getErrorCode()
    {
      return this.errorCode;
    }
  }

  /**
   * Zero-argument key; its buildMessage takes no parameters, matching IMessageKey.Param0.
   */
  private static class MessageKey0Param extends NeoImportError.MessageKey implements IMessageKey.Param0
  {

    /**
     * Forwards only the name, so the resulting key keeps the base class's empty-string error code.
     */
    public MessageKey0Param( String name )
    {
      super( name );
    }

    /**
     * Passes code and name through unchanged, in the same code-first order the base constructor
     * expects.
     */
    public MessageKey0Param( String code, String name )
    {
      super( code, name );
    }

    /**
     * Uses the Message constructor that takes just the key, with no argument array.
     */
    public Message buildMessage()
    {
      return new Message( this );
    }
  }

  /**
   * One-argument key; it differs from its siblings only in providing the IMessageKey.Param1
   * overload of buildMessage.
   */
  private static class MessageKey1Param extends NeoImportError.MessageKey implements IMessageKey.Param1
  {

    public MessageKey1Param( String name )
    {
      super( name );
    }

    public MessageKey1Param( String code, String name )
    {
      super( code, name );
    }

    /**
     * Wraps the argument in a one-element array. A null arg1 becomes a null element, but the array
     * passed to Message is itself never null.
     */
    public Message buildMessage( Object arg1 )
    {
      return new Message( this, new Object[] { arg1 } );
    }
  }

  /**
   * Two-argument key, backing every IMessageKey.Param2 constant below.
   */
  private static class MessageKey2Param extends NeoImportError.MessageKey implements IMessageKey.Param2
  {

    public MessageKey2Param( String name )
    {
      super( name );
    }

    public MessageKey2Param( String code, String name )
    {
      super( code, name );
    }

    /**
     * Packs the arguments in call order: buildMessage( x, y ) yields the array { x, y }, so arg1
     * sits at index 0 and arg2 at index 1.
     */
    public Message buildMessage( Object arg1, Object arg2 )
    {
      return new Message( this, new Object[] { arg1, arg2 } );
    }
  }

  /**
   * Three-argument key for the IMessageKey.Param3 constants.
   */
  private static class MessageKey3Param extends NeoImportError.MessageKey implements IMessageKey.Param3
  {

    public MessageKey3Param( String name )
    {
      super( name );
    }

    public MessageKey3Param( String code, String name )
    {
      super( code, name );
    }

    /**
     * The array always has length three, one slot per parameter, in the order the caller passed
     * them.
     */
    public Message buildMessage( Object arg1, Object arg2, Object arg3 )
    {
      return new Message( this, new Object[] { arg1, arg2, arg3 } );
    }
  }

  /**
   * Four-argument key; its structure mirrors the other arities exactly.
   */
  private static class MessageKey4Param extends NeoImportError.MessageKey implements IMessageKey.Param4
  {

    public MessageKey4Param( String name )
    {
      super( name );
    }

    public MessageKey4Param( String code, String name )
    {
      super( code, name );
    }

    /**
     * Same packing as the smaller arities, with arg4 ending up at index 3.
     */
    public Message buildMessage( Object arg1, Object arg2, Object arg3, Object arg4 )
    {
      return new Message( this, new Object[] { arg1, arg2, arg3, arg4 } );
    }
  }

  /**
   * Five-argument key.
   */
  private static class MessageKey5Param extends NeoImportError.MessageKey implements IMessageKey.Param5
  {

    public MessageKey5Param( String name )
    {
      super( name );
    }

    public MessageKey5Param( String code, String name )
    {
      super( code, name );
    }

    /**
     * Builds a five-element array in parameter order before handing it to Message.
     */
    public Message buildMessage( Object arg1, Object arg2, Object arg3, Object arg4, Object arg5 )
    {
      return new Message( this, new Object[] { arg1, arg2, arg3, arg4, arg5 } );
    }
  }

  /**
   * Six-argument key.
   */
  private static class MessageKey6Param extends NeoImportError.MessageKey implements IMessageKey.Param6
  {

    public MessageKey6Param( String name )
    {
      super( name );
    }

    public MessageKey6Param( String code, String name )
    {
      super( code, name );
    }

    /**
     * arg1 through arg6 map to indices 0 through 5 of the array.
     */
    public Message buildMessage( Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6 )
    {
      return new Message( this, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6 } );
    }
  }

  /**
   * Seven-argument key.
   */
  private static class MessageKey7Param extends NeoImportError.MessageKey implements IMessageKey.Param7
  {

    public MessageKey7Param( String name )
    {
      super( name );
    }

    public MessageKey7Param( String code, String name )
    {
      super( code, name );
    }

    /**
     * The signature continues onto the next line; it still declares exactly seven Object
     * parameters.
     */
    public Message buildMessage( Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6,
                                 Object arg7 )
    {
      // Seven-element array in call order.
      return new Message( this, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6, arg7 } );
    }
  }

  /**
   * Eight-argument key.
   */
  private static class MessageKey8Param extends NeoImportError.MessageKey implements IMessageKey.Param8
  {

    public MessageKey8Param( String name )
    {
      super( name );
    }

    public MessageKey8Param( String code, String name )
    {
      super( code, name );
    }

    public Message buildMessage( Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6,
                                 Object arg7, Object arg8 )
    {
      // Eight-element array in call order, with arg8 at index 7.
      return new Message( this, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8 } );
    }
  }

  /**
   * Nine-argument key.
   */
  private static class MessageKey9Param extends NeoImportError.MessageKey implements IMessageKey.Param9
  {

    public MessageKey9Param( String name )
    {
      super( name );
    }

    public MessageKey9Param( String code, String name )
    {
      super( code, name );
    }

    public Message buildMessage( Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6,
                                 Object arg7, Object arg8, Object arg9 )
    {
      // Nine-element array in call order.
      return new Message( this, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9 } );
    }
  }

  /**
   * Ten-argument key, the largest arity defined here; a message needing more arguments has no
   * subclass in this class to use.
   */
  private static class MessageKey10Param extends NeoImportError.MessageKey implements IMessageKey.Param10
  {

    public MessageKey10Param( String name )
    {
      super( name );
    }

    public MessageKey10Param( String code, String name )
    {
      super( code, name );
    }

    /**
     * Ten Object parameters, one more than the nine-argument key above.
     */
    public Message buildMessage( Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6,
                                 Object arg7, Object arg8, Object arg9, Object arg10 )
    {
      // The array always has length ten, matching the parameter count.
      return new Message( this, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10 } );
    }
  }

  /**
   * The declared type IMessageKey.Param0 exposes only a no-argument buildMessage, so callers
   * cannot pass arguments to this key. The first constructor argument becomes getErrorCode() and
   * the second becomes toString() and getName().
   */
  public static final IMessageKey.Param0 UNEXPECTED_ERROR = new NeoImportError.MessageKey0Param( "NEO-GEN-0001",
                                                                                                 "UNEXPECTED_ERROR" );
  /**
   * Declared as Param1, so callers build its message with exactly one argument. The name string
   * repeats the field name.
   */
  public static final IMessageKey.Param1 NEOIMPORTAPI_ERR_INVALID_IMPORT_SLIP = new NeoImportError.MessageKey1Param( "NEO-API-0001", "NEOIMPORTAPI_ERR_INVALID_IMPORT_SLIP" );
  /**
   * Param2: buildMessage takes two arguments, which reach Message in the order they are passed.
   */
  public static final IMessageKey.Param2 NEOIMPORTAPI_ERR_EXPECTED_VALUE = new NeoImportError.MessageKey2Param( "NEO-API-0002", "NEOIMPORTAPI_ERR_EXPECTED_VALUE" );
  /**
   * No-argument key; its name string matches the field name, as with the keys around it.
   */
  public static final IMessageKey.Param0 NEOIMPORTAPI_ERR_SELECT_DATASET = new NeoImportError.MessageKey0Param( "NEO-API-0003", "NEOIMPORTAPI_ERR_SELECT_DATASET" );
  public static final IMessageKey.Param0 NEOIMPORTAPI_ERR_SELECT_DATAITEM = new NeoImportError.MessageKey0Param( "NEO-API-0004", "NEOIMPORTAPI_ERR_SELECT_DATAITEM" );
  /**
   * Zero-argument key in the NEO-API code group.
   */
  public static final IMessageKey.Param0 NEOIMPORTAPI_ERR_NO_DB_AVAIL = new NeoImportError.MessageKey0Param( "NEO-API-0005", "NEOIMPORTAPI_ERR_NO_DB_AVAIL" );
  /**
   * Param0 key; buildMessage() takes nothing.
   */
  public static final IMessageKey.Param0 NEOIMPORTAPI_ERR_CONN_BORROW_TIMEOUT = new NeoImportError.MessageKey0Param( "NEO-API-0006", "NEOIMPORTAPI_ERR_CONN_BORROW_TIMEOUT" );
  public static final IMessageKey.Param0 NEOIMPORTAPI_ERR_CONN_BORROW_INTERRUPTED = new NeoImportError.MessageKey0Param( "NEO-API-0007", "NEOIMPORTAPI_ERR_CONN_BORROW_INTERRUPTED" );
  public static final IMessageKey.Param0 NEOIMPORTAPI_ERR_DS_TOO_WIDE = new NeoImportError.MessageKey0Param( "NEO-API-0008", "NEOIMPORTAPI_ERR_DS_TOO_WIDE" );
  /**
   * Param0 key; the code string is returned by getErrorCode exactly as written.
   */
  public static final IMessageKey.Param0 NEOIMPORTAPI_ERR_BULK_LOAD_FAIL = new NeoImportError.MessageKey0Param( "NEO-API-0009", "NEOIMPORTAPI_ERR_BULK_LOAD_FAIL" );
  public static final IMessageKey.Param0 NEOIMPORTAPI_ERR_INSUFF_DB_RESOURCES = new NeoImportError.MessageKey0Param( "NEO-API-0010", "NEOIMPORTAPI_ERR_INSUFF_DB_RESOURCES" );
  /**
   * Param0 key; its code continues the NEO-API sequence.
   */
  public static final IMessageKey.Param0 NEOIMPORTAPI_ERR_INTERNAL_ERROR = new NeoImportError.MessageKey0Param( "NEO-API-0011", "NEOIMPORTAPI_ERR_INTERNAL_ERROR" );
  /**
   * Param3: callers must supply three arguments, which land at array indices 0, 1 and 2.
   */
  public static final IMessageKey.Param3 NEOIMPORTAPI_CONC_DUPLICATE_LOCATOR = new NeoImportError.MessageKey3Param( "NEO-API-0012",
                                                                                                                   "NEOIMPORTAPI_CONC_DUPLICATE_LOCATOR" );
  /**
   * Param2 key; its name string matches the field name.
   */
  public static final IMessageKey.Param2 NEOIMPORTAPI_CONC_WRONG_TYPE = new NeoImportError.MessageKey2Param( "NEO-API-0013",
                                                                                                             "NEOIMPORTAPI_CONC_WRONG_TYPE" );
  /**
   * One-argument key; buildMessage( x ) produces a one-element array holding x.
   */
  public static final IMessageKey.Param1 NEOIMPORTAPI_CONC_PROPERTY_MISSING = new NeoImportError.MessageKey1Param( "NEO-API-0014",
                                                                                                                  "NEOIMPORTAPI_CONC_PROPERTY_MISSING" );
  public static final IMessageKey.Param2 NEOIMPORTAPI_CONC_WHOLE_NUMBER = new NeoImportError.MessageKey2Param( "NEO-API-0015",
                                                                                                               "NEOIMPORTAPI_CONC_WHOLE_NUMBER" );
  /**
   * Param2 key taking two arguments in call order.
   */
  public static final IMessageKey.Param2 NEOIMPORTAPI_CONC_BAD_VALUE = new NeoImportError.MessageKey2Param( "NEO-API-0016",
                                                                                                           "NEOIMPORTAPI_CONC_BAD_VALUE" );
  /**
   * One argument, wrapped in a one-element array by MessageKey1Param.
   */
  public static final IMessageKey.Param1 NEOIMPORTAPI_CONC_WRONG_TYPE_ARR = new NeoImportError.MessageKey1Param( "NEO-API-0017",
                                                                                                                 "NEOIMPORTAPI_CONC_WRONG_TYPE_ARR" );
  public static final IMessageKey.Param1 NEOIMPORTAPI_CONC_PROPERTY_NOT_EMPTY = new NeoImportError.MessageKey1Param( "NEO-API-0018",
                                                                                                                    "NEOIMPORTAPI_CONC_PROPERTY_NOT_EMPTY" );
  /**
   * Two-argument key; changing its declared ParamN type would change the buildMessage signature
   * every caller uses.
   */
  public static final IMessageKey.Param2 NEOIMPORTAPI_CONC_PROPERTY_INCORRECT_NUM_OF_VAL = new NeoImportError.MessageKey2Param( "NEO-API-0019",
                                                                                                                               "NEOIMPORTAPI_CONC_PROPERTY_INCORRECT_NUM_OF_VAL" );
  public static final IMessageKey.Param2 NEOIMPORTAPI_CONC_PROPERTY_INCORRECT_GREATER_EQUAL = new NeoImportError.MessageKey2Param( "NEO-API-0020",
                                                                                                                                   "NEOIMPORTAPI_CONC_PROPERTY_INCORRECT_GREATER_EQUAL" );
  /**
   * One-argument key; the name string repeats the field name.
   */
  public static final IMessageKey.Param1 NEOIMPORTAPI_CONC_UNSUPPORTED_PROPERTY = new NeoImportError.MessageKey1Param( "NEO-API-0021",
                                                                                                                      "NEOIMPORTAPI_CONC_UNSUPPORTED_PROPERTY" );
  public static final IMessageKey.Param1 NEOIMPORTAPI_PROP_FIELD_ENCAPSULATOR = new NeoImportError.MessageKey1Param( "NEO-API-0022",
                                                                                                                     "NEOIMPORTAPI_PROP_FIELD_ENCAPSULATOR" );
  /**
   * Param2 key taking two arguments in call order.
   */
  public static final IMessageKey.Param2 NEOIMPORTAPI_PROP_ISO_CHARACTER_SET_ENCODING = new NeoImportError.MessageKey2Param( "NEO-API-0023",
                                                                                                                             "NEOIMPORTAPI_PROP_ISO_CHARACTER_SET_ENCODING" );
  public static final IMessageKey.Param2 NEOIMPORTAPI_PROP_INDEX = new NeoImportError.MessageKey2Param( "NEO-API-0024",
                                                                                                       "NEOIMPORTAPI_PROP_INDEX" );

  /**
   * Param2 key; callers pass two values, and arg1 lands at index 0.
   */
  public static final IMessageKey.Param2 NEOIMPORTAPI_PROP_INDEX_EXISTS = new NeoImportError.MessageKey2Param( "NEO-API-0025",
                                                                                                               "NEOIMPORTAPI_PROP_INDEX_EXISTS" );

  /**
   * Two-argument key; its name matches the field name.
   */
  public static final IMessageKey.Param2 NEOIMPORTAPI_PROP_ID_EXISTS = new NeoImportError.MessageKey2Param( "NEO-API-0026",
                                                                                                           "NEOIMPORTAPI_PROP_ID_EXISTS" );

  /**
   * One-argument key, the last in the hyphen-separated NEO-API group.
   */
  public static final IMessageKey.Param1 NEOIMPORTAPI_PROP_ANALYTICS_LOCALE = new NeoImportError.MessageKey1Param( "NEO-API-0027",
                                                                                                                  "NEOIMPORTAPI_PROP_ANALYTICS_LOCALE" );

  /**
   * From here the codes use underscores as separators, whereas the codes above use hyphens;
   * getErrorCode returns each string literally, so anything matching on codes must use the exact
   * form shown.
   */
  public static final IMessageKey.Param1 NEOIMPORTBACKPACK_ERR_NO_DATA_FILE = new NeoImportError.MessageKey1Param( "NEO_BPK_0001",
                                                                                                                   "NEOIMPORTBACKPACK_ERR_NO_DATA_FILE" );
  /**
   * Param3 key; three arguments are packed in call order.
   */
  public static final IMessageKey.Param3 NEOIMPORTBACKPACK_ERR_FAILED_TO_PARSE_FIELD = new NeoImportError.MessageKey3Param( "NEO_BPK_0002",
                                                                                                                           "NEOIMPORTBACKPACK_ERR_FAILED_TO_PARSE_FIELD" );

  /**
   * One-argument key whose name repeats the field name.
   */
  public static final IMessageKey.Param1 ILLEGAL_CSV_FORMAT = new NeoImportError.MessageKey1Param( "NEO_CDF_0001",
                                                                                                   "ILLEGAL_CSV_FORMAT" );
  /**
   * Param1 key; callers pass one argument.
   */
  public static final IMessageKey.Param1 FILE_TYPE_UNSUPPORTED = new NeoImportError.MessageKey1Param( "NEO_CDF_0002",
                                                                                                     "FILE_TYPE_UNSUPPORTED" );
  /**
   * Param0 key; buildMessage() takes nothing.
   */
  public static final IMessageKey.Param0 FILE_TYPE_UNKNOWN = new NeoImportError.MessageKey0Param( "NEO_CDF_0003",
                                                                                                  "FILE_TYPE_UNKNOWN" );

  public static final IMessageKey.Param0 CHARSET_ENCODING_UNKNOWN = new NeoImportError.MessageKey0Param( "NEO_CDF_0004",
                                                                                                         "CHARSET_ENCODING_UNKNOWN" );

  /**
   * Two-argument key; buildMessage( x, y ) yields the array { x, y }.
   */
  public static final IMessageKey.Param2 CSV_RECORD_TOO_LONG = new NeoImportError.MessageKey2Param( "NEO_CDF_0005",
                                                                                                   "CSV_RECORD_TOO_LONG" );

  /**
   * Zero-argument key.
   */
  public static final IMessageKey.Param0 INVALID_FILE_FORMAT_XLS = new NeoImportError.MessageKey0Param( "NEO_CDF_0006",
                                                                                                       "INVALID_FILE_FORMAT_XLS" );
  public static final IMessageKey.Param0 EXCEL_BIFF5_UNSUPPORTED = new NeoImportError.MessageKey0Param( "NEO_CDF_0007",
                                                                                                        "EXCEL_BIFF5_UNSUPPORTED" );
  public static final IMessageKey.Param0 FILE_TYPE_OLD = new NeoImportError.MessageKey0Param( "NEO_CDF_0008",
                                                                                              "FILE_TYPE_OLD" );
  public static final IMessageKey.Param0 ENCRYPTION_NOT_SUPPORTED = new NeoImportError.MessageKey0Param( "NEO_CDF_0009",
                                                                                                         "ENCRYPTION_NOT_SUPPORTED" );
  public static final IMessageKey.Param0 INVALID_FILE_FORMAT_OR_UNSUPPORTED_FEATURES = new NeoImportError.MessageKey0Param( "NEO_CDF_00010",
                                                                                                                             "INVALID_FILE_FORMAT_OR_UNSUPPORTED_FEATURES" );

  public static final IMessageKey.Param0 EXCEL_STRICT_OPENXML_UNSUPPORTED = new NeoImportError.MessageKey0Param( "NEO_CDF_0011",
                                                                                                                "EXCEL_STRICT_OPENXML_UNSUPPORTED" );

  public static final IMessageKey.Param0 EXCEL_XMLSS_UNSUPPORTED = new NeoImportError.MessageKey0Param( "NEO_CDF_0012",
                                                                                                        "EXCEL_XMLSS_UNSUPPORTED" );

  public static final IMessageKey.Param0 INVALID_FILE_FORMAT_XLSX = new NeoImportError.MessageKey0Param( "NEO_CDF_0013",
                                                                                                        "INVALID_FILE_FORMAT_XLSX" );
  /**
   * Zero-argument key declared on a single line; it builds the same kind of object as the
   * multi-line declarations.
   */
  public static final IMessageKey.Param0 IO_ERROR = new NeoImportError.MessageKey0Param( "NEO_CDF_0014", "IO_ERROR" );

  // constants used for ZIP functionality
  public static final IMessageKey.Param0 ZIP_MULTIPLE_SHEETS_SAME_NAME = new NeoImportError.MessageKey0Param( "NEO_CDF_0015",
                                                                                                              "ZIP_MULTIPLE_SHEETS_SAME_NAME" );
  /**
   * Param0 key.
   */
  public static final IMessageKey.Param0 ZIP_NO_SUPPORTED_SHEETS = new NeoImportError.MessageKey0Param( "NEO_CDF_0016",
                                                                                                       "ZIP_NO_SUPPORTED_SHEETS" );

  
  /**
   * One-argument key; buildMessage( x ) produces a one-element array holding x.
   */
  public static final IMessageKey.Param1 ILLEGAL_FONT_INDEX = new NeoImportError.MessageKey1Param( "NEO_CDF_0017",
      "ILLEGAL_FONT_INDEX" );

  // ARTIFACT READER ERRORS
  public static final IMessageKey.Param0 CANNOT_DELETE_AN_ARTIFACT = new NeoImportError.MessageKey0Param( "NEO_OPS_0001",
                                                                                                          "CANNOT_DELETE_AN_ARTIFACT" );
  /**
   * Zero-argument key in the NEO_OPS group.
   */
  public static final IMessageKey.Param0 FAILED_TO_DELETE_IMPORT_ARTIFACT = new NeoImportError.MessageKey0Param( "NEO_OPS_0002",
                                                                                                                 "FAILED_TO_DELETE_IMPORT_ARTIFACT" );
  public static final IMessageKey.Param0 SOMETHING_WENT_WRONG = new NeoImportError.MessageKey0Param( "NEO_OPS_0003",
                                                                                                     "SOMETHING_WENT_WRONG" );
  /**
   * Param0 key; buildMessage() takes nothing.
   */
  public static final IMessageKey.Param0 OPERATION_CANCELLED = new NeoImportError.MessageKey0Param( "NEO_OPS_0004",
                                                                                                    "OPERATION_CANCELLED" );

  // DataSourceOperation
  public static final IMessageKey.Param0 UNSUPPORTED_ARCHIVE_FORMAT = new NeoImportError.MessageKey0Param( "NEO_OPS_0005",
                                                                                                           "UNSUPPORTED_ARCHIVE_FORMAT" );
  /**
   * Zero-argument key.
   */
  public static final IMessageKey.Param0 UNSUPPORTED_COMPRESSION_TYPE = new NeoImportError.MessageKey0Param( "NEO_OPS_0006",
                                                                                                             "UNSUPPORTED_COMPRESSION_TYPE" );
  public static final IMessageKey.Param0 TOO_MANY_FILES = new NeoImportError.MessageKey0Param( "NEO_OPS_0007",
                                                                                               "TOO_MANY_FILES" );
  /**
   * Param2 key; callers pass two values, and arg1 lands at index 0 and arg2 at index 1.
   */
  public static final IMessageKey.Param2 COLUMN_COUNT_QUOTA_EXCEEDED = new NeoImportError.MessageKey2Param( "NEO_OPS_0008",
                                                                                                            "COLUMN_COUNT_QUOTA_EXCEEDED" );
  /**
   * Two-argument key with the same packing as the key above.
   */
  public static final IMessageKey.Param2 ROW_COUNT_QUOTA_EXCEEDED = new NeoImportError.MessageKey2Param( "NEO_OPS_0009",
                                                                                                         "ROW_COUNT_QUOTA_EXCEEDED" );
  /**
   * Param0 key.
   */
  public static final IMessageKey.Param0 DATA_SOURCE_BUSY = new NeoImportError.MessageKey0Param( "NEO_OPS_0010",
                                                                                                 "DATA_SOURCE_BUSY" );
  public static final IMessageKey.Param0 DATASET_BUSY = new NeoImportError.MessageKey0Param( "NEO_OPS_0011",
                                                                                             "DATASET_BUSY" );
  /**
   * Zero-argument key whose name string repeats the field name.
   */
  public static final IMessageKey.Param0 NO_NONEMPTY_DATASETS = new NeoImportError.MessageKey0Param( "NEO_OPS_0012",
                                                                                                     "NO_NONEMPTY_DATASETS" );

  public static final IMessageKey.Param0 DATASET_NO_ROWS = new NeoImportError.MessageKey0Param( "NEO_OPS_0013",
                                                                                                 "DATASET_NO_ROWS" );

  public static final IMessageKey.Param0 DATASET_NO_COLUMNS = new NeoImportError.MessageKey0Param( "NEO_OPS_0014",
                                                                                                  "DATASET_NO_COLUMNS" );

  public static final IMessageKey.Param0 DATA_REMOVED = new NeoImportError.MessageKey0Param( "NEO_OPS_0015",
                                                                                             "DATA_REMOVED" );

  /**
   * Param0 key.
   */
  public static final IMessageKey.Param0 APPEND_INCONSISTENT_SHAPE = new NeoImportError.MessageKey0Param( "NEO_OPS_0016",
                                                                                                          "APPEND_INCONSISTENT_SHAPE" );
  public static final IMessageKey.Param0 DATASET_EMPTY = new NeoImportError.MessageKey0Param( "NEO_OPS_0017",
                                                                                              "DATASET_EMPTY" );
  public static final IMessageKey.Param0 DATASET_TOO_MANY_COLUMNS = new NeoImportError.MessageKey0Param( "NEO_OPS_0018",
                                                                                                         "DATASET_TOO_MANY_COLUMNS" );
  /**
   * Param2 key; the two arguments keep their call order in the Message array.
   */
  public static final IMessageKey.Param2 INCONSISTENT_DATASET_COUNT = new NeoImportError.MessageKey2Param( "NEO_OPS_0019",
                                                                                                           "INCONSISTENT_DATASET_COUNT" );
  public static final IMessageKey.Param0 NO_DATASETS_FOUND = new NeoImportError.MessageKey0Param( "NEO_OPS_0020",
                                                                                                  "NO_DATASETS_FOUND" );

  /**
   * Zero-argument key, the last one before the single-argument NEO_OPS key that follows.
   */
  public static final IMessageKey.Param0 DOCUMENT_TYPE_NOT_SUPPORTED = new NeoImportError.MessageKey0Param( "NEO_OPS_0021",
                                                                                                            "DOCUMENT_TYPE_NOT_SUPPORTED" );

  // Delimited file error message
  public static final IMessageKey.Param1 CHARACTERSET_NOT_SUPPORTED = new NeoImportError.MessageKey1Param( "NEO_OPS_0022",
                                                                                                           "CHARACTERSET_NOT_SUPPORTED" );
  // Import service: File scraper
  public static final IMessageKey.Param1 NEO_IS_FAILED_REPAIR_LOCK = new NeoImportError.MessageKey1Param( "NEO_IMS_001",
                                                                                                          "NEO_IS_FAILED_REPAIR_LOCK" );

  /**
   * One-argument key in the NEO_IMS group, whose codes use three-digit numbers.
   */
  public static final IMessageKey.Param1 NEO_IS_FAILED_DS_LOCK = new NeoImportError.MessageKey1Param( "NEO_IMS_002",
                                                                                                      "NEO_IS_FAILED_DS_LOCK" );

  /**
   * Param2 key; two arguments, kept in call order.
   */
  public static final IMessageKey.Param2 NEO_IS_ILLEGAL_ROW = new NeoImportError.MessageKey2Param( "NEO_IMS_003",
                                                                                                   "NEO_IS_ILLEGAL_ROW" );

  public static final IMessageKey.Param0 NEO_IS_FILE_INVALID_FORMAT = new NeoImportError.MessageKey0Param( "NEO_IMS_004",
                                                                                                           "NEO_IS_FILE_INVALID_FORMAT" );

  /**
   * Two-argument key.
   */
  public static final IMessageKey.Param2 NEO_IS_CELL_PROCESSING = new NeoImportError.MessageKey2Param( "NEO_IMS_005",
                                                                                                       "NEO_IS_CELL_PROCESSING" );

  /**
   * Param2 key; its buildMessage signature matches the key above.
   */
  public static final IMessageKey.Param2 NEO_IS_ROW_PROCESSING = new NeoImportError.MessageKey2Param( "NEO_IMS_006",
                                                                                                      "NEO_IS_ROW_PROCESSING" );

  /**
   * One-argument key.
   */
  public static final IMessageKey.Param1 NEO_IS_REPLACEMENT_DS_MISSING = new NeoImportError.MessageKey1Param( "NEO_IMS_007",
                                                                                                              "NEO_IS_REPLACEMENT_DS_MISSING" );

  public static final IMessageKey.Param0 NEO_IS_DATASOURCE_REMOVED = new NeoImportError.MessageKey0Param( "NEO_IMS_008",
                                                                                                          "NEO_IS_DATASOURCE_REMOVED" );

  /**
   * Param1 key; callers pass one argument.
   */
  public static final IMessageKey.Param1 NEO_IS_SCRAPER_BAD_STATE_XLSX = new NeoImportError.MessageKey1Param( "NEO_IMS_009",
                                                                                                              "NEO_IS_SCRAPER_BAD_STATE_XLSX" );

  public static final IMessageKey.Param0 NEO_IS_DEPLOY_UPDATE = new NeoImportError.MessageKey0Param( "NEO_IMS_010",
                                                                                                     "NEO_IS_DEPLOY_UPDATE" );

  /**
   * Zero-argument key.
   */
  public static final IMessageKey.Param0 NEO_IS_XLS_SCRAPER_IO_ERROR = new NeoImportError.MessageKey0Param( "NEO_IMS_011",
                                                                                                            "NEO_IS_XLS_SCRAPER_IO_ERROR" );

  public static final IMessageKey.Param0 NEO_IS_DEPLOY_TENANT = new NeoImportError.MessageKey0Param( "NEO_IMS_012",
                                                                                                     "NEO_IS_DEPLOY_TENANT" );
  public static final IMessageKey.Param0 NEO_IS_XLS_SCRAPER_CELL_FORMATTING = new NeoImportError.MessageKey0Param( "NEO_IMS_013",
                                                                                                                   "NEO_IS_XLS_SCRAPER_CELL_FORMATTING" );
  /**
   * One-argument key whose name string repeats the field name.
   */
  public static final IMessageKey.Param1 NEO_IS_XLSX_SCRAPER_ILLEGAL_RECORD_FORMAT = new NeoImportError.MessageKey1Param( "NEO_IMS_014",
                                                                                                                          "NEO_IS_XLSX_SCRAPER_ILLEGAL_RECORD_FORMAT" );
  public static final IMessageKey.Param1 NEO_IS_XLSX_SCRAPER_ILLEGAL_CELL_TYPE = new NeoImportError.MessageKey1Param( "NEO_IMS_015",
                                                                                                                      "NEO_IS_XLSX_SCRAPER_ILLEGAL_CELL_TYPE" );
  public static final IMessageKey.Param0 NEO_IS_CELL_MISSING_DECORATIONS = new NeoImportError.MessageKey0Param( "NEO_IMS_016",
                                                                                                                "NEO_IS_CELL_MISSING_DECORATIONS" );
  /**
   * Param2 key; two arguments, with arg1 at index 0.
   */
  public static final IMessageKey.Param2 NEO_IS_ROW_NOT_FOUND = new NeoImportError.MessageKey2Param( "NEO_IMS_017",
                                                                                                     "NEO_IS_ROW_NOT_FOUND" );
  public static final IMessageKey.Param0 NEO_IS_TABLE_TIMESTAMP = new NeoImportError.MessageKey0Param( "NEO_IMS_018",
                                                                                                      "NEO_IS_TABLE_TIMESTAMP" );

  /**
   * One-argument key.
   */
  public static final IMessageKey.Param1 NEO_IS_XLSS_SCRAPER_FONT_RECORD = new NeoImportError.MessageKey1Param( "NEO_IMS_019",
                                                                                                                "NEO_IS_XLSS_SCRAPER_FONT_RECORD" );
  /**
   * Param1 key with the same one-element packing as the key above.
   */
  public static final IMessageKey.Param1 NEO_IS_XLSS_SCRAPER_FORMAT_RECORD = new NeoImportError.MessageKey1Param( "NEO_IMS_020",
                                                                                                                 "NEO_IS_XLSS_SCRAPER_FORMAT_RECORD" );

  public static final IMessageKey.Param0 NEO_IS_CELL_WITHOUT_DATE = new NeoImportError.MessageKey0Param( "NEO_IMS_021",
                                                                                                         "NEO_IS_CELL_WITHOUT_DATE" );
  /**
   * Zero-argument key, the last of the NEO_IMS group.
   */
  public static final IMessageKey.Param0 NEO_IS_DATASET_REMOVED = new NeoImportError.MessageKey0Param( "NEO_IMS_022",
                                                                                                       "NEO_IS_DATASET_REMOVED" );
  // Catalog Service messages
  public static final IMessageKey.Param1 NEO_CAT_NO_DATASETS_FOUND = new NeoImportError.MessageKey1Param( "NEO_CAT_001",
                                                                                                          "NEO_CAT_NO_DATASETS_FOUND" );
  /**
   * One-argument key in the NEO_CAT group.
   */
  public static final IMessageKey.Param1 NEO_CAT_MORE_THAN_ONE_DATASETS_FOUND = new NeoImportError.MessageKey1Param( "NEO_CAT_002",
                                                                                                                     "NEO_CAT_MORE_THAN_ONE_DATASETS_FOUND" );
  // Analytic Service messages
  public static final IMessageKey.Param0 NEO_AST_FAILED_TABLE_SPEC_UPDATE = new NeoImportError.MessageKey0Param( "NEO_AST_001",
                                                                                                                 "NEO_AST_FAILED_TABLE_SPEC_UPDATE" );
  /**
   * Param0 key.
   */
  public static final IMessageKey.Param0 NEO_AST_AMBIGUOUS_INFO = new NeoImportError.MessageKey0Param( "NEO_AST_002",
                                                                                                      "NEO_AST_AMBIGUOUS_INFO" );
  /**
   * One-argument key; buildMessage( x ) produces a one-element array.
   */
  public static final IMessageKey.Param1 NEO_AST_MORE_THAN_ONE_SPEC = new NeoImportError.MessageKey1Param( "NEO_AST_003",
                                                                                                           "NEO_AST_MORE_THAN_ONE_SPEC" );
  /**
   * Zero-argument key, the last of the NEO_AST group.
   */
  public static final IMessageKey.Param0 NEO_AST_TABLE_INVALID_ID = new NeoImportError.MessageKey0Param( "NEO_AST_004",
                                                                                                         "NEO_AST_TABLE_INVALID_ID" );

  // Storage Service messages
  public static final IMessageKey.Param1 NEO_IS_STORAGE_RESPONSE = new NeoImportError.MessageKey1Param( "NEO_SRG_001",
                                                                                                        "NEO_IS_STORAGE_RESPONSE" );
  /**
   * Two-argument key in the NEO_SRG group; buildMessage( x, y ) passes { x, y } to Message in that
   * order.
   */
  public static final IMessageKey.Param2 NEO_IS_UPLOAD_FAILED = new NeoImportError.MessageKey2Param( "NEO_SRG_002",
                                                                                                     "NEO_IS_UPLOAD_FAILED" );

}
