/*
 * Shows a two-step picker in a RecyclerView, first a list of states and then the cities of the
 * chosen state, and reports the choice through a RoadmapInterface.StateDialog callback. The
 * constructor parses two fixed JSON tables, one of states and one of cities carrying a stateid. It
 * then groups the city titles into one list per state, so a zero-based state position indexes
 * straight into that grouping. The fields listOfCities and stateId decide what getItemCount and
 * onBindViewHolder return. A tap on a state row sets them, refreshes the list and scrolls back to
 * the top. A tap on a city row passes "state - city" to the callback.
 */
package com.ixrafen.farzanlibrary.roadmap.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.farzanlibrary.R;
import com.ixrafen.farzanlibrary.roadmap.RoadmapInterface;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose content depends on the listOfCities and stateId fields. getItemCount and
 * onBindViewHolder must read the same pair, so the row count and the row texts always describe the
 * same list. Only one view type and one holder class are used for both states and cities.
 */
public class StateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set in onAttachedToRecyclerView and used only to scroll back to the top after switching to
     * the city list. It is null until the adapter has been attached to a RecyclerView.
     */
    RecyclerView recyclerView;
    /**
     * Mode flag: false means the rows are states from statesJsonArray, true means the rows are the
     * cities of stateId from citiesArray. Within this class it is only ever set to true, in the
     * state-row click handler.
     */
    boolean listOfCities = false;
    /**
     * Zero-based position of the chosen state. The same number indexes statesJsonArray, for the
     * state title, and citiesArray, for that state's city titles. It defaults to 0 and is only
     * read while listOfCities is true.
     */
    int stateId;
    /**
     * Receives the final "state title - city title" string, and is only called when a city row is
     * tapped.
     */
    RoadmapInterface.StateDialog ok;
    /**
     * Parsed city table in which every entry has id, title and stateid. After the constructor has
     * grouped the titles into citiesArray, nothing else in this class reads it.
     */
    JsonArray citiesJsonArray;
    /**
     * Parsed state table of 31 entries, ordered by id from 1 to 31, so the entry at position p has
     * id p + 1. Because of that ordering, a list position can serve directly as stateid - 1 when
     * indexing citiesArray.
     */
    JsonArray statesJsonArray;
    /**
     * City titles grouped by state: the outer index is stateid - 1, and each inner list keeps the
     * titles in the order they appear in the city table. For example, index 3 holds the 32 titles
     * whose stateid is 4, from ids 60 to 91.
     */
    List<List<String>> citiesArray = new ArrayList<>();

    /**
     * Does all data preparation eagerly, so getItemCount can answer as soon as the adapter is set
     * on a RecyclerView. Each new adapter parses and groups both tables again, because nothing is
     * shared between instances.
     */
    public StateAdapter(RoadmapInterface.StateDialog ok) {
        // The callback is not checked for null here. A null value only shows up when a city is
        // tapped, where calling onOkClicked on it throws a NullPointerException.
        this.ok = ok;
        // Gson parses the whole literal and getAsJsonArray returns it as an array. Grouping reads
        // only each entry's stateid and title; the id values are never used by the adapter. The
        // entries are not sorted by stateid (the stateid 5 block comes after stateid 19), which
        // does not matter because the grouping below places each title by its stateid, not by its
        // position.
        citiesJsonArray = new JsonParser().parse("[\n" +
                " { \"id\": 1, \"title\": \"\u062a\u0628\u0631\u064a\u0632\", \"stateid\": 1 },\n" +
                " { \"id\": 2, \"title\": \"\u0643\u0646\u062f\u0648\u0627\u0646\", \"stateid\": 1 },\n" +
                " { \"id\": 3, \"title\": \"\u0628\u0646\u062f\u0631 \u0634\u0631\u0641\u062e\u0627\u0646\u0647\", \"stateid\": 1 },\n" +
                " { \"id\": 4, \"title\": \"\u0645\u0631\u0627\u063a\u0647\", \"stateid\": 1 },\n" +
                " { \"id\": 5, \"title\": \"\u0645\u064a\u0627\u0646\u0647\", \"stateid\": 1 },\n" +
                " { \"id\": 6, \"title\": \"\u0634\u0628\u0633\u062a\u0631\", \"stateid\": 1 },\n" +
                " { \"id\": 7, \"title\": \"\u0645\u0631\u0646\u062f\", \"stateid\": 1 },\n" +
                " { \"id\": 8, \"title\": \"\u062c\u0644\u0641\u0627\", \"stateid\": 1 },\n" +
                " { \"id\": 9, \"title\": \"\u0633\u0631\u0627\u0628\", \"stateid\": 1 },\n" +
                " { \"id\": 10, \"title\": \"\u0647\u0627\u062f\u064a\u0634\u0647\u0631\", \"stateid\": 1 },\n" +
                " { \"id\": 11, \"title\": \"\u0628\u0646\u0627\u0628\", \"stateid\": 1 },\n" +
                " { \"id\": 12, \"title\": \"\u0643\u0644\u064a\u0628\u0631\", \"stateid\": 1 },\n" +
                " { \"id\": 13, \"title\": \"\u062a\u0633\u0648\u062c\", \"stateid\": 1 },\n" +
                " { \"id\": 14, \"title\": \"\u0627\u0647\u0631\", \"stateid\": 1 },\n" +
                " { \"id\": 15, \"title\": \"\u0647\u0631\u064a\u0633\", \"stateid\": 1 },\n" +
                " { \"id\": 16, \"title\": \"\u0639\u062c\u0628\u0634\u064a\u0631\", \"stateid\": 1 },\n" +
                " { \"id\": 17, \"title\": \"\u0647\u0634\u062a\u0631\u0648\u062f\", \"stateid\": 1 },\n" +
                " { \"id\": 18, \"title\": \"\u0645\u0644\u0643\u0627\u0646\", \"stateid\": 1 },\n" +
                " { \"id\": 19, \"title\": \"\u0628\u0633\u062a\u0627\u0646 \u0622\u0628\u0627\u062f\", \"stateid\": 1 },\n" +
                " { \"id\": 20, \"title\": \"\u0648\u0631\u0632\u0642\u0627\u0646\", \"stateid\": 1 },\n" +
                " { \"id\": 21, \"title\": \"\u0627\u0633\u0643\u0648\", \"stateid\": 1 },\n" +
                " { \"id\": 22, \"title\": \"\u0622\u0630\u0631 \u0634\u0647\u0631\", \"stateid\": 1 },\n" +
                " { \"id\": 23, \"title\": \"\u0642\u0631\u0647 \u0622\u063a\u0627\u062c\", \"stateid\": 1 },\n" +
                " { \"id\": 24, \"title\": \"\u0645\u0645\u0642\u0627\u0646\", \"stateid\": 1 },\n" +
                " { \"id\": 25, \"title\": \"\u0635\u0648\u0641\u06cc\u0627\u0646\", \"stateid\": 1 },\n" +
                " { \"id\": 26, \"title\": \"\u0627\u06cc\u0644\u062e\u0686\u06cc\", \"stateid\": 1 },\n" +
                " { \"id\": 27, \"title\": \"\u062e\u0633\u0631\u0648\u0634\u0647\u0631\", \"stateid\": 1 },\n" +
                " { \"id\": 28, \"title\": \"\u0628\u0627\u0633\u0645\u0646\u062c\", \"stateid\": 1 },\n" +
                " { \"id\": 29, \"title\": \"\u0633\u0647\u0646\u062f\", \"stateid\": 1 },\n" +
                " { \"id\": 30, \"title\": \"\u0627\u0631\u0648\u0645\u064a\u0647\", \"stateid\": 2 },\n" +
                " { \"id\": 31, \"title\": \"\u0646\u0642\u062f\u0647\", \"stateid\": 2 },\n" +
                " { \"id\": 32, \"title\": \"\u0645\u0627\u0643\u0648\", \"stateid\": 2 },\n" +
                " { \"id\": 33, \"title\": \"\u062a\u0643\u0627\u0628\", \"stateid\": 2 },\n" +
                " { \"id\": 34, \"title\": \"\u062e\u0648\u064a\", \"stateid\": 2 },\n" +
                " { \"id\": 35, \"title\": \"\u0645\u0647\u0627\u0628\u0627\u062f\", \"stateid\": 2 },\n" +
                " { \"id\": 36, \"title\": \"\u0633\u0631 \u062f\u0634\u062a\", \"stateid\": 2 },\n" +
                " { \"id\": 37, \"title\": \"\u0686\u0627\u0644\u062f\u0631\u0627\u0646\", \"stateid\": 2 },\n" +
                " { \"id\": 38, \"title\": \"\u0628\u0648\u0643\u0627\u0646\", \"stateid\": 2 },\n" +
                " { \"id\": 39, \"title\": \"\u0645\u064a\u0627\u0646\u062f\u0648\u0622\u0628\", \"stateid\": 2 },\n" +
                " { \"id\": 40, \"title\": \"\u0633\u0644\u0645\u0627\u0633\", \"stateid\": 2 },\n" +
                " { \"id\": 41, \"title\": \"\u0634\u0627\u0647\u064a\u0646 \u062f\u0698\", \"stateid\": 2 },\n" +
                " { \"id\": 42, \"title\": \"\u067e\u064a\u0631\u0627\u0646\u0634\u0647\u0631\", \"stateid\": 2 },\n" +
                " { \"id\": 43, \"title\": \"\u0633\u064a\u0647 \u0686\u0634\u0645\u0647\", \"stateid\": 2 },\n" +
                " { \"id\": 44, \"title\": \"\u0627\u0634\u0646\u0648\u064a\u0647\", \"stateid\": 2 },\n" +
                " { \"id\": 45, \"title\": \"\u0686\u0627\u06cc\u067e\u0627\u0631\u0647\", \"stateid\": 2 },\n" +
                " { \"id\": 46, \"title\": \"\u067e\u0644\u062f\u0634\u062a\", \"stateid\": 2 },\n" +
                " { \"id\": 47, \"title\": \"\u0634\u0648\u0637\", \"stateid\": 2 },\n" +
                " { \"id\": 48, \"title\": \"\u0627\u0631\u062f\u0628\u064a\u0644\", \"stateid\": 3 },\n" +
                " { \"id\": 49, \"title\": \"\u0633\u0631\u0639\u064a\u0646\", \"stateid\": 3 },\n" +
                " { \"id\": 50, \"title\": \"\u0628\u064a\u0644\u0647 \u0633\u0648\u0627\u0631\", \"stateid\": 3 },\n" +
                " { \"id\": 51, \"title\": \"\u067e\u0627\u0631\u0633 \u0622\u0628\u0627\u062f\", \"stateid\": 3 },\n" +
                " { \"id\": 52, \"title\": \"\u062e\u0644\u062e\u0627\u0644\", \"stateid\": 3 },\n" +
                " { \"id\": 53, \"title\": \"\u0645\u0634\u06af\u064a\u0646 \u0634\u0647\u0631\", \"stateid\": 3 },\n" +
                " { \"id\": 54, \"title\": \"\u0645\u063a\u0627\u0646\", \"stateid\": 3 },\n" +
                " { \"id\": 55, \"title\": \"\u0646\u0645\u064a\u0646\", \"stateid\": 3 },\n" +
                " { \"id\": 56, \"title\": \"\u0646\u064a\u0631\", \"stateid\": 3 },\n" +
                " { \"id\": 57, \"title\": \"\u0643\u0648\u062b\u0631\", \"stateid\": 3 },\n" +
                " { \"id\": 58, \"title\": \"\u0643\u064a\u0648\u064a\", \"stateid\": 3 },\n" +
                " { \"id\": 59, \"title\": \"\u06af\u0631\u0645\u064a\", \"stateid\": 3 },\n" +
                " { \"id\": 60, \"title\": \"\u0627\u0635\u0641\u0647\u0627\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 61, \"title\": \"\u0641\u0631\u064a\u062f\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 62, \"title\": \"\u0641\u0631\u064a\u062f\u0648\u0646 \u0634\u0647\u0631\", \"stateid\": 4 },\n" +
                " { \"id\": 63, \"title\": \"\u0641\u0644\u0627\u0648\u0631\u062c\u0627\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 64, \"title\": \"\u06af\u0644\u067e\u0627\u064a\u06af\u0627\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 65, \"title\": \"\u062f\u0647\u0627\u0642\u0627\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 66, \"title\": \"\u0646\u0637\u0646\u0632\", \"stateid\": 4 },\n" +
                " { \"id\": 67, \"title\": \"\u0646\u0627\u064a\u064a\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 68, \"title\": \"\u062a\u064a\u0631\u0627\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 69, \"title\": \"\u0643\u0627\u0634\u0627\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 70, \"title\": \"\u0641\u0648\u0644\u0627\u062f \u0634\u0647\u0631\", \"stateid\": 4 },\n" +
                " { \"id\": 71, \"title\": \"\u0627\u0631\u062f\u0633\u062a\u0627\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 72, \"title\": \"\u0633\u0645\u064a\u0631\u0645\", \"stateid\": 4 },\n" +
                " { \"id\": 73, \"title\": \"\u062f\u0631\u0686\u0647\", \"stateid\": 4 },\n" +
                " { \"id\": 74, \"title\": \"\u06a9\u0648\u0647\u067e\u0627\u06cc\u0647\", \"stateid\": 4 },\n" +
                " { \"id\": 75, \"title\": \"\u0645\u0628\u0627\u0631\u0643\u0647\", \"stateid\": 4 },\n" +
                " { \"id\": 76, \"title\": \"\u0634\u0647\u0631\u0636\u0627\", \"stateid\": 4 },\n" +
                " { \"id\": 77, \"title\": \"\u062e\u0645\u064a\u0646\u064a \u0634\u0647\u0631\", \"stateid\": 4 },\n" +
                " { \"id\": 78, \"title\": \"\u0634\u0627\u0647\u064a\u0646 \u0634\u0647\u0631\", \"stateid\": 4 },\n" +
                " { \"id\": 79, \"title\": \"\u0646\u062c\u0641 \u0622\u0628\u0627\u062f\", \"stateid\": 4 },\n" +
                " { \"id\": 80, \"title\": \"\u062f\u0648\u0644\u062a \u0622\u0628\u0627\u062f\", \"stateid\": 4 },\n" +
                " { \"id\": 81, \"title\": \"\u0632\u0631\u064a\u0646 \u0634\u0647\u0631\", \"stateid\": 4 },\n" +
                " { \"id\": 82, \"title\": \"\u0622\u0631\u0627\u0646 \u0648 \u0628\u064a\u062f\u06af\u0644\", \"stateid\": 4 },\n" +
                " { \"id\": 83, \"title\": \"\u0628\u0627\u063a \u0628\u0647\u0627\u062f\u0631\u0627\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 84, \"title\": \"\u062e\u0648\u0627\u0646\u0633\u0627\u0631\", \"stateid\": 4 },\n" +
                " { \"id\": 85, \"title\": \"\u0645\u0647\u0631\u062f\u0634\u062a\", \"stateid\": 4 },\n" +
                " { \"id\": 86, \"title\": \"\u0639\u0644\u0648\u064a\u062c\u0647\", \"stateid\": 4 },\n" +
                " { \"id\": 87, \"title\": \"\u0639\u0633\u06af\u0631\u0627\u0646\", \"stateid\": 4 },\n" +
                " { \"id\": 88, \"title\": \"\u0646\u0647\u0636\u062a \u0622\u0628\u0627\u062f\", \"stateid\": 4 },\n" +
                " { \"id\": 89, \"title\": \"\u062d\u0627\u062c\u064a \u0622\u0628\u0627\u062f\", \"stateid\": 4 },\n" +
                " { \"id\": 90, \"title\": \"\u062a\u0648\u062f\u0634\u06a9\", \"stateid\": 4 },\n" +
                " { \"id\": 91, \"title\": \"\u0648\u0631\u0632\u0646\u0647\", \"stateid\": 4 },\n" +
                " { \"id\": 92, \"title\": \"\u0627\u064a\u0644\u0627\u0645\", \"stateid\": 6 },\n" +
                " { \"id\": 93, \"title\": \"\u0645\u0647\u0631\u0627\u0646\", \"stateid\": 6 },\n" +
                " { \"id\": 94, \"title\": \"\u062f\u0647\u0644\u0631\u0627\u0646\", \"stateid\": 6 },\n" +
                " { \"id\": 95, \"title\": \"\u0622\u0628\u062f\u0627\u0646\u0627\u0646\", \"stateid\": 6 },\n" +
                " { \"id\": 96, \"title\": \"\u0634\u064a\u0631\u0648\u0627\u0646 \u0686\u0631\u062f\u0627\u0648\u0644\", \"stateid\": 6 },\n" +
                " { \"id\": 97, \"title\": \"\u062f\u0631\u0647 \u0634\u0647\u0631\", \"stateid\": 6 },\n" +
                " { \"id\": 98, \"title\": \"\u0627\u064a\u0648\u0627\u0646\", \"stateid\": 6 },\n" +
                " { \"id\": 99, \"title\": \"\u0633\u0631\u0627\u0628\u0644\u0647\", \"stateid\": 6 },\n" +
                " { \"id\": 100, \"title\": \"\u0628\u0648\u0634\u0647\u0631\", \"stateid\": 7 },\n" +
                " { \"id\": 101, \"title\": \"\u062a\u0646\u06af\u0633\u062a\u0627\u0646\", \"stateid\": 7 },\n" +
                " { \"id\": 102, \"title\": \"\u062f\u0634\u062a\u0633\u062a\u0627\u0646\", \"stateid\": 7 },\n" +
                " { \"id\": 103, \"title\": \"\u062f\u064a\u0631\", \"stateid\": 7 },\n" +
                " { \"id\": 104, \"title\": \"\u062f\u064a\u0644\u0645\", \"stateid\": 7 },\n" +
                " { \"id\": 105, \"title\": \"\u0643\u0646\u06af\u0627\u0646\", \"stateid\": 7 },\n" +
                " { \"id\": 106, \"title\": \"\u06af\u0646\u0627\u0648\u0647\", \"stateid\": 7 },\n" +
                " { \"id\": 107, \"title\": \"\u0631\u064a\u0634\u0647\u0631\", \"stateid\": 7 },\n" +
                " { \"id\": 108, \"title\": \"\u062f\u0634\u062a\u064a\", \"stateid\": 7 },\n" +
                " { \"id\": 109, \"title\": \"\u062e\u0648\u0631\u0645\u0648\u062c\", \"stateid\": 7 },\n" +
                " { \"id\": 110, \"title\": \"\u0627\u0647\u0631\u0645\", \"stateid\": 7 },\n" +
                " { \"id\": 111, \"title\": \"\u0628\u0631\u0627\u0632\u062c\u0627\u0646\", \"stateid\": 7 },\n" +
                " { \"id\": 112, \"title\": \"\u062e\u0627\u0631\u0643\", \"stateid\": 7 },\n" +
                " { \"id\": 113, \"title\": \"\u062c\u0645\", \"stateid\": 7 },\n" +
                " { \"id\": 114, \"title\": \"\u06a9\u0627\u06a9\u06cc\", \"stateid\": 7 },\n" +
                " { \"id\": 115, \"title\": \"\u0639\u0633\u0644\u0648\u06cc\u0647\", \"stateid\": 7 },\n" +
                " { \"id\": 116, \"title\": \"\u0628\u0631\u062f\u062e\u0648\u0646\", \"stateid\": 7 },\n" +
                " { \"id\": 117, \"title\": \"\u062a\u0647\u0631\u0627\u0646\", \"stateid\": 8 },\n" +
                " { \"id\": 118, \"title\": \"\u0648\u0631\u0627\u0645\u064a\u0646\", \"stateid\": 8 },\n" +
                " { \"id\": 119, \"title\": \"\u0641\u064a\u0631\u0648\u0632\u0643\u0648\u0647\", \"stateid\": 8 },\n" +
                " { \"id\": 120, \"title\": \"\u0631\u064a\", \"stateid\": 8 },\n" +
                " { \"id\": 121, \"title\": \"\u062f\u0645\u0627\u0648\u0646\u062f\", \"stateid\": 8 },\n" +
                " { \"id\": 122, \"title\": \"\u0627\u0633\u0644\u0627\u0645\u0634\u0647\u0631\", \"stateid\": 8 },\n" +
                " { \"id\": 123, \"title\": \"\u0631\u0648\u062f\u0647\u0646\", \"stateid\": 8 },\n" +
                " { \"id\": 124, \"title\": \"\u0644\u0648\u0627\u0633\u0627\u0646\", \"stateid\": 8 },\n" +
                " { \"id\": 125, \"title\": \"\u0628\u0648\u0645\u0647\u0646\", \"stateid\": 8 },\n" +
                " { \"id\": 126, \"title\": \"\u062a\u062c\u0631\u064a\u0634\", \"stateid\": 8 },\n" +
                " { \"id\": 127, \"title\": \"\u0641\u0634\u0645\", \"stateid\": 8 },\n" +
                " { \"id\": 128, \"title\": \"\u0643\u0647\u0631\u064a\u0632\u0643\", \"stateid\": 8 },\n" +
                " { \"id\": 129, \"title\": \"\u067e\u0627\u0643\u062f\u0634\u062a\", \"stateid\": 8 },\n" +
                " { \"id\": 130, \"title\": \"\u0686\u0647\u0627\u0631\u062f\u0627\u0646\u06af\u0647\", \"stateid\": 8 },\n" +
                " { \"id\": 131, \"title\": \"\u0634\u0631\u064a\u0641 \u0622\u0628\u0627\u062f\", \"stateid\": 8 },\n" +
                " { \"id\": 132, \"title\": \"\u0642\u0631\u0686\u0643\", \"stateid\": 8 },\n" +
                " { \"id\": 133, \"title\": \"\u0628\u0627\u0642\u0631\u0634\u0647\u0631\", \"stateid\": 8 },\n" +
                " { \"id\": 134, \"title\": \"\u0634\u0647\u0631\u064a\u0627\u0631\", \"stateid\": 8 },\n" +
                " { \"id\": 135, \"title\": \"\u0631\u0628\u0627\u0637 \u0643\u0631\u064a\u0645\", \"stateid\": 8 },\n" +
                " { \"id\": 136, \"title\": \"\u0642\u062f\u0633\", \"stateid\": 8 },\n" +
                " { \"id\": 137, \"title\": \"\u0645\u0644\u0627\u0631\u062f\", \"stateid\": 8 },\n" +
                " { \"id\": 138, \"title\": \"\u0634\u0647\u0631\u0643\u0631\u062f\", \"stateid\": 9 },\n" +
                " { \"id\": 139, \"title\": \"\u0641\u0627\u0631\u0633\u0627\u0646\", \"stateid\": 9 },\n" +
                " { \"id\": 140, \"title\": \"\u0628\u0631\u0648\u062c\u0646\", \"stateid\": 9 },\n" +
                " { \"id\": 141, \"title\": \"\u0686\u0644\u06af\u0631\u062f\", \"stateid\": 9 },\n" +
                " { \"id\": 142, \"title\": \"\u0627\u0631\u062f\u0644\", \"stateid\": 9 },\n" +
                " { \"id\": 143, \"title\": \"\u0644\u0631\u062f\u06af\u0627\u0646\", \"stateid\": 9 },\n" +
                " { \"id\": 144, \"title\": \"\u0633\u0627\u0645\u0627\u0646\", \"stateid\": 9 },\n" +
                " { \"id\": 145, \"title\": \"\u0642\u0627\u0626\u0646\", \"stateid\": 10 },\n" +
                " { \"id\": 146, \"title\": \"\u0641\u0631\u062f\u0648\u0633\", \"stateid\": 10 },\n" +
                " { \"id\": 147, \"title\": \"\u0628\u064a\u0631\u062c\u0646\u062f\", \"stateid\": 10 },\n" +
                " { \"id\": 148, \"title\": \"\u0646\u0647\u0628\u0646\u062f\u0627\u0646\", \"stateid\": 10 },\n" +
                " { \"id\": 149, \"title\": \"\u0633\u0631\u0628\u064a\u0634\u0647\", \"stateid\": 10 },\n" +
                " { \"id\": 150, \"title\": \"\u0637\u0628\u0633 \u0645\u0633\u06cc\u0646\u0627\", \"stateid\": 10 },\n" +
                " { \"id\": 151, \"title\": \"\u0642\u0647\u0633\u062a\u0627\u0646\", \"stateid\": 10 },\n" +
                " { \"id\": 152, \"title\": \"\u062f\u0631\u0645\u06cc\u0627\u0646\", \"stateid\": 10 },\n" +
                " { \"id\": 153, \"title\": \"\u0645\u0634\u0647\u062f\", \"stateid\": 11 },\n" +
                " { \"id\": 154, \"title\": \"\u0646\u064a\u0634\u0627\u0628\u0648\u0631\", \"stateid\": 11 },\n" +
                " { \"id\": 155, \"title\": \"\u0633\u0628\u0632\u0648\u0627\u0631\", \"stateid\": 11 },\n" +
                " { \"id\": 156, \"title\": \"\u0643\u0627\u0634\u0645\u0631\", \"stateid\": 11 },\n" +
                " { \"id\": 157, \"title\": \"\u06af\u0646\u0627\u0628\u0627\u062f\", \"stateid\": 11 },\n" +
                " { \"id\": 158, \"title\": \"\u0637\u0628\u0633\", \"stateid\": 11 },\n" +
                " { \"id\": 159, \"title\": \"\u062a\u0631\u0628\u062a \u062d\u064a\u062f\u0631\u064a\u0647\", \"stateid\": 11 },\n" +
                " { \"id\": 160, \"title\": \"\u062e\u0648\u0627\u0641\", \"stateid\": 11 },\n" +
                " { \"id\": 161, \"title\": \"\u062a\u0631\u0628\u062a \u062c\u0627\u0645\", \"stateid\": 11 },\n" +
                " { \"id\": 162, \"title\": \"\u062a\u0627\u064a\u0628\u0627\u062f\", \"stateid\": 11 },\n" +
                " { \"id\": 163, \"title\": \"\u0642\u0648\u0686\u0627\u0646\", \"stateid\": 11 },\n" +
                " { \"id\": 164, \"title\": \"\u0633\u0631\u062e\u0633\", \"stateid\": 11 },\n" +
                " { \"id\": 165, \"title\": \"\u0628\u0631\u062f\u0633\u0643\u0646\", \"stateid\": 11 },\n" +
                " { \"id\": 166, \"title\": \"\u0641\u0631\u064a\u0645\u0627\u0646\", \"stateid\": 11 },\n" +
                " { \"id\": 167, \"title\": \"\u0686\u0646\u0627\u0631\u0627\u0646\", \"stateid\": 11 },\n" +
                " { \"id\": 168, \"title\": \"\u062f\u0631\u06af\u0632\", \"stateid\": 11 },\n" +
                " { \"id\": 169, \"title\": \"\u0643\u0644\u0627\u062a\", \"stateid\": 11 },\n" +
                " { \"id\": 170, \"title\": \"\u0637\u0631\u0642\u0628\u0647\", \"stateid\": 11 },\n" +
                " { \"id\": 171, \"title\": \"\u0633\u0631 \u0648\u0644\u0627\u06cc\u062a\", \"stateid\": 11 },\n" +
                " { \"id\": 172, \"title\": \"\u0628\u062c\u0646\u0648\u0631\u062f\", \"stateid\": 12 },\n" +
                " { \"id\": 173, \"title\": \"\u0627\u0633\u0641\u0631\u0627\u064a\u0646\", \"stateid\": 12 },\n" +
                " { \"id\": 174, \"title\": \"\u062c\u0627\u062c\u0631\u0645\", \"stateid\": 12 },\n" +
                " { \"id\": 175, \"title\": \"\u0634\u064a\u0631\u0648\u0627\u0646\", \"stateid\": 12 },\n" +
                " { \"id\": 176, \"title\": \"\u0622\u0634\u062e\u0627\u0646\u0647\", \"stateid\": 12 },\n" +
                " { \"id\": 177, \"title\": \"\u06af\u0631\u0645\u0647\", \"stateid\": 12 },\n" +
                " { \"id\": 178, \"title\": \"\u0633\u0627\u0631\u0648\u062c\", \"stateid\": 12 },\n" +
                " { \"id\": 179, \"title\": \"\u0627\u0647\u0648\u0627\u0632\", \"stateid\": 13 },\n" +
                " { \"id\": 180, \"title\": \"\u0627\u064a\u0631\u0627\u0646\u0634\u0647\u0631\", \"stateid\": 13 },\n" +
                " { \"id\": 181, \"title\": \"\u0634\u0648\u0634\", \"stateid\": 13 },\n" +
                " { \"id\": 182, \"title\": \"\u0622\u0628\u0627\u062f\u0627\u0646\", \"stateid\": 13 },\n" +
                " { \"id\": 183, \"title\": \"\u062e\u0631\u0645\u0634\u0647\u0631\", \"stateid\": 13 },\n" +
                " { \"id\": 184, \"title\": \"\u0645\u0633\u062c\u062f \u0633\u0644\u064a\u0645\u0627\u0646\", \"stateid\": 13 },\n" +
                " { \"id\": 185, \"title\": \"\u0627\u064a\u0630\u0647\", \"stateid\": 13 },\n" +
                " { \"id\": 186, \"title\": \"\u0634\u0648\u0634\u062a\u0631\", \"stateid\": 13 },\n" +
                " { \"id\": 187, \"title\": \"\u0627\u0646\u062f\u064a\u0645\u0634\u0643\", \"stateid\": 13 },\n" +
                " { \"id\": 188, \"title\": \"\u0633\u0648\u0633\u0646\u06af\u0631\u062f\", \"stateid\": 13 },\n" +
                " { \"id\": 189, \"title\": \"\u0647\u0648\u064a\u0632\u0647\", \"stateid\": 13 },\n" +
                " { \"id\": 190, \"title\": \"\u062f\u0632\u0641\u0648\u0644\", \"stateid\": 13 },\n" +
                " { \"id\": 191, \"title\": \"\u0634\u0627\u062f\u06af\u0627\u0646\", \"stateid\": 13 },\n" +
                " { \"id\": 192, \"title\": \"\u0628\u0646\u062f\u0631 \u0645\u0627\u0647\u0634\u0647\u0631\", \"stateid\": 13 },\n" +
                " { \"id\": 193, \"title\": \"\u0628\u0646\u062f\u0631 \u0627\u0645\u0627\u0645 \u062e\u0645\u064a\u0646\u064a\", \"stateid\": 13 },\n" +
                " { \"id\": 194, \"title\": \"\u0627\u0645\u064a\u062f\u064a\u0647\", \"stateid\": 13 },\n" +
                " { \"id\": 195, \"title\": \"\u0628\u0647\u0628\u0647\u0627\u0646\", \"stateid\": 13 },\n" +
                " { \"id\": 196, \"title\": \"\u0631\u0627\u0645\u0647\u0631\u0645\u0632\", \"stateid\": 13 },\n" +
                " { \"id\": 197, \"title\": \"\u0628\u0627\u063a \u0645\u0644\u0643\", \"stateid\": 13 },\n" +
                " { \"id\": 198, \"title\": \"\u0647\u0646\u062f\u064a\u062c\u0627\u0646\", \"stateid\": 13 },\n" +
                " { \"id\": 199, \"title\": \"\u0644\u0627\u0644\u064a\", \"stateid\": 13 },\n" +
                " { \"id\": 200, \"title\": \"\u0631\u0627\u0645\u0634\u06cc\u0631\", \"stateid\": 13 },\n" +
                " { \"id\": 201, \"title\": \"\u062d\u0645\u06cc\u062f\u06cc\u0647\", \"stateid\": 13 },\n" +
                " { \"id\": 202, \"title\": \"\u062f\u063a\u0627\u063a\u0644\u0647\", \"stateid\": 13 },\n" +
                " { \"id\": 203, \"title\": \"\u0645\u0644\u0627\u062b\u0627\u0646\u06cc\", \"stateid\": 13 },\n" +
                " { \"id\": 204, \"title\": \"\u0634\u0627\u062f\u06af\u0627\u0646\", \"stateid\": 13 },\n" +
                " { \"id\": 205, \"title\": \"\u0648\u06cc\u0633\u06cc\", \"stateid\": 13 },\n" +
                " { \"id\": 206, \"title\": \"\u0632\u0646\u062c\u0627\u0646\", \"stateid\": 14 },\n" +
                " { \"id\": 207, \"title\": \"\u0627\u0628\u0647\u0631\", \"stateid\": 14 },\n" +
                " { \"id\": 208, \"title\": \"\u062e\u062f\u0627\u0628\u0646\u062f\u0647\", \"stateid\": 14 },\n" +
                " { \"id\": 209, \"title\": \"\u0637\u0627\u0631\u0645\", \"stateid\": 14 },\n" +
                " { \"id\": 210, \"title\": \"\u0645\u0627\u0647\u0646\u0634\u0627\u0646\", \"stateid\": 14 },\n" +
                " { \"id\": 211, \"title\": \"\u062e\u0631\u0645\u062f\u0631\u0647\", \"stateid\": 14 },\n" +
                " { \"id\": 212, \"title\": \"\u0627\u064a\u062c\u0631\u0648\u062f\", \"stateid\": 14 },\n" +
                " { \"id\": 213, \"title\": \"\u0632\u0631\u064a\u0646 \u0622\u0628\u0627\u062f\", \"stateid\": 14 },\n" +
                " { \"id\": 214, \"title\": \"\u0622\u0628 \u0628\u0631\", \"stateid\": 14 },\n" +
                " { \"id\": 215, \"title\": \"\u0642\u064a\u062f\u0627\u0631\", \"stateid\": 14 },\n" +
                " { \"id\": 216, \"title\": \"\u0633\u0645\u0646\u0627\u0646\", \"stateid\": 15 },\n" +
                " { \"id\": 217, \"title\": \"\u0634\u0627\u0647\u0631\u0648\u062f\", \"stateid\": 15 },\n" +
                " { \"id\": 218, \"title\": \"\u06af\u0631\u0645\u0633\u0627\u0631\", \"stateid\": 15 },\n" +
                " { \"id\": 219, \"title\": \"\u0627\u064a\u0648\u0627\u0646\u0643\u064a\", \"stateid\": 15 },\n" +
                " { \"id\": 220, \"title\": \"\u062f\u0627\u0645\u063a\u0627\u0646\", \"stateid\": 15 },\n" +
                " { \"id\": 221, \"title\": \"\u0628\u0633\u0637\u0627\u0645\", \"stateid\": 15 },\n" +
                " { \"id\": 222, \"title\": \"\u0632\u0627\u0647\u062f\u0627\u0646\", \"stateid\": 16 },\n" +
                " { \"id\": 223, \"title\": \"\u0686\u0627\u0628\u0647\u0627\u0631\", \"stateid\": 16 },\n" +
                " { \"id\": 224, \"title\": \"\u062e\u0627\u0634\", \"stateid\": 16 },\n" +
                " { \"id\": 225, \"title\": \"\u0633\u0631\u0627\u0648\u0627\u0646\", \"stateid\": 16 },\n" +
                " { \"id\": 226, \"title\": \"\u0632\u0627\u0628\u0644\", \"stateid\": 16 },\n" +
                " { \"id\": 227, \"title\": \"\u0633\u0631\u0628\u0627\u0632\", \"stateid\": 16 },\n" +
                " { \"id\": 228, \"title\": \"\u0646\u064a\u0643\u0634\u0647\u0631\", \"stateid\": 16 },\n" +
                " { \"id\": 229, \"title\": \"\u0627\u064a\u0631\u0627\u0646\u0634\u0647\u0631\", \"stateid\": 16 },\n" +
                " { \"id\": 230, \"title\": \"\u0631\u0627\u0633\u0643\", \"stateid\": 16 },\n" +
                " { \"id\": 231, \"title\": \"\u0645\u064a\u0631\u062c\u0627\u0648\u0647\", \"stateid\": 16 },\n" +
                " { \"id\": 232, \"title\": \"\u0634\u064a\u0631\u0627\u0632\", \"stateid\": 17 },\n" +
                " { \"id\": 233, \"title\": \"\u0627\u0642\u0644\u064a\u062f\", \"stateid\": 17 },\n" +
                " { \"id\": 234, \"title\": \"\u062f\u0627\u0631\u0627\u0628\", \"stateid\": 17 },\n" +
                " { \"id\": 235, \"title\": \"\u0641\u0633\u0627\", \"stateid\": 17 },\n" +
                " { \"id\": 236, \"title\": \"\u0645\u0631\u0648\u062f\u0634\u062a\", \"stateid\": 17 },\n" +
                " { \"id\": 237, \"title\": \"\u062e\u0631\u0645 \u0628\u064a\u062f\", \"stateid\": 17 },\n" +
                " { \"id\": 238, \"title\": \"\u0622\u0628\u0627\u062f\u0647\", \"stateid\": 17 },\n" +
                " { \"id\": 239, \"title\": \"\u0643\u0627\u0632\u0631\u0648\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 240, \"title\": \"\u0645\u0645\u0633\u0646\u064a\", \"stateid\": 17 },\n" +
                " { \"id\": 241, \"title\": \"\u0633\u067e\u064a\u062f\u0627\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 242, \"title\": \"\u0644\u0627\u0631\", \"stateid\": 17 },\n" +
                " { \"id\": 243, \"title\": \"\u0641\u064a\u0631\u0648\u0632 \u0622\u0628\u0627\u062f\", \"stateid\": 17 },\n" +
                " { \"id\": 244, \"title\": \"\u062c\u0647\u0631\u0645\", \"stateid\": 17 },\n" +
                " { \"id\": 245, \"title\": \"\u0646\u064a \u0631\u064a\u0632\", \"stateid\": 17 },\n" +
                " { \"id\": 246, \"title\": \"\u0627\u0633\u062a\u0647\u0628\u0627\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 247, \"title\": \"\u0644\u0627\u0645\u0631\u062f\", \"stateid\": 17 },\n" +
                " { \"id\": 248, \"title\": \"\u0645\u0647\u0631\", \"stateid\": 17 },\n" +
                " { \"id\": 249, \"title\": \"\u062d\u0627\u062c\u064a \u0622\u0628\u0627\u062f\", \"stateid\": 17 },\n" +
                " { \"id\": 250, \"title\": \"\u0646\u0648\u0631\u0622\u0628\u0627\u062f\", \"stateid\": 17 },\n" +
                " { \"id\": 251, \"title\": \"\u0627\u0631\u062f\u0643\u0627\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 252, \"title\": \"\u0635\u0641\u0627\u0634\u0647\u0631\", \"stateid\": 17 },\n" +
                " { \"id\": 253, \"title\": \"\u0627\u0631\u0633\u0646\u062c\u0627\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 254, \"title\": \"\u0642\u064a\u0631\u0648\u0643\u0627\u0631\u0632\u064a\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 255, \"title\": \"\u0633\u0648\u0631\u064a\u0627\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 256, \"title\": \"\u0641\u0631\u0627\u0634\u0628\u0646\u062f\", \"stateid\": 17 },\n" +
                " { \"id\": 257, \"title\": \"\u0633\u0631\u0648\u0633\u062a\u0627\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 258, \"title\": \"\u0627\u0631\u0698\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 259, \"title\": \"\u06af\u0648\u064a\u0645\", \"stateid\": 17 },\n" +
                " { \"id\": 260, \"title\": \"\u062f\u0627\u0631\u064a\u0648\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 261, \"title\": \"\u0632\u0631\u0642\u0627\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 262, \"title\": \"\u062e\u0627\u0646 \u0632\u0646\u06cc\u0627\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 263, \"title\": \"\u06a9\u0648\u0627\u0631\", \"stateid\": 17 },\n" +
                " { \"id\": 264, \"title\": \"\u062f\u0647 \u0628\u06cc\u062f\", \"stateid\": 17 },\n" +
                " { \"id\": 265, \"title\": \"\u0628\u0627\u0628 \u0627\u0646\u0627\u0631/\u062e\u0641\u0631\", \"stateid\": 17 },\n" +
                " { \"id\": 266, \"title\": \"\u0628\u0648\u0627\u0646\u0627\u062a\", \"stateid\": 17 },\n" +
                " { \"id\": 267, \"title\": \"\u062e\u0631\u0627\u0645\u0647\", \"stateid\": 17 },\n" +
                " { \"id\": 268, \"title\": \"\u062e\u0646\u062c\", \"stateid\": 17 },\n" +
                " { \"id\": 269, \"title\": \"\u0633\u06cc\u0627\u062e \u062f\u0627\u0631\u0646\u06af\u0648\u0646\", \"stateid\": 17 },\n" +
                " { \"id\": 270, \"title\": \"\u0642\u0632\u0648\u064a\u0646\", \"stateid\": 18 },\n" +
                " { \"id\": 271, \"title\": \"\u062a\u0627\u0643\u0633\u062a\u0627\u0646\", \"stateid\": 18 },\n" +
                " { \"id\": 272, \"title\": \"\u0622\u0628\u064a\u0643\", \"stateid\": 18 },\n" +
                " { \"id\": 273, \"title\": \"\u0628\u0648\u0626\u064a\u0646 \u0632\u0647\u0631\u0627\", \"stateid\": 18 },\n" +
                " { \"id\": 274, \"title\": \"\u0642\u0645\", \"stateid\": 19 },\n" +
                " { \"id\": 275, \"title\": \"\u0637\u0627\u0644\u0642\u0627\u0646\", \"stateid\": 5 },\n" +
                " { \"id\": 276, \"title\": \"\u0646\u0638\u0631\u0622\u0628\u0627\u062f\", \"stateid\": 5 },\n" +
                " { \"id\": 277, \"title\": \"\u0627\u0634\u062a\u0647\u0627\u0631\u062f\", \"stateid\": 5 },\n" +
                " { \"id\": 278, \"title\": \"\u0647\u0634\u062a\u06af\u0631\u062f\", \"stateid\": 5 },\n" +
                " { \"id\": 279, \"title\": \"\u0643\u0646\", \"stateid\": 5 },\n" +
                " { \"id\": 280, \"title\": \"\u0622\u0633\u0627\u0631\u0627\", \"stateid\": 5 },\n" +
                " { \"id\": 281, \"title\": \"\u0634\u0647\u0631\u06a9 \u06af\u0644\u0633\u062a\u0627\u0646\", \"stateid\": 5 },\n" +
                " { \"id\": 282, \"title\": \"\u0627\u0646\u062f\u06cc\u0634\u0647\", \"stateid\": 5 },\n" +
                " { \"id\": 283, \"title\": \"\u0643\u0631\u062c\", \"stateid\": 5 },\n" +
                " { \"id\": 284, \"title\": \"\u0646\u0638\u0631 \u0622\u0628\u0627\u062f\", \"stateid\": 5 },\n" +
                " { \"id\": 285, \"title\": \"\u06af\u0648\u0647\u0631\u062f\u0634\u062a\", \"stateid\": 5 },\n" +
                " { \"id\": 286, \"title\": \"\u0645\u0627\u0647\u062f\u0634\u062a\", \"stateid\": 5 },\n" +
                " { \"id\": 287, \"title\": \"\u0645\u0634\u06a9\u06cc\u0646 \u062f\u0634\u062a\", \"stateid\": 5 },\n" +
                " { \"id\": 288, \"title\": \"\u0633\u0646\u0646\u062f\u062c\", \"stateid\": 20 },\n" +
                " { \"id\": 289, \"title\": \"\u062f\u064a\u0648\u0627\u0646\u062f\u0631\u0647\", \"stateid\": 20 },\n" +
                " { \"id\": 290, \"title\": \"\u0628\u0627\u0646\u0647\", \"stateid\": 20 },\n" +
                " { \"id\": 291, \"title\": \"\u0628\u064a\u062c\u0627\u0631\", \"stateid\": 20 },\n" +
                " { \"id\": 292, \"title\": \"\u0633\u0642\u0632\", \"stateid\": 20 },\n" +
                " { \"id\": 293, \"title\": \"\u0643\u0627\u0645\u064a\u0627\u0631\u0627\u0646\", \"stateid\": 20 },\n" +
                " { \"id\": 294, \"title\": \"\u0642\u0631\u0648\u0647\", \"stateid\": 20 },\n" +
                " { \"id\": 295, \"title\": \"\u0645\u0631\u064a\u0648\u0627\u0646\", \"stateid\": 20 },\n" +
                " { \"id\": 296, \"title\": \"\u0635\u0644\u0648\u0627\u062a \u0622\u0628\u0627\u062f\", \"stateid\": 20 },\n" +
                " { \"id\": 297, \"title\": \"\u062d\u0633\u0646 \u0622\u0628\u0627\u062f\", \"stateid\": 20 },\n" +
                " { \"id\": 298, \"title\": \"\u0643\u0631\u0645\u0627\u0646\", \"stateid\": 21 },\n" +
                " { \"id\": 299, \"title\": \"\u0631\u0627\u0648\u0631\", \"stateid\": 21 },\n" +
                " { \"id\": 300, \"title\": \"\u0628\u0627\u0628\u0643\", \"stateid\": 21 },\n" +
                " { \"id\": 301, \"title\": \"\u0627\u0646\u0627\u0631\", \"stateid\": 21 },\n" +
                " { \"id\": 302, \"title\": \"\u06a9\u0648\u0647\u0628\u0646\u0627\u0646\", \"stateid\": 21 },\n" +
                " { \"id\": 303, \"title\": \"\u0631\u0641\u0633\u0646\u062c\u0627\u0646\", \"stateid\": 21 },\n" +
                " { \"id\": 304, \"title\": \"\u0628\u0627\u0641\u062a\", \"stateid\": 21 },\n" +
                " { \"id\": 305, \"title\": \"\u0633\u064a\u0631\u062c\u0627\u0646\", \"stateid\": 21 },\n" +
                " { \"id\": 306, \"title\": \"\u0643\u0647\u0646\u0648\u062c\", \"stateid\": 21 },\n" +
                " { \"id\": 307, \"title\": \"\u0632\u0631\u0646\u062f\", \"stateid\": 21 },\n" +
                " { \"id\": 308, \"title\": \"\u0628\u0645\", \"stateid\": 21 },\n" +
                " { \"id\": 309, \"title\": \"\u062c\u064a\u0631\u0641\u062a\", \"stateid\": 21 },\n" +
                " { \"id\": 310, \"title\": \"\u0628\u0631\u062f\u0633\u064a\u0631\", \"stateid\": 21 },\n" +
                " { \"id\": 311, \"title\": \"\u0643\u0631\u0645\u0627\u0646\u0634\u0627\u0647\", \"stateid\": 22 },\n" +
                " { \"id\": 312, \"title\": \"\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f \u063a\u0631\u0628\", \"stateid\": 22 },\n" +
                " { \"id\": 313, \"title\": \"\u0633\u0631 \u067e\u0644 \u0630\u0647\u0627\u0628\", \"stateid\": 22 },\n" +
                " { \"id\": 314, \"title\": \"\u0643\u0646\u06af\u0627\u0648\u0631\", \"stateid\": 22 },\n" +
                " { \"id\": 315, \"title\": \"\u0633\u0646\u0642\u0631\", \"stateid\": 22 },\n" +
                " { \"id\": 316, \"title\": \"\u0642\u0635\u0631 \u0634\u064a\u0631\u064a\u0646\", \"stateid\": 22 },\n" +
                " { \"id\": 317, \"title\": \"\u06af\u064a\u0644\u0627\u0646 \u063a\u0631\u0628\", \"stateid\": 22 },\n" +
                " { \"id\": 318, \"title\": \"\u0647\u0631\u0633\u064a\u0646\", \"stateid\": 22 },\n" +
                " { \"id\": 319, \"title\": \"\u0635\u062d\u0646\u0647\", \"stateid\": 22 },\n" +
                " { \"id\": 320, \"title\": \"\u067e\u0627\u0648\u0647\", \"stateid\": 22 },\n" +
                " { \"id\": 321, \"title\": \"\u062c\u0648\u0627\u0646\u0631\u0648\u062f\", \"stateid\": 22 },\n" +
                " { \"id\": 322, \"title\": \"\u0634\u0627\u0647\u0648\", \"stateid\": 22 },\n" +
                " { \"id\": 323, \"title\": \"\u064a\u0627\u0633\u0648\u062c\", \"stateid\": 23 },\n" +
                " { \"id\": 324, \"title\": \"\u06af\u0686\u0633\u0627\u0631\u0627\u0646\", \"stateid\": 23 },\n" +
                " { \"id\": 325, \"title\": \"\u062f\u0646\u0627\", \"stateid\": 23 },\n" +
                " { \"id\": 326, \"title\": \"\u062f\u0648\u06af\u0646\u0628\u062f\u0627\u0646\", \"stateid\": 23 },\n" +
                " { \"id\": 327, \"title\": \"\u0633\u064a \u0633\u062e\u062a\", \"stateid\": 23 },\n" +
                " { \"id\": 328, \"title\": \"\u062f\u0647\u062f\u0634\u062a\", \"stateid\": 23 },\n" +
                " { \"id\": 329, \"title\": \"\u0644\u064a\u0643\u0643\", \"stateid\": 23 },\n" +
                " { \"id\": 330, \"title\": \"\u06af\u0631\u06af\u0627\u0646\", \"stateid\": 24 },\n" +
                " { \"id\": 331, \"title\": \"\u0622\u0642 \u0642\u0644\u0627\", \"stateid\": 24 },\n" +
                " { \"id\": 332, \"title\": \"\u06af\u0646\u0628\u062f \u0643\u0627\u0648\u0648\u0633\", \"stateid\": 24 },\n" +
                " { \"id\": 333, \"title\": \"\u0639\u0644\u064a \u0622\u0628\u0627\u062f \u0643\u062a\u0648\u0644\", \"stateid\": 24 },\n" +
                " { \"id\": 334, \"title\": \"\u0645\u064a\u0646\u0648 \u062f\u0634\u062a\", \"stateid\": 24 },\n" +
                " { \"id\": 335, \"title\": \"\u062a\u0631\u0643\u0645\u0646\", \"stateid\": 24 },\n" +
                " { \"id\": 336, \"title\": \"\u0643\u0631\u062f\u0643\u0648\u064a\", \"stateid\": 24 },\n" +
                " { \"id\": 337, \"title\": \"\u0628\u0646\u062f\u0631 \u06af\u0632\", \"stateid\": 24 },\n" +
                " { \"id\": 338, \"title\": \"\u0643\u0644\u0627\u0644\u0647\", \"stateid\": 24 },\n" +
                " { \"id\": 339, \"title\": \"\u0622\u0632\u0627\u062f \u0634\u0647\u0631\", \"stateid\": 24 },\n" +
                " { \"id\": 340, \"title\": \"\u0631\u0627\u0645\u064a\u0627\u0646\", \"stateid\": 24 },\n" +
                " { \"id\": 341, \"title\": \"\u0631\u0634\u062a\", \"stateid\": 25 },\n" +
                " { \"id\": 342, \"title\": \"\u0645\u0646\u062c\u064a\u0644\", \"stateid\": 25 },\n" +
                " { \"id\": 343, \"title\": \"\u0644\u0646\u06af\u0631\u0648\u062f\", \"stateid\": 25 },\n" +
                " { \"id\": 344, \"title\": \"\u0631\u0648\u062f \u0633\u0631\", \"stateid\": 25 },\n" +
                " { \"id\": 345, \"title\": \"\u062a\u0627\u0644\u0634\", \"stateid\": 25 },\n" +
                " { \"id\": 346, \"title\": \"\u0622\u0633\u062a\u0627\u0631\u0627\", \"stateid\": 25 },\n" +
                " { \"id\": 347, \"title\": \"\u0645\u0627\u0633\u0648\u0644\u0647\", \"stateid\": 25 },\n" +
                " { \"id\": 348, \"title\": \"\u0622\u0633\u062a\u0627\u0646\u0647 \u0627\u0634\u0631\u0641\u064a\u0647\", \"stateid\": 25 },\n" +
                " { \"id\": 349, \"title\": \"\u0631\u0648\u062f\u0628\u0627\u0631\", \"stateid\": 25 },\n" +
                " { \"id\": 350, \"title\": \"\u0641\u0648\u0645\u0646\", \"stateid\": 25 },\n" +
                " { \"id\": 351, \"title\": \"\u0635\u0648\u0645\u0639\u0647 \u0633\u0631\u0627\", \"stateid\": 25 },\n" +
                " { \"id\": 352, \"title\": \"\u0628\u0646\u062f\u0631\u0627\u0646\u0632\u0644\u064a\", \"stateid\": 25 },\n" +
                " { \"id\": 353, \"title\": \"\u0643\u0644\u0627\u0686\u0627\u064a\", \"stateid\": 25 },\n" +
                " { \"id\": 354, \"title\": \"\u0647\u0634\u062a\u067e\u0631\", \"stateid\": 25 },\n" +
                " { \"id\": 355, \"title\": \"\u0631\u0636\u0648\u0627\u0646 \u0634\u0647\u0631\", \"stateid\": 25 },\n" +
                " { \"id\": 356, \"title\": \"\u0645\u0627\u0633\u0627\u0644\", \"stateid\": 25 },\n" +
                " { \"id\": 357, \"title\": \"\u0634\u0641\u062a\", \"stateid\": 25 },\n" +
                " { \"id\": 358, \"title\": \"\u0633\u064a\u0627\u0647\u0643\u0644\", \"stateid\": 25 },\n" +
                " { \"id\": 359, \"title\": \"\u0627\u0645\u0644\u0634\", \"stateid\": 25 },\n" +
                " { \"id\": 360, \"title\": \"\u0644\u0627\u0647\u06cc\u062c\u0627\u0646\", \"stateid\": 25 },\n" +
                " { \"id\": 361, \"title\": \"\u062e\u0634\u06a9 \u0628\u064a\u062c\u0627\u0631\", \"stateid\": 25 },\n" +
                " { \"id\": 362, \"title\": \"\u062e\u0645\u0627\u0645\", \"stateid\": 25 },\n" +
                " { \"id\": 363, \"title\": \"\u0644\u0634\u062a \u0646\u0634\u0627\", \"stateid\": 25 },\n" +
                " { \"id\": 364, \"title\": \"\u0628\u0646\u062f\u0631 \u06a9\u064a\u0627\u0634\u0647\u0631\", \"stateid\": 25 },\n" +
                " { \"id\": 365, \"title\": \"\u062e\u0631\u0645 \u0622\u0628\u0627\u062f\", \"stateid\": 26 },\n" +
                " { \"id\": 366, \"title\": \"\u0645\u0627\u0647\u0634\u0647\u0631\", \"stateid\": 26 },\n" +
                " { \"id\": 367, \"title\": \"\u062f\u0632\u0641\u0648\u0644\", \"stateid\": 26 },\n" +
                " { \"id\": 368, \"title\": \"\u0628\u0631\u0648\u062c\u0631\u062f\", \"stateid\": 26 },\n" +
                " { \"id\": 369, \"title\": \"\u062f\u0648\u0631\u0648\u062f\", \"stateid\": 26 },\n" +
                " { \"id\": 370, \"title\": \"\u0627\u0644\u064a\u06af\u0648\u062f\u0631\u0632\", \"stateid\": 26 },\n" +
                " { \"id\": 371, \"title\": \"\u0627\u0632\u0646\u0627\", \"stateid\": 26 },\n" +
                " { \"id\": 372, \"title\": \"\u0646\u0648\u0631 \u0622\u0628\u0627\u062f\", \"stateid\": 26 },\n" +
                " { \"id\": 373, \"title\": \"\u0643\u0648\u0647\u062f\u0634\u062a\", \"stateid\": 26 },\n" +
                " { \"id\": 374, \"title\": \"\u0627\u0644\u0634\u062a\u0631\", \"stateid\": 26 },\n" +
                " { \"id\": 375, \"title\": \"\u067e\u0644\u062f\u062e\u062a\u0631\", \"stateid\": 26 },\n" +
                " { \"id\": 376, \"title\": \"\u0633\u0627\u0631\u064a\", \"stateid\": 27 },\n" +
                " { \"id\": 377, \"title\": \"\u0622\u0645\u0644\", \"stateid\": 27 },\n" +
                " { \"id\": 378, \"title\": \"\u0628\u0627\u0628\u0644\", \"stateid\": 27 },\n" +
                " { \"id\": 379, \"title\": \"\u0628\u0627\u0628\u0644\u0633\u0631\", \"stateid\": 27 },\n" +
                " { \"id\": 380, \"title\": \"\u0628\u0647\u0634\u0647\u0631\", \"stateid\": 27 },\n" +
                " { \"id\": 381, \"title\": \"\u062a\u0646\u0643\u0627\u0628\u0646\", \"stateid\": 27 },\n" +
                " { \"id\": 382, \"title\": \"\u062c\u0648\u064a\u0628\u0627\u0631\", \"stateid\": 27 },\n" +
                " { \"id\": 383, \"title\": \"\u0686\u0627\u0644\u0648\u0633\", \"stateid\": 27 },\n" +
                " { \"id\": 384, \"title\": \"\u0631\u0627\u0645\u0633\u0631\", \"stateid\": 27 },\n" +
                " { \"id\": 385, \"title\": \"\u0633\u0648\u0627\u062f \u0643\u0648\u0647\", \"stateid\": 27 },\n" +
                " { \"id\": 386, \"title\": \"\u0642\u0627\u0626\u0645 \u0634\u0647\u0631\", \"stateid\": 27 },\n" +
                " { \"id\": 387, \"title\": \"\u0646\u0643\u0627\", \"stateid\": 27 },\n" +
                " { \"id\": 388, \"title\": \"\u0646\u0648\u0631\", \"stateid\": 27 },\n" +
                " { \"id\": 389, \"title\": \"\u0628\u0644\u062f\u0647\", \"stateid\": 27 },\n" +
                " { \"id\": 390, \"title\": \"\u0646\u0648\u0634\u0647\u0631\", \"stateid\": 27 },\n" +
                " { \"id\": 391, \"title\": \"\u067e\u0644 \u0633\u0641\u064a\u062f\", \"stateid\": 27 },\n" +
                " { \"id\": 392, \"title\": \"\u0645\u062d\u0645\u0648\u062f \u0622\u0628\u0627\u062f\", \"stateid\": 27 },\n" +
                " { \"id\": 393, \"title\": \"\u0641\u0631\u064a\u062f\u0648\u0646 \u0643\u0646\u0627\u0631\", \"stateid\": 27 },\n" +
                " { \"id\": 394, \"title\": \"\u0627\u0631\u0627\u0643\", \"stateid\": 28 },\n" +
                " { \"id\": 395, \"title\": \"\u0622\u0634\u062a\u064a\u0627\u0646\", \"stateid\": 28 },\n" +
                " { \"id\": 396, \"title\": \"\u062a\u0641\u0631\u0634\", \"stateid\": 28 },\n" +
                " { \"id\": 397, \"title\": \"\u062e\u0645\u064a\u0646\", \"stateid\": 28 },\n" +
                " { \"id\": 398, \"title\": \"\u062f\u0644\u064a\u062c\u0627\u0646\", \"stateid\": 28 },\n" +
                " { \"id\": 399, \"title\": \"\u0633\u0627\u0648\u0647\", \"stateid\": 28 },\n" +
                " { \"id\": 400, \"title\": \"\u0633\u0631\u0628\u0646\u062f\", \"stateid\": 28 },\n" +
                " { \"id\": 401, \"title\": \"\u0645\u062d\u0644\u0627\u062a\", \"stateid\": 28 },\n" +
                " { \"id\": 402, \"title\": \"\u0634\u0627\u0632\u0646\u062f\", \"stateid\": 28 },\n" +
                " { \"id\": 403, \"title\": \"\u0628\u0646\u062f\u0631\u0639\u0628\u0627\u0633\", \"stateid\": 29 },\n" +
                " { \"id\": 404, \"title\": \"\u0642\u0634\u0645\", \"stateid\": 29 },\n" +
                " { \"id\": 405, \"title\": \"\u0643\u064a\u0634\", \"stateid\": 29 },\n" +
                " { \"id\": 406, \"title\": \"\u0628\u0646\u062f\u0631 \u0644\u0646\u06af\u0647\", \"stateid\": 29 },\n" +
                " { \"id\": 407, \"title\": \"\u0628\u0633\u062a\u0643\", \"stateid\": 29 },\n" +
                " { \"id\": 408, \"title\": \"\u062d\u0627\u062c\u064a \u0622\u0628\u0627\u062f\", \"stateid\": 29 },\n" +
                " { \"id\": 409, \"title\": \"\u062f\u0647\u0628\u0627\u0631\u0632\", \"stateid\": 29 },\n" +
                " { \"id\": 410, \"title\": \"\u0627\u0646\u06af\u0647\u0631\u0627\u0646\", \"stateid\": 29 },\n" +
                " { \"id\": 411, \"title\": \"\u0645\u064a\u0646\u0627\u0628\", \"stateid\": 29 },\n" +
                " { \"id\": 412, \"title\": \"\u0627\u0628\u0648\u0645\u0648\u0633\u064a\", \"stateid\": 29 },\n" +
                " { \"id\": 413, \"title\": \"\u0628\u0646\u062f\u0631 \u062c\u0627\u0633\u0643\", \"stateid\": 29 },\n" +
                " { \"id\": 414, \"title\": \"\u062a\u0646\u0628 \u0628\u0632\u0631\u06af\", \"stateid\": 29 },\n" +
                " { \"id\": 415, \"title\": \"\u0628\u0646\u062f\u0631 \u062e\u0645\u06cc\u0631\", \"stateid\": 29 },\n" +
                " { \"id\": 416, \"title\": \"\u067e\u0627\u0631\u0633\u06cc\u0627\u0646\", \"stateid\": 29 },\n" +
                " { \"id\": 417, \"title\": \"\u0642\u0634\u0645\", \"stateid\": 29 },\n" +
                " { \"id\": 418, \"title\": \"\u0647\u0645\u062f\u0627\u0646\", \"stateid\": 30 },\n" +
                " { \"id\": 419, \"title\": \"\u0645\u0644\u0627\u064a\u0631\", \"stateid\": 30 },\n" +
                " { \"id\": 420, \"title\": \"\u062a\u0648\u064a\u0633\u0631\u0643\u0627\u0646\", \"stateid\": 30 },\n" +
                " { \"id\": 421, \"title\": \"\u0646\u0647\u0627\u0648\u0646\u062f\", \"stateid\": 30 },\n" +
                " { \"id\": 422, \"title\": \"\u0643\u0628\u0648\u062f\u0631 \u0627\u0647\u0646\u06af\", \"stateid\": 30 },\n" +
                " { \"id\": 423, \"title\": \"\u0631\u0632\u0646\", \"stateid\": 30 },\n" +
                " { \"id\": 424, \"title\": \"\u0627\u0633\u062f\u0622\u0628\u0627\u062f\", \"stateid\": 30 },\n" +
                " { \"id\": 425, \"title\": \"\u0628\u0647\u0627\u0631\", \"stateid\": 30 },\n" +
                " { \"id\": 426, \"title\": \"\u064a\u0632\u062f\", \"stateid\": 31 },\n" +
                " { \"id\": 427, \"title\": \"\u062a\u0641\u062a\", \"stateid\": 31 },\n" +
                " { \"id\": 428, \"title\": \"\u0627\u0631\u062f\u0643\u0627\u0646\", \"stateid\": 31 },\n" +
                " { \"id\": 429, \"title\": \"\u0627\u0628\u0631\u0643\u0648\u0647\", \"stateid\": 31 },\n" +
                " { \"id\": 430, \"title\": \"\u0645\u064a\u0628\u062f\", \"stateid\": 31 },\n" +
                " { \"id\": 431, \"title\": \"\u0637\u0628\u0633\", \"stateid\": 31 },\n" +
                " { \"id\": 432, \"title\": \"\u0628\u0627\u0641\u0642\", \"stateid\": 31 },\n" +
                " { \"id\": 433, \"title\": \"\u0645\u0647\u0631\u064a\u0632\", \"stateid\": 31 },\n" +
                " { \"id\": 434, \"title\": \"\u0627\u0634\u0643\u0630\u0631\", \"stateid\": 31 },\n" +
                " { \"id\": 435, \"title\": \"\u0647\u0631\u0627\u062a\", \"stateid\": 31 },\n" +
                " { \"id\": 436, \"title\": \"\u062e\u0636\u0631\u0622\u0628\u0627\u062f\", \"stateid\": 31 },\n" +
                " { \"id\": 437, \"title\": \"\u0634\u0627\u0647\u062f\u064a\u0647\", \"stateid\": 31 },\n" +
                " { \"id\": 438, \"title\": \"\u062d\u0645\u06cc\u062f\u06cc\u0647 \u0634\u0647\u0631\", \"stateid\": 31 },\n" +
                " { \"id\": 439, \"title\": \"\u0633\u06cc\u062f \u0645\u06cc\u0631\u0632\u0627\", \"stateid\": 31 },\n" +
                " { \"id\": 440, \"title\": \"\u0632\u0627\u0631\u0686\", \"stateid\": 31 }\n" +
                "]").getAsJsonArray();

        // State table with the same structure as the city table but without a stateid. Lookups go
        // by array position rather than by the id field, so the entries must stay in ascending id
        // order with no gaps. Otherwise a tapped state row would be paired with another state's
        // cities.
        statesJsonArray = new JsonParser().parse("[\n" +
                " { \"id\": 1, \"title\": \"\u0622\u0630\u0631\u0628\u0627\u064a\u062c\u0627\u0646 \u0634\u0631\u0642\u064a\" },\n" +
                " { \"id\": 2, \"title\": \"\u0622\u0630\u0631\u0628\u0627\u064a\u062c\u0627\u0646 \u063a\u0631\u0628\u064a\" },\n" +
                " { \"id\": 3, \"title\": \"\u0627\u0631\u062f\u0628\u064a\u0644\" },\n" +
                " { \"id\": 4, \"title\": \"\u0627\u0635\u0641\u0647\u0627\u0646\" },\n" +
                " { \"id\": 5, \"title\": \"\u0627\u0644\u0628\u0631\u0632\" },\n" +
                " { \"id\": 6, \"title\": \"\u0627\u064a\u0644\u0627\u0645\" },\n" +
                " { \"id\": 7, \"title\": \"\u0628\u0648\u0634\u0647\u0631\" },\n" +
                " { \"id\": 8, \"title\": \"\u062a\u0647\u0631\u0627\u0646\" },\n" +
                " { \"id\": 9, \"title\": \"\u0686\u0647\u0627\u0631\u0645\u062d\u0627\u0644 \u0628\u062e\u062a\u064a\u0627\u0631\u064a\" },\n" +
                " { \"id\": 10, \"title\": \"\u062e\u0631\u0627\u0633\u0627\u0646 \u062c\u0646\u0648\u0628\u064a\" },\n" +
                " { \"id\": 11, \"title\": \"\u062e\u0631\u0627\u0633\u0627\u0646 \u0631\u0636\u0648\u064a\" },\n" +
                " { \"id\": 12, \"title\": \"\u062e\u0631\u0627\u0633\u0627\u0646 \u0634\u0645\u0627\u0644\u064a\" },\n" +
                " { \"id\": 13, \"title\": \"\u062e\u0648\u0632\u0633\u062a\u0627\u0646\" },\n" +
                " { \"id\": 14, \"title\": \"\u0632\u0646\u062c\u0627\u0646\" },\n" +
                " { \"id\": 15, \"title\": \"\u0633\u0645\u0646\u0627\u0646\" },\n" +
                " { \"id\": 16, \"title\": \"\u0633\u064a\u0633\u062a\u0627\u0646 \u0648 \u0628\u0644\u0648\u0686\u0633\u062a\u0627\u0646\" },\n" +
                " { \"id\": 17, \"title\": \"\u0641\u0627\u0631\u0633\" },\n" +
                " { \"id\": 18, \"title\": \"\u0642\u0632\u0648\u064a\u0646\" },\n" +
                " { \"id\": 19, \"title\": \"\u0642\u0645\" },\n" +
                " { \"id\": 20, \"title\": \"\u0643\u0631\u062f\u0633\u062a\u0627\u0646\" },\n" +
                " { \"id\": 21, \"title\": \"\u0643\u0631\u0645\u0627\u0646\" },\n" +
                " { \"id\": 22, \"title\": \"\u0643\u0631\u0645\u0627\u0646\u0634\u0627\u0647\" },\n" +
                " { \"id\": 23, \"title\": \"\u0643\u0647\u0643\u064a\u0644\u0648\u064a\u0647 \u0648 \u0628\u0648\u064a\u0631\u0627\u062d\u0645\u062f\" },\n" +
                " { \"id\": 24, \"title\": \"\u06af\u0644\u0633\u062a\u0627\u0646\" },\n" +
                " { \"id\": 25, \"title\": \"\u06af\u064a\u0644\u0627\u0646\" },\n" +
                " { \"id\": 26, \"title\": \"\u0644\u0631\u0633\u062a\u0627\u0646\" },\n" +
                " { \"id\": 27, \"title\": \"\u0645\u0627\u0632\u0646\u062f\u0631\u0627\u0646\" },\n" +
                " { \"id\": 28, \"title\": \"\u0645\u0631\u0643\u0632\u064a\" },\n" +
                " { \"id\": 29, \"title\": \"\u0647\u0631\u0645\u0632\u06af\u0627\u0646\" },\n" +
                " { \"id\": 30, \"title\": \"\u0647\u0645\u062f\u0627\u0646\" },\n" +
                " { \"id\": 31, \"title\": \"\u064a\u0632\u062f\" }\n" +
                "]").getAsJsonArray();

        // Creates one empty inner list per city entry, which gives 440 slots, so every stateid
        // from 1 to 440 has an index to land on. The stateids in the table only run from 1 to 31,
        // so only slots 0 to 30 are filled. The rest stay empty and are never read, because
        // stateId always comes from a state position below 31.
        for (int i = 0; i < citiesJsonArray.size(); i++) {
            // Each slot starts empty. A state with no cities in the table would therefore show an
            // empty list rather than throwing.
            citiesArray.add(new ArrayList<String>());
        }

        // group city titles by their state (stateid is 1-based)
        for (int i = 0; i < citiesJsonArray.size(); i++) {
            // Worked example: the entry with id 30 has stateid 2, so its title is appended to
            // citiesArray.get(1), after the stateid 2 titles already added. A stateid of 0 or
            // above 440 would index outside the preallocated slots and throw
            // IndexOutOfBoundsException, stopping construction.
            citiesArray.get(citiesJsonArray.get(i).getAsJsonObject().get("stateid").getAsInt() - 1).add(citiesJsonArray.get(i).getAsJsonObject().get("title").getAsString());
        }
    }

    /**
     * Creates the single row type used for both the state list and the city list. The viewType
     * argument is ignored because getItemViewType is not overridden.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holds the inflated row until it is wrapped in a holder.
        View view;
        // Passing parent with attachToRoot false gives the row correct layout parameters without
        // adding it to the RecyclerView, which RecyclerView does itself when it places the row.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_state, parent, false);
        // Wrapping the row looks up its text and container views once per created row, rather than
        // on every bind.
        return new StateViewHolder(view);
    }

    /**
     * Fills a row according to the current mode and installs a click handler. That handler either
     * advances from states to cities or delivers the final choice.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StateViewHolder instances.
        final StateViewHolder stateVH = (StateViewHolder) holder;
        // In state mode, the text is the title of statesJsonArray[position]. In city mode, it is
        // entry position of the chosen state's list. For example, with stateId 18,
        // citiesArray.get(18) holds the single title with stateid 19, so getItemCount returns 1
        // and only position 0 is bound. The position is always below getItemCount, which reads the
        // same two fields.
        stateVH.text.setText(!listOfCities ? statesJsonArray.get(position).getAsJsonObject().get("title").getAsString() : citiesArray.get(stateId).get(position));
        // A new listener is installed on every bind because rows are recycled. Without this, a
        // reused row would keep a handler built for an earlier position or an earlier mode.
        stateVH.parent.setOnClickListener(new View.OnClickListener() {
            // The handler captures position, the mode and stateId as they are at click time, so
            // one handler body serves both lists.
            @Override
            public void onClick(View v) {
                // The mode is read when the click happens, not when the row is bound. A state-list
                // row therefore behaves as a state tap only while the adapter is still showing
                // states.
                if (!listOfCities) {
                    // a state was picked: switch to its cities
                    listOfCities = true;
                    // Using the row position as stateId depends on statesJsonArray being ordered
                    // by id. For example, tapping position 3 selects state id 4, whose 32 cities
                    // sit in citiesArray.get(3).
                    stateId = position;
                    // A full refresh is needed because both the row count and every row's text
                    // change at once. For the state at position 0, the count goes from 31 to 29.
                    // Afterwards RecyclerView calls getItemCount again and rebinds the visible
                    // rows from citiesArray.
                    notifyDataSetChanged();
                    // Returns the list to its first row, so the cities start from the top instead
                    // of the offset left over from scrolling the state list. This relies on
                    // onAttachedToRecyclerView having run; otherwise recyclerView is null and the
                    // call throws NullPointerException.
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    // Builds the result from the stored state index and the tapped city index. For
                    // example, with stateId 3 and a tap at position 0, the string is the title of
                    // statesJsonArray[3], then " - ", then the first title of citiesArray.get(3).
                    // The adapter stays in city mode after the callback, so further taps report
                    // further choices.
                    ok.onOkClicked(statesJsonArray.get(stateId).getAsJsonObject().get("title").getAsString() + " - " + citiesArray.get(stateId).get(position));
                }
            }
        });
    }

    /**
     * RecyclerView calls this when the adapter is set on it. Keeping the reference is what lets
     * the click handler scroll the list without being handed the view. If the adapter is attached
     * to more than one RecyclerView, the last one to attach is the one that gets scrolled.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Calls the superclass hook before keeping the reference.
        super.onAttachedToRecyclerView(recyclerView);
        // The field keeps the same name as the parameter, so this. is needed to assign the field
        // rather than the parameter.
        this.recyclerView = recyclerView;
    }

    /**
     * Row count for the current mode, read by RecyclerView after construction and after each
     * notifyDataSetChanged.
     */
    @Override
    public int getItemCount() {
        // State mode always returns 31. City mode returns the size of the chosen state's list. For
        // example, stateId 0 gives 29 (ids 1 to 29) and stateId 4 gives 13 (ids 275 to 287). This
        // must agree with the lookup in onBindViewHolder, or binding would index past the end of a
        // list.
        return listOfCities ? citiesArray.get(stateId).size() : statesJsonArray.size();
    }

    /**
     * Holder for the item_state row, used for both lists. It is an inner class, so each instance
     * also refers to its enclosing adapter.
     */
    class StateViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows either a state title or a city title, depending on the adapter's mode at bind
         * time.
         */
        AppCompatTextView text;

        /**
         * Row container that receives the click listener, so a tap anywhere in the container
         * counts as choosing the entry.
         */
        LinearLayout parent;

        /**
         * Resolves both child views once when the row is created, so binding only sets text and
         * the listener.
         */
        StateViewHolder(View itemView) {
            // The superclass keeps itemView, which RecyclerView uses to place and recycle the row.
            super(itemView);

            // Looks up the text view by its id inside the inflated item_state layout. If the
            // layout lacked that id, the lookup would return null and the setText call in
            // onBindViewHolder would fail.
            text = itemView.findViewById(R.id.txv_state);

            // Looks up the container that onBindViewHolder makes clickable. It has the same
            // reliance on the layout id as the text view.
            parent = itemView.findViewById(R.id.lil_state);
        }
    }
}
