/*
 * Stand-in for the APICloud engine's app-start hook (not the engine): the engine calls each
 * delegate that module.json names once, as the app starts.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

public abstract class ApplicationDelegate {

    public abstract void onApplicationCreate(Context context, AppInfo info);
}
