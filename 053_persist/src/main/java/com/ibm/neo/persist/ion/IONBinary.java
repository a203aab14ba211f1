package com.ibm.neo.persist.ion;

import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.Arrays;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang.NullArgumentException;

/**
 * Binary data held in a document. Its JSON form is {"$binary": base64}, the form IONHelper.toION
 * decodes back into this type.
 */
public class IONBinary implements IONArtifact {
    private final byte[] mData;

    /**
     * @param data
     *            the bytes, kept as given (not copied).
     * @throws NullArgumentException
     *             if the data is null
     */
    public IONBinary(byte[] data) {
        if (null == data) {
            throw new NullArgumentException("data");
        }
        // Changes a caller makes to the array afterwards show in this value and its hash code.
        mData = data;
    }

    /**
     * @return the bytes of this value.
     */
    public byte[] getData() {
        // Returns the internal array, so writing into it changes this value.
        return mData;
    }

    @Override
    public JSONArtifact toJSONArtifact() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("$binary", DatatypeConverter.printBase64Binary(mData));
        return jsonObj;
    }

    @Override
    public IONBinary duplicate() {
        // The bytes are cloned, so the copy is independent of this value.
        return new IONBinary(mData.clone());
    }

    @Override
    public String toString() {
        try {
            return toJSONArtifact().serialize(true);
        } catch (IOException e) {
            return e.toString();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof IONBinary)) {
            return false;
        }
        // Equality is by content, consistent with hashCode.
        return Arrays.equals(mData, ((IONBinary) o).mData);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mData);
    }

    /**
     * Shorter data sorts first; data of the same length compares byte by byte, unsigned.
     */
    @Override
    public int compareTo(IONArtifact other) {
        IONBinary o = (IONBinary) other;
        if (o == null) {
            return 1;
        }
        if (mData.length != o.mData.length) {
            // Lengths are non-negative, so this cannot overflow. For example, 3 bytes against 5
            // bytes gives -2.
            return mData.length - o.mData.length;
        }
        // Unsigned, so 0xFF sorts after 0x01.
        return Arrays.compareUnsigned(mData, o.mData);
    }
}
