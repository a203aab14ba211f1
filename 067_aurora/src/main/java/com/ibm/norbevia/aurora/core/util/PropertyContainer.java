/*
 * Keeps named metadata values in insertion order and serializes them either to a binary stream or
 * to XML entry elements, and can hide chosen values from its text form. The binary format writes
 * the entry count, then each key, inline or as a shared dictionary id from the encoder context,
 * then its value through ValueFactory. Keys listed under "suppressedProps" in the context keep
 * their slot in binary output with a null string value but are left out of XML. Masked names
 * change only toString; equality, hashing and encoding ignore them.
 */
package com.ibm.norbevia.aurora.core.util;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.IXMLEncodable;
import com.ibm.norbevia.aurora.core.io.EncodeUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

/**
 * A container for metadata property bags. Values are stored in a map, mapping the property ID to the property value.
 */
public final class PropertyContainer implements IXMLEncodable, IBinaryEncodable
{
    /**
     * The LinkedHashMap keeps insertion order, which sets the order of encoded entries, of
     * getPropertyNames and of toString.
     */
    private final Map<String, IValue> mNameToValue;

    /**
     * Created on the first maskProperty call; null means nothing is masked.
     */
    private Set<String> mMaskedProps = null;

    public PropertyContainer()
    {
        mNameToValue = new LinkedHashMap<String, IValue>();
    }

    /**
     * Copies only the entries; the source's masked names are not carried over.
     */
    public PropertyContainer(PropertyContainer container)
    {
        mNameToValue = new LinkedHashMap<String, IValue>(container.mNameToValue);
    }

    public PropertyContainer(Map<String, IValue> map)
    {
        mNameToValue = new LinkedHashMap<String, IValue>(map);
    }

    /**
     * Masking a name that is not present is allowed, and it takes effect if that name is set
     * later.
     */
    public void maskProperty(String propName)
    {
        if (null == mMaskedProps)
        {
            mMaskedProps = new HashSet<String>();
        }
        mMaskedProps.add(propName);
    }

    /**
     * @see java.util.Map#isEmpty()
     */
    public boolean isEmpty()
    {
        return mNameToValue.isEmpty();
    }

    /**
     * @see java.util.Map#size()
     */
    public int size()
    {
        return mNameToValue.size();
    }

    /**
     * @see java.util.Map#containsKey(java.lang.Object)
     */
    public boolean contains(String propName)
    {
        return mNameToValue.containsKey(propName);
    }

    /**
     * @see java.util.Map#keySet()
     */
    public String[] getPropertyNames()
    {
        // Returns a new array on each call, in insertion order.
        return mNameToValue.keySet().toArray(new String[0]);
    }

    /**
     * @see java.util.Map#get(java.lang.Object)
     */
    public IValue get(String propName)
    {
        return mNameToValue.get(propName);
    }

    /**
     * @see java.util.Map#put(java.lang.Object, java.lang.Object)
     */
    public void set(String propName, IValue propValue)
    {
        mNameToValue.put(propName, propValue);
    }

