// Stand-in for the maker's JSON wrapper: its checked exception.
package lib.core.json;

public class JsonException extends Exception {
    public JsonException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
