/*
 * Callbacks that SeatHouseAdapter rows fire on a try-drive tap or a row tap.
 */
package com.bratevo.pipixiong.ui;

import com.bratevo.pipixiong.bean.SeatInfo;

public interface SeatClickListener {

    void onTryDrive(SeatInfo seat);
    void onSeatSelected(SeatInfo seat);
}
