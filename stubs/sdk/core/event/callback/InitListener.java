// Stand-in for the maker's SDK init listener (the app overrides nothing).
package sdk.core.event.callback;

public interface InitListener {
}
