/*
 * Animates one prize bitmap from a start point near the bottom centre of the canvas towards a
 * random destination in the upper half, advancing one step per draw call. The constructor fixes
 * the start point, the destination and the per-frame steps so that the trip takes 45 frames. Each
 * draw renders the bitmap at the current point, then advances position, scale and alpha.
 */
package com.bratevo.pipixiong.room.treasurebox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 一个奖品就是一个FlyingPrize对象;
 */
public class FlyingPrize {
    private Bitmap bitmap;
    /**
     * 当前的缩放比例
     */
    private float scale = 0;
    /**
     * 移动所需的帧数;
     */
    private double speed = 45.0;
    /**
     * 透明度
     */
    private int alpha = 6;

    /**
     * X轴移动速度;
     */
    private double velocityX;
    /**
     * Y轴移动速度;
     */
    private double velocityY;
    /**
     * 奖品目标位置坐标的X轴
     */
    private double posX;
    /**
     * 奖品目标位置坐标的Y轴
     */
    private double posY;
    /**
     * 缩放梯度
     */
    private double scaleStep;

    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    private float centerX;
    private float targetY;

    public long getStartTime() {
        return startTime;
    }

    private long startTime;

    /**
     * @param bitmap 奖品Bitmap;
     * @param width  canvas宽度
     * @param height canvas高度
     */
    public FlyingPrize(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        centerX = width / 2;
        targetY = height - 150;
        // 将图片移动到界面的一个随机位置
        posX = Math.random() * (width - this.bitmap.getWidth());
        posY = Math.random() * (height / 2 - this.bitmap.getHeight() / 2);
        // centerX and targetY hold the current point, and posX and posY hold the destination. For
        // example, a width of 1080 gives centerX 540, and a posX of 900 gives velocityX (900 -
        // 540) / 45 = 8 per frame.
        velocityX = (posX - centerX) / speed;
        velocityY = (posY - targetY) / speed;
        // 设置一个缩放梯度
        scaleStep = 1 / speed;
        startTime = System.currentTimeMillis();
    }

    /**
     * 画图
     */
    public void draw(Canvas canvas) {
        matrix.reset();// 重置矩阵恒等
        matrix.preTranslate(centerX, targetY);
        // Horizontal movement continues only while the current point has not yet passed posX in
        // the direction of travel, so it stops within one step of the destination.
        if ((velocityX > 0 && posX > centerX) || (velocityX < 0 && posX < centerX)) {
            centerX += velocityX;
        }
        if (posY < targetY) {
            targetY += velocityY;
        }
        // Scale grows by 1/45 per frame from 0. Once it reaches 1, no scale is applied and the
        // bitmap is drawn at full size.
        if (scale < 1) {
            matrix.preScale(scale, scale);// 设置缩放
            scale += scaleStep;// 放大倍数递增
        }
        // Alpha is set to 6, 16, … 246. The next value, 256, ends the updates, and the paint keeps
        // 246.
        if (alpha < 256) {
            paint.setAlpha(alpha);
            alpha += 10;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
