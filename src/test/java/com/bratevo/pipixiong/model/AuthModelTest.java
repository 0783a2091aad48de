/*
 * Checks AuthModel's session lifecycle against the loopback backend that the base class holds. A
 * password login writes the account and ticket into AgreementStore and onto Constant, and logs the
 * IM in. A freshly built AuthModel then restores that session, and logout or a kick-out clears it.
 * Before and after each test the IM is reset and AuthModel's cached instance is dropped, so
 * AuthModel.get() rebuilds from whatever AgreementStore holds. Every access to server.store is
 * wrapped in synchronized(server.store).
 */
package com.bratevo.pipixiong.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratevo.net.Constant;
import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.BackendTestBase;
import com.bratevo.pipixiong.bean.AccountInfo;
import com.bratevo.pipixiong.bean.TicketInfo;
import com.bratevo.pipixiong.event.auth.LogoutEvent;
import com.bratevo.pipixiong.exception.AcountCloseException;
import com.bratevo.server.Store;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.impl.Im;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

/** The stored session: what a login against the backend replacement keeps, what the next start reads, what logout clears. */
@RunWith(RobolectricTestRunner.class)
public class AuthModelTest extends BackendTestBase {
    /**
     * The same number goes to createUser and to loginByPassword, so the login finds the user that
     * user() created.
     */
    private static final String PHONE = "13800000001";

    /**
     * Runs before each test, so an IM login or AuthModel instance left by an earlier test cannot
     * carry over.
     */
    @Before
    public void freshStart() throws Exception {
        Im.reset();
        restart();
    }

    @After
    public void forget() throws Exception {
        Im.reset();
        restart();
        // Constant keeps the ticket and uid apart from AuthModel, so dropping the instance alone
        // would leave them set for the next test.
        Constant.INSTANCE.setTicket("");
        Constant.INSTANCE.setUid(0L);
    }

