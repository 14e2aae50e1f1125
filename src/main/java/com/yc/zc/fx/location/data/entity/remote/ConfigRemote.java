/*
 * Holds a set of configuration values, every one of them a String, with a getter and setter per
 * field that pass values through untouched. Nothing parses, defaults or range-checks them. A field
 * left unset reads as null, and code that needs a number or a flag must convert it and handle null
 * or bad text itself.
 */
package com.yc.zc.fx.location.data.entity.remote;

public class ConfigRemote {

            /**
             * appID and calParaID are kept as text identifiers, not numbers, so they compare by
             * string equality.
             */
            public String appID;
            public String calParaID;
            /**
             * The four code fields are named as an interval, a length, a limit and a validity, yet
             * they are stored as text with no unit attached here. A value such as "6" must be
             * parsed before use.
             */
            public String codeInterval;
            public String codeLength;
            public String codeLimit;
            public String codeValid;
            /**
             * fetchMinDistance and fetchMinTime, like locationInterval and uploadMinTime below,
             * carry no unit in this class, so any unit has to come from the code that reads them.
             */
            public String fetchMinDistance;
            public String fetchMinTime;
            /**
             * isFixedPass is text rather than a boolean, so a check against it is a string
             * comparison, and a null value must be handled first.
             */
            public String isFixedPass;
            public String locationInterval;
            public String managerPhone;
            public String messageLimit;
            /**
             * resolvedMsg and unresolvedMsg are free text, stored as given.
             */
            public String resolvedMsg;
            public String serviceQQ;
            public String serviceWorkTime;
            public String unresolvedMsg;
            public String uploadMinTime;

            /**
             * Each getter below returns its field directly, null included, with no fallback value.
             */
            public String getAppID() {
                  return appID;
            }

            public String getCalParaID() {
                  return calParaID;
            }

            public String getCodeInterval() {
                  return codeInterval;
            }

            public String getCodeLength() {
                  return codeLength;
            }

            public String getCodeLimit() {
                  return codeLimit;
            }

            public String getCodeValid() {
                  return codeValid;
            }

            public String getFetchMinDistance() {
                  return fetchMinDistance;
            }

            public String getFetchMinTime() {
                  return fetchMinTime;
            }

            public String getIsFixedPass() {
                  return isFixedPass;
            }

            public String getLocationInterval() {
                  return locationInterval;
            }

            public String getManagerPhone() {
                  return managerPhone;
            }

            public String getMessageLimit() {
                  return messageLimit;
            }

            public String getResolvedMsg() {
                  return resolvedMsg;
            }

            public String getServiceQQ() {
                  return serviceQQ;
            }

            public String getServiceWorkTime() {
                  return serviceWorkTime;
            }

            public String getUnresolvedMsg() {
                  return unresolvedMsg;
            }

            public String getUploadMinTime() {
                  return uploadMinTime;
            }

            /**
             * Each setter below stores its argument as given, without trimming or validation.
             * Because the fields are public, they can also be written without these setters.
             */
            public void setAppID(String appID) {
                  this.appID = appID;
            }

            public void setCalParaID(String calParaID) {
                  this.calParaID = calParaID;
            }

            public void setCodeInterval(String codeInterval) {
                  this.codeInterval = codeInterval;
            }

            public void setCodeLength(String codeLength) {
                  this.codeLength = codeLength;
            }

            public void setCodeLimit(String codeLimit) {
                  this.codeLimit = codeLimit;
            }

            public void setCodeValid(String codeValid) {
                  this.codeValid = codeValid;
            }

            public void setFetchMinDistance(String fetchMinDistance) {
                  this.fetchMinDistance = fetchMinDistance;
            }

            public void setFetchMinTime(String fetchMinTime) {
                  this.fetchMinTime = fetchMinTime;
            }

            public void setIsFixedPass(String isFixedPass) {
                  this.isFixedPass = isFixedPass;
            }

            public void setLocationInterval(String locationInterval) {
                  this.locationInterval = locationInterval;
            }

            public void setManagerPhone(String managerPhone) {
                  this.managerPhone = managerPhone;
            }

            public void setMessageLimit(String messageLimit) {
                  this.messageLimit = messageLimit;
            }

            public void setResolvedMsg(String resolvedMsg) {
                  this.resolvedMsg = resolvedMsg;
            }

            public void setServiceQQ(String serviceQQ) {
                  this.serviceQQ = serviceQQ;
            }

            public void setServiceWorkTime(String serviceWorkTime) {
                  this.serviceWorkTime = serviceWorkTime;
            }

            public void setUnresolvedMsg(String unresolvedMsg) {
                  this.unresolvedMsg = unresolvedMsg;
            }

            public void setUploadMinTime(String uploadMinTime) {
                  this.uploadMinTime = uploadMinTime;
            }
}
