package gr.evvivex.softnet.te.streaming;

import gr.evvivex.softnet.te.Helper;

import java.util.HashMap;

/**
 * Keeps bucket counts for x(t), (x(t+1),x(t)), (x(t),y(t)) and (x(t+1),x(t),y(t)) and recomputes
 * TE(Y -> X) each time an X value arrives.
 */
public class TransferEntropyYXStreaming {
	/**
	 * IDs of the two streams
	 */
	private final String streamIdX, streamIdY;
	/**
	 * Last TE(Y -> X)
	 */
	private double transferEntropy;
	/**
	 * Last values of the random processes.
	 */
	private double lastX;
	private double lastY;
	/**
	 * The minimum and maximum values, used to determine how to split up the
	 * data for the pdf.
	 */
	private double minx, maxx;
	private double miny, maxy;
	
	private double rangex;
	private double rangey;
	/**
	 * The number of buckets to use for *each* axis of the joint pdf.
	 */
	private int densitySize;
	/**
	 * The total number of elements that were used to generate the joint pdf
	 * and conditional pdf.
	 */
	private long sampleSizeX, sampleSizeXX, sampleSizeXY, sampleSizeXXY;
	/**
	 * Maps used to obtain the various elements of the joint pdf and conditional
	 * pdf.
	 */
	private HashMap<String, Integer> densityX,densityXX, densityXY, densityXXY;
	private HashMap<String, Double> oldContributions;
	/**
	 * Used to keep track of the sum of count * log terms over all cells.
	 */
	private double sumOfCountsTimesLog;
	private long sumOfCounts;

	/**
	 * Constructor, specifying the transfer entropy from Y to X.
	 */
	public TransferEntropyYXStreaming(String streamIdX, String streamIdY, int densitySize, double minimumX, double maximumX, double minimumY,
			double maximumY) {
		this.streamIdX = streamIdX;
		this.streamIdY = streamIdY;
		this.transferEntropy = 0d;
		// NaN marks no value yet; counting starts once both streams have a value.
		this.lastX = Double.NaN;
		this.lastY = Double.NaN;
		this.minx = minimumX;
		this.maxx = maximumX;
		this.miny = minimumY;
		this.maxy = maximumY;
		this.rangex = maxx - minx;
		this.rangey = maxy - miny;		
		this.densitySize = densitySize;
		this.sampleSizeX = 0;
		this.sampleSizeXX = 0;
		this.sampleSizeXY = 0;
		this.sampleSizeXXY = 0;
		this.densityX = new HashMap<String, Integer>();
		this.densityXX = new HashMap<String, Integer>();
		this.densityXY = new HashMap<String, Integer>();
		this.densityXXY = new HashMap<String, Integer>();
		this.oldContributions = new HashMap<String, Double>();
		this.sumOfCounts = 0;
		this.sumOfCountsTimesLog = 0d;
	}
	
	/**
	 * Given the ID of a stream and its next value, update the PDFs and
     * compute the transfer entropy.
	 */
	public void processNewValue(String streamId, double value) {
		if (streamId.equals(streamIdX)) {
			// if not the first time
			if (!Double.isNaN(lastX) && !Double.isNaN(lastY)) {
				updatePDFs(value, lastX, lastY);
				updateTE(value,lastX, lastY);
			}			
			lastX = value;
		} else if (streamId.equals(streamIdY)) {			
			lastY = value;
		} else 			
			System.err.println("Unknown stream id");
	}
	
	/**
	 * Update both the joint and conditional densities, based on the new values of X and Y.
	 */
	private void updatePDFs(double newX, double lastX, double lastY) {
		String key;
		// The x-axis values for xt and xt+delta
		int binX = getBucket(lastX, minx, rangex);
		int binXp1 = getBucket(newX, minx, rangex);
		// The y-axis values for yt
		int binY = getBucket(lastY, miny, rangey);
		// Update the pdf values for X
		if (binX >= 0 && binX < densitySize) {
			key = binX + "";
			Helper.addOrIncrement(densityX, key, 1);
			sampleSizeX++;
		}
		// Update the joint pdf for the XX pair
		if (binX >= 0 && binX < densitySize && binXp1 >= 0
				&& binXp1 < densitySize) {
			// Key formats here must match those built in updateContribution exactly, or lookups
			// there find zero counts.
			key = binXp1 + "," + binX; 
			Helper.addOrIncrement(densityXX, key, 1);
			sampleSizeXX++;
		}
		// Update the pdf values for XY
		if (binX >= 0 && binX < densitySize && binY >= 0
				&& binY < densitySize) {
			key = binX + "," + binY; 
			Helper.addOrIncrement(densityXY, key, 1);
			sampleSizeXY++;
		}
		// Update the pdf values for XXY
		if (binX >= 0 && binX < densitySize && binY >= 0
				&& binY < densitySize && binXp1 >= 0
				&& binXp1 < densitySize) {
			key = binXp1 + "," + binX + "," +binY; 
			Helper.addOrIncrement(densityXXY, key, 1);
			sampleSizeXXY++;
		}
	}
	
