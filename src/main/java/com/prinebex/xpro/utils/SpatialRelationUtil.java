package com.prinebex.xpro.utils;

import android.graphics.Point;

import java.util.List;

/**
 * 平面几何关系
 */
public class SpatialRelationUtil {

    /**
     * 点是否在多边形内（射线法）
     */
    public static boolean isPolygonContainsPoint(List<Point> polygon, Point point) {
        if (polygon == null || polygon.size() < 3 || point == null) {
            return false;
        }
        boolean inside = false;
        int n = polygon.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            Point a = polygon.get(i);
            Point b = polygon.get(j);
            if ((a.y > point.y) != (b.y > point.y)) {
                double x = (double) (b.x - a.x) * (point.y - a.y) / (double) (b.y - a.y) + a.x;
                if (point.x < x) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }
}
