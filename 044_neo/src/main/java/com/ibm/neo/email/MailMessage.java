/*
 * Holds one message's sender, recipients, subject and optional HTML and plain-text bodies exactly
 * as the constructor received them. Emailer reads these values to build the SMTP envelope and
 * header.
 */
package com.ibm.neo.email;

public class MailMessage
{


    private final String mFromAddress;
    private final String[] mToAddresses;
    private final String mSubject;
    private final String mHtmlBody;
    private final String mPlainTextBody;

    public MailMessage(String from, String[] to, String subject, String htmlBody, String plainTextBody)
    {
        this.mFromAddress = from;
        // The array is kept and returned by reference, so later changes to it show through.
        this.mToAddresses = to;
        this.mSubject = subject;
        this.mHtmlBody = htmlBody;
        this.mPlainTextBody = plainTextBody;
    }

    public String getFromAddress()
    {
        return mFromAddress;
    }

    public String[] getToAddresses()
    {
        return mToAddresses;
    }

    public String getSubject()
    {
        return mSubject;
    }

    public String getHtmlBody()
    {
        return mHtmlBody;
    }

    public String getPlainTextBody()
    {
        return mPlainTextBody;
    }


}
