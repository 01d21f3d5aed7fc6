/*
 * Data shape of the popup configuration response: a list of popups, each with an image, a link and
 * optional trigger rules. Each rule is an operator with a number. The id on a rule serves as its
 * Prefs key for shown state.
 */
package com.minovex.ui.dialog.flexiable;

import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class FlexibleEntity implements IEntity {

    public List<PopupBean> popupList;

    public static class OperationWithIdBean extends OperationBean implements IEntity {
        public String id;
    }

    public static class StartCountsBean implements IEntity {
        public String id;
        /**
         * Required for a start-count rule to be checked; times is optional.
         */
        public OperationBean days;
        public OperationBean times;
    }

    public static class OperationBean implements IEntity {
        public String operator;
        public int numbers;
    }

    public static class PopupBean implements IEntity {
        public String id;
        public String img;
        public String link;
        public String description;
        public StartCountsBean start_counts;
        public OperationWithIdBean total_colored;
        public OperationWithIdBean today_colored;
    }
}
