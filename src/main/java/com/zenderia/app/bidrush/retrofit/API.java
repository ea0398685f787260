/*
 * Retrofit service description. Each method declares one HTTP request and returns an unexecuted
 * Call that the caller runs with execute or enqueue. Model classes are sent as bodies and parsed
 * from responses by the Retrofit instance's converter. Call<Void> endpoints report only through
 * the status code. Several methods share one path with different queries or response types, so the
 * method chosen decides both what is sent and how the reply is parsed.
 */
package com.zenderia.app.bidrush.retrofit;

import com.zenderia.app.bidrush.model.AppAccessToken;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.Bid;
import com.zenderia.app.bidrush.model.CreateUserBody;
import com.zenderia.app.bidrush.model.CurrencyPackage;
import com.zenderia.app.bidrush.model.Delivery;
import com.zenderia.app.bidrush.model.ExchangeBundle;
import com.zenderia.app.bidrush.model.InAppBundle;
import com.zenderia.app.bidrush.model.Mute;
import com.zenderia.app.bidrush.model.MuterId;
import com.zenderia.app.bidrush.model.PayPalBundle;
import com.zenderia.app.bidrush.model.PromoCode;
import com.zenderia.app.bidrush.model.StripeBundle;
import com.zenderia.app.bidrush.model.Transaction;
import com.zenderia.app.bidrush.model.TransactionWrapper;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserBid;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path.
 */
public interface API {

    //****************** Access to API ******************//
    @PUT("sessions")
    Call<Void> verifyAccessToken(@Body AppAccessToken body);

    //****************** Users ******************//
    @POST("users")
    Call<User> createUser(@Body CreateUserBody body);

    @GET("users/{id}")
    Call<User> getUser(@Path("id") String id);

    @GET("users/me")
    Call<User> getMyProfile();

    /**
     * Same sessions path that verifyAccessToken uses with PUT. This DELETE sends no body.
     */
    @DELETE("sessions")
    Call<Void> deauthorize();

    @PUT("users/me/refer")
    Call<Void> activateCode(@Body PromoCode body);

    //****************** Packages ******************//
    @GET("packages")
    Call<List<CurrencyPackage>> getBidPackages(@Query("type") String type,
                                  @Query("is_active") boolean is_active,
                                  @Query("sort") String sort);

    @GET("packages/{id}")
    Call<CurrencyPackage> getCurrencyPackage(@Path("id") String id);

    //****************** Transactions ******************//
    @POST("transactions")
    Call<InAppBundle> createInAppRequest(@Body TransactionWrapper body);

    /**
     * Same POST transactions request and body type as createInAppRequest. Only the declared
     * response type differs, so the reply is parsed as PayPalBundle here.
     */
    @POST("transactions")
    Call<PayPalBundle> createPayPalRequest(@Body TransactionWrapper body);

    @POST("transactions")
    Call<StripeBundle> createStripeRequest(@Body TransactionWrapper body);

    @POST("transactions")
    Call<ExchangeBundle> createCurrencyExchange(@Body TransactionWrapper body);

    /**
     * Retrofit drops query values that are null, so a null sorting sends only user_id.
     */
    @GET("transactions")
    Call<List<Transaction>> getTransactionsForUser(@Query("user_id") String user_id,
                                                         @Query("sorting") String sorting);

    /**
     * Parses into the same Transaction list as getTransactionsForUser. per_page is a primitive
     * int, so it is always sent, even when 0.
     */
    @GET("transactions")
    Call<List<Transaction>> getTransactionsForUserAsJSONObjects(@Query("user_id") String user_id,
                                                         @Query("sorting") String sorting,
                                                         @Query("per_page") int per_page);


    //****************** Auctions ******************//

    @GET("auctions")
    Call<List<Auction>> getAuctionsForType(@Query("type") String type);

    /**
     * All the GET auctions methods hit one endpoint and differ only in which filters they add.
     * limit is primitive, so it is always present.
     */
    @GET("auctions")
    Call<List<Auction>> getAuctions(@Query("limit") int limit);

    @GET("auctions")
    Call<List<Auction>> getAuctionsForTypeAndStatus(@Query("type") String type,
                                                    @Query("status") String status,
                                                    @Query("sorting") String sorting);

    @GET("auctions")
    Call<List<Auction>> getAuctionsForStatus(@Query("status") String status,
                                             @Query("per_page") int per_page);

    /**
     * The query name item.categories is sent literally, dot included, and the value is
     * URL-encoded.
     */
    @GET("auctions")
    Call<List<Auction>> getAuctionsForTypeAndCategories(@Query("type") String type,
                                      @Query("item.categories") String categories);

