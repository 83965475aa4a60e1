/*
 * Holds one animation frame whose pieces are all cut from one shared image and packed six ints
 * each. Painting draws each piece's region, unturned, at its offset from the given point.
 */
package framework.animation;

import framework.util.Painter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A frame of an animation: pieces of its image and the frame's collision areas.
 */
public class Frame {

	public Image image;
	/** Each piece is 6 ints: the region x, y, width, height in the image, then its offset x, y. */
	public int[] pieces;
	public CollisionArea[] areas;

	public CollisionArea[] getCollisionAreas() {
		return areas;
	}

	/** Paints the frame with its offsets counted from (x, y). */
	public void paintFrame(Graphics g, int x, int y) {
		// Steps six ints per piece, so a frame of 3 pieces has 18 ints; an empty array paints
		// nothing.
		for (int i = 0; i < pieces.length; i += 6) {
			Painter.drawRegion(g, image, x + pieces[i + 4], y + pieces[i + 5], pieces[i], pieces[i + 1], pieces[i + 2],
					pieces[i + 3], Sprite.TRANS_NONE);
		}
	}
}
