/*
 * Both methods receive the parent row's entity, so one implementation can tell the rows apart by
 * the entity passed in.
 */
package com.melnodex.novel.read.callback;

import com.melnodex.novel.read.makemoney.entity.MakeMoneyParentEntity;

/**
 * Listener of the make-money parent rows: onMakeMoneyShown expands a row, onMakeMoneyClicked
 * collapses it.
 */
public interface MakeMoneyActionListener {

    void onMakeMoneyShown(MakeMoneyParentEntity entity);

    void onMakeMoneyClicked(MakeMoneyParentEntity entity);
}
