/*
 * Converts book records from the server's various response types into ShelfBookEntity objects by
 * copying matching fields one at a time. Each converter returns null for null input and always
 * sets book type 1, whatever the source. The single-item converters also copy category, VIP flag
 * and price; the list converters leave those unset, and only the single search-result converter
 * copies the disclaimer. The class holds no state beyond its lazily created singleton.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.bookstore.entity.ClassificationDetailsEntity;
import com.melnodex.novel.read.bookstore.entity.RankDetailListEntity;
import com.melnodex.novel.read.entity.BookDetailEntity;
import com.melnodex.novel.read.entity.BaseBookEntity;
import com.melnodex.novel.read.search.entity.SearchResultEntity;
import com.melnodex.novel.read.selected.entity.SelectedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台返回的数据进行转换
 */

public class DataConversionModel {

    /**
     * Public and null until getInstance first runs.
     */
    public static DataConversionModel instance;

    /**
     * Creates the instance on first call, without locking; the class has no fields, so sharing the
     * instance carries no state between callers.
     */
    public static DataConversionModel getInstance() {
        if (instance == null) {
            instance = new DataConversionModel();
        }
        return instance;
    }

    private DataConversionModel() {

    }

    /**
     * Copies the book fields a base record shares with the shelf entity; any entity field the
     * source lacks keeps its default.
     */
    public ShelfBookEntity fromBaseBookEntityToShelfBook(BaseBookEntity bookEntity) {
        if (bookEntity == null) {
            return null;
        }

        ShelfBookEntity shelfBookEntity = new ShelfBookEntity();
        shelfBookEntity.setBook_id(bookEntity.getBook_id());
        shelfBookEntity.setBook_name(bookEntity.getBook_name());
        shelfBookEntity.setAuthor(bookEntity.getAuthor());
        shelfBookEntity.setCategory(bookEntity.getCategory());
        shelfBookEntity.setIs_vip(bookEntity.getIs_vip());
        shelfBookEntity.setPrice(bookEntity.getPrice());
        shelfBookEntity.setImage_link(bookEntity.getImage_link());
        shelfBookEntity.setIs_new(bookEntity.getIs_new());
        shelfBookEntity.setWords(bookEntity.getWords());
        shelfBookEntity.setProfiles(bookEntity.getProfiles());
        shelfBookEntity.setIs_over(bookEntity.getIs_over());
        // Book type is fixed at 1 here and in every other converter, regardless of what kind of
        // record the data came from.
        shelfBookEntity.setBook_type(1);
        shelfBookEntity.setScore(bookEntity.getScore());
        return shelfBookEntity;
    }

    /**
     * Same field set as fromBaseBookEntityToShelfBook, taken from a book detail record instead;
     * the book type is set last here, which changes nothing since the setters are independent.
     */
    public ShelfBookEntity fromBookDetailToShelfBook(BookDetailEntity bookEntity) {
        if (bookEntity == null) {
            return null;
        }

        ShelfBookEntity shelfBookEntity = new ShelfBookEntity();
        shelfBookEntity.setBook_id(bookEntity.getBook_id());
        shelfBookEntity.setBook_name(bookEntity.getBook_name());
        shelfBookEntity.setAuthor(bookEntity.getAuthor());
        shelfBookEntity.setCategory(bookEntity.getCategory());
        shelfBookEntity.setIs_vip(bookEntity.getIs_vip());
        shelfBookEntity.setPrice(bookEntity.getPrice());
        shelfBookEntity.setImage_link(bookEntity.getImage_link());
        shelfBookEntity.setIs_new(bookEntity.getIs_new());
        shelfBookEntity.setWords(bookEntity.getWords());
        shelfBookEntity.setProfiles(bookEntity.getProfiles());
        shelfBookEntity.setIs_over(bookEntity.getIs_over());
        shelfBookEntity.setScore(bookEntity.getScore());
        shelfBookEntity.setBook_type(1);

        return shelfBookEntity;
    }

