/*
 * Shows a dialog-style screen whose header text comes from the "contentText" intent extra, and
 * closes only when its submit button is pressed. onCreate sets the layout before initObject looks
 * up the views, because findViewById needs the inflated layout.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrafen.fitasa.R;

public class MessageDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_survey_message);
        // Touches outside the window do not finish the activity, so the submit button is the
        // on-screen way to close it.
        setFinishOnTouchOutside(false);
        Log.e("UserDialog","accept" + getIntent().getStringExtra("contentText"));
        initObject(getIntent().getStringExtra("contentText"));
    }

    private void initObject(String contentText) {
        Button btnSubmit = findViewById(R.id.DIG_btnSubmit);
        TextView tvHeaderText =findViewById(R.id.DIG_txtHeaderText);
        tvHeaderText.setText(contentText);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
