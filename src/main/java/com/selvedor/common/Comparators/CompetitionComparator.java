/*
 * Orders competitions by ascending order value, breaking ties by ascending id; e.g. orders 1 and 2
 * put order 1 first, and equal orders fall back to comparing ids.
 */
package com.selvedor.common.Comparators;

import com.selvedor.common.Models.CompetitionModel;

import java.util.Comparator;

public class CompetitionComparator implements Comparator<CompetitionModel> {

    @Override
    public int compare(CompetitionModel o1, CompetitionModel o2) {
        if (o1.getOrder() == o2.getOrder()) {
            return o1.getId() == o2.getId() ? 0 : o1.getId() > o2.getId() ? 1 : -1;
        } else {
            return o1.getOrder() > o2.getOrder() ? 1 : -1;
        }
    }
}
