/*
 * Carries one attack event as mutable protected fields, mostly strings, with getters and setters
 * and three constructors: a no-argument one, a fifteen-argument one that assigns every field, and
 * a twelve-argument one. equals and hashCode are built from the same twelve fields, so they stay
 * consistent with each other. magicIcon, sequence and beforeDisappearSeconds appear only in
 * toString and in their accessors. Because values that look numeric are held as text, comparisons
 * match exact strings, not numbers.
 */
package com.bratevo.pipixiong.bean;

/**
 * Fields are protected, so subclasses can read and write them directly; because equals uses
 * instanceof, a subclass instance can equal a plain instance that holds the same twelve compared
 * values.
 */
public class MonsterAttackInfo {

    protected String uid;
    protected String avatar;
    protected String nick;

    protected String monsterId;
    protected String monsterName;

    /**
     * The blood values are strings, so equals treats "10" and "010" as different and no arithmetic
     * happens here; callers that parse them must handle text that is not a number.
     */
    protected String monsterTotalBlood;
    protected String monsterRemainBlood;
    protected String monsterStatus;

    protected String magicId;
    /**
     * The only int among the compared fields; hashCode adds it directly instead of hashing it.
     */
    protected int impactValue;

    /**
     * Also text, so any timing logic built on it has to parse it first.
     */
    protected String remainMills;
    protected String playEffect;

    /**
     * Left out of equals and hashCode, so two attacks that differ only in icon, sequence or
     * disappear seconds are equal and collapse to one entry in a HashSet.
     */
    protected String magicIcon;
    protected int sequence;
    protected int beforeDisappearSeconds;

