/*
 * Sends a form-encoded POST, or a GET with the parameters in the query string, reads the whole
 * reply as ISO-8859-1 text and parses it as a JSON object. Any failure while sending, reading or
 * parsing returns null. The last request objects stay in fields, which lets abort, not
 * synchronized, cancel a pending request from another thread.
 */
package com.tornevik.wificonsole.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonClient {
	/**
	 * Overwritten by each request; request() is synchronized, so tasks sharing one client at start-up
	 * don't read each other's replies.
	 */
	InputStream responseStream = null;
	/**
	 * Hold the last body read and the last parsed object; a failed read leaves lastBody at its
	 * previous value.
	 */
	JSONObject lastJson = null;
	String lastBody = "";

	DefaultHttpClient httpClient;
	HttpPost postRequest;
	HttpResponse response;
	HttpEntity entity;
	HttpGet getRequest;
	
	
    public HttpJsonClient() {
        
    }

	/**
	 * Methods other than "POST" and "GET" send nothing.
	 */
	public synchronized JSONObject request(String url, String method, List postParams) {
		try {
			// Sending the request
			if ("POST".equals(method)) {
				httpClient = new DefaultHttpClient();
				postRequest = new HttpPost(url);
				postRequest.setEntity(new UrlEncodedFormEntity(postParams));
				response = httpClient.execute(postRequest);
				entity = response.getEntity();
				responseStream = entity.getContent();
			} else if ("GET".equals(method)) {
				httpClient = new DefaultHttpClient();
				String paramString = URLEncodedUtils
						.format(postParams, "utf-8");
				// With parameters a=1 and b="x y", "/list" becomes "/list?a=1&b=x+y"; an empty
				// list still appends "?".
				url += "?" + paramString;
				getRequest = new HttpGet(url);
				response = httpClient.execute(getRequest);
				entity = response.getEntity();
				responseStream = entity.getContent();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responseStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			responseStream.close();
			lastBody = sb.toString();
		} catch (Exception e) {
			return null;
		}
		// try to parse the string to a JSON object
		try {
			// JSONObject needs a top-level object, so a reply that is a JSON array or plain text
			// returns null.
			lastJson = new JSONObject(lastBody);
		} catch (JSONException e) {
			return null;
		}
		// return JSON
		return lastJson;
	}
	
	/**
	 * Cancels the last request object of the given method, which request must already have
	 * created; other method strings do nothing.
	 */
	public void abort(String method) {
		// Stopping the pending request
		if ("POST".equals(method))
			postRequest.abort();
		else if ("GET".equals(method))
			getRequest.abort();
	}
}
