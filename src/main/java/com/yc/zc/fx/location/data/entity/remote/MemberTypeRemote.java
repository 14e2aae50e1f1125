/*
 * Holds one member type's details, its name, amount, validity days and a selection flag, as public
 * fields with plain getters and setters. Nothing is computed or checked.
 */
package com.yc.zc.fx.location.data.entity.remote;

/**
* 会员类型
*/

public class MemberTypeRemote {
            public String createDate;
            /**
             * dataState is a String in this class, unlike the int field of the same name in
             * MemberRemote and MessageRemote.
             */
            public String dataState;
            public int memberTypeID;
            public String memberTypeName;
            /**
             * payAmount is a double, so an amount such as 0.1 is held as the nearest binary
             * fraction, and display code has to round it.
             */
            public double payAmount;
            public String remark;
            /**
             * validDays is an int that reads 0 when unset.
             */
            public int validDays;
            /**
             * isSelected is the only boolean. It defaults to false and follows the boolean
             * accessor pattern, isSelected() and setSelected().
             */
            public boolean isSelected;

            public String getCreateDate() {
                  return createDate;
            }

            public String getDataState() {
                  return dataState;
            }

            public int getMemberTypeID() {
                  return memberTypeID;
            }

            public String getMemberTypeName() {
                  return memberTypeName;
            }

            public double getPayAmount() {
                  return payAmount;
            }

            public String getRemark() {
                  return remark;
            }

            public int getValidDays() {
                  return validDays;
            }

            public void setCreateDate(String createDate) {
                  this.createDate = createDate;
            }

            public void setDataState(String dataState) {
                  this.dataState = dataState;
            }

            public void setMemberTypeID(int memberTypeID) {
                  this.memberTypeID = memberTypeID;
            }

            public void setMemberTypeName(String memberTypeName) {
                  this.memberTypeName = memberTypeName;
            }

            public void setPayAmount(double payAmount) {
                  this.payAmount = payAmount;
            }

            public void setRemark(String remark) {
                  this.remark = remark;
            }

            public void setValidDays(int validDays) {
                  this.validDays = validDays;
            }

            public boolean isSelected() {
                  return isSelected;
            }

            public void setSelected(boolean selected) {
                  isSelected = selected;
            }
}
