// Replacement for the app's HTTP servers (not the real service): answers one path.
package replacement;

public interface Handler {
	Response handle(Request request) throws Exception;
}
