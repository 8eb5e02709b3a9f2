/*
 * Shows a gym's classes in two linked tab rows: one tab per gym type, and below it one tab per
 * class category of the selected type, with a list of the chosen category's classes or a no-list
 * message. All data is read from the shared MainActivity.GYMMODEL. Picking a type tab rebuilds the
 * category row through setTabs, and picking a category tab reloads the list through setAdapter.
 * selectedType is the state that links the two rows.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.ClassCategory;
import com.ixrafen.fitasa.model.ClassInfo;
import com.ixrafen.fitasa.model.GymDetails;
import com.ixrafen.fitasa.model.GymType;
import com.ixrafen.fitasa.ui.activity.MainActivity;
import com.ixrafen.fitasa.ui.adapters.ClassInfoAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class GymInfoClassesFragment extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TextView tv_nolist;
    private TabLayout tl_calsstitle, tl_types;
    private RecyclerView rv_classes;
    /**
     * Category list last read in setTabs; setAdapter loops over its size, so setTabs must have run
     * before setAdapter is called.
     */
    private List<ClassCategory> classesList;
    private List<GymType> typeIdList;
    /**
     * Parent type whose categories fill the category row; it stays 0 until setTypeTabs picks the
     * first type, and a type-tab selection changes it.
     */
    private int selectedType = 0;


    public GymInfoClassesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.h_fragment_gym_info_classes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views are found first, then the rows are built, and listeners are
        // added last so that selections made while building the rows do not reach onTabSelected.
        initObject();
        setTypeTabs();
        setListener();
    }


    /**
     * Uses getView(), so it only works once the view exists, which is why it is called from
     * onViewCreated.
     */
    void initObject() {
        tv_nolist = getView().findViewById(R.id.FGIC_tvnolist);
        tl_calsstitle = getView().findViewById(R.id.FGIC_tlclasses);
        tl_types = getView().findViewById(R.id.FGIC_tltypes);
        rv_classes = getView().findViewById(R.id.FGIC_rvclasses);
    }

    /**
     * The outer loop repeats the same scan classesList.size() times. Each scan keeps the class
     * list of the first category whose id is tabId and adds it to allclassInfolist on every match,
     * so allclassInfolist only records whether any match exists. Example: 3 categories with one
     * whose id is tabId give 3 entries, all the same list.
     */
    void setAdapter(int tabId) {
        List<List<ClassInfo>> allclassInfolist = new ArrayList<>();
        boolean found=false;
        List<ClassInfo> myClassInfoModel=new ArrayList<>();;
        for(int i=0;i<classesList.size();i++) {

            try {


                for (ClassCategory categoriesbyId : getClassList()) {
                    if (categoriesbyId.getCategoryId() == tabId) {
                        if(!found) {
                            found=true;
                            myClassInfoModel = categoriesbyId.getClassInfoList();
                            found=true;
                        }
                        allclassInfolist.add(myClassInfoModel);

                    }
                }


            } catch (NullPointerException e) {
                // A null reached during a scan ends that pass only; it is logged and the later
                // passes still run.
                e.printStackTrace();
            }

        }
        // If no category has tabId, the list is hidden and the no-list text is shown instead.
        if (allclassInfolist.size() > 0) {
                ClassInfoAdapter adapter = new ClassInfoAdapter(getActivity(), myClassInfoModel);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rv_classes.setLayoutManager(manager);
                rv_classes.setNestedScrollingEnabled(false);
                rv_classes.setHasFixedSize(true);
                rv_classes.setAdapter(adapter);
                rv_classes.setVisibility(View.VISIBLE);
                tv_nolist.setVisibility(View.GONE);
        } else {
            rv_classes.setVisibility(View.GONE);
            tv_nolist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read again from the shared model on every call instead of using classesList.
     */
    List<ClassCategory> getClassList() {
        return MainActivity.GYMMODEL.getmClassCategory();
    }

    void setListener() {
        tl_calsstitle.addOnTabSelectedListener(this);
        tl_types.addOnTabSelectedListener(this);
    }


    /**
     * Builds one type tab per gym type, tagged with its type id, then builds the category row for
     * the first type. With no types nothing is built and the list views are left as they are.
     */
    void setTypeTabs() {
        typeIdList = MainActivity.GYMMODEL.getTypeList();
        GymDetails g = new GymDetails();
        {
            if (typeIdList.size() > 0) {

                for (int i = 0; i < typeIdList.size(); i++) {
                    TabLayout.Tab newTab4 = tl_types.newTab();
                    // Always the first type, so the category row starts out matching the first
                    // type tab.
                    selectedType = typeIdList.get(0).getType();
                    newTab4.setText(typeIdList.get(i).getName());
                    newTab4.setTag(typeIdList.get(i).getType());

                    tl_types.addTab(newTab4);
                }
                setTabs(true);
                try {
                    // The custom view only exists after customTab(true) has run inside setTabs;
                    // any failure here is caught below.
                    TextView t1 = (TextView) tl_types.getTabAt(0).getCustomView();
                    t1.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds the category row from scratch for selectedType, tags each tab with its category id
     * and loads the list for the first match. Example: parent types 1, 2, 1 with selectedType 1
     * give two tabs, and the list shows the first one's classes.
     */
    void setTabs(boolean isFirstTime)//on first call the type tabs get custom views too
    {
            this.classesList = MainActivity.GYMMODEL.getmClassCategory();
            tl_calsstitle.removeAllTabs();
            if (classesList.size() > 0) {
                boolean firstmatched=true;
                for (int i = 0; i < classesList.size(); i++) {
                    int gymType=classesList.get(i).getParentType();


                        if (gymType == selectedType) {

                            TabLayout.Tab newTab = tl_calsstitle.newTab();
                            newTab.setText(classesList.get(i).getCategoryName());
                            newTab.setTag(classesList.get(i).getCategoryId());
                            tl_calsstitle.addTab(newTab);
                            if(firstmatched) {
                                setAdapter(classesList.get(i).getCategoryId());
                                firstmatched=false;
                            }

                            Log.v("gymClassType", "Class matched");
                        } else {
                            Log.v("gymClassType", "Class not match");
                        }

                }
                if (firstmatched) {
                    rv_classes.setVisibility(View.GONE);
                    tv_nolist.setVisibility(View.VISIBLE);
                }
                try {
                    // With no matching category there is no tab 0, and the resulting exception is
                    // caught below.
                    customTab(isFirstTime);
                    TextView t1 = (TextView) tl_calsstitle.getTabAt(0).getCustomView();
                    t1.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

    }

    /**
     * Gives each tab a black TextView at size 12 as its custom view. Type tabs persist between
     * calls, so they are styled only the first time. Category tabs are recreated on each call and
     * always need new views.
     */
    void customTab(boolean isFirsttime) {
        if (isFirsttime) {

            for (int i = 0; i < tl_types.getTabCount(); i++) {
                TextView t;
                t = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_texview, null);
                tl_types.getTabAt(i).setCustomView(t);
                t.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                t.setTextSize(12);

            }
        }
        for (int i = 0; i < tl_calsstitle.getTabCount(); i++) {
            TextView t;
            t = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_texview, null);
            tl_calsstitle.getTabAt(i).setCustomView(t);
            t.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            t.setTextSize(12);

        }

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a custom view are ignored, including any selected before customTab ran.
        if (tab.getCustomView() != null) {
            TextView t = ((TextView) tab.getCustomView());
            t.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
            t.setTextSize(14);

            // tab.parent tells the two rows apart. Category tags hold category ids, and type tags
            // hold type ids as Integers.
            if (tab.parent.getId() == R.id.FGIC_tlclasses) {
                if (tab.getTag()!=null) {
                    setAdapter(Integer.parseInt(tab.getTag().toString()));
                    Log.v("TAB TAG", "TAB TAG1 IS " + tab.getTag());
                } else {
                    Log.w("TAB TAG", "TAB TAG1 IS NULL ");
                }
            } else if (tab.parent.getId() == R.id.FGIC_tltypes) {
                if (tab.getTag()!=null) {
                    selectedType =((Integer) tab.getTag());
                    // false leaves the existing type tab views in place.
                    setTabs(false);
                    Log.v("TAB TAG", "TAB TAG2 IS " + tab.getTag());
                } else {
                    Log.w("TAB TAG", "TAB TAG2 IS NULL ");
                }

            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Reverts the selected style (size 14, bold) to the default size 12, normal.
        if (tab != null) {
            if (tab.getCustomView() != null) {
                ((TextView) tab.getCustomView()).setTextSize(12);
                ((TextView) tab.getCustomView()).setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
            }
        }
    }

    /**
     * Reselecting a tab reloads nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
