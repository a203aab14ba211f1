package com.norbevia.cm.cmtools.core.communication;

import com.norbevia.cm.cmtools.core.CMToolsCorePlugin;
import com.norbevia.cm.cmtools.core.config.CMToolsConfiguration;
import com.norbevia.cm.cmtools.core.exceptions.CMFaultException;
import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.exceptions.CommunicationException;
import com.norbevia.cm.cmtools.core.exceptions.ParsingException;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.norbevia.cm.cmtools.core.request.XMLRequestRenderer;
import com.norbevia.cm.cmtools.core.status.StatusFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The tools' connection to the content manager named by {@link CMToolsConfiguration}: SOAP
 * requests posted to its endpoint and GETs of its REST API, in one session. The session is opened
 * with a logon request on first use (anonymously when no namespace is configured) and opened
 * again when the content manager no longer knows its passport.
 */
public class CMCommunicator implements RestCommunicator {

	/**
	 * A single instance holds the one session, so every caller shares the same passport.
	 */
	private static final CMCommunicator INSTANCE = new CMCommunicator();

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 60000;

	private String passportID;
	/** The content manager and account that the passport is of. */
	private String passportOf;

	public static CMCommunicator getInstance() {
		return INSTANCE;
	}

	/**
	 * Sends the request in a job of its own and tells the adaptor how it ended.
	 * @return The job, whose result is the tool's error status when the request failed.
	 */
	public <T extends CMRequest> Job sendRequest(final T request, final RequestCompletionAdaptor<T> adaptor) {
		Job job = new Job("Content Manager request") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					sendSynchronously(request, false);
				} catch (CMToolsException e) {
					// The adaptor is told before the job ends. The error status also makes the
					// failure visible through the job's result.
					adaptor.requestFailure(request, e);
					return StatusFactory.createErrorStatus(CMToolsCorePlugin.PLUGIN_ID, e.getMessage(), e);
				}
				adaptor.requestSuccessful(request);
				return Status.OK_STATUS;
			}
		};
		// A system job is not shown in the progress views.
		job.setSystem(true);
		job.schedule();
		return job;
	}

	/**
	 * Sends the request and has it parse the response, on the caller's thread.
	 * @param longRunning <code>true</code> for a request the content manager may take long over
	 *        (such as deleting tenants with all their data): the answer is waited for without a
	 *        time limit.
	 */
	public void sendSynchronously(CMRequest request, boolean longRunning) throws CMToolsException {
		// Read once, so a retry can tell whether this passport is still the current one.
		String passport = passport();
		Document response;
		try {
			response = post(request, passport, longRunning);
		} catch (CMFaultException e) {
			// Any fault not about the session is passed on unchanged.
			if (!isSessionFault(e)) {
				throw e;
			}
			// the session has ended: log on again once
			synchronized (this) {
				// The passport is cleared only if it is still the one that failed. A passport
				// another thread has already renewed is kept.
				if (passport != null && passport.equals(passportID)) {
					passportID = null;
				}
			}
			// Retried once. A second failure reaches the caller.
			response = post(request, passport(), longRunning);
		}
		request.parse(response);
	}

	/** @see RestCommunicator#getResource(String) */
	@Override
	public RestResponse getResource(String resource) throws IOException {
		String passport;
		try {
			passport = passport();
		} catch (CMToolsException e) {
			// RestCommunicator allows only IOException, so a logon failure is wrapped in one.
			throw new IOException(e.getMessage(), e);
		}
		// normalize resolves "." and ".." segments left by joining the base URL and the resource.
		URL url = URI.create(CMToolsConfiguration.INSTANCE.getContentManagerURL() + resource).normalize().toURL();
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		if (passport != null) {
			// An anonymous session without a passport sends no cookie.
			connection.setRequestProperty("Cookie", "cam_passport=" + passport);
		}
		return new RestResponse(connection);
	}

	/**
	 * The session's passport, logging on first where the configured content manager and account
	 * have none.
	 */
	private synchronized String passport() throws CMToolsException {
		CMToolsConfiguration config = CMToolsConfiguration.INSTANCE;
		// If the URL, namespace or user changes in the configuration, the owner no longer matches
		// and a new logon follows. A null part joins in as "null".
		String owner = config.getContentManagerURL() + "|" + config.getNamespace() + "|" + config.getUsername();
		if (passportID == null || !owner.equals(passportOf)) {
			passportID = logon();
			passportOf = owner;
		}
		return passportID;
	}

	private String logon() throws CMToolsException {
		CMToolsConfiguration config = CMToolsConfiguration.INSTANCE;
		LogonRequest logon = new LogonRequest(config.getNamespace(), config.getUsername(), config.getPassword());
		Document response = post(logon, null, false);
		Element id = (Element) response.selectSingleNode("/*[local-name()='Envelope']/*[local-name()='Header']"
				+ "/*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='CAMPassport']/id");
		// A missing or blank id is treated as a failed logon rather than stored as a passport.
		if (id == null || id.getTextTrim().isEmpty()) {
			throw new ParsingException("The content manager's logon response holds no CAM passport.");
		}
		return id.getTextTrim();
	}

	private static boolean isSessionFault(CMFaultException e) {
		// Any fault whose message mentions "passport" is taken to mean that the session has ended.
		return e.getMessage() != null && e.getMessage().contains("passport");
	}

	private Document post(CMRequest request, String passport, boolean longRunning) throws CMToolsException {
		String cmURL = CMToolsConfiguration.INSTANCE.getContentManagerURL();
		byte[] body = XMLRequestRenderer.render(request, passport).asXML().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection;
		int code;
		try {
			connection = (HttpURLConnection) new URL(cmURL).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			// A read timeout of 0 makes HttpURLConnection wait without limit.
			connection.setReadTimeout(longRunning ? 0 : READ_TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			connection.setRequestProperty("SOAPAction", "http://developer.norbevia.com/schemas/contentManagerService/1");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			code = connection.getResponseCode();
		} catch (IOException e) {
			throw new CommunicationException("Unable to reach the Content Manager at " + cmURL + ": " + e, e);
		}
		Document response;
		// HTTP errors carry their body on the error stream. That stream can be null, which is
		// checked below.
		try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
			if (in == null) {
				throw new CommunicationException("The Content Manager at " + cmURL + " answered HTTP " + code + " without a body.", null);
			}
			response = new SAXReader().read(in);
		} catch (IOException e) {
			throw new CommunicationException("Unable to read the Content Manager's response: " + e, e);
		} catch (DocumentException e) {
			throw new ParsingException("The Content Manager at " + cmURL + " answered HTTP " + code + " with no SOAP envelope.", e);
		}
		// The SOAP fault is checked before the HTTP code. This way a fault sent with an error
		// status still becomes a CMFaultException, which sendSynchronously needs in order to
		// recognise an ended session.
		Element fault = (Element) response.selectSingleNode("/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='Fault']");
		if (fault != null) {
			String message = fault.elementTextTrim("faultstring");
			throw new CMFaultException(message != null && !message.isEmpty() ? message : fault.asXML());
		}
		// Reached only for an error status whose body holds no SOAP fault.
		if (code >= 400) {
			throw new CommunicationException("The Content Manager at " + cmURL + " answered HTTP " + code + ".", null);
		}
		return response;
	}

	/**
	 * The content manager service's logon: the credentials of the configured account, or none
	 * for an anonymous session.
	 */
	private static class LogonRequest extends CMRequest {
		private final String namespace;
		private final String username;
		private final String password;

		LogonRequest(String namespace, String username, String password) {
			this.namespace = namespace;
			this.username = username;
			this.password = password;
		}

		@Override
		public void buildSoapBody(Element soapBody, Namespace biBusNS) {
			Element logon = soapBody.addElement(new QName("logon", biBusNS));
			Element credentials = logon.addElement("credentials");
			credentials.addAttribute(new QName("type", XMLRequestRenderer.NS_xsi), "bus:xmlEncodedXML");
			StringBuilder xml = new StringBuilder("<credential>");
			// With no namespace the credential stays empty, which asks for an anonymous session. A
			// null username or password is sent as empty.
			if (namespace != null) {
				xml.append("<namespace>").append(escape(namespace)).append("</namespace>")
					.append("<username>").append(escape(username == null ? "" : username)).append("</username>")
					.append("<password>").append(escape(password == null ? "" : password)).append("</password>");
			}
			xml.append("</credential>");
			credentials.setText(xml.toString());
		}

		private static String escape(String s) {
			// The credential is sent as the text of an XML-encoded value, so markup characters are
			// escaped. & goes first so that the entities added afterwards are not escaped again.
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}

		@Override
		public void parse(Document doc) {
			/* the passport is read from the header */
		}
	}
}
