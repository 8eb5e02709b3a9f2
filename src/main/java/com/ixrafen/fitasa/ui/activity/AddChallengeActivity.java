/*
 * Runs a two-step screen for creating a challenge, or editing one passed in the intent. The first
 * panel is a form with name, description, Persian start and end dates, activity type and an
 * optional map location. The second panel is a searchable contact list whose checked friends
 * become participants. initViews wires everything up, checkParameters collects and checks the
 * form, and sendChallenge builds the JSON with jsonMaker and sends it through requestAddChallenge
 * or requestEditChallenge, guarded by isInRequst. friendsList, userLocation and
 * selectedActionType/activityType are the state these steps share, and the success dialog closes
 * the activity when dismissed.
 */
package com.ixrafen.fitasa.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.service.RetrofitCallServer;
import com.ixrafen.fitasa.data.util.ScrollGoogleMap;
import com.ixrafen.fitasa.model.ActDetails;
import com.ixrafen.fitasa.model.Challenge;
import com.ixrafen.fitasa.model.Friend;
import com.ixrafen.fitasa.model.PhysicalActivityType;
import com.ixrafen.fitasa.ui.adapters.ContactGroupListAdapter;
import com.ixrafen.fitasa.ui.adapters.TypeListAdapter;
import com.ixrafen.fitasa.viewmodel.PhysicalActivityViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.smartlab.persiandatepicker.PersianDatePicker;
import ir.smartlab.persiandatepicker.util.PersianCalendar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddChallengeActivity extends FragmentActivity
        implements OnMapReadyCallback {
    /**
     * Supplies the friends LiveData that loadContactList observes and the contact re-check that
     * the refresh button starts.
     */
    private PhysicalActivityViewModel activityViewModel;

    /**
     * This panel and rlContactLayout are swapped by the continue button and backAction, and only
     * one of them is visible at a time.
     */
    private ScrollView scrlDetailLayout;
    private RelativeLayout rlContactLayout;
    private EditText edtChallengeName;
    private EditText edtExplain;
    private PersianDatePicker dtpStartDate;
    private PersianDatePicker dtpEndDate;
    private TextView txtActivityType;
    private RecyclerView rclContactList;
    private ContactGroupListAdapter adapter;
    private TextView txtToolbarTitle;
    private EditText edtSearch;
    private LinearLayout llMapLayout;

    /**
     * True while the detail panel is shown. backAction uses it to decide between finishing and
     * going back to the details.
     */
    private boolean isInDetailLayout = true;
    /**
     * Re-entrancy guard for the network calls. It is set before enqueueing and cleared in both
     * onResponse and onFailure, so a second tap during a request only shows a toast.
     */
    private boolean isInRequst = false;

    /**
     * Both request codes are told apart in onRequestPermissionsResult, so they must stay distinct.
     */
    private static final int REQUEST_CONTACTS_PERMISSION = 124;
    private static final int FINE_LOCATION_REQUEST_KEY = 123;

    /**
     * Child activity type picked in the dialog or found in edit mode. While it is null,
     * checkParameters forces activityType to 0.
     */
    private PhysicalActivityType selectedActionType;
    private ProgressBar prgsContact;
    private Button btnAddLocation;

    private GoogleMap map;

    /**
     * Set when the intent carries a challenge. It makes the continue button submit directly and
     * sends sendChallenge down the edit request path.
     */
    private boolean isEditeState = false;
    /**
     * Toggled by the add-location button. When true, checkParameters sends the userLocation
     * coordinates; otherwise it sends 0,0.
     */
    private boolean isMapVisible = false;

    /**
     * Starts null. loadToEdite sets it from saved coordinates, onMapReady sets it from the last
     * known fix only if it is still null, and a long-press on the map overwrites it.
     */
    private LatLng userLocation;
    /**
     * Two-level list where each group holds a child list. Child ids are what the server receives
     * as activityType.
     */
    private ArrayList<PhysicalActivityType> actionList;

    /**
     * Challenge read from the intent extra "challenge". When present, its id addresses the edit
     * request.
     */
    private Challenge challenge;
    /**
     * Shared by the contact adapter, SearchContactList and getSelectedContacts. loadContactList
     * replaces the object once and afterwards only changes its contents.
     */
    private List<Friend> friendsList = new ArrayList<>();
    /**
     * Id of the selected child activity type, or 0 when none is picked.
     */
    private int activityType = 0;
    /**
     * Shown during submission and after a refresh. It is hidden when a request ends or when the
     * friends LiveData delivers.
     */
    private ProgressBar prgsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews looks up any view ids.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_challenge);
        initViews();
    }

    private void initViews() {
        txtToolbarTitle = (TextView) findViewById(R.id.TSB_txtTitle);
        ImageView imgBack = (ImageView) findViewById(R.id.TSB_imgBack);
        scrlDetailLayout = (ScrollView) findViewById(R.id.AAC_scrlChallengeDetailLayout);
        rlContactLayout = (RelativeLayout) findViewById(R.id.AAC_rlContactLayout);
        edtChallengeName = (EditText) findViewById(R.id.AAC_edtChallengeName);
        edtExplain = (EditText) findViewById(R.id.AAC_edtExplain);
        dtpStartDate = (PersianDatePicker) findViewById(R.id.AAC_dtpStartDate);
        dtpEndDate = (PersianDatePicker) findViewById(R.id.AAC_dtpEndDate);
        txtActivityType = (TextView) findViewById(R.id.AAC_txtActivityType);
        rclContactList = (RecyclerView) findViewById(R.id.AAC_rclContactList);
        Button btnContinue = (Button) findViewById(R.id.AAC_btnContinue);
        Button btnSubmit = (Button) findViewById(R.id.AAC_btnSubmit);
        ImageButton imbSearch = (ImageButton) findViewById(R.id.AAC_imbSearch);
        ImageButton imbRefresh = (ImageButton) findViewById(R.id.AAC_imbRefresh);
        edtSearch = (EditText) findViewById(R.id.AAC_edtSearch);
        prgsContact = (ProgressBar) findViewById(R.id.AAC_prgsContact);
        prgsRequest = (ProgressBar) findViewById(R.id.AAC_prgsRequest);
        btnAddLocation = findViewById(R.id.AAC_btnAddLocation);
        llMapLayout = findViewById(R.id.AAC_mapLayout);

        // Ties the view model to this activity's lifecycle.
        activityViewModel = ViewModelProviders.of(this).get(PhysicalActivityViewModel.class);
        // Obtain the map fragment and get notified when the map is ready to be used.
        ScrollGoogleMap mapFragment = (ScrollGoogleMap) getSupportFragmentManager()
                .findFragmentById(R.id.AAC_mapFragment);
        // onMapReady arrives later, so map stays null until then. That is why the location toggle
        // checks map for null.
        mapFragment.getMapAsync(this);
        mapFragment.setListener(new ScrollGoogleMap.OnTouchListener() {
            @Override
            public void onTouch() {
                // Stops the outer ScrollView from taking drag gestures, so the map can be panned
                // inside the scrolling form.
                scrlDetailLayout.requestDisallowInterceptTouchEvent(true);
            }
        });

        txtToolbarTitle.setText(getString(R.string.addChallenge));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rclContactList.setLayoutManager(layoutManager);

        // Both read and write contact permissions are required. If they are missing, the list is
        // built later from onRequestPermissionsResult once they are granted.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            checkContactsRegistredInApp();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
        }

        // The type list must exist before loadToEdite runs, because that method looks up the
        // challenge's type in actionList.
        ActDetails actDetails = new ActDetails();
        actionList = actDetails.getPhysicalActivityTypesList(this, true);

        challenge = getIntent().getParcelableExtra("challenge");
        // A challenge in the intent switches the screen into edit mode and prefills the form.
        if (challenge != null) {
            txtToolbarTitle.setText(getString(R.string.editChallenge));
            isEditeState = true;
            loadToEdite(challenge);
            // Overrides the continue button label for edit mode with a fixed string.
            btnContinue.setText("ثبت");
        }

        btnAddLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the map clears its markers but leaves userLocation as it was. Showing the
                // map again adds no marker.
                if (isMapVisible) {
                    llMapLayout.setVisibility(View.GONE);
                    isMapVisible = false;
                    btnAddLocation.setText(getString(R.string.addPlace));
                    if (map != null) {
                        map.clear();
                    }
                } else {
                    llMapLayout.setVisibility(View.VISIBLE);
                    isMapVisible = true;
                    btnAddLocation.setText(getString(R.string.removePlace));
                }
            }
        });

        imbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInContacts();
            }
        });

        imbRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar is hidden again in loadContactList once the view model emits a
                // new friends list.
                prgsRequest.setVisibility(View.VISIBLE);
                activityViewModel.checkAllContacts();
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed by returning true. Other actions
                // fall through to default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchInContacts();
                    return true;
                } else
                    return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change reruns the search, so each keystroke with a non-empty query
                // starts a new SearchContactList task.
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
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In create mode this only validates the name and date order and then switches to
                // the contact panel; nothing is sent yet. Edit mode has no contact step, so it
                // submits at once.
                if (!isEditeState) {
                    String name = edtChallengeName.getText().toString().trim();
                    // Hyphens are replaced with slashes because isSmallerThan splits on "/".
                    String startDate = dtpStartDate.getDisplayPersianDate().getPersianShortDate().replace("-", "/");
                    String endDate = dtpEndDate.getDisplayPersianDate().getPersianShortDate().replace("-", "/");


                    // The name is checked before the dates, so an empty name shows its toast even
                    // when the dates are also out of order.
                    if (name.length() > 0) {
                        if (isSmallerThan(startDate, endDate)) {
                            scrlDetailLayout.setVisibility(View.GONE);
                            rlContactLayout.setVisibility(View.VISIBLE);
                            txtToolbarTitle.setText(getString(R.string.addNewMemberToChallenge));
                            isInDetailLayout = false;
                        } else
                            Toast.makeText(AddChallengeActivity.this, getString(R.string.start_and_end_time), Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(AddChallengeActivity.this, getString(R.string.enter_challenge_name), Toast.LENGTH_SHORT).show();
                } else {
                    checkParameters();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact panel's submit button acts only in create mode.
                if (!isEditeState)
                    checkParameters();
            }
        });
    }

    /**
     * Loads friends and then binds a new adapter to the list object that loadContactList just
     * assigned, so later in-place updates reach this adapter.
     */
    private void checkContactsRegistredInApp() {
        loadContactList();
        adapter = new ContactGroupListAdapter(friendsList);
        rclContactList.setAdapter(adapter);
    }

    /**
     * Reads every form field, turns the dates into the server format, picks coordinates and
     * selected contacts, and calls sendChallenge only when the name is non-empty and the start is
     * not after the end.
     */
    private void checkParameters() {
        final String name = edtChallengeName.getText().toString().trim();
        final String startDate = dtpStartDate.getDisplayPersianDate().getPersianShortDate().replace("-", "/");
        final String endDate = dtpEndDate.getDisplayPersianDate().getPersianShortDate().replace("-", "/");
        final String explain = edtExplain.getText().toString().trim();

        // split(" ")[0] drops any time part. After splitting on "/", indices 0, 1 and 2 hold the
        // year, month and day.
        String[] sStartDate = startDate.split(" ")[0].split("/");
        String[] sEndDate = endDate.split(" ")[0].split("/");
        int smonth = 0, sday = 0, syear = 0, endmonth = 0, endday = 0, endyear = 0;

        smonth = Integer.parseInt(sStartDate[1]);
        syear = Integer.parseInt(sStartDate[0]);
        sday = Integer.parseInt(sStartDate[2]);

        endmonth = Integer.parseInt(sEndDate[1]);
        endyear = Integer.parseInt(sEndDate[0]);
        endday = Integer.parseInt(sEndDate[2]);

        // The parsed numbers are rejoined with hyphens and no zero padding; jsonMaker later
        // appends the fixed time.
        String sDate = String.valueOf(syear) + "-" + String.valueOf(smonth) + "-" + String.valueOf(sday);
        String eDate = String.valueOf(endyear) + "-" + String.valueOf(endmonth) + "-" + String.valueOf(endday);

        final double lat, lng;
        // A hidden map, or one with no chosen point, sends 0,0, which loadToEdite later reads as
        // no location.
        if (isMapVisible && userLocation != null) {
            lat = userLocation.latitude;
            lng = userLocation.longitude;
        } else {
            lat = 0;
            lng = 0;
        }

        // Used on the create path only; sendChallenge rebuilds the list itself in edit mode.
        String selectedContacts = getSelectedContacts();

        // activityType keeps the last id picked in the dialog and is reset to 0 only when no type
        // is selected.
        if (selectedActionType == null) activityType = 0;
        if (name.length() > 0) {
            if (isSmallerThan(startDate, endDate))
                sendChallenge(name, sDate, eDate, activityType, explain, lat, lng, selectedContacts);
            else
                Toast.makeText(AddChallengeActivity.this, getString(R.string.start_and_end_time), Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(AddChallengeActivity.this, getString(R.string.enter_challenge_name), Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares year, then month, then day, and equal dates count as valid. For example,
     * "1399/05/10" vs "1399/05/10" gives true, while "1399/06/01" vs "1399/05/30" gives false
     * because month 6 is after 5. Any parse or index error is logged and gives false, so malformed
     * dates block submission with the date toast.
     */
    private boolean isSmallerThan(String start, String end) {
        boolean result = false;
        try {
            String[] sStartDate = start.split("/");
            String sEndDate[] = end.split("/");

            int startYear = Integer.parseInt(sStartDate[0]);
            int startMonth = Integer.parseInt(sStartDate[1]);
            int startDay = Integer.parseInt(sStartDate[2]);

            int endYear = Integer.parseInt(sEndDate[0]);
            int endMonth = Integer.parseInt(sEndDate[1]);
            int endDay = Integer.parseInt(sEndDate[2]);

            if (startYear < endYear) {
                result = true;
            } else if (startYear == endYear) {
                if (startMonth < endMonth)
                    result = true;
                else if (startMonth == endMonth && startDay <= endDay)
                    result = true;
            }
        } catch (Exception e) {
            Log.d("PARSE_DATE", "error: " + e.toString());
        }
        return result;
    }

    /**
     * Joins the phones of checked friends with commas and trims the trailing comma. For example,
     * checked phones "111" and "222" give "111,222". An empty list or no checked friend gives "".
     */
    private String getSelectedContacts() {
        String contacts = "";
        if (friendsList != null && friendsList.size() > 0) {
            for (int i = 0; i < friendsList.size(); i++) {
                if (friendsList.get(i).isChecked()) {
                    contacts += friendsList.get(i).getPhone() + ",";
                }
            }
            if (contacts.length() > 0)
                contacts = contacts.substring(0, contacts.length() - 1);
        }
        return contacts;
    }

    private void sendChallenge(String name, String startDate, String endDate,
                               int actionType, String explain, double lat,
                               double lng, String contacts) {

        // In edit mode the contacts argument is discarded and rebuilt from the checked flags,
        // using the same rule as getSelectedContacts.
        if (isEditeState) {
            contacts = "";
            if (friendsList != null && friendsList.size() > 0) {
                StringBuilder builder = new StringBuilder("");

                for (int i = 0; i < friendsList.size(); i++) {
                    if (friendsList.get(i).isChecked()) {
                        builder.append(friendsList.get(i).getPhone());
                        builder.append(",");
                    }
                }
                if (builder.toString().length() > 0)
                    contacts = builder.toString().substring(0, builder.toString().length() - 1);
            }
        }

        // The JSON is turned into a string because both service calls take the payload as a
        // String.
        JSONObject param = jsonMaker(name, startDate, endDate, actionType, explain, lat, lng, contacts);

        String fullParam = "" + param;

        Log.d("CHALLENGE_MODEL", "" + fullParam);
        if (isEditeState) {
            Challenge editedChallenge = new Challenge();
            editedChallenge.setName(name);
            editedChallenge.setActionType(actionType);
            editedChallenge.setName(name);
            editedChallenge.setFriendsList(friendsList);
            editedChallenge.setStartDate(startDate);
            editedChallenge.setEndDate(endDate);
            editedChallenge.setExplain(explain);
            editedChallenge.setLng(lng);
            editedChallenge.setLat(lat);
            // The edit request addresses the challenge received in the intent by its id.
            requestEditChallenge(challenge.getId(), fullParam);
        } else
            requestAddChallenge(fullParam);
    }

    /**
     * Sends the create payload with the stored token. The success dialog appears only when both
     * the HTTP status and the body's "Code" field are 200; any other outcome is only logged, and
     * the user stays on the screen.
     */
    private void requestAddChallenge(String fullParam) {
        if (isInRequst) {
            Toast.makeText(this, getString(R.string.inrequest), Toast.LENGTH_SHORT).show();
        } else {
            isInRequst = true;
            prgsRequest.setVisibility(View.VISIBLE);
            RetrofitCallServer request = new RetrofitCallServer("https://api.challenge-service.example/");
            request.getResponse().addChallenge(fullParam, getToken())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.code() == 200) {
                                try {
                                    // A null body throws NullPointerException here, which the
                                    // second catch handles. The body string can be read only once.
                                    String res = response.body().string();
                                    Log.d("ADD_CHALLENGE_RESPONSE", "res: " + res);
                                    JSONObject jsonObject = new JSONObject(res);
                                    if (jsonObject.getInt("Code") == 200) {
                                        showSubmitDialog();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.d("ADD_CHALLENGE_RESPONSE", "error: " + e.toString());
                                } catch (JSONException | NullPointerException e) {
                                    e.printStackTrace();
                                    Log.d("ADD_CHALLENGE_RESPONSE", "error: " + e.toString());
                                }
                            } else
                                Log.d("ADD_CHALLENGE_RESPONSE", "code: " + response.code());

                            // Runs on every onResponse path, including errors and non-200 codes,
                            // so the guard is always released.
                            prgsRequest.setVisibility(View.INVISIBLE);
                            isInRequst = false;
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.d("ADD_CHALLENGE_RESPONSE", "error: " + t.toString());

                            prgsRequest.setVisibility(View.INVISIBLE);
                            isInRequst = false;
                        }
                    });
        }
    }

    /**
     * Same flow as requestAddChallenge, but it sends the payload to the edit endpoint together
     * with the challenge id. It shares the isInRequst guard and the success dialog.
     */
    private void requestEditChallenge(String id, String jsonParam) {
        if (isInRequst) {
            Toast.makeText(this, getString(R.string.inrequest), Toast.LENGTH_SHORT).show();
        } else {
            isInRequst = true;
            prgsRequest.setVisibility(View.VISIBLE);
            RetrofitCallServer editChallenge = new RetrofitCallServer("https://api.challenge-service.example/");
            editChallenge.getResponse().editChallenge(jsonParam, id, getToken())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.code() == 200) {
                                try {
                                    String res = response.body().string();
                                    Log.d("EDIT_CHALLENGE_RESPONSE", "res: " + res);
                                    JSONObject jsonObject = new JSONObject(res);
                                    // The success dialog's header shows the edit message because
                                    // isEditeState is true on this path.
                                    if (jsonObject.getInt("Code") == 200) {
                                        showSubmitDialog();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.d("EDIT_CHALLENGE_RESPONSE", "error: " + e.toString());
                                } catch (JSONException | NullPointerException e) {
                                    e.printStackTrace();
                                    Log.d("EDIT_CHALLENGE_RESPONSE", "error: " + e.toString());
                                }
                            } else
                                Log.d("EDIT_CHALLENGE_RESPONSE", "code: " + response.code());
                            prgsRequest.setVisibility(View.INVISIBLE);
                            isInRequst = false;
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.d("EDIT_CHALLENGE_RESPONSE", "error: " + t.toString());
                            prgsRequest.setVisibility(View.INVISIBLE);
                            isInRequst = false;
                        }
                    });
        }
    }

    /**
     * Builds the request body. For example, name "Run", start "1399-5-9" and contacts "111,222"
     * give challengingName "Run", startDate "1399-5-9 12:00:00" and contacts
     * {"0":"111","1":"222"}. Coordinates are stored as strings under "lat" and "long" inside
     * challengingLocation. On an exception the partly filled object is still returned.
     */
    public JSONObject jsonMaker(String name, String startDate, String endDate,
                                int actionType, String explain, double lat,
                                double lng, String contacts) {
        JSONObject output = new JSONObject();
        try {
            JSONObject location = new JSONObject();
            location.put("lat", "" + lat);
            location.put("long", "" + lng);
            output.put("challengingLocation", location);
            output.put("startDate", startDate.replace("/", "-") + " 12:00:00");
            output.put("endDate", endDate.replace("/", "-") + " 12:00:00");
            output.put("challengingName", name);
            output.put("activityType", actionType);
            output.put("description", explain);

            JSONObject jsonContacts = new JSONObject();
            // An empty contacts string still adds "contacts" as an empty object. Each phone is
            // keyed by its index as a string, not placed in a JSON array.
            if (contacts.length() > 0) {
                String[] contactsArray = contacts.split(",");
                for (int i = 0; i < contactsArray.length; i++)
                    jsonContacts.put("" + i, contactsArray[i]);
            }
            output.put("contacts", jsonContacts);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            Log.d("CREATE_GROUP", "error: " + e.toString());
        }
        return output;
    }

    /**
     * A non-empty query is filtered off the main thread. An empty query rebinds the full
     * friendsList at once and hides the spinner that an earlier search may have left visible.
     */
    private void searchInContacts() {
        String searchWord = edtSearch.getText().toString().trim();
        if (searchWord.length() > 0) {
            SearchContactList search = new SearchContactList();
            search.execute(searchWord);
        } else {
            // Binding friendsList itself, not a copy, lets later LiveData updates refresh this
            // adapter.
            adapter = new ContactGroupListAdapter(friendsList);
            rclContactList.setAdapter(adapter);
            prgsContact.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the form from a saved challenge whose dates are expected as "year/month/day",
     * optionally followed by a space and a time. Any parse failure is logged and leaves both
     * pickers at their defaults.
     */
    private void loadToEdite(Challenge challenge) {
        edtChallengeName.setText(challenge.getName());
        edtExplain.setText(challenge.getExplain());
        int syear = 0, smonth = 0, sday = 0, endyear = 0, endmonth = 0, endday = 0;

        try {
            String sDate = challenge.getStartDate();
            String eDate = challenge.getEndDate();

            String[] sStartDate = sDate.split(" ")[0].split("/");
            String[] sEndDate = eDate.split(" ")[0].split("/");

            syear = Integer.parseInt(sStartDate[0]);
            smonth = Integer.parseInt(sStartDate[1]);
            sday = Integer.parseInt(sStartDate[2]);

            endyear = Integer.parseInt(sEndDate[0]);
            endmonth = Integer.parseInt(sEndDate[1]);
            endday = Integer.parseInt(sEndDate[2]);

            PersianCalendar calendar = new PersianCalendar();
            calendar.setPersianDate(syear, smonth, sday);
            dtpStartDate.setDisplayPersianDate(calendar);
            calendar.setPersianDate(endyear, endmonth, endday);
            dtpEndDate.setDisplayPersianDate(calendar);
        } catch (Exception e) {
            Log.d("PARSE_DATE", "error: " + e.toString());
        }

        // Relies on actionList having been built before this call in initViews. If the id is
        // unknown, the type label is left unchanged.
        selectedActionType = getSelectedActionType(actionList, challenge.getActionType());
        if (selectedActionType != null) {
            activityType = selectedActionType.getId();
            txtActivityType.setText("" + selectedActionType.getFname());
        }

        // Coordinates of 0,0 mean no location was saved. Otherwise the saved point is kept for
        // onMapReady and the map panel is shown.
        if (challenge.getLat() != 0 || challenge.getLng() != 0) {
            userLocation = new LatLng(challenge.getLat(), challenge.getLng());
            llMapLayout.setVisibility(View.VISIBLE);
            isMapVisible = true;
            btnAddLocation.setText(getString(R.string.removePlace));
        }
    }

    /**
     * Searches every child of every group and returns the first child whose id matches. Group
     * entries are never compared, and null means no child matched.
     */
    private PhysicalActivityType getSelectedActionType(ArrayList<PhysicalActivityType> actionList, int activityType) {
        for (int i = 0; i < actionList.size(); i++) {
            for (int j = 0; j < actionList.get(i).getChildsList().size(); j++) {
                if (actionList.get(i).getChildsList().get(j).getId() == activityType) {
                    return actionList.get(i).getChildsList().get(j);
                }
            }
        }
        return null;
    }

    /**
     * Any dismissal, by the button or by cancelling, goes through the dismiss listener and
     * finishes the activity.
     */
    private void showSubmitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_submit_add_group);
        TextView txtHeader = (TextView) dialog.findViewById(R.id.DC_txtHeader);
        Button btnSubmit = (Button) dialog.findViewById(R.id.DSAG_btnSubmit);
        if (isEditeState) txtHeader.setText(getString(R.string.challenge_edit_ok));
        else txtHeader.setText(getString(R.string.challenge_create_ok));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Assigns a fresh list and then observes the friends LiveData. Each emission replaces the list
     * contents in place and notifies whatever adapter is currently bound.
     */
    private void loadContactList() {
        friendsList = new ArrayList<>();
        activityViewModel.getAllFriends().observe(this, new Observer<List<Friend>>() {
            @Override
            public void onChanged(List<Friend> friends) {
                prgsRequest.setVisibility(View.GONE);
                friendsList.clear();
                friendsList.addAll(friends);
                // Notifies the adapter currently on the RecyclerView, which may be a filtered
                // search adapter rather than one over friendsList.
                rclContactList.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for the location toggle, for the permission result handler and for the
        // long-press listener below.
        map = googleMap;
        try {
            Location location = getLastKnownLocation();
            map.clear();
            if (location != null) {
                // Keeps a location already loaded by loadToEdite. The marker is drawn only when
                // some last known fix exists, even in edit mode.
                if (userLocation == null)
                    userLocation = new LatLng(location.getLatitude(), location.getLongitude());
                map.addMarker(new MarkerOptions().position(userLocation)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
                        .title(getString(R.string.currentplace)));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 15));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Permission is requested only when both fine and coarse are denied. Otherwise the
        // my-location layer is enabled.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    FINE_LOCATION_REQUEST_KEY);
        } else {
            map.setMyLocationEnabled(true);
        }

        map.getUiSettings().setMapToolbarEnabled(false);

        // A long press replaces all markers with one at the pressed point and makes it
        // userLocation, which checkParameters sends while the map panel is visible.
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                map.clear();
                map.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
                        .title(getString(R.string.selected_place)));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                userLocation = latLng;
            }
        });
    }

    /**
     * Goes through the enabled providers and keeps the fix with the smallest accuracy radius, so
     * the most precise one wins. Providers without a fix are skipped. A SecurityException ends the
     * loop and returns the best fix found so far, or null.
     */
    private Location getLastKnownLocation() {
        LocationManager mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        try {
            for (String provider : providers) {
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l == null) continue;
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
        } catch (SecurityException e) {
        }
        return bestLocation;
    }

    /**
     * Shows the two-level type picker sized to the full screen width and three quarters of the
     * screen height. For example, a 1920-pixel-tall display gives 1440 pixels.
     */
    private void showActionsTypeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_activity_type);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = outMetrics.heightPixels * 3 / 4;
        dialog.getWindow().setAttributes(lp);

        ExpandableListView lvActionsType = (ExpandableListView) dialog.findViewById(R.id.DSAT_elvActionsTypeList);
        TypeListAdapter adapter = new TypeListAdapter(this, actionList);
        lvActionsType.setAdapter(adapter);
        // Expands the group at position parentId - 1, treating parent ids as 1-based positions in
        // actionList. A parentId of 0 or less expands nothing.
        if (selectedActionType != null && selectedActionType.getParentId() > 0)
            lvActionsType.expandGroup(selectedActionType.getParentId() - 1);
        lvActionsType.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Records both the child object, used by the dialog to re-expand its group, and
                // its id, which is sent to the server.
                selectedActionType = actionList.get(groupPosition).getChildsList().get(childPosition);
                activityType = actionList.get(groupPosition).getChildsList().get(childPosition).getId();
                Log.v("action type", "" + activityType);
                txtActivityType.setText("" + actionList.get(groupPosition).getChildsList().get(childPosition).getFname());
                dialog.dismiss();
                return false;
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case re-checks the current permission state instead of reading grantResults.
        switch (requestCode) {
            // The location case needs both fine and coarse granted. map is already set here
            // because this request is made only from onMapReady.
            case FINE_LOCATION_REQUEST_KEY:
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                }
                break;
            case REQUEST_CONTACTS_PERMISSION:
                // On grant, the contact list is built as it would have been in initViews.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    checkContactsRegistredInApp();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same two-step behaviour as the toolbar back arrow.
        backAction();
    }

    /**
     * Filters friendsList on a background thread by a case-insensitive substring match against
     * "first last". For example, the query "m l" matches first name "Sam" and last name "Lee"
     * because the space is part of the joined string.
     */
    class SearchContactList extends AsyncTask<String, String, ArrayList<Friend>> {

        private List<Friend> source;

        @Override
        protected void onPreExecute() {
            source = new ArrayList<>(friendsList);
            prgsContact.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Friend> doInBackground(String... strings) {
            ArrayList<Friend> output = new ArrayList<>();
            for (int i = 0; i < source.size(); i++) {
                if ((source.get(i).getFirstName() + " " +
                        source.get(i).getLastName()).toLowerCase()
                        .contains(strings[0].toLowerCase())) {
                    output.add(source.get(i));
                }
            }
            return output;
        }

        @Override
        protected void onPostExecute(ArrayList<Friend> friendList) {
            // The filtered list holds the same Friend objects as friendsList, so any checked state
            // set on them is still read by getSelectedContacts.
            adapter = new ContactGroupListAdapter(friendList);
            rclContactList.setAdapter(adapter);
            prgsContact.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * From the detail panel, back closes the screen. From the contact panel, it returns to the
     * details without losing the entered fields.
     */
    private void backAction() {
        if (isInDetailLayout)
            finish();
        else {
            scrlDetailLayout.setVisibility(View.VISIBLE);
            rlContactLayout.setVisibility(View.GONE);
            txtToolbarTitle.setText(getString(R.string.create_challenge));
            isInDetailLayout = true;
        }
    }

    /**
     * Reads the API token from the private "user" preferences, defaulting to an empty string. Both
     * requests send it with the payload.
     */
    private String getToken() {
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        return preferences.getString("Api-Token", "");
    }
}
