package com.telrinix.mx.im.protocol;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

public final class CommandTypes {
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u0012CommandTypes.proto\u0012\u0003pdu*\u00a2\u0001\n\bModuleID\u0012\u000f\n\u000bMID_UNKNOWN\u0010\u0000\u0012\u000f\n\u000bMID_GENERAL\u0010\u0001\u0012\u000e\n\nMID_SERVER\u0010\u0002\u0012\r\n\tMID_LOGIN\u0010\u0003\u0012\f\n\bMID_USER\u0010\u0004\u0012\u000f\n\u000bMID_MESSAGE\u0010\u0005\u0012\u0010\n\fMID_RELATION\u0010\u0006\u0012\r\n\tMID_GROUP\u0010\u0007\u0012\u0015\n\u0011MID_GROUP_MESSAGE\u0010\b*\u00ee\u0001\n\fGeneralCmdID\u0012\u0013\n\u000fGENERAL_UNKNOWN\u0010\u0000\u0012\u0015\n\u0011GENERAL_HEARTBEAT\u0010\u0001\u0012\u0017\n\u0013GENERAL_ERRORREPORT\u0010\u0002\u0012\u0014\n\u0010GENERAL_ECHO_REQ\u0010\u0003\u0012\u0015\n\u0011GENERAL_ECHO_RESP\u0010\u0004\u0012\u0017\n\u0013GENERAL_FORWARD_REQ\u0010\u0005\u0012\u0018\n\u0014GENERAL_FORWARD_RESP\u0010\u0006\u0012\u0010\n\fGENERAL_PING\u0010\u0007\u0012\u0010\n\fGENERAL_PONG\u0010\b\u0012\u0015\n\u0011GENERAL_BLANK_ACK\u0010\t*!\n\u000bServerCmdID\u0012\u0012\n\u000eSERVER_UNKNOWN\u0010\u0000*\u0084\u0001\n\nLoginCmdID\u0012\u0011\n\rLOGIN_UNKNOWN\u0010\u0000\u0012\r\n\tLOGIN_REQ\u0010\u0001\u0012\u000e\n\nLOGIN_RESP\u0010\u0002\u0012\u0013\n\u000fLOGIN_KICK_PUSH\u0010\u0003\u0012\u0016\n\u0012LOGIN_TIMESYNC_REQ\u0010\u0005\u0012\u0017\n\u0013LOGIN_TIMESYNC_RESP\u0010\u0006*\u008a\u0002\n\tUserCmdID\u0012\u0010\n\fUSER_UNKNOWN\u0010\u0000\u0012\u0018\n\u0014USER_BADGE_SYSNC_REQ\u0010\u0001\u0012\u0019\n\u0015USER_BADGE_SYSNC_RESP\u0010\u0002\u0012\u001f\n\u001bUSER_ACTIVE_STATUS_SYNC_REQ\u0010\u0003\u0012 \n\u001cUSER_ACTIVE_STATUS_SYNC_RESP\u0010\u0004\u0012\u0011\n\rUSER_META_REQ\u0010\u0005\u0012\u0012\n\u000eUSER_META_RESP\u0010\u0006\u0012\u001b\n\u0017USER_META_CHANGE_NOTIFY\u0010\u0007\u0012\u0016\n\u0012USER_META_SYNC_REQ\u0010\b\u0012\u0017\n\u0013USER_META_SYNC_RESP\u0010\t*\u00b7\u0004\n\bMsgCmdID\u0012\u000f\n\u000bMSG_UNKNOWN\u0010\u0000\u0012\u0010\n\fMSG_SEND_REQ\u0010\u0001\u0012\u0011\n\rMSG_SEND_RESP\u0010\u0002\u0012\u000e\n\nMSG_NOTIFY\u0010\u0003\u0012\u0012\n\u000eMSG_NOTIFY_ACK\u0010\u0004\u0012\u000f\n\u000bMSG_GET_REQ\u0010\u0005\u0012\u0010\n\fMSG_GET_RESP\u0010\u0006\u0012\u0016\n\u0012MSG_RECENT_GET_REQ\u0010\u0007\u0012\u0017\n\u0013MSG_RECENT_GET_RESP\u0010\b\u0012\u0019\n\u0015MSG_DIRECTION_GET_REQ\u0010\t\u0012\u001a\n\u0016MSG_DIRECTION_GET_RESP\u0010\n\u0012\u0018\n\u0014MSG_UNREAD_COUNT_REQ\u0010\u000b\u0012\u0019\n\u0015MSG_UNREAD_COUNT_RESP\u0010\f\u0012\u0015\n\u0011MSG_REVOKE_NOTIFY\u0010\r\u0012\u0019\n\u0015MSG_REVOKE_NOTIFY_ACK\u0010\u000e\u0012\u0016\n\u0012MSG_UNREAD_MSG_REQ\u0010\u000f\u0012\u0017\n\u0013MSG_UNREAD_MSG_RESP\u0010\u0010\u0012\u0013\n\u000fMSG_NEWS_NOTIFY\u0010\u0012\u0012\u0017\n\u0013MSG_NEWS_NOTIFY_ACK\u0010\u0013\u0012\u001d\n\u0019MSG_UNREAD_NEWS_COUNT_REQ\u0010\u0014\u0012\u001e\n\u001aMSG_UNREAD_NEWS_COUNT_RESP\u0010\u0015\u0012\u001f\n\u001bMSG_RECENT_RELATION_MSG_REQ\u0010\u0016\u0012 \n\u001cMSG_RECENT_RELATION_MSG_RESP\u0010\u0017*\u00af\u0001\n\rRelationCmdID\u0012\u0014\n\u0010RELATION_UNKNOWN\u0010\u0000\u0012\u001a\n\u0016RELATION_CHANGE_NOTIFY\u0010\u0001\u0012\u001b\n\u0017RELATION_GET_RECENT_REQ\u0010\u0002\u0012\u001c\n\u0018RELATION_GET_RECENT_RESP\u0010\u0003\u0012\u0017\n\u0013RELATION_STATUS_REQ\u0010\u0004\u0012\u0018\n\u0014RELATION_STATUS_RESP\u0010\u0005*\u00e3\u0001\n\nGroupCmdID\u0012\u0011\n\rGROUP_UNKNOWN\u0010\u0000\u0012\u001b\n\u0017GROUP_USER_INFO_GET_REQ\u0010\u0001\u0012\u001c\n\u0018GROUP_USER_INFO_GET_RESP\u0010\u0002\u0012\u001e\n\u001aGROUP_MEMBER_CHANGE_NOTIFY\u0010\u0003\u0012\u001c\n\u0018GROUP_INFO_CHANGE_NOFITY\u0010\u0004\u0012\u0018\n\u0014GROUP_DISMISS_NOTIFY\u0010\u0005\u0012\u0016\n\u0012GROUP_INFO_GET_REQ\u0010\u0006\u0012\u0017\n\u0013GROUP_INFO_GET_RESP\u0010\u0007*\u00a5\u0003\n\u0011GroupMessageCmdID\u0012\u0019\n\u0015GROUP_MESSAGE_UNKNOWN\u0010\u0000\u0012\u001a\n\u0016GROUP_MESSAGE_SEND_REQ\u0010\u0001\u0012\u001b\n\u0017GROUP_MESSAGE_SEND_RESP\u0010\u0002\u0012\u0018\n\u0014GROUP_MESSAGE_NOTIFY\u0010\u0003\u0012\u001c\n\u0018GROUP_MESSAGE_NOTIFY_ACK\u0010\u0004\u0012\u0019\n\u0015GROUP_MESSAGE_GET_REQ\u0010\u0005\u0012\u001a\n\u0016GROUP_MESSAGE_GET_RESP\u0010\u0006\u0012\u001c\n\u0018GROUP_MESSAGE_RECENT_REQ\u0010\u0007\u0012\u001d\n\u0019GROUP_MESSAGE_RECENT_RESP\u0010\b\u0012\u001f\n\u001bGROUP_MESSAGE_DIRECTION_REQ\u0010\t\u0012 \n\u001cGROUP_MESSAGE_DIRECTION_RESP\u0010\n\u0012%\n!GROUP_MESSAGE_GET_UNREADCOUNT_REQ\u0010\u000b\u0012&\n\"GROUP_MESSAGE_GET_UNREADCOUNT_RESP\u0010\f*M\n\bNewsType\u0012\u0010\n\fNEWS_UNKNOWN\u0010\u0000\u0012\u000e\n\nNEWS_FEEDS\u0010\u0001\u0012\u0011\n\rNEWS_SELECTED\u0010\u0002\u0012\f\n\bNEWS_MSG\u0010\u0003*\u0089\u0001\n\u000fUserOnlineState\u0012\u0017\n\u0013ONLINE_STATE_ONLINE\u0010\u0000\u0012\u0016\n\u0012ONLINE_STATE_LEAVE\u0010\u0001\u0012\u0014\n\u0010ONLINE_STATE_DND\u0010\u0002\u0012\u0015\n\u0011ONLINE_STATE_HIDE\u0010\u0003\u0012\u0018\n\u0014ONLINE_STATE_OFFLINE\u0010\u0004*d\n\u000eKickReasonType\u0012\u0017\n\u0013KICK_REASON_UNKNOWN\u0010\u0000\u0012\u0019\n\u0015KICK_REASON_BY_SERVER\u0010\u0001\u0012\u001e\n\u001aKICK_REASON_DUPLICATE_USER\u0010\u0002*\u00be\u0001\n\u0007MsgType\u0012\u0014\n\u0010MSG_TYPE_UNKNOWN\u0010\u0000\u0012\u0011\n\rMSG_TYPE_TEXT\u0010\u0001\u0012\u001a\n\u0016MSG_TYPE_SHOW_YOURSELF\u0010\u0002\u0012\u0012\n\u000eMSG_TYPE_MEDIA\u0010\u0003\u0012\u0015\n\u0011MSG_TYPE_SELECTED\u0010\u0004\u0012\u0017\n\u0013MSG_TYPE_VOICE_CARD\u0010\u0005\u0012\u0016\n\u0012MSG_TYPE_TEXT_CARD\u0010\u0006\u0012\u0012\n\u000eMSG_TYPE_GREET\u0010\u0007*\u00d5\u0001\n\tMsgStatus\u0012 \n\u001cMSG_STATUS_COMPLETED_SUCCESS\u0010\u0000\u0012\u001f\n\u001bMSG_STATUS_COMPLETED_FAILED\u0010\u0001\u0012\u0013\n\u000fMSG_STATUS_READ\u0010\u0002\u0012\u0015\n\u0011MSG_STATUS_UNREAD\u0010\u0003\u0012\u001c\n\u0018MSG_STATUS_FAILED_RESEND\u0010\u0004\u0012\u001f\n\u001bMSG_STATUS_FAILED_SENSITIVE\u0010\u0005\u0012\u001a\n\u0016MSG_STATUS_FAILED_UNDO\u0010\u0006*<\n\fMsgDirection\u0012\u0014\n\u0010MSG_DIRECTION_UP\u0010\u0000\u0012\u0016\n\u0012MSG_DIRECTION_DOWN\u0010\u0001*\u0084\u0001\n\nClientType\u0012\u0017\n\u0013CLIENT_TYPE_UNKNOWN\u0010\u0000\u0012\u0017\n\u0013CLIENT_TYPE_ANDROID\u0010\u0001\u0012\u0013\n\u000fCLIENT_TYPE_IOS\u0010\u0002\u0012\u0014\n\u0010CLIENT_TYPE_HTTP\u0010\u0003\u0012\u0019\n\u0015CLIENT_TYPE_WEBSOCKET\u0010\u0004*\u0083\u0001\n\u0012RelationChangeType\u0012\u001b\n\u0017RELATION_CHANGE_UNKNOWN\u0010\u0000\u0012\u0019\n\u0015RELATION_CHANGE_APPLY\u0010\u0001\u0012\u0019\n\u0015RELATION_CHANGE_AGREE\u0010\u0002\u0012\u001a\n\u0016RELATION_CHANGE_DELETE\u0010\u0003*\u00a0\u0001\n\u000eRelationStatus\u0012\u001d\n\u0019RELATION_STATUS_UNINVITED\u0010\u0000\u0012\u001a\n\u0016RELATION_STATUS_SENDED\u0010\u0001\u0012\u001b\n\u0017RELATION_STATUS_UNADDED\u0010\u0002\u0012\u001b\n\u0017RELATION_STATUS_PENDING\u0010\u0003\u0012\u0019\n\u0015RELATION_STATUS_ADDED\u0010\u0004*x\n\u0010UserActiveStatus\u0012\u001e\n\u001aUSER_ACTIVE_STATUS_UNKNOWN\u0010\u0000\u0012!\n\u001dUSER_ACTIVE_STATUS_FOREGROUND\u0010\u0001\u0012!\n\u001dUSER_ACTIVE_STATUS_BACKGROUND\u0010\u0002*\u009c\u0001\n\u0012UserQuestionStatus\u0012 \n\u001cUSER_QUESTION_STATUS_UNKNOWN\u0010\u0000\u0012!\n\u001dUSER_QUESTION_STATUS_UNFINISH\u0010\u0001\u0012\u001d\n\u0019USER_QUESTION_STATUS_WAIT\u0010\u0002\u0012\"\n\u001eUSER_QUESTION_STATUS_AVAILABLE\u0010\u0003*R\n\u0006Gender\u0012\u0012\n\u000eGENDER_UNKNOWN\u0010\u0000\u0012\u000f\n\u000bGENDER_MALE\u0010\u0001\u0012\u0011\n\rGENDER_FEMALE\u0010\u0002\u0012\u0010\n\fGENDER_OTHER\u0010\u0003*\u00b2\u0001\n\u0017IMGroupMemberChangeType\u0012%\n!IM_GROUP_MEMBER_CHANGE_TYPE_KNOWN\u0010\u0000\u0012$\n IM_GROUP_MEMBER_CHANGE_TYPE_JOIN\u0010\u0001\u0012$\n IM_GROUP_MEMBER_CHANGE_TYPE_QUIT\u0010\u0002\u0012$\n IM_GROUP_MEMBER_CHANGE_TYPE_KICK\u0010\u0003B\u001e\n\u001acom.feparty.mx.im.protocolH\u0002b\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                descriptor = fileDescriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    private CommandTypes() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public enum IMGroupMemberChangeType implements ProtocolMessageEnum {
        IM_GROUP_MEMBER_CHANGE_TYPE_KNOWN(0),
        IM_GROUP_MEMBER_CHANGE_TYPE_JOIN(1),
        IM_GROUP_MEMBER_CHANGE_TYPE_QUIT(2),
        IM_GROUP_MEMBER_CHANGE_TYPE_KICK(3),
        UNRECOGNIZED(-1);

