/*
 * Realm-persisted snapshot of one match keyed by id: competition, the two teams, their scores, and
 * per-side lists of substitutions, bookings, lineups and goals, plus tvs, pitch, winner, match
 * time and a raw status string. Each per-side datum is an A/B field pair whose suffix matches
 * teamA or teamB. The class holds no logic of its own; the full constructor fills every field
 * except tvs, which only setTvs assigns.
 */
package com.selvedor.common.DatabaseModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmMatchModel extends RealmObject {
    /**
     * Primary key: a Realm holds at most one match per id, so storing a second match with an
     * existing id through a plain insert is rejected by Realm instead of replacing the first.
     */
    @PrimaryKey
    private int id;
    private RealmCompetitionModel competition;

    private RealmTeamModel teamA;
    private RealmTeamModel teamB;
    /**
     * Scores are stored as strings, so any numeric comparison needs parsing first.
     */
    private String scoreA;
    private String scoreB;

    private String uri;

    /**
     * Substitutions for each side, one element per swap pairing the incoming and outgoing
     * substitute.
     */
    private RealmList<RealmSubstitutionModel> substitutesA;
    private RealmList<RealmSubstitutionModel> substitutesB;

    private RealmList<RealmBookingPlayerModel> bookingsA;
    private RealmList<RealmBookingPlayerModel> bookingsB;

    private RealmList<RealmLineupPlayerModel> lineupsA;
    private RealmList<RealmLineupPlayerModel> lineupsB;

    private RealmList<RealmGoalModel> goalsA;
    private RealmList<RealmGoalModel> goalsB;

    /**
     * Held as RealmString objects; the full constructor does not take this list, so it stays unset
     * until setTvs is called.
     */
    private RealmList<RealmString> tvs;

    private String pitch;
    private String winner;

    /**
     * Match time kept as a java.util.Date, which Realm persists as a timestamp.
     */
    private Date datetime;

    /**
     * Status is kept unparsed; interpreting it is left to the code that reads it.
     */
    private String statusRaw;

    public RealmMatchModel() {
    }

    /**
     * Every per-side pair comes A before B; swapping two adjacent arguments of the same type still
     * compiles but mixes up the sides silently.
     */
    public RealmMatchModel(int id, RealmCompetitionModel competition, RealmTeamModel teamA, RealmTeamModel teamB, String scoreA, String scoreB, String uri, RealmList<RealmSubstitutionModel> substitutesA, RealmList<RealmSubstitutionModel> substitutesB, RealmList<RealmBookingPlayerModel> bookingsA, RealmList<RealmBookingPlayerModel> bookingsB, RealmList<RealmLineupPlayerModel> lineupsA, RealmList<RealmLineupPlayerModel> lineupsB, RealmList<RealmGoalModel> goalsA, RealmList<RealmGoalModel> goalsB, String pitch, String winner, Date datetime, String statusRaw) {
        this.id = id;
        this.competition = competition;
        this.teamA = teamA;
        this.teamB = teamB;
        this.scoreA = scoreA;
        this.scoreB = scoreB;
        this.uri = uri;
        this.substitutesA = substitutesA;
        this.substitutesB = substitutesB;
        this.bookingsA = bookingsA;
        this.bookingsB = bookingsB;
        this.lineupsA = lineupsA;
        this.lineupsB = lineupsB;
        this.goalsA = goalsA;
        this.goalsB = goalsB;
        this.pitch = pitch;
        this.winner = winner;
        this.datetime = datetime;
        this.statusRaw = statusRaw;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RealmCompetitionModel getCompetition() {
        return competition;
    }

    public void setCompetition(RealmCompetitionModel competition) {
        this.competition = competition;
    }

    public RealmTeamModel getTeamA() {
        return teamA;
    }

    public void setTeamA(RealmTeamModel teamA) {
        this.teamA = teamA;
    }

    public RealmTeamModel getTeamB() {
        return teamB;
    }

    public void setTeamB(RealmTeamModel teamB) {
        this.teamB = teamB;
    }

    public String getScoreA() {
        return scoreA;
    }

    public void setScoreA(String scoreA) {
        this.scoreA = scoreA;
    }

    public String getScoreB() {
        return scoreB;
    }

    public void setScoreB(String scoreB) {
        this.scoreB = scoreB;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The getter hands back the field's list itself, so on an unmanaged object adding to or
     * removing from it changes this model.
     */
    public RealmList<RealmSubstitutionModel> getSubstitutesA() {
        return substitutesA;
    }

    public void setSubstitutesA(RealmList<RealmSubstitutionModel> substitutesA) {
        this.substitutesA = substitutesA;
    }

    public RealmList<RealmSubstitutionModel> getSubstitutesB() {
        return substitutesB;
    }

    public void setSubstitutesB(RealmList<RealmSubstitutionModel> substitutesB) {
        this.substitutesB = substitutesB;
    }

    public RealmList<RealmBookingPlayerModel> getBookingsA() {
        return bookingsA;
    }

    public void setBookingsA(RealmList<RealmBookingPlayerModel> bookingsA) {
        this.bookingsA = bookingsA;
    }

    public RealmList<RealmBookingPlayerModel> getBookingsB() {
        return bookingsB;
    }

    public void setBookingsB(RealmList<RealmBookingPlayerModel> bookingsB) {
        this.bookingsB = bookingsB;
    }

    public RealmList<RealmLineupPlayerModel> getLineupsA() {
        return lineupsA;
    }

    public void setLineupsA(RealmList<RealmLineupPlayerModel> lineupsA) {
        this.lineupsA = lineupsA;
    }

    public RealmList<RealmLineupPlayerModel> getLineupsB() {
        return lineupsB;
    }

    public void setLineupsB(RealmList<RealmLineupPlayerModel> lineupsB) {
        this.lineupsB = lineupsB;
    }

    public RealmList<RealmGoalModel> getGoalsA() {
        return goalsA;
    }

    public void setGoalsA(RealmList<RealmGoalModel> goalsA) {
        this.goalsA = goalsA;
    }

    public RealmList<RealmGoalModel> getGoalsB() {
        return goalsB;
    }

    public void setGoalsB(RealmList<RealmGoalModel> goalsB) {
        this.goalsB = goalsB;
    }

    public String getPitch() {
        return pitch;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public String getStatusRaw() {
        return statusRaw;
    }

    public void setStatusRaw(String statusRaw) {
        this.statusRaw = statusRaw;
    }

    /**
     * The tvs accessors sit after the others but follow the same plain get and set pattern.
     */
    public RealmList<RealmString> getTvs() {
        return tvs;
    }

    public void setTvs(RealmList<RealmString> tvs) {
        this.tvs = tvs;
    }
}
