/*
 * Generic envelope that pairs two int header values with a payload of any type, with equals and
 * hashCode computed from all three values.
 */
package com.bratevo.pipixiong.bean;

public class BaseProtocol<T> {

    protected int first;

    protected int second;

    /**
     * May be null; equals treats two null payloads as equal, and hashCode counts a null payload as
     * 0.
     */
    protected T data;

    public BaseProtocol() {
    }

    public BaseProtocol(int first, int second, T data) {
        this.first = first;
        this.second = second;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof ignores the type argument, so the payloads are compared with their own
        // equals; a payload such as DataBean that does not override it compares by identity.
        if (!(o instanceof BaseProtocol)) return false;

        BaseProtocol<?> protocol = (BaseProtocol<?>) o;

        if (getFirst() != protocol.getFirst()) return false;
        if (getSecond() != protocol.getSecond()) return false;
        return getData() != null ? getData().equals(protocol.getData()) : protocol.getData() == null;
    }

    @Override
    public int hashCode() {
        // Example: first=1, second=2 and a null payload give 31*1+2=33, then 31*33+0=1023.
        int result = getFirst();
        result = 31 * result + getSecond();
        result = 31 * result + (getData() != null ? getData().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BaseProtocol{" +
                "first=" + first +
                ", second=" + second +
                ", data='" + data + '\'' +
                '}';
    }
}
