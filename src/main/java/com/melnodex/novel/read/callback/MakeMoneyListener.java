/*
 * Single-method callback; it receives the parent entity, so the handler knows which row's button
 * was tapped.
 */
package com.melnodex.novel.read.callback;

import com.melnodex.novel.read.makemoney.entity.MakeMoneyParentEntity;

/**
 * Listener of the make-money child rows: the row's action button was tapped.
 */
public interface MakeMoneyListener {

    void onMakeMoneyLoaded(MakeMoneyParentEntity entity);
}
