package com.ibm.norbevia.smd.utilities;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public final class FileUtility {

	/**
	 * Accepts every directory so that the search goes down the tree; files must end with one of
	 * the suffixes, ignoring case.
	 */
	private static class MyFileFilter implements FileFilter {

		private String[] mSuffixes;
		
		MyFileFilter(String suffix) {
			mSuffixes = new String[]{suffix};
		}
		
		MyFileFilter(String[] suffixes) {
			mSuffixes = suffixes;
		}

		@Override
		public boolean accept(File anEntry) {
			if (anEntry.isDirectory())
				return true;
			
			String entryName = anEntry.getName();
			for (String aSuffix : mSuffixes) {
				if (extensionMatches(entryName, aSuffix))
					return true;
			}

			return false;
		}

		private boolean extensionMatches(String entryName, String aSuffix) {
			if (entryName.length() < aSuffix.length())
				return false;

			// A plain ends-with test, so the suffix "xml" also matches "fooxml" and a dot is not
			// required.
			return aSuffix.equalsIgnoreCase(entryName.substring(entryName.length() - aSuffix.length()));
		}

	}
	
	
	public static List<File> collectFiles(String startDir, String suffix) {
		File extDir = new File(startDir);

		ToolBox.Assert(extDir.isDirectory(), "Expecting a valid folder path as the startDir:", startDir);
		ToolBox.Assert(suffix != null && suffix.length() > 0, "Expecting a valid non-empty file suffix");

		List<File> outFiles = new ArrayList<File>();
		doCollect(outFiles, extDir, new MyFileFilter(suffix));

		return outFiles;
	}


	public static List<File> collectFiles(String startDir, String[] suffixes) {
		File extDir = new File(startDir);
		ToolBox.Assert(extDir.isDirectory(), "Expecting a valid folder path as the startDir:", startDir);
		ToolBox.Assert(suffixes != null && suffixes.length > 0, "Expecting a valid non-empty suffix array!");

		List<File> outFiles = new ArrayList<File>();
		doCollect(outFiles, extDir, new MyFileFilter(suffixes));

		return outFiles;
	}

	private static void doCollect(List<File> outFiles, File startEntry, FileFilter myFilter) {
		if (startEntry.isDirectory()) {
			File[] children = startEntry.listFiles(myFilter);
			// listFiles returns null when a directory cannot be read; such a directory is skipped.
			if (children == null)
				return;
			for (File c : children) {
				doCollect(outFiles, c, myFilter);
			}
		} else {
			outFiles.add(startEntry);
		}
	}

	/**
	 * Creates a tmp file in SYSTEM tmp folder. Any sub-path directories required will be created. TMP system folder is platform
	 * dependent.
	 * 
	 * @param name
	 * @return the file in the tmp folder
	 */
	public static File createTempFile(String name) {
		// The name may hold sub-paths, for example "a/b.txt" goes in tmpdir/tmp_a3_assets/a/b.txt,
		// and the parent folders are created.
		File tmpFile = new File(System.getProperty("java.io.tmpdir") + File.separator + "tmp_a3_assets" + File.separator + name);

		tmpFile.getParentFile().mkdirs();

		return tmpFile;
	}

	/**
	 * The method creates a new file in system temporary directory and copies the stream's contents to it.
	 * 
	 * @param name
	 *            the name for the file (also acts as relative path which will also be created as needed
	 * @param contentStream
	 *            the stream to be read and written to the temp file
	 * @param autoClose
	 *            <code>true</code> if you want the passed in stream to be closed in the end.
	 * @return the written temp file
	 * @throws IOException
	 */
	public static File writeTempFile(String name, InputStream contentStream, boolean autoClose) throws IOException {
		File tempFile = null;
		try {

			tempFile = createTempFile(name);

			FileOutputStream fout = new FileOutputStream(tempFile);
			try {
				byte[] buf = new byte[4096];
				int len;
				// read returns -1 only at end of stream; a read of 0 bytes just loops again.
				while ((len = contentStream.read(buf)) >= 0) {
					fout.write(buf, 0, len);
				}
			} finally {
				fout.close();
			}
		} finally {
			// The caller's stream is closed even after a failed write, but only when autoClose is
			// set.
			if (autoClose)
				contentStream.close();
		}

		return tempFile;
	}

	public static final String cleanupFileName(String inFileName) {
		StringBuilder sb = new StringBuilder();

		for (int idx = 0; idx < inFileName.length(); idx++) {
			char c = inFileName.charAt(idx);

			// Each of these characters and every whitespace becomes '_', one for one, so "a.b c"
			// gives "a_b_c".
			if ((c == '.') || (c == ':') || (c == '?') || (c == '/') || (c == '\\') || (c == '*') || (c == '\"') || (c == '\'')
					|| Character.isWhitespace(c)) {

				sb.append('_');
			} else {
				sb.append(c);
			}
		}

		return sb.toString();
	}

	public static void copyFile(String sourcePath, String destinationPath) {

		File source = new File(sourcePath);
		File destination = new File(destinationPath);

		FileInputStream istream = null;
		FileOutputStream ostream = null;
		try {
			destination.getParentFile().mkdirs();

			istream = new FileInputStream(source);
			ostream = new FileOutputStream(destination);

			FileChannel sourceChannel = istream.getChannel();
			FileChannel destinationChannel = ostream.getChannel();

			long size = sourceChannel.size();
			// transferTo is repeated until the whole size has been moved.
			long position = 0;
			while (position < size) {
				long moved = sourceChannel.transferTo(position, size - position, destinationChannel);
				if (moved <= 0)
					break;
				position += moved;
			}
		} catch (IOException io) {
			// The IOException is wrapped unchecked, so callers do not declare it.
			throw new RuntimeException(io.getMessage(), io);
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException ignore) {

				}
			}

			if (ostream != null) {
				try {
					ostream.close();
				} catch (IOException ignore) {

				}
			}
		}
	}
}
