/*
 * A single process-wide builder. addAction sets the pending action and clears the old valids,
 * addValid queues checks in order, and doCall walks them. A valid that passes is removed from the
 * queue, so after a failure a later doCall resumes at the failing valid.
 */
package com.melnodex.novel.read.user.interceptor.action;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs one action once all of its valids pass. The first valid whose check fails runs its
 * doValid instead (for example, opens the login screen) and the action is not called.
 */
public class SingleCall {

    private static final SingleCall instance = new SingleCall();

    private Action action;
    private final Queue<Valid> valids = new LinkedList<>();

    public static SingleCall getInstance() {
        return instance;
    }

    /**
     * Must be called first in a chain, since valids added before it are dropped by the clear.
     */
    public SingleCall addAction(Action action) {
        valids.clear();
        this.action = action;
        return this;
    }

    public SingleCall addValid(Valid valid) {
        valids.add(valid);
        return this;
    }

    public void doCall() {
        while (!valids.isEmpty()) {
            Valid valid = valids.peek();
            if (!valid.check()) {
                valid.doValid();
                return;
            }
            valids.remove();
        }
        // The action is cleared before it is called, so it runs at most once and a doCall made
        // from inside it does not run it again.
        Action pending = action;
        action = null;
        if (pending != null) {
            pending.call();
        }
    }
}
