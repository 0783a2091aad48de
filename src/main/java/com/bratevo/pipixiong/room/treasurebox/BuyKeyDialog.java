/*
 * Dialog for choosing a key quantity and buying it, either through a key-info request (pay type 1)
 * or a diamond purchase (pay type 2). The quantity lives only in the EditText: every read goes
 * through getCurrentAmount, which caps it at maxAmount, and afterTextChanged rewrites the field to
 * that normalized value and recomputes the coin price. The plus and minus buttons only write new
 * text, which in turn triggers the price update. On a successful purchase the progress dialog and
 * this dialog close before the KeyPurchaseListener is notified.
 */
package com.bratevo.pipixiong.room.treasurebox;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.chest.DiamondBuyKeyResultInfo;
import com.bratevo.pipixiong.bean.room.chest.KeyInfo;
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.chest.ChestModelImpl;
import com.bratevo.pipixiong.mvp.BaseActivity;
import com.bratevo.utils.ActivityWindowUtils;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class BuyKeyDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    private BaseActivity activity;
    private KeyPurchaseListener callback;
    /**
     * Kept as long so amount times unit price is computed in long arithmetic; at the cap of
     * 99999999 an int product would overflow for any unit price of 22 or more.
     */
    private long unitPrice;
    private TextView titleText;
    private TextView numberText;
    private Button minusButton;
    private EditText amountInput;
    private Button plusButton;
    private TextView priceText;
    private TextView priceLabel;
    /**
     * Upper limit on the quantity (99999999), enforced by getCurrentAmount and the plus button.
     */
    private int maxAmount;

    private SuperTextView closeButton;
    private SuperTextView buyButton;
    /**
     * Selects the request in onClick: 1 uses getKeyInfoByType, 2 uses buyDiamondKey.
     */
    private int payType;

    public BuyKeyDialog(Context context, int unitPrice) {
        this(context, unitPrice, 1);
    }

    public BuyKeyDialog(Context context, int unitPrice, int type) {
        super(context);
        this.unitPrice = unitPrice;
        maxAmount = 99999999;
        // activity is set only when the context is a BaseActivity; the buy handler uses it for the
        // progress dialog and for lifecycle binding.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        payType = type;
    }

    public BuyKeyDialog setCallback(KeyPurchaseListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_key;
    }

    @Override
    public void initViews() {
        titleText = findViewById(R.id.tvbuykey);
        numberText = findViewById(R.id.tvnum);
        minusButton = findViewById(R.id.btnsub);
        amountInput = findViewById(R.id.edtnum);
        plusButton = findViewById(R.id.btnadd);
        priceText = findViewById(R.id.tvprice);
        priceLabel = findViewById(R.id.tvpricetext);
        closeButton = findViewById(com.jm.ysyy.R.id.close);
        buyButton = findViewById(com.jm.ysyy.R.id.buy);

        titleText.setOnClickListener(this);
        numberText.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        amountInput.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        priceText.setOnClickListener(this);
        priceLabel.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // The cursor stays hidden until the input itself is tapped (see the edtnum case in
        // onClick).
        amountInput.setCursorVisible(false);
        //初始价格最多按50个计算
        priceText.setText(Math.min(maxAmount,50)*unitPrice + "金币");
        // Registered only after the initial price is set, so the 50-unit price (e.g. 50 × 20 =
        // 1000金币 for a unit price of 20) stays until the quantity text first changes.
        amountInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.jm.ysyy.R.id.close:
                dismissSafely();
                break;
            case com.jm.ysyy.R.id.buy://购买
                // A quantity of 0 is rejected before the progress dialog appears, so no request
                // starts.
                if (getCurrentAmount() == 0) {
                    ToastUtils.show("购买钥匙数量不能为0,请重新输入!");
                    return;
                }
                activity.getDialogManager().showProgressDialog(activity, "加载中...");

                if (payType == 1) {
                    // The request is bound with RxLifecycle to the host activity up to its DESTROY
                    // event.
                    ChestModelImpl.get().getKeyInfoByType(getCurrentAmount())
                                  .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                  .subscribe(new SingleObserver<KeyInfo>() {
                                      @Override
                                      public void onSubscribe(Disposable d) {

                                      }

                                      @Override
                                      public void onSuccess(KeyInfo keyInfo) {
                                          activity.getDialogManager().dismissDialog();
                                          dismissSafely();
                                          if (callback != null) {
                                              callback.onKeyBought(keyInfo);
                                          }
                                      }

                                      @Override
                                      public void onError(Throwable e) {
                                          activity.getDialogManager().dismissDialog();
                                          // A balance shortfall opens the host's balance dialog,
                                          // but only while the context is a live BaseActivity; any
                                          // other error is shown as a toast of its message.
                                          if (e instanceof BalanceNotEnoughExeption) {
                                              if (ActivityWindowUtils.isActivityAlive(context)
                                                      && context instanceof BaseActivity) {
                                                  BaseActivity baseActivity = (BaseActivity) context;
                                                  baseActivity.showBalanceNotEnoughDialog();
                                              }
                                          } else {
                                              ToastUtils.show(e.getMessage());
                                          }
                                      }
                                  });
                } else if (payType == 2) {
                    // Sends the signed-in uid and ticket code from AuthModel with the quantity;
                    // success and error handling mirror the type-1 branch but notify
                    // onDiamondKeyBought.
                    ChestModelImpl.get()
                                  .buyDiamondKey(AuthModel.get().getUid(), getCurrentAmount(), AuthModel.get().getTicketCode())
                                  .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                  .subscribe(new SingleObserver<DiamondBuyKeyResultInfo>() {
                                      @Override
                                      public void onSubscribe(Disposable d) {

                                      }

                                      @Override
                                      public void onSuccess(DiamondBuyKeyResultInfo keyInfo) {
                                          activity.getDialogManager().dismissDialog();
                                          dismissSafely();
                                          if (callback != null) {
                                              callback.onDiamondKeyBought(keyInfo);
                                          }
                                      }

                                      @Override
                                      public void onError(Throwable e) {
                                          activity.getDialogManager().dismissDialog();
                                          if (e instanceof BalanceNotEnoughExeption) {
                                              if (ActivityWindowUtils.isActivityAlive(context)
                                                      && context instanceof BaseActivity) {
                                                  BaseActivity baseActivity = (BaseActivity) context;
                                                  baseActivity.showBalanceNotEnoughDialog();
                                              }
                                          } else {
                                              ToastUtils.show(e.getMessage());
                                          }
                                      }
                                  });
                }

                break;
            case R.id.btnsub:
                int currentAmount = getCurrentAmount();
                // Steps down by 10 but not below 1: 25 becomes 15, while 7 or 0 becomes 1.
                int newValue = currentAmount > 10 ? currentAmount - 10 : 1;
                amountInput.setText("" + newValue);
                break;
            case R.id.btnadd:
                int n = getCurrentAmount() ;
                // Steps up by 10, capped at maxAmount: 0 becomes 10 and 99999995 becomes 99999999;
                // n is already capped, so n+10 cannot overflow int.
                amountInput.setText("" + Math.min(maxAmount, n+10));
                break;
            case R.id.edtnum:
                amountInput.setCursorVisible(true);
                break;
        }
    }

    private int getCurrentAmount() {
        // Passes 0 as the fallback argument to AccountUtils.toInt, then caps the result at
        // maxAmount.
        int value = AccountUtils.toInt(amountInput.getText().toString(), 0);
        return Math.min(value, maxAmount);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rewriting the field to the normalized value fires this watcher again; the second pass
        // sees equal strings and stops, so there is no loop. E.g. a parsed value of 100000000 is
        // replaced by 99999999.
        String stringValue = "" + getCurrentAmount();
        if (!stringValue.equals(s.toString())) {
            amountInput.setText(stringValue);
        }
        // Keeps the cursor at the end of the normalized text after each change.
        amountInput.setSelection(stringValue.length());

        //控制价格
        long price = (getCurrentAmount()) * unitPrice;
        // E.g. 15 keys at a unit price of 20 shows 300金币.
        priceText.setText(price + "金币");
    }
}
