/*
 * Drives the wallet screens of the signed-in app end to end under Robolectric, against an
 * in-process backend store that each test seeds and then inspects. Each test creates users through
 * user(), signs in and walks from the Me tab to the screen it needs through helpers such as
 * wallet, crystalsOf and sendGoldOf. Those helpers chain tap calls, so each screen is opened from
 * the intent the previous one started. Asynchronous replies are awaited by polling with waitUntil
 * or by idling the main looper. Balances are then checked both on screen and in the store, and
 * store writes and balance reads hold the store's monitor.
 */
package com.bratevo.pipixiong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.JobTestBase;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.pay.ReChargeBean;
import com.bratevo.pipixiong.bean.withdraw.RefreshInfo;
import com.bratevo.pipixiong.me.MyCrystalActivity;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.me.SettingActivity;
import com.bratevo.pipixiong.model.Recharge.RechargeModel;
import com.bratevo.pipixiong.model.chest.ChestModelImpl;
import com.bratevo.pipixiong.model.seat.HeadWearRepository;
import com.bratevo.pipixiong.model.seat.SeatRepository;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.ui.activity.AleardyBindAliPayActivity;
import com.bratevo.pipixiong.ui.activity.BillCrystaltoGoldActivity;
import com.bratevo.pipixiong.ui.activity.BillSendGoldActivity;
import com.bratevo.pipixiong.ui.activity.BillWidthDrawIncomeActivity;
import com.bratevo.pipixiong.ui.activity.BinderAlipayActivity;
import com.bratevo.pipixiong.ui.activity.GoldExChangeActivity;
import com.bratevo.pipixiong.ui.activity.ModifyPassWordActivity;
import com.bratevo.pipixiong.ui.activity.MyWallActivity;
import com.bratevo.pipixiong.ui.activity.RechargeBillActivity;
import com.bratevo.pipixiong.ui.activity.SendGoldActivity;
import com.bratevo.pipixiong.ui.activity.WithdrawActivity;
import com.bratevo.pipixiong.ui.activity.WithdrawBillActivity;
import com.bratevo.pipixiong.ui.adapter.BillSendGoldAdapter;
import com.bratevo.pipixiong.ui.adapter.RechageAdapter;
import com.bratevo.pipixiong.ui.fragment.BillConsumeFragment;
import com.bratevo.pipixiong.ui.fragment.BillCrystaltoGoldFragment;
import com.bratevo.pipixiong.ui.fragment.BillIncomeFragment;
import com.bratevo.pipixiong.ui.fragment.BillRechargeFragment;
import com.bratevo.pipixiong.ui.fragment.BillSendGoldFragment;
import com.bratevo.pipixiong.ui.fragment.BillWithdrawFragment;
import com.bratevo.pipixiong.ui.pay.AlipayResult;
import com.bratevo.pipixiong.ui.pay.ChargeResult;
import com.bratevo.pipixiong.ui.pay.PaymentActivity;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.pipixiong.widge.dialog.SendGoldDialog;
import com.bratevo.pipixiong.youngboy.YoungBoyModelActivity;
import com.bratevo.server.Store;

import io.reactivex.observers.TestObserver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

