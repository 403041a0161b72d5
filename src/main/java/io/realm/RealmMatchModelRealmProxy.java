/*
 * Maps RealmMatchModel objects onto rows of the class_RealmMatchModel table, where each property
 * accessor reads or writes one column of the bound row through indices resolved once into a
 * column-info object. List properties are exposed as RealmList wrappers over link lists, created
 * lazily and cached per proxy. Static methods create the table together with the tables it links
 * to, check an existing file's schema against the expected twenty columns, and build managed
 * objects from a JSONObject or from a streamed JsonReader. Other static methods copy unmanaged
 * objects into a Realm, inserting or updating by the integer primary key id, and build detached
 * copies down to a depth limit. The copy paths share an identity map, so an object reached twice
 * is written only once.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.selvedor.common.DatabaseModels.RealmBookingPlayerModel;
import com.selvedor.common.DatabaseModels.RealmCompetitionModel;
import com.selvedor.common.DatabaseModels.RealmGoalModel;
import com.selvedor.common.DatabaseModels.RealmLineupPlayerModel;
import com.selvedor.common.DatabaseModels.RealmMatchModel;
import com.selvedor.common.DatabaseModels.RealmString;
import com.selvedor.common.DatabaseModels.RealmSubstitutionModel;
import com.selvedor.common.DatabaseModels.RealmTeamModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealmMatchModelRealmProxy extends RealmMatchModel
        implements RealmObjectProxy {

    /**
     * Holds the resolved column index of every persisted field of the match table. Indices are
     * looked up by name once, when the schema is validated, so that the accessors can address
     * columns by number on each read and write. An instance is tied to the table layout it was
     * built from; a table with a different column order needs a new instance.
     */
    static final class RealmMatchModelColumnInfo extends ColumnInfo {

        public final long idIndex;
        public final long competitionIndex;
        public final long teamAIndex;
        public final long teamBIndex;
        public final long scoreAIndex;
        public final long scoreBIndex;
        public final long uriIndex;
        public final long tvsIndex;
        public final long substitutesAIndex;
        public final long substitutesBIndex;
        public final long bookingsAIndex;
        public final long bookingsBIndex;
        public final long lineupsAIndex;
        public final long lineupsBIndex;
        public final long goalsAIndex;
        public final long goalsBIndex;
        public final long pitchIndex;
        public final long winnerIndex;
        public final long datetimeIndex;
        public final long statusRawIndex;

        /**
         * Resolves all twenty indices in the same order as FIELD_NAMES and records each under its
         * field name. The finished map is handed to setIndicesMap, so the base class can answer
         * name-to-index queries with the same numbers used by the typed fields. The initial
         * HashMap capacity of 20 equals the number of fields put into it.
         */
        RealmMatchModelColumnInfo(String path, Table table) {
            // Filled alongside the typed index fields, so the name-keyed map and the fields never
            // disagree about which column a property lives in.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(20);

            this.idIndex = getValidColumnIndex(path, table, "RealmMatchModel", "id");
            indicesMap.put("id", this.idIndex);

            this.competitionIndex = getValidColumnIndex(path, table, "RealmMatchModel", "competition");
            indicesMap.put("competition", this.competitionIndex);

            this.teamAIndex = getValidColumnIndex(path, table, "RealmMatchModel", "teamA");
            indicesMap.put("teamA", this.teamAIndex);

            this.teamBIndex = getValidColumnIndex(path, table, "RealmMatchModel", "teamB");
            indicesMap.put("teamB", this.teamBIndex);

            this.scoreAIndex = getValidColumnIndex(path, table, "RealmMatchModel", "scoreA");
            indicesMap.put("scoreA", this.scoreAIndex);

            this.scoreBIndex = getValidColumnIndex(path, table, "RealmMatchModel", "scoreB");
            indicesMap.put("scoreB", this.scoreBIndex);

            this.uriIndex = getValidColumnIndex(path, table, "RealmMatchModel", "uri");
            indicesMap.put("uri", this.uriIndex);

            this.tvsIndex = getValidColumnIndex(path, table, "RealmMatchModel", "tvs");
            indicesMap.put("tvs", this.tvsIndex);

            this.substitutesAIndex = getValidColumnIndex(path, table, "RealmMatchModel", "substitutesA");
            indicesMap.put("substitutesA", this.substitutesAIndex);

            this.substitutesBIndex = getValidColumnIndex(path, table, "RealmMatchModel", "substitutesB");
            indicesMap.put("substitutesB", this.substitutesBIndex);

            this.bookingsAIndex = getValidColumnIndex(path, table, "RealmMatchModel", "bookingsA");
            indicesMap.put("bookingsA", this.bookingsAIndex);

            this.bookingsBIndex = getValidColumnIndex(path, table, "RealmMatchModel", "bookingsB");
            indicesMap.put("bookingsB", this.bookingsBIndex);

            this.lineupsAIndex = getValidColumnIndex(path, table, "RealmMatchModel", "lineupsA");
            indicesMap.put("lineupsA", this.lineupsAIndex);

            this.lineupsBIndex = getValidColumnIndex(path, table, "RealmMatchModel", "lineupsB");
            indicesMap.put("lineupsB", this.lineupsBIndex);

            this.goalsAIndex = getValidColumnIndex(path, table, "RealmMatchModel", "goalsA");
            indicesMap.put("goalsA", this.goalsAIndex);

            this.goalsBIndex = getValidColumnIndex(path, table, "RealmMatchModel", "goalsB");
            indicesMap.put("goalsB", this.goalsBIndex);

            this.pitchIndex = getValidColumnIndex(path, table, "RealmMatchModel", "pitch");
            indicesMap.put("pitch", this.pitchIndex);

            this.winnerIndex = getValidColumnIndex(path, table, "RealmMatchModel", "winner");
            indicesMap.put("winner", this.winnerIndex);

            this.datetimeIndex = getValidColumnIndex(path, table, "RealmMatchModel", "datetime");
            indicesMap.put("datetime", this.datetimeIndex);

            this.statusRawIndex = getValidColumnIndex(path, table, "RealmMatchModel", "statusRaw");
            indicesMap.put("statusRaw", this.statusRawIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Index table used by every accessor of this proxy. It is cast from the generic ColumnInfo in
     * the constructor, so passing column info built for another model class fails with a
     * ClassCastException at construction rather than later at a column read.
     */
    private final RealmMatchModelColumnInfo columnInfo;

    /**
     * Persisted property names in declaration order. This is the same order in which initTable
     * adds the columns and in which the column-info constructor resolves them. The list is wrapped
     * as unmodifiable, so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("competition");
        fieldNames.add("teamA");
        fieldNames.add("teamB");
        fieldNames.add("scoreA");
        fieldNames.add("scoreB");
        fieldNames.add("uri");
        fieldNames.add("tvs");
        fieldNames.add("substitutesA");
        fieldNames.add("substitutesB");
        fieldNames.add("bookingsA");
        fieldNames.add("bookingsB");
        fieldNames.add("lineupsA");
        fieldNames.add("lineupsB");
        fieldNames.add("goalsA");
        fieldNames.add("goalsB");
        fieldNames.add("pitch");
        fieldNames.add("winner");
        fieldNames.add("datetime");
        fieldNames.add("statusRaw");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Lazily created RealmList wrappers, one per list property. Each starts as null, is built on
     * the first call to its getter and returned unchanged afterwards. The setters never reset
     * these fields; they write straight to the row's link list for the same column.
     */
    private RealmList<RealmString> tvsRealmList;
    private RealmList<RealmSubstitutionModel> substitutesARealmList;
    private RealmList<RealmSubstitutionModel> substitutesBRealmList;
    private RealmList<RealmBookingPlayerModel> bookingsARealmList;
    private RealmList<RealmBookingPlayerModel> bookingsBRealmList;
    private RealmList<RealmLineupPlayerModel> lineupsARealmList;
    private RealmList<RealmLineupPlayerModel> lineupsBRealmList;
    private RealmList<RealmGoalModel> goalsARealmList;
    private RealmList<RealmGoalModel> goalsBRealmList;

    /**
     * Takes only the column indices. Realm and row stay unset until the creating code assigns
     * them, which every factory path in this class does on the lines right after construction.
     */
    RealmMatchModelRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmMatchModelColumnInfo) columnInfo;
    }

    @Override
    public int getId() {
        // Checks that the owning Realm can still be used before the row is touched. Every accessor
        // in this class begins with the same call.
        realm.checkIfValid();
        // The column stores a long and the value is narrowed to int on the way out. setId widens
        // an int, so values written through this class fit in int on the way back.
        return (int) row.getLong(columnInfo.idIndex);
    }

    @Override
    public void setId(int value) {
        realm.checkIfValid();
        // Widening to long cannot lose information. As id is the primary key column, the rules the
        // storage layer applies to primary keys govern this write.
        row.setLong(columnInfo.idIndex, (long) value);
    }

    @Override
    public RealmCompetitionModel getCompetition() {
        realm.checkIfValid();
        // A null link yields null here, so getLink is only reached when a target row exists.
        if (row.isNullLink(columnInfo.competitionIndex)) {
            return null;
        }
        // Builds a proxy for the linked row, looked up in the competition table by the row index
        // stored in the link column.
        return realm.get(RealmCompetitionModel.class, row.getLink(columnInfo.competitionIndex));
    }

    @Override
    public void setCompetition(RealmCompetitionModel value) {
        // A null argument clears the link. A non-null argument must be a valid managed object of
        // this same Realm instance. The instance check compares references, so an object opened
        // through another Realm instance on the same file is rejected too.
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.competitionIndex);
            return;
        }
        // Unmanaged or deleted objects have no usable row, so they are refused before their row
        // index is read.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores only the target's row index; nothing is copied from the target object.
        row.setLink(columnInfo.competitionIndex, value.row.getIndex());
    }

    @Override
    public RealmTeamModel getTeamA() {
        realm.checkIfValid();
        // Same null-link handling as the competition getter, applied to the first team link.
        if (row.isNullLink(columnInfo.teamAIndex)) {
            return null;
        }
        // Resolves the stored row index into a proxy for the team table.
        return realm.get(RealmTeamModel.class, row.getLink(columnInfo.teamAIndex));
    }

    @Override
    public void setTeamA(RealmTeamModel value) {
        // Follows the same rules as setCompetition: null clears the link, while invalid objects
        // and objects from a different Realm instance raise IllegalArgumentException before
        // anything is written.
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.teamAIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.teamAIndex, value.row.getIndex());
    }

    @Override
    public RealmTeamModel getTeamB() {
        realm.checkIfValid();
        // Second team link; it reads its own column, teamBIndex, and never the first team's.
        if (row.isNullLink(columnInfo.teamBIndex)) {
            return null;
        }
        return realm.get(RealmTeamModel.class, row.getLink(columnInfo.teamBIndex));
    }

    @Override
    public void setTeamB(RealmTeamModel value) {
        // Same validation sequence as setTeamA, but writes only the teamB column. Both team links
        // may point to the same team row; nothing here prevents that.
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.teamBIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.teamBIndex, value.row.getIndex());
    }

    @Override
    public String getScoreA() {
        realm.checkIfValid();
        // Returns null when the cell holds null. initTable creates this column as nullable, and
        // validateTable insists that it stays nullable.
        return (java.lang.String) row.getString(columnInfo.scoreAIndex);
    }

    @Override
    public void setScoreA(String value) {
        realm.checkIfValid();
        // Null is written with setNull rather than passed to setString, because the nullable
        // column stores null as its own state.
        if (value == null) {
            row.setNull(columnInfo.scoreAIndex);
            return;
        }
        row.setString(columnInfo.scoreAIndex, (String) value);
    }

    @Override
    public String getScoreB() {
        realm.checkIfValid();
        // Reads the second score column; it follows the same nullable string rules as scoreA.
        return (java.lang.String) row.getString(columnInfo.scoreBIndex);
    }

    @Override
    public void setScoreB(String value) {
        realm.checkIfValid();
        // Null clears the cell; any other string, including the empty string, is stored as given.
        if (value == null) {
            row.setNull(columnInfo.scoreBIndex);
            return;
        }
        row.setString(columnInfo.scoreBIndex, (String) value);
    }

    @Override
    public String getUri() {
        realm.checkIfValid();
        // Nullable string column; null comes back as null.
        return (java.lang.String) row.getString(columnInfo.uriIndex);
    }

    @Override
    public void setUri(String value) {
        realm.checkIfValid();
        // Same null-to-setNull handling as the other string setters.
        if (value == null) {
            row.setNull(columnInfo.uriIndex);
            return;
        }
        row.setString(columnInfo.uriIndex, (String) value);
    }

    @Override
    public RealmList<RealmString> getTvs() {
        // The first call builds the wrapper around the row's link list and stores it in
        // tvsRealmList. Later calls return that same object, so changes made through it are seen
        // by every caller that holds it.
        realm.checkIfValid();
        // use the cached value if available
        if (tvsRealmList != null) {
            return tvsRealmList;
        } else {
            // The LinkView is the live link list of this row; the RealmList only wraps it and
            // holds no copy of the data.
            LinkView linkView = row.getLinkList(columnInfo.tvsIndex);
            tvsRealmList = new RealmList<RealmString>(RealmString.class, linkView, realm);
            return tvsRealmList;
        }
    }

    @Override
    public void setTvs(RealmList<RealmString> value) {
        // Replaces the link list contents in place. The existing links are cleared first, so
        // passing null leaves an empty list rather than keeping the old one. Each element is
        // checked inside the loop, so if the second of three elements is invalid, the list ends up
        // holding only the first link and the exception propagates.
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.tvsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // The cast exposes the realm and row fields of each element, which the checks and the link
        // insertion need.
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Compared by reference, so an element from another Realm instance is refused even if
            // that instance has the same file open.
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Adds the element's row index, so the list links to the existing row and does not
            // create a copy.
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmSubstitutionModel> getSubstitutesA() {
        // Same lazy creation and caching as getTvs, wrapping the substitutesA link list with
        // element type RealmSubstitutionModel.
        realm.checkIfValid();
        // use the cached value if available
        if (substitutesARealmList != null) {
            return substitutesARealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.substitutesAIndex);
            substitutesARealmList = new RealmList<RealmSubstitutionModel>(RealmSubstitutionModel.class, linkView, realm);
            return substitutesARealmList;
        }
    }

    @Override
    public void setSubstitutesA(RealmList<RealmSubstitutionModel> value) {
        // Clears and refills the substitutesA links in place. Null leaves the list empty. Each
        // element must be valid and belong to this Realm instance, otherwise the links added
        // before the failing element stay in the list.
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.substitutesAIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmSubstitutionModel> getSubstitutesB() {
        // Cached wrapper for the substitutesB link list, built on first use and reused afterwards.
        realm.checkIfValid();
        // use the cached value if available
        if (substitutesBRealmList != null) {
            return substitutesBRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.substitutesBIndex);
            substitutesBRealmList = new RealmList<RealmSubstitutionModel>(RealmSubstitutionModel.class, linkView, realm);
            return substitutesBRealmList;
        }
    }

    @Override
    public void setSubstitutesB(RealmList<RealmSubstitutionModel> value) {
        // Same clear-then-fill procedure as setSubstitutesA, but on the substitutesB column.
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.substitutesBIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmBookingPlayerModel> getBookingsA() {
        // Cached wrapper for the bookingsA link list with element type RealmBookingPlayerModel.
        realm.checkIfValid();
        // use the cached value if available
        if (bookingsARealmList != null) {
            return bookingsARealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.bookingsAIndex);
            bookingsARealmList = new RealmList<RealmBookingPlayerModel>(RealmBookingPlayerModel.class, linkView, realm);
            return bookingsARealmList;
        }
    }

    @Override
    public void setBookingsA(RealmList<RealmBookingPlayerModel> value) {
        // Clears the bookingsA links, returns early for null, then adds the row index of each
        // checked element in iteration order.
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.bookingsAIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmBookingPlayerModel> getBookingsB() {
        // Cached wrapper for the bookingsB link list.
        realm.checkIfValid();
        // use the cached value if available
        if (bookingsBRealmList != null) {
            return bookingsBRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.bookingsBIndex);
            bookingsBRealmList = new RealmList<RealmBookingPlayerModel>(RealmBookingPlayerModel.class, linkView, realm);
            return bookingsBRealmList;
        }
    }

    @Override
    public void setBookingsB(RealmList<RealmBookingPlayerModel> value) {
        // Same clear, check and add procedure as setBookingsA, but for bookingsB.
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.bookingsBIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmLineupPlayerModel> getLineupsA() {
        // Cached wrapper for the lineupsA link list with element type RealmLineupPlayerModel.
        realm.checkIfValid();
        // use the cached value if available
        if (lineupsARealmList != null) {
            return lineupsARealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.lineupsAIndex);
            lineupsARealmList = new RealmList<RealmLineupPlayerModel>(RealmLineupPlayerModel.class, linkView, realm);
            return lineupsARealmList;
        }
    }

    @Override
    public void setLineupsA(RealmList<RealmLineupPlayerModel> value) {
        // Clears the lineupsA links before validating, so a failing element leaves the list
        // holding only the elements that came before it.
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.lineupsAIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmLineupPlayerModel> getLineupsB() {
        // Cached wrapper for the lineupsB link list.
        realm.checkIfValid();
        // use the cached value if available
        if (lineupsBRealmList != null) {
            return lineupsBRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.lineupsBIndex);
            lineupsBRealmList = new RealmList<RealmLineupPlayerModel>(RealmLineupPlayerModel.class, linkView, realm);
            return lineupsBRealmList;
        }
    }

    @Override
    public void setLineupsB(RealmList<RealmLineupPlayerModel> value) {
        // Same procedure as setLineupsA, applied to the lineupsB column.
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.lineupsBIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmGoalModel> getGoalsA() {
        // Cached wrapper for the goalsA link list with element type RealmGoalModel.
        realm.checkIfValid();
        // use the cached value if available
        if (goalsARealmList != null) {
            return goalsARealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.goalsAIndex);
            goalsARealmList = new RealmList<RealmGoalModel>(RealmGoalModel.class, linkView, realm);
            return goalsARealmList;
        }
    }

    @Override
    public void setGoalsA(RealmList<RealmGoalModel> value) {
        // Clears the goalsA links, then adds each element's row index after the validity and
        // same-instance checks. Duplicate elements are added twice, since no check prevents them.
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.goalsAIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmGoalModel> getGoalsB() {
        // Cached wrapper for the goalsB link list.
        realm.checkIfValid();
        // use the cached value if available
        if (goalsBRealmList != null) {
            return goalsBRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.goalsBIndex);
            goalsBRealmList = new RealmList<RealmGoalModel>(RealmGoalModel.class, linkView, realm);
            return goalsBRealmList;
        }
    }

    @Override
    public void setGoalsB(RealmList<RealmGoalModel> value) {
        // Same procedure as setGoalsA, applied to the goalsB column.
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.goalsBIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public String getPitch() {
        realm.checkIfValid();
        // Nullable string column read as is; null stays null.
        return (java.lang.String) row.getString(columnInfo.pitchIndex);
    }

    @Override
    public void setPitch(String value) {
        realm.checkIfValid();
        // Null goes through setNull; any other value is stored unchanged.
        if (value == null) {
            row.setNull(columnInfo.pitchIndex);
            return;
        }
        row.setString(columnInfo.pitchIndex, (String) value);
    }

    @Override
    public String getWinner() {
        realm.checkIfValid();
        // Nullable string column; the proxy does not interpret its content.
        return (java.lang.String) row.getString(columnInfo.winnerIndex);
    }

    @Override
    public void setWinner(String value) {
        realm.checkIfValid();
        // Same null handling as the other nullable string setters.
        if (value == null) {
            row.setNull(columnInfo.winnerIndex);
            return;
        }
        row.setString(columnInfo.winnerIndex, (String) value);
    }

    @Override
    public Date getDatetime() {
        realm.checkIfValid();
        // A null date cell is checked before the read, so getDate is only called when the cell
        // holds a value.
        if (row.isNull(columnInfo.datetimeIndex)) {
            return null;
        }
        return (java.util.Date) row.getDate(columnInfo.datetimeIndex);
    }

    @Override
    public void setDatetime(Date value) {
        realm.checkIfValid();
        // Null clears the nullable date column; otherwise the Date is stored through setDate.
        if (value == null) {
            row.setNull(columnInfo.datetimeIndex);
            return;
        }
        row.setDate(columnInfo.datetimeIndex, (Date) value);
    }

    @Override
    public String getStatusRaw() {
        realm.checkIfValid();
        // Raw string as stored; this proxy applies no conversion to it.
        return (java.lang.String) row.getString(columnInfo.statusRawIndex);
    }

    @Override
    public void setStatusRaw(String value) {
        realm.checkIfValid();
        // Null goes through setNull; otherwise the string is written as given.
        if (value == null) {
            row.setNull(columnInfo.statusRawIndex);
            return;
        }
        row.setString(columnInfo.statusRawIndex, (String) value);
    }

    /**
     * Creates the match table only if it does not exist yet, adding columns in FIELD_NAMES order.
     * Before each link or list column is added, the target table is created if missing, because
     * addColumnLink needs the target Table. If the match table already exists, it is returned
     * without any checks; validateTable is what compares an existing table with the expected
     * layout.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmMatchModel")) {
            Table table = transaction.getTable("class_RealmMatchModel");
            // The id column is created non-nullable (false); the string and date columns below are
            // created nullable (true).
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            // Recursion into the linked model's own initTable, guarded so that an existing target
            // table is left untouched.
            if (!transaction.hasTable("class_RealmCompetitionModel")) {
                RealmCompetitionModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "competition", transaction.getTable("class_RealmCompetitionModel"));
            if (!transaction.hasTable("class_RealmTeamModel")) {
                RealmTeamModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "teamA", transaction.getTable("class_RealmTeamModel"));
            // The teamA step above has already created the team table if it was missing, so this
            // check finds it present and only the teamB column is added.
            if (!transaction.hasTable("class_RealmTeamModel")) {
                RealmTeamModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "teamB", transaction.getTable("class_RealmTeamModel"));
            table.addColumn(RealmFieldType.STRING, "scoreA", true);
            table.addColumn(RealmFieldType.STRING, "scoreB", true);
            table.addColumn(RealmFieldType.STRING, "uri", true);
            if (!transaction.hasTable("class_RealmString")) {
                RealmStringRealmProxy.initTable(transaction);
            }
            // LIST columns hold ordered link lists to rows of the target table; OBJECT columns
            // above hold a single link.
            table.addColumnLink(RealmFieldType.LIST, "tvs", transaction.getTable("class_RealmString"));
            if (!transaction.hasTable("class_RealmSubstitutionModel")) {
                RealmSubstitutionModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "substitutesA", transaction.getTable("class_RealmSubstitutionModel"));
            // By this point the substitutesA step has created the substitution table, so this
            // guard is a no-op. The same holds for the second checks of bookings, lineups and
            // goals below.
            if (!transaction.hasTable("class_RealmSubstitutionModel")) {
                RealmSubstitutionModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "substitutesB", transaction.getTable("class_RealmSubstitutionModel"));
            if (!transaction.hasTable("class_RealmBookingPlayerModel")) {
                RealmBookingPlayerModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "bookingsA", transaction.getTable("class_RealmBookingPlayerModel"));
            if (!transaction.hasTable("class_RealmBookingPlayerModel")) {
                RealmBookingPlayerModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "bookingsB", transaction.getTable("class_RealmBookingPlayerModel"));
            if (!transaction.hasTable("class_RealmLineupPlayerModel")) {
                RealmLineupPlayerModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "lineupsA", transaction.getTable("class_RealmLineupPlayerModel"));
            if (!transaction.hasTable("class_RealmLineupPlayerModel")) {
                RealmLineupPlayerModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "lineupsB", transaction.getTable("class_RealmLineupPlayerModel"));
            if (!transaction.hasTable("class_RealmGoalModel")) {
                RealmGoalModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "goalsA", transaction.getTable("class_RealmGoalModel"));
            if (!transaction.hasTable("class_RealmGoalModel")) {
                RealmGoalModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "goalsB", transaction.getTable("class_RealmGoalModel"));
            table.addColumn(RealmFieldType.STRING, "pitch", true);
            table.addColumn(RealmFieldType.STRING, "winner", true);
            // The datetime column is nullable, which is why getDatetime checks isNull before
            // reading.
            table.addColumn(RealmFieldType.DATE, "datetime", true);
            table.addColumn(RealmFieldType.STRING, "statusRaw", true);
            // A search index is put on id before it is declared the primary key. validateTable
            // later requires both to be present.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_RealmMatchModel");
    }

    /**
     * Compares an existing file's match table with the layout this class expects. It checks that
     * the table exists, then the exact column count, then for each field its presence, type and
     * nullability, and for links the target table and its schema. The first mismatch throws
     * RealmMigrationNeededException carrying the file path. On success it returns the column info
     * that the accessors will use.
     */
    public static RealmMatchModelColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmMatchModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmMatchModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmMatchModel");
        // An exact count is required: a table with 19 or 21 columns fails here, before any names
        // are checked.
        if (table.getColumnCount() != 20) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 20 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects the name and type of columns 0 to 19. This is safe because the count check
        // above has confirmed exactly 20 columns.
        for (long i = 0; i < 20; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Resolves the indices by name before the per-field checks, because the nullability and
        // link-target checks below address columns by these indices.
        final RealmMatchModelColumnInfo columnInfo = new RealmMatchModelColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The int property must map to an INTEGER column.
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // id must be non-nullable, matching the primitive int property; a nullable column here
        // fails.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // The table's primary key must be the id column. A table with a different primary key, or
        // with none, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        // initTable always adds a search index on id, and an existing file must have one as well.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("competition")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'competition' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("competition") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmCompetitionModel' for field 'competition'");
        }
        if (!transaction.hasTable("class_RealmCompetitionModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmCompetitionModel' for field 'competition'");
        }
        Table table_1 = transaction.getTable("class_RealmCompetitionModel");
        // Compares the schema of the table the link column actually targets with the competition
        // table in this file, rather than only checking that a column named competition exists.
        if (!table.getLinkTarget(columnInfo.competitionIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'competition': '" + table.getLinkTarget(columnInfo.competitionIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("teamA")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'teamA' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A single-object link must be of type OBJECT; a LIST column with this name is rejected.
        if (columnTypes.get("teamA") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmTeamModel' for field 'teamA'");
        }
        if (!transaction.hasTable("class_RealmTeamModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmTeamModel' for field 'teamA'");
        }
        Table table_2 = transaction.getTable("class_RealmTeamModel");
        // Same target-schema check for teamA, against the team table.
        if (!table.getLinkTarget(columnInfo.teamAIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'teamA': '" + table.getLinkTarget(columnInfo.teamAIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("teamB")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'teamB' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("teamB") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmTeamModel' for field 'teamB'");
        }
        if (!transaction.hasTable("class_RealmTeamModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmTeamModel' for field 'teamB'");
        }
        Table table_3 = transaction.getTable("class_RealmTeamModel");
        // teamB is checked independently against the same team table.
        if (!table.getLinkTarget(columnInfo.teamBIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'teamB': '" + table.getLinkTarget(columnInfo.teamBIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("scoreA")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'scoreA' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("scoreA") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'scoreA' in existing Realm file.");
        }
        // The string columns must be nullable. A column created as required, which cannot store
        // null, fails here, because the setters write null through setNull.
        if (!table.isColumnNullable(columnInfo.scoreAIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'scoreA' is required. Either set @Required to field 'scoreA' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("scoreB")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'scoreB' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("scoreB") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'scoreB' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.scoreBIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'scoreB' is required. Either set @Required to field 'scoreB' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("uri")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uri' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("uri") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'uri' in existing Realm file.");
        }
        // uri follows the same nullable-string rule as the scores.
        if (!table.isColumnNullable(columnInfo.uriIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'uri' is required. Either set @Required to field 'uri' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("tvs")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tvs'");
        }
        // List properties must be LIST columns; a single OBJECT link with this name fails.
        if (columnTypes.get("tvs") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmString' for field 'tvs'");
        }
        if (!transaction.hasTable("class_RealmString")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmString' for field 'tvs'");
        }
        Table table_4 = transaction.getTable("class_RealmString");
        // The link list must point to a table with the same schema as the string wrapper table in
        // this file.
        if (!table.getLinkTarget(columnInfo.tvsIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'tvs': '" + table.getLinkTarget(columnInfo.tvsIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("substitutesA")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'substitutesA'");
        }
        if (columnTypes.get("substitutesA") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmSubstitutionModel' for field 'substitutesA'");
        }
        if (!transaction.hasTable("class_RealmSubstitutionModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmSubstitutionModel' for field 'substitutesA'");
        }
        Table table_5 = transaction.getTable("class_RealmSubstitutionModel");
        // The substitution, booking, lineup and goal list fields below repeat the tvs sequence:
        // presence, LIST type, target table present, and matching target schema.
        if (!table.getLinkTarget(columnInfo.substitutesAIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'substitutesA': '" + table.getLinkTarget(columnInfo.substitutesAIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        if (!columnTypes.containsKey("substitutesB")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'substitutesB'");
        }
        if (columnTypes.get("substitutesB") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmSubstitutionModel' for field 'substitutesB'");
        }
        if (!transaction.hasTable("class_RealmSubstitutionModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmSubstitutionModel' for field 'substitutesB'");
        }
        Table table_6 = transaction.getTable("class_RealmSubstitutionModel");
        if (!table.getLinkTarget(columnInfo.substitutesBIndex).hasSameSchema(table_6)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'substitutesB': '" + table.getLinkTarget(columnInfo.substitutesBIndex).getName() + "' expected - was '" + table_6.getName() + "'");
        }
        if (!columnTypes.containsKey("bookingsA")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'bookingsA'");
        }
        if (columnTypes.get("bookingsA") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmBookingPlayerModel' for field 'bookingsA'");
        }
        if (!transaction.hasTable("class_RealmBookingPlayerModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmBookingPlayerModel' for field 'bookingsA'");
        }
        Table table_7 = transaction.getTable("class_RealmBookingPlayerModel");
        if (!table.getLinkTarget(columnInfo.bookingsAIndex).hasSameSchema(table_7)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'bookingsA': '" + table.getLinkTarget(columnInfo.bookingsAIndex).getName() + "' expected - was '" + table_7.getName() + "'");
        }
        if (!columnTypes.containsKey("bookingsB")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'bookingsB'");
        }
        if (columnTypes.get("bookingsB") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmBookingPlayerModel' for field 'bookingsB'");
        }
        if (!transaction.hasTable("class_RealmBookingPlayerModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmBookingPlayerModel' for field 'bookingsB'");
        }
        Table table_8 = transaction.getTable("class_RealmBookingPlayerModel");
        if (!table.getLinkTarget(columnInfo.bookingsBIndex).hasSameSchema(table_8)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'bookingsB': '" + table.getLinkTarget(columnInfo.bookingsBIndex).getName() + "' expected - was '" + table_8.getName() + "'");
        }
        if (!columnTypes.containsKey("lineupsA")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lineupsA'");
        }
        if (columnTypes.get("lineupsA") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmLineupPlayerModel' for field 'lineupsA'");
        }
        if (!transaction.hasTable("class_RealmLineupPlayerModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmLineupPlayerModel' for field 'lineupsA'");
        }
        Table table_9 = transaction.getTable("class_RealmLineupPlayerModel");
        if (!table.getLinkTarget(columnInfo.lineupsAIndex).hasSameSchema(table_9)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'lineupsA': '" + table.getLinkTarget(columnInfo.lineupsAIndex).getName() + "' expected - was '" + table_9.getName() + "'");
        }
        if (!columnTypes.containsKey("lineupsB")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lineupsB'");
        }
        if (columnTypes.get("lineupsB") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmLineupPlayerModel' for field 'lineupsB'");
        }
        if (!transaction.hasTable("class_RealmLineupPlayerModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmLineupPlayerModel' for field 'lineupsB'");
        }
        Table table_10 = transaction.getTable("class_RealmLineupPlayerModel");
        if (!table.getLinkTarget(columnInfo.lineupsBIndex).hasSameSchema(table_10)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'lineupsB': '" + table.getLinkTarget(columnInfo.lineupsBIndex).getName() + "' expected - was '" + table_10.getName() + "'");
        }
        if (!columnTypes.containsKey("goalsA")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'goalsA'");
        }
        if (columnTypes.get("goalsA") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmGoalModel' for field 'goalsA'");
        }
        if (!transaction.hasTable("class_RealmGoalModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmGoalModel' for field 'goalsA'");
        }
        Table table_11 = transaction.getTable("class_RealmGoalModel");
        if (!table.getLinkTarget(columnInfo.goalsAIndex).hasSameSchema(table_11)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'goalsA': '" + table.getLinkTarget(columnInfo.goalsAIndex).getName() + "' expected - was '" + table_11.getName() + "'");
        }
        if (!columnTypes.containsKey("goalsB")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'goalsB'");
        }
        if (columnTypes.get("goalsB") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmGoalModel' for field 'goalsB'");
        }
        if (!transaction.hasTable("class_RealmGoalModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmGoalModel' for field 'goalsB'");
        }
        Table table_12 = transaction.getTable("class_RealmGoalModel");
        if (!table.getLinkTarget(columnInfo.goalsBIndex).hasSameSchema(table_12)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'goalsB': '" + table.getLinkTarget(columnInfo.goalsBIndex).getName() + "' expected - was '" + table_12.getName() + "'");
        }
        if (!columnTypes.containsKey("pitch")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pitch' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pitch") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pitch' in existing Realm file.");
        }
        // pitch, winner and statusRaw must be nullable strings, just like the earlier string
        // fields.
        if (!table.isColumnNullable(columnInfo.pitchIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'pitch' is required. Either set @Required to field 'pitch' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("winner")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'winner' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("winner") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'winner' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.winnerIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'winner' is required. Either set @Required to field 'winner' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("datetime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'datetime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("datetime") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'datetime' in existing Realm file.");
        }
        // The datetime column must accept null, matching setDatetime(null).
        if (!table.isColumnNullable(columnInfo.datetimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'datetime' is required. Either set @Required to field 'datetime' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("statusRaw")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'statusRaw' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("statusRaw") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'statusRaw' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.statusRawIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'statusRaw' is required. Either set @Required to field 'statusRaw' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Only reached when all twenty fields pass, so the returned indices match the layout the
        // accessors assume.
        return columnInfo;
    }

    /**
     * Uses the same class_ name that initTable creates and validateTable looks up.
     */
    public static String getTableName() {
        return "class_RealmMatchModel";
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed match from a JSONObject. With update set and a non-null id that
     * matches a row, that row is edited. Otherwise a new object is created. Only the keys present
     * in the JSON are applied, so on update the absent fields keep their stored values. Nested
     * objects and list elements go through their own proxies with the same update flag, and each
     * present list is cleared and refilled from its array.
     */
    @SuppressWarnings("cast")
    public static RealmMatchModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmMatchModel obj = null;
        if (update) {
            Table table = realm.getTable(RealmMatchModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            // JSONObject.isNull also returns true for a missing key, so JSON without an id skips
            // the lookup and falls through to creating a new object.
            if (!json.isNull("id")) {
                // Searches the primary key column for the id; -1 means no row has it.
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
                if (rowIndex != -1L) {
                    // Binds a fresh proxy to the existing row. The column info comes from the
                    // schema, so its indices match the validated table.
                    obj = new RealmMatchModelRealmProxy(realm.schema.getColumnInfo(RealmMatchModel.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        // obj is still null when update is false or when no row matched the id.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // A JSON null id reaches createObject with a null key here, and the id step
                    // below then throws IllegalArgumentException.
                    obj = (RealmMatchModel) realm.createObject(RealmMatchModel.class, null);
                } else {
                    // The id is passed as the primary key value when the new row is created.
                    obj = (RealmMatchModel) realm.createObject(RealmMatchModel.class, json.getInt("id"));
                }
            } else {
                // With no id key in the JSON, the object is created without a key value.
                obj = (RealmMatchModel) realm.createObject(RealmMatchModel.class);
            }
        }
        // The id is written again even when it was just used to create or find the row; in those
        // cases the same value is stored.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                obj.setId((int) json.getInt("id"));
            }
        }
        if (json.has("competition")) {
            if (json.isNull("competition")) {
                obj.setCompetition(null);
            } else {
                // The nested JSON object goes through the competition proxy, which creates or
                // updates it under the same flag; the result is then linked through the validating
                // setter.
                RealmCompetitionModel competitionObj = RealmCompetitionModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("competition"), update);
                obj.setCompetition(competitionObj);
            }
        }
        if (json.has("teamA")) {
            if (json.isNull("teamA")) {
                obj.setTeamA(null);
            } else {
                // The team object is created or updated from its nested JSON. teamB below goes
                // through the same call, so the same team JSON under both keys reaches that proxy
                // twice.
                RealmTeamModel teamAObj = RealmTeamModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("teamA"), update);
                obj.setTeamA(teamAObj);
            }
        }
        if (json.has("teamB")) {
            if (json.isNull("teamB")) {
                obj.setTeamB(null);
            } else {
                RealmTeamModel teamBObj = RealmTeamModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("teamB"), update);
                obj.setTeamB(teamBObj);
            }
        }
        if (json.has("scoreA")) {
            if (json.isNull("scoreA")) {
                obj.setScoreA(null);
            } else {
                // getString converts non-string JSON values to their string form, so a number such
                // as 2 is stored as "2".
                obj.setScoreA((String) json.getString("scoreA"));
            }
        }
        if (json.has("scoreB")) {
            if (json.isNull("scoreB")) {
                obj.setScoreB(null);
            } else {
                obj.setScoreB((String) json.getString("scoreB"));
            }
        }
        if (json.has("uri")) {
            if (json.isNull("uri")) {
                obj.setUri(null);
            } else {
                obj.setUri((String) json.getString("uri"));
            }
        }
        if (json.has("tvs")) {
            if (json.isNull("tvs")) {
                obj.setTvs(null);
            } else {
                // Clears the managed list before adding, so the JSON array replaces the previous
                // contents. An empty array leaves the list empty.
                obj.getTvs().clear();
                JSONArray array = json.getJSONArray("tvs");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object; getJSONObject throws JSONException
                    // for anything else, after the list has already been cleared.
                    RealmString item = RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getTvs().add(item);
                }
            }
        }
        if (json.has("substitutesA")) {
            if (json.isNull("substitutesA")) {
                obj.setSubstitutesA(null);
            } else {
                // Same replace-by-clearing handling as tvs, with elements built by the
                // substitution proxy.
                obj.getSubstitutesA().clear();
                JSONArray array = json.getJSONArray("substitutesA");
                for (int i = 0; i < array.length(); i++) {
                    RealmSubstitutionModel item = RealmSubstitutionModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getSubstitutesA().add(item);
                }
            }
        }
        if (json.has("substitutesB")) {
            if (json.isNull("substitutesB")) {
                obj.setSubstitutesB(null);
            } else {
                // substitutesB is cleared and rebuilt independently of substitutesA.
                obj.getSubstitutesB().clear();
                JSONArray array = json.getJSONArray("substitutesB");
                for (int i = 0; i < array.length(); i++) {
                    RealmSubstitutionModel item = RealmSubstitutionModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getSubstitutesB().add(item);
                }
            }
        }
        if (json.has("bookingsA")) {
            if (json.isNull("bookingsA")) {
                obj.setBookingsA(null);
            } else {
                // bookingsA elements are created or updated by the booking proxy and appended in
                // array order.
                obj.getBookingsA().clear();
                JSONArray array = json.getJSONArray("bookingsA");
                for (int i = 0; i < array.length(); i++) {
                    RealmBookingPlayerModel item = RealmBookingPlayerModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getBookingsA().add(item);
                }
            }
        }
        if (json.has("bookingsB")) {
            if (json.isNull("bookingsB")) {
                obj.setBookingsB(null);
            } else {
                // Same handling for bookingsB.
                obj.getBookingsB().clear();
                JSONArray array = json.getJSONArray("bookingsB");
                for (int i = 0; i < array.length(); i++) {
                    RealmBookingPlayerModel item = RealmBookingPlayerModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getBookingsB().add(item);
                }
            }
        }
        if (json.has("lineupsA")) {
            if (json.isNull("lineupsA")) {
                obj.setLineupsA(null);
            } else {
                // lineupsA is cleared, then filled with one element per array entry.
                obj.getLineupsA().clear();
                JSONArray array = json.getJSONArray("lineupsA");
                for (int i = 0; i < array.length(); i++) {
                    RealmLineupPlayerModel item = RealmLineupPlayerModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getLineupsA().add(item);
                }
            }
        }
        if (json.has("lineupsB")) {
            if (json.isNull("lineupsB")) {
                obj.setLineupsB(null);
            } else {
                // Same handling for lineupsB.
                obj.getLineupsB().clear();
                JSONArray array = json.getJSONArray("lineupsB");
                for (int i = 0; i < array.length(); i++) {
                    RealmLineupPlayerModel item = RealmLineupPlayerModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getLineupsB().add(item);
                }
            }
        }
        if (json.has("goalsA")) {
            if (json.isNull("goalsA")) {
                obj.setGoalsA(null);
            } else {
                // goalsA is cleared and refilled from the array; a JSON null key instead clears it
                // through setGoalsA(null).
                obj.getGoalsA().clear();
                JSONArray array = json.getJSONArray("goalsA");
                for (int i = 0; i < array.length(); i++) {
                    RealmGoalModel item = RealmGoalModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getGoalsA().add(item);
                }
            }
        }
        if (json.has("goalsB")) {
            if (json.isNull("goalsB")) {
                obj.setGoalsB(null);
            } else {
                // Same handling for goalsB.
                obj.getGoalsB().clear();
                JSONArray array = json.getJSONArray("goalsB");
                for (int i = 0; i < array.length(); i++) {
                    RealmGoalModel item = RealmGoalModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getGoalsB().add(item);
                }
            }
        }
        if (json.has("pitch")) {
            if (json.isNull("pitch")) {
                obj.setPitch(null);
            } else {
                obj.setPitch((String) json.getString("pitch"));
            }
        }
        if (json.has("winner")) {
            if (json.isNull("winner")) {
                obj.setWinner(null);
            } else {
                obj.setWinner((String) json.getString("winner"));
            }
        }
        if (json.has("datetime")) {
            if (json.isNull("datetime")) {
                obj.setDatetime(null);
            } else {
                // Accepts either form: a string is parsed by JsonUtils.stringToDate, and any other
                // value is read with getLong as milliseconds since the epoch. For example, 1500
                // becomes a Date 1.5 seconds after the epoch.
                Object timestamp = json.get("datetime");
                if (timestamp instanceof String) {
                    obj.setDatetime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setDatetime(new Date(json.getLong("datetime")));
                }
            }
        }
        if (json.has("statusRaw")) {
            if (json.isNull("statusRaw")) {
                obj.setStatusRaw(null);
            } else {
                obj.setStatusRaw((String) json.getString("statusRaw"));
            }
        }
        // The returned object is managed and bound to a row of this Realm in every branch.
        return obj;
    }

    /**
     * Streaming variant of the JSON import. It creates one new object up front and applies each
     * property as it appears in the stream. Keys not listed here are skipped. The update path and
     * the primary key lookup of the JSONObject variant do not exist here: createObject is called
     * without a key value, and id is written afterwards through setId.
     */
    @SuppressWarnings("cast")
    public static RealmMatchModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is created before anything is read, so it exists even if parsing fails later
        // on.
        RealmMatchModel obj = realm.createObject(RealmMatchModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before the exception, so the reader sits after the
                // value when the IllegalArgumentException propagates.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    obj.setId((int) reader.nextInt());
                }
            } else if (name.equals("competition")) {
                // skipValue consumes the null token; without it the next nextName call would find
                // a value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCompetition(null);
                } else {
                    // The nested proxy reads the whole nested object from the same reader, leaving
                    // it positioned at the next key of this object.
                    RealmCompetitionModel competitionObj = RealmCompetitionModelRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setCompetition(competitionObj);
                }
            } else if (name.equals("teamA")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTeamA(null);
                } else {
                    RealmTeamModel teamAObj = RealmTeamModelRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setTeamA(teamAObj);
                }
            } else if (name.equals("teamB")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTeamB(null);
                } else {
                    RealmTeamModel teamBObj = RealmTeamModelRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setTeamB(teamBObj);
                }
            } else if (name.equals("scoreA")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setScoreA(null);
                } else {
                    // nextString also accepts JSON numbers and returns their text, so a numeric
                    // score is stored as a string.
                    obj.setScoreA((String) reader.nextString());
                }
            } else if (name.equals("scoreB")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setScoreB(null);
                } else {
                    obj.setScoreB((String) reader.nextString());
                }
            } else if (name.equals("uri")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setUri(null);
                } else {
                    obj.setUri((String) reader.nextString());
                }
            } else if (name.equals("tvs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTvs(null);
                } else {
                    // Elements are appended to the new object's list; the list starts empty
                    // because the object was just created.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each element is parsed in place by the element proxy, which consumes
                        // exactly one array entry.
                        RealmString item = RealmStringRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getTvs().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("substitutesA")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSubstitutesA(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Same array handling as tvs, with substitution elements.
                        RealmSubstitutionModel item = RealmSubstitutionModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getSubstitutesA().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("substitutesB")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSubstitutesB(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmSubstitutionModel item = RealmSubstitutionModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getSubstitutesB().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("bookingsA")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setBookingsA(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Same array handling for bookings. A key repeated in the stream appends a
                        // second batch to the same list, since nothing clears it between batches.
                        RealmBookingPlayerModel item = RealmBookingPlayerModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getBookingsA().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("bookingsB")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setBookingsB(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmBookingPlayerModel item = RealmBookingPlayerModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getBookingsB().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("lineupsA")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setLineupsA(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Same array handling for lineups.
                        RealmLineupPlayerModel item = RealmLineupPlayerModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getLineupsA().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("lineupsB")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setLineupsB(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmLineupPlayerModel item = RealmLineupPlayerModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getLineupsB().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("goalsA")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setGoalsA(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Same array handling for goals.
                        RealmGoalModel item = RealmGoalModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getGoalsA().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("goalsB")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setGoalsB(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmGoalModel item = RealmGoalModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getGoalsB().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("pitch")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPitch(null);
                } else {
                    obj.setPitch((String) reader.nextString());
                }
            } else if (name.equals("winner")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setWinner(null);
                } else {
                    obj.setWinner((String) reader.nextString());
                }
            } else if (name.equals("datetime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDatetime(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only values of 0 and above are stored. A number such as -1 or -5 is consumed
                    // from the stream, but the datetime field is not written.
                    if (timestamp > -1) {
                        obj.setDatetime(new Date(timestamp));
                    }
                } else {
                    // Any other token is read as a string and parsed by JsonUtils.stringToDate.
                    obj.setDatetime(JsonUtils.stringToDate((String) reader.nextString()));
                }
            } else if (name.equals("statusRaw")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setStatusRaw(null);
                } else {
                    obj.setStatusRaw((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped along with their whole value, nested objects and arrays
                // included.
                reader.skipValue();
            }
        }
        // Closes the object opened by beginObject, leaving the reader after it.
        reader.endObject();
        return obj;
    }

    /**
     * Brings an object into this Realm. An object already managed by a Realm with the same path is
     * returned unchanged. With update set, the id is looked up: a match is bound and overwritten
     * through update, while no match falls back to copy. The cache maps each source object to its
     * managed counterpart for the whole operation.
     */
    public static RealmMatchModel copyOrUpdate(Realm realm, RealmMatchModel object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Compared by file path, not by instance, so an object from another Realm instance on the
        // same file is also returned unchanged.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmMatchModel realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmMatchModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            // On an unmanaged object, getId reads the plain Java field.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getId());
            if (rowIndex != -1L) {
                realmObject = new RealmMatchModelRealmProxy(realm.schema.getColumnInfo(RealmMatchModel.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Cached before update runs, so a nested reference back to this same source object
                // resolves to the found row instead of being processed again.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this id, so the object is inserted instead.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // copy receives the caller's original update flag, not canUpdate, so linked objects
            // may still be matched and updated by their own proxies.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Inserts newObject as a new row keyed by its id, then copies every property onto it. Linked
     * objects and list elements are first looked up in the cache; the ones not yet seen go through
     * their own copyOrUpdate with the same update flag.
     */
    public static RealmMatchModel copy(Realm realm, RealmMatchModel newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmMatchModel realmObject = realm.createObject(RealmMatchModel.class, newObject.getId());
        // Registered before any link is followed, so a cycle that leads back to newObject links to
        // this row instead of creating another one.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Writes the same id that createObject was given as the key.
        realmObject.setId(newObject.getId());

        RealmCompetitionModel competitionObj = newObject.getCompetition();
        if (competitionObj != null) {
            // An object already copied earlier in this operation is reused, so two references to
            // the same team become two links to one row.
            RealmCompetitionModel cachecompetition = (RealmCompetitionModel) cache.get(competitionObj);
            if (cachecompetition != null) {
                realmObject.setCompetition(cachecompetition);
            } else {
                realmObject.setCompetition(RealmCompetitionModelRealmProxy.copyOrUpdate(realm, competitionObj, update, cache));
            }
        } else {
            // A null source link leaves the new row's link null.
            realmObject.setCompetition(null);
        }

        RealmTeamModel teamAObj = newObject.getTeamA();
        if (teamAObj != null) {
            RealmTeamModel cacheteamA = (RealmTeamModel) cache.get(teamAObj);
            if (cacheteamA != null) {
                realmObject.setTeamA(cacheteamA);
            } else {
                realmObject.setTeamA(RealmTeamModelRealmProxy.copyOrUpdate(realm, teamAObj, update, cache));
            }
        } else {
            realmObject.setTeamA(null);
        }

        RealmTeamModel teamBObj = newObject.getTeamB();
        if (teamBObj != null) {
            RealmTeamModel cacheteamB = (RealmTeamModel) cache.get(teamBObj);
            if (cacheteamB != null) {
                realmObject.setTeamB(cacheteamB);
            } else {
                realmObject.setTeamB(RealmTeamModelRealmProxy.copyOrUpdate(realm, teamBObj, update, cache));
            }
        } else {
            realmObject.setTeamB(null);
        }

        realmObject.setScoreA(newObject.getScoreA());

        realmObject.setScoreB(newObject.getScoreB());

        realmObject.setUri(newObject.getUri());

        RealmList<RealmString> tvsList = newObject.getTvs();
        // A null source list is skipped, so the new row keeps an empty link list.
        if (tvsList != null) {
            // Returns the new proxy's cached wrapper, which starts empty for a freshly created
            // row.
            RealmList<RealmString> tvsRealmList = realmObject.getTvs();
            for (int i = 0; i < tvsList.size(); i++) {
                RealmString tvsItem = tvsList.get(i);
                RealmString cachetvs = (RealmString) cache.get(tvsItem);
                if (cachetvs != null) {
                    tvsRealmList.add(cachetvs);
                } else {
                    // Elements are appended in source order; a source element that occurs twice
                    // ends up linked twice.
                    tvsRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, tvsList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmSubstitutionModel> substitutesAList = newObject.getSubstitutesA();
        if (substitutesAList != null) {
            RealmList<RealmSubstitutionModel> substitutesARealmList = realmObject.getSubstitutesA();
            for (int i = 0; i < substitutesAList.size(); i++) {
                RealmSubstitutionModel substitutesAItem = substitutesAList.get(i);
                RealmSubstitutionModel cachesubstitutesA = (RealmSubstitutionModel) cache.get(substitutesAItem);
                if (cachesubstitutesA != null) {
                    substitutesARealmList.add(cachesubstitutesA);
                } else {
                    // Elements not yet in the cache are copied or updated through the substitution
                    // proxy, which adds them to the cache.
                    substitutesARealmList.add(RealmSubstitutionModelRealmProxy.copyOrUpdate(realm, substitutesAList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmSubstitutionModel> substitutesBList = newObject.getSubstitutesB();
        if (substitutesBList != null) {
            RealmList<RealmSubstitutionModel> substitutesBRealmList = realmObject.getSubstitutesB();
            for (int i = 0; i < substitutesBList.size(); i++) {
                RealmSubstitutionModel substitutesBItem = substitutesBList.get(i);
                RealmSubstitutionModel cachesubstitutesB = (RealmSubstitutionModel) cache.get(substitutesBItem);
                if (cachesubstitutesB != null) {
                    substitutesBRealmList.add(cachesubstitutesB);
                } else {
                    substitutesBRealmList.add(RealmSubstitutionModelRealmProxy.copyOrUpdate(realm, substitutesBList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmBookingPlayerModel> bookingsAList = newObject.getBookingsA();
        if (bookingsAList != null) {
            RealmList<RealmBookingPlayerModel> bookingsARealmList = realmObject.getBookingsA();
            for (int i = 0; i < bookingsAList.size(); i++) {
                RealmBookingPlayerModel bookingsAItem = bookingsAList.get(i);
                RealmBookingPlayerModel cachebookingsA = (RealmBookingPlayerModel) cache.get(bookingsAItem);
                if (cachebookingsA != null) {
                    bookingsARealmList.add(cachebookingsA);
                } else {
                    // Booking elements follow the same cache-then-copy rule.
                    bookingsARealmList.add(RealmBookingPlayerModelRealmProxy.copyOrUpdate(realm, bookingsAList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmBookingPlayerModel> bookingsBList = newObject.getBookingsB();
        if (bookingsBList != null) {
            RealmList<RealmBookingPlayerModel> bookingsBRealmList = realmObject.getBookingsB();
            for (int i = 0; i < bookingsBList.size(); i++) {
                RealmBookingPlayerModel bookingsBItem = bookingsBList.get(i);
                RealmBookingPlayerModel cachebookingsB = (RealmBookingPlayerModel) cache.get(bookingsBItem);
                if (cachebookingsB != null) {
                    bookingsBRealmList.add(cachebookingsB);
                } else {
                    bookingsBRealmList.add(RealmBookingPlayerModelRealmProxy.copyOrUpdate(realm, bookingsBList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmLineupPlayerModel> lineupsAList = newObject.getLineupsA();
        if (lineupsAList != null) {
            RealmList<RealmLineupPlayerModel> lineupsARealmList = realmObject.getLineupsA();
            for (int i = 0; i < lineupsAList.size(); i++) {
                RealmLineupPlayerModel lineupsAItem = lineupsAList.get(i);
                RealmLineupPlayerModel cachelineupsA = (RealmLineupPlayerModel) cache.get(lineupsAItem);
                if (cachelineupsA != null) {
                    lineupsARealmList.add(cachelineupsA);
                } else {
                    // Lineup elements follow the same cache-then-copy rule.
                    lineupsARealmList.add(RealmLineupPlayerModelRealmProxy.copyOrUpdate(realm, lineupsAList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmLineupPlayerModel> lineupsBList = newObject.getLineupsB();
        if (lineupsBList != null) {
            RealmList<RealmLineupPlayerModel> lineupsBRealmList = realmObject.getLineupsB();
            for (int i = 0; i < lineupsBList.size(); i++) {
                RealmLineupPlayerModel lineupsBItem = lineupsBList.get(i);
                RealmLineupPlayerModel cachelineupsB = (RealmLineupPlayerModel) cache.get(lineupsBItem);
                if (cachelineupsB != null) {
                    lineupsBRealmList.add(cachelineupsB);
                } else {
                    lineupsBRealmList.add(RealmLineupPlayerModelRealmProxy.copyOrUpdate(realm, lineupsBList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmGoalModel> goalsAList = newObject.getGoalsA();
        if (goalsAList != null) {
            RealmList<RealmGoalModel> goalsARealmList = realmObject.getGoalsA();
            for (int i = 0; i < goalsAList.size(); i++) {
                RealmGoalModel goalsAItem = goalsAList.get(i);
                RealmGoalModel cachegoalsA = (RealmGoalModel) cache.get(goalsAItem);
                if (cachegoalsA != null) {
                    goalsARealmList.add(cachegoalsA);
                } else {
                    // Goal elements follow the same cache-then-copy rule.
                    goalsARealmList.add(RealmGoalModelRealmProxy.copyOrUpdate(realm, goalsAList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmGoalModel> goalsBList = newObject.getGoalsB();
        if (goalsBList != null) {
            RealmList<RealmGoalModel> goalsBRealmList = realmObject.getGoalsB();
            for (int i = 0; i < goalsBList.size(); i++) {
                RealmGoalModel goalsBItem = goalsBList.get(i);
                RealmGoalModel cachegoalsB = (RealmGoalModel) cache.get(goalsBItem);
                if (cachegoalsB != null) {
                    goalsBRealmList.add(cachegoalsB);
                } else {
                    goalsBRealmList.add(RealmGoalModelRealmProxy.copyOrUpdate(realm, goalsBList.get(i), update, cache));
                }
            }
        }

        realmObject.setPitch(newObject.getPitch());

        realmObject.setWinner(newObject.getWinner());

        // The Date object is passed to setDatetime, which stores its value in the row.
        realmObject.setDatetime(newObject.getDatetime());

        realmObject.setStatusRaw(newObject.getStatusRaw());

        return realmObject;
    }

    /**
     * Builds an unmanaged RealmMatchModel tree from a managed one, following links and lists until
     * maxDepth. Links one level past the limit become null, and lists at the limit become null.
     * The cache records for each source object the depth it was first copied at. An object met
     * again at a smaller depth is refilled in place, so its deeper links get the larger remaining
     * budget.
     */
    public static RealmMatchModel createDetachedCopy(RealmMatchModel realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        // Depth is checked first: with maxDepth 1, a link followed from depth 1 arrives here with
        // depth 2 and yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }

        RealmMatchModel unmanagedObject;
        RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmMatchModel)cachedObject.object;
            } else {
                // The same instance is reused and refilled, so references already handed out see
                // the deeper copy. For example, with maxDepth 2, an object first copied at depth 2
                // has null lists; met again at depth 1, its lists are filled.
                unmanagedObject = (RealmMatchModel)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new RealmMatchModel();
            // Cached before recursing, so cycles terminate at this entry.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, unmanagedObject));
        }

        unmanagedObject.setId(realmObject.getId());

        // The child is called at currentDepth + 1; at the depth limit the child returns null, so
        // the link is dropped.
        unmanagedObject.setCompetition(RealmCompetitionModelRealmProxy.createDetachedCopy(realmObject.getCompetition(), currentDepth + 1, maxDepth, cache));

        unmanagedObject.setTeamA(RealmTeamModelRealmProxy.createDetachedCopy(realmObject.getTeamA(), currentDepth + 1, maxDepth, cache));

        unmanagedObject.setTeamB(RealmTeamModelRealmProxy.createDetachedCopy(realmObject.getTeamB(), currentDepth + 1, maxDepth, cache));

        unmanagedObject.setScoreA(realmObject.getScoreA());

        unmanagedObject.setScoreB(realmObject.getScoreB());

        unmanagedObject.setUri(realmObject.getUri());

        // At the depth limit the list is set to null rather than to an empty list, which lets the
        // caller tell a cut-off list apart from one that was really empty.
        if (currentDepth == maxDepth) {
            unmanagedObject.setTvs(null);
        } else {
            RealmList<RealmString> managedtvsList = realmObject.getTvs();
            RealmList<RealmString> unmanagedtvsList = new RealmList<RealmString>();
            // The new list is attached before it is filled; the loop below adds to the same
            // instance.
            unmanagedObject.setTvs(unmanagedtvsList);
            int nextDepth = currentDepth + 1;
            // The size is read once from the managed list; elements beyond maxDepth come back from
            // the child proxy as null.
            int size = managedtvsList.size();
            for (int i = 0; i < size; i++) {
                // Each element gets its own recursive copy through the shared cache, so repeated
                // elements map to one unmanaged instance.
                RealmString item = RealmStringRealmProxy.createDetachedCopy(managedtvsList.get(i), nextDepth, maxDepth, cache);
                unmanagedtvsList.add(item);
            }
        }

        // Same depth rule for substitutesA: null at the limit, otherwise a new unmanaged list of
        // detached copies.
        if (currentDepth == maxDepth) {
            unmanagedObject.setSubstitutesA(null);
        } else {
            RealmList<RealmSubstitutionModel> managedsubstitutesAList = realmObject.getSubstitutesA();
            RealmList<RealmSubstitutionModel> unmanagedsubstitutesAList = new RealmList<RealmSubstitutionModel>();
            unmanagedObject.setSubstitutesA(unmanagedsubstitutesAList);
            int nextDepth = currentDepth + 1;
            int size = managedsubstitutesAList.size();
            for (int i = 0; i < size; i++) {
                RealmSubstitutionModel item = RealmSubstitutionModelRealmProxy.createDetachedCopy(managedsubstitutesAList.get(i), nextDepth, maxDepth, cache);
                unmanagedsubstitutesAList.add(item);
            }
        }

        // Same depth rule for substitutesB.
        if (currentDepth == maxDepth) {
            unmanagedObject.setSubstitutesB(null);
        } else {
            RealmList<RealmSubstitutionModel> managedsubstitutesBList = realmObject.getSubstitutesB();
            RealmList<RealmSubstitutionModel> unmanagedsubstitutesBList = new RealmList<RealmSubstitutionModel>();
            unmanagedObject.setSubstitutesB(unmanagedsubstitutesBList);
            int nextDepth = currentDepth + 1;
            int size = managedsubstitutesBList.size();
            for (int i = 0; i < size; i++) {
                RealmSubstitutionModel item = RealmSubstitutionModelRealmProxy.createDetachedCopy(managedsubstitutesBList.get(i), nextDepth, maxDepth, cache);
                unmanagedsubstitutesBList.add(item);
            }
        }

        // Same depth rule for bookingsA.
        if (currentDepth == maxDepth) {
            unmanagedObject.setBookingsA(null);
        } else {
            RealmList<RealmBookingPlayerModel> managedbookingsAList = realmObject.getBookingsA();
            RealmList<RealmBookingPlayerModel> unmanagedbookingsAList = new RealmList<RealmBookingPlayerModel>();
            unmanagedObject.setBookingsA(unmanagedbookingsAList);
            int nextDepth = currentDepth + 1;
            int size = managedbookingsAList.size();
            for (int i = 0; i < size; i++) {
                RealmBookingPlayerModel item = RealmBookingPlayerModelRealmProxy.createDetachedCopy(managedbookingsAList.get(i), nextDepth, maxDepth, cache);
                unmanagedbookingsAList.add(item);
            }
        }

        // Same depth rule for bookingsB.
        if (currentDepth == maxDepth) {
            unmanagedObject.setBookingsB(null);
        } else {
            RealmList<RealmBookingPlayerModel> managedbookingsBList = realmObject.getBookingsB();
            RealmList<RealmBookingPlayerModel> unmanagedbookingsBList = new RealmList<RealmBookingPlayerModel>();
            unmanagedObject.setBookingsB(unmanagedbookingsBList);
            int nextDepth = currentDepth + 1;
            int size = managedbookingsBList.size();
            for (int i = 0; i < size; i++) {
                RealmBookingPlayerModel item = RealmBookingPlayerModelRealmProxy.createDetachedCopy(managedbookingsBList.get(i), nextDepth, maxDepth, cache);
                unmanagedbookingsBList.add(item);
            }
        }

        // Same depth rule for lineupsA.
        if (currentDepth == maxDepth) {
            unmanagedObject.setLineupsA(null);
        } else {
            RealmList<RealmLineupPlayerModel> managedlineupsAList = realmObject.getLineupsA();
            RealmList<RealmLineupPlayerModel> unmanagedlineupsAList = new RealmList<RealmLineupPlayerModel>();
            unmanagedObject.setLineupsA(unmanagedlineupsAList);
            int nextDepth = currentDepth + 1;
            int size = managedlineupsAList.size();
            for (int i = 0; i < size; i++) {
                RealmLineupPlayerModel item = RealmLineupPlayerModelRealmProxy.createDetachedCopy(managedlineupsAList.get(i), nextDepth, maxDepth, cache);
                unmanagedlineupsAList.add(item);
            }
        }

        // Same depth rule for lineupsB.
        if (currentDepth == maxDepth) {
            unmanagedObject.setLineupsB(null);
        } else {
            RealmList<RealmLineupPlayerModel> managedlineupsBList = realmObject.getLineupsB();
            RealmList<RealmLineupPlayerModel> unmanagedlineupsBList = new RealmList<RealmLineupPlayerModel>();
            unmanagedObject.setLineupsB(unmanagedlineupsBList);
            int nextDepth = currentDepth + 1;
            int size = managedlineupsBList.size();
            for (int i = 0; i < size; i++) {
                RealmLineupPlayerModel item = RealmLineupPlayerModelRealmProxy.createDetachedCopy(managedlineupsBList.get(i), nextDepth, maxDepth, cache);
                unmanagedlineupsBList.add(item);
            }
        }

        // Same depth rule for goalsA.
        if (currentDepth == maxDepth) {
            unmanagedObject.setGoalsA(null);
        } else {
            RealmList<RealmGoalModel> managedgoalsAList = realmObject.getGoalsA();
            RealmList<RealmGoalModel> unmanagedgoalsAList = new RealmList<RealmGoalModel>();
            unmanagedObject.setGoalsA(unmanagedgoalsAList);
            int nextDepth = currentDepth + 1;
            int size = managedgoalsAList.size();
            for (int i = 0; i < size; i++) {
                RealmGoalModel item = RealmGoalModelRealmProxy.createDetachedCopy(managedgoalsAList.get(i), nextDepth, maxDepth, cache);
                unmanagedgoalsAList.add(item);
            }
        }

        // Same depth rule for goalsB.
        if (currentDepth == maxDepth) {
            unmanagedObject.setGoalsB(null);
        } else {
            RealmList<RealmGoalModel> managedgoalsBList = realmObject.getGoalsB();
            RealmList<RealmGoalModel> unmanagedgoalsBList = new RealmList<RealmGoalModel>();
            unmanagedObject.setGoalsB(unmanagedgoalsBList);
            int nextDepth = currentDepth + 1;
            int size = managedgoalsBList.size();
            for (int i = 0; i < size; i++) {
                RealmGoalModel item = RealmGoalModelRealmProxy.createDetachedCopy(managedgoalsBList.get(i), nextDepth, maxDepth, cache);
                unmanagedgoalsBList.add(item);
            }
        }

        unmanagedObject.setPitch(realmObject.getPitch());

        unmanagedObject.setWinner(realmObject.getWinner());

        // The Date instance returned by the getter is placed in the unmanaged copy.
        unmanagedObject.setDatetime(realmObject.getDatetime());

        unmanagedObject.setStatusRaw(realmObject.getStatusRaw());

        return unmanagedObject;
    }

    /**
     * Overwrites the row bound to realmObject with the values of newObject, leaving the id as it
     * is. Nested objects go through their own copyOrUpdate with update always true. Every list is
     * cleared first, so a null or empty source list leaves the stored list empty. In copy, by
     * contrast, a null source list is skipped.
     */
    static RealmMatchModel update(Realm realm, RealmMatchModel realmObject, RealmMatchModel newObject, Map<RealmObject, RealmObjectProxy> cache) {
        // A cached counterpart is used when present; otherwise the nested object is copied or
        // updated through its own proxy.
        RealmCompetitionModel competitionObj = newObject.getCompetition();
        if (competitionObj != null) {
            RealmCompetitionModel cachecompetition = (RealmCompetitionModel) cache.get(competitionObj);
            if (cachecompetition != null) {
                realmObject.setCompetition(cachecompetition);
            } else {
                realmObject.setCompetition(RealmCompetitionModelRealmProxy.copyOrUpdate(realm, competitionObj, true, cache));
            }
        } else {
            // A null source link removes the stored link.
            realmObject.setCompetition(null);
        }

        RealmTeamModel teamAObj = newObject.getTeamA();
        if (teamAObj != null) {
            RealmTeamModel cacheteamA = (RealmTeamModel) cache.get(teamAObj);
            if (cacheteamA != null) {
                realmObject.setTeamA(cacheteamA);
            } else {
                realmObject.setTeamA(RealmTeamModelRealmProxy.copyOrUpdate(realm, teamAObj, true, cache));
            }
        } else {
            realmObject.setTeamA(null);
        }

        RealmTeamModel teamBObj = newObject.getTeamB();
        if (teamBObj != null) {
            RealmTeamModel cacheteamB = (RealmTeamModel) cache.get(teamBObj);
            if (cacheteamB != null) {
                realmObject.setTeamB(cacheteamB);
            } else {
                realmObject.setTeamB(RealmTeamModelRealmProxy.copyOrUpdate(realm, teamBObj, true, cache));
            }
        } else {
            realmObject.setTeamB(null);
        }

        // Scalar fields are copied as they are, nulls included, so a null score in newObject
        // clears the stored one.
        realmObject.setScoreA(newObject.getScoreA());

        realmObject.setScoreB(newObject.getScoreB());

        realmObject.setUri(newObject.getUri());

        RealmList<RealmString> tvsList = newObject.getTvs();
        // The managed list is obtained and cleared before the null check, so a null source list
        // still empties the stored list.
        RealmList<RealmString> tvsRealmList = realmObject.getTvs();
        tvsRealmList.clear();
        if (tvsList != null) {
            for (int i = 0; i < tvsList.size(); i++) {
                RealmString tvsItem = tvsList.get(i);
                RealmString cachetvs = (RealmString) cache.get(tvsItem);
                if (cachetvs != null) {
                    tvsRealmList.add(cachetvs);
                } else {
                    // Uncached elements are copied or updated with update set to true, matching
                    // the outer operation.
                    tvsRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, tvsList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmSubstitutionModel> substitutesAList = newObject.getSubstitutesA();
        RealmList<RealmSubstitutionModel> substitutesARealmList = realmObject.getSubstitutesA();
        // substitutesA is cleared, then rebuilt from the source in order.
        substitutesARealmList.clear();
        if (substitutesAList != null) {
            for (int i = 0; i < substitutesAList.size(); i++) {
                RealmSubstitutionModel substitutesAItem = substitutesAList.get(i);
                RealmSubstitutionModel cachesubstitutesA = (RealmSubstitutionModel) cache.get(substitutesAItem);
                if (cachesubstitutesA != null) {
                    substitutesARealmList.add(cachesubstitutesA);
                } else {
                    substitutesARealmList.add(RealmSubstitutionModelRealmProxy.copyOrUpdate(realm, substitutesAList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmSubstitutionModel> substitutesBList = newObject.getSubstitutesB();
        RealmList<RealmSubstitutionModel> substitutesBRealmList = realmObject.getSubstitutesB();
        // substitutesB is cleared, then rebuilt from the source in order.
        substitutesBRealmList.clear();
        if (substitutesBList != null) {
            for (int i = 0; i < substitutesBList.size(); i++) {
                RealmSubstitutionModel substitutesBItem = substitutesBList.get(i);
                RealmSubstitutionModel cachesubstitutesB = (RealmSubstitutionModel) cache.get(substitutesBItem);
                if (cachesubstitutesB != null) {
                    substitutesBRealmList.add(cachesubstitutesB);
                } else {
                    substitutesBRealmList.add(RealmSubstitutionModelRealmProxy.copyOrUpdate(realm, substitutesBList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmBookingPlayerModel> bookingsAList = newObject.getBookingsA();
        RealmList<RealmBookingPlayerModel> bookingsARealmList = realmObject.getBookingsA();
        // bookingsA is cleared, then rebuilt from the source in order.
        bookingsARealmList.clear();
        if (bookingsAList != null) {
            for (int i = 0; i < bookingsAList.size(); i++) {
                RealmBookingPlayerModel bookingsAItem = bookingsAList.get(i);
                RealmBookingPlayerModel cachebookingsA = (RealmBookingPlayerModel) cache.get(bookingsAItem);
                if (cachebookingsA != null) {
                    bookingsARealmList.add(cachebookingsA);
                } else {
                    bookingsARealmList.add(RealmBookingPlayerModelRealmProxy.copyOrUpdate(realm, bookingsAList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmBookingPlayerModel> bookingsBList = newObject.getBookingsB();
        RealmList<RealmBookingPlayerModel> bookingsBRealmList = realmObject.getBookingsB();
        // bookingsB is cleared, then rebuilt from the source in order.
        bookingsBRealmList.clear();
        if (bookingsBList != null) {
            for (int i = 0; i < bookingsBList.size(); i++) {
                RealmBookingPlayerModel bookingsBItem = bookingsBList.get(i);
                RealmBookingPlayerModel cachebookingsB = (RealmBookingPlayerModel) cache.get(bookingsBItem);
                if (cachebookingsB != null) {
                    bookingsBRealmList.add(cachebookingsB);
                } else {
                    bookingsBRealmList.add(RealmBookingPlayerModelRealmProxy.copyOrUpdate(realm, bookingsBList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmLineupPlayerModel> lineupsAList = newObject.getLineupsA();
        RealmList<RealmLineupPlayerModel> lineupsARealmList = realmObject.getLineupsA();
        // lineupsA is cleared, then rebuilt from the source in order.
        lineupsARealmList.clear();
        if (lineupsAList != null) {
            for (int i = 0; i < lineupsAList.size(); i++) {
                RealmLineupPlayerModel lineupsAItem = lineupsAList.get(i);
                RealmLineupPlayerModel cachelineupsA = (RealmLineupPlayerModel) cache.get(lineupsAItem);
                if (cachelineupsA != null) {
                    lineupsARealmList.add(cachelineupsA);
                } else {
                    lineupsARealmList.add(RealmLineupPlayerModelRealmProxy.copyOrUpdate(realm, lineupsAList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmLineupPlayerModel> lineupsBList = newObject.getLineupsB();
        RealmList<RealmLineupPlayerModel> lineupsBRealmList = realmObject.getLineupsB();
        // lineupsB is cleared, then rebuilt from the source in order.
        lineupsBRealmList.clear();
        if (lineupsBList != null) {
            for (int i = 0; i < lineupsBList.size(); i++) {
                RealmLineupPlayerModel lineupsBItem = lineupsBList.get(i);
                RealmLineupPlayerModel cachelineupsB = (RealmLineupPlayerModel) cache.get(lineupsBItem);
                if (cachelineupsB != null) {
                    lineupsBRealmList.add(cachelineupsB);
                } else {
                    lineupsBRealmList.add(RealmLineupPlayerModelRealmProxy.copyOrUpdate(realm, lineupsBList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmGoalModel> goalsAList = newObject.getGoalsA();
        RealmList<RealmGoalModel> goalsARealmList = realmObject.getGoalsA();
        // goalsA is cleared, then rebuilt from the source in order.
        goalsARealmList.clear();
        if (goalsAList != null) {
            for (int i = 0; i < goalsAList.size(); i++) {
                RealmGoalModel goalsAItem = goalsAList.get(i);
                RealmGoalModel cachegoalsA = (RealmGoalModel) cache.get(goalsAItem);
                if (cachegoalsA != null) {
                    goalsARealmList.add(cachegoalsA);
                } else {
                    goalsARealmList.add(RealmGoalModelRealmProxy.copyOrUpdate(realm, goalsAList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmGoalModel> goalsBList = newObject.getGoalsB();
        RealmList<RealmGoalModel> goalsBRealmList = realmObject.getGoalsB();
        // goalsB is cleared, then rebuilt from the source in order.
        goalsBRealmList.clear();
        if (goalsBList != null) {
            for (int i = 0; i < goalsBList.size(); i++) {
                RealmGoalModel goalsBItem = goalsBList.get(i);
                RealmGoalModel cachegoalsB = (RealmGoalModel) cache.get(goalsBItem);
                if (cachegoalsB != null) {
                    goalsBRealmList.add(cachegoalsB);
                } else {
                    goalsBRealmList.add(RealmGoalModelRealmProxy.copyOrUpdate(realm, goalsBList.get(i), true, cache));
                }
            }
        }

        realmObject.setPitch(newObject.getPitch());

        realmObject.setWinner(newObject.getWinner());

        // A null date in newObject clears the stored date through setDatetime.
        realmObject.setDatetime(newObject.getDatetime());

        realmObject.setStatusRaw(newObject.getStatusRaw());

        return realmObject;
    }

    /**
     * Produces a one-line summary of the row. Links appear only as their type name or "null", and
     * lists appear only as their size; for example, three linked strings print as
     * {tvs:RealmList<RealmString>[3]}. The date uses Date.toString.
     */
    @Override
    public String toString() {
        // A deleted or otherwise invalid row prints a fixed text, so no getter runs on a row that
        // cannot be read.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmMatchModel = [");
            stringBuilder.append("{id:");
            stringBuilder.append(getId());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{competition:");
            stringBuilder.append(getCompetition() != null ? "RealmCompetitionModel" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{teamA:");
            stringBuilder.append(getTeamA() != null ? "RealmTeamModel" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{teamB:");
            stringBuilder.append(getTeamB() != null ? "RealmTeamModel" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{scoreA:");
            stringBuilder.append(getScoreA() != null ? getScoreA() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{scoreB:");
            stringBuilder.append(getScoreB() != null ? getScoreB() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{uri:");
            stringBuilder.append(getUri() != null ? getUri() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{tvs:");
            stringBuilder.append("RealmList<RealmString>[").append(getTvs().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{substitutesA:");
            stringBuilder.append("RealmList<RealmSubstitutionModel>[").append(getSubstitutesA().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{substitutesB:");
            stringBuilder.append("RealmList<RealmSubstitutionModel>[").append(getSubstitutesB().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{bookingsA:");
            stringBuilder.append("RealmList<RealmBookingPlayerModel>[").append(getBookingsA().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{bookingsB:");
            stringBuilder.append("RealmList<RealmBookingPlayerModel>[").append(getBookingsB().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{lineupsA:");
            stringBuilder.append("RealmList<RealmLineupPlayerModel>[").append(getLineupsA().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{lineupsB:");
            stringBuilder.append("RealmList<RealmLineupPlayerModel>[").append(getLineupsB().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{goalsA:");
            stringBuilder.append("RealmList<RealmGoalModel>[").append(getGoalsA().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{goalsB:");
            stringBuilder.append("RealmList<RealmGoalModel>[").append(getGoalsB().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{pitch:");
            stringBuilder.append(getPitch() != null ? getPitch() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{winner:");
            stringBuilder.append(getWinner() != null ? getWinner() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{datetime:");
            stringBuilder.append(getDatetime() != null ? getDatetime() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{statusRaw:");
            stringBuilder.append(getStatusRaw() != null ? getStatusRaw() : "null");
            stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash is built from the Realm path, the table name and the row index, not from field
     * values, so it stays the same when the properties change. Two proxies for the same row in the
     * same file hash alike, which is consistent with equals.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XORing its two halves, as Long.hashCode does;
        // row index 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of this exact class and point to the same row index in
     * the same table of the same file. Proxies opened through different Realm instances on one
     * file can therefore be equal. An unmanaged RealmMatchModel is never equal to a proxy, because
     * the class check fails.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealmMatchModelRealmProxy aRealmMatchModel = (RealmMatchModelRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmMatchModel.realm.getPath();
        // Null-safe comparison of the file paths: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmMatchModel.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index decides equality once the file and the table match.
        if (row.getIndex() != aRealmMatchModel.row.getIndex()) return false;

        return true;
    }

}
