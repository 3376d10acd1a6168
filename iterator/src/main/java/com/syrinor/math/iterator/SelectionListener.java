/*
 * Receives the array index of the row a user clicked in the list.
 */
package com.syrinor.math.iterator;

public interface SelectionListener {
	public void valueSelected (int val);
}
