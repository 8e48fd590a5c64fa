/*
 * Handles the delete button of the confirm dialog. It removes the item's entry from
 * extra_amalSaleh_tbl and rebuilds amalSaleh_tbl without that item's column by copying the kept
 * columns through a temporary table inside one transaction. It then recreates the activity so the
 * rows are rebuilt from the database, and dismisses the dialog.
 */
package com.zenlarel.calculate;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import app.db.DatabaseHelper;
import app.model.LabeledItem;
import app.calendar2.PickerUtils;

import java.util.List;

public class DeleteConfirmListener implements View.OnClickListener {
    public final ItemClickListener listener;
    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        AmalSaleheActivity am = listener.activity;
        SQLiteOpenHelper databaseHelper = new DatabaseHelper(am);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // The column to drop is the name of the item at the tapped row's position.
        String name = listener.activity.amalItems.get(listener.position).name;
        List<LabeledItem> items = listener.activity.amalItems;
        db.delete("extra_amalSaleh_tbl", "db_name='" + name + "'", null);
        // rebuild amalSaleh_tbl with its Date and without the removed item's column
        String newColumns = "Date,";
        for (LabeledItem item : items) {
            if (item.name.compareTo(name) != 0) {
                newColumns = PickerUtils.appendBoth(PickerUtils.newBuilder(newColumns), item.name, ",");
            }
        }
        // Drops the trailing comma: with items ABC and DEF and DEF removed, "Date,ABC," becomes
        // "Date,ABC"; with no items left it becomes "Date".
        newColumns = newColumns.substring(0, newColumns.length() - 1);

        // All six statements share one transaction, so the drop and the re-create are committed
        // together.
        db.beginTransaction();
        // execSQL runs one statement a call
        db.execSQL("CREATE TEMPORARY TABLE t1_backup(" + newColumns + ");");
        db.execSQL("INSERT INTO t1_backup SELECT " + newColumns + " FROM amalSaleh_tbl;");
        db.execSQL("DROP TABLE amalSaleh_tbl;");
        db.execSQL("CREATE TABLE amalSaleh_tbl(" + newColumns + ");");
        db.execSQL("INSERT INTO amalSaleh_tbl SELECT "+newColumns+" FROM t1_backup;");
        db.execSQL("DROP TABLE t1_backup;");
        db.setTransactionSuccessful();
        db.endTransaction();
        databaseHelper.close();
        // Recreating rebuilds every row from the shortened list, so later positions again match
        // their items.
        am.recreate();
        dialog.dismiss();

    }

    public DeleteConfirmListener(ItemClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
}