/**
 * Wallet, recharge, payment, crystals, exchange, gold transfer, withdrawal, Alipay binding and
 * bills, from the Me tab of a signed-in user, with the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends JobTestBase {
    public WalletJobsTest() {
        super("1370000");
    }

    @Override
    public void setUp() throws Exception {
        super.setUp();
        // Runs after the base setup and clears the cached wallet info, so that crystalsOf's wait
        // for a non-null value cannot be met by data left over from an earlier test.
        RechargeModel.get().setWalletInfo(null);
    }

    // ---------------------------------------------------------------- wallet

    @Test
    public void walletFromTheMeTabShowsGoldAndCrystals() throws Exception {
        // Starts with 120 gold and 35 crystals. The wallet shows both with one decimal place, as
        // "120.0" and "35.0".
        Store.User u = user("Wallet A", 120, 35);
        Activity wallet = wallet(u);
        // Only the gold text is awaited. The crystal text is checked right after it, without a
        // wait of its own.
        waitUntil(() -> "120.0".equals(text(wallet, R.id.wanleNum)));
        assertEquals("35.0", text(wallet, R.id.diamondNum));
    }

    // ---------------------------------------------------------------- recharge

    @Test
    public void rechargeListsTheProductsWith48ChosenAndStartsThePayment() throws Exception {
        Store.User u = user("Recharge B", 20, 0);
        Activity recharge = tap(wallet(u).findViewById(R.id.wale), RechargeActivity.class);
        RecyclerView list = recharge.findViewById(R.id.recycleView);
        // Waits for six products and the gold balance together, so both have loaded before any row
        // is read.
        waitUntil(() -> list.getAdapter().getItemCount() == 6 && "20.0".equals(text(recharge, R.id.goldNum)));
        // The product marked selected on arrival must be the 48 one, before anything is tapped.
        ReChargeBean chosen = ((RechageAdapter) list.getAdapter()).getData().stream()
                .filter(ReChargeBean::isSelected).findFirst().get();
        assertEquals(48.0, chosen.getMoney(), 0);
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.sendGold).getVisibility());

        // Row 0 is tapped and the wxpay option chosen. The payment intent then carries channel
        // "wx" and product id "1", which shows that the tapped row replaced the preselected one.
        tapItem(list, 0);
        recharge.findViewById(R.id.wxpay).performClick();
        Intent pay = payment(recharge);
        assertEquals("wx", pay.getStringExtra("key_channel"));
        assertEquals("1", pay.getStringExtra("key_charge_product_id"));

        // The title bar's bill action must open the recharge bill screen, and the rules link a web
        // page whose url ends in the charge rules path.
        tap(titleAction(recharge, "查看账单"), RechargeBillActivity.class);
        recharge.findViewById(R.id.rechargerule).performClick();
        assertTrue(next(CommonWebViewActivity.class).getStringExtra("url").endsWith("rule/charge/index.html"));
    }

    @Test
    public void chargeRefusalsLeadToTheRealNamePageOrTeenagerMode() throws Exception {
        // The user is not certified yet, so the first charge attempt is refused with the real-name
        // prompt, and that prompt's OK opens the identity web page.
        Store.User u = user("Refused C", 0, 0);
        RechargeActivity recharge = tap(wallet(u).findViewById(R.id.wale), RechargeActivity.class);
        waitUntil(() -> recharge.<RecyclerView>findViewById(R.id.recycleView).getAdapter().getItemCount() == 6);
        pay(recharge);
        Dialog dialog = dialog();
        assertEquals("为了您的账户安全，请先完成实名认证", text(dialog, R.id.utils_dialog_message));
        dialog.findViewById(R.id.utils_dialog_ok).performClick();
        assertTrue(next(CommonWebViewActivity.class).getStringExtra("url").endsWith("h5/modules/identity/new.html"));

        // Now certified but with parentMode set, the second attempt fails with a titled dialog
        // whose cancel button leads to the teenager-mode screen.
        synchronized (server.store) {
            server.store.certify(u.uid);
            u.parentMode = true;
        }
        pay(recharge);
        dialog = dialog();
        assertEquals("充值失败", text(dialog, R.id.utils_dialog_title));
        dialog.findViewById(R.id.utils_dialog_cancel).performClick();
        next(YoungBoyModelActivity.class);
        // Neither refusal may have placed an order in the store.
        synchronized (server.store) {
            assertNull("nothing was ordered", server.store.lastOrder(u.uid));
        }
    }

    // ---------------------------------------------------------------- payment

    @Test
    public void alipayPaymentStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        Store.User u = user("Payer D", 0, 0);
        // Certified up front, so the charge is not stopped by the real-name prompt.
        synchronized (server.store) {
            server.store.certify(u.uid);
        }
        // Signs in directly instead of through wallet(u), because the same MainActivity is used
        // again later to reopen the wallet once the order is paid.
        MainActivity main = signInByPassword(u);
        RechargeActivity recharge = tap(walletOf(main).findViewById(R.id.wale), RechargeActivity.class);
        waitUntil(() -> recharge.<RecyclerView>findViewById(R.id.recycleView).getAdapter().getItemCount() == 6);
        // pay() runs with the default selection. The store must record it as product 3 on the
        // alipay channel, unpaid, with no gold added yet.
        ChargeResult result = pay(recharge);
        Store.Order order;
        synchronized (server.store) {
            order = server.store.lastOrder(u.uid);
            assertEquals("alipay", order.channel);
            assertEquals(3, order.prodId);
            assertFalse(order.paid);
            assertEquals(0, u.wallet.goldNum, 0);
        }
        // The result code must not be "9000", and the toast shown must be the message
        // AlipayResult.statusMessages gives for that code.
        assertFalse("not paid: " + result.getCode(), "9000".equals(result.getCode()));
        assertEquals(AlipayResult.statusMessages.get(result.getCode()), ShadowToast.getTextOfLatestToast());

        // Marking the order paid in the store is the only change. The wallet reopened from the
        // same main screen must then show 480 gold.
        synchronized (server.store) {
            server.store.pay(order.orderId);
        }
        Activity wallet = walletOf(main);
        waitUntil(() -> "480.0".equals(text(wallet, R.id.wanleNum)));
    }

    // ---------------------------------------------------------------- crystals

    @Test
    public void crystalAccountShowsTheBalanceAndLinksBillsWithdrawalAndExchange() throws Exception {
        // 260 crystals and no gold. Each link on the crystal screen must start its own screen:
        // bills, withdrawal and exchange.
        Store.User u = user("Crystal E", 0, 260);
        Activity crystal = crystals(u);
        waitUntil(() -> "260.0".equals(text(crystal, R.id.moneynum)));
        tap(titleAction(crystal, "查看账单"), BillWidthDrawIncomeActivity.class);
        crystal.findViewById(R.id.withdraw).performClick();
        next(WithdrawActivity.class);
        crystal.findViewById(R.id.exchange).performClick();
        next(GoldExChangeActivity.class);
    }

    // ---------------------------------------------------------------- crystals to gold

    @Test
    public void exchangingCrystalsAsksForThePaymentPasswordAndTurnsThemIntoGold() throws Exception {
        // Worked numbers: row 1 trades 120 crystals for 120 gold, so 300 crystals drop to 180 and
        // 10 gold rise to 130. On the exchange screen, the glodnum view shows the crystal count.
        Store.User u = user("Exchange F", 10, 300);
        MyWallActivity wallet = wallet(u);
        GoldExChangeActivity exchange = tap(crystalsOf(wallet).findViewById(R.id.exchange), GoldExChangeActivity.class);
        assertEquals("300.0", text(exchange, R.id.glodnum));

        tapItem(exchange.findViewById(R.id.recyclerView), 1);
        Dialog confirm = dialog();
        assertEquals("您将要兑换\n120 水晶 =120金币", text(confirm, R.id.utils_dialog_message));
        // OK on the confirmation leads to the password sheet. The screen's crystal count is
        // awaited before the store is checked.
        confirm.findViewById(R.id.utils_dialog_ok).performClick();
        enterPassword(exchange);
        waitUntil(() -> "180.0".equals(text(exchange, R.id.glodnum)));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            assertEquals(130, u.wallet.goldNum, 0);
            assertEquals(180, u.wallet.diamondNum);
        }
        // The wallet activity still open beneath must also show the new gold balance of 130.
        waitUntil(() -> "130.0".equals(text(wallet, R.id.wanleNum)));
        tap(titleAction(exchange, "兑换记录"), BillCrystaltoGoldActivity.class);
    }

    @Test
    public void exchangeNeedsAPaymentPasswordTensEnoughCrystalsAndTheRightPassword() throws Exception {
        // Covers the exchange checks in order: no payment password bound, an amount that is not a
        // multiple of ten, too few crystals, and a wrong password.
        Store.User u = user("Exchange G", 0, 100);
        synchronized (server.store) {
            // With no payment password bound, tapping any row starts the password screen with the
            // pay-password type instead of showing a confirmation.
            u.isBindPaymentPwd = false;
        }
        GoldExChangeActivity exchange = tap(crystals(u).findViewById(R.id.exchange), GoldExChangeActivity.class);
        tapItem(exchange.findViewById(R.id.recyclerView), 0);
        assertEquals(ModifyPassWordActivity.Companion.getModifyPayPasswordType(),
                next(ModifyPassWordActivity.class).getIntExtra("type", -1));

        // 125 is refused for not being a multiple of ten. 120 is a multiple of ten but exceeds the
        // 100 crystals held. Neither amount may bring up the password sheet.
        anyAmount(exchange, "125");
        assertEquals("兑换的钻石为10的整数倍", ShadowToast.getTextOfLatestToast());
        anyAmount(exchange, "120");
        assertEquals("水晶不够", ShadowToast.getTextOfLatestToast());
        assertNull(exchange.getSupportFragmentManager().findFragmentByTag("PassWordFragment"));

        // The stored password now differs from the one the sheet types, so the 60 exchange is
        // refused and the crystals stay at 100.
        synchronized (server.store) {
            u.isBindPaymentPwd = true;
            u.payPassword = "set on another phone";
        }
        anyAmount(exchange, "60");
        enterPassword(exchange);
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store) {
            assertEquals(100, u.wallet.diamondNum);
        }
    }

    // ---------------------------------------------------------------- send gold

    @Test
    public void sendingGoldByBearIdMovesItToTheOtherUser() throws Exception {
        // Worked numbers: with 100 gold, sending 60 leaves 40 and gives the receiver 60. A later
        // 50 exceeds the 40 left, and 40 then brings the balance to 0.
        Store.User to = user("Receiver H", 0, 0);
        Store.User u = user("Sender I", 100, 0);
        SendGoldActivity send = sendGoldOf(wallet(u));
        assertEquals("100.0", text(send, R.id.goldNum));
        // The commit button must not be clickable while both fields are empty.
        assertFalse("both fields empty", send.findViewById(R.id.commit).isClickable());
        EditText bearId = view(send, R.id.bearid);
        // A letter key sent to the focused bear id field must leave it empty, so the field takes
        // no letters.
        bearId.requestFocus();
        bearId.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("a letter is not typed", "", bearId.getText().toString());

        // The receiver is named by the bear id the store gave them, and the confirmation must
        // mention their nick.
        this.<EditText>view(send, R.id.bearid).setText(String.valueOf(to.bearId));
        this.<EditText>view(send, R.id.sendnum).setText("60");
        send.findViewById(R.id.commit).performClick();
        Dialog confirm = dialog();
        assertTrue(text(confirm, R.id.utils_dialog_message).contains("Receiver H"));
        confirm.findViewById(R.id.utils_dialog_ok).performClick();
        enterPassword(send);
        waitUntil(() -> "40.0".equals(text(send, R.id.goldNum)));
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            assertEquals(40, u.wallet.goldNum, 0);
            assertEquals(60, to.wallet.goldNum, 0);
        }

        // sendAgain reuses the open screen. The shortfall shows only as a toast, so the test polls
        // for it.
        sendAgain(send, "50");
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        sendAgain(send, "40");    // the whole balance left
        waitUntil(() -> "0.0".equals(text(send, R.id.goldNum)));
        tap(titleAction(send, "转赠记录"), BillSendGoldActivity.class);
    }

    @Test
    public void sendGoldDialogOfAProfileCardSendsTheTypedAmount() throws Exception {
        // SendGoldDialog is shown directly on the wallet activity, with the receiver's uid and
        // that activity as host.
        Store.User to = user("Receiver J", 0, 0);
        Store.User u = user("Sender K", 100, 0);
        FragmentActivity wallet = (FragmentActivity) wallet(u);
        waitUntil(() -> "100.0".equals(text(wallet, R.id.wanleNum)));
        SendGoldDialog dialog = new SendGoldDialog();
        dialog.setTargetUserId(to.uid);
        dialog.setHostContext(wallet);
        dialog.show(wallet.getSupportFragmentManager(), "SendGoldDialog");
        // Idles so that the dialog's view exists, then waits until the receiver's name has loaded
        // into it.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> dialog.requireView().<TextView>findViewById(R.id.name).getText().toString().contains("Receiver J"));

        dialog.requireView().<EditText>findViewById(R.id.message).setText("30");
        // Moves the main looper's clock on 600 ms instead of just idling, so messages posted with
        // a delay of up to that long also run before OK is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.requireView().findViewById(R.id.btn_ok).performClick();
        // The password sheet is looked up on the wallet activity, which hosts the dialog. The
        // transfer of 30 takes the sender from 100 to 70 and the receiver from 0 to 30.
        enterPassword(wallet);
        waitUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store) {
            assertEquals(70, u.wallet.goldNum, 0);
            assertEquals(30, to.wallet.goldNum, 0);
        }
    }

    // ---------------------------------------------------------------- withdraw

    @Test
    public void withdrawingCrystalsToTheBoundAlipayAccount() throws Exception {
        // A certified user with a bound account. Row 1 asks 500 crystals for 50 with a fee of 5,
        // so 600 crystals drop to 100.
        Store.User u = user("Withdraw L", 0, 600);
        synchronized (server.store) {
            server.store.certify(u.uid);
            u.alipayAccount = "withdraw-l@example.invalid";
            u.alipayAccountName = "L";
        }
        WithdrawActivity withdraw = tap(crystals(u).findViewById(R.id.withdraw), WithdrawActivity.class);
        RecyclerView list = withdraw.findViewById(R.id.recycleView);
        // Waits for the six rows, the balance and the bound account together before tapping
        // anything.
        waitUntil(() -> list.getAdapter().getItemCount() == 6 && "600.0".equals(text(withdraw, R.id.moneynum))
                && "withdraw-l@example.invalid".equals(text(withdraw, R.id.alipayaccount)));

        tapItem(list, 1);
        assertEquals("手续费：5", text(withdraw, R.id.othermoney));
        assertTrue(withdraw.findViewById(R.id.commint).isClickable());
        withdraw.findViewById(R.id.commint).performClick();
        Dialog confirm = dialog();
        assertEquals("您将要兑换50元", text(confirm, R.id.utils_dialog_message));
        confirm.findViewById(R.id.utils_dialog_ok).performClick();
        enterPassword(withdraw);
        waitUntil(() -> "100.0".equals(text(withdraw, R.id.moneynum)));
        assertEquals("提现成功，审核通过后将会在1-2个工作日到账", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            assertEquals(100, u.wallet.diamondNum);
        }
        tap(titleAction(withdraw, "提现记录"), WithdrawBillActivity.class);
    }

    @Test
    public void withdrawNeedsTheMinimumAnAlipayAccountAndTheRealName() throws Exception {
        // Neither certified nor bound. With no account, the bindalipay view is expected to be
        // gone.
        Store.User u = user("Withdraw M", 0, 300);
        WithdrawActivity withdraw = tap(crystals(u).findViewById(R.id.withdraw), WithdrawActivity.class);
        RecyclerView list = withdraw.findViewById(R.id.recycleView);
        waitUntil(() -> list.getAdapter().getItemCount() == 6 && "300.0".equals(text(withdraw, R.id.moneynum))
                && withdraw.findViewById(R.id.bindalipay).getVisibility() == View.GONE);
        // Row 1 needs 500 crystals and only 300 are held, so commit is not clickable; row 0 is
        // affordable.
        tapItem(list, 1);
        assertFalse("500 crystals asked, 300 held", withdraw.findViewById(R.id.commint).isClickable());
        tapItem(list, 0);
        assertTrue(withdraw.findViewById(R.id.commint).isClickable());
        // Commit with no account asks for binding first, and the bind link asks for certification
        // first.
        withdraw.findViewById(R.id.commint).performClick();
        assertEquals("请先绑定支付宝帐号", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.cntalipay).performClick();
        assertEquals("请先实名认证再进行绑定", ShadowToast.getTextOfLatestToast());

        // The account is written to the store. The test posts RefreshInfo on the default EventBus
        // and then waits for the account to show.
        synchronized (server.store) {
            u.alipayAccount = "withdraw-m@example.invalid";
        }
        EventBus.getDefault().post(new RefreshInfo());
        waitUntil(() -> "withdraw-m@example.invalid".equals(text(withdraw, R.id.alipayaccount)));
        // The withdrawal now gets past the confirmation and the password. The uncertified user is
        // then stopped by a prompt whose OK opens the identity page, and no crystals leave.
        withdraw.findViewById(R.id.commint).performClick();
        dialog().findViewById(R.id.utils_dialog_ok).performClick();
        enterPassword(withdraw);
        Dialog realName = dialog();
        assertEquals("购买提示", text(realName, R.id.utils_dialog_title));
        realName.findViewById(R.id.utils_dialog_ok).performClick();
        assertTrue(next(CommonWebViewActivity.class).getStringExtra("url").endsWith("h5/modules/identity/new.html"));
        synchronized (server.store) {
            assertEquals(300, u.wallet.diamondNum);
        }
    }

    // ---------------------------------------------------------------- bind Alipay

    @Test
    public void bindingAlipayWithTheSmsCodeShowsTheAccount() throws Exception {
        // Certified, so the bind link starts the binding screen instead of asking for
        // certification.
        Store.User u = user("Alipay N", 0, 300);
        synchronized (server.store) {
            server.store.certify(u.uid);
        }
        WithdrawActivity withdraw = tap(crystals(u).findViewById(R.id.withdraw), WithdrawActivity.class);
        waitUntil(() -> withdraw.findViewById(R.id.bindali).getVisibility() == View.VISIBLE);
        BinderAlipayActivity bind = tap(withdraw.findViewById(R.id.cntalipay), BinderAlipayActivity.class);
        // The SMS code is read from the store after the send toast appears, so the test knows the
        // code the app expects.
        bind.findViewById(R.id.getcode).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code;
        synchronized (server.store) {
            code = server.store.smsCode(u.phone);
        }
        this.<EditText>view(bind, R.id.phone).setText("alipay-n@example.invalid");
        this.<EditText>view(bind, R.id.name).setText("N");
        // The wrong code is whichever of two fixed six-digit strings differs from the real one, so
        // the first attempt can never match.
        this.<EditText>view(bind, R.id.smscode).setText("000000".equals(code) ? "111111" : "000000");
        bind.findViewById(R.id.commint).performClick();
        // Any toast other than the send toast marks the reply. The binding screen must stay open
        // after it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && !"发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("a wrong code binds nothing", bind.isFinishing());

        this.<EditText>view(bind, R.id.smscode).setText(code);
        bind.findViewById(R.id.commint).performClick();
        // With the right code the screen finishes, and the withdraw screen beneath must show the
        // account and make the bound view visible.
        waitUntil(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "alipay-n@example.invalid".equals(text(withdraw, R.id.alipayaccount)));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.bindalipay).getVisibility());

        // Settings is opened on its own and waits until the repository's current user reports a
        // bound account. Its pay entry must then start the already-bound screen, which shows the
        // account.
        Activity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        waitUntil(() -> UserRepositoryImpl.get().getCurrentUser().isBindAlipay());
        settings.findViewById(R.id.cntpay).performClick();
        Activity bound = open(AleardyBindAliPayActivity.class, next(AleardyBindAliPayActivity.class));
        waitUntil(() -> "alipay-n@example.invalid".equals(text(bound, R.id.phonenumber)));
    }

    // ---------------------------------------------------------------- bills

    @Test
    public void goldBillsShowSpendingAndRecharges() throws Exception {
        // Worked numbers: 460 gold exactly covers the four purchases made below, 100 + 100 + 60 +
        // 200.
        Store.User rose = user("Rose P", 0, 0);
        Store.User u = user("Bills O", 460, 0);
        // Type 1 lines are expected on the consume page and type 4 lines on the recharge page.
        // Seeding a line changes no balance.
        bill(u, 1, b -> {
            b.giftName = "玫瑰";
            b.giftNum = 2;
            b.targetNick = "Rose P";
            b.goldNum = 20;
        });
        bill(u, 4, b -> {
            b.showStr = "480金币";
            b.goldNum = 480;
        });
        MyWallActivity wallet = wallet(u);
        // then a car bought and a headwear given, as the mall asks for them
        TestObserver<?> car = SeatRepository.SeatRepositoryHolder.getOrCreate().buySeat(1).test();
        waitUntil(() -> car.valueCount() == 1);
        TestObserver<?> headwear = HeadWearRepository.HeadWearRepositoryHolder.getInstance()
                .donateHeadWear("1", String.valueOf(rose.uid)).test();
        waitUntil(() -> headwear.valueCount() == 1);
        // and three box keys and a key pack, as the boxes buy them
        TestObserver<?> keys = ChestModelImpl.get().getKeyInfoByType(3).test();
        waitUntil(() -> keys.valueCount() == 1);
        TestObserver<?> pack = ChestModelImpl.get().getKeyInfo(1, 1, 1).test();
        waitUntil(() -> pack.valueCount() == 1);
        Activity recharge = tap(wallet.findViewById(R.id.wale), RechargeActivity.class);
        FragmentActivity bills = tap(titleAction(recharge, "查看账单"), RechargeBillActivity.class);
        // Consume rows come newest first: the key pack bought last is on top and the seeded rose
        // gift is at the bottom.
        assertRows(bills, BillConsumeFragment.class, "钥匙礼包x1", "收礼人:Bills O", "-200", "钥匙x3", "收礼人:Bills O", "-60",
                "兔耳x1", "收礼人:Rose P", "-100", "单车x1", "收礼人:Bills O", "-100",
                "玫瑰x2", "收礼人:Rose P", "-20");
        assertRows(bills, BillRechargeFragment.class, "480金币", "480");
    }

    @Test
    public void crystalBillsShowWithdrawalsAndIncome() throws Exception {
        Store.User u = user("Bills Q", 0, 0);
        // A type 5 line shows on the withdrawal page as the crystals taken and the money paid. A
        // type 2 line shows on the income page with its sender and a plus sign.
        bill(u, 5, b -> {
            b.diamondNum = -500;
            b.money = 45;
        });
        bill(u, 2, b -> {
            b.giftName = "皇冠";
            b.giftNum = 1;
            b.targetNick = "Fan R";
            b.diamondNum = 260;
        });
        Activity crystal = crystals(u);
        FragmentActivity bills = tap(titleAction(crystal, "查看账单"), BillWidthDrawIncomeActivity.class);
        assertRows(bills, BillWithdrawFragment.class, "提现500水晶", "45.0元");
        assertRows(bills, BillIncomeFragment.class, "皇冠x1", "送礼人：Fan R", "+260.0");

        // The withdraw screen's own record link must open the same withdrawal page with the same
        // line.
        WithdrawActivity withdraw = tap(crystal.findViewById(R.id.withdraw), WithdrawActivity.class);
        assertRows(tap(titleAction(withdraw, "提现记录"), WithdrawBillActivity.class), BillWithdrawFragment.class,
                "提现500水晶", "45.0元");
    }

    @Test
    public void exchangeAndTransferRecordsShowTheirOwnLines() throws Exception {
        Store.User u = user("Bills S", 100, 0);
        // A type 7 line shows on the exchange record and a type 6 line on the transfer record.
        // Both screens are reached from the one wallet.
        bill(u, 7, b -> {
            b.diamondNum = 120;
            b.goldNum = 120;
        });
        bill(u, 6, b -> {
            b.showStr = "转赠给Friend T";
            b.goldNum = 60;
        });
        MyWallActivity wallet = wallet(u);
        Activity exchange = tap(crystalsOf(wallet).findViewById(R.id.exchange), GoldExChangeActivity.class);
        assertRows(tap(titleAction(exchange, "兑换记录"), BillCrystaltoGoldActivity.class),
                BillCrystaltoGoldFragment.class, "兑换", "120.0");

        assertRows(tap(titleAction(sendGoldOf(wallet), "转赠记录"), BillSendGoldActivity.class),
                BillSendGoldFragment.class, "转赠给Friend T", "60.0");
    }

    /** 25 transfers of one day: the transfer record (20 a page) shows all 25 once scrolled to the end. */
    @Test
    public void transferRecordLoadsThePageAfterTwenty() throws Exception {
        Store.User u = user("Bills V", 100, 0);
        // Each seeded line moves 1 gold, and all are stamped with the current time, so they fall
        // on one day.
        for (int i = 0; i < 25; i++) bill(u, 6, b -> b.goldNum = 1);
        FragmentActivity bills = tap(titleAction(sendGoldOf(wallet(u)), "转赠记录"), BillSendGoldActivity.class);
        RecyclerView list = fragment(bills, BillSendGoldFragment.class).requireView().findViewById(R.id.recycleView);
        BillSendGoldAdapter adapter = (BillSendGoldAdapter) list.getAdapter();
        // More than 20 rows means the first page is in. The test then scrolls to the last row,
        // lays the list out and settles before counting.
        waitUntil(() -> adapter.getData().size() > 20);
        list.scrollToPosition(adapter.getItemCount() - 1);
        layOut(list);
        settle(1000);
        // Only rows carrying charge info are counted, so 25 is compared with transfer lines alone.
        assertEquals(25, adapter.getData().stream().filter(r -> r.getMChargeExpendInfo() != null).count());
    }

    @Test
    public void billListsShowOneDayAtATime() throws Exception {
        Store.User u = user("Bills U", 0, 0);
        // One recharge line is moved back 24 hours and the other stays at now, so by default only
        // the 300 line is listed.
        bill(u, 4, b -> {
            b.showStr = "60金币";
            b.goldNum = 60;
            b.recordTime -= 24 * 3600_000L;
        });
        bill(u, 4, b -> {
            b.showStr = "300金币";
            b.goldNum = 300;
        });
        Activity recharge = tap(wallet(u).findViewById(R.id.wale), RechargeActivity.class);
        FragmentActivity bills = tap(titleAction(recharge, "查看账单"), RechargeBillActivity.class);
        assertRows(bills, BillRechargeFragment.class, "300金币", "300");

        View page = fragment(bills, BillRechargeFragment.class).requireView();
        // The date button shows a picker dialog. Its first DatePicker, found by walking the
        // dialog's view tree, is set to yesterday, and finish must then list only the 60 line.
        page.findViewById(R.id.imgDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        List<DatePicker> dates = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), DatePicker.class, dates);
        dates.get(0).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.tv_finish).performClick();
        assertRows(bills, BillRechargeFragment.class, "60金币", "60");

        // The today button must bring back the current day's line.
        page.findViewById(R.id.imgToday).performClick();
        assertRows(bills, BillRechargeFragment.class, "300金币", "300");
    }

    // ---------------------------------------------------------------- helpers

    /** A registered user with a bound phone and payment password (the app sends it as empty DES text). */
    private Store.User user(String nick, double gold, long crystals) {
        // Every user gets a bound phone and payment password. Gold and crystals are written
        // straight into the store's wallet, so each test starts from exact balances.
        synchronized (server.store) {
            Store.User u = server.store.createUser(phone(), "", nick);
            u.isBindPhone = true;
            u.isBindPaymentPwd = true;
            u.payPassword = "";
            u.wallet.goldNum = gold;
            u.wallet.diamondNum = crystals;
            return u;
        }
    }

    /** The wallet, opened from the Me tab. */
    private MyWallActivity walletOf(MainActivity main) {
        // Index 3 selects the Me tab, where the wallet entry is.
        openTab(main, 3);
        return tap(main.findViewById(R.id.cntwall), MyWallActivity.class);
    }

    private MyWallActivity wallet(Store.User u) throws Exception {
        return walletOf(signInByPassword(u));
    }

    /** The crystal account, opened from the wallet, once it shows the balance. */
    private MyCrystalActivity crystals(Store.User u) throws Exception {
        return crystalsOf(wallet(u));
    }

    private MyCrystalActivity crystalsOf(MyWallActivity wallet) throws Exception {
        MyCrystalActivity crystal = tap(wallet.findViewById(R.id.gift), MyCrystalActivity.class);
        // Waits for both the shared wallet info and the balance text. This is why setUp clears
        // that info before each test.
        waitUntil(() -> RechargeModel.get().getWalletInfo() != null && !text(crystal, R.id.moneynum).isEmpty());
        return crystal;
    }

    /** A bill line of the user's past, recorded now unless the caller moves it. */
    private static void bill(Store.User u, int type, Consumer<Store.Bill> fill) {
        // recordTime is set before fill runs, so a filler can shift it, as
        // billListsShowOneDayAtATime does. The line joins the store only after it is filled.
        Store.Bill b = new Store.Bill();
        b.uid = u.uid;
        b.type = type;
        b.recordTime = System.currentTimeMillis();
        fill.accept(b);
        synchronized (server.store) {
            server.store.bills.add(b);
        }
    }

    /** Taps "立即充值", lets PaymentActivity run and hands its result back to the recharge screen. */
    private ChargeResult pay(RechargeActivity recharge) throws Exception {
        // Opens the started PaymentActivity itself and waits for it to finish. Its result code and
        // intent are then delivered to the recharge screen through the shadow, and the looper is
        // idled so the screen reacts.
        Intent intent = payment(recharge);
        PaymentActivity payment = open(PaymentActivity.class, intent);
        waitUntil(payment::isFinishing);
        Intent data = shadowOf(payment).getResultIntent();
        shadowOf(recharge).receiveResult(intent, shadowOf(payment).getResultCode(), data);
        shadowOf(Looper.getMainLooper()).idle();
        // The returned ChargeResult is the result intent's key_pay_result extra.
        return data.getParcelableExtra("key_pay_result");
    }

    private Intent payment(Activity recharge) {
        // Clicks commit and returns the PaymentActivity intent that was started, without opening
        // it.
        later();
        recharge.findViewById(R.id.commint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(PaymentActivity.class);
    }

    /** 金币转赠, opened from the wallet's recharge screen once that offers it. */
    private SendGoldActivity sendGoldOf(MyWallActivity wallet) throws Exception {
        Activity recharge = tap(wallet.findViewById(R.id.wale), RechargeActivity.class);
        waitUntil(() -> recharge.findViewById(R.id.sendGold).getVisibility() == View.VISIBLE);
        return tap(recharge.findViewById(R.id.sendGold), SendGoldActivity.class);
    }

    /** Types another amount on the open send screen, confirms it and enters the password. */
    private void sendAgain(SendGoldActivity send, String amount) throws Exception {
        this.<EditText>view(send, R.id.sendnum).setText(amount);
        // later() is called before the commit click, as in tap. The confirmation's OK is then
        // clicked and the password typed, the same steps as the first send.
        later();
        send.findViewById(R.id.commit).performClick();
        dialog().findViewById(R.id.utils_dialog_ok).performClick();
        enterPassword(send);
    }

    /** Types the six digits into the payment-password sheet. */
    private void enterPassword(FragmentActivity host) throws Exception {
        // Waits until the sheet is added under its tag and idles so its view exists, then fills
        // the password field. The same six digits are typed every time.
        waitUntil(() -> host.getSupportFragmentManager().findFragmentByTag("PassWordFragment") != null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("PassWordFragment");
        sheet.requireView().<EditText>findViewById(R.id.et_password).setText("123456");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Any amount: the exchange's own-amount dialog, then its confirmation. */
    private void anyAmount(GoldExChangeActivity exchange, String amount) throws Exception {
        exchange.findViewById(R.id.anyGlod).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The amount dialog is found under the tag MagicBoxRankFragment. After its OK, the helper
        // clicks OK on whatever message dialog dialog() returns.
        DialogFragment dialog = (DialogFragment) exchange.getSupportFragmentManager().findFragmentByTag("MagicBoxRankFragment");
        dialog.requireView().<EditText>findViewById(R.id.message).setText(amount);
        dialog.requireView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog().findViewById(R.id.utils_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and opens the screen it starts, with the intent it was started with. */
    private <T extends Activity> T tap(View view, Class<T> screen) {
        // Clicks, idles, then asks next for the started intent. The idle comes first so that work
        // posted by the click has run before the lookup.
        later();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return open(screen, next(screen));
    }

    /** Taps a row of a list, laid out on a phone-sized screen. */
    private static void tapItem(RecyclerView list, int position) {
        // Lays the list out first, because a view holder exists only for a laid-out row. A
        // position outside the laid-out rows would give no holder.
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title bar's action with this text. */
    private static View titleAction(Activity activity, String label) {
        // Searches only inside the title bar, so the same label elsewhere on the screen is not
        // matched.
        return find(activity.findViewById(R.id.title_bar), label);
    }

    /**
     * Depth-first walk that adds every view of the type, the root included, in tree order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** Waits until the bill page's rows (type, sender, amount of each line; no dates) are these. */
    private static void assertRows(FragmentActivity activity, Class<? extends Fragment> page, String... expected)
            throws Exception {
        // Polls for up to 10 seconds, every 20 ms, idling the looper and rereading the page each
        // time. After a timeout, the final assertEquals reports the last rows read.
        List<String> rows = new ArrayList<>();
        long end = System.currentTimeMillis() + 10_000;
        while (!rows.equals(List.of(expected)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            rows.clear();
            RecyclerView list = fragment(activity, page).requireView().findViewById(R.id.recycleView);
            layOut(list);
            // Only laid-out children are read, and any of the three views missing from a row is
            // skipped. Expected values therefore list only the texts that are present, row after
            // row.
            for (int i = 0; i < list.getChildCount(); i++) {
                for (int id : new int[]{R.id.type, R.id.sender, R.id.moneynum}) {
                    TextView t = list.getChildAt(i).findViewById(id);
                    if (t != null) rows.add(t.getText().toString());
                }
            }
        }
        assertEquals(List.of(expected), rows);
    }

    /** The message dialog now showing, once it is up. */
    private Dialog dialog() {
        // Returns the dialog that has the standard message view, so callers can reach its title,
        // message and buttons.
        return dialogWith(R.id.utils_dialog_message);
    }

    /**
     * The generic return type lets callers choose the view type at the call site, as the
     * this.<EditText>view calls do.
     */
    private <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
