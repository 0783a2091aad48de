/*
 * Robolectric tests that drive the login and account flows end to end. Each test creates
 * server-side users through the base class helpers and reaches a screen the way a user would. It
 * then types into fields, clicks, and checks toasts, dialogs, which activities finish, and the
 * state held in server.store, Im.current() and AgreementStore. Reads and writes of server.store
 * are wrapped in synchronized(server.store) because the server side may touch the same store
 * concurrently. waitUntil polls for results that arrive through asynchronous calls, while plain
 * assertions follow clicks that are answered inside the page. The private helpers at the end hold
 * the shared routes: through MainActivity and the agreement dialog, through the Me tab to
 * Settings, and through the SMS and phone-binding steps.
 */
package com.bratevo.pipixiong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.JobTestBase;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.floatUtils.SpUtils;
import com.bratevo.pipixiong.me.SettingActivity;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.ui.activity.ChangeBindPhoneActivity;
import com.bratevo.pipixiong.ui.activity.ForgetPasswordActivity;
import com.bratevo.pipixiong.ui.activity.ModifyPassWordActivity;
import com.bratevo.pipixiong.ui.activity.SelectNetActivity;
import com.bratevo.pipixiong.ui.activity.SettingBindPhoneActivity;
import com.bratevo.pipixiong.ui.activity.VerifyPhoneActivity;
import com.bratevo.pipixiong.ui.dialog.BindPhoneSuccessDialog;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.server.Store;
import com.netease.nimlib.sdk.impl.Im;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Login and account jobs, each from where a user reaches it (the login page MainActivity
 * opens, or Settings from the Me tab), with the backend replacement on loopback and the IM stand-in.
 * The app's DES has no key, so every password reaches the server as "".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobTestBase {
    /**
     * Fragment tag under which LoginActivity's agreement dialog is looked up; the tests cast the
     * result to DialogFragment, and a null lookup means the dialog is gone.
     */
    private static final String AGREEMENT = "MagicBoxRankFragment";

    public LoginJobsTest() {
        super("1370000");
    }

    // ---------------------------------------------------------------- agreement

    @Test
    public void agreementLinksOpenTheRulesAndAgreeingIsKept() throws Exception {
        // login(false) leaves the agreement dialog up, so its links and buttons can be exercised.
        LoginActivity login = login(false);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag(AGREEMENT);
        assertTrue(dialog.getDialog().isShowing());
        // The msg3 text carries clickable spans; clickLink picks the span whose visible text
        // equals the label exactly, brackets included.
        TextView msg = dialog.requireView().findViewById(R.id.msg3);
        clickLink(msg, "《隐私协议》");
        // Each link starts CommonWebViewActivity with a url built from the test server's base url
        // plus a fixed rule page path, so both rule pages are served from the same loopback
        // server.
        assertEquals(server.baseUrl() + "rule/privacy/index.html", next(CommonWebViewActivity.class).getStringExtra("url"));
        clickLink(msg, "《用户许可协议》");
        assertEquals(server.baseUrl() + "rule/user/index.html", next(CommonWebViewActivity.class).getStringExtra("url"));

        // Agreeing both persists the choice and removes the fragment; the freshly opened
        // LoginActivity below shows no dialog, which proves the choice outlives the page.
        click(dialog.requireView(), R.id.agree);
        assertTrue(AgreementStore.isAgreed());
        assertNull(login.getSupportFragmentManager().findFragmentByTag(AGREEMENT));
        LoginActivity again = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertNull(again.getSupportFragmentManager().findFragmentByTag(AGREEMENT));
    }

    @Test
    public void disagreeingClosesLoginAndMain() throws Exception {
        // Main is launched first so that LoginActivity is started from it; disagreeing must finish
        // both activities, not only the login page, and must store no agreement.
        MainActivity main = launchMain();
        LoginActivity login = open(LoginActivity.class, next(LoginActivity.class));
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag(AGREEMENT);
        click(dialog.requireView(), R.id.disagree);
        assertTrue(login.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(AgreementStore.isAgreed());
    }

    // ---------------------------------------------------------------- password login

    @Test
    public void passwordLoginSignsInAndClosesTheLoginPage() throws Exception {
        String phone = phone();
        // The stored password is empty so that it matches what the login below sends.
        Store.User user = user(phone, "", "熊猫");
        LoginActivity login = login(true);
        // Opening the page requests runtime permissions; only the presence of a last request is
        // checked, not which permissions it named.
        assertNotNull("storage and phone permissions asked for", shadowOf(login).getLastRequestedPermission());
        type(login, R.id.acount, phone);
        type(login, R.id.password, "secret1");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login);

        // Sign-in is asynchronous, so the test waits for the page to finish before checking the
        // three places a session lands: the IM account (the uid as a string), the stored account
        // info, and the server ticket mapped to this uid.
        waitUntil(login::isFinishing);
        assertEquals(String.valueOf(user.uid), Im.current());
        assertEquals(user.uid, AgreementStore.getAccountInfo().getUid());
        synchronized (server.store) {
            // The ticket code the app kept must be a key in the server's ticket map whose value is
            // this user's uid.
            assertEquals(Long.valueOf(user.uid), server.store.tickets.get(AuthModel.get().getTicketCode()));
        }
    }

    @Test
    public void loginNeedsSixCharactersAndTheTickedAgreement() throws Exception {
        String phone = phone();
        user(phone, "", "熊猫");
        LoginActivity login = login(true);
        type(login, R.id.acount, phone);
        type(login, R.id.password, "12345");
        // The login button's clickable state follows the input: a 5-character password leaves it
        // off and 6 characters turn it on. A 1-character account turns it off again, and the
        // account is then restored so that only the unticked box stands in the way.
        assertFalse(login.findViewById(R.id.login).isClickable());
        type(login, R.id.password, "123456");
        assertTrue(login.findViewById(R.id.login).isClickable());
        type(login, R.id.acount, "1");
        assertFalse(login.findViewById(R.id.login).isClickable());
        type(login, R.id.acount, phone);

        // With valid input but the box unticked, the password button and both third-party buttons
        // raise the same toast; resetting ShadowToast before each click makes sure the toast read
        // came from that click.
        for (int button : new int[]{R.id.login, R.id.wxlogin, R.id.qqlogin}) {
            ShadowToast.reset();
            click(login, button);
            assertEquals("请勾选《用户许可协议》《隐私协议》", ShadowToast.getTextOfLatestToast());
        }
        // Pressing back does not close the login page here; settle(300) gives any delayed finish
        // time to happen, and afterwards there is still no session.
        login.onBackPressed();
        settle(300);
        assertFalse(login.isFinishing());
        assertNull(Im.current());
        assertNull(AgreementStore.getAccountInfo());
    }

    @Test
    public void closedAccountShowsTheBanDialog() throws Exception {
        String phone = phone();
        Store.User user = user(phone, "", "熊猫");
        synchronized (server.store) {
            // Closing the account with a reason makes the server refuse the login; the same reason
            // text reappears inside the ban dialog's message, followed by an unban time whose
            // value is not checked.
            server.store.closeAccount(user.uid, "发布违规内容");
        }
        LoginActivity login = login(true);
        type(login, R.id.acount, phone);
        type(login, R.id.password, "secret1");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login);

        // The wait requires the message view as well, so a dialog without it, shown earlier, does
        // not satisfy the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您被封禁了", text(dialog.findViewById(R.id.utils_dialog_title)));
        assertTrue(text(dialog.findViewById(R.id.utils_dialog_message)).startsWith("您的账号因发布违规内容被封禁\n解封时间："));
        assertFalse(login.isFinishing());
        assertNull(Im.current());
    }

    // ---------------------------------------------------------------- WeChat / QQ

    @Test
    public void wechatAndQqLoginTellThatNoClientIsInstalled() throws Exception {
        // No matching client app is installed under Robolectric, so each third-party button ends
        // in its own toast and no account info is stored.
        LoginActivity login = login(true);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.wxlogin);
        waitUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        click(login, R.id.qqlogin);
        waitUntil(() -> "未安装腾讯QQ或TIM".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(AgreementStore.getAccountInfo());
    }

    // ---------------------------------------------------------------- register, step 1

    @Test
    public void registerStepOneChecksTheImageCode() throws Exception {
        LoginActivity login = login(true);
        click(login, R.id.register);
        // The register button opens step 1, GetVerifyCodeActivity, which is taken from the started
        // intents and opened.
        GetVerifyCodeActivity step1 = open(GetVerifyCodeActivity.class, next(GetVerifyCodeActivity.class));
        String phone = phone();
        type(step1, R.id.phone, phone);
        // tap rather than click, because this view drops quick repeat clicks; tapping loads an
        // image code for the typed phone, which the test then reads from the store.
        tap(step1, R.id.verCode);
        ImageView image = step1.findViewById(R.id.verCode);
        waitUntil(() -> image.getDrawable() != null);
        String code;
        synchronized (server.store) {
            code = server.store.captcha(phone);
        }

        assertFalse(step1.findViewById(R.id.commit).isClickable());
        // The wrong code is chosen so that it can never equal the real one: 1111 if the real code
        // is 0000, else 0000. Filling the field makes commit clickable, but the check answers
        // asynchronously with an error toast and no RegisterActivity is started.
        type(step1, R.id.invite, code.equals("0000") ? "1111" : "0000");
        assertTrue(step1.findViewById(R.id.commit).isClickable());
        tap(step1, R.id.commit);
        waitUntil(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(started(RegisterActivity.class).isEmpty());

        type(step1, R.id.invite, code);
        tap(step1, R.id.commit);
        // The right code starts step 2 carrying the phone, the image code and the value 1 under
        // the extra key FOROM, spelled as it stands.
        Intent step2 = next(RegisterActivity.class);
        assertEquals(phone, step2.getStringExtra("PHONE_NUMBER"));
        assertEquals(code, step2.getStringExtra("VERIFY_CODE"));
        assertEquals(1, step2.getIntExtra("FOROM", -1));
    }

    // ---------------------------------------------------------------- register, step 2

    @Test
    public void registerStepTwoRegistersAndSignsIn() throws Exception {
        String phone = phone();
        synchronized (server.store) {
            // The image code is planted in the store directly, so step 2 can be entered without
            // going through step 1's UI; the same 4321 is handed to RegisterActivity.
            server.store.captchas.put(phone, "4321"); // the image code step 1 showed
        }
        LoginActivity login = login(true);
        GetVerifyCodeActivity step1 = open(GetVerifyCodeActivity.class, new Intent(login, GetVerifyCodeActivity.class));
        // Started from step1 so that a successful registration can finish it; getFromSource()
        // supplies the source value that step 1 passes.
        RegisterActivity.Companion.start(RegisterActivity.Companion.getFromSource(), phone, "4321", step1);
        RegisterActivity step2 = open(RegisterActivity.class, next(RegisterActivity.class));
        assertEquals("+86" + phone, text(step2.findViewById(R.id.phonenumber)));
        // Opening step 2 requests the SMS code by itself, which the sent toast confirms; the code
        // is then read from the store.
        waitUntil(() -> "验证码已发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        String sms;
        synchronized (server.store) {
            sms = server.store.smsCode(phone);
        }

        type(step2, R.id.code, sms);
        type(step2, R.id.password, "12345");
        click(step2, R.id.commit);
        // Too short a password is rejected inside the page, so the toast is checked at once
        // without waiting.
        assertEquals("密码不能低于6位", ShadowToast.getTextOfLatestToast());
        // The wrong SMS code follows the same rule as the image code: 111111 if the real one is
        // 000000, else 000000.
        type(step2, R.id.code, sms.equals("000000") ? "111111" : "000000");
        type(step2, R.id.password, "secret1");
        click(step2, R.id.commit);
        waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step2.isFinishing());

        type(step2, R.id.code, sms);
        click(step2, R.id.commit);
        // Success finishes step 2, step 1 and the login page together and creates the user. IM
        // sign-in with the new uid follows the registration call, so it is awaited separately.
        waitUntil(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(step2.isFinishing());
        assertTrue(step1.isFinishing());
        assertTrue(login.isFinishing());
        Store.User user;
        synchronized (server.store) {
            user = server.store.userByPhone(phone);
        }
        assertNotNull(user);
        waitUntil(() -> String.valueOf(user.uid).equals(Im.current()));
    }

    @Test
    public void registeringATakenNumberIsRefused() throws Exception {
        String phone = phone();
        user(phone, "", "熊猫");
        // launchMain only supplies an Activity to start from. A number already in the store ends
        // in a toast, and no SMS code is issued for it.
        RegisterActivity.Companion.start(RegisterActivity.Companion.getFromSource(), phone, "4321", launchMain());
        open(RegisterActivity.class, next(RegisterActivity.class));
        waitUntil(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store) {
            assertNull(server.store.smsCode(phone));
        }
    }

    // ---------------------------------------------------------------- complete the profile

    @Test
    public void newUserCompletesTheProfileFromMain() throws Exception {
        // A null nick marks the profile as unfinished, so signing in makes Main start
        // AddUserInfoActivity.
        Store.User user = user(phone(), "", null); // just registered: no nick, no avatar
        signedIn(user);
        AddUserInfoActivity add = open(AddUserInfoActivity.class, next(AddUserInfoActivity.class));
        String birth = text(add.findViewById(R.id.birth));
        // The prefilled birth date lies in the current year minus 18; only that year prefix is
        // compared, so month and day do not matter.
        assertTrue("adults only: " + birth, birth.startsWith((LocalDate.now().getYear() - 18) + "-"));

        // Picks the gender option with the id gril; the store later records it as gender 2.
        click(add, R.id.gril);
        // An invite code that no user owns is refused with a toast, the page stays open and the
        // nick stays null, so nothing was saved.
        type(add, R.id.inviteCode, "NOPE42");
        click(add, R.id.commit);
        waitUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        synchronized (server.store) {
            assertNull("the profile is not completed", user.nick);
        }

        // A second user supplies an existing invite code; success then stores gender, birth date,
        // a generated nick and the inviter's uid as invitedBy.
        Store.User inviter = user("Inviter");
        type(add, R.id.inviteCode, inviter.inviteCode);
        click(add, R.id.commit);
        waitUntil(() -> "补全资料成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        synchronized (server.store) {
            assertEquals(2, user.gender);
            assertEquals(birth, user.birthStr);
            assertNotNull(user.nick);
            assertEquals(inviter.uid, user.invitedBy);
        }
    }

    @Test
    public void leavingTheProfileLogsOut() throws Exception {
        Store.User user = user(phone(), "", null);
        signedIn(user);
        AddUserInfoActivity add = open(AddUserInfoActivity.class, next(AddUserInfoActivity.class));
        // Closing the page without finishing the profile signs out: IM is cleared, the login page
        // is started, and the server drops this uid's token in the background, hence the polling.
        click(add, R.id.close);
        assertTrue(add.isFinishing());
        assertNull(Im.current());
        next(LoginActivity.class);
        waitUntil(() -> {
            synchronized (server.store) {
                return !server.store.tokens.containsValue(user.uid);
            }
        });
    }

    // ---------------------------------------------------------------- forgotten password

    @Test
    public void forgottenPasswordIsResetBySms() throws Exception {
        String phone = phone();
        // The stored password differs from what the app sends, so finding it empty afterwards
        // proves the reset wrote the value the app sent.
        Store.User user = user(phone, "not what the app sends", "熊猫");
        LoginActivity login = login(true);
        click(login, R.id.forget);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next(ForgetPasswordActivity.class));
        type(forget, R.id.phone, phone);
        click(forget, R.id.getcode);
        waitUntil(() -> "验证码已发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        String sms;
        synchronized (server.store) {
            sms = server.store.smsCode(phone);
        }

        type(forget, R.id.code, sms.equals("000000") ? "111111" : "000000");
        type(forget, R.id.password, "newpass1");
        click(forget, R.id.confirm);
        waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.code, sms);
        // The confirm button turns clickable once phone, code and password are all filled; the
        // correct code then resets the password and closes the page.
        assertTrue(forget.findViewById(R.id.confirm).isClickable());
        click(forget, R.id.confirm);
        waitUntil(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(forget.isFinishing());
        synchronized (server.store) {
            assertEquals("", user.password);
        }
    }

    // ---------------------------------------------------------------- logout

    @Test
    public void logoutFromSettingsOpensLogin() throws Exception {
        Store.User user = user(phone(), "", "熊猫");
        SettingActivity settings = settings(signedIn(user));
        click(settings, R.id.loginout);
        assertTrue(settings.isFinishing());
        next(LoginActivity.class);
        assertNull(Im.current());
        // Logging out keeps an account info object but with uid 0, rather than clearing it; the
        // server removes both the token and the ticket for the uid in the background.
        assertEquals(0, AgreementStore.getAccountInfo().getUid());
        waitUntil(() -> {
            synchronized (server.store) {
                return !server.store.tokens.containsValue(user.uid) && !server.store.tickets.containsValue(user.uid);
            }
        });
    }

    // ---------------------------------------------------------------- bind a phone

    @Test
    public void userWithoutPhoneBindsOne() throws Exception {
        // With no phone and no password, the phone row opens SettingBindPhoneActivity with
        // pageType 0 instead of the change page.
        Store.User user = user(null, null, "熊猫"); // signed up through WeChat once
        SettingActivity settings = settings(signedIn(user));
        click(settings, R.id.cntphone);
        Intent intent = next(SettingBindPhoneActivity.class);
        assertEquals(0, intent.getIntExtra("pageType", -1));
        SettingBindPhoneActivity bind = open(SettingBindPhoneActivity.class, intent);
        String phone = bindPhone(bind);
        assertTrue(bind.isFinishing());
        synchronized (server.store) {
            assertEquals(phone, user.phone);
            assertTrue(user.isBindPhone);
        }
    }

    // ---------------------------------------------------------------- verify / change the phone

    @Test
    public void boundPhoneIsVerifiedThenChanged() throws Exception {
        String old = phone();
        Store.User user = user(old, "", "熊猫");
        SettingActivity settings = settings(signedIn(user));
        click(settings, R.id.cntphone);
        // With a phone bound, the same row opens ChangeBindPhoneActivity showing the number;
        // changing it first verifies the old number.
        ChangeBindPhoneActivity change = open(ChangeBindPhoneActivity.class, next(ChangeBindPhoneActivity.class));
        assertEquals(old, text(change.findViewById(R.id.phonenumber)));
        click(change, R.id.changephone);
        Intent intent = next(VerifyPhoneActivity.class);
        // verifyType 1 opens the verify page with the old number filled in and not editable.
        assertEquals(1, intent.getIntExtra("verifyType", 0));
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class, intent);
        assertEquals(old, text(verify.findViewById(R.id.phonenumber)));
        assertFalse(verify.findViewById(R.id.phonenumber).isEnabled());

        String sms = sendSms(verify, old);
        type(verify, R.id.code, sms.equals("000000") ? "111111" : "000000");
        // A wrong code is answered asynchronously, so settle gives the page time; the check then
        // confirms that no bind page was started.
        click(verify, R.id.commint);
        settle(300);
        assertTrue("a wrong code goes no further", started(SettingBindPhoneActivity.class).isEmpty());
        type(verify, R.id.code, sms);
        click(verify, R.id.commint);
        // The right code opens the bind page and finishes the verify page; binding the new number
        // frees the old one, so no user is found by it any more.
        SettingBindPhoneActivity bind = open(SettingBindPhoneActivity.class, next(SettingBindPhoneActivity.class));
        assertTrue(verify.isFinishing());
        String phone = bindPhone(bind);
        synchronized (server.store) {
            assertEquals(phone, user.phone);
            assertNull(server.store.userByPhone(old));
        }
    }

    // ---------------------------------------------------------------- passwords

    @Test
    public void loginAndPaymentPasswordsAreChangedFromSettings() throws Exception {
        Store.User user = user(phone(), "", "熊猫");
        SettingActivity settings = settings(signedIn(user));
        // The two labels differ by whether a password exists: this user has a login password but
        // no payment password.
        assertEquals("修改", text(settings.findViewById(R.id.textloginpsw)));
        assertEquals("设置", text(settings.findViewById(R.id.texpaypsw)));

        click(settings, R.id.loginpassword);
        ModifyPassWordActivity modify = open(ModifyPassWordActivity.class, next(ModifyPassWordActivity.class));
        assertTrue(titled(modify, "修改登录密码"));
        // The original password is typed as a user would; the change succeeds with a toast and the
        // page closes.
        type(modify, R.id.originalpassword, "secret1");
        type(modify, R.id.newpassword, "secret2");
        type(modify, R.id.confirmpassword, "secret2");
        click(modify, R.id.confirm);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(modify.isFinishing());

        click(settings, R.id.paypassword);
        ModifyPassWordActivity pay = open(ModifyPassWordActivity.class, next(ModifyPassWordActivity.class));
        assertTrue(titled(pay, "设置支付密码"));
        // Mismatched entries and entries of the wrong length are each refused inside the page with
        // their own toast; 123456 against 123457 fails the match, and 12345 twice fails the fixed
        // length of 6.
        type(pay, R.id.newpassword, "123456");
        type(pay, R.id.confirmpassword, "123457");
        click(pay, R.id.confirm);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.newpassword, "12345");
        type(pay, R.id.confirmpassword, "12345");
        click(pay, R.id.confirm);
        assertEquals("密码长度必须为6位", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.newpassword, "123456");
        type(pay, R.id.confirmpassword, "123456");
        click(pay, R.id.confirm);
        // Six matching digits are accepted; after the page finishes, the server records that a
        // payment password is bound.
        waitUntil(pay::isFinishing);
        synchronized (server.store) {
            assertTrue(user.isBindPaymentPwd);
        }
    }

    @Test
    public void userWithoutPasswordSetsOne() throws Exception {
        // A null password shows the set label, and the original password field is hidden; setting
        // one marks isBindPasswd and stores the same empty value the app sends.
        Store.User user = user(phone(), null, "熊猫"); // signed up through QQ and bound a phone
        SettingActivity settings = settings(signedIn(user));
        assertEquals("设置", text(settings.findViewById(R.id.textloginpsw)));
        click(settings, R.id.loginpassword);
        ModifyPassWordActivity set = open(ModifyPassWordActivity.class, next(ModifyPassWordActivity.class));
        assertTrue(titled(set, "设置登录密码"));
        assertEquals(View.GONE, set.findViewById(R.id.originalpassword).getVisibility());
        type(set, R.id.newpassword, "secret1");
        type(set, R.id.confirmpassword, "secret1");
        click(set, R.id.confirm);
        waitUntil(set::isFinishing);
        synchronized (server.store) {
            assertTrue(user.isBindPasswd);
            assertEquals("", user.password);
        }
    }

    @Test
    public void forgottenPaymentPasswordIsSetAfterVerifyingThePhone() throws Exception {
        String phone = phone();
        Store.User user = user(phone, "", "熊猫");
        synchronized (server.store) {
            // Marking the payment password as already set makes the page open in modify mode,
            // which offers the forgot link.
            user.payPassword = "";
            user.isBindPaymentPwd = true;
        }
        SettingActivity settings = settings(signedIn(user));
        click(settings, R.id.paypassword);
        ModifyPassWordActivity modify = open(ModifyPassWordActivity.class, next(ModifyPassWordActivity.class));
        assertTrue(titled(modify, "修改支付密码"));
        click(modify, R.id.forgetpassword);
        Intent intent = next(VerifyPhoneActivity.class);
        // verifyType 2 routes the verified phone back to ModifyPassWordActivity, now in set mode,
        // while the old modify page finishes.
        assertEquals(2, intent.getIntExtra("verifyType", 0));
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class, intent);
        type(verify, R.id.code, sendSms(verify, phone));
        click(verify, R.id.commint);
        ModifyPassWordActivity set = open(ModifyPassWordActivity.class, next(ModifyPassWordActivity.class));
        assertTrue("the old page closes", modify.isFinishing());
        assertTrue(titled(set, "设置支付密码"));
    }

    // ---------------------------------------------------------------- test / release server

    @Test
    public void switchingTheServerLogsOut() throws Exception {
        Store.User user = user(phone(), "", "熊猫");
        SettingActivity settings = settings(signedIn(user));
        // The server switch row is hidden in Settings, so SelectNetActivity is opened directly.
        assertEquals(View.GONE, settings.findViewById(R.id.cntnet).getVisibility());
        SelectNetActivity select = open(SelectNetActivity.class, new Intent(settings, SelectNetActivity.class));
        // tap, since the choice view drops quick repeat clicks.
        tap(select, R.id.test);
        assertEquals("切换测试环境成功", ShadowToast.getTextOfLatestToast());
        // Choosing the test server stores false under selectNetKey; reading with a default of true
        // means that a missing key would fail this check.
        assertFalse(SpUtils.getInstance().getBoolean(SpUtils.selectNetKey, true));
        assertTrue(select.isFinishing());
        // Switching logs out the way the Settings logout does: the login page starts, IM is
        // cleared, the ticket code becomes empty and the account uid becomes 0.
        next(LoginActivity.class);
        assertNull(Im.current());
        assertEquals("", AuthModel.get().getTicketCode());
        assertEquals(0, AgreementStore.getAccountInfo().getUid());
    }

    // ---------------------------------------------------------------- helpers

    /** The login page as MainActivity opens it without a stored login; agreed to before unless asked. */
    private LoginActivity login(boolean agreed) throws Exception {
        // Main is launched without a stored login, so it starts LoginActivity, which is taken from
        // the started intents and opened.
        launchMain();
        LoginActivity login = open(LoginActivity.class, next(LoginActivity.class));
        if (agreed) {
            // The agreement dialog shows on every fresh login page until agreed to, so agreeing
            // here lets the tests reach the form.
            DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag(AGREEMENT);
            click(dialog.requireView(), R.id.agree);
        }
        return login;
    }

    /** Settings as the Me tab's gear opens it. */
    private SettingActivity settings(MainActivity main) throws Exception {
        // Tab index 3 is the Me tab, whose top gear opens Settings.
        openTab(main, 3);
        click(main, R.id.topsetting);
        return open(SettingActivity.class, next(SettingActivity.class));
    }

    /** Asks for the SMS code on a phone page and reads it as the user reads the SMS. */
    private String sendSms(Activity page, String phone) throws Exception {
        synchronized (server.store) {
            // Any earlier code for this number is dropped and the toasts are reset, so the wait
            // and the read below see the code this click produced, not a leftover.
            server.store.smsCodes.remove(phone);
        }
        ShadowToast.reset();
        // The time view is the send-code button on each page that uses this helper.
        click(page, R.id.time);
        // the SMS is read once the page says it was sent
        waitUntil(() -> "验证码已发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store) {
            return server.store.smsCode(phone);
        }
    }

    /** Binds a new number on the bind page and taps the success dialog; returns the number. */
    private String bindPhone(SettingBindPhoneActivity bind) throws Exception {
        // A fresh number, so it is not yet bound to any user.
        String phone = phone();
        type(bind, R.id.phonenumber, phone);
        type(bind, R.id.code, sendSms(bind, phone));
        // Commit turns clickable once a number and a code are both filled in.
        assertTrue(bind.findViewById(R.id.commint).isClickable());
        click(bind, R.id.commint);
        // Binding is answered asynchronously with a toast and a BindPhoneSuccessDialog; its ok
        // button is clicked through the dialog's root view, because click takes a view and an id.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BindPhoneSuccessDialog);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok).getRootView(), R.id.ok);
        assertTrue(bind.isFinishing());
        return phone;
    }

    /**
     * setText fires the field's TextWatchers just as typing does, which is what updates the pages'
     * clickable buttons in these tests.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** A click on a view that drops clicks within 500 ms of the last one (the clock starts near 0 here). */
    private void tap(Activity page, int id) {
        // later() runs first so that the click lands outside the 500 ms window in which the view
        // drops clicks.
        later();
        click(page, id);
    }

    private static void clickLink(TextView view, String label) {
        // The text must be a Spanned; each ClickableSpan is compared by the exact text it covers.
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                span.onClick(view);
                // Running the main looper lets the span's action, such as starting an activity,
                // happen before the caller looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No span had the label, so the test fails rather than silently clicking nothing.
        fail("no link " + label);
    }

    private static String text(View view) {
        // The view is cast to TextView, so passing any other kind of view throws
        // ClassCastException.
        return ((TextView) view).getText().toString();
    }


}
