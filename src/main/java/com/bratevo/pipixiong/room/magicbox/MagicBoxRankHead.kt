/*
 * Header view for the rank list that shows the top three entries in three fixed slots. The
 * constructor inflates the layout and sizes its root to the screen width less 26 dp. bindRankInfos
 * then clears every slot and fills one slot per entry, so it can be called again on each reload.
 * Only the second and third slots show a difference value.
 */
package com.bratevo.pipixiong.room.magicbox

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourRankInfo
import com.bratevo.pipixiong.me.PersonalActivity
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.pipixiong.utils.setPreventClickListener
import com.bratevo.utils.ScreenUtils
import com.netease.nim.uikit.common.ui.imageview.CircleImageView

class MagicBoxRankHead constructor(var mContex: Context, set: AttributeSet? = null) : FrameLayout(mContex, set) {

    init {
        ThreadUtils.inflateInto(this, R.layout.layout_magicboxrank_head)
        val cnt=findViewById<ConstraintLayout>(R.id.root)!!
       // Example: on a 1080 px wide screen where 26 dp converts to 78 px, the root becomes 1002 px
       // wide.
       cnt.layoutParams!!.width=ScreenUtils.getScreenWidth(mContex)-ScreenUtils.dipToPx(26f)
    }

    fun bindRankInfos(rankInfos: List<RoomRankHalfHourRankInfo>) {
        // Resetting all three slots first keeps a shorter new list from leaving old names, avatars
        // and ids visible. The empty listeners replace earlier ones, so a cleared slot no longer
        // opens a profile.
        findViewById<CircleImageView>(R.id.imgheadone)!!.setImageResource(0);
        findViewById<TextView>(R.id.rankoneid)!!.setText("");
        findViewById<TextView>(R.id.nameone)!!.setText("");
        findViewById<ConstraintLayout>(R.id.cntOne)!!.setPreventClickListener { }
        findViewById<CircleImageView>(R.id.imgheadtwo)!!.setImageResource(0);
        findViewById<TextView>(R.id.ranktwoid)!!.setText("");
        findViewById<TextView>(R.id.nametwo)!!.setText("");
        findViewById<TextView>(R.id.difftwovo)!!.setText("");
        findViewById<ConstraintLayout>(R.id.cntTwo)!!.setPreventClickListener { }
        findViewById<CircleImageView>(R.id.imgheadthree)!!.setImageResource(0);
        findViewById<TextView>(R.id.rankthreeid)!!.setText("");
        findViewById<TextView>(R.id.namehtree)!!.setText("");
        findViewById<TextView>(R.id.diffthreevo)!!.setText("");
        findViewById<ConstraintLayout>(R.id.cntThree)!!.setPreventClickListener { }
        // Indexes 0 and 1 have their own slots, and every later index writes the third slot, so a
        // longer list would leave its last entry there. The fragment passes at most three.
        for (i in rankInfos.indices) {
            if (i == 0) {
                ImageLoadUtils.loadAvatar(mContex, rankInfos[i].avatar, findViewById<CircleImageView>(R.id.imgheadone))
                findViewById<TextView>(R.id.rankoneid)!!.setText("ID:"+rankInfos[i].bearId);
                findViewById<TextView>(R.id.nameone)!!.setText(rankInfos[i].nick)
                findViewById<ConstraintLayout>(R.id.cntOne)!!.setPreventClickListener {
                    // Each listener captures its own entry, so a tap opens the profile of the user
                    // shown in that slot.
                    mContex?.let { PersonalActivity.start(it, rankInfos[i].uid) }
                }
            } else if (i == 1) {
                ImageLoadUtils.loadAvatar(mContex, rankInfos[i].avatar, findViewById<CircleImageView>(R.id.imgheadtwo))
                findViewById<TextView>(R.id.ranktwoid)!!.setText("ID:"+rankInfos[i].bearId);
                findViewById<TextView>(R.id.nametwo)!!.setText(rankInfos[i].nick);
                findViewById<TextView>(R.id.difftwovo)!!.setText(rankInfos[i].diffValue.toString())
                findViewById<ConstraintLayout>(R.id.cntTwo)!!.setPreventClickListener {
                    mContex?.let { PersonalActivity.start(it, rankInfos[i].uid) }
                }
            } else {
                ImageLoadUtils.loadAvatar(mContex, rankInfos[i].avatar, findViewById<CircleImageView>(R.id.imgheadthree))
                findViewById<TextView>(R.id.rankthreeid)!!.setText("ID:"+rankInfos[i].bearId);
                findViewById<TextView>(R.id.namehtree)!!.setText(rankInfos[i].nick);
                findViewById<TextView>(R.id.diffthreevo)!!.setText(rankInfos[i].diffValue.toString())
                findViewById<ConstraintLayout>(R.id.cntThree)!!.setPreventClickListener {
                    mContex?.let { PersonalActivity.start(it, rankInfos[i].uid) }
                }
            }
        }

    }
}
