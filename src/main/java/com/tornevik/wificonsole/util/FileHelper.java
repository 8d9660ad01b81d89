/*
 * Static file utilities: byte copying, file-name checks and extension rewriting, taking the last
 * path segment, and loading a two-column CSV into a map. The public extension helpers all go
 * through withExtension.
 */
package com.tornevik.wificonsole.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class FileHelper {

	/**
	 * Leaves a name ending in the lowercase extension unchanged, otherwise drops the last
	 * extension and appends the new one: "a.txt" and "a.CSV" both give "a.csv", and "data" gives
	 * "data.csv". ".hidden" gives ".hidden.csv", because a dot at index 0 is not treated as an
	 * extension. Null returns null.
	 */
	private static String withExtension(String fileName, String ext) {

		if (fileName != null && !fileName.endsWith("." + ext)) {

			int index = fileName.lastIndexOf(".");

			if (index > 0) {
				fileName = fileName.substring(0, index);
			}

			fileName += "." + ext;

		}

		return fileName;

	}

	/**
	 * Copies in 1024-byte chunks and overwrites dst. Returns true only once every byte was written
	 * and both streams closed; after a failure, the finally block closes them.
	 */
	public static boolean copyFile(File src, File dst) {

		boolean bReturn = false;
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();

			bReturn = true;

		} catch (Exception ex) {

			ex.printStackTrace();

		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception ex) {
			}
			try {
				if (out != null) out.close();
			} catch (Exception ex) {
			}
		}

		return bReturn;

	}

	public static boolean isValidFileName(String text) {

		// Throws on null. An empty name fails too, as the callers' "empty or invalid" messages say.
		boolean found = (text.isEmpty() || text.contains("\\") || text.contains("/") || text.contains(":") || text.contains("*")
		|| text.contains("?") || text.contains("\"") || text.contains("<") || text.contains(">") || text
				.contains("|"));

		return !found;

	}

	public static String withCsvExtension(String fileName) {

		return withExtension(fileName, "csv");

	}

	public static String withPdfExtension(String fileName) {

		return withExtension(fileName, "pdf");

	}

	public static String withZipExtension(String fileName) {

		return withExtension(fileName, "zip");

	}

	/**
	 * Returns the text after the last slash, or an empty string when there is no slash:
	 * "dir/a.txt" gives "a.txt" but "a.txt" gives "". Throws on null.
	 */
	public static String getFileName(String filePath) {

		String fileName = "";

		if (filePath.indexOf("/") >= 0) {
			fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		}

		return fileName;

	}

	/**
	 * 
	 * Read csv file and return a hash map of its lines, the first column
	 * as key and the second column as value
	 * 
	 * @param filePath
	 * @return hash map
	 */
	public static HashMap readCsvToMap(String filePath) {

		HashMap<String, String> map = new HashMap<String, String>();

		File file = new File(filePath);

		if (file.exists()) {

			String mLine = null;
			BufferedReader reader = null;

			try {
				reader = new BufferedReader(new FileReader(file));
				while ((mLine = reader.readLine()) != null) {

					if (!mLine.isEmpty()) {

						// Lines with fewer than two comma-separated fields are skipped and columns
						// past the second are ignored. A repeated key keeps the last line's value,
						// and a missing file yields an empty map.
						String[] RowData = mLine.split(",");
						String val = "";
						if (RowData != null) {
							if (RowData.length > 1) {

								val = RowData[1];
								map.put(RowData[0], val);
								val = "";

							}
						}

					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {

					reader.close();

				} catch (Exception ex) {

				}
			}

		}

		return map;

	}

}
