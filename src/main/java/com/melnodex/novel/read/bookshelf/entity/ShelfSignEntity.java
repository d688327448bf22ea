/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.melnodex.novel.read.bookshelf.entity;

public class ShelfSignEntity {
}
