/*
 * Shows a purchase invoice and starts the payment for it. The Factor and a payment mode arrive as
 * Intent extras. The "action" extra chooses between a class purchase and adding credit: it decides
 * which rows addItemToContainer builds and which view-model call the buy button makes. onCreate
 * binds the views before setValue and addItemToContainer write to them. On a tap, the buy button
 * shows a progress dialog and observes the LiveData returned by UserPaymentViewModel. On a value
 * it dismisses the dialog and either opens a payment URL or moves to the success or failure
 * screen, finishing this one.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Factor;
import com.ixrafen.fitasa.model.FactorItem;
import com.ixrafen.fitasa.model.Payment;
import com.ixrafen.fitasa.ui.custumwidgets.ProgressBar;
import com.ixrafen.fitasa.viewmodel.UserPaymentViewModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FactorActivity extends AppCompatActivity {
    private UserPaymentViewModel userPaymentViewModel;
    private Button btn_buy;
    private TextView tv_username;
    private TextView tv_factor_code;
    private TextView tv_date;
    private LinearLayout item_container;
    private TextView tv_toolbar;
    private ImageView iv_back;
    private TextView tv_mostpay;
    private Factor factor;
    /**
     * Stays -1 if the "mode" extra is missing; only 1 (open the payment URL) and 2 (direct
     * purchase result) lead anywhere in the buy handler.
     */
    private int mode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor);
        // The ViewModel is scoped to this activity, so it outlives configuration changes while the
        // activity is not finishing.
        userPaymentViewModel = ViewModelProviders.of(this).get(UserPaymentViewModel.class);
        factor = getIntent().getParcelableExtra("factor");
        mode = getIntent().getIntExtra("mode", -1);
        initObject();
        setValue();
        addItemToContainer();
        setListener();
    }

    private void initObject() {
        tv_username = findViewById(R.id.F_txt_user_name);
        tv_factor_code = findViewById(R.id.F_txt_factorcode);
        tv_date = findViewById(R.id.F_txt_factordate);
        item_container = findViewById(R.id.F_fl_item_container);
        btn_buy = findViewById(R.id.F_btnbuy);
        tv_toolbar = findViewById(R.id.TI_txttitle);
        iv_back = findViewById(R.id.TI_ivback);
        tv_mostpay = findViewById(R.id.F_txt_mostpay);
    }

    private void setValue() {
        tv_username.setText(factor.getUsername());
        tv_date.setText(factor.getDate());
        String s = "FC-" + factor.getFactorcode();
        tv_factor_code.setText(s);
        tv_toolbar.setText(getString(R.string.purchase_factor));
        // Locale.US grouping gives comma separators with Latin digits whatever the device locale,
        // e.g. 1250000 becomes "1,250,000".
        tv_mostpay.setText(NumberFormat.getInstance(Locale.US).format(factor.getSumTotal()));
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any action other than "addCredit" goes through purchase with the chosen mode;
                // the extra must be present, because equals is called on it.
                if (!getIntent().getStringExtra("action").equals("addCredit")) {
                    final android.app.Dialog dialog = new ProgressBar().progressDialog(FactorActivity.this);
                    dialog.show();
                    // This activity is the lifecycle owner of the observer, and every tap adds
                    // another observer.
                    userPaymentViewModel.purchase(factor.getFactorcode(), mode).observe(FactorActivity.this, new Observer<Payment>() {
                        @Override
                        public void onChanged(Payment payment) {
                            dialog.dismiss();
                            try {
                                // Mode 1 hands the returned URL to whatever app handles
                                // ACTION_VIEW. If none exists, the exception is printed and the
                                // screen stays open.
                                if (mode == 1) {
                                    try {
                                        Uri webpage = Uri.parse(payment.getUrl());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                        startActivity(intent);
                                        finish();
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else if (mode == 2) {
                                    // In mode 2 the server's purchase flag picks the screen. The
                                    // success screen gets the total and factor code as strings;
                                    // the failure screen gets the code under "fc" as returned by
                                    // getFactorcode.
                                    if (payment.getPurchase()) {
                                        Intent intent = new Intent(FactorActivity.this, SuccessPurchaseActivity.class);
                                        intent.putExtra("price", factor.getSumTotal() + "");
                                        intent.putExtra("fc", factor.getFactorcode() + "");
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(FactorActivity.this, FailedPurchaseActivity.class);
                                        intent.putExtra("fc", factor.getFactorcode());
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                            } catch (NullPointerException exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
                } else {
                    final android.app.Dialog dialog = new ProgressBar().progressDialog(FactorActivity.this);
                    dialog.show();
                    // In the credit path the view model returns only a URL string, which is opened
                    // with ACTION_VIEW whatever mode holds.
                    userPaymentViewModel.addCredit(factor.getFactorcode()).observe(FactorActivity.this, new Observer<String>() {
                        @Override
                        public void onChanged(String url) {
                            dialog.dismiss();
                            try {
                                Uri webpage = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent);
                                finish();
                            } catch (NullPointerException exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void addItemToContainer() {
        if (!getIntent().getStringExtra("action").equals("addCredit")) {
            // Class rows come from a static list on RegisterOnGymActivity. That list must be
            // non-null when this screen opens.
            ArrayList<FactorItem> factorItems = RegisterOnGymActivity.factorItems;
            for (int i=0 ;i<factorItems.size() ;i++){
                // Inflating with a null parent ignores the item root's layout attributes; addView
                // then gives the row default layout params.
                View view = LayoutInflater.from(this).inflate(R.layout.item_class_factor, null, false);
                TextView tv_item_name = view.findViewById(R.id.ICF_txt_itemname);
                TextView tv_item_price = view.findViewById(R.id.ICF_txt_itemprice);
                TextView tv_item_shift = view.findViewById(R.id.ICF_txt_itemshift);
                tv_item_name.setText(factorItems.get(i).getClassname());
                // Each row shows the price less a fifth of it: 100000 gives 100000 - 20000 =
                // 80000, shown as "80,000". The total in tv_mostpay comes from getSumTotal and is
                // not recomputed from these rows.
                tv_item_price.setText(NumberFormat.getInstance(Locale.US).format(factorItems.get(i).getPrice() - (factorItems.get(i).getPrice() / 5 )));
                tv_item_shift.setText(factorItems.get(i).getShift());
                item_container.addView(view);
            }

        } else {
                // Credit mode shows a single row labelled with add_credit and priced at the factor
                // total, with the shift field hidden.
                View view = LayoutInflater.from(this).inflate(R.layout.item_class_factor, null, false);
                TextView tv_item_name = view.findViewById(R.id.ICF_txt_itemname);
                TextView tv_item_price = view.findViewById(R.id.ICF_txt_itemprice);
                TextView tv_item_shift = view.findViewById(R.id.ICF_txt_itemshift);
                tv_item_name.setText(getString(R.string.add_credit));
                tv_item_price.setText(NumberFormat.getInstance(Locale.US).format(factor.getSumTotal()));
                tv_item_shift.setVisibility(View.GONE);
                item_container.addView(view);
        }
    }
}
