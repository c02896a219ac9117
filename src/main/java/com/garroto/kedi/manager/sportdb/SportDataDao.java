/*
 * Room data-access contract for SportData rows: a replacing insert that yields the row id, a bulk
 * update, a query by user id, and two single-column updates addressed by row id.
 */
package com.garroto.kedi.manager.sportdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.garroto.kedi.entity.db.SportData;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface SportDataDao {
    @Update
    void update(SportData... datas);

    /**
     * With REPLACE, inserting a row whose key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Single<Long> insertAndReturnId(SportData sportData);

    /**
     * 查询
     **/
    @Query("select * from SportData where uid = :uid")
    Single<List<SportData>> getByUid(long uid);

    @Query("update SportData set sid=:sid where id=:id")
    void updateSid(long sid,long id);

    @Query("update SportData set data=:data where id=:id")
    void updateData(String data,long id);

}
