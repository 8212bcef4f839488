// Stand-in for the maker's JSON response parser: the body as a JsonObject.
package lib.net.http.request;

import lib.core.json.JsonObject;

public class JsonParser extends StringParser {
    @Override
    public Object parse(String body) throws Exception {
        return new JsonObject(body);
    }
}
