package com.prinebex.xpro.view.story;

import android.graphics.PointF;

/**
 * 二维向量
 */
public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    public Vector2D(float x, float y) {
        super(x, y);
    }

    public void set(Vector2D other) {
        this.x = other.x;
        this.y = other.y;
    }

    /**
     * 单位化
     */
    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        if (length != 0) {
            x /= length;
            y /= length;
        }
    }

    /**
     * 从 vector1 转到 vector2 的角度（度）
     */
    public static float getAngle(Vector2D vector1, Vector2D vector2) {
        vector1.normalize();
        vector2.normalize();
        double degrees = (180.0 / Math.PI) * (Math.atan2(vector2.y, vector2.x) - Math.atan2(vector1.y, vector1.x));
        return (float) degrees;
    }
}
