package com.prinebex.xpro.bean;

import java.util.List;

/**
 * 表示一个story元素
 */

public interface StoryBean extends Comparable {

    // 获得path
    String getPath();

    //是否是图片
    default boolean isImage() {
        return false;
    }

    //获取分享文字内容 默认无
    default String getTag() {
        return "";
    }

    //发布者用户id
    default long getUserId() {
        return -1;
    }

    // 创建时间
    long getCreate();

    // 位置 默认为0
    default float getX() {
        return 0;
    }

    // 位置 默认为0
    default float getY() {
        return 0;
    }

    //获取可交互区域
    default List<TouchAreaPoint> getTouchArea() {
        return null;
    }

    // 本人发布成就 默认不显示成就
    default  boolean isHasAchieve() {
        return false;
    }

    default String getComment() {
        return "";
    }

    /**
     * 如果子类没有实现 则默认为3
     * @return story的类型
     */
    default int getType(){
        return 3;
    }
}
