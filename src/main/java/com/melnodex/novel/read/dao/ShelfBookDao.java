/*
 * Maps ShelfBookEntity objects to rows of the SHELFBOOK SQLite table, with the greenDAO base class
 * calling the methods here. createTable and dropTable manage the schema, the two bindValues
 * methods copy an entity's 19 fields into statement parameters, and readKey and the readEntity
 * methods turn cursor rows back into keys and entities. One fixed column order ties them together:
 * property ordinal n is column n in the CREATE statement, bind parameter n+1 and cursor column
 * offset+n. Adding or moving a field therefore means changing every method in step. Rows are keyed
 * on _id, and each book_id may appear only once.
 */
package com.melnodex.novel.read.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SHELFBOOK".
*/
public class ShelfBookDao extends AbstractDao<ShelfBookEntity, Long> {

    /**
     * Table name used by the base class; the SQL literals in createTable and dropTable repeat it,
     * so a rename must change all three.
     */
    public static final String TABLENAME = "SHELFBOOK";

    /**
     * Properties of entity ShelfBookEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal must equal the column's position in the CREATE statement and its cursor
         * offset in readEntity. Only Id is flagged as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * book_id carries the table's UNIQUE constraint, so it identifies a shelf entry
         * independently of the generated _id.
         */
        public final static Property Book_id = new Property(1, Long.class, "book_id", false, "book_id");
        public final static Property Book_name = new Property(2, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Category = new Property(4, int.class, "category", false, "CATEGORY");
        public final static Property Is_vip = new Property(5, int.class, "is_vip", false, "IS_VIP");
        public final static Property Price = new Property(6, int.class, "price", false, "PRICE");
        public final static Property Image_link = new Property(7, String.class, "image_link", false, "IMAGE_LINK");
        public final static Property Is_new = new Property(8, int.class, "is_new", false, "IS_NEW");
        public final static Property Words = new Property(9, int.class, "words", false, "WORDS");
        public final static Property Profiles = new Property(10, String.class, "profiles", false, "PROFILES");
        public final static Property Is_over = new Property(11, int.class, "is_over", false, "IS_OVER");
        public final static Property Open_time = new Property(12, String.class, "open_time", false, "OPEN_TIME");
        public final static Property Add_time = new Property(13, String.class, "add_time", false, "ADD_TIME");
        public final static Property Draw_cover = new Property(14, int.class, "draw_cover", false, "DRAW_COVER");
        public final static Property Book_type = new Property(15, int.class, "book_type", false, "BOOK_TYPE");
        public final static Property Book_path = new Property(16, String.class, "book_path", false, "BOOK_PATH");
        /**
         * The two chapter properties come after book_path in ordinal order; the entity constructor
         * does not take them, so readEntity sets them through setters.
         */
        public final static Property Chapter_id = new Property(17, int.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_name = new Property(18, String.class, "chapter_name", false, "CHAPTER_NAME");
    }


    public ShelfBookDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware form, which passes the DaoSession to the base class along with the table
     * configuration.
     */
    public ShelfBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the id an alias of the SQLite rowid. The trailing
        // Unique(book_id) makes a plain INSERT of a second row with an existing book_id fail with
        // a constraint error, while SQLite does not count several NULL book_id rows as duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"SHELFBOOK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"book_id\" INTEGER," + // 1: book_id
                "\"BOOK_NAME\" TEXT," + // 2: book_name
                "\"AUTHOR\" TEXT," + // 3: author
                "\"CATEGORY\" INTEGER," + // 4: category
                "\"IS_VIP\" INTEGER," + // 5: is_vip
                "\"PRICE\" INTEGER," + // 6: price
                "\"IMAGE_LINK\" TEXT," + // 7: image_link
                "\"IS_NEW\" INTEGER," + // 8: is_new
                "\"WORDS\" INTEGER," + // 9: words
                "\"PROFILES\" TEXT," + // 10: profiles
                "\"IS_OVER\" INTEGER," + // 11: is_over
                "\"OPEN_TIME\" TEXT," + // 12: open_time
                "\"ADD_TIME\" TEXT," + // 13: add_time
                "\"DRAW_COVER\" INTEGER," + // 14: draw_cover
                "\"BOOK_TYPE\" INTEGER," + // 15: book_type
                "\"BOOK_PATH\" TEXT," + // 16: book_path
                "\"CHAPTER_ID\" INTEGER," + // 17: chapterID
                "\"CHAPTER_NAME\" TEXT," + // 18: chapterName
                "Unique(book_id));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table a no-op; without it SQLite reports an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHELFBOOK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, ShelfBookEntity entity) {
        // The statement is reused from call to call, so clearing comes first. A field left null
        // below is simply not bound, and after clearBindings that parameter is NULL rather than
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            // Parameters are 1-based, so property ordinal n binds at n+1: book_id (ordinal 1)
            // binds at 2 and the chapter name (ordinal 18) binds at 19.
            stmt.bindLong(2, book_id);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(3, book_name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        // Integer fields are widened to long by bindLong and stored in INTEGER columns.
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(5, category);
        }
 
        Integer is_vip = entity.getIs_vip();
        if (is_vip != null) {
            stmt.bindLong(6, is_vip);
        }
 
        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(7, price);
        }
 
        String image_link = entity.getImage_link();
        if (image_link != null) {
            stmt.bindString(8, image_link);
        }
 
        Integer is_new = entity.getIs_new();
        if (is_new != null) {
            stmt.bindLong(9, is_new);
        }
 
        Integer words = entity.getWords();
        if (words != null) {
            stmt.bindLong(10, words);
        }
 
        String profiles = entity.getProfiles();
        if (profiles != null) {
            stmt.bindString(11, profiles);
        }
 
