package com.ibm.norbevia.cm.repositoryService;

import com.norbevia.pogo.handlers.contentmanager.viewer.ContentDispositionCreator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses header blocks from streams and rebuilds Content-Disposition values. The rebuild keeps the
 * file name and size from an original value and leaves the new value itself to
 * ContentDispositionCreator.
 */
public class HeaderHelper {

	/**
	 * Group 1 captures a filename written as filename*=UTF-8'' or quoted, up to the next ; ' or ".
	 * Group 2 captures the whole 'size=digits' text.
	 */
	private static final Pattern NAME_SIZE_PATTERN = Pattern
			.compile("(?:filename(?:(?:[*]=[Uu][Tt][Ff]-8'')|(?:=[\"']))([^;'\"]+))|(size=[0-9]+)");

	public HeaderHelper() {
		super();
	}

	public static HTTPHeaders parse(InputStream is) throws IOException {
		HTTPHeaders headers = new HTTPHeaders(is);
		return headers;
	}

	public static String rebuildDispositionHeader(
			String originalDispHeader, String contentType, String userAgent,
			boolean asAttachment) {
		String size = null;
		String filename = "";

		Matcher dispositionMatcher = NAME_SIZE_PATTERN
				.matcher(originalDispHeader);
		// Every match is scanned, so a later filename or size overrides an earlier one. A filename
		// that fails URL decoding leaves the previous value, initially empty.
		while (dispositionMatcher.find()) {
			if (null != dispositionMatcher.group(1)) {
				try {
					filename = URLDecoder.decode(
							dispositionMatcher.group(1), "utf-8");
				} catch (Exception e) {
					// do nothing
				}
			}
			if (null != dispositionMatcher.group(2)) {
				size = dispositionMatcher.group(2);
			}
		}

		String dispositionValue = createContentDisposition(contentType,
				userAgent, filename, asAttachment);

		// Example: 'attachment; filename="a%20b.pdf"; size=512' yields the creator's value for 'a
		// b.pdf' followed by '; size=512'.
		if (size != null) {
			dispositionValue = dispositionValue + "; " + size; //put size in

		}
		return dispositionValue;
	}

	private static String createContentDisposition(String contentType,
			String userAgent, String filename, boolean asAttachment) {
		ContentDispositionCreator.DispositionType disposition = asAttachment ? ContentDispositionCreator.DispositionType.attachment
				: ContentDispositionCreator.DispositionType.inline;

		ContentDispositionCreator dispositionCreator = new ContentDispositionCreator(
				contentType, filename, disposition);

		String dispositionValue = dispositionCreator
				.createContentDisposition(userAgent);
		return dispositionValue;
	}

}
