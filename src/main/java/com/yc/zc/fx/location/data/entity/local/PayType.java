/*
 * Holds one selectable payment row for a list. The public fields can be read directly or through
 * the getters. Only the check state can change after construction.
 */
package com.yc.zc.fx.location.data.entity.local;

/**
 * One payment method row: icon, label and check state.
 */
public class PayType {
    public int imageId;
    public String payType;
    public boolean checked;

    public PayType(int imageId, String payType, boolean checked) {
        this.imageId = imageId;
        this.payType = payType;
        this.checked = checked;
    }

    public int getImageId() {
        return imageId;
    }

    public String getPayType() {
        return payType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
