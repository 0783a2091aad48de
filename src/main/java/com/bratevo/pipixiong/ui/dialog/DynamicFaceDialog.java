package com.bratevo.pipixiong.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.room.face.DynamicFaceModel;
import com.bratevo.pipixiong.bean.room.face.FaceInfo;
import com.bratevo.pipixiong.ui.FaceAdapter;
import com.bratevo.utils.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

/**
 * Bottom sheet with the room's animated faces in a grid. Tapping one sends it to the room (the
 * model checks noble faces) and closes the sheet.
 */
public class DynamicFaceDialog extends BottomSheetDialog implements FaceAdapter.OnFaceClickListener {

    public DynamicFaceDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dynamic_face);
        setCanceledOnTouchOutside(true);
        // Null while the face pack is still being fetched or unzipped; the grid stays empty then.
        List<FaceInfo> faces = DynamicFaceModel.get().getFaceInfos();
        FaceAdapter adapter = new FaceAdapter(getContext(), faces);
        adapter.setListener(this);
        GridView grid = findViewById(R.id.face_grid);
        grid.setAdapter(adapter);
        if (faces == null) {
            ToastUtils.show("表情正在准备");
        }
    }

    @Override
    public void onFaceClick(FaceInfo faceInfo) {
        DynamicFaceModel.get().sendFace(faceInfo);
        dismiss();
    }
}
