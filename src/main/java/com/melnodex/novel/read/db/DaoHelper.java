/*
 * Opens the app's SQLite database once through greenDAO and wraps the reads and writes for shelf
 * books, chapters and search history. A lazily created singleton holds the DAOs. If opening the
 * database throws, the DAO fields stay null, and most methods then return an empty list, null or
 * false instead of touching the database. Bulk writes go through one session transaction.
 * Importing local files first loads the stored paths under a directory, then inserts only the
 * selected files that are not yet on the shelf.
 */
package com.melnodex.novel.read.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.download.db.ThreadInfoDao;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.dao.ChapterDao;
import com.melnodex.novel.read.dao.SearchRecordDao;
import com.melnodex.novel.read.dao.ShelfBookDao;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.localbook.entity.FileInfo;
import com.melnodex.novel.read.search.entity.SearchHistoryEntity;
import com.melnodex.novel.read.utils.FileUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Singleton access to the database and its DAOs.
 */
public class DaoHelper {
    /**
     * These DAOs all come from the one DaoSession created in init(). They stay null if that setup
     * fails, which is why the public methods test them before use.
     */
    private ChapterDao mChapterDao = null;
    private ShelfBookDao mShelfBookDao = null;
    private SearchRecordDao mSearchRecordDao = null;

    /**
     * Unlike the other DAOs, this one is built directly from the application context rather than
     * taken from the greenDAO session.
     */
    private ThreadInfoDao mThreadInfoDao = null;

    private DaoSession mDaoSession = null;
    private static DaoHelper INSTANCE;

