/*
 * Keeps one Room database per process, stored under the name condixio_db with SportData as its
 * only entity and map fields converted by MapTypeConverter, and hands out its DAO; callers go
 * through getInstance, which builds the database lazily on first use.
 */
package com.garroto.kedi.manager;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.manager.sportdb.MapTypeConverter;
import com.garroto.kedi.manager.sportdb.SportDataDao;

@Database(entities = {SportData.class}, version = 2)
@TypeConverters(MapTypeConverter.class)
public abstract class AppDataBase extends RoomDatabase {
    // Volatile, so a thread that skips the lock still sees a fully built database once the
    // reference is set.
    private static volatile AppDataBase instance;

    /**
     * 构建数据库实例
     * @param context 上下文
     * @return db
     */
    public static AppDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                    AppDataBase.class, "condixio_db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
    public abstract SportDataDao sportDao();
}
