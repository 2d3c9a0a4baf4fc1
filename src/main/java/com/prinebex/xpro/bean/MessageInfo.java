/*
 * Holds one message record with its sender's profile (nickname, gender, age, university, college,
 * grade), its receiver, conversation, title, subtitle, creation time and read flag, as a plain
 * serializable bean. Values go in either all at once through the full constructor or one by one
 * through the no-argument constructor and setters. They come back out through getters and
 * toString, and no method checks or derives anything.
 */
package com.prinebex.xpro.bean;

import java.io.Serializable;

/*实体类，如果项目里需要传递此类对象，要声明其为Serializable*/
@Deprecated
public class MessageInfo implements Serializable{
    /**
     * Fixed serialization version. Changing it, or changing the fields in an incompatible way,
     * makes previously serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String messageId;
    private String message;
    /**
     * Primitive ints default to 0 when the no-argument constructor is used, so 0 can mean either
     * unset or a real value; the same holds for sourceGender and sourceUserAge.
     */
    private int type;
    private String sourceUserId;
    private String sourceUserNickname;
    private String receiverId;
    private String conversationId;
    private int sourceGender;
    private String sourceUniversityId;
    private String sourceUniversityName;
    private String sourceCollegeId;
    private String sourceCollegeName;
    private String grade;
    /**
     * A boxed Long, unlike the int fields, so it stays null until set. getCreated then returns
     * null, and unboxing that into a long throws NullPointerException.
     */
    private Long created;
    private int sourceUserAge;
    private String title;
    private String subtitle;

    /**
     * Reads the same isReaded field as getIsReaded, so either accessor pair can be used and both
     * see the same value.
     */
    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    /*是否已读*/
    private boolean isReaded;

    /**
     * Arguments are assigned in parameter order. Several adjacent parameters share a type (the
     * String ids and names, the int gender and age), so swapped arguments still compile and
     * silently land in the wrong fields.
     */
    public MessageInfo(String messageId, String message, int type, String sourceUserId, String sourceUserNickname, String receiverId, String conversationId, int sourceGender, String sourceUniversityId, String sourceUniversityName, String sourceCollegeId, String sourceCollegeName, String grade, Long created, int sourceUserAge, String title, String subtitle, boolean isReaded) {
        this.messageId = messageId;
        this.message = message;
        this.type = type;
        this.sourceUserId = sourceUserId;
        this.sourceUserNickname = sourceUserNickname;
        this.receiverId = receiverId;
        this.conversationId = conversationId;
        this.sourceGender = sourceGender;
        this.sourceUniversityId = sourceUniversityId;
        this.sourceUniversityName = sourceUniversityName;
        this.sourceCollegeId = sourceCollegeId;
        this.sourceCollegeName = sourceCollegeName;
        this.grade = grade;
        this.created = created;
        this.sourceUserAge = sourceUserAge;
        this.title = title;
        this.subtitle = subtitle;
        this.isReaded = isReaded;
    }

    /**
     * Leaves every reference field null and every int or boolean at 0 or false, for filling
     * through the setters.
     */
    public MessageInfo() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSourceUserNickname() {
        return sourceUserNickname;
    }

    public void setSourceUserNickname(String sourceUserNickname) {
        this.sourceUserNickname = sourceUserNickname;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getSourceGender() {
        return sourceGender;
    }

    public void setSourceGender(int sourceGender) {
        this.sourceGender = sourceGender;
    }

    public String getSourceUniversityId() {
        return sourceUniversityId;
    }

    public void setSourceUniversityId(String sourceUniversityId) {
        this.sourceUniversityId = sourceUniversityId;
    }

    public String getSourceUniversityName() {
        return sourceUniversityName;
    }

    public void setSourceUniversityName(String sourceUniversityName) {
        this.sourceUniversityName = sourceUniversityName;
    }

    public String getSourceCollegeId() {
        return sourceCollegeId;
    }

    public void setSourceCollegeId(String sourceCollegeId) {
        this.sourceCollegeId = sourceCollegeId;
    }

    public String getSourceCollegeName() {
        return sourceCollegeName;
    }

    public void setSourceCollegeName(String sourceCollegeName) {
        this.sourceCollegeName = sourceCollegeName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public int getSourceUserAge() {
        return sourceUserAge;
    }

    public void setSourceUserAge(int sourceUserAge) {
        this.sourceUserAge = sourceUserAge;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside quotes, e.g. message='null', so this output
        // cannot tell a null from the string "null".
        return "MessageInfo{" +
                "messageId='" + messageId + '\'' +
                ", message='" + message + '\'' +
                ", type=" + type +
                ", sourceUserId='" + sourceUserId + '\'' +
                ", sourceUserNickname='" + sourceUserNickname + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", sourceGender=" + sourceGender +
                ", sourceUniversityId='" + sourceUniversityId + '\'' +
                ", sourceUniversityName='" + sourceUniversityName + '\'' +
                ", sourceCollegeId='" + sourceCollegeId + '\'' +
                ", sourceCollegeName='" + sourceCollegeName + '\'' +
                ", grade='" + grade + '\'' +
                ", created=" + created +
                ", sourceUserAge=" + sourceUserAge +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", isReaded=" + isReaded +
                '}';
    }

    /**
     * Second accessor pair for the same isReaded field: setIsReaded(true) followed by isReaded()
     * returns true, and setReaded(false) followed by getIsReaded() returns false.
     */
    public boolean getIsReaded() {
        return this.isReaded;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }
}