    /**
     * The single instance is created on first call, and that call opens the database through the
     * constructor.
     */
    public static DaoHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DaoHelper();
        }

        return INSTANCE;
    }

    private DaoHelper() {
        init();
    }

    /**
     * Any exception here is printed and swallowed, so a failed open leaves the affected DAO fields
     * null rather than stopping the caller.
     */
    private void init() {
        try {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // changes, so stored rows do not survive such an upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MainApp.getContext(), "melnodex-novel-db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            mDaoSession = daoMaster.newSession();
            mShelfBookDao = mDaoSession.getShelfBookDao();
            mChapterDao = mDaoSession.getChapterDao();
            mSearchRecordDao = mDaoSession.getSearchRecordDao();
            mThreadInfoDao = new ThreadInfoDao(MainApp.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ShelfBookDao getShelfBookDao() {
        return mShelfBookDao;
    }

    public ThreadInfoDao getThreadInfoDao() {
        return mThreadInfoDao;
    }

    /**
     * All chapters are written in one transaction. insertOrReplace overwrites any row with the
     * same primary key, so saving a list twice does not duplicate chapters.
     */
    public void setChapterList(final List<ChapterEntity> list) {
        if (list == null || list.isEmpty() || mChapterDao == null) {
            return;
        }
        mChapterDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    ChapterEntity entity = list.get(i);
                    mChapterDao.insertOrReplace(entity);
                }
            }
        });
    }

    /**
     * Returns every chapter whose Book_id matches. A null id or a missing DAO gives an empty list
     * rather than null.
     */
    public List<ChapterEntity> getChapterList(Long bookId) {
        if (bookId == null || mChapterDao == null) {
            return new ArrayList<ChapterEntity>();
        }
        QueryBuilder<ChapterEntity> queryBuilder = mChapterDao.queryBuilder();
        if (queryBuilder == null) {
            return null;
        }
        queryBuilder.where(ChapterDao.Properties.Book_id.eq(bookId));
        // These are static flags on QueryBuilder, so setting them turns on SQL and value logging
        // for every later query in the process, not only this one.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return queryBuilder.list();
    }

    /**
     * the method can accept the book's data and save them to the database.
     */
    public void setShelfBookList(final List<ShelfBookEntity> list) {
        if (list == null || list.isEmpty() || mShelfBookDao == null) {
            return;
        }
        // Wrapping the loop in runInTx commits all books together; if one insert throws, greenDAO
        // rolls the whole batch back.
        mShelfBookDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    ShelfBookEntity entity = list.get(i);
                    mShelfBookDao.insertOrReplace(entity);
                    LogUtils.logWithTag("ahq", "书" + entity.getBook_name() + "插入成功");
                }
            }
        });
    }

    /**
     * save the search history.
     */
    public void setSearchHistoryEntityList(final SearchHistoryEntity searchHistoryEntity) {
        if ((searchHistoryEntity == null) || (mSearchRecordDao == null)) {
            return;
        }
        // Only one record is written, so the transaction just holds the single insertOrReplace. A
        // record whose key already exists is replaced, not duplicated.
        mSearchRecordDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                mSearchRecordDao.insertOrReplace(searchHistoryEntity);
            }
        });
    }

    /**
     * get search history.
     */
    public List<SearchHistoryEntity> getSearchHistoryEntityList() {
        if (mSearchRecordDao == null) {
            return new ArrayList<SearchHistoryEntity>();
        }
        // Sorting by Id descending returns the record with the highest Id first.
        Query<SearchHistoryEntity> query = mSearchRecordDao.queryBuilder().orderDesc(SearchRecordDao.Properties.Id).build();
        if (query == null) {
            return null;
        }
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return query.list();
    }

    /**
     * clear the search history.
     */
    public void delSearchHistoryEntityDatas() {
        if (mSearchRecordDao == null) {
            return;
        }
        // This deletes every stored search record at once, with no filter.
        mSearchRecordDao.deleteAll();
    }

    /**
     * get the book shelf data from database.
     */
    public List<ShelfBookEntity> getShelfBookList() {
        if (mShelfBookDao == null) {
            return new ArrayList<ShelfBookEntity>();
        }
        // Books come back sorted on Open_time descending. That field is filled from a millisecond
        // count turned into a string.
        Query<ShelfBookEntity> query = mShelfBookDao.queryBuilder().orderDesc(ShelfBookDao.Properties.Open_time).build();
        if (query == null) {
            return null;
        }
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return query.list();

    }

    /**
     * based on the book's ID to get the book entity.
     */
    public ShelfBookEntity getShelfBookEntity(long bookId) {
        if (mShelfBookDao == null) {
            return null;
        }
        QueryBuilder<ShelfBookEntity> queryBuilder = mShelfBookDao.queryBuilder();
        if (queryBuilder == null) {
            return null;
        }
        queryBuilder.where(ShelfBookDao.Properties.Book_id.eq(bookId));
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        // Only the first row matching the book id is returned. No match gives null.
        return (queryBuilder.list() == null || queryBuilder.list().size() <= 0) ? null : queryBuilder.list().get(0);
    }

    /**
     * delete the book entity from database.
     */
    public void delShelfBookEntity(ShelfBookEntity shelfBookEntity) {
        if (shelfBookEntity == null || mShelfBookDao == null) {
            return;
        }
        // greenDAO deletes by the entity's primary key, so the passed object only needs its key
        // set, not every field matched.
        mShelfBookDao.delete(shelfBookEntity);
    }

    /**
     * Whether a book with the given ID is saved in the database.
     */
    public boolean isBookInDB(Long bookId) {
        // True when at least one shelf row has this Book_id. A null id counts as not stored.
        if (bookId == null || mShelfBookDao == null) {
            return false;
        }
        QueryBuilder<ShelfBookEntity> queryBuilder = mShelfBookDao.queryBuilder();
        if (queryBuilder == null) {
            return false;
        }
        queryBuilder.where(ShelfBookDao.Properties.Book_id.eq(bookId));
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return queryBuilder.list() != null && queryBuilder.list().size() > 0;
    }

    /**
     * Path-based twin of the id check. It matches Book_path exactly, so the same file reached by a
     * different path string counts as a different book.
     */
    public boolean isBookInDB(String bookPath) {
        if (bookPath == null || mShelfBookDao == null) {
            return false;
        }
        QueryBuilder<ShelfBookEntity> queryBuilder = mShelfBookDao.queryBuilder();
        if (queryBuilder == null) {
            return false;
        }
        queryBuilder.where(ShelfBookDao.Properties.Book_path.eq(bookPath));
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return queryBuilder.list() != null && queryBuilder.list().size() > 0;
    }

    /***
     * 插入一条本地书籍记录并返回该记录；已在数据库中的书籍不再插入。
     */
    public ShelfBookEntity insertLocalBookToDB(String bookPath) {
        if (bookPath == null) {
            return null;
        }
        // The shelf title is the file name without its extension, for example
        // "/sdcard/a/story.txt" gives "story".
        String bookTitle = FileUtils.getFileNameWithoutExtension(bookPath);
        String author = MainApp.getContext().getResources().getString(R.string.anonymous);
        long bookSize = 0;
        long currentTime = System.currentTimeMillis();
        ShelfBookEntity shelfBookEntity = new ShelfBookEntity();
        shelfBookEntity.setAuthor(author);
        shelfBookEntity.setBook_path(bookPath);
        shelfBookEntity.setBook_type(0);
        shelfBookEntity.setBook_name(bookTitle);
        shelfBookEntity.setIs_over(1);
        shelfBookEntity.setOpen_time("" + currentTime);
        shelfBookEntity.setAdd_time("" + currentTime);


        shelfBookEntity.setIs_vip(0);
        //如果书籍信息在数据库则不做保存
        if (!isBookInDB(bookPath)) {
            shelfBookEntity.setBook_id(SystemUtils.generateId());
            File f = new File(bookPath);
            // File.length() is 0 for a missing or empty file, so words is then left unset.
            // Otherwise the byte size is stored as words, narrowed to int.
            if (f.length() > 0) {
                bookSize = f.length();
                shelfBookEntity.setWords((int) bookSize);
            }
            ArrayList<ShelfBookEntity> list = new ArrayList<ShelfBookEntity>();
            list.add(shelfBookEntity);
            setShelfBookList(list);
        } else {
            // The row is loaded again by exact path so the caller gets the stored entity. If it
            // somehow is not found, the unsaved entity built above is returned.
            List<ShelfBookEntity> stored = mShelfBookDao.queryBuilder().where(ShelfBookDao.Properties.Book_path.eq(bookPath)).list();
            if (stored != null && stored.size() > 0) {
                shelfBookEntity = stored.get(0);
            }
        }
        return shelfBookEntity;
    }

    /**
     * 加入本地书籍到书架
     */
    public void importFile2Shelf(final List<FileInfo> fileList, final String cur_path, final Handler mHandler) {
        if (fileList != null && fileList.size() > 0) {
            LogUtils.log("fileList.size():" + fileList.size());
            // The database work runs on a pool thread, so this method returns at once. Callers
            // learn of completion only through the handler message.
            ThreadPoolUtils.executeFixed(new Runnable() {
                @Override
                public void run() {
                    // One prefix query fetches every stored path under cur_path, so each file is
                    // checked against a map instead of with its own query.
                    Map<String, Integer> selectMap = getBookPathInDB(cur_path);
                    //插入数据库操作中
                    List<ShelfBookEntity> list = new ArrayList<ShelfBookEntity>();
                    ShelfBookEntity shelfBookEntity;
                    for (FileInfo f : fileList) {
                        // Only entries that are selected and not directories are imported. Null
                        // entries are skipped.
                        if (f != null && f.Selected && !f.isDir) {
                            LogUtils.log("selectMap: name:!!!!!!!" + f.fileName + f.Selected + "\t:" + f.path);
                            //如果书籍信息在数据库则不做保存
                            if (selectMap == null || !selectMap.containsKey(f.path)) {
                                shelfBookEntity = new ShelfBookEntity();
                                shelfBookEntity.setAuthor("匿名");
                                shelfBookEntity.setBook_path(f.path);
                                shelfBookEntity.setBook_id(SystemUtils.generateId());
                                shelfBookEntity.setBook_type(0);
                                shelfBookEntity.setIs_over(1);
                                shelfBookEntity.setBook_name(FileUtils.getFileNameWithoutExtension(f.path));
                                shelfBookEntity.setIs_vip(0);
                                // fileSize must hold a decimal number. parseLong throws on
                                // anything else, which ends the task before the list is saved.
                                if (f.fileSize != null && f.fileSize.length() > 0) {
                                    shelfBookEntity.setWords((int) Long.parseLong(f.fileSize));
                                }
                                shelfBookEntity.setOpen_time("" + System.currentTimeMillis());
                                list.add(shelfBookEntity);
                            }
                        }
                    }
                    // setShelfBookList returns without writing if nothing new was collected, but
                    // the handler is still notified and the cache still refreshed.
                    setShelfBookList(list);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(2016);
                    }
                    CacheHelper.refreshCache();
                }
            });
        }
    }

    /***
     * 一次性获取目录路径下所有bookpath ；mapquery from db
     */
    public Map<String, Integer> getBookPathInDB(String fileParentDirPath) {
        // Returns null both for an empty directory path and when no stored path matches, never an
        // empty map.
        if (TextUtils.isEmpty(fileParentDirPath)) {
            return null;
        }
        Map<String, Integer> bookPathMap = null;
        String queryStr = "select BOOK_PATH from SHELFBOOK where BOOK_PATH like ?";
        // The trailing "%" makes this a prefix match, so it also returns books in subdirectories
        // and in any path that merely begins with the same characters.
        Cursor cursor = mShelfBookDao.getDatabase().rawQuery(queryStr, new String[]{fileParentDirPath + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            int index = 0;
            bookPathMap = new HashMap<String, Integer>();
            cursor.moveToFirst();
            do {
                int columnIndex = cursor.getColumnIndex("BOOK_PATH");
                // Values are running 1-based positions in cursor order; for example, the third row
                // read maps to 3. Duplicate paths keep the last position.
                index++;
                bookPathMap.put(cursor.getString(columnIndex), index);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return bookPathMap;
    }
}
