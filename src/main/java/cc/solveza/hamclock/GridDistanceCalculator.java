/*
 * Computes, once and in the constructor, the distance in kilometres and miles and the bearings in
 * both directions between two Maidenhead locators. buildResults turns them into six display lines.
 * The numbers are computed only when both locators are valid; otherwise the fields keep their 0.0
 * defaults.
 */
package cc.solveza.hamclock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import geo.locator.GeoMath;
import geo.locator.MaidenheadLocator;

class GridDistanceCalculator {

    private double distanceKm;
    private double distanceMiles;
    private double bearingAtoB;
    private double bearingBtoA;
    private MaidenheadLocator pointA;
    private MaidenheadLocator pointB;

    GridDistanceCalculator(MaidenheadLocator pointA, MaidenheadLocator pointB) {
        this.pointA = pointA;
        this.pointB = pointB;
        computeDistances();
    }

    private void computeDistances() {
        boolean isValidA = pointA.isValid();
        boolean isValidB = pointB.isValid();
        if (isValidA && isValidB) {
            distanceKm = GeoMath.distance(pointA.getBounds(), pointB.getBounds());
            // A statute mile is 1.609344 km, so 100 km becomes about 62.14 miles.
            distanceMiles = distanceKm / 1.609344;
            // Both directions are computed because on a sphere the bearing from B to A is
            // generally not A to B reversed.
            bearingAtoB = GeoMath.bearing(pointA.getBounds(), pointB.getBounds());
            bearingBtoA = GeoMath.bearing(pointB.getBounds(), pointA.getBounds());
        }
    }

    /**
     * A valid locator is shown through its bounds' toString; an invalid one gets the same fallback
     * text that the toasts use.
     */
    String describePoint(MaidenheadLocator point) {
        final String rez;
        if (point.isValid()) rez = point.getBounds().toString();
        else rez = "what??";
        return rez;
    }


    /**
     * Distances get two decimals and bearings one. Locale.US keeps the dot as decimal separator,
     * so 1234.567 km prints as "1234.57 km". With an invalid locator the four numeric lines show
     * 0.00 or 0.0.
     */
    List<String> buildResults() {
        List<String> rezultati = new ArrayList<>();
        rezultati.add(String.format(Locale.US, "%.2f", getDistanceKm()) + " km");
        rezultati.add(String.format(Locale.US, "%.2f", getDistanceMiles()) + " miles");

            rezultati.add("A -> B = " +
                    String.format(Locale.US, "%.1f", getBearingAtoB()) + " deg");
            rezultati.add("B -> A = " +
                    String.format(Locale.US, "%.1f", getBearingBtoA()) + " deg");

        rezultati.add("A: " + describePoint(pointA));
        rezultati.add("B: " + describePoint(pointB));
        return rezultati;
    }
    double getBearingAtoB() {
        return bearingAtoB;
    }

    double getBearingBtoA() {
        return bearingBtoA;
    }

    double getDistanceKm() {
        return distanceKm;
    }

    double getDistanceMiles(){return distanceMiles;}
}
