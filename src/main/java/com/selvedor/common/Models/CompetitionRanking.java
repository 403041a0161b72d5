/*
 * Lombok @Data holder for a ranking, carrying only a list of competition groups.
 */
package com.selvedor.common.Models;

import java.util.List;

import lombok.Data;

@Data
public class CompetitionRanking {
    List<CompetitionGroup> GroupsList;
}
