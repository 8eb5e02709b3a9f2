/*
 * Lists gyms as cards showing name, address and a logo loaded by Glide. Tapping a card fetches
 * that gym's full details through the view model and opens GymInfoActivity. A progress dialog
 * covers the wait and is dismissed when the LiveData emits. The result reaches the new screen
 * through the static MainActivity.GYMMODEL field, since the intent carries no extras. The activity
 * passed in must also be a LifecycleOwner, because it is cast to one for observing.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.GymModel;
import com.ixrafen.fitasa.ui.activity.GymInfoActivity;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.ui.custumwidgets.ProgressBar;
import com.ixrafen.fitasa.viewmodel.LocationFinderViewModel;

import java.util.List;

public class LocationFnderAdapter extends RecyclerView.Adapter<LocationFnderAdapter.ViewHolder> {
    private List<GymModel> mDataList;
    private Context mContext;
    int pageid=1;
    private Activity mActivity ;
    private LocationFinderViewModel viewmodel;
    /**
     * The context inflates rows and starts the activity, while the activity hosts the progress
     * dialog and owns the observer's lifecycle. The list is kept by reference, so changes to it
     * appear only after the adapter is notified.
     */
    public LocationFnderAdapter(Context context, List<GymModel> dataList, Activity activity, LocationFinderViewModel vm){

        this.mContext = context;
        this.mDataList = dataList;
        this.mActivity=activity;
        this.viewmodel=vm;

    }

    @NonNull
    @Override
    public LocationFnderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new  LocationFnderAdapter.ViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.h_item_findgym, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final   LocationFnderAdapter.ViewHolder viewHolder, final int i) {

        viewHolder.txt_title.setText(mDataList.get(i).getGymName());
        viewHolder.txt_address.setText(mDataList.get(i).getAddress());
        // The click reads the gym id at the position captured at bind time, from the list as it
        // stands when the click happens.
        viewHolder. cl_gym.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getGymInfoData(mDataList.get(i).getId());

            }
        });
        Log.w("marker tag","position is"+i+" and logo : "+mDataList.get(i).getLogoUrl());
        // Logos are cached on disk in both source and transformed form. The muscle_man drawable
        // serves as both the loading placeholder and the error image. The listener only observes
        // and changes nothing.
        Glide.with(viewHolder.iv_gympic.getContext()).load(mDataList.get(i).getLogoUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false; // important to return false so the error placeholder can be placed

                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }

                })
                .error(R.drawable.muscle_man)
                .placeholder(R.drawable.muscle_man).
                into(viewHolder.iv_gympic);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title,txt_address;
        ImageView iv_gympic;
        ConstraintLayout cl_gym;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cl_gym=(ConstraintLayout)itemView.findViewById(R.id.IFG_clgym);
            txt_title=(TextView)itemView.findViewById(R.id.IFG_tvgymname);
            txt_address=(TextView)itemView.findViewById(R.id.IFG_tvgymaddress);
            iv_gympic=(ImageView)itemView.findViewById(R.id.IFG_ivgym);
        }
    }
    /**
     * Requests the details for gymid and reacts to them through an observer tied to the activity's
     * lifecycle.
     */
    void getGymInfoData(final int gymid){

        // The dialog is built on the activity and shown before the request. The observer dismisses
        // it on every emission, whether or not data came back.
        final Dialog dialog = new ProgressBar().progressDialog(mActivity);

        dialog.show();

        viewmodel.getGymInfo(gymid).
        observe((LifecycleOwner) mActivity, new Observer<GymModel>() {
            @Override
            public void onChanged(GymModel model) {

                dialog.dismiss();
                try {
                    // A gym counts as found only when the model, its name and its address are all
                    // non-null. Otherwise a short toast is shown and no screen opens.
                    if(model!=null && model.getGymName()!=null && model.getAddress()!=null) {
                        final Intent intent = new Intent(mContext, GymInfoActivity.class);

                        // The static field is set before startActivity, so the value is already in
                        // place when the new screen starts.
                        MainActivity.GYMMODEL = model;
                        mContext.startActivity(intent);
                    }else {
                        Toast.makeText(mContext,"اطلاعات باشگاه مورد نظر یافت نشد.",Toast.LENGTH_SHORT).show();
                    }

                }catch (NullPointerException e){
                    Log.e("NullPoint gymmodel",""+e.getMessage());
                }
            }

        });

    }
}
