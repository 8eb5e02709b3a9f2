/*
 * Serves road-map data from two sources: a local database reached through two DAOs, and two
 * Retrofit services built on the same ApiInterface.RoadMap interface. Local reads return the DAO's
 * LiveData directly, and local writes run on one-shot AsyncTasks so database work stays off the
 * calling thread. Each network method creates a fresh MutableLiveData, enqueues its request and
 * returns at once. The callback later posts either the unwrapped result or null, and on null or
 * failure it also calls the supplied Toast callback with "pleaseRetry". getCurrent also writes the
 * current station and level ids to shared preferences, and sendSurveyAnswers reads a center id
 * from a different preferences file.
 */
package com.ixrafen.farzanlibrary.data.repositories;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixrafen.farzanlibrary.data.ApiClient;
import com.ixrafen.farzanlibrary.data.ApiInterface;
import com.ixrafen.farzanlibrary.data.db.NinisaDatabase;
import com.ixrafen.farzanlibrary.data.db.dao.RoadMapDAO;
import com.ixrafen.farzanlibrary.data.db.dao.SurveyQuestionDAO;
import com.ixrafen.farzanlibrary.data.model.AnswerUserSurvey;
import com.ixrafen.farzanlibrary.data.model.BaseResponse;
import com.ixrafen.farzanlibrary.data.model.CurrentStationLevel;
import com.ixrafen.farzanlibrary.data.model.FeedbackStationLevel;
import com.ixrafen.farzanlibrary.data.model.FeedbackSurvey;
import com.ixrafen.farzanlibrary.data.model.SequenceFeedback;
import com.ixrafen.farzanlibrary.data.model.SequenceInfo;
import com.ixrafen.farzanlibrary.data.model.StationLevelInfo;
import com.ixrafen.farzanlibrary.data.model.Subject;
import com.ixrafen.farzanlibrary.data.model.SurveyInfo;
import com.ixrafen.farzanlibrary.data.model.SurveyQuestion;
import com.ixrafen.farzanlibrary.data.model.UploadResponse;
import com.ixrafen.farzanlibrary.roadmap.RoadmapInterface;
import com.ixrafen.farzanlibrary.roadmap.model.Message;

