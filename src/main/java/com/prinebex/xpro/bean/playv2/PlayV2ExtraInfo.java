package com.prinebex.xpro.bean.playv2;

import java.util.List;

/**
 * v2 卡片附加信息
 */
public class PlayV2ExtraInfo {
    private long userId; // 用户ID
    private String name; // 名称
    private String avatar; // 头像
    private String contactsName; // 通讯录中的名称
    private String phone; // 手机号
    private long groupId; // 群聊ID
    private int mutualFriendsNum; // 共同好友数
    private List<MutualFriendsListInfo> mutualFriendsList; // 共同好友

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getPhone() {
        return phone;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getMutualFriendsNum() {
        return mutualFriendsNum;
    }

    public List<MutualFriendsListInfo> getMutualFriendsList() {
        return mutualFriendsList;
    }

    public static class MutualFriendsListInfo {
        private long userId; // 用户ID
        private String name; // 名称
        private String avatar; // 头像

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
