/*
 * Holds one background decoration item as a serializable bean: its images, name, effect, prices
 * (current, renewal, original and cost), validity days, status and limit fields, and whether it is
 * being worn. Fields are public and most also have plain accessors, so callers can read or write
 * them either way. Nothing is validated or derived; each accessor reads or writes one field.
 */
package com.bratevo.pipixiong.bean.dress;

import java.io.Serializable;

public class BgInfo implements Serializable {
    public int id;
    public String pic;
    public String icon;
    public String name;
    public String effect;
    public int days;
    public int price;
    public int renewPrice;
    /**
     * Has a setter but no getter, so the value can only be read through the public field.
     */
    public boolean isFree;
    public int originalPrice;
    /**
     * Shared by two accessor pairs, getExpireDays/setExpireDays and
     * getRemainingDay/setRemainingDay, so both names always refer to this one value.
     */
    public int expireDays;
    public int status;
    /**
     * Stored as an int rather than a boolean; its accessor isEnable returns this int unchanged.
     */
    public int enable;
    public String limitDesc;
    public int limitType;
    public boolean used;// 是否正在使用，true-穿戴中，false-未穿戴
    public int costPrice;
    public int comeFrom;
    public String redirectLink;
    public int labelType;

    public int getComeFrom() {
        return comeFrom;
    }

    public int getCostPrice() {
        return costPrice;
    }

    public int getDays() {
        return days;
    }

    public int getStatus() {
        return status;
    }

    public int getLabelType() {
        return labelType;
    }

    /**
     * Despite the is-prefix, this returns the raw int, so callers must compare it with a number
     * instead of using it as a condition.
     */
    public int isEnable() {
        return enable;
    }

    public boolean isUsed() {
        return used;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public int getLimitType() {
        return limitType;
    }

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getEffect() {
        return effect;
    }

    public int getExpireDays() {
        return expireDays;
    }

    /**
     * Alias of getExpireDays that returns expireDays; there is no separate remaining-days field.
     */
    public int getRemainingDay() {
        return expireDays;
    }

    public int getPrice() {
        return price;
    }

    public int getRenewPrice() {
        return renewPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setCostPrice(int costPrice) {
        this.costPrice = costPrice;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    /**
     * Writes expireDays, so it overwrites whatever setExpireDays stored, and the reverse.
     */
    public void setRemainingDay(int expireDays) {
        this.expireDays = expireDays;
    }

    /**
     * Assigns the isFree field; the parameter name differs from the field, so no this-prefix is
     * needed.
     */
    public void setFree(boolean free) {
        isFree = free;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRenewPrice(int renewPrice) {
        this.renewPrice = renewPrice;
    }
}
