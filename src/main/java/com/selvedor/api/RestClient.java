/*
 * Builds the Gson, OkHttp client and Retrofit instance behind Api and keeps them in static fields,
 * which getGson and getApi fill on first use. The Gson reads dates and several model types through
 * custom deserializers, and CustomAdapterFactory unwraps paginated "results" arrays. Each request
 * passes through an interceptor that adds client headers and sends 404 and 500 responses to
 * CrashModule.
 */
package com.selvedor.api;

import com.selvedor.api.Deserializers.BettingMatchDeserializer;
import com.selvedor.api.Deserializers.CompetitionDeserializer;
import com.selvedor.api.Deserializers.CompetitionPlayerStatsDeserializer;
import com.selvedor.api.Deserializers.CompetitionRankingDeserializer;
import com.selvedor.api.Deserializers.ImageDeserializer;
import com.selvedor.api.Deserializers.MatchDeserializer;
import com.selvedor.api.Deserializers.MatchEventsDeserializer;
import com.selvedor.api.Deserializers.TeamDeserializer;
import com.selvedor.api.Deserializers.UserDeserializer;
import com.selvedor.common.AppUtils;
import com.selvedor.common.CrashModule;
import com.selvedor.common.Models.BettingMatchModel;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Models.CompetitionPlayerStatsModel;
import com.selvedor.common.Models.CompetitionRanking;
import com.selvedor.common.Models.ImageModel;
import com.selvedor.common.Models.MatchEventsList;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Models.UserModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * These are shared by all callers, and each new RestClient replaces all three with fresh
     * instances.
     */
    private static Gson mGson;
    private static Retrofit mRestAdapter;
    private static Api mApi;

    private Interceptor mCustomInterceptor;

    /**
     * The constructor is called only for its side effect of rebuilding the static client.
     */
    public RestClient(){
        initAdapter();
    }

    private void initAdapter() {

        // Dates are sent as unix timestamps in seconds
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss.S").registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            public Date deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
                // E.g. 1500000000 becomes new Date(1500000000000L); the value must be a JSON
                // number or a numeric string, or getAsLong throws.
                return new Date(json.getAsJsonPrimitive().getAsLong() * 1000);
            }
        }).registerTypeAdapter(ImageModel.class, new ImageDeserializer()).registerTypeAdapter(CompetitionModel.class, new CompetitionDeserializer()).registerTypeAdapter(MatchModel.class, new MatchDeserializer())
                .registerTypeAdapter(BettingMatchModel.class, new BettingMatchDeserializer()).registerTypeAdapter(TeamModel.class, new TeamDeserializer()).registerTypeAdapter(UserModel.class, new UserDeserializer())
                .registerTypeAdapter(CompetitionRanking.class, new CompetitionRankingDeserializer()).registerTypeAdapter(CompetitionPlayerStatsModel.class, new CompetitionPlayerStatsDeserializer())
                .registerTypeAdapter(ImageModel.class, new ImageDeserializer())
                .registerTypeAdapter(MatchEventsList.class, new MatchEventsDeserializer())
                .registerTypeAdapterFactory(new CustomAdapterFactory())
                .create();

        mCustomInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // OkHttp requests are immutable, so the headers go onto a copy; Accept-Language
                // carries only the language code, e.g. "fr" for a French locale.
                Request newRequest = chain.request().newBuilder()
                        .addHeader("User-Agent", "Sportsnews Android")
                        .addHeader("App-Version", AppUtils.getAppVersion())
                        .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                        .build();
                Response response = chain.proceed(newRequest);
                // The catch ignores any exception, so a failure while logging never takes the
                // place of the response.
                try {
                    // Report 404 and 500 responses with their endpoint
                    String code = String.valueOf(response.code());
                    List<String> monitoredErrors = Arrays.asList("404", "500");
                    if (monitoredErrors.contains(code)) {
                        String requestLog = newRequest.url().toString();
                        String endPoint = requestLog.substring(requestLog.lastIndexOf(".com/") + 5, requestLog.length());
                        CrashModule crashModule = new CrashModule();
                        crashModule.log("Error " + code,String.format("Error %s | %s", code, endPoint));
                    }
                } catch (Exception e) {}
                return response;
            }
        };

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // DEBUG is false here, so the level is NONE and no traffic is logged.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.addInterceptor(interceptor);
        // Reads, writes and connections each time out after 30 seconds.
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        // Interceptors run in the order they are added, so the logging interceptor sees the
        // request before the custom headers are attached.
        builder.addInterceptor(mCustomInterceptor);
        OkHttpClient client = builder.build();

        // Requests go to BuildConfig.API_URL, Gson converts the bodies, and the RxJava adapter
        // lets Api methods return Observable.
        mRestAdapter = new Retrofit.Builder().baseUrl(BuildConfig.API_URL).client(client).addConverterFactory(GsonConverterFactory.create(mGson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

        mApi = mRestAdapter.create(Api.class);
    }

    /**
     * Builds the shared client on the first call while mGson is still null; later calls reuse the
     * same instance.
     */
    public static Gson getGson() {

        if (mGson == null) {
            new RestClient();
        }
        return mGson;
    }

    /**
     * getApi uses the same lazy pattern for the Retrofit implementation of Api.
     */
    public static Api getApi() {

        if (mApi == null) {
            new RestClient();
        }
        return mApi;
    }
}
