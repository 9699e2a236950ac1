package app.step.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.step.model.StepRecord

/**
 * The step records, one row a day (date yyyy-MM-dd), in SQLite.
 */
class StepDao(context: Context) : SQLiteOpenHelper(context, "step.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE step_record (date TEXT PRIMARY KEY, steps INTEGER, offset INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    val allRecords: List<StepRecord>?
        get() = readableDatabase.query("step_record", null, null, null, null, null, "date").use {
            val records = ArrayList<StepRecord>()
            while (it.moveToNext()) {
                val record = StepRecord()
                record.date = it.getString(0)
                record.steps = it.getLong(1)
                record.offset = it.getLong(2)
                records.add(record)
            }
            records
        }

    /** False when no row holds the record's day. */
    fun update(record: StepRecord): Boolean {
        return writableDatabase.update("step_record", values(record), "date = ?", arrayOf(record.date)) > 0
    }

    fun insert(record: StepRecord) {
        writableDatabase.insert("step_record", null, values(record))
    }

    /** Each write is committed as it is made. */
    fun commit() {
    }

    /** Closes the database; the next read or write opens it again. */
    fun release() {
        close()
    }

    private fun values(record: StepRecord): ContentValues {
        val values = ContentValues()
        values.put("date", record.date)
        values.put("steps", record.steps)
        values.put("offset", record.offset)
        return values
    }
}
