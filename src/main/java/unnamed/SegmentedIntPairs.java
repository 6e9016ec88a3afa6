/*
 * Stores pairs of ints in two parallel arrays and groups consecutive runs of them into segments,
 * each recorded as a start offset and a length. Segments are appended at the end of the value
 * storage. appendValue, setLastSegmentValue and insertIntoSegment act on the most recent segment,
 * so one must be appended first. removeSegment closes the gap by shifting later values and segment
 * records down. The arrays grow on demand, and clear empties the store and may drop enlarged
 * arrays.
 */
package unnamed;

public final class SegmentedIntPairs {

	public SegmentedIntPairs() {
		v1Array = new int[1024];
		v2Array = new int[1024];
		vCount = 0;

		segIndexArray = new int[128];
		segLengthArray = new int[128];
		subArrayCount = 0;
	}

	public final void clear() {
		// Value arrays longer than 1088 are replaced by fresh 1024-slot ones so a single large use
		// does not keep its memory; smaller ones are reused.
		if (v1Array.length - 1024 > 64) {
			v1Array = new int[1024];
			v2Array = new int[1024];
		}
		if (v1Array.length - 128 > 16) {
			segIndexArray = new int[128];
			segLengthArray = new int[128];
		}
		// Resetting the counts is enough, because old contents lie past vCount and outside every
		// segment.
		vCount = 0;
		subArrayCount = 0;
	}

	public final boolean isSegmentUniform(int arrayIndex) {
		// Only the first and last pairs are compared, and a segment of length 0 or 1 is never
		// uniform; pairs (1,2),(5,5),(1,2) count as uniform.
		if (segLengthArray[arrayIndex] > 1
				&& v1Array[segIndexArray[arrayIndex] + segLengthArray[arrayIndex] - 1] == v1Array[segIndexArray[arrayIndex]]
				&& v2Array[segIndexArray[arrayIndex] + segLengthArray[arrayIndex] - 1] == v2Array[segIndexArray[arrayIndex]]) {
			return true;
		}
		return false;
	}

	public final void appendSegment(int[] v1, int[] v2, int count) {
		appendSegment(v1, v2, count, count);
	}

	/**
	 * goodCount pairs are copied and recorded as the segment length, but vCount advances by count,
	 * reserving count-goodCount slots after it. With vCount 10, goodCount 3 and count 5, the
	 * segment is 10..12 and vCount becomes 15.
	 */
	public final void appendSegment(int[] v1, int[] v2, int goodCount, int count) {
		int i = subArrayCount;
		ensureSegmentCapacity(1);
		segIndexArray[i] = vCount;
		segLengthArray[i] = goodCount;
		subArrayCount++;
		ensureValueCapacity(count);
		vCount += count;
		System.arraycopy(v1, 0, v1Array, segIndexArray[i], segLengthArray[i]);
		System.arraycopy(v2, 0, v2Array, segIndexArray[i], segLengthArray[i]);
	}

	public final void removeSegment(final int arrayIndex) {
		if (arrayIndex < 0 || arrayIndex > subArrayCount - 1) {
			return;
		}

		final int startIndex = segIndexArray[arrayIndex];
		final int goodCount = segLengthArray[arrayIndex];

		// Only the recorded length is removed. Later values slide left by goodCount, and later
		// start offsets drop by the same amount. Removing segment 10..12 with vCount 15 moves
		// slots 13..14 to 10..11 and leaves vCount 12.
		int rightLength = vCount - startIndex - goodCount;
		if (rightLength > 0) {
			System.arraycopy(v1Array, startIndex + goodCount, v1Array, startIndex, rightLength);
			System.arraycopy(v2Array, startIndex + goodCount, v2Array, startIndex, rightLength);
		}
		vCount -= goodCount;

		for (int i = arrayIndex + 1; i < subArrayCount; i++) {
			segIndexArray[i] -= goodCount;
		}

		// The segment records after arrayIndex then shift down one place to close the gap.
		rightLength = subArrayCount - arrayIndex - 1;
		if (rightLength > 0) {
			System.arraycopy(segIndexArray, arrayIndex + 1, segIndexArray, arrayIndex, rightLength);
			System.arraycopy(segLengthArray, arrayIndex + 1, segLengthArray, arrayIndex, rightLength);
		}
		subArrayCount--;
	}

