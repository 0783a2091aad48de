/*
 * RecyclerView adapter that lists magic items and tracks one selected row. Each row shows an icon,
 * a name and a price label. Clicking a row first notifies the optional listener, then moves
 * selectedPosition and rebinds every row so the highlight follows. getSelectedMagic reads that
 * same index back. The list passed in is held by reference, and each item's magic type becomes its
 * view type.
 */
package com.bratevo.pipixiong.room.magic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.magic.MagicInfo;
import com.bratevo.utils.CollectionUtils;

import java.util.List;
import java.util.Locale;

/**
 * 魔法列表适配器
 */
public class MagicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MagicInfo> magics; // 魔法数据集
    private Context context;
    /**
     * Starts at 0, so the first item counts as selected before any click.
     */
    private int selectedPosition; // 当前选中的魔法下标

    // 点击事件接口
    private OnItemClickListener itemClickListener;


    public MagicAdapter(Context context, List<MagicInfo> magics) {
        this.magics = magics;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return magics == null ? 0 : magics.size();
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's magic type is used as the view type. onCreateViewHolder inflates the same
        // layout for every type and passes the type to the holder.
        return magics.get(position).getMagicType();
    }

    /**
     * 绑定对应位置的魔法数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MagicViewHolder) {
            ((MagicViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_magic, parent, false);
        return new MagicViewHolder(itemView, viewType);
    }

    public interface OnItemClickListener {
        /**
         * 当子控件被点击时回调
         */
        void onItemClick(View v, int position);
    }

    /**
     * 获取被选中的魔法信息
     */
    public MagicInfo getSelectedMagic() {
        // Returns null for a null or empty list, and also when the stored index lies past the end
        // because the list shrank after a selection.
        if (!CollectionUtils.isEmpty(magics) && selectedPosition < magics.size()) {
            return magics.get(selectedPosition);
        } else {
            return null;
        }
    }

    /**
     * 魔法条目控件封装
     */
    @SuppressLint("SetTextI18n")
    class MagicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView nameView;
        private TextView goldView;
        /**
         * Captured at bind time and reported to the listener on click.
         */
        int position;
        private MagicInfo magic;

        MagicViewHolder(View itemView, int viewType) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_magic_icon);
            nameView = itemView.findViewById(R.id.tv_magic_name);
            goldView = itemView.findViewById(R.id.tv_magic_gold);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            magic = magics.get(position);
            // Glide is given the application context, so the load is not tied to the activity's
            // lifecycle.
            Glide.with(iconView.getContext().getApplicationContext())
                    .load(magic.getIcon())
                    .into(iconView);

            nameView.setText(magic.getName());
            String goldText = magic.getPrice() + "金币";
            // Type 1 formats the price through a string resource instead of the plain "<price>金币"
            // label.
            if (magic.getMagicType() == 1) {
                //捉妖魔法按魔法价值格式显示
                goldText = String.format(Locale.getDefault(), context.getString(R.string.format_monster_hunting_magic_value), String.valueOf(magic.getPrice()));
            }
            goldView.setText(goldText);
            // Both the name view and the whole row are marked selected, so selector drawables on
            // either one can react.
            nameView.setSelected(selectedPosition == position);
            itemView.setSelected(position == selectedPosition);
        }

        @Override
        public void onClick(View v) {
            // 点击事件回调
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
            // Updated after the listener runs, so during the callback getSelectedMagic still
            // returns the previous item. notifyDataSetChanged then rebinds every row, which clears
            // the old highlight.
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

}
