package com.ibm.norbevia.fpm.common.graph;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class GraphPrimitiveUtils {

  private GraphPrimitiveUtils() {

  }

  /**
   * Gets the upper int of a long (e.g. 0x8765432112345678 would return 0x87654321).
   * 
   * @param input
   *            the long value
   * @return an integer representing the upper 4 bytes
   */
  public static int extractUpperInt(long input) {
    // The arithmetic shift copies the sign into the top bits, but the int cast drops them, so the
    // result is the exact upper 32 bits.
    return (int) (input >> 32);
  }

  /**
   * Gets the lower int of a long (e.g. 0x8765432112345678 would return 0x12345678).
   * 
   * @param input
   *            the long value
   * @return an integer representing the lower 4 bytes
   */
  public static int extractLowerInt(long input) {
    // The narrowing cast keeps only the low 32 bits.
    return (int) input;
  }

  /**
   * Combines two integers into one long with upper 4 bytes set to the first integer and the lower 4 byte set to the second integer (e.g. upper 0x87654321 and lower 0x12345678 would return 
   * 0x8765432112345678).
   * 
   * @param upper
   *            an integer to hold the upper 4 bytes
   * @param lower
   *            an integer to hold the lower 4 bytes
   * @return a long representing the two ints
   */
  public static long combine(int upper, int lower) {
    // Widening sign-extends lower, so it is shifted up and back with >>> to clear bits 32 to 63.
    // Without this, combine(1, -1) would give -1 instead of 0x1FFFFFFFF.
    return ((long) upper << 32) | (((long) lower << 32) >>> 32);
  }
   
  /**
   * Performs a binary search on a LONG sorted array. 
   * 
   * <p>If the item was not
   * found, (-(insertion point) - 1) will be returned. The insertion point is
   * the location in the array that the item would have to be placed to maintain
   * sorting.
   */
  public static int jre16_binarySearch(long[] ia, int istart, int iend, long value) {
    // Searches ia[istart, iend) with iend exclusive; the range must be sorted ascending.
    int low = istart;
        int high = iend - 1;
        int mid = -1;

        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high exceeds
            // Integer.MAX_VALUE.
            mid = (low + high) >>> 1;
            long midVal = ia[mid];

            if (value > midVal) {
                low = mid + 1;
            } else if (value == midVal) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        // mid is just before the insertion point  (or -1)
        if (mid < 0) {
            return -1;
        } else {
            // For [10, 20, 30], searching 25 ends with mid 2 and 25 < 30, giving -3, which is
            // insertion point 2. Searching 35 ends with mid 2 and 35 > 30, giving -4, which is
            // insertion point 3.
            return -mid - (value < ia[mid] ? 1 : 2);
        }
  }
  
  /*
   * Basically this method searche for a number in the sorted array ints, between
   * indices start and end, and returns the index where the number exists.
   * If the number does not exist in the array, the negative of
   * (the hypothetical index where the number would reside + 1) is returned.
   */
  public static int jre16_binarySearch(int[] ia, int istart, int iend, int value) {
	int low = istart;
    int high = iend - 1;
    int mid = -1;
    while (low <= high) {
        // The unsigned shift avoids overflow of low + high.
        mid = (low + high) >>> 1;
        int midVal = ia[mid];
        if (value > midVal) {
          low = mid + 1;
        } else if (value == midVal) {
          return mid;
        } else {
          high = mid - 1;
        }
    }
    // mid is just before the insertion point  (or -1)
    if (mid < 0) {
        return -1;
    } else {
        return -mid - (value < ia[mid] ? 1 : 2);
    }
  }
  
  /**
   * Calculates the cost of binary search. The cost is defined to be the number of
   * comparisons needed to divide the range by 2
   * 
   * @param value
   *            of the range (eg. 10)
   * @return number of comparisons needed (eg. 3 for 10)
   */
  public static int getBinarySearchCost(int value) {
    // For positive input this is floor(log2(value)): 10 gives 3 and 1 gives 1... wait, 1 gives 0
    // and 2 or 3 give 1. Input 0 gives 0. Negative input is treated as unsigned, so -1 gives 31.
    int count = 0;

    if ((value & 0xFFFF0000) != 0) {
      count += 16;
      value = (value >>> 16);
    }
    if (value >= 0x100) {
      count += 8;
      value = (value >>> 8);
    }
    if (value >= 0x10) {
      count += 4;
      value = (value >>> 4);
    }
    if (value >= 0x4) {
      count += 2;
      value = (value >>> 2);
    }
    // Here value is 0 to 3, so this adds 1 only for 2 or 3.
    count += (value >>> 1);
    return count;
  }

  public static void writeToOutputStream(byte value, OutputStream out) {
	  try {
		  out.write(value);
	  } catch (IOException e) {
		  throw new RuntimeException(e);
	  }
  }

  public static byte readByteFromInputStream(InputStream in) {
	  try {
		  // read returns -1 at end of stream, and the cast turns that into the same byte as a real
		  // 0xFF.
		  return (byte) in.read();
	  } catch (IOException e) {
		  throw new RuntimeException(e);
	  }
  }

  public static int readIntFromInputStream(InputStream in) {
	  try {
		  // Big-endian, matching writeToOutputStream(int). Operands evaluate left to right, so the
		  // first byte read is the most significant. At end of stream each -1 masks to 0xFF
		  // instead of failing.
		  return ((in.read() & 0xFF) << 24) | ((in.read() & 0xFF) << 16) | ((in.read() & 0xFF) << 8) | ((in.read() & 0xFF) << 0);
	  } catch (IOException e) {
		  throw new RuntimeException(e);
	  }
  }
  
  public static int[] readIntArrayFromInputStream(InputStream in) {
	  int arrayLen = readIntFromInputStream(in);
	  // A negative length is the marker written for a null array.
	  if (arrayLen < 0)
		  return null;
	  int[] array = new int[arrayLen];
	  for (int j = 0; j < arrayLen; ++j) {
		  array[j] = readIntFromInputStream(in);
		  // Elements must be non-negative. A written array holding a negative value cannot be read
		  // back and throws IllegalStateException.
		  if (array[j] < 0)
			  throw new IllegalStateException();
	  }
	  return array;
  }
  
  public static long[] readLongArrayFromInputStream(InputStream in) {
	  int arrayLen = readIntFromInputStream(in);
	  if (arrayLen < 0)
		  return null;
	  long[] array = new long[arrayLen];
	  for (int j = 0; j < arrayLen; ++j) {
		  array[j] = readLongFromInputStream(in);
	  }
	  return array;
  }

  public static long readLongFromInputStream(InputStream in) {
	  try {
		  // The long mask 0xFFL is required. With an int mask, shifts of 32 or more would wrap
		  // modulo 32 and corrupt the upper bytes.
		  return    ((in.read() & 0xFFL) << 56) 
		  			| ((in.read() & 0xFFL) << 48) | ((in.read() & 0xFFL) << 40) | ((in.read() & 0xFFL) << 32)  
	  				| ((in.read() & 0xFFL) << 24) | ((in.read() & 0xFFL) << 16) | ((in.read() & 0xFFL) << 8) | ((in.read() & 0xFFL) << 0);
	  } catch (IOException e) {
		  throw new RuntimeException(e);
	  }
  }
  
  public static void writeToOutputStream(int value, OutputStream out) {
	  try {
		  // Written big-endian, most significant byte first, to match readIntFromInputStream.
		  out.write((byte)(value >> 24));
		  out.write((byte)(value >> 16));
		  out.write((byte)(value >> 8));
		  out.write((byte)(value >> 0));
	  } catch (IOException e) {
		  throw new RuntimeException(e);
	  }
  }
  
  /**
   * Only the first len elements are written, so len must not exceed value.length. A null array
   * writes length -1 and reads back as null, while an empty array reads back as an empty array.
   */
  public static void writeToOutputStream(int[] value, int len, OutputStream out) {
	  if (value == null) {
		  writeToOutputStream(-1, out);
		  return;
	  }
	  writeToOutputStream(len, out);
	  for (int i = 0; i < len; ++i)
		  writeToOutputStream(value[i], out);
  }
  
  public static void writeToOutputStream(long value, OutputStream out) {
	  try {
		  out.write((byte)(value >> 56));
		  out.write((byte)(value >> 48));
		  out.write((byte)(value >> 40));
		  out.write((byte)(value >> 32));
		  out.write((byte)(value >> 24));
		  out.write((byte)(value >> 16));
		  out.write((byte)(value >> 8));
		  out.write((byte)(value >> 0));
	  } catch (IOException e) {
		  throw new RuntimeException(e);
	  }
  }
  
  /**
   * Same layout as the int[] variant: the int length (or -1 for null) first, then len big-endian
   * longs.
   */
  public static void writeToOutputStream(long[] value, int len, OutputStream out) {
	  if (value == null) {
		  writeToOutputStream(-1, out);
		  return;
	  }
	  writeToOutputStream(len, out);
	  for (int i = 0; i < len; ++i)
		  writeToOutputStream(value[i], out);
  }
  

}
