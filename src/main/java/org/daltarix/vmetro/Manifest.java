package org.daltarix.vmetro;

/**
 * wrapper for manifests, resources and settings
 *
 */

public final class Manifest {

    /**
     * wrapper for application permissions
     *
     */
    public static final class permission {
        /**
         * the permission that allow Google Maps to be displayed in the app
         */
        public static final String MAPS_RECEIVE="org.daltarix.vmetro.permission.MAPS_RECEIVE";
    }

}
