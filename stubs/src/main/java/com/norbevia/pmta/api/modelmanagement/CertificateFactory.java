// Stand-in for the planning engine SDK's SSL certificate registry (com.norbevia.pmta.api.modelmanagement).
package com.norbevia.pmta.api.modelmanagement;

import java.util.HashMap;
import java.util.Map;

/** The SSL certificate to use per admin host, with a default for the hosts not named. */
public final class CertificateFactory {
    private static CertificateInfo defaultCertificate;
    private static final Map<String, CertificateInfo> byHost = new HashMap<String, CertificateInfo>();

    private CertificateFactory() {
    }

    /** Where a certificate authority file, the certificate's id and its revocation list are. */
    public static final class CertificateInfo {
        private final String certificateAuthority;
        private final String certificateID;
        private final String certificateRevocationList;

        CertificateInfo(String certificateAuthority, String certificateID, String certificateRevocationList) {
            this.certificateAuthority = certificateAuthority;
            this.certificateID = certificateID;
            this.certificateRevocationList = certificateRevocationList;
        }

        public String getCertificateAuthority() {
            return certificateAuthority;
        }

        public String getCertificateID() {
            return certificateID;
        }

        public String getCertificateRevocationList() {
            return certificateRevocationList;
        }
    }

    public static synchronized void setDefaultCertificate(String authority, String id, String revocationList) {
        defaultCertificate = new CertificateInfo(authority, id, revocationList);
    }

    public static synchronized void setAdminHostCertificate(String adminHost, String authority, String id, String revocationList) {
        byHost.put(adminHost, new CertificateInfo(authority, id, revocationList));
    }

    /** The admin host's certificate, or the default one (null when none was set). */
    public static synchronized CertificateInfo getCertificate(String adminHost) {
        CertificateInfo c = adminHost == null ? null : byHost.get(adminHost);
        return c != null ? c : defaultCertificate;
    }
}
