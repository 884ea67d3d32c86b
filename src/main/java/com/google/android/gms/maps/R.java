package com.google.android.gms.maps;

/**
 * Wrapper class for the resources provided through the Google Play Services SDK.
 */
public final class R {
    private R() {}

    /**
     * Wrapper class for the attributes.
     */
    public static final class attr {
        private attr() {}

        public static int ambientEnabled = 2130968625;

        public static int backgroundColor = 2130968643;

        public static int cameraBearing = 2130968703;

        public static int cameraMaxZoomPreference = 2130968704;

        public static int cameraMinZoomPreference = 2130968705;

        public static int cameraTargetLat = 2130968706;

        public static int cameraTargetLng = 2130968707;

        public static int cameraTilt = 2130968708;

        public static int cameraZoom = 2130968709;

        public static int latLngBoundsNorthEastLatitude = 2130969060;

        public static int latLngBoundsNorthEastLongitude = 2130969061;

        public static int latLngBoundsSouthWestLatitude = 2130969062;

        public static int latLngBoundsSouthWestLongitude = 2130969063;

        public static int liteMode = 2130969151;

        public static int mapId = 2130969154;

        public static int mapType = 2130969155;

        public static int uiCompass = 2130969525;

        public static int uiMapToolbar = 2130969526;

        public static int uiRotateGestures = 2130969527;

        public static int uiScrollGestures = 2130969528;

        public static int uiScrollGesturesDuringRotateOrZoom = 2130969529;

        public static int uiTiltGestures = 2130969530;

        public static int uiZoomControls = 2130969531;

        public static int uiZoomGestures = 2130969532;

        public static int useViewLifecycle = 2130969536;

        public static int zOrderOnTop = 2130969565;
    }

    /**
     * Wrapper class for the id values.
     */
    public static final class id {
        private id() {}

        public static int hybrid = 2131296459;

        public static int none = 2131296551;

        public static int normal = 2131296552;

        public static int satellite = 2131296590;

        public static int terrain = 2131296663;
    }

    /**
     * Wrapper class for the styleable values.
     */
    public static final class styleable {
        private styleable() {}

        public static int[] MapAttrs = new int[] {2130968625,2130968643,2130968703,2130968704,2130968705,2130968706,2130968707,2130968708,2130968709,2130969060,2130969061,2130969062,2130969063,2130969151,2130969154,2130969155,2130969525,2130969526,2130969527,2130969528,2130969529,2130969530,2130969531,2130969532,2130969536,2130969565};

        public static int MapAttrs_ambientEnabled = 0;

        public static int MapAttrs_backgroundColor = 1;

        public static int MapAttrs_cameraBearing = 2;

        public static int MapAttrs_cameraMaxZoomPreference = 3;

        public static int MapAttrs_cameraMinZoomPreference = 4;

        public static int MapAttrs_cameraTargetLat = 5;

        public static int MapAttrs_cameraTargetLng = 6;

        public static int MapAttrs_cameraTilt = 7;

        public static int MapAttrs_cameraZoom = 8;

        public static int MapAttrs_latLngBoundsNorthEastLatitude = 9;

        public static int MapAttrs_latLngBoundsNorthEastLongitude = 10;

        public static int MapAttrs_latLngBoundsSouthWestLatitude = 11;

        public static int MapAttrs_latLngBoundsSouthWestLongitude = 12;

        public static int MapAttrs_liteMode = 13;

        public static int MapAttrs_mapId = 14;

        public static int MapAttrs_mapType = 15;

        public static int MapAttrs_uiCompass = 16;

        public static int MapAttrs_uiMapToolbar = 17;

        public static int MapAttrs_uiRotateGestures = 18;

        public static int MapAttrs_uiScrollGestures = 19;

        public static int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;

        public static int MapAttrs_uiTiltGestures = 21;

        public static int MapAttrs_uiZoomControls = 22;

        public static int MapAttrs_uiZoomGestures = 23;

        public static int MapAttrs_useViewLifecycle = 24;

        public static int MapAttrs_zOrderOnTop = 25;
    }
}
