/*
 * Backs RealmGoalModel with a row in the "class_RealmGoalModel" table, which holds four nullable
 * string columns. RealmGoalModelColumnInfo resolves each field's column index once, and every
 * getter and setter reads or writes the inherited row through those indices after calling
 * realm.checkIfValid(). initTable creates the table layout when it is absent, and validateTable
 * checks an existing file against that layout, throwing RealmMigrationNeededException on any
 * mismatch. Static helpers build managed objects from a JSONObject, from a JsonReader stream, or
 * by copying another object, and createDetachedCopy builds a standalone copy. equals and hashCode
 * identify an object by realm path, table name and row index, not by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.selvedor.common.DatabaseModels.RealmGoalModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmGoalModelRealmProxy extends RealmGoalModel
    implements RealmObjectProxy {

    /**
     * Maps each of the four field names to its column index in the given table, so accessors use
     * stored long indices rather than looking columns up by name on every call.
     */
    static final class RealmGoalModelColumnInfo extends ColumnInfo {

        public final long scorerNameIndex;
        public final long teamIdIndex;
        public final long minuteIndex;
        public final long minuteExtraIndex;

        RealmGoalModelColumnInfo(String path, Table table) {
            // The capacity of 4 matches the four fields; the filled map is handed to setIndicesMap
            // so the indices can also be looked up by field name.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.scorerNameIndex = getValidColumnIndex(path, table, "RealmGoalModel", "scorerName");
            indicesMap.put("scorerName", this.scorerNameIndex);
            this.teamIdIndex = getValidColumnIndex(path, table, "RealmGoalModel", "teamId");
            indicesMap.put("teamId", this.teamIdIndex);
            this.minuteIndex = getValidColumnIndex(path, table, "RealmGoalModel", "minute");
            indicesMap.put("minute", this.minuteIndex);
            this.minuteExtraIndex = getValidColumnIndex(path, table, "RealmGoalModel", "minuteExtra");
            indicesMap.put("minuteExtra", this.minuteExtraIndex);

            setIndicesMap(indicesMap);
        }
    }

    private final RealmGoalModelColumnInfo columnInfo;

    /**
     * The cast means the ColumnInfo passed in must be a RealmGoalModelColumnInfo, such as the one
     * validateTable returns; any other ColumnInfo subclass fails here with ClassCastException.
     */
    RealmGoalModelRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmGoalModelColumnInfo) columnInfo;
    }

    @Override // DO NOT CHECKSTYLE
    public String getScorerName() {
        // Every accessor calls realm.checkIfValid() before it touches the row, so all row access
        // depends on the realm's own validity check.
        realm.checkIfValid();
        return row.getString(columnInfo.scorerNameIndex);
    }

    @Override // DO NOT CHECKSTYLE
    public void setScorerName(String value) {
        realm.checkIfValid();
        // A null value goes through setNull rather than setString; this relies on the column being
        // nullable, which initTable sets and validateTable checks.
        if (value == null) {
            row.setNull(columnInfo.scorerNameIndex);
        } else {
            row.setString(columnInfo.scorerNameIndex, value);
        }
    }

    @Override // DO NOT CHECKSTYLE
    public String getTeamId() {
        realm.checkIfValid();
        return row.getString(columnInfo.teamIdIndex);
    }

    @Override // DO NOT CHECKSTYLE
    public void setTeamId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.teamIdIndex);
        } else {
            row.setString(columnInfo.teamIdIndex, value);
        }
    }

    @Override // DO NOT CHECKSTYLE
    public String getMinute() {
        realm.checkIfValid();
        return row.getString(columnInfo.minuteIndex);
    }

    @Override // DO NOT CHECKSTYLE
    public void setMinute(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.minuteIndex);
        } else {
            row.setString(columnInfo.minuteIndex, value);
        }
    }

    @Override // DO NOT CHECKSTYLE
    public String getMinuteExtra() {
        realm.checkIfValid();
        return row.getString(columnInfo.minuteExtraIndex);
    }

    @Override // DO NOT CHECKSTYLE
    public void setMinuteExtra(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.minuteExtraIndex);
        } else {
            row.setString(columnInfo.minuteExtraIndex, value);
        }
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // The layout is built only when the table is missing; an existing table is returned
        // unchanged without checking its columns, which is left to validateTable. All four columns
        // are added as STRING with the nullable flag set to true.
        if (!transaction.hasTable("class_RealmGoalModel")) {
            Table table = transaction.getTable("class_RealmGoalModel");
            table.addColumn(RealmFieldType.STRING, "scorerName", true);
            table.addColumn(RealmFieldType.STRING, "teamId", true);
            table.addColumn(RealmFieldType.STRING, "minute", true);
            table.addColumn(RealmFieldType.STRING, "minuteExtra", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RealmGoalModel");
    }

    public static RealmGoalModelColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmGoalModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmGoalModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmGoalModel");
        // The column count must be exactly 4, so a file with an extra column fails here as well as
        // one with a missing column, before any names are compared.
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads the name and type of columns 0 to 3; this covers every column because the count
        // was just checked to be 4.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks because the nullability checks
        // below need its resolved indices.
        final RealmGoalModelColumnInfo columnInfo = new RealmGoalModelColumnInfo(transaction.getPath(), table);

        // Each of the four fields passes three checks in this order: present by name, of type
        // STRING, and nullable. The first failure throws RealmMigrationNeededException naming the
        // field, so a non-nullable string column is rejected even when its name and type match.
        if (!columnTypes.containsKey("scorerName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'scorerName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("scorerName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'scorerName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.scorerNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'scorerName' is required. Either set @Required to field 'scorerName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("teamId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'teamId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("teamId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'teamId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.teamIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'teamId' is required. Either set @Required to field 'teamId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("minute")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'minute' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("minute") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'minute' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.minuteIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'minute' is required. Either set @Required to field 'minute' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("minuteExtra")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'minuteExtra' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("minuteExtra") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'minuteExtra' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.minuteExtraIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'minuteExtra' is required. Either set @Required to field 'minuteExtra' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Reached only when every check has passed; callers receive indices that match this table.
        return columnInfo;
    }

    public static String getTableName() {
        return "class_RealmGoalModel";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * The list order matches the column order used in initTable, and the list is wrapped as
     * unmodifiable so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("scorerName");
        fieldNames.add("teamId");
        fieldNames.add("minute");
        fieldNames.add("minuteExtra");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Always creates a new row; the update flag is not read. A key that is absent leaves its field
     * as the new row holds it, while an explicit JSON null writes null. For example,
     * {"teamId":null,"minute":"45"} sets teamId to null and minute to "45", and does not touch
     * scorerName or minuteExtra.
     */
    public static RealmGoalModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmGoalModel obj = null;
        // The object is created before any key is read, so a JSONException partway through leaves
        // the new object in the realm with only the earlier fields set.
        obj = realm.createObject(RealmGoalModel.class);
        if (json.has("scorerName")) {
            if (json.isNull("scorerName")) {
                obj.setScorerName(null);
            } else {
                obj.setScorerName(json.getString("scorerName"));
            }
        }
        if (json.has("teamId")) {
            if (json.isNull("teamId")) {
                obj.setTeamId(null);
            } else {
                obj.setTeamId(json.getString("teamId"));
            }
        }
        if (json.has("minute")) {
            if (json.isNull("minute")) {
                obj.setMinute(null);
            } else {
                obj.setMinute(json.getString("minute"));
            }
        }
        if (json.has("minuteExtra")) {
            if (json.isNull("minuteExtra")) {
                obj.setMinuteExtra(null);
            } else {
                obj.setMinuteExtra(json.getString("minuteExtra"));
            }
        }
        return obj;
    }

    public static RealmGoalModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmGoalModel obj = null;
        obj = realm.createObject(RealmGoalModel.class);
        // Reads exactly one JSON object and dispatches on each key name. Unknown keys are consumed
        // with skipValue so the reader moves on to the next name instead of stopping on an unread
        // value.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("scorerName")) {
                // A NULL token still has to be consumed, so skipValue runs before the field is set
                // to null; otherwise the next nextName call would find the null value instead of a
                // name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setScorerName(null);
                } else {
                    obj.setScorerName(reader.nextString());
                }
            } else if (name.equals("teamId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTeamId(null);
                } else {
                    obj.setTeamId(reader.nextString());
                }
            } else if (name.equals("minute")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMinute(null);
                } else {
                    obj.setMinute(reader.nextString());
                }
            } else if (name.equals("minuteExtra")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMinuteExtra(null);
                } else {
                    obj.setMinuteExtra(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader is positioned just past this object.
        reader.endObject();
        return obj;
    }

    public static RealmGoalModel copyOrUpdate(Realm realm, RealmGoalModel object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already attached to a realm with the same path is returned as is; anything
        // else, including an object with no realm, is copied into a new row. The update flag is
        // passed on, but copy does not read it.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and records the mapping from the source object to the new proxy in the
     * cache before copying the four strings; the cast requires createObject's result to implement
     * RealmObjectProxy.
     */
    public static RealmGoalModel copy(Realm realm, RealmGoalModel newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmGoalModel realmObject = realm.createObject(RealmGoalModel.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setScorerName(newObject.getScorerName());
        realmObject.setTeamId(newObject.getTeamId());
        realmObject.setMinute(newObject.getMinute());
        realmObject.setMinuteExtra(newObject.getMinuteExtra());
        return realmObject;
    }

    public static RealmGoalModel createDetachedCopy(RealmGoalModel realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        RealmGoalModel standaloneObject;
        // Depth is checked first, so with maxDepth 0 only the top-level call at depth 0 produces a
        // copy and any deeper call returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is keyed by the managed object. A hit at the same or a greater depth than the
        // stored minDepth returns the existing copy untouched. A hit at a shallower depth, for
        // example cached at 3 and now reached at 1, refills that same copy and lowers minDepth to
        // 1.
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse the cached copy to avoid reference cycles.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmGoalModel) cachedObject.object;
            } else {
                standaloneObject = (RealmGoalModel) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new RealmGoalModel();
            // A new entry records the current depth as its minDepth, which later calls compare
            // against.
            cache.put(realmObject, new CacheData<RealmObject>(currentDepth, standaloneObject));
        }

        // The four strings are copied into the standalone object's own fields, so the copy holds
        // values taken from the row at this moment.
        standaloneObject.setScorerName(realmObject.getScorerName());
        standaloneObject.setTeamId(realmObject.getTeamId());
        standaloneObject.setMinute(realmObject.getMinute());
        standaloneObject.setMinuteExtra(realmObject.getMinuteExtra());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed placeholder and never reaches the getters, which would
        // call realm.checkIfValid().
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmGoalModel = [");
        stringBuilder.append("{scorerName:");
        // Null fields are printed as the text null; with scorerName "A" and the rest null the
        // result is RealmGoalModel =
        // [{scorerName:A},{teamId:null},{minute:null},{minuteExtra:null}].
        stringBuilder.append(getScorerName() != null ? getScorerName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{teamId:");
        stringBuilder.append(getTeamId() != null ? getTeamId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minute:");
        stringBuilder.append(getMinute() != null ? getMinute() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minuteExtra:");
        stringBuilder.append(getMinuteExtra() != null ? getMinuteExtra() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is built from identity rather than field values: realm path, table name and row
        // index, combined with the usual 17 and 31 scheme. The row index's upper and lower 32 bits
        // are XORed to fit it into an int. Objects that equals treats as equal use the same three
        // inputs and so get the same hash, and changing a field does not change it.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a proxy never equals a plain RealmGoalModel, even when every
        // field value matches.
        if (o == null || getClass() != o.getClass()) return false;

        RealmGoalModelRealmProxy aRealmGoalModel = (RealmGoalModelRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmGoalModel.realm.getPath();
        // Two null paths count as equal; a null path against a non-null one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmGoalModel.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same realm path, same table and same row index mean both proxies point at the same
        // stored row.
        if (row.getIndex() != aRealmGoalModel.row.getIndex()) return false;

        return true;
    }

}
