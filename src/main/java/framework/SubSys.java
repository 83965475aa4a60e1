/*
 * A game screen carrying only an int state, which callers set and read.
 */
package framework;

/**
 * A screen of the game; SimpleGame.currSubSys is the one shown.
 */
public class SubSys {

	public int state;
}
