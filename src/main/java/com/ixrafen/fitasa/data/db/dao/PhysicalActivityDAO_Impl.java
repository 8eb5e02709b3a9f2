/*
 * Stores and reads PhysicalActivity rows in the physical_activity table through Room. The
 * constructor builds one insertion adapter, and insertPhysicalActivit runs it inside a
 * transaction. The two queries each wrap a Callable in LiveData from the database's invalidation
 * tracker. Each one therefore re-runs on a background thread whenever physical_activity changes,
 * including after an insert made here. Both read paths turn cursor rows into objects the same way,
 * and the four converter fields are shared by the write and read paths, so each converter's write
 * method and read method must undo each other for a row to come back unchanged.
 */
package com.ixrafen.fitasa.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrafen.fitasa.data.type_converter.ActionTypeConverter;
import com.ixrafen.fitasa.data.type_converter.FriendsTypeConverter;
import com.ixrafen.fitasa.data.type_converter.ImagePathTypeConverter;
import com.ixrafen.fitasa.data.type_converter.LatLngTypeConverter;
import com.ixrafen.fitasa.model.PhysicalActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PhysicalActivityDAO_Impl implements PhysicalActivityDAO {
    /**
     * Database that every statement runs against; it also supplies the transaction calls and the
     * invalidation tracker that the LiveData queries use.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused for every insert; it holds the INSERT text and the
     * bind step that maps a PhysicalActivity onto its 18 placeholders.
     */
    private final EntityInsertionAdapter __insertionAdapterOfPhysicalActivity;

    /**
     * Converts the path list to and from the text kept in path_list; the same instance serves bind
     * and both read methods.
     */
    private final LatLngTypeConverter __latLngTypeConverter = new LatLngTypeConverter();

    /**
     * Text form of the friends column: fromFriendList on write, fromArrayString on read.
     */
    private final FriendsTypeConverter __friendsTypeConverter = new FriendsTypeConverter();

    /**
     * Text form of image_list: fromImageListArray on write, toImageListString on read.
     */
    private final ImagePathTypeConverter __imagePathTypeConverter = new ImagePathTypeConverter();

    /**
     * Text form of action_type: fromActionType on write, toActionType on read.
     */
    private final ActionTypeConverter __actionTypeConverter = new ActionTypeConverter();

    /**
     * Only stores the database and builds the adapter; no SQL runs until a DAO method is called.
     */
    public PhysicalActivityDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPhysicalActivity = new EntityInsertionAdapter<PhysicalActivity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a row whose id already exists fail with a constraint error
                // instead of replacing the old row. The transaction in insertPhysicalActivit then
                // rolls back. The column order here fixes the index that each bind call below must
                // use, so adding or moving a column means renumbering every bind after it.
                return "INSERT OR ABORT INTO `physical_activity`(`id`,`type`,`met`,`name`,`path_list`,`duration`,`distance`,`calory`,`steps_count`,`avg_speed`,`pace`,`friends`,`image_list`,`to_insta`,`to_faranet`,`start_time`,`start_date`,`action_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PhysicalActivity value) {
                // The id is bound exactly as given, zero included, so the caller owns uniqueness:
                // two activities with the same id make the second insert abort.
                stmt.bindLong(1, value.getId());

                // Each nullable field is checked before binding, so a null is stored as SQL NULL
                // instead of failing when the wrapper is unboxed.
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getType());
                }

                if (value.getMet() == null) {
                    stmt.bindNull(3);
                } else {
                    // Written with bindDouble but read back with getFloat into a Float, so only
                    // float precision survives a round trip; distance, calory, avg speed and pace
                    // follow the same rule.
                    stmt.bindDouble(3, value.getMet());
                }

                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }

                final String _tmp;
                // The converter's result decides what is stored: a null result becomes SQL NULL,
                // and any other string is stored unchanged in path_list.
                _tmp = __latLngTypeConverter.fromPathList(value.getPathList());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }

                // Written as a long into the duration column and read back with getLong, so the
                // full 64-bit range is kept.
                if (value.getDuratin() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getDuratin());
                }

                if (value.getDistance() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.getDistance());
                }

                if (value.getCalory() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getCalory());
                }

                if (value.getStepsCount() == null) {
                    stmt.bindNull(9);
                } else {
                    // Bound as a long but read back with getInt, which matches the Integer the
                    // read side sets.
                    stmt.bindLong(9, value.getStepsCount());
                }

                if (value.getAvgSpeed() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindDouble(10, value.getAvgSpeed());
                }

                if (value.getPace() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindDouble(11, value.getPace());
                }

                final String _tmp_1;
                // The friends value goes through the converter the same way as the path list: null
                // text becomes NULL, other text is stored as is.
                _tmp_1 = __friendsTypeConverter.fromFriendList(value.getWithFriends());
                if (_tmp_1 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_1);
                }

                final String _tmp_2;
                _tmp_2 = __imagePathTypeConverter.fromImageListArray(value.getImageList());
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_2);
                }

                // SQLite has no boolean type, so each share flag is stored as 1 for true, 0 for
                // false and NULL when the Boolean itself is null, which keeps all three states.
                final Integer _tmp_3;
                if (value.isSharedToInstagram() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = value.isSharedToInstagram() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_3);
                }

                final Integer _tmp_4;
                if (value.isSharedToFaranet() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.isSharedToFaranet() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmp_4);
                }

                // Start time and date are stored as plain text without parsing, so their format is
                // whatever the caller set.
                if (value.getStartTime() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getStartTime());
                }

                if (value.getStartDate() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getStartDate());
                }

                final String _tmp_5;
                // Stored as the converter's string; a null result leaves action_type NULL.
                _tmp_5 = __actionTypeConverter.fromActionType(value.getActionType());
                if (_tmp_5 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_5);
                }
            }
        };
    }

    @Override
    public void insertPhysicalActivit(PhysicalActivity physicalAct) {
        // Fails fast when called from inside a suspending transaction, where this blocking
        // transaction is not allowed.
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction. A successful commit notifies the invalidation
        // tracker, which makes both LiveData queries re-run.
        __db.beginTransaction();
        try {
            // Binding and execution happen in this call; a conflicting id throws from here, before
            // the transaction is marked successful.
            __insertionAdapterOfPhysicalActivity.insert(physicalAct);
            __db.setTransactionSuccessful();
        } finally {
            // Always runs. It commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back, so an aborted insert leaves the table unchanged.
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<PhysicalActivity>> getPhysicalActivityList() {
        // Sorted by id descending, so the largest id comes first; an empty table yields an empty
        // list, never null.
        final String _sql = "SELECT * from physical_activity ORDER BY id DESC";
        // Acquired once with no arguments and reused on every re-run of the Callable; it goes back
        // to Room's pool only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observes only physical_activity and does not wrap the read in a transaction (false).
        // Every invalidation of that table re-runs call and delivers a fresh list to active
        // observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"physical_activity"}, false, new Callable<List<PhysicalActivity>>() {
            @Override
            public List<PhysicalActivity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Columns are looked up by name, so the order SELECT * returns them in does
                    // not matter. A missing column throws IllegalArgumentException, and no list is
                    // produced.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfMet = CursorUtil.getColumnIndexOrThrow(_cursor, "met");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPathList = CursorUtil.getColumnIndexOrThrow(_cursor, "path_list");
                    // The duration column feeds setDuratin; the column name and the accessor name
                    // differ.
                    final int _cursorIndexOfDuratin = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                    final int _cursorIndexOfCalory = CursorUtil.getColumnIndexOrThrow(_cursor, "calory");
                    final int _cursorIndexOfStepsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "steps_count");
                    final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
                    final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
                    final int _cursorIndexOfWithFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "friends");
                    final int _cursorIndexOfImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "image_list");
                    final int _cursorIndexOfSharedToInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "to_insta");
                    final int _cursorIndexOfSharedToFaranet = CursorUtil.getColumnIndexOrThrow(_cursor, "to_faranet");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
                    final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
                    // Sized up front to the row count, so adding the items does not grow the list.
                    final List<PhysicalActivity> _result = new ArrayList<PhysicalActivity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PhysicalActivity _item;
                        _item = new PhysicalActivity();
                        final int _tmpId;
                        // The id is read without a null check because insert always binds it as a
                        // number.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Integer _tmpType;
                        // The null check comes first because getInt on a NULL column gives 0,
                        // which would make a missing type look the same as type 0. Every nullable
                        // numeric column below repeats this pattern.
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                        }
                        _item.setType(_tmpType);
                        final Float _tmpMet;
                        if (_cursor.isNull(_cursorIndexOfMet)) {
                            _tmpMet = null;
                        } else {
                            _tmpMet = _cursor.getFloat(_cursorIndexOfMet);
                        }
                        _item.setMet(_tmpMet);
                        final String _tmpName;
                        // getString returns null for a NULL column, so text fields need no
                        // separate check.
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfPathList);
                        // The raw text, possibly null, goes straight to the converter; the
                        // converter's handling of null decides the field's value.
                        _item.setPathList(__latLngTypeConverter.toPathList(_tmp));
                        final Long _tmpDuratin;
                        if (_cursor.isNull(_cursorIndexOfDuratin)) {
                            _tmpDuratin = null;
                        } else {
                            _tmpDuratin = _cursor.getLong(_cursorIndexOfDuratin);
                        }
                        _item.setDuratin(_tmpDuratin);
                        final Float _tmpDistance;
                        if (_cursor.isNull(_cursorIndexOfDistance)) {
                            _tmpDistance = null;
                        } else {
                            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
                        }
                        _item.setDistance(_tmpDistance);
                        final Float _tmpCalory;
                        if (_cursor.isNull(_cursorIndexOfCalory)) {
                            _tmpCalory = null;
                        } else {
                            _tmpCalory = _cursor.getFloat(_cursorIndexOfCalory);
                        }
                        _item.setCalory(_tmpCalory);
                        final Integer _tmpStepsCount;
                        if (_cursor.isNull(_cursorIndexOfStepsCount)) {
                            _tmpStepsCount = null;
                        } else {
                            _tmpStepsCount = _cursor.getInt(_cursorIndexOfStepsCount);
                        }
                        _item.setStepsCount(_tmpStepsCount);
                        final Float _tmpAvgSpeed;
                        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
                            _tmpAvgSpeed = null;
                        } else {
                            _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
                        }
                        _item.setAvgSpeed(_tmpAvgSpeed);
                        final Float _tmpPace;
                        if (_cursor.isNull(_cursorIndexOfPace)) {
                            _tmpPace = null;
                        } else {
                            _tmpPace = _cursor.getFloat(_cursorIndexOfPace);
                        }
                        _item.setPace(_tmpPace);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfWithFriends);
                        _item.setWithFriends(__friendsTypeConverter.fromArrayString(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfImageList);
                        _item.setImageList(__imagePathTypeConverter.toImageListString(_tmp_2));
                        final Boolean _tmpSharedToInstagram;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfSharedToInstagram)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfSharedToInstagram);
                        }
                        if (_tmp_3 == null) {
                            _tmpSharedToInstagram = null;
                        } else {
                            // Any non-zero value reads as true: 1 gives true, 0 gives false, 5
                            // gives true; NULL stays null.
                            _tmpSharedToInstagram = _tmp_3 != 0;
                        }
                        _item.setSharedToInstagram(_tmpSharedToInstagram);
                        final Boolean _tmpSharedToFaranet;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSharedToFaranet)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfSharedToFaranet);
                        }
                        if (_tmp_4 == null) {
                            _tmpSharedToFaranet = null;
                        } else {
                            _tmpSharedToFaranet = _tmp_4 != 0;
                        }
                        _item.setSharedToFaranet(_tmpSharedToFaranet);
                        final String _tmpStartTime;
                        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                        _item.setStartTime(_tmpStartTime);
                        final String _tmpStartDate;
                        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                        _item.setStartDate(_tmpStartDate);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfActionType);
                        _item.setActionType(__actionTypeConverter.toActionType(_tmp_5));
                        _result.add(_item);
                    }
                    // One object per row, in the cursor's id-descending order.
                    return _result;
                } finally {
                    // Closed in finally, so the cursor is released even when a column lookup or a
                    // converter throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the shared statement to Room's pool once the Callable, and with it the
                // LiveData, is garbage-collected. The statement has to live until then because
                // every re-run queries through it.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<PhysicalActivity> getSimplePhysicalActivity(int id) {
        // Same row mapping as the list query, but filtered to a single id.
        final String _sql = "SELECT * FROM physical_activity WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound once, when the LiveData is created, and every re-run reuses that
        // binding; watching a different id needs a new call.
        _statement.bindLong(_argIndex, id);
        // Re-runs on any change to physical_activity, not only on changes to this row.
        return __db.getInvalidationTracker().createLiveData(new String[]{"physical_activity"}, false, new Callable<PhysicalActivity>() {
            @Override
            public PhysicalActivity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfMet = CursorUtil.getColumnIndexOrThrow(_cursor, "met");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPathList = CursorUtil.getColumnIndexOrThrow(_cursor, "path_list");
                    final int _cursorIndexOfDuratin = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                    final int _cursorIndexOfCalory = CursorUtil.getColumnIndexOrThrow(_cursor, "calory");
                    final int _cursorIndexOfStepsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "steps_count");
                    final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
                    final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
                    final int _cursorIndexOfWithFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "friends");
                    final int _cursorIndexOfImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "image_list");
                    final int _cursorIndexOfSharedToInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "to_insta");
                    final int _cursorIndexOfSharedToFaranet = CursorUtil.getColumnIndexOrThrow(_cursor, "to_faranet");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
                    final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
                    final PhysicalActivity _result;
                    // Only the first row is mapped, and any further rows are ignored.
                    if(_cursor.moveToFirst()) {
                        final PhysicalActivity _tmp;
                        _tmp = new PhysicalActivity();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _tmp.setId(_tmpId);
                        final Integer _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                        }
                        _tmp.setType(_tmpType);
                        final Float _tmpMet;
                        if (_cursor.isNull(_cursorIndexOfMet)) {
                            _tmpMet = null;
                        } else {
                            _tmpMet = _cursor.getFloat(_cursorIndexOfMet);
                        }
                        _tmp.setMet(_tmpMet);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _tmp.setName(_tmpName);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPathList);
                        _tmp.setPathList(__latLngTypeConverter.toPathList(_tmp_1));
                        final Long _tmpDuratin;
                        if (_cursor.isNull(_cursorIndexOfDuratin)) {
                            _tmpDuratin = null;
                        } else {
                            _tmpDuratin = _cursor.getLong(_cursorIndexOfDuratin);
                        }
                        _tmp.setDuratin(_tmpDuratin);
                        final Float _tmpDistance;
                        if (_cursor.isNull(_cursorIndexOfDistance)) {
                            _tmpDistance = null;
                        } else {
                            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
                        }
                        _tmp.setDistance(_tmpDistance);
                        final Float _tmpCalory;
                        if (_cursor.isNull(_cursorIndexOfCalory)) {
                            _tmpCalory = null;
                        } else {
                            _tmpCalory = _cursor.getFloat(_cursorIndexOfCalory);
                        }
                        _tmp.setCalory(_tmpCalory);
                        final Integer _tmpStepsCount;
                        if (_cursor.isNull(_cursorIndexOfStepsCount)) {
                            _tmpStepsCount = null;
                        } else {
                            _tmpStepsCount = _cursor.getInt(_cursorIndexOfStepsCount);
                        }
                        _tmp.setStepsCount(_tmpStepsCount);
                        final Float _tmpAvgSpeed;
                        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
                            _tmpAvgSpeed = null;
                        } else {
                            _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
                        }
                        _tmp.setAvgSpeed(_tmpAvgSpeed);
                        final Float _tmpPace;
                        if (_cursor.isNull(_cursorIndexOfPace)) {
                            _tmpPace = null;
                        } else {
                            _tmpPace = _cursor.getFloat(_cursorIndexOfPace);
                        }
                        _tmp.setPace(_tmpPace);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfWithFriends);
                        _tmp.setWithFriends(__friendsTypeConverter.fromArrayString(_tmp_2));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfImageList);
                        _tmp.setImageList(__imagePathTypeConverter.toImageListString(_tmp_3));
                        final Boolean _tmpSharedToInstagram;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSharedToInstagram)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfSharedToInstagram);
                        }
                        if (_tmp_4 == null) {
                            _tmpSharedToInstagram = null;
                        } else {
                            _tmpSharedToInstagram = _tmp_4 != 0;
                        }
                        _tmp.setSharedToInstagram(_tmpSharedToInstagram);
                        final Boolean _tmpSharedToFaranet;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfSharedToFaranet)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfSharedToFaranet);
                        }
                        if (_tmp_5 == null) {
                            _tmpSharedToFaranet = null;
                        } else {
                            _tmpSharedToFaranet = _tmp_5 != 0;
                        }
                        _tmp.setSharedToFaranet(_tmpSharedToFaranet);
                        final String _tmpStartTime;
                        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                        _tmp.setStartTime(_tmpStartTime);
                        final String _tmpStartDate;
                        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                        _tmp.setStartDate(_tmpStartDate);
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfActionType);
                        _tmp.setActionType(__actionTypeConverter.toActionType(_tmp_6));
                        _result = _tmp;
                    } else {
                        // With no row for the bound id, observers receive null rather than an
                        // exception, for example after the row is deleted.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
