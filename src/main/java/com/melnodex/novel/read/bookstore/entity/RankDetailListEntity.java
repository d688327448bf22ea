/*
 * Adds no fields or methods to BaseBookEntity, so its state and behavior are exactly the
 * superclass's.
 */
package com.melnodex.novel.read.bookstore.entity;

import com.melnodex.novel.read.entity.BaseBookEntity;

public class RankDetailListEntity extends BaseBookEntity{

}
