/*
 * Round-trips a TenancyInfoImpl through writeExternal and readExternal over object streams. It
 * checks that all three read tenants and the tenant id survive. The read tenants are compared as
 * sets, so their order after reading back is not checked.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo.TenancyType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The tenancy of a session as it is written out and read back. */
class TenancyInfoImplTest {

    @Test
    void readingBackKeepsEveryReadTenant() throws Exception {
        // The middle constructor argument is null, so the round trip must also cope with an absent
        // value.
        TenancyInfoImpl written = new TenancyInfoImpl("t1", null, "t1");
        written.setTenancies(TenancyType.READ_TENANTID, new String[] {"t1", "t2", "t3"});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            written.writeExternal(out);
        }

        TenancyInfoImpl read = new TenancyInfoImpl();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read.readExternal(in);
        }
        assertEquals(Set.of("t1", "t2", "t3"), Set.of(read.getTenancies(TenancyType.READ_TENANTID)));
        assertEquals("t1", read.getTenancy(TenancyType.TENANTID));
    }
}
