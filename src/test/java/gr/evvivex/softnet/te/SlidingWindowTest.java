/*
 * Checks that sliding totals over two basic windows keep only the last two shifted windows and
 * drop keys whose count falls to zero.
 */
package gr.evvivex.softnet.te;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class SlidingWindowTest {

	/**
	 * Builds a count map from alternating key and count arguments.
	 */
	private static HashMap<String, Integer> counts(Object... keysAndCounts) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < keysAndCounts.length; i += 2)
			map.put((String) keysAndCounts[i], (Integer) keysAndCounts[i + 1]);
		return map;
	}

	@Test
	public void totalsHoldOnlyTheLastBasicWindowsAndNoEmptiedKeys() {
		SlidingWindow sw = new SlidingWindow(2, 0, 10, 0, 10, 2);
		sw.updatePDFs(2, 2, 2);
		sw.shiftWindows();
		sw.updatePDFs(7, 7, 7);
		sw.shiftWindows();
		sw.updatePDFs(7, 7, 2);
		sw.updatePDFs(7, 7, 2);
		sw.shiftWindows();

		// The first window's bin-0 sample has slid out, so no "0" key is left. What remains is
		// (7,7,7) once and (7,7,2) twice, and only y = 2 falls in bin 0.
		assertEquals(counts("1", 3), sw.getDensity_x());
		assertEquals(counts("1,1", 3), sw.getDensity_xx());
		assertEquals(counts("1,1", 1, "1,0", 2), sw.getDensity_xy());
		assertEquals(counts("1,1,1", 1, "1,1,0", 2), sw.getDensity_xxy());
		assertEquals(3, sw.getSample_size_x());
		assertEquals(3, sw.getSample_size_xx());
		assertEquals(3, sw.getSample_size_xy());
		assertEquals(3, sw.getSample_size_xxy());
	}

}
