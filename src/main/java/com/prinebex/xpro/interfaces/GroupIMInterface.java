/*
 * Accessor contract for a group message: id, group id, sender, type, send time, status and
 * content, each with a getter and a setter.
 */
package com.prinebex.xpro.interfaces;

import com.prinebex.xpro.bean.im.group.v1.V1GroupIMBaseMsg;

public interface GroupIMInterface {

     long getId();

    void setId(long id);

     long getGroupId();

    void setGroupId(long groupId);

     long getFrom();

    void setFrom(long from);

     int getType();

    void setType(int type);

     long getSendTime();

    void setSendTime(long sendTime);

     int getStatus();

    void setStatus(int status);

     String getContent();

    void setContent(String content);

     /**
      * Exposes the V1GroupIMBaseMsg that backs an implementation.
      */
     V1GroupIMBaseMsg getBaseMsg();

}
