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

/**
 * Reads the daily tables into model objects. open() must be called before any query, since
 * database stays null until then.
 */
public class PrayerRepository {

    public Context context;
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public PrayerRepository(Context c) {
        context = c;
    }

    /**
     * Returns this so construction and opening can be chained.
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
        // Indices are resolved once, outside the loop; getColumnIndex returns -1 for a name not in
        // the cursor.
        int colName1 = cursor.getColumnIndex("Date");
        int colName2 = cursor.getColumnIndex("Morning");
        int colName3 = cursor.getColumnIndex("Noon");
        int colName4 = cursor.getColumnIndex("Evening");
        int colName5 = cursor.getColumnIndex("Maghreb");
        int colName6 = cursor.getColumnIndex("Esha");

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            FarzRecord data = new FarzRecord(
                    cursor.getString(colName1),
                    cursor.getInt(colName2),
                    cursor.getInt(colName3),
                    cursor.getInt(colName4),
                    cursor.getInt(colName5),
                    cursor.getInt(colName6));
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
        int tbColumn1 = cursor.getColumnIndex("Date");
        int tbColumn2 = cursor.getColumnIndex("Eshragh");
        int tbColumn3 = cursor.getColumnIndex("Chasht");
        int tbColumn4 = cursor.getColumnIndex("Vozo");
        int tbColumn5 = cursor.getColumnIndex("Masjed");
        int tbColumn6 = cursor.getColumnIndex("Avabin");
        int tbColumn7 = cursor.getColumnIndex("Nefl");
        int tbColumn8 = cursor.getColumnIndex("Tahajod");

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Each flag column is read as an int and any nonzero value becomes true, so DEFAULT 0
            // columns read as false until set.
            NvafelRecord nvafelRecord = new NvafelRecord(
                    cursor.getString(tbColumn1),
                    cursor.getInt(tbColumn2) != 0,
                    cursor.getInt(tbColumn3) != 0,
                    cursor.getInt(tbColumn4) != 0,
                    cursor.getInt(tbColumn5) != 0,
                    cursor.getInt(tbColumn6) != 0,
                    cursor.getInt(tbColumn7) != 0,
                    cursor.getInt(tbColumn8) != 0);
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
        int tbColumn1 = cursor.getColumnIndex("Date");
        int tbColumn2 = cursor.getColumnIndex("qableSobh");
        int tbColumn3 = cursor.getColumnIndex("qableZohr");
        int tbColumn4 = cursor.getColumnIndex("baedeZohr");
        int tbColumn5 = cursor.getColumnIndex("baedeMaqreb");
        int tbColumn6 = cursor.getColumnIndex("baedeEsha");
        int tbColumn7 = cursor.getColumnIndex("vetr");

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            SonatRecord record = new SonatRecord(
                    cursor.getString(tbColumn1),
                    cursor.getInt(tbColumn2) != 0,
                    cursor.getInt(tbColumn3) != 0,
                    cursor.getInt(tbColumn4) != 0,
                    cursor.getInt(tbColumn5) != 0,
                    cursor.getInt(tbColumn6) != 0,
                    cursor.getInt(tbColumn7) != 0);
            recordList.add(record);
        }
        cursor.close();
        return recordList;
    }

    /**
     * The column list is "Date" followed by each item's name in order, so items[i] maps to
     * columns[i + 1]. Names must be columns of amalSaleh_tbl, such as the db_name values from
     * getExtraAmal. With an empty list only Date is read, and each group has no items.
     */
    public List<ItemGroup> queryAmalSaleh(List<LabeledItem> items) {
        List<ItemGroup> activities = new ArrayList<>();
        String tableName = "amalSaleh_tbl";
        String[] columns = new String[items.size() + 1];
        columns[0] = "Date";
        for (int i = 0; i < items.size(); i++) {
            columns[i + 1] = items.get(i).name;
        }

        Cursor cursor = database.query(tableName, columns, null, null, null, null, null);
        int colName1 = cursor.getColumnIndex("Date");
        int[] amalSaleh_ColNames = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            amalSaleh_ColNames[i] = cursor.getColumnIndex(items.get(i).name);
        }

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Fresh copies per row keep checked flags set for one date from leaking into another
            // row or into the caller's items.
            List<LabeledItem> checkBoxLabels = new ArrayList<>(items.size());
            for (LabeledItem item : items) {
                checkBoxLabels.add(new LabeledItem(item)); // Using copy constructor
            }
            // amalSaleh_ColNames is indexed like items, so position i in the copies lines up with
            // the same column.
            for (int i = 0; i < items.size(); i++) {
                checkBoxLabels.get(i).checked = cursor.getInt(amalSaleh_ColNames[i]) != 0;
            }
            ItemGroup rowData = new ItemGroup(cursor.getString(colName1), checkBoxLabels);
            activities.add(rowData);
        }
        cursor.close();
        return activities;
    }

    public List<LabeledItem> getExtraAmal() {
        List<LabeledItem> extraItems = new ArrayList<>();
        String[] columns = {"db_name", "display_name"};
        Cursor cursor = database.query("extra_amalSaleh_tbl", columns, null, null, null, null, null);
        int dbNameIndex = cursor.getColumnIndex("db_name");
        int displayNameIndex = cursor.getColumnIndex("display_name");
        // Every extra item starts unchecked; its state is filled in per date only by
        // queryAmalSaleh.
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
