/*
 * Estimates transfer entropy from the y stream to the x stream using binned counts.
 * processNewValue keeps the latest x and y. Each new x, once both earlier values exist, yields one
 * sample (new x, previous x, previous y) in a SlidingWindow. calculateTE sums
 * p(x',x,y)·log2(p(x',x,y)p(x)/(p(x,y)p(x',x))) over the triple keys, with each probability being
 * a map count divided by that map's total. Only samples folded in by shiftWindows count.
 */
package gr.evvivex.softnet.te;

public class TransferEntropyYX {

	private final String stream_id_x;
	private final String stream_id_y;
	private double transfer_entropy;
	private double last_x;
	private double last_y;

	private SlidingWindow sw;

	public TransferEntropyYX(String stream_id_x, String stream_id_y,
			int density_size, double minimum_x, double maximum_x,
			double minimum_y, double maximum_y, int numberOfBasicWindows) {

		this.stream_id_x = stream_id_x;
		this.stream_id_y = stream_id_y;

		this.transfer_entropy = 0.0;
		this.last_x = Double.NaN;
		this.last_y = Double.NaN;

		sw = new SlidingWindow(numberOfBasicWindows, minimum_x, maximum_x,
				minimum_y, maximum_y, density_size);

	}

	/*
	 * Takes a new value for either x or y
	 */
	public void processNewValue(String streamId, double value) {

		if (streamId.equals(stream_id_x)) {

			// NaN marks no value yet, so no sample is taken until both streams have a value.
			if (!Double.isNaN(last_x) && !Double.isNaN(last_y))
				updatePDFs(value, last_x, last_y);

			// Saved after the update so the sample pairs the new value with the previous one.
			this.last_x = value;

		} else if (streamId.equals(stream_id_y)) {

			// y values only replace last_y, so of several y values in a row only the latest enters
			// the next sample.
			this.last_y = value;
		} else {
			System.err.println("Unknown stream id");
		}

	}

	/*
	 * new_x has not been added yet
	 */
	private void updatePDFs(double new_x, double last_x, double last_y) {
		sw.updatePDFs(new_x, last_x, last_y);

	}

	public double calculateTE() {

		double logs;

		// Reset so each call recomputes from the current window alone.
		transfer_entropy = 0.0;

		String xKey;
		String xxKey;
		String xyKey;
		double xxy;
		double x;
		double xx;
		double xy;

		// Key parts are [0] the new x bin, [1] the previous x bin and [2] the y bin.
		for (String key : sw.getDensity_xxy().keySet()) {

			// Create xKey
			String[] parts = key.split(",");
			xKey = parts[1];

			// Create xxKey
			xxKey = parts[0] + "," + parts[1];

			// Create xyKey
			xyKey = parts[1] + "," + parts[2];

			// A missing marginal stays 0, which makes the log ratio infinite or NaN.
			x = 0.0;

			if (sw.getDensity_x().containsKey(xKey))
				x = (double) sw.getDensity_x().get(xKey)
						/ sw.getSample_size_x();

			xx = 0.0;

			if (sw.getDensity_xx().containsKey(xxKey))
				xx = (double) sw.getDensity_xx().get(xxKey)
						/ sw.getSample_size_xx();

			xy = 0.0;

			if (sw.getDensity_xy().containsKey(xyKey))
				xy = (double) sw.getDensity_xy().get(xyKey)
						/ sw.getSample_size_xy();

			xxy = (double) sw.getDensity_xxy().get(key)
					/ sw.getSample_size_xxy();

			// Example: xxy 0.2, x 0.4, xy 0.2, xx 0.2 give 0.08/0.04 = 2, so log2 is 1 and the
			// term adds 0.2. Equal numerator and denominator add 0.
			logs = log2(xxy * x / (xy * xx));

			// Terms with an infinite or NaN log, such as from missing marginals or zero totals,
			// are skipped so they do not turn the whole sum infinite or NaN.
			if (!Double.isInfinite(logs) && !Double.isNaN(logs))
				transfer_entropy += xxy * logs;

		}

		return transfer_entropy;

	}

	public double getTransfer_entropy() {
		return this.transfer_entropy;
	}

	public int getDensityXXYSize() {
		return sw.getDensity_xxy().size();
	}

	public int getSampleSizeX() {
		return sw.getSample_size_x();
	}

	public int getSampleSizeXXY() {
		return sw.getSample_size_xxy();
	}

	/**
	 * Change of base from the natural log.
	 */
	private double log2(double a) {
		return (Math.log(a) / Math.log(2));
	}

	public void setNumberOfBasicWindows(int numberOfBasicWindows) {
		sw.setNumberOfBasicWindows(numberOfBasicWindows);
	}

	public void shiftWindows() {
		sw.shiftWindows();

	}

}
