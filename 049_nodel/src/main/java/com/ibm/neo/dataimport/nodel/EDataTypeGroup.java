/*
 * Sorts data types into display groups, each with a label. getGroup maps each type to one group
 * with a switch. The isX helpers test a type against one fixed group, whatever constant they are
 * called on.
 */
package com.ibm.neo.dataimport.nodel;

/**
 * A display group of data types.
 */
public enum EDataTypeGroup {
   CATEGORY("Category"),
   NUMBER("Number"),
   TEXT("Text"),
   DATE("Date"),
   TIME( "Time"),
   OTHER("Other");

   // Attributes

   private final String label;


   // Construction

   EDataTypeGroup(String label) {
      this.label = label;
   }

   /**
    * TIMESTAMP falls in DATE and BOOLEAN in CATEGORY. Each type declared in EDataType has a case,
    * so OTHER is returned only for constants not listed here. A null type throws
    * NullPointerException from the switch.
    */
   public static EDataTypeGroup getGroup(EDataType type) {
      switch (type) {
         case INT8: case INT16: case INT32: case INT64:
         case FLOAT32: case FLOAT64: case DECIMAL64:
            return NUMBER;
         case CHAR:
         case STRING:
            return TEXT;
         case BOOLEAN:
            return CATEGORY;
         case DATE:
         case TIMESTAMP:
            return DATE;
         case TIME:
            return TIME;
         default:
            return OTHER;
      }
   }

   public String getLabel() {
      return label;
   }

   /**
    * Each check ignores the constant it is called on. For example, TEXT.isNumber(EDataType.INT32)
    * returns true.
    */
   public boolean isCategory(EDataType type) { return CATEGORY.equals(getGroup(type)); }

   public boolean isNumber(EDataType type) { return NUMBER.equals(getGroup(type)); }

   public boolean isText(EDataType type) { return TEXT.equals(getGroup(type)); }

   public boolean isDate(EDataType type) { return DATE.equals(getGroup(type)); }

   public boolean isTime(EDataType type) { return TIME.equals(getGroup(type)); }

   public boolean isOther(EDataType type) { return OTHER.equals(getGroup(type)); }

}
