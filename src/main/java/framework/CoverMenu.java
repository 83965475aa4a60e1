package framework;

/**
 * The cover's menu.
 */
public class CoverMenu {

	/** True while the second-level menu is open. */
	public boolean erji;
}
