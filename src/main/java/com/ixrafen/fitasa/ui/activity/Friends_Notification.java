/*
 * Shows a dialog-like screen with a header and a time taken from the intent extras "name" and
 * "time", and closes only when the submit button is pressed.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrafen.fitasa.R;

public class Friends_Notification extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends__notification);
        // Touches outside the window do not close it, so the submit button is the way to dismiss
        // the screen.
        this.setFinishOnTouchOutside(false);
        String header_text = getIntent().getStringExtra("name");
        String date = getIntent().getStringExtra("time");
        final Button btnSubmit = (Button) findViewById(R.id.DIG_btnSubmit);
        final TextView txtHeader = (TextView) findViewById(R.id.DIG_txtHeaderText);
        final TextView txttime = (TextView) findViewById(R.id.DIG_timeText);
        txtHeader.setText(header_text);
        txttime.setText(date);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
