/*
 * One step of a search expression: an int axis code, a node test string and a filter predicate.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface SearchStep {

   /**
    * Holder for int axis codes from 0 for NONE to 7 for SELF; final with a private constructor, so
    * it carries constants only and is never instantiated.
    */
   final class SearchAxis {
      public static final int NONE               = 0;
      public static final int ANCESTOR           = 1;
      public static final int ANCESTOR_OR_SELF   = 2;
      public static final int CHILD              = 3;
      public static final int DESCENDENT         = 4; 
      public static final int DESCENDENT_OR_SELF = 5;
      public static final int PARENT             = 6;
      public static final int SELF               = 7;

      /**
       * Prevent instantiation of this class
       */
      private SearchAxis() {
      }
   }

   int getAxis();
   String getNodeTest();
   SearchFilter getPredicate();
}
