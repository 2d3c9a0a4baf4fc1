package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.prinebex.xpro.bean.userinfo.UserExtendInfo;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserExtendInfoRealmProxy extends UserExtendInfo
        implements RealmObjectProxy, UserExtendInfoRealmProxyInterface {

    static final class UserExtendInfoColumnInfo extends ColumnInfo
            implements Cloneable {

        public long userIdIndex;
        public long majorIndex;
        public long majorIdIndex;
        public long clazzIndex;
        public long extend1Index;
        public long extend2Index;
        public long extend3Index;
        public long extend4Index;
        public long extend5Index;
        public long extend6Index;
        public long extend7Index;
        public long extend8Index;
        public long extend9Index;
        public long extend10Index;

        UserExtendInfoColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(14);
            this.userIdIndex = getValidColumnIndex(path, table, "UserExtendInfo", "userId");
            indicesMap.put("userId", this.userIdIndex);
            this.majorIndex = getValidColumnIndex(path, table, "UserExtendInfo", "major");
            indicesMap.put("major", this.majorIndex);
            this.majorIdIndex = getValidColumnIndex(path, table, "UserExtendInfo", "majorId");
            indicesMap.put("majorId", this.majorIdIndex);
            this.clazzIndex = getValidColumnIndex(path, table, "UserExtendInfo", "clazz");
            indicesMap.put("clazz", this.clazzIndex);
            this.extend1Index = getValidColumnIndex(path, table, "UserExtendInfo", "extend1");
            indicesMap.put("extend1", this.extend1Index);
            this.extend2Index = getValidColumnIndex(path, table, "UserExtendInfo", "extend2");
            indicesMap.put("extend2", this.extend2Index);
            this.extend3Index = getValidColumnIndex(path, table, "UserExtendInfo", "extend3");
            indicesMap.put("extend3", this.extend3Index);
            this.extend4Index = getValidColumnIndex(path, table, "UserExtendInfo", "extend4");
            indicesMap.put("extend4", this.extend4Index);
            this.extend5Index = getValidColumnIndex(path, table, "UserExtendInfo", "extend5");
            indicesMap.put("extend5", this.extend5Index);
            this.extend6Index = getValidColumnIndex(path, table, "UserExtendInfo", "extend6");
            indicesMap.put("extend6", this.extend6Index);
            this.extend7Index = getValidColumnIndex(path, table, "UserExtendInfo", "extend7");
            indicesMap.put("extend7", this.extend7Index);
            this.extend8Index = getValidColumnIndex(path, table, "UserExtendInfo", "extend8");
            indicesMap.put("extend8", this.extend8Index);
            this.extend9Index = getValidColumnIndex(path, table, "UserExtendInfo", "extend9");
            indicesMap.put("extend9", this.extend9Index);
            this.extend10Index = getValidColumnIndex(path, table, "UserExtendInfo", "extend10");
            indicesMap.put("extend10", this.extend10Index);

            setIndicesMap(indicesMap);
        }

        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final UserExtendInfoColumnInfo src = (UserExtendInfoColumnInfo) other;
            this.userIdIndex = src.userIdIndex;
            this.majorIndex = src.majorIndex;
            this.majorIdIndex = src.majorIdIndex;
            this.clazzIndex = src.clazzIndex;
            this.extend1Index = src.extend1Index;
            this.extend2Index = src.extend2Index;
            this.extend3Index = src.extend3Index;
            this.extend4Index = src.extend4Index;
            this.extend5Index = src.extend5Index;
            this.extend6Index = src.extend6Index;
            this.extend7Index = src.extend7Index;
            this.extend8Index = src.extend8Index;
            this.extend9Index = src.extend9Index;
            this.extend10Index = src.extend10Index;

            setIndicesMap(src.getIndicesMap());
        }

        @Override
        public final UserExtendInfoColumnInfo clone() {
            return (UserExtendInfoColumnInfo) super.clone();
        }

    }
    private UserExtendInfoColumnInfo columnInfo;
    private ProxyState proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("userId");
        fieldNames.add("major");
        fieldNames.add("majorId");
        fieldNames.add("clazz");
        fieldNames.add("extend1");
        fieldNames.add("extend2");
        fieldNames.add("extend3");
        fieldNames.add("extend4");
        fieldNames.add("extend5");
        fieldNames.add("extend6");
        fieldNames.add("extend7");
        fieldNames.add("extend8");
        fieldNames.add("extend9");
        fieldNames.add("extend10");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    UserExtendInfoRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.setConstructionFinished();
    }

    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (UserExtendInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<UserExtendInfo>(UserExtendInfo.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public long realmGet$userId() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.userIdIndex);
    }

    public void realmSet$userId(long value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'userId' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$major() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.majorIndex);
    }

    public void realmSet$major(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.majorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.majorIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.majorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.majorIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$majorId() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.majorIdIndex);
    }

    public void realmSet$majorId(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.majorIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.majorIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.majorIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.majorIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$clazz() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.clazzIndex);
    }

    public void realmSet$clazz(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.clazzIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.clazzIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.clazzIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.clazzIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extend1() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extend1Index);
    }

    public void realmSet$extend1(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend1Index, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend1Index, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend1Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend1Index, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extend2() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extend2Index);
    }

    public void realmSet$extend2(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend2Index, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend2Index, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend2Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend2Index, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extend3() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extend3Index);
    }

    public void realmSet$extend3(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend3Index, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend3Index, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend3Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend3Index, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extend4() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extend4Index);
    }

    public void realmSet$extend4(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend4Index, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend4Index, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend4Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend4Index, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extend5() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extend5Index);
    }

    public void realmSet$extend5(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend5Index, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend5Index, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend5Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend5Index, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extend6() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extend6Index);
    }

    public void realmSet$extend6(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend6Index, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend6Index, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend6Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend6Index, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extend7() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extend7Index);
    }

    public void realmSet$extend7(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend7Index, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend7Index, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend7Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend7Index, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extend8() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extend8Index);
    }

    public void realmSet$extend8(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend8Index, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend8Index, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend8Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend8Index, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extend9() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extend9Index);
    }

    public void realmSet$extend9(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend9Index, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend9Index, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend9Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend9Index, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$extend10() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.extend10Index);
    }

    public void realmSet$extend10(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extend10Index, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.extend10Index, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extend10Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.extend10Index, value);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("UserExtendInfo")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("UserExtendInfo");
            realmObjectSchema.add(new Property("userId", RealmFieldType.INTEGER, true, true, true));
            realmObjectSchema.add(new Property("major", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("majorId", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("clazz", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("extend1", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("extend2", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("extend3", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("extend4", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("extend5", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("extend6", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("extend7", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("extend8", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("extend9", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("extend10", RealmFieldType.STRING, false, false, false));
            return realmObjectSchema;
        }
        return realmSchema.get("UserExtendInfo");
    }

    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_UserExtendInfo")) {
            Table table = sharedRealm.getTable("class_UserExtendInfo");
            table.addColumn(RealmFieldType.INTEGER, "userId", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "major", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "majorId", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "clazz", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "extend1", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "extend2", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "extend3", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "extend4", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "extend5", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "extend6", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "extend7", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "extend8", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "extend9", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "extend10", Table.NULLABLE);
            table.addSearchIndex(table.getColumnIndex("userId"));
            table.setPrimaryKey("userId");
            return table;
        }
        return sharedRealm.getTable("class_UserExtendInfo");
    }

    public static UserExtendInfoColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_UserExtendInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'UserExtendInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_UserExtendInfo");
        final long columnCount = table.getColumnCount();
        if (columnCount != 14) {
            if (columnCount < 14) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 14 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 14 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 14 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final UserExtendInfoColumnInfo columnInfo = new UserExtendInfoColumnInfo(sharedRealm.getPath(), table);

        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'userId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.userIdIndex) && table.findFirstNull(columnInfo.userIdIndex) != Table.NO_MATCH) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'userId'. Either maintain the same type for primary key field 'userId', or remove the object with null value before migration.");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("userId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'userId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("userId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'userId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("major")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'major' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("major") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'major' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.majorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'major' is required. Either set @Required to field 'major' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("majorId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'majorId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("majorId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'majorId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.majorIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'majorId' is required. Either set @Required to field 'majorId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("clazz")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'clazz' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("clazz") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'clazz' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.clazzIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'clazz' is required. Either set @Required to field 'clazz' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extend1")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'extend1' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extend1") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'extend1' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.extend1Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'extend1' is required. Either set @Required to field 'extend1' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extend2")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'extend2' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extend2") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'extend2' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.extend2Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'extend2' is required. Either set @Required to field 'extend2' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extend3")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'extend3' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extend3") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'extend3' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.extend3Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'extend3' is required. Either set @Required to field 'extend3' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extend4")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'extend4' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extend4") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'extend4' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.extend4Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'extend4' is required. Either set @Required to field 'extend4' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extend5")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'extend5' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extend5") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'extend5' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.extend5Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'extend5' is required. Either set @Required to field 'extend5' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extend6")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'extend6' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extend6") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'extend6' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.extend6Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'extend6' is required. Either set @Required to field 'extend6' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extend7")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'extend7' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extend7") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'extend7' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.extend7Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'extend7' is required. Either set @Required to field 'extend7' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extend8")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'extend8' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extend8") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'extend8' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.extend8Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'extend8' is required. Either set @Required to field 'extend8' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extend9")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'extend9' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extend9") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'extend9' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.extend9Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'extend9' is required. Either set @Required to field 'extend9' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extend10")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'extend10' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extend10") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'extend10' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.extend10Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'extend10' is required. Either set @Required to field 'extend10' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static UserExtendInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        UserExtendInfo obj = null;
        if (update) {
            Table table = realm.getTable(UserExtendInfo.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("userId")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("userId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(UserExtendInfo.class), false, Collections.<String> emptyList());
                    obj = new io.realm.UserExtendInfoRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            if (json.has("userId")) {
                if (json.isNull("userId")) {
                    obj = (io.realm.UserExtendInfoRealmProxy) realm.createObjectInternal(UserExtendInfo.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.UserExtendInfoRealmProxy) realm.createObjectInternal(UserExtendInfo.class, json.getLong("userId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userId'.");
            }
        }
        if (json.has("major")) {
            if (json.isNull("major")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$major(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$major((String) json.getString("major"));
            }
        }
        if (json.has("majorId")) {
            if (json.isNull("majorId")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$majorId(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$majorId((String) json.getString("majorId"));
            }
        }
        if (json.has("clazz")) {
            if (json.isNull("clazz")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$clazz(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$clazz((String) json.getString("clazz"));
            }
        }
        if (json.has("extend1")) {
            if (json.isNull("extend1")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend1(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend1((String) json.getString("extend1"));
            }
        }
        if (json.has("extend2")) {
            if (json.isNull("extend2")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend2(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend2((String) json.getString("extend2"));
            }
        }
        if (json.has("extend3")) {
            if (json.isNull("extend3")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend3(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend3((String) json.getString("extend3"));
            }
        }
        if (json.has("extend4")) {
            if (json.isNull("extend4")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend4(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend4((String) json.getString("extend4"));
            }
        }
        if (json.has("extend5")) {
            if (json.isNull("extend5")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend5(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend5((String) json.getString("extend5"));
            }
        }
        if (json.has("extend6")) {
            if (json.isNull("extend6")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend6(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend6((String) json.getString("extend6"));
            }
        }
        if (json.has("extend7")) {
            if (json.isNull("extend7")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend7(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend7((String) json.getString("extend7"));
            }
        }
        if (json.has("extend8")) {
            if (json.isNull("extend8")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend8(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend8((String) json.getString("extend8"));
            }
        }
        if (json.has("extend9")) {
            if (json.isNull("extend9")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend9(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend9((String) json.getString("extend9"));
            }
        }
        if (json.has("extend10")) {
            if (json.isNull("extend10")) {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend10(null);
            } else {
                ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend10((String) json.getString("extend10"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static UserExtendInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        UserExtendInfo obj = new UserExtendInfo();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$userId((long) reader.nextLong());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("major")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$major(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$major((String) reader.nextString());
                }
            } else if (name.equals("majorId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$majorId(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$majorId((String) reader.nextString());
                }
            } else if (name.equals("clazz")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$clazz(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$clazz((String) reader.nextString());
                }
            } else if (name.equals("extend1")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend1(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend1((String) reader.nextString());
                }
            } else if (name.equals("extend2")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend2(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend2((String) reader.nextString());
                }
            } else if (name.equals("extend3")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend3(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend3((String) reader.nextString());
                }
            } else if (name.equals("extend4")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend4(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend4((String) reader.nextString());
                }
            } else if (name.equals("extend5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend5(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend5((String) reader.nextString());
                }
            } else if (name.equals("extend6")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend6(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend6((String) reader.nextString());
                }
            } else if (name.equals("extend7")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend7(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend7((String) reader.nextString());
                }
            } else if (name.equals("extend8")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend8(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend8((String) reader.nextString());
                }
            } else if (name.equals("extend9")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend9(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend9((String) reader.nextString());
                }
            } else if (name.equals("extend10")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend10(null);
                } else {
                    ((UserExtendInfoRealmProxyInterface) obj).realmSet$extend10((String) reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userId'.");
        }
        return realm.copyToRealm(obj);
    }

    public static UserExtendInfo copyOrUpdate(Realm realm, UserExtendInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UserExtendInfo) cachedRealmObject;
        } else {
            UserExtendInfo realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(UserExtendInfo.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = table.findFirstLong(pkColumnIndex, ((UserExtendInfoRealmProxyInterface) object).realmGet$userId());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(UserExtendInfo.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.UserExtendInfoRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    public static UserExtendInfo copy(Realm realm, UserExtendInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserExtendInfo) cachedRealmObject;
        } else {
            UserExtendInfo realmObject = realm.createObjectInternal(UserExtendInfo.class, ((UserExtendInfoRealmProxyInterface) newObject).realmGet$userId(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$major(((UserExtendInfoRealmProxyInterface) newObject).realmGet$major());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$majorId(((UserExtendInfoRealmProxyInterface) newObject).realmGet$majorId());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$clazz(((UserExtendInfoRealmProxyInterface) newObject).realmGet$clazz());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend1(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend1());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend2(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend2());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend3(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend3());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend4(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend4());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend5(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend5());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend6(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend6());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend7(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend7());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend8(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend8());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend9(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend9());
            ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend10(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend10());
            return realmObject;
        }
    }

    public static long insert(Realm realm, UserExtendInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(UserExtendInfo.class);
        long tableNativePtr = table.getNativeTablePointer();
        UserExtendInfoColumnInfo columnInfo = (UserExtendInfoColumnInfo) realm.schema.getColumnInfo(UserExtendInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((UserExtendInfoRealmProxyInterface) object).realmGet$userId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserExtendInfoRealmProxyInterface) object).realmGet$userId());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((UserExtendInfoRealmProxyInterface) object).realmGet$userId(), false);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$major = ((UserExtendInfoRealmProxyInterface) object).realmGet$major();
        if (realmGet$major != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.majorIndex, rowIndex, realmGet$major, false);
        }
        String realmGet$majorId = ((UserExtendInfoRealmProxyInterface) object).realmGet$majorId();
        if (realmGet$majorId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.majorIdIndex, rowIndex, realmGet$majorId, false);
        }
        String realmGet$clazz = ((UserExtendInfoRealmProxyInterface) object).realmGet$clazz();
        if (realmGet$clazz != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.clazzIndex, rowIndex, realmGet$clazz, false);
        }
        String realmGet$extend1 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend1();
        if (realmGet$extend1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend1Index, rowIndex, realmGet$extend1, false);
        }
        String realmGet$extend2 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend2();
        if (realmGet$extend2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend2Index, rowIndex, realmGet$extend2, false);
        }
        String realmGet$extend3 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend3();
        if (realmGet$extend3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend3Index, rowIndex, realmGet$extend3, false);
        }
        String realmGet$extend4 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend4();
        if (realmGet$extend4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend4Index, rowIndex, realmGet$extend4, false);
        }
        String realmGet$extend5 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend5();
        if (realmGet$extend5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend5Index, rowIndex, realmGet$extend5, false);
        }
        String realmGet$extend6 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend6();
        if (realmGet$extend6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend6Index, rowIndex, realmGet$extend6, false);
        }
        String realmGet$extend7 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend7();
        if (realmGet$extend7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend7Index, rowIndex, realmGet$extend7, false);
        }
        String realmGet$extend8 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend8();
        if (realmGet$extend8 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend8Index, rowIndex, realmGet$extend8, false);
        }
        String realmGet$extend9 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend9();
        if (realmGet$extend9 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend9Index, rowIndex, realmGet$extend9, false);
        }
        String realmGet$extend10 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend10();
        if (realmGet$extend10 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend10Index, rowIndex, realmGet$extend10, false);
        }
        return rowIndex;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(UserExtendInfo.class);
        long tableNativePtr = table.getNativeTablePointer();
        UserExtendInfoColumnInfo columnInfo = (UserExtendInfoColumnInfo) realm.schema.getColumnInfo(UserExtendInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        UserExtendInfo object = null;
        while (objects.hasNext()) {
            object = (UserExtendInfo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((UserExtendInfoRealmProxyInterface) object).realmGet$userId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserExtendInfoRealmProxyInterface) object).realmGet$userId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((UserExtendInfoRealmProxyInterface) object).realmGet$userId(), false);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$major = ((UserExtendInfoRealmProxyInterface) object).realmGet$major();
                if (realmGet$major != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.majorIndex, rowIndex, realmGet$major, false);
                }
                String realmGet$majorId = ((UserExtendInfoRealmProxyInterface) object).realmGet$majorId();
                if (realmGet$majorId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.majorIdIndex, rowIndex, realmGet$majorId, false);
                }
                String realmGet$clazz = ((UserExtendInfoRealmProxyInterface) object).realmGet$clazz();
                if (realmGet$clazz != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.clazzIndex, rowIndex, realmGet$clazz, false);
                }
                String realmGet$extend1 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend1();
                if (realmGet$extend1 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend1Index, rowIndex, realmGet$extend1, false);
                }
                String realmGet$extend2 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend2();
                if (realmGet$extend2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend2Index, rowIndex, realmGet$extend2, false);
                }
                String realmGet$extend3 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend3();
                if (realmGet$extend3 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend3Index, rowIndex, realmGet$extend3, false);
                }
                String realmGet$extend4 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend4();
                if (realmGet$extend4 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend4Index, rowIndex, realmGet$extend4, false);
                }
                String realmGet$extend5 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend5();
                if (realmGet$extend5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend5Index, rowIndex, realmGet$extend5, false);
                }
                String realmGet$extend6 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend6();
                if (realmGet$extend6 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend6Index, rowIndex, realmGet$extend6, false);
                }
                String realmGet$extend7 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend7();
                if (realmGet$extend7 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend7Index, rowIndex, realmGet$extend7, false);
                }
                String realmGet$extend8 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend8();
                if (realmGet$extend8 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend8Index, rowIndex, realmGet$extend8, false);
                }
                String realmGet$extend9 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend9();
                if (realmGet$extend9 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend9Index, rowIndex, realmGet$extend9, false);
                }
                String realmGet$extend10 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend10();
                if (realmGet$extend10 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend10Index, rowIndex, realmGet$extend10, false);
                }
            }
        }
    }

    public static long insertOrUpdate(Realm realm, UserExtendInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(UserExtendInfo.class);
        long tableNativePtr = table.getNativeTablePointer();
        UserExtendInfoColumnInfo columnInfo = (UserExtendInfoColumnInfo) realm.schema.getColumnInfo(UserExtendInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((UserExtendInfoRealmProxyInterface) object).realmGet$userId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserExtendInfoRealmProxyInterface) object).realmGet$userId());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((UserExtendInfoRealmProxyInterface) object).realmGet$userId(), false);
        }
        cache.put(object, rowIndex);
        String realmGet$major = ((UserExtendInfoRealmProxyInterface) object).realmGet$major();
        if (realmGet$major != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.majorIndex, rowIndex, realmGet$major, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.majorIndex, rowIndex, false);
        }
        String realmGet$majorId = ((UserExtendInfoRealmProxyInterface) object).realmGet$majorId();
        if (realmGet$majorId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.majorIdIndex, rowIndex, realmGet$majorId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.majorIdIndex, rowIndex, false);
        }
        String realmGet$clazz = ((UserExtendInfoRealmProxyInterface) object).realmGet$clazz();
        if (realmGet$clazz != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.clazzIndex, rowIndex, realmGet$clazz, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.clazzIndex, rowIndex, false);
        }
        String realmGet$extend1 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend1();
        if (realmGet$extend1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend1Index, rowIndex, realmGet$extend1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend1Index, rowIndex, false);
        }
        String realmGet$extend2 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend2();
        if (realmGet$extend2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend2Index, rowIndex, realmGet$extend2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend2Index, rowIndex, false);
        }
        String realmGet$extend3 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend3();
        if (realmGet$extend3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend3Index, rowIndex, realmGet$extend3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend3Index, rowIndex, false);
        }
        String realmGet$extend4 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend4();
        if (realmGet$extend4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend4Index, rowIndex, realmGet$extend4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend4Index, rowIndex, false);
        }
        String realmGet$extend5 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend5();
        if (realmGet$extend5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend5Index, rowIndex, realmGet$extend5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend5Index, rowIndex, false);
        }
        String realmGet$extend6 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend6();
        if (realmGet$extend6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend6Index, rowIndex, realmGet$extend6, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend6Index, rowIndex, false);
        }
        String realmGet$extend7 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend7();
        if (realmGet$extend7 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend7Index, rowIndex, realmGet$extend7, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend7Index, rowIndex, false);
        }
        String realmGet$extend8 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend8();
        if (realmGet$extend8 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend8Index, rowIndex, realmGet$extend8, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend8Index, rowIndex, false);
        }
        String realmGet$extend9 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend9();
        if (realmGet$extend9 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend9Index, rowIndex, realmGet$extend9, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend9Index, rowIndex, false);
        }
        String realmGet$extend10 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend10();
        if (realmGet$extend10 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extend10Index, rowIndex, realmGet$extend10, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extend10Index, rowIndex, false);
        }
        return rowIndex;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(UserExtendInfo.class);
        long tableNativePtr = table.getNativeTablePointer();
        UserExtendInfoColumnInfo columnInfo = (UserExtendInfoColumnInfo) realm.schema.getColumnInfo(UserExtendInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        UserExtendInfo object = null;
        while (objects.hasNext()) {
            object = (UserExtendInfo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((UserExtendInfoRealmProxyInterface) object).realmGet$userId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserExtendInfoRealmProxyInterface) object).realmGet$userId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((UserExtendInfoRealmProxyInterface) object).realmGet$userId(), false);
                }
                cache.put(object, rowIndex);
                String realmGet$major = ((UserExtendInfoRealmProxyInterface) object).realmGet$major();
                if (realmGet$major != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.majorIndex, rowIndex, realmGet$major, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.majorIndex, rowIndex, false);
                }
                String realmGet$majorId = ((UserExtendInfoRealmProxyInterface) object).realmGet$majorId();
                if (realmGet$majorId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.majorIdIndex, rowIndex, realmGet$majorId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.majorIdIndex, rowIndex, false);
                }
                String realmGet$clazz = ((UserExtendInfoRealmProxyInterface) object).realmGet$clazz();
                if (realmGet$clazz != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.clazzIndex, rowIndex, realmGet$clazz, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.clazzIndex, rowIndex, false);
                }
                String realmGet$extend1 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend1();
                if (realmGet$extend1 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend1Index, rowIndex, realmGet$extend1, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extend1Index, rowIndex, false);
                }
                String realmGet$extend2 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend2();
                if (realmGet$extend2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend2Index, rowIndex, realmGet$extend2, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extend2Index, rowIndex, false);
                }
                String realmGet$extend3 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend3();
                if (realmGet$extend3 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend3Index, rowIndex, realmGet$extend3, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extend3Index, rowIndex, false);
                }
                String realmGet$extend4 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend4();
                if (realmGet$extend4 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend4Index, rowIndex, realmGet$extend4, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extend4Index, rowIndex, false);
                }
                String realmGet$extend5 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend5();
                if (realmGet$extend5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend5Index, rowIndex, realmGet$extend5, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extend5Index, rowIndex, false);
                }
                String realmGet$extend6 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend6();
                if (realmGet$extend6 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend6Index, rowIndex, realmGet$extend6, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extend6Index, rowIndex, false);
                }
                String realmGet$extend7 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend7();
                if (realmGet$extend7 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend7Index, rowIndex, realmGet$extend7, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extend7Index, rowIndex, false);
                }
                String realmGet$extend8 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend8();
                if (realmGet$extend8 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend8Index, rowIndex, realmGet$extend8, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extend8Index, rowIndex, false);
                }
                String realmGet$extend9 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend9();
                if (realmGet$extend9 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend9Index, rowIndex, realmGet$extend9, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extend9Index, rowIndex, false);
                }
                String realmGet$extend10 = ((UserExtendInfoRealmProxyInterface) object).realmGet$extend10();
                if (realmGet$extend10 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extend10Index, rowIndex, realmGet$extend10, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extend10Index, rowIndex, false);
                }
            }
        }
    }

    public static UserExtendInfo createDetachedCopy(UserExtendInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UserExtendInfo unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (UserExtendInfo)cachedObject.object;
            }
            unmanagedObject = (UserExtendInfo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new UserExtendInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // Deep copy of all fields, including primary key.
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$userId(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$userId());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$major(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$major());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$majorId(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$majorId());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$clazz(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$clazz());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$extend1(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$extend1());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$extend2(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$extend2());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$extend3(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$extend3());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$extend4(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$extend4());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$extend5(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$extend5());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$extend6(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$extend6());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$extend7(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$extend7());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$extend8(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$extend8());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$extend9(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$extend9());
        ((UserExtendInfoRealmProxyInterface) unmanagedObject).realmSet$extend10(((UserExtendInfoRealmProxyInterface) realmObject).realmGet$extend10());
        return unmanagedObject;
    }

    static UserExtendInfo update(Realm realm, UserExtendInfo realmObject, UserExtendInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$major(((UserExtendInfoRealmProxyInterface) newObject).realmGet$major());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$majorId(((UserExtendInfoRealmProxyInterface) newObject).realmGet$majorId());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$clazz(((UserExtendInfoRealmProxyInterface) newObject).realmGet$clazz());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend1(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend1());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend2(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend2());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend3(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend3());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend4(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend4());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend5(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend5());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend6(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend6());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend7(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend7());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend8(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend8());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend9(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend9());
        ((UserExtendInfoRealmProxyInterface) realmObject).realmSet$extend10(((UserExtendInfoRealmProxyInterface) newObject).realmGet$extend10());
        return realmObject;
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserExtendInfoRealmProxy aUserExtendInfo = (UserExtendInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aUserExtendInfo.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aUserExtendInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aUserExtendInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    public static String getTableName() {
        return "class_UserExtendInfo";
    }

}
