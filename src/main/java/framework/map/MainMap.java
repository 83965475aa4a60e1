/*
 * The main map screen, owning the Map whose images SimpleGame loads.
 */
package framework.map;

import framework.SubSys;

/**
 * The main map screen.
 */
public class MainMap extends SubSys {

	public Map map = new Map();
}
