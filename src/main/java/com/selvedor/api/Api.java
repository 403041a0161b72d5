/*
 * Declares the server's REST endpoints for Retrofit, which RestClient turns into a working
 * implementation; its Gson converter decodes the bodies and its RxJava call adapter makes the
 * Observable return types possible. Methods returning Observable send their request when
 * subscribed, while methods returning Call wait for execute or enqueue. Every relative path begins
 * with a slash, so Retrofit resolves it from the root of the base URL's host. Token parameters are
 * sent unchanged as the Authorization header, and methods without one send no such header.
 */
package com.selvedor.api;

import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Models.BettingMatchModel;
import com.selvedor.common.Models.CommentModel;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Models.CompetitionPlayerStatsModel;
import com.selvedor.common.Models.CompetitionRanking;
import com.selvedor.common.Models.ConfigurationModel;
import com.selvedor.common.Models.FeedModel;
import com.selvedor.common.Models.MatchEventsList;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Models.PlayerModel;
import com.selvedor.common.Models.RoundModel;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Models.UserBettingModel;
import com.selvedor.common.Models.UserCredentials;
import com.selvedor.common.Models.UserModel;
import com.selvedor.common.Models.VideoModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface Api {

    @GET("/newsfeed/")
    Observable<List<FeedModel>> getNewsFeed(@Query("country") String countryCode,
                                            @Query("page") Integer page);

    /**
     * When the response is a paginated object, CustomAdapterFactory unwraps its "results" array
     * before the list is built.
     */
    @GET("/articles/")
    Observable<List<ArticleModel>> getArticles(@Query("page") Integer page);

    @GET("/articles/{id}/")
    Observable<ArticleModel> getArticle(@Path("id") String id);

    /**
     * The page size is sent as a string, e.g. "100" yields ?page_size=100.
     */
    @GET("/analytics/competitions/")
    Observable<List<CompetitionModel>> getCompetitions(@Query("page_size") String pageSize);

    /**
     * Three methods share /analytics/tables/ and differ only in their filter: competition with
     * season_name here, season_id in getCompetitionRanking, and team in getTeamsRanking.
     */
    @GET("/analytics/tables/")
    Observable<CompetitionRanking> getCompetition(@Query("competition") String competitionId,
                                                  @Query("season_name") String name);

    /**
     * The argument named competitionId is sent as the season filter.
     */
    @GET("/analytics/rounds/")
    Observable<List<RoundModel>> getCompetitionRounds(@Query("season") String competitionId);

    /**
     * The season id goes into the path, e.g. "12" requests /analytics/season_statistics/12/.
     */
    @GET("/analytics/season_statistics/{season}/")
    Observable<CompetitionPlayerStatsModel> getCompetitionStatsPlayers(@Path("season") String competitionId);

    @GET("/analytics/tables/")
    Observable<CompetitionRanking> getCompetitionRanking(@Query("season_id") String seasonId);

    @GET("/analytics/competitions/{id}/")
    Observable<CompetitionModel> getCompetitionDetails(@Path("id") String id);

    @GET("/analytics/betting_matches/")
    Observable<List<BettingMatchModel>> getBettingMatches();

    /**
     * The results are scoped by the Authorization token rather than by any id argument.
     */
    @GET("/analytics/bets/user/")
    Observable<List<UserBettingModel>> getUserBettingMatches(@Header("Authorization") String token);

    @GET("/analytics/bets/user/score/")
    Observable<UserModel> getUserBettingScore(@Header("Authorization") String token);

    @GET("/analytics/leaderboard/")
    Observable<List<UserModel>> getBettingLeaderBoard();

    /**
     * Five methods read /analytics/matches/ with different filters; here season, round and
     * gameweek, and any of them left null is omitted.
     */
    @GET("/analytics/matches/")
    Observable<List<MatchModel>> getCompetitionMatches(@Query("season") String competitionId,
                                                       @Query("round") String roundId,
                                                       @Query("gameweek") String gameweekId);

    @GET("/analytics/matches/")
    Observable<List<MatchModel>> getMatches(@Query("journee") String date);

    /**
     * The live=1 filter is fixed inside the relative URL, so this method takes no arguments.
     */
    @GET("/analytics/matches/?live=1")
    Observable<List<MatchModel>> getLiveMatches();

    /**
     * upcoming is a primitive int and is always sent, while a null page size is omitted.
     */
    @GET("/analytics/matches/")
    Observable<List<MatchModel>> getCountryMatches(@Query("upcoming") int upcoming, @Query("competition") String country, @Query("page_size") Integer upcomingSize);

    @GET("/analytics/matches/")
    Observable<List<MatchModel>> getTeamMatches(@Query("team") String teamId);

    @GET("/analytics/matches/{id}/")
    Observable<MatchModel> getMatch(@Path("id") String id);

    /**
     * Takes an int id, and unlike the other paths this one has no trailing slash.
     */
    @GET("/analytics/matches/{id}/headtohead")
    Observable<List<MatchModel>> getHeadToHeadMatches(@Path("id") int id);

    @GET("/analytics/matches/{id}/get_events/")
    Observable<MatchEventsList> getMatchEvents(@Path("id") String id);

    @GET("/analytics/teams/{id}/")
    Observable<TeamModel> getTeam(@Path("id") String id);

    @GET("/analytics/tables/")
    Observable<CompetitionRanking> getTeamsRanking(@Query("team") String teamId);

    @GET("/analytics/players/{id}/")
    Observable<PlayerModel> getTeamPlayer(@Path("id") String id);

    /**
     * The UserModel body is serialized with the Gson configured in RestClient.
     */
    @POST("/user/registration/")
    Observable<UserModel> signup(@Body UserModel user);

    /**
     * Any object is accepted as the body and serialized by its runtime type, so the caller decides
     * the payload shape; googleSignup works the same way.
     */
    @POST("/user/fbregistration/")
    Observable<UserModel> facebookSignup(@Body Object object);

    @POST("/user/google_registration/")
    Observable<UserModel> googleSignup(@Body Object object);

    @FormUrlEncoded
    @POST("/user/fblogin/")
    Observable<UserCredentials> facebookLogin(@Field("uid") String facebookID,
                                      @Field("access_token") String fbToken);

    @FormUrlEncoded
    @POST("/user/google_login/")
    Observable<UserCredentials> googlePlusLogin(@Field("access_token") String token);

    @FormUrlEncoded
    @POST("/user/login/")
    Observable<UserCredentials> signin(@Field("username") String username,
                                       @Field("password") String password);

    /**
     * With Call<Void> the response body is discarded, so the caller learns the outcome only from
     * the status.
     */
    @FormUrlEncoded
    @POST("/user/reset_password/")
    Call<Void> resetPassword(@Field("email") String email);

    @DELETE("/user/logout/")
    Call<Void> logout();

    /**
     * The same /user/me/ path reads the profile with GET and updates it with the PUT below.
     */
    @GET("/user/me/")
    Observable<UserModel> profile(@Header("Authorization") String token);

    @FormUrlEncoded
    @PUT("/user/me/")
    Observable<UserModel> updateUserDetails(@Header("Authorization") String token,
                                            @Field("first_name") String firstName,
                                            @Field("last_name") String lastName,
                                            @Field("phone_number") String phoneNumber);

    /**
     * The parameter named key is sent as the name field and value as the key field;
     * GlobalGCMSubscribe maps them the same way but sends no token.
     */
    @FormUrlEncoded
    @POST("/user/notification_key/")
    Call<Void> UserGCMSubscribe(@Header("Authorization") String token,
                                @Field("name") String key,
                                @Field("key") String value);

    @FormUrlEncoded
    @POST("/notifications/notification_key/")
    Call<Void> GlobalGCMSubscribe(@Field("name") String key,
                                  @Field("key") String value);

    @GET("/comment/")
    Observable<List<CommentModel>> getComments(@Query("content_type") String type,
                                               @Query("object_id") String id);

    /**
     * content_type and object_id pick the object the comment attaches to, the same pair
     * getComments filters on; a null parent_id is omitted.
     */
    @FormUrlEncoded
    @POST("/comment/")
    Observable<CommentModel> postComment(@Header("Authorization") String token,
                                         @Field("content_type") String type,
                                         @Field("object_id") String articleId,
                                         @Field("comment") String message,
                                         @Field("parent_id") String parentID);

    @FormUrlEncoded
    @PUT("/analytics/bets/user/share/")
    Observable<UserBettingModel> shareBetting(@Header("Authorization") String token,
                                              @Field("id") String id,
                                              @Field("fb_post_id") String postId);



    /**
     * Both scores travel as strings in the score_team_A and score_team_B fields.
     */
    @FormUrlEncoded
    @POST("/analytics/bets/user/")
    Observable<UserBettingModel> postBetting(@Header("Authorization") String token,
                                             @Field("match_id") String match_id,
                                             @Field("score_team_A") String score_team_A,
                                             @Field("score_team_B") String score_team_B);

    /**
     * Liking is a PUT and unliking a DELETE on the same path, and both return the comment through
     * a Call.
     */
    @PUT("/comment/{id}/like/")
    Call<CommentModel> likeComment(@Header("Authorization") String token,
                                   @Path("id") String commentID);

    @DELETE("/comment/{id}/like/")
    Call<CommentModel> dislikeComment(@Header("Authorization") String token,
                                      @Path("id") String commentID);

    /**
     * follow and unFollow take the same content_type and object_id pair and differ only in path.
     */
    @FormUrlEncoded
    @POST("/user/follow/")
    Call<Void> follow(@Header("Authorization") String token,
                      @Field("content_type") String type,
                      @Field("object_id") String id);

    @FormUrlEncoded
    @POST("/user/unfollow/")
    Call<Void> unFollow(@Header("Authorization") String token,
                        @Field("content_type") String type,
                        @Field("object_id") String id);

    /**
     * The parameter named team is sent as the sport__name filter.
     */
    @GET("/videos/")
    Observable<List<VideoModel>> getVideos(@Query("tags__name") String tag,
                                           @Query("sport__name") String team,
                                           @Query("page") Integer page);

    @GET("/videos/{id}/")
    Observable<VideoModel> getVideo(@Path("id") String id);

    @FormUrlEncoded
    @POST("/contact/")
    Call<Void> contact(@Field("title") String title,
                        @Field("email") String email,
                        @Field("body") String body);

    @GET("/search/autocomplete_teams/")
    Observable<List<TeamModel>> searchTeams(@Query("q") String key);

    /**
     * Uses the same /newsfeed/ endpoint as getNewsFeed but decodes the items as ArticleModel.
     */
    @GET("/newsfeed/")
    Observable<List<ArticleModel>> getCountryArticles(@Query("country") String countryCode, @Query("page") Integer pageNbr);

    @GET("/articles/?on_slideshow=True")
    Observable<List<ArticleModel>> getHotNews();

    /**
     * The fixed tag_type is combined with the added queries, e.g.
     * ?tag_type=competition&tag_id=5&page=2.
     */
    @GET("/newsfeed/?tag_type=competition")
    Observable<List<ArticleModel>> getCompetitionNews(@Query("tag_id") String competitionId, @Query("page") Integer pageNbr);

    @GET("/newsfeed/?tag_type=team")
    Observable<List<ArticleModel>> getTeamArticles(@Query("tag_id") String id, @Query("page") Integer pageNbr);

    @GET
    Observable<List<VideoModel>> getRelatedVideos(@Url String url);

    @GET
    Observable<List<ArticleModel>> getRelatedArticlesNewsFeed(@Url String url);

    @GET("/version/")
    Observable<ConfigurationModel> getConfiguration();
}