    /**
     * @see java.util.Map#remove(java.lang.Object)
     */
    public boolean remove(String propName)
    {
        // True only if a non-null value was mapped; a key mapped to null is removed but reports
        // false.
        return null != mNameToValue.remove(propName);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException
    {
        // Suppressed keys still count in the size written below, so they are encoded with a null
        // string value instead of being skipped.
        List<String> suppressedProps = (List<String>) ctx.peekUnchecked("suppressedProps");
        Dictionary<String> keyDict =
            (Dictionary<String>) ctx.getUnchecked("keyDictionary");
        out.writeInt(mNameToValue.size());
        for (Map.Entry<String, IValue> e : mNameToValue.entrySet())
        {
            if (null != keyDict)
            {
                // An id of -1 tells the reader that the full key string follows; any other id
                // alone stands for the key.
                int strId = keyDict.insert(e.getKey());
                // writeShort keeps the low 16 bits and readShort sign-extends them, so -1 survives
                // the round trip.
                out.writeShort(strId);
                if (-1 == strId)
                {
                    EncodeUtil.writeString(out, e.getKey());
                }
            }
            else
            {
                EncodeUtil.writeString(out, e.getKey());
            }
            if (null != suppressedProps && suppressedProps.contains(e.getKey()))
            {
                ValueFactory.encodeBinary(out, ctx, ValueFactory.createString(null));
            }
            else
            {
                ValueFactory.encodeBinary(out, ctx, e.getValue());
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException
    {
        Dictionary<String> keyDict = (Dictionary<String>) ctx.getUnchecked("keyDictionary");
        // Decoding replaces any existing entries rather than merging with them.
        mNameToValue.clear();
        int n = in.readInt();
        for (int i = 0; i < n; ++i)
        {
            String key = null;
            if (null != keyDict)
            {
                int strId = in.readShort();
                // Each inline key is also inserted into the reader's dictionary, keeping it in
                // step with the writer's so that later ids resolve to the same strings.
                if (strId == -1)
                {
                    key = EncodeUtil.readString(in);
                    keyDict.insert(key);
                }
                else
                {
                    key = keyDict.lookup(strId);
                }
            }
            else
            {
                key = EncodeUtil.readString(in);
            }
            IValue value = ValueFactory.decodeBinary(in, ctx);
            // A key repeated in the stream keeps its last value.
            mNameToValue.put(key, value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void encodeElement(Element elem, EncoderContext ctx)
    {
        // Here no placeholder is needed, because the XML form carries no count.
        List<String> suppressedProps = (List<String>) ctx.peekUnchecked("suppressedProps");
        for (Map.Entry<String, IValue> e : mNameToValue.entrySet())
        {
            if (null != suppressedProps && suppressedProps.contains(e.getKey()))
            {
                continue;
            }
            // Each property becomes an entry element with a key text child and a value child, the
            // layout decodeElement reads back.
            Element entryElem = elem.addElement("entry");
            entryElem.addElement("key").setText(e.getKey());
            ValueFactory.encodeElement(entryElem.addElement("value"), ctx, e.getValue());
        }
    }

    /**
     * Decodes the PropertyContainer from its XML entry elements.
     */
    @Override
    public void decodeElement(Element elem, EncoderContext ctx)
    {
        // decode property value
        mNameToValue.clear();
        // Every child element of elem is treated as an entry, whatever its name.
        for (Element entryElem : (List<Element>) elem.elements())
        {
            String key = entryElem.elementText("key");
            IValue value = ValueFactory.decodeElement(entryElem.element("value"), ctx); 
            mNameToValue.put(key, value);
        }
    }

    /**
     * Generate a string with the property names and values in this container. Note that the toString of the value is
     * returned.
     * 
     */
    @Override
    public String toString()
    {
        if (isEmpty())
        {
            return "{}";
        }
        // The initial capacity assumes about 28 characters per entry.
        StringBuilder sb = new StringBuilder(size() * 28);
        sb.append('{');
        for (Iterator<Map.Entry<String, IValue>> iterator = mNameToValue.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry<String, IValue> entry = iterator.next();
            String propName = entry.getKey();
            IValue propVal = entry.getValue();
            sb.append(propName);
            sb.append('=');
            // Masked values print as stars, for example {mode=2, key=****}.
            if (null != mMaskedProps && mMaskedProps.contains(propName))
            {
                sb.append("****");
            }
            else
            {
                sb.append(propVal);
            }
            // The separator goes only between entries, so there is no trailing comma.
            if (iterator.hasNext())
            {
                sb.append(", ");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof PropertyContainer))
        {
            return false;
        }
        PropertyContainer other = (PropertyContainer) o;
        // Two containers with the same entries are equal even if they mask different names.
        return mNameToValue.equals(other.mNameToValue);
    }

    @Override
    public int hashCode()
    {
        return mNameToValue.hashCode();
    }
}