    /**
     * Builds one entity per item, keeping list order. An empty list yields an empty list, and a
     * null element throws when its getters are called. Category, VIP flag and price are not
     * copied.
     */
    public List<ShelfBookEntity> fromBookItemToShelfBooks(List<SelectedEntity.BookItem> bookItems) {
        if (bookItems == null) {
            return null;
        }

        List<ShelfBookEntity> shelfBookEntities = new ArrayList<>();
        for (int i = 0; i < bookItems.size(); i++) {
            SelectedEntity.BookItem bookItem = bookItems.get(i);
            ShelfBookEntity shelfBookEntity = new ShelfBookEntity();

            shelfBookEntity.setBook_id(bookItem.getBook_id());
            shelfBookEntity.setBook_name(bookItem.getBook_name());
            shelfBookEntity.setAuthor(bookItem.getAuthor());
            shelfBookEntity.setBook_type(1);
            shelfBookEntity.setImage_link(bookItem.getImage_link());
            shelfBookEntity.setWords(bookItem.getWords());
            shelfBookEntity.setIs_over(bookItem.getIs_over());
            shelfBookEntity.setIs_new(bookItem.getIs_new());
            shelfBookEntity.setProfiles(bookItem.getProfiles());
            shelfBookEntity.setScore(bookItem.getScore());

            shelfBookEntities.add(shelfBookEntity);
        }
        return shelfBookEntities;
    }

    /**
     * Same copy as the other single-item converters, plus the disclaimer, which no other converter
     * carries over.
     */
    public ShelfBookEntity fromSearchResultEntityToShelfBook(SearchResultEntity.BookItem bookItem) {
        if (bookItem == null) {
            return null;
        }
        ShelfBookEntity shelfBookEntity = new ShelfBookEntity();
        shelfBookEntity.setBook_id(bookItem.getBook_id());
        shelfBookEntity.setBook_name(bookItem.getBook_name());
        shelfBookEntity.setAuthor(bookItem.getAuthor());
        shelfBookEntity.setCategory(bookItem.getCategory());
        shelfBookEntity.setIs_vip(bookItem.getIs_vip());
        shelfBookEntity.setPrice(bookItem.getPrice());
        shelfBookEntity.setImage_link(bookItem.getImage_link());
        shelfBookEntity.setIs_new(bookItem.getIs_new());
        shelfBookEntity.setWords(bookItem.getWords());
        shelfBookEntity.setProfiles(bookItem.getProfiles());
        shelfBookEntity.setIs_over(bookItem.getIs_over());
        shelfBookEntity.setBook_type(1);
        shelfBookEntity.setScore(bookItem.getScore());
        shelfBookEntity.setDisclaimer(bookItem.getDisclaimer());
        return shelfBookEntity;
    }

    /**
     * Banner转书籍
     */
    public ShelfBookEntity fromBannerEntityToShelfBook(SelectedEntity.Banner bannner) {
        if (bannner == null) {
            return null;
        }
        ShelfBookEntity shelfBookEntity = new ShelfBookEntity();
        shelfBookEntity.setBook_id(bannner.getBook_id());
        shelfBookEntity.setBook_name(bannner.getBook_name());
        shelfBookEntity.setAuthor(bannner.getAuthor());
        shelfBookEntity.setCategory(bannner.getCategory());
        shelfBookEntity.setIs_vip(bannner.getIs_vip());
        shelfBookEntity.setPrice(bannner.getPrice());
        shelfBookEntity.setImage_link(bannner.getImage_link());
        shelfBookEntity.setIs_new(bannner.getIs_new());
        shelfBookEntity.setWords(bannner.getWords());
        shelfBookEntity.setProfiles(bannner.getProfiles());
        shelfBookEntity.setIs_over(bannner.getIs_over());
        shelfBookEntity.setBook_type(1);
        shelfBookEntity.setScore(bannner.getScore());
        return shelfBookEntity;
    }

    /**
     * Single-item counterpart of fromBookItemToShelfBooks; unlike the list form, it also copies
     * category, VIP flag and price.
     */
    public ShelfBookEntity fromSelectedEntityBookItemToShelfBook(SelectedEntity.BookItem bookItem) {
        if (bookItem == null) {
            return null;
        }
        ShelfBookEntity shelfBookEntity = new ShelfBookEntity();
        shelfBookEntity.setBook_id(bookItem.getBook_id());
        shelfBookEntity.setBook_name(bookItem.getBook_name());
        shelfBookEntity.setAuthor(bookItem.getAuthor());
        shelfBookEntity.setCategory(bookItem.getCategory());
        shelfBookEntity.setIs_vip(bookItem.getIs_vip());
        shelfBookEntity.setPrice(bookItem.getPrice());
        shelfBookEntity.setImage_link(bookItem.getImage_link());
        shelfBookEntity.setIs_new(bookItem.getIs_new());
        shelfBookEntity.setWords(bookItem.getWords());
        shelfBookEntity.setProfiles(bookItem.getProfiles());
        shelfBookEntity.setIs_over(bookItem.getIs_over());
        shelfBookEntity.setBook_type(1);
        shelfBookEntity.setScore(bookItem.getScore());
        return shelfBookEntity;
    }

