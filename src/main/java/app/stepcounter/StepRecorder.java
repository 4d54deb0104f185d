/*
 * Gathers per-step statistics into StepSegment records kept in static state. onSensorValue stamps
 * the current segment with the latest value, and the addDiff, recordWait and recordDrop calls fold
 * that value into running means and counters. endSegment closes the segment as one step and queues
 * it. pollSegment merges the whole queue into one segment and hands it out. gapDetected flags
 * breaks in the data and value changes until the next poll clears it.
 */
package app.stepcounter;

import android.os.SystemClock;

import java.util.LinkedList;
import java.util.Locale;

public class StepRecorder {
	/**
	 * Each avgDiffN is the running mean of sampled values over countN additions; step counts the
	 * ended segments merged in.
	 */
	public static class StepSegment {
		public long sampleTime;
		public float value;
		public int durationMs;
		public int dropCount;
		public float avgDiff0;
		public int count0;
		public float avgDiff1;
		public int count1;
		public float avgDiff2;
		public int count2;
		public float avgDiff3;
		public int count3;
		public float avgDiff4;
		public int count4;
		public int step;
		public float limit;
		public int waitCount;

		/**
		 * Sums durations, steps, waits and drops, and weights each mean by its count: 2.0 over 3
		 * merged with 4.0 over 1 gives 2.5 over 4. A pair is skipped when the other count is 0,
		 * which also avoids dividing by zero.
		 */
		public void merge(StepSegment other) {
			this.durationMs += other.durationMs;
			this.step += other.step;

			if (other.count1 != 0) {
				this.avgDiff1 = (this.avgDiff1 * this.count1 + other.avgDiff1 * other.count1) / (this.count1 + other.count1);
				this.count1 += other.count1;
			}
			if (other.count2 != 0) {
				this.avgDiff2 = (this.avgDiff2 * this.count2 + other.avgDiff2 * other.count2) / (this.count2 + other.count2);
				this.count2 += other.count2;
			}

			this.waitCount += other.waitCount;

			if (other.count3 != 0) {
				this.avgDiff3 = (this.avgDiff3 * this.count3 + other.avgDiff3 * other.count3) / (this.count3 + other.count3);
				this.count3 += other.count3;
			}
			if (other.count4 != 0) {
				this.avgDiff4 = (this.avgDiff4 * this.count4 + other.avgDiff4 * other.count4) / (this.count4 + other.count4);
				this.count4 += other.count4;
			}

			if (other.count0 != 0) {
				this.avgDiff0 = (this.avgDiff0 * this.count0 + other.avgDiff0 * other.count0) / (this.count0 + other.count0);
				this.count0 += other.count0;
			}
			this.dropCount += other.dropCount;

			// Keeps the later segment's start time, which onSensorValue compares against through
			// peekLast.
			this.sampleTime = other.sampleTime;
		}

		public void setLimit(float limit) {
			this.limit = limit;
		}

		@Override
		public String toString() {
			return String.format(Locale.getDefault(), "Step %d in %d, limit %.1f, Avg Diff(%.1f,%.1f,%.1f,%.1f,%.1f), Count(%d,%d,%d,%d,%d), drop %d, wait %d",
					this.step, this.durationMs / 1000, this.limit, this.avgDiff0, this.avgDiff1, this.avgDiff2, this.avgDiff3, this.avgDiff4, this.count0, this.count1, this.count2, this.count3, this.count4, this.dropCount, this.waitCount);
		}
	}

	static StepSegment current = new StepSegment();
	static LinkedList<StepSegment> segments = new LinkedList<StepSegment>();

	public static void onSensorValue(float value) {
		long sampleTime = SystemClock.elapsedRealtime();
		// The 3-second window runs from when the segment was started, not from the last sample; an
		// unended segment replaced here is dropped without being queued.
		if (current == null || current.sampleTime == 0 || sampleTime > current.sampleTime + 3000) {
			// 3s之间没有数据，也没有step超时，那么可以认为数据中断了，产生新的record
			current = new StepSegment();
			current.sampleTime = sampleTime;
			StepSegment last = segments.peekLast();
			if (null != last && (current.sampleTime - last.sampleTime) > 3000) {
				gapDetected = true;
			}
		}
		current.value = value;
	}

	private static void addDiff0() {
		// Incremental mean: with a mean of 2.0 over 1 and a value of 4, it becomes 3.0 over 2.
		current.avgDiff0 = (current.avgDiff0 * current.count0 + current.value) / (current.count0 + 1);
		current.count0++;
	}

	public static StepSegment pollSegment() {
		mergeOldSegments(1);
		StepSegment segment = segments.poll();
		if (null != segment) {
			// The limit is the value that was current at the previous poll or before the last
			// value change.
			segment.setLimit(lastValue);
		}
		lastValue = currentValue;
		gapDetected = false;
		return segment;
	}

	static boolean gapDetected;

	public static boolean isGapDetected() {
		return gapDetected;
	}

	public static void addDiff3() {
		current.avgDiff3 = (current.avgDiff3 * current.count3 + current.value) / (current.count3 + 1);
		current.count3++;
	}

	public static void addDiff4() {
		current.avgDiff4 = (current.avgDiff4 * current.count4 + current.value) / (current.count4 + 1);
		current.count4++;
	}

	public static void recordWait() {
		addDiff0();
		current.waitCount++;
	}

	/**
	 * The loop polls count + 1 segments and merges them, so remain - 1 stay unmerged: with 51
	 * segments and remain 10, it merges 42 and leaves 10 in total.
	 */
	private static void mergeOldSegments(int remain) {
		int count = segments.size() - remain;
		StepSegment merge = null;
		while (count-- >= 0) {
			StepSegment current = segments.poll();
			if (null == merge) {
				merge = current;
			} else if (current != null) {
				merge.merge(current);
			} else {
				break;
			}
		}
		if (null != merge) {
			// The merged record goes back at the head, where the oldest segment sat.
			segments.addFirst(merge);
		}
	}

	/**
	 * 结束当前 segment，记录其时长并加入队列
	 * @param duration 该 segment 的时长（毫秒）
	 */
	public static void endSegment(int duration) {
		// Each ended segment counts as exactly one step.
		addDiff0();
		current.durationMs = duration;
		current.step = 1;
		segments.addLast(current);
		if (segments.size() > 50) {
			// 通过聚合旧的 segments 限制队列长度
			mergeOldSegments(10);
			StepSegment first = segments.peek();
			if (null != first) {
				if (first.durationMs > 3600 * 1000) {
					gapDetected = true;
				}
			}
		}

		// The fresh segment has a sampleTime of 0, so the next onSensorValue stamps it.
		current = new StepSegment();
	}

	public static void reset() {
		gapDetected = true;
		current = new StepSegment();
	}

	public static void recordDrop() {
		current.dropCount++;
	}

	static float currentValue;
	static float lastValue;

	public static void updateCurrentValue(float value) {
		// The exact float comparison means any change at all raises the gap flag and shifts the
		// old value into lastValue.
		if (currentValue != value) {
			gapDetected = true;
			lastValue = currentValue;
			currentValue = value;
		}
	}

	public static void addDiff2() {
		current.avgDiff2 = (current.avgDiff2 * current.count2 + current.value) / (current.count2 + 1);
		current.count2++;
	}

	public static void addDiff1() {
		current.avgDiff1 = (current.avgDiff1 * current.count1 + current.value) / (current.count1 + 1);
		current.count1++;
	}

}