	/**
	 * Recompute the transfer entropy from the current densities.
	 */
	private void updateTE(double newX, double lastX, double lastY) {
		long Nx = sampleSizeX;
		long Nxx = sampleSizeXX;
		long Nxy = sampleSizeXY;
		long Nxxy = sampleSizeXXY;
		sumOfCounts += 1;
		double c1 = 0d;
		double c21 = 0d;
		double c22 = 0d;
		try {
			c1 = 1d / Nxxy;
			// Normalizer term, e.g. Nxy=Nxx=Nx=Nxxy=100 gives c21=1 and c22=0.
			c21 = (Nxy * Nxx) / (double) (Nxxy * Nx); 
			c22 = log2(c21);
		} catch (ArithmeticException e) {
			System.err.println("Div by zero!"); 
		}
		int binX = getBucket(lastX, minx, rangex);
		// The new sample changed Cx and Cxy of every cell with this x bucket: refresh them all.
		for (String xxy: densityXXY.keySet()) {
			String[] parts = xxy.split(",");
			if (Integer.valueOf(parts[1]) == binX)
				updateContribution(Integer.valueOf(parts[0]), binX, Integer.valueOf(parts[2]));
		}
		// TE = (1/Nxxy) * sum of Cxxy*log2(Cxxy*Cx/(Cxy*Cxx)) + log2(Nxy*Nxx/(Nxxy*Nx)).
		transferEntropy = c1 * sumOfCountsTimesLog + c22;
		if (Double.isNaN(transferEntropy))
			System.err.println("NaN");
	}
	
	
	private void updateContribution(int binXp1, int binX, int binY) {
		String key = binX + ""; 
		long Cx = densityX.containsKey(key)? densityX.get(key) : 0;
		key = binXp1 + "," + binX; 
		long Cxx = densityXX.containsKey(key)? densityXX.get(key) : 0;
		key = binX + "," + binY; 
		long Cxy = densityXY.containsKey(key)? densityXY.get(key) : 0;
		key = binXp1 + "," + binX + "," + binY; 
		long Cxxy = densityXXY.containsKey(key)? densityXXY.get(key) : 0;
		// Cells with any zero count are skipped so the log stays finite.
		if (Cx > 0 && Cxx > 0 && Cxy > 0 && Cxxy > 0) {
			// The new contribution of this cell.
			double thisCellNewContribution = Cxxy 
					* log2(Cxxy * Cx / (double)(Cxy * Cxx)); 
			// Update the sum values by adding/subtracting the difference 
			// of the new value minus the old.
			sumOfCountsTimesLog += thisCellNewContribution
					- (oldContributions.containsKey(key)? oldContributions.get(key) : 0d); 
			oldContributions.put(key, thisCellNewContribution);
		}
		
	}
	/**
	 * With densitySize 10, min 0 and range 100, value 37 falls in bucket 3, while value 100 gives
	 * 10 and is dropped by the range checks in updatePDFs. A non-positive range puts every value
	 * in bucket 1.
	 */
	private int getBucket(double value, double min, double range) {
		return range > 0 ? (int) (densitySize * (value - min) / range) : 1;
	}
	
	public String getStreamIdX() {
		return streamIdX;
	}

	public String getStreamIdY() {
		return streamIdY;
	}

	public double getTransferEntropy() {
		return transferEntropy;
	}

	public double getDensitySize() {
		return densitySize;
	}

	/**
	 * Returns the binary logarithm of a double value.
	 */
	private double log2(double a) {
		// logb(a)=ln a/ln b
		return Math.log(a) / Math.log(2);
	}
	
	
	public int getDensityXXYSize() {
		return densityXXY.size();
	}

	public long getSampleSizeXXY() {
		return sampleSizeXXY;
	}
	
}
