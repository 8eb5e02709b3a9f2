/*
 * The about screen (menu 9, action toAboutFragment, label fragment_about_fitasa): the app's name,
 * version and its about text.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrafen.fitasa.R;

public class AboutFitasaFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_fitasa, container, false);
    }
}
