/*
 * Turns the merged daily response into the ordered rows that the daily list shows. convertToItems
 * walks the sections in order and dispatches on each section's view type to one converter per
 * kind. Each converter checks its section and, where the row shows images, wraps image entities as
 * access proxies through ColorImageRepository. It returns a DailyListItem subclass, or null to
 * drop the section. Rejected sections are logged as JSON and unknown types are logged by number;
 * neither stops the others.
 */
package com.minovex.business.daily.datahelper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.minovex.business.daily.DailyFragment;
import com.minovex.business.daily.entity.DailyListMultiBean;
import com.minovex.business.daily.entity.DailyTypeDetailBean;
import com.minovex.business.daily.entity.JigsawBean;
import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MultiDailyProcessor {
    @NonNull
    public static List<DailyListItem> convertToItems(DailyListMultiBean bean) {
        List<DailyTypeDetailBean> types = bean.specialTopicList;
        if (types == null || types.size() == 0) {
            // Returns a fresh mutable list, just as the normal path does.
            return new LinkedList<>();
        }
        // Sized to the section count, the most rows possible since each section yields at most
        // one.
        List<DailyListItem> items = new ArrayList<>(types.size());
        for (DailyTypeDetailBean type : types) {
          // Each case adds at most one item, and only when its converter returned non-null.
          switch (type.getType()) {
              case DailyFragment.TYPE_EVERYDAY_IMG:
                  DailyListItem.HeaderItem headerItem = convertHeader(type);
                  if (headerItem != null) {
                      items.add(headerItem);
                  }
                  break;
              case DailyFragment.TYPE_ARTIST:
                  DailyListItem.ArtistItem artistItem = convertArtist(type);
                  if (artistItem != null) {
                      items.add(artistItem);
                  }
                  break;
              case DailyFragment.TYPE_JIGSAW:
                  DailyListItem.JigsawItem jigsawItem = convertJigsaw(type);
                  if (jigsawItem != null) {
                      items.add(jigsawItem);
                  }
                  break;
              case DailyFragment.TYPE_COVER:
                  DailyListItem.PaintGroupItem paintGroupItem = convertPaintGroup(type);
                  if (paintGroupItem != null) {
                      items.add(paintGroupItem);
                  }
                  break;
              case DailyFragment.TYPE_PAINT_GROUP:
                  DailyListItem.PaintItem paintItem = convertPaintList(type);
                  if (paintItem != null) {
                      items.add(paintItem);
                  }
                  break;
              case DailyFragment.TYPE_SPECIAL_COVER:
                  DailyListItem.PaintGroupItem paintGroupItemChallenge = convertChallenge(type);
                  if (paintGroupItemChallenge != null) {
                      items.add(paintGroupItemChallenge);
                  }
                  break;
              // Unknown types are logged and skipped rather than failing the whole list.
              default:
                  com.common.log.Logger.error("MultiDailyProcessor", "unknown type " + type.getType());
                  break;
            }
        }
        return items;
    }

    private static DailyListItem.JigsawItem convertJigsaw(DailyTypeDetailBean bean) {
        if (!isJigsawValid(bean)) {
            return null;
        }
        ArrayList<JigsawBean> jigsawPacks = bean.getJigsawPackList();
        List<BusinessJgsBean> jgsBeans = new ArrayList<>(jigsawPacks.size());
        for (JigsawBean jigsawPack : jigsawPacks) {
            BusinessJgsBean jgsBean = new BusinessJgsBean();
            // applyArtifacts is called on each pack's raw entities before they are wrapped, as in
            // the other image converters.
            ColorImageRepository.getInstance().applyArtifacts(jigsawPack.paintList);
            List<ImgEntityAccessProxy> cardItemList = ColorImageRepository.getInstance()
                .toAccessProxies(jigsawPack.paintList);
            jgsBean.jigsawId = jigsawPack.packId;
            // Each pack shows at most four images. The first four proxies are copied in, and when
            // there are fewer, the trailing slots stay null. Example: three proxies fill
            // images[0..2] and leave images[3] null.
            jgsBean.images = new ImgEntityAccessProxy[4];
            cardItemList.subList(0, Math.min(jgsBean.images.length, cardItemList.size()))
                .toArray(jgsBean.images);
            jgsBeans.add(jgsBean);
        }
        DailyListItem.JigsawItem jigsawItem =
            new DailyListItem.JigsawItem(bean.getId(), bean.getName(), bean.packId);
        jigsawItem.jigsawList = jgsBeans;
        return jigsawItem;
    }

    private static DailyListItem.PaintItem convertPaintList(DailyTypeDetailBean bean) {
        if (!isPaintListValid(bean)) {
            return null;
        }
        ArrayList<ImgEntity> paintList = bean.getPaintList();
        ColorImageRepository.getInstance().applyArtifacts(paintList);
        List<ImgEntityAccessProxy> accessProxies = ColorImageRepository.getInstance().toAccessProxies(paintList);
        DailyListItem.PaintItem paintItem = new DailyListItem.PaintItem(bean.getId(),
            bean.getName(), bean.packId);
        paintItem.paintList = accessProxies;
        paintItem.showLong = bean.showLong;
        return paintItem;
    }

    /**
     * Only the list is checked, not the id: the header section built by
     * DailyPreloadHelper.mergeResponses sets a header list and a type but no id.
     */
    private static DailyListItem.HeaderItem convertHeader(DailyTypeDetailBean bean) {
        if (!isHeaderValid(bean)) {
            return null;
        }
        List<ImgEntity> headList = bean.getDailyHeaderList();
        ColorImageRepository.getInstance().applyArtifacts(headList);
        List<ImgEntityAccessProxy> imgEntityAccessProxies = ColorImageRepository.getInstance()
            .toAccessProxies(headList);
        DailyListItem.HeaderItem headItem = new DailyListItem.HeaderItem(bean.getId(),
            bean.getName(), bean.packId);
        headItem.headerList = imgEntityAccessProxies;
        return headItem;
    }

    private static DailyListItem.ArtistItem convertArtist(DailyTypeDetailBean bean) {
        if (!isArtistValid(bean)) {
            return null;
        }
        DailyListItem.ArtistItem item = new DailyListItem.ArtistItem(bean.getId(),
            bean.getName(), bean.packId);
        // Artist packs need no wrapping and go into the row unchanged.
        item.artistList = bean.getArtistPackList();
        return item;
    }

    private static DailyListItem.PaintGroupItem convertPaintGroup(DailyTypeDetailBean bean) {
        if (!isPaintGroupValid(bean)) {
            return null;
        }
        DailyListItem.PaintGroupItem paintGroup = new DailyListItem.PaintGroupItem(bean.getId(),
            bean.getName(), bean.packId, DailyFragment.TYPE_COVER, bean.getTotal());
        paintGroup.groupPaintList = bean.getPaintGroupPackList();
        return paintGroup;
    }

    /**
     * Builds a challenge row from challengeList, where DailyPreloadHelper may have put the
     * children's day pack first. It never returns null, so a challenge section always yields a
     * row.
     */
    private static DailyListItem.PaintGroupItem convertChallenge(DailyTypeDetailBean bean) {
        DailyListItem.PaintGroupItem paintGroup = new DailyListItem.PaintGroupItem(bean.getId(),
            bean.getName(), bean.packId, DailyFragment.TYPE_SPECIAL_COVER, bean.getTotal());
        paintGroup.groupPaintList = bean.challengeList;
        return paintGroup;
    }

    /**
     * Jigsaw, paint-list, artist and paint-group sections share one rule: a non-empty id and a
     * non-empty content list. Each failed check logs the whole bean.
     */
    private static boolean isJigsawValid(DailyTypeDetailBean bean) {
        // check topic
        if (TextUtils.isEmpty(bean.getId())) {
            logBadData(bean);
            return false;
        }
        // check pack list
        if (bean.getJigsawPackList() == null || bean.getJigsawPackList().isEmpty()) {
            logBadData(bean);
            return false;
        }
        return true;
    }

    private static boolean isPaintListValid(DailyTypeDetailBean bean) {
        // check topic
        if (TextUtils.isEmpty(bean.getId())) {
            logBadData(bean);
            return false;
        }
        // check paint list
        if (bean.getPaintList() == null || bean.getPaintList().isEmpty()) {
            logBadData(bean);
            return false;
        }

        return true;
    }

    private static boolean isHeaderValid(DailyTypeDetailBean bean) {
        // check header list
        if (bean.getDailyHeaderList() == null || bean.getDailyHeaderList().isEmpty()) {
            logBadData(bean);
            return false;
        }

        return true;
    }

    private static boolean isArtistValid(DailyTypeDetailBean bean) {
        // check topic
        if (TextUtils.isEmpty(bean.getId())) {
            logBadData(bean);
            return false;
        }
        // check pack list
        if (bean.getArtistPackList() == null || bean.getArtistPackList().isEmpty()) {
            logBadData(bean);
            return false;
        }

        return true;
    }

    private static boolean isPaintGroupValid(DailyTypeDetailBean bean) {
        // check topic
        if (TextUtils.isEmpty(bean.getId())) {
            logBadData(bean);
            return false;
        }
        // check pack list
        if (bean.getPaintGroupPackList() == null || bean.getPaintGroupPackList().isEmpty()) {
            logBadData(bean);
            return false;
        }

        return true;
    }

    /**
     * Serializes the entire bean with Gson, so a large section produces a long log entry.
     */
    private static void logBadData(DailyTypeDetailBean bean) {
        com.common.log.Logger.error("MultiDailyProcessor", "BAD DATA", GsonUtil.toJson(bean));
    }
}
