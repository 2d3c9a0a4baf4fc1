/*
 * Mutable holder for one quiz question: its text, image, emoji, model id, type and source codes,
 * background colour, the request it belongs to, its answer choices, who answered, whether it was
 * skipped and whether it was answered correctly. The correctness flag is a public field that is
 * also reached through two getter/setter pairs, all sharing one value. toString lists every field
 * for logging.
 */
package com.prinebex.xpro.bean;

import java.util.List;

/**
 * 提问式
 */

public class QuestionInfo {

    /**
     * Read and written directly and through isSuccess/setSuccess and getIsSuccess/setIsSuccess;
     * all three routes use this one field, so a change through any of them is seen by the others.
     */
    public boolean isSuccess = false;//题目是否回答正确
    private String questionId;
    private String content;
    private String questionImg;
    private String questionModelId;
    private String questionEmoji;
    private int questionType;
    private int questionSource;

    private String backgroudColor;
    //关联的出题请求ID
    private String questionRequestId;

    private List<ChoicesInfo> choices;
    private String answerUserId;
    private boolean skip;


    public QuestionInfo() {
    }

    /**
     * Sets every field except choices, answerUserId and skip, which stay null, null and false.
     */
    public QuestionInfo(String questionId, String content, String questionImg, String questionModelId, String questionEmoji, int questionType, int questionSource, String backgroudColor, String questionRequestId, boolean isSuccess) {
        this.questionId = questionId;
        this.content = content;
        this.questionImg = questionImg;
        this.questionModelId = questionModelId;
        this.questionEmoji = questionEmoji;
        this.questionType = questionType;
        this.questionSource = questionSource;
        this.backgroudColor = backgroudColor;
        this.questionRequestId = questionRequestId;
        this.isSuccess = isSuccess;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public String getAnswerUserId() {
        return answerUserId;
    }

    public void setAnswerUserId(String answerUserId) {
        this.answerUserId = answerUserId;
    }

    public String getQuestionRequestId() {
        return questionRequestId;
    }

    public void setQuestionRequestId(String questionRequestId) {
        this.questionRequestId = questionRequestId;
    }

    public String getBackgroudColor() {
        return backgroudColor;
    }

    public void setBackgroudColor(String backgroudColor) {
        this.backgroudColor = backgroudColor;
    }


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionImg() {
        return questionImg;
    }

    public void setQuestionImg(String questionImg) {
        this.questionImg = questionImg;
    }

    public String getQuestionModelId() {
        return questionModelId;
    }

    public void setQuestionModelId(String questionModelId) {
        this.questionModelId = questionModelId;
    }

    public String getQuestionEmoji() {
        return questionEmoji;
    }

    public void setQuestionEmoji(String questionEmoji) {
        this.questionEmoji = questionEmoji;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getQuestionSource() {
        return questionSource;
    }

    public void setQuestionSource(int questionSource) {
        this.questionSource = questionSource;
    }

    /**
     * Returns the stored list itself, so changes to it show in this object; null until setChoices
     * runs.
     */
    public List<ChoicesInfo> getChoices() {
        return choices;
    }

    public void setChoices(List<ChoicesInfo> choices) {
        this.choices = choices;
    }

    /**
     * Works on the same field as getIsSuccess and the public field, so either naming style of
     * getter and setter reads and writes the flag.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * questionId is printed under the label conversationId, and choices is printed through each
     * ChoicesInfo's own toString.
     */
    @Override
    public String toString() {
        return "QuestionInfo{" +
                "conversationId='" + questionId + '\'' +
                ", content='" + content + '\'' +
                ", questionImg='" + questionImg + '\'' +
                ", questionModelId='" + questionModelId + '\'' +
                ", questionEmoji='" + questionEmoji + '\'' +
                ", questionType=" + questionType +
                ", questionSource=" + questionSource +
                ", backgroudColor='" + backgroudColor + '\'' +
                ", questionRequestId='" + questionRequestId + '\'' +
                ", isSuccess=" + isSuccess +
                ", choices=" + choices +
                ", answerUserId='" + answerUserId + '\'' +
                ", skip=" + skip +
                '}';
    }
}
