package me.lanrorix.sweet.im.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import me.lanrorix.sweet.im.protocol.IMBase.IMGroupInfo;
import me.lanrorix.sweet.im.protocol.IMBase.IMGroupInfoOrBuilder;
import me.lanrorix.sweet.im.protocol.IMBase.IMSimpleUserInfo;
import me.lanrorix.sweet.im.protocol.IMBase.IMSimpleUserInfoOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IMGroup {
    private static final Descriptors.Descriptor internal_static_GroupUserInfoGetReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GroupUserInfoGetReq_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GroupUserInfoGetResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GroupUserInfoGetResp_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GroupInfoGetReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GroupInfoGetReq_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GroupInfoGetResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GroupInfoGetResp_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u000eIM.Group.proto\u001a\rIM.Base.proto\"=\n\u0013GroupUserInfoGetReq\u0012\u0010\n\bgroup_id\u0018\u0001 \u0001(\u0004\u0012\u0014\n\fuser_id_list\u0018\u0002 \u0003(\u0004\"Z\n\u0014GroupUserInfoGetResp\u0012\u0013\n\u000bresult_code\u0018\u0001 \u0001(\r\u0012-\n\u000euser_info_list\u0018\u0002 \u0003(\u000b2\u0015.pdu.IMSimpleUserInfo\"#\n\u000fGroupInfoGetReq\u0012\u0010\n\bgroup_id\u0018\u0001 \u0001(\u0004\"M\n\u0010GroupInfoGetResp\u0012\u0013\n\u000bresult_code\u0018\u0001 \u0001(\r\u0012$\n\ngroup_info\u0018\u0002 \u0001(\u000b2\u0010.pdu.IMGroupInfoB\u001f\n\u001bme.miaobo.sweet.im.protocolH\u0002b\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                IMGroup.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{IMBase.getDescriptor()}, assigner);
        internal_static_GroupUserInfoGetReq_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_GroupUserInfoGetReq_fieldAccessorTable
                = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_GroupUserInfoGetReq_descriptor,
                new String[]{"GroupId", "UserIdList"});
        internal_static_GroupUserInfoGetResp_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        internal_static_GroupUserInfoGetResp_fieldAccessorTable
                = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_GroupUserInfoGetResp_descriptor,
                new String[]{"ResultCode", "UserInfoList"});
        internal_static_GroupInfoGetReq_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
        internal_static_GroupInfoGetReq_fieldAccessorTable
                = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_GroupInfoGetReq_descriptor,
                new String[]{"GroupId"});
        internal_static_GroupInfoGetResp_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(3);
        internal_static_GroupInfoGetResp_fieldAccessorTable
                = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_GroupInfoGetResp_descriptor,
                new String[]{"ResultCode", "GroupInfo"});
        IMBase.getDescriptor();
    }

    private IMGroup() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface GroupUserInfoGetReqOrBuilder extends MessageOrBuilder {
        long getGroupId();

        List<Long> getUserIdListList();

        int getUserIdListCount();

        long getUserIdList(int index);
    }

    public static final class GroupUserInfoGetReq extends GeneratedMessageV3 implements GroupUserInfoGetReqOrBuilder {
        public static final int GROUP_ID_FIELD_NUMBER = 1;
        public static final int USER_ID_LIST_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private static final GroupUserInfoGetReq DEFAULT_INSTANCE = new GroupUserInfoGetReq();
        private static final Parser<GroupUserInfoGetReq> PARSER = new AbstractParser<GroupUserInfoGetReq>() {
            public GroupUserInfoGetReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                GroupUserInfoGetReq.Builder builder = GroupUserInfoGetReq.newBuilder();

                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(builder.buildPartial());
                }

                return builder.buildPartial();
            }
        };
        private int bitField0_;
        private long groupId_;
        private List<Long> userIdList_;
        private int userIdListMemoizedSerializedSize;

        private GroupUserInfoGetReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.userIdListMemoizedSerializedSize = -1;
        }

        private GroupUserInfoGetReq() {
            this.userIdListMemoizedSerializedSize = -1;
            this.groupId_ = 0L;
            this.userIdList_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return IMGroup.internal_static_GroupUserInfoGetReq_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return IMGroup.internal_static_GroupUserInfoGetReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupUserInfoGetReq.class, Builder.class);
        }

        public long getGroupId() {
            return this.groupId_;
        }

        public List<Long> getUserIdListList() {
            return this.userIdList_;
        }

        public int getUserIdListCount() {
            return this.userIdList_.size();
        }

        public long getUserIdList(int index) {
            return this.userIdList_.get(index).longValue();
        }

        public static GroupUserInfoGetReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupUserInfoGetReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupUserInfoGetReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupUserInfoGetReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupUserInfoGetReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupUserInfoGetReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupUserInfoGetReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GroupUserInfoGetReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GroupUserInfoGetReq parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static GroupUserInfoGetReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GroupUserInfoGetReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GroupUserInfoGetReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GroupUserInfoGetReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static GroupUserInfoGetReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GroupUserInfoGetReq> parser() {
            return PARSER;
        }

        public Parser<GroupUserInfoGetReq> getParserForType() {
            return PARSER;
        }

        public GroupUserInfoGetReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GroupUserInfoGetReqOrBuilder {
            private int bitField0_;
            private long groupId_;
            private List<Long> userIdList_ = Collections.emptyList();

            public static final Descriptors.Descriptor getDescriptor() {
                return IMGroup.internal_static_GroupUserInfoGetReq_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return IMGroup.internal_static_GroupUserInfoGetReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupUserInfoGetReq.class, Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GroupUserInfoGetReq.alwaysUseFieldBuilders) {
                }

            }

            public Builder clear() {
                super.clear();
                this.groupId_ = 0L;
                this.userIdList_ = Collections.emptyList();
                this.bitField0_ &= -3;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return IMGroup.internal_static_GroupUserInfoGetReq_descriptor;
            }

            public GroupUserInfoGetReq getDefaultInstanceForType() {
                return GroupUserInfoGetReq.getDefaultInstance();
            }

            public GroupUserInfoGetReq build() {
                GroupUserInfoGetReq result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public GroupUserInfoGetReq buildPartial() {
                GroupUserInfoGetReq result = new GroupUserInfoGetReq(this);
                int from_bitField0_ = this.bitField0_;
                result.groupId_ = this.groupId_;
                if ((this.bitField0_ & 2) == 2) {
                    this.userIdList_ = Collections.unmodifiableList(this.userIdList_);
                    this.bitField0_ &= -3;
                }

                result.userIdList_ = this.userIdList_;
                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public long getGroupId() {
                return this.groupId_;
            }

            public Builder setGroupId(long value) {
                this.groupId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearGroupId() {
                this.groupId_ = 0L;
                this.onChanged();
                return this;
            }

            private void ensureUserIdListIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.userIdList_ = new ArrayList<>(this.userIdList_);
                    this.bitField0_ |= 2;
                }

            }

            public List<Long> getUserIdListList() {
                return Collections.unmodifiableList(this.userIdList_);
            }

            public int getUserIdListCount() {
                return this.userIdList_.size();
            }

            public long getUserIdList(int index) {
                return this.userIdList_.get(index).longValue();
            }

            public Builder setUserIdList(int index, long value) {
                this.ensureUserIdListIsMutable();
                this.userIdList_.set(index, value);
                this.onChanged();
                return this;
            }

            public Builder addUserIdList(long value) {
                this.ensureUserIdListIsMutable();
                this.userIdList_.add(value);
                this.onChanged();
                return this;
            }

            public Builder addAllUserIdList(Iterable<? extends Long> values) {
                this.ensureUserIdListIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.userIdList_);
                this.onChanged();
                return this;
            }

            public Builder clearUserIdList() {
                this.userIdList_ = Collections.emptyList();
                this.bitField0_ &= -3;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface GroupUserInfoGetRespOrBuilder extends MessageOrBuilder {
        int getResultCode();

        List<IMBase.IMSimpleUserInfo> getUserInfoListList();

        IMBase.IMSimpleUserInfo getUserInfoList(int index);

        int getUserInfoListCount();

        List<? extends IMBase.IMSimpleUserInfoOrBuilder> getUserInfoListOrBuilderList();

        IMBase.IMSimpleUserInfoOrBuilder getUserInfoListOrBuilder(int index);
    }

    public static final class GroupUserInfoGetResp extends GeneratedMessageV3 implements GroupUserInfoGetRespOrBuilder {
        public static final int RESULT_CODE_FIELD_NUMBER = 1;
        public static final int USER_INFO_LIST_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private static final GroupUserInfoGetResp DEFAULT_INSTANCE = new GroupUserInfoGetResp();
        private static final Parser<GroupUserInfoGetResp> PARSER = new AbstractParser<GroupUserInfoGetResp>() {
            public GroupUserInfoGetResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                GroupUserInfoGetResp.Builder builder = GroupUserInfoGetResp.newBuilder();

                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(builder.buildPartial());
                }

                return builder.buildPartial();
            }
        };
        private int bitField0_;
        private int resultCode_;
        private List<IMSimpleUserInfo> userInfoList_;

        private GroupUserInfoGetResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GroupUserInfoGetResp() {
            this.resultCode_ = 0;
            this.userInfoList_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return IMGroup.internal_static_GroupUserInfoGetResp_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return IMGroup.internal_static_GroupUserInfoGetResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupUserInfoGetResp.class, Builder.class);
        }

        public int getResultCode() {
            return this.resultCode_;
        }

        public List<IMSimpleUserInfo> getUserInfoListList() {
            return this.userInfoList_;
        }

        public List<? extends IMSimpleUserInfoOrBuilder> getUserInfoListOrBuilderList() {
            return this.userInfoList_;
        }

        public int getUserInfoListCount() {
            return this.userInfoList_.size();
        }

        public IMSimpleUserInfo getUserInfoList(int index) {
            return this.userInfoList_.get(index);
        }

        public IMSimpleUserInfoOrBuilder getUserInfoListOrBuilder(int index) {
            return this.userInfoList_.get(index);
        }

        public static GroupUserInfoGetResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupUserInfoGetResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupUserInfoGetResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupUserInfoGetResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupUserInfoGetResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupUserInfoGetResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupUserInfoGetResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GroupUserInfoGetResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GroupUserInfoGetResp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static GroupUserInfoGetResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GroupUserInfoGetResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GroupUserInfoGetResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GroupUserInfoGetResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static GroupUserInfoGetResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GroupUserInfoGetResp> parser() {
            return PARSER;
        }

        public Parser<GroupUserInfoGetResp> getParserForType() {
            return PARSER;
        }

        public GroupUserInfoGetResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GroupUserInfoGetRespOrBuilder {
            private int bitField0_;
            private int resultCode_;
            private List<IMSimpleUserInfo> userInfoList_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<IMSimpleUserInfo, IMSimpleUserInfo.Builder, IMSimpleUserInfoOrBuilder> userInfoListBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return IMGroup.internal_static_GroupUserInfoGetResp_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return IMGroup.internal_static_GroupUserInfoGetResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupUserInfoGetResp.class, Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GroupUserInfoGetResp.alwaysUseFieldBuilders) {
                    this.getUserInfoListFieldBuilder();
                }

            }

            public Builder clear() {
                super.clear();
                this.resultCode_ = 0;
                if (this.userInfoListBuilder_ == null) {
                    this.userInfoList_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                } else {
                    this.userInfoListBuilder_.clear();
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return IMGroup.internal_static_GroupUserInfoGetResp_descriptor;
            }

            public GroupUserInfoGetResp getDefaultInstanceForType() {
                return GroupUserInfoGetResp.getDefaultInstance();
            }

            public GroupUserInfoGetResp build() {
                GroupUserInfoGetResp result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public GroupUserInfoGetResp buildPartial() {
                GroupUserInfoGetResp result = new GroupUserInfoGetResp(this);
                int from_bitField0_ = this.bitField0_;
                result.resultCode_ = this.resultCode_;
                if (this.userInfoListBuilder_ == null) {
                    if ((this.bitField0_ & 2) == 2) {
                        this.userInfoList_ = Collections.unmodifiableList(this.userInfoList_);
                        this.bitField0_ &= -3;
                    }

                    result.userInfoList_ = this.userInfoList_;
                } else {
                    result.userInfoList_ = this.userInfoListBuilder_.build();
                }

                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public int getResultCode() {
                return this.resultCode_;
            }

            public Builder setResultCode(int value) {
                this.resultCode_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearResultCode() {
                this.resultCode_ = 0;
                this.onChanged();
                return this;
            }

            private void ensureUserInfoListIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.userInfoList_ = new ArrayList<>(this.userInfoList_);
                    this.bitField0_ |= 2;
                }

            }

            public List<IMSimpleUserInfo> getUserInfoListList() {
                return this.userInfoListBuilder_ == null ? Collections.unmodifiableList(this.userInfoList_) : this.userInfoListBuilder_.getMessageList();
            }

            public int getUserInfoListCount() {
                return this.userInfoListBuilder_ == null ? this.userInfoList_.size() : this.userInfoListBuilder_.getCount();
            }

            public IMSimpleUserInfo getUserInfoList(int index) {
                return this.userInfoListBuilder_ == null ? this.userInfoList_.get(index) : this.userInfoListBuilder_.getMessage(index);
            }

            public Builder setUserInfoList(int index, IMSimpleUserInfo value) {
                if (this.userInfoListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureUserInfoListIsMutable();
                    this.userInfoList_.set(index, value);
                    this.onChanged();
                } else {
                    this.userInfoListBuilder_.setMessage(index, value);
                }

                return this;
            }

            public Builder setUserInfoList(int index, IMSimpleUserInfo.Builder builderForValue) {
                if (this.userInfoListBuilder_ == null) {
                    this.ensureUserInfoListIsMutable();
                    this.userInfoList_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.userInfoListBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addUserInfoList(IMSimpleUserInfo value) {
                if (this.userInfoListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureUserInfoListIsMutable();
                    this.userInfoList_.add(value);
                    this.onChanged();
                } else {
                    this.userInfoListBuilder_.addMessage(value);
                }

                return this;
            }

            public Builder addUserInfoList(int index, IMSimpleUserInfo value) {
                if (this.userInfoListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureUserInfoListIsMutable();
                    this.userInfoList_.add(index, value);
                    this.onChanged();
                } else {
                    this.userInfoListBuilder_.addMessage(index, value);
                }

                return this;
            }

            public Builder addUserInfoList(IMSimpleUserInfo.Builder builderForValue) {
                if (this.userInfoListBuilder_ == null) {
                    this.ensureUserInfoListIsMutable();
                    this.userInfoList_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.userInfoListBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public Builder addUserInfoList(int index, IMSimpleUserInfo.Builder builderForValue) {
                if (this.userInfoListBuilder_ == null) {
                    this.ensureUserInfoListIsMutable();
                    this.userInfoList_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.userInfoListBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addAllUserInfoList(Iterable<? extends IMSimpleUserInfo> values) {
                if (this.userInfoListBuilder_ == null) {
                    this.ensureUserInfoListIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.userInfoList_);
                    this.onChanged();
                } else {
                    this.userInfoListBuilder_.addAllMessages(values);
                }

                return this;
            }

            public Builder clearUserInfoList() {
                if (this.userInfoListBuilder_ == null) {
                    this.userInfoList_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                    this.onChanged();
                } else {
                    this.userInfoListBuilder_.clear();
                }

                return this;
            }

            public Builder removeUserInfoList(int index) {
                if (this.userInfoListBuilder_ == null) {
                    this.ensureUserInfoListIsMutable();
                    this.userInfoList_.remove(index);
                    this.onChanged();
                } else {
                    this.userInfoListBuilder_.remove(index);
                }

                return this;
            }

            public IMSimpleUserInfo.Builder getUserInfoListBuilder(int index) {
                return this.getUserInfoListFieldBuilder().getBuilder(index);
            }

            public IMSimpleUserInfoOrBuilder getUserInfoListOrBuilder(int index) {
                return this.userInfoListBuilder_ == null ? this.userInfoList_.get(index) : this.userInfoListBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends IMSimpleUserInfoOrBuilder> getUserInfoListOrBuilderList() {
                return this.userInfoListBuilder_ != null ? this.userInfoListBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.userInfoList_);
            }

            public IMSimpleUserInfo.Builder addUserInfoListBuilder() {
                return this.getUserInfoListFieldBuilder().addBuilder(IMSimpleUserInfo.getDefaultInstance());
            }

            public IMSimpleUserInfo.Builder addUserInfoListBuilder(int index) {
                return this.getUserInfoListFieldBuilder().addBuilder(index, IMSimpleUserInfo.getDefaultInstance());
            }

            public List<IMSimpleUserInfo.Builder> getUserInfoListBuilderList() {
                return this.getUserInfoListFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<IMSimpleUserInfo, IMSimpleUserInfo.Builder, IMSimpleUserInfoOrBuilder> getUserInfoListFieldBuilder() {
                if (this.userInfoListBuilder_ == null) {
                    this.userInfoListBuilder_ = new RepeatedFieldBuilderV3<>(this.userInfoList_, (this.bitField0_ & 2) == 2, this.getParentForChildren(), this.isClean());
                    this.userInfoList_ = null;
                }

                return this.userInfoListBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface GroupInfoGetReqOrBuilder extends MessageOrBuilder {
        long getGroupId();
    }

    public static final class GroupInfoGetReq extends GeneratedMessageV3 implements GroupInfoGetReqOrBuilder {
        public static final int GROUP_ID_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        private static final GroupInfoGetReq DEFAULT_INSTANCE = new GroupInfoGetReq();
        private static final Parser<GroupInfoGetReq> PARSER = new AbstractParser<GroupInfoGetReq>() {
            public GroupInfoGetReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                GroupInfoGetReq.Builder builder = GroupInfoGetReq.newBuilder();

                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(builder.buildPartial());
                }

                return builder.buildPartial();
            }
        };
        private long groupId_;

        private GroupInfoGetReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GroupInfoGetReq() {
            this.groupId_ = 0L;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return IMGroup.internal_static_GroupInfoGetReq_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return IMGroup.internal_static_GroupInfoGetReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupInfoGetReq.class, Builder.class);
        }

        public long getGroupId() {
            return this.groupId_;
        }

        public static GroupInfoGetReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupInfoGetReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupInfoGetReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupInfoGetReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupInfoGetReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupInfoGetReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupInfoGetReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GroupInfoGetReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GroupInfoGetReq parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static GroupInfoGetReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GroupInfoGetReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GroupInfoGetReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GroupInfoGetReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static GroupInfoGetReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GroupInfoGetReq> parser() {
            return PARSER;
        }

        public Parser<GroupInfoGetReq> getParserForType() {
            return PARSER;
        }

        public GroupInfoGetReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GroupInfoGetReqOrBuilder {
            private long groupId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return IMGroup.internal_static_GroupInfoGetReq_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return IMGroup.internal_static_GroupInfoGetReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupInfoGetReq.class, Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GroupInfoGetReq.alwaysUseFieldBuilders) {
                }

            }

            public Builder clear() {
                super.clear();
                this.groupId_ = 0L;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return IMGroup.internal_static_GroupInfoGetReq_descriptor;
            }

            public GroupInfoGetReq getDefaultInstanceForType() {
                return GroupInfoGetReq.getDefaultInstance();
            }

            public GroupInfoGetReq build() {
                GroupInfoGetReq result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public GroupInfoGetReq buildPartial() {
                GroupInfoGetReq result = new GroupInfoGetReq(this);
                result.groupId_ = this.groupId_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public long getGroupId() {
                return this.groupId_;
            }

            public Builder setGroupId(long value) {
                this.groupId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearGroupId() {
                this.groupId_ = 0L;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface GroupInfoGetRespOrBuilder extends MessageOrBuilder {
        int getResultCode();

        boolean hasGroupInfo();

        IMGroupInfo getGroupInfo();

        IMGroupInfoOrBuilder getGroupInfoOrBuilder();
    }

    public static final class GroupInfoGetResp extends GeneratedMessageV3 implements GroupInfoGetRespOrBuilder {
        public static final int RESULT_CODE_FIELD_NUMBER = 1;
        public static final int GROUP_INFO_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private static final GroupInfoGetResp DEFAULT_INSTANCE = new GroupInfoGetResp();
        private static final Parser<GroupInfoGetResp> PARSER = new AbstractParser<GroupInfoGetResp>() {
            public GroupInfoGetResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                GroupInfoGetResp.Builder builder = GroupInfoGetResp.newBuilder();

                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(builder.buildPartial());
                }

                return builder.buildPartial();
            }
        };
        private int resultCode_;
        private IMGroupInfo groupInfo_;

        private GroupInfoGetResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GroupInfoGetResp() {
            this.resultCode_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return IMGroup.internal_static_GroupInfoGetResp_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return IMGroup.internal_static_GroupInfoGetResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupInfoGetResp.class, Builder.class);
        }

        public int getResultCode() {
            return this.resultCode_;
        }

        public boolean hasGroupInfo() {
            return this.groupInfo_ != null;
        }

        public IMGroupInfo getGroupInfo() {
            return this.groupInfo_ == null ? IMGroupInfo.getDefaultInstance() : this.groupInfo_;
        }

        public IMGroupInfoOrBuilder getGroupInfoOrBuilder() {
            return this.getGroupInfo();
        }

        public static GroupInfoGetResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupInfoGetResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupInfoGetResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupInfoGetResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupInfoGetResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GroupInfoGetResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GroupInfoGetResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GroupInfoGetResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GroupInfoGetResp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static GroupInfoGetResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GroupInfoGetResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GroupInfoGetResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GroupInfoGetResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static GroupInfoGetResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GroupInfoGetResp> parser() {
            return PARSER;
        }

        public Parser<GroupInfoGetResp> getParserForType() {
            return PARSER;
        }

        public GroupInfoGetResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GroupInfoGetRespOrBuilder {
            private int resultCode_;
            private IMGroupInfo groupInfo_ = null;
            private SingleFieldBuilderV3<IMGroupInfo, IMGroupInfo.Builder, IMGroupInfoOrBuilder> groupInfoBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return IMGroup.internal_static_GroupInfoGetResp_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return IMGroup.internal_static_GroupInfoGetResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupInfoGetResp.class, Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GroupInfoGetResp.alwaysUseFieldBuilders) {
                }

            }

            public Builder clear() {
                super.clear();
                this.resultCode_ = 0;
                if (this.groupInfoBuilder_ == null) {
                    this.groupInfo_ = null;
                } else {
                    this.groupInfo_ = null;
                    this.groupInfoBuilder_ = null;
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return IMGroup.internal_static_GroupInfoGetResp_descriptor;
            }

            public GroupInfoGetResp getDefaultInstanceForType() {
                return GroupInfoGetResp.getDefaultInstance();
            }

            public GroupInfoGetResp build() {
                GroupInfoGetResp result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public GroupInfoGetResp buildPartial() {
                GroupInfoGetResp result = new GroupInfoGetResp(this);
                result.resultCode_ = this.resultCode_;
                if (this.groupInfoBuilder_ == null) {
                    result.groupInfo_ = this.groupInfo_;
                } else {
                    result.groupInfo_ = this.groupInfoBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public int getResultCode() {
                return this.resultCode_;
            }

            public Builder setResultCode(int value) {
                this.resultCode_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearResultCode() {
                this.resultCode_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasGroupInfo() {
                return this.groupInfoBuilder_ != null || this.groupInfo_ != null;
            }

            public IMGroupInfo getGroupInfo() {
                if (this.groupInfoBuilder_ == null) {
                    return this.groupInfo_ == null ? IMGroupInfo.getDefaultInstance() : this.groupInfo_;
                } else {
                    return this.groupInfoBuilder_.getMessage();
                }
            }

            public Builder setGroupInfo(IMGroupInfo value) {
                if (this.groupInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.groupInfo_ = value;
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setGroupInfo(IMGroupInfo.Builder builderForValue) {
                if (this.groupInfoBuilder_ == null) {
                    this.groupInfo_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public Builder mergeGroupInfo(IMGroupInfo value) {
                if (this.groupInfoBuilder_ == null) {
                    if (this.groupInfo_ != null) {
                        this.groupInfo_ = IMGroupInfo.newBuilder(this.groupInfo_).mergeFrom(value).buildPartial();
                    } else {
                        this.groupInfo_ = value;
                    }

                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.mergeFrom(value);
                }

                return this;
            }

            public Builder clearGroupInfo() {
                if (this.groupInfoBuilder_ == null) {
                    this.groupInfo_ = null;
                    this.onChanged();
                } else {
                    this.groupInfo_ = null;
                    this.groupInfoBuilder_ = null;
                }

                return this;
            }

            public IMGroupInfo.Builder getGroupInfoBuilder() {
                this.onChanged();
                return this.getGroupInfoFieldBuilder().getBuilder();
            }

            public IMGroupInfoOrBuilder getGroupInfoOrBuilder() {
                if (this.groupInfoBuilder_ != null) {
                    return this.groupInfoBuilder_.getMessageOrBuilder();
                } else {
                    return this.groupInfo_ == null ? IMGroupInfo.getDefaultInstance() : this.groupInfo_;
                }
            }

            private SingleFieldBuilderV3<IMGroupInfo, IMGroupInfo.Builder, IMGroupInfoOrBuilder> getGroupInfoFieldBuilder() {
                if (this.groupInfoBuilder_ == null) {
                    this.groupInfoBuilder_ = new SingleFieldBuilderV3<>(this.getGroupInfo(), this.getParentForChildren(), this.isClean());
                    this.groupInfo_ = null;
                }

                return this.groupInfoBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
