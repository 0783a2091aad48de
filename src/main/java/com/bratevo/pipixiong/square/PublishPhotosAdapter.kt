/*
 * Feeds a RecyclerView a grid of chosen photos, with an add tile as the first item. Position 0
 * always gets the add view type, and every later position maps to photos[position - 1], so the
 * count is photos.size + 1. onCreateViewHolder chooses PhotoItemView or PublishAddView by view
 * type. onBindViewHolder then binds a photo with the current editable flag, or wires the add
 * tile's clicks.
 */
package com.bratevo.pipixiong.square

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.ViewHolder
import com.bratevo.pipixiong.bean.UserPhoto

class PublishPhotosAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val photos = mutableListOf<UserPhoto>()
    private var addViewType = 1
    private var photoViewType = 0
   private val showAddItem = true
    /**
     * Read at bind time, so a change affects only items bound after it.
     */
    var editable = false

    override fun getItemCount(): Int {
        return if (showAddItem) {
            photos.size + 1
        } else {
            photos.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (showAddItem) {
            if (position == 0) {
                addViewType
            } else if (!photos.isEmpty()) {
                photoViewType
            } else {
                addViewType
            }
        } else {
            photoViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (view is PhotoItemView) {
            if (position == 0) {
                return
            } else {
                // Shifted by one because the add tile takes position 0; for example, position 3
                // shows photos[2].
                view.bindPhoto(photos[position - 1], editable)
            }
        } else {
            (view as PublishAddView).initClickListener()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == photoViewType) {
            ViewHolder(PhotoItemView(context))
        } else {
            ViewHolder(PublishAddView(context))
        }
    }

    companion object {
        private val photosSelected = MutableLiveData<List<UserPhoto>>()
    }
}
