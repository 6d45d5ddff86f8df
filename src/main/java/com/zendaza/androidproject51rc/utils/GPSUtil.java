/*
 * Converts a coordinate from BD-09 to WGS-84 in two steps. The first step goes from BD-09 to
 * GCJ-02 by undoing a small shift and rotation in polar form. The second goes from GCJ-02 to
 * WGS-84 by an approximate inverse of the GCJ-02 offset. Every array passed between these methods
 * holds latitude first and longitude second.
 */
package com.zendaza.androidproject51rc.utils;

/**
 * 坐标转换：百度坐标(BD-09) -> 火星坐标(GCJ-02) -> GPS 坐标(WGS-84)
 */
public class GPSUtil {
    private static final double PI = 3.1415926535897932384626;
    private static final double X_PI = PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * @return {纬度, 经度}
     */
    public static double[] bd09_To_gps84(double lat, double lon) {
        double[] gcj02 = bd09_To_Gcj02(lat, lon);
        return gcj02_To_Gps84(gcj02[0], gcj02[1]);
    }

    private static double[] bd09_To_Gcj02(double lat, double lon) {
        double x = lon - 0.0065, y = lat - 0.006;
        // Works in polar form around the shifted origin. The radius z and the angle theta each get
        // a small wave-shaped correction, then sin rebuilds the latitude and cos rebuilds the
        // longitude.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    private static double[] gcj02_To_Gps84(double lat, double lon) {
        double[] gps = transform(lat, lon);
        // This is a one-step inverse. transform applies the forward offset at the GCJ-02 point
        // itself, so 2·gcj − transform(gcj) removes that offset once and lands close to the WGS-84
        // point, not exactly on it. Outside the box, transform returns its input, so the point
        // comes back unchanged.
        return new double[]{lat * 2 - gps[0], lon * 2 - gps[1]};
    }

    private static double[] transform(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        // Both polynomials are evaluated relative to 105°E, 35°N.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The divisors are the meridian radius A(1−EE)/magic^1.5 and the parallel radius
        // A/√magic·cos(lat), each multiplied by π/180. Dividing by them turns the polynomial
        // offsets into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    private static boolean outOfChina(double lat, double lon) {
        // This is a rough rectangle in degrees; points outside it get no offset at all.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