    /**
     * Returns an ArrayList, unlike fromBookItemToShelfBooks. Like the other list converters, it
     * leaves category, VIP flag and price unset, and a null element throws.
     */
    public ArrayList<ShelfBookEntity> fromRankDetailListEntityBookItemToShelfBooks(List<RankDetailListEntity> bookItems) {
        if (bookItems == null) {
            return null;
        }
        ArrayList<ShelfBookEntity> shelfBookEntities = new ArrayList<>();
        for (int i = 0; i < bookItems.size(); i++) {
            RankDetailListEntity rankDetailBookItem = bookItems.get(i);
            ShelfBookEntity shelfBookEntity = new ShelfBookEntity();

            shelfBookEntity.setBook_id(rankDetailBookItem.getBook_id());
            shelfBookEntity.setBook_name(rankDetailBookItem.getBook_name());
            shelfBookEntity.setAuthor(rankDetailBookItem.getAuthor());
            shelfBookEntity.setBook_type(1);
            shelfBookEntity.setImage_link(rankDetailBookItem.getImage_link());
            shelfBookEntity.setWords(rankDetailBookItem.getWords());
            shelfBookEntity.setProfiles(rankDetailBookItem.getProfiles());
            shelfBookEntity.setScore(rankDetailBookItem.getScore());
            shelfBookEntity.setIs_over(rankDetailBookItem.getIs_over());
            shelfBookEntity.setIs_new(rankDetailBookItem.getIs_new());

            shelfBookEntities.add(shelfBookEntity);
        }
        return shelfBookEntities;
    }

    /**
     * Declared as a list of Object, though every element added here is a ShelfBookEntity; the
     * field set matches the ranking-list converter.
     */
    public ArrayList<Object> fromClassificationDetailsBookItemToShelfBooks(List<ClassificationDetailsEntity.BookItem> bookItems) {
        if (bookItems == null) {
            return null;
        }
        ArrayList<Object> shelfBookEntities = new ArrayList<>();
        for (int i = 0; i < bookItems.size(); i++) {
            ClassificationDetailsEntity.BookItem rankDetailBookItem = bookItems.get(i);
            ShelfBookEntity shelfBookEntity = new ShelfBookEntity();

            shelfBookEntity.setBook_id(rankDetailBookItem.getBook_id());
            shelfBookEntity.setBook_name(rankDetailBookItem.getBook_name());
            shelfBookEntity.setAuthor(rankDetailBookItem.getAuthor());
            shelfBookEntity.setBook_type(1);
            shelfBookEntity.setImage_link(rankDetailBookItem.getImage_link());
            shelfBookEntity.setWords(rankDetailBookItem.getWords());
            shelfBookEntity.setProfiles(rankDetailBookItem.getProfiles());
            shelfBookEntity.setIs_new(rankDetailBookItem.getIs_new());
            shelfBookEntity.setScore(rankDetailBookItem.getScore());
            shelfBookEntity.setIs_over(rankDetailBookItem.getIs_over());

            shelfBookEntities.add(shelfBookEntity);
        }
        return shelfBookEntities;
    }

    public ArrayList<Object> fromSearchResultEntityBookItemToShelfBooks(List<Object> bookItems) {
        if (bookItems == null) {
            return null;
        }
        ArrayList<Object> shelfBookEntities = new ArrayList<>();
        for (int i = 0; i < bookItems.size(); i++) {
            // Each element is cast to a search-result book item, so a list holding any other type
            // throws ClassCastException at that element, and no partial result is returned.
            SearchResultEntity.BookItem rankDetailBookItem = (SearchResultEntity.BookItem) bookItems.get(i);
            ShelfBookEntity shelfBookEntity = new ShelfBookEntity();

            shelfBookEntity.setBook_id(rankDetailBookItem.getBook_id());
            shelfBookEntity.setBook_name(rankDetailBookItem.getBook_name());
            shelfBookEntity.setAuthor(rankDetailBookItem.getAuthor());
            shelfBookEntity.setBook_type(1);
            shelfBookEntity.setImage_link(rankDetailBookItem.getImage_link());
            shelfBookEntity.setWords(rankDetailBookItem.getWords());
            shelfBookEntity.setProfiles(rankDetailBookItem.getProfiles());
            shelfBookEntity.setIs_new(rankDetailBookItem.getIs_new());
            shelfBookEntity.setScore(rankDetailBookItem.getScore());
            shelfBookEntity.setIs_over(rankDetailBookItem.getIs_over());

            shelfBookEntities.add(shelfBookEntity);
        }
        return shelfBookEntities;
    }
}
