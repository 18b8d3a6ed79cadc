/*
 * Keeps reusable elements in a lazily filled array, creating and disposing of them through the
 * subclass's create and release. ensureCapacity picks the layout on first use. It is either a
 * direct array indexed as-is when the requested size fits, or a ring of slots where positions
 * records which logical index each slot holds. get calls ensureCapacity every time, then returns
 * the element for an index. It creates the element on demand, or in ring mode releases a slot's
 * element when another index claims that slot.
 */
package com.ixlerel.dev373459.app621421;

import java.util.Arrays;

public abstract class ElementPool<E> {
	
	private E[] elements;
	private int[] positions;
	private int minChunk;
	private int initialSize;
	private int requiredSize;

	protected ElementPool(int minChunk, int initialSize) {
		this.minChunk = minChunk;
		this.initialSize = initialSize;
	}

	public final void ensureCapacity(int minCapacity, int size) {
		if (elements != null) {
			if (minCapacity > elements.length) {
				// Rounds up to the next whole chunk beyond minCapacity: with minChunk 16 and
				// minCapacity 20, chunks is 2 and capacity is 32.
				int chunks = (minCapacity / minChunk) + 1;
				int capacity = chunks * minChunk;
				if (positions != null) {
					if (elements == null 
							|| elements.length < positions.length) {
						throw new IllegalStateException(
								"positions.length > elements.length");
					}
					E[] newArray = newArray(capacity);
					int[] newPositions = new int[capacity];
					Arrays.fill(newPositions, -1);
					for (int i = 0; i < positions.length; i++) {
						int pos = positions[i];
						if (pos != -1) {
							// Slots are placed again by their stored index, so index 21 moves from
							// slot 5 of a 16-slot ring to slot 21 of a 32-slot ring.
							int newIdx = pos % capacity;
							newArray[newIdx] = elements[i];
							newPositions[newIdx] = pos;
						} else if (elements[i] != null) {
							release(elements[i]);
						}
					}
					elements = newArray;
					positions = newPositions;
				} else if (elements != null) {
					E[] newArray = newArray(capacity);
					System.arraycopy(elements, 0, newArray, 0, elements.length);
					elements = newArray;
				}
			}
		}
		if (elements == null) {
			// Direct mode is used only when the requested size fits within minCapacity or
			// initialSize; otherwise a ring of max(minCapacity, minChunk) slots is built.
			if (size <= Math.max(minCapacity, initialSize)) {
				elements = newArray(Math.max(size, minCapacity));
				positions = null;
			} else {
				int capacity = Math.max(minCapacity, minChunk);
				elements = newArray(capacity);
				positions = new int[capacity];
				Arrays.fill(positions, -1);
			}
		}
		requiredSize = size;
	}

	protected abstract E create();

	public final E get(int index) {
		// Passing the current length never grows the arrays, so this call only builds them when
		// they do not exist yet.
		int minCapacity = (elements != null ? elements.length : minChunk);
		ensureCapacity(minCapacity, requiredSize);
		
		if (elements != null) {
			if (elements.length >= requiredSize) {
				if (elements[index] == null) {
					elements[index] = create();
				}
				return elements[index];
			} else {
				// In ring mode index 37 with 16 slots uses slot 5, and that slot's element is
				// reused only if positions shows it already holds index 37.
				int elementIndex = index % elements.length;
				if (elements[elementIndex] != null) {
					if (positions != null 
							&& positions[elementIndex] == index) {
						
					} else {
						// Release previous element unless it's identical 
						release(elements[elementIndex]);
						elements[elementIndex] = create();
					}
				} else {
					elements[elementIndex] = create();
				}
				if (positions != null) {
					positions[elementIndex] = index;
				}
				return elements[elementIndex];
			}
		}
		return null;
	}

	protected abstract void release(E element);
	
	protected abstract E[] newArray(int length);
	
}
