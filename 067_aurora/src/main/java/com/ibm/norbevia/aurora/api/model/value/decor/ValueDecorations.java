/*
 * Keeps process-wide, thread-safe pools of currency, percent and thousands-separator decorations,
 * so callers asking for the same currency or symbol share one instance. It also converts
 * decorations to and from XML elements and binary streams. The static block fills the currency and
 * percent pools from ICU locale data when the class loads, while the thousands-separator pool
 * starts empty and fills on demand. Encoding writes a type tag before the decoration's own fields,
 * and decoding reads that tag to build an empty instance through fromDecorationType before the
 * decoration reads the rest.
 */
package com.ibm.norbevia.aurora.api.model.value.decor;

import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.util.Currency;
import com.ibm.icu.util.ULocale;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;

/**
 * Shared pools of value decorations, keyed by currency or symbol.
 */
public final class ValueDecorations {

    private static final ConcurrentHashMap<Currency, CurrencyDecoration> sCurrencyDecorPool;
    private static final ConcurrentHashMap<Character, PercentDecoration> sPercentDecorPool;
    private static final ConcurrentHashMap<Character, ThousandsSeparatorDecoration> sThousandsSepDecorPool;

    static {

        sCurrencyDecorPool = new ConcurrentHashMap<Currency, CurrencyDecoration>();
        sPercentDecorPool = new ConcurrentHashMap<Character, PercentDecoration>();
        sThousandsSepDecorPool = new ConcurrentHashMap<Character, ThousandsSeparatorDecoration>();

        // Init currencies
        for (ULocale loc : Currency.getAvailableULocales()) {
            Currency cur = Currency.getInstance(loc);
            // Many locales share one currency, so the containsKey check keeps the first decoration
            // made. A null currency is skipped because ConcurrentHashMap rejects null keys.
            if (null != cur && !sCurrencyDecorPool.containsKey(cur)) {
                sCurrencyDecorPool.put(cur, new CurrencyDecoration(cur));
            }
        }

        // Init percent symbols
        for (ULocale loc : DecimalFormatSymbols.getAvailableULocales()) {
            // The char is autoboxed to a Character key, and locales that share a percent character
            // reuse the decoration already stored.
            char percSym = DecimalFormatSymbols.getInstance(loc).getPercent();
            if (!sPercentDecorPool.containsKey(percSym))
                sPercentDecorPool.put(percSym, new PercentDecoration(percSym));
        }

    }

    /**
     * A read-first lookup that, on a miss, builds a decoration and races through putIfAbsent. If
     * another thread inserted first, old is non-null and that instance is returned instead, so
     * every caller ends with the same object. A null currency makes the map throw
     * NullPointerException.
     */
    public static CurrencyDecoration getCurrencyDecoration(Currency currency) {
        CurrencyDecoration decor = sCurrencyDecorPool.get(currency);
        if (null == decor) {
            decor = new CurrencyDecoration(currency);
            CurrencyDecoration old = sCurrencyDecorPool.putIfAbsent(currency, decor);
            if (null != old) decor = old;
        }

        return decor;
    }

    /**
     * Returns a percent symbol decoration
     */
    public static PercentDecoration getPercentDecoration(char percentSymbol) {
        PercentDecoration decor = sPercentDecorPool.get(percentSymbol);
        if (null == decor) {
            decor = new PercentDecoration(percentSymbol);
            PercentDecoration old = sPercentDecorPool.putIfAbsent(percentSymbol, decor);
            if (null != old) decor = old;
        }

        return decor;
    }
    /**
     * Returns a thousands separator decoration
     */
    public static ThousandsSeparatorDecoration geThousandsSeparatorDecoration(char thousandsSepSymbol) {
        ThousandsSeparatorDecoration decor = sThousandsSepDecorPool.get(thousandsSepSymbol);
        if (null == decor) {
            decor = new ThousandsSeparatorDecoration(thousandsSepSymbol);
            ThousandsSeparatorDecoration old = sThousandsSepDecorPool.putIfAbsent(thousandsSepSymbol, decor);
            if (null != old) decor = old;
        }

        return decor;
    }

    /**
     * Encodes a decoration and all its members into the passed in XML element
     * Also encodes the type so that the decoration can be created when deserializing.
     */
    public static void encodeElement(Element elem, EncoderContext ctx, IValueDecoration decoration) {
        // The enum constant's name is stored so decodeElement can rebuild the type with valueOf;
        // renaming a constant makes earlier XML undecodable.
        elem.addAttribute("type", decoration.getType().name());
        decoration.encodeElement(elem, ctx);
    }

    public static IValueDecoration decodeElement(Element elem, EncoderContext ctx) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
        // when the type attribute is missing.
        EDecorationType type = EDecorationType.valueOf(elem.attributeValue("type"));
        IValueDecoration decoration = fromDecorationType(type);
        decoration.decodeElement(elem, ctx);

        return decoration;
    }

    public static void encodeBinary(DataOutput out, EncoderContext ctx, IValueDecoration decoration) throws IOException {
        // The ordinal is written as a single byte, so the order of EDecorationType constants must
        // stay fixed for stored data to decode to the same type.
        out.writeByte(decoration.getType().ordinal());
        decoration.encodeBinary(out, ctx);
    }

    public static IValueDecoration decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
        // The byte read back indexes values() directly, so an unknown tag fails with
        // ArrayIndexOutOfBoundsException before any decoration is built.
        EDecorationType type = EDecorationType.values()[in.readByte()];
        IValueDecoration decoration = fromDecorationType(type);
        decoration.decodeBinary(in, ctx);

        return decoration;
    }

    /**
     * Returns a fresh, empty, unpooled instance for the caller to fill through decode, so decoded
     * decorations are separate objects from the pooled ones. Any constant without a case falls to
     * the RuntimeException.
     */
    protected static IValueDecoration fromDecorationType(EDecorationType type) {
        switch (type) {
            case CURRENCY: return new CurrencyDecoration();
            case PERCENT: return new PercentDecoration();
            case THOUSANDS_SEPARATOR: return new ThousandsSeparatorDecoration();
            default: throw new RuntimeException("Unsupported decoration type: " + type.name());
        }
    }

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private ValueDecorations() {

    }
}
