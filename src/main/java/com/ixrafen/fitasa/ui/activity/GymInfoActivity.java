/*
 * Shows details of the gym held in MainActivity.GYMMODEL: an image slider, a name header and three
 * tabs that swap fragments into one container. The static selection lists and the visibility
 * LiveData are recreated in onCreate and shared with those fragments, which drive the buy button
 * through the LiveData. The buy button opens RegisterOnGymActivity, and onDestroy clears
 * MainActivity.GYMMODEL when the screen is closed.
 */
package com.ixrafen.fitasa.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.ClassInfo;
import com.ixrafen.fitasa.ui.fragments.GymInfoAboutFragment;
import com.ixrafen.fitasa.ui.fragments.GymInfoClassesFragment;
import com.ixrafen.fitasa.ui.fragments.GymOptionsFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GymInfoActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private SliderLayout sliderLayout;
    /**
     * Static, so the fragments can reach it directly; the buy button stays visible while it is
     * non-empty.
     */
    public static ArrayList<ClassInfo> selectedItemList;
    private TextView txt_pagetitle,txt_pagetitleslider;
    private ImageView iv_back;
    /**
     * Fragments post true to show the buy button and false to ask that it be hidden when nothing
     * is selected.
     */
    public static MutableLiveData<Boolean> isVisibleMutableLive;
    private Button btn_buy;

    private TabLayout tabLayout;
    public static ArrayList<String> selectedPrice;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.h_fragment_gym_info);
        // The shared static state is reset here, before the fragments that use it are created.
        isVisibleMutableLive = new MutableLiveData<>();
        selectedItemList = new ArrayList<>();
        selectedPrice=new ArrayList<>();

        initObject();
        setImageUrlToSlider();
        setListener();

        txt_pagetitle.setTypeface(txt_pagetitle.getTypeface(), Typeface.BOLD);
        txt_pagetitleslider.setTypeface(txt_pagetitle.getTypeface(), Typeface.BOLD);



        txt_pagetitle.setText("اطلاعات باشگاه");
        // If GYMMODEL is null, the exception is caught and the slider title stays at its layout
        // default.
        try {
            txt_pagetitleslider.setText(MainActivity.GYMMODEL.getGymName());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


        // The classes fragment is shown first, matching tab 0, which initObject highlights.
        GymInfoClassesFragment classesInfoFragment = new GymInfoClassesFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.FGI_flgyminfo, classesInfoFragment, "gyminfo_frag")
                .commitAllowingStateLoss();

        isVisibleMutableLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                if (aBoolean) {
                    btn_buy.setVisibility(View.VISIBLE);
                } else {
                    // False hides the button only when no items are selected, so an existing
                    // selection keeps it visible.
                    if (selectedItemList.size()<=0) {
                        btn_buy.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    void initObject() {
        txt_pagetitleslider=findViewById(R.id.FGI_txttitleslider);
        btn_buy = findViewById(R.id.FGI_btnbuy);
        btn_buy.setOnClickListener(this);
        tabLayout = findViewById(R.id.FGI_tlgym);
        tabLayout.addOnTabSelectedListener(this);


        // Custom tab views must exist before getTabAt(0).getCustomView() is cast and coloured
        // below.
        customTab();
        TextView tv = (TextView) tabLayout.getTabAt(0).getCustomView();
        tv.setTextColor(ContextCompat.getColor(GymInfoActivity.this, R.color.color_gym_tab_txt_blue));


        sliderLayout = findViewById(R.id.FGI_slheader);
        iv_back = findViewById(R.id.TI_ivback);
        txt_pagetitle = findViewById(R.id.TI_txttitle);
    }

    void setImageUrlToSlider() {

        // Any failure, such as a null GYMMODEL or image list, skips all slider setup, including
        // the indicator and animation.
        try {
            List<String> images = MainActivity.GYMMODEL.getImageList();

            HashMap<String, String> url_maps = new HashMap<String, String>();

            for (int i = 0; i < images.size(); i++) {
                // Keys are the gym name plus the index, for example "Gym0" and "Gym1", so that
                // each image gets its own key.
                url_maps.put(MainActivity.GYMMODEL.getGymName() + i, images.get(i));
            }

            // Iterates in HashMap order, so the slides need not follow the order of the image
            // list.
            for (String name : url_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);

                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", name);

                sliderLayout.addSlider(textSliderView);
            }
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            PagerIndicator customIndicator = findViewById(R.id.custom_indicator);
            customIndicator.setPadding(8, 0, 8, 8);
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            sliderLayout.setCustomIndicator(customIndicator);

            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            sliderLayout.setDuration(4000);

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onStop() {
        // Stops the slider's automatic page change when the screen is no longer visible.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    /**
     * Replaces every tab label with an inflated TextView in bold black; onTabSelected and
     * onTabUnselected then only change its colour.
     */
    void customTab() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.tab_texview, null);
            tabLayout.getTabAt(i).setCustomView(view);
            TextView tv = (TextView) tabLayout.getTabAt(i).getCustomView();
            tv.setTextColor(ContextCompat.getColor(GymInfoActivity.this, R.color.black));
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);

        }
    }

    void setListener() {
        iv_back.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TI_ivback:
                finish();
                break;
            case R.id.FGI_btnbuy:
                startActivity(new Intent(GymInfoActivity.this, RegisterOnGymActivity.class));
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView tv = (TextView) tab.getCustomView();
        tv.setTextColor(ContextCompat.getColor(GymInfoActivity.this, R.color.color_gym_tab_txt_blue));




        // Each selection creates a new fragment and replaces the container's content, so tab
        // fragments do not keep their state across switches.
        switch (tab.getPosition()) {
            case 0:
                GymInfoClassesFragment classesInfoFragment = new GymInfoClassesFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.FGI_flgyminfo, classesInfoFragment, "classes_frag")
                        .commitAllowingStateLoss();
                break;
            case 1:
                // Leaving the classes tab hides the buy button unless something is already
                // selected.
                if (btn_buy.getVisibility() == View.VISIBLE) {
                    if (selectedItemList.size()<=0){
                        btn_buy.setVisibility(View.GONE);
                    }

                }
                GymInfoAboutFragment gymInfoAboutFragment = new GymInfoAboutFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.FGI_flgyminfo, gymInfoAboutFragment, "gyminfo_frag")
                        .commitAllowingStateLoss();
                break;
            case 2:
                if (btn_buy.getVisibility() == View.VISIBLE) {
                    if (selectedItemList.size()<=0){
                        btn_buy.setVisibility(View.GONE);
                    }
                }
                GymOptionsFragment gymOptionsFragment = new GymOptionsFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.FGI_flgyminfo, gymOptionsFragment, "gymoption_frag")
                        .commitAllowingStateLoss();
                break;


        }
    }



    @Override
    protected void onDestroy() {

        // Clears the gym model held in MainActivity when this screen is closed; a screen
        // recreated for a configuration change still reads it.
        if (isFinishing())
            MainActivity.GYMMODEL=null;
        super.onDestroy();

    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tv = (TextView) tab.getCustomView();
        tv.setTextColor(ContextCompat.getColor(GymInfoActivity.this, R.color.black));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


}
