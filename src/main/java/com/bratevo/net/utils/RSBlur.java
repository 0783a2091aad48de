/*
 * Blurs a Bitmap in place with RenderScript's blur intrinsic and returns the same Bitmap object.
 * The input is copied into a script allocation and blurred into a second allocation of the same
 * type. The result is then copied back over the input. The finally block destroys every
 * RenderScript object created, even when a step throws.
 */
package com.bratevo.net.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Bitmap blur(Context context, Bitmap inputBitmap, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation tmpIn = null;
        Allocation tmpOut = null;
        ScriptIntrinsicBlur theIntrinsic = null;

        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            tmpIn = Allocation.createFromBitmap(rs, inputBitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            tmpOut = Allocation.createTyped(rs, tmpIn.getType());
            // The intrinsic works on 4-byte-per-pixel elements, which matches an ARGB_8888 bitmap.
            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            theIntrinsic.setInput(tmpIn);
            // Radius 0 < r <= 25
            theIntrinsic.setRadius(radius);
            theIntrinsic.forEach(tmpOut);
            // Writes the result over the caller's bitmap, so the returned value and the argument
            // are the same object.
            tmpOut.copyTo(inputBitmap);
        } finally {
            // Each destroy is null-guarded because creation can fail partway, leaving later
            // objects unassigned.
            if (rs != null) {
                rs.destroy();
            }
            if (tmpIn != null) {
                tmpIn.destroy();
            }
            if (tmpOut != null) {
                tmpOut.destroy();
            }
            if (theIntrinsic != null) {
                theIntrinsic.destroy();
            }
        }
        return inputBitmap;
    }
}
