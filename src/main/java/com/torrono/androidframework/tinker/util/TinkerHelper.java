/*
 * Installs Tinker once for the app with the default reporters, a patch listener that adds
 * PatchGuard's checks, TinkerResultService for results and the upgrade patch processor. It also
 * keeps the ApplicationLike and its Application in static holders.
 */
package com.torrono.androidframework.tinker.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torrono.androidframework.tinker.service.TinkerResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;

/**
 * 热修复：保存 ApplicationLike，安装 Tinker（补丁结果由 TinkerResultService 处理，
 * 补丁先经 PatchGuard 检测）
 */
public class TinkerHelper {

    private static ApplicationLike applicationLike;
    /**
     * Set only after TinkerInstaller.install returns, so if install throws, the next call tries
     * again.
     */
    private static boolean installed = false;

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
        // AppHolder's application and context fields both receive the same Application object.
        AppHolder.application = appLike.getApplication();
        AppHolder.context = appLike.getApplication();
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    public static void installTinker(ApplicationLike appLike) {
        if (installed) {
            return;
        }
        Context context = appLike.getApplication();
        TinkerInstaller.install(appLike, new DefaultLoadReporter(context), new DefaultPatchReporter(context),
                new GuardPatchListener(context), TinkerResultService.class, new UpgradePatch());
        installed = true;
    }

    /**
     * Tinker's own checks first, then PatchGuard's preconditions (-20 disabled, -21 storage,
     * -22 base build too old).
     */
    static class GuardPatchListener extends DefaultPatchListener {

        GuardPatchListener(Context context) {
            super(context);
        }

        @Override
        protected int patchCheck(String path, String patchMd5) {
            // Any Tinker error code from the base check is returned unchanged; PatchGuard runs
            // only when that check reports ERROR_PATCH_OK.
            int returnCode = super.patchCheck(path, patchMd5);
            if (returnCode == ShareConstants.ERROR_PATCH_OK) {
                // PatchGuard gets the patch file's size in bytes (0 if the file is missing, per
                // File.length) and the installed build's versionCode.
                returnCode = PatchGuard.checkPreconditions(new File(path).length(), getVersionCode());
            }
            return returnCode;
        }

        private int getVersionCode() {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package can't be found, 0 is passed on as the version code.
                return 0;
            }
        }
    }
}
