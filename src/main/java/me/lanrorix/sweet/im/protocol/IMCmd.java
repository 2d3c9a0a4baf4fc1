/*
 * Defines the numeric command codes of a messaging protocol: one enum of module identifiers and
 * one enum of command identifiers per module, each mapping its constants to integer numbers and
 * back. Every enum turns a number into a constant through forNumber, which returns null for
 * numbers it does not list. Each enum also offers an int constant per number for use in switch
 * labels. Reflection support comes from a file descriptor that the static initializer at the
 * bottom parses from serialized data, and each enum's getDescriptor picks its own entry from that
 * descriptor by position. UNRECOGNIZED is what valueOf returns for a descriptor index of -1; it
 * has no number of its own, and getNumber throws for it.
 */
package me.lanrorix.sweet.im.protocol;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Holds only static members and nested enums; the private constructor on the next line keeps it
 * from being instantiated.
 */
public final class IMCmd {
    private IMCmd() {}

    /**
     * The cast makes Java pick the ExtensionRegistryLite overload; without it the call would
     * resolve to this same overload again, because ExtensionRegistry is a subtype of the lite
     * type, and would recurse until the stack overflows.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * The body is empty, so passing a registry here leaves it unchanged; callers can still call it
     * the same way they would for any other descriptor holder.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Module codes 0 to 8 with no gaps. The constructor argument, not the ordinal, is the number
     * used in lookups, although for this enum the two coincide for every real constant.
     */
    public enum ModuleID
            implements ProtocolMessageEnum {

        MID_UNKNOWN(0),

        MID_GENERAL(1),

        MID_SERVER(2),

        MID_LOGIN(3),

        MID_USER(4),

        MID_MESSAGE(5),

        MID_GROUP(6),

        MID_GROUP_MESSAGE(7),

        MID_CONVERSATION(8),
        /**
         * The -1 passed here is never exposed: getNumber throws for this constant and forNumber
         * has no case that returns it. It is declared last so the real constants keep ordinals 0
         * to 8.
         */
        UNRECOGNIZED(-1);

        /**
         * These compile-time constants repeat the constructor numbers so that code switching on a
         * raw int can use them as case labels, which a call such as MID_GENERAL.getNumber() cannot
         * be.
         */
        public static final int MID_UNKNOWN_VALUE = 0;

        public static final int MID_GENERAL_VALUE = 1;

        public static final int MID_SERVER_VALUE = 2;

        public static final int MID_LOGIN_VALUE = 3;

        public static final int MID_USER_VALUE = 4;

        public static final int MID_MESSAGE_VALUE = 5;

        public static final int MID_GROUP_VALUE = 6;

        public static final int MID_GROUP_MESSAGE_VALUE = 7;

        public static final int MID_CONVERSATION_VALUE = 8;

        @Override
        public final int getNumber() {
           // The identity check on UNRECOGNIZED stops -1 from ever being reported as a module
           // number; for example MID_LOGIN returns 3, while UNRECOGNIZED throws
           // IllegalArgumentException.
           if (this == UNRECOGNIZED) {
             throw new IllegalArgumentException(
                 "Can't get the number of an unknown enum value.");
           }
           return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ModuleID valueOf(int value) {
          // Because it delegates, unknown numbers such as 9 or -1 give null here too, not
          // UNRECOGNIZED.
          return forNumber(value);
        }

        /**
         * Lookup goes through an explicit switch rather than an array index, so it would keep
         * working if numbers had gaps. For example 7 gives MID_GROUP_MESSAGE, while 9 or -1 falls
         * to the default and gives null, so callers must check for null.
         */
        public static ModuleID forNumber(int value) {
          switch (value) {
            case 0: return MID_UNKNOWN;
            case 1: return MID_GENERAL;
            case 2: return MID_SERVER;
            case 3: return MID_LOGIN;
            case 4: return MID_USER;
            case 5: return MID_MESSAGE;
            case 6: return MID_GROUP;
            case 7: return MID_GROUP_MESSAGE;
            case 8: return MID_CONVERSATION;
            default: return null;
          }
        }

        /**
         * Returns the single shared map built below rather than creating a new one on each call.
         */
        public static Internal.EnumLiteMap<ModuleID>
            internalGetValueMap() {
          return internalValueMap;
        }

        /**
         * Anonymous EnumLiteMap that only delegates to forNumber, so a lookup through the map and
         * a direct forNumber call always agree, including the null result for numbers with no
         * constant.
         */
        private static final Internal.EnumLiteMap<
            ModuleID> internalValueMap =
              new Internal.EnumLiteMap<ModuleID>() {
                @Override
                public ModuleID findValueByNumber(int number) {
                  return ModuleID.forNumber(number);
                }
              };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
          // Indexes the descriptor's value list by ordinal, which pairs each constant with the
          // right descriptor value only while the constants here keep the same order as the values
          // in the descriptor data; reordering constants would pair them with the wrong descriptor
          // values.
          return getDescriptor().getValues().get(ordinal());
        }

        /**
         * Instance-side access to the same static descriptor, as required by the
         * ProtocolMessageEnum interface.
         */
        public final Descriptors.EnumDescriptor getDescriptorForType() {
          return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
          // Takes position 0 of the file's enum types. The nine enums here use positions 0 through
          // 8, and each position must match the order of enum types in the descriptor data.
          // Calling IMCmd.getDescriptor also triggers IMCmd's static initializer if it has not run
          // yet.
          return IMCmd.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached once because values() returns a new array on every call; valueOf below indexes it
         * by descriptor index.
         */
        private static final ModuleID[] VALUES = values();

        public static ModuleID valueOf(
            Descriptors.EnumValueDescriptor desc) {
          // Compares by reference, so a value descriptor of another enum type, or one from a
          // separately built descriptor instance of this file, is rejected with
          // IllegalArgumentException.
          if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
          }
          // An index of -1 is mapped to UNRECOGNIZED before the array lookup, so it never reaches
          // VALUES as a negative index.
          if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
          }
          // The descriptor index is used as an array position; for example index 3 gives
          // VALUES[3], which is MID_LOGIN.
          return VALUES[desc.getIndex()];
        }

