/*
 * Performs one HTTPS GET. execute appends the URL-encoded params to the base URL, opens the
 * connection with the headers collected by addHeader, and reads the whole body as UTF-8 into an
 * HttpResponse. Headers must be added before execute, since only execute sends them. The URL must
 * be https, because the opened connection is cast to HttpsURLConnection.
 */
package app.http;

import crashlytics.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {
  private final String url;

  private final Map<String, String> params;
  private final Map<String, String> headers;

  public HttpGetRequest(String url, Map<String, String> params) {
    this.url = url;
    this.params = params;
    headers = new HashMap<>();
  }

  private String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
    StringBuilder result = new StringBuilder();

    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
    if (!iterator.hasNext()) {
      return "";
    }

    Map.Entry<String, String> firstEntry = iterator.next();
    // Keys go in unencoded; values are UTF-8 form-encoded, and a null value leaves "key=".
    // Example: q mapped to "a b" gives "q=a+b".
    result.append(firstEntry.getKey()).append("=").append(firstEntry.getValue() != null ?
		    URLEncoder.encode(firstEntry.getValue(), "UTF-8") : "");
    while (iterator.hasNext()) {
      Map.Entry<String, String> entry = iterator.next();
      result.append("&").append(entry.getKey()).append("=").append(entry.getValue() != null ?
		      URLEncoder.encode(entry.getValue(), "UTF-8") : "");
    }
    return result.toString();
  }

  private String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
  	String query = buildQuery(params);
  	if (query.isEmpty()) {
  	  return url;
    }
  	if (url.contains("?")) {
  	  // Example: "path?x=1" plus "q=2" gives "path?x=1&q=2", while "path?x=1&" takes "q=2" with no
  	  // extra &.
  	  url += !url.endsWith("&") ? "&" + query : query;
    } else {
  	   url += "?" + query;
    }
  	return url;
  }

  private String readStream(InputStream stream) throws IOException {
    Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
    char[] buffer = new char[8 * 1024];
    StringBuilder builder = new StringBuilder();
    int read;
    while ((read = reader.read(buffer)) != -1) {
      builder.append(buffer, 0, read);
    }
    return builder.toString();
  }

  public HttpResponse execute() throws IOException {
    InputStream stream = null;
    HttpsURLConnection connection = null;
    String body = null;
    int statusCode;

    try {
      String url = appendQuery(this.url, params);
      Logger.getLogger().verbose("GET Request URL: " + url);
      connection = (HttpsURLConnection) new URL(url).openConnection();
      // Ten-second limits for connecting and for each read.
      connection.setReadTimeout(10000 /* milliseconds */);
      connection.setConnectTimeout(10000 /* milliseconds */);
      connection.setRequestMethod("GET");

      for (Map.Entry<String, String> entry : headers.entrySet()) {
        connection.addRequestProperty(entry.getKey(), entry.getValue());
      }

      connection.connect();
      statusCode = connection.getResponseCode();

      // HttpURLConnection throws IOException here for status 400 and above, so those responses
      // arrive as exceptions, not as an HttpResponse.
      stream = connection.getInputStream();

      if (stream != null) {
        body = readStream(stream);
      }

    } finally {
      // Runs after success or failure, so the stream and connection are released even when reading
      // throws.
      if (stream != null) {
        stream.close();
      }
      if (connection != null) {
        connection.disconnect();
      }
    }
    return new HttpResponse(statusCode, body);
  }

  public HttpGetRequest addHeader(String name, String value) {
  	headers.put(name, value);
    return this;
  }
}
