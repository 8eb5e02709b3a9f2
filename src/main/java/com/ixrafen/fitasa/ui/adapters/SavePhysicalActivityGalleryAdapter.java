/*
 * Shows the save screen's photos in a horizontal list, each decoded from its file path. A tap
 * selects or unselects a photo (the one to share); a selected photo is drawn on the accent colour.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.SavePhysicalGalleryModel;

import java.util.List;

/**
 * The selected flag lives on each SavePhysicalGalleryModel in the list the caller passed in, so
 * the caller reads the choice from that same list. A tap flips the flag and rebinds only that row.
 */
public class SavePhysicalActivityGalleryAdapter extends RecyclerView.Adapter<SavePhysicalActivityGalleryAdapter.ViewHolder> {
    private Context context;
    private List<SavePhysicalGalleryModel> galleryList;

    public SavePhysicalActivityGalleryAdapter(Context context, List<SavePhysicalGalleryModel> galleryList) {
        this.context = context;
        this.galleryList = galleryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.h_item_image_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final SavePhysicalGalleryModel model = galleryList.get(position);
        // If BitmapFactory can't decode the path it yields null, which leaves the image empty.
        holder.iv.setImageBitmap(BitmapFactory.decodeFile(model.getImgPath()));
        // Colour 0 is fully transparent, so an unselected photo has no backdrop. Setting it on
        // every bind also clears an accent left over from a recycled row.
        holder.iv.setBackgroundColor(model.isSelected() ? ContextCompat.getColor(context, R.color.colorAccent) : 0);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                model.setSelected(!model.isSelected());
                // The position is read when the tap happens, not when the row was bound, so the
                // right row is redrawn even after items move. The rebind repaints the background
                // from the flipped flag.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.IIG_iv);
        }
    }
}
