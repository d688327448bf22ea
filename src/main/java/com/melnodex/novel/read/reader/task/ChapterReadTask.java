/*
 * Runs every chapter load the same way: load reads and builds a BookModel on a pool thread, then
 * posts to the main-thread handler. There a generation check drops stopped results, and a callback
 * either shows the model through the FBReader or stores it as Model1 or Model2. Neighbour loads
 * are queued on the same handler. The FBReader's previous and next chapter states are the shared
 * state, written by loads, by edge checks and by updateEdgeStates. BookModel.isReading is set when
 * a load starts and cleared on delivery or stop.
 */
package com.melnodex.novel.read.reader.task;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.book.listener.BookDownloadListener;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.fbreader.model.DownloadBookModel;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.ThreadPoolUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.BookRead2FB;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.model.ZLTextPlainModel;

/**
 * Loads the reader's chapters. A local book is read whole from its file, as one model whose
 * table of contents are the lines that look like chapter headings. An online book is read chapter
 * by chapter from the catalog stored in the database: the text comes from
 * {@code <root>/melnodexRead/file/<bookId>/<chapterId>.txt}, or is downloaded there first. A
 * chapter is either opened (shown as the current one) or loaded as the previous or next
 * neighbour, which the view moves into at the chapter's edge.
 */
public class ChapterReadTask {
    /**
     * Identifies a series of loads: stopLoading drops the results of the loads started under it
     * that have not arrived yet.
     */
    public static class ReadParams {
        /**
         * Volatile because stopLoading bumps it while the main thread compares it against a value
         * captured when the load began.
         */
        volatile int generation;
    }

    /**
     * The chapter being read: a catalog chapter, or the table-of-contents entry of a local book.
     */
    public class CurrentChapter {
        private final String title;
        private final int index;
        private final int count;

        CurrentChapter(String title, int index, int count) {
            this.title = title;
            this.index = index;
            this.count = count;
        }

        public String getTitle() {
            return title;
        }

        public long getBookId() {
            return bookId();
        }

        public boolean isFirst() {
            // index is -1 when the chapter is not in the catalog or contents; isFirst counts that
            // as first.
            return index <= 0;
        }

        public boolean isLast() {
            // E.g. index 4 of count 5 is last; with count 0, index -1 is last as well.
            return index >= count - 1;
        }
    }

    private interface LoadCallback {
        void onLoaded(BookModel model);

        void onFailed(FBReader.ChapterState state);
    }

    /**
     * A heading line: optional leading space, 第, a number in ASCII or full-width digits or Chinese
     * numerals, one of 章节回卷集部篇, then up to 30 more characters. "第十二章 风起" matches; a line with 31
     * characters after 章 does not.
     */
    private static final Pattern HEADING = Pattern.compile("^\\s*第[0-9０-９零〇一二两三四五六七八九十百千万]+[章节回卷集部篇].{0,30}$");
    /**
     * How long a pool thread waits for a chapter download.
     */
    private static final long DOWNLOAD_TIMEOUT_S = 20;

    private final FBReader reader;
    private final ShelfBookEntity shelfBook;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays empty for a local book and for an online book with no stored catalog; its order gives
     * each chapter's index.
     */
    private List<ChapterEntity> chapters = new ArrayList<ChapterEntity>();
    /**
     * Used by every load; setReadParams lets the caller share a ReadParams it can later stop.
     */
    private ReadParams readParams = new ReadParams();

    public ChapterReadTask(FBReader reader, ShelfBookEntity shelfBook) {
        this.reader = reader;
        this.shelfBook = shelfBook;
        if (!reader.isLocalBook) {
            final List<ChapterEntity> stored = DaoHelper.getInstance().getChapterList(shelfBook.getBook_id());
            if (stored != null) {
                chapters = stored;
            }
        }
    }

    private FBReaderApp app() {
        return reader.getReaderApp();
    }

    private long bookId() {
        return shelfBook.getBook_id() != null ? shelfBook.getBook_id() : 0;
    }

    private Book book() {
        // The path is the file for a local book and the pseudo-path online/<bookId> otherwise.
        return new Book(bookId(), reader.isLocalBook ? shelfBook.getBook_path() : "online/" + bookId(), shelfBook.getBook_name());
    }

    public ShelfBookEntity getShelfBook() {
        return shelfBook;
    }

    public ShelfBookEntity getBookInfo() {
        return shelfBook;
    }

    public List<ChapterEntity> getChapterList() {
        return reader.isLocalBook ? null : chapters;
    }

