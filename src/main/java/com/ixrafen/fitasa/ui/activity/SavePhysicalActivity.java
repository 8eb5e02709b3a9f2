/*
 * Shows a finished physical activity passed in through the launching intent, lets the user name
 * it, attach photos and tag contacts, then saves it. initViews fills the statistics through
 * fillElements and asks for the map, and onMapReady draws the recorded route. The save button
 * posts a calorie and step summary to the server and then hands the activity to
 * PhysicalActivityViewModel through requestSaveCalory. Fields set in fillElements (colery,
 * StepCount, activityType) and the shared gallery_list and contactChecked carry state between the
 * dialogs, the camera result and the save step. The camera and contact features each check runtime
 * permissions first and resume in onRequestPermissionsResult.
 */
package com.ixrafen.fitasa.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.service.RetrofitCallServer;
import com.ixrafen.fitasa.data.util.FileCommander;
import com.ixrafen.fitasa.model.Friend;
import com.ixrafen.fitasa.model.PhysicalActivity;
import com.ixrafen.fitasa.model.SavePhysicalGalleryModel;
import com.ixrafen.fitasa.ui.adapters.ContactListAdapter;
import com.ixrafen.fitasa.ui.adapters.SavePhysicalActivityGalleryAdapter;
import com.ixrafen.fitasa.viewmodel.PhysicalActivityViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saman.zamani.persiandate.PersianDate;

/**
 * Also the map callback target, so getMapAsync in initViews can pass this and onMapReady runs once
 * the map fragment is ready.
 */
