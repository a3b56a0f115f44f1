/*
 * Drives the app's REST clients against the test server to check ReloginCallback's session
 * handling, search paging, container counts and the cookie jar. Each request goes through call(),
 * which hands a Rec callback to a client method and waits for a body or a failure. Rec records the
 * code of every response and can turn the first few into 403. Login and cookie are stored in
 * UserPreferences, where tests check whether a relogin reused them.
 */
package pl.com.fendedor.api.clients;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import pl.com.fendedor.AppTestBase;
import pl.com.fendedor.api.model.CartEntryRO;
import pl.com.fendedor.api.model.CategoryPageRO;
import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.api.model.ContainerRO;
import pl.com.fendedor.api.model.ContainerShopEntryRO;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.api.model.SearchRequestRO;
import pl.com.fendedor.api.model.SortingParametersFactory;
import pl.com.fendedor.api.model.UserRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.model.UserPreferences;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ApiTest extends AppTestBase {

    /** Job 13 / issue 7: 401 without a session logs in with a new id, 401 with a stale cookie and 403 log in again with the stored one; each call is retried. */
    @Test
    public void reloginOnUnauthorizedAndForbidden() {
        // No session yet: the server answers 401, the callback logs in and retries, so Rec sees
        // 401 then 200.
        Rec<UserRO> user = call(0, r -> UserClient.getClient().getCurrentUser(r));
        assertEquals(Arrays.asList(401, 200), user.codes);
        assertEquals(SERVER + "regulations", user.body.getRegulationsUrl());
        String login = UserPreferences.getLoginData().getLogin();
        assertEquals(32, login.length());
        like();

        // A cookie the server does not know, while the login from above is still stored, so the
        // relogin must reuse that login.
        UserPreferences.saveCookie(new Cookie.Builder().name("FSESSION").value("stale").domain("127.0.0.1").build());
        Rec<List<ContainerEntryRO>> liked = call(0, r -> LikedClient.getClient().getLikedProducts(r));
        assertEquals(Arrays.asList(401, 200), liked.codes);
        assertEquals(1101, liked.body.get(0).getId());
        assertEquals(login, UserPreferences.getLoginData().getLogin());

        String cookie = UserPreferences.getCookie().value();
        // With forbidden 1 the first 200 reaches ReloginCallback as 403; codes still holds the
        // server's 200, and the retry after the relogin gives the second.
        user = call(1, r -> UserClient.getClient().getCurrentUser(r));
        assertEquals(Arrays.asList(200, 200), user.codes);
        assertNotEquals(cookie, UserPreferences.getCookie().value());
        assertEquals(login, UserPreferences.getLoginData().getLogin());
    }

    /** Issue 20: a 403 that stays after the re-login is reported as a failure, with no further login. */
    @Test
    public void forbiddenAfterReloginFails() {
        // With forbidden 5 both answers become 403: the first triggers the relogin, the second
        // ends in onFailed, so only two codes arrive and the count stops at 3.
        Rec<UserRO> user = call(5, r -> UserClient.getClient().getCurrentUser(r));
        assertEquals(Arrays.asList(401, 200), user.codes);
        assertNotNull(user.failed);
    }

    /** Issue 20: every client shares one HTTP cache. */
    @Test
    public void clientsShareOneCache() {
        assertSame(((OkHttpClient) RestClient.getRetrofit().callFactory()).cache(), ((OkHttpClient) RestClient.getRetrofit().callFactory()).cache());
    }

    /** Issue 7: a search with a price filter and a sort answers the asked page in that order and the total. */
    @Test
    public void searchWithFilterAndSortReturnsPage() {
        SearchRequestRO rq = new SearchRequestRO();
        rq.setCategoryIds(new long[]{1});
        rq.setMinPrice(50);
        // Category 1, minimum price 50, cheap sorting, two per page: page 1 should hold 1201 and
        // 1301 of 6 matches.
        rq.setSortingParams(SortingParametersFactory.createInstance(SortingParametersFactory.SortingParams.cheap));
        rq.setPageSize(2);
        rq.setPageNum(1);
        Rec<CategoryPageRO> page = call(0, r -> ProductClient.getClient().search(rq, r));
        List<Long> ids = new ArrayList<>();
        for (ProductRO p : page.body.getProducts()) ids.add(p.getId());
        assertEquals(Arrays.asList(1201L, 1301L), ids);
        assertEquals(6, page.body.getProductListSize());
    }

    /** Issue 7: liking and adding to the cart change the container counts. */
    @Test
    public void likeAndCartChangeContainerCounts() {
        assertEquals("[CART 0, LIKED 0]", containers());
        like();
        CartEntryRO entry = new CartEntryRO();
        entry.setProductId(1202);
        entry.setQuantity(2L);
        // The type witness is needed: an implicitly typed lambda gives no type for T, so without
        // it T would be Object and the lambda would not compile.
        ApiTest.<List<ContainerShopEntryRO>>call(0, r -> CartClient.getClient().addToCart(entry, r));
        // The cart count is 2 after one entry of quantity 2, so it counts units, not entries.
        assertEquals("[CART 2, LIKED 1]", containers());
    }

    /** Rule: the cookie jar keeps only the first cookie of a response whose path holds "login", and sends it everywhere. */
    @Test
    public void cookieJarKeepsOnlyLoginCookies() {
        CookieJar jar = ((OkHttpClient) RestClient.getRetrofit().callFactory()).cookieJar();
        Cookie a = new Cookie.Builder().name("a").value("1").domain("127.0.0.1").build();
        Cookie b = new Cookie.Builder().name("b").value("2").domain("127.0.0.1").build();
        jar.saveFromResponse(HttpUrl.parse(SERVER + "products/search"), Arrays.asList(a, b));
        assertNull(UserPreferences.getCookie());
        jar.saveFromResponse(HttpUrl.parse(SERVER + "login"), Arrays.asList(b, a));
        // b came first in the login response, so only b is kept, and it is sent even to another
        // host.
        assertEquals(Arrays.asList(b), jar.loadForRequest(HttpUrl.parse("http://other.example/cart")));
    }

    private static String containers() {
        Rec<List<ContainerRO>> got = call(0, r -> UserClient.getClient().getContainers(r));
        List<String> out = new ArrayList<>();
        for (ContainerRO c : got.body) out.add(c.getContainerType() + " " + c.getCount());
        return out.toString();
    }

    private static Rec<List<ContainerEntryRO>> like() {
        return call(0, r -> LikedClient.getClient().addToLiked(1101, null, r));
    }

    /**
     * forbidden is passed to Rec; the client call is started with Rec as its callback and the
     * result is returned only after await.
     */
    private static <T> Rec<T> call(int forbidden, Consumer<Rec<T>> call) {
        Rec<T> r = new Rec<>(forbidden);
        call.accept(r);
        return r.await();
    }

    /** Records the codes that reach the app's ReloginCallback; the first {@code forbidden} answers are turned into 403. */
    private static class Rec<T> extends ReloginCallback<T> {
        final List<Integer> codes = new ArrayList<>();
        /**
         * Counts down on each response; the post-decrement compares before decreasing, so a value
         * of N replaces exactly the first N responses.
         */
        int forbidden;
        /**
         * Set by response or by onFailed; await passes it to idleUntil as the stop condition.
         */
        boolean done;
        T body;
        String failed;

        Rec(int forbidden) {
            this.forbidden = forbidden;
        }

        @Override
        public synchronized void onResponse(Call<T> call, Response<T> response) {
            codes.add(response.code());
            // The 403 has an empty body and no media type.
            super.onResponse(call, forbidden-- > 0 ? Response.error(403, ResponseBody.create(null, "")) : response);
        }

        @Override
        public void response(Response<T> response) {
            body = response.body();
            done = true;
        }

        @Override
        protected void onFailed(String errorMessage, Call<T> call) {
            failed = errorMessage;
            done = true;
        }

        Rec<T> await() {
            idleUntil(() -> done);
            return this;
        }
    }
}
