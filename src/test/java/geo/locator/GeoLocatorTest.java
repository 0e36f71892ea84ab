/*
 * Checks MaidenheadLocator validation and the cell centre that getBounds returns. It also checks
 * GeoMath great-circle distance and bearing, and the degree-minute-second text of Coordinate and
 * CoordinatePair. The helpers at and assertCentre build pairs and compare centres to within 1e-9
 * degrees.
 */
package geo.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeoLocatorTest {

    static void assertCentre(String locator, double lat, double lon) {
        final CoordinatePair centre = new MaidenheadLocator(locator).getBounds();
        assertEquals(locator, lat, centre.getLatitude().getValue(), 1e-9);
        assertEquals(locator, lon, centre.getLongitude().getValue(), 1e-9);
    }

    static CoordinatePair at(double lat, double lon) {
        return new CoordinatePair(new Coordinate(lat), new Coordinate(lon));
    }

    @Test
    public void validatesEachLengthAndTheLettersOfEachPair() {
        // Valid lengths are 2 to 10 in steps of two, with letters A–R, then digits, then A–X,
        // digits, A–X. The " jn58 td " case shows that case and spaces are ignored.
        for (String valid : new String[]{"JN", "JN58", "JN58TD", "JN58TD12", "JN58TD12AB", " jn58 td ", "AA00AA00AA", "RR99XX99XX"}) {
            assertTrue(valid, new MaidenheadLocator(valid).isValid());
        }
        // Each bad case breaks one rule: an odd length, S past R, Y past X, a letter where a digit
        // belongs, 11 characters, or null. getBounds gives null for each.
        for (String invalid : new String[]{"", "J", "JN5", "JN58T", "SN58", "JS58", "JN5A", "JN58YD", "JN58TD1A",
                "JN58TD12YA", "JN58TD12ABC", null}) {
            assertFalse(invalid, new MaidenheadLocator(invalid).isValid());
            assertNull(new MaidenheadLocator(invalid).getBounds());
        }
    }

    @Test
    public void parsesTheCellCentreForTwoToTenCharacters() {
        // J is letter 9, so the longitude is −180 + 9·20 = 0, plus half of 20 = 10. N is 13, so
        // the latitude is −90 + 13·10 = 40, plus 5 = 45.
        assertCentre("JN", 45, 10);
        assertCentre("JN58", 48.5, 11);
        // T is 19, so the longitude is 10° + 19·5′ = 11°35′, plus 2.5′ for the centre. D is 3, so
        // the latitude is 48° + 3·2.5′ = 7.5′, plus 1.25′.
        assertCentre("JN58TD", 48 + 8.75 / 60, 11 + 37.5 / 60);
        // Digit 1 adds 0.5′ of longitude, giving 35.5′ + 0.25′. Digit 2 adds 2·0.25′ of latitude,
        // giving 8′ + 0.125′.
        assertCentre("JN58TD12", 48 + 8.125 / 60, 11 + 35.75 / 60);
        assertCentre("JN58TD12AB", 48 + (8 + 1.5 / 24 / 4) / 60, 11 + (35.5 + 0.25 / 24) / 60);
        assertCentre("AA00AA", -90 + 1.25 / 60, -180 + 2.5 / 60);
    }

    @Test
    public void distanceAndBearingOnKnownPairs() {
        // A quarter of the equator at 10018.76 km fits a sphere of about 6378.14 km radius.
        assertEquals(10018.76, GeoMath.distance(at(0, 0), at(0, 90)), 0.01);
        assertEquals(773.93, GeoMath.distance(at(44 + 46.25 / 60, 20 + 27.5 / 60), at(48 + 8.75 / 60, 11 + 37.5 / 60)), 0.01);
        assertEquals(0, GeoMath.distance(at(45, 10), at(45, 10)), 1e-9);
        // Bearings are degrees clockwise from north in [0, 360), so due west is 270, and
        // coincident points give 0.
        assertEquals(90, GeoMath.bearing(at(0, 0), at(0, 90)), 1e-9);
        assertEquals(0, GeoMath.bearing(at(0, 0), at(10, 0)), 1e-9);
        assertEquals(180, GeoMath.bearing(at(10, 0), at(0, 0)), 1e-9);
        assertEquals(270, GeoMath.bearing(at(0, 0), at(0, -1)), 1e-9);
        assertEquals(0, GeoMath.bearing(at(45, 10), at(45, 10)), 1e-9);
    }

    @Test
    public void printsDegreesMinutesSecondsWithTheSignOrTheHemisphere() {
        // A negative value carries its sign on the degrees only, while the minutes stay positive.
        assertEquals("-12 30'0.0''", new Coordinate(-12.5).toString());
        assertEquals(30, new Coordinate(-12.5).getMinutes());
        assertEquals("44 46'15.0''", new Coordinate(44 + 46.25 / 60).toString());
        // A pair uses S/N and W/E letters instead of signs, and zero counts as N and E.
        assertEquals("33 30'0.0'' S, 70 15'0.0'' W", at(-33.5, -70.25).toString());
        assertEquals("0 0'0.0'' N, 0 0'0.0'' E", at(0, 0).toString());
    }
}
