/*
 * Feeds the friends dialog of the save screen: one row per Friend with its name, number and a
 * check box (the group form's contact row). Ticking a row sets the Friend's checked flag, and
 * getFriendsList hands the list back so the screen can collect the ticked friends.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Friend;

import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> {
    private List<Friend> friendsList;

    public ContactListAdapter(List<Friend> friendsList) {
        this.friendsList = friendsList;
    }

    public List<Friend> getFriendsList() {
        return friendsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_group_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Friend friend = friendsList.get(position);
        String lastName = friend.getLastName() == null ? "" : " " + friend.getLastName();
        holder.txtName.setText(friend.getFirstName() + lastName);
        holder.txtPhone.setText(friend.getPhone());
        // Cleared first so that a recycled row doesn't tick the previous friend.
        holder.chkSelected.setOnCheckedChangeListener(null);
        holder.chkSelected.setChecked(friend.isChecked());
        holder.chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                friend.setChecked(checked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.chkSelected.toggle();
            }
        });
    }

    @Override
    public int getItemCount() {
        return friendsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtPhone;
        CheckBox chkSelected;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.CGLI_txtName);
            txtPhone = itemView.findViewById(R.id.CGLI_txtPhone);
            chkSelected = itemView.findViewById(R.id.CGLI_chkSelected);
        }
    }
}
