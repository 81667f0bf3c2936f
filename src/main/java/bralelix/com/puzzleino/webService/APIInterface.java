/*
 * Declares the app's web-service endpoints for Retrofit, which builds an implementation from this
 * interface. Each method returns a Call that sends nothing until it is executed or enqueued. Paths
 * are relative to the base URL that APIclient configures, every method asks for JSON through the
 * Accept header, and Gson maps the reply onto the named model type. Methods marked FormUrlEncoded
 * send their Field values as a url-encoded body, while Query values, including api_token, always
 * go in the URL, even on POST.
 */
package bralelix.com.puzzleino.webService;

import java.util.List;

import bralelix.com.puzzleino.model.BankTestFavoriteQuestion;
import bralelix.com.puzzleino.model.BankTestPackages;
import bralelix.com.puzzleino.model.ConsultationOthers;
import bralelix.com.puzzleino.model.Data;
import bralelix.com.puzzleino.model.DownloadLink;
import bralelix.com.puzzleino.model.GeneralTests;
import bralelix.com.puzzleino.model.Logout;
import bralelix.com.puzzleino.model.Mobile;
import bralelix.com.puzzleino.model.MobileCheck;
import bralelix.com.puzzleino.model.Packages;
import bralelix.com.puzzleino.model.Questions;
import bralelix.com.puzzleino.model.ResultExam;
import bralelix.com.puzzleino.model.Status;
import bralelix.com.puzzleino.model.StoreHistory;
import bralelix.com.puzzleino.model.StoreSerial;
import bralelix.com.puzzleino.model.User;
import bralelix.com.puzzleino.model.Version;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIInterface {

    /**
     * Credentials go in the form body and the reply is parsed as a User.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("login")
    Call<User> loginCall(@Field("username") String username,
                         @Field("password") String password);


    /**
     * The version number travels in the query string and there are no form fields, so this POST
     * sends no form data.
     */
    @Headers("Accept: application/json")
    @POST("version/app/check")
    Call<Version> versionUpdate(@Query("version") int version);

    /**
     * All ten arguments go out as form fields under the snake-case names shown, so the server must
     * expect exactly these keys.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("register")
    Call<User> registerUser(@Field("username") String username,
                            @Field("password") String password,
                            @Field("first_name") String first_name,
                            @Field("last_name") String last_name,
                            @Field("mobile") String mobile,
                            @Field("field") String field,
                            @Field("type") String type,
                            @Field("year") String year,
                            @Field("school") String school,
                            @Field("city") String city);

    /**
     * Sends only the mobile number as a form field.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("mobile")
    Call<Mobile> mobileCall(@Field("mobile") String mobile);

    /**
     * Sends the mobile number together with the code in one form body.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("mobile/check")
    Call<MobileCheck> mobileVerificationCall(@Field("mobile") String mobile,
                                             @Field("code") String code);

    /**
     * The token is the only data sent, and it goes in the URL.
     */
    @Headers("Accept: application/json")
    @POST("logout")
    Call<Logout> logout(@Query("api_token") String api_token);

    /**
     * getUserDetails and user build the identical GET user request with the token and both parse a
     * Data reply.
     */
    @Headers("Accept: application/json")
    @GET("user")
    Call<Data> getUserDetails(@Query("api_token") String api_token);

    @Headers("Accept: application/json")
    @GET("user")
    Call<Data> user(@Query("api_token") String api_token);

    /**
     * The new field value goes in the form body while the token stays in the URL query.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("student/profile")
    Call<Data> profileFieldChange(@Field("field") String field, @Query("api_token") String api_token);

    @GET("student/package/film")
    @Headers("Accept: application/json")
    Call<List<Packages>> packageFilm(@Query("api_token") String api_token);

    @GET("student/status")
    @Headers("Accept: application/json")
    Call<Status> status(@Query("api_token") String api_token);

    @GET("student/package/pdf")
    @Headers("Accept: application/json")
    Call<List<Packages>> packagePdf(@Query("api_token") String api_token);

    /**
     * Device details go in the form body with version as an int; the token rides in the query
     * string.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("student/store_history")
    Call<StoreHistory> setInformationDevice(@Field("version") int version,
                                            @Field("pc_name") String pc_name,
                                            @Field("system_serial_1") String system_serial_1,
                                            @Query("api_token") String api_token);

    /**
     * A POST with no form fields, so the token in the query is its only input.
     */
    @Headers("Accept: application/json")
    @POST("student/question/bank/part")
    Call<List<BankTestPackages>> bankTestPackages(@Query("api_token") String api_token);

    /**
     * The level argument is sent under the form name "part", next to count and random as ints.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("student/question")
    Call<List<Questions>> getQuestions(@Field("part") int level,
                                       @Field("count") int count,
                                       @Field("random") int random,
                                       @Query("api_token") String api_token);

    /**
     * right and wrong go out under the form names "true" and "false", and level under "part".
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("student/exam/result")
    Call<ResultExam> getResultExam(
            @Field("part") int level,
            @Field("count") int count,
            @Field("true") int right,
            @Field("false") int wrong,
            @Field("time") int time,
            @Field("type") int type,
            @Query("api_token") String api_token
    );

    /**
     * Fetches the whole favourite list, unlike the POST below, which sends one question id and
     * parses a single BankTestFavoriteQuestion.
     */
    @GET("student/question/favorite/get")
    @Headers("Accept: application/json")
    Call<List<BankTestFavoriteQuestion>> bankTestFavorite(@Query("api_token") String api_token);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("student/question/favorite")
    Call<BankTestFavoriteQuestion> bankTestFavoriteQuestions(@Field("question") int question, @Query("api_token") String api_token);

    /**
     * Takes no parameters, so the request is just the relative path plus the Accept header.
     */
    @GET("g/link")
    @Headers("Accept: application/json")
    Call<DownloadLink> link();

    /**
     * field is sent as an int here, while profileFieldChange sends a String under the same form
     * name.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("student/field/consultation/others")
    Call<ConsultationOthers> consultationOthers(@Field("field") int field, @Query("api_token") String api_token);


    /**
     * A GET whose reply is parsed as a list of GeneralTests.
     */
    @GET("student/tick")
    @Headers("Accept: application/json")
    Call<List<GeneralTests>> tick(@Query("api_token") String api_token);

    /**
     * Uses the same system_serial_1 form name as setInformationDevice but sends no version or
     * pc_name.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("student/store_serial")
    Call<StoreSerial> storeSerial(@Field("system_serial_1") String system_serial_1,
                                  @Query("api_token") String api_token);
}
