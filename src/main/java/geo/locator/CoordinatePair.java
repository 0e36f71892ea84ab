/*
 * Holds a latitude and a longitude Coordinate.
 */
package geo.locator;

public class CoordinatePair {

	private Coordinate latitude;
	private Coordinate longitude;

	public CoordinatePair(final Coordinate i_latitude, final Coordinate i_longitude){

		this.latitude = i_latitude;
		this.longitude = i_longitude;

	}

	public Coordinate getLatitude(){

		return this.latitude;

	}

	public Coordinate getLongitude(){

		return this.longitude;

	}

	@Override
	public String toString(){

		// Prints unsigned DMS values with hemisphere letters; zero counts as N or E.
		return this.latitude.toDms() + ((this.latitude.getValue() >= 0) ? " N, " : " S, ")
		       + this.longitude.toDms() + ((this.longitude.getValue() >= 0) ? " E" : " W");
	}

}
