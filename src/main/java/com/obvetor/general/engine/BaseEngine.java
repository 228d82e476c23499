/*
 * Base class storing the Android Context that engine subclasses use.
 */
package com.obvetor.general.engine;

import android.content.Context;

public class BaseEngine {
	public Context context;

	public BaseEngine(Context context) {
		this.context = context;
	}
}
