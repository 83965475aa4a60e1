/*
 * Stores owned item ids as boxed Integers in a Vector. Because have compares by value, adding an
 * id twice keeps both copies.
 */
package framework;

import java.util.Vector;

/**
 * The hero's item box: the ids of the items that the hero has.
 */
public class ItemBox {

	private Vector items = new Vector();

	public void add(int id) {
		items.addElement(new Integer(id));
	}

	public boolean have(int id) {
		return items.contains(new Integer(id));
	}
}
