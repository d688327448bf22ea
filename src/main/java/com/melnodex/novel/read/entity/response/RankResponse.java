/*
 * Reply envelope whose Data is an ArrayList of RankEntity, alongside the status fields inherited
 * from BaseResponse.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.RankEntity;

import java.util.ArrayList;

public class RankResponse extends BaseResponse {

    private ArrayList<RankEntity> Data;

    public ArrayList<RankEntity> getData() {
        return Data;
    }

    public void setData(ArrayList<RankEntity> data) {
        Data = data;
    }
}
