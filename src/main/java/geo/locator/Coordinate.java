/*
 * Wraps one decimal-degree angle and splits it into degrees, minutes and seconds for display; the
 * sign appears only in toString.
 */
package geo.locator;

public class Coordinate {

	private final double value;

	public Coordinate(double i_dd_angle){

		value = i_dd_angle;

	}

	public double getValue(){

		return value;

	}

	public int getMinutes(){

		final int degree = (int) (value);
		// Minutes come from the absolute value of the fraction, so -12.5 gives 30.
		final double minutes = Math.abs(value - degree) * 60;

		return (int) (minutes);

	}

	public double getSeconds(){

		final int degree = (int) (value);

		final double minutes = Math.abs(value - degree) * 60;

		return (minutes - (int) (minutes)) * 60;

	}

	public double toRadians(){

		return Math.toRadians(this.getValue());

	}

	public String toDms(){

		return String.format("%d %d'%.1f''", (int) Math.abs(value), this.getMinutes(), this.getSeconds());

	}

	@Override
	public String toString(){

		final String sign = (value < 0) ? "-" : "";

		return sign + this.toDms();

	}

}
