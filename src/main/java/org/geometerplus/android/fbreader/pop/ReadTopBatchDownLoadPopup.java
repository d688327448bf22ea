/*
 * Downloads the chapters that follow the one being read, in two steps. A count button calls
 * beforeDownload with the book id, current chapter id and count, and a successful reply is stored
 * in quote and shown as a chapter total and price. The confirm button then hands quote's download
 * URL to ReadBatchDownLoadDetailsModel. When the file arrives, unzip runs on a pool thread and
 * writes the chapter files into the book's folder, and the result is reported by toast on the UI
 * thread. quote is the state shared between the two steps and is cleared each time the panel
 * opens.
 */
package org.geometerplus.android.fbreader.pop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.callback.DownloadListener;
import com.melnodex.novel.read.fbreader.entity.BatchChapterEntity;
import com.melnodex.novel.read.fbreader.model.ReadBatchDownLoadDetailsModel;
import com.melnodex.novel.read.fbreader.request.FbreaderRequest;
import com.melnodex.novel.read.fbreader.response.BatchChapterResponse;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.ThreadPoolUtils;
import com.melnodex.novel.read.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * Batch download of the chapters after the current one: the server quotes the chosen count
 * (beforeDownLoad), and the confirmed download is a zip of {@code <chapterId>.txt} files, unpacked
 * into the book's chapter folder where the reader finds them.
 */
public class ReadTopBatchDownLoadPopup extends PopupPanel implements View.OnClickListener {
    /**
     * Counts sent by the 50, 100 and all buttons, in that order; the all button sends 100000.
     */
    private static final int[] COUNTS = {50, 100, 100000};
    private TextView quoteText;
    /**
     * The last quote received. download refuses to start while it is null or has no URL.
     */
    private BatchChapterEntity quote;

    public ReadTopBatchDownLoadPopup(FBReaderApp app) {
        super(app);
    }

