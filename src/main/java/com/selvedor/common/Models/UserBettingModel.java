/*
 * A user's bet on one match. Gson maps the match identifier from JSON match_id into id and the
 * JSON id into ObjectId. Lombok bases equality and the hash on id, the match id, so two bets on
 * the same match compare equal. points and matchDate have no SerializedName and are matched by
 * field name.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.parceler.Parcel;

@Data
@EqualsAndHashCode(of = "id", doNotUseGetters = true)
@Parcel
public class UserBettingModel {

    @SerializedName("match_id")
    int id;
    @SerializedName("id")
    String ObjectId;
    @SerializedName("score_team_A")
    int scoreA;
    @SerializedName("score_team_B")
    int scoreB;
    @SerializedName("fb_post_id")
    String facebookPostId;
    /**
     * Stays 0 unless set through the full constructor or a setter.
     */
    int points = 0;
    Date matchDate;

    /**
     * Required because readUserBettingModel in the parcel wrapper calls new UserBettingModel()
     * before filling the fields.
     */
    public UserBettingModel(){

    }

    /**
     * Sets all seven fields; the parameter order differs from the parcel write order.
     */
    public UserBettingModel(int id,String ObjectId,int scoreA,int scoreB,String facebookPostId,int points,Date matchDate){
        this.id = id;
        this.ObjectId = ObjectId;
        this.scoreA =  scoreA;
        this.scoreB = scoreB;
        this.facebookPostId = facebookPostId;
        this.points = points;
        this.matchDate = matchDate;
    }
}
