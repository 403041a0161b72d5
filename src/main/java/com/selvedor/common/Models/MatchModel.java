/*
 * Holds one match with its teams, scores, lineups, goals, bookings, substitutions and head-to-head
 * history, and is made parcelable through Parceler. Lombok generates the accessors.
 */
package com.selvedor.common.Models;

import android.text.TextUtils;

import com.selvedor.common.interfaces.IMatchType;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.parceler.Parcel;

/**
 * Two matches with the same id are equal and hash alike whatever their other fields hold.
 */
@Data
@EqualsAndHashCode(of = "id")
@Parcel
public class MatchModel implements IMatchType, Comparable<MatchModel> {

    int id;
    CompetitionModel competition;
    TeamModel teamA;
    TeamModel teamB;
    /**
     * Scores default to "-" until set.
     */
    String scoreA = "-";
    String scoreB = "-";
    String uri;
    List<String> tvs;
    List<String> colorsA;
    List<String> colorsB;
    String formationA;
    String formationB;
    String gameWeek;
    List<MatchModel> headToHead;
    List<SubstitutionModel> substitutesA;
    List<SubstitutionModel> substitutesB;
    List<BookingPlayerModel> bookingsA;
    List<BookingPlayerModel> bookingsB;
    List<LineupPlayerModel> lineupsA;
    List<LineupPlayerModel> lineupsB;
    List<GoalModel> goalsA;
    List<GoalModel> goalsB;
    String pitch;
    String attendance;
    String referee;
    List<String> referees;
    String winner;
    Date datetime;
    String minute;
    String highlight;
    /**
     * Boxed flags default to false but may still be set to null.
     */
    @Getter
    Boolean hasHighlight = false;
    @Getter
    Boolean hasPositions = false;
    @Getter
    String highlightCover;
    @Getter String statusRaw;
    @Getter MatchStatus status;
    @Getter String streamingUrl;

    /**
     * Keeps statusRaw and status in step: the text is uppercased with Locale.US and mapped by
     * name, so "played" becomes PLAYED; null or empty gives UNDEFINED, and text matching no
     * constant makes valueOf throw.
     */
    public void setStatusRaw(String statusRaw) {
        this.statusRaw = statusRaw;
        if (!TextUtils.isEmpty(statusRaw))
            status = MatchStatus.valueOf(statusRaw.toUpperCase(Locale.US));
        else
            status = MatchStatus.UNDEFINED;
    }

    /**
     * Orders by datetime ascending; it may return 0 for matches whose ids differ.
     */
    @Override
    public int compareTo(MatchModel o) {
        // Matches without a date sort before dated ones
        if (o.getDatetime() != null || getDatetime() != null) {
            if (getDatetime() == null)
                return -1;

            if (o.getDatetime() == null)
                return 1;
            return getDatetime().compareTo(o.getDatetime());
        }
        // Both dates are null.
        return 0;
    }

    public enum MatchStatus {PLAYED, FIXTURE, PLAYING, CANCELLED, POSTPONED, SUSPENDED, UNDEFINED}
}
