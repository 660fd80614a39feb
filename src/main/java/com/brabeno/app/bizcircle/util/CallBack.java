/*
 * Generic result callback: onBack delivers an item, list and type code; onFail a message.
 */
package com.brabeno.app.bizcircle.util;

import java.util.List;

public interface CallBack<T> {
	void onBack(T v, List<T> list, int type);

	void onFail(String msg);
}
