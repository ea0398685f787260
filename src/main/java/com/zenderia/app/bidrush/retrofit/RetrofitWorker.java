/*
 * Wraps a Retrofit API interface in one shared client that sends the app's HTTP calls
 * asynchronously and maps each outcome onto a small per-operation callback interface. The
 * constructor builds an OkHttp client and then creates the API proxy from it. That client's TLS
 * context trusts only the certificate embedded below, and its interceptor adds the session token
 * to every request. Each public method builds its request, enqueues it, and reports success or
 * failure through its callback. What counts as success differs from call to call: a null or empty
 * body, or one specific HTTP status code. The token is read from a shared field at send time, so
 * setAccessToken changes the header for requests sent after it.
 */
package com.zenderia.app.bidrush.retrofit;

import android.util.Log;

import com.zenderia.app.bidrush.model.AppAccessToken;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionHolderV3;
import com.zenderia.app.bidrush.model.CapitalizationTransaction;
import com.zenderia.app.bidrush.model.CurrencyPackage;
import com.zenderia.app.bidrush.model.Delivery;
import com.zenderia.app.bidrush.model.ExchangeBundle;
import com.zenderia.app.bidrush.model.InAppBundle;
import com.zenderia.app.bidrush.model.Mute;
import com.zenderia.app.bidrush.model.MuterId;
import com.zenderia.app.bidrush.model.NetworkError;
import com.zenderia.app.bidrush.model.PayPalBundle;
import com.zenderia.app.bidrush.model.PromoCode;
import com.zenderia.app.bidrush.model.StripeBundle;
import com.zenderia.app.bidrush.model.Transaction;
import com.zenderia.app.bidrush.model.TransactionWrapper;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserBid;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.ntp.NtpObserver;
import com.zenderia.app.bidrush.utils.Constants;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.Buffer;

