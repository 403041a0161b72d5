package com.selvedor.common;

import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Models.MatchModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Custom Methods for match view
 */
public class MatchUtils {

    /**
     * this method will use specific data block (livematches/finished/upcoming) to get a list of unique competitions
     *
     * @param matchesList
     * @return
     */
    public static List<CompetitionModel> ExtractUniqueCompetitions(List<MatchModel> matchesList) {

        // Collects one entry per match, duplicates included. A null list throws.
        ArrayList<CompetitionModel> competitionModels = new ArrayList<>();
        for (MatchModel match : matchesList) {
            competitionModels.add(match.getCompetition());
        }

        // after take all competitions we will extract unique competitions by converting to Set
        Set<CompetitionModel> uniqueCompetitions = new HashSet<>(competitionModels);

        // and add them to list and return it to caller
        competitionModels.clear();
        competitionModels.addAll(uniqueCompetitions);

        uniqueCompetitions.clear();
        return competitionModels;
    }

    /**
     * this method will convert area id to flag name for easy convert into mipmap and auto color matches on user device
     *
     * @param arena_id
     * @return
     */
    public static String autoCountryFlag(int arena_id) {
        // Ids are compared as decimal strings, e.g. 5 becomes "5", which is in the first group.
        String id = String.valueOf(arena_id);

        // arrays
        String[] flagNetherlands = {"1", "5"};
        // Groups are tested top to bottom, so an id listed in two groups gets the earlier flag.
        String[] flagFrance = {"16", "17", "105", "177"};
        String[] flagSpain = {"7", "138"};
        String[] flagItaly = {"13", "14", "135"};
        String[] flagGermany = {"9"};
        String[] flagUK = {"8", "93", "95"};
        String[] flagRussia = {"121"};
        String[] flagPortugal = {"63"};
        String[] flagBelgium = {"24"};
        String[] flagMorocco = {"209", "474", "724"};
        String[] flagAlgeria = {"205", "705"};
        String[] flagTunisia = {"210", "709"};
        String[] flagEgypt = {"206", "700"};
        String[] flagLibya = {"236"};
        String[] flagSaudi_Arabian = {"216", "573", "799"};
        String[] flagEmirates = {"344", "678", "679"};
        String[] flagQatar = {"215", "875"};
        String[] flagKuwait = {"237"};
        String[] flagLebanon = {"217"};
        String[] flagJordan = {"218"};

        // make matching
        if (Arrays.asList(flagNetherlands).contains(id)) {
            return "flag_getherlands";
        } else if (Arrays.asList(flagFrance).contains(id)) {
            return "flag_france";
        } else if (Arrays.asList(flagSpain).contains(id)) {
            return "flag_spain";
        } else if (Arrays.asList(flagItaly).contains(id)) {
            return "flag_italy";
        } else if (Arrays.asList(flagGermany).contains(id)) {
            return "flag_germany";
        } else if (Arrays.asList(flagUK).contains(id)) {
            return "flag_uk";
        } else if (Arrays.asList(flagRussia).contains(id)) {
            return "flag_russia";
        } else if (Arrays.asList(flagPortugal).contains(id)) {
            return "flag_portugal";
        } else if (Arrays.asList(flagBelgium).contains(id)) {
            return "flag_belgium";
        } else if (Arrays.asList(flagMorocco).contains(id)) {
            return "flag_morocco";
        } else if (Arrays.asList(flagAlgeria).contains(id)) {
            return "flag_algeria";
        } else if (Arrays.asList(flagTunisia).contains(id)) {
            return "flag_tunisia";
        } else if (Arrays.asList(flagEgypt).contains(id)) {
            return "flag_egypt";
        } else if (Arrays.asList(flagLibya).contains(id)) {
            return "flag_libya";
        } else if (Arrays.asList(flagSaudi_Arabian).contains(id)) {
            return "flag_saudi";
        } else if (Arrays.asList(flagEmirates).contains(id)) {
            return "flag_emirates";
        } else if (Arrays.asList(flagQatar).contains(id)) {
            return "flag_qatar";
        } else if (Arrays.asList(flagKuwait).contains(id)) {
            return "flag_kuwait";
        } else if (Arrays.asList(flagLebanon).contains(id)) {
            return "flag_lebanon";
        } else if (Arrays.asList(flagJordan).contains(id)) {
            return "flag_jordan";
        } else {
            // Unknown ids return an empty string, not null, so callers must test for empty.
            return "";
        }

    }

    /**
     * this method will parse specific date into Hour and Minute
     *
     * @param date
     * @return
     */
    public static String getHourAndMinute(Date date) {
        // SimpleDateFormat is not thread-safe, so each call builds its own. The output uses the
        // device's default locale and time zone, and a null date throws.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * this method will parse specific date into Day and Month
     *
     * @param date
     * @return
     */
    public static String getDayAndMonth(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * this method will format date as bold day/month followed by hour and minute
     *
     * @param date
     * @return
     */
    public static String getFullMatchDate(Date date) {
        // Returns an HTML fragment shaped "<b>dd/MM</b> HH:mm", which must be rendered as HTML to
        // show the bold part.
        return "<b>" + getDayAndMonth(date) + "</b> " + getHourAndMinute(date);
    }

    /**
     * this method will format date as day/month/year hour:minute
     *
     * @param date
     * @return
     */
    public static String getHumanMatchDate(Date date) {
        // Four-digit year and 24-hour clock, shaped "dd/MM/yyyy HH:mm", in the device's default
        // time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        return dateFormat.format(date);
    }

}
