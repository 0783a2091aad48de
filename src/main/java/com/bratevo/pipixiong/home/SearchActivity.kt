/*
 * Search screen: it reads a type extra, shows saved search history as clickable tags, and on an
 * IME search action or a tag tap saves the term, hides the history, shows the result list and
 * queries rooms. The repository result is bound to the lifecycle and passed through ResultMapper,
 * which turns a successful BaseResult into its list and a failed one into an error carrying
 * RxHelper's message. The observer dismisses the dialog in both outcomes, toggles the empty status
 * view and hands the list to SearchAdapter. Tags are rebuilt from SearchHistory on create and
 * after clearing.
 */
package com.bratevo.pipixiong.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bratevo.net.response.BaseResult
import com.bratevo.net.thread.RxHelper
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.SearchInfo
import com.bratevo.pipixiong.home.adapter.SearchAdapter
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.room.remote.RoomRepositoryImpl
import com.bratevo.pipixiong.utils.SearchHistory
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    companion object Launcher {
        /**
         * Default type 0 matches the fallback used when the extra is read in initView, so both
         * paths give the adapter the same type.
         */
        fun start(context: Context, type: Int = 0) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private var type: Int = 0
    var adapter: SearchAdapter? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initView()
        loadHistory()
    }

    private fun initView() {
        // Read before the adapter is built, because SearchAdapter takes the type in its
        // constructor.
        type = intent.getIntExtra("type", 0)
        adapter = SearchAdapter(this, type)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Returning true consumes only the search action; any other IME action returns false and
        // falls through to default handling.
        searchedit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchedit.text.toString())
                true
            } else {
                false
            }
        }
        cancel.setOnClickListener { finish() }

        // Clearing storage alone would leave the old tags on screen; reloading rebuilds the tag
        // layout from the now empty history.
        clear.setOnClickListener {
            SearchHistory.clearSearchHistory()
            loadHistory()
        }

    }

    private fun search(content: String) {
        // Empty input does nothing at all: no history entry, no request and no loading dialog.
        if (!TextUtils.isEmpty(content)) {
            //搜索逻辑
            SearchHistory.saveSearchHistory(content)
            hostry.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            dialogManager?.show(this)
            // The null-safe calls skip the rest of the chain if searchRooms returns null.
            RoomRepositoryImpl.create()
                    .searchRooms(content)
                    ?.compose(bindToLifecycle())
                    ?.flatMap(ResultMapper)
                    ?.subscribe(object : BeanObserver<List<SearchInfo>>() {
                        override fun onErrorMsg(errorMsg: String?) {
                            dialogManager?.dismiss()
                            toast(errorMsg)
                        }

                        override fun onSuccess(t: List<SearchInfo>) {
                            dialogManager?.dismiss()
                            // An empty list shows the status view, yet the adapter is still
                            // replaced so earlier results disappear.
                            if (t.isEmpty()) {
                                status.visibility = View.VISIBLE
                            } else
                                status.visibility = View.GONE
                            adapter?.replaceData(t)
                        }

                    })
        }

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
    }

    fun loadHistory() {
        // Removing existing tags first keeps repeated loads from stacking duplicate tags.
        taglayout.removeAllViews()
        SearchHistory.loadSearchHistory().forEach {
            val textView = LayoutInflater.from(this).inflate(R.layout.layout_search_horistry, null, false) as TextView
            textView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textView.text = it
            taglayout.addView(textView)
            // Tapping a tag reruns search with its text, which also saves that term to history
            // again.
            textView.setOnClickListener { search(textView.text.toString()) }
        }
    }

    // Unwraps a successful result (empty list when it has no data) or turns it into an error
    private object ResultMapper: Function<BaseResult<ArrayList<SearchInfo>>, SingleSource<ArrayList<SearchInfo>>> {
        override fun apply(t: BaseResult<ArrayList<SearchInfo>>): SingleSource<ArrayList<SearchInfo>> {
            if (t.isSuccess()) {
                // A success with null data becomes an empty list, since Single.just rejects null;
                // onSuccess then reaches its empty-state branch instead of onErrorMsg.
                if (t.data == null) {
                    t.data = ArrayList()
                }
                return Single.just(t.data)
            }

            return Single.error(Throwable(RxHelper.getValidMessage(t)))
        }
    }
}
