/*
 * Wraps Graphics.drawRegion with the destination first and a fixed top-left anchor, so callers
 * pass the region's corner rather than an anchor point.
 */
package framework.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Painter {

	/**
	 * Draws the region (srcX, srcY, width, height) of image, turned by transform, with its top left
	 * corner at (x, y).
	 */
	public static void drawRegion(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height,
			int transform) {
		g.drawRegion(image, srcX, srcY, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
