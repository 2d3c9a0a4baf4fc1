/*
 * Holds friend recommendations grouped by source: in-app, university, contacts, and people who
 * asked to add the user, each with a separate count and list. Counts and lists are set
 * independently, so nothing here keeps a count equal to the size of its list.
 */
package com.prinebex.xpro.bean;

import java.util.List;

/**
 * 推荐好友
 */

public class RecommendFriendsInfo {
    /**
     * Counts are plain ints that default to 0 and need not match the lists below, e.g. a count of
     * 20 can sit beside a list of 5.
     */
    private int appRecommendFriendsCount;//应用内推荐好友个数
    private int universityRecommendFriendsCount;//大学推荐好友个数
    private int contactsRecommendFriendsCount;//通讯录推荐好友个数
    private int applyFriendsCount;//添加我的好友个数
    /**
     * Lists stay null until their setter runs; each setter keeps the caller's list rather than a
     * copy, and each getter returns that same list.
     */
    private List<FriendInfo> appRecommendFriends;//应用内 推荐好友
    private List<FriendInfo> universityRecommendFriends;//大学 推荐好友
    private List<FriendInfo> contactsRecommendFriends;//通讯录 推荐好友
    private List<FriendInfo> applyFriends;//添加我的 好友

    public int getAppRecommendFriendsCount() {
        return appRecommendFriendsCount;
    }

    public void setAppRecommendFriendsCount(int appRecommendFriendsCount) {
        this.appRecommendFriendsCount = appRecommendFriendsCount;
    }

    public int getUniversityRecommendFriendsCount() {
        return universityRecommendFriendsCount;
    }

    public void setUniversityRecommendFriendsCount(int universityRecommendFriendsCount) {
        this.universityRecommendFriendsCount = universityRecommendFriendsCount;
    }

    public int getContactsRecommendFriendsCount() {
        return contactsRecommendFriendsCount;
    }

    public void setContactsRecommendFriendsCount(int contactsRecommendFriendsCount) {
        this.contactsRecommendFriendsCount = contactsRecommendFriendsCount;
    }

    public int getApplyFriendsCount() {
        return applyFriendsCount;
    }

    public void setApplyFriendsCount(int applyFriendsCount) {
        this.applyFriendsCount = applyFriendsCount;
    }

    public List<FriendInfo> getAppRecommendFriends() {
        return appRecommendFriends;
    }

    public void setAppRecommendFriends(List<FriendInfo> appRecommendFriends) {
        this.appRecommendFriends = appRecommendFriends;
    }

    public List<FriendInfo> getUniversityRecommendFriends() {
        return universityRecommendFriends;
    }

    public void setUniversityRecommendFriends(List<FriendInfo> universityRecommendFriends) {
        this.universityRecommendFriends = universityRecommendFriends;
    }

    public List<FriendInfo> getContactsRecommendFriends() {
        return contactsRecommendFriends;
    }

    public void setContactsRecommendFriends(List<FriendInfo> contactsRecommendFriends) {
        this.contactsRecommendFriends = contactsRecommendFriends;
    }

    public List<FriendInfo> getApplyFriends() {
        return applyFriends;
    }

    public void setApplyFriends(List<FriendInfo> applyFriends) {
        this.applyFriends = applyFriends;
    }
}
