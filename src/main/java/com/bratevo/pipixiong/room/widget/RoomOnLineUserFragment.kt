/*
 * Shows a room's online-user list as a full-screen, transparent dialog that hosts an
 * OnlineUserFragment in its content frame. In onViewCreated the fragment registers with EventBus,
 * subscribes to the room chat manager's event stream, inserts the child list and wires clicks.
 * onDestroyView reverses the subscription and the registration. The dialog closes in three ways: a
 * matching room event, a CloseOnLineDialog post on EventBus, or a tap on the root outside the
 * content frame. A gift listener set before the view exists is handed on to the child list.
 */
package com.bratevo.pipixiong.room.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.jm.ysyy.R
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.room.fragment.OnlineUserFragment
import com.bratevo.pipixiong.room.gift.GiftDialog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus

class RoomOnLineUserFragment : BaseDialogFragment() {

    /**
     * Stored until initOnlineUsers runs, then copied into the child list; calling setGiftListener
     * after that does not reach a child that already exists.
     */
    private var giftListener: GiftDialog.GiftSendListener? = null

    /**
     * Kept so onDestroyView can dispose it; otherwise the subscription would keep receiving room
     * events after the view is gone.
     */
    private var roomEventDisposable: Disposable? = null

    fun attach(context: Context?) {
    }

    private fun initOnlineUsers() {
        // Every room event that passes RoomEventPredicate dismisses the dialog.
        roomEventDisposable = RoomChatManager.getInstance().eventProcessor
            .filter(RoomEventPredicate)
            .subscribe { dismiss() }

        val onlineUserFragment = OnlineUserFragment()
        onlineUserFragment.setGiftListener(giftListener)
        // Uses replace rather than add, so running this again on a recreated view leaves one list
        // in fm_content instead of stacking a second one.
        childFragmentManager.beginTransaction().replace(R.id.fm_content, onlineUserFragment).commit()
    }

    // Lets through only room events of type 2, which close this dialog
    private object RoomEventPredicate : Predicate<RoomEvent> {
        override fun test(roomEvent: RoomEvent): Boolean {
            return roomEvent.event == 2
        }
    }

    fun setGiftListener(listener: GiftDialog.GiftSendListener?) {
        giftListener = listener
    }

    private fun initClickListeners() {
        requireView().findViewById<ConstraintLayout>(com.bratevo.pipixiong.R.id.root).setOnClickListener({ dismiss() })
        // Giving the content frame its own listener makes it clickable, so taps inside it stop
        // there and do not reach root, which would dismiss.
        requireView().findViewById<FrameLayout>(com.bratevo.pipixiong.R.id.fm_content).setOnClickListener(NoOpClickListener)
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // do nothing
        }
    }

    /**
     * Runs on the main thread because dismiss touches the UI; events arrive only between register
     * in onViewCreated and unregister in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(event: EventManager.CloseOnLineDialog) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (dialog != null) {
            // A window feature has to be requested before the dialog's content is set, so this
            // runs here during view creation rather than in onStart.
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (dialog!!.window != null) dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        applyBottomDialogStyle()
        // Inflated without a parent, so the XML root's layout params are not applied; the window
        // is sized in onStart instead.
        return inflater.inflate(com.bratevo.pipixiong.R.layout.fragmentdialog_online_user, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        roomEventDisposable?.dispose()
        roomEventDisposable = null
        // Matches the register in onViewCreated, so each view lifetime registers exactly once and
        // a recreated view does not leave a duplicate subscriber.
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()

        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                // Makes the window fill the screen so the root view covers it and catches outside
                // taps; this is done in onStart, once the dialog has its window.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus
            .getDefault()
            .register(this)
        initOnlineUsers()
        initClickListeners()
    }
}
