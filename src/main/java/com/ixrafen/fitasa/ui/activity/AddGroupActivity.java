/*
 * Collects the details of an exercise group (name, description, weekdays, a 24-hour time and an
 * activity type) and the contacts who should join it, then posts them to a server as one JSON
 * string. The screen has two stages toggled by visibility, the detail form and the contact picker,
 * with isInDetailLayout tracking which one is shown and backAction stepping back between them.
 * When the intent carries a "group" parcelable, the activity enters edit mode, fills the form from
 * it and submits straight from the detail stage. Contacts come from PhysicalActivityViewModel's
 * friend list once both contact permissions are granted, and isInRequst keeps only one network
 * call in flight at a time.
 */
package com.ixrafen.fitasa.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.service.RetrofitCallServer;
import com.ixrafen.fitasa.data.util.Formater;
import com.ixrafen.fitasa.model.ActDetails;
import com.ixrafen.fitasa.model.Friend;
import com.ixrafen.fitasa.model.Group;
import com.ixrafen.fitasa.model.PhysicalActivityType;
import com.ixrafen.fitasa.ui.adapters.ContactGroupListAdapter;
import com.ixrafen.fitasa.ui.adapters.TypeListAdapter;
import com.ixrafen.fitasa.viewmodel.PhysicalActivityViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddGroupActivity extends AppCompatActivity {
    private TextView txtToolbarTitle;

    private EditText edtGroupName, edtExplain, edtSearch;

    private ScrollView scrlDetailLayout;

    private RelativeLayout rlContactLayout;

    private CheckBox chkDay1, chkDay2, chkDay3, chkDay4, chkDay5, chkDay6, chkDay7;

    private TimePicker tmpActivityTime;

    private TextView txtActivityType;

    private RecyclerView rclContactList;

    private ProgressBar prgsContact, prgsRequest;

    //variables
    private ArrayList<PhysicalActivityType> actionList;

    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to the contacts
     * permission request.
     */
    private static final int REQUEST_CONTACTS_PERMISSION = 123;

    private ContactGroupListAdapter adapter;

    /**
     * True while the detail form is visible; backAction finishes the activity only in that state,
     * and otherwise returns from the contact picker to the form.
     */
    private boolean isInDetailLayout = true;

    /**
     * Backing list shared by the contact adapter, the search task and the submit methods; each
     * Friend's checked flag is what marks it as a member to send.
     */
    private List<Friend> friendsList = new ArrayList<>();

    private Group group;

    /**
     * Set once in initViews when an existing group arrives in the intent; it turns Continue into a
     * submit button and routes sendAddRequest to the edit endpoint.
     */
    private boolean isEditMode = false;
    private PhysicalActivityType selectedActionType;
    private PhysicalActivityViewModel activityViewModel;
    /**
     * Set before a request is enqueued and cleared in both Retrofit callbacks, so a second tap
     * while a call is pending only shows a toast.
     */
    private boolean isInRequst = false;
    /**
     * Id of the chosen child activity type, sent as "activityType"; it stays 0 when nothing has
     * been picked.
     */
    private int activityType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        initViews();
    }

    private void initViews() {
        txtToolbarTitle = findViewById(R.id.TSB_txtTitle);
        ImageView imgBack = findViewById(R.id.TSB_imgBack);
        scrlDetailLayout = findViewById(R.id.AAG_scrlGroupDetailLayout);
        rlContactLayout = findViewById(R.id.AAG_rlContactLayout);
        edtGroupName = findViewById(R.id.AAG_edtGroupName);
        edtExplain = findViewById(R.id.AAG_edtExplain);
        chkDay1 = findViewById(R.id.AAG_chkDay1);
        chkDay2 = findViewById(R.id.AAG_chkDay2);
        chkDay3 = findViewById(R.id.AAG_chkDay3);
        chkDay4 = findViewById(R.id.AAG_chkDay4);
        chkDay5 = findViewById(R.id.AAG_chkDay5);
        chkDay6 = findViewById(R.id.AAG_chkDay6);
        chkDay7 = findViewById(R.id.AAG_chkDay7);
        tmpActivityTime = findViewById(R.id.AAG_tmpActivityTime);
        txtActivityType = findViewById(R.id.AAG_txtActivityType);
        rclContactList = findViewById(R.id.AAG_rclContactList);
        Button btnContinue = findViewById(R.id.AAG_btnContinue);
        Button btnSubmit = findViewById(R.id.AAG_btnSubmit);
        ImageButton imbSearch = findViewById(R.id.AAG_imbSearch);
        ImageButton imbRefresh = findViewById(R.id.AAG_imbRefresh);
        edtSearch = findViewById(R.id.AAG_edtSearch);
        prgsContact = findViewById(R.id.AAG_prgsContact);
        prgsRequest = findViewById(R.id.AAG_prgsRequest);
        // ViewModelProviders.of(this) scopes the view model to this activity, so the friends
        // LiveData observed in loadContactList survives configuration changes.
        activityViewModel = ViewModelProviders.of(this).get(PhysicalActivityViewModel.class);


        txtToolbarTitle.setText(getString(R.string.create_group));

        // In 24-hour view getCurrentHour returns 0 to 23, which getValuesAndCheck pads to two
        // digits.
        tmpActivityTime.setIs24HourView(true);

        ArrayAdapter reminderTimeAdapter = new ArrayAdapter<>(AddGroupActivity.this, android.R.layout.simple_spinner_dropdown_item, Formater.reminderList);

        LinearLayoutManager manager = new LinearLayoutManager(AddGroupActivity.this, LinearLayoutManager.VERTICAL, false);
        rclContactList.setLayoutManager(manager);


        // Contacts load here only when both READ and WRITE contacts permissions are already
        // granted; otherwise the list is filled later from onRequestPermissionsResult if the user
        // grants both.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            checkContactsRegistredInApp();
        } else {
            // request permission
            ActivityCompat.requestPermissions(AddGroupActivity.this, new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
        }


        //get type of actions
        ActDetails actDetailsClass = new ActDetails();
        // actionList holds parent types whose children are the selectable activity types; the
        // picker dialog and loadToEdite both look ids up in it, so it must be filled before
        // loadToEdite runs below.
        actionList = actDetailsClass.getPhysicalActivityTypesList(AddGroupActivity.this, true);

        // A non-null "group" extra switches the screen into edit mode: the title and the Continue
        // label are replaced with fixed strings and the form is filled from the group.
        group = getIntent().getParcelableExtra("group");
        if (group != null) {
            txtToolbarTitle.setText("ویرایش گروه");
            isEditMode = true;
            loadToEdite(group);
            btnContinue.setText("ثبت");
        }


        imbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInContacts();
            }
        });

        // Refresh asks the view model to re-check all contacts; the progress bar shown here is
        // hidden again by the friend-list observer when new data arrives.
        imbRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prgsRequest.setVisibility(View.VISIBLE);
                activityViewModel.checkAllContacts();
            }
        });

        // The keyboard's search action runs the same filter as the search button; returning true
        // consumes only that action and lets other actions through.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchInContacts();
                    return true;
                } else {
                    return false;
                }

            }
        });


        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Filtering on every edit means clearing the box restores the full list through the
            // empty-query branch of searchInContacts.
            @Override
            public void afterTextChanged(Editable editable) {
                searchInContacts();

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAction();

            }
        });


        txtActivityType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActionsTypeDialog();


            }
        });


        // In create mode Continue only swaps the detail form for the contact picker; in edit mode
        // it validates and submits at once, so the contact picker is never shown while editing.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEditMode) {

                    scrlDetailLayout.setVisibility(View.GONE);
                    rlContactLayout.setVisibility(View.VISIBLE);
                    txtToolbarTitle.setText(getString(R.string.add_member_to_group));
                    isInDetailLayout = false;
                } else {
                    //save edit info
                    getValuesAndCheck();
                }
            }
        });


        // Submit acts only in create mode; while editing, submission goes through Continue
        // instead.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEditMode) {
                    getValuesAndCheck();
                }

            }
        });
    }

    /**
     * Loads friends into friendsList and attaches an adapter over that same list, so later
     * in-place changes to friendsList show through notifyDataSetChanged.
     */
    private void checkContactsRegistredInApp() {
        loadContactList();
        adapter = new ContactGroupListAdapter(friendsList);
        rclContactList.setAdapter(adapter);
    }


    /**
     * Validates in order (non-empty name, at least one weekday, then, in create mode only, at
     * least one checked contact), shows a toast for the first rule that fails and sends nothing in
     * that case.
     */
    private void getValuesAndCheck() {
        String groupName = edtGroupName.getText().toString().trim();
        String days = getSelectedWeekDays();
        // Hours and minutes are left-padded to two digits; for example 7 and 5 become "07" and
        // "05", giving "07:05".
        String time = tmpActivityTime.getCurrentHour() + "";
        String minute = tmpActivityTime.getCurrentMinute() + "";
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        if (time.length() == 1) {
            time = "0" + time;
        }
        time = time + ":" + minute;

        String groupDescription = edtExplain.getText().toString().trim();
        String contacts = getSelectedContacts();
        // With no activity type picked, 0 is sent as the type.
        if (selectedActionType == null) {
            activityType = 0;
        }


        if (groupName.length() > 0) {
            if (days.length() > 0) {
                if (!isEditMode) {
                    if (contacts.length() > 0) {

                        // The create path recomputes the padded hour and joins it with the padded
                        // minute from above; for 9:03 it yields "09:03".
                        String min2 = tmpActivityTime.getCurrentMinute() + "";
                        String hour2 = tmpActivityTime.getCurrentHour() + "";
                        if (min2.length() == 1) {
                            min2 = "0" + min2;
                        }
                        if (hour2.length() == 1) {
                            hour2 = "0" + hour2;
                        }
                        String timeToSend = hour2 + ":" + minute;

                        //send request
                        sendAddRequest(groupName, days, timeToSend, 0, activityType, groupDescription, contacts);
                    } else {
                        Toast.makeText(AddGroupActivity.this, getString(R.string.add_min_one_member_group), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //add day, group name, activity type, group explain and time(hour and minute)
                    String min2 = tmpActivityTime.getCurrentMinute() + "";
                    // In edit mode the contact check is skipped and the same padded "HH:MM" time
                    // is sent.
                    String hour2 = tmpActivityTime.getCurrentHour() + "";
                    if (min2.length() == 1) {
                        min2 = "0" + min2;
                    }
                    if (hour2.length() == 1) {
                        hour2 = "0" + hour2;
                    }
                    String timeToSend = hour2 + ":" + min2;
                    // reminderTime is always passed as 0 from both call sites.
                    sendAddRequest(groupName, days, timeToSend, 0, activityType, groupDescription, contacts);

                }
            } else {
                Toast.makeText(AddGroupActivity.this, getString(R.string.select_one_day), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(AddGroupActivity.this, getString(R.string.enter_group_name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the phone numbers of checked friends with commas and drops the trailing comma; two
     * checked friends with phones A and B give "A,B", and no checked friend gives "".
     */
    private String getSelectedContacts() {
        String result = "";
        if (friendsList != null && friendsList.size() > 0) {
            for (int i = 0; i < friendsList.size(); i++) {
                if (friendsList.get(i).isChecked()) {
                    result = result + friendsList.get(i).getPhone() + ",";
                }
            }
            if (result.length() > 0) {
                result = result.substring(0, result.length() - 1);

            }
        }
        return result;
    }

    /**
     * In edit mode the contact string is rebuilt from the checked friends in friendsList and
     * replaces the passed-in value; then the JSON body is built, and its text form is what goes to
     * the server.
     */
    private void sendAddRequest(String groupName, String days, String time, int reminderTime, int activityType, String groupDescription, String contacts) {
        if (isEditMode) {
            String contacts2 = "";
            for (int i = 0; i < friendsList.size(); i++) {
                if (friendsList.get(i).isChecked()) {
                    contacts2 = contacts2 + friendsList.get(i).getPhone() + ",";
                }
            }
            if (contacts2.length() > 0) {
                contacts2 = contacts2.substring(0, contacts2.length() - 1);
            }
            contacts = contacts2;
        }
        String result = "";
        JSONObject jsonGroup = jsonMaker(groupName, days, time, reminderTime, activityType, groupDescription, contacts);

        // Concatenating with "" turns the JSONObject into its compact JSON text via toString.
        result = result + jsonGroup;
        Log.d("GROUP_MODEL", result);

        if (isEditMode) {
            // The Group built here mirrors the form values and is handed to requestEditGroup
            // together with the JSON text.
            Group uploadModel = new Group();
            uploadModel.setName(groupName);
            uploadModel.setActionType(activityType);
            uploadModel.setName(groupName);
            uploadModel.setFriendsList(friendsList);
            uploadModel.setDaysList(getSelectedWeekDaysInteger());
            uploadModel.setTime(time);
            uploadModel.setReminder(reminderTime);
            uploadModel.setExplain(groupDescription);


            // group is the object read from the intent, so this branch relies on edit mode having
            // been entered with a non-null group.
            String groupId = group.getId();
            requestEditGroup(groupId, result.trim(), uploadModel);
        } else {
            //send group request
            requestAddGroup(result);
        }
    }


    /**
     * Builds the request body, where dayList is an array of {"dayKey": n, "selectedIMG": true}
     * objects and contacts is an object keyed by position. For days "1,3" and contacts "A,B" it
     * gives day objects with keys 1 and 3 and contacts {"0":"A","1":"B"}; an empty contacts string
     * splits into one empty element and gives {"0":""}. On a JSON or null error it logs, and
     * whatever was put before the error is still returned.
     */
    public JSONObject jsonMaker(String groupName, String days, String time, int reminderTime, int activityType, String groupDescription, String contacts) {
        JSONObject result = new JSONObject();
        try {

            JSONArray daysArray = new JSONArray();
            // Each piece goes through Integer.parseInt, so days must be a non-empty comma list of
            // numbers; getValuesAndCheck only gets here with at least one day checked.
            String[] parseDay = days.split(",");
            for (int i = 0; i < parseDay.length; i++) {
                JSONObject day = new JSONObject();
                day.put("dayKey", Integer.parseInt(parseDay[i]));
                day.put("selectedIMG", true);
                daysArray.put(day);
            }

            JSONObject contactsArray = new JSONObject();
            String[] parseContacts = contacts.split(",");
            for (int i = 0; i < parseContacts.length; i++) {
                contactsArray.put("" + i, parseContacts[i]);
            }


            result.put("dayList", daysArray);
            result.put("time", time);
            result.put("reminderTime", reminderTime);
            result.put("groupName", groupName);
            result.put("activityType", activityType);
            result.put("description", groupDescription);
            result.put("contacts", contactsArray);

        } catch (JSONException | NullPointerException jsonException) {
            jsonException.printStackTrace();
            Log.d("CREATE_GROUP", "error: " + jsonException.toString());
        }
        return result;
    }

    /**
     * Posts the JSON with the stored API token; the progress bar and isInRequst are reset in both
     * onResponse and onFailure, so the guard is cleared whatever the outcome.
     */
    private void requestAddGroup(String group) {

        if (isInRequst) {
            Toast.makeText(AddGroupActivity.this, getString(R.string.inrequest), Toast.LENGTH_SHORT).show();
        } else {
            isInRequst = true;
            prgsRequest.setVisibility(View.VISIBLE);
            Call<ResponseBody> call = new RetrofitCallServer("https://api.groups-service.example/").getResponse().addGroup(group, getToken());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only HTTP 200 bodies are read and parsed; any other status is only logged.
                    if (response.code() == 200) {
                        try {
                            String res = response.body().string();
                            Log.d("ADD_GROUP_RESPONSE", "res: " + res);
                            JSONObject jsonRoot = new JSONObject(res);
                            // A body that is not JSON or lacks "Code" lands in the JSONException
                            // handler and is logged.
                            int resCode = jsonRoot.getInt("Code");
                            if (resCode == 200) {
                                showSubmitDialog();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d("ADD_GROUP_RESPONSE", "error: " + e.toString());
                        } catch (JSONException | NullPointerException jsonException) {
                            jsonException.printStackTrace();
                            Log.d("ADD_GROUP_RESPONSE", "error: " + jsonException.toString());
                        }
                    } else {
                        Log.d("ADD_GROUP_RESPONSE", "code: " + response.code());
                    }

                    prgsRequest.setVisibility(View.INVISIBLE);
                    isInRequst = false;
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("ADD_GROUP_RESPONSE", "error: " + t.toString());
                    prgsRequest.setVisibility(View.INVISIBLE);
                    isInRequst = false;

                }
            });

        }
    }

    /**
     * Same flow as requestAddGroup against the edit endpoint with the group id. Success needs both
     * HTTP 200 and a "Code" of 200 in the body, and only then does the confirmation dialog appear,
     * which closes the activity when dismissed.
     */
    private void requestEditGroup(String groupId, String group, Group uploadModel) {

        if (isInRequst) {
            Toast.makeText(AddGroupActivity.this, getString(R.string.inrequest), Toast.LENGTH_SHORT).show();
        } else {
            isInRequst = true;
            prgsRequest.setVisibility(View.VISIBLE);
            Call<ResponseBody> call = new RetrofitCallServer("https://api.groups-service.example/").getResponse().editGroup(group, getToken(), groupId);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            String res = response.body().string();
                            Log.d("EDIT_GROUP_RESPONSE", "res: " + res);
                            Log.d("EDIT_GROUP_RESPONSE", "model is: " + group);
                            JSONObject jsonRoot = new JSONObject(res);
                            int resCode = jsonRoot.getInt("Code");
                            if (resCode == 200) {
                                showSubmitDialog();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d("EDIT_GROUP_RESPONSE", "error: " + e.toString());
                        } catch (JSONException | NullPointerException jsonException) {
                            jsonException.printStackTrace();
                            Log.d("EDIT_GROUP_RESPONSE", "error: " + jsonException.toString());
                        }
                    } else {
                        Log.d("EDIT_GROUP_RESPONSE", "code: " + response.code());
                    }

                    prgsRequest.setVisibility(View.INVISIBLE);
                    isInRequst = false;
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("ADD_GROUP_RESPONSE", "error: " + t.toString());
                    prgsRequest.setVisibility(View.INVISIBLE);
                    isInRequst = false;

                }
            });

        }
    }

    /**
     * Same checkbox scan as getSelectedWeekDays but returns integers 1 to 7 in ascending order,
     * used for the Group model in edit mode.
     */
    private ArrayList<Integer> getSelectedWeekDaysInteger() {
        ArrayList<Integer> daysList = new ArrayList<>();
        if (chkDay1.isChecked()) {
            daysList.add(1);
        }
        if (chkDay2.isChecked()) {
            daysList.add(2);
        }
        if (chkDay3.isChecked()) {
            daysList.add(3);
        }
        if (chkDay4.isChecked()) {
            daysList.add(4);
        }
        if (chkDay5.isChecked()) {
            daysList.add(5);
        }
        if (chkDay6.isChecked()) {
            daysList.add(6);
        }
        if (chkDay7.isChecked()) {
            daysList.add(7);
        }
        return daysList;
    }

    /**
     * Builds a comma list of the checked day numbers in ascending order; with boxes 1, 3 and 7
     * checked it builds "1,3,7," and trims it to "1,3,7". With no box checked it returns "", which
     * getValuesAndCheck rejects.
     */
    private String getSelectedWeekDays() {
        String days = "";
        if (chkDay1.isChecked()) {
            days = days + "1,";
        }
        if (chkDay2.isChecked()) {
            days = days + "2,";
        }
        if (chkDay3.isChecked()) {
            days = days + "3,";
        }
        if (chkDay4.isChecked()) {
            days = days + "4,";
        }
        if (chkDay5.isChecked()) {
            days = days + "5,";
        }
        if (chkDay6.isChecked()) {
            days = days + "6,";
        }
        if (chkDay7.isChecked()) {
            days = days + "7,";
        }
        if (days.length() > 0) {
            days = days.substring(0, days.length() - 1);
        }
        return days;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CONTACTS_PERMISSION:
                // Rechecks both permissions directly instead of reading grantResults; contacts
                // load only if both are now granted, otherwise the picker stays empty.
                if (ActivityCompat.checkSelfPermission(AddGroupActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AddGroupActivity.this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    checkContactsRegistredInApp();
                }
                break;
        }
    }

    /**
     * Filters friendsList off the main thread by a case-insensitive substring match on first name,
     * a space and last name, so a query can match across the space. The contact progress bar is
     * shown before the search and hidden after it, and the result is shown through a new adapter.
     */
    class SearchContactList extends AsyncTask<String, String, ArrayList<Friend>> {

        private List<Friend> snapshot;

        @Override
        protected void onPreExecute() {
            snapshot = new ArrayList<>(friendsList);
            prgsContact.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Friend> doInBackground(String... strings) {
            ArrayList<Friend> result = new ArrayList<>();
            // The result holds the same Friend instances as friendsList, not copies.
            for (int i = 0; i < snapshot.size(); i++) {
                String checkString = (snapshot.get(i).getFirstName() + " " + snapshot.get(i).getLastName()).toLowerCase();
                if (checkString.contains(strings[0].toLowerCase())) {
                    result.add(snapshot.get(i));
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<Friend> groups) {
            adapter = new ContactGroupListAdapter(groups);
            rclContactList.setAdapter(adapter);
            prgsContact.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * A blank query restores an adapter over the full friendsList; any other query starts a new
     * search task, one per call.
     */
    private void searchInContacts() {
        String word = edtSearch.getText().toString().trim();
        if (word.length() > 0) {
            //send request
            SearchContactList searchContactList = new SearchContactList();
            searchContactList.execute(word);

        } else {
            //backToDefault
            adapter = new ContactGroupListAdapter(friendsList);
            rclContactList.setAdapter(adapter);
            prgsContact.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Shows the confirmation dialog; OK dismisses it, and any dismissal, including back or a touch
     * outside, finishes the activity through the dismiss listener.
     */
    private void showSubmitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_submit_add_group);

        TextView txtDialogTitle = dialog.findViewById(R.id.DC_txtHeader);
        Button btnOk = dialog.findViewById(R.id.DSAG_btnSubmit);

        // Only the edit title is set here; in create mode the layout's own header text stays.
        if (isEditMode) {
            txtDialogTitle.setText(getString(R.string.edit_group_success));
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Replaces friendsList with a new empty list and observes the view model's friends LiveData;
     * each emission clears and refills that same list in place and hides the request progress bar,
     * which stops the refresh button's spinner.
     */
    private void loadContactList() {

        friendsList = new ArrayList<>();
        activityViewModel.getAllFriends().observe(this, new Observer<List<Friend>>() {
            @Override
            public void onChanged(List<Friend> data) {
                prgsRequest.setVisibility(View.GONE);
                friendsList.clear();
                friendsList.addAll(data);
                if (group != null && group.getFriendsList().size() > 0) {
                    selectFriends(friendsList, group.getFriendsList());
                }
                rclContactList.getAdapter().notifyDataSetChanged();
            }
        });
        // In edit mode the group's existing members are marked as checked in friendsList by phone
        // number.
        if (group != null) {
            if (group.getFriendsList().size() > 0) {
                selectFriends(friendsList, group.getFriendsList());
            }
        }

        adapter = new ContactGroupListAdapter(friendsList);
        rclContactList.setAdapter(adapter);
    }

    /**
     * Checks every friend whose phone equals the standardised phone of any selected friend; only
     * the selected side is standardised, and several friends sharing one number are all checked.
     */
    private void selectFriends(List<Friend> friendList, List<Friend> selectedFriendList) {
        for (int i = 0; i < selectedFriendList.size(); i++) {
            for (int j = 0; j < friendList.size(); j++) {
                if (friendList.get(j).getPhone().equals(Formater.getStandardMobileNumber(selectedFriendList.get(i).getPhone()))) {
                    friendList.get(j).setChecked(true);
                }
            }
        }
    }

    /**
     * Opens the activity-type picker at full width and three quarters of the screen height; on a
     * screen 1920 pixels tall the dialog is 1440 pixels high.
     */
    private void showActionsTypeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_activity_type);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = 3 * outMetrics.heightPixels / 4;

        dialog.getWindow().setAttributes(params);

        ExpandableListView elvActionsType = dialog.findViewById(R.id.DSAT_elvActionsTypeList);

        TypeListAdapter typeListAdapter = new TypeListAdapter(AddGroupActivity.this, actionList);
        elvActionsType.setAdapter(typeListAdapter);

        if (selectedActionType != null) {
            // getParentId is treated as 1-based, so a parent id of 3 expands group index 2, and an
            // id of 0 or less expands nothing.
            if (selectedActionType.getParentId() > 0) {
                elvActionsType.expandGroup(selectedActionType.getParentId() - 1);
            }
        }
        // Picking a child stores its id in activityType and the object in selectedActionType,
        // shows its name and closes the dialog.
        elvActionsType.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int parent, int child, long l) {
                //get info
                activityType = actionList.get(parent).getChildsList().get(child).getId();
                selectedActionType = actionList.get(parent).getChildsList().get(child);

                Log.d("action type", activityType + "");
                txtActivityType.setText("" + actionList.get(parent).getChildsList().get(child).getFname());

                dialog.dismiss();
                return false;
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    /**
     * Back and the toolbar arrow share this method: from the contact picker it returns to the
     * detail form and restores the create title, and from the form it finishes the activity.
     */
    private void backAction() {
        if (isInDetailLayout) {
            //finish activity
            AddGroupActivity.this.finish();
        } else {
            //show detail layout and hide contact layout
            scrlDetailLayout.setVisibility(View.VISIBLE);
            rlContactLayout.setVisibility(View.GONE);
            txtToolbarTitle.setText(getString(R.string.create_group));
            isInDetailLayout = true;
        }
    }

    /**
     * Fills the form from an existing group; day values 1 to 7 check the matching box, and other
     * values are ignored. The time must be "H:M", so "07:30" gives hour 7 and minute 30. Any
     * error, such as a missing field or a bad time, is logged, and filling stops at that point.
     */
    private void loadToEdite(Group group) {
        try {
            edtGroupName.setText(group.getName());
            edtExplain.setText(group.getExplain());
            for (int i = 0; i < group.getDaysList().size(); i++) {
                switch (group.getDaysList().get(i)) {
                    case 1:
                        chkDay1.setChecked(true);
                        break;
                    case 2:
                        chkDay2.setChecked(true);
                        break;
                    case 3:
                        chkDay3.setChecked(true);
                        break;
                    case 4:
                        chkDay4.setChecked(true);
                        break;
                    case 5:
                        chkDay5.setChecked(true);
                        break;
                    case 6:
                        chkDay6.setChecked(true);
                        break;
                    case 7:
                        chkDay7.setChecked(true);
                        break;
                }
            }

            String[] times = group.getTime().split(":");
            int hour = Integer.parseInt(times[0]);
            int min = Integer.parseInt(times[1]);
            tmpActivityTime.setCurrentHour(hour);
            tmpActivityTime.setCurrentMinute(min);

            // Requires actionList to be loaded first; an unknown id leaves selectedActionType null
            // and the type label unchanged.
            selectedActionType = getSelectedActionType(actionList, group.getActionType());
            if (selectedActionType != null) {
                activityType = selectedActionType.getId();
                txtActivityType.setText("" + selectedActionType.getFname());
            }
        } catch (Exception e) {
            Log.d("FILL_GROUP", "error: " + e.toString());
        }
    }

    /**
     * Searches only child types and returns the first one whose id matches, or null when none
     * does.
     */
    private PhysicalActivityType getSelectedActionType(ArrayList<PhysicalActivityType> actionsTypeList, int id) {

        for (int i = 0; i < actionsTypeList.size(); i++) {
            for (int j = 0; j < actionsTypeList.get(i).getChildsList().size(); j++) {
                if (actionsTypeList.get(i).getChildsList().get(j).getId() == id) {
                    return actionsTypeList.get(i).getChildsList().get(j);
                }
            }
        }
        return null;
    }

    /**
     * Reads the API token from the private "user" preferences; when none is stored it returns "",
     * and that value is sent unchanged.
     */
    private String getToken() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Api-Token", "");

    }
}
