/*
 * Smooths a stream of angles in radians by fitting a straight line to the last nine samples and
 * returning its damped prediction for the newest one. reckon stores each raw sample twice in a
 * ring buffer, in two forms, and get then rewrites the newest smoothed entry, so later fits run on
 * already-smoothed history. Duplicate arrays shifted into 0..2π let the mean work when samples
 * straddle the ±π seam. The true arrays keep raw input and are used to reset the smoothed history
 * when it drifts away.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

public class AccuracyStabilizer {
	static final float PI = 3.1415926535897932384626433832795f;
	int currentIndex = 0;
	final static int SIZE = 9;
	float[] numbers;
	float[] trueNumbers;
	float[] numbersAdjusted;
	float[] trueNumbersAdjusted;
	
	final static float MEANX = 5.0f;
	/**
	 * Sum of (k - 5)² for k = 1..9 is 16+9+4+1+0+1+4+9+16 = 60, the regression denominator.
	 */
	final static float VARIANCEX = 60.0f;  //(1 to 9)
	
	AccuracyStabilizer() {
		currentIndex = 0;
		numbers = new float[SIZE];
		numbersAdjusted = new float[SIZE];
		trueNumbers = new float[SIZE];
		trueNumbersAdjusted = new float[SIZE];
		lastDir = 1;
		lastDirChangeDate = 0;
	}
	public void reckon(float number) {
		// The index advances before the write, so currentIndex always points at the newest sample;
		// the first call fills slot 1.
		currentIndex++;
		currentIndex %= SIZE;
		numbers[currentIndex] = number;
		trueNumbers[currentIndex] = number;
		if (number>0) {
			numbersAdjusted[currentIndex] = number;
			trueNumbersAdjusted[currentIndex] = number;
		} else {
			// Negative angles are shifted by 2π, e.g. -3.0 becomes about 3.28, so values near +π
			// and -π average close together.
			numbersAdjusted[currentIndex] = 2 * PI + number;
			trueNumbersAdjusted[currentIndex] = 2 * PI + number;
		}
	}
	float lastDir = 1f;
	int lastDirChangeDate = 0;
	private float avg(float[] arr) {
		float sum = 0;
		for (int i = 0; i < arr.length; i++)
			sum += arr[i];
		return sum / arr.length;
	}
	/**
	 * True when samples lie both above π/2 and below -π/2, meaning they straddle the seam and the
	 * shifted copy must be averaged.
	 */
	private boolean hasOverUnder(float[] arr) {
		boolean hasOverPI = false;
		boolean hasUnderNegativePI = false;
		for (int i = 0; i < SIZE; i++) {
			if (arr[i] > PI / 2) {
				hasOverPI = true;
			}
			if (arr[i] < -PI / 2) {
				hasUnderNegativePI = true;
			}
		}
		return hasOverPI && hasUnderNegativePI;
	}
	public float get() {
		final float[] curNums = hasOverUnder(numbers) ? numbersAdjusted : numbers;
		final float[] curTrueNums =
				hasOverUnder(trueNumbers) ? trueNumbersAdjusted : trueNumbers;
		final int lastIndex = currentIndex == 0 ? SIZE - 1 : currentIndex - 1;
		final int lastLastIndex = lastIndex == 0 ? SIZE - 1 : lastIndex - 1;
		final float last = numbers[lastIndex];
		final float lastLast = numbers[lastLastIndex];
		final float cur = avg(curNums);
		float topx = 0.0f;
		for (int i = 0; i < SIZE; i++) {
			// Maps slot positions to ages 1..9: the slot after currentIndex (oldest) gets 1 and
			// currentIndex itself (newest) gets 9.
			int count = i - 1 - currentIndex + SIZE;
			count %= SIZE;
			count += 1;
			topx += (count - MEANX) * (curNums[i] - cur);
		}
		float beta1 = topx / VARIANCEX;
		if (Math.abs(beta1) < 0.002)
			beta1 = 0.0f;
		// The intercept is set before damping; with samples rising 0.1 per step, beta0 = mean -
		// 0.5 and the prediction becomes 9·0.095 + beta0 = mean + 0.355.
		float beta0 = cur - MEANX * beta1;
		// damp the slope
		beta1 = (float) (beta1 * 0.95);
		float reckoned2 = SIZE * beta1 + beta0;
		while (reckoned2 > PI)
			reckoned2 -= 2 * PI;
		while (reckoned2 < -PI)
			reckoned2 += 2 * PI;
		// The prediction turns against the last recorded direction; a turn within 20 calls while
		// the newest sample sits within 0.2 of the mean is treated as noise and the slope is
		// zeroed.
		if (lastDir * (reckoned2 - curNums[lastIndex]) < 0) {
			if (lastDirChangeDate < 20
					&& Math.abs(curNums[currentIndex] - cur) < 0.2) {
				beta1 = 0;
			} else {
				lastDir = curNums[currentIndex] - curNums[lastIndex];
			}
			lastDirChangeDate = 0;

			beta0 = cur - MEANX * beta1;
			reckoned2 = SIZE * beta1 + beta0;
			while (reckoned2 > PI)
				reckoned2 -= 2 * PI;
			while (reckoned2 < -PI)
				reckoned2 += 2 * PI;
		}
		lastDirChangeDate++;

		float trueCur = avg(curTrueNums);
		float trueTopx = 0.0f;
		for (int i = 0; i < SIZE; i++) {
			int count = i - 1 - currentIndex + SIZE;
			count %= SIZE;
			count += 1;
			trueTopx += (count - MEANX) * (curTrueNums[i] - trueCur);
		}
		float trueBeta1 = trueTopx / VARIANCEX;
		// If raw samples trend more weakly than the smoothed ones and the prediction is over 0.3
		// rad from the raw mean, the whole smoothed history is reset to that raw mean.
		if (Math.abs(trueBeta1) < Math.abs(beta1)
				&& Math.abs(reckoned2 - trueCur) > 0.3) {
			while (trueCur > PI)
				trueCur -= 2 * PI;
			while (trueCur < -PI)
				trueCur += 2 * PI;
			for (int i = 0; i < SIZE; i++) {
				numbers[i] = trueCur;
				numbersAdjusted[i] = trueCur < 0 ? (2 * PI + trueCur) : trueCur;
			}
		}
		if (beta1 == 0) {
			numbers[currentIndex] = last;
			numbersAdjusted[currentIndex] = numbersAdjusted[lastIndex];
		} else {
			// A step that disagrees with the fitted slope needs a 0.1 rad gap before the
			// prediction replaces it; an agreeing step needs only 0.01.
			float thresh =
					(curNums[currentIndex] - curNums[lastIndex]) * beta1 <= 0 ? 0.1f
							: 0.01f;
			if (Math.abs(reckoned2 - curNums[currentIndex]) > thresh) {
				numbers[currentIndex] = reckoned2;
				numbersAdjusted[currentIndex] =
						reckoned2 < 0 ? (2 * PI + reckoned2) : reckoned2;
			}
			// A negative product means the new value lies on the opposite side of the sample two
			// back from where the previous sample lay, so the previous value is held.
			if ((lastLast - last) * (lastLast - numbers[currentIndex]) < 0) {
				numbers[currentIndex] = last;
				numbersAdjusted[currentIndex] = last < 0 ? (2 * PI + last) : last;
			}
		}
		return numbers[currentIndex];
	}
}
