/*
 * Rows of the awards screen's top users list, in the ranking server's order: the place (position
 * plus one), the user's picture, name and total score.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.BestUser;

import java.util.List;

/**
 * Shows the users in the order of the given list; the rank shown on each row is derived from its
 * position, not from the BestUser data.
 */
public class User_Top_Adapter extends BaseAdapter {

    private Context context;
    private List<BestUser> usersList;

    public User_Top_Adapter(Context ctx, List<BestUser> users) {
        context = ctx;
        usersList = users;
    }

    @Override
    public int getCount() {
        return usersList.size();
    }

    @Override
    public Object getItem(int position) {
        return usersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, since rows are identified only by their place in the
        // ranking.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as is; everything on it is overwritten below.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.user_top_item_layout, parent, false);
        }
        // Every text is rewritten on each call, so a reused row shows the current user; place is
        // position plus one, so index 0 reads 1.
        BestUser user = usersList.get(position);
        ((TextView) row.findViewById(R.id.UTIL_txtPlace)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.UTIL_txtName)).setText(user.getName());
        ((TextView) row.findViewById(R.id.UTIL_txtScore)).setText(context.getString(R.string.score_formatter,
                String.valueOf(user.getScore())));
        ImageView avatar = row.findViewById(R.id.UTIL_imgAvatar);
        // Glide shows ic_user while the avatar loads and keeps it if the load fails, so a row
        // never shows an empty image or a recycled user's picture.
        Glide.with(context).load(user.getAvatar()).error(R.drawable.ic_user).placeholder(R.drawable.ic_user).into(avatar);
        return row;
    }
}
