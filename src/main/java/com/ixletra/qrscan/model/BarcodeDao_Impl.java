/*
 * Stores and reads Barcode records through Room. The constructor ties one insertion adapter and
 * two reusable delete statements to the given RoomDatabase, and each DAO method runs its SQL
 * inside a transaction of its own on that database. Writes bind each Barcode field to a numbered
 * placeholder: the two enum fields become text through the private enumToString converters and the
 * three flags become 1 or 0. Reads walk a Cursor and rebuild each row into a new Barcode using the
 * matching stringToEnum converters. All SQL, column-name and converter text comes from
 * StringLookup.resolve, so the placeholders and column order relied on below must agree with what
 * it returns.
 */
package com.ixletra.qrscan.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import strings.StringLookup;

import com.ixletra.qrscan.model.schema.BarcodeSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation whose methods are blocking: each runs on the calling thread and returns
 * only after its transaction has ended.
 */
public final class BarcodeDao_Impl implements BarcodeDao {
  /**
   * Database that every statement here is compiled against and whose
   * beginTransaction/endTransaction pair brackets each method body.
   */
  private final RoomDatabase __db;

  /**
   * Writes one Barcode per call; its bind method fills the eleven placeholders of the insert SQL
   * from the entity's getters.
   */
  private final EntityInsertionAdapter<Barcode> __insertionAdapterOfBarcode;

