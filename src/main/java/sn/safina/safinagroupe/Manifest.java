/*
 * Holds the app's map-receive permission name as a string constant.
 */
package sn.safina.safinagroupe;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="sn.safina.safinagroupe.permission.MAPS_RECEIVE";
    }
}
