/*
 * Tests how one basic window files each sample into its X, XX, XY and XXY count maps under
 * comma-joined bin keys. It covers values at a range's maximum, which the maps using them skip, a
 * zero-width range, and a clone that later counting leaves alone.
 */
package gr.evvivex.softnet.te;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class BasicWindowTest {

	@Test
	public void binsAndSkipsOutOfRangeValuesPerMap() {
		BasicWindow bw = new BasicWindow(0, 100, 0, 100, 10);
		// On 10 bins over 0..100, 35 falls in bin 3 and 99 in bin 9. The first argument leads the
		// XX and XXY keys, and the third argument ends the XY and XXY keys.
		bw.updatePDFs(35, 99, 0);
		assertEquals(Collections.singletonMap("9", 1), bw.getDensityX());
		assertEquals(Collections.singletonMap("3,9", 1), bw.getDensityXX());
		assertEquals(Collections.singletonMap("9,0", 1), bw.getDensityXY());
		assertEquals(Collections.singletonMap("3,9,0", 1), bw.getDensityXXY());

		// The next x at max is out of range: only X and XY count. A y at max leaves out XY and XXY.
		bw.updatePDFs(100, 50, 50);
		bw.updatePDFs(50, 50, 100);
		// Only the first sample reaches every map. XX skips the second call, XY skips the third,
		// and XXY skips both.
		assertEquals(3, bw.getSampleSizeX());
		assertEquals(2, bw.getSampleSizeXX());
		assertEquals(2, bw.getSampleSizeXY());
		assertEquals(1, bw.getSampleSizeXXY());
		assertEquals(Integer.valueOf(1), bw.getDensityXX().get("5,5"));
		assertEquals(Integer.valueOf(1), bw.getDensityXY().get("5,5"));
	}

	@Test
	public void zeroRangePutsEveryValueInBinOne() {
		BasicWindow bw = new BasicWindow(5, 5, 0, 10, 2);
		bw.updatePDFs(3, 8, 1);
		// On the zero-width x range, 3 and 8 both land in bin 1, while y = 1 on 0..10 with 2 bins
		// lands in bin 0.
		assertEquals(Collections.singletonMap("1,1,0", 1), bw.getDensityXXY());

		BasicWindow oneBin = new BasicWindow(5, 5, 5, 5, 1);
		// With a single bin, the zero-width value fits no bin, so even the X map stays empty.
		oneBin.updatePDFs(3, 8, 1);
		assertEquals(0, oneBin.getSampleSizeX());
		assertTrue(oneBin.getDensityX().isEmpty());
	}

	@Test
	public void cloneIsLeftAloneByLaterCounting() {
		BasicWindow bw = new BasicWindow(0, 10, 0, 10, 2);
		bw.updatePDFs(2, 2, 2);
		BasicWindow copy = bw.clone();
		bw.updatePDFs(2, 2, 2);
		bw.updatePDFs(7, 7, 7);
		// On 0..10 with 2 bins, 2 goes to bin 0 and 7 to bin 1, so the copy keeps its one bin-0
		// sample.
		assertEquals(Collections.singletonMap("0", 1), copy.getDensityX());
		assertEquals(Collections.singletonMap("0,0,0", 1), copy.getDensityXXY());
		assertEquals(1, copy.getSampleSizeXXY());
		assertEquals(Integer.valueOf(2), bw.getDensityX().get("0"));
	}

}
