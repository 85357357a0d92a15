package gr.evvivex.softnet.te;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import gr.evvivex.softnet.te.streaming.TransferEntropyYXStreaming;
import org.junit.Test;

public class TransferEntropyYXTest {

	private static double log2(double a) {
		return Math.log(a) / Math.log(2);
	}

	@Test
	public void calculatesOverShiftedWindowsWithEachMapNormalisedByItsOwnSampleSize() {
		// 2 bins on 0..10: values below 5 go to bin 0, 5 to 10 to bin 1, and 10 is out of range.
		TransferEntropyYX te = new TransferEntropyYX("x", "y", 2, 0, 10, 0, 10, 2);
		te.processNewValue("x", 2);
		double[][] yThenX = { { 2, 2 }, { 7, 7 }, { 2, 2 }, { 10, 10 } };
		for (double[] pair : yThenX) {
			te.processNewValue("y", pair[0]);
			te.processNewValue("x", pair[1]);
		}
		assertEquals(0.0, te.calculateTE(), 0.0);
		te.shiftWindows();
		// XXY cells 0,0,0 1,0,1 0,1,0 once each; the last sample reaches only the X map, so
		// Nx = 4 and Nxx = Nxy = Nxxy = 3. The cells' ratios are 9/4, 9/4 and 3/4.
		double expected = log2(243.0 / 64) / 3;
		assertEquals(expected, te.calculateTE(), 1e-12);
		assertEquals(4, te.getSampleSizeX());
		assertEquals(3, te.getSampleSizeXXY());

		// Samples of the running window stay out until the next shift.
		te.processNewValue("x", 7);
		te.processNewValue("x", 2);
		assertEquals(expected, te.calculateTE(), 1e-12);
		assertEquals(expected, te.getTransfer_entropy(), 1e-12);
	}

	@Test
	public void unknownStreamIdIsReportedAndCountsNothing() {
		TransferEntropyYX te = new TransferEntropyYX("x", "y", 2, 0, 10, 0, 10, 2);
		TransferEntropyYXStreaming streaming = new TransferEntropyYXStreaming("x", "y", 2, 0, 10, 0, 10);
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			for (String id : new String[] { "x", "y", "z", "x" }) {
				te.processNewValue(id, id.equals("z") ? 7 : 2);
				streaming.processNewValue(id, id.equals("z") ? 7 : 2);
			}
		} finally {
			System.setErr(err);
		}
		assertTrue(captured.toString().contains("Unknown stream id"));
		te.shiftWindows();
		assertEquals(1, te.getSampleSizeXXY());
		assertEquals(1, te.getDensityXXYSize());
		assertEquals(1, streaming.getSampleSizeXXY());
		assertEquals(1, streaming.getDensityXXYSize());
	}

}
