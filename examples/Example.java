import gr.evvivex.softnet.te.TEPair;
import gr.evvivex.softnet.te.streaming.TEPairStreaming;

import java.util.Random;

/**
 * Two streams in which y drives x: x at t+1 is y at t. Run after "mvn -B -q package" with
 * "java -cp target/classes examples/Example.java".
 */
public class Example {

	public static void main(String[] args) {
		// 4 bins on 0..100, 10 basic windows, shifted every second.
		TEPair pair = new TEPair("x", "y", 4, 0, 100, 0, 100, 10, 1.0);
		TEPairStreaming streaming = new TEPairStreaming("x", "y", 4, 0, 100, 0, 100);
		Random random = new Random(1);
		double y = 1 + random.nextInt(99);
		for (long t = 0; t < 5000; t++) {
			double x = y;
			y = 1 + random.nextInt(99);
			pair.processNewValue("x", x, t * 10);
			pair.processNewValue("y", y, t * 10);
			streaming.processNewValue("x", x, t * 10);
			streaming.processNewValue("y", y, t * 10);
		}
		System.out.printf("windowed:  TE(y->x) = %.3f bits, TE(x->y) = %.3f bits%n", pair.getTEyx(), pair.getTExy());
		System.out.printf("streaming: TE(y->x) = %.3f bits, TE(x->y) = %.3f bits%n", streaming.getTEyx(),
				streaming.getTExy());
	}

}
