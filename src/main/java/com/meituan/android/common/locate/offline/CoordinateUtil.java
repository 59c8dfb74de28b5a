/*
 * Converts between "lat,lon" text and Coordinate values and does distance math on them. create
 * parses the text that format writes with up to six decimals; getDistance gives an ellipsoidal
 * distance in meters, getVerticalDistance uses it to measure a point's distance from the line
 * through two others, and getCourseCoordinate moves a point along a bearing on a sphere.
 */
package com.meituan.android.common.locate.offline;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 6位精度经纬度坐标系工具类
 * 
 */
public final class CoordinateUtil {

    private static final NumberFormat NUMBER_FORMAT;

    private static final String DEFAULT_SEPARATOR = ",";
    static {
        // A fixed locale keeps the decimal point a dot whatever the device locale, so create()
        // reads back the same text.
        NUMBER_FORMAT = NumberFormat.getNumberInstance(Locale.US);
        // Up to six fraction digits, half-up, with no trailing zeros: 116.1234567 formats as
        // 116.123457 and 39.9 as 39.9.
        NUMBER_FORMAT.setMaximumFractionDigits(6);
        NUMBER_FORMAT.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * 私有构造函数,工具类,禁止获取实例.
     */
    private CoordinateUtil() {

    }

    /*************************************************************
     * 公共方法
     *************************************************************/

    public static Coordinate create(String coordinate) {
        // Needs at least two comma-separated parts; fewer throw ArrayIndexOutOfBoundsException,
        // non-numeric text throws NumberFormatException, and parts after the second are ignored.
        String[] result = coordinate.split(DEFAULT_SEPARATOR);
        return new Coordinate(Double.valueOf(result[0].trim()), Double.valueOf(result[1].trim()));
    }

    public static String format(Coordinate coordinate) {
        return format(coordinate.getLatitude(), coordinate.getLongitude());
    }

    public static String format(final double latitude, final double longitude) {
        StringBuilder sb = new StringBuilder(25);
        sb.append(NUMBER_FORMAT.format(latitude));
        sb.append(DEFAULT_SEPARATOR);
        sb.append(NUMBER_FORMAT.format(longitude));
        return sb.toString();
    }

    /**
     * 抽象简单的三角形的距离计算,选择合适的精准度和算法<br>
     * 输入的三点组成的三角形尽量是一个小的三角形,这样的误差会尽量的小
     * 
     * @param target
     * @param start
     * @param end
     */
    public static double getVerticalDistance(Coordinate target, Coordinate start, Coordinate end) {
        double ba = getDistance(target, start);
        double ca = getDistance(target, end);
        double cb = getDistance(start, end);
        // Projects target onto the baseline: d = (ba² - ca² + cb²) / (2cb) is its distance from
        // start along that line and h = sqrt(ba² - d²); with ba = 5, ca = 5, cb = 8, d = 4 and h =
        // 3. Equal start and end make cb zero and the result NaN.
        double h = Math.sqrt(ba * ba - Math.abs((ba * ba - ca * ca + cb * cb) / (2 * cb))
                * Math.abs((ba * ba - ca * ca + cb * cb) / (2 * cb)));
        return h;
    }

    /**
     * 计算两个经纬度点间的长度 单位m
     * 
     */
    public static double getDistance(Coordinate p1, Coordinate p2) {
        return getDistance(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(),
                p2.getLongitude());
    }

    public static double getDistance(double latitude1, double longitude1, double latitude2,
            double longitude2) {
        // Vincenty's inverse formula on the WGS-84 ellipsoid (semi-major axis a, semi-minor b,
        // flattening f), solving iteratively for lambda, the longitude difference on the auxiliary
        // sphere.
        final double a = 6378137.0, b = 6356752.3142;
        final double f = (a - b) / a;
        double radLat1 = Math.PI / 180.0 * latitude1;
        double radLat2 = Math.PI / 180.0 * latitude2;
        double radLong1 = Math.PI / 180.0 * longitude1;
        double radLong2 = Math.PI / 180.0 * longitude2;
        double U1 = Math.atan((1 - f) * Math.tan(radLat1));
        double U2 = Math.atan((1 - f) * Math.tan(radLat2));
        double L = radLong2 - radLong1;

        double lambda = L;
        double sinU1 = Math.sin(U1);
        double cosU1 = Math.cos(U1);
        double sinU2 = Math.sin(U2);
        double cosU2 = Math.cos(U2);

        double cosSqAlpha = 0;
        double u2 = 0;
        double sinSigma = 0;
        double sigma = 0;
        double cosSigma = 0;
        double cosSq2SigmaM = 0;
        double A = 0;
        double B = 0;
        double deltaSigma = 0;
        double lambda1 = 0;

        // At most 20 passes, stopping once lambda's relative change falls below 1e-12; for points
        // on one meridian lambda stays 0, the ratio is NaN, so all 20 passes run and the meridian
        // distance still comes out.
        for (int i = 0; i < 20; i++) {
            lambda1 = lambda;
            sinSigma = Math.sqrt((cosU2 * Math.sin(lambda)) * (cosU2 * Math.sin(lambda))
                    + (cosU1 * sinU2 - sinU1 * cosU2 * Math.cos(lambda))
                    * (cosU1 * sinU2 - sinU1 * cosU2 * Math.cos(lambda)));
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * Math.cos(lambda);
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = (sinSigma == 0) ? 0 : cosU1 * cosU2 * Math.sin(lambda) / sinSigma;
            cosSqAlpha = 1 - sinAlpha * sinAlpha;
            cosSq2SigmaM = (cosSqAlpha == 0) ? 0 : (cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha);
            u2 = cosSqAlpha * (a * a - b * b) / (b * b);
            A = 1 + u2 / 16384 * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)));
            B = u2 / 1024 * (256 + u2 * (-128 + u2 * (74 - 47 * u2)));
            double C = f / 16
                    * cosSqAlpha
                    * (4 + f * (4 - 3 * cosSqAlpha));
            deltaSigma = B
                    * sinSigma
                    * (cosSq2SigmaM + B
                            / 4
                            * (cosSigma * (-1 + 2 * cosSq2SigmaM * cosSq2SigmaM) - B / 6
                                    * cosSq2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cosSq2SigmaM * cosSq2SigmaM)));

            lambda = L + (1 - C) * f * sinAlpha
                    * (sigma + C * sinSigma * (cosSq2SigmaM + C * cosSigma * (-1 + 2 * cosSq2SigmaM * cosSq2SigmaM)));
            double iterationLimit = 1E-12d;
            if (Math.abs((lambda - lambda1) / lambda) < iterationLimit) {
                break;
            }
        }
        double s = b * A * (sigma - deltaSigma);
        // The float cast keeps only about seven significant digits, so distances of a thousand
        // kilometers lose their centimeters.
        return (float) s;
    }

    /**
     * 根据布局角度和距离计算出目标点的坐标信息 只支持2D计算<br>
     * 
     * @param source： 源坐标
     * @param direction： 布置角度
     * @param distance： 距离
     */
    public static Coordinate getCourseCoordinate(Coordinate source, double direction,
            double distance) {
        // Degrees clockwise from north: 0 moves north, 90 east.
        double angle = direction * (Math.PI / 180);
        double n = distance * Math.cos(angle);
        double e = distance * Math.sin(angle);
        double oLat = source.getLatitude();
        double oLon = source.getLongitude();

        // Spherical earth radius in meters used for the offset.
        double radius = 6.372814E06;
        // Flat offset on a sphere: 1000 m north adds about 0.008991 degrees of latitude, and
        // dividing by cos(latitude) makes the same east distance add twice the longitude at 60
        // degrees as at the equator, growing without bound near the poles.
        double eastScale = e / (radius * Math.cos(Math.PI * oLat / 180.0));
        double newLat = oLat + n / radius * 180.0 / Math.PI;
        double newLon = oLon + eastScale * 180.0 / Math.PI;

        return new Coordinate(newLat, newLon);
    }

}
