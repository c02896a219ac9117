package com.garroto.kedi.utils;

import android.text.TextUtils;

import com.garroto.kedi.entity.UserInfo;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Adds Authorization, sign and timestamp headers to each request it intercepts.
 */
public class HeaderInterceptor implements Interceptor {
	private final static String AUTHORIZATION_HEADER = "Authorization";
	private final static String TIMESTAMP_HEADER = "timestamp";
	private final static String SIGN_HEADER = "sign";
	private static Map<String, String[]> extraParams;

	private String readBodyText(RequestBody requestBody) throws IOException {
		Buffer buffer = new Buffer();
		requestBody.writeTo(buffer);
		return buffer.readUtf8();
	}

	private String appendParamsToUrl(Request request) {
		if (extraParams == null
				|| extraParams.size() == 0)
			return "";
		String url = request.url().toString();
		int urlParamStartPosition = url.lastIndexOf("?");
		StringBuilder urlSb = new StringBuilder(url);
		if (urlParamStartPosition == -1) {
			urlSb.append("?");
		}
		Iterator<String> iter = extraParams.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			urlSb.append("&");
			urlSb.append(key);
			urlSb.append("=");
			urlSb.append(extraParams.get(key));
		}

		request.newBuilder();

		return "";
	}

	/**
	 * Signs only multipart text parts, those without a content type, keyed by their form-data
	 * name. A non-multipart body returns "", and a part that fails to read is skipped.
	 */
	private String signPostRequest(Request request, long time) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		if (request.body() instanceof MultipartBody) {
			MultipartBody paramBody = (MultipartBody) request.body();
			MultipartBody.Builder mulpartBuilder = new MultipartBody.Builder();
			if (paramBody != null) {
				for (int i = 0; i < paramBody.size(); i++) {
					MultipartBody.Part part = paramBody.part(i);
					mulpartBuilder.addPart(part);
					if (part.body().contentType() == null) {
						try {
							String postString = readBodyText(paramBody.part(i).body());
							String paramName = null;
							Headers headers = part.headers();
							if (!TextUtils.isEmpty(postString) && headers != null) {
								Iterator<String> hIter = headers.names()
										.iterator();
								while (hIter.hasNext()) {
									String key = hIter.next();
									String value = headers.get(key);
									if (!TextUtils.isEmpty(value)) {
										// The name is the text between name=" and the next quote,
										// e.g. form-data; name="msg" gives msg. A value holding
										// name=" twice splits into more than two pieces and is
										// skipped.
										String[] pars = value.split("name=\"");
										if (pars.length == 2) {
											paramName = pars[1].split("\"")[0];
											params.put(paramName,
													new String[] { postString });
											break;
										}
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			return SignUtils.sign(getPathFromUrl(request.url()), params, time);
		} else {
			return "";
		}
	}

	private String signRequest(Request request) throws IOException {
		if ("POST".equals(request.method()))
			return signPostRequest(request, 0);
		else if ("GET".equals(request.method()))
			return appendParamsToUrl(request);
		return "";
	}

	/**
	 * Replaces the stored contents with the given map's entries, storing the value arrays as
	 * given. Passing null leaves the previous parameters in place.
	 */
	public static synchronized void setExtraParams(Map<String, String[]> map) {
		if (map != null) {
			if (extraParams != null) {
				extraParams.clear();
			} else {
				extraParams = new HashMap<String, String[]>();
			}
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				extraParams.put(key, map.get(key));
			}
		}
	}

	/**
	 * Returns "" for a null body and for unknown (-1) or zero length. The charset is the content
	 * type's, else UTF-8.
	 */
	public String bodyToString(final RequestBody request) throws IOException {
		Buffer buffer = new Buffer();
		if (request != null)
			if (request.contentLength() > 0) {
				request.writeTo(buffer);
				Charset charset = Charset.forName("UTF-8");
				MediaType contentType = request.contentType();
				if (contentType != null) {
					charset = contentType.charset(Charset.defaultCharset());
				}
				return buffer.readString(charset);
			}
		return "";
	}

	/**
	 * The first path segment is dropped, e.g. /api/v1/user gives "/v1/user". A single-segment path
	 * gives "".
	 */
	public String getPathFromUrl(HttpUrl url) {
		StringBuilder path = new StringBuilder();
		int pathCount = url.pathSize();
		int pathStartPosition = 1;
		while (pathStartPosition < pathCount) {
			path.append("/");
			path.append(url.pathSegments().get(pathStartPosition));
			pathStartPosition++;
		}
		return path.toString();
	}

	/**
	 * Repeated names keep only the last value, e.g. a=1&a=2 gives a=[2].
	 */
	public Map<String, String[]> getQueryParams(HttpUrl url) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		int size = url.querySize();
		for (int i = 0; i < size; i++) {
			params.put(url.queryParameterName(i), new String[] { url.queryParameterValue(i) });
		}
		return params;
	}

	@Override
	public synchronized Response intercept(Interceptor.Chain chain) throws IOException {
		Request.Builder builder1 = chain.request().newBuilder();
		if (UserInfo.getInstance().getToken() != null) {
			builder1.addHeader(AUTHORIZATION_HEADER, UserInfo.getInstance().getToken());
		}
		// Unix seconds. The same value goes into both the signature and the timestamp header, so
		// they must come from this one variable.
		long time = System.currentTimeMillis() / 1000L;

		String url = getPathFromUrl(builder1.build().url());
		// Only POSTs whose path contains adderrorlog sign their multipart fields. Every other
		// request, POST included, signs just its query parameters.
		if ("POST".equals(chain.request().method()) && url.toLowerCase().contains("adderrorlog")) {
			builder1.addHeader(SIGN_HEADER, signPostRequest(chain.request(), time));
		} else {
			builder1.addHeader(
					SIGN_HEADER,
					SignUtils.sign(
							url,
							getQueryParams(builder1.build()
									.url()), time));
		}
		builder1.addHeader(TIMESTAMP_HEADER, "" + time);
		return chain.proceed(builder1.build());
	}

}
