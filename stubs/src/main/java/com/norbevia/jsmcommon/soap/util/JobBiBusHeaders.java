// Stand-in for the job scheduler common SDK (jsmcommon): JobBiBusHeaders, the biBusHeader a job's calls carry.
package com.norbevia.jsmcommon.soap.util;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.UserPreferenceVar;

public class JobBiBusHeaders
{
    private BiBusHeader header;

    public JobBiBusHeaders()
    {
        this(new BiBusHeader());
    }

    public JobBiBusHeaders(BiBusHeader header)
    {
        this.header = header == null ? new BiBusHeader() : header;
    }

    public BiBusHeader getBiBusHeader()
    {
        return header;
    }

    public void setBiBusHeader(BiBusHeader header)
    {
        this.header = header;
    }

    /** Names the trusted credential that a logon with these headers uses. */
    public void setCamCredential(String credentialPath)
    {
        if (header.getCAM() == null)
            header.setCAM(new CAM());
        header.getCAM().setCAMCredentialPath(credentialPath);
    }

    public String getCamCredential()
    {
        return header.getCAM() == null ? null : header.getCAM().getCAMCredentialPath();
    }

    /** The id of the CAM passport that the header carries, or null. */
    public String getPassport()
    {
        CAM cam = header.getCAM();
        return cam == null || cam.getCAMPassport() == null ? null : cam.getCAMPassport().getId();
    }

    public String getUserPreferenceContentLocale()
    {
        return getUserPreference(header, "contentLocale");
    }

    public String getUserPreferenceProductLocale()
    {
        return getUserPreference(header, "productLocale");
    }

    static String getUserPreference(BiBusHeader header, String name)
    {
        if (header == null || header.getUserPreferenceVars() == null)
            return null;
        for (UserPreferenceVar v : header.getUserPreferenceVars())
            if (v != null && name.equals(v.getName()))
                return v.getValue();
        return null;
    }
}
