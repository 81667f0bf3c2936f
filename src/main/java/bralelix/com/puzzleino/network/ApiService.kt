/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, which RestClient turns into a
 * working implementation against its base URL, with Gson parsing the responses. Each method only
 * builds a Call, and nothing is sent until a caller executes or enqueues it, as the repositories
 * do. Form-encoded POSTs put their @Field values in the body, @Query values go into the URL, and
 * @Path values replace the braces in the path. Authenticated endpoints take the token as the
 * api_token query parameter; Retrofit drops null query values, so a null token sends the request
 * without it.
 */
package bralelix.com.puzzleino.network

import bralelix.com.puzzleino.models.connections.Lessons
import bralelix.com.puzzleino.models.connections.Logout
import bralelix.com.puzzleino.models.connections.Packages
import bralelix.com.puzzleino.models.connections.SegmentDetailsItem
import bralelix.com.puzzleino.models.connections.Segments
import bralelix.com.puzzleino.models.link.DownloadLink
import bralelix.com.puzzleino.models.mobile.Mobile
import bralelix.com.puzzleino.models.mobile.MobileCheck
import bralelix.com.puzzleino.models.slide.Slide
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.models.user.UserModel
import bralelix.com.puzzleino.models.user.UserModelRegister
import bralelix.com.puzzleino.models.version.Version
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Stops Kotlin from writing wildcard generic types into the method signatures that Retrofit reads
 * by reflection.
 */
@JvmSuppressWildcards
interface ApiService {

    @POST("mobile")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun mobileCall(
        @Field("mobile") mobile: String
    ): Call<Mobile>

    /**
     * Sends the mobile number again together with a code, and the reply is parsed as MobileCheck
     * rather than Mobile.
     */
    @POST("mobile/check")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun mobileVerificationCall(
        @Field("mobile") mobile: String,
        @Field("code") code: String
    ): Call<MobileCheck>

    /**
     * All ten profile values go as form fields under the snake_case names shown, including any
     * that are empty strings.
     */
    @POST("register")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun registerUser(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("first_name") first_name: String,
        @Field("last_name") last_name: String,
        @Field("mobile") mobile: String,
        @Field("field") field: String,
        @Field("type") type: String,
        @Field("year") year: String,
        @Field("school") school: String,
        @Field("city") city: String
    ): Call<UserModelRegister>

    @POST("login")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun loginUser(
        @Field("username") username: String,
        @Field("password") password: String
    ): Call<UserModel>

    @GET("user")
    @Headers("Accept: application/json")
    fun getUserDetails(
        @Query("api_token") token: String?
    ): Call<UserData>

    @POST("logout")
    @Headers("Accept: application/json")
    fun logout(
        @Query("api_token") token: String?
    ): Call<Logout>

    @GET("slider")
    @Headers("Accept: application/json")
    fun slideConnection(): Call<Slide>

    @GET("g/link")
    @Headers("Accept: application/json")
    fun setLink(): Call<DownloadLink>

    /**
     * Mixes both styles: the new field value goes in the form body while the token stays in the
     * URL.
     */
    @POST("student/profile")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun profileFieldChange(
        @Field("field") field: String,
        @Query("api_token") token: String?
    ): Call<UserData>

    @GET("student/package/film")
    @Headers("Accept: application/json")
    fun packageFilm(
        @Query("api_token") token: String?
    ): Call<Packages>

    @GET("student/segver/package")
    @Headers("Accept: application/json")
    fun packageConnection(
        @Query("api_token") token: String?
    ): Call<Packages>

    /**
     * The three segver calls narrow down step by step: a package id selects lessons, a lesson id
     * selects segments, and a lesson id plus a segment id select one segment's details.
     */
    @GET("student/segver/lesson/{package_id}")
    @Headers("Accept: application/json")
    fun lessonConnection(
        @Path("package_id") packageId: Int,
        @Query("api_token") token: String?
    ): Call<Lessons>

    @GET("student/segver/segment/{lesson_id}")
    @Headers("Accept: application/json")
    fun segmentConnection(
        @Path("lesson_id") lessonId: Int,
        @Query("api_token") token: String?
    ): Call<Segments>

    @GET("student/segver/segment/detail/{lesson_id}/{segment_id}")
    @Headers("Accept: application/json")
    fun segmentDetailsConnection(
        @Path("lesson_id") lessonId: Int,
        @Path("segment_id") segmentId: Int,
        @Query("api_token") token: String?
    ): Call<SegmentDetailsItem>

    /**
     * Sends the integer version as a query parameter on a POST without a body.
     */
    @POST("version/app/check")
    @Headers("Accept: application/json")
    fun versionUpdate(
        @Query("version") version: Int
    ): Call<Version>

    @POST("student/store_serial")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun storeSerial(
        @Field("system_serial_1") 	systemSerial1: String?,
        @Query("api_token") token: String?
    ): Call<UserModel>

    @POST("student/store_history")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    fun setInformationDevice(
        @Field("version") 	version: Int,
        @Field("pc_name") 	pcName: String?,
        @Field("system_serial_1") 	systemSerial1: String?,
        @Query("api_token") token: String?
    ): Call<UserModel>


}
