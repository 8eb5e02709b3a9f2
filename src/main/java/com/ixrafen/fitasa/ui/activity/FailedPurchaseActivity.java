/*
 * Shows the failed-purchase message for an invoice code taken from the Intent's data URI, plus a
 * back button that closes the screen.
 */
package com.ixrafen.fitasa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Payment;

import java.util.List;

public class FailedPurchaseActivity extends AppCompatActivity {
    private TextView tv_fc;
    private TextView tv_toolbar;
    private ImageView iv_back;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failed_purchase);
        initObject();
        setValue();
        setListener();
    }

    /**
     * Builds a Payment whose FC is the first path segment of the data URI. A path of /4521 gives
     * FC 4521 and the text "FC-4521". A non-numeric segment makes Integer.parseInt throw
     * NumberFormatException. With no data or no segments, the Payment keeps its default FC, and
     * extras such as "fc" are not read.
     */
    private Payment parseIntent() {
        Payment payment = new Payment();
        Intent intent = getIntent();
        if (intent.getData() != null) {
            List<String> pathSegments = intent.getData().getPathSegments();
            if (pathSegments.size() > 0) {
                payment.setFC(Integer.parseInt(pathSegments.get(0)));
            }
        }
        return payment;
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setValue() {
        String fc = "FC-"+parseIntent().getFC();
        // purchase_failed is a format string that takes the "FC-" code as its argument.
        tv_fc.setText(getString(R.string.purchase_failed,fc));
        tv_toolbar.setText(getString(R.string.ok_purchase));
    }

    private void initObject() {
        tv_fc = findViewById(R.id.PR_txtresult);
        tv_toolbar = findViewById(R.id.TI_txttitle);
        iv_back = findViewById(R.id.TI_ivback);
    }

}
