/*
 * Shows an invitation as a dialog-style activity. It reads the text, type and id from the
 * launching intent. Accepting a "group" or "challenging" invitation calls the matching
 * SocialActivityRepository method, and both buttons close the screen.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.repositories.SocialActivityRepository;

public class SocialDialogActivity extends Activity {

    SocialActivityRepository socialActivityRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socialActivityRepository = new SocialActivityRepository();
        setContentView(R.layout.dialog_invite_group);
        // Touching outside does not dismiss the screen, so the user must press accept or deny.
        setFinishOnTouchOutside(false);
        Log.e("UserDialog","accept"+getIntent().getStringExtra("contentText")+getIntent().getStringExtra("type"));
        // The id defaults to -1 when the intent has no "id" extra, and that value is passed
        // through unchanged.
        initObject(getIntent().getStringExtra("contentText"),getIntent().getStringExtra("type"),getIntent().getIntExtra("id",-1));
    }

    private void initObject(String contentText, String invitationType, final int id) {
        Button btn_ok = findViewById(R.id.DIG_btnSubmit);
        Button btn_chanseled = findViewById(R.id.DIG_btnDenie);
        final TextView txt_content = findViewById(R.id.DIG_txtHeaderText);

        txt_content.setText(contentText);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("UserDialog","accept");
                // Only "group" and "challenging" trigger a repository call. Any other type just
                // closes the dialog.
                if (invitationType.equals("group")) {
                    socialActivityRepository.acceptGroup(getApplicationContext(), id, getApplication());
                } else if (invitationType.equals("challenging")) {
                    socialActivityRepository.acceptChalleng(getApplicationContext(), id, getApplication());
                }
                finish();

            }
        });

        // Denying only finishes the activity, with no repository call.
        btn_chanseled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("UserDialog","rejected");
                finish();
            }
        });
    }
}
