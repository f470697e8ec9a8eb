/*
 * Stand-in for the APICloud engine's resource lookup (not the engine): a resource's name to its
 * id in the app's resources, 0 when there is none.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {

    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    public static int getResAnimID(String name) {
        return find(name, "anim");
    }

    private static int find(String name, String type) {
        Context context = UZAppActivity.appInfo.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
