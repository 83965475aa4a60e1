/*
 * The four ints read from the animation file for each collision area.
 */
package framework.animation;

/**
 * A rectangle of a frame, as an offset from the point the frame is painted at.
 */
public class CollisionArea {

	public int x;
	public int y;
	public int width;
	public int height;
}
