/*
 * Stand-in for the APICloud engine's widget info (not the engine): where the running widget keeps
 * its own files, the folder that fs:// paths name.
 */
package com.uzmap.pkg.uzcore.uzmodule;

public class UZWidgetInfo {
    public final String fsPath;

    public UZWidgetInfo(String fsPath) {
        this.fsPath = fsPath;
    }
}
