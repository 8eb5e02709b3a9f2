/*
 * Shows the user's groups in a list, fetched on every resume by two concurrent requests: one for
 * groups the user administers and one for groups the user belongs to. Both append into one shared
 * list bound to the adapter, then re-sort it by numeric id. When the member-group response lands,
 * and again when a later admin-group response lands, the current list is also written to a local
 * Room table through the DAO opened in onViewCreated, so that DAO must exist before the first
 * resume. Tapping a row opens a detail dialog whose second button leads through a confirmation
 * dialog to a delete request for admins or a leave request otherwise; on success that row is
 * removed locally.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.room.Room;

import com.ixrafen.fitasa.AppController;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.APIinterface;
import com.ixrafen.fitasa.data.broadcast_reciver.AlarmFriends;
import com.ixrafen.fitasa.data.db.Friends_Db_Alarm;
import com.ixrafen.fitasa.data.db.dao.Friends_Db_Alarm_DAO;
import com.ixrafen.fitasa.data.util.JsonParser;
import com.ixrafen.fitasa.data.util.UserProfiler;
import com.ixrafen.fitasa.model.Friend;
import com.ixrafen.fitasa.model.Friends_Db;
import com.ixrafen.fitasa.model.Group;
import com.ixrafen.fitasa.ui.activity.AddGroupActivity;
import com.ixrafen.fitasa.ui.activity.InviteFriendsActivity;
import com.ixrafen.fitasa.ui.adapters.GroupListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WithFriendsFragment extends Fragment {

    /**
     * Relative paths passed to APIinterface methods; the base URL is set on each Retrofit instance
     * built below.
     */
    private static final String REQUEST_ADMIN_GROUP_LIST = "Group/GroupCLass/GetAdminGroupList";
    private static final String REQUEST_USER_GROUP_LIST = "Group/GroupCLass/GetUserGroupList";
    private static final String REQUEST_DELETE_GROUP = "Group/GroupCLass/DeleteGroup";
    private static final String REQUEST_LEAVE_GROUP = "Group/GroupCLass/LeftGroup";
    private static final int RESAULT_ADD_GROUP = 123;
    private static final int REQUEST_CODE_EDIT_GROUP = 124;
    /**
     * The adapter is built over groupsList in initViews, and every callback mutates that same list
     * and then calls notifyDataSetChanged so the ListView redraws.
     */
    private GroupListAdapter groupsAdapter;
    private List<Group> groupsList;
    /**
     * Shared spinner: each request shows it on start and hides it when done, so with two requests
     * in flight the first one to finish hides it.
     */
    private ProgressBar prgs;
    String time;
    /**
     * DAO opened by friendsdb; it stays null until onViewCreated has run.
     */
    Friends_Db_Alarm_DAO database;
    private Friends_Db_Alarm dbAlarm;
    private int fetchGeneration;
    private boolean adminGroupsLoaded;
    private boolean normalGroupsStored;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.h_fragment_with_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views, adapter and database are all set up here, before onResume triggers the first
        // fetch that uses them.
        initViews(view);
        friendsdb();


    }

    private void friendsdb() {
        // allowMainThreadQueries lets inserttodb call the DAO directly from the Retrofit callback,
        // which on Android runs on the main thread. A new database instance is built each time the
        // view is created, and closed when the view is destroyed.
        dbAlarm = Room.databaseBuilder(getContext(), Friends_Db_Alarm.class, "friend_db_Alarm")
                .allowMainThreadQueries()
                .build();
        // Every later insert and delete goes through this DAO.
        database = dbAlarm.getContactDAO();

    }

    /**
     * Replaces the stored snapshot with the current groupsList: clears the table, then writes one
     * row per group with id, name, time and the day list joined by getDateTime. A single
     * Friends_Db object is refilled and reused for every insert.
     */
    private void inserttodb() {
        Friends_Db friends_db = new Friends_Db();
        // deleteAll runs first so rows for groups the server no longer returns do not remain.
        database.deleteAll();
        database.delete(friends_db);
        for (int which = 0; which < groupsList.size(); which++) {
            friends_db.setId(groupsList.get(which).getId());
            friends_db.setName(groupsList.get(which).getName());
            Log.i("timeeeeeeee" , "inserttodb: " + groupsList.get(which).getTime());
            friends_db.setTime(groupsList.get(which).getTime());
            friends_db.setDay(getDateTime(groupsList.get(which).getDaysList()));
            Log.i("na:", groupsList.get(which).getName());
            Log.i("time:", groupsList.get(which).getTime());
            Log.i("DAY:", getDateTime(groupsList.get(which).getDaysList()));
            // A constraint failure on one row is caught here so the loop still tries the remaining
            // groups; the toast is shown once for each failing row.
            try {
                database.inser(friends_db);
            } catch (SQLiteConstraintException ex) {
                Toast toast = Toast.makeText(getContext(), "A cotnact with same phone number already exists.", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        // AlarmFriends checks the stored groups' weekdays and times once a minute.
        PendingIntent alarm = PendingIntent.getBroadcast(getContext(), 0, new Intent(getContext(), AlarmFriends.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AppController.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 1000, alarm);

    }

    /**
     * Joins day numbers with commas and drops the trailing comma: [1, 3, 5] builds "1,3,5," and
     * returns "1,3,5". An empty list returns an empty string because the trim is skipped.
     */
    private String getDateTime(ArrayList<Integer> list) {
        String dateTime = "";
        for (int i = 0; i < list.size(); i++) {
            dateTime += String.valueOf(list.get(i)) + ",";
        }
        if (dateTime.length() > 0) {
            dateTime = dateTime.substring(0, dateTime.length() - 1);
        }
        return dateTime;
    }
    /**
     * Maps day numbers onto English names starting at saturday for 1; any value other than 1 to 6
     * falls through to friday. A null day throws when the switch unboxes it.
     */
    private String getdayName(Integer day) {
        switch (day) {
            case 1:
                return "saturday";
            case 2:
                return "sunday";
            case 3:
                return "monday";
            case 4:
                return "tuesday";
            case 5:
                return "wednesday";
            case 6:
                return "thursday";
            case 7:
            default:
                return "friday";
        }
    }

    /**
     * Binds the list, spinner and two buttons from the inflated layout. groupsList is created
     * empty here and handed to the adapter, and every later callback fills this list.
     */
    private void initViews(View view) {
        LinearLayout sendMsg = view.findViewById(R.id.FWF_btnAddGroup);
        LinearLayout btnInviteFriends = view.findViewById(R.id.FWF_btnInviteFriends);
        ListView lstGroupsList = view.findViewById(R.id.FWF_lstGroupsList);
        prgs = view.findViewById(R.id.FWF_prgs);

        groupsList = new ArrayList<>();
        groupsAdapter = new GroupListAdapter(getActivity(), groupsList);
        lstGroupsList.setAdapter(groupsAdapter);

        lstGroupsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long itemId) {
                // which is the row position used to look up the group.
                showGroupDetailDialog(groupsList.get(which), which);
            }
        });

        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a request code, so no result comes back here; a new group
                // reaches the list through the refetch in onResume.
                Intent intent = new Intent(getActivity(), AddGroupActivity.class);
                getActivity().startActivity(intent);
            }
        });



        btnInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InviteFriendsActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Clears and redraws before fetching so a resume never stacks new results on top of the old
     * list. The two requests are enqueued back to back and run concurrently; their results are
     * appended in whichever order they arrive, and each append re-sorts the whole list.
     */
    private void getGroupsList() {
        groupsList.clear();
        groupsAdapter.notifyDataSetChanged();
        fetchGeneration++;
        adminGroupsLoaded = false;
        normalGroupsStored = false;

        getUserAdminGroups();

        getUserNormalGroups();

    }


    //////////////////// API request for get user admin groups ///////////////////
    private void getUserAdminGroups() {
        // Each request builds its own OkHttpClient and Retrofit, with 200 second connect and read
        // timeouts and basic request logging.
        prgs.setVisibility(View.VISIBLE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .connectTimeout(200, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api-service.example/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        Map<String, String> headers = new HashMap<>();
        // The token is read from UserProfiler at call time and sent in the Api-Token header.
        headers.put("Api-Token", UserProfiler.getToken(getActivity()));

        // Always sends service id 1, parsed from the literal.
        int ServiceID = Integer.parseInt("1");
        final int generation = fetchGeneration;
        Call<ResponseBody> call = retrofit.create(APIinterface.class).getAdminGroup(REQUEST_ADMIN_GROUP_LIST, ServiceID, headers);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (generation != fetchGeneration) return;
                // Success needs both HTTP 200 and a JSON Code field equal to 200. The groups
                // arrive in the Result field as a string, which is handed to JsonParser.
                if (response.code() == 200) {
                    try {
                        JSONObject responseJson = new JSONObject(response.body().string());
                        if (responseJson.getInt("Code") == 200) {
                            groupsList.addAll(JsonParser.parseUserAdminGroups(responseJson.getString("Result")));
                            // sortGroupListById sorts in place and returns the same list object,
                            // so this reassignment keeps groupsList the very list the adapter was
                            // given.
                            groupsList = sortGroupListById(groupsList);
                            groupsAdapter.notifyDataSetChanged();
                            adminGroupsLoaded = true;
                            if (normalGroupsStored) inserttodb();
                        } else {
                            Log.d("ADMIN_GROUPS_RESPONSE", "error: " + response.body().string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("ADMIN_GROUPS_RESPONSE", "error: " + e.toString());
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                        Log.d("ADMIN_GROUPS_RESPONSE", "error: " + e.toString());
                    }
                } else {
                    Log.d("ADMIN_GROUPS_RESPONSE", "response code: " + response.code());
                }
                // Reached on every onResponse path, including parse errors, because the catch
                // blocks do not rethrow.
                prgs.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers network errors and timeouts; the list is left as it was.
                prgs.setVisibility(View.INVISIBLE);
                Log.d("ADMIN_GROUPS_RESPONSE", "error: " + t.toString());
            }
        });
    }

    //////////////// API request for get user normal group ///////////////////////
    private void getUserNormalGroups() {
        prgs.setVisibility(View.VISIBLE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .connectTimeout(200, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api-service.example/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        Map<String, String> headers = new HashMap<>();
        headers.put("Api-Token", UserProfiler.getToken(getActivity()));

        int ServiceID = Integer.parseInt("1");
        final int generation = fetchGeneration;
        Call<ResponseBody> call = retrofit.create(APIinterface.class).getNormalGroups(REQUEST_USER_GROUP_LIST, ServiceID, headers);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (generation != fetchGeneration) return;
                if (response.code() == 200) {
                    try {
                        JSONObject responseJson = new JSONObject(response.body().string());
                        if (responseJson.getInt("Code") == 200) {
                            // Same Code and Result handling as the admin request, but using the
                            // member-group parser.
                            groupsList.addAll(JsonParser.parseUserNormalGroups(responseJson.getString("Result")));
                            groupsList = sortGroupListById(groupsList);
                            groupsAdapter.notifyDataSetChanged();
                            // Storage happens here and again when a later admin response
                            // arrives, so admin groups are included in either order.
                            inserttodb();
                            normalGroupsStored = true;
                        } else {
                            Log.d("NORMAL_GROUPS_RESPONSE", "error: " + response.body().string());
                            // Every non-success path of this request except onFailure enqueues the
                            // admin request again unless it has already succeeded.
                            if (!adminGroupsLoaded) getUserAdminGroups();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("NORMAL_GROUPS_RESPONSE", "error: " + e.toString());
                        if (!adminGroupsLoaded) getUserAdminGroups();
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                        Log.d("NORMAL_GROUPS_RESPONSE", "error: " + e.toString());
                        if (!adminGroupsLoaded) getUserAdminGroups();
                    }
                } else {
                    Log.d("NORMAL_GROUPS_RESPONSE", "response code: " + response.code());
                    if (!adminGroupsLoaded) getUserAdminGroups();
                }
                prgs.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                prgs.setVisibility(View.INVISIBLE);
                Log.d("NORMAL_GROUPS_RESPONSE", "error: " + t.toString());
            }
        });
    }


    /**
     * Exchange sort that, for every pair of positions i and h, swaps when the group at i has the
     * larger numeric id, leaving the list in descending id order. Example with ids 1, 2, 3: at i=1
     * it swaps with position 0, giving 2, 1, 3; at i=2 it swaps with 0 and then 1, giving 3, 2, 1.
     * Ids must parse as int, otherwise Integer.parseInt throws NumberFormatException, which the
     * callers' catch clauses do not cover. Takes n squared comparisons.
     */
    private List<Group> sortGroupListById(List<Group> groups) {

        for (int i = 0; i < groups.size(); i++) {
            for (int h = 0; h < groups.size(); h++) {
                if (Integer.parseInt(groups.get(i).getId()) > Integer.parseInt(groups.get(h).getId())) {
                    Group temp = groups.get(i);
                    groups.set(i, groups.get(h));
                    groups.set(h, temp);
                }
            }
        }
        return groups;
    }


    /**
     * Builds the detail dialog for one group; itemId is the list position of the row. Admins see
     * the edit card, the member names and the admin label on the second button.
     * Others get the edit card hidden and the non-admin label.
     */
    private void showGroupDetailDialog(final Group group, final int itemId) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_group_detail);

        // Copies the window's current attributes before overriding width, height and gravity, so
        // the other attributes are kept while the dialog spans the screen width.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

        CardView btnEditLayout = dialog.findViewById(R.id.DGD_crdEdit);

        Button btnEdit = dialog.findViewById(R.id.DGD_btnEdit);
        Button btnDelete = dialog.findViewById(R.id.DGD_btnDelete);
        TextView txtDateTime = dialog.findViewById(R.id.DGD_txtDateTime);
        TextView txtGroupName = dialog.findViewById(R.id.DGD_txtGroupName);
        TextView txtGroupExplain = dialog.findViewById(R.id.DGD_txtGroupExplain);
        TextView txtuser = dialog.findViewById(R.id.DGD_user);
        if (group.isAdmin()) {
            btnEditLayout.setVisibility(View.VISIBLE);
            btnDelete.setText("حذف");
            txtuser.setText(getuser(group.getFriendsList()));
        } else {
            // INVISIBLE keeps the card's space in the layout, unlike GONE.
            btnEditLayout.setVisibility(View.INVISIBLE);
            btnDelete.setText("ترک");
        }
        txtGroupName.setText("" + group.getName());
        if (group.getExplain() != null && group.getExplain().length() > 0) {
            txtGroupExplain.setText("" + group.getExplain());
        } else {
            txtGroupExplain.setText(getString(R.string.hasNotDescription));
        }
        // A non-empty group time must hold at least two colon-separated integers. Rebuilding it with
        // String.valueOf drops leading zeros, so "08:05:00" becomes "8:5".
        String time = group.getTime();
        if (time != null && time.length() > 0) {
            String[] parts = time.split(":");
            int first = Integer.parseInt(parts[0]);
            int second = Integer.parseInt(parts[1]);
            time = String.valueOf(first) + ":" + String.valueOf(second);
        }
        txtDateTime.setText(getGroupDateTime(group.getDaysList(), time));

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), AddGroupActivity.class);
                // putExtra accepts Group only because it is Serializable or Parcelable; the row
                // position is sent alongside it.
                intent.putExtra("group", group);
                intent.putExtra("position", itemId);
                getActivity().startActivity(intent);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Both branches use the same question text; only the type code differs, "r" for
                // delete and "l" for leave, and showSurenessDialog dispatches on it.
                if (group.isAdmin()) {
                    showSurenessDialog(getString(R.string.questionRemoveGroup), "r", group.getId(), itemId);
                } else {
                    showSurenessDialog(getString(R.string.questionRemoveGroup), "l", group.getId(), itemId);
                }
            }
        });

        dialog.show();

    }

    /**
     * Appends "First Last ," for each friend and then trims the last two characters. Example:
     * friends A B and C D build "A B ,C D ," and return "A B ,C D". An empty list returns an empty
     * string.
     */
    private String getuser(List<Friend> list) {
        String st = "";
        for (int i = 0; i < list.size(); i++) {
            String cate = String.valueOf(list.size());
            st += list.get(i).getFirstName();
            st += " " + list.get(i).getLastName() + " ,";
            Log.i("size:", cate);
            Log.i("eee:", st);
        }
        if (st.length() > 0) {
            st = st.substring(0, st.length() - 2);
        }
        return st;

    }

    /**
     * Builds two lines. The first holds localized day names joined by an Arabic comma and a space,
     * with the final separator's two characters trimmed and the days label in front; the second
     * holds the hour label and the time. No days gives the noSelectedDay text, and a null or empty
     * time gives the noSelectedHour text. A time with more than two colon parts keeps only hours
     * and minutes, so "8:5:0" becomes "8:5". From showGroupDetailDialog the time already arrives
     * as "8:5" and is used unchanged.
     */
    private String getGroupDateTime(ArrayList<Integer> daysList, String strTime) {
        String days = "";
        String fullTime = "";

        for (int i = 0; i < daysList.size(); i++) {
            days += getDayName(daysList.get(i)) + "، ";
        }
        if (days.length() > 0) {
            days = getString(R.string.days) + days.substring(0, days.length() - 2);
        } else {
            days = getString(R.string.noSelectedDay);
        }
        if (strTime == null || strTime.length() <= 0) {
            fullTime = days + "\n" + getString(R.string.noSelectedHour);
        } else {
            String[] time = strTime.split(":");
            String finalTime;
            if (time.length > 2) {
                finalTime = time[0] + ":" + time[1];
            } else {
                finalTime = strTime;
            }
            fullTime = days + "\n" + getString(R.string.hour) + finalTime;
        }
        return fullTime;
    }

    /**
     * Localized counterpart of getdayName: 1 is saturday through 6 thursday, and 7 or any other
     * value gives friday.
     */
    private String getDayName(Integer day) {
        switch (day) {
            case 1:
                return getString(R.string.saturday);
            case 2:
                return getString(R.string.sunday);
            case 3:
                return getString(R.string.monday);
            case 4:
                return getString(R.string.tuesday);
            case 5:
                return getString(R.string.wednesday);
            case 6:
                return getString(R.string.thursday);
            case 7:
            default:
                return getString(R.string.friday);
        }
    }

    /**
     * Confirmation dialog whose submit button dispatches on type: "r" goes to requestRemoveGroup
     * and "l" to requestLeaveGroup, while any other type just closes the dialog. The request is
     * only enqueued, so the dialog closes at once and the spinner tracks the call.
     */
    private void showSurenessDialog(String message, final String type, final String id, final int itemId) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_submit_delete);

        Button btnBack = dialog.findViewById(R.id.DSD_btnCansle);
        Button btnSubmit = dialog.findViewById(R.id.DSD_btnSubmit);
        TextView txtMessage = dialog.findViewById(R.id.DSD_txtHeaderText);


        txtMessage.setText(message);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("r")) {
                    requestRemoveGroup(id, itemId);
                } else if (type.equals("l")) {
                    requestLeaveGroup(id, itemId);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /////////////// api request for leave group ////////////////////////
    private void requestLeaveGroup(final String id, final int itemId) {
        // Same client setup and double 200 check as the fetches; the group id goes to
        // getLeaveGroup together with the header map.
        prgs.setVisibility(View.VISIBLE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .connectTimeout(200, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api-service.example/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        Map<String, String> headers = new HashMap<>();
        headers.put("Api-Token", UserProfiler.getToken(getActivity()));

        Call<ResponseBody> call = retrofit.create(APIinterface.class).getLeaveGroup(REQUEST_LEAVE_GROUP, id, headers);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        JSONObject responseJson = new JSONObject(response.body().string());
                        if (responseJson.getInt("Code") == 200) {
                            Toast.makeText(getActivity(), getString(R.string.leaveGroupSuccess), Toast.LENGTH_SHORT).show();
                            // Removes by id, so a re-sort or refetch since the detail dialog
                            // opened does not change which row goes.
                            removeGroupById(id);
                            groupsAdapter.notifyDataSetChanged();
                        } else {
                            Log.d("LEAVE_GROUPS_RESPONSE", "error: " + response.body().string());
                        }
                    } catch (IOException | JSONException | NullPointerException e) {
                        e.printStackTrace();
                        Log.d("LEAVE_GROUPS_RESPONSE", "error: " + e.toString());
                    }
                } else {
                    Log.d("LEAVE_GROUPS_RESPONSE", "response code: " + response.code());
                }
                prgs.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("LEAVE_GROUPS_RESPONSE", "error: " + t.toString());
                prgs.setVisibility(View.INVISIBLE);
            }
        });
    }


    /////////////////// Api request for remove group from servise ///////////////
    private void requestRemoveGroup(final String id, final int itemId) {
        prgs.setVisibility(View.VISIBLE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .connectTimeout(200, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api-service.example/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        // Unlike the other requests, the token is passed as a plain argument rather than in a
        // header map, and no path constant is sent.
        String token = UserProfiler.getToken(getActivity());

        Call<ResponseBody> call = retrofit.create(APIinterface.class).getDeleteGroup(id, token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        JSONObject responseJson = new JSONObject(response.body().string());
                        if (responseJson.getInt("Code") == 200) {
                            Toast.makeText(getActivity(), getString(R.string.removeGroupSuccess), Toast.LENGTH_SHORT).show();
                            // Same removal by id as in requestLeaveGroup.
                            removeGroupById(id);
                            groupsAdapter.notifyDataSetChanged();
                        } else {
                            Log.d("DELETE_GROUPS_RESPONSE", "error: " + response.body().string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("DELETE_GROUPS_RESPONSE", "error: " + e.toString());
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                        Log.d("DELETE_GROUPS_RESPONSE", "error: " + e.toString());
                    }
                } else {
                    Log.d("DELETE_GROUPS_RESPONSE", "response code: " + response.code());
                }
                prgs.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("DELETE_GROUPS_RESPONSE", "error: " + t.toString());
                prgs.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void removeGroupById(String id) {
        for (int i = 0; i < groupsList.size(); i++) {
            if (id.equals(groupsList.get(i).getId())) {
                groupsList.remove(i);
                return;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still on the way are dropped, so none writes to the closed database.
        fetchGeneration++;
        dbAlarm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes; this is how groups added or edited in
        // AddGroupActivity reach the list.
        getGroupsList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request codes are handled here; the call only forwards to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
