/*
 * Shows a list of goals and sends the user to a web page for the chosen one. The titles come from
 * a string array and the links are fixed. onViewCreated calls initViews, which builds the list
 * once through getGoalsList, keeps it in goalsList and binds it to the list view. The item click
 * handler reads that same list by position. A goal that carries a child list opens a dialog with a
 * grid of its children. Picking a child, or a goal without children, passes it to openBrowser,
 * which starts an ACTION_VIEW intent on its URL.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Goal;
import com.ixrafen.fitasa.ui.adapters.GoalsChildListAdapter;
import com.ixrafen.fitasa.ui.adapters.GoalsListAdapter;

import java.util.ArrayList;

public class GoalsListFragment extends Fragment {

   /**
    * Holds the same instance that is handed to GoalsListAdapter, so a clicked position in the view
    * and an index here always refer to the same goal.
    */
   private ArrayList<Goal> goalsList;

    /**
     * Inflates without attaching to container, because the fragment machinery adds the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_goals, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the view passed here already holds the list view that
        // initViews looks up.
        initViews(view);
    }

    private void initViews(View view) {
        ListView lstGoals = (ListView)view.findViewById(R.id.FMG_lstGoalsList);
        // Rebuilt each time the view is created, so a recreated view gets a fresh list rather than
        // sharing the old one.
        goalsList = getGoalsList();
        lstGoals.setAdapter(new GoalsListAdapter(getActivity(),goalsList));
        lstGoals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goals with children open a chooser dialog, the others open their page directly
                if( goalsList.get(position).getChildsList() != null){
                    // Any non-null child list takes this branch, even an empty one, and the dialog
                    // title is the parent's name. For example, position 0 holds goal 0, whose two
                    // children (ids 14 and 15) fill the grid.
                    showChildsGoalDialog(goalsList.get(position).getName(),goalsList.get(position).getChildsList());
                } else {
                    // In getGoalsList only goals built with a URL reach this branch.
                    openBrowser(goalsList.get(position));
                }
            }
        });

    }

    private void openBrowser(Goal goal) {
        // A goal whose URL is null makes the click do nothing.
        if(goal.getUrl() != null){
            // The links are stored already percent-encoded, and Uri.parse does not encode them a
            // second time.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(goal.getUrl())));
        }
    }

    /**
     * childsList is final because the anonymous click listener captures it, and grid positions
     * index straight into it.
     */
    private void showChildsGoalDialog(String parentName,final ArrayList<Goal> childsList) {
        final Dialog dialog = new Dialog(getActivity());
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_goals_childs);
        GridView lstChilds = dialog.findViewById(R.id.DGC_grdChildsList);
        ((TextView)dialog.findViewById(R.id.DGC_txtParentName)).setText(parentName);
        // GoalsChildListAdapter receives the same list instance, which keeps grid positions
        // aligned with childsList.
        lstChilds.setAdapter(new GoalsChildListAdapter(getActivity(),childsList));
        lstChilds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener never dismisses the dialog, so it is still showing after the intent
                // starts.
                openBrowser(childsList.get(position));
            }
        });
        dialog.show();
    }


    /**
     * Builds a fixed two-level tree of 14 top-level goals (ids 0 to 13, in display order) and 18
     * child goals (ids 14 to 31). Each goal's title is temp[id], so R.array.goals needs at least
     * 32 entries, or the lookup throws ArrayIndexOutOfBoundsException. Parents are built with a
     * child list instead of a URL. Leaves get a URL, and every goal uses the ic_goal icon.
     */
    private ArrayList<Goal> getGoalsList() {
        ArrayList<Goal> goalsList = new ArrayList<>();
        String[] temp = getContext().getResources().getStringArray(R.array.goals);

        ArrayList<Goal> child0 =  new ArrayList<>();
        child0.add(new Goal(14,temp[14] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/17/%D8%B3%D8%A8%DA%A9%20%D8%B2%D9%86%D8%AF%DA%AF%DB%8C%20(Life%20coaching).html"));

        child0.add(new Goal(15,temp[15] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/1/%D8%B3%D8%A8%DA%A9%20%D8%B2%D9%86%D8%AF%DA%AF%DB%8C%20%D9%81%D8%B9%D8%A7%D9%84.html"));
        // Goal 0 is built with its child list, so tapping it opens the dialog instead of a page.
        goalsList.add(new Goal(0,temp[0] ,R.drawable.ic_goal,child0));


        ArrayList<Goal> child1 = new ArrayList<>();
        child1.add(new Goal(16,temp[16] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/1/%D8%B3%D8%A8%DA%A9%20%D8%B2%D9%86%D8%AF%DA%AF%DB%8C%20%D9%81%D8%B9%D8%A7%D9%84.html"));
        child1.add(new Goal(17,temp[17]  ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/8/%20%D8%A8%D9%87%DB%8C%D9%86%D9%87%20%D8%B3%D8%A7%D8%B2%DB%8C%20%D8%AA%D9%85%D8%B1%DB%8C%D9%86%D8%A7%D8%AA%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C.html" ));
        goalsList.add(new Goal(1,temp[1] ,R.drawable.ic_goal,child1));

        ArrayList<Goal> child2 = new ArrayList<>();
        child2.add(new Goal(18,temp[18] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/12/%D9%88%D8%B1%D8%B2%D8%B4%20%DA%A9%D9%88%D8%AF%DA%A9%D8%A7%D9%86.html" ));
        child2.add(new Goal(19,temp[19],R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/13/%D8%A7%D8%B3%D8%AA%D8%B9%D8%AF%D8%A7%D8%AF%20%DB%8C%D8%A7%D8%A8%DB%8C%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C.html" ));
        goalsList.add(new Goal(2,temp[2],R.drawable.ic_goal,child2));


        // Goals 3, 4 and 5 have no children and open their own link directly. Goal 3 shares its
        // link with child 17.
        goalsList.add(new Goal(3,temp[3] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/8/%20%D8%A8%D9%87%DB%8C%D9%86%D9%87%20%D8%B3%D8%A7%D8%B2%DB%8C%20%D8%AA%D9%85%D8%B1%DB%8C%D9%86%D8%A7%D8%AA%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C.html" ));
        goalsList.add(new Goal(4,temp[4] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/11/%D8%AA%D9%88%D8%B5%DB%8C%D9%87%20%D9%87%D8%A7%DB%8C%20%D8%AA%D8%BA%D8%B0%DB%8C%D9%87%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C%20%D9%88%20%DA%A9%D9%86%D8%AA%D8%B1%D9%84%20%D9%88%D8%B2%D9%86.html"));
        goalsList.add(new Goal(5,temp[5] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/4/%D8%A8%D9%87%D8%A8%D9%88%D8%AF%20%D8%AA%D8%B1%DA%A9%DB%8C%D8%A8%20%D8%A8%D8%AF%D9%86%DB%8C%20(%DA%A9%D8%A7%D9%87%D8%B4%20%D8%AA%D9%88%D8%AF%D9%87%20%DA%86%D8%B1%D8%A8%DB%8C).html" ));

        ArrayList<Goal> child3 = new ArrayList<>();
        child3.add(new Goal(20,temp[20] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/6/%D8%A8%D9%87%D8%A8%D9%88%D8%AF%20%D8%AA%D8%B1%DA%A9%DB%8C%D8%A8%20%D8%A8%D8%AF%D9%86%DB%8C%20(%D8%A7%D9%81%D8%B2%D8%A7%DB%8C%D8%B4%20%D8%AA%D9%88%D8%AF%D9%87%20%D8%B9%D8%B6%D9%84%D8%A7%D9%86%DB%8C).html"));
        child3.add(new Goal(21,temp[21] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/7/%D8%AA%D9%85%D8%B1%DB%8C%D9%86%D8%A7%D8%AA%20%D9%82%D8%AF%D8%B1%D8%AA%DB%8C.html"));
        goalsList.add(new Goal(6,temp[6],R.drawable.ic_goal,child3));


        ArrayList<Goal> child4 = new ArrayList<>();
        // Child 22 links to the same page as child 20, and child 23 to the same page as goal 5, so
        // one page can be reached from several entries.
        child4.add(new Goal(22,temp[22] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/6/%D8%A8%D9%87%D8%A8%D9%88%D8%AF%20%D8%AA%D8%B1%DA%A9%DB%8C%D8%A8%20%D8%A8%D8%AF%D9%86%DB%8C%20(%D8%A7%D9%81%D8%B2%D8%A7%DB%8C%D8%B4%20%D8%AA%D9%88%D8%AF%D9%87%20%D8%B9%D8%B6%D9%84%D8%A7%D9%86%DB%8C).html"));
        child4.add(new Goal(23,temp[23] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/4/%D8%A8%D9%87%D8%A8%D9%88%D8%AF%20%D8%AA%D8%B1%DA%A9%DB%8C%D8%A8%20%D8%A8%D8%AF%D9%86%DB%8C%20(%DA%A9%D8%A7%D9%87%D8%B4%20%D8%AA%D9%88%D8%AF%D9%87%20%DA%86%D8%B1%D8%A8%DB%8C).html" ));
        goalsList.add(new Goal(7,temp[7],R.drawable.ic_goal,child4));




        ArrayList<Goal> child5 = new ArrayList<>();
        child5.add(new Goal(24,temp[24] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/3/%D9%81%D8%B9%D8%A7%D9%84%DB%8C%D8%AA%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C%20%D8%A8%D8%B1%D8%A7%DB%8C%20%D8%A8%DB%8C%D9%85%D8%A7%D8%B1%D8%A7%D9%86%20%D9%85%D8%A8%D8%AA%D9%84%D8%A7%20%D8%A8%D9%87%20%D8%B3%D8%B1%D8%B7%D8%A7%D9%86.html"));
        child5.add(new Goal(25,temp[25] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/2/%D9%81%D8%B9%D8%A7%D9%84%DB%8C%D8%AA%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C%20%D8%A8%D8%B1%D8%A7%DB%8C%20%D8%A8%DB%8C%D9%85%D8%A7%D8%B1%D8%A7%D9%86%20%D8%AF%DB%8C%D8%A7%D8%A8%D8%AA%DB%8C.html"));
        child5.add(new Goal(26,temp[26] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/18/%D9%81%D8%B9%D8%A7%D9%84%DB%8C%D8%AA%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C%20%D8%A8%D8%B1%D8%A7%DB%8C%20%D8%A8%DB%8C%D9%85%D8%A7%D8%B1%D8%A7%D9%86%20%D9%82%D9%84%D8%A8%DB%8C%20%D9%88%20%D8%B9%D8%B1%D9%88%D9%82%DB%8C.html"));
        child5.add(new Goal(27,temp[27] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/19/%D9%81%D8%B9%D8%A7%D9%84%DB%8C%D8%AA%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C%20%D8%A8%D8%B1%D8%A7%DB%8C%20%D8%A8%DB%8C%D9%85%D8%A7%D8%B1%D8%A7%D9%86%20%D9%85%D8%A8%D8%AA%D9%84%D8%A7%20%D8%A8%D9%87%20%D9%BE%D8%B1%D9%81%D8%B4%D8%A7%D8%B1%20%D8%AE%D9%88%D9%86%DB%8C.html" ));
        child5.add(new Goal(28,temp[28] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/20/%D9%81%D8%B9%D8%A7%D9%84%DB%8C%D8%AA%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C%20%D8%A8%D8%B1%D8%A7%DB%8C%20%D8%AA%D9%82%D9%88%DB%8C%D8%AA%20%D9%85%D9%81%D8%A7%D8%B5%D9%84.html"));
        child5.add(new Goal(29,temp[29] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/22/%D8%A8%DB%8C%D9%85%D8%A7%D8%B1%DB%8C%20%D9%87%D8%A7%DB%8C%20%D9%85%D8%B2%D9%85%D9%86%20%D8%AA%D9%86%D9%81%D8%B3%DB%8C.html" ));
        // Goal 8 has the largest child list, with six entries, ids 24 to 29.
        goalsList.add(new Goal(8,temp[8] ,R.drawable.ic_goal,child5));




        ArrayList<Goal> child6 = new ArrayList<>();
        child6.add(new Goal(30,temp[30] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/23/%D8%B1%D9%88%D8%A7%D9%86%20%D8%B4%D9%86%D8%A7%D8%B3%DB%8C%20%D9%88%D8%B1%D8%B2%D8%B4%DB%8C.html"));
        // Child 31 reuses the link of children 15 and 16.
        child6.add(new Goal(31,temp[31] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/1/%D8%B3%D8%A8%DA%A9%20%D8%B2%D9%86%D8%AF%DA%AF%DB%8C%20%D9%81%D8%B9%D8%A7%D9%84.html"));
        goalsList.add(new Goal(9,temp[9],R.drawable.ic_goal,child6));


        // Goals 10 to 13 are leaves, and goals 12 and 13 point to the same page.
        goalsList.add(new Goal(10,temp[10] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/5/%D9%88%D8%B1%D8%B2%D8%B4%20%D8%B3%D8%A7%D9%84%D9%85%D9%86%D8%AF%D8%A7%D9%86.html" ));

        goalsList.add(new Goal(11,temp[11] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/10/%D9%88%D8%B1%D8%B2%D8%B4%20%D8%AF%D9%88%D8%B1%D8%A7%D9%86%20%D8%A8%D8%A7%D8%B1%D8%AF%D8%A7%D8%B1%DB%8C%20%D9%88%20%D9%BE%D8%B3%20%D8%A7%D8%B2%20%D8%B2%D8%A7%DB%8C%D9%85%D8%A7%D9%86.html" ));

        goalsList.add(new Goal(12,temp[12] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/9/%DA%A9%D9%86%D8%AA%D8%B1%D9%84%20%D9%86%D8%A7%D9%87%D9%86%D8%AC%D8%A7%D8%B1%DB%8C%20%D9%87%D8%A7%DB%8C%20%D8%A7%D8%B3%DA%A9%D9%84%D8%AA%DB%8C-%D8%B9%D8%B6%D9%84%D8%A7%D9%86%DB%8C.html"));
        goalsList.add(new Goal(13,temp[13] ,R.drawable.ic_goal,"http://consultants.example/consultant.list/fa/9/%DA%A9%D9%86%D8%AA%D8%B1%D9%84%20%D9%86%D8%A7%D9%87%D9%86%D8%AC%D8%A7%D8%B1%DB%8C%20%D9%87%D8%A7%DB%8C%20%D8%A7%D8%B3%DA%A9%D9%84%D8%AA%DB%8C-%D8%B9%D8%B6%D9%84%D8%A7%D9%86%DB%8C.html" ));
        // The order of this list is the on-screen order, because both the adapter and the click
        // handler go by its positions.
        return  goalsList;
    }
}
