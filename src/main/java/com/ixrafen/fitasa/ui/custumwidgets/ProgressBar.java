/*
 * Makes the app's two waiting dialogs: progressDialog, a spinner that the caller shows while a
 * request runs and dismisses when it ends, and locationDialog, which tells the user that no
 * location fix is known yet. Both are plain dialogs built in code; the caller shows them.
 */
package com.ixrafen.fitasa.ui.custumwidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrafen.fitasa.R;

public class ProgressBar {

    public Dialog progressDialog(Context context) {
        Dialog dialog = newDialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(new android.widget.ProgressBar(context));
        return dialog;
    }

    public Dialog locationDialog(Context context) {
        Dialog dialog = newDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setTextColor(Color.BLACK);
        message.setText(R.string.location_not_found);
        layout.addView(message);
        dialog.setContentView(layout);
        return dialog;
    }

    private Dialog newDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
