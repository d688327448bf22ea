/*
 * Reply envelope whose Data is an ArrayList of ClassifyEntity, declared as that concrete type
 * rather than as List.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.ClassifyEntity;

import java.util.ArrayList;

public class ClassifyResponse extends BaseResponse {

    private ArrayList<ClassifyEntity> Data;

    public ArrayList<ClassifyEntity> getData() {
        return Data;
    }

    public void setData(ArrayList<ClassifyEntity> data) {
        Data = data;
    }

}
