/*
 * Runs user journeys of the me tab end to end in Robolectric, against the loopback backend that
 * JobTestBase provides through server and its shared server.store. Each test creates users in the
 * store, signs one in through MainActivity, and then taps through the screens. Every screen is
 * opened from the intent that the previous screen actually started, so navigation and extras are
 * checked along the way. Results are checked both in the UI (text, toasts, started intents) and in
 * the store, which is read and written only while holding its lock because the server touches it
 * on other threads. Camera, gallery, pickers and system settings are played by handing results
 * back to the activity that asked for them.
 */
package com.bratevo.pipixiong.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.JobTestBase;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.floatUtils.FloatViewControler;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.gift.GiftModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.room.gift.GiftDialog;
import com.bratevo.pipixiong.ui.activity.AboutUsActivity;
import com.bratevo.pipixiong.ui.activity.BigPhotoActivity;
import com.bratevo.pipixiong.ui.activity.InviteCodeActivity;
import com.bratevo.pipixiong.ui.activity.MallActivity;
import com.bratevo.pipixiong.ui.activity.MyWallActivity;
import com.bratevo.pipixiong.ui.activity.PersonSeatActivity;
import com.bratevo.pipixiong.ui.activity.PhotoListActivity;
import com.bratevo.pipixiong.ui.activity.UpdateDescActivity;
import com.bratevo.pipixiong.ui.activity.UpdateNickActivity;
import com.bratevo.pipixiong.ui.activity.UserInfoUpdateActivity;
import com.bratevo.pipixiong.ui.activity.WriteInviteCodeActivity;
import com.bratevo.pipixiong.ui.dialog.PersonDialog;
import com.bratevo.pipixiong.ui.dialog.PersonDialogFragment;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.pipixiong.youngboy.YoungBoyModelActivity;
import com.bratevo.pipixiong.youngboy.YoungBoyPwdActivity;
import com.bratevo.server.Store;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.friend.FriendService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs of the me tab (profiles, profile cards, edit profile, album, cars, settings, about,
 * teenager mode, invite codes) from where a user reaches them, with the backend replacement on
 * loopback; a test plays the camera's or gallery's part by answering their intents.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends JobTestBase {
    public MeJobsTest() {
        super("1370000");
    }

    /**
     * Screens are closed first and the floating ball is removed before the base teardown runs;
     * FloatViewControler.INSTANCE is a single shared object, so a ball shown in one test would
     * otherwise outlive it.
     */
    @Override
    public void tearDown() throws Exception {
        closeScreens();
        FloatViewControler.INSTANCE.removeView();
        super.tearDown();
    }

    // ---------------------------------------------------------------- me tab

    @Test
    public void meTabShowsTheProfileAndOpensItsEntries() throws Exception {
        Store.User me = user("我是甲");
        MainActivity main = signedIn(me);
        // Switches MainActivity to tab 3; the lookup on the next line expects MeFragment there.
        openTab(main, 3);
        View tab = fragment(main, MeFragment.class).requireView();
        waitUntil(() -> "我是甲".equals(text(tab, R.id.name)));
        assertEquals("ID号:" + me.bearId, text(tab, R.id.bearid));
        SmartRefreshLayout refresh = tab.findViewById(R.id.smartRefresh);
        for (String nick : List.of("我是乙", "我是丙")) {    // each pull down refetches the user
            // The loopback server reads the store on its own threads, so this test edits the nick
            // only under the store's lock.
            synchronized (server.store) {
                me.nick = nick;
            }
            // Pulls the refresh layout down far enough to trigger a refresh, which must refetch
            // and show the changed nick.
            pull(refresh, 360);
            waitUntil(() -> nick.equals(text(tab, R.id.name)));
            // the header closes before the next pull
            waitUntil(() -> {
                frame();
                return refresh.getState() == RefreshState.None;
            });
        }

        tab.findViewById(R.id.copy).performClick();
        // The copy button puts the bearId on the clipboard as plain text, without the "ID号:"
        // prefix shown in the label.
        assertEquals(String.valueOf(me.bearId), clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.wale).performClick();
        startedNext(RechargeActivity.class);
        tab.findViewById(R.id.gift).performClick();
        startedNext(MyCrystalActivity.class);
        assertNotNull(find(tab.findViewById(R.id.cntwall), "我的钱包"));
        tab.findViewById(R.id.cntwall).performClick();
        startedNext(MyWallActivity.class);
        tab.findViewById(R.id.youngBoy).performClick();
        startedNext(YoungBoyModelActivity.class);
        tab.findViewById(R.id.cntglamourRan).performClick();
        // The charm ranking page is built on the server's base URL, so it loads from the loopback
        // backend.
        assertEquals(server.baseUrl() + "app/level/index.html?type=charm",
                startedNext(CommonWebViewActivity.class).getStringExtra("url"));
    }

    // ---------------------------------------------------------------- profile page

    @Test
    public void profileShowsTheUserAndFollowsFindsAndChats() throws Exception {
        Store.User other = user("乙的主页");
        Store.User owner = user("房主");
        // The other user is added to this room's members so the profile can offer the find-in-room
        // button, which leads to the owner's room.
        Store.Room room = openRoom(owner, 3);
        synchronized (server.store) {
            room.members.add(other.uid);
            Store.GiftRecord gift = new Store.GiftRecord();
            gift.receiver = other.uid;
            gift.giftId = 2;
            gift.giftNum = 3;
            server.store.giftLog.add(gift);
        }
        Store.User me = user("访客");
        MainActivity main = signedIn(me);

        PersonalActivity page = open(main, () -> PersonalActivity.Companion.start(main, other.uid), PersonalActivity.class);
        waitUntil(() -> "乙的主页".equals(text(page, R.id.name)));
        assertEquals("ID号:" + other.bearId, text(page, R.id.bearid));
        RecyclerView wall = page.findViewById(R.id.rvGift);
        // Waits for the gift wall's adapter to hold two items and for the "x3" count from the gift
        // record seeded above.
        waitUntil(() -> wall.getAdapter().getItemCount() == 2 && find(wall, "x3") != null);
        assertNotNull(find(wall, "玫瑰"));

        page.findViewById(R.id.follow).performClick();
        // Checks the store first, then the label, so the label can only change after the server
        // has the follow.
        waitUntil(() -> following(me, other));
        waitUntil(() -> "已关注".equals(text(page, R.id.followtext)));

        assertEquals(View.VISIBLE, page.findViewById(R.id.findIt).getVisibility());
        page.findViewById(R.id.findIt).performClick();
        // "Find" opens the room by its owner's uid (ROOM_UID), not by the visited user's uid.
        assertEquals(owner.uid, startedNext(RoomActivity.class).getLongExtra("ROOM_UID", 0));
        page.findViewById(R.id.msg).performClick();
        assertEquals(String.valueOf(other.uid), startedNext(P2PMessageActivity.class).getStringExtra("account"));
    }

    @Test
    public void profileMoreMenuReportsBlocksAndUnfollows() throws Exception {
        Store.User other = user("丙");
        Store.User me = user("丁");
        synchronized (server.store) {
            // The follow is seeded before sign-in, so the page loads already following the other
            // user.
            server.store.follows.computeIfAbsent(me.uid, k -> new java.util.HashSet<>()).add(other.uid);
        }
        MainActivity main = signedIn(me);
        PersonalActivity page = open(main, () -> PersonalActivity.Companion.start(main, other.uid), PersonalActivity.class);
        // Waits until the page has read the seeded follow before the more menu is opened.
        waitUntil(page::isFollowing);

        page.findViewById(R.id.edit).performClick();
        choose("举报");
        assertTrue(startedNext(CommonWebViewActivity.class).getStringExtra("url")
                .endsWith("app/report/index.html?reportUid=" + other.uid + "&source=PERSONAL"));
        page.findViewById(R.id.edit).performClick();
        choose("拉黑");
        // Blocking goes through the NIM FriendService blacklist, keyed by the account string of
        // the uid.
        waitUntil(() -> NIMClient.getService(FriendService.class).isInBlackList(String.valueOf(other.uid)));
        page.findViewById(R.id.edit).performClick();
        choose("取消关注");
        waitUntil(() -> !following(me, other));
        waitUntil(() -> "关注".equals(text(page, R.id.followtext)));
    }

    /** The gift item opens the gift dialog for that user, with the gifts once their list is fetched. */
    @Test
    public void profileGiftItemOpensTheGiftDialogForThatUser() throws Exception {
        Store.User other = user("收礼");
        MainActivity main = signedIn(user("送礼"));
        PersonalActivity page = open(main, () -> PersonalActivity.Companion.start(main, other.uid), PersonalActivity.class);
        waitUntil(() -> "收礼".equals(text(page, R.id.name)));
        page.findViewById(R.id.edit).performClick();
        choose("送礼物");
        // The first dialog is dismissed, and the test then waits for GiftModel to hold gifts, so
        // the second dialog below opens with the fetched list.
        ShadowDialog.getLatestDialog().dismiss();
        waitUntil(() -> !GiftModel.get().getGiftsByType().isEmpty());

        page.findViewById(R.id.edit).performClick();
        choose("送礼物");
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts instanceof GiftDialog && gifts.isShowing());
        // The dialog names the profile's user as the recipient.
        assertNotNull(find(gifts.getWindow().getDecorView(), "收礼"));
        RecyclerView grid = gifts.findViewById(R.id.gridView);
        // The grid shows exactly as many gifts as GiftModel holds for its types.
        assertEquals(GiftModel.get().getGiftsByType().size(), grid.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- profile cards

    @Test
    public void profileCardShowsTheUserFollowsAndOpensTheProfileAndChat() throws Exception {
        Store.User other = user("卡片戊");
        synchronized (server.store) {
            other.userDesc = "爱唱歌";
        }
        Store.User me = user("己");
        MainActivity main = signedIn(me);

        // The card needs its host context and user id set before show(); idle() then lets the
        // fragment create its view.
        PersonDialogFragment card = new PersonDialogFragment();
        card.setHostContext(main);
        card.setUserId(other.uid);
        card.show(main.getSupportFragmentManager(), "PersonDialogFragment");
        idle();
        View v = card.requireView();
        waitUntil(() -> "卡片戊".equals(text(v, R.id.username)));
        assertEquals("ID:" + other.bearId, text(v, R.id.userid));
        assertEquals("签名：爱唱歌", text(v, R.id.desc));
        // The card hides the send-gold action for this user.
        assertEquals("not allowed to send gold", View.GONE, v.findViewById(R.id.sendGold).getVisibility());
        v.findViewById(R.id.follow).performClick();
        waitUntil(() -> following(me, other) && "已关注".equals(text(v, R.id.follow)));
        v.findViewById(R.id.chat).performClick();
        assertEquals(String.valueOf(other.uid), startedNext(P2PMessageActivity.class).getStringExtra("account"));
        v.findViewById(R.id.toppersonal).performClick();
        assertEquals(other.uid, startedNext(PersonalActivity.class).getLongExtra("uid", 0));

        // The bottom-sheet variant is opened after the card's follow, so it must load already
        // showing "已关注"; its follow button then unfollows.
        PersonDialog sheet = new PersonDialog(main, other.uid, null);
        sheet.show();
        View s = sheet.getWindow().getDecorView();
        waitUntil(() -> "卡片戊".equals(text(s, R.id.username)) && "已关注".equals(text(s, R.id.follow)));
        sheet.findViewById(R.id.follow).performClick();
        waitUntil(() -> !following(me, other));
    }

    // ---------------------------------------------------------------- edit profile

    @Test
    public void editProfileTakesTheAvatarFromTheGalleryAndSavesNickSignatureAndBirthday() throws Exception {
        Store.User me = user("改资料");
        MainActivity main = signedIn(me);
        openTab(main, 3);
        PersonalActivity own = open(main, () -> fragment(main, MeFragment.class).requireView()
                .findViewById(R.id.toperson).performClick(), PersonalActivity.class);
        // On the user's own profile, the follow area is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.cntfollow).getVisibility());
        UserInfoUpdateActivity edit = open(own, () -> own.findViewById(R.id.edit).performClick(),
                UserInfoUpdateActivity.class);

        edit.findViewById(R.id.cntavator).performClick();
        choose("本地相册");
        // The gallery pick is started for a result; the test answers it with a file URI, as a
        // gallery would.
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        byte[] png = png();
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("a.png", png))));
        // The avatar counts as uploaded once the store holds a URL under the server's files/ path.
        waitUntil(() -> avatar(me).startsWith(server.baseUrl() + "files/"));
        // Fetches the stored avatar over HTTP and compares bytes, so the uploaded image comes back
        // unchanged.
        try (InputStream in = new URL(avatar(me)).openStream()) {
            assertTrue("the new avatar is served back", Arrays.equals(png, in.readAllBytes()));
        }
        // The client's cached current user must take the same avatar URL as the server.
        waitUntil(() -> avatar(me).equals(UserRepositoryImpl.get().getCurrentUser().getAvatar()));

        edit.findViewById(R.id.cntnick).performClick();
        // Plays the nick editor: types the value, taps "完成", and hands its result back to the edit
        // screen.
        answer(edit, UpdateNickActivity.class, "新昵称");
        waitUntil(() -> {
            synchronized (server.store) {
                return "新昵称".equals(me.nick);
            }
        });
        waitUntil(() -> "新昵称".equals(text(edit, R.id.nick)));
        edit.findViewById(R.id.cntdesc).performClick();
        answer(edit, UpdateDescActivity.class, "新的签名");
        waitUntil(() -> {
            synchronized (server.store) {
                return "新的签名".equals(me.userDesc);
            }
        });
        waitUntil(() -> "新的签名".equals(text(edit, R.id.desc)));

        edit.findViewById(R.id.cntbirth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker day = find(picker.getWindow().getDecorView(), DatePicker.class);
        // DatePicker months count from 0, so updateDate(1995, 4, 20) picks May 20 and is saved as
        // "1995-05-20".
        day.updateDate(1995, 4, 20);
        picker.findViewById(R.id.tv_finish).performClick();
        waitUntil(() -> {
            synchronized (server.store) {
                return "1995-05-20".equals(me.birthStr);
            }
        });
        // Only the prefix of the label is checked, so any text after the date does not matter.
        waitUntil(() -> text(edit, R.id.birth).startsWith("1995-05-20"));
    }

    /** The camera writes where it is told; a cancelled pick uploads nothing; a refused upload says so. */
    @Test
    public void avatarFromTheCameraAndCancelledOrFailedPicks() throws Exception {
        Store.User me = user("拍照");
        MainActivity main = signedIn(me);
        UserInfoUpdateActivity edit = open(main, () -> UserInfoUpdateActivity.Companion.start(main), UserInfoUpdateActivity.class);
        // The camera permission is granted before "拍照上传" is tapped, so the camera intent is
        // started directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        edit.findViewById(R.id.cntavator).performClick();
        choose("拍照上传");
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app names the output file in EXTRA_OUTPUT; the test writes a PNG there to play the
        // camera.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            o.write(png());
        }
        // The result comes back with null data, so the upload that follows must read the image
        // from the EXTRA_OUTPUT file.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil(() -> avatar(me).startsWith(server.baseUrl() + "files/"));

        // The upload count is taken after the camera upload, so later checks measure only the
        // cancelled and refused picks.
        int uploads = uploads();
        edit.findViewById(R.id.cntavator).performClick();
        choose("本地相册");
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        // settle(300) gives a stray upload time to happen before the count is compared.
        settle(300);
        assertEquals(uploads, uploads());

        synchronized (server.store) {
            // Drops every ticket held by this uid in the store; the upload below then fails with a
            // toast and adds nothing to uploads.
            server.store.tickets.values().removeIf(uid -> uid == me.uid);
        }
        edit.findViewById(R.id.cntavator).performClick();
        choose("本地相册");
        gallery = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("b.png", png()))));
        waitUntil(() -> "上传头像失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(uploads, uploads());
    }

    // ---------------------------------------------------------------- photo album

    @Test
    public void albumUploadsPicksShowsThemBigAndDeletesOne() throws Exception {
        Store.User me = user("相册");
        MainActivity main = signedIn(me);
        UserInfoUpdateActivity edit = open(main, () -> UserInfoUpdateActivity.Companion.start(main), UserInfoUpdateActivity.class);
        PhotoListActivity album = open(edit, () -> edit.findViewById(R.id.cntphotos).performClick(), PhotoListActivity.class);
        // Storage permission is granted before the add tile is tapped, so the gallery intent is
        // started at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = album.findViewById(R.id.recycleView);
        layout(grid);

        // Child 0 of the grid is the add tile, which offers the photo source choice.
        grid.getChildAt(0).performClick();
        choose("本地相册");
        ShadowActivity.IntentForResult gallery = shadowOf(album).getNextStartedActivityForResult();
        // The album's gallery request allows several picks, so the answer below carries two images
        // in ClipData rather than in data.
        assertTrue(gallery.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(file("p1.png", png())));
        picked.addItem(new ClipData.Item(Uri.fromFile(file("p2.png", png()))));
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(album).receiveResult(gallery.intent, Activity.RESULT_OK, answer);
        // Waits until both the store and the adapter hold the two uploaded photos.
        waitUntil(() -> photos(me) == 2 && album.getAdapter().getPhotos().size() == 2);
        layout(grid);
        // Three children: the add tile plus two photos.
        assertEquals(3, grid.getChildCount());

        grid.getChildAt(2).performClick();
        Intent big = startedNext(BigPhotoActivity.class);
        // Grid child 2 is the second photo, and the viewer gets position 1 because the add tile at
        // child 0 is not counted.
        assertEquals(1, big.getIntExtra("position", -1));
        BigPhotoActivity viewer = open(BigPhotoActivity.class, big);
        assertEquals("2/2", text(viewer, R.id.count));

        // This toggles the grid into a mode where each photo shows a delete button; child 1 is the
        // first photo.
        album.findViewById(R.id.opeart).performClick();
        layout(grid);
        grid.getChildAt(1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
        waitUntil(() -> photos(me) == 1);
        assertEquals(1, album.getAdapter().getPhotos().size());
    }

    /** A full album (nine photos) shows all nine and no add tile. */
    @Test
    public void fullAlbumShowsAllNinePhotos() throws Exception {
        Store.User me = user("九张");
        synchronized (server.store) {
            // Seeds nine photos with pids 1001 to 1009, reaching the full-album case without any
            // uploads.
            for (int i = 1; i <= 9; i++) {
                Store.Photo p = new Store.Photo();
                p.pid = 1000 + i;
                p.photoUrl = server.baseUrl() + "files/" + i + ".png";
                me.privatePhoto.add(p);
            }
        }
        MainActivity main = signedIn(me);
        PhotoListActivity album = open(main, () -> PhotoListActivity.Launcher.start(main), PhotoListActivity.class);
        RecyclerView grid = album.findViewById(R.id.recycleView);
        waitUntil(() -> album.getAdapter().getPhotos().size() == 9);
        layout(grid);
        // With nine photos there is no add tile, so the nine children are photos only.
        assertEquals(9, grid.getChildCount());
        grid.getChildAt(8).performClick();
        Intent big = startedNext(BigPhotoActivity.class);
        // Child 8 maps to position 8 with no offset, unlike the one-tile shift when the add tile
        // is present.
        assertEquals(8, big.getIntExtra("position", -1));
    }

    /** On the own profile the photo wall starts with the add tile, which the viewer's position leaves out. */
    @Test
    public void ownPhotoWallOpensTheAlbumOrTheViewerAtTheTappedPhoto() throws Exception {
        Store.User me = user("照片墙");
        synchronized (server.store) {
            for (int i = 1; i <= 2; i++) {
                Store.Photo p = new Store.Photo();
                p.pid = 2000 + i;
                p.photoUrl = server.baseUrl() + "files/w" + i + ".png";
                me.privatePhoto.add(p);
            }
        }
        MainActivity main = signedIn(me);
        PersonalActivity page = open(main, () -> PersonalActivity.Companion.start(main, me.uid), PersonalActivity.class);
        RecyclerView wall = page.findViewById(R.id.rvGift);
        waitUntil(() -> wall.getAdapter() != null);
        layout(wall);
        // The wall's first row holds the nested photo list.
        RecyclerView photos = wall.getChildAt(0).findViewById(R.id.rvPhoto);
        layout(photos);
        // Three children: the add tile at child 0, then two photos.
        assertEquals(3, photos.getChildCount());
        photos.getChildAt(2).performClick();
        Intent big = startedNext(BigPhotoActivity.class);
        assertEquals(1, big.getIntExtra("position", -1));
        // photoList carries only the two photos, matching the position that leaves the tile out
        // (child 2 gives position 1).
        assertEquals(2, ((List<?>) big.getSerializableExtra("photoList")).size());
        photos.getChildAt(0).performClick();
        startedNext(PhotoListActivity.class);
    }

    // ---------------------------------------------------------------- someone's cars

    @Test
    public void someonesCarsShowFromTheProfileAndLeadToTheMall() throws Exception {
        Store.User other = user("有车");
        synchronized (server.store) {
            // Car 2 is owned until 86,400,000 ms (24 hours) from now, so it counts as a current
            // car.
            server.store.ownedCars.computeIfAbsent(other.uid, k -> new java.util.HashMap<>())
                    .put(2, System.currentTimeMillis() + 86_400_000L);
        }
        MainActivity main = signedIn(user("看车"));
        PersonalActivity page = open(main, () -> PersonalActivity.Companion.start(main, other.uid), PersonalActivity.class);
        RecyclerView wall = page.findViewById(R.id.rvGift);
        waitUntil(() -> wall.getAdapter() != null && "有车".equals(text(page, R.id.name)));
        layout(wall);
        PersonSeatActivity seats = open(page, () -> wall.getChildAt(0).findViewById(R.id.tocar).performClick(),
                PersonSeatActivity.class);
        // The count in the title reflects the single seeded car.
        waitUntil(() -> "TA的座驾(1)".equals(text(seats, R.id.seatnum)));
        RecyclerView list = seats.findViewById(R.id.recycleView);
        layout(list);
        list.getChildAt(0).performClick();
        // Tapping a car opens the mall with the car owner's uid.
        assertEquals(other.uid, startedNext(MallActivity.class).getLongExtra("uid", 0));
    }

    // ---------------------------------------------------------------- settings, about

    @Test
    public void settingsShowTheAccountClearTheCacheAndOpenAbout() throws Exception {
        Store.User me = user("设置");
        MainActivity main = signedIn(me);
        openTab(main, 3);
        SettingActivity settings = open(main, () -> fragment(main, MeFragment.class).requireView()
                .findViewById(R.id.topsetting).performClick(), SettingActivity.class);
        assertEquals(me.phone, text(settings, R.id.phonenumber));
        assertEquals("修改", text(settings, R.id.textloginpsw));
        assertEquals("设置", text(settings, R.id.texpaypsw));
        assertEquals("未绑定", text(settings, R.id.bindpay));

        settings.findViewById(R.id.cntpay).performClick();
        assertEquals("请先实名认证再进行绑定", ShadowToast.getTextOfLatestToast());

        // Puts a 300 KiB file in the app's cache dir; clearing the cache must delete it.
        File cached = file("cache.bin", new byte[300 * 1024]);
        settings.findViewById(R.id.cntcash).performClick();
        waitUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        // Once cleared, the size label reads "0K".
        assertEquals("0K", text(settings, R.id.cache));

        settings.findViewById(R.id.cnthelp).performClick();
        assertEquals(server.baseUrl() + "rule/problem/index.html", startedNext(CommonWebViewActivity.class).getStringExtra("url"));

        AboutUsActivity about = open(settings, () -> settings.findViewById(R.id.cntabout).performClick(), AboutUsActivity.class);
        assertEquals("Versio\t1.2.5", text(about, R.id.version));
        TextView agreements = about.findViewById(R.id.text);
        Spanned spanned = (Spanned) agreements.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The agreements text holds two clickable spans, and the second one opens the privacy
        // page.
        assertEquals(2, links.length);
        // Calling onClick on the span plays a tap on that link.
        links[1].onClick(agreements);
        assertEquals(server.baseUrl() + "rule/privacy/index.html", startedNext(CommonWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void keepAliveAsksForBatteryThenTheVendorPageAndTheBallShowsInARoom() throws Exception {
        Store.User me = user("保活");
        MainActivity main = signedIn(me);
        SettingActivity settings = open(main, () -> SettingActivity.Launcher.start(main), SettingActivity.class);

        // Tapping "white list" shows a confirm dialog; OK then asks to ignore battery
        // optimizations.
        settings.findViewById(R.id.whiteList).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
        ShadowActivity.IntentForResult battery = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.intent.getAction());
        String brand = Build.BRAND;
        // Build.BRAND is a static shared by every test, so it is swapped only while the result is
        // delivered and restored in finally.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        try {
            shadowOf(settings).receiveResult(battery.intent, Activity.RESULT_CANCELED, null);
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
        // After the battery screen returns, the app opens the autostart page picked for the brand
        // that was set above.
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Store.User owner = user("球主");
        // The room and owner member are set on the shared RoomDataManager, giving the ball a room
        // to show; tearDown removes the ball.
        RoomDataManager.getInstance().roomInfo = roomInfo(openRoom(owner, 3));
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(String.valueOf(owner.uid));
        member.setAvatar(owner.avatar);
        RoomDataManager.getInstance().ownerMember = member;
        // Overlay permission is granted only around the tap, because the float view needs it to
        // attach, and reset in finally.
        ShadowSettings.setCanDrawOverlays(true);
        try {
            settings.findViewById(R.id.globalBall).performClick();
            idle();
            // A parent means the ball view was attached to a window.
            assertNotNull(FloatViewControler.INSTANCE.getFloatView().getParent());
        } finally {
            ShadowSettings.setCanDrawOverlays(false);
        }
    }

    // ---------------------------------------------------------------- teenager mode

    @Test
    public void teenagerModeTurnsOnWithATwiceTypedPinAndOffWithIt() throws Exception {
        Store.User me = user("青少年");
        MainActivity main = signedIn(me);
        YoungBoyModelActivity mode = open(main, () -> YoungBoyModelActivity.Companion.launch(main), YoungBoyModelActivity.class);
        assertEquals("开启青少年模式", text(mode, R.id.openorclose));

        YoungBoyPwdActivity pin = open(mode, () -> mode.findViewById(R.id.openorclose).performClick(), YoungBoyPwdActivity.class);
        assertNotNull(find(pin.findViewById(R.id.title_bar), "开启青少年模式"));
        EditText password = pin.findViewById(R.id.password);
        // Turning on takes the PIN twice: the first "next" asks for it again.
        password.setText("1234");
        pin.findViewById(R.id.next).performClick();
        assertEquals("再次输入密码", text(pin, R.id.text));
        // A different second entry is refused with a toast and the flow does not finish.
        password.setText("4321");
        pin.findViewById(R.id.next).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        password.setText("1234");
        pin.findViewById(R.id.next).performClick();
        // A matching repeat finishes the PIN screen; the store then has parentMode on.
        waitUntil(pin::isFinishing);
        assertEquals("青少年模式已开启", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            assertTrue(me.parentMode);
        }
        // Pause and resume make the mode screen read its state again, so its button now offers
        // "关闭青少年模式".
        resume(mode);
        assertEquals("关闭青少年模式", text(mode, R.id.openorclose));

        YoungBoyPwdActivity off = open(mode, () -> mode.findViewById(R.id.openorclose).performClick(), YoungBoyPwdActivity.class);
        assertNotNull(find(off.findViewById(R.id.title_bar), "关闭青少年模式"));
        // Turning off has no next button; typing the 4-digit PIN alone finishes the screen.
        assertEquals(View.GONE, off.findViewById(R.id.next).getVisibility());
        ((EditText) off.findViewById(R.id.password)).setText("1234");
        waitUntil(off::isFinishing);
        assertEquals("青少年模式已关闭", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            assertFalse(me.parentMode);
        }
    }

    // ---------------------------------------------------------------- invite codes

    @Test
    public void inviteCodesShowMineAndTakeSomeoneElses() throws Exception {
        Store.User inviter = user("邀请人");
        Store.User me = user("受邀");
        MainActivity main = signedIn(me);
        openTab(main, 3);
        View tab = fragment(main, MeFragment.class).requireView();
        InviteCodeActivity mine = open(main, () -> tab.findViewById(R.id.myinvatecode).performClick(), InviteCodeActivity.class);
        waitUntil(() -> me.inviteCode.equals(text(mine, R.id.invitecode)));
        later();
        mine.findViewById(R.id.copy).performClick();
        assertEquals(me.inviteCode, clipboard());

        WriteInviteCodeActivity write = open(main, () -> tab.findViewById(R.id.invatecode).performClick(), WriteInviteCodeActivity.class);
        settle(300);
        View commit = write.findViewById(R.id.commit);
        later();
        commit.performClick();
        assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.invitecode)).setText("NOSUCH");
        later();
        commit.performClick();
        // An unknown code is rejected by the server with "邀请码不存在".
        waitUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) write.findViewById(R.id.invitecode)).setText(inviter.inviteCode);
        later();
        commit.performClick();
        // A real code links this user to the inviter and hides the input.
        waitUntil(() -> "填写成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, write.findViewById(R.id.invitecode).getVisibility());
        synchronized (server.store) {
            assertEquals(inviter.uid, me.invitedBy);
        }

        WriteInviteCodeActivity again = open(main, () -> tab.findViewById(R.id.invatecode).performClick(), WriteInviteCodeActivity.class);
        // Opened again, the screen learns the code was already entered and shows the "already
        // written" view instead of the input.
        waitUntil(() -> again.findViewById(R.id.invitecode).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.aleardyWrite).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    @Override
    protected Store.User user(String nick) {
        // Each user made here gets a fresh phone() number and an empty second argument.
        return user(phone(), "", nick);
    }

    /** A stored session (as a sign-in leaves it) restored by MainActivity; returns once the user is loaded. */
    @Override
    protected MainActivity signedIn(Store.User u) throws Exception {
        MainActivity main = super.signedIn(u);
        // Tests use the current user right after sign-in, so this waits until it is loaded.
        waitForLoginUser();
        return main;
    }

    /** Runs the caller's action and opens the screen it starts, with the intent it starts it with. */
    private <T extends Activity> T open(Activity from, Runnable action, Class<T> cls) throws Exception {
        action.run();
        // Lets the action's startActivity take effect before startedNext reads the intent it
        // started.
        idle();
        return open(cls, startedNext(cls));
    }

    private void resume(Activity activity) {
        // Finds the controller that built this activity and drives pause then resume, so onResume
        // runs again; an activity built by no controller is left untouched.
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) c.pause().resume();
        }
        idle();
    }

    /** The edit screen started for a result gets the text and "完成"; its answer goes back. */
    private void answer(Activity from, Class<? extends Activity> cls, String value) {
        // Takes the intent started for a result and checks that it targets cls before playing that
        // screen.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), asked.intent.getComponent().getClassName());
        // The editor is built from the very intent the caller sent, so any extras it passed reach
        // it.
        Activity editor = open(cls, asked.intent);
        ((EditText) editor.findViewById(R.id.editext)).setText(value);
        ((View) find(editor.findViewById(R.id.title_bar), "完成")).performClick();
        assertTrue(editor.isFinishing());
        // Hands the editor's own result code and intent back to the caller, as the system would on
        // finish.
        shadowOf(from).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Taps the row with this text in the bottom list dialog last shown. */
    private void choose(String item) {
        // Idle first so the list dialog is shown, and again after the tap so the chosen action
        // runs.
        idle();
        View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        assertNotNull("no item " + item, row);
        row.performClick();
        idle();
    }

    private String clipboard() {
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the primary clip's first item as text; with an empty clipboard this throws.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void layout(RecyclerView list) {
        // Idle before and after the layout pass, so posted adapter updates are bound and the
        // children can be counted and clicked.
        idle();
        layOut(list);
        idle();
    }

    private File file(String name, byte[] body) throws Exception {
        // Files go in the app's cache dir, which the settings test's cache clearing is expected to
        // empty.
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(body);
        }
        return f;
    }

    /** A small PNG image (what a gallery hands back). */
    private static byte[] png() throws Exception {
        // A real 4×3 RGB image encoded with ImageIO, so anything that decodes the upload gets a
        // valid PNG.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String avatar(Store.User u) {
        synchronized (server.store) {
            // String.valueOf turns a null avatar into "null", so the startsWith and equals checks
            // fail instead of throwing.
            return String.valueOf(u.avatar);
        }
    }

    private static int photos(Store.User u) {
        synchronized (server.store) {
            // Counts the photos the store holds for the user, under the store's lock.
            return u.privatePhoto.size();
        }
    }

    /**
     * Counts every stored upload, whichever user made it; the avatar test compares counts before
     * and after.
     */
    private static int uploads() {
        synchronized (server.store) {
            return server.store.uploads.size();
        }
    }

    private static boolean following(Store.User me, Store.User other) {
        synchronized (server.store) {
            // A user who follows no one has no entry, so the empty set stands in for "not
            // following".
            return server.store.follows.getOrDefault(me.uid, java.util.Set.of()).contains(other.uid);
        }
    }
}
