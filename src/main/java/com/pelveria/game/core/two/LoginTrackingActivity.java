/*
 * Base activity that keeps the screen on while it is shown and sends one login report per process
 * from the first task-root activity.
 */
package com.pelveria.game.core.two;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.analytics.OnlineLogReporter;

public abstract class LoginTrackingActivity extends AppCompatActivity {
    /**
     * The flag is static, so it is shared by all instances. It is set before reporting, so later
     * root activities in the same process send nothing.
     */
    private static boolean isSentLogin = false;

    private void sendLoginLog() {
        // An activity that is not the task root neither reports nor sets the flag, so a later root
        // activity can still report.
        if (isTaskRoot() && !isSentLogin) {
            isSentLogin = true;
            OnlineLogReporter.reportLogin(this);
            AnalyticsHelper.getInstance(this).sendLoginAnalytics();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sendLoginLog();
    }
}