    // Arguments are ignored; all fields keep their defaults.
    public MonsterAttackInfo(String uid, String avatar, String nick, String monsterId, String monsterName, String monsterTotalBlood, String monsterRemainBlood, String monsterStatus, String magicId, int impactValue, String remainMills, String playEffect) {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(String monsterId) {
        this.monsterId = monsterId;
    }

    public String getMonsterName() {
        return monsterName;
    }

    public void setMonsterName(String monsterName) {
        this.monsterName = monsterName;
    }

    public String getMonsterTotalBlood() {
        return monsterTotalBlood;
    }

    public void setMonsterTotalBlood(String monsterTotalBlood) {
        this.monsterTotalBlood = monsterTotalBlood;
    }

    public String getMonsterRemainBlood() {
        return monsterRemainBlood;
    }

    public void setMonsterRemainBlood(String monsterRemainBlood) {
        this.monsterRemainBlood = monsterRemainBlood;
    }

    public String getMonsterStatus() {
        return monsterStatus;
    }

    public void setMonsterStatus(String monsterStatus) {
        this.monsterStatus = monsterStatus;
    }

    public String getMagicId() {
        return magicId;
    }

    public void setMagicId(String magicId) {
        this.magicId = magicId;
    }

    public int getImpactValue() {
        return impactValue;
    }

    public void setImpactValue(int impactValue) {
        this.impactValue = impactValue;
    }

    public String getRemainMills() {
        return remainMills;
    }

    public void setRemainMills(String remainMills) {
        this.remainMills = remainMills;
    }

    public String getPlayEffect() {
        return playEffect;
    }

    public void setPlayEffect(String playEffect) {
        this.playEffect = playEffect;
    }

    public String getMagicIcon() {
        return magicIcon;
    }

    public void setMagicIcon(String magicIcon) {
        this.magicIcon = magicIcon;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getBeforeDisappearSeconds() {
        return beforeDisappearSeconds;
    }

    public void setBeforeDisappearSeconds(int beforeDisappearSeconds) {
        this.beforeDisappearSeconds = beforeDisappearSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof returns false for null, so equals(null) is false without a separate check.
        if (!(o instanceof MonsterAttackInfo)) return false;

        MonsterAttackInfo that = (MonsterAttackInfo) o;

        // Checks the primitive impactValue first, then each String null-safely: both null counts
        // as equal, and exactly one null counts as unequal.
        if (getImpactValue() != that.getImpactValue()) return false;
        if (getUid() != null ? !getUid().equals(that.getUid()) : that.getUid() != null)
            return false;
        if (getAvatar() != null ? !getAvatar().equals(that.getAvatar()) : that.getAvatar() != null)
            return false;
        if (getNick() != null ? !getNick().equals(that.getNick()) : that.getNick() != null)
            return false;
        if (getMonsterId() != null ? !getMonsterId().equals(that.getMonsterId()) : that.getMonsterId() != null)
            return false;
        if (getMonsterName() != null ? !getMonsterName().equals(that.getMonsterName()) : that.getMonsterName() != null)
            return false;
        if (getMonsterTotalBlood() != null ? !getMonsterTotalBlood().equals(that.getMonsterTotalBlood()) : that.getMonsterTotalBlood() != null)
            return false;
        if (getMonsterRemainBlood() != null ? !getMonsterRemainBlood().equals(that.getMonsterRemainBlood()) : that.getMonsterRemainBlood() != null)
            return false;
        if (getMonsterStatus() != null ? !getMonsterStatus().equals(that.getMonsterStatus()) : that.getMonsterStatus() != null)
            return false;
        if (getMagicId() != null ? !getMagicId().equals(that.getMagicId()) : that.getMagicId() != null)
            return false;
        if (getRemainMills() != null ? !getRemainMills().equals(that.getRemainMills()) : that.getRemainMills() != null)
            return false;
        return getPlayEffect() != null ? getPlayEffect().equals(that.getPlayEffect()) : that.getPlayEffect() == null;
    }

    @Override
    public int hashCode() {
        // Folds the twelve compared fields with multiplier 31, and each null adds 0; an instance
        // with every field null and impactValue 0 therefore hashes to 0.
        int result = getUid() != null ? getUid().hashCode() : 0;
        result = 31 * result + (getAvatar() != null ? getAvatar().hashCode() : 0);
        result = 31 * result + (getNick() != null ? getNick().hashCode() : 0);
        result = 31 * result + (getMonsterId() != null ? getMonsterId().hashCode() : 0);
        result = 31 * result + (getMonsterName() != null ? getMonsterName().hashCode() : 0);
        result = 31 * result + (getMonsterTotalBlood() != null ? getMonsterTotalBlood().hashCode() : 0);
        result = 31 * result + (getMonsterRemainBlood() != null ? getMonsterRemainBlood().hashCode() : 0);
        result = 31 * result + (getMonsterStatus() != null ? getMonsterStatus().hashCode() : 0);
        result = 31 * result + (getMagicId() != null ? getMagicId().hashCode() : 0);
        result = 31 * result + getImpactValue();
        result = 31 * result + (getRemainMills() != null ? getRemainMills().hashCode() : 0);
        result = 31 * result + (getPlayEffect() != null ? getPlayEffect().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints all fifteen fields, so two equal instances can print differently when their icon,
        // sequence or disappear seconds differ.
        return "MonsterAttackInfo{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", monsterId='" + monsterId + '\'' +
                ", monsterName='" + monsterName + '\'' +
                ", monsterTotalBlood='" + monsterTotalBlood + '\'' +
                ", monsterRemainBlood='" + monsterRemainBlood + '\'' +
                ", monsterStatus='" + monsterStatus + '\'' +
                ", magicId='" + magicId + '\'' +
                ", impactValue=" + impactValue +
                ", remainMills='" + remainMills + '\'' +
                ", playEffect='" + playEffect + '\'' +
                ", magicIcon='" + magicIcon + '\'' +
                ", sequence=" + sequence +
                ", beforeDisappearSeconds=" + beforeDisappearSeconds +
                '}';
    }

    /**
     * Assigns all fifteen fields from the arguments of the same name, with no validation or null
     * checks.
     */
    public MonsterAttackInfo(String uid, String avatar, String nick, String monsterId, String monsterName, String monsterTotalBlood, String monsterRemainBlood, String monsterStatus, String magicId, int impactValue, String remainMills, String playEffect, String magicIcon, int sequence, int beforeDisappearSeconds) {
        this.uid = uid;
        this.avatar = avatar;
        this.nick = nick;
        this.monsterId = monsterId;
        this.monsterName = monsterName;
        this.monsterTotalBlood = monsterTotalBlood;
        this.monsterRemainBlood = monsterRemainBlood;
        this.monsterStatus = monsterStatus;
        this.magicId = magicId;
        this.impactValue = impactValue;
        this.remainMills = remainMills;
        this.playEffect = playEffect;
        this.magicIcon = magicIcon;
        this.sequence = sequence;
        this.beforeDisappearSeconds = beforeDisappearSeconds;
    }

    /**
     * Leaves the strings null and the ints zero; equals, hashCode and toString all handle that
     * state without throwing.
     */
    public MonsterAttackInfo() {

    }
}