    @GET("auctions")
    Call<List<Auction>> getAuctionsForTypeAndStatusAndCategories(@Query("type") String type,
                                                                 @Query("status") String status,
                                                                 @Query("item.categories") String categories);

    @GET("auctions/{id}")
    Call<Auction> getAuction(@Path("id") String id);

    //****************** User's bids ******************//
    @PUT("auctions/{id}/bid")
    Call<Auction> addBidToAuction(@Body UserBid body, @Path("id") String id);

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP annotation with
     * hasBody sends the UserBid. This uses the same path that addBidToAuction uses with PUT.
     */
    @HTTP(method = "DELETE", path = "auctions/{id}/bid", hasBody = true)
    Call<Auction> removeBidFromAuction(@Body UserBid body, @Path("id") String id);

    /**
     * The trailing slash is kept, so the request goes to bids/ rather than bids.
     */
    @POST("bids/")
    Call<Bid> createBid(@Body Bid body);

    /**
     * GET and PUT share this renew path. With Call<Void>, the caller learns the outcome only from
     * the status code.
     */
    @GET("users/me/renew")
    Call<Void> checkTokensRenewed();

    @PUT("users/me/renew")
    Call<Void> renewTokens();

    //****************** User's auctions ******************//
    @GET("auctions")
    Call<List<Auction>> getAuctionsForUser(@Query("users_bids.user_id") String user_id);

    /**
     * For the same arguments, this method and getActiveAuctionsForUser send identical requests.
     */
    @GET("auctions")
    Call<List<Auction>> getAuctionsForUserWithStatus(@Query("users_bids.user_id") String user_id,
                                              @Query("status") String status);

    /**
     * status is an int here, so it is sent as a number and cannot be dropped, unlike the String
     * status of nearby methods.
     */
    @GET("auctions")
    Call<List<Auction>> getPrecapAuctionsForUser(@Query("users_bids.user_id") String user_id,
                                              @Query("status") int status);

    @GET("auctions")
    Call<List<Auction>> getActiveAuctionsForUser(@Query("users_bids.user_id") String user_id,
                                                 @Query("status") String status);

    @GET("auctions")
    Call<List<Auction>> getHistoryAuctionsForUser(@Query("users_bids.user_id") String user_id,
                                                    @Query("status") String status,
                                                    @Query("per_page") int per_page,
                                                 @Query("sorting") String sorting);

    /**
     * page and per_page are primitives, so every call names an explicit page.
     */
    @GET("auctions")
    Call<List<Auction>> getHistoryAuctionsForUserWithPagination(@Query("users_bids.user_id") String user_id,
                                                            @Query("status") String status,
                                                            @Query("page") int page,
                                                            @Query("per_page") int per_page);

    /**
     * Overloaded three ways on the users path: no filter, an _id filter, or an arbitrary query
     * map.
     */
    @GET("users")
    Call<List<User>> getUsers();

    @GET("users")
    Call<List<User>> getUsers(@Query("_id") String id);

    /**
     * Integer keys become query names through their string form, so key 1 with value "x" yields
     * 1=x. Retrofit rejects a null map, key or value. This overload has a trailing slash, unlike
     * the other two.
     */
    @GET("users/")
    Call<List<User>> getUsers(@QueryMap Map<Integer, String> object);

    @POST("deliveries")
    Call<Delivery> createDelivery(@Body Delivery body);

    @GET("deliveries")
    Call<List<Delivery>> getDelivery(@Query("auction_id") String auction_id,
                                   @Query("user_id") String user_id,
                                   @Query("per_page") int per_page);

    @PATCH("deliveries/{id}")
    Call<Delivery> updateDelivery(@Path("id") String id,@Body Delivery body);

    /**
     * Mute and unmute mirror the bid pair above: PUT to add, and a bodied DELETE through HTTP to
     * remove, on the same path.
     */
    @PUT("users/{id}/mute")
    Call<Mute> muteUser(@Body MuterId body, @Path("id") String muted_id);

    @HTTP(method = "DELETE", path = "users/{id}/mute", hasBody = true)
    Call<Mute> unmuteUser(@Body MuterId body, @Path("id") String muted_id);

    @GET("mutes")
    Call<List<Mute>> getMutes();

    /**
     * Passing null for muted_by drops the query, giving the same request as getMutes.
     */
    @GET("mutes")
    Call<List<Mute>> getMutesForUser(@Query("muted_by") String muted_by);
}
