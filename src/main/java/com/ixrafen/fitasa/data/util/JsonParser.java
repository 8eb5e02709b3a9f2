/*
 * Turns server JSON responses into model lists for groups, challenges, transactions, contacts and
 * evaluations. Each public method starts an empty list, fills it entry by entry, and returns it
 * even on failure. A parse error partway through therefore yields the entries read before it
 * rather than an exception. Group parsing shares two private helpers for weekday keys and nested
 * contact lists. The caught exceptions differ: the transactions parser lets an
 * ArrayIndexOutOfBoundsException from a dateTime without a space reach the caller.
 */
package com.ixrafen.fitasa.data.util;

import android.util.Log;

import com.ixrafen.fitasa.model.Challenge;
import com.ixrafen.fitasa.model.Evaluation;
import com.ixrafen.fitasa.model.EvaluationRecord;
import com.ixrafen.fitasa.model.Friend;
import com.ixrafen.fitasa.model.Group;
import com.ixrafen.fitasa.model.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

  ///////////////////////////////////////////////////////
  // GROUP PARSING //////////////////////////////////////
  ///////////////////////////////////////////////////////
  public static List<Group> parseUserAdminGroups(String content) {
    // Each array element becomes an admin Group. reminderTime and activityType arrive as strings
    // and are parsed to int, so a non-numeric value throws NumberFormatException, which this catch
    // also handles.
    List<Group> groups = new ArrayList<>();
    try {
      JSONArray ja = new JSONArray(content);
      for (int i = 0; i < ja.length(); i++) {
        JSONObject jo = ja.getJSONObject(i);
        Group group = new Group();
        group.setId(jo.getString("id"));
        group.setName(jo.getString("name"));
        group.setExplain(jo.getString("description"));
        group.setTime(jo.getString("time"));
        group.setReminder(Integer.parseInt(jo.getString("reminderTime")));
        group.setActionType(Integer.parseInt(jo.getString("activityType")));
        // dayList is a real JSON array, but contactList is a string holding JSON text, so it is
        // read with getString and parsed again by parseGroupContactsList.
        group.setDaysList(getDaysList(jo.getJSONArray("dayList")));
        group.setFriendsList(parseGroupContactsList(jo.getString("contactList")));
        group.setAdmin(true);
        groups.add(group);
      }
    } catch (JSONException | NullPointerException | NumberFormatException ex) {
      // A failure stops the loop, and the groups added so far are returned.
      ex.printStackTrace();
      Log.d("PARS_GROUP_LIST_A", "error: " + ex.toString());
    }
    return groups;
  }

  private static ArrayList<Friend> parseGroupContactsList(String contactList) {
    ArrayList<Friend> list = new ArrayList<>();
    try {
      // Contact keys here are capitalised (Id, Mobile, ...), unlike the lower-case keys in
      // parseContactsList. A malformed string gives an empty or partial list without failing the
      // enclosing group.
      JSONArray ja = new JSONArray(contactList);
      for (int i = 0; i < ja.length(); i++) {
        JSONObject jo = ja.getJSONObject(i);
        Friend friend = new Friend();
        friend.setId(jo.getInt("Id"));
        friend.setPhone(jo.getString("Mobile"));
        friend.setFirstName(jo.getString("FirstName"));
        friend.setLastName(jo.getString("LastName"));
        friend.setImage(jo.getString("Avatar"));
        list.add(friend);
      }
    } catch (JSONException | NullPointerException ex) {
      ex.printStackTrace();
      Log.d("PARS_GROUP_CONTACT_LIST", "error: " + ex.toString());
    }
    return list;
  }

  private static ArrayList<Integer> getDaysList(JSONArray ja) {
    ArrayList<Integer> list = new ArrayList<>();
    try {
      for (int i = 0; i < ja.length(); i++) {
        // Each element is an object whose dayKey int is collected in array order. A null array is
        // caught as NullPointerException and yields an empty list.
        JSONObject jo = ja.getJSONObject(i);
        list.add(jo.getInt("dayKey"));
      }
    } catch (JSONException | NullPointerException ex) {
      ex.printStackTrace();
      Log.d("PARS_GROUP_DAYLIST", "error: " + ex.toString());
    }
    return list;
  }

  public static List<Group> parseUserNormalGroups(String content) {
    List<Group> groups = new ArrayList<>();
    try {
      JSONArray ja = new JSONArray(content);
      for (int i = 0; i < ja.length(); i++) {
        JSONObject jo = ja.getJSONObject(i);
        Group group = new Group();
        group.setId(jo.getString("id"));
        group.setName(jo.getString("name"));
        group.setExplain(jo.getString("description"));
        group.setTime(jo.getString("time"));
        group.setReminder(Integer.parseInt(jo.getString("reminderTime")));
        group.setActionType(Integer.parseInt(jo.getString("activityType")));
        group.setDaysList(getDaysList(jo.getJSONArray("dayList")));
        // Normal members get an empty contact list and a false admin flag; the other fields are
        // read as in parseUserAdminGroups.
        group.setFriendsList(new ArrayList<>());
        group.setAdmin(false);
        groups.add(group);
      }
    } catch (JSONException | NullPointerException | NumberFormatException ex) {
      ex.printStackTrace();
      Log.d("PARS_GROUP_LIST_N", "error: " + ex.toString());
    }
    return groups;
  }

  ///////////////////////////////////////////////////////
  // CHALLENGE PARSING //////////////////////////////////
  ///////////////////////////////////////////////////////
  public static List<Challenge> parseUserAdminChallenges(String content) {
    List<Challenge> challenges = new ArrayList<>();
    try {
      JSONArray ja = new JSONArray(content);
      for (int i = 0; i < ja.length(); i++) {
        JSONObject jo = ja.getJSONObject(i);
        Challenge challenge = new Challenge();
        challenge.setId(jo.getString("id"));
        challenge.setName(jo.getString("name"));
        challenge.setExplain(jo.getString("description"));
        challenge.setStartDate(jo.getString("startDate"));
        challenge.setEndDate(jo.getString("endDate"));
        challenge.setActionType(Integer.parseInt(jo.getString("activityType")));
        // latitude and longitude arrive as strings and are parsed to double.
        challenge.setLat(Double.parseDouble(jo.getString("latitude")));
        challenge.setLng(Double.parseDouble(jo.getString("longitude")));
        challenge.setAdmin(true);
        challenges.add(challenge);
      }
    } catch (Exception ex) {
      // Catching Exception also covers NumberFormatException from the numeric fields, so a bad
      // value only cuts the list short.
      ex.printStackTrace();
      Log.d("PARS_CHALLENGE_LIST_A", "error: " + ex.toString());
    }
    return challenges;
  }

  public static List<Challenge> parseUserNormalChallenges(String content) {
    List<Challenge> challenges = new ArrayList<>();
    try {
      JSONArray ja = new JSONArray(content);
      for (int i = 0; i < ja.length(); i++) {
        JSONObject jo = ja.getJSONObject(i);
        Challenge challenge = new Challenge();
        challenge.setId(jo.getString("id"));
        challenge.setName(jo.getString("name"));
        challenge.setExplain(jo.getString("description"));
        challenge.setStartDate(jo.getString("startDate"));
        challenge.setEndDate(jo.getString("endDate"));
        challenge.setActionType(Integer.parseInt(jo.getString("activityType")));
        challenge.setLat(Double.parseDouble(jo.getString("latitude")));
        challenge.setLng(Double.parseDouble(jo.getString("longitude")));
        challenge.setAdmin(false);
        challenges.add(challenge);
      }
    } catch (JSONException | NullPointerException | NumberFormatException ex) {
      // Like the admin variant, this catch covers NumberFormatException from activityType,
      // latitude or longitude, so a bad value only cuts the list short.
      ex.printStackTrace();
      Log.d("PARS_CHALLENGE_LIST_N", "error: " + ex.toString());
    }
    return challenges;
  }

  ///////////////////////////////////////////////////////
  // TRANSACTION PARSING ////////////////////////////////
  ///////////////////////////////////////////////////////
  public static ArrayList<Transaction> parseUserTransactionsList(String content) {
    ArrayList<Transaction> transactions = new ArrayList<>();
    try {
      JSONArray ja = new JSONArray(content);
      for (int i = 0; i < ja.length(); i++) {
        JSONObject jo = ja.getJSONObject(i);
        Transaction tr = new Transaction();
        tr.setId(jo.getInt("id"));
        tr.setTransactionNumber(jo.getString("transactionNumber"));
        tr.setAmount(jo.getString("amount"));
        tr.setTypeName(jo.getString("typeName"));
        // dateTime is trimmed and split on single spaces, with the first part stored as the date
        // and the second as the time. A value with no space throws ArrayIndexOutOfBoundsException,
        // which this catch does not handle.
        String[] args = jo.getString("dateTime").trim().split(" ");
        tr.setDate(args[0]);
        tr.setTime(args[1]);
        tr.setStatus(jo.getString("status"));
        transactions.add(tr);
      }
    } catch (JSONException | NullPointerException ex) {
      ex.printStackTrace();
      Log.d("PARS_CHALLENGE_LIST_N", "error: " + ex.toString());
    }
    return transactions;
  }

  ///////////////////////////////////////////////////////
  // CONTACTS LIST PARSING //////////////////////////////
  ///////////////////////////////////////////////////////
  public static ArrayList<Friend> parseContactsList(String content, String myPhone) {
    ArrayList<Friend> list = new ArrayList<>();
    try {
      // The response is an object whose Contacts array holds the entries. A contact whose mobile
      // string exactly equals myPhone is dropped, so the user is not listed among their own
      // contacts. The match is plain string equality, so the same number written differently is
      // kept.
      JSONObject jsonObject = new JSONObject(content);
      JSONArray ja = jsonObject.getJSONArray("Contacts");
      for (int i = 0; i < ja.length(); i++) {
        JSONObject jo = ja.getJSONObject(i);
        Friend friend = new Friend();
        friend.setId(jo.getInt("id"));
        friend.setFirstName(jo.getString("firstName"));
        friend.setLastName(jo.getString("lastName"));
        friend.setImage(jo.getString("avatar"));
        String phone = jo.getString("mobile");
        friend.setPhone(phone);
        if (!phone.equals(myPhone)) {
          list.add(friend);
        }
      }
    } catch (Exception ex) {
      // Any exception, including a missing Contacts key, returns the contacts collected so far.
      ex.printStackTrace();
      Log.d("PARS_CONTACTS_LIST", "error: " + ex.toString());
    }
    return list;
  }

  ///////////////////////////////////////////////////////
  // EVALUATION LIST PARSING ////////////////////////////
  ///////////////////////////////////////////////////////
  public static ArrayList<Evaluation> parseEvaluationList(String content) {
    ArrayList<Evaluation> list = new ArrayList<>();
    try {
      JSONArray ja = new JSONArray(content);
      for (int i = 0; i < ja.length(); i++) {
        JSONObject jo = ja.getJSONObject(i);
        Evaluation eva = new Evaluation();
        // Entries without an id are skipped, as are ids 23 and 25.
        if (jo.has("id")) {
          if (jo.getInt("id") != 23 && jo.getInt("id") != 25) {
            Log.e("eval id", i + " " + jo.getInt("id"));
            eva.setId(jo.getInt("id"));
            eva.setName(jo.getString("title"));
            eva.setCategory(jo.getString("categoryTitle"));
            // hasscore 0 stores -1 as the score without reading the score field; any other value
            // requires a numeric score field.
            if (jo.getInt("hasscore") != 0) {
              eva.setScore(jo.getDouble("score"));
            } else {
              eva.setScore(-1);
            }
            eva.setImage(jo.getString("logo"));
            // Dashes in the date become slashes, so "Y-MM-DD" is stored as "Y/MM/DD".
            eva.setDate(jo.getString("date").replace("-", "/"));
            eva.setTime(jo.getString("time"));
            eva.setFilled(jo.getBoolean("isFinish"));
            list.add(eva);
          }
        }
      }
    } catch (JSONException | NullPointerException ex) {
      ex.printStackTrace();
      Log.d("PARSE_EVALUATION_LIST", "error: " + ex.toString());
    }
    return list;
  }

  ///////////////////////////////////////////////////////
  // EVALUATION DETAIL PARSING //////////////////////////
  ///////////////////////////////////////////////////////
  public static ArrayList<EvaluationRecord> parseEvaluationDetail(String content) {
    ArrayList<EvaluationRecord> list = new ArrayList<>();
    try {
      JSONArray ja = new JSONArray(content);
      for (int i = 0; i < ja.length(); i++) {
        JSONObject jo = ja.getJSONObject(i);
        EvaluationRecord er = new EvaluationRecord();
        // Each record links to its evaluation through surveyId. score is read unconditionally
        // here, so a missing score ends parsing at that entry.
        er.setId(jo.getInt("id"));
        er.setEvaluationId(jo.getInt("surveyId"));
        er.setScore(jo.getDouble("score"));
        er.setDate(jo.getString("date").replace("-", "/"));
        er.setTime(jo.getString("time"));
        er.setFeedbackUrl(jo.getString("feedbackUrl"));
        er.setPdfUrl(jo.getString("pdfUrl"));
        list.add(er);
      }
    } catch (JSONException | NullPointerException ex) {
      ex.printStackTrace();
      Log.d("PARSE_EVALUATION_DETAIL", "error: " + ex.toString());
    }
    return list;
  }
}