public class SavePhysicalActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Request codes for permission and activity results; onRequestPermissionsResult and
     * onActivityResult branch on these values.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 123;
    private static final int REQUEST_CONTACTS_PERMISSION = 125;
    private static final int REQUEST_IMAGE_CAPTURE = 124;
    /**
     * Zoom level used when onMapReady moves the camera to the first point of the route.
     */
    public static final float DEFAULT_ZOOM = 15f;

    private Button btnFriendsDialog;
    private TextView txtCalory;
    private TextView txtDuration;
    private TextView txtAvgSpeed;
    private TextView txtPace;
    private TextView txtDistance;
    private TextView txtActionDate;
    private TextView txtActionTime;
    private TextView txtActionType;
    private TextView txtFriendsSelected;
    private ImageView imgActionType;
    private EditText edtActionName;
    private Switch swchShareInsta;
    private ProgressBar prgs;
    private ProgressBar prgsFriends;
    private RecyclerView rv_gallery;
    private RecyclerView rclFriendsList;

    private PhysicalActivityViewModel activityViewModel;

    /**
     * The activity being saved, read from the intent extra "activityPhysical"; null if the extra
     * is missing, in which case an error dialog is shown.
     */
    private PhysicalActivity activity;

    /**
     * Contacts shown in the friends dialog; loadContactList refills it and searchInContacts
     * filters it.
     */
    private List<Friend> friendsList = new ArrayList<>();
    private ContactListAdapter adapterFriends;
    /**
     * Friends ticked in the friends dialog; stays null until that dialog's submit button is
     * pressed, and is passed as is to setWithFriends on save.
     */
    private List<Friend> contactChecked;

    /**
     * File the camera app writes to; kept in a field because onActivityResult reads the path from
     * here, not from the returned intent.
     */
    private File path;
    /**
     * Set only by the share switch listener, which keeps it false unless gallery_list has at least
     * one photo.
     */
    private boolean share_instagram = false;
    /**
     * Index of the last selected gallery item found by requestSaveCalory; -1 means none has been
     * found.
     */
    private int selectedIMG = -1;

    /**
     * Gallery items shared by the gallery adapter, the camera result handler and
     * requestSaveCalory, which copies their paths back into the activity.
     */
    private List<SavePhysicalGalleryModel> gallery_list = new ArrayList<>();

    /**
     * Values captured in fillElements and sent in the server request body when the save button is
     * pressed.
     */
    private float colery;
    private float StepCount;
    private int activityType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_physical);
        initViews();
    }

    private void initViews() {
        final ImageView imgBack = findViewById(R.id.TSB_imgBack);
        txtCalory = findViewById(R.id.PSA_txtCalory);
        txtDuration = findViewById(R.id.PSA_txtDuration);
        txtAvgSpeed = findViewById(R.id.PSA_txtAvgSpeed);
        txtPace= findViewById(R.id.PSA_txtPace);
        txtDistance = findViewById(R.id.PSA_txtDistance);
        final TextView txtTitle = findViewById(R.id.TSB_txtTitle);
        txtActionDate = findViewById(R.id.PSA_txtActionDate);
        txtActionTime = findViewById(R.id.PSA_txtActionTime);
        txtActionType = findViewById(R.id.PSA_txtActionType);
        txtFriendsSelected = findViewById(R.id.PSA_txtFriendsSelected);
        imgActionType = findViewById(R.id.PSA_imgActionType);
        edtActionName = findViewById(R.id.PSA_tiedtActionName);
        swchShareInsta = findViewById(R.id.PSA_swchPostInsta);
        Button btnSave = findViewById(R.id.PSA_btnSaveActivity);
        btnFriendsDialog = findViewById(R.id.PSA_btnFriends);
        ImageButton btnTakePicture = findViewById(R.id.PSA_imbTakePicture);
        prgs = findViewById(R.id.PSA_prgs);
        rv_gallery = findViewById(R.id.PSA_rv_gallery);

        // The ViewModel is scoped to this activity, so the contact observer and the insert call
        // share one instance.
        activityViewModel = ViewModelProviders.of(this).get(PhysicalActivityViewModel.class);

        activity = getIntent().getParcelableExtra("activityPhysical");

        // The map is still requested when the activity is null; onMapReady checks for null itself
        // and then draws nothing.
        if (activity != null) {
            fillElements(activity);
        } else {
            showErrorDialog(getString(R.string.activity_details_wrong));
        }

        // The layout must contain a SupportMapFragment with this id, or the cast result is null
        // and getMapAsync throws.
        final SupportMapFragment mapFragment =(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.PSA_mapFragment);
        mapFragment.getMapAsync(this);

        txtTitle.setText(getResources().getString(R.string.save_physical_activity));

        btnTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    showErrorDialog(getString(R.string.activity_details_wrong));
                    return;
                }
                // A name of only spaces counts as empty, so only a non-blank name leads to the
                // server post and the local save.
                if (edtActionName.getText().toString().trim().length() > 0) {
                    SharedPreferences sharedPreferences_e = getSharedPreferences("user", Context.MODE_PRIVATE);
                    String apitoken = sharedPreferences_e.getString("Api-Token", "");

                    MediaType mediaType= MediaType.parse("application/x-www-form-urlencoded");
                    // StepCount was set in fillElements as duration or twice duration; here it is
                    // divided by 60 and rounded to two decimals in the body, e.g. 600 s with MET
                    // at least 6 gives 1200, then 20.0 is sent.
                    float stepCountPerMinute=StepCount/60;
                    // The center id falls back to 1 when no value is stored in the "user"
                    // preferences.
                    int center_id = getSharedPreferences("user", Context.MODE_PRIVATE).getInt("center_id",1);
                    // Form-encoded body built by plain concatenation; the calorie value is the raw
                    // float captured from the activity, not the one-decimal text shown on screen.
                    RequestBody body = RequestBody.create(mediaType,"Calorie="  + colery
                            +"&StepCount="  + Math.round(stepCountPerMinute*100.0F)/100.0
                            +"&ActivityType="  + activityType
                            +"&center_id="  + center_id

                    );

                    // The server call is asynchronous and its result is only logged; the local
                    // save below proceeds at once without waiting for it.
                    new RetrofitCallServer("https://api.service.example/").getResponse()
                            .AddDailyPhysicalActivit(body, apitoken)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // Only an HTTP 200 reply is read; any other status and network
                                    // failures produce no visible effect.
                                    if (response.code() == 200) {
                                        try {
                                            Log.e("AddDailyPhysicalActivit", "res: " +response.body().string());
                                            Log.e("AddDailyPhysicalActivit", "res:truee" );
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Log.e("AddDailyPhysicalActivit", "res:false" );
                                        }



                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            });

                    // The typed name and the chosen friends are written onto the activity before
                    // requestSaveCalory copies the gallery paths and inserts it.
                    activity.setName(edtActionName.getText().toString());
                    activity.setWithFriends(contactChecked);
                    requestSaveCalory();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.enter_activity_name), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnFriendsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both read and write contact permissions must already be granted; otherwise they
                // are requested with code 200, which onRequestPermissionsResult does not match, so
                // the dialog opens on the next tap.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                    /* When the user has given the required permission */
                    showFriendsDialog();
                } else {
                    /* Requesting permissions to the user */
                    ActivityCompat.requestPermissions((Activity) SavePhysicalActivity.this, new String[]{
                            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 200);
                }
            }
        });

        // Turning the switch on with an empty gallery shows a message and flips it back off; that
        // setChecked(false) call re-enters this listener and takes the else branch, leaving
        // share_instagram false.
        swchShareInsta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (gallery_list.size() > 0) {
                        share_instagram = true;
                    } else {
                        Toast.makeText(SavePhysicalActivity.this,
                                getString(R.string.no_photo_for_share), Toast.LENGTH_SHORT).show();
                        swchShareInsta.setChecked(false);
                    }
                } else {
                    share_instagram = false;
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonPress();
            }
        });
    }

    /**
     * Checks the share choice against the gallery, copies the gallery paths into the activity and
     * inserts it through the ViewModel, then shows the confirmation dialog.
     */
    private void requestSaveCalory() {

        // The loop does not stop at the first match, so with several selected items the last
        // selected index wins.
        for (int i = 0; i < gallery_list.size(); i++) {
            if (gallery_list.get(i).isSelected()) {
                selectedIMG = i;
            }
        }

        // Sharing needs both a photo in the gallery and a selected one; either missing shows a
        // message and nothing is saved locally.
        if (share_instagram && gallery_list.size() == 0) {
            Toast.makeText(this, getString(R.string.no_photo_for_share), Toast.LENGTH_SHORT).show();
        } else if (share_instagram && selectedIMG == -1) {
            Toast.makeText(this, getString(R.string.selectoneimg), Toast.LENGTH_SHORT).show();
        } else {

            // The activity's image list is cleared and refilled from gallery_list, so photos taken
            // on this screen are saved together with the ones the activity arrived with.
            if (activity.getImageList() == null) {
                activity.setImageList(new ArrayList<>());
            }
            activity.getImageList().clear();
            for (int i = 0; i < gallery_list.size(); i++) {
                activity.getImageList().add(gallery_list.get(i).getImgPath());
            }

            prgs.setVisibility(View.VISIBLE);
            // The progress bar is shown before the insert and is not hidden again here; the
            // activity closes when the dialog below is dismissed.
            activityViewModel.insertPhysicalActivity(activity);
            if (share_instagram) {
                shareToInstagram(selectedIMG);
            }

            // The confirmation dialog appears right after the insert call returns, without waiting
            // for any result from the ViewModel.
            showSubmitSaveDialog();
        }


    }

    /**
     * Full-width confirmation dialog; any way of dismissing it, whether the submit button, back or
     * an outside tap, runs the dismiss listener.
     */
    private void showSubmitSaveDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View dialog_view = inflater.inflate(R.layout.dialog_submit, null, false);
        dialog.setContentView(dialog_view);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        Button btnSubmit = dialog.findViewById(R.id.DS_btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // On dismiss this screen finishes and MainActivity starts with fragNum set to 1, unlike
        // backButtonPress, which sends no extra.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
                Intent intent = new Intent(SavePhysicalActivity.this, MainActivity.class);
                intent.putExtra("fragNum", 1);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Sends the gallery photo at the given index through an ACTION_SEND intent aimed at one app
     * package; indexselected must be a valid gallery_list index.
     */
    private void shareToInstagram(int indexselected) {

        Uri imgUri = Uri.fromFile(new File(gallery_list.get(indexselected).getImgPath()));

        /* Openning new intent for share image with Instagram */
        Intent instagramIntent = new Intent(Intent.ACTION_SEND);

        instagramIntent.setType("image/*");

        instagramIntent.setPackage("com.instagram.android");
        instagramIntent.putExtra(Intent.EXTRA_STREAM, imgUri);

        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, so a
            // missing app is detected before startActivity; both that and
            // ActivityNotFoundException show the same message.
            this.getPackageManager().getApplicationInfo("com.instagram.android", 0);

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            startActivity(instagramIntent);

        } catch (ActivityNotFoundException | PackageManager.NameNotFoundException e) {
            Toast.makeText(this, getString(R.string.instagram_not_installed), Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }
    }

    /**
     * The camera opens only when camera, read storage and write storage permissions are all
     * granted; otherwise all three are requested and onRequestPermissionsResult resumes with
     * openCameraIntent.
     */
    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            /* When the user has given the required permission */
            openCameraIntent();
        } else {
            /* Requesting permissions to the user */
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CAMERA);
        }
    }

    /**
     * Creates the output file, points the capture intent at it as a file Uri and starts the camera
     * for a result.
     */
    private void openCameraIntent() {
        FileCommander fileCommander = new FileCommander();
        // Nothing is captured unless fileCommander.haveTenMegSpace() returns true; otherwise only
        // a message is shown.
        if (fileCommander.haveTenMegSpace()) {
            // The path is stored before launch so onActivityResult can add exactly this file to
            // the gallery.
            path = fileCommander.getOutPutMedaFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(path));

            // If no app can handle the capture intent, nothing happens and no message is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            }
        } else {
            Toast.makeText(this, getString(R.string.not_enough_space), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The OK button only closes the dialog; the screen stays open with the activity field still
     * null.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.show();
    }

    /**
     * Builds the contact picker dialog; rclFriendsList and prgsFriends are assigned from it here,
     * so loadContactList and searchInContacts depend on this method having run first.
     */
    private void showFriendsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_friends_list);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        final ImageButton btnSubmitSelected = dialog.findViewById(R.id.DFL_imbSubmitSelected);
        rclFriendsList = dialog.findViewById(R.id.DFL_rclFriendsList);
        prgsFriends = dialog.findViewById(R.id.DFL_prgs);
        final EditText edtSearch = dialog.findViewById(R.id.DFL_edtSearch);
        final ImageButton btnSearch = dialog.findViewById(R.id.DFL_imbSearch);
        final ImageButton btnRefresh = dialog.findViewById(R.id.DFL_imbRefresh);

        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rclFriendsList.setLayoutManager(llm);

        // If permission is missing here, the request uses REQUEST_CONTACTS_PERMISSION, and
        // onRequestPermissionsResult then loads the contacts into this same dialog.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            checkContactsRegistredInApp();
        } else {
            /* Requesting permissions to the user */
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                    REQUEST_CONTACTS_PERMISSION);
        }

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = edtSearch.getText().toString().trim();
                searchInContacts(str);
            }
        });

        // Refresh shows the progress bar and asks the ViewModel to recheck contacts; the observer
        // in loadContactList hides it when the next list arrives.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prgsFriends.setVisibility(View.VISIBLE);
                activityViewModel.checkAllContacts();
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String str = edtSearch.getText().toString().trim();
                    searchInContacts(str);
                    return true;
                }
                return false;
            }
        });

        // The search runs on every edit, so the button and the keyboard search action only repeat
        // what typing already did.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = edtSearch.getText().toString().trim();
                searchInContacts(str);
            }
        });

        // Collects the ticked contacts into contactChecked, puts their count on the friends button
        // and their names under it; any exception is caught and the dialog stays open.
        btnSubmitSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The list is read back from the current adapter, so after a search only the
                    // filtered contacts are scanned.
                    if (adapterFriends != null) {
                        friendsList = adapterFriends.getFriendsList();
                    }
                    contactChecked = new ArrayList<>();

                    if (friendsList != null) {
                        if (friendsList.size() > 0) {
                            Log.e("not null", String.valueOf(friendsList.get(0).isChecked()));
                        }

                        String persName = "";
                        int countChecked = 0;
                        for (int i = 0; i < friendsList.size(); i++) {
                            if (friendsList.get(i).isChecked()) {
                                persName += friendsList.get(i).getFirstName() + " " +
                                        friendsList.get(i).getLastName() + ", ";
                                // Each ticked contact gets its photo Uri, or null when it has
                                // none, before being added to contactChecked.
                                friendsList.get(i).setImage(getPhotoUri(friendsList.get(i).getId()));
                                contactChecked.add(friendsList.get(i));
                                countChecked++;
                            }
                        }
                        // The count replaces the button's label; with nothing ticked the label
                        // becomes "0" and the names text is cleared.
                        btnFriendsDialog.setText(countChecked + "");
                        txtFriendsSelected.setText("");
                        // Names are joined with ", " and the trailing separator is cut, e.g. "A B,
                        // C D, " becomes "A B, C D"; an empty string leaves the text hidden or
                        // unchanged.
                        if (persName.length() > 2) {
                            txtFriendsSelected.setText(persName.substring(0, persName.length() - 2));
                            txtFriendsSelected.setVisibility(View.VISIBLE);
                        }
                    }

                    dialog.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    private void checkContactsRegistredInApp() {
        loadContactList();
    }

    /**
     * Starts with an empty friendsList and shows progress; the list and adapter are only filled
     * when the ViewModel's LiveData emits.
     */
    private void loadContactList() {
        friendsList = new ArrayList<>();
        prgsFriends.setVisibility(View.VISIBLE);
        // The observer is tied to this activity's lifecycle, so every later emission, such as one
        // after refresh, replaces the list and the adapter again.
        activityViewModel.getAllFriends().observe(this, new Observer<List<Friend>>() {
            @Override
            public void onChanged(List<Friend> friends) {
                prgsFriends.setVisibility(View.GONE);
                // Each emission clears friendsList and copies the new contacts in, so a fresh
                // adapter drops any ticks made before.
                if (friendsList != null & friends != null) {
                    friendsList.clear();
                    friendsList.addAll(friends);
                    adapterFriends = new ContactListAdapter(friendsList);
                    rclFriendsList.setAdapter(adapterFriends);
                }
            }
        });
    }

    /**
     * Case-insensitive substring match on "first last", e.g. "li re" matches first name "Ali" with
     * last name "Rezaei"; an empty pattern restores the full friendsList.
     */
    private void searchInContacts(String strPattern) {
        if (strPattern.length() > 0) {
            List<Friend> searchedList = new ArrayList<>();
            if (friendsList != null) {
                Log.e("search contact", "not null");
                for (int i = 0; i < friendsList.size(); i++) {
                    String strText = friendsList.get(i).getFirstName() + " " +
                            friendsList.get(i).getLastName();
                    if (strText.toLowerCase().contains(strPattern.toLowerCase())) {
                        searchedList.add(friendsList.get(i));
                    }
                    adapterFriends = new ContactListAdapter(searchedList);
                    rclFriendsList.setAdapter(adapterFriends);
                }
            }
        } else {
            Log.e("search contact", "null");
            adapterFriends = new ContactListAdapter(friendsList);
            rclFriendsList.setAdapter(adapterFriends);
        }
    }

    /**
     * Copies the activity's figures into the views; each null check returns early, so the views
     * after it keep their layout text.
     */
    @SuppressLint("DefaultLocale")
    private void fillElements(PhysicalActivity activity) {
        // Calories are shown with one decimal, e.g. 123.45 gives "123.5", while colery keeps the
        // unrounded value for the server request.
        String str_cal=String.format("%.1f", activity.getCalory());
        if (activity.getActionType() != null) activityType=activity.getActionType().getId();
        if (activity.getCalory() == null)return;
        colery=activity.getCalory();
        if (activity.getDuratin() == null)return;
        txtCalory.setText(str_cal+ "");
        long hour, min, sec;
        // Both branches split the duration the same way; MET 6 or higher only doubles the
        // StepCount base, e.g. 600 s gives 1200 rather than 600.
        if(activity.getActionType() != null && activity.getActionType().getMet()>=6){
            min = (activity.getDuratin()%3600) / 60;
            sec = (activity.getDuratin()%3600) % 60;
            hour = activity.getDuratin() / 3600;
            StepCount= activity.getDuratin()*2;
        }else{
            min = (activity.getDuratin()%3600) / 60;
            sec = (activity.getDuratin()%3600) % 60;
            hour = activity.getDuratin() / 3600;
            StepCount= activity.getDuratin();
        }

        String str_hour = "" + hour;
        String str_min = "" + min;
        String str_sec = "" + sec;

        // Each part is padded to two digits; e.g. 3725 s gives "01:02:05", and 125 s gives "02:05"
        // because the hour is left out when it is zero.
        if (hour < 10) str_hour = 0 + str_hour;
        if (min < 10) str_min = 0 + str_min;
        if (sec < 10) str_sec = 0 + str_sec;

        if (hour > 0) txtDuration.setText(str_hour + ":" + str_min + ":" + str_sec);
        else txtDuration.setText(str_min + ":" + str_sec);

        // Speed, pace and distance are all required; if any is null, the date, time, type, name
        // and gallery below are also left unfilled.
        if (activity.getAvgSpeed() == null)return;
        if (activity.getPace() == null)return;
        if (activity.getDistance() == null)return;

        // The stored speed (m/s) is multiplied by 3.6 before being labelled Km/h, e.g. 2.5 is
        // shown as "9.0 Km/h ".
        String str_avg = String.format("%.1f", (activity.getAvgSpeed() * 3.6));
        txtAvgSpeed.setText(str_avg + " Km/h ");

        // The stored pace (s/m) divided by 3.6 is in h/Km; the text is only set when it does not
        // round to "0.0", so a zero pace leaves the layout text.
        String pace = String.format("%.1f", activity.getPace() / 3.6);
        if (!pace.equals("0.0"))
            txtPace.setText(pace + " h/Km ");

        String strDistance = String.valueOf(activity.getDistance().intValue());
        // Above 1000 the distance is shown in kilometers with two decimals, e.g. 1500 gives
        // "1.50"; 1000 or less is shown as whole meters, e.g. 850.4 gives "850", and 0 leaves the
        // view unchanged.
        if (activity.getDistance() > 1000) {
            String strKilometer = String.format("%.02f", activity.getDistance() / 1000);
            txtDistance.setText(getString(R.string.kilometerformatter, strKilometer));
        } else {
            if (!strDistance.equals("0"))
                txtDistance.setText(getString(R.string.meterformatter,
                        String.valueOf(activity.getDistance().intValue())));
        }

        // PersianDate is created here at the moment the screen is filled, so the finish time and
        // weekday come from that moment rather than from the activity.
        PersianDate dateJalali = new PersianDate();
        String strHour = "" + dateJalali.getHour();
        if (strHour.length() < 2) strHour = "0" + strHour;
        String strMin = "" + dateJalali.getMinute();
        if (strMin.length() < 2) strMin = "0" + strMin;

        String strFinishTime = strHour + ":" + strMin;

        // The weekday name is prefixed to the activity's own start date string.
        txtActionDate.setText(getDayOfWeekName(dateJalali.dayOfWeek()) + " " + activity.getStartDate());
        txtActionTime.setText(getString(R.string.tillTimeFormatter, activity.getStartTime(),
                strFinishTime));
        if (activity.getActionType() == null) return;
        txtActionType.setText(activity.getActionType().getFname() + "");
        imgActionType.setImageResource(activity.getActionType().getIcon());

        // The default name is the action type name plus the current weekday, e.g. a type name
        // followed by the Monday string; the user may edit it before saving.
        edtActionName.setText(activity.getActionType().getFname() + " " +
                getDayOfWeekName(dateJalali.dayOfWeek()));

        // The gallery adapter is attached only when the activity has an image list;
        // onActivityResult attaches one itself when it is missing.
        if (activity.getImageList() != null) {
            setRvGalleryAdapter();
        }
    }

    /**
     * Wraps each stored image path in an unselected gallery item and shows them in a horizontal
     * list backed by gallery_list.
     */
    private void setRvGalleryAdapter() {
        rv_gallery.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_gallery.setLayoutManager(layout);

        for (int i = 0; i < activity.getImageList().size(); i++) {
            gallery_list.add(new SavePhysicalGalleryModel(false,
                    activity.getImageList().get(i)));
        }

        SavePhysicalActivityGalleryAdapter adapter = new SavePhysicalActivityGalleryAdapter(this
                , gallery_list);
        rv_gallery.setAdapter(adapter);
    }


    /**
     * 1 to 6 map to Sunday to Friday, and 0 or any other value maps to Saturday.
     */
    private String getDayOfWeekName(int dayOfWeek) {
        String strDate;
        switch (dayOfWeek) {
            case 1:
                strDate = getString(R.string.sunday);
                break;
            case 2:
                strDate = getString(R.string.monday);
                break;
            case 3:
                strDate = getString(R.string.tuesday);
                break;
            case 4:
                strDate = getString(R.string.wednesday);
                break;
            case 5:
                strDate = getString(R.string.thursday);
                break;
            case 6:
                strDate = getString(R.string.friday);
                break;
            case 0:
                strDate = getString(R.string.saturday);
                break;
            default:
                strDate = getString(R.string.saturday);
                break;

        }
        return strDate;
    }

    /**
     * Draws the route as one polyline with a red start marker at the first point and a green end
     * marker at the last; a single-point path puts both markers on the same spot.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (activity != null) {

            List<LatLng> latLngList = activity.getPathList();

            // A null or empty path leaves the map untouched, with no markers and no camera move.
            if (latLngList != null && latLngList.size() > 0) {
                LatLng latLngStart = new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude);
                LatLng latLngEnd = new LatLng(latLngList.get(latLngList.size() - 1).latitude,
                        latLngList.get(latLngList.size() - 1).longitude);

                PolylineOptions options = new PolylineOptions();

                for (int i = 0; i < latLngList.size(); i++) {
                    options.add(latLngList.get(i));
                }
                googleMap.addPolyline(options);

                googleMap.addMarker(new MarkerOptions()
                        .position(latLngStart)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                        .title(getString(R.string.start_point)));

                googleMap.addMarker(new MarkerOptions()
                        .position(latLngEnd)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                        .title(getString(R.string.end_point)));

                // The camera centres on the start point, not on the whole route, at DEFAULT_ZOOM.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLngList.get(0).latitude,
                        latLngList.get(0).longitude), DEFAULT_ZOOM));
            }
        }

    }

    @Override
    public void onBackPressed() {
        backButtonPress();
    }

    /**
     * Permissions are rechecked rather than read from grantResults; only the camera and contacts
     * request codes are handled, and other codes fall through without action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    /* When the user has given the required permission */
                    openCameraIntent();
                }
                return;
            case REQUEST_CONTACTS_PERMISSION:
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    checkContactsRegistredInApp();
                }
        }
    }

    /**
     * Only the camera result is handled: on RESULT_OK the captured file is appended to
     * gallery_list and the gallery is refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                try {
                    if (resultCode == Activity.RESULT_OK) {

                        // A null path means no capture file was prepared, so no item is added.
                        if (path == null) return;

                        // New photos enter unselected, so the user must tap one in the gallery
                        // before sharing can pass requestSaveCalory's check.
                        gallery_list.add(new SavePhysicalGalleryModel(false, path.getAbsolutePath()));
                        if (rv_gallery.getAdapter() == null) {
                            rv_gallery.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                            rv_gallery.setAdapter(new SavePhysicalActivityGalleryAdapter(this, gallery_list));
                        } else {
                            rv_gallery.getAdapter().notifyDataSetChanged();
                        }

                    }
                } catch (Exception ex) {
                    Log.e("Camera", ex.toString());
                }

        }

    }

    /**
     * Finishes this screen and starts MainActivity without extras, so the activity is not saved.
     */
    private void backButtonPress() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Returns the contact's photo Uri as a string, or null when the query fails, returns no cursor
     * or finds no photo row.
     */
    public String getPhotoUri(int contactId) {
        try {
            // The filter limits Data rows to this contact id and the photo MIME type, so a contact
            // without a photo row gives an empty cursor.
            Cursor cursor = getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI,
                            null,
                            ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
                                    + ContactsContract.Data.MIMETYPE + "='"
                                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);

            if (cursor == null) {
                return null;
            } else {
                boolean hasPhoto = cursor.moveToFirst();
                cursor.close();
                if (!hasPhoto) {
                    return null; // no photo
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        // The returned Uri is built from the id alone, e.g. id 42 gives the Contacts content Uri
        // with /42/photo appended; the cursor only proves that a photo row exists.
        String person = String.valueOf(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
        Uri imageUri = Uri.withAppendedPath(Uri.parse(person), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

        return String.valueOf(imageUri);
    }
}
