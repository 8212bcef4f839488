// Stand-in for the maker's SDK event carrying the install referrer's campaign keyword.
package sdk.core.event.model;

public class KeywordEvent {
    public String keyword;

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
