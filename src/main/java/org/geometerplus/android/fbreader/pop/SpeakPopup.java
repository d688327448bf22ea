/*
 * show_ creates the TextToSpeech engine lazily, and onInit marks it ready and starts the first
 * page. Each page is spoken as one utterance. When it finishes, onDone hops to the UI thread, and
 * readOn turns the page and schedules the next speakPage. speaking keeps this loop going, and stop
 * clears it, which cuts the chain at readOn or at the delayed step. ready records that the engine
 * can be used; shutdownSpeech resets it together with the engine.
 */
package org.geometerplus.android.fbreader.pop;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.utils.ToastUtils;

import java.util.Locale;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.FBView;

/**
 * Listening to the book: the platform's text-to-speech reads the page shown, then turns the page
 * and reads on, until paused or stopped. Hiding the panel keeps the reading going.
 */
public class SpeakPopup extends PopupPanel implements TextToSpeech.OnInitListener, View.OnClickListener {
    private TextToSpeech speech;
    private boolean ready;
    private boolean speaking;
    private TextView pauseButton;

    public SpeakPopup(FBReaderApp app) {
        super(app);
    }

    @Override
    public void show(FBReader activity, RelativeLayout mainLayout) {
        if (container == null || activity != container.getActivity()) {
            // The engine was made with the old activity, so it is released here and show_ creates
            // a new one.
            shutdownSpeech();
            container = new PopupContainer(activity, mainLayout, PopupContainer.PopupStyle.BottomTopMenu);
            final View view = activity.getLayoutInflater().inflate(R.layout.read_speak_pop, container, false);
            container.addView(view);
            pauseButton = (TextView) view.findViewById(R.id.speak_pause);
            pauseButton.setOnClickListener(this);
            view.findViewById(R.id.speak_exit).setOnClickListener(this);
            view.findViewById(R.id.speak_blank_area).setOnTouchListener(new View.OnTouchListener() {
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
        super.show_();
        // The first opening only creates the engine, and reading starts from onInit. Later
        // openings resume the current page when the engine is ready and idle.
        if (speech == null) {
            speech = new TextToSpeech(activity, this);
        } else if (ready && !speaking) {
            speakPage();
        }
    }

    @Override
    protected void hide_() {
        if (container != null) {
            container.hide();
        }
    }

    @Override
    public void onInit(int status) {
        // On failure ready stays false, so the pause button does nothing. Later openings don't
        // retry, because the engine object still exists.
        if (status != TextToSpeech.SUCCESS) {
            ToastUtils.showShortToastText("语音朗读不可用");
            return;
        }
        ready = true;
        speech.setLanguage(Locale.CHINESE);
        speech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // The progress listener is called off the UI thread, so the page turn is posted to
                // it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        readOn();
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                // An error ends the loop, and the next tap on the pause button starts the page
                // again.
                speaking = false;
            }
        });
        speakPage();
    }

    private void speakPage() {
        final FBView view = getReaderApp().getTextView();
        speaking = true;
        pauseButton.setText("暂停");
        // The text between the page's start and end cursors becomes one utterance. QUEUE_FLUSH
        // drops anything still queued, and the "page" id is what lets the listener's onDone fire.
        speech.speak(view.getText(view.getStartCursor(), view.getEndCursor(), Integer.MAX_VALUE, new int[3]), TextToSpeech.QUEUE_FLUSH, null, "page");
    }

    // The page is read: turn it (into the next chapter too) and read the new one.
    private void readOn() {
        final FBView view = getReaderApp().getTextView();
        if (!speaking || activity == null) {
            return;
        }
        // Reading ends at the end of the text when the activity reports no next chapter; otherwise
        // the turn may cross into the next chapter.
        if (view.getEndCursor().isEndOfText() && activity.nextChapterState == FBReader.ChapterState.Last) {
            stop();
            return;
        }
        activity.getViewWidget().startAnimatedScrolling(ZLViewEnums.PageIndex.next, null, null);
        // Reading resumes 800 ms after the turn starts, and only if nothing has paused it in
        // between.
        activity.getViewWidget().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (speaking) {
                    speakPage();
                }
            }
        }, 800);
    }

    private void stop() {
        // speaking is cleared first, so a pending readOn or delayed read sees the pause.
        speaking = false;
        if (speech != null) {
            speech.stop();
        }
        pauseButton.setText("继续");
    }

    private void shutdownSpeech() {
        speaking = false;
        ready = false;
        if (speech != null) {
            speech.shutdown();
            speech = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.speak_exit) {
            stop();
            shutdownSpeech();
            Application.hideActivePopup();
        } else if (speaking) {
            stop();
        } else if (ready) {
            speakPage();
        }
    }

    @Override
    protected void update() {
    }

    @Override
    public String getId() {
        return "SpeakPopup";
    }
}
