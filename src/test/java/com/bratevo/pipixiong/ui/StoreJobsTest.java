package com.bratevo.pipixiong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevo.net.client.RxNet;
import com.bratevo.pipixiong.JobTestBase;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.dress.BgInfo;
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.model.seat.GiftSender;
import com.bratevo.pipixiong.ui.activity.MallActivity;
import com.bratevo.pipixiong.ui.activity.SelectFriendActivity;
import com.bratevo.pipixiong.ui.fragment.DressFragment;
import com.bratevo.pipixiong.ui.fragment.SeatFragment;
import com.bratevo.server.Store;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import io.reactivex.observers.TestObserver;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Store and dress jobs, each from where a user reaches it (the Me tab's mall, another
 * user's mall as a private chat's dress action opens it, my items), with the backend replacement
 * on loopback and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest extends JobTestBase {
    /**
     * The main screen of the last sign-in, set by myMall and theirMall; mallAgain depends on it,
     * so it must not run before one of them.
     */
    private MainActivity main;

    public StoreJobsTest() {
        super("1360000");
    }

    @Override
    public void tearDown() throws Exception {
        // One test withdraws car 1 in the shared store; turning every car back on keeps later
        // tests from seeing it as off the shelf.
        synchronized (server.store) {
            server.store.cars.values().forEach(g -> g.enabled = true);
        }
        super.tearDown();
    }

    // ---------------------------------------------------------------- mall

    @Test
    public void meTabOpensTheMallWithHeadwearCarsAndMyItems() throws Exception {
        // The buyer starts with no gold, which is enough here since this test only browses and
        // never buys.
        MallActivity mall = myMall(user("买家A", 0));
        assertTrue(titled(mall, "装扮商城"));
        View dress = page(mall, DressFragment.class);
        RecyclerView list = dress.findViewById(R.id.recycleView);
        waitUntil(() -> list.getChildCount() == 2);
        // The first headwear is selected when the page opens, so its price and duration are the
        // ones shown.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cntselect).getVisibility());
        assertEquals("100金币", text(dress, R.id.money));
        assertEquals("/30天", text(dress, R.id.days));
        // Selecting the second headwear moves both the selection mark and the price shown, here to
        // 2000 gold.
        list.getChildAt(1).performClick();
        idle();
        assertEquals("2000金币", text(dress, R.id.money));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.cntselect).getVisibility());

        clickText(mall.findViewById(R.id.viewindicator), "座驾");
        assertEquals(1, ((ViewPager) mall.findViewById(R.id.viewpager)).getCurrentItem());
        View cars = page(mall, SeatFragment.class);
        waitUntil(() -> count(cars) == 3);
        assertEquals("单车", firstRow(cars.findViewById(R.id.recycleView), R.id.seatname));

        // The my-dress button gets its listener only some time after the mall opens, so tapping it
        // earlier would do nothing.
        waitUntil(() -> mall.findViewById(R.id.mydress).hasOnClickListeners());
        click(mall, R.id.mydress);
        assertEquals(0, next(SeatAndDreeActivity.class).getIntExtra("position", -1));
    }

    // ---------------------------------------------------------------- headwear store

    @Test
    public void chatDressActionOpensTheirMallAndGivesThemHeadwear() throws Exception {
        Store.User me = user("买家B", 500), friend = user("好友B", 0);
        theirMall(me, friend);
        // made again, as on a rotation: the page keeps its target
        MallActivity mall = (MallActivity) controllers.get(controllers.size() - 1).recreate().get();
        View dress = targetKnown(mall, DressFragment.class);
        waitUntil(() -> count(dress) == 2);

        click(dress, R.id.send);
        // The dialog names the friend by nick, which the page learns from its own fetch of the
        // target user, hence the wait in targetKnown before tapping.
        assertEquals("您将赠送好友B\"兔耳\"(30天\n100金币", dialogText());
        okDialog();
        waitUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, days(server.store.ownedHeadwear, friend, 1));
        // 500 gold minus the headwear's 100 leaves 400.
        assertEquals(400, gold(me), 0);
    }

    @Test
    public void buyingHeadwearTakesGoldAndTheOwnedOneIsRenewed() throws Exception {
        Store.User me = user("买家C", 250);
        MallActivity mall = myMall(me);
        View dress = page(mall, DressFragment.class);
        waitUntil(() -> count(dress) == 2);
        click(dress, R.id.buy);
        // The first time, the user owns nothing, so the dialog offers a purchase.
        assertEquals("您将购买\"兔耳\"(30天\n100金币", dialogText());
        okDialog();
        waitUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new mall is opened from the same main screen so the page loads again and now finds the
        // headwear owned.
        View again = page(mallAgain(), DressFragment.class);
        waitUntil(() -> count(again) == 2);
        click(again, R.id.buy);
        // Owned already, so the same button now offers a renewal at the same price.
        assertEquals("您将续费\"兔耳\"(30天\n100金币", dialogText());
        okDialog();
        waitUntil(() -> "续费成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two buys of 100 from 250 gold leave 50, and the two 30-day periods add up to 60 days.
        assertEquals(50, gold(me), 0);
        assertEquals(60, days(server.store.ownedHeadwear, me, 1));
    }

    @Test
    public void tooLittleGoldForHeadwearOffersTheRechargePage() throws Exception {
        // 99 gold is one short of the headwear's 100, so the server refuses and the app offers
        // recharge.
        MallActivity mall = myMall(user("买家D", 99));
        View dress = page(mall, DressFragment.class);
        waitUntil(() -> count(dress) == 2);
        click(dress, R.id.buy);
        okDialog();
        waitUntil(() -> "余额不足，请充值".equals(dialogText()));
        okDialog();
        next(RechargeActivity.class);
    }

    // ---------------------------------------------------------------- car store

    @Test
    public void carStoreBuysACar() throws Exception {
        Store.User me = user("买家E", 150);
        myMall(me);
        // made again, as on a rotation: the framework makes its pages again with no arguments
        View cars = carPage((MallActivity) controllers.get(controllers.size() - 1).recreate().get());
        click(cars, R.id.buy);
        assertEquals("您将购买\"单车\"(30天\n100金币", dialogText());
        okDialog();
        // The car page reports success in a dialog, where the headwear page uses a toast.
        waitUntil(() -> "购买成功".equals(dialogText()));
        assertEquals(30, days(server.store.ownedCars, me, 1));
        // 150 gold minus the car's 100 leaves 50.
        assertEquals(50, gold(me), 0);
    }

    @Test
    public void carDetailOfTheirMallGivesThemTheCarAndBackOnlyClosesIt() throws Exception {
        Store.User me = user("买家F", 100), friend = user("好友F", 0);
        theirMall(me, friend);
        // As in the headwear gift test, the mall is recreated before the car page is used as a
        // gift page.
        MallActivity mall = (MallActivity) controllers.get(controllers.size() - 1).recreate().get();
        View cars = carPage(mall);
        // Waits for the page's target user so the gift dialog can name the friend.
        targetKnown(mall, SeatFragment.class);
        click(((RecyclerView) cars.findViewById(R.id.recycleView)).getChildAt(0), R.id.trydrive);
        assertEquals(View.VISIBLE, mall.findViewById(R.id.rlCarDetail).getVisibility());
        assertEquals("单车", text(mall.getWindow().getDecorView(), R.id.tvSeatName));
        // Back with the car detail open only closes the detail; the mall itself stays open.
        mall.onBackPressed();
        assertEquals(View.GONE, mall.findViewById(R.id.rlCarDetail).getVisibility());
        assertFalse(mall.isFinishing());

        click(((RecyclerView) cars.findViewById(R.id.recycleView)).getChildAt(0), R.id.trydrive);
        click(mall, R.id.tvBuyNow);
        assertEquals("您将赠送好友F\"单车\"(30天\n100金币", dialogText());
        okDialog();
        // Confirming the gift closes the car detail before the server's answer arrives.
        assertEquals(View.GONE, mall.findViewById(R.id.rlCarDetail).getVisibility());
        waitUntil(() -> "赠送成功".equals(dialogText()));
        assertEquals(30, days(server.store.ownedCars, friend, 1));
        // The buyer had exactly 100 gold, the car's price, so none is left.
        assertEquals(0, gold(me), 0);
    }

    @Test
    public void carPurchaseRefusalsOfferRechargeOrSayTheCarIsWithdrawn() throws Exception {
        View cars = carPage(myMall(user("买家G", 50)));
        click(cars, R.id.buy);
        okDialog();
        // 50 gold is short of the car's 100, so the server refuses with the balance message.
        waitUntil(() -> "余额不足，请充值".equals(dialogText()));
        okDialog();
        next(RechargeActivity.class);

        synchronized (server.store) {
            // Withdrawing car 1 on the server makes the next purchase fail with the off-the-shelf
            // message instead; tearDown turns it back on.
            server.store.cars.get(1).enabled = false;
        }
        click(cars, R.id.buy);
        okDialog();
        waitUntil(() -> "该车辆已下架，无法购买！".equals(dialogText()));
    }

    // ---------------------------------------------------------------- my cars and headwear

    @Test
    public void myHeadwearIsWornTakenOffAndRenewed() throws Exception {
        Store.User me = user("买家H", 100);
        // The user already owns headwear 1 with ten days left, so the list shows it without any
        // purchase.
        own(server.store.ownedHeadwear, me, 1, 10);
        View mine = page(myItems(me), MyDressFragment.class);
        RecyclerView list = mine.findViewById(R.id.recycleView);
        waitUntil(() -> "剩余10天".equals(firstRow(list, R.id.days)));

        // The use button toggles: the first tap wears the headwear, the second takes it off.
        click(list.getChildAt(0), R.id.use);
        waitUntil(() -> "佩戴成功".equals(dialogText()));
        synchronized (server.store) {
            // The server records the worn headwear by id for the user, and clears it when taken
            // off.
            assertEquals(Integer.valueOf(1), server.store.usedHeadwear.get(me.uid));
        }
        okDialog();
        assertEquals("取消使用", text(list.getChildAt(0), R.id.use));
        click(list.getChildAt(0), R.id.use);
        waitUntil(() -> "取消佩戴成功".equals(dialogText()));
        synchronized (server.store) {
            assertNull(server.store.usedHeadwear.get(me.uid));
        }
        okDialog();

        click(list.getChildAt(0), R.id.contuiebuy);
        assertEquals("您将续费“兔耳”\n100金币有效期30天", dialogText());
        okDialog();
        waitUntil(() -> "续费成功".equals(dialogText()));
        // Renewing adds 30 days to the 10 left, giving 40.
        assertEquals(40, days(server.store.ownedHeadwear, me, 1));
        assertEquals("剩余40天", text(list.getChildAt(0), R.id.days));
    }

    @Test
    public void myCarIsUsedAndRenewed() throws Exception {
        Store.User me = user("买家I", 100);
        own(server.store.ownedCars, me, 1, 5);
        SeatAndDreeActivity items = myItems(me);
        // The items screen opens on headwear; this switches it to the cars tab.
        click(items, R.id.tvcar);
        View mine = page(items, SeatHouseFragment.class);
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        waitUntil(() -> "剩余5天".equals(firstRow(list, R.id.days)));

        click(list.getChildAt(0), R.id.use);
        waitUntil(() -> "使用成功".equals(dialogText()));
        synchronized (server.store) {
            assertEquals(Integer.valueOf(1), server.store.usedCar.get(me.uid));
        }
        okDialog();

        click(list.getChildAt(0), R.id.contuiebuy);
        assertEquals("您将续费“单车”\n100金币有效期30天", dialogText());
        okDialog();
        waitUntil(() -> "续费成功".equals(dialogText()));
        // Renewing adds 30 days to the 5 left, giving 35; the row updates only once the list
        // reloads, hence the wait.
        assertEquals(35, days(server.store.ownedCars, me, 1));
        waitUntil(() -> "剩余35天".equals(firstRow(list, R.id.days)));
    }

    /** Using the second of two cars leaves the first one's button at 使用. */
    @Test
    public void usingOneOfTwoCarsLeavesTheOtherUnused() throws Exception {
        // No gold is needed since only owned cars are used, nothing is bought.
        Store.User me = user("买家M", 0);
        own(server.store.ownedCars, me, 1, 5);
        own(server.store.ownedCars, me, 2, 5);
        SeatAndDreeActivity items = myItems(me);
        click(items, R.id.tvcar);
        RecyclerView list = page(items, SeatHouseFragment.class).findViewById(R.id.recyclerview);
        waitUntil(() -> "剩余5天".equals(firstRow(list, R.id.days)));
        // The car page asks for its list twice while opening, so every request must have landed
        // before the use, or a late answer would redraw the rows as before the use.
        answered();

        // The second row may not be laid out yet, so the list is laid out before it is read.
        layOut(list);
        click(list.getChildAt(1), R.id.use);
        waitUntil(() -> "使用成功".equals(dialogText()));
        okDialog();
        layOut(list);
        // Only the car just used shows the cancel label; the other car's button stays at use.
        assertEquals("使用", text(list.getChildAt(0), R.id.use));
        assertEquals("取消使用", text(list.getChildAt(1), R.id.use));
        synchronized (server.store) {
            assertEquals(Integer.valueOf(2), server.store.usedCar.get(me.uid));
        }
    }

    // ---------------------------------------------------------------- give to a friend

    @Test
    public void pickerGivesMyMallsHeadwearToSomeoneIFollow() throws Exception {
        Store.User me = user("买家J", 100), friend = user("好友J", 0);
        follow(me, friend);
        MallActivity mall = myMall(me);
        View dress = page(mall, DressFragment.class);
        waitUntil(() -> count(dress) == 2);
        click(dress, R.id.send);
        // Giving from the mall with a followed friend goes through the friend picker rather than
        // the target-user page.
        Intent pick = next(SelectFriendActivity.class);
        // The picker is told what kind of good it gives: 1 for headwear, 2 for a car, as the car
        // test below checks.
        assertEquals(1, pick.getIntExtra("isCar", 0));
        SelectFriendActivity picker = open(SelectFriendActivity.class, pick);
        assertTrue(titled(picker, "赠送"));

        click(followed(picker, friend), R.id.send);
        assertEquals("您将赠送给好友J“兔耳”\n有效期30天", dialogText());
        okDialog();
        waitUntil(() -> "赠送成功".equals(dialogText()));
        assertEquals(30, days(server.store.ownedHeadwear, friend, 1));
        // 100 gold minus the headwear's 100 leaves none.
        assertEquals(0, gold(me), 0);
    }

    @Test
    public void pickerWithTooLittleGoldForACarOffersRecharge() throws Exception {
        Store.User me = user("买家K", 10), friend = user("好友K", 0);
        follow(me, friend);
        View cars = carPage(myMall(me));
        click(cars, R.id.send);
        Intent pick = next(SelectFriendActivity.class);
        assertEquals(2, pick.getIntExtra("isCar", 0));
        SelectFriendActivity picker = open(SelectFriendActivity.class, pick);

        click(followed(picker, friend), R.id.send);
        assertEquals("您将赠送给好友K“单车”\n有效期30天", dialogText());
        okDialog();
        waitUntil(() -> "余额不足，请充值".equals(dialogText()));
        okDialog();
        next(RechargeActivity.class);
        // The refused gift leaves the friend without the car, so days reports 0.
        assertEquals(0, days(server.store.ownedCars, friend, 1));
    }

    // ---------------------------------------------------------------- backgrounds

    /** Nothing on screen selects a background (the picker never gets one); the sender's type 3 does give it. */
    @Test
    public void giftSenderGivesABackgroundForGold() throws Exception {
        Store.User me = user("买家L", 600), friend = user("好友L", 0);
        signedIn(me);
        BgInfo sea = new BgInfo();
        sea.id = 2;
        // Type 3 with a background and no other goods sends the background to the friend by uid.
        TestObserver<String> sent = GiftSender.GiftSenderHolder.getOrCreate().sendGift(3, null, null, sea, String.valueOf(friend.uid)).test();
        waitUntil(() -> sent.valueCount() + sent.errorCount() > 0);
        sent.assertValue("赠送成功.");
        assertEquals(30, days(server.store.ownedBackgrounds, friend, 2));
        TestObserver<String> again = GiftSender.GiftSenderHolder.getOrCreate().sendGift(3, null, null, sea, String.valueOf(friend.uid)).test();
        waitUntil(() -> again.errorCount() > 0);
        // The first gift leaves less gold than a second one costs, so the same call now fails with
        // the balance error.
        again.assertError(BalanceNotEnoughExeption.class);
    }

    // ---------------------------------------------------------------- helpers

    /** The mall as the Me tab opens it for a signed-in user. */
    private MallActivity myMall(Store.User u) throws Exception {
        // Tab index 3 is the Me tab, which holds the mall button.
        main = signedIn(u);
        openTab(main, 3);
        return mallAgain();
    }

    private MallActivity mallAgain() throws Exception {
        click(main, R.id.mall);
        return open(MallActivity.class, next(MallActivity.class));
    }

    /** Another user's mall as the dress button of a private chat with them opens it. */
    private MallActivity theirMall(Store.User me, Store.User them) throws Exception {
        main = signedIn(me);
        // A private chat with the other user is started from the main screen so the mall is
        // reached through the chat's dress action.
        P2PMessageActivity.start(main, String.valueOf(them.uid));
        Activity chat = open(P2PMessageActivity.class, next(P2PMessageActivity.class));
        ArrayList<View> found = new ArrayList<>();
        // The dress action is found by its content description, not its text, so the search flag
        // asks for content descriptions.
        chat.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.action_dress), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        Intent intent = next(MallActivity.class);
        // The mall is started with the other user's uid, which makes it a gift mall for them.
        assertEquals(them.uid, intent.getLongExtra("uid", 0));
        return open(MallActivity.class, intent);
    }

    /** The car page of a mall, as its tab shows it, once loaded. */
    private View carPage(MallActivity mall) throws Exception {
        clickText(mall.findViewById(R.id.viewindicator), "座驾");
        View cars = page(mall, SeatFragment.class);
        // The car list loads only after its tab is shown; three cars are in the store.
        waitUntil(() -> count(cars) == 3);
        return cars;
    }

    /** My items, as the mall's "my dress" opens them. */
    private SeatAndDreeActivity myItems(Store.User u) throws Exception {
        MallActivity mall = myMall(u);
        // As in the first test, the my-dress button only works once it has its listener.
        waitUntil(() -> mall.findViewById(R.id.mydress).hasOnClickListeners());
        click(mall, R.id.mydress);
        return open(SeatAndDreeActivity.class, next(SeatAndDreeActivity.class));
    }

    /** The row of a followed user on the picker's follow tab. */
    private View followed(SelectFriendActivity picker, Store.User u) throws Exception {
        // Switches to the follow tab, where followed users are listed.
        clickText(picker.findViewById(R.id.viewindicator), "关注");
        View[] row = new View[1];
        waitUntil(() -> {
            ArrayList<View> found = new ArrayList<>();
            picker.getWindow().getDecorView().findViewsWithText(found, u.nick, View.FIND_VIEWS_WITH_TEXT);
            // The view that shows the nick is a text inside the row, so its parent is the start of
            // the row search.
            row[0] = found.isEmpty() ? null : (View) found.get(0).getParent();
            return row[0] != null;
        });
        while (row[0].findViewById(R.id.send) == null) row[0] = (View) row[0].getParent();
        return row[0];
    }

    private static void follow(Store.User me, Store.User them) {
        synchronized (server.store) {
            // Follows are kept as a set per follower, so following twice adds nothing.
            server.store.follows.computeIfAbsent(me.uid, k -> new HashSet<>()).add(them.uid);
        }
    }

    /** A good the user bought before, with these days left. */
    private static void own(Map<Long, Map<Integer, Long>> owned, Store.User u, int id, int days) {
        synchronized (server.store) {
            // Stores an expiry time rather than days: for 10 days the expiry lies 864,000,000 ms
            // minus one minute ahead, so days rounds it back to 10.
            owned.computeIfAbsent(u.uid, k -> new HashMap<>()).put(id, System.currentTimeMillis() + days * 86_400_000L - 60_000);
        }
    }

    /**
     * Until no request of the app is on its way and what came back has run. The car page asks for
     * its list twice as it opens (once made, once shown); an answer asked before a use but run
     * after it would undo the use on the page.
     */
    private void answered() throws Exception {
        // The HTTP client is a private static field of RxNet, so reflection reads it without any
        // instance.
        Field client = RxNet.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        // The dispatcher counts calls still waiting for their answer; zero means every request has
        // come back.
        waitUntil(() -> dispatcher.runningCallsCount() == 0);
        // Settling afterwards lets the callbacks of the answers that came back run on the main
        // looper.
        settle(100);
    }

    /** The view of a page (fragment) of a screen's pager. */
    private static View page(FragmentActivity activity, Class<? extends Fragment> cls) {
        return fragment(activity, cls).requireView();
    }

    /** A page once its own fetch of the target user, whose nick its gift text names, has returned. */
    private View targetKnown(FragmentActivity activity, Class<? extends Fragment> cls) throws Exception {
        Fragment page = fragment(activity, cls);
        // The page's userInfo field is set by its own fetch of the target user; the gift text
        // cannot name that user before then.
        waitUntilFilled(page, "userInfo");
        return page.requireView();
    }

    private static BaseQuickAdapter<?, ?> adapter(View page) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recycleView)).getAdapter();
    }

    private static int count(View page) {
        // Counts the adapter's data, not its laid-out children, so rows count once loaded even if
        // not drawn yet.
        return adapter(page).getData().size();
    }

    private static double gold(Store.User u) {
        synchronized (server.store) {
            // Server threads change the wallet, so it is read under the store's lock.
            return u.wallet.goldNum;
        }
    }

    /** Days left of a good the user owns on the server (0 when not owned). */
    private static long days(Map<Long, Map<Integer, Long>> owned, Store.User u, int id) {
        synchronized (server.store) {
            Long expiry = owned.getOrDefault(u.uid, Map.of()).get(id);
            // Rounds the time left to whole days, so a good stored with 10 days minus a minute
            // still reads as 10; an unowned good has no expiry and gives 0.
            return expiry == null ? 0 : Math.round((expiry - System.currentTimeMillis()) / 86_400_000.0);
        }
    }

    /** A text of a list's first row (null while the list shows no row). */
    private static String firstRow(RecyclerView list, int id) {
        // Null both when the list shows no rows yet and when the first row lacks this view, so
        // waits can retry until the row appears.
        View view = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog already closed still counts as the latest, so only a showing dialog's message
        // is read; otherwise null.
        View message = d != null && d.isShowing() ? d.findViewById(R.id.utils_dialog_message) : null;
        return message == null ? null : ((TextView) message).getText().toString();
    }

    private void okDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once if no dialog is showing, rather than clicking into a closed one.
        assertTrue(d.isShowing());
        click(d.getWindow().getDecorView(), R.id.utils_dialog_ok);
    }

    private Store.User user(String nick, double gold) {
        // Each user gets a fresh phone number, so repeated runs in the same store never clash.
        Store.User u = user(phone(), "", nick);
        synchronized (server.store) {
            // The gold is added on the server before the user signs in, so the app's first fetch
            // already sees it.
            server.store.addGold(u.uid, gold);
        }
        return u;
    }
}
