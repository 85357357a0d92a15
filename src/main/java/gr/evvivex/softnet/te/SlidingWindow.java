/*
 * Keeps aggregate counts over the last numberOfBasicWindows completed BasicWindow slices plus one
 * running slice. updatePDFs feeds only the running slice. shiftWindows evicts the oldest stored
 * slice when the list is full, then folds the running slice into the aggregate maps and totals and
 * starts a new one. Aggregates change incrementally, adding a new slice's counts and subtracting
 * an evicted slice's, so they track the sum of the stored slices. Samples in the running slice
 * stay out of the getters' results until the next shift.
 */
package gr.evvivex.softnet.te;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SlidingWindow {

	/**
	 * Aggregate maps use the same key formats as the matching BasicWindow maps.
	 */
	private HashMap<String, Integer> density_x;

	private HashMap<String, Integer> density_xx;

	private HashMap<String, Integer> density_xy;

	/*
	 * The k1 x k2 x k3 matrix. Inside the hashmap the key is a String of the
	 * form k1,k2,k3
	 */
	private HashMap<String, Integer> density_xxy;
	private double minimum_x;
	private double maximum_x;
	private double minimum_y;
	private double maximum_y;
	private int density_size;
	/**
	 * Each total is the sum of the matching totals of the stored slices.
	 */
	private int sample_size_x;
	private int sample_size_xx;
	private int sample_size_xy;
	private int sample_size_xxy;

	/**
	 * Oldest slice at index 0, newest at the end; removeOldest subtracts exactly the counts held
	 * here.
	 */
	private List<BasicWindow> basicWindows;

	/**
	 * Collects samples between shifts and is replaced by a fresh slice on each shift.
	 */
	private BasicWindow runningBw;

	private int numberOfBasicWindows;

	public SlidingWindow(int numberOfBasicWindows, double minimum_x,
			double maximum_x, double minimum_y, double maximum_y,
			int density_size) {

		this.numberOfBasicWindows = numberOfBasicWindows;
		this.minimum_x = minimum_x;
		this.maximum_x = maximum_x;
		this.minimum_y = minimum_y;
		this.maximum_y = maximum_y;
		this.density_size = density_size;

		this.density_x = new HashMap<String, Integer>();
		this.density_xx = new HashMap<String, Integer>();
		this.density_xy = new HashMap<String, Integer>();
		this.density_xxy = new HashMap<String, Integer>();

		this.sample_size_x = 0;
		this.sample_size_xx = 0;
		this.sample_size_xy = 0;
		this.sample_size_xxy = 0;

		basicWindows = new LinkedList<BasicWindow>();

		runningBw = new BasicWindow(minimum_x, maximum_x, minimum_y, maximum_y,
				density_size);

	}

	public void updatePDFs(double new_x, double last_x, double last_y) {

		runningBw.updatePDFs(new_x, last_x, last_y);

	}

	/**
	 * Evicting before adding keeps the list at its cap. Example: with a cap of 3 and three slices
	 * stored, the oldest goes, the running slice is added, and the size stays 3.
	 */
	public void shiftWindows() {
		if (basicWindows.size() == numberOfBasicWindows) {
			this.removeOldest();
		}
		this.addNewest();

	}

	/**
	 * Adds every count of the running slice into the aggregates. The stored clone is what
	 * removeOldest later subtracts, so it holds the same counts as were added here.
	 */
	private void addNewest() {

		for (String key : runningBw.getDensityX().keySet()) {
			Helper.addOrIncrement(density_x, key,
					runningBw.getDensityX().get(key));
		}

		for (String key : runningBw.getDensityXX().keySet()) {
			Helper.addOrIncrement(density_xx, key,
					runningBw.getDensityXX().get(key));
		}

		for (String key : runningBw.getDensityXY().keySet()) {
			Helper.addOrIncrement(density_xy, key,
					runningBw.getDensityXY().get(key));
		}

		for (String key : runningBw.getDensityXXY().keySet()) {
			Helper.addOrIncrement(density_xxy, key,
					runningBw.getDensityXXY().get(key));
		}

		sample_size_x += runningBw.getSampleSizeX();
		sample_size_xx += runningBw.getSampleSizeXX();
		sample_size_xy += runningBw.getSampleSizeXY();
		sample_size_xxy += runningBw.getSampleSizeXXY();

		basicWindows.add(runningBw.clone());

		// The next samples start from empty maps and zero totals.
		runningBw = new BasicWindow(minimum_x, maximum_x, minimum_y, maximum_y,
				density_size);

	}

	/**
	 * Reverses addNewest for the oldest stored slice, map by map and total by total.
	 */
	private void removeOldest() {
		BasicWindow old = basicWindows.remove(0);
		for (String key : old.getDensityX().keySet()) {
			Helper.removeOrDecrement(density_x, key, old.getDensityX().get(key));
		}

		for (String key : old.getDensityXX().keySet()) {
			Helper.removeOrDecrement(density_xx, key,
					old.getDensityXX().get(key));
		}

		for (String key : old.getDensityXY().keySet()) {
			Helper.removeOrDecrement(density_xy, key,
					old.getDensityXY().get(key));
		}

		for (String key : old.getDensityXXY().keySet()) {
			Helper.removeOrDecrement(density_xxy, key,
					old.getDensityXXY().get(key));
		}

		sample_size_x -= old.getSampleSizeX();
		sample_size_xx -= old.getSampleSizeXX();
		sample_size_xy -= old.getSampleSizeXY();
		sample_size_xxy -= old.getSampleSizeXXY();

	}

	public int getSample_size_x() {
		return sample_size_x;
	}

	public int getSample_size_xx() {
		return sample_size_xx;
	}

	public int getSample_size_xy() {
		return sample_size_xy;
	}

	public int getSample_size_xxy() {
		return sample_size_xxy;
	}

	/**
	 * These return the live aggregate maps, which change on every shift.
	 */
	public HashMap<String, Integer> getDensity_x() {
		return density_x;
	}

	public HashMap<String, Integer> getDensity_xx() {
		return density_xx;
	}

	public HashMap<String, Integer> getDensity_xy() {
		return density_xy;
	}

	public HashMap<String, Integer> getDensity_xxy() {
		return density_xxy;
	}

	/**
	 * Shrinking evicts oldest slices at once. Example: with 5 stored and newBW 2, three removals
	 * run. Growing only raises the cap, so the window fills over later shifts.
	 */
	public void setNumberOfBasicWindows(int newBW) {
		if (newBW < numberOfBasicWindows) {
			while (basicWindows.size() > newBW) {
				this.removeOldest();
			}
		}
		this.numberOfBasicWindows = newBW;
	}

}
