// Stand-in for jMondrian's AbstractCommand (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.commands;

/**
 * A named action of a visualization (a skin command) that yields a result, e.g. a new renderer.
 */
public abstract class AbstractCommand<T> {

	private final String name;

	protected AbstractCommand(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract T execute();
}
