/*
 * Shows a purchase confirmation with the factor code and the amount. Values are read first from
 * the launching URI's path segments and otherwise from "fc" and "price" string extras. The amount
 * is displayed with US digit grouping.
 */
package com.ixrafen.fitasa.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Payment;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class SuccessPurchaseActivity extends AppCompatActivity {
    private TextView tv_toolbar, tv_fc, tv_price;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_purchase);
        initObject();
        setValue();
        setListener();
    }

    /**
     * The first path segment is the FC and the second is the amount. For example, a path of
     * /123/50000 gives FC 123 and amount 50000.
     */
    private Payment parseIntent() throws NullPointerException {
        Payment payment = new Payment();
        Intent intent = getIntent();
        try {
            Uri data = intent.getData();
            List<String> params = data.getPathSegments();
            // With no path segments, the Payment keeps its default values.
            if (params.size() > 0) {
                payment.setFC(Integer.parseInt(params.get(0)));
                payment.setAmount(Integer.parseInt(params.get(1)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            payment.setFC(Integer.valueOf(intent.getStringExtra("fc")));
            payment.setAmount(Integer.valueOf(intent.getStringExtra("price")));
        }


        return payment;
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initObject() {
        tv_fc = findViewById(R.id.SP_txt_factor_code);
        tv_price = findViewById(R.id.SP_txtprice);
        iv_back = findViewById(R.id.TI_ivback);
        tv_toolbar = findViewById(R.id.TI_txttitle);
    }

    private void setValue() {
        tv_toolbar.setText(getString(R.string.ok_purchase));
        try {
            Payment payment = parseIntent();
            // For FC 123 and amount 50000, this shows "FC-123" and a price built from "50,000".
            String fc = "FC-" + payment.getFC();
            int price = payment.getAmount();

            tv_fc.setText(fc);
            String strprice = NumberFormat.getInstance(Locale.US).format(price);
            tv_price.setText(getString(R.string.pricetoman, strprice));
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
