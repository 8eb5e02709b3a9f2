/*
 * Only passes the persistable-state overload of onCreate on to the superclass; it sets no layout
 * and reads no intent data.
 */
package com.ixrafen.fitasa.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

public class PaymentResultActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
