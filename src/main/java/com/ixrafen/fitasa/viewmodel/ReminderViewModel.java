/*
 * Exposes reminder queries and changes through one ReminderRepositories created from the
 * application. Reads return LiveData, while writes return nothing and leave completion to the
 * repository.
 */
package com.ixrafen.fitasa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.repositories.ReminderRepositories;
import com.ixrafen.fitasa.model.CalendarReminder;

import java.util.List;

public class ReminderViewModel extends AndroidViewModel {

    private ReminderRepositories reminderRepositories;

    public ReminderViewModel(@NonNull Application application) {
        super(application);
        reminderRepositories=new ReminderRepositories(application);
    }
    /**
     * The date string is passed to the repository as given.
     */
    public LiveData<List<CalendarReminder>> getSpecialDatesReminders(String date){

        return reminderRepositories.getSpecialDatesReminders(date);
    }
    public void insertReminder(CalendarReminder reminder){
        reminderRepositories.insertReminder(reminder);
    }
    /**
     * This overload hands a whole list to the repository in one call.
     */
    public void insertReminder(List<CalendarReminder> reminders){
        reminderRepositories.insertReminder(reminders);
    }
    /**
     * Only the reminder's id reaches the repository, and none of its other fields.
     */
    public void deleteReminder(CalendarReminder reminder){
        reminderRepositories.deleteReminder(reminder.getId());
    }
    public void updateReminder(CalendarReminder reminder){
        reminderRepositories.updateReminder(reminder);
    }
}
