package com.minovex;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The application class the manifest names: Tinker loads any installed patch, then hands the
 * lifecycle to {@link PbnApplicationLike}.
 */
public class PbnApplication extends TinkerApplication {
    public PbnApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.minovex.PbnApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
