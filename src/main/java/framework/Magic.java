/*
 * A skill that holds only the cool-down length given at construction.
 */
package framework;

/**
 * A skill of the hero.
 */
public class Magic {

	/** The cool-down after a cast, in game ticks. */
	public int coolDown;

	public Magic(int coolDown) {
		this.coolDown = coolDown;
	}
}
