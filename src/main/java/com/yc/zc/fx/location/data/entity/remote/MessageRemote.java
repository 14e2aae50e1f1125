/*
 * Holds one message record as public fields with getters and setters that pass values through
 * without checks.
 */
package com.yc.zc.fx.location.data.entity.remote;

public class MessageRemote {
            /**
             * content and createDate are text. createDate carries no format here, so sorting by it
             * as a String is only right if its format orders that way.
             */
            public String content;
            public String createDate;
            public int dataState;
            /**
             * friendID is an int while friendName and friendPhone are text, so an unset record
             * shows 0 for the id and null for the other two.
             */
            public int friendID;
            public String friendName;
            public String friendPhone;
            /**
             * messageTypeID is a bare int, and this class defines no named values for it.
             */
            public int messageTypeID;

            public String getContent() {
                  return content;
            }

            public String getCreateDate() {
                  return createDate;
            }

            public int getDataState() {
                  return dataState;
            }

            public int getFriendID() {
                  return friendID;
            }

            public String getFriendName() {
                  return friendName;
            }

            public String getFriendPhone() {
                  return friendPhone;
            }

            public int getMessageTypeID() {
                  return messageTypeID;
            }

            public void setContent(String content) {
                  this.content = content;
            }

            public void setCreateDate(String createDate) {
                  this.createDate = createDate;
            }

            public void setDataState(int dataState) {
                  this.dataState = dataState;
            }

            public void setFriendID(int friendID) {
                  this.friendID = friendID;
            }

            public void setFriendName(String friendName) {
                  this.friendName = friendName;
            }

            public void setFriendPhone(String friendPhone) {
                  this.friendPhone = friendPhone;
            }

            public void setMessageTypeID(int messageTypeID) {
                  this.messageTypeID = messageTypeID;
            }
}
