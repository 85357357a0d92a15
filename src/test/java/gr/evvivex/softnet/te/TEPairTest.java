package gr.evvivex.softnet.te;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class TEPairTest {

	@Test
	public void shiftsEverySecondRecomputesEveryDensitySizeValuesAndFindsYDrivingX() {
		// 4 bins on 0..100, 10 basic windows shifted every 1.0 s; one x and one y value every 10 ms.
		TEPair pair = new TEPair("x", "y", 4, 0, 100, 0, 100, 10, 1.0);
		Random random = new Random(3);
		double y = 1 + random.nextInt(99);
		int recomputed = 0;
		for (int t = 0; t < 2000; t++) {
			double x = y; // x at t+1 is y at t
			y = 1 + random.nextInt(99);
			if (pair.processNewValue("x", x, t * 10L))
				recomputed++;
			// The first shift comes with the x value at 1000 ms and holds its 100 samples.
			if (t == 99)
				assertEquals(0, pair.getTEyxObject().getSampleSizeX());
			if (t == 100)
				assertEquals(100, pair.getTEyxObject().getSampleSizeX());
			if (pair.processNewValue("y", y, t * 10L))
				recomputed++;
		}
		assertEquals(4000 / 4, recomputed);
		assertEquals(1000, pair.getTEyxObject().getSampleSizeX());
		assertEquals(2.0, pair.getTEyx(), 0.05);
		assertEquals(0.0, pair.getTExy(), 0.05);
	}

	@Test
	public void smallerNumberOfBasicWindowsDropsTheOldestFromTheTotals() {
		TEPair pair = new TEPair("x", "y", 2, 0, 10, 0, 10, 3, 1.0);
		pair.processNewValue("y", 2, 0);
		pair.processNewValue("x", 2, 0);
		for (int samples = 1; samples <= 3; samples++) {
			for (int i = 0; i < samples; i++)
				pair.processNewValue("x", 2, 0);
			pair.shiftWindows();
		}
		assertEquals(1 + 2 + 3, pair.getTEyxObject().getSampleSizeX());
		pair.setNumberOfBasicWindows(1);
		assertEquals(3, pair.getTEyxObject().getSampleSizeX());
		assertEquals(3, pair.getTEyxObject().getSampleSizeXXY());
	}

}