import java.sql.Timestamp;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoadMapRepository {

    /**
     * Both DAOs come from the same database instance, fetched in the constructor.
     */
    private RoadMapDAO roadMapDAO;
    private SurveyQuestionDAO surveyQuestionDAO;
    /**
     * Built from the road-map Retrofit instance and used by every network method except
     * uploadAnswer.
     */
    private ApiInterface.RoadMap apiService;
    /**
     * Same interface as apiService but built on the getHoomaRetrofit instance; only uploadAnswer
     * sends through it.
     */
    private ApiInterface.RoadMap apiUpload;
    /**
     * Holds the Application, not an Activity; it is read only to open SharedPreferences inside
     * network callbacks.
     */
    private Context context;

    /**
     * All collaborators are created here, so every method can assume non-null DAOs and services.
     */
    public RoadMapRepository(Application application) {
        NinisaDatabase ninisaDatabase = NinisaDatabase.Companion.getNinisaDb(application);
        roadMapDAO = ninisaDatabase.roadMapDao();
        surveyQuestionDAO = ninisaDatabase.surveyQuestionDAO();
        apiService = ApiClient.getRoadMapRetrofit().create(ApiInterface.RoadMap.class);
        apiUpload = ApiClient.getHoomaRetrofit().create(ApiInterface.RoadMap.class);
        this.context = application;
    }

    /**
     * Passes straight to the DAO with the owner id and does no network work; filtering beyond the
     * owner is up to the DAO query.
     */
    public LiveData<List<SurveyQuestion>> getSurveyQuestions(int owner) {
        return surveyQuestionDAO.getAllQuestions(owner);
    }

    /**
     * Same owner-keyed pass-through as getSurveyQuestions(int), but through the DAO's separate
     * getOGQuestions query.
     */
    public LiveData<List<SurveyQuestion>> getOGSurveyQuestions(int owner) {
        return surveyQuestionDAO.getOGQuestions(owner);
    }

    /**
     * Runs on a background task and returns before the delete finishes, so a read made straight
     * after may still return the old rows.
     */
    public void deleteQuestions(int owner){
        new DeleteSurveyQuestionAsyncTask(surveyQuestionDAO).execute(owner);
    }

    public void insertSurveyQuestion(SurveyQuestion surveyQuestion, int owner) {
        // The owner is set on the caller's own object before it is queued, so the caller sees the
        // changed owner too.
        surveyQuestion.setOwner(owner);
        new InsertSurveyQuestionAsyncTask(surveyQuestionDAO).execute(surveyQuestion);
    }

    /**
     * The task removes by questionPubId alone; the other fields of the passed question are
     * ignored.
     */
    public void removeQuestion(SurveyQuestion surveyQuestion){
        new RemoveQuestionAsyncTask(surveyQuestionDAO).execute(surveyQuestion);
    }

    /**
     * Direct DAO LiveData filtered by owner; inserts, updates and removes made through the methods
     * below happen on the DAO's side.
     */
    public LiveData<List<Message>> getMessages(int owner){
        return roadMapDAO.getAllMessages(owner);
    }

    /**
     * Fire-and-forget: nothing reports when the insert completes or whether it failed.
     */
    public void insertMessage(Message message){
        new InsertMessageAsyncTask(roadMapDAO).execute(message);
    }

    /**
     * Only the message's text and questionPubId reach the DAO; see UpdateMessageAsyncTask.
     */
    public void updateMessage(Message message){
        new UpdateMessageAsyncTask(roadMapDAO).execute(message);
    }

    /**
     * The DAO is given text, gravity and owner to find the message, not an id.
     */
    public void removeMessage(Message message){
        new RemoveMessageAsyncTask(roadMapDAO).execute(message);
    }

    /**
     * Every call returns a new LiveData that receives exactly one value: the SequenceInfo, or null
     * when the call fails or nothing usable comes back. Observers cannot tell a transport failure
     * from an empty result, because both post null.
     */
    public LiveData<SequenceInfo> getSequenceinfo(RoadmapInterface.Toast toast, String token, int subjectId) {
        MutableLiveData<SequenceInfo> sequenceInfoMutableLiveData = new MutableLiveData<>();
        apiService.getSeqInfo(token, subjectId).enqueue(new Callback<BaseResponse<SequenceInfo>>() {

            @Override
            public void onResponse(Call<BaseResponse<SequenceInfo>> call, Response<BaseResponse<SequenceInfo>> response) {
                // Retrofit gives a null body for non-2xx responses, so HTTP errors go to the else
                // branch just like a body whose result is null.
                BaseResponse<SequenceInfo> baseResponse = response.body();
                SequenceInfo sequenceInfo = null;
                if (baseResponse != null) sequenceInfo = baseResponse.getResult();
                if (sequenceInfo != null) {
                    // postValue is used because it is valid from any thread; the value reaches
                    // observers on the main thread.
                    sequenceInfoMutableLiveData.postValue(sequenceInfo);
                } else {
                    // Null is still posted so that an observer waiting for this single emission
                    // gets a reply and can leave its loading state.
                    sequenceInfoMutableLiveData.postValue(null);
                    toast.showToast("pleaseRetry", null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<SequenceInfo>> call, Throwable t) {
                // Network or parsing failures get the same "pleaseRetry" callback as an empty
                // result, so the caller handles both one way.
                toast.showToast("pleaseRetry", null);
                sequenceInfoMutableLiveData.postValue(null);
                t.printStackTrace();
            }
        });
        return sequenceInfoMutableLiveData;
    }

    /**
     * Same one-shot LiveData pattern as getSequenceinfo, with the added side effect of storing the
     * current position in shared preferences.
     */
    public LiveData<CurrentStationLevel> getCurrent(RoadmapInterface.Toast toast, String token, int registryId, int owner) {
        MutableLiveData<CurrentStationLevel> currentStationLevelMutableLiveData = new MutableLiveData<>();
        apiService.getCurrentStationLevel(token, registryId).enqueue(new Callback<BaseResponse<CurrentStationLevel>>() {
            @Override
            public void onResponse(Call<BaseResponse<CurrentStationLevel>> call,
                                   Response<BaseResponse<CurrentStationLevel>> response) {
                BaseResponse<CurrentStationLevel> baseResponse = response.body();
                CurrentStationLevel currentStationLevel = null;
                if (baseResponse != null) currentStationLevel = baseResponse.getResult();
                if (currentStationLevel != null) {
                    // Ids are stored only when credit is null. Example: a result with null credit,
                    // station 5 and level 2 stores CurrentStationId=5 and CurrentLevelId=2 in
                    // the owner's "roadmap-pref" file. A result with non-null credit leaves
                    // whatever values were stored before.
                    if (currentStationLevel.getCredit() == null) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
                        editor.putInt("CurrentStationId", currentStationLevel.getCurrentStationId());
                        editor.putInt("CurrentLevelId", currentStationLevel.getCurrentLevelId());
                        // apply() writes in the background, so a read of the file made right
                        // after this callback may still see the old ids.
                        editor.apply();
                        Log.e("current level", currentStationLevel.getCurrentLevelId() + "");
                        Log.e("current station", currentStationLevel.getCurrentStationId() + "");
                    }

                    // Posted whether or not credit is null; only the preferences write depends on
                    // credit.
                    currentStationLevelMutableLiveData.postValue(currentStationLevel);
                } else {
                    currentStationLevelMutableLiveData.postValue(null);
                    toast.showToast("pleaseRetry", null);
                }

            }

            @Override
            public void onFailure(Call<BaseResponse<CurrentStationLevel>> call, Throwable t) {
                toast.showToast("pleaseRetry", null);
                currentStationLevelMutableLiveData.postValue(null);
                t.printStackTrace();
            }
        });
        return currentStationLevelMutableLiveData;
    }

    /**
     * Single request keyed by registry, level and station ids; the result handling matches
     * getSequenceinfo.
     */
    public LiveData<StationLevelInfo> getStationLevelInfo(RoadmapInterface.Toast toast, String token, int reg_id,
                                                          int level_id, int station_id) {
        MutableLiveData<StationLevelInfo> stationLevelInfoMutableLiveData = new MutableLiveData<>();
        apiService.getStationLevelInfo(token, reg_id, level_id, station_id)
                .enqueue(new Callback<BaseResponse<StationLevelInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<StationLevelInfo>> call,
                                           Response<BaseResponse<StationLevelInfo>> response) {
                        BaseResponse<StationLevelInfo> baseResponse = response.body();
                        StationLevelInfo stationLevelInfo = null;
                        if (baseResponse != null) stationLevelInfo = baseResponse.getResult();
                        if (stationLevelInfo != null) {
                            stationLevelInfoMutableLiveData.postValue(stationLevelInfo);
                        } else {
                            stationLevelInfoMutableLiveData.postValue(null);
                            toast.showToast("pleaseRetry", null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<StationLevelInfo>> call, Throwable t) {
                        toast.showToast("pleaseRetry", null);
                        stationLevelInfoMutableLiveData.postValue(null);
                        t.printStackTrace();
                    }
                });
        return stationLevelInfoMutableLiveData;
    }

    /**
     * Chooses between two endpoints according to station_id before sending the same response
     * handling.
     */
    public LiveData<SurveyInfo> getSurveyInfo(RoadmapInterface.Toast toast, String token, int reg_id, int level_id,
                                              int station_id) {
        MutableLiveData<SurveyInfo> surveyInfoMutableLiveData = new MutableLiveData<>();
        Call<BaseResponse<SurveyInfo>> call;
        // A station_id of 0 means "no station": for example reg_id=3, level_id=2, station_id=0
        // calls getSurveyInfo(token, 3, 2), while station_id=7 calls getSurveyInfoo(token, 3, 2,
        // 7).
        if (station_id == 0) {
            call = apiService.getSurveyInfo(token, reg_id, level_id);
        } else {
            call = apiService.getSurveyInfoo(token, reg_id, level_id, station_id);
        }
        // Both endpoints return BaseResponse<SurveyInfo>, so one callback serves either branch.
        call.enqueue(new Callback<BaseResponse<SurveyInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<SurveyInfo>> call, Response<BaseResponse<SurveyInfo>> response) {
                BaseResponse<SurveyInfo> baseResponse = response.body();
                SurveyInfo surveyInfo = null;
                if (baseResponse != null) surveyInfo = baseResponse.getResult();
                if (surveyInfo != null) {
                    surveyInfoMutableLiveData.postValue(surveyInfo);
                } else {
                    surveyInfoMutableLiveData.postValue(null);
                    toast.showToast("pleaseRetry", null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<SurveyInfo>> call, Throwable t) {
                toast.showToast("pleaseRetry", null);
                surveyInfoMutableLiveData.postValue(null);
                t.printStackTrace();
            }
        });
        return surveyInfoMutableLiveData;
    }

    /**
     * Overloads the local getSurveyQuestions(int): this version fetches from the network and does
     * not write the result to the database.
     */
    public LiveData<List<SurveyQuestion>> getSurveyQuestions(RoadmapInterface.Toast toast, String token, int reg_id,
                                                             int level_id, int station_id) {
        MutableLiveData<List<SurveyQuestion>> surveyQuestionsMutableLiveData = new MutableLiveData<>();
        Call<BaseResponse<List<SurveyQuestion>>> call;
        // Same rule as getSurveyInfo: station_id 0 selects the three-argument endpoint, any other
        // value adds the station.
        if (station_id == 0) {
            call = apiService.getSurveyQuestions(token, reg_id, level_id);
        } else {
            call = apiService.getSurveyQuestionss(token, reg_id, level_id, station_id);
        }
        call.enqueue(new Callback<BaseResponse<List<SurveyQuestion>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<SurveyQuestion>>> call,
                                   Response<BaseResponse<List<SurveyQuestion>>> response) {
                BaseResponse<List<SurveyQuestion>> baseResponse = response.body();
                List<SurveyQuestion> surveyQuestionList = null;
                if (baseResponse != null) surveyQuestionList = baseResponse.getResult();
                if (surveyQuestionList != null) {
                    // An empty list is not null, so it is posted as a success without the retry
                    // message.
                    surveyQuestionsMutableLiveData.postValue(surveyQuestionList);
                } else {
                    surveyQuestionsMutableLiveData.postValue(null);
                    toast.showToast("pleaseRetry", null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<SurveyQuestion>>> call, Throwable t) {
                toast.showToast("pleaseRetry", null);
                surveyQuestionsMutableLiveData.postValue(null);
                t.printStackTrace();
            }
        });
        return surveyQuestionsMutableLiveData;
    }

    /**
     * Sends the answers, already serialized to a JSON string by the caller, together with
     * timestamp and note; the branch on station_id also decides whether a center id is sent.
     */
    public LiveData<AnswerUserSurvey> sendSurveyAnswers(RoadmapInterface.Toast toast, String token, int reg_id,
                                                        int level_id, int station_id, String answersJson, Timestamp dateTime,
                                                        String note) {
        MutableLiveData<AnswerUserSurvey> answerUserSurveyMutableLiveData = new MutableLiveData<>();
        Call<BaseResponse<AnswerUserSurvey>> call;
        if (station_id == 0) {
            // Only the level-only path (station_id 0) reads the "user" preferences file; the
            // station path sends no center id.
            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            // Falls back to 1 when no center_id has been saved, so the request always carries a
            // value.
            int centerId = preferences.getInt("center_id", 1);
            call = apiService.sendSurveyAnswers(token, reg_id, level_id, answersJson, dateTime, note, centerId);
        } else {
            call = apiService.sendSurveyAnswerss(token, reg_id, level_id, station_id, answersJson, dateTime, note);
        }
        // Logs the Call object's string form, not the answer payload.
        Log.e("Answers", call.toString());
        call.enqueue(new Callback<BaseResponse<AnswerUserSurvey>>() {
            @Override
            public void onResponse(Call<BaseResponse<AnswerUserSurvey>> call,
                                   Response<BaseResponse<AnswerUserSurvey>> response) {
                BaseResponse<AnswerUserSurvey> baseResponse = response.body();
                AnswerUserSurvey answerUserSurvey = null;
                if (baseResponse != null) answerUserSurvey = baseResponse.getResult();
                if (answerUserSurvey != null) {
                    answerUserSurveyMutableLiveData.postValue(answerUserSurvey);
                } else {
                    answerUserSurveyMutableLiveData.postValue(null);
                    toast.showToast("pleaseRetry", null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<AnswerUserSurvey>> call, Throwable t) {
                toast.showToast("pleaseRetry", null);
                answerUserSurveyMutableLiveData.postValue(null);
                t.printStackTrace();
            }
        });
        return answerUserSurveyMutableLiveData;
    }

    /**
     * Here level_id, not station_id, picks the endpoint: 0 sends only reg_id to getSurveyFeedback,
     * and any other value goes to getSurveyFeedbackk with the level.
     */
    public LiveData<FeedbackSurvey> getSurveyFeedback(RoadmapInterface.Toast toast, String token, int reg_id, int level_id) {
        MutableLiveData<FeedbackSurvey> feedbackSurveyMutableLiveData = new MutableLiveData<>();
        Call<BaseResponse<FeedbackSurvey>> call;
        if (level_id == 0) {
            call = apiService.getSurveyFeedback(token, reg_id);
        } else {
            call = apiService.getSurveyFeedbackk(token, reg_id, level_id);
        }
        call.enqueue(new Callback<BaseResponse<FeedbackSurvey>>() {
            @Override
            public void onResponse(Call<BaseResponse<FeedbackSurvey>> call, Response<BaseResponse<FeedbackSurvey>> response) {
                BaseResponse<FeedbackSurvey> baseResponse = response.body();
                FeedbackSurvey feedbackSurvey = null;
                if (baseResponse != null) feedbackSurvey = baseResponse.getResult();
                if (feedbackSurvey != null) {
                    feedbackSurveyMutableLiveData.postValue(feedbackSurvey);
                } else {
                    feedbackSurveyMutableLiveData.postValue(null);
                    toast.showToast("pleaseRetry", null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<FeedbackSurvey>> call, Throwable t) {
                toast.showToast("pleaseRetry", null);
                feedbackSurveyMutableLiveData.postValue(null);
                t.printStackTrace();
            }
        });
        return feedbackSurveyMutableLiveData;
    }

    /**
     * Uses the same response type and handling as getLevelFeedback but a different endpoint; the
     * two differ only in which service method is called.
     */
    public LiveData<FeedbackStationLevel> getStationFeedback(RoadmapInterface.Toast toast, String token, int reg_id, int level_id) {
        MutableLiveData<FeedbackStationLevel> feedbackStationLevelMutableLiveData = new MutableLiveData<>();
        apiService.getStationFeedback(token, reg_id, level_id).enqueue(new Callback<BaseResponse<FeedbackStationLevel>>() {
            @Override
            public void onResponse(Call<BaseResponse<FeedbackStationLevel>> call, Response<BaseResponse<FeedbackStationLevel>> response) {
                BaseResponse<FeedbackStationLevel> baseResponse = response.body();
                FeedbackStationLevel feedbackStationLevel = null;
                if (baseResponse != null) feedbackStationLevel = baseResponse.getResult();
                if (feedbackStationLevel != null) {
                    feedbackStationLevelMutableLiveData.postValue(feedbackStationLevel);
                } else {
                    feedbackStationLevelMutableLiveData.postValue(null);
                    toast.showToast("pleaseRetry", null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<FeedbackStationLevel>> call, Throwable t) {
                toast.showToast("pleaseRetry", null);
                feedbackStationLevelMutableLiveData.postValue(null);
                t.printStackTrace();
            }
        });
        return feedbackStationLevelMutableLiveData;
    }

    /**
     * Same FeedbackStationLevel handling as getStationFeedback, sent to the getLevelFeedback
     * endpoint.
     */
    public LiveData<FeedbackStationLevel> getLevelFeedback(RoadmapInterface.Toast toast, String token, int reg_id, int level_id) {
        MutableLiveData<FeedbackStationLevel> feedbackStationLevelMutableLiveData = new MutableLiveData<>();
        apiService.getLevelFeedback(token, reg_id, level_id).enqueue(new Callback<BaseResponse<FeedbackStationLevel>>() {
            @Override
            public void onResponse(Call<BaseResponse<FeedbackStationLevel>> call, Response<BaseResponse<FeedbackStationLevel>> response) {
                BaseResponse<FeedbackStationLevel> baseResponse = response.body();
                FeedbackStationLevel feedbackStationLevel = null;
                if (baseResponse != null) feedbackStationLevel = baseResponse.getResult();
                if (feedbackStationLevel != null) {
                    feedbackStationLevelMutableLiveData.postValue(feedbackStationLevel);
                } else {
                    feedbackStationLevelMutableLiveData.postValue(null);
                    toast.showToast("pleaseRetry", null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<FeedbackStationLevel>> call, Throwable t) {
                toast.showToast("pleaseRetry", null);
                feedbackStationLevelMutableLiveData.postValue(null);
                t.printStackTrace();
            }
        });
        return feedbackStationLevelMutableLiveData;
    }

    /**
     * Keyed by registry only; handling matches the other BaseResponse-wrapped fetches.
     */
    public LiveData<SequenceFeedback> getSequenceFeedback(RoadmapInterface.Toast toast, String token, int reg_id) {
        MutableLiveData<SequenceFeedback> sequenceFeedbackMutableLiveData = new MutableLiveData<>();
        apiService.getSequenceFeedback(token, reg_id).enqueue(new Callback<BaseResponse<SequenceFeedback>>() {
            @Override
            public void onResponse(Call<BaseResponse<SequenceFeedback>> call, Response<BaseResponse<SequenceFeedback>> response) {
                BaseResponse<SequenceFeedback> baseResponse = response.body();
                SequenceFeedback sequenceFeedback = null;
                if (baseResponse != null) sequenceFeedback = baseResponse.getResult();
                if (sequenceFeedback != null) {
                    sequenceFeedbackMutableLiveData.postValue(sequenceFeedback);
                } else {
                    sequenceFeedbackMutableLiveData.postValue(null);
                    toast.showToast("pleaseRetry", null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<SequenceFeedback>> call, Throwable t) {
                toast.showToast("pleaseRetry", null);
                sequenceFeedbackMutableLiveData.postValue(null);
                t.printStackTrace();
            }
        });
        return sequenceFeedbackMutableLiveData;
    }

    /**
     * Multipart upload through apiUpload, with no token argument. The level and station ids arrive
     * already wrapped as RequestBody parts.
     */
    public LiveData<UploadResponse> uploadAnswer(RoadmapInterface.Toast toast, RequestBody level_id,
                                                 RequestBody station_id, MultipartBody.Part file) {
        MutableLiveData<UploadResponse> uploadResponseMutableLiveData = new MutableLiveData<>();
        apiUpload.uploadAnswer(level_id, station_id, file).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                // The response is not wrapped in BaseResponse, so the raw body is posted as is. On
                // a non-2xx reply that is null, and observers receive null before the retry
                // callback runs.
                uploadResponseMutableLiveData.postValue(response.body());
                if (response.body() == null) {
                    toast.showToast("pleaseRetry", null);
                }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                toast.showToast("pleaseRetry", null);
                uploadResponseMutableLiveData.postValue(null);
                t.printStackTrace();
            }
        });
        return uploadResponseMutableLiveData;
    }

    /**
     * Returns nothing; its outcome reaches the caller only through the Toast callback.
     */
    public void escapeStation(RoadmapInterface.Toast toast, String token, int reg_id,
                              int level_id, int station_id) {
        apiService.escapeStation(token, reg_id, level_id, station_id).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null || response.body().getCode() == null || response.body().getCode() != 200) {
                    toast.showToast("pleaseRetry", null);
                    return;
                }
                toast.showToast("ایستگاه رد شد", null);
                toast.showFeedback();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                toast.showToast("pleaseRetry", null);
                t.printStackTrace();
            }
        });
    }

    /**
     * Unlike the other fetches it takes no token and no Toast, and the server's list is not
     * wrapped in BaseResponse.
     */
    public LiveData<List<Subject>> getSubjects(int owner, int grade) {
        MutableLiveData<List<Subject>> subjectsMutableLiveData = new MutableLiveData<>();
        apiService.getSubjects(owner, grade).enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                // A non-2xx reply posts a null body; nothing distinguishes it from the failure
                // path below.
                subjectsMutableLiveData.postValue(response.body());
            }

            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {
                // Failure is silent apart from posting null; no retry message is shown and no
                // stack trace is printed.
                subjectsMutableLiveData.postValue(null);
            }
        });
        return subjectsMutableLiveData;
    }

    /**
     * Static so that the task holds only the DAO and not the enclosing repository. Like every task
     * below, it reads only index 0 of its varargs; the repository always executes it with exactly
     * one argument.
     */
    private static class UpdateMessageAsyncTask extends AsyncTask<Message, Void, Void> {
        private RoadMapDAO roadMapDAO;

        UpdateMessageAsyncTask(RoadMapDAO roadMapDAO) {
            this.roadMapDAO = roadMapDAO;
        }

        @Override
        protected Void doInBackground(Message... messages) {
            // Only the text changes; the row is matched by questionPubId, so other fields of the
            // passed Message never reach the database.
            roadMapDAO.updateMessage(messages[0].getText(), messages[0].getQuestionPubId());
            return null;
        }
    }

    /**
     * Holds only the DAO, like the other tasks, and receives a single Message from removeMessage.
     */
    private static class RemoveMessageAsyncTask extends AsyncTask<Message, Void, Void> {
        private RoadMapDAO roadMapDAO;

        RemoveMessageAsyncTask(RoadMapDAO roadMapDAO) {
            this.roadMapDAO = roadMapDAO;
        }

        @Override
        protected Void doInBackground(Message... messages) {
            // With no id to match on, the DAO query decides what happens when several messages
            // share the same text, gravity and owner.
            roadMapDAO.removeMessage(messages[0].getText(), messages[0].getGravity(), messages[0].getOwner());
            return null;
        }
    }

    /**
     * One-shot task: an AsyncTask instance can run only once, which is why insertMessage creates a
     * new one per call.
     */
    private static class InsertMessageAsyncTask extends AsyncTask<Message, Void, Void> {
        private RoadMapDAO roadMapDAO;

        InsertMessageAsyncTask(RoadMapDAO roadMapDAO) {
            this.roadMapDAO = roadMapDAO;
        }

        @Override
        protected Void doInBackground(Message... messages) {
            // The whole Message object is passed, unlike update and remove, which pass selected
            // fields.
            roadMapDAO.insertData(messages[0]);
            return null;
        }
    }

    /**
     * Executed by removeQuestion with a single question.
     */
    private static class RemoveQuestionAsyncTask extends AsyncTask<SurveyQuestion, Void, Void>{
        private SurveyQuestionDAO surveyQuestionDAO;

        RemoveQuestionAsyncTask(SurveyQuestionDAO surveyQuestionDAO) {
            this.surveyQuestionDAO = surveyQuestionDAO;
        }

        @Override
        protected Void doInBackground(SurveyQuestion... surveyQuestions) {
            // Matches on questionPubId alone, the same key that UpdateMessageAsyncTask uses for
            // messages.
            surveyQuestionDAO.removeQuestion(surveyQuestions[0].getQuestionPubId());
            return null;
        }
    }

    /**
     * Receives a question whose owner was already set by insertSurveyQuestion.
     */
    private static class InsertSurveyQuestionAsyncTask extends AsyncTask<SurveyQuestion, Void, Void> {
        private SurveyQuestionDAO surveyQuestionDAO;

        InsertSurveyQuestionAsyncTask(SurveyQuestionDAO surveyQuestionDAO){
            this.surveyQuestionDAO = surveyQuestionDAO;
        }

        @Override
        protected Void doInBackground(SurveyQuestion... surveyQuestions) {
            // Any conflict handling for a duplicate question depends on the DAO's insert
            // definition.
            surveyQuestionDAO.insertData(surveyQuestions[0]);
            return null;
        }
    }

    /**
     * Takes a boxed Integer because AsyncTask parameters must be objects; deleteQuestions
     * autoboxes its int, so the value is never null from that path.
     */
    private static class DeleteSurveyQuestionAsyncTask extends AsyncTask<Integer, Void, Void> {
        private SurveyQuestionDAO surveyQuestionDAO;

        DeleteSurveyQuestionAsyncTask(SurveyQuestionDAO surveyQuestionDAO) {
            this.surveyQuestionDAO = surveyQuestionDAO;
        }

        @Override
        protected Void doInBackground(Integer... owners) {
            // Removes every question for the given owner in one DAO call.
            surveyQuestionDAO.deleteQuestions(owners[0]);
            return null;
        }
    }
}
