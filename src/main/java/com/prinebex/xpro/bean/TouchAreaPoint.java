package com.prinebex.xpro.bean;

import io.realm.RealmObject;

/**
 * story 可交互区域的一个点 (相对屏幕宽高的比例)
 */
public class TouchAreaPoint extends RealmObject {
    private float x;
    private float y;

    public TouchAreaPoint() {
    }

    public TouchAreaPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
