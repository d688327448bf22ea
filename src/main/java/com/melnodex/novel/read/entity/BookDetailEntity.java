/*
 * Adds no members to BaseBookEntity, so instances hold and behave exactly as the superclass
 * defines.
 */
package com.melnodex.novel.read.entity;

public class BookDetailEntity extends BaseBookEntity{

}
