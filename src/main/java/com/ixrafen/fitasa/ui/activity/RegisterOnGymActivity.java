/*
 * Shows the classes picked on GymInfoActivity with a fifth taken off each price, shows the user's
 * wallet credit, and sends the purchase to the payment view model. It reads the selections from
 * GymInfoActivity's static lists. onCreate loads the wallet, fills the list and total, and then
 * wires the clicks. The wallet callback sets the pay-mode switch by comparing the credit with
 * totalPrice. The confirm button builds a Factor from the same static lists, asks the view model
 * for a factor code, and passes the result to FactorActivity.
 */
package com.ixrafen.fitasa.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.ClassInfo;
import com.ixrafen.fitasa.model.Factor;
import com.ixrafen.fitasa.model.FactorItem;
import com.ixrafen.fitasa.model.GymOpenTimeModel;
import com.ixrafen.fitasa.model.Payment;
import com.ixrafen.fitasa.ui.adapters.BuyClassAdapter;
import com.ixrafen.fitasa.ui.custumwidgets.ProgressBar;
import com.ixrafen.fitasa.viewmodel.UserPaymentViewModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import saman.zamani.persiandate.PersianDate;

public class RegisterOnGymActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_ok;
    private RecyclerView rv_selected;
    private TextView txt_totalprice, txt_credit;
    private ImageView iv_back;
    private Switch s_mode;
    private UserPaymentViewModel userPaymentViewModel;
    /**
     * Running sum of prices. setAdapter adds the discounted prices, and getFactor adds the full
     * list prices again on each confirm. The wallet callback compares against whatever value it
     * holds when it runs.
     */
    private int totalPrice = 0;
    /**
     * wallet stays 0 until the wallet call returns a usable value. mode stays -1 until confirm
     * sets it to 1 or 2.
     */
    private int wallet = 0, mode = -1;
    /**
     * Static, so the line items built in getFactor can be read by other screens after this one
     * finishes. It is replaced on every confirm.
     */
    public static ArrayList<FactorItem> factorItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_fragment_register_on_gym);
        userPaymentViewModel = ViewModelProviders.of(this).get(UserPaymentViewModel.class);
        initObject();
        // The wallet request is started before setAdapter fills totalPrice. The switch decision
        // therefore depends on the callback arriving after the total is computed.
        getWallet();
        setAdapter();
        setListener();

    }

    void initObject() {
        rv_selected = findViewById(R.id.ROGF_rvselected);
        txt_credit = findViewById(R.id.ROGF_txtcredit);
        iv_back = findViewById(R.id.TI_ivback);
        txt_totalprice = findViewById(R.id.ROGF_txttotalprice);
        TextView tv_toolbar = findViewById(R.id.TI_txttitle);
        tv_toolbar.setTypeface(tv_toolbar.getTypeface(), Typeface.BOLD);
        tv_toolbar.setText("ثبت نام در باشگاه");
        btn_ok = findViewById(R.id.ROGF_btn_ok);
        s_mode = findViewById(R.id.ROGF_s_paymode);
    }

    void getWallet() {
        Dialog progressBar = new ProgressBar().progressDialog(this);
        progressBar.show();
        userPaymentViewModel.getWallet().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                progressBar.dismiss();
                // Both null and -1 count as a failed lookup. In that case the credit text shows
                // the failure string and the switch is left as it is.
                if (integer != null && integer != -1) {
                    wallet = integer;
                    // When the credit covers the total, the switch starts on, which means paying
                    // from the wallet. Otherwise the switch is forced off and disabled, and a
                    // click on it only shows the not-enough-money toast.
                    if (integer >= totalPrice) {
                        s_mode.setChecked(true);
                    } else {
                        s_mode.setChecked(false);
                        s_mode.setEnabled(false);
                        s_mode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(RegisterOnGymActivity.this, getString(R.string.not_enogh_money), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Formats the credit with US grouping, so 1500000 is shown as 1,500,000.
                    String credit = NumberFormat.getInstance(Locale.US).format(Integer.parseInt(String.valueOf(integer)));
                    txt_credit.setText(credit);
                } else
                    txt_credit.setText(getString(R.string.get_credit_failed));
            }
        });
    }

    void setListener() {
        iv_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    void setAdapter() {
        try {
            // selectedItemList and selectedPrice are read by the same index, so they must have the
            // same length and order.
            if (GymInfoActivity.selectedItemList != null && GymInfoActivity.selectedItemList.size() >= 0) {
                ArrayList<ClassInfo> selectedItemListName = new ArrayList<>();
                for (int i = 0; i < GymInfoActivity.selectedItemList.size(); i++) {

                    // shown price is the selected price minus a fifth
                    selectedItemListName.add(new ClassInfo(GymInfoActivity.selectedItemList.get(i).getName(),
                            String.valueOf(
                                    Integer.parseInt(GymInfoActivity.selectedPrice.get(i)) -
                                            (Integer.parseInt(GymInfoActivity.selectedPrice.get(i)) / 5)),
                            GymInfoActivity.selectedItemList.get(i).getShift(),
                            GymInfoActivity.selectedItemList.get(i).getType(),
                            GymInfoActivity.selectedItemList.get(i).getOpenTimeList()
                    ));
                    // Integer division drops any remainder before the subtraction. For example,
                    // "50000" becomes 50000 - 10000 = 40000, and "12" becomes 12 - 2 = 10. The
                    // same value is added to the displayed total.
                    totalPrice += Integer.parseInt(String.valueOf(
                            Integer.parseInt(GymInfoActivity.selectedPrice.get(i)) -
                                    (Integer.parseInt(GymInfoActivity.selectedPrice.get(i)) / 5)));
                }
                String total = NumberFormat.getInstance(Locale.US).format(totalPrice);
                txt_totalprice.setText(getString(R.string.pricetoman, total));
                BuyClassAdapter adapter = new BuyClassAdapter(this, selectedItemListName);
                rv_selected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                rv_selected.setHasFixedSize(true);
                rv_selected.setAdapter(adapter);

            } else {
                Log.w(getClass().getName(), "no selectedIMG item");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TI_ivback:
                finish();
                break;
            case R.id.ROGF_btn_ok:
                // A checked switch sends mode 2 and an unchecked one sends mode 1. The switch is
                // only enabled when the wallet covered the total.
                if (s_mode.isChecked()) {
                    mode = 2;
                } else
                    mode = 1;

                Factor f = getFactor();
                try {
                    Dialog progressBar = new ProgressBar().progressDialog(this);
                    progressBar.show();
                    // The progress dialog stays up until the view model emits a Payment. The
                    // JSONException catch covers getFc building its request.
                    userPaymentViewModel.getFc(mode, f).observe(this, new Observer<Payment>() {
                        @Override
                        public void onChanged(Payment payment) {
                            progressBar.dismiss();
                            try {
                                // The returned amount fills both the sum total and the off field,
                                // and the returned FC becomes the factor code. The activity then
                                // finishes, so going back does not return to this screen. If
                                // payment is null, the NPE is caught and no navigation happens.
                                f.setSumTotal(payment.getAmount());
                                f.setOff(payment.getAmount());
                                f.setFactorcode(payment.getFC());
                                Intent intent = new Intent(RegisterOnGymActivity.this, FactorActivity.class);
                                intent.putExtra("factor", f);
                                intent.putExtra("action", "");
                                intent.putExtra("mode", mode);
                                startActivity(intent);
                                finish();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the Factor from the selections at full list price, not the discounted price. The
     * factor carries today's Persian date, the wallet credit, the gym id and the user's name.
     */
    private Factor getFactor() {
        Factor f = new Factor();
        f.setDate(getDate());
        f.setCredit(wallet);
        if (GymInfoActivity.selectedItemList != null && GymInfoActivity.selectedItemList.size() >= 0) {
            ArrayList<ClassInfo> selectedItem = new ArrayList<>();
            Log.w(getClass().getName(), "item size is:" + GymInfoActivity.selectedItemList.size());
            for (int i = 0; i < GymInfoActivity.selectedItemList.size(); i++) {

                // The classid is passed here, unlike setAdapter, because each FactorItem needs it.
                selectedItem.add(new ClassInfo(GymInfoActivity.selectedItemList.get(i).getName(),
                        GymInfoActivity.selectedPrice.get(i),
                        GymInfoActivity.selectedItemList.get(i).getShift(),
                        GymInfoActivity.selectedItemList.get(i).getType(),
                        GymInfoActivity.selectedItemList.get(i).getOpenTimeList(),
                        GymInfoActivity.selectedItemList.get(i).getClassid()
                ));
                totalPrice += Integer.parseInt(GymInfoActivity.selectedPrice.get(i));
            }
            ArrayList<FactorItem> factorItemList = new ArrayList<>();
            Log.w(getClass().getName(), "item size is:" + selectedItem.size());
            for (int i = 0; i < selectedItem.size(); i++) {

                // Each item's open-time text is taken from index i of
                // GymInfoActivity.selectedItemList. This relies on selectedItem keeping the same
                // order.
                factorItemList.add(new FactorItem(selectedItem.get(i).getName(),
                        getOpenTime(i),
                        Integer.parseInt(selectedItem.get(i).getPrice()),
                        selectedItem.get(i).getClassid(), selectedItem.get(i).getType()));
            }
            factorItems = factorItemList;
        } else {
            Log.w(getClass().getName(), "no selectedIMG item");
        }
        // Takes the gym id from the first selected item only, so it expects at least one
        // selection.
        f.setGymid(GymInfoActivity.selectedItemList.get(0).getGymid());
        SharedPreferences pref = getSharedPreferences("user", 0);
        // Joins the first and last names with a space. Missing values give empty parts.
        f.setUsername(pref.getString("FirstName", "") + " " + pref.getString("LastName", ""));
        return f;
    }

    /**
     * The year, month and day are not zero-padded, so single-digit months and days appear as one
     * digit.
     */
    private String getDate() {
        PersianDate date = new PersianDate();
        return date.getShYear() + "/" + date.getShMonth() + "/" + date.getShDay();
    }


    /**
     * Builds one label for the class schedule from the list of day names, using the entry and exit
     * times of the first open-time entry only.
     */
    private String getOpenTime(int index) {
        List<GymOpenTimeModel> openTimeModels = GymInfoActivity.selectedItemList.get(index).getOpenTimeList();
        StringBuilder dayselected = new StringBuilder();
        String english = " ";

        for (int k = 0; k < openTimeModels.size(); k++) {
            // Days 1 to 7 map to Saturday through Friday. Any other value keeps the previous day's
            // label, or a single space if it is the first entry.
            switch (openTimeModels.get(k).getDay()) {
                case 1:
                    english = getString(R.string.saturday);
                    break;
                case 2:
                    english = getString(R.string.sunday);
                    break;
                case 3:
                    english = getString(R.string.monday);
                    break;
                case 4:
                    english = getString(R.string.tuesday);
                    break;
                case 5:
                    english = getString(R.string.wednesday);
                    break;
                case 6:
                    english = getString(R.string.thursday);
                    break;
                case 7:
                    english = getString(R.string.friday);
                    break;
            }
            // The first day is added on its own, and each later day is preceded by a comma
            // separator and a space.
            if (k == 0)
                dayselected.append(english);
            else
                dayselected.append("،").append(" ").append(english);

        }
        String tmp;
        // An empty open-time list gives an empty string instead of a formatted schedule.
        if (openTimeModels.size() > 0)
            tmp = getString(R.string.weekdayformat, dayselected.toString(), openTimeModels.get(0).getTimeIn(), openTimeModels.get(0).getTimeOut());
        else
            tmp = "";
        return tmp;

    }
}
