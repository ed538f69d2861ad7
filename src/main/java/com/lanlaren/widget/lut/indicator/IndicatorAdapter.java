/*
 * Supplies one tab view per page; the indicator view and highlight hooks default to nothing.
 */
package com.lanlaren.widget.lut.indicator;

import android.view.View;

public abstract class IndicatorAdapter<T extends View> {

	public View getIndexView() {
		return null;
	}

	public abstract T getTabView(int position);

	public void highLightTabView(int position, T t) {
	};

	public void restoreTabView(T t) {
	};
}
