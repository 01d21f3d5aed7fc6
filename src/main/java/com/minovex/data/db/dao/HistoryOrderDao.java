/*
 * Declares the Room data access contract for the pay_orders table: replacing inserts, an update
 * keyed on orderId, a full wipe, and reads that filter rows by status alone or by status combined
 * with an inclusion or exclusion list of goodsId values.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.minovex.data.db.entities.HistoryOrderEntity;

import java.util.List;

@Dao
public interface HistoryOrderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(HistoryOrderEntity historyOrderEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<HistoryOrderEntity> historyOrderEntities);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(HistoryOrderEntity historyOrderEntity);

    @Query("delete from pay_orders where 1=1")
    void deleteAll();

    @Query("select * from pay_orders where status=:status")
    List<HistoryOrderEntity> findByStatus(String status);

    /**
     * The status argument comes first even though its placeholder is last in the SQL; any number
     * of goodsId values may follow it.
     */
    @Query("select * from pay_orders where goodsId not in (:goodsId) and status=:status")
    List<HistoryOrderEntity> findByGoodsIdNotInAndStatus(String status, String... goodsId);

    @Query("select * from pay_orders where goodsId in (:goodsId) and status=:status")
    List<HistoryOrderEntity> findByGoodsIdInAndStatus(String status, String... goodsId);

    @Query("select * from pay_orders where status not in(:status)")
    List<HistoryOrderEntity> findByStatusNotIn(String... status);

}
