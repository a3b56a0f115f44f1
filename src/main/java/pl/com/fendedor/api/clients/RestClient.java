/*
 * Builds the Retrofit instance that every API client uses. Gson uses a fixed date pattern and
 * unchanged field names, and responses go through a 10 MiB disk cache. A cookie jar is backed by
 * UserPreferences, and the read and write timeouts come from Constants. The cookie jar holds a
 * single cookie, taken from login responses and sent with every request.
 */
package pl.com.fendedor.api.clients;

import android.support.annotation.NonNull;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.extras.Constants;
import pl.com.fendedor.model.UserPreferences;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static pl.com.fendedor.BuildConfig.API_ENDPOINT;

/**
 * Shared Retrofit setup for every API client; each call builds a new OkHttp client over one shared cache.
 */
class RestClient {

    private static final String TAG = RestClient.class.getSimpleName();
    /**
     * Dates use a pattern with no zone or milliseconds. IDENTITY keeps JSON keys equal to the Java
     * field names.
     */
    private static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .create();
    private static final long CACHE_SIZE = 10 * 1024 * 1024; // 10 MiB
    private static Cache responseCache;

    @NonNull
    static synchronized Retrofit getRetrofit() {
        // Needs the application instance to exist. The first call opens the one cache on the
        // http-cache directory, which every later client shares.
        File httpCacheDirectory = new File(FendedorApplication.getInstance().getCacheDir(), "http-cache");
        // Because getRetrofit is synchronized, this null check and the cache creation run under
        // the class lock, so concurrent first calls cannot open two caches.
        if (responseCache == null) responseCache = new Cache(httpCacheDirectory, CACHE_SIZE);
        // Stetho is added as a network interceptor, so it sees requests after cache and cookie
        // handling. retryOnConnectionFailure lets OkHttp retry a failed connection.
        final OkHttpClient.Builder okHttpCientBuilder = new OkHttpClient.Builder()
                .addNetworkInterceptor(new StethoInterceptor())
                .cache(responseCache)
                .cookieJar(new PersistentCookieJar())
                .readTimeout(Constants.TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(Constants.TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);
        return new Retrofit.Builder()
                .baseUrl(API_ENDPOINT)
                .client(okHttpCientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    private static class PersistentCookieJar implements CookieJar {

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Cookies are saved only from responses whose encoded path contains login, and of
            // those only the first cookie in the list.
            if (url.encodedPath().contains("login")) {
                if (cookies.size() > 0) {
                    UserPreferences.saveCookie(cookies.get(0));
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Every request, for any URL, gets the stored cookie. With none saved the list is
            // empty and OkHttp sends no Cookie header.
            List<Cookie> cookies = new ArrayList<>();
            Cookie cookie = UserPreferences.getCookie();
            if (cookie != null) {
                cookies.add(cookie);
            }
            return cookies;
        }
    }

    /**
     * Replaces the response's Cache-Control header with a max-age of 12 hours, that is
     * max-age=43200 seconds, so a cache would treat the response as fresh for that long.
     */
    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            CacheControl cacheControl = new CacheControl.Builder().maxAge(12, TimeUnit.HOURS).build();
            return originalResponse.newBuilder()
                    .header("Cache-Control", cacheControl.toString())
                    .build();
        }
    }
}
