package com.prinebex.xpro.bean;

/**
 * 评价
 */
public class EvaluateInfo {
    private long evaluationId; // 评价ID
    private String image; // 图片
    private int num; // 数量
    private String text; // 评价内容
    private boolean like; // 是否点赞

    public long getEvaluationId() {
        return evaluationId;
    }

    public String getImage() {
        return image;
    }

    public int getNum() {
        return num;
    }

    public String getText() {
        return text;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
