/*
 * Keeps, per tag, a list of PublishSubjects: register adds one and returns it as the caller's
 * stream, and post pushes a value into each subject of the tag. Map changes are synchronized on
 * the single instance, while post emits outside the lock from a copy of the list. A PublishSubject
 * delivers only values posted after a subscriber attaches, so earlier posts are not seen.
 */
package com.melnodex.novel.read.bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：接收方以 tag 注册，post(tag, event) 发给该 tag 的全部注册者（在调用线程上）。
 */
public class RxBus {

    /**
     * Created lazily by the synchronized getInstance, so only one exists.
     */
    private static RxBus INSTANCE;

    private final Map<Object, List<Subject>> mSubjects = new HashMap<>();

    public static synchronized RxBus getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RxBus();
        }
        return INSTANCE;
    }

    private RxBus() {
    }

    public synchronized <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> list = mSubjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            mSubjects.put(tag, list);
        }
        // A new subject is made for each call, so two registrations under one tag each receive
        // every post; clazz only fixes T.
        Subject<T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public <T> Observable<T> observe(Object tag, Class<T> clazz) {
        return register(tag, clazz);
    }

    /**
     * Removes the given registration of the tag; null removes all of them.
     */
    public synchronized void unregister(Object tag, Observable observable) {
        List<Subject> list = mSubjects.get(tag);
        if (list == null) {
            return;
        }
        if (observable == null) {
            list.clear();
        } else {
            list.remove(observable);
        }
        // Empty lists are removed, so a later post to the tag returns at once.
        if (list.isEmpty()) {
            mSubjects.remove(tag);
        }
    }

    /**
     * Makes the given registration the tag's only one; null removes them all.
     */
    public synchronized void setObservable(Object tag, Observable observable) {
        mSubjects.remove(tag);
        // A non-Subject argument leaves the tag with no registration at all.
        if (observable instanceof Subject) {
            List<Subject> list = new ArrayList<>();
            list.add((Subject) observable);
            mSubjects.put(tag, list);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> list;
        synchronized (this) {
            list = mSubjects.get(tag);
            if (list == null) {
                return;
            }
            // Emitting from a copy lets a receiver register or unregister during delivery without
            // changing the list being looped over.
            list = new ArrayList<>(list);
        }
        for (Subject subject : list) {
            subject.onNext(content);
        }
    }
}
