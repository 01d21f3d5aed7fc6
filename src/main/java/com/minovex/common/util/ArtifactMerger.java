/*
 * Merges saved work records from local storage into image entities and their wrappers, so that
 * lists can show each image's artifact URL, state and progress. Each attach or apply method first
 * collects the ids of its items and loads the matching MyWorkImgEntity rows through
 * LocalDataModel.INSTANCE.getByIds into an ArrayMap keyed by id. It then walks the items again and
 * copies the fields across, or clears the artifact URL and state when no row matches. The proxy
 * and bean variants also clear access and the unlock record when PurchaseRights.hasNoAdBought() is
 * true. Other helpers build id-keyed maps for other tables and wrap proxies into GalleryItem
 * objects.
 */
package com.minovex.common.util;

import android.util.ArrayMap;

import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.ImgAnlCacheEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.MyWorkImgEntity;
import com.minovex.data.localdata.LocalDataSource;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ArtifactMerger {


    /**
     * Changes each entity in place and then returns access proxies that the repository builds from
     * the same list. When no saved record exists, only the URL and state are reset, so progress
     * and quotes keep whatever values they already held.
     */
    public static List<ImgEntityAccessProxy> attachArtifacts(List<? extends ImgEntity> entities) {
        ArrayMap<String, MyWorkImgEntity> artifactMap = buildArtifactMap(entities);
        for (ImgEntity e : entities) {
            // Thumbnail URLs are filled for every entity, matched or not, before the artifact
            // fields are set.
            ImgUrlCoder.fillThumbUrls(e);
            MyWorkImgEntity imgEntity = artifactMap.get(e.getId());
            if (imgEntity != null) {
                e.setArtifactUrl(imgEntity.getArtifact());
                e.setArtifactState(imgEntity.getState());
                e.setProgress(imgEntity.getProgress());
                e.setQuotes(imgEntity.getQuotes());
            } else {
                e.setArtifactUrl(null);
                e.setArtifactState(0);
            }

        }
        return ColorImageRepository.getInstance().toAccessProxies(entities);
    }


    /**
     * Does the same merge as attachArtifacts, but on each GalleryItem's entity, and returns the
     * same list object rather than new proxies.
     */
    public static List<GalleryItem> attachArtifactsToProxies(List<GalleryItem> proxies) {
        ArrayMap<String, MyWorkImgEntity> artifactMap = buildArtifactMapForProxies(proxies);
        for (GalleryItem item : proxies) {
            ImgEntityAccessProxy e = item.entity;
            ImgUrlCoder.fillThumbUrls(e);
            MyWorkImgEntity imgEntity = artifactMap.get(e.getId());
            if (imgEntity != null) {
                e.setArtifactUrl(imgEntity.getArtifact());
                e.setArtifactState(imgEntity.getState());
                e.setProgress(imgEntity.getProgress());
                e.setQuotes(imgEntity.getQuotes());
            } else {
                e.setArtifactUrl(null);
                e.setArtifactState(0);
            }

            // Checked for each item. When true, the item gets access 0 and loses its unlock record
            // whether or not it has a saved record.
            if (PurchaseRights.hasNoAdBought()) {
                e.setAccess(0);
                e.setUnlockRecordEntity(null);
            }
        }

        return proxies;
    }


    /**
     * Handles nested lists: every image of every bean is looked up in one map built from all the
     * beans, so a single query serves the whole input.
     */
    public static List<BusinessJgsBean> attachArtifactsToBeans(List<BusinessJgsBean> beans) {
        ArrayMap<String, MyWorkImgEntity> artifactMap = buildArtifactMapForBeans(beans);
        for (BusinessJgsBean b : beans) {
            for (ImgEntityAccessProxy e : b.images) {

                ImgUrlCoder.fillThumbUrls(e);
                MyWorkImgEntity imgEntity = artifactMap.get(e.getId());
                if (imgEntity != null) {
                    e.setArtifactUrl(imgEntity.getArtifact());
                    e.setArtifactState(imgEntity.getState());
                    e.setProgress(imgEntity.getProgress());
                    e.setQuotes(imgEntity.getQuotes());
                } else {
                    e.setArtifactUrl(null);
                    e.setArtifactState(0);
                }

                if (PurchaseRights.hasNoAdBought()) {
                    e.setAccess(0);
                    e.setUnlockRecordEntity(null);
                }

            }
        }

        return beans;
    }


    /**
     * Works on the adapter's live items. Only ColorCommonImageItem rows are read and written, and
     * other row types are left alone. Fields are set directly on ColorCommonImgEntity, and
     * resetState is called only when a saved record is found, after the new values are in place.
     */
    public static void applyArtifacts(MultiTypeAdapter adapter) {
        List<MultiTypeAdapter.AdapterItem> list = adapter.getItems();
        List<String> pictureIds = new ArrayList<>();

        for (MultiTypeAdapter.AdapterItem item : list) {
            if (item instanceof ColorCommonImageItem) {
                ColorCommonImageItem imageItem = (ColorCommonImageItem) item;
                pictureIds.add(imageItem.entity.id);
            }
        }

        // Ids are gathered in adapter order, so an adapter with no image rows issues the query
        // with an empty array.
        ArrayMap<String, MyWorkImgEntity> map = new ArrayMap<>();
        String[] ids = new String[pictureIds.size()];
        ids = pictureIds.toArray(ids);
        List<MyWorkImgEntity> entities = LocalDataModel.INSTANCE.getByIds(ids);
        // Null rows in the result are skipped. If two rows share an id, the later one replaces the
        // earlier one in the map.
        for (MyWorkImgEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            map.put(entity.getId(), entity);
        }


        for (MultiTypeAdapter.AdapterItem item : list) {
            if (item instanceof ColorCommonImageItem) {
                ColorCommonImageItem imageItem = (ColorCommonImageItem) item;
                ColorCommonImgEntity e = imageItem.entity;
                MyWorkImgEntity imgEntity = map.get(e.id);
                if (imgEntity != null) {
                    e.artifactUrl = imgEntity.getArtifact();
                    e.artifactState = imgEntity.getState();
                    e.progress = imgEntity.getProgress();
                    e.quotes = imgEntity.getQuotes();
                    imageItem.resetState();
                } else {
                    e.artifactUrl = null;
                    e.artifactState = 0;
                }
            }
        }
    }

    /**
     * The array keeps the positions of the input list, so a null entity leaves its slot null
     * instead of shifting later ids forward.
     */
    public static ArrayMap<String, MyWorkImgEntity> buildArtifactMap(List<? extends ImgEntity> entities) {
        String[] ids = new String[entities.size()];
        for (int i = 0; i < entities.size(); i++) {
            ImgEntity e = entities.get(i);
            if (e != null) {
                ids[i] = e.getId();
            }
        }
        ArrayMap<String, MyWorkImgEntity> map = new ArrayMap<>();
        List<MyWorkImgEntity> myWorkImgEntities = LocalDataModel.INSTANCE.getByIds(ids);
        for (MyWorkImgEntity entity : myWorkImgEntities) {
            if (entity == null) {
                continue;
            }
            map.put(entity.getId(), entity);
        }
        return map;
    }

    /**
     * Collects the ids of all non-null images across all beans into one list before a single
     * lookup.
     */
    public static ArrayMap<String, MyWorkImgEntity> buildArtifactMapForBeans(List<BusinessJgsBean> beans) {
        List<String> pictureIds = new ArrayList<>();

        for (BusinessJgsBean b : beans) {
            for (ImgEntityAccessProxy e : b.images) {
                if (e != null) {
                    pictureIds.add(e.getId());
                }
            }
        }

        ArrayMap<String, MyWorkImgEntity> map = new ArrayMap<>();
        String[] ids = new String[pictureIds.size()];
        ids = pictureIds.toArray(ids);
        List<MyWorkImgEntity> entities = LocalDataModel.INSTANCE.getByIds(ids);
        for (MyWorkImgEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            map.put(entity.getId(), entity);
        }
        return map;
    }

    /**
     * Skips null GalleryItem wrappers when collecting ids.
     */
    public static ArrayMap<String, MyWorkImgEntity> buildArtifactMapForProxies(List<GalleryItem> proxies) {
        List<String> ids = new ArrayList<>();
        for (GalleryItem entity : proxies) {
            if (entity == null) {
                continue;
            }
            ids.add(entity.entity.getId());
        }
        ArrayMap<String, MyWorkImgEntity> map = new ArrayMap<>();
        List<MyWorkImgEntity> myWorkImgEntities = LocalDataModel.INSTANCE.getByIds(ids.toArray(new String[ids.size()]));
        for (MyWorkImgEntity entity : myWorkImgEntities) {
            if (entity == null) {
                continue;
            }
            map.put(entity.getId(), entity);
        }
        return map;
    }


    /**
     * A null input gives null and an empty list gives a new empty LinkedList, so callers can tell
     * the two cases apart. Otherwise each proxy becomes a GalleryItem. Its second argument is true
     * only when the proxy's day equals UserTimestamp.getDaysSinceFirstCreate(), which is read once
     * before the loop, and its third argument is dataSource.hasData for its id. Example: with 5
     * days since first create, a proxy with day 5 gets true and one with day 4 gets false.
     */
    public static List<GalleryItem> wrapProxies(List<ImgEntityAccessProxy> proxies) {

        if (proxies == null) {
            return null;
        }

        if (proxies.size() == 0) {
            return new LinkedList<>();
        }

        int daysSinceFirstCreate = UserTimestamp.getDaysSinceFirstCreate();

        LocalDataSource dataSource = LocalDataSourceImpl.getInstance();

        List<GalleryItem> result = new LinkedList<>();
        for (ImgEntityAccessProxy p : proxies) {
            if (p.getDay() == daysSinceFirstCreate) {
                GalleryItem item = new GalleryItem(p, true, dataSource.hasData(p.getId()));
                result.add(item);
            } else {
                GalleryItem item = new GalleryItem(p, false, dataSource.hasData(p.getId()));
                result.add(item);
            }

        }

        return result;
    }


    /**
     * Builds the same kind of id-keyed map as the image lookups, but over MyWorkEntity rows from
     * getMyByIds, skipping null rows.
     */
    public static ArrayMap<String, MyWorkEntity> buildMyWorkMapByIds(String[] myWorkIds) {
        ArrayMap<String, MyWorkEntity> map = new ArrayMap<>();
        List<MyWorkEntity> entities = LocalDataModel.INSTANCE.getMyByIds(myWorkIds);
        for (MyWorkEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            map.put(entity.getId(), entity);
        }
        return map;
    }

    /**
     * Reads ImgAnlCacheEntity rows directly from the repository database's DAO and puts each
     * returned entry in the map keyed by its id.
     */
    public static ArrayMap<String, ImgAnlCacheEntity> buildEntityMapByIds(String[] ids) {
        ImgAnlCacheEntity[] entities = ColorImageRepository.getInstance().getDatabase().imgAnlCacheDao().getByIds(ids);
        ArrayMap<String, ImgAnlCacheEntity> map = new ArrayMap<>();
        for (ImgAnlCacheEntity cacheEntity : entities) {
            map.put(cacheEntity.getId(), cacheEntity);
        }
        return map;
    }

    /**
     * Returns at once for a null or empty list. A matching saved record also sets access to 0 and
     * copies firstModified instead of quotes. Any Throwable, including one from the database
     * lookup, is printed and swallowed, so entries already processed stay updated and the rest
     * stay unchanged.
     */
    public static void applyArtifactsQuietly(List<ImgEntity> mImageList) {
        if (CollectionUtils.isEmpty(mImageList)) {
            return;
        }

        try {
            ArrayMap<String, MyWorkImgEntity> artifactsMap = ArtifactMerger.buildArtifactMap(mImageList);

            for (int i = 0; i < mImageList.size(); i++) {
                ImgEntity entity = mImageList.get(i);
                ImgUrlCoder.fillThumbUrls(entity);
                MyWorkImgEntity a = artifactsMap.get(entity.getId());
                if (a != null) {
                    entity.setAccess(0);
                    entity.setArtifactUrl(a.getArtifact());
                    entity.setArtifactState(a.getState());
                    entity.setProgress(a.getProgress());
                    entity.setFirstModified(a.getFirstModified());
                } else {
                    entity.setArtifactUrl(null);
                    entity.setArtifactState(0);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


    }

    /**
     * Performs the same steps as applyArtifactsQuietly for a list of access proxies.
     * buildArtifactMap accepts this list because its parameter takes any ImgEntity subtype.
     */
    public static void applyProxyArtifactsQuietly(List<ImgEntityAccessProxy> imageList) {
        if (CollectionUtils.isEmpty(imageList)) {
            return;
        }

        try {
            ArrayMap<String, MyWorkImgEntity> artifactsMap = ArtifactMerger.buildArtifactMap(imageList);

            for (int i = 0; i < imageList.size(); i++) {
                ImgEntity entity = imageList.get(i);
                ImgUrlCoder.fillThumbUrls(entity);
                MyWorkImgEntity a = artifactsMap.get(entity.getId());
                if (a != null) {
                    entity.setAccess(0);
                    entity.setArtifactUrl(a.getArtifact());
                    entity.setArtifactState(a.getState());
                    entity.setProgress(a.getProgress());
                    entity.setFirstModified(a.getFirstModified());
                } else {
                    entity.setArtifactUrl(null);
                    entity.setArtifactState(0);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


    }
}
