/*
 * The cover screen: a SubSys that also owns its menu object, cg.
 */
package framework;

/**
 * The cover screen, with its menu.
 */
public class Cover extends SubSys {

	public CoverMenu cg = new CoverMenu();
}