        /**
         * Number fixed at construction and kept apart from the ordinal because numbers are allowed
         * to skip values, as LoginCmdID does, while ordinals cannot.
         */
        private final int value;

        ModuleID(int value) {
          this.value = value;
        }
    }

    /**
     * Command codes 0 to 9 with no gaps, so forNumber resolves exactly the range 0 through 9.
     */
    public enum GeneralCmdID
            implements ProtocolMessageEnum {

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
        /**
         * Declared last so that the ten real constants keep ordinals 0 to 9, matching the
         * positions used by getValueDescriptor and valueOf.
         */
        UNRECOGNIZED(-1);

        public static final int GENERAL_UNKNOWN_VALUE = 0;

        public static final int GENERAL_HEARTBEAT_VALUE = 1;

        public static final int GENERAL_ERRORREPORT_VALUE = 2;

        public static final int GENERAL_ECHO_REQ_VALUE = 3;

        public static final int GENERAL_ECHO_RESP_VALUE = 4;

        public static final int GENERAL_FORWARD_REQ_VALUE = 5;

        public static final int GENERAL_FORWARD_RESP_VALUE = 6;

        public static final int GENERAL_PING_VALUE = 7;

        public static final int GENERAL_PONG_VALUE = 8;

        public static final int GENERAL_BLANK_ACK_VALUE = 9;

        @Override
        public final int getNumber() {
            // For example GENERAL_PING returns 7; only UNRECOGNIZED takes the throwing branch.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static GeneralCmdID valueOf(int value) {
            // Same result as forNumber, so 10 gives null.
            return forNumber(value);
        }

        /**
         * 0 gives GENERAL_UNKNOWN and 9 gives GENERAL_BLANK_ACK; any number outside 0 to 9 reaches
         * the default and gives null.
         */
        public static GeneralCmdID forNumber(int value) {
            switch (value) {
                case 0: return GENERAL_UNKNOWN;
                case 1: return GENERAL_HEARTBEAT;
                case 2: return GENERAL_ERRORREPORT;
                case 3: return GENERAL_ECHO_REQ;
                case 4: return GENERAL_ECHO_RESP;
                case 5: return GENERAL_FORWARD_REQ;
                case 6: return GENERAL_FORWARD_RESP;
                case 7: return GENERAL_PING;
                case 8: return GENERAL_PONG;
                case 9: return GENERAL_BLANK_ACK;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<GeneralCmdID>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Delegates to forNumber so the map and the switch above can never disagree about which
         * numbers are known.
         */
        private static final Internal.EnumLiteMap<
                GeneralCmdID> internalValueMap =
                new Internal.EnumLiteMap<GeneralCmdID>() {
                    @Override
                    public GeneralCmdID findValueByNumber(int number) {
                        return GeneralCmdID.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // For GENERAL_ECHO_RESP, ordinal 4 fetches the fifth entry of the descriptor's value
            // list.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 1 in the file's enum types; this index must change if the enum types in the
            // descriptor data are reordered.
            return IMCmd.getDescriptor().getEnumTypes().get(1);
        }

        /**
         * Built once at class initialization; positions here are the declaration order of the
         * constants above.
         */
        private static final GeneralCmdID[] VALUES = values();

        public static GeneralCmdID valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Reference comparison, so only value descriptors belonging to this exact enum
            // descriptor pass.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // For example descriptor index 8 gives GENERAL_PONG, whose number is also 8.
            return VALUES[desc.getIndex()];
        }

        /**
         * Wire number given in the constructor; getNumber returns it for every constant except
         * UNRECOGNIZED.
         */
        private final int value;

        GeneralCmdID(int value) {
            this.value = value;
        }
    }

    /**
     * Holds a single real constant, SERVER_UNKNOWN, so forNumber resolves 0 and nothing else.
     */
    public enum ServerCmdID
            implements ProtocolMessageEnum {

        SERVER_UNKNOWN(0),
        /**
         * Declared after SERVER_UNKNOWN so the one real constant keeps ordinal 0.
         */
        UNRECOGNIZED(-1);

        public static final int SERVER_UNKNOWN_VALUE = 0;

        @Override
        public final int getNumber() {
            // Only SERVER_UNKNOWN can return a number here, and that number is 0.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ServerCmdID valueOf(int value) {
            // Delegates to forNumber, so any argument but 0 yields null.
            return forNumber(value);
        }

        /**
         * Any number other than 0 reaches the default, so for example 1 gives null.
         */
        public static ServerCmdID forNumber(int value) {
            switch (value) {
                case 0: return SERVER_UNKNOWN;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<ServerCmdID>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Same delegation as in the other enums: lookups through the map return exactly what
         * forNumber returns.
         */
        private static final Internal.EnumLiteMap<
                ServerCmdID> internalValueMap =
                new Internal.EnumLiteMap<ServerCmdID>() {
                    @Override
                    public ServerCmdID findValueByNumber(int number) {
                        return ServerCmdID.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // SERVER_UNKNOWN has ordinal 0, so it reads the first value of the descriptor.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 2 in the file's enum types.
            return IMCmd.getDescriptor().getEnumTypes().get(2);
        }

        /**
         * Holds the declared constants in order; SERVER_UNKNOWN is at position 0.
         */
        private static final ServerCmdID[] VALUES = values();

        public static ServerCmdID valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // With one real constant, 0 is the only non-negative descriptor index that fits VALUES
            // for a real value.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Wire number passed in the constructor, 0 for SERVER_UNKNOWN.
         */
        private final int value;

        ServerCmdID(int value) {
            this.value = value;
        }
    }

    /**
     * Login command codes with a gap: numbers run 0, 1, 2, 3, 5, 6, and nothing is defined for 4.
     */
    public enum LoginCmdID
            implements ProtocolMessageEnum {

        LOGIN_UNKNOWN(0),

        LOGIN_REQ(1),

        LOGIN_RESP(2),

        LOGIN_KICK_PUSH(3),

        /**
         * From this constant on, number and ordinal differ: number 5 sits at ordinal 4. Code that
         * needs the wire value must use getNumber, never ordinal.
         */
        LOGIN_TIMESYNC_REQ(5),

        LOGIN_TIMESYNC_RESP(6),
        UNRECOGNIZED(-1);

        public static final int LOGIN_UNKNOWN_VALUE = 0;

        public static final int LOGIN_REQ_VALUE = 1;

        public static final int LOGIN_RESP_VALUE = 2;

        public static final int LOGIN_KICK_PUSH_VALUE = 3;

        /**
         * Holds 5, not 4, matching the constructor number of LOGIN_TIMESYNC_REQ.
         */
        public static final int LOGIN_TIMESYNC_REQ_VALUE = 5;

        public static final int LOGIN_TIMESYNC_RESP_VALUE = 6;

        @Override
        public final int getNumber() {
            // For example LOGIN_TIMESYNC_RESP returns 6 even though its ordinal is 5.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static LoginCmdID valueOf(int value) {
            // Like forNumber, it gives null for 4 because of the gap in the numbering.
            return forNumber(value);
        }

        /**
         * The switch has no case 4, so forNumber(4) gives null exactly as 7 or -1 would; 5 gives
         * LOGIN_TIMESYNC_REQ.
         */
        public static LoginCmdID forNumber(int value) {
            switch (value) {
                case 0: return LOGIN_UNKNOWN;
                case 1: return LOGIN_REQ;
                case 2: return LOGIN_RESP;
                case 3: return LOGIN_KICK_PUSH;
                case 5: return LOGIN_TIMESYNC_REQ;
                case 6: return LOGIN_TIMESYNC_RESP;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<LoginCmdID>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Delegates to forNumber, so the gap at 4 is visible through the map as well.
         */
        private static final Internal.EnumLiteMap<
                LoginCmdID> internalValueMap =
                new Internal.EnumLiteMap<LoginCmdID>() {
                    @Override
                    public LoginCmdID findValueByNumber(int number) {
                        return LoginCmdID.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Uses the ordinal, so LOGIN_TIMESYNC_REQ at ordinal 4 fetches the descriptor value at
            // position 4, not a value numbered 4; positions follow declaration order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 3 in the file's enum types.
            return IMCmd.getDescriptor().getEnumTypes().get(3);
        }

        /**
         * Array positions follow declaration order, so position 4 holds the constant numbered 5.
         */
        private static final LoginCmdID[] VALUES = values();

        public static LoginCmdID valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Descriptor index 4 gives VALUES[4], which is LOGIN_TIMESYNC_REQ with number 5,
            // showing that index and number are separate here.
            return VALUES[desc.getIndex()];
        }

        /**
         * Needed in addition to the ordinal because of the skipped number; for LOGIN_TIMESYNC_RESP
         * this is 6 while the ordinal is 5.
         */
        private final int value;

        LoginCmdID(int value) {
            this.value = value;
        }
    }

    /**
     * User command codes 0 to 6 with no gaps.
     */
    public enum UserCmdID
            implements ProtocolMessageEnum {

        USER_UNKNOWN(0),

        USER_BADGE_SYSNC_REQ(1),

        USER_BADGE_SYSNC_RESP(2),

        USER_ACTIVE_STATUS_SYNC_REQ(3),

        USER_ACTIVE_STATUS_SYNC_RESP(4),

        USER_SIMPLEINFO_GET_REQ(5),

        USER_SIMPLEINFO_GET_RESP(6),

        /**
         * Declared last so the seven real constants keep ordinals 0 to 6.
         */
        UNRECOGNIZED(-1);

        public static final int USER_UNKNOWN_VALUE = 0;

        public static final int USER_BADGE_SYSNC_REQ_VALUE = 1;

        public static final int USER_BADGE_SYSNC_RESP_VALUE = 2;

        public static final int USER_ACTIVE_STATUS_SYNC_REQ_VALUE = 3;

        public static final int USER_ACTIVE_STATUS_SYNC_RESP_VALUE = 4;

        public static final int USER_SIMPLEINFO_GET_REQ_VALUE = 5;

        public static final int USER_SIMPLEINFO_GET_RESP_VALUE = 6;

        @Override
        public final int getNumber() {
            // For example USER_SIMPLEINFO_GET_RESP returns 6; UNRECOGNIZED throws.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static UserCmdID valueOf(int value) {
            // Delegates to forNumber, so 7 yields null.
            return forNumber(value);
        }

        /**
         * For example 5 gives USER_SIMPLEINFO_GET_REQ, while 7 or any negative number gives null.
         */
        public static UserCmdID forNumber(int value) {
            switch (value) {
                case 0: return USER_UNKNOWN;
                case 1: return USER_BADGE_SYSNC_REQ;
                case 2: return USER_BADGE_SYSNC_RESP;
                case 3: return USER_ACTIVE_STATUS_SYNC_REQ;
                case 4: return USER_ACTIVE_STATUS_SYNC_RESP;
                case 5: return USER_SIMPLEINFO_GET_REQ;
                case 6: return USER_SIMPLEINFO_GET_RESP;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<UserCmdID>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Delegates to forNumber, keeping map lookups and direct lookups consistent.
         */
        private static final Internal.EnumLiteMap<
                UserCmdID> internalValueMap =
                new Internal.EnumLiteMap<UserCmdID>() {
                    @Override
                    public UserCmdID findValueByNumber(int number) {
                        return UserCmdID.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Ordinal 3, USER_ACTIVE_STATUS_SYNC_REQ, fetches the fourth descriptor value.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 4 in the file's enum types.
            return IMCmd.getDescriptor().getEnumTypes().get(4);
        }

        /**
         * Cached copy of values(), indexed by descriptor index in valueOf.
         */
        private static final UserCmdID[] VALUES = values();

        public static UserCmdID valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // For example descriptor index 2 gives USER_BADGE_SYSNC_RESP.
            return VALUES[desc.getIndex()];
        }

        /**
         * Number passed in the constructor; for this enum it equals the ordinal for every real
         * constant.
         */
        private final int value;

        UserCmdID(int value) {
            this.value = value;
        }
    }

    /**
     * Message command codes 0 to 20 with no gaps, the largest enum here.
     */
    public enum MsgCmdID
            implements ProtocolMessageEnum {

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

        MSG_RECENT_MSG_REQ(17),

        MSG_RECENT_MSG_RESP(18),

        MSG_UNREAD_MSGID_REQ(19),

        MSG_UNREAD_MSGID_RESP(20),

        /**
         * Declared last so that ordinals 0 to 20 stay with the real constants.
         */
        UNRECOGNIZED(-1);

        public static final int MSG_UNKNOWN_VALUE = 0;

        public static final int MSG_SEND_REQ_VALUE = 1;

        public static final int MSG_SEND_RESP_VALUE = 2;

        public static final int MSG_NOTIFY_VALUE = 3;

        public static final int MSG_NOTIFY_ACK_VALUE = 4;

        public static final int MSG_GET_REQ_VALUE = 5;

        public static final int MSG_GET_RESP_VALUE = 6;

        public static final int MSG_RECENT_GET_REQ_VALUE = 7;

        public static final int MSG_RECENT_GET_RESP_VALUE = 8;

        public static final int MSG_DIRECTION_GET_REQ_VALUE = 9;

        public static final int MSG_DIRECTION_GET_RESP_VALUE = 10;

        public static final int MSG_UNREAD_COUNT_REQ_VALUE = 11;

        public static final int MSG_UNREAD_COUNT_RESP_VALUE = 12;

        public static final int MSG_REVOKE_NOTIFY_VALUE = 13;

        public static final int MSG_REVOKE_NOTIFY_ACK_VALUE = 14;

        public static final int MSG_UNREAD_MSG_REQ_VALUE = 15;

        public static final int MSG_UNREAD_MSG_RESP_VALUE = 16;

        public static final int MSG_RECENT_MSG_REQ_VALUE = 17;

        public static final int MSG_RECENT_MSG_RESP_VALUE = 18;

        public static final int MSG_UNREAD_MSGID_REQ_VALUE = 19;

        public static final int MSG_UNREAD_MSGID_RESP_VALUE = 20;

        @Override
        public final int getNumber() {
            // For example MSG_REVOKE_NOTIFY returns 13; UNRECOGNIZED throws instead of returning
            // -1.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MsgCmdID valueOf(int value) {
            // Delegates to forNumber, so 21 yields null.
            return forNumber(value);
        }

        /**
         * For example 13 gives MSG_REVOKE_NOTIFY and 21 gives null. Adding a constant needs a
         * matching case here, a matching int constant and an entry in the descriptor data at the
         * same position, or number lookups and descriptor lookups will disagree.
         */
        public static MsgCmdID forNumber(int value) {
            switch (value) {
                case 0: return MSG_UNKNOWN;
                case 1: return MSG_SEND_REQ;
                case 2: return MSG_SEND_RESP;
                case 3: return MSG_NOTIFY;
                case 4: return MSG_NOTIFY_ACK;
                case 5: return MSG_GET_REQ;
                case 6: return MSG_GET_RESP;
                case 7: return MSG_RECENT_GET_REQ;
                case 8: return MSG_RECENT_GET_RESP;
                case 9: return MSG_DIRECTION_GET_REQ;
                case 10: return MSG_DIRECTION_GET_RESP;
                case 11: return MSG_UNREAD_COUNT_REQ;
                case 12: return MSG_UNREAD_COUNT_RESP;
                case 13: return MSG_REVOKE_NOTIFY;
                case 14: return MSG_REVOKE_NOTIFY_ACK;
                case 15: return MSG_UNREAD_MSG_REQ;
                case 16: return MSG_UNREAD_MSG_RESP;
                case 17: return MSG_RECENT_MSG_REQ;
                case 18: return MSG_RECENT_MSG_RESP;
                case 19: return MSG_UNREAD_MSGID_REQ;
                case 20: return MSG_UNREAD_MSGID_RESP;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<MsgCmdID>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Delegates to forNumber, so it returns null for numbers above 20.
         */
        private static final Internal.EnumLiteMap<
                MsgCmdID> internalValueMap =
                new Internal.EnumLiteMap<MsgCmdID>() {
                    @Override
                    public MsgCmdID findValueByNumber(int number) {
                        return MsgCmdID.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // MSG_UNREAD_MSGID_RESP at ordinal 20 fetches the twenty-first descriptor value.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 5 in the file's enum types.
            return IMCmd.getDescriptor().getEnumTypes().get(5);
        }

        /**
         * Built once; positions 0 to 20 hold the real constants, UNRECOGNIZED is at 21.
         */
        private static final MsgCmdID[] VALUES = values();

        public static MsgCmdID valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // For example descriptor index 10 gives MSG_DIRECTION_GET_RESP.
            return VALUES[desc.getIndex()];
        }

        /**
         * Number given in the constructor; getNumber returns it unless the constant is
         * UNRECOGNIZED.
         */
        private final int value;

        MsgCmdID(int value) {
            this.value = value;
        }
    }

    /**
     * Group command codes 0 to 4 with no gaps.
     */
    public enum GroupCmdID
            implements ProtocolMessageEnum {

        GROUP_UNKNOWN(0),

        GROUP_USER_INFO_GET_REQ(1),

        GROUP_USER_INFO_GET_RESP(2),

        GROUP_INFO_GET_REQ(3),

        GROUP_INFO_GET_RESP(4),
        /**
         * Declared last so the five real constants keep ordinals 0 to 4.
         */
        UNRECOGNIZED(-1);

        public static final int GROUP_UNKNOWN_VALUE = 0;

        public static final int GROUP_USER_INFO_GET_REQ_VALUE = 1;

        public static final int GROUP_USER_INFO_GET_RESP_VALUE = 2;

        public static final int GROUP_INFO_GET_REQ_VALUE = 3;

        public static final int GROUP_INFO_GET_RESP_VALUE = 4;

        @Override
        public final int getNumber() {
            // For example GROUP_INFO_GET_RESP returns 4.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static GroupCmdID valueOf(int value) {
            // Delegates to forNumber, so 5 yields null.
            return forNumber(value);
        }

        /**
         * For example 3 gives GROUP_INFO_GET_REQ, while 5 or -1 gives null.
         */
        public static GroupCmdID forNumber(int value) {
            switch (value) {
                case 0: return GROUP_UNKNOWN;
                case 1: return GROUP_USER_INFO_GET_REQ;
                case 2: return GROUP_USER_INFO_GET_RESP;
                case 3: return GROUP_INFO_GET_REQ;
                case 4: return GROUP_INFO_GET_RESP;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<GroupCmdID>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Same delegation as the other maps; unknown numbers come back as null.
         */
        private static final Internal.EnumLiteMap<
                GroupCmdID> internalValueMap =
                new Internal.EnumLiteMap<GroupCmdID>() {
                    @Override
                    public GroupCmdID findValueByNumber(int number) {
                        return GroupCmdID.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // GROUP_USER_INFO_GET_RESP at ordinal 2 fetches the third descriptor value.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 6 in the file's enum types.
            return IMCmd.getDescriptor().getEnumTypes().get(6);
        }

        /**
         * Cached array of the declared constants, indexed by descriptor position.
         */
        private static final GroupCmdID[] VALUES = values();

        public static GroupCmdID valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // For example descriptor index 1 gives GROUP_USER_INFO_GET_REQ.
            return VALUES[desc.getIndex()];
        }

        /**
         * Number from the constructor; equal to the ordinal for each real constant in this enum.
         */
        private final int value;

        GroupCmdID(int value) {
            this.value = value;
        }
    }

    /**
     * Group message command codes 0 to 12 with no gaps.
     */
    public enum GroupMessageCmdID
            implements ProtocolMessageEnum {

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
        /**
         * Declared last so ordinals 0 to 12 remain with the real constants.
         */
        UNRECOGNIZED(-1);

        public static final int GROUP_MESSAGE_UNKNOWN_VALUE = 0;

        public static final int GROUP_MESSAGE_SEND_REQ_VALUE = 1;

        public static final int GROUP_MESSAGE_SEND_RESP_VALUE = 2;

        public static final int GROUP_MESSAGE_NOTIFY_VALUE = 3;

        public static final int GROUP_MESSAGE_NOTIFY_ACK_VALUE = 4;

        public static final int GROUP_MESSAGE_GET_REQ_VALUE = 5;

        public static final int GROUP_MESSAGE_GET_RESP_VALUE = 6;

        public static final int GROUP_MESSAGE_RECENT_REQ_VALUE = 7;

        public static final int GROUP_MESSAGE_RECENT_RESP_VALUE = 8;

        public static final int GROUP_MESSAGE_DIRECTION_REQ_VALUE = 9;

        public static final int GROUP_MESSAGE_DIRECTION_RESP_VALUE = 10;

        public static final int GROUP_MESSAGE_GET_UNREADCOUNT_REQ_VALUE = 11;

        public static final int GROUP_MESSAGE_GET_UNREADCOUNT_RESP_VALUE = 12;

        @Override
        public final int getNumber() {
            // For example GROUP_MESSAGE_GET_UNREADCOUNT_REQ returns 11.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static GroupMessageCmdID valueOf(int value) {
            // Delegates to forNumber, so 13 yields null.
            return forNumber(value);
        }

        /**
         * For example 12 gives GROUP_MESSAGE_GET_UNREADCOUNT_RESP and 13 gives null.
         */
        public static GroupMessageCmdID forNumber(int value) {
            switch (value) {
                case 0: return GROUP_MESSAGE_UNKNOWN;
                case 1: return GROUP_MESSAGE_SEND_REQ;
                case 2: return GROUP_MESSAGE_SEND_RESP;
                case 3: return GROUP_MESSAGE_NOTIFY;
                case 4: return GROUP_MESSAGE_NOTIFY_ACK;
                case 5: return GROUP_MESSAGE_GET_REQ;
                case 6: return GROUP_MESSAGE_GET_RESP;
                case 7: return GROUP_MESSAGE_RECENT_REQ;
                case 8: return GROUP_MESSAGE_RECENT_RESP;
                case 9: return GROUP_MESSAGE_DIRECTION_REQ;
                case 10: return GROUP_MESSAGE_DIRECTION_RESP;
                case 11: return GROUP_MESSAGE_GET_UNREADCOUNT_REQ;
                case 12: return GROUP_MESSAGE_GET_UNREADCOUNT_RESP;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<GroupMessageCmdID>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Delegates to forNumber, so map lookups share its null result for unknown numbers.
         */
        private static final Internal.EnumLiteMap<
                GroupMessageCmdID> internalValueMap =
                new Internal.EnumLiteMap<GroupMessageCmdID>() {
                    @Override
                    public GroupMessageCmdID findValueByNumber(int number) {
                        return GroupMessageCmdID.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // GROUP_MESSAGE_RECENT_REQ at ordinal 7 fetches the eighth descriptor value.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 7 in the file's enum types.
            return IMCmd.getDescriptor().getEnumTypes().get(7);
        }

        /**
         * Cached once because values() copies the array on each call.
         */
        private static final GroupMessageCmdID[] VALUES = values();

        public static GroupMessageCmdID valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // For example descriptor index 9 gives GROUP_MESSAGE_DIRECTION_REQ.
            return VALUES[desc.getIndex()];
        }

        /**
         * Number from the constructor, returned by getNumber.
         */
        private final int value;

        GroupMessageCmdID(int value) {
            this.value = value;
        }
    }

    /**
     * Unlike the other enums, there is no UNKNOWN constant: number 0 is GET_LIST_REQ, so
     * forNumber(0) resolves to a real request rather than a placeholder.
     */
    public enum ConversationCmdID
            implements ProtocolMessageEnum {

        GET_LIST_REQ(0),

        GET_LIST_RESP(1),
        /**
         * Declared last so GET_LIST_REQ and GET_LIST_RESP keep ordinals 0 and 1.
         */
        UNRECOGNIZED(-1);

        public static final int GET_LIST_REQ_VALUE = 0;

        public static final int GET_LIST_RESP_VALUE = 1;

        @Override
        public final int getNumber() {
            // GET_LIST_REQ returns 0 and GET_LIST_RESP returns 1; UNRECOGNIZED throws.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ConversationCmdID valueOf(int value) {
            // Delegates to forNumber, so 2 yields null.
            return forNumber(value);
        }

        /**
         * 0 gives GET_LIST_REQ, 1 gives GET_LIST_RESP, and any other number, for example 2, gives
         * null.
         */
        public static ConversationCmdID forNumber(int value) {
            switch (value) {
                case 0: return GET_LIST_REQ;
                case 1: return GET_LIST_RESP;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<ConversationCmdID>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Delegates to forNumber, so only 0 and 1 resolve to constants through the map.
         */
        private static final Internal.EnumLiteMap<
                ConversationCmdID> internalValueMap =
                new Internal.EnumLiteMap<ConversationCmdID>() {
                    @Override
                    public ConversationCmdID findValueByNumber(int number) {
                        return ConversationCmdID.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // GET_LIST_RESP at ordinal 1 fetches the second descriptor value.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 8, the last of the nine enum types used here.
            return IMCmd.getDescriptor().getEnumTypes().get(8);
        }

        /**
         * Holds GET_LIST_REQ, GET_LIST_RESP and UNRECOGNIZED in that order.
         */
        private static final ConversationCmdID[] VALUES = values();

        public static ConversationCmdID valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Descriptor index 0 gives GET_LIST_REQ and index 1 gives GET_LIST_RESP.
            return VALUES[desc.getIndex()];
        }

        /**
         * Number from the constructor; 0 or 1 for the real constants.
         */
        private final int value;

        ConversationCmdID(int value) {
            this.value = value;
        }
    }

    /**
     * Set once by the assigner callback while the static initializer below runs, and read by every
     * nested enum through getDescriptor; it is null until that initializer has finished assigning
     * it.
     */
    private static Descriptors.FileDescriptor descriptor;
    static {
        // Serialized descriptor data kept as escaped string literals joined at compile time; the
        // escapes stand for raw bytes, so editing this by hand risks breaking the positional match
        // with the enum indices and ordinals used above.
        String[] descriptorData = {
                "\n\fIM.Cmd.proto*¦\001\n\bModuleID\022\017\n\013MID_UNKNOWN\020\0\022\017\n\013MID_" +
                        "GENERAL\020\001\022\016\n\nMID_SERVER\020\002\022\r\n\tMID_LOGIN\020\003\022\f\n\bMID_U" +
                        "SER\020\004\022\017\n\013MID_MESSAGE\020\005\022\r\n\tMID_GROUP\020\006\022\025\n\021MID_" +
                        "GROUP_MESSAGE\020\007\022\024\n\020MID_CONVERSATION\020\b*î\001\n\fG" +
                        "eneralCmdID\022\023\n\017GENERAL_UNKNOWN\020\0\022\025\n\021GENERA" +
                        "L_HEARTBEAT\020\001\022\027\n\023GENERAL_ERRORREPORT\020\002\022\024\n" +
                        "\020GENERAL_ECHO_REQ\020\003\022\025\n\021GENERAL_ECHO_RESP\020" +
                        "\004\022\027\n\023GENERAL_FORWARD_REQ\020\005\022\030\n\024GENERAL_FORW" +
                        "ARD_RESP\020\006\022\020\n\fGENERAL_PING\020\007\022\020\n\fGENERAL_P" +
                        "ONG\020\b\022\025\n\021GENERAL_BLANK_ACK\020\t*!\n\013ServerCmdID" +
                        "\022\022\n\016SERVER_UNKNOWN\020\0*\204\001\n\nLoginCmdID\022\021\n\rLOG" +
                        "IN_UNKNOWN\020\0\022\r\n\tLOGIN_REQ\020\001\022\016\n\nLOGIN_RESP" +
                        "\020\002\022\023\n\017LOGIN_KICK_PUSH\020\003\022\026\n\022LOGIN_TIMESYNC_" +
                        "REQ\020\005\022\027\n\023LOGIN_TIMESYNC_RESP\020\006*Ð\001\n\tUserCmdI" +
                        "D\022\020\n\fUSER_UNKNOWN\020\0\022\030\n\024USER_BADGE_SYSNC_RE" +
                        "Q\020\001\022\031\n\025USER_BADGE_SYSNC_RESP\020\002\022\037\n\033USER_AC" +
                        "TIVE_STATUS_SYNC_REQ\020\003\022 \n\034USER_ACTIVE_ST" +
                        "ATUS_SYNC_RESP\020\004\022\033\n\027USER_SIMPLEINFO_GET_R" +
                        "EQ\020\005\022\034\n\030USER_SIMPLEINFO_GET_RESP\020\006*í\003\n\bMsg" +
                        "CmdID\022\017\n\013MSG_UNKNOWN\020\0\022\020\n\fMSG_SEND_REQ\020\001\022\021" +
                        "\n\rMSG_SEND_RESP\020\002\022\016\n\nMSG_NOTIFY\020\003\022\022\n\016MSG_" +
                        "NOTIFY_ACK\020\004\022\017\n\013MSG_GET_REQ\020\005\022\020\n\fMSG_GET_" +
                        "RESP\020\006\022\026\n\022MSG_RECENT_GET_REQ\020\007\022\027\n\023MSG_REC" +
                        "ENT_GET_RESP\020\b\022\031\n\025MSG_DIRECTION_GET_REQ\020\t" +
                        "\022\032\n\026MSG_DIRECTION_GET_RESP\020\n\022\030\n\024MSG_UNREAD" +
                        "_COUNT_REQ\020\013\022\031\n\025MSG_UNREAD_COUNT_RESP\020\f\022\025\n" +
                        "\021MSG_REVOKE_NOTIFY\020\r\022\031\n\025MSG_REVOKE_NOTIFY_" +
                        "ACK\020\016\022\026\n\022MSG_UNREAD_MSG_REQ\020\017\022\027\n\023MSG_UNRE" +
                        "AD_MSG_RESP\020\020\022\026\n\022MSG_RECENT_MSG_REQ\020\021\022\027\n" +
                        "\023MSG_RECENT_MSG_RESP\020\022\022\030\n\024MSG_UNREAD_MSGI" +
                        "D_REQ\020\023\022\031\n\025MSG_UNREAD_MSGID_RESP\020\024*\213\001\n\nGr" +
                        "oupCmdID\022\021\n\rGROUP_UNKNOWN\020\0\022\033\n\027GROUP_USER" +
                        "_INFO_GET_REQ\020\001\022\034\n\030GROUP_USER_INFO_GET_RE" +
                        "SP\020\002\022\026\n\022GROUP_INFO_GET_REQ\020\003\022\027\n\023GROUP_INFO" +
                        "_GET_RESP\020\004*¥\003\n\021GroupMessageCmdID\022\031\n\025GROU" +
                        "P_MESSAGE_UNKNOWN\020\0\022\032\n\026GROUP_MESSAGE_SEND" +
                        "_REQ\020\001\022\033\n\027GROUP_MESSAGE_SEND_RESP\020\002\022\030\n\024GRO" +
                        "UP_MESSAGE_NOTIFY\020\003\022\034\n\030GROUP_MESSAGE_NOTI" +
                        "FY_ACK\020\004\022\031\n\025GROUP_MESSAGE_GET_REQ\020\005\022\032\n\026GR" +
                        "OUP_MESSAGE_GET_RESP\020\006\022\034\n\030GROUP_MESSAGE_R" +
                        "ECENT_REQ\020\007\022\035\n\031GROUP_MESSAGE_RECENT_RESP\020" +
                        "\b\022\037\n\033GROUP_MESSAGE_DIRECTION_REQ\020\t\022 \n\034GROU" +
                        "P_MESSAGE_DIRECTION_RESP\020\n\022%\n!GROUP_MESSA" +
                        "GE_GET_UNREADCOUNT_REQ\020\013\022&\n\"GROUP_MESSAG" +
                        "E_GET_UNREADCOUNT_RESP\020\f*8\n\021ConversationCm" +
                        "dID\022\020\n\fGET_LIST_REQ\020\0\022\021\n\rGET_LIST_RESP\020\001B\037" +
                        "\n\033me.lanrorix.sweet.im.protocolH\002b\006proto3"
        };
        // Receives the parsed descriptor and stores it in the static field; returning null hands
        // no ExtensionRegistry back to the builder.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Parses descriptorData and calls the assigner with the result; the empty array means the
        // file is built with no dependency descriptors. An exception here fails IMCmd's class
        // initialization, after which any later use of IMCmd, including the enums' getDescriptor
        // calls, throws.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
    }

    /**
     * Returns the field set by the assigner; calling this static method first initializes IMCmd,
     * so callers outside the static initializer get the built descriptor rather than null.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
