/*
 * Maps device model strings to lists of candidate storage root paths, each ending in "/". The map
 * is built on the first lookup. Several models point to the same array object.
 */
package com.torrono.tv.lib.utils.device;

import java.util.HashMap;

public class StoragePaths {

    /**
     * Some constants hold identical contents, such as emulatedStoragePaths and emulatedOnlyPaths,
     * yet they are separate arrays.
     */
    public static final String[] sdcardAndSdPaths = {"/mnt/sdcard/", "/mnt/sd/"};
    public static final String[] emulatedStoragePaths = {"/storage/emulated/0/"};
    public static final String[] emulatedAndExternalSdcard1Paths = {"/storage/emulated/0/", "/storage/external_storage/sdcard1/"};
    public static final String[] usbHddPaths = {"/mnt/sdcard/", "/mnt/vold/usbdisk1/", "/mnt/vold/usbdisk2/", "/mnt/vold/usbdisk3/", "/mnt/vold/satahdd/", "/mnt/vold/sdcard_ext/"};
    public static final String[] emulatedOnlyPaths = {"/storage/emulated/0/"};
    public static final String[] mntSdcardPaths = {"/mnt/sdcard/"};
    public static final String[] sdcard0Paths = {"/storage/emulated/0/", "/storage/sdcard0/"};
    public static final String[] emulatedAndSdcard0Paths = {"/storage/emulated/0/", "/storage/sdcard0/"};
    public static final String[] emulatedAndSdcard1Paths = {"/storage/emulated/0/", "/storage/external_storage/sdcard1/"};
    public static final String[] usbAndSdcardExtPaths = {"/mnt/sdcard/", "/mnt/vold/usbdisk1/", "/mnt/vold/usbdisk2/", "/mnt/vold/usbdisk3/", "/mnt/vold/satahdd/", "/mnt/sdcard_ext/"};
    public static final String[] emulatedAndSdcard1OnlyPaths = {"/storage/emulated/0/", "/storage/sdcard1/"};
    public static final String[] sdcardAndEmulatedSdcard1Paths = {"/mnt/sdcard/", "/storage/emulated/0/", "/storage/sdcard1/"};

    private static HashMap<String, String[]> pathsByModel;

    /**
     * Lookup is an exact, case-sensitive match on the model string, so "LetvT1S" and "Letv T1S"
     * are separate keys. An unknown model gives null.
     */
    public static String[] getPathsForModel(String model) {
        if (pathsByModel == null) {
            initModelPaths();
        }
        return pathsByModel.get(model);
    }

    /**
     * Fills the map. Running it again puts the same entries back, so the result does not change.
     */
    private static void initModelPaths() {
        if (pathsByModel == null) {
            pathsByModel = new HashMap<>();
        }

        // 创维
        pathsByModel.put("Skyworth 8A16 K1", sdcardAndSdPaths);

        pathsByModel.put("MagicBox2", emulatedStoragePaths);

        pathsByModel.put("MagicBox", emulatedAndExternalSdcard1Paths);

        pathsByModel.put("B760E", usbHddPaths);

        pathsByModel.put("M321", emulatedOnlyPaths);

        // EC6108V9
        pathsByModel.put("EC6108V9", mntSdcardPaths);

        pathsByModel.put("LetvT1S", sdcard0Paths);

        // Letv T1S
        pathsByModel.put("Letv T1S", emulatedAndSdcard0Paths);

        pathsByModel.put("DM1001", emulatedAndSdcard1Paths);

        pathsByModel.put("E8205", usbAndSdcardExtPaths);

        pathsByModel.put("E910", emulatedAndSdcard1OnlyPaths);

        // 小米
        pathsByModel.put("MiBOX_iCNTV", sdcardAndEmulatedSdcard1Paths);

    }

}
