/*
 * Holds a relation lookup result: the target id, the relation status and the two user ids, all as
 * final primitive fields.
 */
package com.prinebex.xpro.eventbusmsg;

import com.telrinix.mx.im.protocol.CommandTypes;

public class UserRelationGetMsg {
    public final long targetId;
    public final int status;
    public final long fromUserId;
    public final long toUserId;

    public UserRelationGetMsg(long targetId, CommandTypes.RelationStatus status, long fromUserId, long toUserId) {
        this.targetId = targetId;
        // Only the enum's numeric value is kept; a null status throws NullPointerException here.
        this.status = status.getNumber();
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }
}
