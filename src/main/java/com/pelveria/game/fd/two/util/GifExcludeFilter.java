/*
 * Luban compression filter. A path is compressed only if it is non-empty and does not end in .gif,
 * ignoring case, so "a.GIF" is skipped.
 */
package com.pelveria.game.fd.two.util;

import android.text.TextUtils;

import top.zibin.luban.CompressionPredicate;

final class GifExcludeFilter implements CompressionPredicate {
    GifExcludeFilter() {
    }

    @Override
    public boolean apply(String path) {
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }
}
