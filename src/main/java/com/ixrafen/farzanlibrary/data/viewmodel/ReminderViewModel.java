/*
 * Exposes two reminder stores to the UI through one view model, with no logic of its own. Calendar
 * reminders (CalendarReminder) go to ReminderRepositories, and repeating reminders (Reminder) go
 * to RepeatingReminderRepository. Both repositories are built once from the Application and live
 * as long as this view model.
 */
package com.ixrafen.farzanlibrary.data.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.farzanlibrary.data.model.CalendarReminder;
import com.ixrafen.farzanlibrary.data.repositories.ReminderRepositories;
import com.ixrafen.farzanlibrary.data.repositories.RepeatingReminderRepository;
import com.ixrafen.farzanlibrary.reminder.model.Reminder;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class ReminderViewModel extends AndroidViewModel {
    /**
     * Receives every CalendarReminder call, plus the by-date and by-id queries.
     */
    private ReminderRepositories reminderRepositories;
    /**
     * Receives every Reminder call: updates, deletes, inserts, status changes and the full
     * repeated list.
     */
    private RepeatingReminderRepository repeatingReminderRepository;

    public ReminderViewModel(@NonNull Application application) {
        super(application);
        reminderRepositories = new ReminderRepositories(application);
        repeatingReminderRepository = new RepeatingReminderRepository(application);
    }

    public LiveData<List<CalendarReminder>> getSpecialDatesReminders(String specialDate) {
        return reminderRepositories.getSpecialDatesReminders(specialDate);
    }

    /**
     * The lookup by id goes to reminderRepositories, even though the result type is Reminder and
     * Reminder writes go to the other repository.
     */
    public LiveData<Reminder> getReminderById(int id) {
        return reminderRepositories.getReminderById(id);
    }

    /**
     * The update, delete and insert overloads are chosen by the argument's compile-time type.
     * Passing a Reminder always reaches repeatingReminderRepository, and passing a
     * CalendarReminder always reaches reminderRepositories.
     */
    public void updateReminder(Reminder reminder) {
        repeatingReminderRepository.updateReminder(reminder);
    }

    public void updateReminder(CalendarReminder reminder) {
        reminderRepositories.updateReminder(reminder);
    }

    public void deleteReminder(Reminder reminder) {
        repeatingReminderRepository.deleteReminder(reminder);
    }

    public void deleteReminder(CalendarReminder reminder) {
        reminderRepositories.deleteReminder(reminder);
    }

    public LiveData<List<Reminder>> getAllRepeatedReminder() {
        return repeatingReminderRepository.getRepeatedReminderListAll();
    }

    /**
     * Only this insert returns a LiveData<Boolean> and declares the checked ExecutionException and
     * InterruptedException, so callers must catch or rethrow both.
     */
    public LiveData<Boolean> insertReminder(CalendarReminder reminder) throws ExecutionException, InterruptedException {
        return reminderRepositories.insertReminder(reminder);
    }

    public void insertReminder(Reminder reminder) {
        repeatingReminderRepository.insertReminder(reminder);
    }

    public void changeReminderStatus(int reminderId, boolean finished) {
        repeatingReminderRepository.changeReminderStatus(reminderId, finished);
    }

    /**
     * The list overload goes to reminderRepositories and returns nothing, unlike the single
     * CalendarReminder insert.
     */
    public void insertReminder(List<CalendarReminder> reminders) {
        reminderRepositories.insertReminder(reminders);
    }

}
