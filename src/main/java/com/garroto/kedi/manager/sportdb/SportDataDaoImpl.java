/*
 * Room implementation of SportDataDao built around one RoomDatabase. The constructor prepares four
 * reusable statements: an insert-or-replace adapter, an update-by-id adapter, and two shared
 * single-column UPDATE statements. Each adapter binds SportData fields in column order and passes
 * the data map through MapTypeConverter as JSON. getByUid and insertAndReturnId return lazy
 * Singles that touch the database only on subscription. update, updateSid and updateData run
 * synchronously on the caller's thread, each inside its own transaction.
 */
package com.garroto.kedi.manager.sportdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garroto.kedi.entity.db.SportData;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SportDataDaoImpl implements SportDataDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SportData> insertionAdapter;

  // One converter instance serves both adapters and the query mapper; it has no fields, so sharing
  // it carries no state.
  private final MapTypeConverter converters = new MapTypeConverter();

  private final EntityDeletionOrUpdateAdapter<SportData> updateAdapter;

  private final SharedSQLiteStatement updateSidStatement;

  private final SharedSQLiteStatement updateDataStatement;

  public SportDataDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SportData>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, letting the table generate a key for an unsaved
        // entity. A non-zero id targets the existing row with that id and, on conflict, replaces
        // it.
        return "INSERT OR REPLACE INTO `SportData` (`id`,`sid`,`uid`,`data`,`finishTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SportData value) {
        // Bind indices are 1-based and follow the column list in createQuery. Changing one without
        // the other shifts every value into the wrong column.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getSid());
        statement.bindLong(3, value.getUid());
        final String _tmp;
        // A null data map converts to null and is bound as SQL NULL, not as text.
        _tmp = converters.toJson(value.getData());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (value.getFinishTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getFinishTime());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<SportData>(database) {
      @Override
      public String createQuery() {
        // Every column, the id included, is rewritten from the entity. OR ABORT makes a constraint
        // violation abort this statement.
        return "UPDATE OR ABORT `SportData` SET `id` = ?,`sid` = ?,`uid` = ?,`data` = ?,`finishTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SportData value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getSid());
        statement.bindLong(3, value.getUid());
        final String _tmp;
        _tmp = converters.toJson(value.getData());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (value.getFinishTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getFinishTime());
        }
        // The WHERE id comes from the same getter as the SET id, so the key itself never changes.
        // An entity whose id matches no row updates nothing rather than failing.
        statement.bindLong(6, value.getId());
      }
    };
    // SharedSQLiteStatement compiles its query once and lends it out through acquire and release.
    // If the shared copy is already in use, acquire compiles a separate one.
    this.updateSidStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update SportData set sid=? where id=?";
        return _query;
      }
    };
    this.updateDataStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update SportData set data=? where id=?";
        return _query;
      }
    };
  }

  @Override
  public  Single<List<SportData>> getByUid(long uid) {
    final String _sql = "select * from SportData where uid = ?";
    // The query comes from Room's shared pool with one argument slot. It goes back to the pool
    // only in finalize below, not when the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);

    // fromCallable defers the query until subscription. Each subscription reruns it with the same
    // bound uid on whatever thread it is subscribed on.
    return Single.fromCallable(new Callable<List<SportData>>() {
      @Override
      public List<SportData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indices are looked up once by name, so the mapping does not depend on column
          // order. A missing column throws IllegalArgumentException, which surfaces as the
          // Single's error.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
          // Sized to the row count. A uid with no rows yields an empty list, not an error.
          final List<SportData> _result = new ArrayList<SportData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SportData _item;
            _item = new SportData();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);

            final int _tmpSid;
            _tmpSid = _cursor.getInt(_cursorIndexOfSid);
            _item.setSid(_tmpSid);


            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            _item.setUid(_tmpUid);

            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfData);
            // A NULL data column reaches fromJson as null, which Gson answers with null, so the
            // item's map stays null.
            _item.setData(converters.fromJson(_tmp));

            final String _tmpFinishTime;
            _tmpFinishTime = _cursor.getString(_cursorIndexOfFinishTime);
            _item.setFinishTime(_tmpFinishTime);

            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this Callable is garbage-collected, so the statement
        // stays bound for repeated subscriptions until then.
        _statement.release();
      }
    });
  }

  @Override
  public void update(SportData... sportData) {
    // Fails fast when called inside a Room suspending transaction, which this blocking method
    // cannot join.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All entities are written in one transaction. If any one fails, endTransaction runs without
      // setTransactionSuccessful and rolls back the whole batch.
      updateAdapter.handleMultiple(sportData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<Long> insertAndReturnId(SportData sportData) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction opens on the subscribing thread, so the scheduler chosen by the caller
        // decides where the write runs.
        database.beginTransaction();
        try {
          // Yields the rowid of the written row. An exception skips setTransactionSuccessful, so
          // the insert rolls back and the exception becomes the Single's error.
          final long _result = insertionAdapter.insertAndReturnId(sportData);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public void updateSid(long sid, long id) {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in the finally below, so each call
    // gets a statement no other call is binding at the same time.
    final SupportSQLiteStatement _stmt = updateSidStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sid);
    // Placeholder 1 is sid and 2 is id. An id with no matching row makes the update a no-op.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Release follows endTransaction inside finally, so the statement goes back to the pool even
      // when the update throws.
      updateSidStatement.release(_stmt);
    }
  }

  @Override
  public void updateData(String data, long id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateDataStatement.acquire();
    int _argIndex = 1;
    // A null string is stored as SQL NULL. This path takes raw text and bypasses MapTypeConverter,
    // so the text must be JSON that fromJson can parse, or a later getByUid fails.
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateDataStatement.release(_stmt);
    }
  }
}
