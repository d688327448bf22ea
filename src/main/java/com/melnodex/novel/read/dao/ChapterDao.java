/*
 * greenDAO mapping between ChapterEntity and the CHAPTER table. The two bindValues overloads write
 * an entity into a statement with one-based indexes, and the readEntity overloads build or refill
 * an entity from a cursor row, reading zero-based from a given offset. Column positions 0–4 must
 * agree across Properties, the CREATE statement, the bind indexes and the cursor reads. Reordering
 * one without the others puts fields into the wrong columns. The key is the row id, which
 * updateKeyAfterInsert copies back into the entity.
 */
package com.melnodex.novel.read.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melnodex.novel.read.db.DaoSession;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHAPTER".
*/
public class ChapterDao extends AbstractDao<ChapterEntity, Long> {

    public static final String TABLENAME = "CHAPTER";

    /**
     * Properties of entity ChapterEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key; each Property's ordinal is its column's position in the
         * cursor reads below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, Long.class, "book_id", false, "BOOK_ID");
        public final static Property Chapter_id = new Property(2, Long.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_title = new Property(3, String.class, "chapter_title", false, "CHAPTER_TITLE");
        /**
         * Primitive int: bindValues binds it unconditionally and readEntity calls getInt with no
         * null check.
         */
        public final static Property Price = new Property(4, int.class, "price", false, "PRICE");
    }


    public ChapterDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets the call run without error on a database that already holds the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A chapter is stored once per book: insertOrReplace of the same book and chapter id
        // replaces the stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOK_ID\" INTEGER," + // 1: book_id
                "\"CHAPTER_ID\" INTEGER," + // 2: chapter_id
                "\"CHAPTER_TITLE\" TEXT," + // 3: chapter_title
                "\"PRICE\" INTEGER," + // 4: price
                "Unique(BOOK_ID, CHAPTER_ID));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, ChapterEntity entity) {
        // The statement is reused, and null fields below are skipped rather than bound. Without
        // clearing, those parameters would keep the previous entity's values; cleared parameters
        // are NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(2, book_id);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(3, chapter_id);
        }
 
        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(4, chapter_title);
        }
        stmt.bindLong(5, entity.getPrice());
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChapterEntity entity) {
        // Same bindings as the overload above, for the platform statement type; keep the two
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(2, book_id);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(3, chapter_id);
        }
 
        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(4, chapter_title);
        }
        stmt.bindLong(5, entity.getPrice());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChapterEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the five reads stay correct
        // when the columns do not start at 0.
        ChapterEntity entity = new ChapterEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // book_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapter_title
            cursor.getInt(offset + 4) // price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChapterEntity entity, int offset) {
        // Refills an existing entity in place with the same null handling, rather than creating a
        // new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setChapter_title(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChapterEntity entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid, so the new row's id
        // is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChapterEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(ChapterEntity entity) {
        // entity must not be null; a null id means there is no key to update or delete by.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
