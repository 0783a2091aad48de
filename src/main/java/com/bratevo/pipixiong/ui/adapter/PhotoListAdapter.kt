/*
 * Shows a user's photos with an optional add tile first. showAddButton shifts every photo by one
 * position, so the count, the view type and the bind index all read it. The editable flag is
 * passed to each photo tile on bind.
 */
package com.bratevo.pipixiong.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.ViewHolder
import com.bratevo.pipixiong.bean.UserPhoto
import com.bratevo.pipixiong.ui.AddPhotoView
import com.bratevo.pipixiong.ui.PhotoItemView

class PhotoListAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context = mContext
    private var photos: MutableList<UserPhoto> = mutableListOf()
    private var editable: Boolean = false
    private var photoItemType: Int = 0
    private var addItemType: Int = 1
    private var showAddButton = true


    companion object {
        /**
         * Held in the companion, so one instance is shared by every adapter and can be reached
         * without an adapter reference.
         */
        val userPhotoLiveData = MutableLiveData<UserPhoto>()
    }

    /**
     * Returns the field itself. Callers that add or remove photos there must notify the adapter.
     */
    fun getPhotos(): MutableList<UserPhoto> {
        return photos
    }

    override fun getItemCount(): Int {
        return if (showAddButton) {
            // Example: 3 photos with the add tile give 4 items, with position 2 binding photos[1].
            // Without the tile they give 3.
            return photos.size + 1
        } else {
            photos.size
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (showAddButton) {
            if (position == 0) addItemType else {
                if (photos.size > 0) photoItemType else addItemType
            }
        } else {
            photoItemType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        if (itemView is PhotoItemView) {
            // With the add item at position 0, photos are read at position - 1.
            itemView.bind(photos.get(if (showAddButton) position - 1 else position), editable)
        } else {
            (itemView as AddPhotoView).initClickListener()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == photoItemType) ViewHolder(PhotoItemView(context)) else ViewHolder(
            AddPhotoView(context)
        )
    }

    /**
     * Neither this setter nor setShowAddButton notifies. Rows already bound keep the old layout
     * until the adapter is refreshed.
     */
    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    fun setShowAddButton(showAddButton: Boolean) {
        this.showAddButton = showAddButton
    }

}
