/*
 * Mutable static state shared by the flash code: the screen size that scaling reads, the unpacked
 * game's file name and the asset part count, and each game's own folder.
 */
package com.renvalin.flash;

import java.io.File;

public final class FlashPaths {

    // The display size, stored by GameEntryActivity; computeScaledSize fits the game into it.
    public static int screenWidth;
    public static int screenHeight;

    // The game's file in the unpacked archive, and the count of flash0N asset parts to join.
    public static String swfPath = "flash.swf";
    public static int partCount = 2;

    // The game's own folder under flashDataDir.
    public static String getAppDir(String apkId) {
        return PromoUtils.flashDataDir + File.separator + apkId;
    }
}
