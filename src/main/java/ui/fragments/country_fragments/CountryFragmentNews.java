/*
 * Shows an articles feed filtered by country. The factory packs the country string into the
 * arguments. onActivityCreated capitalizes it through AppUtils, hands it to the articles component
 * in the layout, then runs the component.
 */
package ui.fragments.country_fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.selvedor.common.AppUtils;
import com.selvedor.components.articles.ArticlesComponent;
import com.ixnodor.selvedor.R;

import ui.fragments.Base;

public class CountryFragmentNews extends Base {
    static final String TITLE = "Country Feed";

    public static CountryFragmentNews newInstance(int position, String country) {
        CountryFragmentNews mCountryFragmentNews = new CountryFragmentNews();
        Bundle bundle = new Bundle();
        bundle.putString("title", TITLE);
        bundle.putInt("position", position);
        bundle.putString("country", country);
        // Stores tagy under the "tag" key; nothing in this class reads that key back.
        bundle.putString("tag", tagy);
        mCountryFragmentNews.setArguments(bundle);
        return mCountryFragmentNews;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_country_articles;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String countryId = getArguments().getString("country");
        // TextUtils.isEmpty treats a missing key (null) and an empty string alike, and in both
        // cases the articles component is left idle.
        if (!TextUtils.isEmpty(countryId)) {
            countryId = AppUtils.capitalize(countryId);
            ArticlesComponent mArticlesComponent = (ArticlesComponent)getView().findViewById(R.id.articles_component);
            // The component receives the AppUtils.capitalize result, not the raw argument.
            mArticlesComponent.setCountry(countryId);
            mArticlesComponent.run();
        }
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

}