	public final void appendValue(final int val1, final int val2) {
		ensureValueCapacity(1);
		v1Array[vCount] = val1;
		v2Array[vCount] = val2;
		vCount++;
		// Needs at least one segment; the pair is written at vCount and counted in the last
		// segment's length.
		segLengthArray[subArrayCount - 1]++;
	}

	public final void setLastSegmentValue(int relArrayIndex, int val1, int val2) {
		// relArrayIndex is relative to the last segment's start and is not bounds-checked.
		final int absoluteArrayIndex = relArrayIndex + segIndexArray[subArrayCount - 1];
		v1Array[absoluteArrayIndex] = val1;
		v2Array[absoluteArrayIndex] = val2;
	}

	public final void insertIntoSegment(int relIndex, int[] v1, int[] v2, int count) {
		final int arrayIndex = subArrayCount - 1;
		int segmentLength = segLengthArray[arrayIndex];
		// New pairs go after relIndex, and an index at or past the end is clamped to the last
		// element. With start 0, length 4, relIndex 1 and count 2, slots 2..3 move to 4..5, the
		// new pairs fill 2..3 and the length becomes 6.
		if (relIndex >= segmentLength - 1) {
			relIndex = segmentLength - 1;
		}
		int rightLength = (segmentLength - relIndex - 1);
		int startIndex = relIndex + segIndexArray[arrayIndex];
		System.arraycopy(v1Array, startIndex + 1, v1Array, startIndex + 1 + count, rightLength);
		System.arraycopy(v2Array, startIndex + 1, v2Array, startIndex + 1 + count, rightLength);
		for (int i = 0; i < count; i++) {
			v1Array[startIndex + 1 + i] = v1[i];
			v2Array[startIndex + 1 + i] = v2[i];
		}
		segLengthArray[arrayIndex] += count;
	}

	private void ensureValueCapacity(int requiredIncrease) {
		if (vCount + requiredIncrease > v1Array.length) {
			// Grow to fit
			int growBy = CapacityUtil.grow(requiredIncrease, 64);
			// The new length is vCount plus CapacityUtil.grow(requiredIncrease, 64), and only the
			// first vCount entries are carried over.
			int[] newArray = new int[vCount + growBy];
			System.arraycopy(v1Array, 0, newArray, 0, vCount);
			v1Array = newArray;
			newArray = new int[vCount + growBy];
			System.arraycopy(v2Array, 0, newArray, 0, vCount);
			v2Array = newArray;
		}
	}

	private void ensureSegmentCapacity(int requiredIncrease) {
		if (subArrayCount + requiredIncrease > segIndexArray.length) {
			// Grow to fit
			int growBy = CapacityUtil.grow(requiredIncrease, 16);
			// Same scheme as ensureValueCapacity, with 16 as the second argument and subArrayCount
			// as the kept prefix.
			int[] newArray = new int[subArrayCount + growBy];
			System.arraycopy(segIndexArray, 0, newArray, 0, subArrayCount);
			segIndexArray = newArray;
			newArray = new int[subArrayCount + growBy];
			System.arraycopy(segLengthArray, 0, newArray, 0, subArrayCount);
			segLengthArray = newArray;
		}
	}

	/**
	 * Slots in use across all segments, including any slack reserved by appendSegment; it is also
	 * the next free index.
	 */
	public int vCount;
	public int[] v1Array;
	public int[] v2Array;

	public int subArrayCount;
	/**
	 * segIndexArray[i] is where segment i starts in the value arrays and segLengthArray[i] is its
	 * number of pairs; only the first subArrayCount entries are meaningful.
	 */
	public int[] segIndexArray;
	public int[] segLengthArray;
}
