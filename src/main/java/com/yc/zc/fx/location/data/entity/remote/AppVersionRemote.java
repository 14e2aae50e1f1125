/*
 * Carries one app version record as public fields with pass-through getters and setters. Nothing
 * here validates, converts or compares values, so each field is null or zero until set.
 */
package com.yc.zc.fx.location.data.entity.remote;

/**
* 版本实体类
*/

public class AppVersionRemote {
            public String apkFileName;
            public int appVersionID;
            public String createDate;
            /**
             * isForceUpdate is an int, not a boolean. Its getter keeps the is prefix and its
             * setter drops it, so the JavaBeans naming for boolean properties does not apply, and
             * callers must use these exact names and test the number themselves.
             */
            public int isForceUpdate;
            public String remark;
            /**
             * versionCode and versionName are both text, so ordering two versions needs parsing by
             * the caller.
             */
            public String versionCode;
            public String versionName;

            public String getApkFileName() {
                  return apkFileName;
            }

            public int getAppVersionID() {
                  return appVersionID;
            }

            public String getCreateDate() {
                  return createDate;
            }

            public String getRemark() {
                  return remark;
            }

            public String getVersionCode() {
                  return versionCode;
            }

            public String getVersionName() {
                  return versionName;
            }

            public int isForceUpdate() {
                  return isForceUpdate;
            }

            public void setApkFileName(String apkFileName) {
                  this.apkFileName = apkFileName;
            }

            public void setAppVersionID(int appVersionID) {
                  this.appVersionID = appVersionID;
            }

            public void setCreateDate(String createDate) {
                  this.createDate = createDate;
            }

            public void setForceUpdate(int forceUpdate) {
                  isForceUpdate = forceUpdate;
            }

            public void setRemark(String remark) {
                  this.remark = remark;
            }

            public void setVersionCode(String versionCode) {
                  this.versionCode = versionCode;
            }

            public void setVersionName(String versionName) {
                  this.versionName = versionName;
            }
}
