/*
 * Describes one entry of a locally kept conversation list, aimed at a single target or at a group.
 * It holds the latest message id, type, display name, avatar, preview content, a count, send time
 * and mute flag, plus like count, member count and member ids.
 */
package com.prinebex.xpro.interfaces;

import java.util.List;

public interface IMListLocalInfo {
    long getTargetId();

    void setTargetId(long target_id);

    long getMsgId();

    void setMsgId(long msg_id);

    int getType();

    void setType(int type);

    String getName();

    void setName(String name);

    String getAvatar();

    void setAvatar(String avatar);

    String getContent();

    void setContent(String content);

    long getCount();

    void setCount(long count);

    long getSendTime();

    void setSendTime(long send_time);

    boolean isMute();

    void setMute(boolean mute);

    /**
     * No matching setter is declared, so each implementation decides this value itself.
     */
    boolean isGroup();

    long getLikeCount();

    void setLikeCount(long like_count);

    long getMemberCount();

    void setMemberCount(long member_count);

    List<Long> getMemberIDs();

    void setMemberIDs(List<Long> ids);
}
