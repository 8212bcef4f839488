package com.pelveria.game.fd.two.util;

import android.text.TextUtils;

final class GifExcludeFilter implements i.a.a.b_2 {
    GifExcludeFilter() {
    }

    @Override
    public boolean a(String path) {
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }
}
