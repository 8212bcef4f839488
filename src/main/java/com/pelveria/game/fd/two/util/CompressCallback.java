/*
 * Receives Luban compression results and ignores start and error. On success it logs the output
 * file's path and size, then sends that path to Unity's PhotoEditorController object through
 * OnCompressed.
 */
package com.pelveria.game.fd.two.util;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import top.zibin.luban.OnCompressListener;

final class CompressCallback implements OnCompressListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onSuccess(File file) {
        Log.e("Compress", file.getAbsolutePath());
        Log.e("File size", file.length() + "");
        // Unity gets only the absolute path as its message argument, so the receiving script has
        // to read the file itself.
        UnityPlayer.UnitySendMessage("PhotoEditorController", "OnCompressed", file.getAbsolutePath());
    }
}
