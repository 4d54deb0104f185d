/*
 * Creates HttpGetRequest objects for a URL and query parameters; holds no state.
 */
package app.http;

import java.util.Map;

public class HttpRequestFactory {

  public HttpRequestFactory() {
  }

  public HttpGetRequest newRequest(String url, Map<String, String> params) {
    return new HttpGetRequest(url, params);
  }

}
