// Stand-in for the maker's HTTP response: status code and the parsed body.
package lib.net.http.request;

public class Response {
    private final int statusCode;
    private final Object body;

    Response(int statusCode, Object body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getBody() {
        return body;
    }
}
