/*
 * Maps the V2ConversationQuestionInfo model onto a 17-column table named
 * class_V2ConversationQuestionInfo. The table is keyed by the string questionId and links to a
 * list of V2ConversationChoiceInfo rows. A nested column-info class resolves each field's column
 * index once, and every accessor on a managed proxy checks that its Realm is still valid before
 * reading or writing the row through those indices. Static helpers declare or create the schema
 * and table, and check an existing file against it. Other helpers move data in from JSON objects
 * or streams, by copying or updating unmanaged objects, or by native inserts, and move it back out
 * as detached copies. A cache map passed through the copy and insert paths makes each source
 * object end up as one row, even when it is reached more than once.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.prinebex.xpro.bean.v2conversation.V2ConversationChoiceInfo;
import com.prinebex.xpro.bean.v2conversation.V2ConversationQuestionInfo;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one table row. Its realmGet$ and realmSet$ methods override the
 * model's own field storage with reads and writes on that row. Identity, hashing and toString are
 * all derived from the row rather than from values held in the object.
 */
@SuppressWarnings("all")
public class V2ConversationQuestionInfoRealmProxy extends V2ConversationQuestionInfo
    implements RealmObjectProxy, V2ConversationQuestionInfoRealmProxyInterface {

    /**
     * Holds the column index of each of the 17 fields for one opened table, so accessors don't
     * look columns up by name on every call. The indices come from the table itself, found by
     * field name, so they follow the file's actual column layout.
     */
    static final class V2ConversationQuestionInfoColumnInfo extends ColumnInfo
            implements Cloneable {

        /**
         * Index of the primary-key column. The fields below follow the same pattern: one index per
         * model field, all resolved by name in the constructor.
         */
        public long questionIdIndex;
        public long userIdIndex;
        public long contentIndex;
        public long questionImgIndex;
        public long questionModelIdIndex;
        public long questionTypeIndex;
        public long questionSourceIndex;
        public long backgroudColorIndex;
        public long replyIndex;
        public long skipIndex;
        public long answerUserIdIndex;
        public long titleIndex;
        public long subtitleIndex;
        public long numberOfTimesShuffledIndex;
        public long createdIndex;
        public long modifiedIndex;
        /**
         * Index of the link-list column. Its cells point into the V2ConversationChoiceInfo table
         * rather than holding plain values.
         */
        public long choicesIndex;

        /**
         * Resolves each field by name in the given table, passing along the file path and the
         * class name with each lookup. Each index is stored in its typed field and also put into a
         * name-to-index map, which is handed to the ColumnInfo base at the end.
         */
        V2ConversationQuestionInfoColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(17);
            this.questionIdIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "questionId");
            indicesMap.put("questionId", this.questionIdIndex);
            this.userIdIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "userId");
            indicesMap.put("userId", this.userIdIndex);
            this.contentIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "content");
            indicesMap.put("content", this.contentIndex);
            this.questionImgIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "questionImg");
            indicesMap.put("questionImg", this.questionImgIndex);
            this.questionModelIdIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "questionModelId");
            indicesMap.put("questionModelId", this.questionModelIdIndex);
            this.questionTypeIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "questionType");
            indicesMap.put("questionType", this.questionTypeIndex);
            this.questionSourceIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "questionSource");
            indicesMap.put("questionSource", this.questionSourceIndex);
            this.backgroudColorIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "backgroudColor");
            indicesMap.put("backgroudColor", this.backgroudColorIndex);
            this.replyIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "reply");
            indicesMap.put("reply", this.replyIndex);
            this.skipIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "skip");
            indicesMap.put("skip", this.skipIndex);
            this.answerUserIdIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "answerUserId");
            indicesMap.put("answerUserId", this.answerUserIdIndex);
            this.titleIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "title");
            indicesMap.put("title", this.titleIndex);
            this.subtitleIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "subtitle");
            indicesMap.put("subtitle", this.subtitleIndex);
            this.numberOfTimesShuffledIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "numberOfTimesShuffled");
            indicesMap.put("numberOfTimesShuffled", this.numberOfTimesShuffledIndex);
            this.createdIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "created");
            indicesMap.put("created", this.createdIndex);
            this.modifiedIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "modified");
            indicesMap.put("modified", this.modifiedIndex);
            this.choicesIndex = getValidColumnIndex(path, table, "V2ConversationQuestionInfo", "choices");
            indicesMap.put("choices", this.choicesIndex);

            // The name map is registered last, after every index is known, so lookups by field
            // name see the same values as the public index fields.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index and the name map with those of another instance, so an existing
         * column-info object can be refreshed in place. The argument must be this same class, or
         * the cast throws ClassCastException.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final V2ConversationQuestionInfoColumnInfo otherInfo = (V2ConversationQuestionInfoColumnInfo) other;
            this.questionIdIndex = otherInfo.questionIdIndex;
            this.userIdIndex = otherInfo.userIdIndex;
            this.contentIndex = otherInfo.contentIndex;
            this.questionImgIndex = otherInfo.questionImgIndex;
            this.questionModelIdIndex = otherInfo.questionModelIdIndex;
            this.questionTypeIndex = otherInfo.questionTypeIndex;
            this.questionSourceIndex = otherInfo.questionSourceIndex;
            this.backgroudColorIndex = otherInfo.backgroudColorIndex;
            this.replyIndex = otherInfo.replyIndex;
            this.skipIndex = otherInfo.skipIndex;
            this.answerUserIdIndex = otherInfo.answerUserIdIndex;
            this.titleIndex = otherInfo.titleIndex;
            this.subtitleIndex = otherInfo.subtitleIndex;
            this.numberOfTimesShuffledIndex = otherInfo.numberOfTimesShuffledIndex;
            this.createdIndex = otherInfo.createdIndex;
            this.modifiedIndex = otherInfo.modifiedIndex;
            this.choicesIndex = otherInfo.choicesIndex;

            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Returns the base class's clone cast back to this type, so callers get the typed index
         * fields without a cast of their own.
         */
        @Override
        public final V2ConversationQuestionInfoColumnInfo clone() {
            return (V2ConversationQuestionInfoColumnInfo) super.clone();
        }

    }
    /**
     * Column indices for this proxy's table. Like proxyState, this field has no initializer on
     * purpose. The superclass constructor can call setters that run injectObjectContext before
     * this class's field initializers would run. An initializer would then wipe out the value
     * injected during that call.
     */
    private V2ConversationQuestionInfoColumnInfo columnInfo;
    /**
     * Holds the Realm, the row, the default-value flag and the excluded-field list for this
     * object. It stays null until injectObjectContext runs, which is why every accessor checks it
     * first.
     */
    private ProxyState proxyState;
    /**
     * Wrapper over the row's link list, created on first use by realmGet$choices. Later calls
     * return this same list object.
     */
    private RealmList<V2ConversationChoiceInfo> choicesRealmList;
    /**
     * Field names in the order the model declares them, matching the sequence used in
     * createRealmObjectSchema and initTable. They are exposed through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("questionId");
        fieldNames.add("userId");
        fieldNames.add("content");
        fieldNames.add("questionImg");
        fieldNames.add("questionModelId");
        fieldNames.add("questionType");
        fieldNames.add("questionSource");
        fieldNames.add("backgroudColor");
        fieldNames.add("reply");
        fieldNames.add("skip");
        fieldNames.add("answerUserId");
        fieldNames.add("title");
        fieldNames.add("subtitle");
        fieldNames.add("numberOfTimesShuffled");
        fieldNames.add("created");
        fieldNames.add("modified");
        fieldNames.add("choices");
        // Wrapped so callers of getFieldNames cannot add or remove names; any attempt throws
        // UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Must run while the shared object context holds this object's Realm and row, as arranged in
     * createOrUpdateUsingJsonObject and copyOrUpdate. setConstructionFinished ends the window in
     * which setters treat writes as default values, so setter calls after this point write
     * normally.
     */
    V2ConversationQuestionInfoRealmProxy() {
        // The superclass constructor may already have triggered injection through a setter, so
        // injection runs here only if it has not happened yet.
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the current object context into this proxy: the column info, a new ProxyState bound
     * to this instance, and the Realm, row, default-value flag and excluded fields set by the
     * caller. The context must be filled before the constructor runs. The callers in this class
     * set it just before construction and clear it in a finally block.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds this class's column info. Callers obtain it through
        // realm.schema.getColumnInfo(V2ConversationQuestionInfo.class).
        this.columnInfo = (V2ConversationQuestionInfoColumnInfo) context.getColumnInfo();
        // The ProxyState is tied to this instance and the model class; realmGet$proxyState exposes
        // it to other code.
        this.proxyState = new ProxyState<V2ConversationQuestionInfo>(V2ConversationQuestionInfo.class, this);
        proxyState.setRealm$realm(context.getRealm());
        // Every accessor reads and writes the row set here, so the context must hold the row meant
        // for this object.
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The excluded fields are consulted only by realmSet$choices during construction, so
        // defaults for listed fields are not applied.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key. Every getter validates the Realm first, so a closed or invalid Realm
     * fails here instead of reading a stale row. Returns null when the stored key is null, which
     * the nullable key column allows.
     */
    @SuppressWarnings("cast")
    public String realmGet$questionId() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.questionIdIndex);
    }

    /**
     * The key is fixed once the row exists. During construction the call is ignored. After
     * construction it throws RealmException, though checkIfValid may throw first.
     */
    public void realmSet$questionId(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Primary Key
        throw new io.realm.exceptions.RealmException("Primary key field 'questionId' cannot be changed after object was created.");
    }

    /**
     * Integer columns are read as long, and this field is already long, so no narrowing happens.
     */
    @SuppressWarnings("cast")
    public long realmGet$userId() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.userIdIndex);
    }

    /**
     * Setters follow one pattern. While the object is being constructed, a write counts as a
     * default value and is dropped unless the context accepted defaults. After construction, the
     * Realm is validated and the row updated directly.
     */
    public void realmSet$userId(long value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, as in the lookups of existing rows in
            // createOrUpdateUsingJsonObject and copyOrUpdate, the model's initial values cannot
            // overwrite data already stored in the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // During construction the write goes through the table, with the row index and a
            // trailing true that flags it as a default value, instead of through the row's own
            // setter used afterwards.
            row.getTable().setLong(columnInfo.userIdIndex, row.getIndex(), value, true);
            return;
        }

        // Validation comes after the construction branch, so default writes made during
        // construction skip this check.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.userIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$content() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contentIndex);
    }

    /**
     * String setters add a null branch. Null clears the column with setNull, both during
     * construction and afterwards, which the nullable string column accepts.
     */
    public void realmSet$content(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contentIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.contentIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contentIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.contentIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$questionImg() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.questionImgIndex);
    }

    public void realmSet$questionImg(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.questionImgIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.questionImgIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.questionImgIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.questionImgIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$questionModelId() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.questionModelIdIndex);
    }

    public void realmSet$questionModelId(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.questionModelIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.questionModelIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.questionModelIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.questionModelIdIndex, value);
    }

    /**
     * Stored as a 64-bit integer and narrowed to int on read. Values written through
     * realmSet$questionType fit, but a value beyond int range stored by other means would be
     * truncated by the cast.
     */
    @SuppressWarnings("cast")
    public int realmGet$questionType() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.questionTypeIndex);
    }

    /**
     * Same default-value handling as the long setters; the int widens to long when stored.
     */
    public void realmSet$questionType(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.questionTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.questionTypeIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$questionSource() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.questionSourceIndex);
    }

    public void realmSet$questionSource(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.questionSourceIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.questionSourceIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$backgroudColor() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.backgroudColorIndex);
    }

    public void realmSet$backgroudColor(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.backgroudColorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.backgroudColorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.backgroudColorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.backgroudColorIndex, value);
    }

    /**
     * Boolean columns map directly through getBoolean and setBoolean, with no null handling,
     * matching the non-nullable column.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$reply() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.replyIndex);
    }

    public void realmSet$reply(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.replyIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.replyIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$skip() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.skipIndex);
    }

    public void realmSet$skip(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.skipIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.skipIndex, value);
    }

    /**
     * Narrowed from long to int on read, as with questionType.
     */
    @SuppressWarnings("cast")
    public int realmGet$answerUserId() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.answerUserIdIndex);
    }

    public void realmSet$answerUserId(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.answerUserIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.answerUserIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$title() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    public void realmSet$title(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.titleIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$subtitle() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subtitleIndex);
    }

    public void realmSet$subtitle(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.subtitleIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.subtitleIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subtitleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.subtitleIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$numberOfTimesShuffled() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numberOfTimesShuffledIndex);
    }

    public void realmSet$numberOfTimesShuffled(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numberOfTimesShuffledIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.numberOfTimesShuffledIndex, value);
    }

    /**
     * Returned as long with no narrowing, unlike the int fields.
     */
    @SuppressWarnings("cast")
    public long realmGet$created() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.createdIndex);
    }

    public void realmSet$created(long value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.createdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.createdIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$modified() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.modifiedIndex);
    }

    public void realmSet$modified(long value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.modifiedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.modifiedIndex, value);
    }

    /**
     * Returns a managed list backed by the row's link list, so changes to it edit the links in the
     * file directly. The list is created once and cached, so later calls return the same RealmList
     * instance.
     */
    public RealmList<V2ConversationChoiceInfo> realmGet$choices() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (choicesRealmList != null) {
            return choicesRealmList;
        } else {
            // The LinkView is fetched only on the first call. Wrapping it with this proxy's Realm
            // lets the list resolve each link to a V2ConversationChoiceInfo object.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.choicesIndex);
            choicesRealmList = new RealmList<V2ConversationChoiceInfo>(V2ConversationChoiceInfo.class, linkView, proxyState.getRealm$realm());
            return choicesRealmList;
        }
    }

    /**
     * Replaces the whole link list with the given elements, and null leaves it empty. During
     * construction, an unmanaged list is first turned into one whose elements are all managed, so
     * that they pass the checks further down.
     */
    public void realmSet$choices(RealmList<V2ConversationChoiceInfo> value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when the creator excluded this field. createOrUpdateUsingJsonObject does
            // this when the JSON has a choices entry, which it sets itself after creation.
            if (proxyState.getExcludeFields$realm().contains("choices")) {
                return;
            }
            // Only unmanaged lists need converting; a managed list already holds rows and goes
            // straight to the link step.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<V2ConversationChoiceInfo> original = value;
                value = new RealmList<V2ConversationChoiceInfo>();
                for (V2ConversationChoiceInfo item : original) {
                    // Null and already-managed items are kept as they are, and every other item is
                    // copied into this Realm with copyToRealm. So a list of 3 unmanaged choices
                    // yields 3 new choice rows, linked in the same order.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Outside construction, the caller's list is used unchanged, so its elements must already
        // be managed by this Realm.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.choicesIndex);
        // The existing links are cleared before any element is checked. If an element fails the
        // checks below, the list keeps only the links added before it.
        links.clear();
        if (value == null) {
            return;
        }
        // Adds each element by its row index, keeping list order; the cast lets the loop treat
        // every element as a RealmModel.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Realm instances are compared by reference, so a managed object from another Realm
            // instance is rejected even if that instance points to the same file.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the row index is stored; the link list holds references to choice rows, not
            // copies of their data.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Declares the class in a RealmSchema if it is not there yet; otherwise it returns the
     * existing declaration unchanged. The choice class is declared first when missing, because the
     * choices property must refer to its schema.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("V2ConversationQuestionInfo")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("V2ConversationQuestionInfo");
            // The three Property flags are primary key, indexed and required. questionId sets the
            // first two, matching the key and search index that validateTable demands. The numeric
            // and boolean fields set only the last flag, and the other strings set none.
            realmObjectSchema.add(new Property("questionId", RealmFieldType.STRING, true, true, false));
            realmObjectSchema.add(new Property("userId", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("content", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("questionImg", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("questionModelId", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("questionType", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("questionSource", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("backgroudColor", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("reply", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("skip", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("answerUserId", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("title", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("subtitle", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("numberOfTimesShuffled", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("created", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("modified", RealmFieldType.INTEGER, false, false, true));
            if (!realmSchema.contains("V2ConversationChoiceInfo")) {
                V2ConversationChoiceInfoRealmProxy.createRealmObjectSchema(realmSchema);
            }
            // Added last, once the choice schema is certain to exist, as a LIST property pointing
            // at it.
            realmObjectSchema.add(new Property("choices", RealmFieldType.LIST, realmSchema.get("V2ConversationChoiceInfo")));
            return realmObjectSchema;
        }
        // An existing declaration is returned without checking its properties; validateTable does
        // field-by-field checks on files.
        return realmSchema.get("V2ConversationQuestionInfo");
    }

    /**
     * Creates the backing table with all 17 columns if the file lacks it; otherwise it returns the
     * existing table unchanged. The boolean on each addColumn is the nullable flag. It is true for
     * every string column, questionId included, and false for integers and booleans, matching the
     * nullability checks in validateTable.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_V2ConversationQuestionInfo")) {
            Table table = sharedRealm.getTable("class_V2ConversationQuestionInfo");
            table.addColumn(RealmFieldType.STRING, "questionId", true);
            table.addColumn(RealmFieldType.INTEGER, "userId", false);
            table.addColumn(RealmFieldType.STRING, "content", true);
            table.addColumn(RealmFieldType.STRING, "questionImg", true);
            table.addColumn(RealmFieldType.STRING, "questionModelId", true);
            table.addColumn(RealmFieldType.INTEGER, "questionType", false);
            table.addColumn(RealmFieldType.INTEGER, "questionSource", false);
            table.addColumn(RealmFieldType.STRING, "backgroudColor", true);
            table.addColumn(RealmFieldType.BOOLEAN, "reply", false);
            table.addColumn(RealmFieldType.BOOLEAN, "skip", false);
            table.addColumn(RealmFieldType.INTEGER, "answerUserId", false);
            table.addColumn(RealmFieldType.STRING, "title", true);
            table.addColumn(RealmFieldType.STRING, "subtitle", true);
            table.addColumn(RealmFieldType.INTEGER, "numberOfTimesShuffled", false);
            table.addColumn(RealmFieldType.INTEGER, "created", false);
            table.addColumn(RealmFieldType.INTEGER, "modified", false);
            // The choice table must exist before the link column can target it, so it is created
            // first when missing.
            if (!sharedRealm.hasTable("class_V2ConversationChoiceInfo")) {
                V2ConversationChoiceInfoRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.LIST, "choices", sharedRealm.getTable("class_V2ConversationChoiceInfo"));
            // The search index and the primary key are both set on questionId; validateTable later
            // rejects a file in which either is missing.
            table.addSearchIndex(table.getColumnIndex("questionId"));
            table.setPrimaryKey("questionId");
            return table;
        }
        // An existing table is returned as is, so a file with an older layout is caught only by
        // validateTable.
        return sharedRealm.getTable("class_V2ConversationQuestionInfo");
    }

    /**
     * Checks an existing file against this class and returns the resolved column indices, throwing
     * RealmMigrationNeededException at the first mismatch. The order is: table present, column
     * count, then each field's presence, type and nullability. questionId also gets key and index
     * checks, and choices gets link-target checks.
     */
    public static V2ConversationQuestionInfoColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_V2ConversationQuestionInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'V2ConversationQuestionInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_V2ConversationQuestionInfo");
        final long columnCount = table.getColumnCount();
        // Exactly 17 columns are expected. With 16 the file is short a field and the check fails.
        // With 18 it fails unless allowExtraColumns is true, in which case the surplus is only
        // logged at debug level.
        if (columnCount != 17) {
            if (columnCount < 17) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 17 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 17 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 17 but was " + columnCount);
            }
        }
        // Maps each column name to its type, so the presence and type checks below are plain
        // lookups.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the per-field checks, which need them for the
        // nullability, key and link-target calls.
        final V2ConversationQuestionInfoColumnInfo columnInfo = new V2ConversationQuestionInfoColumnInfo(sharedRealm.getPath(), table);

        // Presence is checked before type, because columnTypes.get on a missing name would return
        // null and be reported as a wrong type instead.
        if (!columnTypes.containsKey("questionId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'questionId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("questionId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'questionId' in existing Realm file.");
        }
        // The key column must be nullable, as initTable created it, since the model field is a
        // plain String.
        if (!table.isColumnNullable(columnInfo.questionIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'questionId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // getPrimaryKey returns a column index, which is compared with the index of questionId. A
        // file keyed on another column, or with no key at all, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("questionId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'questionId' in existing Realm file. Add @PrimaryKey.");
        }
        // The search index on questionId is required as well, matching initTable.
        if (!table.hasSearchIndex(table.getColumnIndex("questionId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'questionId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'userId' in existing Realm file.");
        }
        // Primitive fields must sit in non-nullable columns, because a long cannot hold a null
        // read from the file.
        if (table.isColumnNullable(columnInfo.userIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'userId' does support null values in the existing Realm file. Use corresponding boxed type for field 'userId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("content")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'content' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("content") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'content' in existing Realm file.");
        }
        // String fields, by contrast, must be nullable; a non-nullable string column fails here.
        if (!table.isColumnNullable(columnInfo.contentIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'content' is required. Either set @Required to field 'content' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("questionImg")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'questionImg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("questionImg") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'questionImg' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.questionImgIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'questionImg' is required. Either set @Required to field 'questionImg' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("questionModelId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'questionModelId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("questionModelId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'questionModelId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.questionModelIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'questionModelId' is required. Either set @Required to field 'questionModelId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("questionType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'questionType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("questionType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'questionType' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.questionTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'questionType' does support null values in the existing Realm file. Use corresponding boxed type for field 'questionType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("questionSource")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'questionSource' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("questionSource") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'questionSource' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.questionSourceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'questionSource' does support null values in the existing Realm file. Use corresponding boxed type for field 'questionSource' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("backgroudColor")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'backgroudColor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("backgroudColor") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'backgroudColor' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.backgroudColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'backgroudColor' is required. Either set @Required to field 'backgroudColor' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("reply")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'reply' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("reply") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'reply' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.replyIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'reply' does support null values in the existing Realm file. Use corresponding boxed type for field 'reply' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("skip")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'skip' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("skip") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'skip' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.skipIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'skip' does support null values in the existing Realm file. Use corresponding boxed type for field 'skip' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("answerUserId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'answerUserId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("answerUserId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'answerUserId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.answerUserIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'answerUserId' does support null values in the existing Realm file. Use corresponding boxed type for field 'answerUserId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.titleIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("subtitle")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'subtitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subtitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'subtitle' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.subtitleIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'subtitle' is required. Either set @Required to field 'subtitle' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("numberOfTimesShuffled")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'numberOfTimesShuffled' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("numberOfTimesShuffled") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'numberOfTimesShuffled' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.numberOfTimesShuffledIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'numberOfTimesShuffled' does support null values in the existing Realm file. Use corresponding boxed type for field 'numberOfTimesShuffled' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("created")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'created' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("created") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'created' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.createdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'created' does support null values in the existing Realm file. Use corresponding boxed type for field 'created' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("modified")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'modified' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("modified") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'modified' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.modifiedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'modified' does support null values in the existing Realm file. Use corresponding boxed type for field 'modified' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("choices")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'choices'");
        }
        if (columnTypes.get("choices") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'V2ConversationChoiceInfo' for field 'choices'");
        }
        // Besides the column being a list, the choice table must exist in this file and be the
        // list's target.
        if (!sharedRealm.hasTable("class_V2ConversationChoiceInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_V2ConversationChoiceInfo' for field 'choices'");
        }
        Table table_13 = sharedRealm.getTable("class_V2ConversationChoiceInfo");
        // Compares the table the column actually links to with the file's choice table by schema.
        if (!table.getLinkTarget(columnInfo.choicesIndex).hasSameSchema(table_13)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'choices': '" + table.getLinkTarget(columnInfo.choicesIndex).getName() + "' expected - was '" + table_13.getName() + "'");
        }
        // Returned only after every check passes, so callers get indices that match the file.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list; callers receive the same instance on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed object from a JSONObject. With update true, an existing row with
     * the same questionId is reused, and only keys present in the JSON are written. Otherwise, or
     * when no row matches, a new row is created, which requires a questionId key. Fields whose
     * keys are missing keep their stored value, or the value set while constructing a new row.
     */
    @SuppressWarnings("cast")
    public static V2ConversationQuestionInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 1 because choices is the only field this method ever excludes.
        final List<String> excludeFields = new ArrayList<String>(1);
        V2ConversationQuestionInfo obj = null;
        if (update) {
            Table table = realm.getTable(V2ConversationQuestionInfo.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // isNull also returns true when the key is absent, so in update mode a JSON object
            // without questionId is looked up under a null key.
            if (json.isNull("questionId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("questionId"));
            }
            // -1 means no match. obj then stays null, and the creation branch below takes over.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue false keeps the model's initial values from overwriting
                    // the existing row while the proxy is built. The finally block clears the
                    // context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(V2ConversationQuestionInfo.class), false, Collections.<String> emptyList());
                    obj = new io.realm.V2ConversationQuestionInfoRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // choices is excluded from defaults during creation because it is written from the
            // JSON below, after the object exists.
            if (json.has("choices")) {
                excludeFields.add("choices");
            }
            if (json.has("questionId")) {
                if (json.isNull("questionId")) {
                    // Creates the row with the key as given and acceptDefaultValue true, so the
                    // model's initial values are stored for fields the JSON does not mention.
                    obj = (io.realm.V2ConversationQuestionInfoRealmProxy) realm.createObjectInternal(V2ConversationQuestionInfo.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.V2ConversationQuestionInfoRealmProxy) realm.createObjectInternal(V2ConversationQuestionInfo.class, json.getString("questionId"), true, excludeFields);
                }
            } else {
                // Without update, or when update finds nothing, a missing key is an error. A key
                // that is present but null still creates a row with a null key.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'questionId'.");
            }
        }
        // Non-nullable fields reject an explicit JSON null with IllegalArgumentException instead
        // of writing zero or false. Fields handled earlier in this method have already been
        // written by then.
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$userId((long) json.getLong("userId"));
            }
        }
        // Nullable strings accept an explicit null, which clears the column.
        if (json.has("content")) {
            if (json.isNull("content")) {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$content(null);
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$content((String) json.getString("content"));
            }
        }
        if (json.has("questionImg")) {
            if (json.isNull("questionImg")) {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionImg(null);
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionImg((String) json.getString("questionImg"));
            }
        }
        if (json.has("questionModelId")) {
            if (json.isNull("questionModelId")) {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionModelId(null);
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionModelId((String) json.getString("questionModelId"));
            }
        }
        if (json.has("questionType")) {
            if (json.isNull("questionType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'questionType' to null.");
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionType((int) json.getInt("questionType"));
            }
        }
        if (json.has("questionSource")) {
            if (json.isNull("questionSource")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'questionSource' to null.");
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionSource((int) json.getInt("questionSource"));
            }
        }
        if (json.has("backgroudColor")) {
            if (json.isNull("backgroudColor")) {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$backgroudColor(null);
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$backgroudColor((String) json.getString("backgroudColor"));
            }
        }
        if (json.has("reply")) {
            if (json.isNull("reply")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'reply' to null.");
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$reply((boolean) json.getBoolean("reply"));
            }
        }
        if (json.has("skip")) {
            if (json.isNull("skip")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'skip' to null.");
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$skip((boolean) json.getBoolean("skip"));
            }
        }
        if (json.has("answerUserId")) {
            if (json.isNull("answerUserId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'answerUserId' to null.");
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$answerUserId((int) json.getInt("answerUserId"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$title(null);
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("subtitle")) {
            if (json.isNull("subtitle")) {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$subtitle(null);
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$subtitle((String) json.getString("subtitle"));
            }
        }
        if (json.has("numberOfTimesShuffled")) {
            if (json.isNull("numberOfTimesShuffled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'numberOfTimesShuffled' to null.");
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$numberOfTimesShuffled((int) json.getInt("numberOfTimesShuffled"));
            }
        }
        if (json.has("created")) {
            if (json.isNull("created")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'created' to null.");
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$created((long) json.getLong("created"));
            }
        }
        if (json.has("modified")) {
            if (json.isNull("modified")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'modified' to null.");
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$modified((long) json.getLong("modified"));
            }
        }
        // An explicit null empties the link list, while an array replaces its contents after a
        // clear.
        if (json.has("choices")) {
            if (json.isNull("choices")) {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$choices(null);
            } else {
                ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmGet$choices().clear();
                JSONArray array = json.getJSONArray("choices");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is created or updated by the choice proxy with the same update
                    // flag, then appended. List order therefore follows array order, and an array
                    // of 2 objects yields 2 links.
                    V2ConversationChoiceInfo item = V2ConversationChoiceInfoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmGet$choices().add(item);
                }
            }
        }
        // Returns the managed proxy, whether it was found or newly created.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged model object, then copies it into the
     * Realm in one step. Unlike createOrUpdateUsingJsonObject, it does no lookup of an existing
     * row itself; the result goes through copyToRealm.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static V2ConversationQuestionInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Tracks whether questionId appeared, since keys cannot be checked again once the stream
        // has passed them.
        boolean jsonHasPrimaryKey = false;
        // A plain model object, so the realmSet$ calls below set its fields directly, and nothing
        // is written to the Realm until copyToRealm.
        final V2ConversationQuestionInfo obj = new V2ConversationQuestionInfo();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Keys are matched by exact name, in any order. Each branch consumes exactly one
            // value, so the reader stays aligned with the next name.
            if (name.equals("questionId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionId(null);
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionId((String) reader.nextString());
                }
                // Set for a null key too, so an explicit null questionId passes the check at the
                // end.
                jsonHasPrimaryKey = true;
            } else if (name.equals("userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed before throwing, but the rest of the stream is
                    // left unread.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$userId((long) reader.nextLong());
                }
            } else if (name.equals("content")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$content(null);
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$content((String) reader.nextString());
                }
            } else if (name.equals("questionImg")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionImg(null);
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionImg((String) reader.nextString());
                }
            } else if (name.equals("questionModelId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionModelId(null);
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionModelId((String) reader.nextString());
                }
            } else if (name.equals("questionType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'questionType' to null.");
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionType((int) reader.nextInt());
                }
            } else if (name.equals("questionSource")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'questionSource' to null.");
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$questionSource((int) reader.nextInt());
                }
            } else if (name.equals("backgroudColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$backgroudColor(null);
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$backgroudColor((String) reader.nextString());
                }
            } else if (name.equals("reply")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'reply' to null.");
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$reply((boolean) reader.nextBoolean());
                }
            } else if (name.equals("skip")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'skip' to null.");
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$skip((boolean) reader.nextBoolean());
                }
            } else if (name.equals("answerUserId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'answerUserId' to null.");
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$answerUserId((int) reader.nextInt());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$title(null);
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$title((String) reader.nextString());
                }
            } else if (name.equals("subtitle")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$subtitle(null);
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$subtitle((String) reader.nextString());
                }
            } else if (name.equals("numberOfTimesShuffled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'numberOfTimesShuffled' to null.");
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$numberOfTimesShuffled((int) reader.nextInt());
                }
            } else if (name.equals("created")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'created' to null.");
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$created((long) reader.nextLong());
                }
            } else if (name.equals("modified")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'modified' to null.");
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$modified((long) reader.nextLong());
                }
            } else if (name.equals("choices")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$choices(null);
                } else {
                    ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmSet$choices(new RealmList<V2ConversationChoiceInfo>());
                    // The array is read element by element; each call to the choice proxy's stream
                    // reader consumes one full object.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        V2ConversationChoiceInfo item = V2ConversationChoiceInfoRealmProxy.createUsingJsonStream(realm, reader);
                        ((V2ConversationQuestionInfoRealmProxyInterface) obj).realmGet$choices().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped together with their whole value, nested objects and
                // arrays included.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after the whole object is read, so the key counts wherever it appears in the
        // object.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'questionId'.");
        }
        // Fields that never appeared in the stream keep the values the model's constructor gave
        // them.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for the given one. An object already managed by this Realm's file
     * comes back as is, and a source already handled in this operation comes from the cache.
     * Otherwise, when update is true and a row with the same key exists, that row is updated; in
     * every other case a new row is copied in.
     */
    public static V2ConversationQuestionInfo copyOrUpdate(Realm realm, V2ConversationQuestionInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Managed objects from a Realm on another thread are rejected before any other step.
        // Unmanaged objects have no Realm and skip this test.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The same file path means the object already lives here, so no copy is made.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts for one copy operation, so
        // shared or cyclic references resolve to a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (V2ConversationQuestionInfo) cachedRealmObject;
        } else {
            io.realm.V2ConversationQuestionInfoRealmProxy realmObject = null;
            // canUpdate drops to false when no row has the key, which sends the object to copy
            // instead.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(V2ConversationQuestionInfo.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = -1L;
                // Reads the key from the source object; for a plain model object this is its own
                // field.
                String value = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionId();
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != -1L) {
                    try {
                        // The proxy is built on the existing row with defaults off, and cached
                        // before update runs, so references back to this source object resolve to
                        // it.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(V2ConversationQuestionInfo.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.V2ConversationQuestionInfoRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the object's questionId and fills every field from it. The new
     * object is cached before its fields are copied, so if a choice leads back to this same source
     * object, the cache returns this row instead of copying it again.
     */
    public static V2ConversationQuestionInfo copy(Realm realm, V2ConversationQuestionInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A source copied earlier in this operation is returned from the cache, so calling copy
        // twice for one object creates only one row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (V2ConversationQuestionInfo) cachedRealmObject;
        } else {
            // acceptDefaultValue is false because each field is set explicitly below; the empty
            // list excludes nothing.
            V2ConversationQuestionInfo realmObject = realm.createObjectInternal(V2ConversationQuestionInfo.class, ((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$questionId(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$userId(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$userId());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$content(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$content());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$questionImg(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$questionImg());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$questionModelId(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$questionModelId());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$questionType(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$questionType());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$questionSource(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$questionSource());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$backgroudColor(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$backgroudColor());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$reply(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$reply());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$skip(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$skip());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$answerUserId(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$answerUserId());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$title(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$title());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$subtitle(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$subtitle());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$numberOfTimesShuffled(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$numberOfTimesShuffled());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$created(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$created());
            ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$modified(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$modified());
            // A null list on the source leaves the new row's list empty.
            RealmList<V2ConversationChoiceInfo> choicesList = ((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$choices();
            if (choicesList != null) {
                RealmList<V2ConversationChoiceInfo> choicesRealmList = ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$choices();
                for (int i = 0; i < choicesList.size(); i++) {
                    V2ConversationChoiceInfo choicesItem = choicesList.get(i);
                    // A choice already handled in this operation is linked to its existing managed
                    // copy. Otherwise copyOrUpdate copies it or, with update true, updates the row
                    // that has its key.
                    V2ConversationChoiceInfo cacheitem = (V2ConversationChoiceInfo) cache.get(choicesItem);
                    if (cacheitem != null) {
                        choicesRealmList.add(cacheitem);
                    } else {
                        choicesRealmList.add(V2ConversationChoiceInfoRealmProxy.copyOrUpdate(realm, choicesList.get(i), update, cache));
                    }
                }
            }
            return realmObject;
        }
    }

    /**
     * Writes one object straight to the table through native calls, without creating proxies, and
     * returns its row index. An object already managed by this file just returns its own row
     * index, and nothing is written. If the questionId is already in the table,
     * throwDuplicatePrimaryKeyException is called for it.
     */
    public static long insert(Realm realm, V2ConversationQuestionInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(V2ConversationQuestionInfo.class);
        // The native table pointer and the column info are fetched once and reused for every field
        // write.
        long tableNativePtr = table.getNativeTablePointer();
        V2ConversationQuestionInfoColumnInfo columnInfo = (V2ConversationQuestionInfoColumnInfo) realm.schema.getColumnInfo(V2ConversationQuestionInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        // Null keys are looked up with findFirstNull, so a second object with a null key hits the
        // duplicate branch just like a repeated string key.
        String primaryKeyValue = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // -1 means the key is new, so an empty row is added with that key; a found row is a
        // duplicate.
        if (rowIndex == -1L) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the choices are handled, so later lookups in the same operation find this
        // object's row instead of inserting it again.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$userId(), false);
        String realmGet$content = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$content();
        // A null string is simply not written; the column of the freshly added row keeps whatever
        // value the new row got.
        if (realmGet$content != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentIndex, rowIndex, realmGet$content, false);
        }
        String realmGet$questionImg = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionImg();
        if (realmGet$questionImg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.questionImgIndex, rowIndex, realmGet$questionImg, false);
        }
        String realmGet$questionModelId = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionModelId();
        if (realmGet$questionModelId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.questionModelIdIndex, rowIndex, realmGet$questionModelId, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.questionTypeIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.questionSourceIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionSource(), false);
        String realmGet$backgroudColor = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$backgroudColor();
        if (realmGet$backgroudColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.backgroudColorIndex, rowIndex, realmGet$backgroudColor, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.replyIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$reply(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.skipIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$skip(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.answerUserIdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$answerUserId(), false);
        String realmGet$title = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        }
        String realmGet$subtitle = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$subtitle();
        if (realmGet$subtitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleIndex, rowIndex, realmGet$subtitle, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.numberOfTimesShuffledIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$numberOfTimesShuffled(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.createdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$created(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.modifiedIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$modified(), false);
        // A null list adds no links at all; otherwise each choice is linked in list order.
        RealmList<V2ConversationChoiceInfo> choicesList = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$choices();
        if (choicesList != null) {
            long choicesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.choicesIndex, rowIndex);
            for (V2ConversationChoiceInfo choicesItem : choicesList) {
                // Choices already inserted in this operation are linked by their cached row index
                // instead of being inserted twice. If 2 list entries point at one choice, that
                // choice gets one row and the list gets two links to it.
                Long cacheItemIndexchoices = cache.get(choicesItem);
                if (cacheItemIndexchoices == null) {
                    cacheItemIndexchoices = V2ConversationChoiceInfoRealmProxy.insert(realm, choicesItem, cache);
                }
                LinkView.nativeAdd(choicesNativeLinkViewPtr, cacheItemIndexchoices);
            }
            // Releases the native link view once all links are added; the view is opened only when
            // the list is non-null.
            LinkView.nativeClose(choicesNativeLinkViewPtr);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. The table pointer, column info and key column are looked up once for
     * the whole iterator. Objects already in the cache are skipped, and objects already managed by
     * this file are only recorded with their row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(V2ConversationQuestionInfo.class);
        long tableNativePtr = table.getNativeTablePointer();
        V2ConversationQuestionInfoColumnInfo columnInfo = (V2ConversationQuestionInfoColumnInfo) realm.schema.getColumnInfo(V2ConversationQuestionInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        V2ConversationQuestionInfo object = null;
        while (objects.hasNext()) {
            object = (V2ConversationQuestionInfo) objects.next();
            // Objects written earlier in this operation, whether by this loop or through another
            // path, are not written twice.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                String primaryKeyValue = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // As in the single insert, a key already present triggers the duplicate-key
                // exception instead of an overwrite.
                if (rowIndex == -1L) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$userId(), false);
                String realmGet$content = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$content();
                if (realmGet$content != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contentIndex, rowIndex, realmGet$content, false);
                }
                String realmGet$questionImg = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionImg();
                if (realmGet$questionImg != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.questionImgIndex, rowIndex, realmGet$questionImg, false);
                }
                String realmGet$questionModelId = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionModelId();
                if (realmGet$questionModelId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.questionModelIdIndex, rowIndex, realmGet$questionModelId, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.questionTypeIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.questionSourceIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionSource(), false);
                String realmGet$backgroudColor = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$backgroudColor();
                if (realmGet$backgroudColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.backgroudColorIndex, rowIndex, realmGet$backgroudColor, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.replyIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$reply(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.skipIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$skip(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.answerUserIdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$answerUserId(), false);
                String realmGet$title = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
                }
                String realmGet$subtitle = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$subtitle();
                if (realmGet$subtitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleIndex, rowIndex, realmGet$subtitle, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.numberOfTimesShuffledIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$numberOfTimesShuffled(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.createdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$created(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.modifiedIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$modified(), false);
                RealmList<V2ConversationChoiceInfo> choicesList = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$choices();
                if (choicesList != null) {
                    long choicesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.choicesIndex, rowIndex);
                    for (V2ConversationChoiceInfo choicesItem : choicesList) {
                        Long cacheItemIndexchoices = cache.get(choicesItem);
                        if (cacheItemIndexchoices == null) {
                            cacheItemIndexchoices = V2ConversationChoiceInfoRealmProxy.insert(realm, choicesItem, cache);
                        }
                        LinkView.nativeAdd(choicesNativeLinkViewPtr, cacheItemIndexchoices);
                    }
                    LinkView.nativeClose(choicesNativeLinkViewPtr);
                }
            }
        }
    }

    /**
     * Like insert, but an existing questionId reuses that row and overwrites every field instead
     * of throwing. New keys get a new empty row.
     */
    public static long insertOrUpdate(Realm realm, V2ConversationQuestionInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(V2ConversationQuestionInfo.class);
        long tableNativePtr = table.getNativeTablePointer();
        V2ConversationQuestionInfoColumnInfo columnInfo = (V2ConversationQuestionInfoColumnInfo) realm.schema.getColumnInfo(V2ConversationQuestionInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        String primaryKeyValue = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No duplicate branch here, so a found row is simply written over.
        if (rowIndex == -1L) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$userId(), false);
        String realmGet$content = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$content();
        if (realmGet$content != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentIndex, rowIndex, realmGet$content, false);
        } else {
            // The row may already hold data, so a null string is written as null explicitly,
            // unlike insert, which leaves the column untouched.
            Table.nativeSetNull(tableNativePtr, columnInfo.contentIndex, rowIndex, false);
        }
        String realmGet$questionImg = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionImg();
        if (realmGet$questionImg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.questionImgIndex, rowIndex, realmGet$questionImg, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.questionImgIndex, rowIndex, false);
        }
        String realmGet$questionModelId = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionModelId();
        if (realmGet$questionModelId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.questionModelIdIndex, rowIndex, realmGet$questionModelId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.questionModelIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.questionTypeIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.questionSourceIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionSource(), false);
        String realmGet$backgroudColor = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$backgroudColor();
        if (realmGet$backgroudColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.backgroudColorIndex, rowIndex, realmGet$backgroudColor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.backgroudColorIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.replyIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$reply(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.skipIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$skip(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.answerUserIdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$answerUserId(), false);
        String realmGet$title = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
        }
        String realmGet$subtitle = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$subtitle();
        if (realmGet$subtitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleIndex, rowIndex, realmGet$subtitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subtitleIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.numberOfTimesShuffledIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$numberOfTimesShuffled(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.createdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$created(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.modifiedIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$modified(), false);
        // The link view is opened and cleared even when the source list is null, so a null list
        // removes all existing links rather than keeping them.
        long choicesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.choicesIndex, rowIndex);
        LinkView.nativeClear(choicesNativeLinkViewPtr);
        RealmList<V2ConversationChoiceInfo> choicesList = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$choices();
        if (choicesList != null) {
            for (V2ConversationChoiceInfo choicesItem : choicesList) {
                Long cacheItemIndexchoices = cache.get(choicesItem);
                if (cacheItemIndexchoices == null) {
                    // Choices not yet seen are inserted or updated by their own key, so existing
                    // choice rows are reused rather than duplicated.
                    cacheItemIndexchoices = V2ConversationChoiceInfoRealmProxy.insertOrUpdate(realm, choicesItem, cache);
                }
                LinkView.nativeAdd(choicesNativeLinkViewPtr, cacheItemIndexchoices);
            }
        }
        // Closed outside the null check because the view was opened unconditionally above.
        LinkView.nativeClose(choicesNativeLinkViewPtr);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same per-object steps and the table lookups reused
     * across the iterator.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(V2ConversationQuestionInfo.class);
        long tableNativePtr = table.getNativeTablePointer();
        V2ConversationQuestionInfoColumnInfo columnInfo = (V2ConversationQuestionInfoColumnInfo) realm.schema.getColumnInfo(V2ConversationQuestionInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        V2ConversationQuestionInfo object = null;
        while (objects.hasNext()) {
            object = (V2ConversationQuestionInfo) objects.next();
            // Objects already in the cache were written earlier in this operation and are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                String primaryKeyValue = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // No duplicate check: a found row is overwritten in place.
                if (rowIndex == -1L) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$userId(), false);
                String realmGet$content = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$content();
                if (realmGet$content != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contentIndex, rowIndex, realmGet$content, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contentIndex, rowIndex, false);
                }
                String realmGet$questionImg = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionImg();
                if (realmGet$questionImg != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.questionImgIndex, rowIndex, realmGet$questionImg, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.questionImgIndex, rowIndex, false);
                }
                String realmGet$questionModelId = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionModelId();
                if (realmGet$questionModelId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.questionModelIdIndex, rowIndex, realmGet$questionModelId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.questionModelIdIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.questionTypeIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.questionSourceIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$questionSource(), false);
                String realmGet$backgroudColor = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$backgroudColor();
                if (realmGet$backgroudColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.backgroudColorIndex, rowIndex, realmGet$backgroudColor, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.backgroudColorIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.replyIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$reply(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.skipIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$skip(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.answerUserIdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$answerUserId(), false);
                String realmGet$title = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
                }
                String realmGet$subtitle = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$subtitle();
                if (realmGet$subtitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleIndex, rowIndex, realmGet$subtitle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subtitleIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.numberOfTimesShuffledIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$numberOfTimesShuffled(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.createdIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$created(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.modifiedIndex, rowIndex, ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$modified(), false);
                // Cleared before refilling, so the row ends up with exactly the source object's
                // choices.
                long choicesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.choicesIndex, rowIndex);
                LinkView.nativeClear(choicesNativeLinkViewPtr);
                RealmList<V2ConversationChoiceInfo> choicesList = ((V2ConversationQuestionInfoRealmProxyInterface) object).realmGet$choices();
                if (choicesList != null) {
                    for (V2ConversationChoiceInfo choicesItem : choicesList) {
                        Long cacheItemIndexchoices = cache.get(choicesItem);
                        if (cacheItemIndexchoices == null) {
                            cacheItemIndexchoices = V2ConversationChoiceInfoRealmProxy.insertOrUpdate(realm, choicesItem, cache);
                        }
                        LinkView.nativeAdd(choicesNativeLinkViewPtr, cacheItemIndexchoices);
                    }
                }
                LinkView.nativeClose(choicesNativeLinkViewPtr);
            }
        }
    }

    /**
     * Copies a managed object into a new unmanaged one, following choices down to maxDepth.
     * Returns null for a null object, or when currentDepth exceeds maxDepth. The cache keeps one
     * unmanaged copy per managed object, along with the shallowest depth at which it was reached,
     * so shared choices stay shared in the copy.
     */
    public static V2ConversationQuestionInfo createDetachedCopy(V2ConversationQuestionInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        V2ConversationQuestionInfo unmanagedObject;
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or a shallower one, so the existing copy holds at
                // least as much of the list as this call would produce.
                return (V2ConversationQuestionInfo)cachedObject.object;
            } else {
                unmanagedObject = (V2ConversationQuestionInfo)cachedObject.object;
                // Reached now at a shallower depth than before, so the same instance is kept and
                // its fields and list are written again below, going deeper. Example with maxDepth
                // 2: an object first reached at depth 2 got null choices; reached again at depth
                // 0, it gets its choices copied at depth 1.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new V2ConversationQuestionInfo();
            // Cached before the fields are copied, so a cycle leading back here returns this
            // instance instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$questionId(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$questionId());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$userId(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$userId());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$content(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$content());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$questionImg(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$questionImg());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$questionModelId(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$questionModelId());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$questionType(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$questionType());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$questionSource(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$questionSource());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$backgroudColor(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$backgroudColor());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$reply(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$reply());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$skip(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$skip());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$answerUserId(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$answerUserId());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$title(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$title());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$subtitle(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$subtitle());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$numberOfTimesShuffled(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$numberOfTimesShuffled());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$created(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$created());
        ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$modified(((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$modified());

        // Deep copy of choices
        if (currentDepth == maxDepth) {
            ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$choices(null);
        } else {
            // Reached only when currentDepth is below maxDepth. At maxDepth itself the list is set
            // to null instead, since its elements would lie one level too deep.
            RealmList<V2ConversationChoiceInfo> managedchoicesList = ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$choices();
            // A fresh unmanaged list is attached first and then filled, so the copy's list holds
            // the detached choices in source order.
            RealmList<V2ConversationChoiceInfo> unmanagedchoicesList = new RealmList<V2ConversationChoiceInfo>();
            ((V2ConversationQuestionInfoRealmProxyInterface) unmanagedObject).realmSet$choices(unmanagedchoicesList);
            // Each choice is copied one level deeper. With maxDepth 1 and currentDepth 0, choices
            // are copied at depth 1, which is as far as the copy goes.
            int nextDepth = currentDepth + 1;
            // The size is read once before the loop; the managed list is only read while copying.
            int size = managedchoicesList.size();
            for (int i = 0; i < size; i++) {
                V2ConversationChoiceInfo item = V2ConversationChoiceInfoRealmProxy.createDetachedCopy(managedchoicesList.get(i), nextDepth, maxDepth, cache);
                unmanagedchoicesList.add(item);
            }
        }

        // Returns the cached instance, either freshly created or refreshed from a shallower visit.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of an existing managed object with the values of newObject.
     * questionId is left untouched, since the row was found by it. The choice list is cleared and
     * rebuilt, so choices missing from newObject are unlinked, though their rows remain.
     */
    static V2ConversationQuestionInfo update(Realm realm, V2ConversationQuestionInfo realmObject, V2ConversationQuestionInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$userId(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$userId());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$content(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$content());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$questionImg(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$questionImg());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$questionModelId(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$questionModelId());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$questionType(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$questionType());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$questionSource(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$questionSource());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$backgroudColor(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$backgroudColor());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$reply(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$reply());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$skip(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$skip());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$answerUserId(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$answerUserId());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$title(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$title());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$subtitle(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$subtitle());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$numberOfTimesShuffled(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$numberOfTimesShuffled());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$created(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$created());
        ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmSet$modified(((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$modified());
        RealmList<V2ConversationChoiceInfo> choicesList = ((V2ConversationQuestionInfoRealmProxyInterface) newObject).realmGet$choices();
        RealmList<V2ConversationChoiceInfo> choicesRealmList = ((V2ConversationQuestionInfoRealmProxyInterface) realmObject).realmGet$choices();
        // Cleared before the loop, so the final list holds exactly newObject's choices, in its
        // order.
        choicesRealmList.clear();
        if (choicesList != null) {
            for (int i = 0; i < choicesList.size(); i++) {
                V2ConversationChoiceInfo choicesItem = choicesList.get(i);
                V2ConversationChoiceInfo cacheitem = (V2ConversationChoiceInfo) cache.get(choicesItem);
                if (cacheitem != null) {
                    choicesRealmList.add(cacheitem);
                } else {
                    // Choice items are copied with update true, because update is reached from
                    // copyOrUpdate only when update is true.
                    choicesRealmList.add(V2ConversationChoiceInfoRealmProxy.copyOrUpdate(realm, choicesList.get(i), true, cache));
                }
            }
        }
        // Returns the same managed object it was given, now holding the new values.
        return realmObject;
    }

    /**
     * Lists every field as {name:value}, comma separated, inside V2ConversationQuestionInfo = [
     * and ]. choices is shown only by its size, so a row with questionId q1, userId 5 and 2
     * choices renders as V2ConversationQuestionInfo =
     * [{questionId:q1},{userId:5},...,{choices:RealmList<V2ConversationChoiceInfo>[2]}].
     */
    @Override
    public String toString() {
        // Checked first, because every getter calls checkIfValid and would throw on an object
        // whose row or Realm is no longer valid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("V2ConversationQuestionInfo = [");
        stringBuilder.append("{questionId:");
        // A null string prints as the word null. A non-null value is read twice from the row, once
        // for the test and once for the append.
        stringBuilder.append(realmGet$questionId() != null ? realmGet$questionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(realmGet$content() != null ? realmGet$content() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{questionImg:");
        stringBuilder.append(realmGet$questionImg() != null ? realmGet$questionImg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{questionModelId:");
        stringBuilder.append(realmGet$questionModelId() != null ? realmGet$questionModelId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{questionType:");
        stringBuilder.append(realmGet$questionType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{questionSource:");
        stringBuilder.append(realmGet$questionSource());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{backgroudColor:");
        stringBuilder.append(realmGet$backgroudColor() != null ? realmGet$backgroudColor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reply:");
        stringBuilder.append(realmGet$reply());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{skip:");
        stringBuilder.append(realmGet$skip());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{answerUserId:");
        stringBuilder.append(realmGet$answerUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subtitle:");
        stringBuilder.append(realmGet$subtitle() != null ? realmGet$subtitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numberOfTimesShuffled:");
        stringBuilder.append(realmGet$numberOfTimesShuffled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created:");
        stringBuilder.append(realmGet$created());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modified:");
        stringBuilder.append(realmGet$modified());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{choices:");
        // Only the element count is printed, so the choice rows themselves are not loaded into the
        // text.
        stringBuilder.append("RealmList<V2ConversationChoiceInfo>[").append(realmGet$choices().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets the static helpers here, and other code holding a RealmObjectProxy, reach the Realm and
     * row behind this object.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Derived from the same three values that equals compares, so equal proxies hash alike.
     * Starting from 17, each part is mixed in with result = 31 * result + part. The row index is
     * folded to 32 bits by XOR with its upper half, so index 5 contributes 5 and index 2^32
     * contributes 1.
     */
    @Override
    public int hashCode() {
        // No validity check is made here, unlike toString.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point to the same row: same Realm
     * file path, same table name and same row index. Field values are never compared, so two rows
     * holding identical data are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass rather than using instanceof, so a plain V2ConversationQuestionInfo
        // never equals a proxy, even with the same data.
        if (o == null || getClass() != o.getClass()) return false;

        V2ConversationQuestionInfoRealmProxy aV2ConversationQuestionInfo = (V2ConversationQuestionInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aV2ConversationQuestionInfo.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, while a null and a non-null path do
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aV2ConversationQuestionInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table name have matched.
        if (proxyState.getRow$realm().getIndex() != aV2ConversationQuestionInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The internal table name, class_ followed by the model name, as used by initTable and
     * validateTable.
     */
    public static String getTableName() {
        return "class_V2ConversationQuestionInfo";
    }

}
