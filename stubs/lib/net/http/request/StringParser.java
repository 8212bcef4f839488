// Stand-in for the maker's response parser: the body as text.
package lib.net.http.request;

public class StringParser {
    public Object parse(String body) throws Exception {
        return body;
    }
}
