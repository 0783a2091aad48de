/*
 * Carries one reward tied to a monster: product id, type, name, value, image, monster id and an
 * expiry in days, plus int codes for four reward kinds. Either constructor fills the fields and
 * setters change them later. equals and hashCode both cover all seven fields, so two rewards
 * holding the same data compare equal and hash alike, which hash-based collections rely on.
 */
package com.bratevo.pipixiong.bean;

public class MonsterHuntingReward {

    /**
     * The reward-kind codes are ints while prodType is held as a String, so matching one against
     * the other needs a conversion on the caller's side.
     */
    public static final int REWARD_GOLD = 1;
    public static final int REWARD_ACCOUNT = 2;

    public static final int REWARD_CAR = 3;
    public static final int REWARD_PHYSICAL = 4;

    private String prodId;
    private String prodType;
    private String prodName;
    private String prodValue;
    private int expireDays;
    private String prodImage;
    private String monsterId;

    public MonsterHuntingReward() {

    }

    /**
     * expireDays stays at the int default 0, and equals compares it, so a reward from this
     * constructor differs from one with the same strings and a non-zero expiry.
     */
    public MonsterHuntingReward(String prodId, String prodType, String prodName, String prodValue, String prodImage, String monsterId) {
        this.prodId = prodId;
        this.prodType = prodType;
        this.prodName = prodName;
        this.prodValue = prodValue;
        this.prodImage = prodImage;
        this.monsterId = monsterId;
    }

    public MonsterHuntingReward(String prodId, String prodType, String prodName, String prodValue, int expireDays, String prodImage, String monsterId) {
        this.prodId = prodId;
        this.prodType = prodType;
        this.prodName = prodName;
        this.prodValue = prodValue;
        this.expireDays = expireDays;
        this.prodImage = prodImage;
        this.monsterId = monsterId;
    }

    /**
     * Matches only other MonsterHuntingReward instances, subclasses included through instanceof.
     * Each String field is compared null-safely, so two nulls match and a null against a value
     * does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonsterHuntingReward)) return false;

        MonsterHuntingReward reward = (MonsterHuntingReward) o;

        // The int field needs no null handling, so it is compared directly before the String
        // fields.
        if (getExpireDays() != reward.getExpireDays()) return false;
        if (getProdId() != null ? !getProdId().equals(reward.getProdId()) : reward.getProdId() != null)
            return false;
        if (getProdType() != null ? !getProdType().equals(reward.getProdType()) : reward.getProdType() != null)
            return false;
        if (getProdName() != null ? !getProdName().equals(reward.getProdName()) : reward.getProdName() != null)
            return false;
        if (getProdValue() != null ? !getProdValue().equals(reward.getProdValue()) : reward.getProdValue() != null)
            return false;
        if (getProdImage() != null ? !getProdImage().equals(reward.getProdImage()) : reward.getProdImage() != null)
            return false;
        return getMonsterId() != null ? getMonsterId().equals(reward.getMonsterId()) : reward.getMonsterId() == null;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public String getMonsterId() {
        return monsterId;
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdImage() {
        return prodImage;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdType() {
        return prodType;
    }

    public String getProdValue() {
        return prodValue;
    }

    /**
     * Combines the same seven fields as equals: each step multiplies the running value by 31 and
     * adds the next field's hash, with null counting as 0. Example: with every string null and
     * expireDays 7, the value is 0 through prodValue, then 7, then 217 after prodImage and 6727
     * after monsterId.
     */
    @Override
    public int hashCode() {
        int result = getProdId() != null ? getProdId().hashCode() : 0;
        result = 31 * result + (getProdType() != null ? getProdType().hashCode() : 0);
        result = 31 * result + (getProdName() != null ? getProdName().hashCode() : 0);
        result = 31 * result + (getProdValue() != null ? getProdValue().hashCode() : 0);
        result = 31 * result + getExpireDays();
        result = 31 * result + (getProdImage() != null ? getProdImage().hashCode() : 0);
        result = 31 * result + (getMonsterId() != null ? getMonsterId().hashCode() : 0);
        return result;
    }

    /**
     * Every setter changes a field that equals and hashCode read, so altering a reward while it
     * sits in a HashSet or as a HashMap key leaves it stored under its old hash.
     */
    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public void setMonsterId(String monsterId) {
        this.monsterId = monsterId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdImage(String prodImage) {
        this.prodImage = prodImage;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public void setProdValue(String prodValue) {
        this.prodValue = prodValue;
    }

    /**
     * Null fields print as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "MonsterHuntingReward{" +
                "prodId='" + prodId + '\'' +
                ", prodType='" + prodType + '\'' +
                ", prodName='" + prodName + '\'' +
                ", prodValue='" + prodValue + '\'' +
                ", expireDays=" + expireDays +
                ", prodImage='" + prodImage + '\'' +
                ", monsterId='" + monsterId + '\'' +
                '}';
    }
}
