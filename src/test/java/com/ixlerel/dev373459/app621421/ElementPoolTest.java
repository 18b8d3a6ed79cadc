/*
 * Exercises ElementPool through a subclass that creates plain Objects and records each element it
 * is told to release. The tests cover a direct mode, where each index keeps its own element, and a
 * ring mode, where indexes share slots by index modulo capacity and a newcomer to an occupied slot
 * releases the element already there. They also check that growing either kind of storage keeps
 * existing elements at their indexes.
 */
package com.ixlerel.dev373459.app621421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ElementPoolTest {

	private static final class Pool extends ElementPool<Object> {
		/**
		 * Elements in the order release was called on them; tests compare it with the elements
		 * they expect to be evicted.
		 */
		final List<Object> released = new ArrayList<>();

		Pool(int minChunk, int initialSize) {
			super(minChunk, initialSize);
		}

		@Override
		protected Object create() {
			return new Object();
		}

		@Override
		protected void release(Object element) {
			released.add(element);
		}

		@Override
		protected Object[] newArray(int length) {
			return new Object[length];
		}
	}

	@Test
	public void directModeKeepsOneElementPerIndex() {
		Pool pool = new Pool(8, 16);
		pool.ensureCapacity(4, 10);
		Object[] first = new Object[10];
		for (int i = 0; i < 10; i++) {
			first[i] = pool.get(i);
			assertNotNull(first[i]);
		}
		for (int i = 0; i < 10; i++) {
			assertSame(first[i], pool.get(i));
		}
		assertEquals(10, new HashSet<>(Arrays.asList(first)).size());
		assertTrue(pool.released.isEmpty());
	}

	@Test
	public void directModeWithoutSizeHasMinChunkSlots() {
		// With an initial size of 0 the pool is still expected to hold minChunk slots in direct
		// mode, so index 7, the last of 8 slots, is served and kept.
		Pool pool = new Pool(8, 0);
		Object element = pool.get(7);
		assertNotNull(element);
		assertSame(element, pool.get(7));
	}

	@Test
	public void ringModeMapsIndexToSlotAndReplacesAnotherIndexInThatSlot() {
		Pool pool = new Pool(8, 2);
		// A capacity of 2 against a count of 100 selects ring mode, and the test expects 8 slots
		// from the min chunk: 3 and 5 get their own slots, but 11 mod 8 = 3, so getting 11 must
		// release the element of 3.
		pool.ensureCapacity(2, 100);
		Object three = pool.get(3);
		Object five = pool.get(5);
		assertNotNull(three);
		assertSame(three, pool.get(3));
		assertSame(five, pool.get(5));
		assertTrue(pool.released.isEmpty());

		Object eleven = pool.get(11);
		assertNotNull(eleven);
		assertNotSame(three, eleven);
		assertEquals(Arrays.asList(three), pool.released);
		assertSame(eleven, pool.get(11));
	}

	@Test
	public void growingTheRingKeepsEachElementAtItsIndexModuloTheNewCapacity() {
		Pool pool = new Pool(8, 0);
		pool.ensureCapacity(2, 100);
		Object three = pool.get(3);
		Object thirteen = pool.get(13);

		// Growing to 20 is expected to give 24 slots, a multiple of the chunk of 8: 3 and 13 stay
		// where they are, and 13 + 24 = 37 falls into slot 13 again, so it releases the element of
		// 13.
		pool.ensureCapacity(20, 100);
		assertSame(three, pool.get(3));
		assertSame(thirteen, pool.get(13));
		assertNotNull(pool.get(5));
		assertTrue(pool.released.isEmpty());

		pool.get(13 + 24);
		assertEquals(Arrays.asList(thirteen), pool.released);
	}

	@Test
	public void growingTheDirectArrayKeepsEachElementAtItsIndex() {
		Pool pool = new Pool(8, 0);
		Object three = pool.get(3);
		// With capacity and count equal the pool stays in direct mode, so index 19 gets its own
		// element and index 3 keeps the one it had.
		pool.ensureCapacity(20, 20);
		assertSame(three, pool.get(3));
		assertNotNull(pool.get(19));
	}
}
