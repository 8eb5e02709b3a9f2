/*
 * Forwards roadmap calls from screens to a single RoadMapRepository and adds no state or checks of
 * its own. There are two groups of methods. The first group takes only section, sequence or
 * station ids and handles survey questions, messages and subjects. The second group also takes a
 * RoadmapInterface.Toast callback and a token and passes both through unchanged, along with the
 * sequence, station and level ids. Results come back as LiveData for callers to observe.
 */
package com.ixrafen.farzanlibrary.data.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.farzanlibrary.data.model.AnswerUserSurvey;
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
import com.ixrafen.farzanlibrary.data.repositories.RoadMapRepository;
import com.ixrafen.farzanlibrary.roadmap.RoadmapInterface;
import com.ixrafen.farzanlibrary.roadmap.model.Message;

import java.sql.Timestamp;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RoadMapViewModel extends AndroidViewModel {
    /**
     * Created once in the constructor and shared by every method, so all calls reach the same
     * repository instance.
     */
    private RoadMapRepository roadMapRepository;

    public RoadMapViewModel(@NonNull Application application) {
        super(application);
        roadMapRepository = new RoadMapRepository(application);
    }

    /**
     * This overload takes only sectionId. The five-argument overload below, with toast and token,
     * is a separate repository call.
     */
    public LiveData<List<SurveyQuestion>> getSurveyQuestions(int sectionId) {
        return roadMapRepository.getSurveyQuestions(sectionId);
    }

    /**
     * Reads from the repository's getOGSurveyQuestions, which is a different call from
     * getSurveyQuestions for the same sectionId.
     */
    public LiveData<List<SurveyQuestion>> getOGSurveyQuestions(int sectionId) {

        return roadMapRepository.getOGSurveyQuestions(sectionId);
    }

    /**
     * Acts on every question of a section by id. removeQuestions below acts on one SurveyQuestion
     * object, through the repository's singular removeQuestion.
     */
    public void deleteQuestions(int sectionId) {
        roadMapRepository.deleteQuestions(sectionId);
    }

    public void removeQuestions(SurveyQuestion question) {
        roadMapRepository.removeQuestion(question);
    }

    /**
     * The sectionId is passed beside the question rather than read from it, so the caller decides
     * which section the question is stored under.
     */
    public void insertSurveyQuestion(SurveyQuestion question, int sectionId) {
        roadMapRepository.insertSurveyQuestion(question, sectionId);
    }

    public LiveData<List<Message>> getMessages(int sectionId) {

        return roadMapRepository.getMessages(sectionId);
    }

    public void insertMessage(Message message) {

        roadMapRepository.insertMessage(message);
    }

    public void removeMessage(Message message) {

        roadMapRepository.removeMessage(message);
    }

    public void updateMessage(Message message) {

        roadMapRepository.updateMessage(message);
    }

    /**
     * The toast callback and token are handed to the repository untouched. The view model never
     * calls the callback itself.
     */
    public LiveData<SequenceInfo> getSequenceinfo(RoadmapInterface.Toast toast, String token, int sequenceId) {
        return roadMapRepository.getSequenceinfo(toast, token, sequenceId);
    }

    public LiveData<List<SurveyQuestion>> getSurveyQuestions(RoadmapInterface.Toast toast, String token, int sequenceId, int stationId, int levelId) {
        return roadMapRepository.getSurveyQuestions(toast, token, sequenceId, stationId, levelId);
    }

    public LiveData<SurveyInfo> getSurveyInfo(RoadmapInterface.Toast toast, String token, int sequenceId, int stationId, int levelId) {
        return roadMapRepository.getSurveyInfo(toast, token, sequenceId, stationId, levelId);
    }

    /**
     * Besides the ids, the caller supplies nationalcode, an enterTime as java.sql.Timestamp, and
     * sectionIds packed into one String. All of them are forwarded in the same order.
     */
    public LiveData<AnswerUserSurvey> sendSurveyAnswers(RoadmapInterface.Toast toast, String token, int sequenceId, int stationId, int levelId
            , String nationalcode, Timestamp enterTime, String sectionIds) {
        return roadMapRepository.sendSurveyAnswers(toast, token, sequenceId, stationId, levelId
                , nationalcode, enterTime, sectionIds);
    }

    public LiveData<FeedbackSurvey> getSurveyFeedback(RoadmapInterface.Toast toast, String token, int sequenceId, int stationId) {
        return roadMapRepository.getSurveyFeedback(toast, token, sequenceId, stationId);
    }

    public LiveData<CurrentStationLevel> getCurrent(RoadmapInterface.Toast toast, String token, int sequenceId, int owner) {
        return roadMapRepository.getCurrent(toast, token, sequenceId, owner);
    }

    public LiveData<StationLevelInfo> getStationLevelInfo(RoadmapInterface.Toast toast, String token, int sequenceId, int stationId, int levelId) {
        return roadMapRepository.getStationLevelInfo(toast, token, sequenceId, stationId, levelId);
    }

    public LiveData<FeedbackStationLevel> getStationFeedback(RoadmapInterface.Toast toast, String token, int sequenceId, int stationId) {
        return roadMapRepository.getStationFeedback(toast, token, sequenceId, stationId);
    }

    /**
     * Takes the same arguments and returns the same FeedbackStationLevel type as
     * getStationFeedback, but calls the repository's separate getLevelFeedback.
     */
    public LiveData<FeedbackStationLevel> getLevelFeedback(RoadmapInterface.Toast toast, String token, int sequenceId, int stationId) {
        return roadMapRepository.getLevelFeedback(toast, token, sequenceId, stationId);
    }

    public LiveData<SequenceFeedback> getSequenceFeedback(RoadmapInterface.Toast toast, String token, int sequenceId) {
        return roadMapRepository.getSequenceFeedback(toast, token, sequenceId);
    }

    /**
     * Returns nothing, so the caller gets no LiveData result from this call. It only triggers the
     * repository's escapeStation.
     */
    public void escapeStation(RoadmapInterface.Toast toast, String token, int sequenceId, int stationId, int levelId) {
        roadMapRepository.escapeStation(toast, token, sequenceId, stationId, levelId);
    }

    /**
     * Takes no toast or token, unlike the other sequence and station methods.
     */
    public LiveData<List<Subject>> getSubjects(int sequenceId, int stationId) {

        return roadMapRepository.getSubjects(sequenceId, stationId);
    }

    /**
     * Unlike the other methods, token and name arrive as okhttp3 RequestBody parts and the file as
     * a MultipartBody.Part. The caller must build these multipart pieces itself.
     */
    public LiveData<UploadResponse> uploadAnswer(RoadmapInterface.Toast toast, RequestBody token, RequestBody name, MultipartBody.Part file) {

        return roadMapRepository.uploadAnswer(toast, token, name, file);
    }
}
