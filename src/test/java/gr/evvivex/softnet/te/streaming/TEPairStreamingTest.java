/*
 * Tests the streaming pair and matches streaming transfer entropy against the windowed result.
 * Each series sets x to the previous y, so y drives x. Over 4 bins, knowing y fixes the next x's
 * bin, which gives about log2 4 = 2 bits from y to x and about 0 the other way.
 */
package gr.evvivex.softnet.te.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import gr.evvivex.softnet.te.TransferEntropyYX;
import org.junit.Test;

public class TEPairStreamingTest {

	@Test
	public void warmsUpThenFindsYDrivingX() {
		// 4 bins: warmed up once each stream has 4*4/5 = 3 values.
		TEPairStreaming pair = new TEPairStreaming("x", "y", 4, 0, 100, 0, 100);
		Random random = new Random(5);
		double y = 1 + random.nextInt(99);
		for (int t = 0; t < 2000; t++) {
			double x = y; // x at t+1 is y at t
			y = 1 + random.nextInt(99);
			pair.processNewValue("x", x, t);
			if (t < 2)
				assertFalse(pair.isWarmedUp());
			pair.processNewValue("y", y, t);
			// The y value at t = 2 gives each stream its third value, the 3 that warm-up needs.
			assertEquals(t >= 2, pair.isWarmedUp());
		}
		assertEquals(2.0, pair.getTEyx(), 0.05);
		assertEquals(0.0, pair.getTExy(), 0.05);
	}

	@Test
	public void valuesBeyondMaxKeepTheWindowedResultWithinLog2OfDensitySize() {
		// y from 1..100 on bins over 0..80: the sample sizes of the four maps differ.
		TransferEntropyYX windowed = new TransferEntropyYX("x", "y", 4, 0, 80, 0, 80, 1);
		TransferEntropyYXStreaming streaming = new TransferEntropyYXStreaming("x", "y", 4, 0, 80, 0, 80);
		Random random = new Random(7);
		double y = 1 + random.nextInt(100);
		for (int t = 0; t < 2000; t++) {
			double x = y;
			y = 1 + random.nextInt(100);
			windowed.processNewValue("x", x);
			windowed.processNewValue("y", y);
			streaming.processNewValue("x", x);
			streaming.processNewValue("y", y);
		}
		windowed.shiftWindows();
		assertEquals(windowed.calculateTE(), streaming.getTransferEntropy(), 1e-9);
		// With four bins, either result is bounded by log2 4 = 2 bits.
		assertTrue(streaming.getTransferEntropy() <= 2.0);
	}

	@Test
	public void valuesAtOrBelowZeroAreCounted() {
		TransferEntropyYX windowed = new TransferEntropyYX("x", "y", 4, -100, 0, -100, 0, 1);
		TransferEntropyYXStreaming streaming = new TransferEntropyYXStreaming("x", "y", 4, -100, 0, -100, 0);
		Random random = new Random(3);
		// Values run from -99 to 0 on bins over -100..0.
		double y = -random.nextInt(100);
		for (int t = 0; t < 2000; t++) {
			double x = y;
			y = -random.nextInt(100);
			windowed.processNewValue("x", x);
			windowed.processNewValue("y", y);
			streaming.processNewValue("x", x);
			streaming.processNewValue("y", y);
		}
		windowed.shiftWindows();
		assertEquals(2.0, windowed.calculateTE(), 0.05);
		assertEquals(2.0, streaming.getTransferEntropy(), 0.05);
	}

}
