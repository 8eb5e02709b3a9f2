/*
 * Shows images in a RecyclerView, one per row, where each list entry is a file path decoded with
 * BitmapFactory. A row whose path is null, missing or undecodable leaves its ImageView unchanged.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;

import java.io.File;
import java.util.List;

public class MyActGalleryAdapter extends RecyclerView.Adapter<MyActGalleryAdapter.MyActGalleryViewHolder> {
    private Context context;
    private List<String> mDataList;

    public MyActGalleryAdapter(Context context, List<String> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @NonNull
    @Override
    public MyActGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyActGalleryViewHolder(LayoutInflater.from(context).inflate(R.layout.h_item_image_gallery,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyActGalleryViewHolder myActFriendsViewHolder, int i) {
        // Only a non-null bitmap is set, so a failed path leaves the image view as it was.
        if(getBitmapFromAsset(context,mDataList.get(i))!=null)
            myActFriendsViewHolder.iv.setImageBitmap(getBitmapFromAsset(context,mDataList.get(i)      ));
        Log.w("ImageListAdapter" ,""+mDataList.get(i));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class MyActGalleryViewHolder extends RecyclerView.ViewHolder{
        ImageView iv ;
        MyActGalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            iv=(ImageView)itemView.findViewById(R.id.IIG_iv);
        }
    }
    /**
     * Reads from the file system, not from assets: imageFileName is treated as a path, checked
     * with File.exists, and then decoded at full size without sampling options. Any failure
     * returns null.
     */
    private Bitmap getBitmapFromAsset(Context context, String imageFileName)
    {
        AssetManager assetManager = context.getAssets();

        Bitmap bitmap = null;
        // A null name returns null without touching the file system.
        if(imageFileName!=null) {
            File file=new File(imageFileName);
            if(file.exists()) {

                bitmap = BitmapFactory.decodeFile(imageFileName);

            }else{
                Log.w(getClass().getName(),"file not exists");
            }
        }

        return bitmap;
    }
}
