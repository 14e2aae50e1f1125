/*
 * Holds one text value, useAppDesc, as a public field with a plain getter and setter.
 */
package com.yc.zc.fx.location.data.entity.remote;

public class AgreeUseAppRemote {
            public String useAppDesc;

            public String getUseAppDesc() {
                  return useAppDesc;
            }

            public void setUseAppDesc(String useAppDesc) {
                  this.useAppDesc = useAppDesc;
            }
}
