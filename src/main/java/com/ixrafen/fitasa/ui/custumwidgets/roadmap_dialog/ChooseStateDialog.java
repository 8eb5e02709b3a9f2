/*
 * Dialog of the road map's "statecity" answers: a list of the states, then of the chosen state's
 * cities (StateAdapter). Tapping a city hands "state - city" to the callback and closes the
 * dialog.
 */
package com.ixrafen.fitasa.ui.custumwidgets.roadmap_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.farzanlibrary.roadmap.RoadmapInterface;
import com.ixrafen.farzanlibrary.roadmap.adapter.StateAdapter;
import com.ixrafen.fitasa.R;

public class ChooseStateDialog extends Dialog {

    private final RoadmapInterface.StateDialog stateDialog;

    public ChooseStateDialog(Context context, RoadmapInterface.StateDialog stateDialog) {
        super(context);
        this.stateDialog = stateDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_state);
        RecyclerView recyclerView = findViewById(R.id.DCS_rcvStates);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new StateAdapter(new RoadmapInterface.StateDialog() {
            @Override
            public void onOkClicked(String state) {
                stateDialog.onOkClicked(state);
                dismiss();
            }
        }));
    }
}
