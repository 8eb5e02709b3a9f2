/*
 * Shows one adviser's profile. The name, title and picture URL come from the launching intent,
 * while services, experience, other description, weekly hours and the booking link are fetched by
 * id through AdviserCoachViewModel. initViews loads the picture as a circle and subscribes to the
 * fetched LiveData. getTvs runs after that and builds the seven day TextViews that the observer
 * fills. LiveData delivers only once the activity is started, so the list exists before the
 * observer runs.
 */
package com.ixrafen.fitasa.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.ViewModelProviders;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.AdviserCoachDetail;
import com.ixrafen.fitasa.model.Time;
import com.ixrafen.fitasa.viewmodel.AdviserCoachViewModel;

import java.util.ArrayList;
import java.util.List;

public class AdviserDetailActivity extends AppCompatActivity {

    private int id;
    private AdviserCoachDetail adviserCoachDetaill;
    private List<TextView> daysTVList;
    private ImageButton imbBooking;
    private AdviserCoachViewModel adviserCoachViewModel;
    private String adviserName;
    private TextView sevice;
    private TextView xp;
    private TextView other;
    private String picURL;
    private String title;
    private CircleProgressView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adviser_detail);
        adviserCoachViewModel = ViewModelProviders.of(this).get(AdviserCoachViewModel.class);
        Intent intent = getIntent();
        // Defaults to 0 when the launching intent carries no "id".
        id = intent.getIntExtra("id", 0);
        adviserName = intent.getStringExtra("name");
        picURL = intent.getStringExtra("picURL");
        title = intent.getStringExtra("title");
        initViews();
        daysTVList = getTvs();
    }

    private void initViews() {
        imbBooking = findViewById(R.id.AAD_imbBooking);
        ImageView imgadviser = findViewById(R.id.ADD_imageview);
        ImageView imgBack = findViewById(R.id.TSB_imgBack);
        TextView txtTitle = findViewById(R.id.TSB_txtTitle);
        TextView name = findViewById(R.id.ADD_tv_name);
        sevice = findViewById(R.id.ADD_tv_service);
        other = findViewById(R.id.ADD_tv_other);
        xp = findViewById(R.id.ADD_tv_exp);
        loading = findViewById(R.id.adviser_loading);
        TextView ADD_title = findViewById(R.id.ADD_title);
        name.setText(adviserName);
        ADD_title.setText(title);
        //imageview
        Glide.with(imgadviser.getContext())
                .load(picURL)
                .asBitmap()
                .error(R.drawable.ic_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imgadviser) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wraps the loaded bitmap in a drawable clipped to a circle before showing
                        // it.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imgadviser.setImageDrawable(circularBitmapDrawable);
                    }
                });
        txtTitle.setText("مشاور من");
        // web service
        adviserCoachViewModel.getAdviserDetailsFromApi(id, getApplicationContext()).observe(this, adviserCoachDetail1 -> {
            // Called each time the fetched details arrive, then the text fields are filled as
            // HTML.
            loading.setVisibility(View.GONE);
            // A failed fetch delivers null, and the fields stay empty.
            if (adviserCoachDetail1 == null) return;
            adviserCoachDetaill = adviserCoachDetail1;
            // The Html.fromHtml overload with a mode flag exists from API 24 (N), and older
            // devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sevice.setText(Html.fromHtml(adviserCoachDetaill.getServices(), Html.FROM_HTML_MODE_COMPACT));
                xp.setText(Html.fromHtml(adviserCoachDetaill.getExperience(), Html.FROM_HTML_MODE_COMPACT));
                other.setText(Html.fromHtml(adviserCoachDetaill.getOtherDescription(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                sevice.setText(Html.fromHtml(adviserCoachDetaill.getServices()));
                xp.setText(Html.fromHtml(adviserCoachDetaill.getExperience()));
                other.setText(Html.fromHtml(adviserCoachDetaill.getOtherDescription()));
            }
            // dayOfWeek is a numeric string from 1 to 7, mapped to index dayOfWeek-1, so "1" fills
            // the Saturday view and "3" fills the Monday view.
            if (adviserCoachDetaill.getTime() != null) {
                for (Time time : adviserCoachDetaill.getTime()) {
                    daysTVList.get(Integer.valueOf(time.getDayOfWeek()) - 1).setText(time.getHour());
                }
            }
            // The booking listener is attached only after the details arrive, so the button does
            // nothing before then.
            imbBooking.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(adviserCoachDetaill.getLinkAdvicePage()));
                startActivity(intent);
            });
        });
        imgBack.setOnClickListener(v -> finish());

    }

    /**
     * The order is fixed, Saturday through Friday, because index dayOfWeek-1 in the observer must
     * match these positions.
     */
    private List<TextView> getTvs() {
        List<TextView> temp = new ArrayList<>();
        temp.add(findViewById(R.id.ADD_txttimesat));
        temp.add(findViewById(R.id.ADD_txttimesun));
        temp.add(findViewById(R.id.ADD_txttimemon));
        temp.add(findViewById(R.id.ADD_txttimetus));
        temp.add(findViewById(R.id.ADD_txttimewhd));
        temp.add(findViewById(R.id.ADD_txttimethd));
        temp.add(findViewById(R.id.ADD_txttimefrd));
        return temp;
    }
}
