/*
 * Static helpers for URL strings: prefixing a scheme or base address, extracting a short domain
 * name, and extracting YouTube or Playwire video ids. The two prefix helpers return null or empty
 * input unchanged, and the extractors return an empty string when nothing matches.
 */
package com.selvedor.common.Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.validator.routines.UrlValidator;

public class UrlUtils {


    public static String autoSchemaUrl(String url) {
        if (url != null && url.length() > 0 && !url.startsWith("http://") && !url.startsWith("https://")){
            url = "http:" + url;
        }
        return url;
    }


    public static String addMissingBaseUrl(String url) {
        if (url != null && url.length() > 0 && !url.startsWith("http://") && !url.startsWith("https://")){
            url = "http://base.example/" + url;
        }
        return url;
    }



    public static String getDomainName(String urlString) {
        String domain ="";
        UrlValidator urlValidator = new UrlValidator(new String[]{"http", "https"});
        if (!urlValidator.isValid(urlString)) {
            return domain;
        } else {
            try {
                URI uri = null;
                uri = new URI(urlString);
                domain = uri.getHost();
                domain = domain.toLowerCase();
                domain = domain.startsWith("www.") ? domain.substring(4) : domain;
                int dotIndex = domain.lastIndexOf('.');
                dotIndex = dotIndex > -1 ? dotIndex : domain.length();
                domain = domain.substring(0, dotIndex);

                String[] domainParts = domain.split("\\.");
                domain = domainParts.length > 0 ? domainParts[domainParts.length - 1] : domainParts[0];

            } catch (URISyntaxException e) {}
        }
        return domain;
    }


    public static String getYoutubeVideoId(String youtubeUrl)
    {
        String videoId = "";
        if (youtubeUrl != null  && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http"))
        {
            // Group 7 captures the characters after a marker such as youtu.be/, embed/ or watch?v=
            // up to a #, & or ?; only an 11-character capture is accepted, so watch?v=abcdefghijk
            // yields abcdefghijk.
            String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(youtubeUrl);
            if (matcher.matches())
            {
                String groupIndex1 = matcher.group(7);
                if(groupIndex1 != null && groupIndex1.length() == 11)
                    videoId = groupIndex1;
            }
        }
        return videoId;
    }


    public static String getPlaywireId(String embed){
        String playwireID = "";
        // Each run of characters other than digits, '-' and '?' becomes a space, and the last
        // remaining token is taken as the id, so a/123/456.js gives 456; one specific value is
        // mapped back to empty.
        List<String> myList = Arrays.asList(embed.replaceAll("[^-?0-9]+", " ").trim().split(" "));
        if (myList.size() > 0){
            playwireID = myList.get(myList.size() - 1);
            if (playwireID.equals("1000815")){
                playwireID = "";
            }
        }

        return playwireID;
    }
}
