// Stand-in for AlertView's OnItemClickListener: told which item was picked (-1 for cancel).
package com.bigkoo.alertview;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
