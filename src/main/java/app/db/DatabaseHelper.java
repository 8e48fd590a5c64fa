/*
 * Defines the SQLite schema the app reads and seeds one lookup table. onCreate builds three tables
 * keyed by a Date string, plus amalSaleh_tbl with one flag column per item, plus
 * extra_amalSaleh_tbl, which maps each of those column names to a display label. onUpgrade drops
 * and rebuilds only the last two tables. It relies on IF NOT EXISTS to leave the other three
 * tables and their rows in place.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares the stored version with 5. Raising this number makes existing
        // databases run onUpgrade on their next open.
        super(context, "calculateNamaz", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The Date primary key allows one row per date string. Unlike the later tables, these
        // columns have no DEFAULT 0.
        String queryCreate = "CREATE TABLE IF NOT EXISTS farz_tbl("
                + "Date" + " TEXT PRIMARY KEY,"
                + "Morning" + " INTEGER,"
                + "Noon" + " INTEGER,"
                + "Evening" + " INTEGER,"
                + "Maghreb" + " INTEGER,"
                + "Esha" + " INTEGER"
                + ");";
        db.execSQL(queryCreate);

        queryCreate = "CREATE TABLE IF NOT EXISTS nvafel_tbl("
                + "Date" + " TEXT PRIMARY KEY,"
                + "Eshragh" + " INTEGER DEFAULT 0,"
                + "Chasht" + " INTEGER DEFAULT 0,"
                + "Vozo" + " INTEGER DEFAULT 0,"
                + "Masjed" + " INTEGER DEFAULT 0,"
                + "Avabin" + " INTEGER DEFAULT 0,"
                + "Nefl" + " INTEGER DEFAULT 0,"
                + "Tahajod" + " INTEGER DEFAULT 0"
                + ");";
        db.execSQL(queryCreate);

        queryCreate = "CREATE TABLE IF NOT EXISTS sonat_tbl("
                + "Date" + " TEXT PRIMARY KEY,"
                + "qableSobh" + " INTEGER DEFAULT 0,"
                + "qableZohr" + " INTEGER DEFAULT 0,"
                + "baedeZohr" + " INTEGER DEFAULT 0,"
                + "baedeMaqreb" + " INTEGER DEFAULT 0,"
                + "baedeEsha" + " INTEGER DEFAULT 0,"
                + "vetr" + " INTEGER DEFAULT 0"
                + ");";
        db.execSQL(queryCreate);

        // This table and extra_amalSaleh_tbl have no IF NOT EXISTS. onUpgrade drops both first;
        // without that drop, creating them again would fail.
        queryCreate = "CREATE TABLE amalSaleh_tbl("
                + "Date" + " TEXT PRIMARY KEY,"
                + "ko" + " INTEGER DEFAULT 0,"
                + "thr" + " INTEGER DEFAULT 0,"
                + "njy" + " INTEGER DEFAULT 0,"
                + "wdq" + " INTEGER DEFAULT 0,"
                + "jy7j" + " INTEGER DEFAULT 0,"
                + "gh5" + " INTEGER DEFAULT 0,"
                + "h65h" + " INTEGER DEFAULT 0,"
                + "erg" + " INTEGER DEFAULT 0,"
                + "rghe" + " INTEGER DEFAULT 0,"
                + "g4" + " INTEGER DEFAULT 0,"
                + "xyz" + " INTEGER DEFAULT 0"
                + ");";
        db.execSQL(queryCreate);

        queryCreate = "CREATE TABLE extra_amalSaleh_tbl("
                + "db_name" + " TEXT PRIMARY KEY,"
                + "display_name" + " TEXT UNIQUE" +
                ");";
        db.execSQL(queryCreate);

        // Each db_name must equal an amalSaleh_tbl column, because PrayerRepository.queryAmalSaleh
        // uses item names as column names. All eleven columns appear exactly once.
        queryCreate = "INSERT INTO extra_amalSaleh_tbl (db_name, display_name) VALUES ('ko' , 'تلاوت قرآن (ترجمه، تفسیر و...)' )," +
                "('thr', 'ذکرهای مسنون')," +
                "('njy', 'دعاهای مسنون')," +
                "('xyz', 'درود و صلوات بر پیامبر')," +
                "('wdq', 'امر به معروف و نهی از منکر')," +
                "('rghe', 'دعا و احترام به والدین')," +
                "('jy7j', 'حفاظت زبان (دروغ، غیبت و...)')," +
                "('gh5', 'حفاظت چشم')," +
                "('h65h', 'صدقه')," +
                "('erg', 'حل مشکل دیگران')," +
                "('g4', 'مسواک');";

        db.execSQL(queryCreate);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping these two tables discards every amalSaleh_tbl row. The other three tables
        // survive, so columns newly added to them would not reach existing databases.
        db.execSQL("DROP TABLE IF EXISTS extra_amalSaleh_tbl");
        db.execSQL("DROP TABLE IF EXISTS amalSaleh_tbl");
        onCreate(db);
    }
}
