/*
 * Copies a MatchModel and everything it holds into an Android Parcel and rebuilds it from one,
 * field by field, for Parceler's ParcelWrapper interface. writeToParcel and the Parcel constructor
 * each handle a leading presence flag, then hand off to writeMatchModel or readMatchModel, which
 * walk the model and call one small writer or reader per nested type. A nullable object is
 * preceded by -1 for absent or 1 for present, and a list by its size or -1 for null, with each
 * object element carrying its own flag. Readers consume values strictly in the order the writers
 * emit them, so each write method and its read twin must change together.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.parceler.ParcelWrapper;

/**
 * Wraps one MatchModel so it can travel as a Parcelable; the static CREATOR rebuilds the wrapper
 * from a Parcel.
 */
public class MatchModel$$Parcelable
    implements Parcelable, ParcelWrapper<MatchModel>
{

    /**
     * The wrapped model; null when the wrapper was built from a null model or from a parcel whose
     * leading flag was -1.
     */
    private MatchModel matchModel;

    /**
     * Rebuilds the wrapper from a parcel positioned at data written by writeToParcel; the first
     * int is the presence flag, and any value other than -1 leads into readMatchModel.
     */
    public MatchModel$$Parcelable(Parcel parcel) {
        if (parcel.readInt() == -1) {
            matchModel = null;
        } else {
            matchModel = readMatchModel(parcel);
        }
    }

    /**
     * Keeps a reference to the given model rather than a copy, so later changes to it show up in
     * what writeToParcel emits.
     */
    public MatchModel$$Parcelable(MatchModel model) {
        matchModel = model;
    }

    /**
     * Writes 1 then the model, or just -1 for a null model, matching what the Parcel constructor
     * reads first; flags is passed down to the nested writers.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (matchModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeMatchModel(matchModel, parcel, flags);
        }
    }

    /**
     * Reads one match in exactly the order writeMatchModel wrote it; that order is neither
     * alphabetical nor the declaration order, so one read moved or dropped shifts every value
     * after it. Fields are assigned directly, bypassing setters, so status comes from its own slot
     * rather than being rederived from statusRaw, and initializer defaults such as scoreA of "-"
     * are overwritten by whatever was written, including null.
     */
    private MatchModel readMatchModel(Parcel parcel) {
        MatchModel model = new MatchModel();
        model.gameWeek = parcel.readString();
        // A negative size means the list was null; zero yields an empty ArrayList, so null and
        // empty lists stay distinct. Example: the written sequence 2, "red", "blue" yields a
        // two-element list.
        int size = parcel.readInt();
        ArrayList<String> colorsA;
        if (size < 0) {
            colorsA = null;
        } else {
            colorsA = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                colorsA.add(parcel.readString());
            }
        }
        model.colorsA = colorsA;
        // For single objects only exactly -1 means null; the writer emits 1 otherwise.
        if (parcel.readInt() == -1) {
            model.competition = null;
        } else {
            model.competition = readCompetitionModel(parcel);
        }
        size = parcel.readInt();
        ArrayList<String> colorsB;
        if (size < 0) {
            colorsB = null;
        } else {
            colorsB = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                colorsB.add(parcel.readString());
            }
        }
        model.colorsB = colorsB;
        model.scoreA = parcel.readString();
        model.streamingUrl = parcel.readString();
        size = parcel.readInt();
        ArrayList<GoalModel> goalsA;
        if (size < 0) {
            goalsA = null;
        } else {
            goalsA = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // Each goal element carries its own flag, so a null entry inside the list comes
                // back as null and the list keeps its size.
                goalsA.add(parcel.readInt() == -1 ? null : readGoalModel(parcel));
            }
        }
        model.goalsA = goalsA;
        model.referee = parcel.readString();
        model.statusRaw = parcel.readString();
        size = parcel.readInt();
        ArrayList<GoalModel> goalsB;
        if (size < 0) {
            goalsB = null;
        } else {
            goalsB = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                goalsB.add(parcel.readInt() == -1 ? null : readGoalModel(parcel));
            }
        }
        model.goalsB = goalsB;
        model.highlight = parcel.readString();
        // The date goes through Java serialization rather than being stored as a number, so this
        // cast relies on a Date having been written at this position.
        model.datetime = (Date) parcel.readSerializable();
        // A boxed Boolean uses two ints: a flag, negative for null, then 1 for true and anything
        // else for false. Example: 1, 0 reads back as FALSE, while a lone -1 reads back as null,
        // replacing the false default.
        if (parcel.readInt() < 0) {
            model.hasHighlight = null;
        } else {
            model.hasHighlight = Boolean.valueOf(parcel.readInt() == 1);
        }
        model.scoreB = parcel.readString();
        size = parcel.readInt();
        ArrayList<LineupPlayerModel> lineupsA;
        if (size < 0) {
            lineupsA = null;
        } else {
            lineupsA = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                lineupsA.add(parcel.readInt() == -1 ? null : readLineupPlayerModel(parcel));
            }
        }
        model.lineupsA = lineupsA;
        if (parcel.readInt() == -1) {
            model.teamA = null;
        } else {
            model.teamA = readTeamModel(parcel);
        }
        size = parcel.readInt();
        ArrayList<LineupPlayerModel> lineupsB;
        if (size < 0) {
            lineupsB = null;
        } else {
            lineupsB = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                lineupsB.add(parcel.readInt() == -1 ? null : readLineupPlayerModel(parcel));
            }
        }
        model.lineupsB = lineupsB;
        if (parcel.readInt() == -1) {
            model.teamB = null;
        } else {
            model.teamB = readTeamModel(parcel);
        }
        size = parcel.readInt();
        ArrayList<MatchModel> headToHead;
        if (size < 0) {
            headToHead = null;
        } else {
            headToHead = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // Head-to-head entries are full MatchModels read by recursion, each with its own
                // nested lists, including its own headToHead.
                headToHead.add(parcel.readInt() == -1 ? null : readMatchModel(parcel));
            }
        }
        model.headToHead = headToHead;
        // The primitive id has no presence flag; it is read unconditionally.
        model.id = parcel.readInt();
        model.pitch = parcel.readString();
        model.highlightCover = parcel.readString();
        model.formationA = parcel.readString();
        model.formationB = parcel.readString();
        model.uri = parcel.readString();
        model.minute = parcel.readString();
        size = parcel.readInt();
        ArrayList<String> tvs;
        if (size < 0) {
            tvs = null;
        } else {
            tvs = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                tvs.add(parcel.readString());
            }
        }
        model.tvs = tvs;
        // Bookings and substitutions are read B before A here, and the writer uses the same order,
        // so the two sides must not be reordered separately.
        size = parcel.readInt();
        ArrayList<BookingPlayerModel> bookingsB;
        if (size < 0) {
            bookingsB = null;
        } else {
            bookingsB = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                bookingsB.add(parcel.readInt() == -1 ? null : readBookingPlayerModel(parcel));
            }
        }
        model.bookingsB = bookingsB;
        model.winner = parcel.readString();
        // Same two-int Boolean scheme as hasHighlight.
        if (parcel.readInt() < 0) {
            model.hasPositions = null;
        } else {
            model.hasPositions = Boolean.valueOf(parcel.readInt() == 1);
        }
        size = parcel.readInt();
        ArrayList<SubstitutionModel> substitutesB;
        if (size < 0) {
            substitutesB = null;
        } else {
            substitutesB = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                substitutesB.add(parcel.readInt() == -1 ? null : readSubstitutionModel(parcel));
            }
        }
        model.substitutesB = substitutesB;
        size = parcel.readInt();
        ArrayList<SubstitutionModel> substitutesA;
        if (size < 0) {
            substitutesA = null;
        } else {
            substitutesA = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                substitutesA.add(parcel.readInt() == -1 ? null : readSubstitutionModel(parcel));
            }
        }
        model.substitutesA = substitutesA;
        size = parcel.readInt();
        ArrayList<BookingPlayerModel> bookingsA;
        if (size < 0) {
            bookingsA = null;
        } else {
            bookingsA = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                bookingsA.add(parcel.readInt() == -1 ? null : readBookingPlayerModel(parcel));
            }
        }
        model.bookingsA = bookingsA;
        size = parcel.readInt();
        ArrayList<String> referees;
        if (size < 0) {
            referees = null;
        } else {
            referees = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                referees.add(parcel.readString());
            }
        }
        model.referees = referees;
        model.attendance = parcel.readString();
        // Status travels as the enum constant's name; Enum.valueOf throws IllegalArgumentException
        // if the name matches no MatchStatus constant, and a null name gives null rather than
        // UNDEFINED.
        String statusName = parcel.readString();
        if (statusName != null) {
            model.status = Enum.valueOf(MatchModel.MatchStatus.class, statusName);
        } else {
            model.status = null;
        }

        return model;
    }


    /**
     * Reads a competition in the order writeCompetitionModel writes it: optional area, name,
     * format name, optional season, optional logo, then id, type, url and order.
     */
    private CompetitionModel readCompetitionModel(Parcel parcel) {
        CompetitionModel competitionmodel = new CompetitionModel();
        AreaModel areamodel;
        SeasonModel seasonmodel;
        ImageModel imagemodel;
        CompetitionModel.FORMAT format;
        if (parcel.readInt() == -1) {
            areamodel = null;
        } else {
            areamodel = readAreaModel(parcel);
        }
        competitionmodel.area = areamodel;
        competitionmodel.name = parcel.readString();
        // Format is stored by constant name; null stays null and a name matching no constant makes
        // Enum.valueOf throw.
        String formatName = parcel.readString();
        if (formatName == null) {
            format = null;
        } else {
            format = Enum.valueOf(CompetitionModel.FORMAT.class, formatName);
        }
        competitionmodel.format = format;
        if (parcel.readInt() == -1) {
            seasonmodel = null;
        } else {
            seasonmodel = readSeasonModel(parcel);
        }
        competitionmodel.season = seasonmodel;
        if (parcel.readInt() == -1) {
            imagemodel = null;
        } else {
            imagemodel = readImageModel(parcel);
        }
        competitionmodel.logo = imagemodel;
        // id and order are primitives and are read without a presence flag.
        competitionmodel.id = parcel.readInt();
        competitionmodel.type = parcel.readString();
        competitionmodel.url = parcel.readString();
        competitionmodel.order = parcel.readInt();
        return competitionmodel;

    }

    /**
     * Area is a string name followed by an int id, mirroring writeAreaModel.
     */
    private AreaModel readAreaModel(Parcel parcel) {
        AreaModel areamodel = new AreaModel();
        areamodel.name = parcel.readString();
        areamodel.id = parcel.readInt();
        return areamodel;

    }

    /**
     * Season id is read as a string, unlike the int ids of area and competition.
     */
    private SeasonModel readSeasonModel(Parcel parcel) {
        SeasonModel seasonmodel = new SeasonModel();
        seasonmodel.name = parcel.readString();
        seasonmodel.id = parcel.readString();
        return seasonmodel;
    }

    private ImageModel readImageModel(Parcel parcel) {
        ImageModel imagemodel = new ImageModel();
        imagemodel.thumbnail = parcel.readString();
        imagemodel.large = parcel.readString();
        return imagemodel;

    }

    /**
     * Goal fields are all strings read in writeGoalModel's order; minute and minuteExtra stay as
     * text.
     */
    private GoalModel readGoalModel(Parcel parcel) {
        GoalModel goalmodel = new GoalModel();
        goalmodel.teamId = parcel.readString();
        goalmodel.scorerName = parcel.readString();
        goalmodel.scorerId = parcel.readString();
        goalmodel.minuteExtra = parcel.readString();
        goalmodel.minute = parcel.readString();
        return goalmodel;
    }

    /**
     * Lineup entries mix strings with the two int pixel coordinates, so the sequence must match
     * writeLineupPlayerModel exactly; reading a string where an int was written misaligns
     * everything after it.
     */
    private LineupPlayerModel readLineupPlayerModel(Parcel parcel) {
        LineupPlayerModel lineupplayermodel = new LineupPlayerModel();
        lineupplayermodel.positionY = parcel.readString();
        lineupplayermodel.PixelY = parcel.readInt();
        lineupplayermodel.shirtNumber = parcel.readString();
        lineupplayermodel.name = parcel.readString();
        lineupplayermodel.id = parcel.readString();
        lineupplayermodel.pixelX = parcel.readInt();
        lineupplayermodel.minuteExtra = parcel.readString();
        lineupplayermodel.minute = parcel.readString();
        lineupplayermodel.positionX = parcel.readString();
        return lineupplayermodel;

    }

    /**
     * Team fields are seven strings; any may be null, since Parcel string writing carries nulls.
     */
    private TeamModel readTeamModel(Parcel parcel) {
        TeamModel teammodel = new TeamModel();
        teammodel.englishName = parcel.readString();
        teammodel.mainColor = parcel.readString();
        teammodel.name = parcel.readString();
        teammodel.logo = parcel.readString();
        teammodel.id = parcel.readString();
        teammodel.thumbnailLogo = parcel.readString();
        teammodel.secondaryColor = parcel.readString();
        return teammodel;

    }

    /**
     * The card is read as plain text between minuteExtra and minute.
     */
    private BookingPlayerModel readBookingPlayerModel(Parcel parcel) {
        BookingPlayerModel bookingplayermodel = new BookingPlayerModel();
        bookingplayermodel.name = parcel.readString();
        bookingplayermodel.id = parcel.readString();
        bookingplayermodel.minuteExtra = parcel.readString();
        bookingplayermodel.card = parcel.readString();
        bookingplayermodel.minute = parcel.readString();
        return bookingplayermodel;
    }

    /**
     * A substitution holds two optional players, in then out, each behind its own -1/1 flag.
     */
    private SubstitutionModel readSubstitutionModel(Parcel parcel) {
        SubstitutionModel substitutionmodel = new SubstitutionModel();
        SubstituteModel substitutemodel;
        SubstituteModel substitutemodel1;
        if (parcel.readInt() == -1) {
            substitutemodel = null;
        } else {
            substitutemodel = readSubstituteModel(parcel);
        }
        substitutionmodel.in = substitutemodel;
        if (parcel.readInt() == -1) {
            substitutemodel1 = null;
        } else {
            substitutemodel1 = readSubstituteModel(parcel);
        }
        substitutionmodel.out = substitutemodel1;
        return substitutionmodel;

    }

    /**
     * Five strings in the same order writeSubstituteModel emits them.
     */
    private SubstituteModel readSubstituteModel(Parcel parcel) {
        SubstituteModel substitutemodel = new SubstituteModel();
        substitutemodel.teamId = parcel.readString();
        substitutemodel.name = parcel.readString();
        substitutemodel.id = parcel.readString();
        substitutemodel.minuteExtra = parcel.readString();
        substitutemodel.minute = parcel.readString();
        return substitutemodel;

    }

    /**
     * Writes one match; each block below stays paired with the read block at the same position in
     * readMatchModel. Lists write their size first so the reader knows how many elements follow,
     * and -1 stands for a null list.
     */
    private void writeMatchModel(MatchModel model, Parcel parcel, int flags) {
        parcel.writeString(model.gameWeek);
        if(model.colorsA == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.colorsA.size());
            // The loop body is empty because the update clause writes each string. Example:
            // colorsA of ["red","blue"] emits 2, "red", "blue", while an empty list emits only 0.
            for (Iterator iterator = model.colorsA.iterator(); iterator.hasNext(); parcel.writeString((String)iterator.next())) {}
        }
        // This block tests for non-null first, unlike its neighbours, but emits the same 1/-1
        // values the reader expects.
        if (model.competition != null) {
            parcel.writeInt(1);
            writeCompetitionModel(model.competition, parcel, flags);
        } else {
            parcel.writeInt(-1);
        }

        if(model.colorsB == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.colorsB.size());
            for(Iterator iterator1 = model.colorsB.iterator(); iterator1.hasNext(); parcel.writeString((String)iterator1.next()));
        }
        parcel.writeString(model.scoreA);
        parcel.writeString(model.streamingUrl);
        if(model.goalsA == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.goalsA.size());
            // A null goal in the list gets -1 and no body, a non-null one gets 1 and then its
            // fields, so the size prefix still counts null entries.
            for(Iterator iterator2 = model.goalsA.iterator(); iterator2.hasNext();)
            {
                GoalModel goalmodel = (GoalModel)iterator2.next();
                if(goalmodel == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeGoalModel(goalmodel, parcel, flags);
                }
            }
        }

        parcel.writeString(model.referee);
        parcel.writeString(model.statusRaw);
        if(model.goalsB == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.goalsB.size());
            for(Iterator iterator3 = model.goalsB.iterator(); iterator3.hasNext();)
            {
                GoalModel goalmodel1 = (GoalModel)iterator3.next();
                if(goalmodel1 == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeGoalModel(goalmodel1, parcel, flags);
                }
            }
        }

        parcel.writeString(model.highlight);
        // Serialized Date; readMatchModel casts it back at the same position.
        parcel.writeSerializable(model.datetime);
        // Example: TRUE emits 1, 1; FALSE emits 1, 0; null emits only -1.
        if(model.hasHighlight == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            Boolean hasHighlight = model.hasHighlight;
            int j = hasHighlight.booleanValue() ? 1 : 0;
            parcel.writeInt(j);
        }
        parcel.writeString(model.scoreB);
        if(model.lineupsA == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.lineupsA.size());
            for(Iterator iterator4 = model.lineupsA.iterator(); iterator4.hasNext();)
            {
                LineupPlayerModel lineupplayermodel = (LineupPlayerModel)iterator4.next();
                if(lineupplayermodel == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeLineupPlayerModel(lineupplayermodel, parcel, flags);
                }
            }
        }

        // Teams are single objects, so they get a 1/-1 flag rather than a size.
        if(model.teamA == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeTeamModel(model.teamA, parcel, flags);
        }

        if(model.lineupsB == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.lineupsB.size());
            for(Iterator iterator5 = model.lineupsB.iterator(); iterator5.hasNext();)
            {
                LineupPlayerModel lineupplayermodel1 = (LineupPlayerModel)iterator5.next();
                if(lineupplayermodel1 == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeLineupPlayerModel(lineupplayermodel1, parcel, flags);
                }
            }
        }

        if(model.teamB == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeTeamModel(model.teamB, parcel, flags);
        }
        if(model.headToHead == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.headToHead.size());
            // Each head-to-head match is written by calling this method again, so its whole nested
            // content, including its own headToHead list, is emitted inline.
            for(Iterator iterator6 = model.headToHead.iterator(); iterator6.hasNext();)
            {
                MatchModel matchmodel = (MatchModel)iterator6.next();
                if(matchmodel == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeMatchModel(matchmodel, parcel, flags);
                }
            }
        }

        // id is written as a raw int with no flag, matching the unconditional read.
        parcel.writeInt(model.id);
        parcel.writeString(model.pitch);
        parcel.writeString(model.highlightCover);
        parcel.writeString(model.formationA);
        parcel.writeString(model.formationB);
        parcel.writeString(model.uri);
        parcel.writeString(model.minute);
        if(model.tvs == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.tvs.size());
            for(Iterator iterator7 = model.tvs.iterator(); iterator7.hasNext(); parcel.writeString((String)iterator7.next()));
        }
        if(model.bookingsB == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.bookingsB.size());
            for(Iterator iterator8 = model.bookingsB.iterator(); iterator8.hasNext();)
            {
                BookingPlayerModel bookingplayermodel = (BookingPlayerModel)iterator8.next();
                if(bookingplayermodel == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeBookingPlayerModel(bookingplayermodel, parcel, flags);
                }
            }
        }

        parcel.writeString(model.winner);
        // Same flag-then-value encoding as hasHighlight.
        if(model.hasPositions == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            Boolean hasPositions = model.hasPositions;
            int k = hasPositions.booleanValue() ? 1 : 0;
            parcel.writeInt(k);
        }
        if(model.substitutesB == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.substitutesB.size());
            for(Iterator iterator9 = model.substitutesB.iterator(); iterator9.hasNext();)
            {
                SubstitutionModel substitutionmodel = (SubstitutionModel)iterator9.next();
                if(substitutionmodel == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeSubstitutionModel(substitutionmodel, parcel, flags);
                }
            }
        }

        if(model.substitutesA == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.substitutesA.size());
            for(Iterator iterator10 = model.substitutesA.iterator(); iterator10.hasNext();)
            {
                SubstitutionModel substitutionmodel1 = (SubstitutionModel)iterator10.next();
                if(substitutionmodel1 == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeSubstitutionModel(substitutionmodel1, parcel, flags);
                }
            }
        }

        if(model.bookingsA == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.bookingsA.size());
            for(Iterator iterator11 = model.bookingsA.iterator(); iterator11.hasNext();)
            {
                BookingPlayerModel bookingplayermodel1 = (BookingPlayerModel)iterator11.next();
                if(bookingplayermodel1 == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeBookingPlayerModel(bookingplayermodel1, parcel, flags);
                }
            }
        }

        if(model.referees == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.referees.size());
            for(Iterator iterator12 = model.referees.iterator(); iterator12.hasNext(); parcel.writeString((String)iterator12.next()));
        }
        parcel.writeString(model.attendance);
        // Status is the last value written, after attendance; a null status writes a null string.
        MatchModel.MatchStatus ms = model.status;
        String statusName;
        if(ms == null)
            statusName = null;
        else
            statusName = ms.name();
        parcel.writeString(statusName);
    }

    /**
     * Writes a competition in the field order readCompetitionModel reads it.
     */
    private void writeCompetitionModel(CompetitionModel competitionmodel, Parcel parcel, int flags) {
        if(competitionmodel.area == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeAreaModel(competitionmodel.area, parcel, flags);
        }
        parcel.writeString(competitionmodel.name);
        String s;
        CompetitionModel.FORMAT format;
        format = competitionmodel.format;
        // A null format writes a null string, which readCompetitionModel maps back to null.
        if(format == null)
            s = null;
        else
            s = format.name();
        parcel.writeString(s);

        if(competitionmodel.season == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeSeasonModel(competitionmodel.season, parcel, flags);
        }
        if(competitionmodel.logo == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeImageModel(competitionmodel.logo, parcel, flags);
        }
        // The primitives id and order are written without a flag.
        parcel.writeInt(competitionmodel.id);
        parcel.writeString(competitionmodel.type);
        parcel.writeString(competitionmodel.url);
        parcel.writeInt(competitionmodel.order);
    }

    private void writeAreaModel(AreaModel areamodel, Parcel parcel, int flags) {
        parcel.writeString(areamodel.name);
        parcel.writeInt(areamodel.id);
    }

    private void writeSeasonModel(SeasonModel seasonmodel, Parcel parcel, int flags){
        parcel.writeString(seasonmodel.name);
        parcel.writeString(seasonmodel.id);
    }

    private void writeImageModel(ImageModel imagemodel, Parcel parcel, int flags){
        parcel.writeString(imagemodel.thumbnail);
        parcel.writeString(imagemodel.large);
    }

    private void writeGoalModel(GoalModel goalmodel, Parcel parcel, int flags) {
        parcel.writeString(goalmodel.teamId);
        parcel.writeString(goalmodel.scorerName);
        parcel.writeString(goalmodel.scorerId);
        parcel.writeString(goalmodel.minuteExtra);
        parcel.writeString(goalmodel.minute);
    }

    /**
     * The ints PixelY and pixelX sit between strings; their positions must match
     * readLineupPlayerModel.
     */
    private void writeLineupPlayerModel(LineupPlayerModel lineupplayermodel, Parcel parcel, int flags){
        parcel.writeString(lineupplayermodel.positionY);
        parcel.writeInt(lineupplayermodel.PixelY);
        parcel.writeString(lineupplayermodel.shirtNumber);
        parcel.writeString(lineupplayermodel.name);
        parcel.writeString(lineupplayermodel.id);
        parcel.writeInt(lineupplayermodel.pixelX);
        parcel.writeString(lineupplayermodel.minuteExtra);
        parcel.writeString(lineupplayermodel.minute);
        parcel.writeString(lineupplayermodel.positionX);
    }

    private void writeTeamModel(TeamModel teammodel, Parcel parcel, int flags) {
        parcel.writeString(teammodel.englishName);
        parcel.writeString(teammodel.mainColor);
        parcel.writeString(teammodel.name);
        parcel.writeString(teammodel.logo);
        parcel.writeString(teammodel.id);
        parcel.writeString(teammodel.thumbnailLogo);
        parcel.writeString(teammodel.secondaryColor);
    }

    private void writeBookingPlayerModel(BookingPlayerModel bookingplayermodel, Parcel parcel, int flags) {
        parcel.writeString(bookingplayermodel.name);
        parcel.writeString(bookingplayermodel.id);
        parcel.writeString(bookingplayermodel.minuteExtra);
        parcel.writeString(bookingplayermodel.card);
        parcel.writeString(bookingplayermodel.minute);
    }

    /**
     * in is written before out, each flagged 1/-1, matching readSubstitutionModel.
     */
    private void writeSubstitutionModel(SubstitutionModel substitutionmodel, Parcel parcel, int flags) {
        if(substitutionmodel.in == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeSubstituteModel(substitutionmodel.in, parcel, flags);
        }
        if(substitutionmodel.out == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeSubstituteModel(substitutionmodel.out, parcel, flags);
        }
    }



    private void writeSubstituteModel(SubstituteModel substitutemodel, Parcel parcel, int flags) {
        parcel.writeString(substitutemodel.teamId);
        parcel.writeString(substitutemodel.name);
        parcel.writeString(substitutemodel.id);
        parcel.writeString(substitutemodel.minuteExtra);
        parcel.writeString(substitutemodel.minute);
    }

    /**
     * Returns 0 because the contents hold no file descriptors needing special marshalling.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Hands back the wrapped model for the ParcelWrapper interface; null if the wrapper holds
     * none.
     */
    public MatchModel getParcel() {
        return matchModel;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so it
     * must keep this name.
     */
    public static final MatchModelParcelableCreator CREATOR = new MatchModelParcelableCreator();

    public static final class MatchModelParcelableCreator implements Parcelable.Creator<MatchModel$$Parcelable> {

            public MatchModelParcelableCreator()
            {
            }

            /**
             * Delegates to the Parcel constructor, which reads the leading presence flag.
             */
            public MatchModel$$Parcelable createFromParcel(Parcel parcel) {
                return new MatchModel$$Parcelable(parcel);
            }

            /**
             * Returns an array of the requested length with every slot null.
             */
            public MatchModel$$Parcelable[] newArray(int i) {
                return new MatchModel$$Parcelable[i];
            }

        }
}
