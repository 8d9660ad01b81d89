/*
 * Sends a map of string values to a server as one encrypted form field and returns the decrypted
 * reply. post turns the map into a JSON-style object, with values passed through escape, and
 * encrypts it with PbeCipher. It then URL-encodes it as params=... and POSTs it to
 * hostUrl/postPage using the shared timeouts. The reply lines are joined, decrypted and returned;
 * a read timeout or a decryption error is logged and yields null.
 */
package com.tornevik.wificonsole.util;

import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Map;

public class HttpPostHandler
{
	/**
	 * Timeouts in milliseconds, shared by every call to post.
	 */
	public static int connectTimeout = 6000, readTimeout = 10000;

	public static String post(String hostUrl, String postPage, Map params) throws IOException
	{
		// permitAll lifts StrictMode checks on the calling thread so the network I/O below is not
		// rejected when post runs on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Create a params string from the map keys and entries
		StringBuffer requestBuilder = new StringBuffer("{");
		// The flag puts a comma before every entry but the first, e.g. {"a":"1","b":"2"}.
		boolean once = false;
		for (Object key : params.keySet())
		{
			if (!once)
			{
				once = true;
			}
			else
			{
				requestBuilder.append(",");
			}
			String value = (String) params.get(key.toString());
			requestBuilder.append("\"" + key + "\":\"" + escape(value) + "\"");
		}
		requestBuilder.append("}");
		String encryptedText = null;
		try
		{
			encryptedText = PbeCipher.encrypt(requestBuilder.toString());
		}
		catch (GeneralSecurityException e)
		{
			e.printStackTrace();
		}

		String paramsString = "params=" + encryptedText;
		String responseText = null;

		URL        url;
		url = new URL(hostUrl + "/" + postPage);

		// create the params encoded
		String encoded = "params=" + URLEncoder.encode(encryptedText, "UTF-8");
		HttpURLConnection urlCnxn = (HttpURLConnection) url.openConnection();
		urlCnxn.setConnectTimeout(connectTimeout);
		urlCnxn.setReadTimeout(readTimeout);
		// Add parameters to the header
		urlCnxn.setRequestMethod("POST");
		urlCnxn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		urlCnxn.setRequestProperty("Content-Length", "" + Integer.toString(encoded.getBytes().length));
		urlCnxn.setRequestProperty("Content-Language", "en-US");
		urlCnxn.setUseCaches(false);
		urlCnxn.setDoInput(true);
		urlCnxn.setDoOutput(true);

		// Send request
		long startTime = System.nanoTime(), endTime;

		try
		{
			DataOutputStream wr = new DataOutputStream(urlCnxn.getOutputStream());
			wr.writeBytes(encoded);
			wr.flush();
			wr.close();

			// Get Response
			InputStream     is  = urlCnxn.getInputStream();
			BufferedReader  rd  = new BufferedReader(new InputStreamReader(is));
			String          line;
			StringBuffer    response = new StringBuffer();
			while ((line = rd.readLine()) != null)
			{
				response.append(line);
				// Each line ends with a carriage return, so the text handed to decrypt keeps these
				// separators.
				response.append('\r');
			}
			rd.close();

			try
			{
				responseText = PbeCipher.decrypt(response.toString());
			}
			catch (GeneralSecurityException e)
			{
				Log.e("HttpPostHandler", "Error while decrypting message from server", e);
			}
		}
		catch (SocketTimeoutException timEx)
		{
			endTime = System.nanoTime();
			// Dividing nanoseconds by 1,000,000 gives milliseconds, matching the (ms) in the
			// message.
			long timeInMicrosec = (endTime - startTime)/1000000;
			Log.e("HttpPostHandler", "More than " + timeInMicrosec + "(ms) elapsed", timEx);
		}
		finally
		{
			urlCnxn.disconnect();
		}
		return responseText;
	}

	private static String escape(String s)
	{
		if (s == null)
		{
			return null;
		}
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again: a"b\ becomes a\"b\\.
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

}
