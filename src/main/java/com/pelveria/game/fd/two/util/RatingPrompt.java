/*
 * Runs the rate-this-app flow. Trigger events are counted in the "rate" preferences and arm a flag
 * that makes the next check show a star-rating dialog. Five stars then leads to a store-review
 * prompt that opens the Play Store. The two open dialogs are kept in static fields so the listener
 * classes can dismiss them.
 */
package com.pelveria.game.fd.two.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelveria.game.core.two.R;
import com.pelveria.game.fd.two.view.RatingDialog;

public class RatingPrompt {
    /**
     * Each holds the most recent dialog of its kind; showing a new one overwrites the reference,
     * and nothing clears it after dismissal.
     */
    static RatingDialog ratingDialog;
    static RatingDialog ratingSubmitDialog;

    public static boolean showRatingIfTriggered(Context context) {
        if(context == null) {
            return false;
        } else {
            SharedPreferences prefs;
            // The flag is armed by recordTriggerEvent and checked only here.
            if((prefs = context.getSharedPreferences("rate", Context.MODE_PRIVATE)).getBoolean("show_rating_on_trigger", false)) {
                try {
                    boolean shown = showRatingDialog(context, true);
                    // The flag is cleared only after the dialog was shown. If showRatingDialog
                    // throws, the method returns false and the flag stays set for the next call.
                    prefs.edit().putBoolean("show_rating_on_trigger", false).apply();
                    return shown;
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    public static void recordTriggerEvent(Context context) {
        if(context == null) {
            return;
        }

        SharedPreferences prefs;
        int times;
        // Counting stops at 3. From 0 the calls store 1 and 2, and arm the flag each time, then
        // store 3 without arming it. After that, and once the rating listener has stored 101,
        // nothing changes.
        if((times = (prefs = context.getSharedPreferences("rate", Context.MODE_PRIVATE)).getInt("trigger_event_times", 0)) < 3) {
            SharedPreferences.Editor editor = prefs.edit();
            int newTimes = times + 1;
            editor.putInt("trigger_event_times", newTimes);
            // Only the first two events arm the prompt, so at most two automatic prompts come from
            // counting.
            if (newTimes == 1 || newTimes == 2) {
                editor.putBoolean("show_rating_on_trigger", true);
            }

            editor.apply();
            return;
        }

    }

    static void openMarket(Context context) {
        if(context == null) {
            return;
        }


        try {
            Intent intent;
            (intent = new Intent(Intent.ACTION_VIEW)).setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));

            context.startActivity(intent);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Inflates and shows the store-review prompt. The OK button opens the market, and the cancel
     * button and close icon dismiss it through ratingSubmitDialog.
     */
    static void showRatingSubmitDialog(Context context){
        if (context == null)
            return;

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_rating_submit, null);
        TextView cancelButton = view.findViewById(R.id.dialog_cancel);
        TextView okButton = view.findViewById(R.id.dialog_ok);
        view.findViewById(R.id.close).setOnClickListener(new GuideCloseClickListener());
        cancelButton.setOnClickListener(new GuideCancelClickListener());
        okButton.setOnClickListener(new RatingSubmitClickListener(context));
        // The width comes from a dimension resource converted to whole pixels, the same width the
        // rating dialog uses.
        ratingSubmitDialog = RatingDialogFactory.createDialog(context, view, -1, null, -1, null, context.getResources().getDimensionPixelOffset(R.dimen.rating_guide_width));
        ratingSubmitDialog.show(true);
    }

    /**
     * Builds the star-rating dialog, wires the stars, buttons and close icon to their listeners,
     * and returns true whenever the context is non-null. The show flag is handed to
     * RatingDialog.show unchanged.
     */
    public static boolean showRatingDialog(Context context, boolean show){
        if(context == null) {
            return false;
        } else {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.dialog_rating, null);
            View operationLayout = view.findViewById(R.id.operation_layout);
            TextView cancelButton = view.findViewById(R.id.dialog_cancel);
            RatingBar ratingBar = view.findViewById(R.id.raingbar);
            TextView okButton = view.findViewById(R.id.dialog_ok);
            RelativeLayout guideLayout = view.findViewById(R.id.rating_guide_layout);
            // The resize is posted because the root view's height is only known after layout; run
            // directly, it would read 0.
            view.post(new ResizeLayoutRunnable(guideLayout, view));
            view.findViewById(R.id.close).setOnClickListener(new RatingCloseClickListener());
            ratingBar.setOnRatingBarChangeListener(new RatingBarChangeListener(operationLayout, okButton, context));
            cancelButton.setOnClickListener(new RatingCancelClickListener());
            okButton.setOnClickListener(new FeedbackSubmitClickListener(ratingBar, context));
            ratingDialog = RatingDialogFactory.createDialog(context, view, -1, null, -1, null, context.getResources().getDimensionPixelOffset(R.dimen.rating_guide_width));
            ratingDialog.show(show);
            return true;
        }
    }
}
