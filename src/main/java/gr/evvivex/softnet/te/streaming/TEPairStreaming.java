/*
 * Estimates transfer entropy in both directions between two named streams by passing every value
 * to two TransferEntropyYXStreaming estimators, built with the stream roles and ranges swapped. It
 * also counts samples per stream until both reach a warm-up threshold, which callers can check
 * with isWarmedUp.
 */
package gr.evvivex.softnet.te.streaming;

public class TEPairStreaming {
	private String streamX;
	private String streamY;
	private TransferEntropyYXStreaming TExy;
	private TransferEntropyYXStreaming TEyx;
	private int warmedUpThreshold;
	private int samplesX;
	private int samplesY;

	public TEPairStreaming(String streamX, String streamY, int density_size, double minx, double maxx, double miny,
			double maxy) {
		this.streamX = streamX;
		this.streamY = streamY;
		TEyx = new TransferEntropyYXStreaming(streamX, streamY, density_size, minx, maxx, miny, maxy);
		TExy = new TransferEntropyYXStreaming(streamY, streamX, density_size, miny, maxy, minx, maxx);
		// Integer division, so density_size 10 gives 100 / 5 = 20 samples per stream.
		warmedUpThreshold = density_size * density_size / 5;
	}

	public void processNewValue(String id, double value, long timestamp) {
		// Counting stops once warmed up, but values from unknown ids are still passed to both
		// estimators.
		if (!isWarmedUp()) {
			if (id.equals(streamX))
				samplesX++;
			else if (id.equals(streamY))
				samplesY++;
		}
		TEyx.processNewValue(id, value);
		TExy.processNewValue(id, value);
	}

	public double getTEyx() {
		return TEyx.getTransferEntropy();
	}

	public double getTExy() {
		return TExy.getTransferEntropy();
	}

	public String getStreamX() {
		return streamX;
	}

	public String getStreamY() {
		return streamY;
	}

	/**
	 * Returns true once both streams have received enough samples.
	 */
	public boolean isWarmedUp() {
		return samplesX >= warmedUpThreshold && samplesY >= warmedUpThreshold;
	}

}