    /**
     * Linear scan; the first matching chapter wins.
     */
    private int indexOf(long chapterId) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getChapter_id() == chapterId) {
                return i;
            }
        }
        return -1;
    }

    public ChapterEntity getChapter(long chapterId) {
        final int index = indexOf(chapterId);
        return index >= 0 ? chapters.get(index) : null;
    }

    private static File chapterFile(long bookId, long chapterId) {
        return new File(AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/file/" + bookId + "/" + chapterId + ".txt");
    }

    /**
     * A free chapter, or one whose text is stored (downloaded, so paid for).
     */
    public boolean isChapterBought(Long chapterId) {
        final ChapterEntity chapter = chapterId != null ? getChapter(chapterId) : null;
        // is_vip 1 marks a paid chapter, which counts only when its file exists; any other value
        // counts as free.
        return chapter != null && (chapter.getIs_vip() != 1 || chapterFile(bookId(), chapterId).exists());
    }

    public boolean isAddedToShelf() {
        return reader.isLocalBook || DaoHelper.getInstance().isBookInDB(shelfBook.getBook_id());
    }

    public void setReadParams(ReadParams params) {
        if (params != null) {
            readParams = params;
        }
    }

    public void stopLoading(ReadParams params) {
        if (params != null) {
            // Loads captured under the old value now fail their check, so their results are
            // dropped.
            params.generation++;
        }
        BookModel.isReading = false;
    }

    public CurrentChapter getCurrentChapter() {
        final BookModel model = app().Model;
        if (model == null) {
            return null;
        }
        if (reader.isLocalBook) {
            final List<TOCTree> entries = model.TOCTree.subtrees();
            final TOCTree current = app().getCurrentTOCElement();
            // Before the first heading there is no contents entry: the title falls back to the
            // book name and the index is -1.
            return new CurrentChapter(current != null ? current.getText() : shelfBook.getBook_name(), entries.indexOf(current), entries.size());
        }
        final BookRead2FB info = model.getBookRead2FB();
        return new CurrentChapter(info.getChapterTitle(), indexOf(info.getChapterId()), chapters.size());
    }

    /**
     * Opens the book at its stored position: the chapter the shelf remembers, else the first.
     */
    public void openBook() {
        if (reader.isLocalBook) {
            load(null, readParams, new LoadCallback() {
                public void onLoaded(BookModel model) {
                    reader.showChapter(model, app().getStoredPosition(model.Book, 0));
                }

                public void onFailed(FBReader.ChapterState state) {
                    reader.onChapterFailed(state);
                }
            });
            return;
        }
        final long chapterId = shelfBook.getChapterID();
        // A remembered chapter missing from the catalog falls back to the first one; an empty
        // catalog passes 0, which open reports as Error.
        open(indexOf(chapterId) >= 0 ? chapterId : (chapters.isEmpty() ? 0 : chapters.get(0).getChapter_id()));
    }

    public void jumpToChapter(long chapterId) {
        open(chapterId);
    }

    public void jumpToFirstChapter() {
        if (reader.isLocalBook) {
            // The whole local book is one model, so going home is only moving the view, with no
            // load.
            reader.getReaderApp().BookTextView.gotoHome();
            reader.onChapterShown();
        } else if (!chapters.isEmpty()) {
            open(chapters.get(0).getChapter_id());
        }
    }

    private void open(final long chapterId) {
        final ChapterEntity chapter = getChapter(chapterId);
        if (chapter == null) {
            reader.onChapterFailed(FBReader.ChapterState.Error);
            return;
        }
        load(chapter, readParams, new LoadCallback() {
            public void onLoaded(BookModel model) {
                reader.showChapter(model, app().getStoredPosition(model.Book, chapterId));
            }

            public void onFailed(FBReader.ChapterState state) {
                reader.onChapterFailed(state);
            }
        });
    }

    public void loadPreviousChapter(final Long chapterId) {
        // Posting makes the neighbour load run on the main thread, after the message being handled
        // now.
        handler.post(new Runnable() {
            public void run() {
                loadNeighbour(chapterId, -1);
            }
        });
    }

    public void loadNextChapter(final Long chapterId) {
        handler.post(new Runnable() {
            public void run() {
                loadNeighbour(chapterId, +1);
            }
        });
    }

    /**
     * While the reader asked to change chapter (from the menu or the catalog, with the loading view
     * up) the neighbour is opened; otherwise it is loaded beside the current chapter.
     */
    private void loadNeighbour(Long chapterId, final int direction) {
        // A jump needs both a menu or catalog change request and the loading view still up; the
        // flags belong to the FBReader and are only read here.
        final boolean jump = (reader.chapterChangedFromMenu || reader.chapterChangedFromCatalog) && reader.isLoadingShown();
        if (reader.isLocalBook) {
            if (jump) {
                final List<TOCTree> entries = app().Model.TOCTree.subtrees();
                // No current entry gives -1 + 1 = 0 going forward, so Next jumps to the first
                // heading; going back gives -2 and nothing moves.
                final int target = entries.indexOf(app().getCurrentTOCElement()) + direction;
                if (target >= 0 && target < entries.size()) {
                    app().BookTextView.gotoPosition(entries.get(target).getReference().ParagraphIndex, 0, 0);
                }
                reader.onChapterShown();
            }
            // A local book has no separate neighbours, so the edge in this direction is always
            // marked First or Last.
            setEdgeState(direction, direction < 0 ? FBReader.ChapterState.First : FBReader.ChapterState.Last);
            neighbourDone();
            return;
        }
        // E.g. the chapter at index 0 going back gives -1, so the previous edge becomes First; a
        // null id always ends here.
        final int index = chapterId != null ? indexOf(chapterId) + direction : -1;
        if (index < 0 || index >= chapters.size()) {
            setEdgeState(direction, direction < 0 ? FBReader.ChapterState.First : FBReader.ChapterState.Last);
            if (jump) {
                reader.onChapterShown();
            }
            neighbourDone();
            return;
        }
        // During a jump the neighbour is opened as the current chapter instead of being preloaded.
        if (jump) {
            open(chapters.get(index).getChapter_id());
            return;
        }
        if (direction > 0) {
            // Only the next edge shows Loading while its chapter loads.
            reader.nextChapterState = FBReader.ChapterState.Loading;
        }
        load(chapters.get(index), readParams, new LoadCallback() {
            public void onLoaded(BookModel model) {
                if (direction < 0) {
                    // Model1 holds the preloaded previous chapter, Model2 the next.
                    app().Model1 = model;
                    reader.previousChapterState = FBReader.ChapterState.Success;
                } else {
                    app().Model2 = model;
                    reader.nextChapterState = FBReader.ChapterState.Success;
                }
                neighbourDone();
            }

            public void onFailed(FBReader.ChapterState state) {
                // The failure state, Vip or Error, sits on the edge in place of a model.
                setEdgeState(direction, state);
                neighbourDone();
            }
        });
    }

    private void setEdgeState(int direction, FBReader.ChapterState state) {
        if (direction < 0) {
            reader.previousChapterState = state;
        } else {
            reader.nextChapterState = state;
        }
    }

    private void neighbourDone() {
        // Called when a neighbour load ends, except when a jump opens the chapter; it sets the
        // load state and lets the view take touches again.
        reader.nextChapterLoadState = 3;
        reader.getViewWidget().setCanTouch(true);
    }

    /**
     * Fixes the First and Last states to where the current chapter stands in the catalog.
     */
    public void updateEdgeStates() {
        // A local book, or an online one with no model, is at both edges.
        final CurrentChapter current = reader.isLocalBook ? null : getCurrentChapter();
        final boolean first = reader.isLocalBook || current == null || current.isFirst();
        final boolean last = reader.isLocalBook || current == null || current.isLast();
        if (first) {
            reader.previousChapterState = FBReader.ChapterState.First;
        } else if (reader.previousChapterState == FBReader.ChapterState.First) {
            // Only First and Last are lifted back to Success; Loading, Error and Vip stay as set.
            reader.previousChapterState = FBReader.ChapterState.Success;
        }
        if (last) {
            reader.nextChapterState = FBReader.ChapterState.Last;
        } else if (reader.nextChapterState == FBReader.ChapterState.Last) {
            reader.nextChapterState = FBReader.ChapterState.Success;
        }
    }

    /**
     * The shelf remembers the chapter being read.
     */
    public void saveReadingChapter() {
        final BookModel model = app().Model;
        // Local books and models without a BookRead2FB have no chapter to remember.
        if (reader.isLocalBook || model == null || model.getBookRead2FB() == null) {
            return;
        }
        shelfBook.setChapterID(model.getBookRead2FB().getChapterId());
        shelfBook.setChapterName(model.getBookRead2FB().getChapterTitle());
        // A book not on the shelf is updated in memory only and never written.
        if (DaoHelper.getInstance().isBookInDB(shelfBook.getBook_id())) {
            DaoHelper.getInstance().getShelfBookDao().insertOrReplace(shelfBook);
        }
    }

    /**
     * Reads (and if need be downloads; a VIP chapter not bought fails as Vip) the text on a pool
     * thread and builds its model there; the callback runs on the main thread unless the load was
     * stopped meanwhile.
     */
    private void load(final ChapterEntity chapter, final ReadParams params, final LoadCallback callback) {
        // Captured on the calling thread before the work starts; the main-thread check below
        // compares against it.
        final int generation = params.generation;
        BookModel.isReading = true;
        ThreadPoolUtils.executeCached(new Runnable() {
            public void run() {
                BookModel model = null;
                try {
                    // A null chapter means the whole local book.
                    model = chapter == null ? buildLocalModel() : buildChapterModel(chapter);
                } catch (IOException e) {
                    // A read error or an interrupted download both end as a null model, reported
                    // as a failure.
                    model = null;
                } catch (InterruptedException e) {
                    model = null;
                }
                final BookModel result = model;
                handler.post(new Runnable() {
                    public void run() {
                        // A stopped load is dropped here without touching isReading, which
                        // stopLoading has already cleared.
                        if (params.generation != generation) {
                            return;
                        }
                        BookModel.isReading = false;
                        if (result != null) {
                            callback.onLoaded(result);
                        } else {
                            // Any failure of a VIP chapter, even a read error, is reported as Vip.
                            callback.onFailed(chapter != null && chapter.getIs_vip() == 1 ? FBReader.ChapterState.Vip : FBReader.ChapterState.Error);
                        }
                    }
                });
            }
        });
    }

    private BookModel buildLocalModel() throws IOException {
        final ZLTextPlainModel text = new ZLTextPlainModel(decode(readBytes(new File(shelfBook.getBook_path()))), "zh");
        final TOCTree toc = new TOCTree();
        for (int i = 0; i < text.getParagraphsNumber(); i++) {
            final String line = new String(text.getParagraphText(i));
            if (HEADING.matcher(line).matches()) {
                // Each heading becomes a child entry pointing at paragraph i, its text trimmed.
                new TOCTree(toc, line.trim(), i);
            }
        }
        // Chapter id 0 and index 0: the local book is a single chapter as far as BookRead2FB goes.
        return new BookModel(book(), text, toc, new BookRead2FB(bookId(), 0, shelfBook.getBook_name(), "", "", 0));
    }

    private BookModel buildChapterModel(ChapterEntity chapter) throws IOException, InterruptedException {
        final long chapterId = chapter.getChapter_id();
        final File file = chapterFile(bookId(), chapterId);
        if (!file.exists()) {
            // Without a file only a free chapter may be downloaded; a VIP one returns null and
            // fails as Vip.
            if (!isChapterBought(chapterId)) {
                return null;
            }
            // The download is asynchronous, so this pool thread blocks on the latch until the
            // listener fires or 20 s pass.
            final CountDownLatch downloaded = new CountDownLatch(1);
            DownloadBookModel.getInstance().downloadChapter(bookId(), chapterId, new BookDownloadListener() {
                @Override
                public void onDownloadComplete(long id, String msg) {
                    downloaded.countDown();
                }
            });
            // The file is checked again after the wait, since the listener firing alone is not
            // taken as success; a timeout or a missing file gives null.
            if (!downloaded.await(DOWNLOAD_TIMEOUT_S, TimeUnit.SECONDS) || !file.exists()) {
                return null;
            }
        }
        // Chapter files are decoded as UTF-8 only, without the GBK fallback used for local books.
        final ZLTextPlainModel text = new ZLTextPlainModel(new String(readBytes(file), "UTF-8"), "zh");
        return new BookModel(book(), text, new TOCTree(), new BookRead2FB(bookId(), chapterId, shelfBook.getBook_name(), shelfBook.getAuthor(), chapter.getChapter_title(), indexOf(chapterId)));
    }

    private static byte[] readBytes(File file) throws IOException {
        final InputStream in = new FileInputStream(file);
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Local text files are UTF-8 when they decode as such, else GBK.
     */
    private static String decode(byte[] bytes) throws IOException {
        try {
            // REPORT makes bad bytes throw instead of being replaced, so non-UTF-8 files reach the
            // GBK branch; a file with no bad byte stays UTF-8.
            final String text = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
            // A leading byte order mark is dropped so the first paragraph starts clean and a
            // heading there can match.
            return text.startsWith("\uFEFF") ? text.substring(1) : text;
        } catch (CharacterCodingException e) {
            return new String(bytes, "GBK");
        }
    }
}
