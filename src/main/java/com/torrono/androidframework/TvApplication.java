/*
 * Tinker's application shell: it allows every patch type, names the delegate and loader classes as
 * strings for reflection, and turns load verification off.
 */
package com.torrono.androidframework;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 应用类：Tinker 加载补丁后，把生命周期交给 TvApplicationLike。
 */
public class TvApplication extends TinkerApplication {

    public TvApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.torrono.androidframework.TvApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
