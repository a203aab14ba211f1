/*
 * Hands out ICU NumberFormat instances from a per-thread cache keyed by locale and style. The
 * locale-and-style getInstance either returns the format cached for that key on the current thread
 * or creates one with NumberFormat.getInstance and stores it. The java.util.Locale overloads
 * convert to ULocale first. The named convenience overloads each pass one fixed style value
 * through unchanged.
 */
package com.ibm.neo.util;

import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.util.ULocale;

import java.util.HashMap;
import java.util.Map;

public class NumberFormatPool
{
  
  //----------------------------------------------------------------
  //    GET INSTANCES
  //----------------------------------------------------------------
  
  public static NumberFormat getInstance (ULocale inLocale, int style)
  {
    // Each thread has its own pool, so the pool never gives an instance to a second thread. A
    // caller that changes a returned format's settings changes it for later callers on the same
    // thread.
    NumberFormatPool pool = LOCAL.get();
    ArrayKey key = new ArrayKey(inLocale, Integer.valueOf(style));
    NumberFormat format = pool.mKey2Instance.get(key);
    if (null == format) {
      format = NumberFormat.getInstance(inLocale, style);
      // Entries are never removed, so each thread's map grows by one entry for every distinct
      // locale and style it asks for.
      pool.mKey2Instance.put(key, format);
    }
    return format;
  }
  
  public static NumberFormat getInstance (java.util.Locale inLocale, int style)
  {
    // Delegates with the converted locale, so both locale types share the same cache on a thread.
    return getInstance(ULocale.forLocale(inLocale), style);
  }
  
  public static NumberFormat getInstance (ULocale inLocale)
  {
    return getInstance(inLocale, 0);
  }
  
  public static NumberFormat getInstance (java.util.Locale inLocale)
  {
    return getInstance(inLocale, 0);
  }
  
  public static NumberFormat getCurrencyInstance (ULocale inLocale)
  {
    return getInstance(inLocale, 1);
  }
  
  public static NumberFormat getCurrencyInstance (java.util.Locale inLocale)
  {
    return getInstance(inLocale, 1);
  }
  
  public static NumberFormat getISOCurrencyInstance (ULocale inLocale)
  {
    return getInstance(inLocale, 5);
  }
  
  public static NumberFormat getISOCurrencyInstance (java.util.Locale inLocale)
  {
    return getInstance(inLocale, 5);
  }

  public static NumberFormat getIntegerInstance (ULocale inLocale)
  {
    return getInstance(inLocale, 4);
  }
  
  public static NumberFormat getIntegerInstance (java.util.Locale inLocale)
  {
    return getInstance(inLocale, 4);
  }
  
  public static NumberFormat getPercentInstance (ULocale inLocale)
  {
    return getInstance(inLocale, 2);
  }
  
  public static NumberFormat getPercentInstance (java.util.Locale inLocale)
  {
    return getInstance(inLocale, 2);
  }

  public static NumberFormat getScientificInstance (ULocale inLocale)
  {
    return getInstance(inLocale, 3);
  }
  
  public static NumberFormat getScientificInstance (java.util.Locale inLocale)
  {
    return getInstance(inLocale, 3);
  }
  
  //----------------------------------------------------------------
  //    IMPLEMENTATION
  //----------------------------------------------------------------
  
  private static final ThreadLocal<NumberFormatPool> LOCAL = new ThreadLocal<NumberFormatPool>() {
    @Override
    protected NumberFormatPool initialValue ()
    {
      return new NumberFormatPool();
    }
  };
  
  /**
   * A plain HashMap is enough because only its owning thread reaches it through LOCAL.
   */
  private final Map<ArrayKey, NumberFormat> mKey2Instance =
      new HashMap<ArrayKey, NumberFormat>();
  
}
