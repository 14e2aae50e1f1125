/*
 * Wraps one String field, phones, as a public field with a plain getter and setter.
 */
package com.yc.zc.fx.location.data.entity.remote;

public class ContactRemote {
            public String phones;

            public String getPhones() {
                  return phones;
            }

            public void setPhones(String phones) {
                  this.phones = phones;
            }
}
