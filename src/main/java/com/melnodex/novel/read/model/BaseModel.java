/*
 * Abstract base whose subclasses load data and report through a DataListener passed to loadDatas.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.callback.DataListener;

public abstract class BaseModel {

    public abstract void loadDatas(DataListener listener);

}