        Integer is_over = entity.getIs_over();
        if (is_over != null) {
            stmt.bindLong(12, is_over);
        }
 
        String open_time = entity.getOpen_time();
        if (open_time != null) {
            stmt.bindString(13, open_time);
        }
 
        String add_time = entity.getAdd_time();
        if (add_time != null) {
            stmt.bindString(14, add_time);
        }
 
        Integer draw_cover = entity.getDraw_cover();
        if (draw_cover != null) {
            stmt.bindLong(15, draw_cover);
        }
 
        Integer book_type = entity.getBook_type();
        if (book_type != null) {
            stmt.bindLong(16, book_type);
        }
 
        String book_path = entity.getBook_path();
        if (book_path != null) {
            stmt.bindString(17, book_path);
        }
 
        // The chapter id is a Long in the entity and goes to parameter 18, right after book_path.
        Long chapterID = entity.getChapterID();
        if (chapterID != null) {
            stmt.bindLong(18, chapterID);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(19, chapterName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null here, whereas readEntity turns it into 0L, so a key read can tell
        // a missing key from a zero one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShelfBookEntity readEntity(Cursor cursor, int offset) {
        // Column offset+n holds property n, where offset is the index at which this table's
        // columns start in the cursor row (0 for a plain query on this table). NULL numeric
        // columns come back as 0 or 0L and NULL text as null, so an entity saved with a null
        // Integer field reads back with 0.
        ShelfBookEntity entity = new ShelfBookEntity( //
            cursor.isNull(offset + 0) ? 0L : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? 0L : cursor.getLong(offset + 1), // book_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // book_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4), // category
            cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5), // is_vip
            cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // image_link
            cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8), // is_new
            cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9), // words
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // profiles
            cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11), // is_over
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // open_time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // add_time
            cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14), // draw_cover
            cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15), // book_type
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // book_path
        );
        // The constructor covers only the first 17 columns, so the chapter id and name are filled
        // in afterwards; the id is read with getInt and widened to long.
        entity.setChapterID(cursor.isNull(offset + 17) ? 0L : cursor.getInt(offset+17));
        entity.setChapterName(cursor.isNull(offset + 18) ? null : cursor.getString(offset+18));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShelfBookEntity entity, int offset) {
        // Refreshes an existing entity in place with the same column-to-field mapping and NULL
        // defaults as the constructor form above, so a change to one must be copied to the other.
        entity.setId(cursor.isNull(offset + 0) ? 0L : cursor.getLong(offset + 0));
        entity.setBook_id(cursor.isNull(offset + 1) ? 0L : cursor.getLong(offset + 1));
        entity.setBook_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4));
        entity.setIs_vip(cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
        entity.setImage_link(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_new(cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8));
        entity.setWords(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        entity.setProfiles(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_over(cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11));
        entity.setOpen_time(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAdd_time(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDraw_cover(cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14));
        entity.setBook_type(cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15));
        entity.setBook_path(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setChapterID(cursor.isNull(offset + 17) ? 0L : cursor.getInt(offset + 17));
        entity.setChapterName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }
     
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShelfBookEntity entity, long rowId) {
        // Because _id aliases the rowid, the rowId SQLite returns is the new primary key. Storing
        // it makes getKey return it afterwards: an insert that lands as row 7 leaves getId()
        // returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShelfBookEntity entity) {
        // A null entity gives a null key instead of throwing; an entity not yet inserted gives
        // whatever id it holds, which may be null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShelfBookEntity entity) {
        // Binds the same values as the DatabaseStatement version, but on Android's
        // SQLiteStatement; both must keep identical parameter positions or one path writes fields
        // into the wrong columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(2, book_id);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(3, book_name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(5, category);
        }
 
        Integer is_vip = entity.getIs_vip();
        if (is_vip != null) {
            stmt.bindLong(6, is_vip);
        }
 
        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(7, price);
        }
 
        String image_link = entity.getImage_link();
        if (image_link != null) {
            stmt.bindString(8, image_link);
        }
 
        Integer is_new = entity.getIs_new();
        if (is_new != null) {
            stmt.bindLong(9, is_new);
        }
 
        Integer words = entity.getWords();
        if (words != null) {
            stmt.bindLong(10, words);
        }
 
        String profiles = entity.getProfiles();
        if (profiles != null) {
            stmt.bindString(11, profiles);
        }
 
        Integer is_over = entity.getIs_over();
        if (is_over != null) {
            stmt.bindLong(12, is_over);
        }
 
        String open_time = entity.getOpen_time();
        if (open_time != null) {
            stmt.bindString(13, open_time);
        }
 
        String add_time = entity.getAdd_time();
        if (add_time != null) {
            stmt.bindString(14, add_time);
        }
 
        Integer draw_cover = entity.getDraw_cover();
        if (draw_cover != null) {
            stmt.bindLong(15, draw_cover);
        }
 
        Integer book_type = entity.getBook_type();
        if (book_type != null) {
            stmt.bindLong(16, book_type);
        }
 
        String book_path = entity.getBook_path();
        if (book_path != null) {
            stmt.bindString(17, book_path);
        }

        // Parameters 18 and 19 hold the chapter columns here too, matching the other bindValues.
        Long chapterID = entity.getChapterID();
        if (chapterID != null) {
            stmt.bindLong(18, chapterID);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(19, chapterName);
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(ShelfBookEntity entity) {
        // Returns false for every entity, whether or not its id is set, so any base-class logic
        // that branches on this check takes the no-key path for all entities.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that entity objects may be changed in place, which
        // updateKeyAfterInsert and the in-place readEntity both do.
        return true;
    }
    
}
