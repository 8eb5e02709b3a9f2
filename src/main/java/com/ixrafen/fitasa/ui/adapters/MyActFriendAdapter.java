/*
 * Lists friends with their full name and a photo taken from a URI string stored on each Friend. A
 * contact icon with a small top padding stands in when there is no image string or when the URI
 * produces no drawable. getBitmapFromAsset reads a bitmap from the app's assets by file name.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Friend;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MyActFriendAdapter extends RecyclerView.Adapter<MyActFriendAdapter.MyActFriendsViewHolder> {
    private Context context;
    private List<Friend> mDataList;

    public MyActFriendAdapter(Context context, List<Friend> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @NonNull
    @Override
    public MyActFriendsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyActFriendsViewHolder(LayoutInflater.from(context).inflate(R.layout.h_item_friends,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyActFriendsViewHolder myActFriendsViewHolder, final int i) {
         // First and last names are joined with one space, so a null part shows as the text
         // "null".
         myActFriendsViewHolder.txt_friend.setText(mDataList.get(i).getFirstName()+" "+mDataList.get(i).getLastName());
         if(mDataList.get(i).getImage()!=null) {
            // The drawable is checked right after setImageURI, so a URI that produced no image
            // falls back to the contact icon.
            Uri myUri = Uri.parse(mDataList.get(i).getImage());
            myActFriendsViewHolder.iv_friends.setPadding(0,0,0,0);
            myActFriendsViewHolder.iv_friends.setImageURI(myUri);
            if(myActFriendsViewHolder.iv_friends.getDrawable()==null){
                // setPadding takes pixels; here it is 8 on the top edge only, which offsets the
                // icon inside the view.
                myActFriendsViewHolder.iv_friends.setPadding(0,8,0,0);
                myActFriendsViewHolder.iv_friends.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_contact));
            }
            Log.w("URI RECORDED",""+mDataList.get(i).getImage());
        }else {
             myActFriendsViewHolder.iv_friends.setPadding(0,8,0,0);
             myActFriendsViewHolder.iv_friends.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_contact));
         }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class MyActFriendsViewHolder extends RecyclerView.ViewHolder{
        TextView txt_friend;
        ImageView iv_friends;
        MyActFriendsViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_friends=(ImageView)itemView.findViewById(R.id.IF_ivfriends);
            txt_friend=(TextView)itemView.findViewById(R.id.IF_txtfriend);
        }
    }
    /**
     * Opens imageFileName inside the app's assets and decodes it. On IOException it logs the
     * message and returns null. Null also comes back when the stream cannot be decoded as an
     * image.
     */
    private Bitmap getBitmapFromAsset(Context context, String imageFileName)
    {
        AssetManager assetManager = context.getAssets();

        Bitmap bitmap = null;

        try
        {
            InputStream inputStream = assetManager.open(imageFileName);

            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        catch(IOException exInput)
        {
            Log.w("Image",exInput.getMessage());
        }

        return bitmap;
    }
}
