package com.pelveria.game.fd.two.util;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

final class CompressCallback implements i.a.a.h_2 {
    @Override
    public void onStart() {
    }

    @Override
    public void a(Throwable th) {
    }

    @Override
    public void a(File file) {
        Log.e("Compress", file.getAbsolutePath());
        Log.e("File size", file.length() + "");
        UnityPlayer.UnitySendMessage("PhotoEditorController", "OnCompressed", file.getAbsolutePath());
    }
}
