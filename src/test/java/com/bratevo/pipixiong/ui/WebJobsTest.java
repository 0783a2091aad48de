/*
 * Drives the app's web screens and related features under Robolectric as a signed-in user, against
 * the backend replacement reached through `server`. Most web tests follow the same path. page()
 * taps a Me-tab entry and opens the web activity it started. bridge() fires the page-start
 * callback and takes the injected JS object, and the test calls that object as a page script
 * would. Results are read from the next started intent via next(), from the web view shadow's last
 * loaded URL or evaluated script, or from server.store. That store is shared with the server's
 * threads, so most reads and writes of it sit in synchronized blocks. waitUntil polls advance
 * frames through step(), and setUp drops the noble singleton so each test builds its own.
 */
package com.bratevo.pipixiong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevo.net.UriProvider;
import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.JobTestBase;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.NobleInfo;
import com.bratevo.pipixiong.bean.NobleResourceComponent;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.event.CharmLevelUpEvent;
import com.bratevo.pipixiong.event.LevelUpEvent;
import com.bratevo.pipixiong.me.PersonalActivity;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.PraiseModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.ui.activity.BigPhotoActivity;
import com.bratevo.pipixiong.ui.activity.CharmUpdateDialog;
import com.bratevo.pipixiong.ui.activity.LevelUpdateDialog;
import com.bratevo.pipixiong.ui.activity.MallActivity;
import com.bratevo.pipixiong.ui.dialog.CharmUpDialog;
import com.bratevo.pipixiong.ui.dialog.LevelUpDialog;
import com.bratevo.pipixiong.ui.dialog.ShareDialog;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.pipixiong.ui.webview.WebJsBridge;
import com.bratevo.pipixiong.utils.NobleDataManager;
import com.bratevo.pipixiong.utils.NobleHelper;
import com.bratevo.pipixiong.utils.NobleRight;
import com.bratevo.server.Store;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.impl.Im;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import io.reactivex.Single;

