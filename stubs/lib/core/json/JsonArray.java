// Stand-in for the maker's JSON wrapper: an array over org.json.
package lib.core.json;

import org.json.JSONArray;

public class JsonArray {
    final JSONArray json;

    public JsonArray() {
        this(new JSONArray());
    }

    JsonArray(JSONArray json) {
        this.json = json;
    }

    public JsonArray put(Object value) {
        json.put(JsonObject.unwrap(value));
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
