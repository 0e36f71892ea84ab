package geo.locator;

public class GeoMath {

	/**
	 * Calculate the distance between the coordinates, in kilometers
	 * Earth radius of 6378.14 km.
	 * This algorithm is the so-called Haversine formula.
	 *
	 * @param from start point in degrees
	 * @param to   end point in degrees
	 *
	 * @return the distance in kilometer
	 */
	public static double distance(final CoordinatePair from, final CoordinatePair to){

		final double rlat1 = from.getLatitude().toRadians();
		final double rlon1 = from.getLongitude().toRadians();

		final double rlat2 = to.getLatitude().toRadians();
		final double rlon2 = to.getLongitude().toRadians();

		final double earthRadius = 6378.14;

		// a is the haversine of the central angle, 0..1 for valid input; the atan2 form keeps c
		// accurate for very close and nearly antipodal points.
		final double a = Math.sin((rlat1 - rlat2) / 2) * Math.sin((rlat1 - rlat2) / 2)
		                 + Math.cos(rlat1) * Math.cos(rlat2)
		                   * Math.sin((rlon1 - rlon2) / 2) * Math.sin((rlon1 - rlon2) / 2);

		final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

		// return earth's radius multiplied by central angle value
		return earthRadius * c;

	}

	/**
	 * Calculate the bearing (initial bearing, forward azimuth)
	 * e.g. going from point 1 in the direction to point 2, along the shortest path
	 *
	 * @param from start point in degrees
	 * @param to   end point in degrees
	 *
	 * @return the bearing that needs to be traveled in degrees
	 */
	public static double bearing(final CoordinatePair from, final CoordinatePair to){

		final double rlat1 = from.getLatitude().toRadians();
		final double rlon1 = from.getLongitude().toRadians();

		final double rlat2 = to.getLatitude().toRadians();
		final double rlon2 = to.getLongitude().toRadians();

		final double deltaLong = rlon2 - rlon1;

		// StrictMath gives the same results on every platform.
		final double x = StrictMath.sin(deltaLong) * StrictMath.cos(rlat2);
		final double y = StrictMath.cos(rlat1) * StrictMath.sin(rlat2)
		                 - StrictMath.sin(rlat1) * StrictMath.cos(rlat2) * StrictMath.cos(deltaLong);

		final double bearing = StrictMath.atan2(x, y);

		// atan2 yields -180..180 degrees; adding 360 and taking the remainder maps it to 0..360,
		// e.g. -90 becomes 270. Identical points give 0.
		return (StrictMath.toDegrees(bearing) + 360.0d) % 360.0d;


	}

}
