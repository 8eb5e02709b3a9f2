/*
 * Hosts the main navigation shell: a right-side drawer menu, a toolbar with a title and a calendar
 * button, and a NavController host that screens are navigated into. onCreate reads notification
 * extras and may show one of three group dialogs. It then binds views, loads the user photo and
 * subscribes to a messaging topic. Menu taps, the fragNum extra and the profile header all lead
 * into loadFragmentByPosition or direct navigate calls. A destination listener locks the drawer
 * and hides the toolbar on any screen outside a fixed label list, while back presses send listed
 * screens to the daily workout and exit only on a double press there.
 */
package com.ixrafen.fitasa.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.ixrafen.fitasa.AppController;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.services.ContactWatchService;
import com.ixrafen.fitasa.data.util.FileCommander;
import com.ixrafen.fitasa.model.GymModel;
import com.ixrafen.fitasa.ui.adapters.NavMenuListAdapter;
import com.ixrafen.fitasa.ui.fragments.ChallengeFragment;
import com.ixrafen.fitasa.ui.fragments.PhysicalActivityEvaluationFragment;
import com.ixrafen.fitasa.ui.fragments.ProfileFragment;
import com.ixrafen.fitasa.ui.fragments.WithFriendsFragment;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public static int PERMISSION_REQUEST_CODE = 263;
    //----------------------------------------------
    //--- GEO LOCATE VARIABLES
    //----------------------------------------------
    public static Long LOCATION_REFRESH_TIME = 5 * 60 * 1000L; //in miliseconds //5 min
    public static float LOCATION_REFRESH_DISTANCE = 2000; //in meters
    //----------------------------------------------

    public static final int MY_PERMISSIONS_READ_CONTACTS = 1;
    public static GymModel GYMMODEL;
    /**
     * Notification flags read from the launching intent in onCreate; at most one dialog is shown,
     * and the flags are checked in declaration order.
     */
    boolean isNotificationSystemSendPm = false;
    boolean isnotificationInvitation = false;
    boolean isnotificationDeleteUser = false;
    /**
     * Title and body for the notification dialogs, taken from the titleGroup and description
     * extras; getStringExtra gives null when an extra is absent.
     */
    String groupTitle;
    String groupDescription;
    /**
     * Static slot for the default display, written again each time a notification dialog is built.
     */
    public static Display d;

    /**
     * Formats a number with at most two decimals, truncated rather than rounded, and with no
     * trailing zeros.
     */
    public static String fmt(double d) {
        // Whole values print with no decimal part: 3.0 gives "3".
        if (d == (long) d) return String.format("%d", (long) d);
        else {
            // Going through Float.toString keeps the short decimal form, so 2.456 becomes
            // BigDecimal 2.456 and not the long binary expansion of the double.
            BigDecimal bd = new BigDecimal(Float.toString((float) d));
            // ROUND_FLOOR moves toward negative infinity: 2.456 gives 2.45, but -2.456 gives
            // -2.46.
            bd = bd.setScale(2, BigDecimal.ROUND_FLOOR);
            // floatValue drops trailing zeros, so 2.5 becomes 2.50 after scaling and prints as
            // "2.5".
            return String.valueOf(bd.floatValue());
        }
    }

    //------------------------------------------------------------------------------------------------
    //--- DRAWERLAYOUT VARIABLES
    //----------------------------------------------
    private DrawerLayout drawer;
    //----------------------------------------------

    ImageView imgCalendar;
    TextView TM_txtTitle;
    //----------------------------------------------
    //--- USER IMAGE VARIABLES
    //----------------------------------------------
    private CircleImageView imgUserImage;

    TextView tv_username;
    //----------------------------------------------
    //--- MENU NAVIGATION VARIABLES
    //----------------------------------------------
    NavMenuListAdapter navAdapter;
    /**
     * Menu labels from R.array.menu_item; a tapped row's index is passed unchanged as the position
     * in loadFragmentByPosition.
     */
    String[] menuItemsList;
    private DrawerLayout drwNavMenu;
    /**
     * Bound to the same view as TM_txtTitle. Being static, it points at the view bound by the most
     * recent instance.
     */
    public static TextView txtTitle;
    //----------------------------------------------

    public static Boolean allthingsLocked = false;

    /**
     * Icon resources handed to NavMenuListAdapter together with menuItemsList.
     */
    int[] menuIconsList = new int[]{
            R.drawable.fitn_ico,
            R.drawable.ic_new_action,
            R.drawable.hom_ico,
            R.drawable.icon_road_map,
            R.drawable.rainb_ico,
            R.drawable.search_ico,
            R.drawable.firindes_ico,
            R.drawable.challenge,
            R.drawable.sport_trofee_beker,
            R.drawable.seach_info,
            R.drawable.ic_my_suggestionar,
            R.drawable.ic_my_coatch,
            R.drawable.ic_with_friends,
            R.drawable.ic_challenge,
            R.drawable.ic_add_group,
            R.drawable.ic_guide};

    //-------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before any dialog is built, because the dialog methods read these
        // fields.
        groupTitle = getIntent().getStringExtra("titleGroup");
        groupDescription = getIntent().getStringExtra("description");
        isNotificationSystemSendPm = getIntent().getBooleanExtra("notificationSystemSendPm", false);
        isnotificationInvitation = getIntent().getBooleanExtra("notificationInvitation", false);
        isnotificationDeleteUser = getIntent().getBooleanExtra("notificationDeleteUser", false);

        // Only the first true flag gets a dialog; it is built before setContentView, using the
        // activity as its context.
        if (isNotificationSystemSendPm)
            showDialogNotificaionSystemSendPm();
        else if (isnotificationInvitation)
            showDialogNotificaionInvitationGroup();
        else if (isnotificationDeleteUser)
            showDialogNotificaionDeleteUserAtGroup();

        // Initialised before FirebaseMessaging.getInstance below, which relies on a default
        // FirebaseApp.
        FirebaseApp.initializeApp(getApplicationContext());
        // Loaded before initViews, which hands the array to the menu adapter.
        menuItemsList = getResources().getStringArray(R.array.menu_item);

        setContentView(R.layout.activity_main);
        // The findViewById calls in initViews need the layout set first; initViews also navigates
        // to the starting screen.
        initViews();
        // Hidden once views are bound; later destination changes set its visibility again through
        // the listener.
        imgCalendar.setVisibility(View.GONE);

        // Relies on imgUserImage, which initViews binds.
        setUserPhoto();
        startContactLookService();

        FirebaseMessaging.getInstance().subscribeToTopic("NEWYORK_WEATHER");
        // FCT is read only so that its presence can be logged.
        String fireTokenString = getSharedPreferences("user", MODE_PRIVATE).getString("FCT", "");

        // Only whether the tokens are present is logged, never their values
        Log.e("Firebase Token", fireTokenString.length() > 0 ? "present" : "empty");
        String token = getSharedPreferences("user", MODE_PRIVATE).getString("Api-Token", "");
        Log.i("tooooooken", "send_code_idinfir: " + (token.length() > 0 ? "present" : "empty"));
    }

    //-------------------------------------------------------------------------------------------------
    private void showDialogNotificaionSystemSendPm() {
        // Builds a rounded, full-width dialog with an optional image, the group title and the
        // HTML-rendered description; the OK button only dismisses it.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Null parent: the dialog supplies the container once setView attaches the view.
        View promptView = layoutInflater.inflate(R.layout.layout_dialog_group_message, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(promptView);

        ImageView imgNotif = (ImageView) promptView.findViewById(R.id.imgNotif);
        String url = getIntent().getStringExtra("image_url");
        // The image view is made visible and filled by Picasso only when the image_url extra has
        // text.
        if (url != null && url.length() > 0) {
            imgNotif.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(url).into(imgNotif);
        }
        TextView txtTitleGroup = (TextView) promptView.findViewById(R.id.txtTitleGroup);
        txtTitleGroup.setText(groupTitle);
        TextView txtDescriptionGroup = (TextView) promptView.findViewById(R.id.txtTDescriptionGroup);
        // Html.fromHtml turns the description's markup into styled text.
        txtDescriptionGroup.setText(Html.fromHtml(groupDescription));
        Button btnOk = (Button) promptView.findViewById(R.id.btnOk);

        alertDialog.setCancelable(true);

        // The dialog is created before the OK listener is set, because the listener captures it in
        // order to dismiss it.
        final AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_linear));


        alert.show();
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        // Shares the display through the static d.
        MainActivity.d = display;
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // Called after show(): the window spans the full screen width, and its height wraps the
        // content.
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    //-------------------------------------------------------------------------------------------------
    private void showDialogNotificaionInvitationGroup() {
        // Same pattern as the system-message dialog, but with the invitation layout and only the
        // HTML description filled in.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.layout_dialog_group_invitation, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(promptView);

        TextView txtDescriptionGroup = (TextView) promptView.findViewById(R.id.txtTDescriptionGroup);
        txtDescriptionGroup.setText(Html.fromHtml(groupDescription));
        Button btnOk = (Button) promptView.findViewById(R.id.btnOk);

        alertDialog.setCancelable(true);

        final AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_linear));


        alert.show();
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        MainActivity.d = display;
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    //-------------------------------------------------------------------------------------------------
    private void showDialogNotificaionDeleteUserAtGroup() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Reuses the group-message layout; here the description is set as plain text and is not
        // parsed as HTML.
        View promptView = layoutInflater.inflate(R.layout.layout_dialog_group_message, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(promptView);

        TextView txtDescriptionGroup = (TextView) promptView.findViewById(R.id.txtTDescriptionGroup);
        // The title view ends up showing groupTitle and the description view shows
        // groupDescription.
        TextView txtTitleGroup = (TextView) promptView.findViewById(R.id.txtTitleGroup);
        txtTitleGroup.setText("بادوستان");
        txtDescriptionGroup.setText(groupDescription);
        txtTitleGroup.setText(groupTitle);
        Button btnOk = (Button) promptView.findViewById(R.id.btnOk);

        alertDialog.setCancelable(true);

        final AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_linear));


        alert.show();
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        MainActivity.d = display;
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    //-------------------------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        // Runs on every return to this screen, so names saved while another screen was open appear
        // without recreating the activity.
        super.onResume();

        SharedPreferences prefs = AppController.userSharedPreferences;
        String username = "";
        String lastName = "";

        // A non-empty FirstName preference takes priority; LastName is then taken as stored, or
        // empty if it is absent.
        if (prefs.getString("FirstName", "").length() != 0) {
            username = prefs.getString("FirstName", "");
            lastName = prefs.getString("LastName", "");

        } else {
            // Falls back to the cached JSON; if neither source has names, the label is a single
            // space.
            if (AppController.userData != null) {
                username = "";
                lastName = "";
                try {
                    JSONObject userData = AppController.userData;
                    // A missing key throws before the next assignment: with no FirstName both
                    // parts stay empty, and with no LastName only the first name is kept.
                    username = userData.getString("FirstName");
                    lastName = userData.getString("LastName");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // tv_username must already be bound by initViews during onCreate.
        tv_username.setText(username + " " + lastName);
    }

    //----------------------------------------------------------------------------------------------------------------------
    private void setUserPhoto() {

        // Three outcomes: with no stored path, or without read permission, the default user icon
        // is shown; an existing file is decoded by FileCommander; a path to a missing file is only
        // logged, and the view keeps whatever image it had.
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        String imagePath = prefs.getString("icaddress", "");

        if (imagePath.length() > 0) {
            File imgFile = new File(imagePath);
            if (!imgFile.exists()) {
                Log.e("File", "File not exists");
            } else {
                FileCommander fileCommander = new FileCommander();
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                //Permission being used at this activity
                {
                    imgUserImage.setImageBitmap(fileCommander.getBitmapFromPath(imagePath));
                } else {
                    imgUserImage.setImageResource(R.mipmap.user);
                }
            }
        } else
            imgUserImage.setImageResource(R.mipmap.user);
    }

    /**
     * Toolbar container, shown or hidden by the destination listener and restored by
     * onBackPressed.
     */
    private RelativeLayout rv_toolbar;

    //----------------------------------------------------------------------------------------------------------------------
    private void initViews() {
        ProgressBar pb_main = findViewById(R.id.pb_main);
        ImageView TM_imgNav = findViewById(R.id.TM_imgNav);
        TM_txtTitle = findViewById(R.id.TM_txtTitle);
        imgCalendar = findViewById(R.id.TM_imgCalendar);
        // drwNavMenu and drawer are bound to the same MA_drwNavMenu view, and both names are used
        // below.
        drwNavMenu = findViewById(R.id.MA_drwNavMenu);
        imgUserImage = findViewById(R.id.MA_imgUserImage);
        LinearLayout llProfileLayout = findViewById(R.id.MA_llProfileLayout);
        ListView lstMenuList = findViewById(R.id.MA_lstMenuList);
        txtTitle = findViewById(R.id.TM_txtTitle);
        // Keeps the current typeface family and makes it bold.
        txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.BOLD);
        drawer = findViewById(R.id.MA_drwNavMenu);
        rv_toolbar = findViewById(R.id.TM_rlayout);
        tv_username = findViewById(R.id.MA_txtUserName);
        // Needs the nav host from activity_main, so this must run after setContentView.
        NavController navCtrl = Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment);

        navCtrl.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                // The label decides the chrome: listed top-level screens get an unlocked drawer
                // and a visible toolbar, and every other label locks the drawer closed and hides
                // the toolbar.
                String screenLabel = destination.getLabel().toString();
                if (screenLabel.equals("fragment_start_workout") || screenLabel.equals("fragment_daily_workout")
                        || screenLabel.equals("profile_fragment") || screenLabel.equals("fragment_attendclubfragment")
                        || screenLabel.equals("fragment_locationfinder") || screenLabel.equals("fragment_roadmap")
                        || screenLabel.equals("fragment_userPayManagment") || screenLabel.equals("fragment_goals")
                        || screenLabel.equals("fragment_about_fitasa") || screenLabel.equals("fragment_physicalActivityEvaluation")
                        || screenLabel.equals("fragment_myadviser") || screenLabel.equals("fragment_myCoach")
                        || screenLabel.equals("fragment_learning") || screenLabel.equals("fragment_timeline")
                        || screenLabel.equals("awards_fragment") || screenLabel.equals("with_friends_fragment")
                        || screenLabel.equals("challenge_fragment") || screenLabel.equals("setting_fragment")) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    rv_toolbar.setVisibility(View.VISIBLE);
                } else {
                    // Example: fragment_workout_details lands here, so the drawer cannot be swiped
                    // open and the toolbar disappears.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    rv_toolbar.setVisibility(View.GONE);
                }
                // Separately, the calendar is hidden only on the three workout screens and shown
                // on all others, including screens whose toolbar is hidden.
                if (screenLabel.equals("fragment_daily_workout") || screenLabel.equals("fragment_workout_details")
                        || screenLabel.equals("fragment_start_workout"))
                    imgCalendar.setVisibility(View.GONE);
                else imgCalendar.setVisibility(View.VISIBLE);
            }
        });

        navAdapter = new NavMenuListAdapter(this, menuItemsList, menuIconsList);
        lstMenuList.setAdapter(navAdapter);

        // Any extras, including those set by notifications, reach this branch; Bundle.getInt
        // returns 0 when fragNum is absent, so such launches open position 0, the daily workout.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loadFragmentByPosition(extras.getInt("fragNum"));
        } else {
            loadFragmentByPosition(0);
        }

        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The lock flag is checked on each tap, so changes made after setup take effect
                // immediately.
                if (!allthingsLocked) {
                    Intent activity = new Intent(MainActivity.this, FitasaCalendarActivity.class);
                    startActivity(activity);
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                }
            }
        });
        TM_imgNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!allthingsLocked) {
                    // The drawer uses Gravity.RIGHT; every open and close call in this class uses
                    // the same edge.
                    drwNavMenu.openDrawer(Gravity.RIGHT);
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                }
            }
        });
        lstMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                loadFragmentByPosition(position);
            }
        });
        llProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewClicked) {

                // Closes the drawer and sets the title by hand before navigating, because this
                // path skips loadFragmentByPosition.
                drwNavMenu.closeDrawer(Gravity.RIGHT);
                ProfileFragment fragment = new ProfileFragment();
                txtTitle.setText(getResources().getString(R.string.profile_fragment));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toProfileFragment);

            }
        });


    }

    //----------------------------------------------------------------------------------------------------------------------
    private int PERMISSIONS_REQUEST_CAMERA = 654;

    //-----------------------------------------------------------------------------------------------------------------------
    private void startContactLookService() {
        // Starts ContactWatchService at once if READ_CONTACTS is granted; otherwise it asks for
        // the permission with MY_PERMISSIONS_READ_CONTACTS, and the answer arrives in
        // onRequestPermissionsResult.
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                startService(new Intent(getApplicationContext(), ContactWatchService.class));
            } else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_READ_CONTACTS);
        } catch (Exception ex) {

            // Any exception from the check, the request or the service start is printed and
            // swallowed.
            ex.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the contacts request code has a case; other codes fall through with no effect.
        switch (requestCode) {
            case MY_PERMISSIONS_READ_CONTACTS:
                // An interrupted request delivers no results
                if (grantResults.length > 0) {
                    // Only the first result is read, matching the single permission requested.
                    boolean Permission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (Permission)
                        startContactLookService();
                }
                break;

        }
    }

    //----------------------------------------------------------------------------------------------------------------------
    private void loadFragmentByPosition(int position) {
        // Closing the drawer comes first, so every choice, including unknown positions, dismisses
        // it.
        drwNavMenu.closeDrawer(Gravity.RIGHT);
        Fragment frag = null;
        switch (position) {
            case 0:
                // Each navigating case sets the toolbar title and then calls navigate with its
                // action id on the same host.
                txtTitle.setText(getResources().getString(R.string.daily_workout));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toDailyWorkoutFragment);
                break;
            case 1:
                txtTitle.setText(getResources().getString(R.string.record_physical_activity));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toRecordPhysical);
                break;
            case 2:
                txtTitle.setText(getResources().getString(R.string.my_physical_activity));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toMyPhysicalActivityFragment);
                break;
            case 3:
                txtTitle.setText(getResources().getString(R.string.my_roadmap));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toRoadMapFragment);
                break;
            case 4:
                String dashboardUrl = getSharedPreferences("user", MODE_PRIVATE).getString("fararu", "http://portal.example/dashboard/body/");
                // Position 4 opens the body dashboard page in an external browser through
                // ACTION_VIEW instead of navigating; the title and the current screen stay
                // unchanged.
                Intent iurl = new Intent(Intent.ACTION_VIEW, Uri.parse(dashboardUrl));
                startActivity(iurl);
                break;
            case 5:
                // Cases 5 to 9 also assign frag, which only feeds the check below; the screen
                // change itself comes from the action id.
                frag = new PhysicalActivityEvaluationFragment(this);
                txtTitle.setText(getResources().getString(R.string.physical_activity_questionnaires));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toPhysicalActivityEvaluationFragment);
                break;
            case 6:
                frag = new WithFriendsFragment();
                txtTitle.setText(getResources().getString(R.string.with_friends_fragment));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toWithFriends);
                break;
            case 7:
                frag = new ChallengeFragment();
                txtTitle.setText(getResources().getString(R.string.challenge_fragment));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toChallengesFragment);
                break;
            case 8:
                frag = new ChallengeFragment();
                txtTitle.setText(getResources().getString(R.string.javayez));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toAwardsFragment);
                break;
            case 9:
                frag = new ChallengeFragment();
                txtTitle.setText(getResources().getString(R.string.about_fitasa_title));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toAboutFragment);
                break;
            case 10:
                txtTitle.setText(getResources().getString(R.string.my_adviser));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toMyAdviserFragment);
                break;
            case 11:
                startActivity(new Intent(MainActivity.this, CoachDetailActivity.class));
                break;
            case 12:
                startActivity(new Intent(MainActivity.this, InviteFriendsActivity.class));
                break;
            case 13:
                startActivity(new Intent(MainActivity.this, AddChallengeActivity.class));
                break;
            case 14:
                startActivity(new Intent(MainActivity.this, AddGroupActivity.class));
                break;
            case 15:
                txtTitle.setText(getResources().getString(R.string.my_goals));
                Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toGoalsFragment);
                break;
            default:
                break;
        }

        FragmentManager fragMgr = null;
        // isInMainFragment becomes false only for positions 5 to 9; positions 0 to 4 and unknown
        // positions leave it unchanged and take the logging branch.
        if (frag != null) {
            fragMgr = getSupportFragmentManager();
            isInMainFragment = false;
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Static and shared across instances; in this class it starts true and is only ever set to
     * false.
     */
    public static boolean isInMainFragment = true;
    /**
     * Set by the first back press on the daily workout screen and cleared by a task delayed 2000
     * ms.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {


        // An open drawer takes the back press, and no navigation happens.
        if (drwNavMenu.isDrawerOpen(Gravity.RIGHT))
            drwNavMenu.closeDrawer(Gravity.RIGHT);
        else {
            NavController navCtrl = Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment);
            String labelCurrent = navCtrl.getCurrentDestination().getLabel().toString();

            Log.w("lable tag", labelCurrent);
            //----------------------------------------------------
            if (labelCurrent.equals("fragment_daily_workout")) {
                if (doubleBackToExitPressedOnce) {
                    finish();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "برای خروج مجددا کلیک کنید.", Toast.LENGTH_LONG).show();
                // A Handler created without a looper binds to the calling main thread, so the
                // reset runs on the UI thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);

            } else if (labelCurrent.equals("profile_fragment") || labelCurrent.equals("fragment_attendclubfragment")
                    || labelCurrent.equals("fragment_locationfinder") || labelCurrent.equals("fragment_roadmap")
                    || labelCurrent.equals("fragment_userPayManagment") || labelCurrent.equals("fragment_goals")
                    || labelCurrent.equals("fragment_about_fitasa") || labelCurrent.equals("fragment_physicalActivityEvaluation")
                    || labelCurrent.equals("fragment_myadviser") || labelCurrent.equals("h_fragment_my_activity_report")
                    || labelCurrent.equals("fragment_myCoach") || labelCurrent.equals("fragment_recordphysical")
                    || labelCurrent.equals("fragment_timeline")
                    || labelCurrent.equals("fragment_learning") || labelCurrent.equals("awards_fragment")
                    || labelCurrent.equals("with_friends_fragment") || labelCurrent.equals("challenge_fragment")
                    || labelCurrent.equals("setting_fragment")) {

                // The drawer and toolbar are restored before navigating, because
                // fragment_recordphysical and h_fragment_my_activity_report are missing from the
                // listener's list and arrive with both hidden.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                if (rv_toolbar.getVisibility() == View.GONE)
                    rv_toolbar.setVisibility(View.VISIBLE);

                if (labelCurrent.equals("fragment_daily_workout"))
                    Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toDailyWorkoutFragment);
                else {
                    // The title is set by hand because navigate in this class never updates
                    // txtTitle.
                    txtTitle.setText("برنامه تمرین روزانه");
                    Navigation.findNavController(MainActivity.this, R.id.sub_navh_host_fragment).navigate(R.id.toDailyWorkoutFragment);

                }
            } else {
                // Unlisted screens fall back to the default activity back handling.
                super.onBackPressed();
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL shows a dialog; moderate and low only log, and other
        // levels are ignored.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                Log.d("LOW MEMORY", "On moderate");
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                Log.d("LOW MEMORY", "On low");
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                showLowMemoryDialog();
                Log.d("LOW MEMORY", "On critical");
                break;
        }

    }

    //---------------------------------------------------------------------------------------------------------------
    private void showLowMemoryDialog() {
        // RAM is inadequate. Show dialog.
        float maxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        // Logs the heap ceiling, the allocated heap and the free heap in whole megabytes.
        Log.d("LOW MEMORY", "max: " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + "total: " + Runtime.getRuntime().totalMemory() / (1024 * 1024) + "free" + Runtime.getRuntime().freeMemory() / (1024 * 1024));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // maxMemory above is divided as a long before it becomes a float, so 268435456 bytes gives
        // 256 and the message shows "256.0".
        builder.setMessage(getString(R.string.lowMemory_message, String.valueOf(maxMemory)))
                .setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's only button just closes it.
                        dialog.dismiss();
                    }
                });
        AlertDialog dialogInstance = builder.create();
        dialogInstance.show();

    }


}
