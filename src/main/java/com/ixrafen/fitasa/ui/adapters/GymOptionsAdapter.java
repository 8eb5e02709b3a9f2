/*
 * Lists gym options in a RecyclerView, one row per Gym_options entry, showing the option text and
 * an icon that is visible only when isHave returns true. The list is held by reference, so
 * getItemCount and each bind read its current contents. There is one view type and one row layout,
 * inflated with the context given to the constructor.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Gym_options;

import java.util.List;

public class GymOptionsAdapter extends RecyclerView.Adapter<GymOptionsAdapter.GymoptionsViewHolder>{

    private Context context;
    private List<Gym_options> gym_optionsList;

    public GymOptionsAdapter(Context context, List<Gym_options> gym_optionsList) {
        this.context = context;
        this.gym_optionsList = gym_optionsList;
    }

    @Override
    public GymoptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the stored context, not the parent's, and passes false so RecyclerView
        // attaches the row itself.
        return new GymoptionsViewHolder(LayoutInflater.from(context).inflate(R.layout.h_item_gym_options,parent,false));
    }

    @Override
    public void onBindViewHolder(final GymoptionsViewHolder holder, int position) {
        /*
        It is called by the RecyclerView when
        it wants to display the data at the specified position.
        This method should update the contents
         of the itemView to reflect the item at the given position
    */
        Log.w("FROM LISTVIEW", "ADAPTER CALLEd");

        holder.txt_option.setText(gym_optionsList.get(position).getOption());

        // Visibility is set in both branches because holders are recycled: without the GONE
        // branch, a reused row could keep the icon from an option that had it. GONE also removes
        // the icon's space from the row layout.
        if(gym_optionsList.get(position).isHave()) {
            holder.iv_have.setVisibility(View.VISIBLE);
        }else{
            holder.iv_have.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return gym_optionsList.size();
    }

    /**
     * Finds the option text and icon views once per holder, so binds only update their contents.
     */
    class GymoptionsViewHolder extends RecyclerView.ViewHolder{

        TextView txt_option;
        ImageView iv_have;

        public GymoptionsViewHolder(View itemView) {
            /*
             Always call super(...) and pass in the View you get from inflating the layout
              This gets assigned to the property itemView in RecyclerView.ViewHolder
               so you should use that variable to access the Views.
            */
            super(itemView);

            txt_option = (TextView) itemView.findViewById(R.id.IGO_txtoptions);
            iv_have = (ImageView) itemView.findViewById(R.id.IGO_ivhave);
        }
    }
}
