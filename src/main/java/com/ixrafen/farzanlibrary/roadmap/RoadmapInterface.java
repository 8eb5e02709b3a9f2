/*
 * Groups the callback contracts that roadmap screens, dialogs and adapters implement, each as a
 * nested interface. Toast is the one the view model passes through to repository calls. The others
 * carry button actions, message downloads and layout changes, answer input, and dialog results.
 */
package com.ixrafen.farzanlibrary.roadmap;

import java.util.ArrayList;

public interface RoadmapInterface {
    /**
     * showToast takes a boxed Integer for duration, so implementations must allow for a null
     * value.
     */
    public interface Toast{

        void showFeedback();

        void showToast(String s, Integer duration);
    }
    public interface StateDialog{
        void onOkClicked(String state);
}
    /**
     * onNextQuestion takes a boxed Boolean for the back direction, together with the answers
     * chosen so far for a multiple-choice question.
     */
    public interface Button {

        void onStartSection();

        void onStartSurvey();

        void onSequenceFeedback();

        void onStartStationLevel();

        void onStartSeq();

        void onShowStationFeedback();

        void onShowSectionInfo();

        void onNextQuestion(Boolean back, ArrayList<String> multipleChoiseAnswers);

        void onShowSurveyInfo();

        void onShowSurveyFeedback();

        void onShowLevelFeedback();

        void onAddBox();

    }

    public interface Message {
        public void onDownloadCompleate(String s);

        public void onDownloadFail(String s);
        void escapeStation(int sequenceId, int subjectId, int stationId);
        void setItemHeight(int height);
        void hideButton();

    }

    /**
     * onChooseFile is the only callback here that returns a value, a String, back to the caller.
     */
    public interface Answer {
        public void onSingleAnswer();

        public void onSizeChange(int i);

        public void onEnter(String text);

        public void onChooseDate();

        String onChooseFile();
        void onChooseState();
    }
    public interface Dialog{
        /**
         * Hands back the whole answer in one call: title, start value, the list of ends, flags for
         * multiple files and link type, a height and a guid.
         */
        void answered(String title, String start, ArrayList<String> ends, boolean multifile, int height, boolean linkType, String guid);

        void toast(String s);
    }
}
