/*
 * Counts binned samples for one time slice. Each updatePDFs call maps the previous x, the next x
 * and the previous y onto densitySize equal-width bins over the configured ranges. It then
 * increments up to four count maps, keyed by comma-joined bin indices, and keeps a running total
 * for each map. A map only takes the sample when every bin it uses is in range, so the four totals
 * can differ. clone gives a copy whose maps are separate HashMap instances, so later puts into one
 * window do not show in the other.
 */
package gr.evvivex.softnet.te;

import java.util.HashMap;

public class BasicWindow {

	/**
	 * Key formats are "binX" here, "binXp1,binX" in densityXX, "binX,binY" in densityXY and
	 * "binXp1,binX,binY" in densityXXY, where binXp1 is the bin of the new x.
	 */
	private HashMap<String, Integer> densityX;
	private HashMap<String, Integer> densityXX;
	private HashMap<String, Integer> densityXY;
	private HashMap<String, Integer> densityXXY;
	private double minx;
	private double maxx;
	private double miny;
	private double maxy;
	private double rangex;
	private double rangey;
	private int densitySize;

	/**
	 * Each total counts the samples added to the matching map, so it equals the sum of that map's
	 * counts.
	 */
	private int sampleSizeX;
	private int sampleSizeXX;
	private int sampleSizeXY;
	private int sampleSizeXXY;

	public BasicWindow(double minx, double maxx, double miny, double maxy,
			int densitySize) {

		this.minx = minx;
		this.maxx = maxx;
		this.miny = miny;
		this.maxy = maxy;
		this.densitySize = densitySize;

		// A range is zero when min equals max; updatePDFs checks that case first so it never
		// divides by zero here.
		this.rangex = maxx - minx;
		this.rangey = maxy - miny;

		densityX = new HashMap<String, Integer>();
		densityXX = new HashMap<String, Integer>();
		densityXY = new HashMap<String, Integer>();
		densityXXY = new HashMap<String, Integer>();

		sampleSizeX = 0;
		sampleSizeXX = 0;
		sampleSizeXY = 0;
		sampleSizeXXY = 0;
	}

	public void updatePDFs(double newX, double lastX, double lastY) {
		int binX;
		int binXp1;
		// A degenerate range sends every value to bin 1, which only passes the range checks below
		// when densitySize is at least 2.
		if (this.minx == this.maxx) {
			binX = 1;
			binXp1 = 1;
		} else {
			// Example: densitySize 10, minx 0, maxx 100 and lastX 37 give 3.7, which truncates to
			// bin 3. lastX equal to maxx gives bin 10, which the checks below drop. The cast
			// truncates toward zero, so lastX of -5 gives -0.5 and lands in bin 0.
			binX = (int) (densitySize * (lastX - minx) / this.rangex);
			binXp1 = (int) (densitySize * (newX - minx) / this.rangex);
		}
		int binY;
		if (miny == maxy) {
			binY = 1;
		} else {
			binY = (int) (densitySize * (lastY - miny) / this.rangey);
		}

		String key;
		if (binX >= 0 && binX < densitySize) {
			key = binX + "";
			Helper.addOrIncrement(densityX, key, 1);
			sampleSizeX++;
		}

		// The transition pair is keyed with the new x bin first, then the previous x bin.
		if (binX >= 0 && binX < densitySize && binXp1 >= 0
				&& binXp1 < densitySize) {
			key = binXp1 + "," + binX;
			Helper.addOrIncrement(densityXX, key, 1);
			sampleSizeXX++;
		}

		if (binX >= 0 && binX < densitySize && binY >= 0 && binY < densitySize) {
			key = binX + "," + binY;
			Helper.addOrIncrement(densityXY, key, 1);
			sampleSizeXY++;
		}

		// The triple is counted only when all three bins are valid, so sampleSizeXXY never exceeds
		// any of the other three totals.
		if (binX >= 0 && binX < densitySize && binY >= 0 && binY < densitySize
				&& binXp1 >= 0 && binXp1 < densitySize) {
			key = binXp1 + "," + binX + "," + binY;
			Helper.addOrIncrement(densityXXY, key, 1);
			sampleSizeXXY++;
		}
	}

	/**
	 * Builds a window with the same bounds, then swaps its empty maps for shallow copies of this
	 * window's maps and copies the totals.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BasicWindow clone() {
		BasicWindow bw = new BasicWindow(this.minx, this.maxx, this.miny,
				this.maxy, densitySize);

		bw.setDensityX((HashMap<String, Integer>) this.densityX.clone());
		bw.setDensityXX((HashMap<String, Integer>) this.densityXX.clone());
		bw.setDensityXY((HashMap<String, Integer>) this.densityXY.clone());
		bw.setDensityXXY((HashMap<String, Integer>) this.densityXXY.clone());

		bw.setSampleSizeX(this.sampleSizeX);
		bw.setSampleSizeXX(this.sampleSizeXX);
		bw.setSampleSizeXY(this.sampleSizeXY);
		bw.setSampleSizeXXY(this.sampleSizeXXY);

		return bw;

	}

	/**
	 * Getters return the live maps, and setters replace a map without touching its total, so the
	 * two must be kept in step by the caller.
	 */
	public HashMap<String, Integer> getDensityX() {
		return densityX;
	}

	public void setDensityX(HashMap<String, Integer> densityX) {
		this.densityX = densityX;
	}

	public HashMap<String, Integer> getDensityXX() {
		return densityXX;
	}

	public void setDensityXX(HashMap<String, Integer> densityXX) {
		this.densityXX = densityXX;
	}

	public HashMap<String, Integer> getDensityXY() {
		return densityXY;
	}

	public void setDensityXY(HashMap<String, Integer> densityXY) {
		this.densityXY = densityXY;
	}

	public HashMap<String, Integer> getDensityXXY() {
		return densityXXY;
	}

	public void setDensityXXY(HashMap<String, Integer> densityXXY) {
		this.densityXXY = densityXXY;
	}

	public int getSampleSizeX() {
		return sampleSizeX;
	}

	public void setSampleSizeX(int sampleSizeX) {
		this.sampleSizeX = sampleSizeX;
	}

	public int getSampleSizeXX() {
		return sampleSizeXX;
	}

	public void setSampleSizeXX(int sampleSizeXX) {
		this.sampleSizeXX = sampleSizeXX;
	}

	public int getSampleSizeXY() {
		return sampleSizeXY;
	}

	public void setSampleSizeXY(int sampleSizeXY) {
		this.sampleSizeXY = sampleSizeXY;
	}

	public int getSampleSizeXXY() {
		return sampleSizeXXY;
	}

	public void setSampleSizeXXY(int sampleSizeXXY) {
		this.sampleSizeXXY = sampleSizeXXY;
	}

}
