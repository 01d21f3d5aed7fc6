package com.minovex.business.library.theme.themeaction.sql.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity(tableName = "THEMESELECTMODEL")
public class ThemeSelectModel {
    /**
     * Stays 0 on a new model; the insert maps 0 to NULL so SQLite assigns a key, and only rows
     * read back carry that key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "themeid")
    private String themeId;
    @ColumnInfo(name = "size")
    private int size;
    @ColumnInfo(name = "images")
    private List<ImageItem> images;

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    /**
     * The read paths build models through this constructor and set id and images afterwards, so
     * until then id is 0 and images is null.
     */
    public ThemeSelectModel(String themeId, int size) {
        this.themeId = themeId;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    /**
     * Stored only inside the images JSON, not as a table of its own; Gson writes and reads its url
     * and name fields.
     */
    public static class ImageItem {
        private String url;
        private String name;

        public ImageItem(String url, String name) {
            this.url = url;
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
