/*
 * Reads the tables that DatabaseHelper creates and maps each row to a model object. open must be
 * called first, because it creates the writable database that every query method uses. Each getter
 * runs an unfiltered query, resolves column indexes once, walks the cursor from first row to
 * after-last, and closes it before returning. queryAmalSaleh takes its column list from the items
 * passed in, such as the list getExtraAmal builds from the lookup table.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.ItemGroup;
import app.model.LabeledItem;
import app.model.FarzRecord;
import app.model.NvafelRecord;
import app.model.SonatRecord;

import java.util.ArrayList;
import java.util.List;

public class PrayerRepository {

    /**
     * database stays null until open is called, so a query made before then throws a
     * NullPointerException.
     */
    public Context context;
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public PrayerRepository(Context c) {
        context = c;
    }

    /**
     * Every call builds a new helper. Asking it for a writable database runs
     * DatabaseHelper.onCreate on first use, or onUpgrade after a version change.
     */
    public PrayerRepository open() {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Returns one FarzRecord per farz_tbl row, with no filter or ordering requested; an empty table
     * gives an empty list.
     */
    public List<FarzRecord> getFarz() {
        List<FarzRecord> recordList = new ArrayList<>();
        String tableName = "farz_tbl";
        String[] columns = {"Date", "Morning", "Noon", "Evening", "Maghreb", "Esha"};

        Cursor cursor = database.query(tableName, columns, null, null, null, null, null);
        int dateIndex = cursor.getColumnIndex("Date");
        int morningIndex = cursor.getColumnIndex("Morning");
        int noonIndex = cursor.getColumnIndex("Noon");
        int eveningIndex = cursor.getColumnIndex("Evening");
        int maghrebIndex = cursor.getColumnIndex("Maghreb");
        int eshaIndex = cursor.getColumnIndex("Esha");

        // On an empty table, moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Arguments are positional and must follow FarzRecord's constructor order: the date,
            // then the five prayer columns as ints.
            FarzRecord data = new FarzRecord(
                    cursor.getString(dateIndex),
                    cursor.getInt(morningIndex),
                    cursor.getInt(noonIndex),
                    cursor.getInt(eveningIndex),
                    cursor.getInt(maghrebIndex),
                    cursor.getInt(eshaIndex));
            recordList.add(data);
        }
        cursor.close();
        return recordList;
    }

    public List<NvafelRecord> getNvafel() {
        List<NvafelRecord> recordList = new ArrayList<>();
        String tableName = "nvafel_tbl";
        String[] columns = {"Date", "Eshragh", "Chasht", "Vozo", "Masjed", "Avabin", "Nefl", "Tahajod"};

        Cursor cursor = database.query(tableName, columns, null, null, null, null, null);
        int dateIndex = cursor.getColumnIndex("Date");
        int eshraghIndex = cursor.getColumnIndex("Eshragh");
        int chashtIndex = cursor.getColumnIndex("Chasht");
        int vozoIndex = cursor.getColumnIndex("Vozo");
        int masjedIndex = cursor.getColumnIndex("Masjed");
        int avabinIndex = cursor.getColumnIndex("Avabin");
        int neflIndex = cursor.getColumnIndex("Nefl");
        int tahajodIndex = cursor.getColumnIndex("Tahajod");

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Unlike getFarz, this turns each column into a boolean: any nonzero value is true and
            // 0 is false.
            NvafelRecord nvafelRecord = new NvafelRecord(
                    cursor.getString(dateIndex),
                    cursor.getInt(eshraghIndex) != 0,
                    cursor.getInt(chashtIndex) != 0,
                    cursor.getInt(vozoIndex) != 0,
                    cursor.getInt(masjedIndex) != 0,
                    cursor.getInt(avabinIndex) != 0,
                    cursor.getInt(neflIndex) != 0,
                    cursor.getInt(tahajodIndex) != 0);
            recordList.add(nvafelRecord);
        }
        cursor.close();
        return recordList;
    }

    public List<SonatRecord> getSonat() {
        List<SonatRecord> recordList = new ArrayList<>();
        String tableName = "sonat_tbl";
        String[] columns = {"Date", "qableSobh", "qableZohr", "baedeZohr", "baedeMaqreb", "baedeEsha", "vetr"};

        Cursor cursor = database.query(tableName, columns, null, null, null, null, null);
        int dateIndex = cursor.getColumnIndex("Date");
        int qableSobhIndex = cursor.getColumnIndex("qableSobh");
        int qableZohrIndex = cursor.getColumnIndex("qableZohr");
        int baedeZohrIndex = cursor.getColumnIndex("baedeZohr");
        int baedeMaqrebIndex = cursor.getColumnIndex("baedeMaqreb");
        int baedeEshaIndex = cursor.getColumnIndex("baedeEsha");
        int vetrIndex = cursor.getColumnIndex("vetr");

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Same nonzero-to-boolean conversion as getNvafel, applied to sonat_tbl's six flags in
            // column order.
            SonatRecord record = new SonatRecord(
                    cursor.getString(dateIndex),
                    cursor.getInt(qableSobhIndex) != 0,
                    cursor.getInt(qableZohrIndex) != 0,
                    cursor.getInt(baedeZohrIndex) != 0,
                    cursor.getInt(baedeMaqrebIndex) != 0,
                    cursor.getInt(baedeEshaIndex) != 0,
                    cursor.getInt(vetrIndex) != 0);
            recordList.add(record);
        }
        cursor.close();
        return recordList;
    }

    /**
     * Each item's name is used as a column name, so every name must be an amalSaleh_tbl column or
     * the query fails. Example: items named ko and g4 give columns {Date, ko, g4}, and
     * columnIndexes holds the cursor positions of ko and g4. An empty list selects only Date and
     * yields groups with empty item lists.
     */
    public List<ItemGroup> queryAmalSaleh(List<LabeledItem> items) {
        List<ItemGroup> recordList = new ArrayList<>();
        String tableName = "amalSaleh_tbl";
        String[] columns = new String[items.size() + 1];
        columns[0] = "Date";
        for (int i = 0; i < items.size(); i++) {
            columns[i + 1] = items.get(i).name;
        }

        Cursor cursor = database.query(tableName, columns, null, null, null, null, null);
        int dateIndex = cursor.getColumnIndex("Date");
        // If a name appears twice, getColumnIndex returns the same index for both positions, so
        // both copies get the same flag.
        int[] columnIndexes = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            columnIndexes[i] = cursor.getColumnIndex(items.get(i).name);
        }

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Fresh copies per row keep checked flags set for one date from leaking into another
            // row or into the caller's items.
            List<LabeledItem> checkBoxLabels = new ArrayList<>(items.size());
            for (LabeledItem item : items) {
                checkBoxLabels.add(new LabeledItem(item)); // Using copy constructor
            }
            // columnIndexes is indexed like items, so position i in the copies lines up with
            // the same column.
            for (int i = 0; i < items.size(); i++) {
                checkBoxLabels.get(i).checked = cursor.getInt(columnIndexes[i]) != 0;
            }
            // Each group pairs one Date value with its own item list, in the same order as items.
            ItemGroup rowData = new ItemGroup(cursor.getString(dateIndex), checkBoxLabels);
            recordList.add(rowData);
        }
        cursor.close();
        return recordList;
    }

    /**
     * Each lookup row gives db_name, display_name and false to LabeledItem, so every item starts
     * unchecked. The db_name values are the amalSaleh_tbl column names that queryAmalSaleh selects
     * by.
     */
    public List<LabeledItem> getExtraAmal() {
        List<LabeledItem> extraItems = new ArrayList<>();
        String[] columns = {"db_name", "display_name"};
        Cursor cursor = database.query("extra_amalSaleh_tbl", columns, null, null, null, null, null);
        int dbNameIndex = cursor.getColumnIndex("db_name");
        int displayNameIndex = cursor.getColumnIndex("display_name");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            extraItems.add(new LabeledItem(
                    cursor.getString(dbNameIndex),
                    cursor.getString(displayNameIndex),
                    false
            ));
        }
        cursor.close();
        return extraItems;
    }
}
