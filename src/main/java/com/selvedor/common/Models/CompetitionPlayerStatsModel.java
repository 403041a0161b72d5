/*
 * Three player lists for a competition: red cards, yellow cards and goals.
 */
package com.selvedor.common.Models;

import java.util.List;

import lombok.Data;

@Data
public class CompetitionPlayerStatsModel {
    List<PlayerModel> redCards;
    List<PlayerModel> yellowCards;
    List<PlayerModel> goals;
}