/**
 * Web jobs: the web view and its JS bridge, the pages the app opens, level-up screens, the
 * big photo viewer, noble resources and praise, from a signed-in user's screens, with the backend
 * replacement serving the pages. Robolectric's WebView runs no script: a page's call into the app
 * is a call on the bridge object the activity injected.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest extends JobTestBase {
    public WebJobsTest() {
        super("1390000");
    }

    @Override
    public void setUp() throws Exception {
        // The base setup runs first, and the reset below happens before any test body can reach
        // NobleDataManager.getInstance().
        super.setUp();
        // the noble singleton keeps the files folder of the test that made it
        setStatic(NobleDataManager.class, "instance", null);
    }

    /** Waits move the looper's clock too: the room animates. */
    @Override
    protected void step() {
        frame();
    }

    // ---------------------------------------------------------------- web view and bridge

    @Test
    public void pageCallsOpenTheAppsScreensThroughTheBridge() throws Exception {
        Store.User me = user("Web A");
        Store.User other = user("Web B");
        CommonWebViewActivity web = page(signInByPassword(me), R.id.invate);
        WebJsBridge js = bridge(web);

        // bridge() has already reported the page start, so by now the app has pushed the uid into
        // the page as a javascript: URL. The uid therefore reaches the page both by a direct call
        // and by that pushed script.
        assertEquals(String.valueOf(me.uid), js.getUid());
        assertEquals("javascript:getMessage('uid'," + me.uid + ")", shadowOf(webView(web)).getLastLoadedUrl());
        // The ticket handed to the page must be one the backend maps to the signed-in uid. The map
        // is read under the store lock because the server's threads write it.
        synchronized (server.store) {
            assertEquals(me.uid, (long) server.store.tickets.get(js.getTicket()));
        }
        // Each bridge call below starts at most one screen, and next() takes that intent. The
        // calls are therefore checked one at a time, in order.
        js.contactSomeOne(String.valueOf(other.uid));
        assertEquals(String.valueOf(other.uid), next(P2PMessageActivity.class).getStringExtra("account"));
        js.openPersonPage(String.valueOf(other.uid));
        assertEquals(other.uid, next(PersonalActivity.class).getLongExtra("uid", 0));
        js.openRoom(String.valueOf(other.uid));
        assertEquals(other.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
        js.openChargePage();
        next(RechargeActivity.class);
        js.openDecorateMallPage(1);
        next(MallActivity.class);
        // Device info is JSON text, so only the os field is checked, by substring.
        assertTrue(js.getDeviceInfo().contains("\"os\":\"android\""));
        // The user has entered no room here, so the bridge has no room uid to give.
        assertNull("not in a room", js.getRoomUid());
        js.clipboardToPhone("INVITE-42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Closing is posted to the main looper, so the looper is idled before checking that the
        // activity is finishing.
        js.closeWebView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageSetsTheTitleBarEntryAndJumpsByRouterType() throws Exception {
        Store.User other = user("Web E");
        CommonWebViewActivity web = page(signInByPassword(user("Web D")), R.id.invate);
        WebJsBridge js = bridge(web);
        TextView right = web.findViewById(R.id.tv_title_right);
        // The right-hand title entry stays hidden until a page configures it through initNav.
        assertEquals(View.GONE, right.getVisibility());

        // A type 3 config with routerType 6 turns the right entry into a link to the profile whose
        // uid is routerValue. Tapping it below opens PersonalActivity with that uid.
        nav(js, "{\"type\":3,\"data\":{\"title\":\"TA的主页\",\"routerType\":6,\"routerValue\":" + other.uid + "}}",
                () -> "TA的主页".contentEquals(right.getText()) && right.getVisibility() == View.VISIBLE);
        right.performClick();
        assertEquals(other.uid, next(PersonalActivity.class).getLongExtra("uid", 0));
        // A type 1 config makes the right entry load its link in the same web view instead of
        // starting a screen.
        String rule = server.baseUrl() + "rule/charge/index.html";
        nav(js, "{\"type\":1,\"data\":{\"title\":\"规则\",\"link\":\"" + rule + "\"}}", () -> "规则".contentEquals(right.getText()));
        right.performClick();
        assertEquals(rule, shadowOf(webView(web)).getLastLoadedUrl());
        // The title bar is checked without idling, so the hide takes effect within the call on the
        // main thread.
        js.initShowNav(false);
        assertEquals(View.GONE, web.findViewById(R.id.title).getVisibility());

        // routerType 1 opens the room of the uid in routerValue.
        js.jumpAppointPage("{\"routerType\":1,\"routerValue\":" + other.uid + "}");
        assertEquals(other.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
        // None of these four calls (routerType 9, mall page 0, an empty uid, a non-numeric room
        // id) may start a room, profile or mall screen. The loop drains every started intent to
        // check them all.
        js.jumpAppointPage("{\"routerType\":9,\"routerValue\":1}");
        js.openDecorateMallPage(0);
        js.openPersonPage("");
        js.openRoom("room");
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            String screen = i.getComponent().getClassName();
            assertFalse(screen, Stream.of(RoomActivity.class, PersonalActivity.class, MallActivity.class)
                    .anyMatch(c -> c.getName().equals(screen)));
        }
    }

    @Test
    public void aPageFromAnotherHostGetsNothingFromTheBridge() throws Exception {
        signInByPassword(user("Web H"));
        // The page URL is on a host other than the base URL. The bridge then withholds the ticket
        // and device info, and ignores navigation requests.
        WebJsBridge js = bridge(open(CommonWebViewActivity.class,
                new Intent(app, CommonWebViewActivity.class).putExtra("url", "http://act.example.invalid/a.html")));
        assertNull(js.getTicket());
        assertNull(js.getDeviceInfo());
        js.openRoom("42");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started(RoomActivity.class).isEmpty());
    }

    @Test
    public void sharingAPageFailsWithoutAShareClient() throws Exception {
        CommonWebViewActivity web = page(signInByPassword(user("Web F")), R.id.invate);
        View share = web.findViewById(R.id.img_share);
        // The share button stays hidden until a type 2 config supplies the share title, text,
        // image and links.
        assertEquals(View.GONE, share.getVisibility());
        nav(bridge(web), "{\"type\":2,\"data\":{\"title\":\"邀请好友\",\"desc\":\"一起来玩\",\"imgUrl\":\"http://img.example.invalid/a.png\","
                + "\"showUrl\":\"" + server.baseUrl() + "app/invite/index.html\",\"link\":\"" + server.baseUrl() + "app/invite/index.html\"}}",
                () -> share.getVisibility() == View.VISIBLE);

        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // Tapping the tv_weixin tile with no share client installed ends in the failure toast, and
        // the dialog has closed by then.
        dialog.findViewById(R.id.tv_weixin).performClick();
        waitUntil(() -> "分享失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void faceCheckIsNeverPassedHereAndThePageIsTold() throws Exception {
        CommonWebViewActivity web = page(signInByPassword(user("Web G")), R.id.realName);
        bridge(web).openFaceLiveness("verify-token");
        // The face check reports status -1 back to the page as a script call, and the user stays
        // uncertified.
        waitUntil(() -> "renderByStatus(-1)".equals(shadowOf(webView(web)).getLastEvaluatedJavascript()));
        assertFalse(UserRepositoryImpl.get().getCurrentUser().isCertified());
    }

    // ---------------------------------------------------------------- pages under the base URL

    @Test
    public void meTabPagesOpenUnderTheBaseUrlAndAreServed() throws Exception {
        MainActivity main = signInByPassword(user("Web C"));
        // pages and entries are paired by index: tapping entries[i] must load the base URL plus
        // pages[i].
        String[] pages = {"app/verified/index.html", "app/contact/index.html", "app/level/index.html",
                "app/level/index.html?type=charm", "app/invite/index.html"};
        int[] entries = {R.id.realName, R.id.authority, R.id.cntpersonrank, R.id.cntglamourRan, R.id.invate};
        for (int i = 0; i < pages.length; i++) {
            CommonWebViewActivity web = page(main, entries[i]);
            String url = shadowOf(webView(web)).getLastLoadedUrl();
            assertEquals(server.baseUrl() + pages[i], url);
            // The query is stripped before the body is searched. For example,
            // "app/level/index.html?type=charm" checks only that the served page contains
            // "app/level/index.html".
            assertTrue(url, served(url).contains(pages[i].replaceAll("\\?.*", "")));
        }
        // the lottery message's and the withdrawal's real-name page come from the web host
        assertTrue(served(UriProvider.JAVA_WEB_URL + "/h5/modules/draw/index.html").contains("h5/modules/draw"));
        assertTrue(served(UriProvider.getRealNamePage()).contains("h5/modules/identity"));
    }

    // ---------------------------------------------------------------- level-up congratulations

    @Test
    public void levelUpEventsShowNothingAndTheCongratulationScreensOpenWithTheirLayout() throws Exception {
        MainActivity main = signInByPassword(user("Level A"));
        // Posting both level-up events must start no congratulation activity and add no level or
        // charm dialog fragment. The events are processed on the main looper, which is idled
        // before the checks.
        EventBus.getDefault().post(new LevelUpEvent().setLevelName("Lv.5", "5"));
        EventBus.getDefault().post(new CharmLevelUpEvent().setLevelName("Lv.3", "3"));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(i.toString(), i.getComponent().getClassName().endsWith("UpdateDialog"));
        }
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof LevelUpDialog || f instanceof CharmUpDialog));

        // Both congratulation screens read the level from the "mLeavelName" extra and show it in
        // the same leveldes view. A tap anywhere on the root closes the screen.
        for (Class<? extends Activity> screen : List.of(LevelUpdateDialog.class, CharmUpdateDialog.class)) {
            Activity up = open(screen, new Intent(app, screen).putExtra("mLeavelName", "5"));
            assertEquals("恭喜您，升级为LV.5", ((TextView) up.findViewById(R.id.leveldes)).getText().toString());
            up.findViewById(R.id.root).performClick();
            assertTrue(up.isFinishing());
        }
    }

    // ---------------------------------------------------------------- big photo viewer

    @Test
    public void profilePhotoOpensTheBigViewerAtThatPhoto() throws Exception {
        Store.User owner = user("Photo A");
        // The owner gets three photos with pids 9000, 9001 and 9002. The viewer is a different
        // user, so the list shows exactly three tiles.
        addPhotos(owner, 3, 9000);
        signInByPassword(user("Photo B"));
        // The tile at adapter position 1 is the second photo, so the viewer gets position 1. It
        // shows "2/3" because the counter is one-based.
        photoList(owner, 3).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = next(BigPhotoActivity.class);
        assertEquals(1, intent.getIntExtra("position", -1));

        BigPhotoActivity big = open(BigPhotoActivity.class, intent);
        assertEquals("2/3", ((TextView) big.findViewById(R.id.count)).getText().toString());
        ViewPager pager = big.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", ((TextView) big.findViewById(R.id.count)).getText().toString());
        // The pager's page views are laid out before one is tapped. Tapping a page closes the
        // viewer.
        layOut(big.getWindow().getDecorView());
        pager.getChildAt(0).performClick();
        assertTrue(big.isFinishing());
    }

    @Test
    public void myPhotoInTheHolderThatShowedTheAddTileOpensTheBigViewer() throws Exception {
        Store.User me = user("Photo C");
        // On one's own profile, eight photos give nine tiles because the add tile takes adapter
        // position 0.
        addPhotos(me, 8, 9100);
        signInByPassword(me);
        RecyclerView list = photoList(me, 9);
        View tile = list.findViewHolderForAdapterPosition(0).itemView;
        // a list two tiles wide: scrolling it hands the add tile's holder to a photo
        list.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 80, 90);
        int position = 0;
        for (int i = 0; i < 8 && position <= 0; i++) {
            list.scrollBy(40, 0);
            position = tile.getParent() == list ? list.getChildAdapterPosition(tile) : 0;
        }
        assertTrue(position > 0);
        tile.performClick();
        // The add tile occupies position 0, so the photo index is one less than the adapter
        // position. A holder at position 3, for example, opens photo 2.
        assertEquals(position - 1, next(BigPhotoActivity.class).getIntExtra("position", -1));
    }

    /**
     * Pids run upward from firstPid, one per photo. The URLs use the reserved .invalid domain, so
     * no image fetch succeeds and only the list entries matter.
     */
    private static void addPhotos(Store.User owner, int count, int firstPid) {
        synchronized (server.store) {
            for (int i = 0; i < count; i++) {
                Store.Photo p = new Store.Photo();
                p.pid = firstPid + i;
                p.photoUrl = "http://img.example.invalid/p" + p.pid + ".png";
                owner.privatePhoto.add(p);
            }
        }
    }

    /** The photo list of the owner's profile, once it shows this many tiles. */
    private RecyclerView photoList(Store.User owner, int tiles) throws Exception {
        PersonalActivity profile = open(PersonalActivity.class, new Intent(app, PersonalActivity.class).putExtra("uid", owner.uid));
        // A one-element array lets the polling lambda hand the list out of waitUntil.
        RecyclerView[] photos = new RecyclerView[1];
        waitUntil(() -> {
            // The layout is redone on each poll because a RecyclerView binds its children only
            // during layout, and profile data arrives asynchronously.
            layOut(profile.getWindow().getDecorView());
            PersonPhotoItem item = find(profile.getWindow().getDecorView(), PersonPhotoItem.class);
            photos[0] = item == null ? null : item.findViewById(R.id.rvPhoto);
            return photos[0] != null && photos[0].getChildCount() == tiles;
        });
        return photos[0];
    }

    // ---------------------------------------------------------------- noble resources

    @Test
    public void wornHeadwearPlaysFrameByFrameOnTheMeTab() throws Exception {
        Store.User u = user("Noble A");
        synchronized (server.store) {
            // Headwear 1 gets a three-frame PNG strip as its effect. It is owned until one day
            // from now (86,400,000 ms) and is the one the user wears.
            server.store.headwears.get(1).effect = serve("headwear.png", strip(3));
            server.store.ownedHeadwear.computeIfAbsent(u.uid, k -> new HashMap<>()).put(1, System.currentTimeMillis() + 86_400_000L);
            server.store.usedHeadwear.put(u.uid, 1);
        }
        MainActivity main = signInByPassword(u);
        // Tab 3 is the Me tab, the same one page() opens.
        openTab(main, 3);
        waitUntil(() -> main.<ImageView>findViewById(R.id.headware).getDrawable() instanceof AnimationDrawable);
        // The 120 × 40 strip is cut into squares of its height, giving three frames.
        assertEquals(3, ((AnimationDrawable) main.<ImageView>findViewById(R.id.headware).getDrawable()).getNumberOfFrames());
    }

    @Test
    public void nobleResourcesUnpackUnderTheirVersionAndFillAUsersDefaults() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Each entry's content is its own name in UTF-8. An unpacked file's length therefore
        // equals its name's length: "pkg/effect.svga" is 15 bytes.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // "../outside.txt" would resolve to noble/outside.txt, beside the version folder. The
            // test asserts that file is never written.
            for (String name : new String[]{"pkg/banner.png", "pkg/effect.svga", "../outside.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        NobleResourceComponent resources = new NobleResourceComponent();
        resources.setVersion(7);
        resources.setZipUrl(serve("noble.zip", zip.toByteArray()));
        // The config is keyed by noble level as a string. Level 3 lists one banner and one open
        // effect.
        resources.setResourceConfig("{\"3\":{\"level\":\"3\",\"banner\":[\"b3.png\"],\"open_effect\":[\"o3.svga\"]}}");
        // The download and unpacking happen off the test thread. The test waits on the file's full
        // length rather than on its existence, since the file can exist before it is completely
        // written.
        NobleDataManager.getInstance().update(resources);

        File unpacked = new File(app.getFilesDir(), "noble/7/pkg/effect.svga");
        waitUntil(() -> unpacked.length() == "pkg/effect.svga".length());
        assertTrue(new File(app.getFilesDir(), "noble/7/pkg/banner.png").exists());
        assertFalse(new File(app.getFilesDir(), "noble/outside.txt").exists());
        assertEquals("7", AgreementStore.getNobleVersion());
        assertTrue(NobleHelper.isSvgaEffect(3));
        UserInfo duke = new UserInfo();
        NobleInfo noble = new NobleInfo();
        noble.setLevel(3);
        duke.setNobleUsers(noble);
        // The defaults fill the banner and open effect from the level 3 entry of the saved config,
        // because this NobleInfo has neither set.
        NobleHelper.applyNobleDefaults(duke);
        assertEquals("b3.png", duke.getNobleUsers().getBanner());
        assertEquals("o3.svga", duke.getNobleUsers().getOpenEffect());
    }

    @Test
    public void nobleRightsGateWhatARoomMessageShows() throws Exception {
        NobleRight duke = new NobleRight();
        duke.setId(3);
        duke.setName("公爵");
        // Rights for noble id 3: the medal flag and the prevent flag are set, while no chat-bubble
        // right is set.
        duke.setUserMedal((byte) 1);
        duke.setPrevent((byte) 1);
        NobleDataManager.getInstance().saveRights(List.of(duke));
        // as after a restart, the rights come from what was saved
        setStatic(NobleDataManager.class, "instance", null);

        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomTextMessage("1", "hi");
        msg.setFromAccount("100");
        // The remote extension is keyed by account. Account 100 is level 3 with a badge and a
        // bubble; account 200 is level 0.
        msg.setRemoteExtension(Map.<String, Object>of("100", Map.of("level", 3, "badge", "b.png", "bubble", "c.png"),
                "200", Map.of("level", 0, "badge", "b.png")));
        // The badge passes for level 3 because the medal right is set. The bubble and level 0's
        // badge both come back as the empty string.
        assertEquals("b.png", NobleHelper.getGatedExtensionValue("badge", msg, "100"));
        assertEquals("no chat-bubble right", "", NobleHelper.getGatedExtensionValue("bubble", msg, "100"));
        assertEquals("not a noble", "", NobleHelper.getGatedExtensionValue("badge", msg, "200"));
        assertEquals("公爵", NobleHelper.getRightName(3));
        // A set prevent flag makes level 3 prevented, while id "4", which has no saved right,
        // counts as not prevented.
        assertFalse(NobleHelper.isNotPrevented(3));
        assertTrue(NobleHelper.isNotPreventedById("4"));
    }

    // ---------------------------------------------------------------- praise

    @Test
    public void praiseIsRecordedAndTakenBackAndAnUnknownUserIsRefused() throws Exception {
        Store.User me = user("Praise A");
        Store.User other = user("Praise B");
        signInByPassword(me);
        // Each praise and check request goes to the backend and back. A like is followed by a
        // check, then an unlike and another check. uid 1 is not a known user, so that request ends
        // in an error carrying the server's message.
        assertEquals("点赞成功", result(PraiseModel.get().praiseUser(other.uid, true)));
        assertEquals(true, result(PraiseModel.get().checkIsLiked(me.uid, other.uid)));
        assertEquals("取消点赞成功", result(PraiseModel.get().praiseUser(other.uid, false)));
        assertEquals(false, result(PraiseModel.get().checkIsLiked(me.uid, other.uid)));
        assertEquals("用户不存在", ((Throwable) result(PraiseModel.get().praiseUser(1, true))).getMessage());
    }

    @Test
    public void followingTheRoomOwnerTellsTheRoom() throws Exception {
        // frames come only as the clock moves: the room's seat animations never end
        ShadowChoreographer.setPaused(true);
        Store.User owner = user("Room A");
        Store.User me = user("Room B");
        String roomId;
        // The owner's room is created and opened in the store, and its id is kept for entering the
        // chat room.
        synchronized (server.store) {
            Store.Room room = server.store.room(owner.uid);
            server.store.openRoom(room);
            roomId = String.valueOf(room.roomId);
        }
        Im.putUser(String.valueOf(owner.uid), owner.nick, owner.avatar, null);
        Im.putUser(String.valueOf(me.uid), me.nick, me.avatar, null);
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(new EnterChatRoomData(roomId), 1));
        MainActivity main = signInByPassword(me);
        // Record-audio permission is granted before the room opens, and the IM login must finish
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        waitUntil(() -> AuthModel.get().isImLoggedIn());
        // the room's placeholder layouts stack their views: a tall screen shows the messages
        RuntimeEnvironment.setQualifiers("+w400dp-h3200dp");
        RoomActivity.openRoom(main, owner.uid);
        // The room is built from the intent openRoom started, with a full setup. The controller
        // goes into the same controllers list the base class holds.
        ActivityController<RoomActivity> c = Robolectric.buildActivity(RoomActivity.class, next(RoomActivity.class)).setup();
        controllers.add(c);
        RoomActivity room = c.get();
        waitUntil(() -> room.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        TextView follow = room.findViewById(R.id.tvfollow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // Following the owner sends a notice to the room's message list. The backend must also
        // record the follow, which is read under the store lock.
        waitUntil(() -> texts(room.findViewById(R.id.message_view)).contains("Room B 关注了房主"));
        synchronized (server.store) {
            assertTrue(server.store.follows.get(me.uid).contains(owner.uid));
        }
    }

    // ---------------------------------------------------------------- helpers

    @Override
    protected Store.User user(String nick) {
        // Users are created under the store lock because the server's threads use the same store.
        synchronized (server.store) {
            return server.store.createUser(phone(), "", nick);
        }
    }

    /** Taps an entry of the Me tab and opens the web page it starts. */
    private CommonWebViewActivity page(MainActivity main, int entry) {
        openTab(main, 3);
        // The Me tab's entries are tapped only after later() has let pending work on the opened
        // tab run.
        later();
        main.findViewById(entry).performClick();
        return open(CommonWebViewActivity.class, next(CommonWebViewActivity.class));
    }

    /** A page's initNav call, until the page shows it (the web view subscribes on a background thread). */
    private void nav(WebJsBridge js, String config, BooleanSupplier shown) throws InterruptedException {
        waitUntil(() -> {
            // initNav is sent again on every poll because a call made before the web view
            // subscribes has no effect. The idle then runs any posted UI update before the check.
            js.initNav(config);
            shadowOf(Looper.getMainLooper()).idle();
            return shown.getAsBoolean();
        });
    }

    private static WebView webView(Activity web) {
        return web.findViewById(R.id.webview);
    }

    /** The object a page reaches as window.androidJsObj, once the web view has started the page it loaded. */
    private static WebJsBridge bridge(Activity web) {
        WebView view = webView(web);
        // Robolectric's web view never reports page starts itself, so the client is told directly,
        // using the last loaded URL. In the first test, this call is what makes the app push the
        // uid script into the page.
        shadowOf(view).getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
        return (WebJsBridge) shadowOf(view).getJavascriptInterface("androidJsObj");
    }

    /** The page the backend replacement answers at this URL. */
    private static String served(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL must answer 200 with an HTML content type before its body is returned as UTF-8
        // text.
        assertEquals(url, 200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The value or the error a request ends with. */
    private Object result(Single<?> request) throws Exception {
        List<Object> out = new ArrayList<>();
        // Success and error both go into the same list, and a Single emits exactly one of them.
        // The first element is therefore the outcome, a value or a Throwable.
        request.subscribe(out::add, out::add);
        waitUntil(() -> !out.isEmpty());
        return out.get(0);
    }

    /** Bytes the backend replacement serves, as an upload would be; returns their URL. */
    private static String serve(String name, byte[] body) {
        Store.Upload up = new Store.Upload();
        up.name = name;
        // The content type is picked from the name: ".png" gives image/png, and any other name is
        // served as a zip.
        up.type = name.endsWith(".png") ? "image/png" : "application/zip";
        up.body = body;
        server.store.uploads.put(name, up);
        return server.baseUrl() + "files/" + name;
    }

    /** A PNG strip of square frames, as headwear effects come. */
    private static byte[] strip(int frames) throws Exception {
        // The frames are side by side, 40 px each: for 3 frames the image is 120 × 40. The pixels
        // keep their initial value, since only the shape matters.
        BufferedImage image = new BufferedImage(40 * frames, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
