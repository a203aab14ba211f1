/*
 * Copies a Visa by serializing it into an in-memory byte array and deserializing that array, so
 * the result is a new instance rebuilt through the Visa's own externalization methods.
 */
package com.ibm.norbevia.camaaa.internal.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class VisaHelper
{
    private VisaHelper(){}

    public static Visa cloneVisaUsingExternalizable(Visa original) throws IOException, ClassNotFoundException
    {
        Visa clonedVisa = null;

        // clone the visa

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(original);
        out.close();
        // Closing the object stream first flushes its buffered data, so the byte array holds the
        // complete record.
        byte [] writtenVisa = bos.toByteArray();
        bos.close();
        
        ByteArrayInputStream bis = new ByteArrayInputStream(writtenVisa);
        ObjectInputStream ois = new ObjectInputStream(bis);
        clonedVisa = (Visa)ois.readObject();
        ois.close();
        bis.close();
        
        return clonedVisa;
    }
}
