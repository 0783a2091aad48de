/*
 * Mutable holder for five string values that describe one participant, with an all-fields
 * constructor and an empty one, and with equals, hashCode and toString computed from all five
 * fields.
 */
package com.bratevo.pipixiong.bean;

public class MonsterHunter {
    private String uid;
    private String erbanNo;
    private String avatar;
    private String nick;
    /**
     * Held as text, so equality compares the exact string, and hunters with "5" and "5.0" are
     * different.
     */
    private String hurt;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(String erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHurt() {
        return hurt;
    }

    public void setHurt(String hurt) {
        this.hurt = hurt;
    }

    /**
     * Stores the arguments as given, nulls included; the no-argument form below leaves all five
     * fields null.
     */
    public MonsterHunter(String uid, String erbanNo, String avatar, String nick, String hurt) {
        this.uid = uid;
        this.erbanNo = erbanNo;
        this.avatar = avatar;
        this.nick = nick;
        this.hurt = hurt;
    }

    public MonsterHunter() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof admits subclasses; each field below is compared null-safely, and two nulls
        // count as equal.
        if (!(o instanceof MonsterHunter)) return false;

        MonsterHunter that = (MonsterHunter) o;

        if (getUid() != null ? !getUid().equals(that.getUid()) : that.getUid() != null)
            return false;
        if (getErbanNo() != null ? !getErbanNo().equals(that.getErbanNo()) : that.getErbanNo() != null)
            return false;
        if (getAvatar() != null ? !getAvatar().equals(that.getAvatar()) : that.getAvatar() != null)
            return false;
        if (getNick() != null ? !getNick().equals(that.getNick()) : that.getNick() != null)
            return false;
        return getHurt() != null ? getHurt().equals(that.getHurt()) : that.getHurt() == null;
    }

    @Override
    public int hashCode() {
        // Example: uid "a" (hash 97) with the other four fields null gives 97*31^4 = 89581537,
        // because each later step multiplies by 31 and adds 0.
        int result = getUid() != null ? getUid().hashCode() : 0;
        result = 31 * result + (getErbanNo() != null ? getErbanNo().hashCode() : 0);
        result = 31 * result + (getAvatar() != null ? getAvatar().hashCode() : 0);
        result = 31 * result + (getNick() != null ? getNick().hashCode() : 0);
        result = 31 * result + (getHurt() != null ? getHurt().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Quotes every field, so a null field prints as 'null' and cannot be told apart from the
        // string null.
        return "MonsterHunter{" +
                "uid='" + uid + '\'' +
                ", erbanNo='" + erbanNo + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", hurt='" + hurt + '\'' +
                '}';
    }
}
