/*
 * Shows the magic box rules layout as a full-screen dialog with a transparent window. It closes
 * when the root view is tapped or when the room event stream emits an event whose code is 2. The
 * event subscription starts in onViewCreated and ends in onDestroyView, so each view instance
 * holds at most one subscription.
 */
package com.bratevo.pipixiong.room.magicbox

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import kotlinx.android.synthetic.main.fragment_magicboxrule.*

class MagicBoxRuleFragment : BaseDialogFragment() {

    // Set in onViewCreated and cleared in onDestroyView; it is null whenever no view exists.
    private var roomEventDisposable: Disposable? = null

    private fun observeRoomEvents() {
        val roomEventObservable = RoomChatManager.get().eventProcessor

        // Only events with code 2 pass the filter, and each one dismisses the dialog.
        roomEventDisposable = roomEventObservable.filter(Predicate<RoomEvent> { roomEvent -> roomEvent.event == 2 })
                .subscribe(Consumer<RoomEvent> {
                    dismiss()
                })

    }

    private fun bindRootClick() {
        // root is the inflated layout's root view, so a tap anywhere on the layout closes the
        // dialog.
        root.setOnClickListener {
            dismiss()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The title feature has to be dropped before the dialog's content is set, which is why
        // this runs before inflation.
        dialog?.let { dialog ->
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        applyBottomDialogStyle()

        return inflater.inflate(R.layout.fragment_magicboxrule, null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.window?.apply {
                // Runs in onStart, once the dialog window exists, to stretch it over the whole
                // screen.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    fun onBackgroundChanged(bgColor: Int) {

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeRoomEvents()
        bindRootClick()
    }

    override fun onDestroyView() {
        // Disposed here so that a later onViewCreated on the same fragment does not add a second
        // subscription.
        roomEventDisposable?.dispose()
        roomEventDisposable = null
        super.onDestroyView()
    }


}