    /** As a new process: the next AuthModel.get() is built from what is stored, against this backend. */
    private static void restart() throws Exception {
        // Reflection nulls the static field that AuthModel.get() caches, so the next get()
        // constructs a new model that reads the stored session.
        Field instance = AuthModel.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Subscribes at once, then idles the main looper in 10 ms steps until the Single emits or
     * fails, for at most 1000 rounds (about 10 s of sleep). The final idle runs callbacks posted
     * after the result arrived. On timeout the observer is returned with no value, so the caller's
     * assertions fail.
     */
    private static <T> TestObserver<T> await(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        for (int i = 0; i < 1000 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return observer;
    }

    /** The user signs up with a password; the app sends "" as its (blank-keyed) DES form. */
    private static Store.User user() {
        synchronized (server.store) {
            return server.store.createUser(PHONE, "", "Tom");
        }
    }

    private static String storedTicket() {
        TicketInfo ticket = AgreementStore.getTicketInfo();
        // Yields null when nothing is stored or the ticket list is null, otherwise the first
        // ticket's string.
        return ticket == null || ticket.getTickets() == null ? null : ticket.getTickets().get(0).getTicket();
    }

    @Test
    public void passwordLoginStoresTheSessionTheNextStartRestores() throws Exception {
        Store.User user = user();
        // assertValueCount(1) requires exactly one emission, not just the absence of an error.
        await(AuthModel.get().loginByPassword(PHONE, "secret12")).assertNoErrors().assertValueCount(1);

        AccountInfo stored = AgreementStore.getAccountInfo();
        String ticket = storedTicket();
        synchronized (server.store) {
            assertEquals(user.uid, stored.getUid());
            assertEquals(user.accessToken, stored.getAccess_token());
            assertEquals(user.netEaseToken, stored.getNetEaseToken());
            // The server's ticket map must map the stored ticket to this uid, which shows the
            // stored ticket is the one the backend issued.
            assertEquals(Long.valueOf(user.uid), server.store.tickets.get(ticket));
        }
        assertEquals(ticket, Constant.INSTANCE.getTicket());
        assertEquals(user.uid, Constant.INSTANCE.getUid());
        assertEquals(String.valueOf(user.uid), Im.current());

        // The next start: the IM session is gone, the stored access token brings a new ticket.
        Im.reset();
        restart();
        // Checked before autoLogin runs, so the uid comes from storage alone.
        assertEquals(user.uid, AuthModel.get().getUid());
        await(AuthModel.get().autoLogin()).assertNoErrors().assertValueCount(1);
        String renewed = storedTicket();
        // autoLogin must obtain a new ticket rather than reuse the stored one.
        assertNotEquals(ticket, renewed);
        assertEquals(renewed, AuthModel.get().getTicketCode());
        synchronized (server.store) {
            assertEquals(Long.valueOf(user.uid), server.store.tickets.get(renewed));
        }
        assertEquals(String.valueOf(user.uid), Im.current());
    }

    @Test
    public void autoLoginFailsWithoutAUsableStoredSession() throws Exception {
        // With nothing stored, autoLogin fails without reaching the backend's tickets.
        await(AuthModel.get().autoLogin()).assertErrorMessage("没有账号信息");

        Store.User user = user();
        await(AuthModel.get().loginByPassword(PHONE, "secret12")).assertNoErrors();
        synchronized (server.store) {
            server.store.issueToken(user); // signed in elsewhere: the stored token is no longer valid
        }
        Im.reset();
        restart();
        await(AuthModel.get().autoLogin()).assertErrorMessage("登录已过期，请重新登录");
        // The failed restore must not leave the IM logged in.
        assertNull(Im.current());
    }

    public static class LogoutCounter {
        int count;

        @Subscribe
        public void onLogout(LogoutEvent event) {
            count++;
        }
    }

    @Test
    public void logoutTellsTheServerAndClearsTheStoredSession() throws Exception {
        Store.User user = user();
        await(AuthModel.get().loginByPassword(PHONE, "secret12")).assertNoErrors();
        String token = AgreementStore.getAccountInfo().getAccess_token();
        LogoutCounter counter = new LogoutCounter();
        EventBus.getDefault().register(counter);
        try {
            // As Settings does: the server call, then the local clear.
            await(AuthModel.get().logout2()).assertNoErrors();
            AuthModel.get().logoutAndClear();
            // Exactly one LogoutEvent across both calls.
            assertEquals(1, counter.count);
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the counter on the
            // default bus.
            EventBus.getDefault().unregister(counter);
        }
        synchronized (server.store) {
            // The backend dropped the old access token and every ticket that mapped to this uid.
            assertFalse(server.store.tokens.containsKey(token));
            assertFalse(server.store.tickets.containsValue(user.uid));
        }
        // After logout the stored account object is still present, but its uid is 0 and its token
        // is null. This differs from the failed logins below, where getAccountInfo() stays null.
        assertEquals(0, AgreementStore.getAccountInfo().getUid());
        assertNull(AgreementStore.getAccountInfo().getAccess_token());
        assertNull(storedTicket());
        assertEquals(0, AuthModel.get().getUid());
        assertEquals("", AuthModel.get().getTicketCode());
        assertNull(Im.current());

        restart();
        await(AuthModel.get().autoLogin()).assertErrorMessage("没有账号信息");
    }

    @Test
    public void beingKickedOutClearsTheStoredSession() throws Exception {
        Store.User user = user();
        await(AuthModel.get().loginByPassword(PHONE, "secret12")).assertNoErrors();
        // The IM reports this account as kicked out, and idling the looper runs the app's status
        // handler.
        Im.setStatus(String.valueOf(user.uid), StatusCode.KICKOUT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AgreementStore.getAccountInfo().getUid());
        assertNull(storedTicket());
        assertEquals(0, AuthModel.get().getUid());
    }

    @Test
    public void closedAccountAndWrongPasswordStoreNothing() throws Exception {
        Store.User user = user();
        synchronized (server.store) {
            server.store.closeAccount(user.uid, "发布违规内容");
        }
        TestObserver<String> closed = await(AuthModel.get().loginByPassword(PHONE, "secret12"));
        closed.assertError(AcountCloseException.class);
        AcountCloseException e = (AcountCloseException) closed.errors().get(0);
        assertEquals("发布违规内容", e.getReason());
        // The unban date is in milliseconds and must lie after the current time.
        assertTrue("unban date in ms: " + e.getDate(), e.getDate() > System.currentTimeMillis());

        synchronized (server.store) {
            // The stored password differs from what the app sends, so this login is rejected as a
            // wrong password.
            server.store.createUser("13800000002", "not what the app sends", "Ann");
        }
        await(AuthModel.get().loginByPassword("13800000002", "secret12")).assertErrorMessage("用户名或密码错误");

        // Neither failure may write an account or a ticket.
        assertNull(AgreementStore.getAccountInfo());
        assertNull(AgreementStore.getTicketInfo());
        assertEquals(0, AuthModel.get().getUid());
        assertNull(Im.current());
    }
}
