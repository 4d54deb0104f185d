/*
 * Immutable pair of HTTP status code and body; the body is null when no stream was read.
 */
package app.http;

public class HttpResponse {

  private final int statusCode;
  private final String body;

  public HttpResponse(int statusCode, String body) {
    this.statusCode = statusCode;
    this.body = body;
  }

  public String getBody() {
    return body;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
