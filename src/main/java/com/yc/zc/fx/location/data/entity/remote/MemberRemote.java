/*
 * Holds one member record as public fields with getters and setters that only pass values through.
 * Numbers that identify or classify the member are ints, while coordinates and dates are Strings,
 * so nothing here checks their format or converts them.
 */
package com.yc.zc.fx.location.data.entity.remote;

public class MemberRemote {
            /**
             * dataState is an int here, while MemberTypeRemote keeps a field of the same name as a
             * String. Int fields default to 0 when never set.
             */
            public int dataState;
            public String friendNick;
            /**
             * lastLatitude and lastLongitude are separate text fields, with lastLocationDate and
             * lastLocationDesc between them. A position is read by pairing the two and parsing
             * each.
             */
            public String lastLatitude;
            public String lastLocationDate;
            public String lastLocationDesc;
            public String lastLongitude;
            /**
             * limitDate is text like lastLocationDate. Any date arithmetic needs a parse with a
             * format this class does not record.
             */
            public String limitDate;
            /**
             * memberID and memberTypeID are ints, so an unset record reads as 0 rather than null.
             */
            public int memberID;
            public String memberName;
            public int memberTypeID;
            public String phone;
            public String photoURL;
            public String relationShip;
            /**
             * sessionID is kept as plain text and returned exactly as stored.
             */
            public String sessionID;
            /**
             * vip is an int, not a boolean, so callers test its number.
             */
            public int vip;

            /**
             * Getters return fields as they are, which is null for unset text.
             */
            public int getDataState() {
                  return dataState;
            }

            public String getFriendNick() {
                  return friendNick;
            }

            public String getLastLatitude() {
                  return lastLatitude;
            }

            public String getLastLocationDate() {
                  return lastLocationDate;
            }

            public String getLastLocationDesc() {
                  return lastLocationDesc;
            }

            public String getLastLongitude() {
                  return lastLongitude;
            }

            public String getLimitDate() {
                  return limitDate;
            }

            public int getMemberID() {
                  return memberID;
            }

            public String getMemberName() {
                  return memberName;
            }

            public int getMemberTypeID() {
                  return memberTypeID;
            }

            public String getPhone() {
                  return phone;
            }

            public String getPhotoURL() {
                  return photoURL;
            }

            public String getRelationShip() {
                  return relationShip;
            }

            public String getSessionID() {
                  return sessionID;
            }

            public int getVip() {
                  return vip;
            }

            /**
             * Setters store their arguments without checks.
             */
            public void setDataState(int dataState) {
                  this.dataState = dataState;
            }

            public void setFriendNick(String friendNick) {
                  this.friendNick = friendNick;
            }

            public void setLastLatitude(String lastLatitude) {
                  this.lastLatitude = lastLatitude;
            }

            public void setLastLocationDate(String lastLocationDate) {
                  this.lastLocationDate = lastLocationDate;
            }

            public void setLastLocationDesc(String lastLocationDesc) {
                  this.lastLocationDesc = lastLocationDesc;
            }

            public void setLastLongitude(String lastLongitude) {
                  this.lastLongitude = lastLongitude;
            }

            public void setLimitDate(String limitDate) {
                  this.limitDate = limitDate;
            }

            public void setMemberID(int memberID) {
                  this.memberID = memberID;
            }

            public void setMemberName(String memberName) {
                  this.memberName = memberName;
            }

            public void setMemberTypeID(int memberTypeID) {
                  this.memberTypeID = memberTypeID;
            }

            public void setPhone(String phone) {
                  this.phone = phone;
            }

            public void setPhotoURL(String photoURL) {
                  this.photoURL = photoURL;
            }

            public void setRelationShip(String relationShip) {
                  this.relationShip = relationShip;
            }

            public void setSessionID(String sessionID) {
                  this.sessionID = sessionID;
            }

            public void setVip(int vip) {
                  this.vip = vip;
            }
}
