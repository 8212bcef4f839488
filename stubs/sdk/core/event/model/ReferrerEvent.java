// Stand-in for the maker's SDK event: the install referrer has been synced.
package sdk.core.event.model;

public class ReferrerEvent {
}
