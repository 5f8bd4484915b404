/*
 * Exercises the request paths against the local shop server: NetExcutor with a
 * CommonNetUIListener, TestShop's Req and httpRequest helpers, Retrofit services from
 * ServiceGenerator, and UserInfoManger's sign helpers. Request URLs use hosts other than the local
 * server's, so these tests rely on the server setting routing every client there;
 * serverSettingRedirectsEveryClient checks this for three clients. Before each test, setUp runs
 * TestShop.server() and logs out. The refused-connection test points easygo.server at a dead port
 * and runs TestShop.server() again when done.
 */
package com.welnodex.easygo;

import android.os.Looper;

import com.welnodex.easygo.cart.api.HttpCall;
import com.welnodex.easygo.cart.api.ICartClient;
import com.welnodex.easygo.cart.bean.cartShop.CartShop;
import com.welnodex.easygo.main.bean.ProductBean;
import com.welnodex.easygo.mine.bean.UserInfoBean;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.social.api.service.ISocialClient;
import com.welnodex.easygo.social.bean.SocialBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The request layer: NetExcutor, HttpRequest and Retrofit against the local shop server, and the sign helpers. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
    /**
     * Path of the category list; its host is not the local server's.
     */
    private static final String SORTS = "http://api.example/api/sort/list";

    @Before
    public void setUp() {
        TestShop.server();
        UserInfoManger.logout();
    }

    @Test
    public void requestComesBackAsListenersBeanOnMainThread() {
        // Slots for the bean, the status and the calling thread, filled by the callback and read
        // once waitUntil sees a status.
        final Object[] got = new Object[3];
        NetExcutor.executorCommonRequest(RuntimeEnvironment.getApplication(), new CommonNetUIListener<SortListBean>() {
            @Override
            public void onComplete(SortListBean bean, NetUtils.NetRequestStatus status) {
                got[0] = bean;
                got[1] = status;
                got[2] = Thread.currentThread();
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                // An empty string is the params object sent with the POST.
                return "";
            }

            @Override
            public String createUrl() {
                return SORTS;
            }
        });
        TestShop.waitUntil("sort list", () -> got[1] != null);
        assertSame(NetUtils.NetRequestStatus.SUCCESS, got[1]);
        // The callback is expected on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), got[2]);
        List<SortListBean.DataBean> sorts = ((SortListBean) got[0]).getData();
        assertEquals("推荐", sorts.get(0).getSortName());
        assertEquals("新鲜蔬菜", sorts.get(1).getSons().get(0).getSortName());
    }

    @Test
    public void refusedConnectionGivesFailureWithNote() throws Exception {
        // Port 0 binds a free loopback port. Closing it leaves a port number with no listener, so
        // connecting is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("easygo.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        try {
            // The trailing {} makes an anonymous subclass, which keeps SortListBean in its generic
            // superclass at run time.
            TestShop.Req<SortListBean> req = new TestShop.Req<SortListBean>(SORTS) {};
            assertNull(req.run());
            // A failed connect gives a null bean and status NET_ERROR, whose note is also the text
            // httpRequest returns.
            assertSame(NetUtils.NetRequestStatus.NET_ERROR, req.status);
            assertEquals("网络连接失败", req.status.getNote());
            assertEquals("网络连接失败", TestShop.httpRequest(2, SORTS, null));
        } finally {
            // Runs TestShop.server() again, as setUp does, even when an assertion above has
            // failed.
            TestShop.server();
        }
    }

    @Test
    public void serverSettingRedirectsEveryClient() throws Exception {
        ProductBean bean = new TestShop.Req<ProductBean>("https://shop-api.example/api/goods_spu/list", "spuId", "1005") {}.run();
        assertEquals("红富士苹果", bean.getData().getList().get(0).getSpuName());
        // The plain HTTP helper must forward the query. Asking for 1007 must bring back 赣南脐橙 and
        // not the item for 1005.
        String body = TestShop.httpRequest(HttpCall.GET, "https://shop.example/api/goods_spu/list", Collections.singletonMap("spuId", "1007"));
        assertTrue(body, body.contains("赣南脐橙") && !body.contains("红富士苹果"));
        SocialBean feed = ServiceGenerator.createService(ISocialClient.class).getSocialInfoUnsign("1", "10").execute().body();
        // SUCCESSS is the status string the server answers with, spelled as here.
        assertEquals("SUCCESSS", feed.getStatus());
        assertFalse(feed.getData().getList().isEmpty());
    }

    @Test
    public void signHelpersCarryKeptLoginsToken() throws Exception {
        TestShop.login("user4");
        String token = UserInfoManger.getToken();
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new BasicKeyValuePair("status", "all"));
        // getSignList returns a new list. The input keeps its single entry, while the result
        // starts with that entry and carries the token at index 3.
        List<KeyValuePair> signed = UserInfoManger.getSignList(params);
        assertEquals(1, params.size());
        assertEquals("status", signed.get(0).getKey());
        assertEquals("token", signed.get(3).getKey());
        assertEquals(token, signed.get(3).getValue());
        // getSignList2 places the token at index 2.
        assertEquals(token, UserInfoManger.getSignList2("1").get(2).getValue());

        assertEquals("user4", new TestShop.Req<UserInfoBean>("http://api.shop.example/api/user/info") {}.run().getData().getAccount());
        // The three strings go to the cart service in array order; the third is the token.
        String[] s = UserInfoManger.getSignRetrofit(new HashMap<>());
        assertEquals(token, s[2]);
        CartShop cart = ServiceGenerator.createService(ICartClient.class).getCartShopList(s[0], s[1], s[2]).execute().body();
        assertEquals("SUCCESSS", cart.getStatus());

        UserInfoManger.logout();
        // Without a login, the user info call still returns a bean, with code 1 and no data.
        UserInfoBean refused = new TestShop.Req<UserInfoBean>("http://api.shop.example/api/user/info") {}.run();
        assertEquals("1", refused.getCode());
        assertNull(refused.getData());
    }
}
