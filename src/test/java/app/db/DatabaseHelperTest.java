/*
 * Runs DatabaseHelper and PrayerRepository against Robolectric's SQLite. A fresh database must be
 * at version 5, with empty day tables and eleven seeded deeds. An upgrade from version 4 must keep
 * the rows of the three prayer tables while emptying amalSaleh_tbl and resetting the deed list.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private static int count(SQLiteDatabase db, String table) {
        // COUNT(*) always yields exactly one row, so the cursor is read after moveToFirst without
        // checking its result.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        int rows = cursor.getInt(0);
        cursor.close();
        return rows;
    }

    private static void insertDay(SQLiteDatabase db, String table) {
        // Only the Date column is set, which is enough to make a countable row.
        ContentValues values = new ContentValues();
        values.put("Date", "1402/01/05");
        db.insert(table, null, values);
    }

    @Test
    public void createsTheTablesAndSeedsElevenDeeds() {
        PrayerRepository repository = new PrayerRepository(RuntimeEnvironment.getApplication()).open();
        assertEquals(5, repository.database.getVersion());
        assertEquals(0, repository.getFarz().size());
        assertEquals(0, repository.getNvafel().size());
        assertEquals(0, repository.getSonat().size());
        assertEquals(11, repository.getExtraAmal().size());
        // The first seeded deed's name is asserted alongside the count.
        assertEquals("ko", repository.getExtraAmal().get(0).name);
        // With no saved days, the query over all eleven deeds returns no groups.
        assertEquals(0, repository.queryAmalSaleh(repository.getExtraAmal()).size());
        repository.dbHelper.close();
    }

    @Test
    public void upgradeRebuildsOnlyTheAmalTables() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String table : new String[]{"farz_tbl", "nvafel_tbl", "sonat_tbl", "amalSaleh_tbl"})
            insertDay(db, table);
        // A twelfth deed is added so the upgrade can be seen bringing the list back to the eleven
        // seeded ones.
        db.execSQL("INSERT INTO extra_amalSaleh_tbl (db_name, display_name) VALUES (?, ?)", new Object[]{"ABCDEFG", "کمک به همسایه"});
        // Lowering the stored version to 4 makes the next open call onUpgrade, because the helper
        // asks for version 5.
        db.setVersion(4);
        helper.close();

        // A new helper is used so the version is read again when the database is reopened.
        db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(5, db.getVersion());
        assertEquals(1, count(db, "farz_tbl"));
        assertEquals(1, count(db, "nvafel_tbl"));
        assertEquals(1, count(db, "sonat_tbl"));
        assertEquals(0, count(db, "amalSaleh_tbl"));
        assertEquals(11, count(db, "extra_amalSaleh_tbl"));
        db.close();
    }
}
