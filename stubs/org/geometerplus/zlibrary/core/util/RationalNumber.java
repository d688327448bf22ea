// Stand-in for FBReader's RationalNumber.
package org.geometerplus.zlibrary.core.util;

public final class RationalNumber {
	public final long Numerator;
	public final long Denominator;

	public static RationalNumber create(long numerator, long denominator) {
		return denominator == 0 ? null : new RationalNumber(numerator, denominator);
	}

	private RationalNumber(long numerator, long denominator) {
		Numerator = numerator;
		Denominator = denominator;
	}

	public float toFloat() {
		return 1.0f * Numerator / Denominator;
	}
}
