/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.melnodex.novel.read.localbook.entity;

public class InputLocalBookEntity {
}
