/*
 * Invites friends to the app: shows the invitation text and hands it to the share sheet
 * (ACTION_SEND), where the user picks the messenger and the friends. WithFriendsFragment opens it.
 */
package com.ixrafen.fitasa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrafen.fitasa.R;

public class InviteFriendsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        final TextView txtInviteText = findViewById(R.id.AIF_txtInviteText);
        findViewById(R.id.AIF_btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, txtInviteText.getText().toString());
                startActivity(Intent.createChooser(send, getString(R.string.invite_friends)));
            }
        });
    }
}
