package com.ibm.norbevia.aurora.core.io;

/**
 * Implements the {@link CharSequence} interface for a specified char.
 */
public class SingleCharSequence implements CharSequence
{
   /**
    * Creates a new instance of {@link SingleCharSequence} seeded with the specified character char.
    *
    * @param theChar
    *           the char used to seed the sequence
    */
   public SingleCharSequence(char theChar)
   {
      mChar = theChar;
   }

   /**
    * @see java.lang.CharSequence#length()
    */
   @Override
   public int length()
   {
      return 1;
   }

   /**
    * @see java.lang.CharSequence#charAt(int)
    */
   @Override
   public char charAt(int index)
   {
      if (index != 0)
      {
         throw new IndexOutOfBoundsException("index out of range");
      }

      return mChar;
   }

   /**
    * @see java.lang.CharSequence#subSequence(int, int)
    */
   @Override
   public CharSequence subSequence(int start, int end)
   {
      // Only the ranges (0,0) and (0,1) are valid; anything else throws.
      if (start != 0)
      {
         throw new IndexOutOfBoundsException("start out of range");
      }

      if (end == 0)
      {
         return EmptyCharSequence.INSTANCE; // zero length or ""
      }
      else if (end == 1)
      {
         return this;  // identity 
      }
      else
      {
         throw new IndexOutOfBoundsException("end out of range");
      }
   }

   /**
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      return new String(new char[] { mChar });
   }

   /**
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode()
   {
      // Matches String.hashCode for a one-char string, whose hash is the char value.
      return (int) mChar;
   }

   /**
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object o)
   {
      if (this == o)
      {
         return true; // identity
      }

      // Any one-char CharSequence with the same char is equal to this. The reverse check, for
      // example String.equals, is not symmetric.
      if (!(o instanceof CharSequence))
      {
         return false; // not a char sequence
      }

      CharSequence other = (CharSequence) o;

      if (other.length() != 1)
      {
         return false; // not same length
      }

      return mChar == other.charAt(0);
   }

   private final char mChar;
}
