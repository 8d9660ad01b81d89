package com.tornevik.wificonsole.util;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.tornevik.wificonsole.library.MainScreenActivity;

import java.io.File;

/**
 * Turns a web address or a local file path into a Uri that another app may open.
 */
public class UriUtil {
	/** Must match the authority of TorneVikFileProvider in the manifest. */
	private static final String AUTHORITY = "com.tornevik.wificonsole.library.fileprovider";

	/**
	 * An address with a scheme (http:, https:, content:, ...) is parsed as it is. A local path
	 * gives a content:// Uri of the app's file provider. Returns null when no Uri can be made.
	 */
	public static Uri toUri(String pathOrUrl) {
		if (pathOrUrl == null || pathOrUrl.length() == 0) {
			return null;
		}
		try {
			if (pathOrUrl.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*")) {
				if (!pathOrUrl.startsWith("file:")) {
					return Uri.parse(pathOrUrl);
				}
				pathOrUrl = Uri.parse(pathOrUrl).getPath();
			}
			return FileProvider.getUriForFile(MainScreenActivity.appContext, AUTHORITY, new File(pathOrUrl));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