        public static final int IM_GROUP_MEMBER_CHANGE_TYPE_JOIN_VALUE = 1;
        public static final int IM_GROUP_MEMBER_CHANGE_TYPE_KICK_VALUE = 3;
        public static final int IM_GROUP_MEMBER_CHANGE_TYPE_KNOWN_VALUE = 0;
        public static final int IM_GROUP_MEMBER_CHANGE_TYPE_QUIT_VALUE = 2;
        private static final EnumLiteMap<IMGroupMemberChangeType> internalValueMap = new EnumLiteMap<IMGroupMemberChangeType>() {
            public IMGroupMemberChangeType findValueByNumber(int number) {
                return IMGroupMemberChangeType.forNumber(number);
            }
        };
        private static final IMGroupMemberChangeType[] VALUES = values();
        private final int value;

        private IMGroupMemberChangeType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static IMGroupMemberChangeType valueOf(int number) {
            return forNumber(number);
        }

        public static IMGroupMemberChangeType forNumber(int number) {
            switch (number) {
                case 0:
                    return IM_GROUP_MEMBER_CHANGE_TYPE_KNOWN;
                case 1:
                    return IM_GROUP_MEMBER_CHANGE_TYPE_JOIN;
                case 2:
                    return IM_GROUP_MEMBER_CHANGE_TYPE_QUIT;
                case 3:
                    return IM_GROUP_MEMBER_CHANGE_TYPE_KICK;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<IMGroupMemberChangeType> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(21);
        }

        public static IMGroupMemberChangeType valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum Gender implements ProtocolMessageEnum {
        GENDER_UNKNOWN(0),
        GENDER_MALE(1),
        GENDER_FEMALE(2),
        GENDER_OTHER(3),
        UNRECOGNIZED(-1);

        public static final int GENDER_FEMALE_VALUE = 2;
        public static final int GENDER_MALE_VALUE = 1;
        public static final int GENDER_OTHER_VALUE = 3;
        public static final int GENDER_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<Gender> internalValueMap = new EnumLiteMap<Gender>() {
            public Gender findValueByNumber(int number) {
                return Gender.forNumber(number);
            }
        };
        private static final Gender[] VALUES = values();
        private final int value;

        private Gender(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static Gender valueOf(int number) {
            return forNumber(number);
        }

        public static Gender forNumber(int number) {
            switch (number) {
                case 0:
                    return GENDER_UNKNOWN;
                case 1:
                    return GENDER_MALE;
                case 2:
                    return GENDER_FEMALE;
                case 3:
                    return GENDER_OTHER;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<Gender> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(20);
        }

        public static Gender valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum UserQuestionStatus implements ProtocolMessageEnum {
        USER_QUESTION_STATUS_UNKNOWN(0),
        USER_QUESTION_STATUS_UNFINISH(1),
        USER_QUESTION_STATUS_WAIT(2),
        USER_QUESTION_STATUS_AVAILABLE(3),
        UNRECOGNIZED(-1);

        public static final int USER_QUESTION_STATUS_AVAILABLE_VALUE = 3;
        public static final int USER_QUESTION_STATUS_UNFINISH_VALUE = 1;
        public static final int USER_QUESTION_STATUS_UNKNOWN_VALUE = 0;
        public static final int USER_QUESTION_STATUS_WAIT_VALUE = 2;
        private static final EnumLiteMap<UserQuestionStatus> internalValueMap = new EnumLiteMap<UserQuestionStatus>() {
            public UserQuestionStatus findValueByNumber(int number) {
                return UserQuestionStatus.forNumber(number);
            }
        };
        private static final UserQuestionStatus[] VALUES = values();
        private final int value;

        private UserQuestionStatus(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static UserQuestionStatus valueOf(int number) {
            return forNumber(number);
        }

        public static UserQuestionStatus forNumber(int number) {
            switch (number) {
                case 0:
                    return USER_QUESTION_STATUS_UNKNOWN;
                case 1:
                    return USER_QUESTION_STATUS_UNFINISH;
                case 2:
                    return USER_QUESTION_STATUS_WAIT;
                case 3:
                    return USER_QUESTION_STATUS_AVAILABLE;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<UserQuestionStatus> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(19);
        }

        public static UserQuestionStatus valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum UserActiveStatus implements ProtocolMessageEnum {
        USER_ACTIVE_STATUS_UNKNOWN(0),
        USER_ACTIVE_STATUS_FOREGROUND(1),
        USER_ACTIVE_STATUS_BACKGROUND(2),
        UNRECOGNIZED(-1);

        public static final int USER_ACTIVE_STATUS_BACKGROUND_VALUE = 2;
        public static final int USER_ACTIVE_STATUS_FOREGROUND_VALUE = 1;
        public static final int USER_ACTIVE_STATUS_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<UserActiveStatus> internalValueMap = new EnumLiteMap<UserActiveStatus>() {
            public UserActiveStatus findValueByNumber(int number) {
                return UserActiveStatus.forNumber(number);
            }
        };
        private static final UserActiveStatus[] VALUES = values();
        private final int value;

        private UserActiveStatus(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static UserActiveStatus valueOf(int number) {
            return forNumber(number);
        }

        public static UserActiveStatus forNumber(int number) {
            switch (number) {
                case 0:
                    return USER_ACTIVE_STATUS_UNKNOWN;
                case 1:
                    return USER_ACTIVE_STATUS_FOREGROUND;
                case 2:
                    return USER_ACTIVE_STATUS_BACKGROUND;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<UserActiveStatus> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(18);
        }

        public static UserActiveStatus valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum RelationStatus implements ProtocolMessageEnum {
        RELATION_STATUS_UNINVITED(0),
        RELATION_STATUS_SENDED(1),
        RELATION_STATUS_UNADDED(2),
        RELATION_STATUS_PENDING(3),
        RELATION_STATUS_ADDED(4),
        UNRECOGNIZED(-1);

        public static final int RELATION_STATUS_ADDED_VALUE = 4;
        public static final int RELATION_STATUS_PENDING_VALUE = 3;
        public static final int RELATION_STATUS_SENDED_VALUE = 1;
        public static final int RELATION_STATUS_UNADDED_VALUE = 2;
        public static final int RELATION_STATUS_UNINVITED_VALUE = 0;
        private static final EnumLiteMap<RelationStatus> internalValueMap = new EnumLiteMap<RelationStatus>() {
            public RelationStatus findValueByNumber(int number) {
                return RelationStatus.forNumber(number);
            }
        };
        private static final RelationStatus[] VALUES = values();
        private final int value;

        private RelationStatus(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static RelationStatus valueOf(int number) {
            return forNumber(number);
        }

        public static RelationStatus forNumber(int number) {
            switch (number) {
                case 0:
                    return RELATION_STATUS_UNINVITED;
                case 1:
                    return RELATION_STATUS_SENDED;
                case 2:
                    return RELATION_STATUS_UNADDED;
                case 3:
                    return RELATION_STATUS_PENDING;
                case 4:
                    return RELATION_STATUS_ADDED;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<RelationStatus> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(17);
        }

        public static RelationStatus valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum RelationChangeType implements ProtocolMessageEnum {
        RELATION_CHANGE_UNKNOWN(0),
        RELATION_CHANGE_APPLY(1),
        RELATION_CHANGE_AGREE(2),
        RELATION_CHANGE_DELETE(3),
        UNRECOGNIZED(-1);

        public static final int RELATION_CHANGE_AGREE_VALUE = 2;
        public static final int RELATION_CHANGE_APPLY_VALUE = 1;
        public static final int RELATION_CHANGE_DELETE_VALUE = 3;
        public static final int RELATION_CHANGE_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<RelationChangeType> internalValueMap = new EnumLiteMap<RelationChangeType>() {
            public RelationChangeType findValueByNumber(int number) {
                return RelationChangeType.forNumber(number);
            }
        };
        private static final RelationChangeType[] VALUES = values();
        private final int value;

        private RelationChangeType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static RelationChangeType valueOf(int number) {
            return forNumber(number);
        }

        public static RelationChangeType forNumber(int number) {
            switch (number) {
                case 0:
                    return RELATION_CHANGE_UNKNOWN;
                case 1:
                    return RELATION_CHANGE_APPLY;
                case 2:
                    return RELATION_CHANGE_AGREE;
                case 3:
                    return RELATION_CHANGE_DELETE;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<RelationChangeType> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(16);
        }

        public static RelationChangeType valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum ClientType implements ProtocolMessageEnum {
        CLIENT_TYPE_UNKNOWN(0),
        CLIENT_TYPE_ANDROID(1),
        CLIENT_TYPE_IOS(2),
        CLIENT_TYPE_HTTP(3),
        CLIENT_TYPE_WEBSOCKET(4),
        UNRECOGNIZED(-1);

        public static final int CLIENT_TYPE_ANDROID_VALUE = 1;
        public static final int CLIENT_TYPE_HTTP_VALUE = 3;
        public static final int CLIENT_TYPE_IOS_VALUE = 2;
        public static final int CLIENT_TYPE_UNKNOWN_VALUE = 0;
        public static final int CLIENT_TYPE_WEBSOCKET_VALUE = 4;
        private static final EnumLiteMap<ClientType> internalValueMap = new EnumLiteMap<ClientType>() {
            public ClientType findValueByNumber(int number) {
                return ClientType.forNumber(number);
            }
        };
        private static final ClientType[] VALUES = values();
        private final int value;

        private ClientType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static ClientType valueOf(int number) {
            return forNumber(number);
        }

        public static ClientType forNumber(int number) {
            switch (number) {
                case 0:
                    return CLIENT_TYPE_UNKNOWN;
                case 1:
                    return CLIENT_TYPE_ANDROID;
                case 2:
                    return CLIENT_TYPE_IOS;
                case 3:
                    return CLIENT_TYPE_HTTP;
                case 4:
                    return CLIENT_TYPE_WEBSOCKET;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<ClientType> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(15);
        }

        public static ClientType valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum MsgDirection implements ProtocolMessageEnum {
        MSG_DIRECTION_UP(0),
        MSG_DIRECTION_DOWN(1),
        UNRECOGNIZED(-1);

        public static final int MSG_DIRECTION_DOWN_VALUE = 1;
        public static final int MSG_DIRECTION_UP_VALUE = 0;
        private static final EnumLiteMap<MsgDirection> internalValueMap = new EnumLiteMap<MsgDirection>() {
            public MsgDirection findValueByNumber(int number) {
                return MsgDirection.forNumber(number);
            }
        };
        private static final MsgDirection[] VALUES = values();
        private final int value;

        private MsgDirection(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static MsgDirection valueOf(int number) {
            return forNumber(number);
        }

        public static MsgDirection forNumber(int number) {
            switch (number) {
                case 0:
                    return MSG_DIRECTION_UP;
                case 1:
                    return MSG_DIRECTION_DOWN;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<MsgDirection> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(14);
        }

        public static MsgDirection valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum MsgStatus implements ProtocolMessageEnum {
        MSG_STATUS_COMPLETED_SUCCESS(0),
        MSG_STATUS_COMPLETED_FAILED(1),
        MSG_STATUS_READ(2),
        MSG_STATUS_UNREAD(3),
        MSG_STATUS_FAILED_RESEND(4),
        MSG_STATUS_FAILED_SENSITIVE(5),
        MSG_STATUS_FAILED_UNDO(6),
        UNRECOGNIZED(-1);

        public static final int MSG_STATUS_COMPLETED_FAILED_VALUE = 1;
        public static final int MSG_STATUS_COMPLETED_SUCCESS_VALUE = 0;
        public static final int MSG_STATUS_FAILED_RESEND_VALUE = 4;
        public static final int MSG_STATUS_FAILED_SENSITIVE_VALUE = 5;
        public static final int MSG_STATUS_FAILED_UNDO_VALUE = 6;
        public static final int MSG_STATUS_READ_VALUE = 2;
        public static final int MSG_STATUS_UNREAD_VALUE = 3;
        private static final EnumLiteMap<MsgStatus> internalValueMap = new EnumLiteMap<MsgStatus>() {
            public MsgStatus findValueByNumber(int number) {
                return MsgStatus.forNumber(number);
            }
        };
        private static final MsgStatus[] VALUES = values();
        private final int value;

        private MsgStatus(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static MsgStatus valueOf(int number) {
            return forNumber(number);
        }

        public static MsgStatus forNumber(int number) {
            switch (number) {
                case 0:
                    return MSG_STATUS_COMPLETED_SUCCESS;
                case 1:
                    return MSG_STATUS_COMPLETED_FAILED;
                case 2:
                    return MSG_STATUS_READ;
                case 3:
                    return MSG_STATUS_UNREAD;
                case 4:
                    return MSG_STATUS_FAILED_RESEND;
                case 5:
                    return MSG_STATUS_FAILED_SENSITIVE;
                case 6:
                    return MSG_STATUS_FAILED_UNDO;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<MsgStatus> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(13);
        }

        public static MsgStatus valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum MsgType implements ProtocolMessageEnum {
        MSG_TYPE_UNKNOWN(0),
        MSG_TYPE_TEXT(1),
        MSG_TYPE_SHOW_YOURSELF(2),
        MSG_TYPE_MEDIA(3),
        MSG_TYPE_SELECTED(4),
        MSG_TYPE_VOICE_CARD(5),
        MSG_TYPE_TEXT_CARD(6),
        MSG_TYPE_GREET(7),
        UNRECOGNIZED(-1);

        public static final int MSG_TYPE_GREET_VALUE = 7;
        public static final int MSG_TYPE_MEDIA_VALUE = 3;
        public static final int MSG_TYPE_SELECTED_VALUE = 4;
        public static final int MSG_TYPE_SHOW_YOURSELF_VALUE = 2;
        public static final int MSG_TYPE_TEXT_CARD_VALUE = 6;
        public static final int MSG_TYPE_TEXT_VALUE = 1;
        public static final int MSG_TYPE_UNKNOWN_VALUE = 0;
        public static final int MSG_TYPE_VOICE_CARD_VALUE = 5;
        private static final EnumLiteMap<MsgType> internalValueMap = new EnumLiteMap<MsgType>() {
            public MsgType findValueByNumber(int number) {
                return MsgType.forNumber(number);
            }
        };
        private static final MsgType[] VALUES = values();
        private final int value;

        private MsgType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static MsgType valueOf(int number) {
            return forNumber(number);
        }

        public static MsgType forNumber(int number) {
            switch (number) {
                case 0:
                    return MSG_TYPE_UNKNOWN;
                case 1:
                    return MSG_TYPE_TEXT;
                case 2:
                    return MSG_TYPE_SHOW_YOURSELF;
                case 3:
                    return MSG_TYPE_MEDIA;
                case 4:
                    return MSG_TYPE_SELECTED;
                case 5:
                    return MSG_TYPE_VOICE_CARD;
                case 6:
                    return MSG_TYPE_TEXT_CARD;
                case 7:
                    return MSG_TYPE_GREET;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<MsgType> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(12);
        }

        public static MsgType valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum KickReasonType implements ProtocolMessageEnum {
        KICK_REASON_UNKNOWN(0),
        KICK_REASON_BY_SERVER(1),
        KICK_REASON_DUPLICATE_USER(2),
        UNRECOGNIZED(-1);

        public static final int KICK_REASON_BY_SERVER_VALUE = 1;
        public static final int KICK_REASON_DUPLICATE_USER_VALUE = 2;
        public static final int KICK_REASON_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<KickReasonType> internalValueMap = new EnumLiteMap<KickReasonType>() {
            public KickReasonType findValueByNumber(int number) {
                return KickReasonType.forNumber(number);
            }
        };
        private static final KickReasonType[] VALUES = values();
        private final int value;

        private KickReasonType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static KickReasonType valueOf(int number) {
            return forNumber(number);
        }

        public static KickReasonType forNumber(int number) {
            switch (number) {
                case 0:
                    return KICK_REASON_UNKNOWN;
                case 1:
                    return KICK_REASON_BY_SERVER;
                case 2:
                    return KICK_REASON_DUPLICATE_USER;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<KickReasonType> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(11);
        }

        public static KickReasonType valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum UserOnlineState implements ProtocolMessageEnum {
        ONLINE_STATE_ONLINE(0),
        ONLINE_STATE_LEAVE(1),
        ONLINE_STATE_DND(2),
        ONLINE_STATE_HIDE(3),
        ONLINE_STATE_OFFLINE(4),
        UNRECOGNIZED(-1);

        public static final int ONLINE_STATE_DND_VALUE = 2;
        public static final int ONLINE_STATE_HIDE_VALUE = 3;
        public static final int ONLINE_STATE_LEAVE_VALUE = 1;
        public static final int ONLINE_STATE_OFFLINE_VALUE = 4;
        public static final int ONLINE_STATE_ONLINE_VALUE = 0;
        private static final EnumLiteMap<UserOnlineState> internalValueMap = new EnumLiteMap<UserOnlineState>() {
            public UserOnlineState findValueByNumber(int number) {
                return UserOnlineState.forNumber(number);
            }
        };
        private static final UserOnlineState[] VALUES = values();
        private final int value;

        private UserOnlineState(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static UserOnlineState valueOf(int number) {
            return forNumber(number);
        }

        public static UserOnlineState forNumber(int number) {
            switch (number) {
                case 0:
                    return ONLINE_STATE_ONLINE;
                case 1:
                    return ONLINE_STATE_LEAVE;
                case 2:
                    return ONLINE_STATE_DND;
                case 3:
                    return ONLINE_STATE_HIDE;
                case 4:
                    return ONLINE_STATE_OFFLINE;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<UserOnlineState> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(10);
        }

        public static UserOnlineState valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum NewsType implements ProtocolMessageEnum {
        NEWS_UNKNOWN(0),
        NEWS_FEEDS(1),
        NEWS_SELECTED(2),
        NEWS_MSG(3),
        UNRECOGNIZED(-1);

        public static final int NEWS_FEEDS_VALUE = 1;
        public static final int NEWS_MSG_VALUE = 3;
        public static final int NEWS_SELECTED_VALUE = 2;
        public static final int NEWS_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<NewsType> internalValueMap = new EnumLiteMap<NewsType>() {
            public NewsType findValueByNumber(int number) {
                return NewsType.forNumber(number);
            }
        };
        private static final NewsType[] VALUES = values();
        private final int value;

        private NewsType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static NewsType valueOf(int number) {
            return forNumber(number);
        }

        public static NewsType forNumber(int number) {
            switch (number) {
                case 0:
                    return NEWS_UNKNOWN;
                case 1:
                    return NEWS_FEEDS;
                case 2:
                    return NEWS_SELECTED;
                case 3:
                    return NEWS_MSG;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<NewsType> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(9);
        }

        public static NewsType valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum GroupMessageCmdID implements ProtocolMessageEnum {
        GROUP_MESSAGE_UNKNOWN(0),
        GROUP_MESSAGE_SEND_REQ(1),
        GROUP_MESSAGE_SEND_RESP(2),
        GROUP_MESSAGE_NOTIFY(3),
        GROUP_MESSAGE_NOTIFY_ACK(4),
        GROUP_MESSAGE_GET_REQ(5),
        GROUP_MESSAGE_GET_RESP(6),
        GROUP_MESSAGE_RECENT_REQ(7),
        GROUP_MESSAGE_RECENT_RESP(8),
        GROUP_MESSAGE_DIRECTION_REQ(9),
        GROUP_MESSAGE_DIRECTION_RESP(10),
        GROUP_MESSAGE_GET_UNREADCOUNT_REQ(11),
        GROUP_MESSAGE_GET_UNREADCOUNT_RESP(12),
        UNRECOGNIZED(-1);

        public static final int GROUP_MESSAGE_DIRECTION_REQ_VALUE = 9;
        public static final int GROUP_MESSAGE_DIRECTION_RESP_VALUE = 10;
        public static final int GROUP_MESSAGE_GET_REQ_VALUE = 5;
        public static final int GROUP_MESSAGE_GET_RESP_VALUE = 6;
        public static final int GROUP_MESSAGE_GET_UNREADCOUNT_REQ_VALUE = 11;
        public static final int GROUP_MESSAGE_GET_UNREADCOUNT_RESP_VALUE = 12;
        public static final int GROUP_MESSAGE_NOTIFY_ACK_VALUE = 4;
        public static final int GROUP_MESSAGE_NOTIFY_VALUE = 3;
        public static final int GROUP_MESSAGE_RECENT_REQ_VALUE = 7;
        public static final int GROUP_MESSAGE_RECENT_RESP_VALUE = 8;
        public static final int GROUP_MESSAGE_SEND_REQ_VALUE = 1;
        public static final int GROUP_MESSAGE_SEND_RESP_VALUE = 2;
        public static final int GROUP_MESSAGE_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<GroupMessageCmdID> internalValueMap = new EnumLiteMap<GroupMessageCmdID>() {
            public GroupMessageCmdID findValueByNumber(int number) {
                return GroupMessageCmdID.forNumber(number);
            }
        };
        private static final GroupMessageCmdID[] VALUES = values();
        private final int value;

        private GroupMessageCmdID(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static GroupMessageCmdID valueOf(int number) {
            return forNumber(number);
        }

        public static GroupMessageCmdID forNumber(int number) {
            switch (number) {
                case 0:
                    return GROUP_MESSAGE_UNKNOWN;
                case 1:
                    return GROUP_MESSAGE_SEND_REQ;
                case 2:
                    return GROUP_MESSAGE_SEND_RESP;
                case 3:
                    return GROUP_MESSAGE_NOTIFY;
                case 4:
                    return GROUP_MESSAGE_NOTIFY_ACK;
                case 5:
                    return GROUP_MESSAGE_GET_REQ;
                case 6:
                    return GROUP_MESSAGE_GET_RESP;
                case 7:
                    return GROUP_MESSAGE_RECENT_REQ;
                case 8:
                    return GROUP_MESSAGE_RECENT_RESP;
                case 9:
                    return GROUP_MESSAGE_DIRECTION_REQ;
                case 10:
                    return GROUP_MESSAGE_DIRECTION_RESP;
                case 11:
                    return GROUP_MESSAGE_GET_UNREADCOUNT_REQ;
                case 12:
                    return GROUP_MESSAGE_GET_UNREADCOUNT_RESP;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<GroupMessageCmdID> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(8);
        }

        public static GroupMessageCmdID valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum GroupCmdID implements ProtocolMessageEnum {
        GROUP_UNKNOWN(0),
        GROUP_USER_INFO_GET_REQ(1),
        GROUP_USER_INFO_GET_RESP(2),
        GROUP_MEMBER_CHANGE_NOTIFY(3),
        GROUP_INFO_CHANGE_NOFITY(4),
        GROUP_DISMISS_NOTIFY(5),
        GROUP_INFO_GET_REQ(6),
        GROUP_INFO_GET_RESP(7),
        UNRECOGNIZED(-1);

        public static final int GROUP_DISMISS_NOTIFY_VALUE = 5;
        public static final int GROUP_INFO_CHANGE_NOFITY_VALUE = 4;
        public static final int GROUP_INFO_GET_REQ_VALUE = 6;
        public static final int GROUP_INFO_GET_RESP_VALUE = 7;
        public static final int GROUP_MEMBER_CHANGE_NOTIFY_VALUE = 3;
        public static final int GROUP_UNKNOWN_VALUE = 0;
        public static final int GROUP_USER_INFO_GET_REQ_VALUE = 1;
        public static final int GROUP_USER_INFO_GET_RESP_VALUE = 2;
        private static final EnumLiteMap<GroupCmdID> internalValueMap = new EnumLiteMap<GroupCmdID>() {
            public GroupCmdID findValueByNumber(int number) {
                return GroupCmdID.forNumber(number);
            }
        };
        private static final GroupCmdID[] VALUES = values();
        private final int value;

        private GroupCmdID(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static GroupCmdID valueOf(int number) {
            return forNumber(number);
        }

        public static GroupCmdID forNumber(int number) {
            switch (number) {
                case 0:
                    return GROUP_UNKNOWN;
                case 1:
                    return GROUP_USER_INFO_GET_REQ;
                case 2:
                    return GROUP_USER_INFO_GET_RESP;
                case 3:
                    return GROUP_MEMBER_CHANGE_NOTIFY;
                case 4:
                    return GROUP_INFO_CHANGE_NOFITY;
                case 5:
                    return GROUP_DISMISS_NOTIFY;
                case 6:
                    return GROUP_INFO_GET_REQ;
                case 7:
                    return GROUP_INFO_GET_RESP;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<GroupCmdID> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(7);
        }

        public static GroupCmdID valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum RelationCmdID implements ProtocolMessageEnum {
        RELATION_UNKNOWN(0),
        RELATION_CHANGE_NOTIFY(1),
        RELATION_GET_RECENT_REQ(2),
        RELATION_GET_RECENT_RESP(3),
        RELATION_STATUS_REQ(4),
        RELATION_STATUS_RESP(5),
        UNRECOGNIZED(-1);

        public static final int RELATION_CHANGE_NOTIFY_VALUE = 1;
        public static final int RELATION_GET_RECENT_REQ_VALUE = 2;
        public static final int RELATION_GET_RECENT_RESP_VALUE = 3;
        public static final int RELATION_STATUS_REQ_VALUE = 4;
        public static final int RELATION_STATUS_RESP_VALUE = 5;
        public static final int RELATION_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<RelationCmdID> internalValueMap = new EnumLiteMap<RelationCmdID>() {
            public RelationCmdID findValueByNumber(int number) {
                return RelationCmdID.forNumber(number);
            }
        };
        private static final RelationCmdID[] VALUES = values();
        private final int value;

        private RelationCmdID(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static RelationCmdID valueOf(int number) {
            return forNumber(number);
        }

        public static RelationCmdID forNumber(int number) {
            switch (number) {
                case 0:
                    return RELATION_UNKNOWN;
                case 1:
                    return RELATION_CHANGE_NOTIFY;
                case 2:
                    return RELATION_GET_RECENT_REQ;
                case 3:
                    return RELATION_GET_RECENT_RESP;
                case 4:
                    return RELATION_STATUS_REQ;
                case 5:
                    return RELATION_STATUS_RESP;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<RelationCmdID> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(6);
        }

        public static RelationCmdID valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum MsgCmdID implements ProtocolMessageEnum {
        MSG_UNKNOWN(0),
        MSG_SEND_REQ(1),
        MSG_SEND_RESP(2),
        MSG_NOTIFY(3),
        MSG_NOTIFY_ACK(4),
        MSG_GET_REQ(5),
        MSG_GET_RESP(6),
        MSG_RECENT_GET_REQ(7),
        MSG_RECENT_GET_RESP(8),
        MSG_DIRECTION_GET_REQ(9),
        MSG_DIRECTION_GET_RESP(10),
        MSG_UNREAD_COUNT_REQ(11),
        MSG_UNREAD_COUNT_RESP(12),
        MSG_REVOKE_NOTIFY(13),
        MSG_REVOKE_NOTIFY_ACK(14),
        MSG_UNREAD_MSG_REQ(15),
        MSG_UNREAD_MSG_RESP(16),
        MSG_NEWS_NOTIFY(18),
        MSG_NEWS_NOTIFY_ACK(19),
        MSG_UNREAD_NEWS_COUNT_REQ(20),
        MSG_UNREAD_NEWS_COUNT_RESP(21),
        MSG_RECENT_RELATION_MSG_REQ(22),
        MSG_RECENT_RELATION_MSG_RESP(23),
        UNRECOGNIZED(-1);

        public static final int MSG_DIRECTION_GET_REQ_VALUE = 9;
        public static final int MSG_DIRECTION_GET_RESP_VALUE = 10;
        public static final int MSG_GET_REQ_VALUE = 5;
        public static final int MSG_GET_RESP_VALUE = 6;
        public static final int MSG_NEWS_NOTIFY_ACK_VALUE = 19;
        public static final int MSG_NEWS_NOTIFY_VALUE = 18;
        public static final int MSG_NOTIFY_ACK_VALUE = 4;
        public static final int MSG_NOTIFY_VALUE = 3;
        public static final int MSG_RECENT_GET_REQ_VALUE = 7;
        public static final int MSG_RECENT_GET_RESP_VALUE = 8;
        public static final int MSG_RECENT_RELATION_MSG_REQ_VALUE = 22;
        public static final int MSG_RECENT_RELATION_MSG_RESP_VALUE = 23;
        public static final int MSG_REVOKE_NOTIFY_ACK_VALUE = 14;
        public static final int MSG_REVOKE_NOTIFY_VALUE = 13;
        public static final int MSG_SEND_REQ_VALUE = 1;
        public static final int MSG_SEND_RESP_VALUE = 2;
        public static final int MSG_UNKNOWN_VALUE = 0;
        public static final int MSG_UNREAD_COUNT_REQ_VALUE = 11;
        public static final int MSG_UNREAD_COUNT_RESP_VALUE = 12;
        public static final int MSG_UNREAD_MSG_REQ_VALUE = 15;
        public static final int MSG_UNREAD_MSG_RESP_VALUE = 16;
        public static final int MSG_UNREAD_NEWS_COUNT_REQ_VALUE = 20;
        public static final int MSG_UNREAD_NEWS_COUNT_RESP_VALUE = 21;
        private static final EnumLiteMap<MsgCmdID> internalValueMap = new EnumLiteMap<MsgCmdID>() {
            public MsgCmdID findValueByNumber(int number) {
                return MsgCmdID.forNumber(number);
            }
        };
        private static final MsgCmdID[] VALUES = values();
        private final int value;

        private MsgCmdID(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static MsgCmdID valueOf(int number) {
            return forNumber(number);
        }

        public static MsgCmdID forNumber(int number) {
            switch (number) {
                case 0:
                    return MSG_UNKNOWN;
                case 1:
                    return MSG_SEND_REQ;
                case 2:
                    return MSG_SEND_RESP;
                case 3:
                    return MSG_NOTIFY;
                case 4:
                    return MSG_NOTIFY_ACK;
                case 5:
                    return MSG_GET_REQ;
                case 6:
                    return MSG_GET_RESP;
                case 7:
                    return MSG_RECENT_GET_REQ;
                case 8:
                    return MSG_RECENT_GET_RESP;
                case 9:
                    return MSG_DIRECTION_GET_REQ;
                case 10:
                    return MSG_DIRECTION_GET_RESP;
                case 11:
                    return MSG_UNREAD_COUNT_REQ;
                case 12:
                    return MSG_UNREAD_COUNT_RESP;
                case 13:
                    return MSG_REVOKE_NOTIFY;
                case 14:
                    return MSG_REVOKE_NOTIFY_ACK;
                case 15:
                    return MSG_UNREAD_MSG_REQ;
                case 16:
                    return MSG_UNREAD_MSG_RESP;
                case 18:
                    return MSG_NEWS_NOTIFY;
                case 19:
                    return MSG_NEWS_NOTIFY_ACK;
                case 20:
                    return MSG_UNREAD_NEWS_COUNT_REQ;
                case 21:
                    return MSG_UNREAD_NEWS_COUNT_RESP;
                case 22:
                    return MSG_RECENT_RELATION_MSG_REQ;
                case 23:
                    return MSG_RECENT_RELATION_MSG_RESP;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<MsgCmdID> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(5);
        }

        public static MsgCmdID valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum UserCmdID implements ProtocolMessageEnum {
        USER_UNKNOWN(0),
        USER_BADGE_SYSNC_REQ(1),
        USER_BADGE_SYSNC_RESP(2),
        USER_ACTIVE_STATUS_SYNC_REQ(3),
        USER_ACTIVE_STATUS_SYNC_RESP(4),
        USER_META_REQ(5),
        USER_META_RESP(6),
        USER_META_CHANGE_NOTIFY(7),
        USER_META_SYNC_REQ(8),
        USER_META_SYNC_RESP(9),
        UNRECOGNIZED(-1);

        public static final int USER_ACTIVE_STATUS_SYNC_REQ_VALUE = 3;
        public static final int USER_ACTIVE_STATUS_SYNC_RESP_VALUE = 4;
        public static final int USER_BADGE_SYSNC_REQ_VALUE = 1;
        public static final int USER_BADGE_SYSNC_RESP_VALUE = 2;
        public static final int USER_META_CHANGE_NOTIFY_VALUE = 7;
        public static final int USER_META_REQ_VALUE = 5;
        public static final int USER_META_RESP_VALUE = 6;
        public static final int USER_META_SYNC_REQ_VALUE = 8;
        public static final int USER_META_SYNC_RESP_VALUE = 9;
        public static final int USER_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<UserCmdID> internalValueMap = new EnumLiteMap<UserCmdID>() {
            public UserCmdID findValueByNumber(int number) {
                return UserCmdID.forNumber(number);
            }
        };
        private static final UserCmdID[] VALUES = values();
        private final int value;

        private UserCmdID(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static UserCmdID valueOf(int number) {
            return forNumber(number);
        }

        public static UserCmdID forNumber(int number) {
            switch (number) {
                case 0:
                    return USER_UNKNOWN;
                case 1:
                    return USER_BADGE_SYSNC_REQ;
                case 2:
                    return USER_BADGE_SYSNC_RESP;
                case 3:
                    return USER_ACTIVE_STATUS_SYNC_REQ;
                case 4:
                    return USER_ACTIVE_STATUS_SYNC_RESP;
                case 5:
                    return USER_META_REQ;
                case 6:
                    return USER_META_RESP;
                case 7:
                    return USER_META_CHANGE_NOTIFY;
                case 8:
                    return USER_META_SYNC_REQ;
                case 9:
                    return USER_META_SYNC_RESP;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<UserCmdID> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(4);
        }

        public static UserCmdID valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum LoginCmdID implements ProtocolMessageEnum {
        LOGIN_UNKNOWN(0),
        LOGIN_REQ(1),
        LOGIN_RESP(2),
        LOGIN_KICK_PUSH(3),
        LOGIN_TIMESYNC_REQ(5),
        LOGIN_TIMESYNC_RESP(6),
        UNRECOGNIZED(-1);

        public static final int LOGIN_KICK_PUSH_VALUE = 3;
        public static final int LOGIN_REQ_VALUE = 1;
        public static final int LOGIN_RESP_VALUE = 2;
        public static final int LOGIN_TIMESYNC_REQ_VALUE = 5;
        public static final int LOGIN_TIMESYNC_RESP_VALUE = 6;
        public static final int LOGIN_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<LoginCmdID> internalValueMap = new EnumLiteMap<LoginCmdID>() {
            public LoginCmdID findValueByNumber(int number) {
                return LoginCmdID.forNumber(number);
            }
        };
        private static final LoginCmdID[] VALUES = values();
        private final int value;

        private LoginCmdID(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static LoginCmdID valueOf(int number) {
            return forNumber(number);
        }

        public static LoginCmdID forNumber(int number) {
            switch (number) {
                case 0:
                    return LOGIN_UNKNOWN;
                case 1:
                    return LOGIN_REQ;
                case 2:
                    return LOGIN_RESP;
                case 3:
                    return LOGIN_KICK_PUSH;
                case 5:
                    return LOGIN_TIMESYNC_REQ;
                case 6:
                    return LOGIN_TIMESYNC_RESP;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<LoginCmdID> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(3);
        }

        public static LoginCmdID valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum ServerCmdID implements ProtocolMessageEnum {
        SERVER_UNKNOWN(0),
        UNRECOGNIZED(-1);

        public static final int SERVER_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<ServerCmdID> internalValueMap = new EnumLiteMap<ServerCmdID>() {
            public ServerCmdID findValueByNumber(int number) {
                return ServerCmdID.forNumber(number);
            }
        };
        private static final ServerCmdID[] VALUES = values();
        private final int value;

        private ServerCmdID(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static ServerCmdID valueOf(int number) {
            return forNumber(number);
        }

        public static ServerCmdID forNumber(int number) {
            if (number != 0) {
                return null;
            } else {
                return SERVER_UNKNOWN;
            }
        }

        public static EnumLiteMap<ServerCmdID> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(2);
        }

        public static ServerCmdID valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum GeneralCmdID implements ProtocolMessageEnum {
        GENERAL_UNKNOWN(0),
        GENERAL_HEARTBEAT(1),
        GENERAL_ERRORREPORT(2),
        GENERAL_ECHO_REQ(3),
        GENERAL_ECHO_RESP(4),
        GENERAL_FORWARD_REQ(5),
        GENERAL_FORWARD_RESP(6),
        GENERAL_PING(7),
        GENERAL_PONG(8),
        GENERAL_BLANK_ACK(9),
        UNRECOGNIZED(-1);

        public static final int GENERAL_BLANK_ACK_VALUE = 9;
        public static final int GENERAL_ECHO_REQ_VALUE = 3;
        public static final int GENERAL_ECHO_RESP_VALUE = 4;
        public static final int GENERAL_ERRORREPORT_VALUE = 2;
        public static final int GENERAL_FORWARD_REQ_VALUE = 5;
        public static final int GENERAL_FORWARD_RESP_VALUE = 6;
        public static final int GENERAL_HEARTBEAT_VALUE = 1;
        public static final int GENERAL_PING_VALUE = 7;
        public static final int GENERAL_PONG_VALUE = 8;
        public static final int GENERAL_UNKNOWN_VALUE = 0;
        private static final EnumLiteMap<GeneralCmdID> internalValueMap = new EnumLiteMap<GeneralCmdID>() {
            public GeneralCmdID findValueByNumber(int number) {
                return GeneralCmdID.forNumber(number);
            }
        };
        private static final GeneralCmdID[] VALUES = values();
        private final int value;

        private GeneralCmdID(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static GeneralCmdID valueOf(int number) {
            return forNumber(number);
        }

        public static GeneralCmdID forNumber(int number) {
            switch (number) {
                case 0:
                    return GENERAL_UNKNOWN;
                case 1:
                    return GENERAL_HEARTBEAT;
                case 2:
                    return GENERAL_ERRORREPORT;
                case 3:
                    return GENERAL_ECHO_REQ;
                case 4:
                    return GENERAL_ECHO_RESP;
                case 5:
                    return GENERAL_FORWARD_REQ;
                case 6:
                    return GENERAL_FORWARD_RESP;
                case 7:
                    return GENERAL_PING;
                case 8:
                    return GENERAL_PONG;
                case 9:
                    return GENERAL_BLANK_ACK;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<GeneralCmdID> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(1);
        }

        public static GeneralCmdID valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

    public enum ModuleID implements ProtocolMessageEnum {
        MID_UNKNOWN(0),
        MID_GENERAL(1),
        MID_SERVER(2),
        MID_LOGIN(3),
        MID_USER(4),
        MID_MESSAGE(5),
        MID_RELATION(6),
        MID_GROUP(7),
        MID_GROUP_MESSAGE(8),
        UNRECOGNIZED(-1);

        public static final int MID_GENERAL_VALUE = 1;
        public static final int MID_GROUP_MESSAGE_VALUE = 8;
        public static final int MID_GROUP_VALUE = 7;
        public static final int MID_LOGIN_VALUE = 3;
        public static final int MID_MESSAGE_VALUE = 5;
        public static final int MID_RELATION_VALUE = 6;
        public static final int MID_SERVER_VALUE = 2;
        public static final int MID_UNKNOWN_VALUE = 0;
        public static final int MID_USER_VALUE = 4;
        private static final EnumLiteMap<ModuleID> internalValueMap = new EnumLiteMap<ModuleID>() {
            public ModuleID findValueByNumber(int number) {
                return ModuleID.forNumber(number);
            }
        };
        private static final ModuleID[] VALUES = values();
        private final int value;

        private ModuleID(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static ModuleID valueOf(int number) {
            return forNumber(number);
        }

        public static ModuleID forNumber(int number) {
            switch (number) {
                case 0:
                    return MID_UNKNOWN;
                case 1:
                    return MID_GENERAL;
                case 2:
                    return MID_SERVER;
                case 3:
                    return MID_LOGIN;
                case 4:
                    return MID_USER;
                case 5:
                    return MID_MESSAGE;
                case 6:
                    return MID_RELATION;
                case 7:
                    return MID_GROUP;
                case 8:
                    return MID_GROUP_MESSAGE;
                default:
                    return null;
            }
        }

        public static EnumLiteMap<ModuleID> internalGetValueMap() {
            return internalValueMap;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            return (EnumValueDescriptor) getDescriptor().getValues().get(this.ordinal());
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            return (EnumDescriptor) CommandTypes.getDescriptor().getEnumTypes().get(0);
        }

        public static ModuleID valueOf(EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return valueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[valueDescriptor.getIndex()];
            }
        }

    }

}
