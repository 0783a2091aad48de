// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;

/**
 * Opens the system image picker. The in-process IM carries no image messages, so a picked
 * image is not sent.
 */
public class ImageAction extends BaseAction {
    public ImageAction() {
        super(android.R.drawable.ic_menu_gallery, 0);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        getActivity().startActivity(Intent.createChooser(intent, null));
    }
}
