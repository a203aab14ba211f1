/*
 * Sends a mail through Emailer to an embedded SMTP server on the loopback address and checks what
 * arrives. With PROP_TRANSMIT_EMAIL_MESSAGE set to false, the send produces no delivery. With it
 * set to true, exactly one message arrives, with sender, recipient, subject and body intact.
 */
package com.ibm.neo.email;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

class EmailerTest {

    @Test
    void sendsToLocalSmtpServerUnlessDisabled() throws Exception {
        // The listener adds to this list from the SMTP server's threads, so the list must be
        // thread-safe.
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, read back later with getPortAllocated, so the
        // test cannot clash with another listener.
        SMTPServer smtp = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress())
                .simpleMessageListener(new SimpleMessageListener() {
                    public boolean accept(String from, String recipient) {
                        return true;
                    }

                    public void deliver(String from, String recipient, InputStream data) throws IOException {
                        // Each delivery is stored as "from -> recipient", a newline, then the raw
                        // message with its headers, decoded as UTF-8.
                        received.add(from + " -> " + recipient + "\n" + new String(data.readAllBytes(), StandardCharsets.UTF_8));
                    }
                }).build();
        smtp.start();
        try {
            Properties conf = new Properties();
            conf.setProperty(Emailer.PROP_SMTP_HOST, "localhost");
            conf.setProperty(Emailer.PROP_SMTP_PORT, String.valueOf(smtp.getPortAllocated()));
            conf.setProperty(Emailer.PROP_SMTP_SERVER_AUTH, "false");
            MailMessage message = new MailMessage("feedback@localhost", new String[] {"team@localhost"},
                    "Import finished", null, "All rows loaded");

            // Both Emailer instances use the same conf and differ only in this flag. The first
            // send must therefore deliver nothing for the count of 1 below to hold.
            conf.setProperty(Emailer.PROP_TRANSMIT_EMAIL_MESSAGE, "false");
            new Emailer(conf).send(message);
            conf.setProperty(Emailer.PROP_TRANSMIT_EMAIL_MESSAGE, "true");
            new Emailer(conf).send(message);

            assertEquals(1, received.size());
            String mail = received.get(0);
            assertTrue(mail.startsWith("feedback@localhost -> team@localhost\n"), mail);
            assertTrue(mail.contains("Subject: Import finished"), mail);
            // The body follows the blank line that ends the header.
            assertTrue(mail.matches("(?s).*\\r?\\n\\r?\\nAll rows loaded\\s*"), mail);
        } finally {
            smtp.stop();
        }
    }
}