    @Override
    public void show(FBReader activity, RelativeLayout mainLayout) {
        if (container == null || activity != container.getActivity()) {
            container = new PopupContainer(activity, mainLayout, PopupContainer.PopupStyle.BottomTopMenu);
            final View view = activity.getLayoutInflater().inflate(R.layout.read_batch_download_pop, container, false);
            container.addView(view);
            quoteText = (TextView) view.findViewById(R.id.batch_download_quote);
            view.findViewById(R.id.batch_download_50).setOnClickListener(this);
            view.findViewById(R.id.batch_download_100).setOnClickListener(this);
            view.findViewById(R.id.batch_download_all).setOnClickListener(this);
            view.findViewById(R.id.batch_download_confirm).setOnClickListener(this);
            view.findViewById(R.id.batch_download_blank_area).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Application.hideActivePopup();
                    return false;
                }
            });
        }
    }

    @Override
    protected void show_() {
        // Clearing the quote on each opening means a quote from an earlier opening cannot be
        // confirmed; a count must be picked again.
        quote = null;
        quoteText.setText(R.string.batch_download_choose);
        super.show_();
    }

    @Override
    protected void hide_() {
        if (container != null) {
            container.hide();
        }
    }

    private BookModel model() {
        return getReaderApp().Model;
    }

    @Override
    public void onClick(View v) {
        final BookModel model = model();
        // Without a loaded model or its book data there is no book id, so every button, confirm
        // included, is ignored.
        if (model == null || model.getBookRead2FB() == null) {
            return;
        }
        final long bookId = model.getBookRead2FB().getBookId();
        if (v.getId() == R.id.batch_download_confirm) {
            download(bookId);
            return;
        }
        // Confirm has already returned, so only the three count buttons reach here; any id other
        // than the 50 and 100 buttons maps to the last count.
        final int count = v.getId() == R.id.batch_download_50 ? COUNTS[0] : (v.getId() == R.id.batch_download_100 ? COUNTS[1] : COUNTS[2]);
        try {
            // The three values go through CryptoUtils.encrypt and are sent as the request
            // argument. Anything thrown while building or sending the request is caught below and
            // shown like a failed reply.
            ApiClient.create(FbreaderRequest.class).beforeDownload(CryptoUtils.encrypt(bookId, model.getBookRead2FB().getChapterId(), count))
                    .enqueue(new ApiCallback<BatchChapterResponse>() {
                        @Override
                        public void onSuccess(BatchChapterResponse response) {
                            // Only a reply with code 200 and data present is accepted as a quote.
                            if (response == null || response.getCode() != 200 || response.getData() == null) {
                                quoteText.setText(R.string.batch_download_failed);
                                return;
                            }
                            final Gson gson = new Gson();
                            // The data is serialized back to JSON and parsed again, turning
                            // whatever object the response holds into a BatchChapterEntity.
                            quote = gson.fromJson(gson.toJson(response.getData()), BatchChapterEntity.class);
                            // The price shows as 0 when isFree or hasBuy equals 1, and otherwise
                            // as the quoted currency.
                            quoteText.setText(activity.getString(R.string.batch_download_quote, quote.getTotal(),
                                    quote.getIsFree() == 1 || quote.getHasBuy() == 1 ? 0 : quote.getCurrency()));
                        }

                        @Override
                        public void onFailure(String message) {
                            quoteText.setText(R.string.batch_download_failed);
                        }
                    });
        } catch (Exception e) {
            quoteText.setText(R.string.batch_download_failed);
        }
    }

    private void download(final long bookId) {
        if (quote == null || quote.getDownloadUrl() == null || quote.getDownloadUrl().length() == 0) {
            ToastUtils.showShortToastText(activity.getString(R.string.batch_download_choose));
            return;
        }
        Application.hideActivePopup();
        ToastUtils.showShortToastText(activity.getString(R.string.batch_download_started));
        ReadBatchDownLoadDetailsModel.getInstance().loadDatas(new DownloadListener() {
            @Override
            public void onDownloaded(int code, final File file) {
                // Unpacking does file I/O, so it runs on the fixed thread pool, and only the toast
                // is posted back to the UI thread.
                ThreadPoolUtils.executeFixed(new Runnable() {
                    @Override
                    public void run() {
                        // The target folder is the book id under melnodexRead/file in external
                        // storage; book 42, for example, goes to .../melnodexRead/file/42.
                        final boolean done = unzip(file, new File(AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/file/" + bookId));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToastText(activity.getString(done ? R.string.batch_download_done : R.string.batch_download_failed));
                            }
                        });
                    }
                });
            }

            @Override
            public void onDownloadFailed(Throwable throwable) {
                ToastUtils.showShortToastText(activity.getString(R.string.batch_download_failed));
            }
        }, quote.getDownloadUrl(), bookId);
    }

    /**
     * The zip's .txt entries go into the folder under their file names; the zip is deleted.
     */
    private static boolean unzip(File zip, File folder) {
        // Any exception, from opening the zip to writing a file, returns false and leaves the zip
        // in place. The zip is deleted only after every entry has been handled.
        try {
            folder.mkdirs();
            final ZipFile zipFile = new ZipFile(zip);
            try {
                final Enumeration<? extends ZipEntry> entries = zipFile.entries();
                final byte[] buffer = new byte[8192];
                while (entries.hasMoreElements()) {
                    final ZipEntry entry = entries.nextElement();
                    // Directory entries and any name not ending in .txt are skipped.
                    if (entry.isDirectory() || !entry.getName().endsWith(".txt")) {
                        continue;
                    }
                    final InputStream in = zipFile.getInputStream(entry);
                    // Only the last path segment is kept, so an entry named dir/123.txt is written
                    // as folder/123.txt, replacing any file of that name.
                    final OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()));
                    // Copies in 8192-byte chunks until read reports the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                }
            } finally {
                // The zip is closed even when a copy fails, before the exception reaches the outer
                // catch.
                zipFile.close();
            }
            zip.delete();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void update() {
    }

    @Override
    public String getId() {
        return "ReadTopBatchDownLoadPopup";
    }
}
