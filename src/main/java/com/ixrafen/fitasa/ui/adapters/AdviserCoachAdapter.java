/*
 * Shows groups of advisers or coaches in a RecyclerView, one row per group, with a one-, two- or
 * three-person layout chosen by how many people the group holds. getItemViewType decides the
 * layout and onCreateViewHolder inflates it. onBindViewHolder works out the type again and hands
 * off to the matching init method, which fills the group title, up to three names and photos, and
 * a link label. Tapping a photo opens AdviserDetailActivity for that person, and tapping the link
 * label opens the group's other URL. mMode picks the wording of that label.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.AdviserCoach;
import com.ixrafen.fitasa.model.AdviserCoachGroup;
import com.ixrafen.fitasa.ui.activity.AdviserDetailActivity;

import java.util.List;

public class AdviserCoachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<AdviserCoachGroup> mDataList;
    /**
     * 1 selects the adviser wording for the link label and 2 the coach wording; any other value
     * leaves the label empty.
     */
    private int mMode;

    public AdviserCoachAdapter(List<AdviserCoachGroup> dataList, Context context, int mode) {
        mDataList = dataList;
        mContext = context;
        mMode = mode;
    }

    /**
     * Every group with three or more people gets type 3, so only its first three are shown; e.g.
     * five people give type 3 and persons 0 to 2. An empty group yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        int size = mDataList.get(position).getAdvsrList().size();
        if (size == 1) {
            return 1;
        } else if (size == 2) {
            return 2;
        } else if (size >= 3) {
            return 3;
        }

        return -1;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 or 2, including -1 for an empty group, gets the triple layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_coach_adviser_single, parent, false);
            return new AdviserCoachViewHolderSingle(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_coach_adviser_double, parent, false);
            return new AdviserCoachViewHolderDouble(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coach_adviser_triple, parent, false);
        return new AdviserCoachViewHolderTriple(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is taken again from the holder's adapter position rather than from the passed
        // position. A -1 type matches no branch, so an empty group's row is left unbound.
        int viewType = getItemViewType(holder.getAdapterPosition());
        if (viewType == 1) {
            initSingleObject(holder, position);
        } else if (viewType == 2) {
            initDoubleObject(holder, position);
        } else if (viewType == 3) {
            initTripleObject(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Reached only for groups of exactly one; index 0 is read without a check.
     */
    private void initSingleObject(RecyclerView.ViewHolder holder, int position) {
        AdviserCoachViewHolderSingle viewHolderSingle = (AdviserCoachViewHolderSingle) holder;
        List<AdviserCoach> adviserCoachList = mDataList.get(position).getAdvsrList();

        String another_text = "";
        if (mMode == 1) {
            another_text = mContext.getString(R.string.another_adviser);
        } else if (mMode == 2) {
            another_text = mContext.getString(R.string.another_coach);
        }
        viewHolderSingle.tv_another.setText(another_text);

        setTvAnotherListener(viewHolderSingle.tv_another, position);

        toDetails(viewHolderSingle.iv_person1,position,0);

        viewHolderSingle.tv_title.setText(mDataList.get(holder.getAdapterPosition()).getTitle());

        viewHolderSingle.tv_person1.setText(adviserCoachList.get(0).getName());
        // Glide shows ic_user while the photo loads and when loading fails, and keeps both the
        // source and the resized image in its disk cache.
        Glide.with(viewHolderSingle.iv_person1.getContext())
                .load(adviserCoachList.get(0).getImageUrl())
                .error(R.drawable.ic_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_user)
                .into(viewHolderSingle.iv_person1);

    }

    /**
     * The handler keeps position and innerposition from bind time and reads the person from
     * mDataList only when tapped, so it sees the list as it is at that moment. innerposition is
     * the person's index within the group (0 to 2). The extras passed are id, name, the category
     * parent as "title", and the image URL.
     */
    private void toDetails(View view, final int position, final int innerposition){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("click",String.valueOf(position)+" "+String.valueOf(innerposition));
                Intent intent = new Intent(mContext,AdviserDetailActivity.class);
                intent.putExtra("id",mDataList.get(position).getAdvsrList().get(innerposition).getId());
                intent.putExtra("name",mDataList.get(position).getAdvsrList().get(innerposition).getName());
                intent.putExtra("title",mDataList.get(position).getAdvsrList().get(innerposition).getCategoryParent());
                intent.putExtra("picURL",mDataList.get(position).getAdvsrList().get(innerposition).getImageUrl());
                // A one-element array, so only the detail screen is launched.
                mContext.startActivities(new Intent[]{intent});
            }
        });
    }
    /**
     * Reached only for groups of exactly two, so indexes 0 and 1 both exist.
     */
    private void initDoubleObject(RecyclerView.ViewHolder holder, int position) {
        AdviserCoachViewHolderDouble viewHolderDouble = (AdviserCoachViewHolderDouble) holder;
        List<AdviserCoach> adviserCoachList = mDataList.get(position).getAdvsrList();

        String another_text = "";
        if (mMode == 1) {
            another_text = mContext.getString(R.string.another_adviser);
        } else if (mMode == 2) {
            another_text = mContext.getString(R.string.another_coach);
        }
        viewHolderDouble.tv_another.setText((another_text));

        setTvAnotherListener(viewHolderDouble.tv_another, position);

        viewHolderDouble.tv_title.setText(mDataList.get(holder.getAdapterPosition()).getTitle());

        viewHolderDouble.tv_person1.setText(adviserCoachList.get(0).getName());
        Glide.with(viewHolderDouble.iv_person1.getContext())
                .load(adviserCoachList.get(0).getImageUrl())
                .error(R.drawable.ic_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_user)
                .into(viewHolderDouble.iv_person1);

        toDetails(viewHolderDouble.iv_person1,position,0);

        viewHolderDouble.tv_person2.setText(adviserCoachList.get(1).getName());
        Glide.with(viewHolderDouble.iv_person2.getContext())
                .load(adviserCoachList.get(1).getImageUrl())
                .error(R.drawable.ic_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_user)
                .into(viewHolderDouble.iv_person2);

        toDetails(viewHolderDouble.iv_person2,position,1);
    }

    /**
     * Only indexes 0 to 2 are read, so people beyond the third are never shown or clickable.
     */
    private void initTripleObject(RecyclerView.ViewHolder holder, int position) {
        AdviserCoachViewHolderTriple viewHolderTriple = (AdviserCoachViewHolderTriple) holder;
        List<AdviserCoach> adviserCoachList = mDataList.get(position).getAdvsrList();

        String another_text = "";
        if (mMode == 1) {
            another_text = mContext.getString(R.string.another_adviser);
        } else if (mMode == 2) {
            another_text = mContext.getString(R.string.another_coach);
        }

        viewHolderTriple.tv_another.setText(another_text);

        setTvAnotherListener(viewHolderTriple.tv_another, position);

        viewHolderTriple.tv_title.setText(mDataList.get(holder.getAdapterPosition()).getTitle());

        viewHolderTriple.tv_person1.setText(adviserCoachList.get(0).getName());
        Glide.with(viewHolderTriple.iv_person1.getContext())
                .load(adviserCoachList.get(0).getImageUrl())
                .error(R.drawable.ic_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_user)
                .into(viewHolderTriple.iv_person1);

        toDetails(viewHolderTriple.iv_person1,position,0);

        viewHolderTriple.tv_person2.setText(adviserCoachList.get(1).getName());
        Glide.with(viewHolderTriple.iv_person2.getContext())
                .load(adviserCoachList.get(1).getImageUrl())
                .error(R.drawable.ic_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_user)
                .into(viewHolderTriple.iv_person2);

        toDetails(viewHolderTriple.iv_person2,position,1);
        viewHolderTriple.tv_person3.setText(adviserCoachList.get(2).getName());
        Glide.with(viewHolderTriple.iv_person3.getContext())
                .load(adviserCoachList.get(2).getImageUrl())
                .error(R.drawable.ic_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_user)
                .into(viewHolderTriple.iv_person3);

        toDetails(viewHolderTriple.iv_person3,position,2);
    }

    /**
     * The URL is looked up when the label is tapped, not at bind time. ACTION_VIEW lets the system
     * pick an app, such as a browser, to open it.
     */
    private void setTvAnotherListener(TextView view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mDataList.get(position).getAnotherUrl()));
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Holder for a one-person row. All three holders look up the same ICAS_ ids, and each layout
     * provides only as many name and photo views as its row needs.
     */
    class AdviserCoachViewHolderSingle extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_another;
        private ImageView iv_person1;
        private TextView tv_person1;


        AdviserCoachViewHolderSingle(View view) {
            super(view);

            tv_title = view.findViewById(R.id.ICAS_txtTitle);
            tv_another = view.findViewById(R.id.ICAS_txtAnother);
            iv_person1 = view.findViewById(R.id.ICAS_ivperson1);
            tv_person1 = view.findViewById(R.id.ICAS_txtName1);

        }
    }

    /**
     * Holder for a two-person row; adds the second photo and name.
     */
    class AdviserCoachViewHolderDouble extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_another;
        private ImageView iv_person1;
        private TextView tv_person1;
        private ImageView iv_person2;
        private TextView tv_person2;

        AdviserCoachViewHolderDouble(View view) {
            super(view);

            tv_title = view.findViewById(R.id.ICAS_txtTitle);
            tv_another = view.findViewById(R.id.ICAS_txtAnother);
            iv_person1 = view.findViewById(R.id.ICAS_ivperson1);
            tv_person1 = view.findViewById(R.id.ICAS_txtName1);
            iv_person2 = view.findViewById(R.id.ICAS_ivperson2);
            tv_person2 = view.findViewById(R.id.ICAS_txtName2);
        }
    }

    /**
     * Holder for a three-person row; adds the third photo and name.
     */
    class AdviserCoachViewHolderTriple extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_another;
        private ImageView iv_person1;
        private TextView tv_person1;
        private ImageView iv_person2;
        private TextView tv_person2;
        private ImageView iv_person3;
        private TextView tv_person3;

        AdviserCoachViewHolderTriple(View view) {
            super(view);

            tv_title = view.findViewById(R.id.ICAS_txtTitle);
            tv_another = view.findViewById(R.id.ICAS_txtAnother);
            iv_person1 = view.findViewById(R.id.ICAS_ivperson1);
            tv_person1 = view.findViewById(R.id.ICAS_txtName1);
            iv_person2 = view.findViewById(R.id.ICAS_ivperson2);
            tv_person2 = view.findViewById(R.id.ICAS_txtName2);
            iv_person3 = view.findViewById(R.id.ICAS_ivperson3);
            tv_person3 = view.findViewById(R.id.ICAS_txtName3);

        }
    }
}
