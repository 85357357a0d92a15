/*
 * Tracks both directions of influence between two streams. It uses two TransferEntropyYX
 * estimators, the second with stream ids and ranges swapped. processNewValue sends each value to
 * both and shifts both sliding windows once enough timestamp time has passed. Every densitySize
 * calls it recomputes both estimates.
 */
package gr.evvivex.softnet.te;

public class TEPair {

	private String streamX;
	private String streamY;
	private TransferEntropyYX TExy;
	private TransferEntropyYX TEyx;
	private long lastCalculationOfTE;
	private long lastShift;
	private double update_TE_every;
	private int samplesSoFar;
	private int densitySize;

	public TEPair(String streamX, String streamY, int density_size,
			double minx, double maxx, double miny, double maxy,
			int numberOfBasicWindows, double update_TE_every) {

		this.streamX = streamX;
		this.streamY = streamY;
		this.update_TE_every = update_TE_every;
		// TEyx treats streamX as its x stream; TExy below gets streamY as x, with the y ranges
		// passed as its x ranges.
		this.TEyx = new TransferEntropyYX(streamX, streamY, density_size, minx,
				maxx, miny, maxy, numberOfBasicWindows);
		this.TExy = new TransferEntropyYX(streamY, streamX, density_size, miny,
				maxy, minx, maxx, numberOfBasicWindows);
		// -1 marks no timestamp seen yet; the first processNewValue call replaces it with its own
		// timestamp.
		this.lastCalculationOfTE = -1;
		this.lastShift = -1;
		this.densitySize = density_size;
		this.samplesSoFar = 0;

	}

	public boolean processNewValue(String id, double value,
			long timestamp) {

		TEyx.processNewValue(id, value);
		TExy.processNewValue(id, value);

		if (lastCalculationOfTE == -1)
			lastCalculationOfTE = timestamp;
		if (lastShift == -1)
			lastShift = timestamp;

		// Example: update_TE_every 2.5 shifts once the timestamp has moved 2500 units past the
		// last shift. A call shifts at most once, however large the gap.
		if ((timestamp - lastShift) >= (update_TE_every * 1000)) {
			TEyx.shiftWindows();
			TExy.shiftWindows();
			lastShift = timestamp;
		}

		// Counts every call whichever stream it came from. With densitySize 10, the 10th, 20th and
		// later multiples return true after recomputing.
		samplesSoFar++;
		if (samplesSoFar == densitySize) {
			this.calculateTE();
			lastCalculationOfTE = timestamp;
			samplesSoFar = 0;
			return true;
		}
		return false;
	}

	public void calculateTE() {
		TEyx.calculateTE();
		TExy.calculateTE();
	}

	public void setUpdate_TE_every(double update_TE_every) {
		this.update_TE_every = update_TE_every;
	}

	public double getTEyx() {
		return TEyx.getTransfer_entropy();
	}

	public double getTExy() {
		return TExy.getTransfer_entropy();
	}

	public String getStreamX() {
		return streamX;
	}

	public String getStreamY() {
		return streamY;
	}

	public long getLastCalculationOfTE() {
		return lastCalculationOfTE;
	}

	public TransferEntropyYX getTEyxObject() {
		return TEyx;
	}

	public TransferEntropyYX getTExyObject() {
		return TExy;
	}

	public void setNumberOfBasicWindows(int numberOfBasicWindows) {
		TExy.setNumberOfBasicWindows(numberOfBasicWindows);
		TEyx.setNumberOfBasicWindows(numberOfBasicWindows);
	}

	public void shiftWindows() {
		TExy.shiftWindows();
		TEyx.shiftWindows();
	}

}
