/*
 * A BaseAdapter that shows FaceInfo entries as rows with an icon and a Chinese name, reusing
 * inflated rows through a holder kept in each row's tag. On each bind, the row's face_layout gets
 * that face as its tag and this adapter as its click listener. A tap then hands the tagged face to
 * the OnFaceClickListener given through setListener. Icons are loaded from local files.
 */
package com.bratevo.pipixiong.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.room.face.FaceInfo;
import com.bratevo.utils.config.BasicConfig;

import java.io.File;
import java.util.List;

public class FaceAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<FaceInfo> faces;
    private OnFaceClickListener listener;


    public FaceAdapter(Context context, List<FaceInfo> faces) {
        this.faces = faces;
        this.context = context;
    }

    public void setListener(OnFaceClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built with null shows nothing.
        if (faces == null) {
            return 0;
        }
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceViewHolder faceViewHolder;
        // A null convertView means a fresh row, so the layout is inflated and its three child
        // views are cached in a holder on the row's tag. A recycled row gets its holder back from
        // the tag and skips findViewById.
        if (convertView == null) {
            faceViewHolder = new FaceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_face, null);
            faceViewHolder.faceImage = (ImageView) convertView.findViewById(R.id.face_image);
            faceViewHolder.faceName = (TextView) convertView.findViewById(R.id.face_name);
            faceViewHolder.faceLayout = convertView.findViewById(R.id.face_layout);
            convertView.setTag(faceViewHolder);
        } else {
            faceViewHolder = (FaceViewHolder) convertView.getTag();
        }
        FaceInfo gift = faces.get(position);
        // Tag and listener are set on every bind, because a recycled row still carries its
        // previous face. onClick reads this tag to learn which face was tapped.
        faceViewHolder.faceLayout.setTag(gift);
        faceViewHolder.faceLayout.setOnClickListener(this);
        // The file path comes from the face itself, using its icon image index. The load uses the
        // application context, not the adapter's context.
        File file = new File(gift.getFacePath(gift.getIconImageIndex()));
        ImageLoadUtils.loadImage(BasicConfig.INSTANCE.getAppContext(), file, faceViewHolder.faceImage);
        faceViewHolder.faceName.setText(gift.getCNName());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Taps that happen before setListener is called are dropped.
        if (listener != null) {
            FaceInfo gift = (FaceInfo) v.getTag();
            listener.onFaceClick(gift);
        }
    }

    private class FaceViewHolder {
        private ImageView faceImage;
        private TextView faceName;
        private View faceLayout;
    }

    public interface OnFaceClickListener {
        void onFaceClick(FaceInfo faceInfo);
    }
}