import org.apache.commons.lang.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWorker {
    /**
     * Created eagerly when the class loads, so the constructor runs at that moment and needs
     * Constants to already hold the app domain. An exception thrown while building the client
     * surfaces as ExceptionInInitializerError on first access to the class.
     */
    private static RetrofitWorker instance = new RetrofitWorker();
    /**
     * Passed to Retrofit's baseUrl, which rejects null and requires the URL to end in a slash so
     * the relative endpoint paths resolve under it.
     */
    private String mBaseUrl = null;
    private API mAPI;
    /**
     * Sent as the X-Session-Token header value. Until setAccessToken is called, requests carry
     * that header with an empty value.
     */
    private String mAccessToken = "";
    /**
     * Field initializers run before the constructor body, so this is already true when the
     * constructor builds the client, and the header interceptor is always installed.
     */
    private boolean mAuth = true;
    private String mUserId;

    /**
     * Builds the HTTP stack once: TLS client first, then the Retrofit instance with a Gson
     * converter for JSON bodies, then the API proxy that every method below calls through mAPI.
     */
    public RetrofitWorker() {
        mBaseUrl = Constants.getInstance().getAppDomain();

        OkHttpClient okHttpClient = getUnsafeOkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(mBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mAPI = retrofit.create(API.class);
    }

    /**
     * The interceptor reads mAccessToken each time a request is sent, so a new token applies to
     * every request enqueued after this call without rebuilding the client.
     */
    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        mAuth = true;
    }

    public static RetrofitWorker getInstance() {
        return instance;
    }

    /**
     * Any checked or runtime failure while building the TLS context or the client is rethrown as
     * an unchecked RuntimeException, which aborts construction of the worker.
     */
    private OkHttpClient getUnsafeOkHttpClient() {
        try {
            SSLSocketFactory sslSocketFactory = null;

            try {
                X509TrustManager trustManager = trustManagerForCertificates(trustedCertificatesInputStream());
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered, and null randomness
                // selects the default source. Since this is the only trust manager, server chains
                // are checked against the embedded certificate(s) and not against the platform's
                // default store.
                sslContext.init(null, new TrustManager[] { trustManager }, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }

            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder().sslSocketFactory(sslSocketFactory);

            // Adds a per-request interceptor so every call made through mAPI carries the session
            // header without each API method declaring it.
            if(mAuth){
                okHttpClient.addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // Copies the original request and adds the header at send time. The value
                        // comes from mAccessToken as it is when the request goes out, not when it
                        // was enqueued.
                        Request request = chain.request().newBuilder().addHeader("X-Session-Token", mAccessToken).build();
                        return chain.proceed(request);
                    }
                });
            }

            OkHttpClient client = okHttpClient.build();
            return client;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private InputStream trustedCertificatesInputStream() {
        // PEM text parsed by the X.509 CertificateFactory. The BEGIN/END marker lines and the line
        // breaks must stay exactly as written or parsing fails and the client cannot be built.
        String comodoRsaCertificationAuthority = "-----BEGIN CERTIFICATE-----\n"
                + "MIIEkjCCA3qgAwIBAgIQCgFBQgAAAVOFc2oLheynCDANBgkqhkiG9w0BAQsFADA/\n"
                + "MSQwIgYDVQQKExtEaWdpdGFsIFNpZ25hdHVyZSBUcnVzdCBDby4xFzAVBgNVBAMT\n"
                + "DkRTVCBSb290IENBIFgzMB4XDTE2MDMxNzE2NDA0NloXDTIxMDMxNzE2NDA0Nlow\n"
                + "SjELMAkGA1UEBhMCVVMxFjAUBgNVBAoTDUxldCdzIEVuY3J5cHQxIzAhBgNVBAMT\n"
                + "GkxldCdzIEVuY3J5cHQgQXV0aG9yaXR5IFgzMIIBIjANBgkqhkiG9w0BAQEFAAOC\n"
                + "AQ8AMIIBCgKCAQEAnNMM8FrlLke3cl03g7NoYzDq1zUmGSXhvb418XCSL7e4S0EF\n"
                + "q6meNQhY7LEqxGiHC6PjdeTm86dicbp5gWAf15Gan/PQeGdxyGkOlZHP/uaZ6WA8\n"
                + "SMx+yk13EiSdRxta67nsHjcAHJyse6cF6s5K671B5TaYucv9bTyWaN8jKkKQDIZ0\n"
                + "Z8h/pZq4UmEUEz9l6YKHy9v6Dlb2honzhT+Xhq+w3Brvaw2VFn3EK6BlspkENnWA\n"
                + "a6xK8xuQSXgvopZPKiAlKQTGdMDQMc2PMTiVFrqoM7hD8bEfwzB/onkxEz0tNvjj\n"
                + "/PIzark5McWvxI0NHWQWM6r6hCm21AvA2H3DkwIDAQABo4IBfTCCAXkwEgYDVR0T\n"
                + "AQH/BAgwBgEB/wIBADAOBgNVHQ8BAf8EBAMCAYYwfwYIKwYBBQUHAQEEczBxMDIG\n"
                + "CCsGAQUFBzABhiZodHRwOi8vaXNyZy50cnVzdGlkLm9jc3AuaWRlbnRydXN0LmNv\n"
                + "bTA7BggrBgEFBQcwAoYvaHR0cDovL2FwcHMuaWRlbnRydXN0LmNvbS9yb290cy9k\n"
                + "c3Ryb290Y2F4My5wN2MwHwYDVR0jBBgwFoAUxKexpHsscfrb4UuQdf/EFWCFiRAw\n"
                + "VAYDVR0gBE0wSzAIBgZngQwBAgEwPwYLKwYBBAGC3xMBAQEwMDAuBggrBgEFBQcC\n"
                + "ARYiaHR0cDovL2Nwcy5yb290LXgxLmxldHNlbmNyeXB0Lm9yZzA8BgNVHR8ENTAz\n"
                + "MDGgL6AthitodHRwOi8vY3JsLmlkZW50cnVzdC5jb20vRFNUUk9PVENBWDNDUkwu\n"
                + "Y3JsMB0GA1UdDgQWBBSoSmpjBH3duubRObemRWXv86jsoTANBgkqhkiG9w0BAQsF\n"
                + "AAOCAQEA3TPXEfNjWDjdGBX7CVW+dla5cEilaUcne8IkCJLxWh9KEik3JHRRHGJo\n"
                + "uM2VcGfl96S8TihRzZvoroed6ti6WqEBmtzw3Wodatg+VyOeph4EYpr/1wXKtx8/\n"
                + "wApIvJSwtmVi4MFU5aMqrSDE6ea73Mj2tcMyo5jMd6jmeWUHK8so/joWUoHOUgwu\n"
                + "X4Po1QYz+3dszkDqMp4fklxBwXRsW10KXzPMTZ+sOPAveyxindmjkW8lGy+QsRlG\n"
                + "PfZ+G6Z6h7mjem0Y+iWlkYcV4PIWL1iwBi8saCbGS5jN2p8M+X+Q7UNKEkROb3N6\n"
                + "KOqkqm57TH2H3eDJAkSnh6/DNFu0Qg==\n"
                + "-----END CERTIFICATE-----";

        // An okio Buffer turns the UTF-8 PEM text into an InputStream, which is the form
        // CertificateFactory.generateCertificates reads.
        Buffer buffer = new Buffer().writeUtf8(comodoRsaCertificationAuthority);
        return buffer.inputStream();
    }

    /**
     * Parses every certificate in the stream, stores each one as a trusted entry in a fresh
     * in-memory KeyStore, and returns the single X509TrustManager the platform's default
     * TrustManagerFactory builds from that store.
     */
    private X509TrustManager trustManagerForCertificates(InputStream in) throws GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(in);
        // A stream with no certificates would produce a trust manager that rejects every server,
        // so it is refused up front with IllegalArgumentException.
        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }

        // Only opens the empty in-memory key store created just below; nothing is read from or
        // written to disk.
        char[] password = "password".toCharArray();
        KeyStore keyStore = newEmptyKeyStore(password);
        int index = 0;
        for (Certificate certificate : certificates) {
            // Aliases are "0", "1", "2" and so on, one per certificate in stream order, so no
            // entry overwrites another.
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // The default factory is expected to return exactly one X509TrustManager. Any other result
        // stops construction rather than guessing which manager to use.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    /**
     * Loading from a null stream performs no I/O, so an IOException here is treated as impossible
     * and raised as AssertionError instead of being declared.
     */
    private KeyStore newEmptyKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = null; // By convention, 'null' creates an empty key store.
            keyStore.load(in, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The lock covers only building and enqueuing the call. Enqueue returns immediately, and the
     * response handlers below run later outside it. On Android, Retrofit delivers them on the main
     * thread by default.
     */
    public synchronized void getUser(String id, final IUserCallback callback) {
        mAPI.getUser(id).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, retrofit2.Response<User> response) {
                // Retrofit leaves body() null for non-2xx statuses, so HTTP errors end up in
                // userRequestFailure along with transport errors from onFailure.
                if (response.body() != null) {
                    callback.userRequestSuccess(response.body());
                } else {
                    callback.userRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                callback.userRequestFailure();
            }
        });
    }

    /**
     * Synchronized the same way as getUser: only the enqueue step is guarded.
     */
    public synchronized void getUsers(String id, final IUsersCallback callback) {

        mAPI.getUsers(id).enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, retrofit2.Response<List<User>> response) {
                // An empty list is reported as failure, so callers of userRequestSuccess always
                // receive at least one user.
                if (response.body() != null && response.body().size() > 0) {
                    callback.userRequestSuccess(response.body());
                } else {
                    callback.userRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                callback.userRequestFailure();
            }
        });
    }

    /**
     * Requests active packages of type "tokens" sorted by "amount". A null body (any non-2xx
     * status) or an empty list both go to requestFailure.
     */
    public void getActiveCurrencyBundelsForTokens(final ICurrencyPackagesRetrofitWorker callback) {
        mAPI.getBidPackages("tokens", true, "amount").enqueue(new Callback<List<CurrencyPackage>>() {
            @Override
            public void onResponse(Call<List<CurrencyPackage>> call, retrofit2.Response<List<CurrencyPackage>> response) {
                if (response.body() != null && !response.body().isEmpty()) {
                    callback.requestSuccess(response.body());
                    return;
                }
                callback.requestFailure();
            }

            @Override
            public void onFailure(Call<List<CurrencyPackage>> call, Throwable t) {
                callback.requestFailure();
            }
        });
    }

    /**
     * Same as the tokens variant but for the "credits" type; both share
     * ICurrencyPackagesRetrofitWorker.
     */
    public void getActiveCurrencyBundelsForCredits(final ICurrencyPackagesRetrofitWorker callback) {
        mAPI.getBidPackages("credits", true, "amount").enqueue(new Callback<List<CurrencyPackage>>() {
            @Override
            public void onResponse(Call<List<CurrencyPackage>> call, retrofit2.Response<List<CurrencyPackage>> response) {
                if (response.body() != null && !response.body().isEmpty()) {
                    callback.requestSuccess(response.body());
                    return;
                }
                callback.requestFailure();
            }

            @Override
            public void onFailure(Call<List<CurrencyPackage>> call, Throwable t) {
                callback.requestFailure();
            }
        });
    }

    /**
     * Looks up one package by productId. A non-2xx status leaves the body null and is reported as
     * failure.
     */
    public void getCurrencyBundle(String productId, final IGetCurrencyBundleCallback callback) {
        mAPI.getCurrencyPackage(productId).enqueue(new Callback<CurrencyPackage>() {
            @Override
            public void onResponse(Call<CurrencyPackage> call, retrofit2.Response<CurrencyPackage> response) {
                if (response.body() != null) {
                    callback.getCurrencyBundleSuccess(response.body());
                } else {
                    callback.getCurrencyBundleFailure();
                }
            }

            @Override
            public void onFailure(Call<CurrencyPackage> call, Throwable t) {
                callback.getCurrencyBundleFailure();
            }
        });
    }

    /**
     * Unlike the other auction list calls, any HTTP response goes to auctionsRequestSuccess,
     * including error statuses, whose body Retrofit leaves null. Callers can receive a null list
     * here; only transport errors reach auctionsRequestFailure.
     */
    public void getAuctions(int limit, final IGetAuctionsWorker callback) {
        mAPI.getAuctions(limit).enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                callback.auctionsRequestSuccess(response.body());
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * Picks the request for each list type and forwards the same callback. A null auctionType
     * throws NullPointerException at the switch, and a value not listed here returns without
     * calling the callback.
     */
    public void getAuctions(AuctionHolderV3.AuctionType auctionType, final IGetAuctionsWorker callback) {
        switch (auctionType) {
            case ForFun:
                getActiveAuctionsForTokens(callback);
                break;
            case ForPrizes:
                getActiveAuctionsForCredits(callback);
                break;
            case History:
                // History, Precap and Active read the id from UserHolder's super user, so a
                // logged-in user must be present or this throws before any request is sent.
                getHistoryAuctionsForUser(UserHolder.getInstance().getSuperUser().getId(),callback);
                break;
            case Precap:
                // Status filters are sent as comma-separated text. Precap asks for "1,2" and
                // Active for "3,4".
                getAuctionsForUserWithStauts(UserHolder.getInstance().getSuperUser().getId(), "1,2" ,callback );
                break;
            case Active:
                getAuctionsForUserWithStauts(UserHolder.getInstance().getSuperUser().getId(), "3,4" ,callback );
                break;
            case Winners:
                getGlobalHistoryAuctions(callback);
                break;
        }
    }

    /**
     * Any HTTP response is passed to auctionRequestSuccess with its body, which is null for
     * non-2xx statuses. Only transport errors go to auctionRequestFailure.
     */
    public void getAuction(String auctionId, final IAuctionRetrofitWorker callback) {
        mAPI.getAuction(auctionId).enqueue(new Callback<Auction>() {
            @Override
            public void onResponse(Call<Auction> call, retrofit2.Response<Auction> response) {
                callback.auctionRequestSuccess(response.body());
            }

            @Override
            public void onFailure(Call<Auction> call, Throwable t) {
                callback.auctionRequestFailure();
            }
        });
    }

    /**
     * Uses the fixed status filter "3,4", the same statuses the Active case of getAuctions
     * requests, but for an explicit userId.
     */
    public void getActiveAuctionsForUser(String userId, final IGetAuctionsWorker callback) {
        mAPI.getActiveAuctionsForUser(userId, "3,4").enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                // A null body covers non-2xx statuses. The list must also be non-empty, so "no
                // auctions" is reported through auctionsRequestFailure rather than as an empty
                // success.
                if (response.body() != null && !response.body().isEmpty() && response.code() != 404) {
                    callback.auctionsRequestSuccess(response.body());
                } else {
                    callback.auctionsRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * The status string is sent verbatim, for example "1,2", so the caller formats the
     * comma-separated list.
     */
    public void getAuctionsForUserWithStauts(String userId, String status, final IGetAuctionsWorker callback) {
        mAPI.getAuctionsForUserWithStatus(userId, status).enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.code() != 404) {
                    callback.auctionsRequestSuccess(response.body());
                } else {
                    callback.auctionsRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * Fixed to status "5", at most 100 results, sort key "-finished". The overloads below vary
     * only the limit or switch to page-based paging.
     */
    public void getHistoryAuctionsForUser(String userId, final IGetAuctionsWorker callback) {
        mAPI.getHistoryAuctionsForUser(userId, "5", 100, "-finished").enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.code() != 404) {
                    callback.auctionsRequestSuccess(response.body());
                } else {
                    callback.auctionsRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * Status "5" with limit 100, but with no user filter, so it returns auctions across all users.
     * getAuctions uses it for the Winners case.
     */
    public void getGlobalHistoryAuctions(final IGetAuctionsWorker callback) {
        mAPI.getAuctionsForStatus("5", 100).enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.code() != 404) {
                    callback.auctionsRequestSuccess(response.body());
                } else {
                    callback.auctionsRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * Same request as the two-argument overload, with a caller-chosen limit in place of 100.
     */
    public void getHistoryAuctionsForUser(String userId, int limit, final IGetAuctionsWorker callback) {
        mAPI.getHistoryAuctionsForUser(userId, "5", limit, "-finished").enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.code() != 404) {
                    callback.auctionsRequestSuccess(response.body());
                } else {
                    callback.auctionsRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * Uses the pagination endpoint: pagination picks the page and paginationPerPage its size. No
     * sort key is sent, unlike the limit-based overloads.
     */
    public void getHistoryAuctionsForUser(String userId, int pagination, int paginationPerPage, final IGetAuctionsWorker callback) {
        mAPI.getHistoryAuctionsForUserWithPagination(userId, "5", pagination, paginationPerPage).enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.code() != 404) {
                    callback.auctionsRequestSuccess(response.body());
                } else {
                    callback.auctionsRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * Active auctions of type "tokens" with statuses "0,1", sorted by "-_progress". getAuctions
     * uses it for ForFun.
     */
    public void getActiveAuctionsForTokens(final IGetAuctionsWorker callback) {
        mAPI.getAuctionsForTypeAndStatus("tokens", "0,1", "-_progress").enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.code() != 404) {
                    callback.auctionsRequestSuccess(response.body());
                } else {
                    callback.auctionsRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * codedCategories is forwarded as given, with no encoding done here, and replaces the sort key
     * used by the plain variant.
     */
    public void getActiveAuctionsForTokensWithCategories(String codedCategories, final IGetAuctionsWorker callback) {
        mAPI.getAuctionsForTypeAndStatusAndCategories("tokens", "0,1", codedCategories).enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.code() != 404) {
                    callback.auctionsRequestSuccess(response.body());
                } else {
                    callback.auctionsRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * Credits counterpart of getActiveAuctionsForTokens, used by getAuctions for ForPrizes.
     */
    public void getActiveAuctionsForCredits(final IGetAuctionsWorker callback) {
        mAPI.getAuctionsForTypeAndStatus("credits", "0,1", "-_progress").enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.code() != 404) {
                    callback.auctionsRequestSuccess(response.body());
                } else {
                    callback.auctionsRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * Credits counterpart of the category-filtered tokens request; the categories string is again
     * passed through unchanged.
     */
    public void getActiveAuctionsForCreditsWithCategories(String codedCategories, final IGetAuctionsWorker callback) {
        mAPI.getAuctionsForTypeAndStatusAndCategories("credits", "0,1", codedCategories).enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, retrofit2.Response<List<Auction>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.code() != 404) {
                    callback.auctionsRequestSuccess(response.body());
                } else {
                    callback.auctionsRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                callback.auctionsRequestFailure();
            }
        });
    }

    /**
     * The bid is stamped with time from NtpObserver rather than the device clock, together with
     * the bidding user's id. An HTTP error without a body yields "Add bid auction error"; a
     * transport failure yields "Generic error".
     */
    public void addBidToAuctionWithId(String auctionId, String userId, final IAddBidOnAuctionCallback callback) {
        UserBid mBid = new UserBid().withUpdated(NtpObserver.getInstance().getCurrentTimeISO8610()).withUserId(userId);
        mAPI.addBidToAuction(mBid, auctionId).enqueue(new Callback<Auction>() {
            @Override
            public void onResponse(Call<Auction> call, retrofit2.Response<Auction> response) {
                if (response.body() != null) {
                    callback.addBidSuccess(response.body());
                    return;
                }
                callback.addBidFailure("Add bid auction error");
            }

            @Override
            public void onFailure(Call<Auction> call, Throwable t) {
                callback.addBidFailure("Generic error");
            }
        });
    }

    /**
     * Mirrors addBidToAuctionWithId, with an NTP-based timestamp and the same two failure messages
     * for the remove endpoint.
     */
    public void removeBidFromAuctionWithId(String auctionId, String userId, final IRemoveBidFromAuctionCallback callback) {
        UserBid mBid = new UserBid().withUpdated(NtpObserver.getInstance().getCurrentTimeISO8610()).withUserId(userId);
        mAPI.removeBidFromAuction(mBid, auctionId).enqueue(new Callback<Auction>() {
            @Override
            public void onResponse(Call<Auction> call, retrofit2.Response<Auction> response) {
                if (response.body() != null) {
                    callback.removeBidSuccess(response.body());
                    return;
                }
                callback.removeBidFailure("Remove bid auction error");
            }

            @Override
            public void onFailure(Call<Auction> call, Throwable t) {
                callback.removeBidFailure("Generic error");
            }
        });
    }

    /**
     * Any non-null body counts as success here, including an empty list, unlike getMutesForUser.
     */
    public void getMutes(final IGetMutesCallback callback) {
        mAPI.getMutes().enqueue(new Callback<List<Mute>>() {
            @Override
            public void onResponse(Call<List<Mute>> call, retrofit2.Response<List<Mute>> response) {
                if (response.body() != null) {
                    callback.getMutesSuccess(response.body());
                    return;
                }
                callback.getMutesFailure();
            }

            @Override
            public void onFailure(Call<List<Mute>> call, Throwable t) {
                callback.getMutesFailure();
            }
        });
    }

    /**
     * An empty list is reported as getMutesFailure, so a user with no mutes looks like a failed
     * request to the caller.
     */
    public void getMutesForUser(String userId, final IGetMutesCallback callback) {
        mAPI.getMutesForUser(userId).enqueue(new Callback<List<Mute>>() {
            @Override
            public void onResponse(Call<List<Mute>> call, retrofit2.Response<List<Mute>> response) {
                if (response.body() != null && response.body().size() != 0) {
                    callback.getMutesSuccess(response.body());
                    return;
                }
                callback.getMutesFailure();
            }

            @Override
            public void onFailure(Call<List<Mute>> call, Throwable t) {
                callback.getMutesFailure();
            }
        });
    }

    /**
     * The API takes the MuterId body first and the userId second. Only status 422 counts as
     * failure; every other status, for example 200 or 500, reports muteUserSuccess.
     */
    public void muteUser(String userId, MuterId muterId, final IMuteUserCallback callback) {
        mAPI.muteUser(muterId, userId).enqueue(new Callback<Mute>() {
            @Override
            public void onResponse(Call<Mute> call, retrofit2.Response<Mute> response) {
                if (response.code() != 422) {
                    callback.muteUserSuccess();
                    return;
                }
                callback.muteUserFailure();
            }

            @Override
            public void onFailure(Call<Mute> call, Throwable t) {
                callback.muteUserFailure();
            }
        });
    }

    /**
     * Argument order is swapped again for the API call: the MuterId object mutedId goes first, the
     * string muterId second. As with muteUser, only 422 is treated as failure.
     */
    public void unmuteUser(String muterId, MuterId mutedId, final IUnmuteUserCallback callback) {
        mAPI.unmuteUser(mutedId, muterId).enqueue(new Callback<Mute>() {
            @Override
            public void onResponse(Call<Mute> call, retrofit2.Response<Mute> response) {
                if (response.code() != 422) {
                    callback.unmuteUserSuccess();
                    return;
                }
                callback.unmuteUserFailure();
            }

            @Override
            public void onFailure(Call<Mute> call, Throwable t) {
                callback.unmuteUserFailure();
            }
        });
    }

    /**
     * The list is created per call and shared with the response handler. It is cleared right after
     * the success callback returns, so an implementation that keeps the list must copy it first.
     */
    public void getTransactionsForUser(String userId, final ITransactionsCallback callback) {
        final List<Transaction> mTransactions = new ArrayList<>();
        mAPI.getTransactionsForUserAsJSONObjects(userId, "-_id", 1000).enqueue(new Callback<List<Transaction>>() {
            @Override
            public void onResponse(Call<List<Transaction>> call, retrofit2.Response<List<Transaction>> response) {
                Gson mGson = new Gson();
                // A null body (any non-2xx status) and an empty list are both reported as
                // getTransactionsFailure before any parsing.
                if (response.body() == null || response.body().isEmpty()) {
                    callback.getTransactionsFailure();
                    return;
                }
                for (Transaction transaction : response.body()) {
                    // Types not matched below keep this bare Object as their data, so their
                    // original payload is dropped.
                    Object transactionDataObject = new Object();
                    // Switching on a String throws NullPointerException when getType() returns
                    // null, which would escape this handler.
                    switch (transaction.getType()) {
                        case "capitalization":
                            // Re-parses the generic data as the type-specific class. This depends
                            // on getData().toString() yielding JSON text that Gson can read; for
                            // example "conversion" becomes an ExchangeBundle, matching what
                            // createCurrencyExchange sends.
                            transactionDataObject = mGson.fromJson(transaction.getData().toString(), CapitalizationTransaction.class);
                            break;
                        case "stripe":
                            transactionDataObject = mGson.fromJson(transaction.getData().toString(), StripeBundle.class);
                            break;
                        case "paypal":
                            transactionDataObject = mGson.fromJson(transaction.getData().toString(), PayPalBundle.class);
                            break;
                        case "in-app":
                            transactionDataObject = mGson.fromJson(transaction.getData().toString(), InAppBundle.class);
                            break;
                        case "conversion":
                            transactionDataObject = mGson.fromJson(transaction.getData().toString(), ExchangeBundle.class);
                            break;
                        default:
                            break;
                    }
                    transaction.setData(transactionDataObject);
                    mTransactions.add(transaction);
                }
                callback.getTransactionsSucccess(mTransactions);
                // Clearing here empties the very list the callback just received, as noted above.
                mTransactions.clear();
            }

            @Override
            public void onFailure(Call<List<Transaction>> call, Throwable t) {
                Log.i("SAS", "SIS");
                callback.getTransactionsFailure();
            }
        });
    }

    /**
     * Any 2xx status counts as success, while the PayPal and in-app requests below insist on
     * exactly 201.
     */
    public void createStripeRequest(TransactionWrapper transactionWrapper, final IStripeTransactionCallback callback) {
        mAPI.createStripeRequest(transactionWrapper).enqueue(new Callback<StripeBundle>() {
            @Override
            public void onResponse(Call<StripeBundle> call, retrofit2.Response<StripeBundle> response) {
                if (response.isSuccessful()) {
                    callback.createStripeTransactionSuccess();
                } else {
                    callback.createStripeTransactionFailure();
                }
            }

            @Override
            public void onFailure(Call<StripeBundle> call, Throwable t) {
                callback.createStripeTransactionFailure();
            }
        });
    }

    public void createPayPalRequest(TransactionWrapper transactionWrapper, final IPayPalTransactionCallback callback) {
        mAPI.createPayPalRequest(transactionWrapper).enqueue(new Callback<PayPalBundle>() {
            @Override
            public void onResponse(Call<PayPalBundle> call, retrofit2.Response<PayPalBundle> response) {
                // Requires exactly 201, so a 200 reply is reported as failure even though
                // isSuccessful() is true for it.
                if (response.isSuccessful() && response.code() == 201) {
                    callback.createPayPalTransactionSuccess();
                } else {
                    callback.createPayPalTransactionFailure();
                }
            }

            @Override
            public void onFailure(Call<PayPalBundle> call, Throwable t) {
                callback.createPayPalTransactionFailure();
            }
        });

    }

    public void createCurrencyExchange(final ExchangeBundle bundle, final ICreateCurrencyExchange callback) {
        // Wraps the bundle with the super user's id and type "conversion". UserHolder must hold a
        // user or this throws before the request is built.
        TransactionWrapper transactionWrapper = new TransactionWrapper().withUserId(UserHolder.getInstance().getSuperUser().getId()).withType("conversion").withData(bundle);
        mAPI.createCurrencyExchange(transactionWrapper).enqueue(new Callback<ExchangeBundle>() {
            @Override
            public void onResponse(Call<ExchangeBundle> call, retrofit2.Response<ExchangeBundle> response) {
                if (response.body() != null && response.code() == 201){
                    // Success needs a body and status 201. The callback receives the caller's
                    // original bundle, not the server's reply.
                    callback.onExchangeSucceeded(bundle);
                } else {
                    callback.onExchangeFailed();
                }
            }

            @Override
            public void onFailure(Call<ExchangeBundle> call, Throwable t) {
                callback.onExchangeFailed();
            }
        });
    }

    public void getDeliveryForUser(String auctionId, String userId, final IGetDeliveryCallback callback) {
        // Limit 1 asks for a single delivery for this auction and user; the result still arrives
        // as a list, and an empty one is failure.
        mAPI.getDelivery(auctionId, userId, 1).enqueue(new Callback<List<Delivery>>() {
            @Override
            public void onResponse(Call<List<Delivery>> call, retrofit2.Response<List<Delivery>> response) {
                if (response.body() != null && response.body().size() > 0) {
                    callback.getDeliverySuccess(response.body());
                } else {
                    callback.getDeliveryFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Delivery>> call, Throwable t) {
                callback.getDeliveryFailure();
            }
        });
    }

    public void getDeliveriesForUser(List<String> auctionsIds, String userId, final IGetDeliveryCallback callback) {
        // Joins ids with commas, for example ["a","b"] becomes "a,b". An empty list joins to "",
        // and the request allows up to 100 results.
        String auctionsIdsStringList = StringUtils.join(auctionsIds, ",");
        mAPI.getDelivery(auctionsIdsStringList, userId, 100).enqueue(new Callback<List<Delivery>>() {
            @Override
            public void onResponse(Call<List<Delivery>> call, retrofit2.Response<List<Delivery>> response) {
                if (response.body() != null && response.body().size() > 0) {
                    callback.getDeliverySuccess(response.body());
                } else {
                    callback.getDeliveryFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Delivery>> call, Throwable t) {
                callback.getDeliveryFailure();
            }
        });
    }

    public void createDelivery(Delivery delivery, final ICreateDeliveryCallback callback) {
        mAPI.createDelivery(delivery).enqueue(new Callback<Delivery>() {
            @Override
            public void onResponse(Call<Delivery> call, retrofit2.Response<Delivery> response) {
                // Only 201 counts as created; the server's Delivery body is handed to the
                // callback.
                if (response.code() == 201) {
                    callback.createDeliverySuccess(response.body());
                } else {
                    callback.createDeliveryFailure();
                }
            }

            @Override
            public void onFailure(Call<Delivery> call, Throwable t) {
                callback.createDeliveryFailure();
            }
        });
    }

    public void updateDelivery(String deliveryId, Delivery delivery, final IUpdateDeliveryCallback callback) {
        mAPI.updateDelivery(deliveryId, delivery).enqueue(new Callback<Delivery>() {
            @Override
            public void onResponse(Call<Delivery> call, retrofit2.Response<Delivery> response) {
                // Only exactly 200 counts as updated; any other status, including 204, is reported
                // as failure.
                if (response.code() == 200) {
                    callback.updateDeliverySuccess(response.body());
                } else {
                    callback.updateDeliveryFailure();
                }
            }

            @Override
            public void onFailure(Call<Delivery> call, Throwable t) {
                callback.updateDeliveryFailure();
            }
        });
    }

    /**
     * The token is verified by the server. Only status 204 counts as a valid session.
     */
    public void authorize(AppAccessToken token, final ISessionCallback callback) {
        mAPI.verifyAccessToken(token).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (response.code() == 204) {
                    callback.sessionSuccess();
                } else {
                    callback.sessionFailure();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.sessionFailure();
            }
        });
    }

    /**
     * Only status 205 counts as a successful sign-out; any other status or a transport error calls
     * sessionFailure.
     */
    public void deAuthorize(final ISessionCallback callback) {
        mAPI.deauthorize().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (response.code() == 205) {
                    callback.sessionSuccess();
                } else {
                    callback.sessionFailure();
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.sessionFailure();
            }
        });
    }

    public void getMyProfile(final IUserCallback callback) {
        mAPI.getMyProfile().enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, retrofit2.Response<User> response) {
                // Only status 200 counts as success, and that response's body is passed to the
                // callback.
                if (response.code() == 200) {
                    callback.userRequestSuccess(response.body());
                } else {
                    callback.userRequestFailure();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                callback.userRequestFailure();
            }
        });
    }

    /**
     * Maps 204 to renewal available and 404 to not available. Any other status calls
     * onTokensRenewalError with null, while a transport failure passes the Throwable, so
     * implementations must accept a null argument.
     */
    public void checkTokensRenewal(final ITokensRenewal callback) {
        mAPI.checkTokensRenewed().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (response.code() == 204) {
                    callback.onTokensRenewalAvailable();
                } else if (response.code() == 404) {
                    callback.onTokensRenewalNotAvailable();
                } else {
                    callback.onTokensRenewalError(null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onTokensRenewalError(t);
            }
        });
    }

    /**
     * Claims the renewal through the renewTokens endpoint but reports with the same three-way
     * mapping as checkTokensRenewal, sharing the ITokensRenewal interface.
     */
    public void claimTokensRenewal(final ITokensRenewal callback) {
        mAPI.renewTokens().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (response.code() == 204) {
                    callback.onTokensRenewalAvailable();
                } else if (response.code() == 404) {
                    callback.onTokensRenewalNotAvailable();
                } else {
                    callback.onTokensRenewalError(null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onTokensRenewalError(t);
            }
        });
    }

    public void createInAppRequest(TransactionWrapper transactionWrapper, final IInAppTransactionCallback callback) {
        mAPI.createInAppRequest(transactionWrapper).enqueue(new Callback<InAppBundle>() {
            @Override
            public void onResponse(Call<InAppBundle> call, retrofit2.Response<InAppBundle> response) {
                // Same rule as the PayPal request: only exactly 201 is success.
                if (response.isSuccessful() && response.code() == 201) {
                    callback.createInAppTransactionSuccess();
                } else {
                    callback.createInAppTransactionFailure();
                }
            }

            @Override
            public void onFailure(Call<InAppBundle> call, Throwable t) {
                callback.createInAppTransactionFailure();
            }
        });
    }

    /**
     * Three distinct outcomes: 204 is success, 403 produces an error carrying that status, and
     * everything else carries code 0.
     */
    public void activatePromoCode(PromoCode code, final IActivatePromoCode callback) {
        mAPI.activateCode(code).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (response.code() == 204) {
                    callback.onActivatePromoCodeSuccess();
                } else if (response.code() == 403) {
                    callback.onActivatePromoCodeFailure(new NetworkError().withMessage("You can activate code only once").withCode(response.code()));
                } else {
                    // The actual status is not kept here, so code 0 appears both for unexpected
                    // HTTP statuses and, below, for transport failures; only the message tells
                    // them apart.
                    callback.onActivatePromoCodeFailure(new NetworkError().withMessage("Error").withCode(0));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onActivatePromoCodeFailure(new NetworkError().withMessage("System error").withCode(0));
            }
        });
    }

    /**
     * Receives only non-empty package lists; null and empty responses both end in requestFailure.
     */
    public interface ICurrencyPackagesRetrofitWorker {

        void requestSuccess(List<CurrencyPackage> mCurrencyPackages);

        void requestFailure();
    }

    public interface IGetCurrencyBundleCallback {

        void getCurrencyBundleSuccess(CurrencyPackage bundle);

        void getCurrencyBundleFailure();
    }

    /**
     * Shared by every auction list request. Whether an empty or null list can reach
     * auctionsRequestSuccess depends on the method: getAuctions(int) passes the body straight
     * through, the others filter it.
     */
    public interface IGetAuctionsWorker {

        void auctionsRequestSuccess(List<Auction> auctions);

        void auctionsRequestFailure();
    }

    public interface IAuctionRetrofitWorker {

        void auctionRequestSuccess(Auction auction);

        void auctionRequestFailure();
    }

    public interface ICreateUserRetrofitWorker {

        void createUserSuccess(User user);

        void createUserFailure();
    }

    /**
     * Used by getUser and getMyProfile, which apply different success tests: a non-null body
     * versus status 200.
     */
    public interface IUserCallback {
        void userRequestSuccess(User user);

        void userRequestFailure();
    }

    /**
     * Its success method shares the name userRequestSuccess with IUserCallback but takes a list,
     * which getUsers guarantees is non-empty.
     */
    public interface IUsersCallback {
        void userRequestSuccess(List<User> users);

        void userRequestFailure();
    }

    /**
     * The error message is one of two fixed strings, chosen by whether an HTTP response arrived at
     * all.
     */
    public interface IAddBidOnAuctionCallback {
        void addBidSuccess(Auction auction);

        void addBidFailure(String errorMessage);
    }

    public interface IRemoveBidFromAuctionCallback {
        void removeBidSuccess(Auction auction);

        void removeBidFailure(String errorMessage);
    }

    public interface IGetMutesCallback {
        void getMutesSuccess(List<Mute> mutes);

        void getMutesFailure();
    }

    public interface IMuteUserCallback {
        void muteUserSuccess();

        void muteUserFailure();
    }

    public interface IUnmuteUserCallback {
        void unmuteUserSuccess();

        void unmuteUserFailure();
    }

    /**
     * The list passed to the success method is cleared right after it returns.
     */
    public interface ITransactionsCallback {
        void getTransactionsSucccess(List<Transaction> transactions);

        void getTransactionsFailure();
    }

    public interface IStripeTransactionCallback {

        void createStripeTransactionSuccess();

        void createStripeTransactionFailure();
    }

    public interface IPayPalTransactionCallback {

        void createPayPalTransactionSuccess();

        void createPayPalTransactionFailure();
    }

    public interface ICreateDeliveryCallback {
        void createDeliverySuccess(Delivery delivery);

        void createDeliveryFailure();
    }

    public interface IUpdateDeliveryCallback {
        void updateDeliverySuccess(Delivery delivery);

        void updateDeliveryFailure();
    }

    public interface IGetDeliveryCallback {
        void getDeliverySuccess(List<Delivery> deliveries);

        void getDeliveryFailure();
    }

    public interface ISessionCallback {
        void sessionSuccess();

        void sessionFailure();
    }

    /**
     * onTokensRenewalError gets null for unexpected HTTP statuses and the Throwable only for
     * transport failures.
     */
    public interface ITokensRenewal {
        void onTokensRenewalAvailable();

        void onTokensRenewalNotAvailable();

        void onTokensRenewalError(Throwable throwable);
    }

    public interface IInAppTransactionCallback {

        void createInAppTransactionSuccess();

        void createInAppTransactionFailure();
    }

    /**
     * The NetworkError code is 403 for the repeat-activation case and 0 otherwise.
     */
    public interface IActivatePromoCode {
        void onActivatePromoCodeSuccess();

        void onActivatePromoCodeFailure(NetworkError error);
    }

    /**
     * onExchangeSucceeded echoes back the bundle the caller sent, not data returned by the server.
     */
    public interface ICreateCurrencyExchange{

        void onExchangeSucceeded(ExchangeBundle bundle);

        void onExchangeFailed();

    }
}
