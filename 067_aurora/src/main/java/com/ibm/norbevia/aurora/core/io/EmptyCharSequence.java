/*
 * A single shared CharSequence of length zero. Its equality goes by length alone, so it equals ""
 * and any other empty CharSequence. Its hash code is the same as that of "".
 */
package com.ibm.norbevia.aurora.core.io;

/**
 * The zero-length CharSequence; one shared instance, equal to any empty CharSequence.
 */
public final class EmptyCharSequence implements CharSequence
{
   public static final EmptyCharSequence INSTANCE = new EmptyCharSequence();

   private EmptyCharSequence()
   {
   }

   @Override
   public int length()
   {
      return 0;
   }

   @Override
   public char charAt(int index)
   {
      // No index is valid, because the length is 0.
      throw new IndexOutOfBoundsException("index out of range");
   }

   @Override
   public CharSequence subSequence(int start, int end)
   {
      // Only the range (0, 0) is valid, and it gives back this same instance.
      if (start != 0 || end != 0)
      {
         throw new IndexOutOfBoundsException("range out of bounds");
      }
      return this;
   }

   @Override
   public String toString()
   {
      return "";
   }

   @Override
   public int hashCode()
   {
      // Matches String.hashCode for "".
      return 0;
   }

   @Override
   public boolean equals(Object o)
   {
      return (o instanceof CharSequence) && ((CharSequence) o).length() == 0;
   }
}
