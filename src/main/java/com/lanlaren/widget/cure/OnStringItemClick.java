/*
 * Callback for a tapped list row, giving its index and text.
 */
package com.lanlaren.widget.cure;

interface OnStringItemClick {
    void onStringItemClick(int position, String string);
}
