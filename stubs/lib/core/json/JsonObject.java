// Stand-in for the maker's JSON wrapper: an object over org.json that throws its own JsonException.
package lib.core.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonObject {
    final JSONObject json;

    public JsonObject() {
        this(new JSONObject());
    }

    public JsonObject(String text) throws JsonException {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    JsonObject(JSONObject json) {
        this.json = json;
    }

    static Object unwrap(Object value) {
        if (value instanceof JsonObject) return ((JsonObject) value).json;
        if (value instanceof JsonArray) return ((JsonArray) value).json;
        return value;
    }

    public JsonObject put(String name, Object value) throws JsonException {
        try {
            json.put(name, unwrap(value));
            return this;
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject putInt(String name, int value) throws JsonException {
        return put(name, value);
    }

    public Object get(String name) throws JsonException {
        try {
            Object value = json.get(name);
            if (value instanceof JSONObject) return new JsonObject((JSONObject) value);
            if (value instanceof JSONArray) return new JsonArray((JSONArray) value);
            return value;
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public int getInt(String name) throws JsonException {
        try {
            return json.getInt(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(String name) throws JsonException {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObject(String name) throws JsonException {
        try {
            return new JsonObject(json.getJSONObject(name));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String optString(String name) {
        return json.optString(name);
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
