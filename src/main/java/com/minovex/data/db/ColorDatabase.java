/*
 * Declares the app's Room database: the entity classes whose tables it holds, its schema version,
 * the Converters class for column types SQLite cannot store directly, and one accessor per DAO.
 * Room supplies the implementation behind these abstract methods. Callers such as ImgEntityDecoder
 * reach a DAO through a ColorDatabase instance and run its queries.
 */
package com.minovex.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.dao.HomeDao;
import com.minovex.business.library.theme.entity.ThemeDiscountEntity;
import com.minovex.data.db.dao.BlackImgDao;
import com.minovex.data.db.dao.BonusDao;
import com.minovex.data.db.dao.CategoryDao;
import com.minovex.data.db.dao.CateImgRelationDao;
import com.minovex.data.db.dao.DeepLinkDao;
import com.minovex.data.db.dao.HistoryOrderDao;
import com.minovex.data.db.dao.ImgAnlCacheDao;
import com.minovex.data.db.dao.ImgClassifyDao;
import com.minovex.data.db.dao.ImgDao;
import com.minovex.data.db.dao.MyWorkDao;
import com.minovex.data.db.dao.MyWorkImgDao;
import com.minovex.data.db.dao.PlCacheDao;
import com.minovex.data.db.dao.SharedAchieveAnalyzeDao;
import com.minovex.data.db.dao.SyncUpTaskCacheDao;
import com.minovex.data.db.dao.ThemeDao;
import com.minovex.data.db.dao.ThemeDiscountDao;
import com.minovex.data.db.dao.UnlockRecordDao;
import com.minovex.data.db.dao.UpdateImgDao;
import com.minovex.data.db.dao.UserProgressCacheDao;
import com.minovex.data.db.dao.WatermarkDao;
import com.minovex.data.db.entities.BlackImgEntity;
import com.minovex.data.db.entities.BonusImgEntity;
import com.minovex.data.db.entities.BonusLinkEntity;
import com.minovex.data.db.entities.CateImgRelationEntity;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.DeeplinkAnalyzeEntity;
import com.minovex.data.db.entities.HistoryOrderEntity;
import com.minovex.data.db.entities.ImgAnlCacheEntity;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.ImgWatermarkEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.PLCacheEntity;
import com.minovex.data.db.entities.SharedAchieveAnalyzeEntity;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.db.entities.ThemeEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.data.db.entities.UpdateImgEntity;
import com.minovex.data.db.entities.UserProgressCacheEntity;

/**
 * Adding, removing or changing any entity listed here alters the schema, and Room checks the
 * schema against this version number. A changed schema needs a higher version and a migration, or
 * Room raises an error when it opens the database unless destructive migration is allowed. With
 * exportSchema set to true, Room writes each version's schema to a JSON file when a schema
 * location is configured in the build.
 */
@Database(entities = {
        CategoryEntity.class,
        ImgEntity.class,
        CateImgRelationEntity.class,
        UnlockRecordEntity.class,
        ImgClassifyEntity.class,
        BonusImgEntity.class,
        BonusLinkEntity.class,
        SyncUpTaskCacheEntity.class,
        MyWorkEntity.class,
        UserProgressCacheEntity.class,
        ImgAnlCacheEntity.class,
        PLCacheEntity.class,
        HistoryOrderEntity.class,
        SharedAchieveAnalyzeEntity.class,
        DeeplinkAnalyzeEntity.class,
        ImgWatermarkEntity.class,
        BlackImgEntity.class,
        UpdateImgEntity.class,
        ThemeDiscountEntity.class,
        ThemeEntity.class,
        HomeCollectionEntity.class,
        HomeEntity.class
}, version = 28, exportSchema = true)
@TypeConverters(value = Converters.class)
public abstract class ColorDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "pbn.db";

    // Each accessor returns the DAO that Room builds for this database, so its queries run against
    // the tables of the entities listed above.
    public abstract CategoryDao categoryDao();

    public abstract ImgDao imgDao();

    public abstract CateImgRelationDao cateImgRelationDao();

    public abstract UnlockRecordDao unlockRecordDao();

    public abstract ImgClassifyDao imgClassifyDao();

    public abstract BonusDao bonusDao();

    public abstract SyncUpTaskCacheDao syncUpTaskCacheDao();

    public abstract MyWorkDao myWorkDao();

    public abstract MyWorkImgDao myWorkImgDao();

    public abstract UserProgressCacheDao userProgressCacheDao();

    public abstract ImgAnlCacheDao imgAnlCacheDao();

    public abstract PlCacheDao plCacheDao();

    public abstract HistoryOrderDao historyOrderDao();

    // Returns SharedAchieveAnalyzeDao, which checks for and records achievement ids in the
    // shared_achieve_analyze table.
    public abstract SharedAchieveAnalyzeDao sharedAchieveDao();

    public abstract DeepLinkDao deepLinkDao();

    public abstract WatermarkDao imgWatermarkDao();

    public abstract BlackImgDao blackImgDao();

    // HomeDao and the two home entities come from a business package, yet they share this database
    // file and its version number.
    public abstract HomeDao homeDao();

    public abstract UpdateImgDao updateImgDao();

    public abstract ThemeDiscountDao themeDiscountDao();

    public abstract ThemeDao themeDao();
}
