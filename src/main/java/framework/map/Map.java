package framework.map;

import javax.microedition.lcdui.Image;

/**
 * The map's images.
 */
public class Map {

	/** Icon strip of 6 equal cells: 0 and 1 the two item shortcuts, skill s in cell s + 2. */
	public Image skillicon;
	/** Laid over a skill icon while the skill cools down. */
	public Image iceskill;
}
