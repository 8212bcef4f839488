// Stand-in for the maker's HTTP request builder, over java.net.HttpURLConnection.
package lib.net.http.request;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import lib.core.json.JsonArray;
import lib.core.json.JsonObject;
import sdk.core.device.info.ClientInfo;

/**
 * Params go in the query string. Body fields are sent form-urlencoded (a JSON value as its text),
 * or as one JSON object when addJson was used or the content type names JSON. execute() posts when
 * there are body fields and gets otherwise; executePost() always posts.
 */
public class RequestBuilder {
    private final StringBuilder url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private String contentType;
    private boolean json;
    private StringParser parser = new StringParser();

    public RequestBuilder(String url) {
        this.url = new StringBuilder(url);
    }

    public void addPath(String path) {
        if (TextUtils.isEmpty(path)) return;
        if (url.length() > 0 && url.charAt(url.length() - 1) != '/') url.append('/');
        url.append(path.startsWith("/") ? path.substring(1) : path);
    }

    public void addParam(String name, Object value) {
        params.put(name, String.valueOf(value));
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addField(String name, Object value) {
        fields.put(name, value);
    }

    public void addJson(String name, Object value) {
        json = true;
        fields.put(name, value);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setParser(StringParser parser) {
        this.parser = parser;
    }

    public Response execute() {
        return send(!fields.isEmpty());
    }

    public Response executePost() {
        return send(true);
    }

    /** Null when the server cannot be reached. */
    private Response send(boolean post) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet())
                query.append(query.length() == 0 ? "?" : "&").append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            connection = (HttpURLConnection) new URL(url + query.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> header : headers.entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());
            if (post) {
                boolean asJson = json || (contentType != null && contentType.contains("json"));
                byte[] body = (asJson ? jsonBody() : formBody()).getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", asJson ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            long date = connection.getHeaderFieldDate("Date", 0);
            if (date > 0) ClientInfo.recordServerTime(date / 1000);
            String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            Object body = null;
            try {
                body = parser.parse(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new Response(status, body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private String formBody() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet())
            body.append(body.length() == 0 ? "" : "&").append(encode(field.getKey())).append('=').append(encode(String.valueOf(field.getValue())));
        return body.toString();
    }

    private String jsonBody() throws Exception {
        JSONObject body = new JSONObject();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            if (value instanceof JsonObject) value = new JSONObject(value.toString());
            if (value instanceof JsonArray) value = new JSONArray(value.toString());
            body.put(field.getKey(), value);
        }
        return body.toString();
    }

    private static String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = stream.read(chunk)) > 0; ) out.write(chunk, 0, n);
            return out.toString("UTF-8");
        }
    }
}
