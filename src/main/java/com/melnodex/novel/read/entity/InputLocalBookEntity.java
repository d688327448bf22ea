package com.melnodex.novel.read.entity;

/**
 * Declares no fields or methods, so an instance carries no data.
 */
public class InputLocalBookEntity {
	
}
