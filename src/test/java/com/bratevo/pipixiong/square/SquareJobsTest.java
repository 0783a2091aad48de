/*
 * Exercises the square tab's jobs through the real screens, with the posts and comments seeded
 * straight into the loopback backend's store under its lock before the user signs in. Each test
 * signs a user in, opens the square tab, waits for the follow and latest lists to load, then taps
 * rows and buttons and checks which screen was started and with which extras, or drives the
 * started screen itself. The store is shared between tests, so setUp empties its posts first, and
 * post and comment ids in the store count from 1 in the order they are published.
 */
package com.bratevo.pipixiong.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevo.pipixiong.JobTestBase;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.server.Store;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Square jobs from the square tab, with the backend replacement on loopback. The posts
 * and comments are the users' past on the server: the app has no publish or comment request.
 * DynamicInfo and CommentInfo hold no fields, so a row shows its layout's controls only.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareJobsTest extends JobTestBase {
    public SquareJobsTest() {
        super("1393000");
    }

    /** Each test's square holds its own posts only. */
    @Override
    public void setUp() throws Exception {
        // The base setup runs first so the store exists; only then are the posts of earlier tests
        // dropped, which keeps each test's item counts exact.
        super.setUp();
        synchronized (server.store) {
            server.store.posts.clear();
        }
    }

    /** Waits move the looper's clock a few ms at a time (the refresh header animates). */
    @Override
    protected void step() {
        frame();
    }

    // ---------------------------------------------------------------- square tab

    @Test
    public void squareTabListsPostsAndItsRowsOpenDetailCommentAndReport() throws Exception {
        Store.User me = user("Square A");
        Store.User other = user("Square B");
        synchronized (server.store) {
            // Published first, so this is post 1 in the store; the two lists still both show both
            // posts.
            server.store.publish(other.uid, "第一条");
            server.store.publish(me.uid, "第二条");
        }
        SquareFragment square = squareTab(signedIn(me));
        ViewPager pager = square.requireView().findViewById(R.id.viewpager);
        RecyclerView follow = rows(pager, 0);
        RecyclerView latest = rows(pager, 1);
        // Both pages load their own first page separately, so the test waits for both counts
        // before tapping, or the view holders looked up below could be missing.
        waitUntil(() -> follow.getAdapter().getItemCount() == 2 && latest.getAdapter().getItemCount() == 2);

        click(square.requireView(), R.id.newdy);
        assertEquals(1, pager.getCurrentItem());
        // Switching pages does not lay the lists out, and findViewHolderForAdapterPosition returns
        // null for rows not laid out yet.
        layOut(square.requireActivity().getWindow().getDecorView());
        follow.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = startedNext(SquareDetailActivity.class);
        // The row passes 0 as the post id, not the store's id, because the row's info object
        // carries no fields to read an id from.
        assertEquals(0L, detail.getLongExtra("dynamicId", -1));
        // A tap on the row body itself starts the detail with show false, and the detail then
        // hides its comment input, as checked on the next lines.
        assertFalse(detail.getBooleanExtra("show", true));
        SquareDetailActivity page = open(SquareDetailActivity.class, detail);
        assertEquals(View.GONE, page.findViewById(R.id.textLayout).getVisibility());

        View row = latest.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.comment).performClick();
        assertTrue(startedNext(SquareDetailActivity.class).getBooleanExtra("show", false));

        row.findViewById(R.id.report).performClick();
        idle();
        // The report button opens a dialog first; only its 举报 item starts the web page with the
        // backend's report address.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        assertEquals(server.baseUrl() + "app/report/index.html",
                startedNext(CommonWebViewActivity.class).getStringExtra("url"));

        later();
        click(square.requireView(), R.id.publish);
        startedNext(PublishSquareActivity.class);
        later();
        click(square.requireView(), R.id.dynamicmsg);
        startedNext(CommentListActivity.class);
    }

    @Test
    public void aFullPageLeavesLoadMoreOnInTheLatestTabOnly() throws Exception {
        Store.User me = user("Square C");
        synchronized (server.store) {
            // Twenty-one posts: one more than the twenty each list shows on its first load, so
            // exactly one post is left for a second page.
            for (int i = 0; i < 21; i++) server.store.publish(me.uid, "帖子" + i);
        }
        SquareFragment square = squareTab(signedIn(me));
        ViewPager pager = square.requireView().findViewById(R.id.viewpager);
        RecyclerView followRows = rows(pager, 0);
        RecyclerView latest = rows(pager, 1);
        SmartRefreshLayout follow = (SmartRefreshLayout) followRows.getParent();
        SmartRefreshLayout refresh = (SmartRefreshLayout) latest.getParent();
        // The refresh layouts must also be back at None, since a pull started while one is still
        // finishing its first load would not trigger a new load.
        waitUntil(() -> followRows.getAdapter().getItemCount() == 20 && latest.getAdapter().getItemCount() == 20
                && follow.getState() == RefreshState.None && refresh.getState() == RefreshState.None);
        // the follow tab turns load-more off whatever a page holds
        assertFalse(follow.autoLoadMore());

        click(square.requireView(), R.id.newdy);
        // Scrolling to row 19, the last of the first page, and waiting until the list cannot
        // scroll further puts the list at its bottom edge, where an upward drag asks for more.
        latest.scrollToPosition(19);
        waitUntil(() -> !latest.canScrollVertically(1));
        // A negative distance drags upward, which the refresh layout reads as load more rather
        // than refresh.
        pull(refresh, -360);
        // the next page holds the one post left
        waitUntil(() -> latest.getAdapter().getItemCount() == 21 && refresh.getState() == RefreshState.None);
    }

    // ---------------------------------------------------------------- publish

    @Test
    public void publishPageCountsTheTextAndOffersTheAddTile() throws Exception {
        SquareFragment square = squareTab(signedIn(user("Square D")));
        later();
        click(square.requireView(), R.id.publish);
        PublishSquareActivity publish = open(PublishSquareActivity.class, startedNext(PublishSquareActivity.class));

        assertTrue(titled(publish, "图文发布"));
        ((EditText) publish.findViewById(R.id.text)).setText("今天天气很好");
        assertEquals("6/500", text(publish, R.id.textnum));
        RecyclerView photos = publish.findViewById(R.id.recycleView);
        layOut(publish.getWindow().getDecorView());
        // With no photos picked yet, the photo grid holds only the add tile.
        assertEquals(1, photos.getAdapter().getItemCount());
        assertTrue(photos.getChildAt(0) instanceof PublishAddView);
    }

    // ---------------------------------------------------------------- detail and comment input

    @Test
    public void detailFromACommentTapShowsTheInputAndItsEmojiPicker() throws Exception {
        Store.User me = user("Square E");
        synchronized (server.store) {
            server.store.publish(me.uid, "一条");
        }
        SquareFragment square = squareTab(signedIn(me));
        RecyclerView follow = rows(square.requireView().findViewById(R.id.viewpager), 0);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) follow.getAdapter()).getData().size() == 1);
        layOut(square.requireActivity().getWindow().getDecorView());
        // Tapping the comment button of a row, not the row itself, starts the detail with its
        // input shown.
        follow.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment).performClick();
        SquareDetailActivity detail = open(SquareDetailActivity.class, startedNext(SquareDetailActivity.class));

        assertTrue(titled(detail, "详情"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textLayout).getVisibility());
        EditText input = detail.findViewById(R.id.commenttext);
        assertTrue(input.hasFocus());
        click(detail, R.id.emojy);
        View picker = detail.findViewById(R.id.emoticon_picker_view);
        assertEquals(View.VISIBLE, picker.getVisibility());

        input.setText("好");
        input.setSelection(1);
        // The cursor sits after 好, so the emoji text goes in at that point, which here is also the
        // end.
        detail.onEmojiSelected("[微笑]");
        assertEquals("好[微笑]", input.getText().toString());
        // The delete key removes one character before the cursor, so only the closing bracket of
        // the emoji goes, not the whole emoji.
        detail.onEmojiSelected("/DEL");
        assertEquals("好[微笑", input.getText().toString());

        later();
        // Tapping back into the text field hides the emoji picker again.
        click(detail, R.id.commenttext);
        assertEquals(View.GONE, picker.getVisibility());
    }

    // ---------------------------------------------------------------- comment messages

    @Test
    public void commentMessagesListTheCommentsOnMyPostsAndOpenTheDetail() throws Exception {
        Store.User me = user("Square G");
        Store.User other = user("Square H");
        synchronized (server.store) {
            server.store.publish(me.uid, "我的");
            server.store.publish(other.uid, "别人的");
            // Post 1 is mine, so these two comments by the other user are the ones my list should
            // show; the comment on post 2 is mine on someone else's post and is left out.
            server.store.comment(1, other.uid, "赞");
            server.store.comment(1, other.uid, "再赞");
            server.store.comment(2, me.uid, "回");
        }
        SquareFragment square = squareTab(signedIn(me));
        later();
        click(square.requireView(), R.id.dynamicmsg);
        CommentListActivity comments = open(CommentListActivity.class, startedNext(CommentListActivity.class));

        assertTrue(titled(comments, "互动消息"));
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        // The adapter is set only once the first answer arrives, so it is checked for null before
        // its count is read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // As with the square rows, the comment row passes 0 as the post id.
        assertEquals(0L, startedNext(SquareDetailActivity.class).getLongExtra("dynamicId", -1));
    }

    // ---------------------------------------------------------------- helpers

    private SquareFragment squareTab(MainActivity main) {
        // Tab index 1 is the square tab on the main screen.
        openTab(main, 1);
        return fragment(main, SquareFragment.class);
    }

    /** The list of the pager's page at this position (0 follow, 1 latest). */
    private static RecyclerView rows(ViewPager pager, int position) {
        // A ViewPager's children are not kept in page order, so each page's own type decides which
        // list belongs to which position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            SquarePage page = (SquarePage) pager.getChildAt(i);
            if (page.getType() == position) return page.findViewById(R.id.recycleView);
        }
        throw new AssertionError("no page " + position);
    }
}
