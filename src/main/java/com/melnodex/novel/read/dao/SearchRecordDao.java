/*
 * greenDAO mapping between SearchHistoryEntity and the SEARCHRECORD table, whose columns are _id,
 * KEY_WORD and URL. bindValues writes the entity into a statement at indexes 1–3, and readEntity
 * reads the same columns zero-based from a cursor offset. updateKeyAfterInsert stores the new
 * rowid as the entity's id. Every field is a nullable object, so each is bound only when set and
 * read back as null when its column is NULL.
 */
package com.melnodex.novel.read.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melnodex.novel.read.db.DaoSession;
import com.melnodex.novel.read.search.entity.SearchHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SEARCHRECORD".
*/
public class SearchRecordDao extends AbstractDao<SearchHistoryEntity, Long> {

    public static final String TABLENAME = "SEARCHRECORD";

    /**
     * Properties of entity SearchHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property name keeps the entity's capitalised spelling; queries built from this
         * Property use the column KEY_WORD.
         */
        public final static Property KeyWord = new Property(1, String.class, "KeyWord", false, "KEY_WORD");
        public final static Property Url = new Property(2, String.class, "Url", false, "URL");
    }


    public SearchRecordDao(DaoConfig config) {
        super(config);
    }
    
    public SearchRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A keyword is kept once: searching it again replaces the old row with a new, newer id.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCHRECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY_WORD\" TEXT," + // 1: KeyWord
                "\"URL\" TEXT," + // 2: Url
                "Unique(KEY_WORD));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCHRECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, SearchHistoryEntity entity) {
        // Clearing first stops a skipped null field from carrying over the previous entity's
        // binding on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null keyword binds NULL. SQLite's UNIQUE treats NULLs as distinct, so several rows
        // without a keyword can coexist.
        String KeyWord = entity.getKeyWord();
        if (KeyWord != null) {
            stmt.bindString(2, KeyWord);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(3, Url);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistoryEntity entity) {
        // Mirror of the overload above for SQLiteStatement; change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String KeyWord = entity.getKeyWord();
        if (KeyWord != null) {
            stmt.bindString(2, KeyWord);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(3, Url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistoryEntity readEntity(Cursor cursor, int offset) {
        // Column reads start at offset, the cursor index of this entity's first column.
        SearchHistoryEntity entity = new SearchHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // KeyWord
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchHistoryEntity entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, an alias for the rowid, so rowId becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistoryEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(SearchHistoryEntity entity) {
        // entity must not be null; no id means there is nothing to update or delete by.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