  /**
   * Shared compiled statement with no arguments, reused across deleteAll calls through acquire and
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared compiled statement taking one long argument, reused across delete calls through acquire
   * and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Building these objects compiles no SQL; Room calls each createQuery when the statement is
   * first acquired, so StringLookup is consulted lazily.
   */
  public BarcodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBarcode = new EntityInsertionAdapter<Barcode>(__db) {
      @Override
      public String createQuery() {
        // The insert SQL returned here must contain placeholders 1 to 11 in the same order that
        // bind fills them below, or values land in the wrong columns.
        return StringLookup.resolve("", "");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Barcode value) {
        // The id is a primitive long, so it is always bound as a number and is never NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable text field goes through bindNull when absent, so bindString is only ever
        // given a non-null value.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        if (value.getFormattedText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFormattedText());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(5);
        } else {
          // The format enum is stored as the text chosen by __BarcodeFormat_enumToString; a
          // constant with no case there throws here and the insert fails.
          final String _tmp = __BarcodeFormat_enumToString(value.getFormat());
          stmt.bindString(5, _tmp);
        }
        if (value.getSchema() == null) {
          stmt.bindNull(6);
        } else {
          // The schema enum is stored as text the same way; the reading methods turn that same
          // text back into a constant with __BarcodeSchema_stringToEnum.
          final String _tmp_1 = __BarcodeSchema_enumToString(value.getSchema());
          stmt.bindString(6, _tmp_1);
        }
        // The date is stored as the raw long from getDate with no conversion, and the reading
        // methods hand it back unchanged.
        stmt.bindLong(7, value.getDate());
        // Booleans are stored as integers, true as 1 and false as 0; the readers treat any nonzero
        // value as true.
        final int _tmp_2 = value.isScan() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3 = value.isGenerated() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        // Country is optional; a null country is stored as SQL NULL and read back as null.
        if (value.getCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountry());
        }
      }
    };
    // Like the other statement fields, this SQL is compiled once and then reused by later
    // deleteAll calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        StringLookup.resolve("", "");
        return StringLookup.resolve("", "");
      }
    };
    // This SQL must have exactly one placeholder, because delete binds only index 1.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        StringLookup.resolve("", "");
        return StringLookup.resolve("", "");
      }
    };
  }

  @Override
  public void delete(long id) {
    // Asks Room to check that this blocking call is not made from inside a suspending transaction,
    // before any statement is taken.
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and released in the finally block, so a failed
    // update does not leave it marked as in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The id fills placeholder 1, the only argument this statement takes.
    _stmt.bindLong(_argIndex, id);
    // The change is committed only if executeUpdateDelete returns normally; on an exception
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      // The affected-row count returned here is discarded, so the caller cannot tell whether any
      // row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound; the statement runs exactly as its SQL stands.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs inside its own transaction like delete, so a failure part way through leaves no
      // partial deletion committed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public long save(Barcode barcode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity through the adapter's bind method, executes the insert
      // and returns the row id that SQLite reports for it.
      long _result = __insertionAdapterOfBarcode.insertAndReturnId(barcode);
      __db.setTransactionSuccessful();
      // The return happens inside try, so the finally block still ends the transaction, committing
      // it because it was marked successful just before.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Barcode> getList() {
    StringLookup.resolve("", "");
    final String _sql = StringLookup.resolve("", "");
    // Zero arguments are declared, so the SQL must contain no placeholders; the pooled query
    // object is returned to its pool in the inner finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Passing false and null means the cursor is used as returned, without copying, and no
      // cancellation signal is attached.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // getCount only sizes the list; when no rows match, the loop never runs and an empty list
        // is returned rather than null.
        final List<Barcode> _result = new ArrayList<Barcode>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Barcode _item;
          final long _tmpId;
          // Column positions are hard-coded, so a query returning its columns in another order
          // would put values in the wrong fields without any error from this code.
          _tmpId = _cursor.getLong(0);
          final String _tmpName;
          if (_cursor.isNull(1)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(1);
          }
          final String _tmpText;
          if (_cursor.isNull(2)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(2);
          }
          final String _tmpFormattedText;
          if (_cursor.isNull(3)) {
            _tmpFormattedText = null;
          } else {
            _tmpFormattedText = _cursor.getString(3);
          }
          final BarcodeFormat _tmpFormat;
          final String _tmp;
          // Format and schema are read without an isNull check; the stringToEnum converters map a
          // null string to a null enum.
          _tmp = _cursor.getString(4);
          _tmpFormat = __BarcodeFormat_stringToEnum(_tmp);
          final BarcodeSchema _tmpSchema;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(5);
          _tmpSchema = __BarcodeSchema_stringToEnum(_tmp_1);
          final long _tmpDate;
          _tmpDate = _cursor.getLong(6);
          final boolean _tmpScan;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(7);
          // Any nonzero integer counts as true, e.g. a stored 1 gives true and a stored 0 gives
          // false.
          _tmpScan = _tmp_2 != 0;
          final boolean _tmpGenerated;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(8);
          _tmpGenerated = _tmp_3 != 0;
          final boolean _tmpFavorite;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(9);
          _tmpFavorite = _tmp_4 != 0;
          final String _tmpCountry;
          if (_cursor.isNull(10)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(10);
          }
          // The constructor arguments follow the Barcode constructor's parameter order, which must
          // stay in step with the positions read above.
          _item = new Barcode(_tmpId,_tmpName,_tmpText,_tmpFormattedText,_tmpFormat,_tmpSchema,_tmpDate,_tmpScan,_tmpGenerated,_tmpFavorite,_tmpCountry);
          _result.add(_item);
        }
        // The read is marked successful before returning; the inner finally closes the cursor and
        // releases the query before the outer finally ends the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed even when a converter throws partway through the rows, so an
        // unreadable row never leaks it.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Barcode> getCreateList(BarcodeSchema schema) {
    StringLookup.resolve("", "");
    final String _sql = StringLookup.resolve("", "");
    // One argument is declared, matching the single placeholder that is filled below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null schema is bound as SQL NULL rather than as converted text.
    if (schema == null) {
      _statement.bindNull(_argIndex);
    } else {
      final String _tmp = __BarcodeSchema_enumToString(schema);
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up once per call, before the loop; getColumnIndexOrThrow
        // throws IllegalArgumentException if the query lacks a named column, so every field listed
        // must be selected.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFormattedText = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfScan = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        // Each row becomes a fresh Barcode; the list is empty, not null, when the cursor has no
        // rows.
        final List<Barcode> _result = new ArrayList<Barcode>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Barcode _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final String _tmpFormattedText;
          if (_cursor.isNull(_cursorIndexOfFormattedText)) {
            _tmpFormattedText = null;
          } else {
            _tmpFormattedText = _cursor.getString(_cursorIndexOfFormattedText);
          }
          final BarcodeFormat _tmpFormat;
          final String _tmp_1;
          // A null format value passes through __BarcodeFormat_stringToEnum and becomes a null
          // enum; unrecognised text throws and aborts the whole call.
          _tmp_1 = _cursor.getString(_cursorIndexOfFormat);
          _tmpFormat = __BarcodeFormat_stringToEnum(_tmp_1);
          final BarcodeSchema _tmpSchema;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfSchema);
          _tmpSchema = __BarcodeSchema_stringToEnum(_tmp_2);
          final long _tmpDate;
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
          final boolean _tmpScan;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfScan);
          _tmpScan = _tmp_3 != 0;
          final boolean _tmpGenerated;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfGenerated);
          _tmpGenerated = _tmp_4 != 0;
          final boolean _tmpFavorite;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_5 != 0;
          final String _tmpCountry;
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          }
          // Fields are passed in the same order as the Barcode constructor expects, the same order
          // used by the positional readers.
          _item = new Barcode(_tmpId,_tmpName,_tmpText,_tmpFormattedText,_tmpFormat,_tmpSchema,_tmpDate,_tmpScan,_tmpGenerated,_tmpFavorite,_tmpCountry);
          _result.add(_item);
        }
        // Marked successful only after every row converts, so a conversion failure ends the
        // transaction without marking it successful.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Barcode> find(long id) {
    StringLookup.resolve("", "");
    final String _sql = StringLookup.resolve("", "");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long at placeholder 1, the only argument declared for this query.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are resolved by name here, so this query's SELECT list may be in any order as
        // long as all eleven names are present.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFormattedText = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfScan = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final List<Barcode> _result = new ArrayList<Barcode>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Barcode _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final String _tmpFormattedText;
          if (_cursor.isNull(_cursorIndexOfFormattedText)) {
            _tmpFormattedText = null;
          } else {
            _tmpFormattedText = _cursor.getString(_cursorIndexOfFormattedText);
          }
          final BarcodeFormat _tmpFormat;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfFormat);
          _tmpFormat = __BarcodeFormat_stringToEnum(_tmp);
          final BarcodeSchema _tmpSchema;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfSchema);
          _tmpSchema = __BarcodeSchema_stringToEnum(_tmp_1);
          final long _tmpDate;
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
          final boolean _tmpScan;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfScan);
          _tmpScan = _tmp_2 != 0;
          final boolean _tmpGenerated;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfGenerated);
          _tmpGenerated = _tmp_3 != 0;
          final boolean _tmpFavorite;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_4 != 0;
          final String _tmpCountry;
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          }
          _item = new Barcode(_tmpId,_tmpName,_tmpText,_tmpFormattedText,_tmpFormat,_tmpSchema,_tmpDate,_tmpScan,_tmpGenerated,_tmpFavorite,_tmpCountry);
          _result.add(_item);
        }
        // Each row read is committed the same way as the other readers before the list is
        // returned.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Barcode> getScanList() {
    StringLookup.resolve("", "");
    final String _sql = StringLookup.resolve("", "");
    // Zero arguments are declared, so any filtering this query does must be written into its SQL
    // text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Barcode> _result = new ArrayList<Barcode>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Barcode _item;
          final long _tmpId;
          // Position 0 is read as the id; a change of column order in the SQL would misassign
          // every field below.
          _tmpId = _cursor.getLong(0);
          final String _tmpName;
          if (_cursor.isNull(1)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(1);
          }
          final String _tmpText;
          if (_cursor.isNull(2)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(2);
          }
          final String _tmpFormattedText;
          if (_cursor.isNull(3)) {
            _tmpFormattedText = null;
          } else {
            _tmpFormattedText = _cursor.getString(3);
          }
          final BarcodeFormat _tmpFormat;
          final String _tmp;
          _tmp = _cursor.getString(4);
          _tmpFormat = __BarcodeFormat_stringToEnum(_tmp);
          final BarcodeSchema _tmpSchema;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(5);
          _tmpSchema = __BarcodeSchema_stringToEnum(_tmp_1);
          final long _tmpDate;
          _tmpDate = _cursor.getLong(6);
          final boolean _tmpScan;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(7);
          _tmpScan = _tmp_2 != 0;
          final boolean _tmpGenerated;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(8);
          _tmpGenerated = _tmp_3 != 0;
          final boolean _tmpFavorite;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(9);
          _tmpFavorite = _tmp_4 != 0;
          final String _tmpCountry;
          if (_cursor.isNull(10)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(10);
          }
          // Builds the Barcode with the same argument order as getList, so the two readers return
          // identical objects for identical rows.
          _item = new Barcode(_tmpId,_tmpName,_tmpText,_tmpFormattedText,_tmpFormat,_tmpSchema,_tmpDate,_tmpScan,_tmpGenerated,_tmpFavorite,_tmpCountry);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Barcode> getFavoritesList() {
    StringLookup.resolve("", "");
    final String _sql = StringLookup.resolve("", "");
    // No placeholders are bound for this query, so its whole condition comes from the SQL text
    // alone.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Barcode> _result = new ArrayList<Barcode>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Barcode _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(0);
          final String _tmpName;
          if (_cursor.isNull(1)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(1);
          }
          final String _tmpText;
          if (_cursor.isNull(2)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(2);
          }
          final String _tmpFormattedText;
          if (_cursor.isNull(3)) {
            _tmpFormattedText = null;
          } else {
            _tmpFormattedText = _cursor.getString(3);
          }
          final BarcodeFormat _tmpFormat;
          final String _tmp;
          _tmp = _cursor.getString(4);
          _tmpFormat = __BarcodeFormat_stringToEnum(_tmp);
          final BarcodeSchema _tmpSchema;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(5);
          _tmpSchema = __BarcodeSchema_stringToEnum(_tmp_1);
          final long _tmpDate;
          _tmpDate = _cursor.getLong(6);
          final boolean _tmpScan;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(7);
          _tmpScan = _tmp_2 != 0;
          final boolean _tmpGenerated;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(8);
          _tmpGenerated = _tmp_3 != 0;
          final boolean _tmpFavorite;
          final int _tmp_4;
          // The favorite column is read as an integer, so a stored 1 gives a Barcode whose
          // favorite flag is true.
          _tmp_4 = _cursor.getInt(9);
          _tmpFavorite = _tmp_4 != 0;
          final String _tmpCountry;
          if (_cursor.isNull(10)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(10);
          }
          _item = new Barcode(_tmpId,_tmpName,_tmpText,_tmpFormattedText,_tmpFormat,_tmpSchema,_tmpDate,_tmpScan,_tmpGenerated,_tmpFavorite,_tmpCountry);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Barcode> find(String name, String schema, BarcodeSchema schema2,
      boolean favorite) {
    StringLookup.resolve("", "");
    final String _sql = StringLookup.resolve("", "");
    // Four arguments are declared; each index from 1 to 4 is filled exactly once below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null name is bound as SQL NULL instead of as text.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    // schema2 is the enum and goes through __BarcodeSchema_enumToString at placeholder 2, while
    // schema is a plain string bound as-is at placeholder 3.
    if (schema2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      final String _tmp = __BarcodeSchema_enumToString(schema2);
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    if (schema == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schema);
    }
    _argIndex = 4;
    // The favorite flag is bound as 1 or 0, the same encoding bind uses when saving.
    final int _tmp_1 = favorite ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are looked up by name, so the result may come in any column order that includes
        // all eleven names.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFormattedText = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfScan = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final List<Barcode> _result = new ArrayList<Barcode>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Barcode _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final String _tmpFormattedText;
          if (_cursor.isNull(_cursorIndexOfFormattedText)) {
            _tmpFormattedText = null;
          } else {
            _tmpFormattedText = _cursor.getString(_cursorIndexOfFormattedText);
          }
          final BarcodeFormat _tmpFormat;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfFormat);
          _tmpFormat = __BarcodeFormat_stringToEnum(_tmp_2);
          final BarcodeSchema _tmpSchema;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfSchema);
          _tmpSchema = __BarcodeSchema_stringToEnum(_tmp_3);
          final long _tmpDate;
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
          final boolean _tmpScan;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfScan);
          _tmpScan = _tmp_4 != 0;
          final boolean _tmpGenerated;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfGenerated);
          _tmpGenerated = _tmp_5 != 0;
          final boolean _tmpFavorite;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_6 != 0;
          final String _tmpCountry;
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          }
          _item = new Barcode(_tmpId,_tmpName,_tmpText,_tmpFormattedText,_tmpFormat,_tmpSchema,_tmpDate,_tmpScan,_tmpGenerated,_tmpFavorite,_tmpCountry);
          _result.add(_item);
        }
        // Like the other readers, commits only after every row has converted without throwing.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Barcode> getMYQR(BarcodeSchema schema) {
    StringLookup.resolve("", "");
    final String _sql = StringLookup.resolve("", "");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null schema becomes SQL NULL rather than the enum's stored text.
    if (schema == null) {
      _statement.bindNull(_argIndex);
    } else {
      final String _tmp = __BarcodeSchema_enumToString(schema);
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFormattedText = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfScan = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.resolve("", ""));
        final List<Barcode> _result = new ArrayList<Barcode>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Barcode _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final String _tmpFormattedText;
          if (_cursor.isNull(_cursorIndexOfFormattedText)) {
            _tmpFormattedText = null;
          } else {
            _tmpFormattedText = _cursor.getString(_cursorIndexOfFormattedText);
          }
          final BarcodeFormat _tmpFormat;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfFormat);
          _tmpFormat = __BarcodeFormat_stringToEnum(_tmp_1);
          final BarcodeSchema _tmpSchema;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfSchema);
          _tmpSchema = __BarcodeSchema_stringToEnum(_tmp_2);
          final long _tmpDate;
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
          final boolean _tmpScan;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfScan);
          _tmpScan = _tmp_3 != 0;
          final boolean _tmpGenerated;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfGenerated);
          _tmpGenerated = _tmp_4 != 0;
          final boolean _tmpFavorite;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfFavorite);
          _tmpFavorite = _tmp_5 != 0;
          final String _tmpCountry;
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          }
          _item = new Barcode(_tmpId,_tmpName,_tmpText,_tmpFormattedText,_tmpFormat,_tmpSchema,_tmpDate,_tmpScan,_tmpGenerated,_tmpFavorite,_tmpCountry);
          _result.add(_item);
        }
        // Marked successful after the loop; a throwing converter skips this line and the
        // transaction ends without it.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCount() {
    StringLookup.resolve("", "");
    final String _sql = StringLookup.resolve("", "");
    // Zero arguments are declared, so the SQL must have no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        // moveToFirst is false for an empty result, which is why the else branch supplies 0
        // instead of reading a missing row.
        if (_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Maps each format constant to the text stored in the database; null passes through so bind can
   * store SQL NULL.
   */
  private String __BarcodeFormat_enumToString(BarcodeFormat _value) {
    if (_value == null) {
      return null;
    } else switch (_value) {
      case AZTEC: return StringLookup.resolve("", "");
      case CODABAR: return StringLookup.resolve("", "");
      case CODE_39: return StringLookup.resolve("", "");
      case CODE_93: return StringLookup.resolve("", "");
      case CODE_128: return StringLookup.resolve("", "");
      case DATA_MATRIX: return StringLookup.resolve("", "");
      case EAN_8: return StringLookup.resolve("", "");
      case EAN_13: return StringLookup.resolve("", "");
      case ITF: return StringLookup.resolve("", "");
      case MAXICODE: return StringLookup.resolve("", "");
      case PDF_417: return StringLookup.resolve("", "");
      case QR_CODE: return StringLookup.resolve("", "");
      case RSS_14: return StringLookup.resolve("", "");
      case RSS_EXPANDED: return StringLookup.resolve("", "");
      case UPC_A: return StringLookup.resolve("", "");
      case UPC_E: return StringLookup.resolve("", "");
      case UPC_EAN_EXTENSION: return StringLookup.resolve("", "");
      // A constant with no case above throws IllegalArgumentException carrying the constant, so a
      // newly added constant must get a case here and in __BarcodeFormat_stringToEnum.
      default: throw new IllegalArgumentException(StringLookup.resolve("", "") + _value);
    }
  }

  /**
   * Inverse of __BarcodeFormat_enumToString: compares the stored text against each resolved string
   * in turn and returns the first constant that matches.
   */
  private BarcodeFormat __BarcodeFormat_stringToEnum(String _value) {
    if (_value == null) {
      return null;
    }
    // Comparison is case-sensitive equals, and the first matching line wins, so line order decides
    // the result should two resolved strings be equal.
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.AZTEC;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.CODABAR;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.CODE_39;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.CODE_93;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.CODE_128;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.DATA_MATRIX;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.EAN_8;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.EAN_13;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.ITF;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.MAXICODE;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.PDF_417;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.QR_CODE;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.RSS_14;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.RSS_EXPANDED;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.UPC_A;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.UPC_E;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeFormat.UPC_EAN_EXTENSION;
    // Text matching none of the lines throws, and since the readers call this inside their row
    // loop, one such row makes the whole list call fail.
    throw new IllegalArgumentException(StringLookup.resolve("", "") + _value);
  }

  /**
   * Maps each schema constant to its stored text; used by bind when saving and by the queries that
   * take a schema argument.
   */
  private String __BarcodeSchema_enumToString(BarcodeSchema _value) {
    if (_value == null) {
      return null;
    } else switch (_value) {
      case EMAIL: return StringLookup.resolve("", "");
      case GEO: return StringLookup.resolve("", "");
      case SMS: return StringLookup.resolve("", "");
      case URL: return StringLookup.resolve("", "");
      case VEVENT: return StringLookup.resolve("", "");
      case VCARD: return StringLookup.resolve("", "");
      case WIFI: return StringLookup.resolve("", "");
      case YOUTUBE: return StringLookup.resolve("", "");
      case OTHER: return StringLookup.resolve("", "");
      case BARCODE: return StringLookup.resolve("", "");
      case FACEBOOK: return StringLookup.resolve("", "");
      case INSTAGRAM: return StringLookup.resolve("", "");
      case TWITTER: return StringLookup.resolve("", "");
      case SPOTIFY: return StringLookup.resolve("", "");
      case PAYPAL: return StringLookup.resolve("", "");
      case WHATSAPP: return StringLookup.resolve("", "");
      case PHONE: return StringLookup.resolve("", "");
      case APP: return StringLookup.resolve("", "");
      case BOOKMARK: return StringLookup.resolve("", "");
      case CRYPTOCURRENCY: return StringLookup.resolve("", "");
      case GOOGLE_MAPS: return StringLookup.resolve("", "");
      case MMS: return StringLookup.resolve("", "");
      case MECARD: return StringLookup.resolve("", "");
      case OTP_AUTH: return StringLookup.resolve("", "");
      case NZCOVIDTRACER: return StringLookup.resolve("", "");
      case BOARDINGPASS: return StringLookup.resolve("", "");
      case MYQR: return StringLookup.resolve("", "");
      // An unlisted constant throws IllegalArgumentException, so both the save path and the
      // schema-filtered queries fail for it.
      default: throw new IllegalArgumentException(StringLookup.resolve("", "") + _value);
    }
  }

  /**
   * Inverse of __BarcodeSchema_enumToString: null gives null, otherwise the first resolved string
   * equal to the stored text picks the constant.
   */
  private BarcodeSchema __BarcodeSchema_stringToEnum(String _value) {
    if (_value == null) {
      return null;
    }
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.EMAIL;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.GEO;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.SMS;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.URL;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.VEVENT;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.VCARD;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.WIFI;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.YOUTUBE;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.OTHER;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.BARCODE;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.FACEBOOK;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.INSTAGRAM;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.TWITTER;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.SPOTIFY;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.PAYPAL;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.WHATSAPP;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.PHONE;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.APP;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.BOOKMARK;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.CRYPTOCURRENCY;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.GOOGLE_MAPS;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.MMS;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.MECARD;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.OTP_AUTH;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.NZCOVIDTRACER;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.BOARDINGPASS;
    if (_value.equals(StringLookup.resolve("", ""))) return BarcodeSchema.MYQR;
    // Stored text with no matching line throws IllegalArgumentException carrying that text, which
    // ends the calling read without marking its transaction successful.
    throw new IllegalArgumentException(StringLookup.resolve("", "") + _value);
  }

  /**
   * Room asks for this list to know which type-converter classes to supply; it is empty because
   * the enum conversions are the private methods above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
