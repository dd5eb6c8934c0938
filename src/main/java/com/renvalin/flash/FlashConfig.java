/*
 * Fixed storage paths for the flash game, computed once at class load from GameConfig's external
 * storage root.
 */
package com.renvalin.flash;

import info.prirovel.GameConfig;

public final class FlashConfig {

    // The .zzcs folder that holds flash, roms and suggests.
    public static final String rootDir = GameConfig.getExternalStorageRoot() + "/.zzcs";
    // Where the joined flash0N parts are written before they are unpacked.
    public static final String zipPath = rootDir + "/flash.zip";
}
