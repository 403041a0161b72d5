/*
 * Callback that reports which competition object the user selected.
 */
package com.selvedor.common.interfaces;

public interface onMatchesSelectorReady {
    void onCompetitionSelected(Object competitionObj);
}
