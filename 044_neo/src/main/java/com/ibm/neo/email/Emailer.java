/*
 * Sends a MailMessage over SMTP with settings read once from Properties, each falling back to a
 * built-in default. send calls open, which connects, greets with EHLO or HELO and may authenticate
 * with CRAM-MD5. It then sends the envelope, header and body and logs out. When the transmit
 * setting is off, send returns before any network work. Server refusals surface as EmailException.
 */
package com.ibm.neo.email;

import java.io.IOException;
import java.io.Writer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Properties;

import org.apache.commons.net.smtp.AuthenticatingSMTPClient;
import org.apache.commons.net.smtp.SMTPClient;
import org.apache.commons.net.smtp.SMTPReply;
import org.apache.commons.net.smtp.SimpleSMTPHeader;

public class Emailer
{
    public static final String PROP_SMTP_HOST = "com.ibm.neo.feedback.smtp.host";
	private static final String SMTP_HOST_DEFAULT = "smtp.sendgrid.com";

    public static final String PROP_SMTP_PORT = "com.ibm.neo.feedback.smtp.port";
    private static final String SMTP_PORT_DEFAULT = "25";

    public static final String PROP_SMTP_SERVER_AUTH = "com.ibm.neo.feedback.smtp.auth";
    public static final String PROP_SMTP_SERVER_AUTH_DEFAULT = "true";
    public static final String PROP_SMTP_SERVER_USER = "com.ibm.neo.feedback.smtp.username";
	private static final String SMTP_SERVER_USER_DEFAULT = "smtp-user@mail.example";
    public static final String PROP_SMTP_SERVER_PASSWORD = "com.ibm.neo.feedback.smtp.password";
	private static final String SMTP_SERVER_PASSWORD_DEFAULT = "CHANGE_ME";

    public static final String PROP_TRANSMIT_EMAIL_MESSAGE = "com.ibm.neo.email.transmit-email";
    private static final String TRANSMIT_EMAIL_MESSAGE_DEFAULT = "true";

    /**
     * Parsed with Boolean.parseBoolean, so any text but "true" in any case, such as "yes", turns
     * sending off.
     */
    private final boolean mTransmitMessage;
    private final String mHost;
    private final String mUsername;
    private final String mPassword;
    private final int mPort;
    private final String mAuth;

    public Emailer(Properties configuration)
    {
        // A null configuration is treated as empty, so every default applies.
        if (configuration == null) {
            configuration = new Properties();
        }
        mTransmitMessage = Boolean.parseBoolean(configuration.getProperty(PROP_TRANSMIT_EMAIL_MESSAGE, TRANSMIT_EMAIL_MESSAGE_DEFAULT));
        mHost = configuration.getProperty(PROP_SMTP_HOST, SMTP_HOST_DEFAULT);
        // A non-numeric port throws NumberFormatException here, when the object is built, not when
        // mail is sent.
        mPort = Integer.parseInt(configuration.getProperty(PROP_SMTP_PORT, SMTP_PORT_DEFAULT));
        mUsername = configuration.getProperty(PROP_SMTP_SERVER_USER, SMTP_SERVER_USER_DEFAULT);
        mPassword = configuration.getProperty(PROP_SMTP_SERVER_PASSWORD, SMTP_SERVER_PASSWORD_DEFAULT);
        // Only the text "true", in any case, makes open() authenticate.
        mAuth = configuration.getProperty(PROP_SMTP_SERVER_AUTH, PROP_SMTP_SERVER_AUTH_DEFAULT);


    }

    /**
     * Sends the message to all of its recipients, unless transmitting is disabled.
     */
    public void send(MailMessage message) throws EmailException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, IOException
    {
        if (!mTransmitMessage) return;
        // All recipients go in one SMTP transaction; a rejected recipient stops the send before
        // DATA.
        SMTPClient client = open();
        client.setSender(message.getFromAddress());
        for (String address : message.getToAddresses())
        {
            if (!client.addRecipient(address)) throw new EmailException("Server rejected recipient " + address + ": " + client.getReplyString());
        }
        Writer w = client.sendMessageData();
        if (w == null) throw new EmailException("Server rejected");
        // One header naming all recipients is written, followed by the body.
        SimpleSMTPHeader header = new SimpleSMTPHeader(message.getFromAddress(), String.join(", ", message.getToAddresses()), message.getSubject());
        // The HTML body wins whenever it is non-null. The plain body is used only without HTML,
        // and with neither body only the header is written.
        String body = message.getHtmlBody() != null ? message.getHtmlBody() : message.getPlainTextBody();
        header.addHeaderField("Content-Type", (message.getHtmlBody() != null ? "text/html" : "text/plain") + "; charset=UTF-8");
        w.write(header.toString());
        if (body != null) w.write(body);
        w.flush();
        w.close();
        // Waits for the server's reply to the finished data.
        if (!client.completePendingCommand()) throw new EmailException("Server rejected message: " + client.getReplyString());

        // Logout and disconnect are reached after the server accepted the data.
        client.logout();
        client.disconnect();
    }

    @SuppressWarnings("deprecation")
	private SMTPClient open() throws EmailException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException
    {
        AuthenticatingSMTPClient client = new AuthenticatingSMTPClient("UTF-8");
        try
        {
            client.connect(mHost, mPort);
            // The greeting must be a 2xx reply before login is tried.
            if (!SMTPReply.isPositiveCompletion(client.getReplyCode()))
            {
                throw new EmailException("Connect to server failed" + client.getReplyString());
            }

            // With auth on, elogin sends EHLO; otherwise login sends HELO.
            if ((Boolean.parseBoolean(mAuth) ? client.elogin() : client.login()) == false) throw new EmailException("Server rejected login: " + client.getReplyString());
            // The key and algorithm exceptions from computing CRAM-MD5 are not caught here and
            // reach the caller unwrapped.
            if (Boolean.parseBoolean(mAuth) && client.auth(AuthenticatingSMTPClient.AUTH_METHOD.CRAM_MD5, mUsername, mPassword) == false)
                throw new EmailException("Authentication failed: " + client.getReplyString());

            // OK to go
            return client;
        }
        catch (IOException e)
        {
            // The disconnect is best effort and its own failure is ignored, so the caller sees the
            // original error wrapped as an EmailException.
            if (client.isConnected()) try
            {
                client.disconnect();
            }
            catch (IOException f)
            {
            }
            throw new EmailException(e.getMessage(), e);
        }
        catch (EmailException e)
        {
            // Same cleanup, then the EmailException is rethrown unchanged.
            if (client.isConnected()) try
            {
                client.disconnect();
            }
            catch (IOException f)
            {
            }
            throw e;
        }

    }
}
