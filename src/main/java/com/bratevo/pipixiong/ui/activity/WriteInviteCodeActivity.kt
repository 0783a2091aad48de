/*
 * Lets the user submit an invite code once. On creation it asks InviteCodeModel whether a code is
 * already recorded, and the answer switches the screen between two states: an editable input with
 * an active submit button, or the aleardyWrite label with a greyed, unclickable button. Tapping
 * submit sends the typed text through saveInviteCode, and a successful result applies the same
 * locked state. Both requests depend on InviteCodeModel.create() returning a model; errors from
 * either call are shown as toasts.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bratevo.net.NoWarnObserver
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.model.InviteCodeModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.setPreventClickListener
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class WriteInviteCodeActivity : BaseActivity() {

    companion object {
        /**
         * Opens the screen with no extras, because the activity loads its state from the server on
         * creation.
         */
        fun start(context: Context) {
            val intent = Intent(context, WriteInviteCodeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_invitecode)
        initTitleBar("填写邀请码")
        // If create() yields null, no status is fetched and the views keep whatever state the
        // layout file declares.
        com.bratevo.pipixiong.model.InviteCodeModel.create()?.let { model ->
            model.fetchInviteStatus()?.subscribe(object : NoWarnObserver<Boolean?>() {
                override fun accept(t: Boolean?, err: String?) {
                    super.accept(t, err)
                    // An error message wins over any value: the toast is shown and the views are
                    // left as they are.
                    if (err != null) {
                        toast(err)
                        return
                    }
                    // A null status also leaves the views untouched.
                    t?.let {
                        when (it) {
                            // True means a code is already on record, so input is hidden and
                            // submitting is blocked.
                            true -> {
                                findViewById<EditText>(R.id.invitecode).visibility = View.GONE
                                findViewById<TextView>(R.id.aleardyWrite).visibility =
                                    View.VISIBLE
                                // Blocking is done both by clearing clickability and by swapping
                                // in the grey background, so the button also looks disabled.
                                findViewById<TextView>(R.id.commit).isClickable = false
                                findViewById<TextView>(R.id.commit).setBackgroundResource(R.drawable.shape_ffdbdbdb_20dp)
                            }
                            false -> {
                                findViewById<EditText>(R.id.invitecode).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.aleardyWrite).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.commit).isClickable = true
                                findViewById<TextView>(R.id.commit).setBackgroundResource(
                                    R.drawable.shape_70e7e5_6ad1eb_20dp
                                )
                            }
                        }
                    }
                }
            })

        }


        findViewById<TextView>(R.id.commit).setPreventClickListener {
            val invitecode = findViewById<EditText>(R.id.invitecode);
            // Only an empty field is rejected; whitespace-only text passes, because isNullOrEmpty
            // does not trim.
            if (invitecode.text.isNullOrEmpty()) {
                toast("请填写邀请码")
                return@setPreventClickListener
            }

            com.bratevo.pipixiong.model.InviteCodeModel.create()?.let { model: InviteCodeModel ->
                model.saveInviteCode(invitecode.text.toString())?.subscribe(
                    object : SingleObserver<BaseResult<String?>?> {
                        override fun onSuccess(t: BaseResult<String?>?) {
                            // Comparing with true treats a null result the same as a failed one,
                            // so the else branch shows the server message.
                            if (t?.isSuccess == true) {
                                // Applies the same locked state as the status check above, so the
                                // screen stays consistent without refetching.
                                findViewById<EditText>(R.id.invitecode).visibility = View.GONE
                                findViewById<TextView>(R.id.aleardyWrite).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.commit).isClickable = false
                                findViewById<TextView>(R.id.commit).setBackgroundResource(R.drawable.shape_ffdbdbdb_20dp)
                                toast( "填写成功")
                            } else {
                                toast(t?.message)
                            }
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        // Transport or parsing failures surface as the exception's message.
                        override fun onError(e: Throwable) {
                            toast(e.message)
                        }

                    })
            }

        }
    }

}
