/*
 * Shows a fixed coach page: it sets the toolbar title, the back icon finishes the activity, and
 * the booking button opens a constant web address through ACTION_VIEW.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrafen.fitasa.R;

public class CoachDetailActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_detail);
        initViews();
    }

    private void initViews() {
        ImageButton imbBooking = findViewById(R.id.ACD_imbBooking);
        ImageView imgBack = findViewById(R.id.TSB_imgBack);
        TextView txtTitle = findViewById(R.id.TSB_txtTitle);

        txtTitle.setText("مربی من");
        imgBack.setOnClickListener(v -> finish());

        // ACTION_VIEW with an http URI lets the system choose an app, usually a browser, to open
        // the booking page.
        imbBooking.setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.coach-booking.example"));
            startActivity(i);
        });
    }
}
