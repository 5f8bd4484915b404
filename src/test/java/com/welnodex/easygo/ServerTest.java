package com.welnodex.easygo;

import com.welnodex.easygo.cart.api.ICartClient;
import com.welnodex.easygo.cart.bean.CartItemBean;
import com.welnodex.easygo.cart.bean.cartShop.Cart;
import com.welnodex.easygo.cart.bean.cartShop.ListCartShop;
import com.welnodex.easygo.category.bean.CreateOrderBean;
import com.welnodex.easygo.category.bean.OfflineBean;
import com.welnodex.easygo.main.bean.ProductBean.DataBean.ListBean;
import com.welnodex.easygo.main.bean.ProductBean;
import com.welnodex.easygo.mine.bean.OrderListBean;
import com.welnodex.easygo.mine.bean.UserInfoBean;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.social.api.service.ISocialClient;
import com.welnodex.easygo.social.bean.ListSocial;
import com.welnodex.easygo.social.bean.SocialBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.KeyValuePair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shop server's endpoint groups as the app's request classes use them: answers follow the requests made before. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    private static final String GOODS = "https://shop-api.example/api/goods_spu/list", ADD = "https://shop-api.example/api/cart/add",
            ORDERS = "https://api.store.example/api/order/";

    @Before
    public void setUp() {
        TestShop.server();
        TestShop.login("user5");
    }

    private static List<ListBean> goods(String... form) {
        return new TestShop.Req<ProductBean>(GOODS, form) {}.run().getData().getList();
    }

    private static CartItemBean add(String skuId, int num) {
        return new TestShop.Req<CartItemBean>(ADD, "skuId", skuId, "num", String.valueOf(num)) {}.run();
    }

    private static List<Cart> cart() throws Exception {
        String[] s = UserInfoManger.getSignRetrofit(new HashMap<>());
        List<Cart> all = new ArrayList<>();
        for (ListCartShop shop : ServiceGenerator.createService(ICartClient.class).getCartShopList(s[0], s[1], s[2]).execute().body().getData().getList()) {
            all.addAll(shop.getCarts());
        }
        return all;
    }

    private static Cart inCart(String spuId) throws Exception {
        for (Cart c : cart()) if (c.getSpuId().equals(spuId)) return c;
        return null;
    }

    private static List<OrderListBean.DataBean.ListBean> orders() {
        return new TestShop.Req<OrderListBean>(ORDERS + "list", "status", "all") {}.run().getData().getList();
    }

    @Test
    public void goodsListFiltersSortsAndPages() {
        List<ListBean> fruitVeg = goods("sortId", "2", "pageLimit", "20", "order", "priceAsc");
        assertEquals(7, fruitVeg.size());
        for (int i = 0; i < fruitVeg.size(); i++) {
            assertTrue(fruitVeg.get(i).getSpuId().startsWith("100"));
            if (i > 0) assertTrue(new BigDecimal(fruitVeg.get(i - 1).getPrice()).compareTo(new BigDecimal(fruitVeg.get(i).getPrice())) <= 0);
        }
        List<ListBean> page2 = goods("sortId", "2", "pageLimit", "3", "page", "2", "order", "priceAsc");
        assertEquals(fruitVeg.get(3).getSpuId(), page2.get(0).getSpuId());
        assertEquals(fruitVeg.get(5).getSpuId(), page2.get(2).getSpuId());
        assertEquals(fruitVeg.get(6).getSpuId(), goods("sortId", "2", "pageLimit", "20", "order", "priceDesc").get(0).getSpuId());
        List<ListBean> hot = goods("shopId", "2", "labelId", "1", "pageLimit", "20");
        assertEquals(3, hot.size());
        assertEquals("2004", hot.get(2).getSpuId());
    }

    @Test
    public void cartFollowsAddsAndRenew() throws Exception {
        int before = goods("spuId", "1001").get(0).getAddCartNum();
        assertEquals("0", add("10011", 1).getCode());
        ListBean spinach = goods("spuId", "1001").get(0);
        assertEquals(before + 1, spinach.getAddCartNum());
        assertEquals(String.valueOf(before + 1), inCart("1001").getNum());

        CartItemBean tooMany = add("10011", Integer.parseInt(spinach.getSkus().get(0).getStock()));
        assertEquals("1", tooMany.getCode());
        assertEquals("库存不足", tooMany.getMsg());

        String[] ret = UserInfoManger.signUpdateCart(UserInfoManger.getSecretKey(), cart(), "1001", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("data", ret[2]);
        params.put("sign", "test");
        params.put("time", ret[0]);
        params.put("token", UserInfoManger.getToken());
        assertTrue(TestShop.httpRequest(2, "https://shop.example/api/cart/renew", params).contains("SUCCESSS"));
        assertNull(inCart("1001"));

        UserInfoManger.logout();
        assertEquals("请先登录", add("10011", 1).getMsg());
    }

    @Test
    public void orderFromCartThenOfflinePay() throws Exception {
        assertEquals("0", add("20011", 2).getCode());
        String cartId = inCart("2001").getCartId();
        CreateOrderBean created = new TestShop.Req<CreateOrderBean>(ORDERS + "create", "ids", "[\"" + cartId + "\"]") {}.run();
        assertEquals("0", created.getCode());
        String orderId = created.getData().getOrderId();
        assertEquals("33.60", created.getData().getTotalAmount());
        assertNull(inCart("2001"));
        assertTrue(orders().get(0).getSn().endsWith(orderId));
        assertEquals("待支付", orders().get(0).getStatusName());

        assertEquals("0", new TestShop.Req<OfflineBean>(ORDERS + "offlinePay", "orderId", orderId) {}.run().getCode());
        assertEquals("线下支付", orders().get(0).getStatusName());
        assertEquals("1", new TestShop.Req<OfflineBean>(ORDERS + "offlinePay", "orderId", orderId) {}.run().getCode());
    }

    private static ListSocial moment(ISocialClient client, String id) throws Exception {
        for (ListSocial m : client.getSocialInfo("1", "50", "test", String.valueOf(System.currentTimeMillis() / 1000), UserInfoManger.getToken()).execute().body().getData().getList()) {
            if (m.getMomentId().equals(id)) return m;
        }
        return null;
    }

    @Test
    public void likesCountAndPostsAppearInFeed() throws Exception {
        ISocialClient client = ServiceGenerator.createService(ISocialClient.class);
        int loves = Integer.parseInt(moment(client, "3").getLoveTotal());
        List<KeyValuePair> s = UserInfoManger.getSignList2("3");
        assertEquals("SUCCESSS", client.setLove("3", s.get(0).getValue(), s.get(2).getValue(), s.get(1).getValue()).execute().body().getStatus());
        assertEquals(String.valueOf(loves + 1), moment(client, "3").getLoveTotal());
        assertEquals(1, (int) moment(client, "3").getHasLoved());
        assertEquals("fail", client.setLove("3", s.get(0).getValue(), s.get(2).getValue(), s.get(1).getValue()).execute().body().getStatus());
        assertEquals("SUCCESSS", client.cancelLove("3", s.get(0).getValue(), s.get(2).getValue(), s.get(1).getValue()).execute().body().getStatus());
        assertEquals(String.valueOf(loves), moment(client, "3").getLoveTotal());

        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String text = "新鲜到货 " + System.nanoTime();
        MultipartBody.Part[] pics = {null, MultipartBody.Part.createFormData("pic1", "a.png", RequestBody.create(MediaType.parse("image/jpg"), png.toByteArray()))};
        SocialBean created = client.createPost(RequestBody.create(MediaType.parse("multipart/form-data"), text), pics).execute().body();
        assertEquals("SUCCESSS", created.getStatus());
        ListSocial first = client.getSocialInfoUnsign("1", "10").execute().body().getData().getList().get(0);
        assertEquals(text, first.getContent());
        assertEquals("访客", first.getUser().getName());
        assertEquals(1, first.getPics().size());
    }

    @Test
    public void loginChecksPassword() {
        UserInfoManger.logout();
        UserInfoBean wrong = new TestShop.Req<UserInfoBean>("http://api.example/api/user/login", "account", "user5", "password", "12345") {}.run();
        assertEquals("1", wrong.getCode());
        assertNull(wrong.getData());
        assertEquals("user5", new TestShop.Req<UserInfoBean>("http://api.example/api/user/login", "account", "user5", "password", "123456") {}.run().getData().getAccount());
    }
}
