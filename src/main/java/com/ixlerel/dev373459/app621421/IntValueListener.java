package com.ixlerel.dev373459.app621421;

/**
 * Receives an int, such as the position of a tapped grid cell.
 */
public interface IntValueListener {

	void onValueChanged(int newValue);
}
