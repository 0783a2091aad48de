/*
 * A checked Throwable that carries a close date as a long and a reason; both can be changed after
 * construction. The static code 406 is shared by every instance.
 */
package com.bratevo.pipixiong.exception;

/**
 * 帐号关闭
 */
public class AcountCloseException extends Throwable {

    /**
     * Public and static, so reading the field directly and calling getCode give the same value.
     */
    public static final int code = 406;
    private long date;
    private String reason;

    public AcountCloseException(String message, long date, String reason) {
        super(message);
        this.date = date;
        this.reason = reason;
    }

    public long getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public static int getCode() {
        return code;
    }
}
