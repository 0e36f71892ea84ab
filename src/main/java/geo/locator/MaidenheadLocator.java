/*
 * Normalizes a Maidenhead locator string, checks it against the pattern for its length and, if it
 * is valid, converts it once to the centre of its grid cell. getBounds returns that centre, or
 * null when isValid failed at construction.
 */
package geo.locator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Convenience methods for converting a Maidenhead locator coordinate into a corresponding Lat and Lng value.
 */
public class MaidenheadLocator {

	private final String locator;
	private final CoordinatePair bounds;

	public MaidenheadLocator(final String locatorStr){

		this.locator = normalize(locatorStr);

		// isValid reads the locator field, so normalize must have set it first.
		bounds = (isValid()) ? parse(locator) : null;

	}

	/**
	 * Returns the centre of the locator's cell; only valid, normalised input reaches here.
	 */
	private CoordinatePair parse(final String locator){

		final int leng = locator.length();
		// These would stay null only for other lengths, which the constructor's isValid check
		// keeps out.
		Coordinate retLng = null, retLat = null;

		switch (leng){

			case 2:
				// Two-letter fields are 20 by 10 degrees, and adding 10 and 5 reaches the centre.
				// "JN" gives longitude 9*20+10-180 = 10 and latitude 13*10+5-90 = 45.
				final int A = ((locator.charAt(0) - 'A') * 20) + 10;

				final int B = ((locator.charAt(1) - 'A') * 10) + 5;

				retLng = new Coordinate(A - 180);
				retLat = new Coordinate(B - 90);

				break;

			case 4:
				final int C = ((locator.charAt(0) - 'A') * 20);
				final int c = ((locator.charAt(1) - 'A') * 10);

				final int d = ((locator.charAt(2) - '0') * 2);
				final int D = ((locator.charAt(3) - '0') * 1);

				// Square digits add 2 degrees of longitude and 1 degree of latitude each, plus
				// half a square. "JN76" gives 180+14+1-180 = 15 and 130+6+0.5-90 = 46.5.
				retLng = new Coordinate(C + d + (1) - 180);
				retLat = new Coordinate(c + D + (0.5) - 90);

				break;

			case 6:
				final int E = ((locator.charAt(0) - 'A') * 20);
				final int e = ((locator.charAt(1) - 'A') * 10);

				final int f = ((locator.charAt(2) - '0') * 2);
				final int F = ((locator.charAt(3) - '0') * 1);

				final int g = ((locator.charAt(4) - 'A') * 5);
				final double G = ((locator.charAt(5) - 'A') * 2.5);

				// Subsquare letters count 5 by 2.5 minutes. Half a subsquare is added, and the
				// minutes are divided by 60 to get degrees.
				retLng = new Coordinate(E + f + (g + 2.5) / 60 - 180);
				retLat = new Coordinate(e + F + (G + 1.25) / 60 - 90);

				break;

			case 8:
				final int L = ((locator.charAt(0) - 'A') * 20);
				final int l = ((locator.charAt(1) - 'A') * 10);

				final int m = ((locator.charAt(2) - '0') * 2);
				final int M = ((locator.charAt(3) - '0') * 1);

				final int n = ((locator.charAt(4) - 'A') * 5);
				final double N = ((locator.charAt(5) - 'A') * 2.5);

				final double o = ((locator.charAt(6) - '0') * 0.5);
				final double O = ((locator.charAt(7) - '0') * 0.25);

				// Each further pair subdivides the previous cell, and half of the new cell's size
				// is added to reach its centre.
				retLng = new Coordinate(L + m + (n + o + 0.25) / 60 - 180);
				retLat = new Coordinate(l + M + (N + O + 0.125) / 60 - 90);

				break;

			case 10:
				final int R = ((locator.charAt(0) - 'A') * 20);
				final int r = ((locator.charAt(1) - 'A') * 10);

				final int s = ((locator.charAt(2) - '0') * 2);
				final int S = ((locator.charAt(3) - '0') * 1);

				final int t = ((locator.charAt(4) - 'A') * 5);
				final double T = ((locator.charAt(5) - 'A') * 2.5);

				final double u = ((locator.charAt(6) - '0') * 0.5);
				final double U = ((locator.charAt(7) - '0') * 0.25);

				final double v = ((locator.charAt(8) - 'A') * 0.020833333333333332);
				final double V = ((locator.charAt(9) - 'A') * 0.010416666666666666);

				retLng = new Coordinate(R + s + (t + u + v + 0.010416666666666666) / 60 - 180);
				retLat = new Coordinate(r + S + (T + U + V + 0.005208333333333333) / 60 - 90);

				break;

		}
		return new CoordinatePair(retLat, retLng);

	}

	private String normalize(final String locstr){

		// Upper-cases the input and removes every space, so " jn 76" becomes "JN76"; trim then
		// drops any other leading or trailing whitespace.
		final String nstr = locstr + ' ';
		return nstr.toUpperCase().replaceAll(" ", "").trim();

	}

	public CoordinatePair getBounds(){

		return bounds;

	}

	public boolean isValid(){

		// not empty
		if (locator.isEmpty()){ return false; }

		// A-R A-R 0-9 0-9 A-X A-X 0-9 0-9 A-X A-X
		String regexPatternStr = " ";
		// Lengths other than 2, 4, 6, 8 and 10 keep the single-space pattern, which a space-free
		// locator never matches, so they are invalid.
		switch (locator.length()){

			case 10:
				// A-R A-R 0-9 0-9 A-X A-X 0-9 0-9 A-X A-X
				regexPatternStr = "^[A-R]{2}[0-9]{2}[A-X]{2}[0-9]{2}[A-X]{2}$";
				break;

			case 8:
				// [A-R]2 [0-9]2 [A-X]2 [0-9]2
				regexPatternStr = "^[A-R]{2}[0-9]{2}[A-X]{2}[0-9]{2}$";
				break;

			case 6:
				// [A-R]2 [0-9]2 [A-X]2
				regexPatternStr = "^[A-R]{2}[0-9]{2}[A-X]{2}$";
				break;

			case 4:
				regexPatternStr = "^[A-R]{2}[0-9]{2}$";
				break;

			case 2:
				regexPatternStr = "^[A-R]{2}$";
				break;

		}
		// find together with the ^ and $ anchors requires the whole string to match.
		final Pattern pattern = Pattern.compile(regexPatternStr, Pattern.CASE_INSENSITIVE);
		final Matcher findRegexMatch = pattern.matcher(locator);

		return findRegexMatch.find();

	}

}
