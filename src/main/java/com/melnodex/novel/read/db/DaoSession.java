/*
 * Builds the greenDAO session that owns the shelf book, chapter and search record DAOs. The
 * constructor clones each DAO's shared configuration, gives the copy an identity scope of the
 * requested type, creates the DAO on it, and registers it by entity class. Because each session
 * has its own copies, clearing one session's identity caches does not affect another session.
 */
package com.melnodex.novel.read.db;

import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.dao.ChapterDao;
import com.melnodex.novel.read.dao.SearchRecordDao;
import com.melnodex.novel.read.dao.ShelfBookDao;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.search.entity.SearchHistoryEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 类DaoSession.java的实现描述：数据库操作类
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchRecordDaoConfig;
    private final SearchRecordDao searchRecordDao;
    private final DaoConfig chapterDaoConfig;
    private final ChapterDao chapterDao;
    private final DaoConfig shelfBookDaoConfig;
    private final ShelfBookDao shelfBookDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The configuration is cloned so that the identity scope initialised next belongs to this
        // session alone, not to the shared map.
        shelfBookDaoConfig = daoConfigMap.get(ShelfBookDao.class).clone();
        shelfBookDaoConfig.initIdentityScope(type);
        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);
        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);
        shelfBookDao = new ShelfBookDao(shelfBookDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);

        // Registering maps each entity class to its DAO, so the session's generic insert, update
        // and load calls can find the right DAO for an entity.
        registerDao(ShelfBookEntity.class, shelfBookDao);
        registerDao(ChapterEntity.class, chapterDao);
        registerDao(SearchHistoryEntity.class, searchRecordDao);
    }

    /**
     * Emptying the identity scopes drops the cached entity objects, so later loads read fresh rows
     * from the database instead of returning the cached instances.
     */
    public void clear() {
        shelfBookDaoConfig.getIdentityScope().clear();
        chapterDaoConfig.getIdentityScope().clear();
        searchRecordDaoConfig.getIdentityScope().clear();
    }

    public ShelfBookDao getShelfBookDao() {
        return shelfBookDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }
}
