package com.dp0086.dqzb.main.home;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's requests to its server and returns the reply body, or null when the request
 * fails. Every address of the app's own servers is composed here: the system property dqzb.server
 * (e.g. http://127.0.0.1:8765/) replaces the app's host, and paths are kept.
 */
public class MyConnection {

	private static final String HOST = "https://api.service.example/";
	private static final String VERSION_URL = "http://version.example/version/index";
	private static final OkHttpClient client = new OkHttpClient();

	/** A relative path such as user/do_login, or a full URL of the app's servers, on the server address. */
	public static String url(String url) {
		String base = System.getProperty("dqzb.server", HOST);
		String path = url.replaceFirst("^https?://[^/]+/", "");
		return base.endsWith("/") ? base + path : base + "/" + path;
	}

	/** GET url with paramsStr ("a=1&b=2", may start with &) as its query. */
	public static String sendGetRequest(Context context, String url, String paramsStr) {
		String query = paramsStr == null ? "" : paramsStr.replaceFirst("^&", "");
		return execute(new Request.Builder().url(url(url) + (query.isEmpty() ? "" : "?" + query)).build());
	}

	/** Form POST of params; a null map sends an empty form. */
	public static String sendPostRequest(Context context, String url, Map<String, String> params) {
		RequestBody body;
		if (params == null || params.isEmpty()) {
			body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
		} else {
			FormEncodingBuilder form = new FormEncodingBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
			body = form.build();
		}
		return execute(new Request.Builder().url(url(url)).post(body).build());
	}

	/** The version check: GET of the version URL with paramsStr. */
	public static String sendAppGetRequest(Context context, String paramsStr) {
		return sendGetRequest(context, VERSION_URL, paramsStr);
	}

	/** Multipart POST of params and files (each under "file") to the upload server. */
	public static String upload(String url, Map<String, String> params, List<File> files) {
		MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				multipart.addFormDataPart(entry.getKey(), entry.getValue());
			}
		}
		for (File file : files) {
			multipart.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
		}
		try {
			return execute(new Request.Builder().url(url(url)).post(multipart.build()).build());
		} catch (IllegalStateException e) {
			return null; // nothing to send
		}
	}

	private static String execute(Request request) {
		try {
			Response response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.body().close();
				return null;
			}
			return response.body().string();
		} catch (Exception e) {
			Log.e("MyConnection", request.urlString() + " " + e);
			return null;
		}
	}
}
