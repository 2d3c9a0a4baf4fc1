/*
 * Holds one locally stored story as a Realm record keyed by its file path, with type codes,
 * creation time, position, tag, touch-area points, text fields and a source card id. Each
 * constructor first injects the Realm object context when the instance is a RealmObjectProxy,
 * resets x and y to 0, and then fills fields through the public setters. Those setters and getters
 * never touch the fields directly; they go through the realmGet$/realmSet$ pairs, which here read
 * and write the plain fields. The StoryBean methods derive flags from the type codes, order
 * stories by creation time and take the user id from the current login.
 */
package com.prinebex.xpro.bean;

import android.support.annotation.NonNull;

import com.prinebex.xpro.manager.UserManager;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_prinebex_xpro_bean_LocalStoryInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

/**
 * 本地存储的story 相关信息
 */

public class LocalStoryInfo extends RealmObject implements StoryBean,
        com_prinebex_xpro_bean_LocalStoryInfoRealmProxyInterface {
    /**
     * Primary key, so two objects with the same path map to the same Realm record.
     */
    @PrimaryKey private String path; // 本地路径
    private int uplodType; // 显示类型 11表示图片
    private int storyType; // 上传类型 4表示有成就
    private long time; // 创建时间
    private float x; // 位置 默认为0
    private float y; // 位置 默认为0
    private String tag;

    /**
     * Filled only by copying in setTouchArea; it stays null when a constructor without touch
     * points is used, and getTouchArea then returns null.
     */
    private RealmList<TouchAreaPoint> touchArea;//可交互区域点集合

    private String desc;//描述
    private String comment;//注释

    private String url; //链接

    private String fromCardId;//来源卡片id

    public LocalStoryInfo() {
        // True only for a proxy subclass instance; a plain new LocalStoryInfo skips the injection
        // and its setters write straight to the fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Position starts at 0 so a story built without one reports (0, 0).
        setX(0.0F);
        setY(0.0F);
    }

    public LocalStoryInfo(String path, int uplodType, int storyType, long time, String tag) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setX(0.0F);
        setY(0.0F);
        setPath(path);
        setUplodType(uplodType);
        setTime(time);
        setTag(tag);
        setStoryType(storyType);
    }

    /**
     * Same as the five-argument constructor, but the 0 position set first is then overwritten,
     * e.g. x = 0.5 and y = 0.3 end as (0.5, 0.3).
     */
    public LocalStoryInfo(String path, int uplodType, int storyType, long time, String tag, float x, float y) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setX(0.0F);
        setY(0.0F);
        setPath(path);
        setUplodType(uplodType);
        setTime(time);
        setTag(tag);
        setStoryType(storyType);
        setX(x);
        setY(y);
    }

    /**
     * Positioned constructor plus touch points, which are copied in by setTouchArea rather than
     * kept as the caller's list.
     */
    public LocalStoryInfo(String path, int uplodType, int storyType, long time, String tag, float x, float y, List<TouchAreaPoint> touchPoints) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setX(0.0F);
        setY(0.0F);
        setPath(path);
        setUplodType(uplodType);
        setTime(time);
        setTag(tag);
        setStoryType(storyType);
        setX(x);
        setY(y);
        setTouchArea(touchPoints);
    }

    /**
     * Touch points without a position, so x and y stay 0.
     */
    public LocalStoryInfo(String path, int uplodType, int storyType, long time, String tag, List<TouchAreaPoint> touchPoints) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setX(0.0F);
        setY(0.0F);
        setPath(path);
        setUplodType(uplodType);
        setTime(time);
        setTag(tag);
        setStoryType(storyType);
        setTouchArea(touchPoints);
    }

    /**
     * Text-oriented constructor: sets comment, desc, url and fromCardId but leaves tag and
     * touchArea null and the position at (0, 0).
     */
    public LocalStoryInfo(String path, int uplodType, int storyType, String comment, String desc, String url, long time, String fromCardId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setX(0.0F);
        setY(0.0F);
        setPath(path);
        setComment(comment);
        setTime(time);
        setUplodType(uplodType);
        setStoryType(storyType);
        setDesc(desc);
        setUrl(url);
        setFromCardId(fromCardId);
    }

    @Override
    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public int getUplodType() {
        return realmGet$uplodType();
    }

    public void setUplodType(int uplodType) {
        realmSet$uplodType(uplodType);
    }

    public int getStoryType() {
        return realmGet$storyType();
    }

    public void setStoryType(int type) {
        realmSet$storyType(type);
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    @Override
    public String getTag() {
        return realmGet$tag();
    }

    public void setTag(String tag) {
        realmSet$tag(tag);
    }

    @Override
    public List<TouchAreaPoint> getTouchArea() {
        return realmGet$touchArea();
    }

    /**
     * Creates the list only when it is null, then clears and refills it, so the result holds
     * exactly the given points in their order and later changes to touchPoints do not reach this
     * object. The elements are read by addAll, so touchPoints needs to be non-null.
     */
    public void setTouchArea(List<TouchAreaPoint> touchPoints) {
        if(realmGet$touchArea() == null) {
            realmSet$touchArea(new RealmList<TouchAreaPoint>());
        }
        realmGet$touchArea().clear();
        realmGet$touchArea().addAll(touchPoints);
    }

    /**
     * Creation time for StoryBean is the same stored time value.
     */
    @Override
    public long getCreate() {
        return realmGet$time();
    }

    /**
     * Orders by creation time, oldest first: with times 200 and 100 the first compares as 1 and
     * the second as -1, and equal times give 0. Throws ClassCastException if another is not a
     * StoryBean.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        StoryBean anotherInfo = (StoryBean) another;

        if (this.getCreate() - anotherInfo.getCreate() > 0) {
            return 1;
        } else if (this.getCreate() - anotherInfo.getCreate() == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public float getX() {
        return realmGet$x();
    }

    public void setX(float x) {
        realmSet$x(x);
    }

    @Override
    public float getY() {
        return realmGet$y();
    }

    public void setY(float y) {
        realmSet$y(y);
    }

    /**
     * A story counts as having an achievement only when storyType is exactly 4.
     */
    @Override public boolean isHasAchieve() {
        return 4 == realmGet$storyType();
    }

    @Override
    public String getComment() {
        return realmGet$comment();
    }

    public void setComment(String comment) {
        realmSet$comment(comment);
    }

    public String getDesc() {
        return realmGet$desc();
    }

    public void setDesc(String desc) {
        realmSet$desc(desc);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    /**
     * Image check uses uplodType, not storyType, and is true only for 11.
     */
    @Override
    public boolean isImage() {
        return 11 == realmGet$uplodType();
    }

    /**
     * Not stored on the record: each call reads the currently logged-in user, so every instance
     * reports that user's id and the result follows the login.
     */
    @Override
    public long getUserId() {
        return UserManager.getInstance().getLoginUser().getUserId();
    }

    public String getFromCardId() {
        return realmGet$fromCardId();
    }

    public void setFromCardId(String fromCardId) {
        realmSet$fromCardId(fromCardId);
    }

    /**
     * Type reported to StoryBean is storyType, the same value isHasAchieve tests.
     */
    @Override
    public int getType() {
        return realmGet$storyType();
    }

    /**
     * These accessor pairs back every public getter and setter above; here they read and write the
     * fields directly.
     */
    @Override
    public String realmGet$comment() {
        return comment;
    }

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public String realmGet$fromCardId() {
        return fromCardId;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public int realmGet$storyType() {
        return storyType;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public RealmList realmGet$touchArea() {
        return touchArea;
    }

    @Override
    public int realmGet$uplodType() {
        return uplodType;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public float realmGet$x() {
        return x;
    }

    @Override
    public float realmGet$y() {
        return y;
    }

    @Override
    public void realmSet$comment(String comment) {
        this.comment = comment;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    @Override
    public void realmSet$fromCardId(String fromCardId) {
        this.fromCardId = fromCardId;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$storyType(int storyType) {
        this.storyType = storyType;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$touchArea(RealmList touchArea) {
        this.touchArea = touchArea;
    }

    @Override
    public void realmSet$uplodType(int uplodType) {
        this.uplodType = uplodType;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$x(float x) {
        this.x = x;
    }

    @Override
    public void realmSet$y(float y) {
        this.y = y;
    }
}
